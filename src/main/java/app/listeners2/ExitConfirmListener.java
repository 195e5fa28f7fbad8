/*
 * Dialog click listener that dismisses the dialog and then calls the eraser activity's openScreen
 * with null.
 */
package app.listeners2;

import android.content.DialogInterface;

import photo.editor.skullface.MagicEraser.EraserActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final EraserActivity activity;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EraserActivity activity = this.activity;
        // The dialog is dismissed before openScreen runs, whichever button was pressed.
        dialog.dismiss();
        activity.openScreen(null);
    }

    public ExitConfirmListener(EraserActivity activity) {
        this.activity = activity;
    }
}
