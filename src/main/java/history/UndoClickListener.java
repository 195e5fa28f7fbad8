package history;

import android.view.View;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class UndoClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public UndoClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                CollageMakerActivity activity = (CollageMakerActivity) target;
                // Step to the next of the eight gradient orientations, 8 back to 1.
                activity.setGradientType(activity.getGradientType() % 8 + 1);
                activity.applyGradientBackground();
                return;
            }
            case 1: {
                EraserActivity activity = (EraserActivity) target;
                if (activity.eraserView != null) {
                    activity.eraserView.undoChange();
                }
                return;
            }
            case 2: {
                // Scrapbook OP_aspectration: the aspect-ratio panel.
                ScrapbookActivity activity = (ScrapbookActivity) target;
                activity.showOptionPanel(activity.aspectRatioLayout);
                return;
            }
            case 3: {
                // Square pic OP_gradient: two new random colours, drawn, and the gradient panel.
                SqurepicActivity activity = (SqurepicActivity) target;
                activity.gradientColors[0] = activity.randomColor();
                activity.gradientColors[1] = activity.randomColor();
                activity.applyGradient();
                activity.showPanel(activity.gradientPanel);
                return;
            }
            default:
        }
    }
}
