package helpers;

import photo.editor.skullface.activities.FaceActivity;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * The sticker screen's colour pickers: colour the selected sticker.
 */
public final class Colors1Listener implements OnColorChangedListener {
    public final FaceActivity activity;

    public Colors1Listener(FaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.applyColorFilter(color);
    }
}
