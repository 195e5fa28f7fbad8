package app.listeners;

import android.content.DialogInterface;

import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Confirms a Blender dialog: any button dismisses the dialog and calls back into the activity.
 */
public final class BlenderDialogClickListener implements DialogInterface.OnClickListener {
    public final BlenderActivity activity;

    public BlenderDialogClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BlenderActivity activity = this.activity;
        // Dismissed first, so the dialog is gone before openActivity runs; which button was
        // pressed is ignored and null is passed on.
        dialog.dismiss();
        activity.openActivity(null);
    }
}
