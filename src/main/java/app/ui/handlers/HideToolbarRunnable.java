/*
 * Hides the activity's toolbar when it is visible and clears FLAG_NOT_TOUCHABLE from the window;
 * if the toolbar is already hidden, the window flags are left alone.
 */
package app.ui.handlers;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.view.View;

import photo.editor.skullface.activities.MainActivity;

public final class HideToolbarRunnable implements Runnable {

    public final MainActivity activity;

    public HideToolbarRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toolbarLayout.getVisibility() == View.VISIBLE) {
            activity.toolbarLayout.setVisibility(View.GONE);
            // lets the window take touches again
            activity.getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
        }
    }
}
