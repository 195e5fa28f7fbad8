package handlers;

import android.view.View;

import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Ends the photo editor's start-up wait: hides the progress overlay and accepts selections again.
 */
public final class LoadingEndRunnable implements Runnable {
    public final ProPhotoEditing editor;

    public LoadingEndRunnable(ProPhotoEditing editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.loading = false;
        editor.binding.progressLayout.setVisibility(View.INVISIBLE);
    }
}
