/*
 * Opens the video player screen under Robolectric and checks that its back button finishes the
 * activity.
 */
package photo.editor.skullface.WpStatusSaver;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.editor.skull.face.photo.editor.pro.R;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void backGoesBack() {
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        // A click on the back view is enough; no video needs to load for the screen to finish.
        video.findViewById(R.id.videoBack).performClick();
        assertTrue(video.isFinishing());
    }
}
