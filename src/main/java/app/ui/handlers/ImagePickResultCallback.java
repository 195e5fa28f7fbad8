/*
 * Handles a single image pick. On RESULT_OK it stores the returned URI and its string in
 * AppConfig. Outside mode 10 it decodes the image into AppConfig.sharedBitmap, scaled to maxWidth
 * and maxHeight, then opens the eraser for mode 7 or the square crop screen otherwise.
 * pickingImage is cleared on every result.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import core.AppState;
import utils.AppConfig;
import utils.ImageLoader;
import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.activities.CropImageActivitySqurePic;
import photo.editor.skullface.activities.MainActivity;

public final class ImagePickResultCallback implements ActivityResultCallback<ActivityResult> {

    public final MainActivity activity;

    public ImagePickResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Any code but RESULT_OK only clears pickingImage.
        if (result.getResultCode() == Activity.RESULT_OK) {
            AppState.pickingImage = false;
            Intent data = result.getData();
            // imageUri is overwritten even when the result carries no URI, so a null here replaces
            // the previous URI and nothing more happens.
            AppConfig.imageUri = data.getData();

            if (AppConfig.imageUri != null) {
                AppConfig.imageUriString = data.getData().toString();

                // In mode 10 the callback ends after storing the URI and its string, with no
                // decode and no screen change.
                if (AppConfig.mode != 10) {
                    try {
                        AppConfig.sharedBitmap = ImageLoader.decodeScaled(activity, AppConfig.imageUri, activity.maxWidth, activity.maxHeight);
                        // Both a null decode and an exception stop before any screen opens, each
                        // with its own toast.
                        if (AppConfig.sharedBitmap == null) {
                            Toast.makeText(activity, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Image Not Found Please Select Another One !!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (AppConfig.mode == 7) {
                        activity.openActivity(EraserActivity.class);
                    } else {
                        activity.openActivity(CropImageActivitySqurePic.class);
                    }
                }
            }
        } else {
            AppState.pickingImage = false;
        }
    }
}
