package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import callback.DownloadListener;
import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Callback for loading an effect file. On success the file is decoded
 * into the editor's effect bitmap.
 */
public final class EffectLoadCallback implements DownloadListener {

    public final ProPhotoEditing editor;
    public final File file;
    public final String effectName;

    public EffectLoadCallback(ProPhotoEditing editor, File file, String effectName){
        this.editor = editor;
        this.file = file;
        this.effectName = effectName;
    }

    @Override
    public final void onDownloadComplete() {
        final File tempFile = new File(file,effectName);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null for a missing or undecodable file, and that null is assigned
        // unchanged.
        final Bitmap tempBitmap = BitmapFactory.decodeFile(tempFile.getPath(), options);
        // This is assigned before applyFilters() so the new effect is applied.
        editor.effectBitmap =tempBitmap;
        //and apply the filter
        editor.applyFilters();
    }

    @Override
    public final void onError() {
        // As for a filter download, loading is cleared and the progress layout hidden, so later
        // selections are accepted again.
        Toast.makeText(editor, "Error On Effect Loading!!", Toast.LENGTH_SHORT).show();
        editor.loading = false;
        editor.binding.progressLayout.setVisibility(View.INVISIBLE);
    }
}
