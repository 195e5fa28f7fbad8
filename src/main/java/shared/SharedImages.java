package shared;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Images the eraser hands to the feather screen: the picked photo and the cut-out.
 */
public final class SharedImages {
    /**
     * Static, so these outlive the screens and hold the bitmap in memory until a caller resets
     * them.
     */
    public static Uri currentImageUri;
    public static Bitmap resultBitmap;

    private SharedImages() {
    }
}
