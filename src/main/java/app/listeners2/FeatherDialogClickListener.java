/*
 * Dialog click listener whose action id selects what happens to the host. Id 0 treats the host as
 * a FeatherActivity and calls openScreen(null). Any other id treats it as a ProPhotoEditing and
 * finishes it, and both paths dismiss the dialog first.
 */
package app.listeners2;

import android.content.DialogInterface;

import base.ActivityHost;
import photo.editor.skullface.MagicEraser.FeatherActivity;
import photo.editor.skullface.activities.ProPhotoEditing;

public final class FeatherDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final ActivityHost target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int actionId = this.actionId;
        ActivityHost activityHost = this.target;
        switch (actionId) {
            case 0:
                // This cast throws ClassCastException if the host is not a FeatherActivity, so id
                // 0 must be paired with one.
                FeatherActivity featherActivity = (FeatherActivity) activityHost;
                dialogInterface.dismiss();
                featherActivity.openScreen(null);
                return;
            default:
                // Every non-zero id lands here, so 1 and 5 both finish a ProPhotoEditing host.
                ProPhotoEditing proPhotoEditing = (ProPhotoEditing) activityHost;
                dialogInterface.dismiss();
                proPhotoEditing.finish();
                return;
        }
    }

    public FeatherDialogClickListener(ActivityHost activityHost, int i) {
        this.actionId = i;
        this.target = activityHost;
    }
}
