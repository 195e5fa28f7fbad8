/*
 * Handles the camera result. On RESULT_OK with a known photoPath, it stores the file's URI in
 * AppConfig.imageUri and decodes the file into AppConfig.sharedBitmap, scaled to the activity's
 * maxWidth and maxHeight. It then opens the eraser when AppConfig.mode is 7, or the square crop
 * screen for any other mode. Both branches clear AppState.pickingImage, so a cancelled capture
 * also ends the pick.
 */
package app.ui.handlers;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;

import core.AppState;
import utils.AppConfig;
import utils.ImageLoader;
import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.activities.CropImageActivitySqurePic;
import photo.editor.skullface.activities.MainActivity;

public final class CameraResultCallback implements ActivityResultCallback<ActivityResult> {

    public final MainActivity activity;

    public CameraResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && activity.photoPath != null) {
            AppState.pickingImage = false;
            File file = new File(activity.photoPath);
            // If the file does not exist, no toast is shown and no screen opens.
            if (file.exists()) {
                try {
                    AppConfig.imageUri = Uri.fromFile(file);
                    AppConfig.sharedBitmap = ImageLoader.decodeScaled(activity, Uri.fromFile(file), activity.maxWidth, activity.maxHeight);
                    // A null decode stops here with a toast; imageUri has already been set and
                    // stays set.
                    if (AppConfig.sharedBitmap == null) {
                        Toast.makeText(activity, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (AppConfig.mode == 7) {
                        activity.openActivity(EraserActivity.class);
                    } else {
                        activity.openActivity(CropImageActivitySqurePic.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Image Not Found Please Select Another One !!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            AppState.pickingImage = false;
        }
    }
}
