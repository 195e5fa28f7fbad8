package handlers;

import android.widget.ImageView;

import base.ActivityHost;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.ProPhotoEditing;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Colour picker listener shared by two screens; kind picks the target: 0 tints the sticker
 * screen's frame (FaceActivity), 1 colours the photo editor's selected sticker and 2 its selected
 * text (ProPhotoEditing).
 */
public final class ColorChangedListener implements OnColorChangedListener {
    public final ActivityHost target;
    public final int kind;

    public ColorChangedListener(ActivityHost target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onColorChanged(int color) {
        // Kind 0 needs a FaceActivity target and any other kind a ProPhotoEditing. Kind 2 and
        // every unknown kind colour the text. A mismatched target throws ClassCastException.
        switch (kind) {
            case 0:
                ((ImageView) ((FaceActivity) target).findViewById(R.id.frameIV)).setColorFilter(color);
                return;
            case 1:
                ((ProPhotoEditing) target).applyStickerColor(color);
                return;
            default:
                ((ProPhotoEditing) target).applyTextColor(color);
        }
    }
}
