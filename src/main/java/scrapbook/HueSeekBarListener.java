/*
 * Seek bar listener that forwards each progress change to the scrapbook's selected view as a hue
 * value, but only when that view is an AlphaProgressView.
 */
package scrapbook;

import android.view.View;
import android.widget.SeekBar;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import views.AlphaProgressView;

/**
 * Hue bar of the sticker panel: sets the hue of the selected sticker.
 */
public final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ScrapbookActivity activity;

    public HueSeekBarListener(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        View view = activity.selectedView;
        // instanceof is false for null and for other view types, so with no fitting selection the
        // change is ignored.
        if (view instanceof AlphaProgressView) {
            ((AlphaProgressView) view).setHueProg(progress);
        }
    }

    /**
     * Start and stop need no handling, because every change is applied as it arrives.
     */
    @Override public final void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public final void onStopTrackingTouch(SeekBar seekBar) {}
}
