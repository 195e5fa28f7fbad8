package app.listeners2;

import android.content.DialogInterface;

import java.util.ArrayList;

import model.EditorLayer;
import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Both actionId values end the same way, with only a dismiss, so the id does not change the
 * result.
 */
public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final int actionId;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                ArrayList<EditorLayer> arrayList = ProPhotoEditing.stickerItems;
                dialogInterface.dismiss();
                return;
        }
    }

    public DialogDismissClickListener(int i) {
        this.actionId = i;
    }
}
