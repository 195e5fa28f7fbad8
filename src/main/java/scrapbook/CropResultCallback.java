package scrapbook;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import utils.AppConfig;

/**
 * Adds the image the crop screen left in AppConfig.sharedBitmap to the canvas as a sticker.
 */
public final class CropResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;

    public CropResultCallback(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled crop adds nothing and leaves AppConfig.sharedBitmap as it was.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        // Null means the crop screen left no image, so only the toast shows.
        if (AppConfig.sharedBitmap == null) {
            Toast.makeText(activity, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // addBitmapSticker clears the hand-off once the sticker holds the bitmap.
        activity.addBitmapSticker(AppConfig.sharedBitmap);
    }
}
