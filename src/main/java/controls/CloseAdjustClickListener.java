package controls;

import android.view.View;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class CloseAdjustClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public CloseAdjustClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 needs a ScrapbookActivity and kind 1 a SqurepicActivity; other kinds do nothing.
        // The target is typed Object, so a mismatch shows up as ClassCastException on the click.
        switch (kind) {
            case 0: {
                // Scrapbook OP_bgs: the backgrounds panel.
                ScrapbookActivity activity = (ScrapbookActivity) target;
                activity.showOptionPanel(activity.cuteBgLayout);
                return;
            }
            case 1: {
                // Square pic closesickeradjust: back to the main option row.
                ((SqurepicActivity) target).showPanel(null);
                return;
            }
            default:
        }
    }
}
