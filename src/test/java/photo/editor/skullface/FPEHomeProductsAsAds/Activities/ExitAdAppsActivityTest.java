/*
 * Tests the exit screen's two buttons: exitStay starts MainActivity and finishes, exitNow finishes
 * without starting anything.
 */
package photo.editor.skullface.FPEHomeProductsAsAds.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExitAdAppsActivityTest {

    @Test
    public void noGoesHomeAndExitCloses() {
        ExitAdAppsActivity exit = Robolectric.buildActivity(ExitAdAppsActivity.class).setup().get();
        exit.findViewById(R.id.exitStay).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
        // A fresh activity, because the first is already finishing.
        exit = Robolectric.buildActivity(ExitAdAppsActivity.class).setup().get();
        exit.findViewById(R.id.exitNow).performClick();
        // Nothing was started, so the shadow's queue of started intents is empty.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertTrue(exit.isFinishing());
    }
}
