/*
 * Drives the home screen under Robolectric from a tool tap through the source dialog, a gallery or
 * camera pick and the square crop screen to each tool's screen. The tests check that the picked
 * picture arrives whole in the shared bitmap. Every flow starts with startTool, which builds a
 * fresh MainActivity, taps the tool and advances the main looper. cropAndGo then runs the crop
 * screen with Done and returns the next screen's intent. Screens hand data on through static
 * fields (AppConfig.sharedBitmap, AppConfig.imageUri, CollageMakerActivity.imagePaths), so those
 * values carry over between flows unless a run clears them. Further tests cover a refused
 * permission, a non-image file, the collage picks and the rate and feedback prompts.
 */
package photo.editor.skullface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.CollageMaker.CollageMakerActivity;
import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.TestSupport;
import photo.editor.skullface.imageblur.BlurActivity;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The address both rate buttons and the rate dialog are expected to put in the started
     * intent's data.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=photo.editor.skull.face.photo.editor.pro";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetFileProvider();
        // With the permission already granted, a tool tap goes on to the source dialog rather than
        // a permission request; the refusal test overrides this with denyPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void eachToolGoesFromAGalleryPickThroughTheCropToItsScreen() throws Exception {
        // One 200x160 picture is reused for all five tools, and assertIsThePhoto checks its size
        // and two corner colours.
        Uri photo = TestSupport.photoUri(RuntimeEnvironment.getApplication(), "pick", 200, 160);
        // Tools and their expected screens are paired by index, so both arrays must keep the same
        // length and order.
        int[] tools = {R.id.faceTool, R.id.scrapbookTool, R.id.squareTool, R.id.blurTool, R.id.eraserTool};
        Class<?>[] screens = {FaceActivity.class, ScrapbookActivity.class, SqurepicActivity.class, BlurActivity.class, EraserActivity.class};
        for (int i = 0; i < tools.length; i++) {
            MainActivity main = startTool(tools[i]);
            // The gallery button of the latest dialog, the source chooser shown after the tool
            // tap, starts the pick for a result.
            ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
            ShadowActivity shadow = shadowOf(main);
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Feeds the pick back as an OK result carrying the picture's uri, as the gallery
            // would.
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            Intent next = shadow.getNextStartedActivity();
            // The eraser is started straight from the pick with no crop step, and its uri is left
            // in AppConfig.imageUri; every other tool goes through the crop screen first.
            if (screens[i] == EraserActivity.class) {
                assertEquals(EraserActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(photo, AppConfig.imageUri);
            } else {
                assertEquals(screens[i].getName(), cropAndGo(next).getComponent().getClassName());
            }
            // For every tool the decoded picture must end up in AppConfig.sharedBitmap at its full
            // 200x160 size.
            assertIsThePhoto(AppConfig.sharedBitmap);
        }
    }

    @Test
    public void theEditorToolOpensThePhotoEditorWithAddChangeAndCropShown() throws Exception {
        // The editor screen this flow ends on uses a GL view, which needs OpenGL ES 2.0 reported.
        TestSupport.reportOpenGlEs2();
        // A static flag survives between tests, so it is set to a known value before the flow
        // starts.
        FaceActivity.fromEditor = false;
        // the second time round, after the editor's square crop was cancelled, the crop still takes the whole photo
        for (int round = 0; round < 2; round++) {
            MainActivity main = startTool(R.id.editorTool);
            ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
            ShadowActivity shadow = shadowOf(main);
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.photoUri(main, "pick", 200, 160)));
            Intent next = cropAndGo(shadow.getNextStartedActivity());
            assertEquals(ProPhotoEditing.class.getName(), next.getComponent().getClassName());
            // Builds the editor from the intent the crop screen started, as the system would.
            ProPhotoEditing editor = Robolectric.buildActivity(ProPhotoEditing.class, next).setup().get();
            assertIsThePhoto(editor.sourceBitmap);
            // Opened from the home screen, the editor must show the add, change and crop options.
            for (View option : new View[] {editor.binding.addImageOption, editor.binding.changeImageOption, editor.binding.cropOption}) {
                assertEquals(View.VISIBLE, option.getVisibility());
            }
            // Opens the editor's own crop and cancels it, so that the second round checks that a
            // cancelled crop does not change the next home-screen crop.
            editor.findViewById(R.id.Op_crop).performClick();
            Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
            Robolectric.buildActivity(CropImageActivitySqurePic.class, crop).setup().get().findViewById(R.id.cropCancel).performClick();
        }
    }

    @Test
    public void aPickedFileThatIsNoImageIsRefusedOnTheHomeScreen() throws Exception {
        // A text file in the cache dir, whose bytes cannot be decoded as a picture.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (OutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        MainActivity main = startTool(R.id.scrapbookTool);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Drops anything already started, so the null check at the end sees only what handling the
        // result starts.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // A file that can't be decoded gives a toast and starts no screen.
        assertEquals("Can't Load This Image Sorry!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aCameraPhotoGoesThroughTheCropToTheTool() throws Exception {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the capture intent resolves on
        // the test package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainActivity main = startTool(R.id.squareTool);
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        // The capture output must be a content uri, not a file uri.
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class).toString().startsWith("content://"));
        // Writes the picture to main.photoPath as the camera app would. The result then carries no
        // data, so the activity has to read the file it named as output.
        TestSupport.savePng(TestSupport.photo(200, 160), new File(main.photoPath));
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(SqurepicActivity.class.getName(), cropAndGo(shadow.getNextStartedActivity()).getComponent().getClassName());
        assertIsThePhoto(AppConfig.sharedBitmap);
    }

    @Test
    public void aMultiPickOfThreePhotosOpensTheCollageWithThreePaths() throws Exception {
        // The collage tool starts its multi-pick right after the tap, with no source dialog, so no
        // button is clicked here.
        MainActivity main = startTool(R.id.collageTool);
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // Three uris packed as ClipData, the way a multi-pick returns them.
        ClipData clip = ClipData.newRawUri("photos", TestSupport.photoUri(main, "a", 200, 160));
        clip.addItem(new ClipData.Item(TestSupport.photoUri(main, "b", 200, 160)));
        clip.addItem(new ClipData.Item(TestSupport.photoUri(main, "c", 200, 160)));
        Intent data = new Intent();
        data.setClipData(clip);
        shadow.receiveResult(pick, Activity.RESULT_OK, data);
        assertEquals(CollageMakerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, CollageMakerActivity.imagePaths.size());
        // For three photos the collage type is expected to be 3.
        assertEquals(3, CollageMakerActivity.collageType);
        // Each path is a readable file on disk that still decodes to the picture.
        for (String path : CollageMakerActivity.imagePaths) {
            try (InputStream in = new FileInputStream(path)) {
                assertIsThePhoto(BitmapFactory.decodeStream(in));
            }
        }
    }

    @Test
    public void aSinglePickWithoutClipDataOpensTheCollageWithOnePath() throws Exception {
        MainActivity main = startTool(R.id.collageTool);
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The result has only a data uri and no ClipData, which must still give a one-path
        // collage.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.photoUri(main, "a", 200, 160)));
        assertEquals(CollageMakerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, CollageMakerActivity.imagePaths.size());
        assertIsThePhoto(BitmapFactory.decodeFile(CollageMakerActivity.imagePaths.get(0)));
    }

    @Test
    public void refusingTheStoragePermissionLeavesTheHomeScreenAsItWas() {
        // Overrides the grant from setUp, so the tool tap has to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = startTool(R.id.faceTool);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        // Discards any started intent, so the null check below covers only what follows the
        // denial.
        shadowOf(main).getNextStartedActivity();
        // Robolectric shows no system prompt, so the denial is delivered by calling the callback
        // directly.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // Runs work the callback posted before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A refusal leaves no dialog, no started screen and the toolbar still hidden.
        assertEquals(View.GONE, main.toolbarLayout.getVisibility());
    }

    @Test
    public void theRateButtonsOpenTheStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The star opens the store page but does not count as rating.
        main.findViewById(R.id.rateStar).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.rateHelper.isRated());
        // Because the app is not yet rated, back shows the rate dialog instead of leaving.
        main.onBackPressed();
        // Rate now opens the store, marks the app rated and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateNowButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.rateHelper.isRated());
        assertTrue(main.isFinishing());
        // Clears the stored rating so the next instance starts unrated. Without this, the final
        // isRated check would pass whatever rateApp did.
        main.rateHelper.prefsHelper.prefs.edit().clear().commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike rateStar, the rateApp button also marks the app rated.
        main.findViewById(R.id.rateApp).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.rateHelper.isRated());
    }

    @Test
    public void feedbackThanksTheUserAndStopsTheRatePrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on an unrated app shows the rate dialog with its feedback button.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.feedbackButton).performClick();
        assertEquals("Thank You For Your Honest Feedback!!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(main.rateHelper.isRated());
        // Feedback opens no store page; it closes the dialog and marks the app rated so the prompt
        // stops.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Starts the home screen, taps a tool and lets its permission task run. */
    private static MainActivity startTool(int tool) {
        // Cleared so assertIsThePhoto can only pass on a bitmap set during this run.
        AppConfig.sharedBitmap = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tool).performClick();
        // Advances the main looper clock by 600 ms so delayed work posted by the tap runs before
        // the caller reads the dialog or the started intents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main;
    }

    /** Opens the crop screen the pick led to, takes the whole picture, and returns the next screen's intent. */
    private static Intent cropAndGo(Intent cropIntent) {
        // Checks that the pick led to the crop screen before building it from that intent.
        assertEquals(CropImageActivitySqurePic.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivitySqurePic crop = Robolectric.buildActivity(CropImageActivitySqurePic.class, cropIntent).setup().get();
        // Done without moving the crop frame, so the whole picture is kept.
        crop.findViewById(R.id.cropDone).performClick();
        return shadowOf(crop).getNextStartedActivity();
    }

    /**
     * Proves the bitmap is the picked picture unscaled and uncropped; for example, a crop to
     * 160x160 fails the width check, and any scaling also fails the size check.
     */
    private static void assertIsThePhoto(Bitmap bitmap) {
        assertEquals(200, bitmap.getWidth());
        assertEquals(160, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
        assertEquals(Color.YELLOW, bitmap.getPixel(190, 150));
    }
}
