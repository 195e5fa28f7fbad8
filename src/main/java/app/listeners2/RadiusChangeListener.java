/*
 * Seek bar listener that updates the eraser view's radius on each progress change and redraws the
 * view, and does nothing while the eraser view is null.
 */
package app.listeners2;

import android.widget.SeekBar;

import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.MagicEraser.EraserView;

public final class RadiusChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EraserActivity activity = this.activity;
        EraserView eraserView = activity.eraserView;
        if (eraserView != null) {
            // The radius is progress plus 2, so progress 0 gives 2 and progress 48 gives 50, and
            // the radius never falls below 2 for non-negative progress.
            eraserView.setRadius(progress + 2);
            // invalidate asks for a redraw so the new radius shows at once.
            activity.eraserView.invalidate();
        }
    }

    public RadiusChangeListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public final void onStopTrackingTouch(SeekBar seekBar) {}
}
