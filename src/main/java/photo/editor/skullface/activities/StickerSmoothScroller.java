/*
 * Scrolls the pack strip at 300 divided by the screen's density dpi milliseconds per pixel, so a
 * 480 dpi screen gives 0.625 ms per pixel.
 */
package photo.editor.skullface.activities;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class StickerSmoothScroller extends LinearSmoothScroller {
    public StickerSmoothScroller(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 300.0f / displayMetrics.densityDpi;
    }
}
