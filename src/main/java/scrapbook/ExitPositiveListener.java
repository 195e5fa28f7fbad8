package scrapbook;

import android.content.DialogInterface;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * "I'm Sure" on the exit dialog: dismisses it and closes the screen (openActivity(null)).
 */
public final class ExitPositiveListener implements DialogInterface.OnClickListener {
    public final ScrapbookActivity activity;

    public ExitPositiveListener(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed before closing so the dialog's window is not left attached to a finishing
        // screen.
        dialog.dismiss();
        activity.openActivity(null);
    }
}
