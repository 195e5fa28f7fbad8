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
public final class RedoClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RedoClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                ((CollageMakerActivity) target).onBackPressed();
                return;
            }
            case 1: {
                EraserActivity activity = (EraserActivity) target;
                if (activity.eraserView != null) {
                    activity.eraserView.redoChange();
                }
                return;
            }
            case 2: {
                // Scrapbook OP_blur: the blur panel.
                ScrapbookActivity activity = (ScrapbookActivity) target;
                activity.showOptionPanel(activity.blurBgLayout);
                return;
            }
            case 3: {
                // Square pic OP_patturn: the pattern panel.
                SqurepicActivity activity = (SqurepicActivity) target;
                activity.showPanel(activity.patternPanel);
                return;
            }
            default:
        }
    }
}
