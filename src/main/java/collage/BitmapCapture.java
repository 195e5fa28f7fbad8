package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import photo.editor.skullface.CustomCollage.PuzzleView;

/**
 * Draws a collage, at its laid-out size, into a new bitmap, without its piece selection.
 */
public final class BitmapCapture {
    private BitmapCapture() {
    }

    public static Bitmap capture(PuzzleView view) {
        // The selection is cleared first so its highlight is not drawn into the bitmap.
        view.clearSelection();
        // Before layout the width and height are 0, and createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
