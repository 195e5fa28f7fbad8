package collage;

import android.widget.SeekBar;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * The border/corner bar: moved by the user, in edit mode 1 it sets the line size, in mode 2 the
 * corner radius.
 */
public final class DegreeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CollageMakerActivity activity;

    public DegreeSeekListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The screen sets the bar to show the current value (before it switches the mode); only
        // the user's moves change the drawing.
        if (!fromUser) {
            return;
        }
        // In any mode other than 1 or 2, the bar changes nothing.
        if (activity.getEditMode() == 1) {
            // The progress is passed on unscaled.
            activity.puzzleView.setLineSize(progress);
        } else if (activity.getEditMode() == 2) {
            activity.puzzleView.setPieceRadian(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
