package actions;

import android.view.View;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class EnhanceClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public EnhanceClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                // Scrapbook done: flatten the canvas, without the selection frame, and open the photo editor on it.
                ScrapbookActivity activity = (ScrapbookActivity) target;
                // The border must be hidden before the task starts, or the flattened image would
                // include the selection frame.
                activity.hideSelectedBorder();
                activity.new PrepareEditTask().execute();
                return;
            }
            case 2: {
                // Square pic OP_enhance: the border panel (padding and border colour).
                SqurepicActivity activity = (SqurepicActivity) target;
                activity.showPanel(activity.borderColorPanel);
                return;
            }
            // Kinds without a case do nothing.
            default:
        }
    }
}
