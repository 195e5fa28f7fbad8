/*
 * Seek bar listener that, when the thumb is released, sets the eraser view's threshold and starts
 * a MaskTask with the picked color. Masking therefore reruns at most once per drag.
 */
package app.listeners2;

import android.widget.SeekBar;

import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.MagicEraser.EraserView;

public final class ThresholdChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        EraserActivity activity = this.activity;
        EraserView eraserView = activity.eraserView;
        if (eraserView != null) {
            // The threshold is progress plus 10, so progress 0 gives 10 and progress 25 gives 35.
            eraserView.setThreshold(seekBar.getProgress() + 10);
            EraserView eraserView2 = activity.eraserView;
            // No task starts before a work bitmap exists or while processing is set, though the
            // new threshold is still stored.
            if (eraserView2.workBitmap != null && !eraserView2.processing) {
                eraserView2.processing = true;
                eraserView2.new MaskTask(EraserView.pickedColor).execute(new Void[0]);
            }
        }
    }

    public ThresholdChangeListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
    @Override public final void onStartTrackingTouch(SeekBar seekBar) {}
}
