package actions;

import android.view.View;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class OptionActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OptionActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3: {
                // Scrapbook OP_enhance: flatten the canvas, without the selection frame, and open the photo editor on it.
                ScrapbookActivity activity = (ScrapbookActivity) target;
                // The border is hidden before the task starts, so the frame never reaches the
                // flattened image.
                activity.hideSelectedBorder();
                activity.new PrepareEditTask().execute();
                return;
            }
            // Every kind but 3 does nothing.
            default:
        }
    }
}
