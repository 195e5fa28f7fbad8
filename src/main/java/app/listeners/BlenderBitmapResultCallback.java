/*
 * On RESULT_OK it takes the shared bitmap, shrinks it if it is too wide, adds it to the blender
 * and empties the shared slot; any other result code does nothing.
 */
package app.listeners;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.Blender.BlenderActivity;

import imaging.BitmapScaler;
import utils.AppConfig;

/**
 * Adds the bitmap left in AppConfig.sharedBitmap by the crop screen.
 */
public final class BlenderBitmapResultCallback implements ActivityResultCallback {

    public final BlenderActivity activity;

    public BlenderBitmapResultCallback(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object res) {
        ActivityResult result = (ActivityResult) res;
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (AppConfig.sharedBitmap == null) {
                Toast.makeText(activity, "Can Not Handle The Image Please Try Another One !!", Toast.LENGTH_LONG).show();
            } else {
                // Scale down images wider than the allowed size, keeping the aspect ratio.
                if (AppConfig.sharedBitmap.getWidth() > activity.maxImageSize) {
                    // The height keeps the aspect ratio using integer division: a 2160x1440 bitmap
                    // with a maxImageSize of 1080 becomes 1080x720.
                    AppConfig.sharedBitmap = BitmapScaler.scale(AppConfig.sharedBitmap, activity.maxImageSize, (activity.maxImageSize * AppConfig.sharedBitmap.getHeight()) / AppConfig.sharedBitmap.getWidth());
                }
                activity.addBitmapView(AppConfig.sharedBitmap);
                // Emptying the slot lets the null check reject a later result that left no new
                // bitmap.
                AppConfig.sharedBitmap = null;
                System.gc();
            }
        }
    }
}
