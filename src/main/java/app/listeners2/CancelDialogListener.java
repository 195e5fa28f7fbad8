/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
