package app.ui.handlers;

import android.view.View;

import photo.editor.skullface.activities.MainActivity;

/**
 * Hides the toolbar layout and lets the window take touches again, only if the toolbar is visible.
 */
public final class HideToolbarRunnable implements Runnable {

    public final MainActivity activity;

    public HideToolbarRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toolbarLayout.getVisibility() == View.VISIBLE) {
            activity.toolbarLayout.setVisibility(View.GONE);
            // 16 = FLAG_NOT_TOUCHABLE, lets the window take touches again
            activity.getWindow().clearFlags(16);
        }
    }
}
