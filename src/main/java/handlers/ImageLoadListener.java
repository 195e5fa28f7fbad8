package handlers;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;

import photo.editor.skullface.activities.FaceActivity;

/**
 * Keeps a sticker pack's downloaded icon in the pack folder and hides the icon's spinner. A failed
 * load leaves the spinner showing.
 */
public final class ImageLoadListener implements RequestListener<Bitmap> {
    public final FaceActivity activity;
    public final File file;

    public ImageLoadListener(FaceActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try {
            activity.saveBitmap(resource, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.packIconProgress.setVisibility(View.GONE);
        return false;
    }
}
