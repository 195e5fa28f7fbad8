/*
 * Bridges the Activity Result API back to the activity's onActivityResult, passing the fixed
 * request code 555 with the result code and data. The exit handling therefore stays in that one
 * method.
 */
package scrapbook;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * Handled as the screen's onActivityResult handles request 555: RESULT_OK closes the screen.
 */
public final class ExitResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;

    public ExitResultCallback(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        activity.onActivityResult(555, result.getResultCode(), result.getData());
    }
}
