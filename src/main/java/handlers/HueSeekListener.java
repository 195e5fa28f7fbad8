package handlers;

import android.widget.SeekBar;

import photo.editor.skullface.activities.ProPhotoEditing;
import views.AlphaProgressView;

/**
 * The photo editor's hue bar: turns the selected sticker's hue. Moving it off 0 puts the sticker's
 * colour picker back on its first colour, so a hue and a colour are not shown together.
 */
public final class HueSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ProPhotoEditing editor;

    public HueSeekListener(ProPhotoEditing editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a bar set from code turns the hue too.
        try {
            if (editor.selectedSticker instanceof AlphaProgressView) {
                AlphaProgressView sticker = (AlphaProgressView) editor.selectedSticker;
                sticker.setHueProg(progress);
                // Progress 0, which is also reached when code resets the bar, leaves the picker's
                // colour alone.
                if (progress != 0) {
                    // Stickers put the sticker picker back on rainbowColorsSecond[0]; every other
                    // type puts colorPicker back on rainbowColors[0].
                    if (sticker.getComponentInfo().type.equals("STICKER")) {
                        editor.stickerColorPicker.setSelectedColor(editor.rainbowColorsSecond[0]);
                    } else {
                        editor.colorPicker.setSelectedColor(editor.rainbowColors[0]);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
