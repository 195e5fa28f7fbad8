package o8;

import android.view.View;

import photo.editor.skullface.imageblur.BlurActivity;

/**
 * Closes the blur screen's brush options panel.
 */
public final class CloseOptionsClickListener implements View.OnClickListener {
    public final BlurActivity activity;

    public CloseOptionsClickListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.blurOptionsLayout.setVisibility(View.GONE);
    }
}
