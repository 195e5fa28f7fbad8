/*
 * Robolectric tests for the screen shown after saving. One writes a 200x160 photo into the app's
 * save folder, points AppConfig.savedImagePath at it, and checks that the screen shows it and
 * shares it through a content URI of the app's provider. The other checks that the rate prompt
 * opens the store page, hides itself, and is still marked as rated on a freshly built screen.
 */
package photo.editor.skullface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.TestSupport;
import utils.AppConfig;
import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    @Test
    public void theSaveScreenShowsTheSavedFileAndSharesIt() throws Exception {
        TestSupport.resetFileProvider();
        File saved = new File(StorageUtils.getSaveDir(RuntimeEnvironment.getApplication()), "saved.png");
        TestSupport.savePng(TestSupport.photo(200, 160), saved);
        // The screen reads this static while it is set up, so the path must be in place before the
        // activity is built.
        AppConfig.savedImagePath = saved.getPath();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) save.savedImageView.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        // These checks rely on TestSupport.photo being red near its top left and yellow near its
        // bottom right, so the 200x160 file was shown unscaled and the right way round.
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(Color.YELLOW, shown.getPixel(190, 150));
        save.findViewById(R.id.shareButton).performClick();
        // The share starts a chooser, so the ACTION_SEND intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("photo.editor.skull.face.photo.editor.pro.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/saved.png"));
    }

    @Test
    public void theRateButtonOpensTheStorePageAndHidesThePrompt() {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        assertEquals(View.VISIBLE, save.rateLayout.getVisibility());
        save.findViewById(R.id.rateButton).performClick();
        assertEquals(MainActivityTest.STORE, shadowOf(save).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, save.rateLayout.getVisibility());
        // A second, newly built screen also reports the rating, so the rated state outlives the
        // activity that recorded it.
        assertTrue(Robolectric.buildActivity(SaveActivity.class).setup().get().rateHelper.isRated());
    }
}
