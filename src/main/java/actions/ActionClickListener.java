package actions;

import android.view.View;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

import photo.editor.skullface.MagicEraser.EraserActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                CollageMakerActivity activity = (CollageMakerActivity) target;
                // Both gradient ends are written into the activity's array in place and only then
                // applied, so the new background uses two fresh random colours.
                activity.getGradientColors()[0] = activity.randomColor();
                activity.getGradientColors()[1] = activity.randomColor();
                activity.applyGradientBackground();
                return;
            }
            case 2: {
                // Eraser's cancel button: the exit question of the back key.
                ((EraserActivity) target).onBackPressed();
                return;
            }
            case 4: {
                // Square pic OP_color: the colour panel.
                SqurepicActivity activity = (SqurepicActivity) target;
                activity.showPanel(activity.colorPanel);
                return;
            }
            // Kinds without a case, such as 0 and 3, do nothing.
            default:
        }
    }
}
