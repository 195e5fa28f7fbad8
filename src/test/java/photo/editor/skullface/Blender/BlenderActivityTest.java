/*
 * Robolectric tests that drive BlenderActivity from the outside. The activity stacks bitmaps as
 * image layers in flSticker over a background image. Each test opens the screen with a bitmap
 * placed in AppConfig.sharedBitmap, clicks its views, and checks the layer views, the background
 * drawable, static fields, toasts and started intents. setUp resets the static background list and
 * has TestSupport track async tasks, so work the activity starts can be finished with
 * finishBackgroundWork or held with holdAsyncTasks. The remote-background tests depend on
 * TestSupport's content server being stopped or started first.
 */
package photo.editor.skullface.Blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.editor.skullface.TestSupport.waitFor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import c8.BackgroundItem;
import h7.BackgroundAdapter;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.MagicEraser.FeatherActivity;
import photo.editor.skullface.TestSupport;
import photo.editor.skullface.activities.CropImageActivitySqurePic;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;
import shared.SharedImages;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BlenderActivityTest {

    @Before
    public void setUp() {
        // Tracking has to be switched on before any activity is built, or open() could not wait on
        // the work started in onCreate.
        TestSupport.trackAsyncTasks();
        // The list is static, so it is emptied before each test. The first background test counts
        // on it holding exactly the two bundled entries after one opening.
        BlenderActivity.backgrounds = new ArrayList<>();
    }

    /** The blender as the feather screen opens it, with the cut-out handed on. */
    static BlenderActivity open(Bitmap bitmap) throws Exception {
        // The activity takes its photo from this static field, not from the intent, which is why a
        // bare Intent is enough. A null bitmap makes the screen finish at once, as the last test
        // checks.
        AppConfig.sharedBitmap = bitmap;
        BlenderActivity activity = Robolectric.buildActivity(BlenderActivity.class, new Intent()).setup().visible().get();
        // Waiting here means the first layer and the background list are in place before any
        // assertion runs.
        TestSupport.finishBackgroundWork();
        return activity;
    }

    static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Runs the main looper (and Glide's threads) until done, for at most 10 s. */
    static int pixel(View view, int x, int y) {
        // The view is drawn at its laid-out size into a fresh bitmap, and one pixel is read from
        // it. The view must already have a non-zero width and height, because createBitmap rejects
        // a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static Bitmap layerBitmap(BlenderActivity activity, int index) {
        // Layer index i is child i of flSticker. Each child is read as an ImageView holding a
        // BitmapDrawable, and the casts throw if a layer holds anything else.
        return ((BitmapDrawable) ((ImageView) activity.flSticker.getChildAt(index)).getDrawable()).getBitmap();
    }

    /** Opens the background strip and taps the thumbnail at position. */
    static void tapBackground(BlenderActivity activity, int position) {
        // downRL and then backimg bring up the strip. Idling lets the RecyclerView lay out its
        // rows, so the view holder lookup below finds one instead of null.
        activity.findViewById(R.id.downRL).performClick();
        activity.findViewById(R.id.backimg).performClick();
        ShadowLooper.idleMainLooper();
        activity.gridBackground.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void itOpensWithTheCutOutOfTheFeatherScreenAsALayer() throws Exception {
        // The cut-out enters through FeatherActivity's next button, so the whole handover is
        // exercised, not just the blender.
        SharedImages.resultBitmap = square(Color.RED);
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, new Intent()).setup().get();
        feather.findViewById(R.id.feather_next).performClick();
        Intent next = shadowOf(feather).getNextStartedActivity();
        assertEquals(BlenderActivity.class.getName(), next.getComponent().getClassName());
        BlenderActivity activity = Robolectric.buildActivity(BlenderActivity.class, next).setup().get();

        assertEquals(1, activity.flSticker.getChildCount());
        assertEquals(Color.RED, layerBitmap(activity, 0).getPixel(50, 50));
        // Layers are counted from 1 in the status text. The last check shows the blender clears
        // sharedBitmap once it has taken the photo.
        assertEquals("Image No (1) Is Selected !!", activity.selectedstatus_tv.getText().toString());
        assertEquals(null, AppConfig.sharedBitmap);
    }

    @Test
    public void aBundledAndARemoteBackgroundAreApplied() throws Exception {
        // A first opening with the server down keeps the two bundled backgrounds; the next one fetches again.
        TestSupport.stopContentServer();
        // With the server down, this first opening fails to fetch. The sleep and the idle give
        // that failure time to arrive before the list is counted.
        open(square(Color.RED)).finish();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, BlenderActivity.backgrounds.size());
        TestSupport.startContentServer();
        BlenderActivity activity = open(square(Color.RED));
        // After the server restarts, the list grows from the two bundled entries to four, and the
        // fourth is named "BG-5".
        waitFor(() -> BlenderActivity.backgrounds.size() == 4);
        assertEquals("BG-5", BlenderActivity.backgrounds.get(3).name);

        tapBackground(activity, 1);
        // Thumbnail 1 is applied directly. For thumbnail 2, index and loading are checked first,
        // so the pixel check only runs after that load has ended.
        waitFor(() -> pixel(activity.bgImageView, 5, 5) == 0xFF81C784);
        tapBackground(activity, 2);
        waitFor(() -> activity.index == 2 && !activity.loading);
        waitFor(() -> pixel(activity.bgImageView, 5, 5) == 0xFF00897B);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void aRemoteBackgroundThatFailsLeavesTheStripUsable() throws Exception {
        TestSupport.startContentServer();
        ArrayList<BackgroundItem> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            // Relative paths like these make the two bundled entries. The third entry points at
            // the test content server for a file it fails to serve.
            list.add(new BackgroundItem("OBG-" + i, "bgs/bg" + i + ".png", "tbgs/bg" + i + ".png"));
        }
        list.add(new BackgroundItem("gone", "http://127.0.0.1:8765/backgrounds/gone.png", "http://127.0.0.1:8765/backgrounds/gone.png"));
        BlenderActivity.backgrounds = list;
        // As a blender closed on the third background leaves it.
        BackgroundAdapter.selectedPosition = 2;
        BlenderActivity activity = open(square(Color.RED));
        tapBackground(activity, 2);
        waitFor(() -> !activity.loading);
        // After the failed load, the activity falls back to index 0 and marks row 0 as selected.
        // Tapping row 1 afterwards shows the strip still responds.
        assertEquals(0, activity.index);
        assertTrue(activity.gridBackground.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        tapBackground(activity, 1);
        assertEquals(1, activity.index);
    }

    /** Taps the button, picks a 160 x 120 photo in the gallery and confirms the crop screen. */
    static void pickThroughCrop(BlenderActivity activity, int button) throws Exception {
        // The flow is: the button starts an ACTION_PICK for a result, and the test answers with a
        // 160 x 120 photo. The activity then starts the crop screen, which is built from that
        // intent and given the blender as its caller so its result code can be read back.
        activity.findViewById(button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.photoUri(activity, "pick", 160, 120)));
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivitySqurePic.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivitySqurePic crop = Robolectric.buildActivity(CropImageActivitySqurePic.class, cropIntent).setup().get();
        shadowOf(crop).setCallingActivity(new ComponentName(activity, BlenderActivity.class));
        crop.findViewById(R.id.cropDone).performClick();
        // Only the result code is passed back, with no data intent, so the cropped image must
        // reach the blender by some other path.
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
    }

    @Test
    public void aSecondLayerComesFromTheGalleryThroughTheCropScreen() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        pickThroughCrop(activity, R.id.picimage);
        assertEquals(2, activity.flSticker.getChildCount());
        // Reading (155, 115) only works if the new layer kept the full 160 x 120 size. The id
        // check shows the new layer became the selected one.
        assertEquals(Color.RED, layerBitmap(activity, 1).getPixel(5, 5));
        assertEquals(Color.YELLOW, layerBitmap(activity, 1).getPixel(155, 115));
        assertEquals(2, activity.selectedImage.id);
    }

    @Test
    public void aGalleryBackgroundFramesTheLayersAtItsAspectUntilAPresetIsChosen() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        pickThroughCrop(activity, R.id.picbg);
        assertEquals(Color.YELLOW, ((BitmapDrawable) activity.bgImageView.getDrawable()).getBitmap().getPixel(155, 115));
        ViewGroup.LayoutParams frame = activity.mainLayout.getLayoutParams();
        // The frame takes flBlender's width and the photo's 4:3 shape. For example, a width of 480
        // gives a height of 360, and a delta of 1 allows for rounding. A selectedPosition of -1
        // means no preset is marked.
        assertEquals(activity.flBlender.getWidth(), frame.width);
        assertEquals(frame.width * 3 / 4, frame.height, 1);
        assertEquals(-1, BackgroundAdapter.selectedPosition);

        tapBackground(activity, 1);
        // Choosing a preset drops the photo's shape and lets the frame fill its parent again.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.mainLayout.getLayoutParams().height);
        assertEquals(1, BackgroundAdapter.selectedPosition);
    }

    @Test
    public void aTouchedLayerIsSelectedAndFollowsTheFinger() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        // Duplicating makes layer 2 the selected one, so the drag below has to switch the
        // selection back to layer 1.
        activity.findViewById(R.id.imageDuplicate).performClick();
        assertEquals(2, activity.selectedImage.id);
        View first = activity.flSticker.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Event coordinates are local to the layer. Moving from (10, 10) to (60, 40) should shift
        // it by (50, 30).
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 40, 0));
        assertEquals(50f, first.getTranslationX(), 0.01f);
        assertEquals(30f, first.getTranslationY(), 0.01f);
        assertEquals(1, activity.selectedImage.id);
        assertEquals("Image No (1) Is Selected !!", activity.selectedstatus_tv.getText().toString());
    }

    @Test
    public void opacityAndSideBlurChangeTheSelectedLayer() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        // A progress of 100 shows up directly as an image alpha of 100 on the selected layer.
        activity.imageAlphaBar.setProgress(100);
        assertEquals(100, ((ImageView) activity.flSticker.getChildAt(0)).getImageAlpha());

        SeekBar blur = activity.sideBlurBar;
        blur.setProgress(10);
        // setProgress does not run the stop-tracking callback, and the blur is only applied there,
        // so the test calls it by hand.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        Bitmap faded = layerBitmap(activity, 0);
        // Column 0 fades to an alpha below 30 while the centre stays opaque. The layer's original
        // bitmap keeps its full alpha, so the blur is written to a separate bitmap.
        assertTrue(Color.alpha(faded.getPixel(0, 50)) < 30);
        assertEquals(255, Color.alpha(faded.getPixel(50, 50)));
        assertEquals(255, Color.alpha(activity.selectedImage.original.getPixel(0, 50)));
    }

    @Test
    public void layersAreDuplicatedAndDeleted() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        activity.findViewById(R.id.imageDuplicate).performClick();
        assertEquals(2, activity.flSticker.getChildCount());
        // The duplicate reuses the very same Bitmap object rather than a copy.
        assertSame(layerBitmap(activity, 0), layerBitmap(activity, 1));

        activity.findViewById(R.id.imageDelete).performClick();
        assertEquals(1, activity.flSticker.getChildCount());
        // Deleting the selected layer moves the selection to the layer that is left. Deleting the
        // last layer hides the option panel, and duplicating with no layers only shows a toast.
        assertEquals(1, activity.selectedImage.id);
        activity.findViewById(R.id.imageDelete).performClick();
        assertEquals(0, activity.flSticker.getChildCount());
        assertEquals(View.GONE, activity.MainOptionLL.getVisibility());
        activity.findViewById(R.id.imageDuplicate).performClick();
        assertEquals("There Is nothing To Duplicate", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesAPngAndOpensTheSaveScreen() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        activity.findViewById(R.id.save).performClick();
        TestSupport.finishBackgroundWork();

        File file = new File(AppConfig.savedImagePath);
        // The saved file is named Saved_ followed by digits and .png. It is as wide as mainLayout,
        // and its centre is red because the layer covers it.
        assertTrue(file.getName().matches("Saved_\\d+\\.png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(activity.mainLayout.getWidth(), saved.getWidth());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals(Color.RED, centre);
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneOpensThePhotoEditorWithTheBlend() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        activity.findViewById(R.id.done).performClick();
        TestSupport.finishBackgroundWork();

        assertNotNull(AppConfig.sharedBitmap);
        // The handed-on bitmap has mainLayout's height. The flag and the started intent send the
        // next screen into the photo editor.
        assertEquals(activity.mainLayout.getHeight(), AppConfig.sharedBitmap.getHeight());
        assertTrue(FaceActivity.fromEditor);
        assertEquals(ProPhotoEditing.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneHandsOnTheBlendAsShownWhenTapped() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        // Held tasks are queued instead of run. The picture is taken right after the tap, then the
        // layers are hidden before the held work runs, so sameAs proves the blend was captured at
        // tap time.
        List<Runnable> held = TestSupport.holdAsyncTasks();
        activity.findViewById(R.id.done).performClick();
        Bitmap shown = Bitmap.createBitmap(activity.mainLayout.getWidth(), activity.mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        activity.mainLayout.draw(new Canvas(shown));
        activity.flSticker.setVisibility(View.INVISIBLE);
        held.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.sharedBitmap.sameAs(shown));
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
        BlenderActivity activity = open(square(Color.RED));
        // The first back press only closes the open panel. The second one asks for confirmation,
        // and the positive button finishes the activity.
        activity.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, activity.MainOptionLL.getVisibility());
        activity.findViewById(R.id.back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPhotoTheScreenCloses() throws Exception {
        BlenderActivity activity = open(null);
        assertTrue(activity.isFinishing());
    }
}
