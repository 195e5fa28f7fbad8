/*
 * Tints the scrapbook's selected sticker with the picked colour after clearing any hue on it, and
 * sets the activity's hue bar back to 0 so the bar agrees with the sticker.
 */
package colorlisteners;

import android.view.View;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import uz.shift.colorpicker.OnColorChangedListener;
import views.AlphaProgressView;

/**
 * Sticker colour picker of the scrapbook: resets the hue and tints the selected sticker.
 */
public final class ColorChangedListener implements OnColorChangedListener {
    public final ScrapbookActivity activity;

    public ColorChangedListener(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorChanged(int color) {
        View view = activity.selectedView;
        // With no sticker selected, or any other kind of view selected, the picked colour is
        // ignored.
        if (view instanceof AlphaProgressView) {
            ((AlphaProgressView) view).setHueProg(0);
            // The hue is cleared on the sticker before its colour filter is set.
            activity.hueSeekBar.setProgress(0);
            ((AlphaProgressView) view).setStickerColorFiter(color);
        }
    }
}
