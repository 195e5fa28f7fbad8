package controls;

import android.view.View;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public BackClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 needs a ScrapbookActivity target and kind 1 a SqurepicActivity; other kinds do
        // nothing. A mismatched target throws ClassCastException only when clicked.
        switch (kind) {
            case 0: {
                ((ScrapbookActivity) target).onBackPressed();
                return;
            }
            case 1: {
                ((SqurepicActivity) target).onBackPressed();
                return;
            }
            default:
        }
    }
}
