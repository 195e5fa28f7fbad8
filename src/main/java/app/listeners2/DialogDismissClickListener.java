/*
 * Dialog click listener that dismisses the dialog it was clicked in.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final int actionId;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Case 0 and the default branch are identical, so every id, such as 0 or 3, gives the same
        // dismissal.
        switch (this.actionId) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

    public DialogDismissClickListener(int i) {
        this.actionId = i;
    }
}
