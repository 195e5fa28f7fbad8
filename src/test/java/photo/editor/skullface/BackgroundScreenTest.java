/*
 * Drives each screen as a user would. Before every test, the crop screen is built on a 200x200
 * photo, its done button is pressed, and the screen it starts is checked to be the subclass's
 * screen and then started from that same intent. Tests press buttons and list items, let the main
 * looper run with idle, and read results back by drawing views into bitmaps and sampling pixels.
 * Glide loads the background off the main thread, so awaitGlide polls the view's request before
 * any pixel check. Shared statics in AppConfig and the adapters are set before each test, and the
 * hand-off ones are cleared after.
 */
package photo.editor.skullface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import adapters.ColorAdapter;
import adapters.PatternAdapter;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.CropImageActivitySqurePic;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;
import utils.AppConfig;
import utils.StorageUtils;

/**
 * The jobs the scrapbook and square-pic screens share (their layouts use the same ids), run on
 * each screen by its subclass, on a 200x200 photo that the crop screen hands on.
 */
public abstract class BackgroundScreenTest {
    /**
     * The exact opaque colour the fifth item in the colour list is expected to paint.
     */
    protected static final int RED = 0xFFF23030;
    protected ActivityController<? extends Activity> controller;
    protected Activity screen;

    /**
     * The activity under test; setup fails unless the crop screen opens exactly this class.
     */
    protected abstract Class<? extends Activity> screenClass();

    /** The home-screen tool (AppConfig.mode) that the crop screen opens this screen for. */
    protected abstract int mode();

    /** The button whose gallery pick goes on to the crop screen. */
    protected abstract int pickButton();

    @Before
    public void openOnACroppedPhoto() throws Exception {
        TestSupport.trackAsyncTasks();
        // Selected positions are statics, so a selection from an earlier test would otherwise
        // carry over.
        ColorAdapter.selectedPosition = -1;
        PatternAdapter.selectedPosition = -1;
        AppConfig.sharedBitmap = TestSupport.photo(200, 200);
        AppConfig.mode = mode();
        AppConfig.cropSquare = false;
        CropImageActivitySqurePic crop = Robolectric.buildActivity(CropImageActivitySqurePic.class).setup().get();
        crop.findViewById(R.id.cropDone).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(screenClass().getName(), next.getComponent().getClassName());
        // Built from the intent the crop screen started, so the screen gets whatever that intent
        // carries.
        controller = Robolectric.buildActivity(screenClass(), next).setup();
        screen = controller.get();
        // Lets work the screen posted during setup, due within 600 ms, run before the first check.
        idle(600);
        awaitGlide();
    }

    /** The hand-off statics outlive the test: leave them as a fresh start finds them. */
    @After
    public void clearHandOff() {
        AppConfig.sharedBitmap = null;
        FaceActivity.fromEditor = false;
    }

    @Test
    public void opensWithTheBlurredPhotoBehind() {
        // 8 % left of the photo's red|green edge, green comes only through the blur
        int blurred = pixel(bg(), 0.42f, 0.25f);
        assertTrue(Color.red(blurred) > 150 && Color.green(blurred) > 40);
    }

    @Test
    public void theBlurBarChangesTheBlur() {
        click(R.id.OP_blur);
        assertEquals(View.VISIBLE, view(R.id.blurbg_LL).getVisibility());
        ((SeekBar) view(R.id.blurseekbar)).setProgress(0);
        assertTrue(Color.green(pixel(bg(), 0.42f, 0.25f)) < 20);
        // the photo's own icon goes back to the strongest blur
        click(R.id.original_img_icon);
        assertTrue(Color.green(pixel(bg(), 0.42f, 0.25f)) > 40);
    }

    @Test
    public void aColourTintsTheBackground() {
        click(R.id.OP_color);
        clickItem(R.id.colorHV, 4);
        assertEquals(RED, pixel(bg(), 0.5f, 0.5f));
    }

    @Test
    public void aNewGradientIsDrawnAndTurnsToTheNextOrientation() throws Exception {
        click(R.id.OP_gradient);
        click(R.id.newgradient);
        awaitGlide();
        // Read by reflection, so each screen has to expose gradientColors as a public field. The
        // writes below rely on the screen drawing its next orientation from this same array.
        int[] colors = (int[]) screen.getClass().getField("gradientColors").get(screen);
        // A new gradient runs top to bottom: its first colour at the top edge, its second at the
        // bottom.
        assertClose(colors[0], pixel(bg(), 0.5f, 0f));
        assertClose(colors[1], pixel(bg(), 0.5f, 1f));
        colors[0] = Color.RED;
        colors[1] = Color.BLUE;
        click(R.id.randomgradient);
        awaitGlide();
        // top-right to bottom-left: the top-left corner is half way
        assertClose(Color.RED, pixel(bg(), 1f, 0f));
        assertClose(Color.BLUE, pixel(bg(), 0f, 1f));
        // 0xFF800080 is the even mix of red and blue, with each channel within 12 of 0x80.
        assertClose(0xFF800080, pixel(bg(), 0f, 0f));
    }

    @Test
    public void aPatternIsTiledOverTheBackground() throws Exception {
        click(R.id.OP_patturn);
        clickItem(R.id.patternHV, 0);
        awaitGlide();
        Bitmap tile = BitmapFactory.decodeResource(screen.getResources(), R.drawable.ptn_1);
        Bitmap drawn = draw(bg());
        // Samples every 37 px along the diagonal. Each pixel must equal the tile's pixel at the
        // position modulo the tile's size, which holds only if the tile is drawn unscaled from the
        // top-left corner.
        for (int xy = 0; xy < drawn.getHeight(); xy += 37) {
            assertEquals(tile.getPixel(xy % tile.getWidth(), xy % tile.getHeight()), drawn.getPixel(xy, xy));
        }
    }

    @Test
    public void saveWritesAPngOfTheFrameAndOpensTheSaveScreen() throws Exception {
        View frame = view(R.id.squrepicRL);
        click(R.id.save);
        TestSupport.finishBackgroundWork();
        assertEquals(SaveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Bitmap png;
        // The path the screen's save set; the file is decoded back so it can be compared pixel by
        // pixel.
        try (InputStream in = new FileInputStream(AppConfig.savedImagePath)) {
            png = BitmapFactory.decodeStream(in);
        }
        // the frame as shown once the save began (the scrapbook hides its selection frame first)
        assertTrue(png.sameAs(draw(frame)));
        // The first broadcast after the save must carry the saved file's URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(new File(AppConfig.savedImagePath)), scan.getData());
        // the overlay stays up until the user comes back
        assertEquals(View.VISIBLE, view(R.id.progreebarLL).getVisibility());
        // Pausing and resuming the screen is what takes the overlay down.
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.progreebarLL).getVisibility());
    }

    @Test
    public void aSaveThatCannotWriteIsReported() throws Exception {
        File dir = StorageUtils.getSaveDir(screen);
        dir.getParentFile().mkdirs();
        // A plain file where the save folder should be makes creating the folder and writing into
        // it fail.
        new FileOutputStream(dir).close();
        click(R.id.save);
        TestSupport.finishBackgroundWork();
        assertEquals("Fail To Save Image!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.progreebarLL).getVisibility());
        // A failed save starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void doneOpensThePhotoEditorWithTheFrame() throws Exception {
        // Cleared first, so the check below shows that done itself sets the flag.
        FaceActivity.fromEditor = false;
        click(R.id.done);
        TestSupport.finishBackgroundWork();
        assertEquals(ProPhotoEditing.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // done hands the frame on through AppConfig.sharedBitmap, which must match the frame as
        // drawn now.
        assertTrue(AppConfig.sharedBitmap.sameAs(draw(view(R.id.squrepicRL))));
        assertTrue(FaceActivity.fromEditor);
    }

    @Test
    public void backClosesAnOpenPanelThenAsksBeforeLeaving() {
        click(R.id.OP_color);
        // With a panel open, back only returns to the main options and shows no dialog.
        click(R.id.back);
        assertEquals(View.VISIBLE, view(R.id.main_optionLL).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        click(R.id.back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do You Want To EXIT Without Saving Your WORK ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the user on the screen; only the positive one below finishes
        // it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertTrue(!dialog.isShowing() && !screen.isFinishing());
        click(R.id.back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAPhotoTheScreenCloses() {
        AppConfig.sharedBitmap = null;
        // With no hand-off bitmap, the screen finishes during setup and explains why in a toast.
        assertTrue(Robolectric.buildActivity(screenClass()).setup().get().isFinishing());
        assertEquals("Can not Handle This Image Please Choose Another One !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedFileThatIsNoImageIsRefused() throws Exception {
        // A text file resolves but does not decode, while a file that does not exist cannot be
        // opened; the two cases get different messages.
        File text = new File(screen.getCacheDir(), "note.txt");
        try (OutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        click(pickButton());
        pick(Uri.fromFile(text));
        assertEquals("Can't Load This Image Sorry!!", ShadowToast.getTextOfLatestToast());
        click(pickButton());
        pick(Uri.fromFile(new File(screen.getCacheDir(), "missing.png")));
        assertEquals("Can Not Handle This Image Sorry !!", ShadowToast.getTextOfLatestToast());
        // pick takes each gallery request off the queue, so an empty queue here means neither pick
        // opened the crop screen.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    protected <V extends View> V view(int id) {
        return screen.findViewById(id);
    }

    protected ImageView bg() {
        return view(R.id.bgsqureimgview);
    }

    protected void click(int id) {
        view(id).performClick();
        // 20 ms of looper time after each click lets posted work run before the test checks.
        idle(20);
    }

    protected void clickItem(int listId, int position) {
        ((RecyclerView) view(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(20);
    }

    /** Runs the main looper's work that is due within the next ms milliseconds (layout included). */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until Glide has put its last load into the background view. */
    protected void awaitGlide() throws InterruptedException {
        // Up to 500 rounds, each running 10 ms of looper time and then sleeping 10 ms of real
        // time, because Glide works on its own threads and then posts to the main looper.
        for (int i = 0; i < 500; i++) {
            idle(10);
            Object request = bg().getTag(R.id.glide_custom_view_target_tag);
            // No request in the tag means no Glide load is pending; a complete request has
            // delivered its image.
            if (!(request instanceof Request) || ((Request) request).isComplete()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Glide did not finish");
    }

    /** Answers the screen's gallery request with the picture at uri, as the gallery would. */
    protected void pick(Uri uri) {
        // Takes the screen's latest request for a result off the queue. It must be a gallery pick,
        // and it is answered with RESULT_OK.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Picks the picture, lets the crop screen the screen opens finish, and hands its result back. */
    protected void pickAndCrop(Uri uri) {
        pick(uri);
        // Answering the pick makes the screen start the crop screen for a result; that request is
        // built into a real crop activity here.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivitySqurePic crop = Robolectric.buildActivity(CropImageActivitySqurePic.class, request).setup().get();
        // Makes the crop screen see this screen as the activity that called it.
        shadowOf(crop).setCallingActivity(screen.getComponentName());
        crop.findViewById(R.id.cropDone).performClick();
        // The crop screen's result code and intent are handed back exactly as it set them.
        shadowOf(screen).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle(20);
    }

    /** A one-colour picture file, as a gallery hands it out. */
    protected Uri plainPhoto(int color) throws Exception {
        // A 50x50 picture, saved as a PNG in the cache folder under the same name on every call.
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return TestSupport.savePng(bitmap, new File(screen.getCacheDir(), "plain.png"));
    }

    protected static Bitmap draw(View view) {
        // Draws the view as it stands into a bitmap of its laid-out size; a view with zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The view's pixel at the given fractions of its width and height. */
    protected static int pixel(View view, float fx, float fy) {
        Bitmap bitmap = draw(view);
        // Fractions map onto 0 to size minus 1 and are rounded, so 0 and 1 give the first and last
        // pixel. On 200 px, 0.42 gives column 84.
        return bitmap.getPixel(Math.round(fx * (bitmap.getWidth() - 1)), Math.round(fy * (bitmap.getHeight() - 1)));
    }

    protected static void assertClose(int expected, int actual) {
        // Checks alpha, red, green and blue separately, each within 12 levels. Expecting 0x80 in a
        // channel, 0x8C passes and 0x8D fails.
        int[] shifts = {24, 16, 8, 0};
        for (int shift : shifts) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 12) {
                fail(Integer.toHexString(expected) + " expected, " + Integer.toHexString(actual) + " drawn");
            }
        }
    }
}
