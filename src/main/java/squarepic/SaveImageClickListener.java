package squarepic;

import android.view.View;

import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;

/**
 * The square-pic save button: writes the square to a PNG and opens the save screen.
 */
public final class SaveImageClickListener implements View.OnClickListener {
    public final SqurepicActivity activity;

    public SaveImageClickListener(SqurepicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The save task is an inner class, so it is built on this activity instance.
        activity.new SaveImageTask().execute();
    }
}
