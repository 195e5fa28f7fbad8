package collage;

import android.content.DialogInterface;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * "I'm Sure" in the collage screen's exit dialog: closes the dialog and the screen.
 */
public final class ConfirmExitListener implements DialogInterface.OnClickListener {
    public final CollageMakerActivity activity;

    public ConfirmExitListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the screen closes, so it does not outlive its window.
        dialog.dismiss();
        activity.openActivity(null);
    }
}
