/*
 * Runs the shared background-screen tests of BackgroundScreenTest against ScrapbookActivity, plus
 * tests of its own. The three overrides tell the base class which activity to build, the mode
 * value 5 and which button picks a photo. The base class supplies screen and the helpers used
 * here: view, click, clickItem, pick, pickAndCrop, bg, pixel, draw, idle, awaitGlide, RED and
 * plainPhoto.
 */
package photo.editor.skullface.ScrapBookCollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.BackgroundScreenTest;
import photo.editor.skullface.TestSupport;
import utils.AppConfig;
import views.AlphaProgressView;

@RunWith(RobolectricTestRunner.class)
public class ScrapbookActivityTest extends BackgroundScreenTest {

    @Override
    protected Class<? extends Activity> screenClass() {
        return ScrapbookActivity.class;
    }

    @Override
    protected int mode() {
        return 5;
    }

    @Override
    protected int pickButton() {
        return R.id.addImage;
    }

    @Test
    public void theAspectRatiosResizeTheFrame() {
        View frame = view(R.id.squrepicRL);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        click(R.id.OP_aspectration);
        // The height available inside mainLL, read once the aspect panel is open.
        int height = view(R.id.mainLL).getHeight();
        click(R.id.lll_16_9);
        // 16:9 uses the full screen width with integer math, e.g. 320 wide gives 320 * 9 / 16 =
        // 180 high.
        assertEquals(width + "x" + width * 9 / 16, frame.getWidth() + "x" + frame.getHeight());
        click(R.id.lll_9_16);
        // 9:16 uses the full height of mainLL, with a width of height * 9 / 16.
        assertEquals(height * 9 / 16 + "x" + height, frame.getWidth() + "x" + frame.getHeight());
        click(R.id.lll_free);
        // Free fills the whole width and the height of mainLL.
        assertEquals(width + "x" + height, frame.getWidth() + "x" + frame.getHeight());
    }

    @Test
    public void aPatternIsRedrawnAtTheNewFrameSize() throws Exception {
        click(R.id.OP_patturn);
        clickItem(R.id.patternHV, 0);
        awaitGlide();
        click(R.id.OP_aspectration);
        view(R.id.lll_16_9).performClick();
        // While the frame is resized the background is hidden until the pattern has been redrawn.
        assertEquals(View.INVISIBLE, bg().getVisibility());
        idle(20);
        awaitGlide();
        assertEquals(View.VISIBLE, bg().getVisibility());
        // After idling and the image load, the pattern's drawable is exactly as tall as the
        // background view.
        assertEquals(bg().getHeight(), bg().getDrawable().getIntrinsicHeight());
    }

    @Test
    public void aPhotoAddedAsAStickerCanBeMovedRecolouredAndFaded() throws Exception {
        ViewGroup frame = view(R.id.squrepicRL);
        // The new sticker is appended, so it sits at index count.
        int count = frame.getChildCount();
        click(R.id.addImage);
        pickAndCrop(TestSupport.photoUri(screen, "sticker", 60, 60));
        AlphaProgressView sticker = (AlphaProgressView) frame.getChildAt(count);
        // A 60 x 60 photo keeps its 60-pixel width as a sticker.
        assertEquals(60, sticker.getComponentInfo().bitmap.getWidth());
        assertEquals(View.VISIBLE, view(R.id.border_color_LL).getVisibility());
        float x = sticker.getX();
        float y = sticker.getY();
        float mid = sticker.getWidth() / 2f;
        // Events in the sticker's own coordinates, starting at its centre; moving 30, 20 must move
        // it by the same amount.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mid, mid, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, mid + 30, mid + 20, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mid + 30, mid + 20, 0));
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(y + 20, sticker.getY(), 0.5f);
        // the second cell of the colour line tints the sticker; the clear button takes it off
        View line = view(R.id.horizontalPicker2);
        // x = 1.5 / 13 of the width hits the middle of the second of 13 cells.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, line.getWidth() * 1.5f / 13, 1, 0));
        assertEquals(RED, pixel(sticker, 0.3f, 0.3f));
        click(R.id.clearColorFilter);
        assertEquals(Color.RED, pixel(sticker, 0.3f, 0.3f));
        ((SeekBar) view(R.id.opacity_seekbar)).setProgress(128);
        // Progress 128 gives an alpha near 127, within 2.
        assertEquals(127, Color.alpha(pixel(sticker, 0.3f, 0.3f)), 2);
    }

    /** Right after adding, the sticker is selected; save, OP_enhance and done capture it without its frame and handles. */
    @Test
    public void saveAndEditRightAfterAddingAStickerCarryNoSelectionFrame() throws Exception {
        ViewGroup frame = view(R.id.squrepicRL);
        click(R.id.addImage);
        pickAndCrop(TestSupport.photoUri(screen, "sticker", 60, 60));
        AlphaProgressView sticker = (AlphaProgressView) frame.getChildAt(frame.getChildCount() - 1);
        Bitmap framed = draw(frame);
        sticker.setBorderVisibility(false);
        Bitmap plain = draw(frame);
        // The selection border is drawn, so a save that kept it would differ from plain.
        assertFalse(plain.sameAs(framed));
        // The border is shown again before saving, so the save itself must hide it.
        sticker.setBorderVisibility(true);
        click(R.id.save);
        TestSupport.finishBackgroundWork();
        assertTrue(BitmapFactory.decodeFile(AppConfig.savedImagePath).sameAs(plain));
        for (int edit : new int[] {R.id.OP_enhance, R.id.done}) {
            sticker.setBorderVisibility(true);
            // Cleared first, so a stale bitmap from the save or the previous edit can't pass.
            AppConfig.sharedBitmap = null;
            click(edit);
            TestSupport.finishBackgroundWork();
            assertTrue(AppConfig.sharedBitmap.sameAs(plain));
        }
    }

    @Test
    public void saveWritesTheFrameAsShownWhenTapped() throws Exception {
        // Holds the save's background tasks, so the test can change the screen between the tap and
        // the write.
        List<Runnable> held = TestSupport.holdAsyncTasks();
        click(R.id.save);
        Bitmap shown = draw(view(R.id.squrepicRL));
        bg().setVisibility(View.INVISIBLE);
        // The background was hidden after the tap, yet the file must match the snapshot taken at
        // the tap.
        held.forEach(Runnable::run);
        idle(20);
        assertTrue(BitmapFactory.decodeFile(AppConfig.savedImagePath).sameAs(shown));
    }

    @Test
    public void aGalleryPhotoBecomesTheBackground() throws Exception {
        click(R.id.OP_bgs);
        click(R.id.addbg);
        pick(plainPhoto(Color.CYAN));
        // The centre of the background shows the picked cyan photo.
        assertEquals(Color.CYAN, pixel(bg(), 0.5f, 0.5f));
    }
}
