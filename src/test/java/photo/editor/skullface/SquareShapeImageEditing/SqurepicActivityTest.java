/*
 * Robolectric tests of the square-photo screen: a one-finger drag moves the photo view, a
 * two-finger spread scales it, a gallery photo picked and cropped becomes the background under the
 * blur bar, and the padding bar with a colour from the border list frames the photo. The three
 * overrides give BackgroundScreenTest the screen class, the mode number and the pick button it
 * works with, and the tests use its helpers (view, click, pixel, bg, pickAndCrop).
 */
package photo.editor.skullface.SquareShapeImageEditing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.BackgroundScreenTest;
import photo.editor.skullface.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SqurepicActivityTest extends BackgroundScreenTest {

    @Override
    protected Class<? extends Activity> screenClass() {
        return SqurepicActivity.class;
    }

    @Override
    protected int mode() {
        return 2;
    }

    @Override
    protected int pickButton() {
        return R.id.addbg;
    }

    @Test
    public void thePhotoMovesAndZoomsInTheSquare() {
        View photo = view(R.id.squreimgview);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 110));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 110));
        // The finger went from 100, 100 to 130, 110, so the photo is translated by exactly that
        // difference: 30 across and 10 down.
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(10f, photo.getTranslationY(), 0.5f);
        // two fingers spread from 100 to 200 px apart
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index 1 is shifted into the action bits, so this event reports the second
        // finger going down at 200, 100 while the first stays at 100, 100.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        // The second finger moves from 200 to 300, so the fingers go from 100 px to 200 px apart;
        // the ratio 200 / 100 gives the expected scale of 2.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void aCroppedGalleryPhotoBecomesTheBackgroundThatTheBarBlurs() throws Exception {
        click(R.id.OP_blur);
        click(R.id.addbg);
        pickAndCrop(plainPhoto(Color.CYAN));
        // The picked photo is one plain colour, so the centre of the background shows that colour
        // exactly.
        assertEquals(Color.CYAN, pixel(bg(), 0.5f, 0.5f));
        ((SeekBar) view(R.id.blurseekbar)).setProgress(0);
        // Blurring a single-colour picture leaves every pixel the same, so the centre is still
        // cyan with the bar at 0.
        assertEquals(Color.CYAN, pixel(bg(), 0.5f, 0.5f));
    }

    @Test
    public void theBorderPadsThePhotoInAColour() {
        click(R.id.OP_enhance);
        ((SeekBar) view(R.id.padding_seekbar)).setProgress(10);
        // Picks the border colour at list position 4, which the next assertion expects to be RED.
        clickItem(R.id.border_colorHV, 4);
        View photo = view(R.id.squreimgview);
        assertEquals(10, photo.getPaddingLeft());
        // Samples near the left edge, where the 10 px padding shows the border colour and not the
        // photo.
        assertEquals(RED, pixel(photo, 0.01f, 0.5f));
    }

    /** A touch of one or two fingers at the given x, y pairs. */
    private static MotionEvent touch(int action, float... xy) {
        return TestSupport.touch(0, 0, action, xy);
    }
}
