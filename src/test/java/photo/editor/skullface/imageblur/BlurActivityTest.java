/*
 * Robolectric tests that drive the blur screen as a finger would. A photo handed on through
 * AppConfig.sharedBitmap opens it, taps pick a brush or mode, and made-up touch streams paint
 * strokes or pinch and pan; photo coordinates are turned into view coordinates through the top
 * layer's image matrix. Results are read from createSnapshot, the saved PNG or the bitmap handed
 * on, and compared channel by channel against the photo and the screen's fully blurred copy. The
 * helpers that send input idle the main looper afterwards, so posted work runs before the next
 * check. A last test calls BlurProcessor directly to measure how far the blur reaches.
 */
package photo.editor.skullface.imageblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.StartApp;
import photo.editor.skullface.TestSupport;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;
import q8.BlurProcessor;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {
    /**
     * A 200x200 picture; the tests rely on it being red at (50,50) and yellow at (150,150), and on
     * row 10 differing from the blurred middle.
     */
    private final Bitmap photo = TestSupport.photo(200, 200);
    private BlurActivity screen;
    /**
     * Event clock shared by every gesture: each event adds 20 ms, so no two events share a time,
     * and a gesture's down time is the clock as it began.
     */
    private long time;

    /** Opens the screen on a photo handed on as the crop screen does. */
    private void start(Bitmap handedOn) {
        TestSupport.trackAsyncTasks();
        // The screen takes its photo from this static during setup; the first test checks that
        // setup clears it.
        AppConfig.sharedBitmap = handedOn;
        screen = Robolectric.buildActivity(BlurActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // 50 ms lets posted layout and drawing work run, yet stays well short of the one-second
        // share delay, which only the tests that idle for it cross.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Picks the blur brush and strokes across the middle of the photo. */
    private void blurMiddle() {
        click(R.id.blurLayout);
        stroke(100, 40, 160);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** An event on the view with one pointer per x,y pair. */
    private MotionEvent event(long down, int action, float... xy) {
        // The clock advances first, so even the down event is 20 ms past the down time it records.
        time += 20;
        return TestSupport.touch(down, time, action, xy);
    }

    /** One finger down at the first x,y pair of view coordinates, through the others, and up. */
    private void drag(View view, float... xy) {
        long down = time;
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        // Pairs after the first become moves; with a single pair the finger goes down and lifts in
        // place, and the up repeats the last pair so lifting adds no movement.
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
        idle();
    }

    /** A brush stroke along photo row y from x0 to x1, where the screen shows those pixels. */
    private void stroke(float y, float x0, float x1) {
        // One point every 10 photo pixels, both ends included: x0=40 and x1=160 give 120/10+1 = 13
        // points, or 26 floats.
        float[] points = new float[2 * ((int) (x1 - x0) / 10 + 1)];
        for (int i = 0; i < points.length; i += 2) {
            // i counts floats, two per point, so 5*i steps 10 pixels per point: 40, 50, ... 160.
            points[i] = x0 + 5 * i;
            points[i + 1] = y;
        }
        // Maps the points from photo to view coordinates in place, so the stroke lands on those
        // photo pixels whatever the zoom and pan.
        screen.secondImage.getImageMatrix().mapPoints(points);
        drag(screen.secondImage, points);
    }

    /** Two fingers spreading apart around (x, y) of the top view. */
    private void pinchOut(float x, float y) {
        View view = screen.secondImage;
        long down = time;
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x - 90, y));
        // 1 << 8 puts pointer index 1 in the action's index bits, so this is the second finger
        // going down at x+90.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, x - 90, y, x + 90, y));
        // The gap between the fingers grows from 180 to 540 px in 20 px steps, a threefold spread
        // about x.
        for (int d = 100; d <= 270; d += 10) {
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x - d, y, x + d, y));
        }
        // The second finger lifts first and then the first finger, the order a real two-finger
        // lift reports.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | 1 << 8, x - 270, y, x + 270, y));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x - 270, y));
        idle();
    }

    /** Taps a seek bar where the given progress lies, as a finger would. */
    private void setBar(int id, int progress) {
        SeekBar bar = screen.findViewById(id);
        // Places x at the same fraction of the track between the paddings as progress is of the
        // bar's max; progress 0 lands on the left padding edge.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * progress / (float) bar.getMax();
        drag(bar, x, bar.getHeight() / 2f);
        // Confirms the tap really set the bar, so any later failure is not due to a mis-set bar.
        assertEquals(progress, bar.getProgress());
    }

    private static Bitmap decode(File png) throws Exception {
        byte[] bytes = Files.readAllBytes(png.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private int shown(int x, int y) {
        // Each call renders a fresh snapshot, so it reflects every stroke made so far.
        return screen.createSnapshot().getPixel(x, y);
    }

    private static boolean near(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha, allowing
        // each to differ by at most 12: ff0000 against f40a00 passes, ff0000 against f00000 fails
        // by 15.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((expected >> shift & 255) - (actual >> shift & 255)) > 12) {
                return false;
            }
        }
        return true;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), near(expected, actual));
    }

    private static void assertFar(int unexpected, int actual) {
        assertFalse(Integer.toHexString(unexpected) + " !~ " + Integer.toHexString(actual), near(unexpected, actual));
    }

    private void assertBlurredMiddle(Bitmap result) {
        // The middle must match the fully blurred copy yet differ from the photo, so the blur was
        // applied and can be seen; row 10 lies outside a stroke along row 100 and must be exactly
        // untouched.
        assertNear(screen.blurredBitmap.getPixel(100, 100), result.getPixel(100, 100));
        assertFar(photo.getPixel(100, 100), result.getPixel(100, 100));
        assertEquals(photo.getPixel(100, 10), result.getPixel(100, 10));
    }


    @Test
    public void opensShowingTheHandedOnPhoto() throws Exception {
        start(photo);
        assertNull(AppConfig.sharedBitmap);
        File png = new File("target/blur-screen.png");
        // Renders the whole activity to a PNG, so the check covers where the photo really appears
        // in the window.
        StartApp.writePng(screen, png);
        Bitmap drawn = decode(png);
        int[] at = new int[2];
        screen.secondImage.getLocationInWindow(at);
        float[] points = {50, 50, 150, 150};
        screen.secondImage.getImageMatrix().mapPoints(points);
        // The view's window position plus the matrix-mapped photo point gives the window pixel
        // that shows photo (50,50).
        assertEquals(Color.RED, drawn.getPixel(at[0] + (int) points[0], at[1] + (int) points[1]));
        assertEquals(Color.YELLOW, drawn.getPixel(at[0] + (int) points[2], at[1] + (int) points[3]));
    }

    @Test
    public void blurStrokeBlursAndUnblurStrokeBringsThePhotoBack() {
        start(photo);
        blurMiddle();
        assertBlurredMiddle(screen.createSnapshot());
        // The unblur brush along the same row brings back the photo's pixels.
        click(R.id.undoLayout);
        stroke(100, 40, 160);
        assertNear(photo.getPixel(100, 100), shown(100, 100));
    }

    @Test
    public void brushSizeBarWidensTheStroke() {
        start(photo);
        click(R.id.blurLayout);
        // Size 0 for the left stroke and 70 for the right; row 65 lies 35 rows off the stroke, so
        // only the wide brush reaches it.
        setBar(R.id.brushsize_seekbar, 0);
        stroke(100, 20, 80);
        setBar(R.id.brushsize_seekbar, 70);
        stroke(100, 120, 180);
        assertNear(photo.getPixel(50, 65), shown(50, 65));
        assertNear(screen.blurredBitmap.getPixel(150, 65), shown(150, 65));
        assertFar(photo.getPixel(150, 65), shown(150, 65));
    }

    /** Strength 0 still blurs at radius 1; strokes made before a change keep their blur. */
    @Test
    public void blurStrengthBarChangesTheBlur() {
        start(photo);
        click(R.id.blurLayout);
        setBar(R.id.blur_seekbar, 0);
        stroke(100, 20, 80);
        setBar(R.id.blur_seekbar, 70);
        stroke(100, 120, 180);
        // The radius-1 stroke still changes row 99, one pixel off the stroke, but not row 88,
        // which the stroke made at 70 does change.
        assertFar(photo.getPixel(50, 99), shown(50, 99));
        assertNear(photo.getPixel(50, 88), shown(50, 88));
        assertFar(photo.getPixel(150, 88), shown(150, 88));
    }

    @Test
    public void resetRestoresThePhotoAfterTheDialog() {
        start(photo);
        blurMiddle();
        click(R.id.resetLayout);
        assertBlurredMiddle(screen.createSnapshot());
        // The reset tap alone leaves the blur in place; only the dialog's positive button brings
        // the photo back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.createSnapshot().sameAs(photo));
    }

    @Test
    public void zoomModePansBothLayersWithoutDrawing() {
        start(photo);
        click(R.id.blurLayout);
        // Zoom is picked after the blur brush, so a drag that would otherwise paint must only move
        // the layers.
        click(R.id.zoomLayout);
        pinchOut(160, 150);
        float[] before = new float[9];
        screen.secondImage.getImageMatrix().getValues(before);
        drag(screen.secondImage, 160, 150, 170, 160, 180, 170, 190, 180, 200, 190);
        float[] after = new float[9];
        screen.secondImage.getImageMatrix().getValues(after);
        // Matrix values 0, 2 and 5 are the x scale and the x and y translation: the pinch must
        // zoom past 1.5, and the 40 px drag must move the layers by 40 within 1 px.
        assertTrue(after[0] > 1.5f);
        assertEquals(before[2] + 40, after[2], 1);
        assertEquals(before[5] + 40, after[5], 1);
        // The blurred layer beneath must carry the same matrix, or the two layers would drift
        // apart.
        assertEquals(screen.secondImage.getImageMatrix(), screen.blurImage.getImageMatrix());
        assertTrue(screen.createSnapshot().sameAs(photo));
    }

    /** The brush lands on the photo pixels under the finger however the layers are zoomed and panned. */
    @Test
    public void strokeFollowsTheZoomedPhoto() {
        start(photo);
        pinchOut(160, 150);
        // Pinch and pan happen before a brush is picked, so the stroke must map through the
        // changed matrix.
        drag(screen.secondImage, 160, 150, 170, 160, 180, 170, 190, 180, 200, 190);
        click(R.id.blurLayout);
        stroke(60, 60, 140);
        assertNear(screen.blurredBitmap.getPixel(100, 60), shown(100, 60));
        assertFar(photo.getPixel(100, 60), shown(100, 60));
        // Row 95 is 35 rows below the stroke along row 60, beyond the default brush.
        assertNear(photo.getPixel(100, 95), shown(100, 95));
    }

    @Test
    public void saveWritesAPngAndOpensTheSaveScreen() throws Exception {
        start(photo);
        blurMiddle();
        click(R.id.main_save);
        // Saving runs in the background; the PNG path and the next activity exist only once it has
        // finished.
        TestSupport.finishBackgroundWork();
        assertTrue(AppConfig.savedImagePath.endsWith(".png"));
        assertBlurredMiddle(decode(new File(AppConfig.savedImagePath)));
        assertEquals(SaveActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // back from the save screen, Edit hands the same picture to the photo editor
        AppConfig.sharedBitmap = null;
        click(R.id.done);
        TestSupport.finishBackgroundWork();
        assertBlurredMiddle(AppConfig.sharedBitmap);
        assertEquals(ProPhotoEditing.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneOpensThePhotoEditorWithTheEdit() throws Exception {
        // A static that earlier tests may have set, so it is reset before done is expected to set
        // it.
        FaceActivity.fromEditor = false;
        start(photo);
        blurMiddle();
        click(R.id.done);
        TestSupport.finishBackgroundWork();
        assertBlurredMiddle(AppConfig.sharedBitmap);
        assertTrue(FaceActivity.fromEditor);
        assertEquals(ProPhotoEditing.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        start(photo);
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    private void answerExitDialog(int button) {
        click(R.id.main_cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /** The unblur brush hides the strength bar; back and the close button hide the panel, back without a dialog. */
    @Test
    public void optionsPanelShowsPerBrushAndClosesBeforeTheExitDialog() {
        start(photo);
        View panel = screen.findViewById(R.id.blur_linearlayout);
        click(R.id.undoLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.intensity_Seekbar_Option).getVisibility());
        click(R.id.closeblurOptions);
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.blurLayout);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.intensity_Seekbar_Option).getVisibility());
        click(R.id.main_cancel);
        assertEquals(View.GONE, panel.getVisibility());
        // With the panel open, back only closes the panel; no exit dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A photo wider than the screen is scaled to its width; no photo closes the screen with a toast. */
    @Test
    public void openingScalesWidePhotosAndRefusesNone() {
        start(TestSupport.photo(640, 400));
        // 640x400 becomes 320x200: scaled to the screen's width with its aspect kept.
        assertEquals(320, screen.sourceBitmap.getWidth());
        assertEquals(200, screen.sourceBitmap.getHeight());
        start(null);
        assertTrue(screen.isFinishing());
        assertEquals("Image not supported", ShadowToast.getTextOfLatestToast());
    }

    /** A share tap sends a PNG of the shown picture a second later; taps in that second are ignored. */
    @Test
    public void shareSendsOneSnapshotPerSecond() throws Exception {
        TestSupport.resetFileProvider();
        start(photo);
        blurMiddle();
        click(R.id.shareLayout);
        // The first tap hands the snapshot on through AppConfig.sharedBitmap at once; the chooser
        // follows a second later.
        Bitmap shown = AppConfig.sharedBitmap;
        assertBlurredMiddle(shown);
        click(R.id.shareLayout);
        // A tap within that second leaves the very same bitmap in place, so it was ignored.
        assertSame(shown, AppConfig.sharedBitmap);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Only one chooser starts for both taps.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = screen.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class))) {
            // The shared file decodes to exactly the snapshot's pixels.
            assertTrue(BitmapFactory.decodeStream(in).sameAs(shown));
        }
        // Once the second has passed, a new tap is accepted again.
        click(R.id.shareLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        // Edit within the second hands the snapshot to the photo editor, which takes it; the share then sends nothing
        TestSupport.reportOpenGlEs2();
        click(R.id.shareLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Edit is tapped 200 ms into the pending share.
        click(R.id.done);
        TestSupport.finishBackgroundWork();
        // Building the editor from the intent it was started with shows that it received the
        // blurred snapshot.
        assertBlurredMiddle(Robolectric.buildActivity(ProPhotoEditing.class, shadowOf(screen).getNextStartedActivity()).setup().get().sourceBitmap);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pending share, whose snapshot the editor took, starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(R.id.shareLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** The blur reaches as far as its radius, from 1 up to the bar's 70, even past a small image's size. */
    @Test
    public void blurReachesAsFarAsItsRadius() {
        // A 300x4 strip: black for x below 150 and white from 150 on, a single sharp edge.
        Bitmap edge = Bitmap.createBitmap(300, 4, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 150; x < 300; x++) {
            for (int y = 0; y < 4; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        BlurProcessor processor = new BlurProcessor();
        Bitmap wide = processor.blur(edge, 70);
        // At radius 70, x=79 (71 px from the edge) stays black, x=90 (60 px) does not, and white
        // at 210 (60 px) changes.
        assertEquals(Color.BLACK, wide.getPixel(79, 2));
        assertFalse(Color.BLACK == wide.getPixel(90, 2));
        assertFalse(Color.WHITE == wide.getPixel(210, 2));
        Bitmap narrow = processor.blur(edge, 1);
        // At radius 1 only the pixels beside the edge change: 147 stays black and 149 does not.
        assertEquals(Color.BLACK, narrow.getPixel(147, 2));
        assertFalse(Color.BLACK == narrow.getPixel(149, 2));
        // The input strip is left unchanged by the blur.
        assertEquals(Color.WHITE, edge.getPixel(150, 2));
        // Even a 20x20 image, smaller than radius 70, gets its corner blurred away from pure red.
        Bitmap small = processor.blur(TestSupport.photo(20, 20), 70);
        assertFar(Color.RED, small.getPixel(0, 0));
    }
}
