/*
 * On RESULT_OK with data, it clears the picking flag, records the URI, decodes a screen-sized
 * bitmap into AppConfig.sharedBitmap and starts the crop screen. A missing data intent or a non-OK
 * result is dropped with no toast.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.activities.CropImageActivitySqurePic;

import utils.AppConfig;
import utils.ImageLoader;
import core.AppState;

/**
 * Handles a picked background image: it loads a bitmap and opens the crop screen through
 * cropBackgroundLauncher.
 */
public final class BlenderPickResultCallback implements ActivityResultCallback {
    public final BlenderActivity activity;

    public BlenderPickResultCallback(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object res) {
        ActivityResult result = (ActivityResult) res;
        BlenderActivity activity = this.activity;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                AppState.pickingImage = false;
                // The URI is read twice from the same intent: once into a local used for decoding
                // and once into AppConfig.imageUri.
                Uri selectedImageUri = data.getData();
                AppConfig.imageUri = data.getData();
                AppConfig.imagePicked = true;
                try {
                    // Decode failures and a failed launch share one catch, and the AppConfig flags
                    // set above stay as written.
                    AppConfig.sharedBitmap = ImageLoader.decodeScaled(activity, selectedImageUri, activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
                    activity.cropBackgroundLauncher.launch(new Intent(activity, CropImageActivitySqurePic.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Something went wrong on Creating Image!!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
