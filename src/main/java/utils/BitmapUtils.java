package utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

import imaging.BitmapScaler;

/**
 * Bitmap and image-file helpers.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The file path behind a picked image: the path of a file Uri, or the MediaStore DATA column
     * of a content Uri; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri carries its own path; any other scheme is looked up in MediaStore.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column; that is
                // caught below and gives null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /** Decodes the image at uri so that neither side exceeds maxSize. */
    public static Bitmap decodeUri(Uri uri, Context context, int maxSize) throws IOException {
        // maxSize bounds both sides: a 4000x3000 image with maxSize 1000 ends up 1000x750.
        return ImageLoader.decodeScaled(context, uri, maxSize, maxSize);
    }

    /** Scales the bitmap up or down, keeping its aspect ratio, to the largest size within w x h. */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes one side fit exactly: 400x200 fitted into 100x100 gives 100x50.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return BitmapScaler.scale(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A width x height bitmap tiled with the drawable resource (a small checker pattern). */
    public static Bitmap decodeResource(Context context, int resId, int width, int height) {
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), resId);
        // Math.max(1, ...) keeps createBitmap from throwing on a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(bitmap).drawPaint(paint);
        return bitmap;
    }

    /**
     * Softens the edges of a cut-out: near every edge between opaque and transparent pixels (the
     * bitmap's border counts as transparent) the alpha fades to 0 over strength pixels, inwards.
     * amount (0..100) is how much of that fade is applied. Plain Java, on the alpha channel only.
     */
    public static Bitmap feather(Context context, Bitmap bitmap, int strength, int amount) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // With no strength or no amount, the pixels are copied unchanged into a new ARGB_8888
        // bitmap.
        if (strength > 0 && amount > 0) {
            int[] alpha = new int[w * h];
            for (int i = 0; i < alpha.length; i++) {
                alpha[i] = pixels[i] >>> 24;
            }
            // The first pass runs down each column and the second along each row, giving a square
            // box of side 2*strength+1.
            int[] blurred = boxBlur(boxBlur(alpha, w, h, strength, 1, w), h, w, strength, w, 1);
            for (int i = 0; i < pixels.length; i++) {
                // The blurred mask is 128 on an edge and 255 strength pixels inside it.
                int fade = Math.max(0, Math.min(255, 2 * blurred[i] - 255));
                // amount 100 applies the fade fully; amount 50 applies half of it, so fade 0 gives
                // keep 128.
                int keep = 255 - amount * (255 - fade) / 100;
                // Alpha can only shrink; the colour bits are copied unchanged.
                pixels[i] = ((alpha[i] * keep / 255) << 24) | (pixels[i] & 0xFFFFFF);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Running-sum box blur of radius r along lines of the given length; step moves along a line,
     * lineStep from one line to the next. Values outside the bitmap count as 0.
     */
    private static int[] boxBlur(int[] in, int lines, int length, int r, int lineStep, int step) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sum = 0;
            // Seeds the window around index 0 with elements 0..r, clamped to the line; the values
            // before it count as 0.
            for (int i = 0; i <= Math.min(r, length - 1); i++) {
                sum += in[base + i * step];
            }
            for (int i = 0; i < length; i++) {
                // Always divides by the full window, so near the ends the missing values pull the
                // result towards 0.
                out[base + i * step] = sum / (2 * r + 1);
                // Slides the window: adds the element entering at i+r+1 and drops the one leaving
                // at i-r, ready for i+1.
                if (i + r + 1 < length) {
                    sum += in[base + (i + r + 1) * step];
                }
                if (i - r >= 0) {
                    sum -= in[base + (i - r) * step];
                }
            }
        }
        return out;
    }
}
