/*
 * Starts TestSupport's content server, opens ResourceDownload and taps download. The test waits
 * until the status text no longer shows the download label, then checks the four category names
 * one per line and that back finishes the screen.
 */
package photo.editor.skullface.ResourceApiData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadTest {

    @Test
    public void downloadShowsTheServersResourceListAndBackGoesBack() throws Exception {
        TestSupport.startContentServer();
        ResourceDownload screen = Robolectric.buildActivity(ResourceDownload.class).setup().get();
        screen.findViewById(R.id.resourceDownload).performClick();
        String download = screen.getString(R.string.download);
        // The list arrives in the background, so waitFor polls until the text changes.
        TestSupport.waitFor(() -> !screen.statusText.getText().toString().equals(download));
        assertEquals("Sticker packs\nFilters\nLight effects\nBackgrounds", screen.statusText.getText().toString());
        screen.findViewById(R.id.resourceBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
