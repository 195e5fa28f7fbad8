/*
 * FeatherActivity takes its cut-out from the static SharedImages.resultBitmap, so setUp stores a
 * fresh cutOut there before building the activity each time. release sets the strength bar and
 * calls onStopTrackingTouch itself, since setProgress alone does not call it. The tests read alpha
 * from resultView's drawable. cutOut is public for other tests to reuse.
 */
package photo.editor.skullface.MagicEraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.TestSupport;
import shared.SharedImages;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FeatherActivityTest {
    private FeatherActivity activity;

    /** A cut-out as the eraser leaves it: an opaque red square (50..249) on a transparent 300 x 300. */
    public static Bitmap cutOut() {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        // The square covers 50..249 on both axes, so 49 and 250 are its first transparent pixels.
        for (int x = 50; x < 250; x++) {
            for (int y = 50; y < 250; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    @Before
    public void setUp() {
        TestSupport.trackAsyncTasks();
        SharedImages.resultBitmap = cutOut();
        activity = Robolectric.buildActivity(FeatherActivity.class, new Intent()).setup().get();
    }

    private int resultAlpha(int x, int y) {
        return Color.alpha(((BitmapDrawable) activity.resultView.getDrawable()).getBitmap().getPixel(x, y));
    }

    private void release(int strength) {
        SeekBar bar = activity.findViewById(R.id.feather_strength);
        bar.setProgress(strength);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void theStrengthBarFadesTheEdgesOverThatManyPixels() {
        // Strength 10: from the edge at 50 to 59 the alpha rises inward, from 60 on it is full,
        // and 49 outside stays 0.
        release(10);
        assertEquals(255, resultAlpha(60, 150));
        assertTrue(resultAlpha(59, 150) < 255);
        assertTrue(resultAlpha(50, 150) < resultAlpha(55, 150));
        assertEquals(0, resultAlpha(49, 150));
        // Strength 20 moves the fully opaque point from 60 to 70.
        release(20);
        assertTrue(resultAlpha(60, 150) < 255);
        assertEquals(255, resultAlpha(70, 150));
        release(0);
        // Strength 0 leaves the edge pixel fully opaque.
        assertEquals(255, resultAlpha(50, 150));
        // Next hands the blender what the screen shows: the unfeathered cut-out
        activity.findViewById(R.id.feather_next).performClick();
        // sameAs compares pixels with a fresh, unfeathered copy.
        assertTrue(AppConfig.sharedBitmap.sameAs(cutOut()));
    }

    @Test
    public void aPresetOfTheEnhanceModeFeathersAndItsBackButtonLeavesTheMode() throws Exception {
        activity.findViewById(R.id.feather_presets).performClick();
        // The presets button opens the enhance layout.
        assertEquals(View.VISIBLE, activity.enhanceLayout.getVisibility());
        activity.findViewById(R.id.feather_strong).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        TestSupport.finishBackgroundWork();
        // Strong: max(300 / 30, 16) = 16 pixels.
        assertEquals(16, activity.featherValue);
        // 66 = 50 + 16, the first fully opaque pixel at 16 pixels of feathering.
        assertEquals(255, resultAlpha(66, 150));
        assertTrue(resultAlpha(65, 150) < 255);

        // In enhance mode the same back button returns to the main layout without finishing; on
        // the main layout it asks first, as backAsksBeforeLeaving shows.
        activity.findViewById(R.id.feather_back).performClick();
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.enhanceLayout.getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.findViewById(R.id.feather_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACutOutTheScreenCloses() {
        // No cut-out at all: the screen finishes as soon as it is built.
        SharedImages.resultBitmap = null;
        FeatherActivity empty = Robolectric.buildActivity(FeatherActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }
}
