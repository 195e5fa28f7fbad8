/*
 * Dialog button listener that, on any click, marks the held AlertDialog builder as cancelable
 * rather than acting on the clicked dialog itself.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 *
 * A dialog {@link android.content.DialogInterface.OnClickListener}-Implementation
 * which makes the dialog builder cancelable
 */
public final class CancelableClickListener implements DialogInterface.OnClickListener {
    public final AlertDialog.Builder builder;

    public CancelableClickListener(AlertDialog.Builder builder){
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the builder changes, so the setting applies to dialogs it creates after this click.
        builder.setCancelable(true);
    }

}
