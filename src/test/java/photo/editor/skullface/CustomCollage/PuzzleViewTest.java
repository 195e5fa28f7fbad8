/*
 * Robolectric tests that drive a PuzzleView through synthesized touch events and a paused main
 * looper, then check the collage layout and its pieces. Each view test must call show first: it
 * stores the layout that area() reads, attaches the view, sets a 300 ms animation, idles so layout
 * runs, and adds a red and a blue 40 x 30 piece. Results of animations are read only after idle
 * moves the looper past those 300 ms, so the tests wait 400 ms. The first test checks the
 * factory's layouts alone, with no view.
 */
package photo.editor.skullface.CustomCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import factory.CollageLayoutFactory;
import grids.Layout2Item;
import photo.editor.skullface.TestSupport;
import puzzle.TransformUtils;

@RunWith(RobolectricTestRunner.class)
public class PuzzleViewTest {
    /**
     * Set by show; piece() and every gesture helper need show to have run first.
     */
    private PuzzleView view;
    /**
     * The same layout the view edits, so the assertions read the areas as the gestures left them.
     */
    private CollageLayout layout;

    /** A view on screen showing the layout with two pieces of solid colours. */
    private void show(CollageLayout layout) {
        this.layout = layout;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PuzzleView(activity);
        activity.setContentView(view);
        // The tests idle 400 ms after a release so that this 300 ms slide-back animation has
        // ended.
        view.setAnimateDuration(300);
        view.setPuzzleLayout(layout);
        // Runs the queued layout pass so the view has its size before pieces are added and before
        // tests read getWidth or getHeight.
        idle(10);
        for (int colour : new int[] {Color.RED, Color.BLUE}) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour);
            view.addPiece(bitmap);
        }
    }

    private static void idle(long ms) {
        // The looper is paused, so only tasks and animation frames due within ms run; nothing
        // moves on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x, float y) {
        // Down and event times are both 0, so anything that depends on elapsed time, such as the
        // long press, advances only through idle.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * One move straight to the end point, with no steps in between.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private PuzzlePiece piece(int i) {
        return view.getPieces().get(i);
    }

    private Area area(int i) {
        return layout.getArea(i);
    }

    @Test
    public void everyLayoutOfTheListTilesItsBoundsWithOneAreaPerPhoto() {
        // {type, photos, themes the screen lists, areas}: templates for 1..3 photos, grids for 1..9.
        int[][] kinds = {{0, 1, 4, 2}, {0, 2, 2, 2}, {0, 3, 6, 3}, {1, 1, 6, 2}, {1, 2, 6, 2}, {1, 3, 6, 3}, {1, 4, 8, 4},
                {1, 5, 17, 5}, {1, 6, 12, 6}, {1, 7, 9, 7}, {1, 8, 11, 8}, {1, 9, 8, 9}};
        for (int[] kind : kinds) {
            // The theme count is read from theme 0 and must match the table's third column.
            assertEquals(kind[2], CollageLayoutFactory.create(kind[0], kind[1], 0).getThemeCount());
            for (int theme = 0; theme < kind[2]; theme++) {
                CollageLayout layout = CollageLayoutFactory.create(kind[0], kind[1], theme);
                // Bounds of 900 x 600 give a total of 540000 that the areas must add up to.
                layout.setOuterBounds(new RectF(0, 0, 900, 600));
                assertEquals(kind[3], layout.getAreaCount());
                assertEquals(kind[0] == 0, layout.isSlant());
                float total = 0;
                for (int a = 0; a < kind[3]; a++) {
                    PointF[] c = layout.getArea(a).getCorners();
                    // Shoelace sum over the four corners: twice the signed area. A positive value
                    // means every area is non-degenerate and its corners run the same way round.
                    float twice = 0;
                    for (int i = 0; i < 4; i++) {
                        twice += c[i].x * c[(i + 1) % 4].y - c[(i + 1) % 4].x * c[i].y;
                    }
                    assertTrue(twice > 0);
                    total += twice / 2;
                }
                // A tolerance of 1 absorbs float rounding across up to 9 areas.
                assertEquals(900 * 600, total, 1);
                assertTrue(layout.fits(60));
            }
        }
    }

    @Test
    public void draggingALineResizesBothAreasUntilOneWouldBeTooSmall() {
        // Two areas split by one line, with area 0 to the left of area 1, as the asserts on right
        // and left edges below show.
        show(new Layout2Item(1));
        Line line = layout.getLines().get(0);
        float x = line.start.x;
        // Grab the line at its start x, halfway down the view.
        float y = view.getHeight() / 2f;
        drag(x, y, x + 30, y);
        // The line, the right edge of area 0 and the left edge of area 1 all move by the same 30
        // pixels.
        assertEquals(x + 30, line.start.x, 0.5f);
        assertEquals(x + 30, area(0).getAreaRect().right, 0.5f);
        assertEquals(x + 30, area(1).getAreaRect().left, 0.5f);
        assertTrue(piece(0).isFilledArea());

        drag(x + 30, y, view.getWidth() + 100, y);
        // A 40 dp minimum width, in pixels; dragging past the right edge of the view stops area 1
        // at that width, within 1 pixel.
        float min = 40 * view.getResources().getDisplayMetrics().density;
        assertEquals(min, area(1).getAreaRect().width(), 1f);
        assertTrue(piece(1).isFilledArea());

        view.setHandleBarColor(Color.GREEN); // on the selected piece's movable side
        // A tap at the centre of area 0 selects piece 0, so its handle bar is drawn.
        touch(MotionEvent.ACTION_DOWN, area(0).centerX(), y);
        touch(MotionEvent.ACTION_UP, area(0).centerX(), y);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // The pixel just inside the right edge of area 0, at the grab height, must show the green
        // handle bar.
        assertEquals(Color.GREEN, shot.getPixel((int) area(0).getAreaRect().right - 1, (int) y));
    }

    @Test
    public void aDraggedOrShrunkPieceSlidesBackToCoverItsArea() {
        show(new Layout2Item(1));
        float x = area(0).centerX();
        float y = area(0).centerY();
        // Dragged a whole view width to the right, the piece leaves its area.
        drag(x, y, x + view.getWidth(), y);
        // It slides back: still where it was let go until the animation runs.
        assertFalse(piece(0).isFilledArea());
        idle(400);
        assertTrue(piece(0).isFilledArea());
        // Just far enough.
        RectF mapped = new RectF(0, 0, 40, 30);
        // The 40 x 30 bitmap bounds, mapped through the piece matrix into view coordinates.
        piece(0).getMatrix().mapRect(mapped);
        assertEquals(area(0).getAreaRect().left, mapped.left, 0.5f);

        // Pinched to half its size, it grows back to the least scale that covers.
        touch(MotionEvent.ACTION_DOWN, x - 40, y);
        // The second pointer goes down at index 1; the fingers sit step[1] either side of x, 80
        // apart, then 40 apart, which halves the pinch distance.
        for (float[] step : new float[][] {{MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40},
                {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20}}) {
            view.dispatchTouchEvent(TestSupport.touch(0, 0, (int) step[0], x - step[1], y, x + step[1], y));
        }
        touch(MotionEvent.ACTION_UP, x - 20, y);
        idle(400);
        // Within 0.01 of the smallest scale that still covers the area, which TransformUtils
        // computes.
        assertEquals(TransformUtils.getMinScale(piece(0)), TransformUtils.getMatrixScale(piece(0).getMatrix()), 0.01f);
        assertTrue(piece(0).isFilledArea());
    }

    @Test
    public void aLongPressThenReleaseOverAnotherPieceSwapsTheirPictures() {
        show(new Layout2Item(1));
        Drawable first = piece(0).getDrawable();
        Drawable second = piece(1).getDrawable();
        // 50 ms past the platform timeout, so the long-press callback fires while the looper
        // idles.
        long longPress = ViewConfiguration.getLongPressTimeout() + 50;
        // Moved before the long press: a drag, no swap.
        touch(MotionEvent.ACTION_DOWN, area(0).centerX(), area(0).centerY());
        touch(MotionEvent.ACTION_MOVE, area(1).centerX(), area(1).centerY());
        // Idling after the move shows that a long press cannot start once the finger has moved.
        idle(longPress);
        touch(MotionEvent.ACTION_UP, area(1).centerX(), area(1).centerY());
        idle(400);
        assertSame(first, piece(0).getDrawable());

        touch(MotionEvent.ACTION_DOWN, area(0).centerX(), area(0).centerY());
        // Held still past the timeout, so the following move and release count as a swap gesture.
        idle(longPress);
        touch(MotionEvent.ACTION_MOVE, area(1).centerX(), area(1).centerY());
        touch(MotionEvent.ACTION_UP, area(1).centerX(), area(1).centerY());
        // No idle is needed: the swap is in place at release, and both pieces fill their areas at
        // once.
        assertSame(second, piece(0).getDrawable());
        assertSame(first, piece(1).getDrawable());
        assertTrue(piece(0).isFilledArea() && piece(1).isFilledArea());
    }
}
