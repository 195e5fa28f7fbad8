/*
 * Marks the app as rated through the activity's rateHelper, closes the feedback dialog and thanks
 * the user with a short toast. Each close tries cancel and falls back to dismiss if cancel throws.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import photo.editor.skullface.activities.MainActivity;

public final class FeedbackClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public FeedbackClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.rateHelper.markRated();
        try {
            dialog.cancel();
        } catch (Exception e) {
            dialog.dismiss();
        }
        Toast.makeText(activity, "Thank You For Your Honest Feedback!!", Toast.LENGTH_SHORT).show();
        try {
            dialog.cancel();
        } catch (Exception e) {
            dialog.dismiss();
        }
    }
}
