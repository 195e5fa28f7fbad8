package scrapbook;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * The gallery pick of a sticker photo: handled as the screen's onActivityResult handles request 111
 * (the picked image is loaded into AppConfig.sharedBitmap and the crop screen opens on it).
 */
public final class PickImageResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;

    public PickImageResultCallback(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // 111 must match the request code the screen's onActivityResult handles for a picked
        // photo.
        activity.onActivityResult(111, result.getResultCode(), result.getData());
    }
}
