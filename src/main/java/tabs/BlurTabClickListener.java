package tabs;

import android.view.View;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class BlurTabClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public BlurTabClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kinds 2, 3 and 4 each expect a different activity as target; any other kind does
        // nothing.
        switch (kind) {
            case 2: {
                CollageMakerActivity activity = (CollageMakerActivity) target;
                // Closes the option panel and shows the footer again.
                activity.optionPanel.setVisibility(View.GONE);
                activity.footerLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 3: {
                // Scrapbook save: write the canvas, without the selection frame, to a PNG and open the save screen.
                ScrapbookActivity activity = (ScrapbookActivity) target;
                activity.hideSelectedBorder();
                // Runs after the border is hidden, so the task never captures the frame.
                activity.new SaveImageTask().execute();
                return;
            }
            case 4: {
                // Square pic OP_blur: the blur panel.
                SqurepicActivity activity = (SqurepicActivity) target;
                activity.showPanel(activity.blurPanel);
                return;
            }
            default:
        }
    }
}
