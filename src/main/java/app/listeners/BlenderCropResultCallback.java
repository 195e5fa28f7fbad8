/*
 * On RESULT_OK with data, it records the picked URI in AppConfig, decodes a bitmap bounded by the
 * screen size into the shared slot and opens the square crop screen through cropLauncher. Missing
 * data, or any failure while decoding or launching, shows the same error toast. Other result codes
 * are ignored.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.activities.CropImageActivitySqurePic;

import utils.AppConfig;
import utils.ImageLoader;
import core.AppState;

public final class BlenderCropResultCallback implements ActivityResultCallback {
    public final BlenderActivity activity;

    public BlenderCropResultCallback(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object res) {
        ActivityResult result = (ActivityResult) res;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            BlenderActivity activity = this.activity;
            // An OK result without data is treated as a failure and returns before any AppConfig
            // field changes.
            if (data == null) {
                Toast.makeText(activity, "Something went wrong on Creating Image!!", Toast.LENGTH_LONG).show();
                return;
            }
            // pickingImage is cleared and imagePicked is set before decoding, so both keep these
            // values even if the decode then fails.
            AppState.pickingImage = false;
            AppConfig.imageUri = data.getData();
            AppConfig.imagePicked = true;
            try {
                // The decode is bounded by the screen's pixel size. The crop screen opens only if
                // loading succeeds and reads the bitmap from AppConfig.sharedBitmap.
                AppConfig.sharedBitmap = ImageLoader.decodeScaled(activity, AppConfig.imageUri, activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
                activity.cropLauncher.launch(new Intent(activity, CropImageActivitySqurePic.class));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Something went wrong on Creating Image!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
