package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import callback.DownloadListener;
import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Callback for a filter download. On success the downloaded file is decoded
 * into the editor's filter bitmap.
 */
public final class EffectDownloadCallback implements DownloadListener {
    public final ProPhotoEditing editor;
    public final File file;
    public final String effectName;

    public EffectDownloadCallback(ProPhotoEditing editor, File file, String effectName){
        this.editor = editor;
        this.file = file;
        this.effectName = effectName;
    }

    @Override
    public final void onDownloadComplete() {
        // The file is resolved as effectName inside the directory file. decodeFile returns null
        // for a missing or undecodable file, and that null is stored as is.
        final File fileName = new File(file, effectName);
        final Bitmap tempBitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        tempBitmap = BitmapFactory.decodeFile(fileName.getPath(), options);
        // The filter bitmap has to be set before applyFilters() runs, because that call reads it.
        editor.filterBitmap = tempBitmap;
        //and apply the filter
        editor.applyFilters();
    }

    @Override
    public final void onError() {
        // On failure, loading is cleared and the progress layout hidden, so the editor
        // does not stay in its loading state.
        Toast.makeText(editor, "Download Filter Error!!", Toast.LENGTH_SHORT).show();
        editor.loading = false;
        editor.binding.progressLayout.setVisibility(View.INVISIBLE);
    }
}
