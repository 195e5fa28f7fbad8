package squarepic;

import android.content.DialogInterface;

import base.ActivityHost;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.imageblur.BlurActivity;

/**
 * "I'm Sure" button of the exit dialog: dismisses it and closes the screen. Kind 0 expects a
 * SqurepicActivity, kind 1 a BlurActivity.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final ActivityHost target;
    public final int kind;

    public ExitDialogListener(ActivityHost target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The casts throw ClassCastException if kind does not match the target's class. Any other
        // kind only dismisses the dialog.
        switch (kind) {
            case 0:
                ((SqurepicActivity) target).openActivity(null);
                return;
            case 1:
                ((BlurActivity) target).launchActivity(null);
                return;
            default:
        }
    }
}
