package handlers;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The exit prompt's "I'm Sure" button: closes the dialog and the screen.
 */
public final class ExitListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before finishing, so the closing screen does not leak the dialog's window.
        dialog.dismiss();
        activity.finish();
    }
}
