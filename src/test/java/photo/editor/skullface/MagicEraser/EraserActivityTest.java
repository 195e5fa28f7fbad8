/*
 * Robolectric tests of EraserActivity, from opening a photo through erasing, undo, saving and
 * leaving, to a photo that can't be read. The static helpers are reused by EraserViewTest. stripes
 * writes a 320 x 240 PNG to the cache directory. Both open methods build the activity and then
 * wait for TestSupport.finishBackgroundWork, so the photo has loaded before any assertion; the Uri
 * form passes the photo through the static AppConfig.imageUri. setUp calls trackAsyncTasks before
 * anything is built, and the tests call finishBackgroundWork again after each step that starts
 * background work.
 */
package photo.editor.skullface.MagicEraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.TestSupport;
import photo.editor.skullface.activities.MainActivity;
import shared.SharedImages;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    /**
     * RED and ORANGE differ only in green, by 60, which the threshold test relies on.
     */
    private static final int RED = Color.rgb(200, 0, 0);
    private static final int ORANGE = Color.rgb(200, 60, 0);

    @Before
    public void setUp() {
        TestSupport.trackAsyncTasks();
    }

    /** A 320 x 240 photo (the screen's width, so it is not rescaled): red, orange and blue thirds. */
    static Uri stripes() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                // Columns 0..105 are red, 106..212 orange and 213..319 blue.
                bitmap.setPixel(x, y, x < 106 ? RED : x < 213 ? ORANGE : Color.BLUE);
            }
        }
        return TestSupport.savePng(bitmap, new File(RuntimeEnvironment.getApplication().getCacheDir(), "stripes.png"));
    }

    static EraserActivity open(Intent intent) throws Exception {
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        TestSupport.finishBackgroundWork();
        return activity;
    }

    static EraserActivity open(Uri uri) throws Exception {
        // Static shared state: it must be set before the activity is built with its empty intent.
        AppConfig.imageUri = uri;
        return open(new Intent());
    }

    static void touch(View view, int action, float x, float y) {
        // Real uptime for event times, unlike the zero times used in PuzzleViewTest.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A stroke or a tap (from == to) on the view, in its own pixels. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    static int alpha(EraserActivity activity, int x, int y) {
        // Reads the erased result, not the view's drawing, so 0 means erased and 255 untouched.
        return Color.alpha(activity.eraserView.getFinalBitmap().getPixel(x, y));
    }

    @Test
    public void theEraserToolOnTheHomeScreenOpensThePickedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home screen gets the image-reading permission before it is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.eraserTool).performClick();
        // Lets the tool's chooser dialog come up before its gallery button is clicked.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // Answers the gallery pick with the striped photo, as the system picker would.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(stripes()));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), next.getComponent().getClassName());
        // The intent the home screen started, run through the same building and waiting as any
        // other open.
        EraserActivity eraser = open(next);
        Bitmap shown = eraser.eraserView.getFinalBitmap();
        // Still 320 wide, so the photo was not rescaled and view pixels match bitmap pixels.
        assertEquals(320, shown.getWidth());
        assertEquals(RED, shown.getPixel(50, 100));
        assertEquals(Color.BLUE, shown.getPixel(300, 100));
        // The progress overlay is hidden once loading has finished.
        assertEquals(View.GONE, eraser.progressLayout.getVisibility());
    }

    @Test
    public void aManualStrokeErasesAboveTheFinger() throws Exception {
        EraserActivity activity = open(stripes());
        activity.findViewById(R.id.erase_btn_rel).performClick();
        // The offset bar starts at 75 (dp, here pixels): the brush works 75 above the finger.
        stroke(activity.eraserView, 40, 175, 250, 175);
        // The stroke ran at y = 175, so the erased points at y = 100 lie 75 above it.
        assertEquals(0, alpha(activity, 40, 100));
        assertEquals(0, alpha(activity, 250, 100));
        // Under the finger the photo stays, as it does 35 above it, so the erased band around y =
        // 100 is less than 40 pixels deep.
        assertEquals(255, alpha(activity, 150, 175));
        assertEquals(255, alpha(activity, 150, 140));
    }

    @Test
    public void anAutoTapClearsAFlatRegionAndTheThresholdSetsHowFar() throws Exception {
        EraserActivity activity = open(stripes());
        activity.findViewById(R.id.auto_btn_lay).performClick();
        // A tap (same start and end) inside the red third.
        stroke(activity.eraserView, 50, 175, 50, 175);
        TestSupport.finishBackgroundWork();
        // Opposite corners of the red third are both cleared while the orange third stays, so the
        // default threshold takes the whole red region and stops at orange.
        assertEquals(0, alpha(activity, 10, 10));
        assertEquals(0, alpha(activity, 100, 230));
        assertEquals(255, alpha(activity, 150, 100));

        // Orange is 60 from red: a threshold of 70 takes it too, never the blue.
        SeekBar threshold = activity.thresholdSeekBar;
        threshold.setProgress(60);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener the
        // activity registered itself.
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        TestSupport.finishBackgroundWork();
        assertEquals(0, alpha(activity, 150, 100));
        assertEquals(255, alpha(activity, 250, 100));

        // The threshold redid the last auto erase: one undo brings the whole photo back.
        activity.findViewById(R.id.undo_eraser).performClick();
        assertEquals(255, alpha(activity, 10, 10));
    }

    @Test
    public void undoAndRedoRestoreAndRepeatAStroke() throws Exception {
        EraserActivity activity = open(stripes());
        activity.findViewById(R.id.erase_btn_rel).performClick();
        stroke(activity.eraserView, 40, 175, 250, 175);
        activity.findViewById(R.id.undo_eraser).performClick();
        // (100, 100) lies in the band the stroke erased, so undo and redo flip it between 255 and
        // 0.
        assertEquals(255, alpha(activity, 100, 100));
        activity.findViewById(R.id.redo_eraser).performClick();
        assertEquals(0, alpha(activity, 100, 100));
    }

    @Test
    public void theBackgroundButtonCyclesTheSixCheckers() throws Exception {
        EraserActivity activity = open(stripes());
        ImageView checker = activity.tbgImage;
        int first = ((BitmapDrawable) checker.getDrawable()).getBitmap().getPixel(0, 0);
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        // Six clicks must give six distinct corner colours, and the sixth brings back the first,
        // so the checkers cycle with period six.
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.btn_bg).performClick();
            seen.add(((BitmapDrawable) checker.getDrawable()).getBitmap().getPixel(0, 0));
        }
        assertEquals(6, seen.size());
        assertEquals(first, ((BitmapDrawable) checker.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void saveOpensTheFeatherScreenWithTheCutOut() throws Exception {
        Uri photo = stripes();
        EraserActivity activity = open(photo);
        activity.findViewById(R.id.erase_btn_rel).performClick();
        stroke(activity.eraserView, 40, 175, 250, 175);
        activity.findViewById(R.id.main_save).performClick();
        // Saving runs in the background; the next screen is only started once it has finished.
        TestSupport.finishBackgroundWork();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), next.getComponent().getClassName());
        // The feather screen gets the same photo URI as its data.
        assertEquals(photo, next.getData());
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) feather.resultView.getDrawable()).getBitmap();
        // The erased point is transparent in the feather screen's result, and a point outside the
        // stroke keeps its red.
        assertEquals(0, Color.alpha(shown.getPixel(100, 100)));
        assertEquals(RED, shown.getPixel(20, 20));
    }

    @Test
    public void backAndCancelAskBeforeLeaving() throws Exception {
        EraserActivity activity = open(stripes());
        activity.findViewById(R.id.main_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; idling lets the dismissal run before the
        // check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());

        // Opening the lasso tool shows a panel that the first back press closes instead of asking
        // to leave.
        activity.findViewById(R.id.lasso_btn_lay).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.seekContainer.getVisibility());
        // The second back press asks; its positive button finishes the activity.
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeReadClosesTheEraser() throws Exception {
        // A file that doesn't exist: the activity shows the import_error toast and finishes.
        EraserActivity activity = open(Uri.fromFile(new File("/nonexistent/photo.png")));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
    }
}
