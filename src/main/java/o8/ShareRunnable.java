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
 * writes it as a PNG into the cache, sends the share chooser, then ends the processing state so
 * the next tap is taken.
 */
public final class ShareRunnable implements Runnable {
    public final BlurActivity activity;

    public ShareRunnable(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        File file = new File(activity.getCacheDir(), "share.png");
        try {
            try (OutputStream out = new FileOutputStream(file)) {
                AppConfig.sharedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            SaveActivity.share(activity, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.processing = false;
    }
}
