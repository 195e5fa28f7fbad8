/*
 * Tests EraserView on its own, built on the application context with no activity. setUp turns on
 * editing and sets radius 2, so taps clear small dots, and load fills a bitmap in vertical colour
 * columns. The tests switch tools with setMODE 1, 2, 3 and 4 and read the erased result's alpha.
 */
package photo.editor.skullface.MagicEraser;

import static org.junit.Assert.assertEquals;
import static photo.editor.skullface.MagicEraser.EraserActivityTest.stroke;
import static photo.editor.skullface.MagicEraser.EraserActivityTest.touch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import photo.editor.skullface.TestSupport;

/** The eraser's rules, on the view alone (no offset, brush radius 2). */
@RunWith(RobolectricTestRunner.class)
public class EraserViewTest {
    private EraserView view;

    @Before
    public void setUp() {
        TestSupport.trackAsyncTasks();
        view = new EraserView(RuntimeEnvironment.getApplication());
        view.setEditing(true);
        view.setRadius(2);
    }

    private void load(int width, int height, int[] columns) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Each column is width / columns.length pixels wide, so width must be a multiple
                // of the count or the last x indexes past the array; an empty array paints all
                // grey.
                bitmap.setPixel(x, y, columns.length == 0 ? Color.GRAY : columns[x / (width / columns.length)]);
            }
        }
        view.setImageBitmap(bitmap);
    }

    private int alpha(int x, int y) {
        return Color.alpha(view.getFinalBitmap().getPixel(x, y));
    }

    @Test
    public void autoEraseTakesTheJoinedRegionWithinTheThresholdOnEachChannel() throws Exception {
        int base = Color.rgb(100, 100, 100);
        // 10-pixel columns: base, base + 30 blue (within 30), base + 31 red (beyond), base again.
        load(40, 10, new int[] {base, Color.rgb(100, 100, 130), Color.rgb(131, 100, 100), base});
        view.setMODE(2);
        // A tap at (5, 5), inside the first column.
        stroke(view, 5, 5, 5, 5);
        TestSupport.finishBackgroundWork();
        // Columns 1 and 2 go, but column 3 stops the fill, and column 4 stays although it equals
        // the base colour, because it doesn't touch the filled region.
        assertEquals(0, alpha(0, 0));
        assertEquals(0, alpha(19, 9));
        assertEquals(255, alpha(20, 5));
        assertEquals(255, alpha(35, 5));
    }

    @Test
    public void undoKeepsTheLastTenChangesAndANewChangeDropsTheRedoSteps() {
        load(130, 10, new int[0]);
        view.setMODE(1);
        // Twelve dots at x = 5, 15, ..., 115, each far enough from the next that radius 2 can't
        // join them.
        for (int i = 0; i < 12; i++) {
            stroke(view, 5 + 10 * i, 5, 5 + 10 * i, 5);
        }
        for (int i = 0; i < 12; i++) {
            view.undoChange();
        }
        // The two oldest strokes are beyond the ten kept steps.
        assertEquals(0, alpha(15, 5));
        assertEquals(255, alpha(25, 5));
        view.redoChange();
        assertEquals(0, alpha(25, 5));
        // A new change at x = 125: the redo that follows finds nothing, so x = 35 stays opaque.
        stroke(view, 125, 5, 125, 5);
        view.redoChange();
        assertEquals(255, alpha(35, 5));
        // Undo takes back only the dot at 125; the redone dot at 25 stays erased.
        view.undoChange();
        assertEquals(255, alpha(125, 5));
        assertEquals(0, alpha(25, 5));
    }

    @Test
    public void theLassoCutsInsideOrOutsideAndNeedsAClosedShape() {
        load(40, 40, new int[0]);
        view.setMODE(3);
        view.setLassoInside(true);
        // With no shape drawn, the toast appears and nothing is erased.
        assertEquals("Draw a closed shape with the lasso first", ShadowToast.getTextOfLatestToast());
        assertEquals(255, alpha(20, 20));

        drawSquare();
        view.setLassoInside(true);
        assertEquals(0, alpha(20, 20));
        assertEquals(255, alpha(5, 5));
        // Undo restores the photo so the second cut starts from a full image.
        view.undoChange();
        drawSquare();
        view.setLassoInside(false);
        assertEquals(255, alpha(20, 20));
        assertEquals(0, alpha(5, 5));
    }

    private void drawSquare() {
        // A 10..30 square; the release point ends the path a side away from the start, and the
        // view closes it.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 30, 10);
        touch(view, MotionEvent.ACTION_MOVE, 30, 30);
        touch(view, MotionEvent.ACTION_UP, 10, 30);
    }

    @Test
    public void restoreBringsBackTheOriginalPixels() {
        load(40, 10, new int[] {Color.RED, Color.BLUE});
        view.setMODE(1);
        stroke(view, 2, 5, 38, 5);
        assertEquals(0, alpha(10, 5));
        view.setMODE(4);
        stroke(view, 2, 5, 38, 5);
        assertEquals(Color.RED, view.getFinalBitmap().getPixel(10, 5));
        assertEquals(Color.BLUE, view.getFinalBitmap().getPixel(30, 5));
    }
}
