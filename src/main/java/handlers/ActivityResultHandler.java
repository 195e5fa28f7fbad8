package handlers;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import core.AppState;
import photo.editor.skullface.activities.FaceActivity;

/**
 * The buy screen's result for the sticker screen: after a completed purchase the pro badge goes.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final FaceActivity activity;

    public ActivityResultHandler(FaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // RESULT_OK alone does not prove a purchase, since isPro is set only by a completed one.
        // INVISIBLE keeps the badge's space in the layout.
        if (result.getResultCode() == Activity.RESULT_OK && AppState.isPro) {
            activity.stickersCountText.setVisibility(View.INVISIBLE);
        }
    }
}
