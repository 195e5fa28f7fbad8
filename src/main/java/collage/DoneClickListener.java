package collage;

import android.view.View;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * Click listener picked by kind; kind 0 is the collage screen's done button, which captures the
 * collage for the photo editor.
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
                CollageMakerActivity activity = (CollageMakerActivity) target;
                activity.new SaveCollageTask().execute();
                return;
            }
            default:
        }
    }
}
