package actions;

import android.view.View;
import photo.editor.skullface.CollageMaker.CollageMakerActivity;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DoneClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // Collage done: capture the collage and open the photo editor on it.
                ((CollageMakerActivity) target).new SaveCollageTask().execute();
                return;
            }
            case 1: {
                // Scrapbook closesickeradjust: back to the main menu, the sticker border hidden.
                ScrapbookActivity activity = (ScrapbookActivity) target;
                activity.showOptionPanel(null);
                // Hiding the border comes after the panel switch; both only change what is shown.
                activity.hideSelectedBorder();
                return;
            }
            case 2: {
                // Square pic done: capture the square and open the photo editor on it.
                ((SqurepicActivity) target).new PrepareImageTask().execute();
                return;
            }
            // Kinds without a case do nothing.
            default:
        }
    }
}
