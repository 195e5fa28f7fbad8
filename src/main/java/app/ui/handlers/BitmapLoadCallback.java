package app.ui.handlers;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.IOException;

import k0.LoadCallback;
import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Saves the loaded bitmap to the file, then hides the progress layout.
 */
public final class BitmapLoadCallback implements LoadCallback<Bitmap> {

    public final ProPhotoEditing editor;
    public final File file;

    public BitmapLoadCallback(ProPhotoEditing editor, File file) {
        this.editor = editor;
        this.file = file;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        try {
            editor.saveBitmap(bitmap, file);
        } catch (IOException e) {
            // The progress layout is hidden even when saving fails, so the user gets no error.
            e.printStackTrace();
        }
        editor.binding.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {}
}
