package o8;

import android.app.AlertDialog;
import android.content.DialogInterface;

import photo.editor.skullface.imageblur.BlurActivity;

/**
 * "Do It" button of the blur screen's reset dialog: drops every stroke by building a fresh mask
 * from the source photo.
 */
public final class ResetDialogListener implements DialogInterface.OnClickListener {
    public final BlurActivity activity;
    public final AlertDialog.Builder builder;

    public ResetDialogListener(BlurActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        builder.setCancelable(true);
        activity.initBrush();
    }
}
