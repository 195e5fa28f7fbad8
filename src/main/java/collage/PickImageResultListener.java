/*
 * Passes the picker's result code and intent to the collage screen's onActivityResult under the
 * fixed code 2222. That screen thus handles picker results on its request-code path.
 */
package collage;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * Hands the system photo picker's result to the collage screen as request 2222.
 */
public final class PickImageResultListener implements ActivityResultCallback<ActivityResult> {
    public final CollageMakerActivity activity;

    public PickImageResultListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The intent is passed on as is; it may be null when the picker returns none.
        activity.onActivityResult(2222, result.getResultCode(), result.getData());
    }
}
