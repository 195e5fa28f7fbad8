/*
 * Smooth scroller whose speed is 300 divided by densityDpi milliseconds per pixel, about 0.71 ms
 * at 420 dpi.
 */
package photo.editor.skullface.CollageMaker

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

class PositionScroller(context: Context) : LinearSmoothScroller(context)
{
    public override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float
    {
        return 300.0f / displayMetrics.densityDpi
    }
}
