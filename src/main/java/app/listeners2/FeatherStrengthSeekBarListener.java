/*
 * Seek bar listener that recomputes the feathered result only when the user releases the thumb, so
 * featherBitmap runs once per drag rather than on each progress step.
 */
package app.listeners2;

import android.widget.ImageView;
import android.widget.SeekBar;

import photo.editor.skullface.MagicEraser.FeatherActivity;

public final class FeatherStrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FeatherActivity activity;
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        FeatherActivity activity = this.activity;
        // Progress 0 shows the original bitmap, which becomes the result again.
        if (seekBar.getProgress() == 0) {
            activity.resultBitmap = activity.originalBitmap;
            activity.resultView.setImageBitmap(activity.originalBitmap);
        } else {
            ImageView imageView = activity.resultView;
            // If featherBitmap throws, the exception is swallowed and resultBitmap keeps its
            // previous value, which the next line shows again.
            try {
                activity.resultBitmap = activity.featherBitmap(activity.originalBitmap, seekBar.getProgress());
            } catch (Exception ignored) {
            }
            imageView.setImageBitmap(activity.resultBitmap);
        }
    }

    public FeatherStrengthSeekBarListener(FeatherActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress changes and touch start are ignored, so dragging alone changes nothing until
     * release.
     */
    @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
    @Override public final void onStartTrackingTouch(SeekBar seekBar) {}
}
