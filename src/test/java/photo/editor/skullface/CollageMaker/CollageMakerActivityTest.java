/*
 * Robolectric tests for CollageMakerActivity, reached the way a user reaches it. MainActivity's
 * collage tool starts the system picker, the test answers with ClipData of generated photos, and
 * the intent MainActivity then starts builds the collage. Each photo has different left and right
 * halves, so pixels a quarter of an area's size either side of its centre show which photo the
 * area holds and whether it is flipped or turned. waitFor pumps the main looper while Glide
 * decodes on its own threads. restoreApi puts SDK_INT back to 35 after any test that faked an
 * older API with oldApi.
 */
package photo.editor.skullface.CollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.TestSupport;
import photo.editor.skullface.CustomCollage.Area;
import photo.editor.skullface.CustomCollage.Line;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.MainActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import photo.editor.skullface.activities.SaveActivity;
import utils.AppConfig;
import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class CollageMakerActivityTest {
    /** Photo i is LEFT[i] on its left half and RIGHT[i] on its right half. */
    private static final int[] LEFT = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * Both arrays are indexed by photo number, so photo(i) only works for i from 0 to 3.
     */
    private static final int[] RIGHT = {Color.CYAN, Color.MAGENTA, Color.BLACK, Color.GRAY};

    /**
     * open() sets this field, and every helper reads it.
     */
    private CollageMakerActivity collage;

    /** Photo i as a file Uri, as the picker gives it. */
    private static Uri photo(int i) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole canvas is filled with RIGHT, then clipped to x below 32 and filled with LEFT.
        // This gives columns 0 to 31 in LEFT and 32 to 63 in RIGHT.
        canvas.drawColor(RIGHT[i]);
        canvas.clipRect(0, 0, 32, 64);
        canvas.drawColor(LEFT[i]);
        // The file name depends only on i, so calling photo(2) twice gives the same path, and the
        // replace test compares paths on that basis.
        return TestSupport.savePng(bitmap, new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png"));
    }

    /** Home screen, collage tool, the system picker's result: the collage opened with these photos. */
    private void open(Uri... uris) {
        // The media permission is granted beforehand so the tool's click can reach the picker.
        // idle(300) lets any delayed start run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.collageTool).performClick();
        idle(300);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The first Uri creates the ClipData and the others are added as extra items, in pick
        // order.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        collage = Robolectric.buildActivity(CollageMakerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The progress layout disappears once loading ends, and the tests take that as the collage
        // being ready.
        waitFor(() -> collage.progressLayout.getVisibility() == View.GONE);
    }

    private void open(int n) throws Exception {
        Uri[] uris = new Uri[n];
        for (int i = 0; i < n; i++) {
            uris[i] = photo(i);
        }
        open(uris);
    }

    private static void idle(long ms) {
        // idleFor advances the looper's clock by ms and runs every message due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (Glide decodes on its threads) until done, then animations end. */
    private static void waitFor(BooleanSupplier done) {
        // Each round gives 50 ms of looper time and 20 ms of real time to other threads, for up to
        // 1500 rounds. The loop ends without failing, so a timeout shows up in the assertions that
        // follow. The final 400 ms lets running animations end.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idle(50);
            LockSupport.parkNanos(20_000_000);
        }
        idle(400);
    }

    private void waitForPieces() {
        // The piece count only matches the area count once every photo has been placed in the
        // current layout.
        waitFor(() -> collage.puzzleView.getPieces().size() == collage.layout.getAreaCount());
    }

    private Bitmap shot() {
        View view = collage.puzzleView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel (fx, fy) times area i's size from its centre. */
    private int at(Bitmap shot, int i, float fx, float fy) {
        RectF area = collage.layout.getArea(i).getAreaRect();
        // As an example, an area 100 wide centred at x = 150 with fx = -0.25 reads x = 125, inside
        // the left half. The casts truncate the coordinates.
        return shot.getPixel((int) (area.centerX() + fx * area.width()), (int) (area.centerY() + fy * area.height()));
    }

    /** Area i shows these colours left and right (top and bottom when turned). */
    private void assertShows(Bitmap shot, int i, int first, int second, boolean turned) {
        // When turned, the two reads move above and below the centre, so first is the top colour
        // and second the bottom.
        assertEquals(first, at(shot, i, turned ? 0f : -.25f, turned ? -.25f : 0f));
        assertEquals(second, at(shot, i, turned ? 0f : .25f, turned ? .25f : 0f));
    }

    private void assertPhoto(Bitmap shot, int area, int photo) {
        assertShows(shot, area, LEFT[photo], RIGHT[photo], false);
    }

    private void click(int id) {
        collage.findViewById(id).performClick();
        idle(100);
    }

    private void tapPiece(int i) {
        Area area = collage.layout.getArea(i);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A DOWN and an UP at the area's centre, in puzzleView coordinates, count as a tap on
            // that piece.
            collage.puzzleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, area.centerX(), area.centerY(), 0));
        }
        idle(100);
    }

    /** Moves the bar as a finger would, to about progress. */
    private static void slide(SeekBar bar, int progress) {
        // Progress is mapped onto the track between the paddings. For example, width 300, paddings
        // 20, max 100 and progress 20 give 20 + 260 × 0.2 = 72. Touching instead of calling
        // setProgress makes the bar fire its own tracking callbacks.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
    }

    private void clickItem(int listId, int position) {
        // Idling first lets the list lay out its rows, so the view holder is found.
        idle(100);
        ((RecyclerView) collage.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    @Test
    public void multiPickOfTwoThreeAndFourShowsThemInTheFirstLayout() throws Exception {
        for (int n = 2; n <= 4; n++) {
            open(n);
            assertEquals(0, collage.layout.getTheme());
            assertEquals(n, collage.layout.getAreaCount());
            // The first layout is theme 0. It is slanted for two or three photos and straight for
            // four, and area i shows photo i.
            assertEquals(n <= 3, collage.layout.isSlant());
            Bitmap shot = shot();
            for (int i = 0; i < n; i++) {
                assertPhoto(shot, i, i);
            }
        }
    }

    @Test
    public void anotherLayoutFromTheListReLaysThePhotos() throws Exception {
        open(3);
        click(R.id.Op_layout);
        RecyclerView list = collage.findViewById(R.id.puzzle_list);
        PuzzleAdapter adapter = (PuzzleAdapter) list.getAdapter();
        // Three photos get 12 layouts in the list. Choosing position 1 makes that very layout
        // object the selected one, and the photos keep their order.
        assertEquals(6 + 6, adapter.getItemCount());
        clickItem(R.id.puzzle_list, 1);
        waitForPieces();
        assertSame(adapter.layouts.get(1), adapter.selectedLayout);
        assertEquals(1, collage.layout.getTheme());
        Bitmap shot = shot();
        for (int i = 0; i < 3; i++) {
            assertPhoto(shot, i, i);
        }
    }

    @Test
    public void aSelectedPieceRotatesAndFlips() throws Exception {
        open(2);
        tapPiece(0);
        assertEquals(0, collage.getSelectedPieceIndex());
        assertEquals(View.VISIBLE, collage.findViewById(R.id.editingoptionLL).getVisibility());
        // A horizontal flip swaps the halves. Rotating then puts RIGHT on top, and a vertical flip
        // brings LEFT back on top, while piece 1 stays untouched.
        click(R.id.btn_flip_horizontal);
        assertShows(shot(), 0, RIGHT[0], LEFT[0], false);
        click(R.id.btn_rotate);
        assertShows(shot(), 0, RIGHT[0], LEFT[0], true);
        click(R.id.btn_flip_vertical);
        Bitmap shot = shot();
        assertShows(shot, 0, LEFT[0], RIGHT[0], true);
        assertPhoto(shot, 1, 1);
    }

    @Test
    public void borderCornerAndPaddingBarsChangeTheDrawing() throws Exception {
        open(2);
        click(R.id.Op_border);
        Line line = collage.layout.getLines().get(0);
        int midX = (int) ((line.start.x + line.end.x) / 2);
        int midY = (int) ((line.start.y + line.end.y) / 2);
        // The midpoint of the first dividing line starts out white. After btn_border it turns
        // green, but a pixel 7 below stays white until the degree bar at 20 widens the line.
        assertEquals(Color.WHITE, shot().getPixel(midX, midY));
        click(R.id.btn_border);
        assertEquals(Color.GREEN, shot().getPixel(midX, midY));
        assertEquals(Color.WHITE, shot().getPixel(midX, midY + 7));
        SeekBar degree = collage.findViewById(R.id.degree_seek_bar);
        slide(degree, 20);
        assertEquals(Color.GREEN, shot().getPixel(midX, midY + 7));
        int lineSize = collage.puzzleView.getLineSize();

        Area area = collage.layout.getArea(0);
        int cornerX = (int) area.getAreaRect().left + 2;
        int cornerY = (int) area.getAreaRect().top + 2;
        assertEquals(LEFT[0], shot().getPixel(cornerX, cornerY));
        click(R.id.btn_corner);
        // After btn_corner, the same bar drives the corner instead, so the line size stays put. At
        // 60, the pixel 2 inside the area's corner turns white.
        assertEquals(lineSize, collage.puzzleView.getLineSize());
        slide(degree, 60);
        assertEquals(Color.WHITE, shot().getPixel(cornerX, cornerY));

        int edgeX = (int) area.getAreaRect().left + 10;
        assertEquals(LEFT[0], shot().getPixel(edgeX, (int) area.centerY()));
        // Padding of 40 insets the photo far enough that 10 pixels in from the area's left edge
        // shows white.
        slide(collage.findViewById(R.id.seekbarpadding), 40);
        assertEquals(Color.WHITE, shot().getPixel(edgeX, (int) area.centerY()));
    }

    @Test
    public void colourPatternAndGradientBackgroundsAreDrawn() throws Exception {
        open(2);
        click(R.id.OP_color);
        clickItem(R.id.colorHV, 3);
        // Colour item 3 fills the background with entry 3 of getAndroidColors.
        assertEquals(collage.getAndroidColors()[3], shot().getPixel(3, 3));

        click(R.id.OP_patturn);
        clickItem(R.id.patternHV, 0);
        waitForNewBackground(null);
        Bitmap tile = BitmapFactory.decodeResource(collage.getResources(), R.drawable.ptn_1);
        // The pattern tiles from the top left, so pixel (3, 3) maps to the tile at 3 modulo its
        // size.
        assertEquals(tile.getPixel(3 % tile.getWidth(), 3 % tile.getHeight()), shot().getPixel(3, 3));

        Drawable pattern = collage.puzzleView.getDrawable();
        click(R.id.OP_gradient);
        waitForNewBackground(pattern);
        int[] colours = collage.getGradientColors();
        Bitmap shot = shot();
        // The first gradient runs from colours[0] at the top to colours[1] at the bottom. After
        // randomgradient, the same colours are read at the top right and bottom left.
        assertClose(colours[0], shot.getPixel(shot.getWidth() / 2, 1));
        assertClose(colours[1], shot.getPixel(shot.getWidth() / 2, shot.getHeight() - 2));
        Drawable gradient = collage.puzzleView.getDrawable();
        click(R.id.randomgradient);
        waitForNewBackground(gradient);
        shot = shot();
        assertClose(colours[0], shot.getPixel(shot.getWidth() - 2, 1));
        assertClose(colours[1], shot.getPixel(1, shot.getHeight() - 2));
    }

    private void waitForNewBackground(Drawable old) {
        // Passing null waits only for a drawable to appear. Passing the old drawable waits until
        // it has been replaced.
        waitFor(() -> collage.puzzleView.getDrawable() != old && collage.puzzleView.getDrawable() != null);
        shot(); // A cross-fade starts when first drawn.
        idle(400);
    }

    private static void assertClose(int expected, int actual) {
        // The absolute channel differences are summed, so being off by 10 in each channel gives 30
        // and passes. This allows for blending in the gradient.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /** Delivers the picker's result and waits until the piece shows a new picture. */
    private void replace(int piece, Intent result) {
        // The old drawable is kept so the wait ends once the piece shows the new picture. The
        // pending pick request is answered with the given result.
        Drawable old = collage.puzzleView.getPieces().get(piece).getDrawable();
        shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        waitFor(() -> collage.puzzleView.getPieces().get(piece).getDrawable() != old);
    }

    /** As on a device below API 33, where the ImagePicker stand-in picks; @After restores it. */
    private static void oldApi() {
        // SDK_INT is changed for the whole JVM, so restoreApi must put it back or later tests
        // would run on the old-API path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
    }

    @After
    public void restoreApi() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void aPiecesPhotoIsReplacedThroughTheGalleryAndTheImagePicker() throws Exception {
        open(2);
        tapPiece(1);
        click(R.id.btn_replace);
        // On current APIs, replace uses ACTION_PICK_IMAGES with the photo Uri as the data.
        // imagePaths then records the file path at that piece's index.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(collage).peekNextStartedActivityForResult().intent.getAction());
        replace(1, new Intent().setData(photo(2)));
        assertPhoto(shot(), 1, 2);
        assertEquals(photo(2).getPath(), CollageMakerActivity.imagePaths.get(1));

        tapPiece(0);
        oldApi();
        click(R.id.btn_replace);
        // On API 32, replace starts ImagePickerActivity instead, and its result is a list extra
        // under ImagePickerImages.
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(collage).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(photo(3).getPath()));
        replace(0, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        Bitmap shot = shot();
        assertPhoto(shot, 0, 3);
        assertPhoto(shot, 1, 2);
    }

    @Test
    public void saveWritesAPngAndOpensTheSaveScreen() throws Exception {
        TestSupport.trackAsyncTasks();
        open(2);
        // Piece 0 is selected before saving, so the pixel 1 inside its left edge shows that the
        // outline is left out of the file.
        tapPiece(0);
        click(R.id.save);
        TestSupport.finishBackgroundWork();
        assertTrue(AppConfig.savedImagePath.endsWith(".png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(AppConfig.savedImagePath)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(collage.puzzleView.getWidth(), saved.getWidth());
        assertPhoto(saved, 1, 1);
        // Saved without the selection outline.
        Area area = collage.layout.getArea(0);
        assertEquals(LEFT[0], saved.getPixel((int) area.getAreaRect().left + 1, (int) area.centerY()));
        assertEquals(SaveActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneOpensThePhotoEditorWithTheCollage() throws Exception {
        TestSupport.trackAsyncTasks();
        open(2);
        // Clearing the field first means the check below can only pass on the bitmap that done
        // produces.
        AppConfig.sharedBitmap = null;
        click(R.id.done);
        TestSupport.finishBackgroundWork();
        assertPhoto(AppConfig.sharedBitmap, 1, 1);
        assertTrue(FaceActivity.fromEditor);
        assertEquals(ProPhotoEditing.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneHandsOnTheCollageAsShownWhenTapped() throws Exception {
        open(2);
        List<Runnable> held = TestSupport.holdAsyncTasks();
        click(R.id.done);
        Bitmap shown = shot();
        // Piece 0 is blacked out after the tap but before the held work runs. The handed-on bitmap
        // still matches the earlier shot, so it was captured at tap time.
        collage.puzzleView.getPieces().get(0).setDrawable(new ColorDrawable(Color.BLACK));
        held.forEach(Runnable::run);
        idle(100);
        assertTrue(AppConfig.sharedBitmap.sameAs(shown));
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
        open(2);
        click(R.id.Op_border);
        // The first back press closes the border panel. The negative button then only dismisses
        // the dialog, and the positive one finishes the activity.
        click(R.id.back);
        assertEquals(View.GONE, collage.findViewById(R.id.optionLL).getVisibility());
        click(R.id.back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(collage.isFinishing());
        click(R.id.back);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(collage.isFinishing());
    }

    @Test
    public void aPhotoThatFailsToLoadLeavesTheOthersShown() throws Exception {
        // The second Uri names a file that does not exist. Loading still ends and the progress
        // layout hides, with photo 0 shown in area 0.
        open(photo(0), Uri.fromFile(new File("/nonexistent/photo.png")));
        assertEquals(View.GONE, collage.progressLayout.getVisibility());
        assertPhoto(shot(), 0, 0);
    }

    @Test
    public void aCancelledOrEmptyPickLeavesThePieceAndAFailedSaveSaysSo() throws Exception {
        TestSupport.trackAsyncTasks();
        open(2);
        tapPiece(1);
        click(R.id.btn_replace);
        // A cancelled pick leaves the piece as it was. An OK result with no image list on the
        // old-API path shows a toast instead.
        shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        oldApi();
        click(R.id.btn_replace);
        shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("Something Went Wrong!!!", ShadowToast.getTextOfLatestToast());
        assertPhoto(shot(), 1, 1);

        // Clearing the queue means the null check at the end only sees activities started by the
        // save.
        shadowOf(collage).clearNextStartedActivities();
        // A file where the save folder should be.
        File dir = StorageUtils.getSaveDir(collage);
        dir.getParentFile().mkdirs();
        // With a plain file sitting where the save folder should be, the save fails. That shows a
        // toast, hides the progress layout and starts no save screen.
        assertTrue(dir.createNewFile());
        click(R.id.save);
        TestSupport.finishBackgroundWork();
        assertEquals("Fail To Save Image!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, collage.progressLayout.getVisibility());
        assertEquals(null, shadowOf(collage).getNextStartedActivity());
    }
}
