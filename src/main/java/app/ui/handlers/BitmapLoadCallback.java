package app.ui.handlers;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Saves the loaded pack preview to the file, then hides the preview's loading view.
 */
public final class BitmapLoadCallback implements RequestListener<Bitmap> {

    public final ProPhotoEditing editor;
    public final File file;

    public BitmapLoadCallback(ProPhotoEditing editor, File file) {
        this.editor = editor;
        this.file = file;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try {
            editor.saveBitmap(bitmap, file);
        } catch (IOException e) {
            // saveBitmap has shown "Saving Failed"; the preview itself has loaded either way.
            e.printStackTrace();
        }
        editor.binding.stickerLoadingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {return false;}
}
