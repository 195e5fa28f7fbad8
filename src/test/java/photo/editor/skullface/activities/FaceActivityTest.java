/*
 * Robolectric tests of the sticker screen on a 300 x 200 quadrant photo handed over through
 * AppConfig.sharedBitmap. They cover the bundled packs and packs fetched from the content server,
 * downloading, cancelling and failing pack downloads, adding stickers and changing their hue,
 * alpha and colour, dragging, resizing, rotating and deleting a sticker, saving, editing more, and
 * the buy screen. Each test opens the screen through open(), which keeps the controller for pause
 * and resume. Background work is driven by running the main looper's clock in settle and waitFor.
 * The static pack list and pack count are reset before each test, so packs from an earlier test do
 * not leak in.
 */
package photo.editor.skullface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import adapters.StickerAdapter;
import core.AppState;
import model.EditorLayer;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.TestSupport;
import utils.AppConfig;
import views.AlphaProgressView;

@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {
    /** Where the first sticker sits: the centre of the 300x200 photo. */
    private static final int CX = 150;
    /**
     * x = 150 and y = 100 are exactly the photo's halves, so with the photo's x < width / 2 and y
     * < height / 2 tests the plain photo there is in its yellow bottom-right quadrant.
     */
    private static final int CY = 100;
    /**
     * Kept so a test can pause and resume the screen in the middle of a download.
     */
    private ActivityController<FaceActivity> controller;
    private FaceActivity activity;

    @Before
    public void setUp() {
        // The screen reads its photo from this shared slot, as after the crop screen.
        AppConfig.sharedBitmap = TestSupport.photo(300, 200);
        ProPhotoEditing.stickerItems = new ArrayList<>();
        AppConfig.assetPackCount = 0;
    }

    @Test
    public void opensWithThePhotoAndTheBundledPacks() throws Exception {
        // With the server down only the bundled packs load.
        TestSupport.stopContentServer();
        open();
        click(R.id.Op_sticker_face);
        // The screen takes the shared bitmap and empties the slot.
        assertNull(AppConfig.sharedBitmap);
        // Pixel 10, 10 lies in the photo's red top-left quadrant.
        assertEquals(0xFFFF0000, ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap().getPixel(10, 10));
        assertEquals(2, AppConfig.assetPackCount);
        assertEquals(2, activity.stickerListAdapter.getItemCount());
        // The image of list item 1 loads asynchronously, so the test waits until the item has a
        // drawable.
        waitFor(() -> shown(R.id.stickerListRecyclerview, 1));
    }

    @Test
    public void choosingAPackShowsItsStickers() throws Exception {
        open();
        click(R.id.Op_sticker_face);
        item(R.id.stickerListRecyclerview, 1).performClick();
        StickerAdapter grid = (StickerAdapter) activity.stickerRecycler.getAdapter();
        // Tapping list item 1 shows pack 1, which has three stickers.
        assertEquals(1, grid.packIndex);
        assertEquals(3, grid.getItemCount());
        waitFor(() -> shown(R.id.stickerRecyclerview, 2));
    }

    @Test
    public void tappedStickersGoOnThePhotoAndHueAlphaAndColourChangeTheSelectedOne() throws Exception {
        open();
        addSticker(0);
        addSticker(1);
        assertEquals(2, activity.stickerViewContainer.getChildCount());
        // The last sticker added becomes the selected one.
        assertEquals(activity.stickerViewContainer.getChildAt(1), activity.selectedView);
        int plain = picture().getPixel(CX, CY);
        // Not yellow means the sticker covers the photo's centre.
        assertNotEquals(0xFFFFFF00, plain);
        activity.hueBar.setProgress(120);
        int hued = picture().getPixel(CX, CY);
        // Each of hue, alpha and colour is checked to change the centre pixel, on the selected
        // sticker.
        assertNotEquals(plain, hued);
        activity.alphaBar.setProgress(200);
        int faded = picture().getPixel(CX, CY);
        assertNotEquals(hued, faded);
        activity.colorPicker.setSelectedColorPosition(1);
        assertNotEquals(faded, picture().getPixel(CX, CY));
    }

    @Test
    public void aPackFromTheServerDownloadsUnzipsAndShowsItsStickers() throws Exception {
        TestSupport.startContentServer();
        open();
        // Four packs: the two bundled ones plus the ones the server lists.
        waitFor(() -> ProPhotoEditing.stickerItems.size() == 4);
        click(R.id.Op_sticker_face);
        item(R.id.stickerListRecyclerview, 2).performClick();
        // A pack not yet on the device shows the download layout instead of its stickers.
        assertEquals(View.VISIBLE, activity.downloadLayout.getVisibility());
        click(R.id.downloadstickers);
        waitFor(() -> activity.stickerRecycler.getVisibility() == View.VISIBLE && !activity.busy);
        assertEquals(2, activity.stickerRecycler.getAdapter().getItemCount());
        // The downloaded zip is unpacked into a folder named after the pack.
        assertTrue(new File(activity.stickersDir, "Zombies/2.png").isFile());
        waitFor(() -> shown(R.id.stickerRecyclerview, 1));
        item(R.id.stickerRecyclerview, 1).performClick();
        settle();
        assertEquals(1, activity.stickerViewContainer.getChildCount());
        assertNotEquals(0xFFFFFF00, picture().getPixel(CX, CY));
    }

    @Test
    public void aDownloadGoingOnThroughAPauseCompletesIntoItsOwnPack() throws Exception {
        TestSupport.startContentServer();
        open();
        waitFor(() -> ProPhotoEditing.stickerItems.size() == 4);
        click(R.id.Op_sticker_face);
        item(R.id.stickerListRecyclerview, 2).performClick();
        activity.findViewById(R.id.downloadstickers).performClick();
        // Pausing and resuming while the download runs must not lose it: it still completes into
        // pack 2.
        controller.pause().resume();
        waitFor(() -> !activity.busy);
        assertEquals(2, activity.stickerRecycler.getAdapter().getItemCount());
        assertEquals(2, ProPhotoEditing.stickerItems.get(2).stickers.size());
    }

    @Test
    public void withTheServerDownTheDownloadFails() throws Exception {
        TestSupport.startContentServer();
        open();
        waitFor(() -> ProPhotoEditing.stickerItems.size() == 4);
        // The pack list was fetched while the server ran; stopping it now makes only the download
        // fail.
        TestSupport.stopContentServer();
        click(R.id.Op_sticker_face);
        item(R.id.stickerListRecyclerview, 3).performClick();
        click(R.id.downloadstickers);
        waitFor(() -> !activity.busy);
        assertEquals("Downloading Failed!!", ShadowToast.getTextOfLatestToast());
        // After the failure the download layout stays, so the user can try again.
        assertEquals(View.VISIBLE, activity.downloadLayout.getVisibility());
    }

    @Test
    public void saveWritesThePictureWithItsStickersAndOpensTheSaveScreen() throws Exception {
        // Must come before open so the save task runs on the thread that finishBackgroundWork
        // waits for.
        TestSupport.trackAsyncTasks();
        open();
        addSticker(0);
        click(R.id.saveimage);
        TestSupport.finishBackgroundWork();
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(AppConfig.savedImagePath);
        assertTrue(AppConfig.savedImagePath.endsWith(".png"));
        assertEquals(0xFFFF0000, saved.getPixel(10, 10));
        // The saved file matches the on-screen capture at the centre, so the sticker is in it.
        assertEquals(picture().getPixel(CX, CY), saved.getPixel(CX, CY));
        assertNotEquals(0xFFFFFF00, saved.getPixel(CX, CY));
    }

    @Test
    public void editMoreOpensThePhotoEditorWithThePicture() throws Exception {
        open();
        addSticker(0);
        int withSticker = picture().getPixel(CX, CY);
        // Cleared first, so the assertion below shows the click sets it.
        FaceActivity.fromEditor = false;
        click(R.id.ediMore);
        assertEquals(ProPhotoEditing.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FaceActivity.fromEditor);
        // The editor receives the picture with the sticker through the shared slot.
        assertEquals(withSticker, AppConfig.sharedBitmap.getPixel(CX, CY));
    }

    @Test
    public void theProBadgeOpensTheBuyScreenWhichGrantsNothing() throws Exception {
        open();
        click(R.id.stickerscount);
        // The badge starts the buy screen for a result; that intent is replayed into a real
        // BuyActivity.
        Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        BuyActivity buyScreen = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
        buyScreen.findViewById(R.id.buyButton).performClick();
        settle();
        assertEquals("BILLING_UNAVAILABLE!", ShadowToast.getTextOfLatestToast());
        buyScreen.findViewById(R.id.buyClose).performClick();
        // The buy screen's result code is fed back to the sticker screen as its activity result.
        shadowOf(activity).receiveResult(buy, shadowOf(buyScreen).getResultCode(), null);
        assertFalse(AppState.isPro);
        // With no purchase the badge stays visible.
        assertEquals(View.VISIBLE, activity.stickersCountText.getVisibility());
    }

    @Test
    public void theStickerMovesResizesAndRotatesAboutItsCentreAndIsDeleted() throws Exception {
        open();
        AlphaProgressView sticker = addSticker(0);
        View delete = sticker.getChildAt(1);
        View corner = sticker.getChildAt(2);
        assertEquals(View.VISIBLE, corner.getVisibility());
        touch(sticker, MotionEvent.ACTION_DOWN, 70, 70);
        touch(sticker, MotionEvent.ACTION_MOVE, 90, 80);
        // The drag adds 20 and 10 to the sticker's position.
        assertEquals(100, sticker.getComponentInfo().posX);
        assertEquals(40, sticker.getComponentInfo().posY);
        int[] at = new int[2];
        activity.stickerViewContainer.getLocationOnScreen(at);
        // The sticker's centre on screen; the corner handle is driven with screen positions.
        float cx = at[0] + sticker.getX() + 70;
        float cy = at[1] + sticker.getY() + 70;
        // From the centre the corner starts 70, 70 away: about 99 px at 45 degrees.
        touch(corner, MotionEvent.ACTION_DOWN, cx + 70, cy + 70);
        touch(corner, MotionEvent.ACTION_MOVE, cx, cy + 140);
        // Moving the corner to 140 straight below the centre makes the distance 140 and the angle
        // 90 degrees; 140 / 99 scales the width to about 198 and the angle grows by 45 degrees.
        assertEquals(198, sticker.getComponentInfo().width);
        assertEquals(45f, sticker.getRotation(), 0.01f);
        // The centre stays put: half the new width, 99, from the sticker's left is still cx.
        assertEquals(cx, at[0] + sticker.getX() + 99, 0.5f);
        touch(corner, MotionEvent.ACTION_MOVE, cx, cy + 1);
        // A drag almost onto the centre would shrink it to nearly nothing, but the width stops at
        // 48.
        assertEquals(48, sticker.getComponentInfo().width);
        click(R.id.closesickeradjust);
        assertEquals(View.GONE, corner.getVisibility());
        touch(sticker, MotionEvent.ACTION_DOWN, 24, 24);
        // Closing the adjust bar hides the handle; touching the sticker again shows it.
        assertEquals(View.VISIBLE, corner.getVisibility());
        delete.performClick();
        assertEquals(0, activity.stickerViewContainer.getChildCount());
    }

    @Test
    public void movingTheHueClearsTheStickerColour() throws Exception {
        open();
        addSticker(0);
        int plain = picture().getPixel(CX, CY);
        activity.colorPicker.setSelectedColorPosition(1);
        assertNotEquals(plain, picture().getPixel(CX, CY));
        activity.hueBar.setProgress(90);
        // Moving the hue bar drops the picked colour, so the centre pixel returns to the
        // uncoloured sticker.
        assertEquals(plain, picture().getPixel(CX, CY));
    }

    @Test
    public void aSecondTapOnDownloadCancelsIt() throws Exception {
        String host = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.content_server)).getHost();
        // Port 0 takes any free port, on the same host as the content server, so the slow pack is
        // fetched from that host.
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName(host));
        new Thread(() -> drip(slow)).start();
        TestSupport.stopContentServer();
        open();
        // A pack at index 2 whose zip comes from the slow server; onStickersUpdated(true)
        // refreshes the lists to include it.
        ProPhotoEditing.stickerItems.add(new EditorLayer("Slow", null, "http://" + host + ":" + slow.getLocalPort() + "/slow.zip", new ArrayList<>()));
        activity.onStickersUpdated(true);
        click(R.id.Op_sticker_face);
        item(R.id.stickerListRecyclerview, 2).performClick();
        click(R.id.downloadstickers);
        // Progress past 0% shows the download has begun writing the partial zip.
        waitFor(() -> !activity.progressText.getText().toString().equals("0%"));
        File zip = new File(activity.stickersDir, "Slow/.zip");
        assertTrue(zip.exists());
        click(R.id.downloadstickers);
        // The second tap cancels: the button reads Download again and the screen is no longer
        // busy.
        assertEquals("Download", activity.downloadButton.getText().toString());
        assertFalse(activity.busy);
        // Cancelling deletes the partial zip, without a failure toast.
        waitFor(() -> !zip.exists());
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.downloadLayout.getVisibility());
        slow.close();
    }

    /** A server that sends a pack slowly, a little at a time, until the client goes. */
    private static void drip(ServerSocket server) {
        try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
            // The header promises 100000 bytes, exactly the 1000 chunks of 100 below; at 20 ms
            // each the body takes about 20 s, long enough to cancel mid-way.
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            for (int i = 0; i < 1000; i++) {
                out.write(new byte[100]);
                out.flush();
                Thread.sleep(20);
            }
        } catch (Exception ignored) {
        }
    }

    /** Opens the sticker screen on the test photo, as the crop screen hands it on. */
    private void open() throws Exception {
        // setup runs create, start, resume and visible, as when the screen opens.
        controller = Robolectric.buildActivity(FaceActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Taps a sticker of the first bundled pack; it is added and selected. */
    private AlphaProgressView addSticker(int position) throws Exception {
        click(R.id.Op_sticker_face);
        item(R.id.stickerRecyclerview, position).performClick();
        settle();
        return (AlphaProgressView) activity.selectedView;
    }

    /** The photo with its stickers, as save and edit more capture it. */
    private Bitmap picture() throws Exception {
        settle();
        return ProPhotoEditing.captureLayout(activity.mainFrameLayout);
    }

    private ImageView item(int listId, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position);
        // Null when the list has not bound a view holder for that position yet.
        return holder == null ? null : (ImageView) holder.itemView;
    }

    /** Whether the list shows the item's image. */
    private boolean shown(int listId, int position) {
        ImageView item = item(listId, position);
        return item != null && item.getDrawable() != null;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void settle() {
        // Advances the main looper's clock by 100 ms, running posted work and delays due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (downloads, list fetches, image loads). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 500 rounds of 100 ms of looper clock and 10 ms of real sleep, giving other
        // threads about 5 s of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
