package scrapbook;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * Closes the screen when the screen it started ends with RESULT_OK (request 555 in onActivityResult).
 */
public final class ExitResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;

    public ExitResultCallback(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.finish();
        }
    }
}
