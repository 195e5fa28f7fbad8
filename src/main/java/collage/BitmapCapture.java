package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view, at its laid-out size, into a new bitmap.
 */
public final class BitmapCapture {
    private BitmapCapture() {
    }

    public static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
