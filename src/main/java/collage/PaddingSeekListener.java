/*
 * Sends every progress value to the collage view as the piece padding. Unlike the border/corner
 * bar it does not check fromUser, so changes set by code apply as well.
 */
package collage;

import android.widget.SeekBar;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * The padding bar: sets the gap around the collage pieces.
 */
public final class PaddingSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CollageMakerActivity activity;

    public PaddingSeekListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.puzzleView.setPiecePadding(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
