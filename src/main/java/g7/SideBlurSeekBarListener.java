package g7;

import android.widget.ImageView;
import android.widget.SeekBar;

import photo.editor.skullface.Blender.BlenderActivity;

import utils.BitmapUtils;

/**
 * Side-blur bar: when the drag ends, the selected layer is rebuilt from its original with its
 * edges faded over that many pixels. The bar set from code (on selecting a layer) changes nothing.
 */
public final class SideBlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BlenderActivity activity;

    public SideBlurSeekBarListener(BlenderActivity activity) {
        this.activity = activity;
    }

    /**
     * The layer is rebuilt only when the drag ends, so a drag costs one rebuild instead of one per
     * step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BlendImage selected = activity.selectedImage;
        if (selected == null) {
            return;
        }
        selected.sideBlur = seekBar.getProgress();
        // Always built from the original, so a smaller value can undo a larger fade.
        selected.bitmap = BitmapUtils.feather(activity, selected.original, selected.sideBlur, 100);
        ImageView view = activity.flSticker.findViewById(selected.id);
        // Null when the layer's view has been removed.
        if (view != null) {
            view.setImageBitmap(selected.bitmap);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
