/*
 * Forwards seek bar progress to the editor's selected sticker as its alpha progress, but only when
 * that sticker is an AlphaProgressView; the touch start and stop callbacks do nothing.
 */
package app.ui.handlers;

import android.os.Build;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import views.AlphaProgressView;
import photo.editor.skullface.activities.ProPhotoEditing;

public final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ProPhotoEditing editor;

    public AlphaSeekListener(ProPhotoEditing activity) {
        this.editor = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // The selection is read again on each change, so the bar drives whichever sticker is
            // selected at that moment; any exception from setAlphaProg is swallowed.
            View view = editor.selectedSticker;
            if (view != null) {
                if (view instanceof AlphaProgressView) {
                    ((AlphaProgressView) view).setAlphaProg(progress);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
