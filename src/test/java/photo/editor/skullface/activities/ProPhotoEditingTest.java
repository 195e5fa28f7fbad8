/*
 * Exercises the photo editor screen under Robolectric. The tests cover opening with a handed-on
 * bitmap, the filter, preset, adjust and light-effect panels that build a GPUImage filter chain,
 * image and text stickers, the add, change and crop round trips, remote downloads and saving. Most
 * tests call open, which puts the picture in AppConfig.sharedBitmap, builds the activity and
 * advances the looper a second. Helpers then click views, tap list items after forcing a layout,
 * read the chain back from the GL view and answer screens started for a result. Filter, effect and
 * sticker lists and the pack count are static, so setUp empties them before each test, and private
 * filter settings are read through reflection.
 */
package photo.editor.skullface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.editor.skullface.TestSupport.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.BestStickerArt.TextStickerview.TextActivity;
import photo.editor.skullface.StartApp;
import photo.editor.skullface.TestSupport;
import textsticker.TextStickerView;
import utils.AppConfig;
import views.AlphaProgressView;

@RunWith(RobolectricTestRunner.class)
public class ProPhotoEditingTest {
    /**
     * Set by open; every test calls open before using it.
     */
    ProPhotoEditing editor;

    /** GPUImageView needs OpenGL ES 2.0, as a device reports; the lists and the pack count start empty, as in a new process. */
    @Before
    public void setUp() {
        TestSupport.reportOpenGlEs2();
        // Empty lists make the counts asserted later (35 filters, 45 and 47 effects) come only
        // from what this test's editor loads.
        ProPhotoEditing.filterItems = new ArrayList<>();
        ProPhotoEditing.effectItems = new ArrayList<>();
        ProPhotoEditing.stickerItems = new ArrayList<>();
        AppConfig.assetPackCount = 0;
    }

    /** Opens the editor as another screen does: the picture in AppConfig.sharedBitmap. */
    void open(Bitmap picture) {
        // The editor takes the picture from here and clears the field, as
        // opensWithThePictureHandedOn checks.
        AppConfig.sharedBitmap = picture;
        editor = Robolectric.buildActivity(ProPhotoEditing.class).setup().get();
        // Lets work the editor posts while starting up, due within the next second, run before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of a list as a finger does, after scrolling it into view. */
    static void tap(RecyclerView list, int position) {
        // A list in a test has no size of its own, so it is measured and laid out at 320x200.
        // Without a layout, findViewHolderForAdapterPosition returns null and the click would
        // fail.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The filters the GL view was last given (empty for the plain pass-through filter). */
    List<GPUImageFilter> chain() {
        GPUImageFilter filter = editor.binding.imageView.getFilter();
        // Any filter that is not a group, not just the pass-through, gives an empty list here.
        return filter instanceof GPUImageFilterGroup ? ((GPUImageFilterGroup) filter).getFilters() : new ArrayList<>();
    }

    /** A filter's setting, which the library keeps private. */
    static float setting(Object filter, String name) throws Exception {
        // getDeclaredField looks only at the filter's own class, so a setting declared in a
        // superclass throws NoSuchFieldException.
        Field field = filter.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(filter);
    }

    /** Answers the screen the editor started for a result, and returns that screen's intent. */
    Intent answer(int resultCode, Intent data) {
        // Takes the next request off the queue and answers with its own intent, so the result
        // matches the request code the editor used.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(started, resultCode, data);
        idle();
        return started;
    }

    /** Runs the crop screen the editor started on the hand-off bitmap, taps Done and brings its result back. */
    void cropAndReturn() {
        // Only peeks, so answer can still take the same request off the queue afterwards.
        Intent crop = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(CropImageActivitySqurePic.class.getName(), crop.getComponent().getClassName());
        CropImageActivitySqurePic screen = Robolectric.buildActivity(CropImageActivitySqurePic.class, crop).setup().get();
        // Gives the crop screen a caller, so the result code it sets on Done can be read back.
        shadowOf(screen).setCallingActivity(editor.getComponentName());
        screen.findViewById(R.id.cropDone).performClick();
        // Only the result code is passed back, with no data intent.
        answer(shadowOf(screen).getResultCode(), null);
    }

    static void touch(View view, int action, long downTime, long eventTime) {
        // Every touch lands at (5, 5) with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action, 5, 5, 0));
    }

    @Test
    public void opensWithThePictureHandedOn() throws Exception {
        // 400x300 is wider than the 320 px screen, so the editor has to scale it.
        open(TestSupport.photo(400, 300));
        assertFalse(editor.isFinishing());
        assertEquals(null, AppConfig.sharedBitmap);
        // Wider than the screen (320 px), so scaled to its width.
        assertEquals(320, editor.sourceBitmap.getWidth());
        // Scaling keeps the aspect: 300 x 320 / 400 = 240.
        assertEquals(240, editor.sourceBitmap.getHeight());
        // waitFor polls until the preview has a picture.
        waitFor(() -> editor.binding.previewImage.getDrawable() != null);
        assertEquals(View.VISIBLE, editor.binding.mainToolbar.getVisibility());
        // Writes a PNG of the opened editor to target/editor.png.
        StartApp.writePng(editor, new File("target/editor.png"));
    }

    @Test
    public void withoutAPictureTheEditorCloses() {
        // With no handed-on picture, the editor finishes at once.
        open(null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void filterPanelBuildsTheLookupAtItsStrengthAndCloseRestores() throws Exception {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_filter);
        // List item 3 is a lookup filter, which starts at full intensity with a 512-wide table.
        tap(editor.binding.filterRecycler, 3);
        GPUImageLookupFilter lookup = (GPUImageLookupFilter) chain().get(0);
        assertEquals(512, lookup.getBitmap().getWidth());
        assertEquals(1.0f, setting(lookup, "intensity"), 0.001f);
        // A progress of 7 is expected to rebuild the filter at intensity 0.7.
        editor.binding.filterSeekBar.setProgress(7);
        assertEquals(0.7f, setting(chain().get(0), "intensity"), 0.001f);
        // Close drops the uncommitted filter, and the filter index goes back to 0.
        click(R.id.closefilter);
        assertTrue(chain().isEmpty());
        assertEquals(0, editor.filterIndex);
    }

    @Test
    public void presetPanelBuildsThePresetLookupAndBackRestoresTheCommittedOne() {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_beautify);
        // The food preset is built from the b_food drawable; sameAs compares pixels, not identity.
        click(R.id.OP_food);
        Bitmap food = BitmapFactory.decodeResource(editor.getResources(), R.drawable.b_food);
        assertTrue(food.sameAs(((GPUImageTwoInputFilter) chain().get(0)).getBitmap()));
        // Done commits the food preset before the panel is reopened.
        click(R.id.donebeautify);
        click(R.id.Op_beautify);
        // None clears the chain only for now.
        click(R.id.OP_none);
        assertTrue(chain().isEmpty());
        // Back from the panel restores the committed food preset rather than keeping None.
        editor.onBackPressed();
        assertTrue(food.sameAs(((GPUImageLookupFilter) chain().get(0)).getBitmap()));
    }

    @Test
    public void adjustPanelBuildsItsFiltersAndCloseDropsUncommittedOnes() throws Exception {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_adjust);
        // Moved before any option is chosen, the bar applies to gamma: 8 gives 0.8.
        editor.binding.adjustSeekBar.setProgress(8);
        editor.binding.contrastOption.performClick();
        // After choosing contrast, 5 gives 1.5, and contrast is added after gamma in the chain.
        editor.binding.adjustSeekBar.setProgress(5);
        List<GPUImageFilter> chain = chain();
        assertEquals(0.8f, setting(chain.get(0), "gamma"), 0.001f);
        assertEquals(1.5f, setting(chain.get(1), "contrast"), 0.001f);
        // Done commits gamma and contrast.
        click(R.id.doneadjust);
        click(R.id.Op_adjust);
        editor.binding.vignetteOption.performClick();
        // Vignette joins as the third filter while the panel is open.
        editor.binding.adjustSeekBar.setProgress(10);
        assertTrue(chain().get(2) instanceof GPUImageVignetteFilter);
        // Close drops only the uncommitted vignette, keeping the two committed filters in their
        // order.
        click(R.id.closeadjust);
        assertEquals(2, chain().size());
        assertTrue(chain().get(0) instanceof GPUImageGammaFilter);
        assertTrue(chain().get(1) instanceof GPUImageContrastFilter);
    }

    @Test
    public void lightEffectPanelBlendsTheEffectAndCyclesTheBlendMode() {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_lightfx);
        // Effect 2 blends its bitmap over the photo, starting in lighten mode.
        tap(editor.binding.effectRecycler, 2);
        GPUImageTwoInputFilter blend = (GPUImageTwoInputFilter) chain().get(0);
        assertTrue(blend instanceof GPUImageLightenBlendFilter);
        assertNotNull(blend.getBitmap());
        // Each tap moves the blend to the next mode: lighten, then add, then overlay.
        click(R.id.blendertype);
        assertTrue(chain().get(0) instanceof GPUImageAddBlendFilter);
        click(R.id.blendertype);
        assertTrue(chain().get(0) instanceof GPUImageOverlayBlendFilter);
    }

    @Test
    public void effectInfoShowsTheSettingsAndResetsOne() {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_adjust);
        editor.binding.contrastOption.performClick();
        // Contrast 4 is committed with Done, so the info panel has a value to show.
        editor.binding.adjustSeekBar.setProgress(4);
        click(R.id.doneadjust);
        click(R.id.effectinfo);
        assertEquals(View.VISIBLE, editor.binding.effectInfoPanel.getVisibility());
        // The panel shows the committed contrast, and "None" because no filter was chosen.
        assertEquals("4", editor.binding.contrastValue.getText().toString());
        assertEquals("None", editor.binding.filterValue.getText().toString());
        // Reset removes the contrast filter and shows 0.
        click(R.id.infocontrastReset);
        assertTrue(chain().isEmpty());
        assertEquals("0", editor.binding.contrastValue.getText().toString());
        // A second reset finds contrast already at its default and only shows a toast.
        click(R.id.infocontrastReset);
        assertEquals("0 Is The Default Value For Contrast !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStickerFromABundledPackIsAddedAndEdited() {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_sticker);
        // Pack 1, sticker 0 is a bundled asset, so its path points into the app's assets.
        tap(editor.binding.stickerPackRecycler, 1);
        tap(editor.binding.stickerRecycler, 0);
        AlphaProgressView sticker = (AlphaProgressView) editor.binding.stickerContainer.getChildAt(0);
        assertEquals("file:///android_asset/stickers2/skulls/1.png", sticker.getComponentInfo().path);
        // A new sticker becomes the selected one and opens its adjust panel.
        assertSame(sticker, editor.selectedSticker);
        assertEquals(View.VISIBLE, editor.binding.stickerAdjustPanel.getVisibility());
        // The alpha and hue bars pass their progress straight to the selected sticker.
        editor.binding.alphaSeekBar.setProgress(100);
        editor.binding.hueSeekBar.setProgress(90);
        assertEquals(100, sticker.getAlphaProg());
        assertEquals(90, sticker.getHueProg());
    }

    @Test
    public void aTextComesBackAsAStickerThatIsEditedAndDeleted() {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_text);
        // Peeked, so answer can still take this request once the text screen is done.
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        screen.textInput.setText("Skull");
        screen.textColorPicker.setSelectedColorPosition(2);
        screen.bgAlphaBar.setProgress(50);
        ArrayList<View> done = new ArrayList<>();
        // The Done button is found by its text.
        screen.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // Hands the text screen's own result code and data back to the editor.
        answer(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TextStickerView text = (TextStickerView) editor.binding.stickerContainer.getChildAt(0);
        assertEquals("Skull", text.getText().toString());
        // Colour position 2 maps to rainbowColorsThird[2].
        assertEquals(editor.rainbowColorsThird[2], text.getTextColor());
        assertEquals(50, text.getBgAlpha());
        assertEquals(View.VISIBLE, editor.binding.textEditPanel.getVisibility());
        // The editor's own picker and alpha bar now change the sticker in place.
        editor.textColorPicker.setSelectedColorPosition(3);
        editor.binding.textAlphaSeekBar.setProgress(40);
        assertEquals(editor.rainbowColorsThird[3], text.getTextColor());
        assertEquals(40, text.getTextAlpha());
        long now = SystemClock.uptimeMillis();
        // A down and up at the same moment count as a tap, which reopens the text screen.
        touch(text, MotionEvent.ACTION_DOWN, now, now);
        touch(text, MotionEvent.ACTION_UP, now, now);
        // Copies all extras of the reopen request so they come back unchanged, replacing only the
        // text.
        Intent edited = new Intent().putExtras(shadowOf(editor).peekNextStartedActivityForResult().intent).putExtra("text", "Bones");
        // The reopen request carried the current text, "Skull".
        assertEquals("Skull", answer(Activity.RESULT_OK, edited).getStringExtra("text"));
        // Editing updates the same sticker rather than adding one.
        assertEquals(1, editor.binding.stickerContainer.getChildCount());
        assertEquals("Bones", text.getText().toString());
        touch(text, MotionEvent.ACTION_DOWN, now, now);
        // An up 2000 ms after the down is a long press, which removes the sticker.
        touch(text, MotionEvent.ACTION_UP, now, now + 2000);
        assertEquals(0, editor.binding.stickerContainer.getChildCount());
    }

    @Test
    public void addImageGoesThroughTheCropScreenAndBecomesASticker() throws Exception {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_addimage);
        // A 160x80 pick goes on to the crop screen before it becomes a sticker.
        answer(Activity.RESULT_OK, new Intent().setData(TestSupport.photoUri(editor, "added", 160, 80)));
        cropAndReturn();
        AlphaProgressView sticker = (AlphaProgressView) editor.binding.stickerContainer.getChildAt(0);
        assertEquals("STICKER3", sticker.getComponentInfo().type);
        // The crop is square, so Done on the whole picture keeps 80x80 from 160x80.
        assertEquals(80, sticker.getComponentInfo().bitmap.getWidth());
    }

    /** A crop closed with Cancel leaves no bitmap behind, so a picked file that can't be read adds nothing. */
    @Test
    public void aCropClosedWithoutDoneLeavesNothingForTheNextAddImage() throws Exception {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_crop);
        Intent crop = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Robolectric.buildActivity(CropImageActivitySqurePic.class, crop).setup().get().findViewById(R.id.cropCancel).performClick();
        // The cancelled crop is answered as RESULT_CANCELED.
        answer(Activity.RESULT_CANCELED, null);
        click(R.id.Op_addimage);
        // A file that does not exist cannot be read.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(editor.getCacheDir(), "missing.png"))));
        assertEquals("Fail to add image Sorry!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.binding.stickerContainer.getChildCount());
        // A failed read starts no crop screen.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void changeImageGoesThroughTheCropScreenAndReplacesThePhoto() throws Exception {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_changeimage);
        // A 90x150 pick becomes a 90x90 square after the crop.
        answer(Activity.RESULT_OK, new Intent().setData(TestSupport.photoUri(editor, "changed", 90, 150)));
        cropAndReturn();
        assertEquals(90, editor.sourceBitmap.getWidth());
        assertEquals(90, editor.sourceBitmap.getHeight());
    }

    @Test
    public void cropHandsThePhotoToTheCropScreenAndTakesTheCrop() {
        Bitmap photo = TestSupport.photo(200, 100);
        open(photo);
        click(R.id.Op_crop);
        // The crop screen gets the editor's own bitmap object, not a copy.
        assertSame(editor.sourceBitmap, AppConfig.sharedBitmap);
        cropAndReturn();
        // Cropping 200x100 to a square keeps 100x100, with green expected in its last column.
        assertEquals(100, editor.sourceBitmap.getWidth());
        assertEquals(Color.GREEN, editor.sourceBitmap.getPixel(99, 0));
    }

    @Test
    public void aRemoteFilterDownloadsFromTheContentServer() throws Exception {
        TestSupport.startContentServer();
        open(TestSupport.photo(200, 100));
        // 35 is the filter count once the remote entries have been added to the list.
        waitFor(() -> ProPhotoEditing.filterItems.size() == 35);
        click(R.id.Op_filter);
        // Item 33 is remote; tapping it downloads its lookup table and caches it under .filters.
        tap(editor.binding.filterRecycler, 33);
        waitFor(() -> !chain().isEmpty());
        assertEquals(0xFF3366CC, ((GPUImageLookupFilter) chain().get(0)).getBitmap().getPixel(0, 0));
        assertTrue(new File(utils.StorageUtils.getSaveDir(editor), ".filters/FL-Remote-1").exists());
        // A missing file ends in an error that frees the list for the next choice.
        tap(editor.binding.filterRecycler, 34);
        // The loading flag is cleared on failure, so the list accepts the next choice.
        waitFor(() -> !editor.loading);
        assertEquals("Download Filter Error!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemoteLightEffectIsFetchedOnOpeningThePanelAndAFailedOneFreesTheList() throws Exception {
        // With the server down, the startup fetch fails and only the 45 bundled effects stay.
        TestSupport.stopContentServer();
        open(TestSupport.photo(200, 100));
        waitFor(() -> !editor.lightFxLoading);
        assertEquals(45, ProPhotoEditing.effectItems.size());
        TestSupport.startContentServer();
        // Opening the panel fetches again, this time adding two remote effects to make 47.
        click(R.id.Op_lightfx);
        waitFor(() -> ProPhotoEditing.effectItems.size() == 47);
        // Effect 46 fails to load; effect 45 then loads and blends as an overlay.
        tap(editor.binding.effectRecycler, 46);
        waitFor(() -> !editor.loading);
        assertEquals("Error On Effect Loading!!", ShadowToast.getTextOfLatestToast());
        tap(editor.binding.effectRecycler, 45);
        waitFor(() -> !chain().isEmpty());
        assertTrue(chain().get(0) instanceof GPUImageOverlayBlendFilter);
    }

    @Test
    public void aPackNotYetDownloadedShowsItsPreviewAndKeepsIt() throws Exception {
        TestSupport.startContentServer();
        open(TestSupport.photo(200, 100));
        // After open, assetPackCount is the index of the first pack that is not bundled.
        int remote = AppConfig.assetPackCount;
        waitFor(() -> ProPhotoEditing.stickerItems.size() > remote);
        click(R.id.Op_sticker);
        tap(editor.binding.stickerPackRecycler, remote);
        // A pack not yet downloaded shows the download layout instead of its stickers.
        assertEquals(View.VISIBLE, editor.binding.downloadLayout.getVisibility());
        // Its preview is written to the stickers dir under the pack's name.
        File preview = new File(editor.stickersDir, ProPhotoEditing.stickerItems.get(remote).name + "/a (1).png");
        waitFor(preview::exists);
        // The loading view is hidden again once the preview is in place.
        assertEquals(View.GONE, editor.binding.stickerLoadingView.getVisibility());
    }

    @Test
    public void backClosesAnOpenPanelAndAsksBeforeLeaving() {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_filter);
        // With a panel open, back closes only the panel and asks nothing.
        click(R.id.backedit);
        assertEquals(View.GONE, editor.binding.filterPanel.getVisibility());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // With no panel open, back asks before leaving.
        click(R.id.backedit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the editor open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void compareShowsTheOriginalWhilePressed() {
        open(TestSupport.photo(200, 100));
        // Set directly on the field, so releasing the button has a filter to rebuild.
        editor.contrast = 3;
        // While pressed, the GL view is hidden and the plain preview shown.
        touch(editor.binding.compareButton, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(0f, editor.binding.imageView.getAlpha(), 0f);
        assertEquals(1f, editor.binding.previewImage.getAlpha(), 0f);
        // Release shows the GL view again and rebuilds the chain from the editor's settings.
        touch(editor.binding.compareButton, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(1f, editor.binding.imageView.getAlpha(), 0f);
        assertTrue(chain().get(0) instanceof GPUImageContrastFilter);
    }

    /**
     * Save past its GL step: onPreExecute's offscreen render (GPUImage.getBitmapWithFilterApplied)
     * waits for the GL thread, which never gets a surface on the JVM, so the task runs from
     * doInBackground as AsyncTask does after it.
     */
    @Test
    public void saveWritesThePhotoWithItsStickersAndOpensTheSaveScreen() throws Exception {
        open(TestSupport.photo(200, 100));
        click(R.id.Op_sticker);
        // Adds one sticker so the saved picture includes a sticker.
        tap(editor.binding.stickerPackRecycler, 0);
        tap(editor.binding.stickerRecycler, 0);
        ProPhotoEditing.SaveImageTask task = editor.new SaveImageTask();
        // A one-slot array carries the result out of the lambda.
        Boolean[] failed = new Boolean[1];
        Thread background = new Thread(() -> failed[0] = task.doInBackground());
        background.start();
        // join ensures doInBackground has finished before onPostExecute reads its result.
        background.join();
        task.onPostExecute(failed[0]);
        // false means the save did not fail.
        assertFalse(failed[0]);
        Bitmap saved = BitmapFactory.decodeFile(AppConfig.savedImagePath);
        // The saved picture is as wide as the GL view.
        assertEquals(editor.binding.imageView.getWidth(), saved.getWidth());
        // One pixel of the composed picture is checked for the photo's colour at a fixed point.
        assertEquals(Color.RED, saved.getPixel(2, saved.getHeight() / 2 - 20));
        // After saving, the editor moves on to the save screen.
        assertEquals(SaveActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
