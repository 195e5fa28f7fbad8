package q8;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java, for any radius (RenderScript stops at 25). Two box passes of half
 * the radius each way give a tent-shaped kernel reaching about radius pixels, as a stack blur does.
 */
public final class BlurProcessor {

    /**
     * Returns a new mutable ARGB_8888 blurred copy of source; source is left as it is.
     */
    public Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of zero or less returns an unblurred copy.
        if (radius > 0) {
            // Radius 1 still blurs with half 1, not 0. Example: radius 5 gives half 2, a 5-pixel
            // window.
            int half = Math.max(1, radius / 2);
            // Each blurRows call transposes, so two calls per pass put pixels back in row order.
            int[] transposed = new int[width * height];
            for (int pass = 0; pass < 2; pass++) {
                blurRows(pixels, transposed, width, height, half);
                blurRows(transposed, pixels, height, width, half);
            }
        }
        // Always ARGB_8888, whatever the source config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each row of src (width x height) over 2r+1 pixels, edges repeated, and writes the
     * rows as columns of dst (height x width).
     */
    private static void blurRows(int[] src, int[] dst, int width, int height, int r) {
        // Sums peak at 255·div per channel, which fits an int for any usable radius.
        int div = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, red = 0, green = 0, blue = 0;
            // Fills the window for x = 0. Indexes before the start repeat the first pixel, and
            // indexes past the end repeat the last.
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Writes before sliding, so x gets the window centred on x. Rows become columns of
                // dst.
                dst[x * height + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                // Slides the window one pixel: adds x+r+1 and drops x-r, both clamped to the row.
                int in = src[row + Math.min(x + r + 1, width - 1)];
                int out = src[row + Math.max(x - r, 0)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
