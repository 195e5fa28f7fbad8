package o3;

import android.view.View;
import android.view.animation.AnimationUtils;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Blender's "Blend" button (kind 1, the only kind used): opens the layer panel (opacity, side
 * blur, duplicate, delete) unless the background panel is showing; the twin of the background
 * button.
 */
public final class BlenderClickListener implements View.OnClickListener {
    public final BlenderActivity target;
    public final int kind;

    public BlenderClickListener(BlenderActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        BlenderActivity activity = target;
        if (activity.backgroundLayout.getVisibility() != View.VISIBLE) {
            activity.backgroundLayout.setVisibility(View.GONE);
            activity.imageAlphaLayout.setVisibility(View.VISIBLE);
            activity.MainOptionLL.setVisibility(View.VISIBLE);
            activity.optionTV.setText("Blend Image");
            activity.MainOptionLL.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
        }
    }
}
