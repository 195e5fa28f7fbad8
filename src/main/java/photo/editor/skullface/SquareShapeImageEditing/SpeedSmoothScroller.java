/*
 * Slows RecyclerView smooth scrolling to a fixed 300 ms for each inch of travel, whatever the
 * screen density.
 */
package photo.editor.skullface.SquareShapeImageEditing;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class SpeedSmoothScroller extends LinearSmoothScroller {
    public SpeedSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel. At 420 dpi this is 300 / 420, about 0.71 ms per pixel.
        return 300.0f / ((float) displayMetrics.densityDpi);
    }
}
