package p8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Pinch-zoom and pan image view. Bitmaps are shown as a BitmapDrawable, so getDrawable() hands
 * them back; setImageBitmap keeps the current zoom, apply can reset it.
 */
public class ZoomableImageView extends ImageViewTouch {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap; with reset the zoom starts from matrix (null: fit to the view), else it
     * stays as it is.
     */
    public void apply(BitmapOperation operation, boolean reset, Matrix matrix) {
        Bitmap bitmap = operation == null ? null : operation.bitmap;
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap),
                reset ? matrix : getDisplayMatrix(), ZOOM_INVALID, ZOOM_INVALID);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        apply(new BitmapOperation(bitmap, 0), false, null);
    }
}
