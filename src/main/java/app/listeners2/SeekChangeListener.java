/*
 * Seek bar listener that updates the eraser view's offset on each progress change and redraws the
 * view, and does nothing while the eraser view is null.
 */
package app.listeners2;

import android.widget.SeekBar;

import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.MagicEraser.EraserView;

public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EraserActivity activity = this.activity;
        EraserView eraserView = activity.eraserView;
        if (eraserView != null) {
            // The offset is progress minus 150, so progress 150 gives 0, progress 100 gives -50
            // and progress 200 gives 50.
            eraserView.setOffset(progress - 150);
            activity.eraserView.invalidate();
        }
    }

    public SeekChangeListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public final void onStopTrackingTouch(SeekBar seekBar) {}
}
