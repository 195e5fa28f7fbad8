package o8;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import photo.editor.skullface.activities.SaveActivity;
import photo.editor.skullface.imageblur.BlurActivity;
import utils.AppConfig;

/**
 * Runs one second after the blur screen's share tap took its snapshot (AppConfig.sharedBitmap):
 * writes it as a PNG into the cache and sends the share chooser, unless Edit has handed it on
 * meanwhile, then ends the processing state so the next tap is taken.
 */
public final class ShareRunnable implements Runnable {
    public final BlurActivity activity;

    public ShareRunnable(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bitmap snapshot = AppConfig.sharedBitmap;
        File file = new File(activity.getCacheDir(), "share.png");
        try {
            if (snapshot != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                SaveActivity.share(activity, file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.processing = false;
    }
}
