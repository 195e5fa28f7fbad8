package app.ui.handlers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import core.AppState;
import photo.editor.skullface.activities.MainActivity;

/**
 * Dismisses the chooser dialog and opens a single-image picker through galleryLauncher, marking
 * pickingImage.
 */
public final class GalleryPickClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public GalleryPickClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();

        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            // The read and persistable grant flags go only on the ACTION_PICK intent; neither
            // GET_CONTENT intent carries them.
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.galleryLauncher.launch(intent);
                // pickingImage is set only after launch returns, so a launch that throws leaves it
                // to the catch below.
                AppState.pickingImage = true;
            } else {
                // No app resolves ACTION_PICK, so GET_CONTENT for images is launched instead.
                intent = new Intent("android.intent.action.GET_CONTENT").setType("image/*");
                activity.galleryLauncher.launch(intent);
                AppState.pickingImage = true;
            }
        } catch (ActivityNotFoundException e) {
            // If this last launch also throws, the exception leaves onClick and pickingImage is
            // not set.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.galleryLauncher.launch(intent);
            AppState.pickingImage = true;
        }
    }
}
