package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picked images within bounds and reports the screen size the screens scale to.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * Decodes the image at uri so that it fits within maxWidth x maxHeight, keeping its aspect
     * ratio. Returns null when the data is not an image.
     */
    public static Bitmap decodeScaled(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // A size that was not found means the data is not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample while the halved image still covers both bounds: 4000x3000 into
        // 1000x1000 samples by 2, giving 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        // The stream is opened again because the first pass has consumed it.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        // Power-of-two sampling can leave the image up to twice too large; exact scaling finishes
        // the fit.
        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
            bitmap = BitmapUtils.scaleToFit(bitmap, maxWidth, maxHeight);
        }
        return bitmap;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The largest width an edited image keeps: the screen width. */
    public static int getMaxImageSize(Context context) {
        return getScreenWidth(context);
    }

    /** Sets up the image loading library (Glide) once, before a screen's first load. */
    public static void initialize(Context context) {
        // Glide.get builds its singleton on the first call; later calls return the same one.
        Glide.get(context.getApplicationContext());
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
