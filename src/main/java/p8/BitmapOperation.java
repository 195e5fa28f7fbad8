package p8;

import android.graphics.Bitmap;

/**
 * A bitmap with the rotation, in degrees, it is shown at.
 */
public final class BitmapOperation {
    public final Bitmap bitmap;
    public final int rotation;

    public BitmapOperation(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }
}
