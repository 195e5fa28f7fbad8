package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import photo.editor.skullface.CustomCollage.PuzzleView;

/**
 * Draws a view, at its laid-out size, into a new bitmap; a collage without its piece selection.
 */
public final class BitmapCapture {
    private BitmapCapture() {
    }

    public static Bitmap capture(View view) {
        if (view instanceof PuzzleView) {
            ((PuzzleView) view).clearSelection();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
