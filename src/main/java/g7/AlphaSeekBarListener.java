/*
 * Sets the selected layer's opacity from the bar, both on its BlendImage and on the ImageView with
 * the same id in flSticker.
 */
package g7;

import android.widget.ImageView;
import android.widget.SeekBar;

import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Opacity bar: sets the selected layer's alpha (0..255) on its BlendImage and its view.
 */
public final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BlenderActivity activity;

    public AlphaSeekBarListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BlendImage selected = activity.selectedImage;
        // With no layer selected, moving the bar stores nothing.
        if (selected == null) {
            return;
        }
        // The value is stored on the layer first, so it is kept even if no view with that id is
        // found.
        selected.alpha = progress;
        ImageView view = activity.flSticker.findViewById(selected.id);
        if (view != null) {
            view.setImageAlpha(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
