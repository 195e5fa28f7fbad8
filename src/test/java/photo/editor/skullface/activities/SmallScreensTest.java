/*
 * Robolectric tests that tap single buttons on three small screens and check what each one starts,
 * shows or returns. They cover the splash's rate button and continue dialog, the settings feedback
 * dialog, and the collection screen's select and back buttons, which end with RESULT_OK and
 * RESULT_CANCELED.
 */
package photo.editor.skullface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.editor.skull.face.photo.editor.pro.R;

/** The splash, settings and collection screens. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void theSplashProceedsHomeAndItsRateButtonOpensTheStorePage() {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        splash.findViewById(R.id.splashRate).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // MainActivity launch that the continue button makes.
        assertEquals(MainActivityTest.STORE, shadowOf(splash).getNextStartedActivity().getDataString());
        // The continue button sits in the dialog the splash shows, not among the activity's own
        // views, so it is found through the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.splashContinue).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsFeedbackRecordsTheRatingAndThanksTheUser() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.settingsFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.feedbackButton).performClick();
        assertFalse(dialog.isShowing());
        // The feedback button both closes its dialog and records the rating, and the toast thanks
        // the user.
        assertTrue(settings.rateHelper.isRated());
        assertEquals("Thank You For Your Honest Feedback!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCollectionReturnsItsSelectionOrGoesBack() {
        MyCollection collection = Robolectric.buildActivity(MyCollection.class).setup().get();
        collection.findViewById(R.id.collectionSelect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(collection).getResultCode());
        assertTrue(collection.isFinishing());
        // The toast is checked after the result because the select tap both sets RESULT_OK and
        // shows it.
        assertEquals("Select Your Editing Option :) !!", ShadowToast.getTextOfLatestToast());
        // A fresh activity is needed because the first one is already finishing with its result
        // set.
        collection = Robolectric.buildActivity(MyCollection.class).setup().get();
        collection.findViewById(R.id.collectionBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(collection).getResultCode());
        assertTrue(collection.isFinishing());
    }
}
