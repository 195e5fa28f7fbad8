/*
 * Robolectric tests of the crop screen: each test places a 200 x 160 quadrant photo in
 * AppConfig.sharedBitmap, opens the screen, drags the crop rectangle with touches given in picture
 * pixels, presses done and reads the crop back from AppConfig.sharedBitmap. The quadrant colours
 * show which part of the photo the crop kept.
 */
package photo.editor.skullface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.TestSupport;
import utils.AppConfig;
import views.CropView;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivitySqurePicTest {

    @Test
    public void aMovedAndResizedRectangleIsCroppedAndReturnedToTheCaller() {
        CropImageActivitySqurePic crop = open(false);
        // Grabbing the corner at 200, 160 and dropping it at 100, 80 leaves a rectangle 100 x 80
        // from the origin.
        drag(crop.cropImageView, 200, 160, 100, 80);
        // Dragging from inside the rectangle 100 px to the right moves it to 100..200 across and
        // 0..80 down, which is the green top-right quadrant.
        drag(crop.cropImageView, 50, 40, 150, 40);
        crop.findViewById(R.id.cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        Bitmap result = AppConfig.sharedBitmap;
        assertEquals(100, result.getWidth());
        assertEquals(80, result.getHeight());
        // Green at both opposite corners shows the whole crop lies in the green quadrant.
        assertEquals(Color.GREEN, result.getPixel(0, 0));
        assertEquals(Color.GREEN, result.getPixel(99, 79));
    }

    @Test
    public void aSquareCropStaysSquareInsideThePicture() {
        CropImageActivitySqurePic crop = open(true);
        // The drag pulls the corner 50 left but 100 up, yet the crop must stay square.
        drag(crop.cropImageView, 180, 160, 130, 60);
        crop.findViewById(R.id.cropDone).performClick();
        Bitmap result = AppConfig.sharedBitmap;
        // The result is square at 110 and still runs from the red quadrant to the yellow one, so
        // it crosses the photo's centre.
        assertEquals(110, result.getWidth());
        assertEquals(110, result.getHeight());
        assertEquals(Color.RED, result.getPixel(0, 0));
        assertEquals(Color.YELLOW, result.getPixel(109, 109));
    }

    /** Opens the crop screen for a result on a 200 x 160 photo (its quadrants red, green, blue, yellow). */
    private static CropImageActivitySqurePic open(boolean square) {
        // Quadrants split at 100 across and 80 down: red top left, green top right, blue bottom
        // left, yellow bottom right.
        AppConfig.sharedBitmap = TestSupport.photo(200, 160);
        AppConfig.cropSquare = square;
        CropImageActivitySqurePic crop = Robolectric.buildActivity(CropImageActivitySqurePic.class).setup().get();
        // Gives the screen a calling activity, as when started for a result, so its result code
        // can be read back.
        shadowOf(crop).setCallingActivity(new ComponentName(crop, MainActivity.class));
        return crop;
    }

    /** Drags a finger across the view between two points of the picture. */
    private static void drag(CropView view, float fromX, float fromY, float toX, float toY) {
        // The lift repeats the end point, so the up event adds no movement of its own.
        float[][] points = {{fromX, fromY}, {toX, toY}, {toX, toY}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // view.scale and view.offsetX/offsetY map a picture pixel to where it is drawn in the
            // view.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], points[i][0] * view.scale + view.offsetX,
                    points[i][1] * view.scale + view.offsetY, 0));
        }
    }
}
