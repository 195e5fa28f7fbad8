package app.ui.handlers;

import android.widget.Toast;

import photo.editor.skullface.activities.BuyActivity;

/**
 *
 * Will show the Toast message for any answers by the purchase activity
 */
public final class BuyToastRunnable implements Runnable {
    public final BuyActivity activity;
    public final String message;

    public BuyToastRunnable(BuyActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so this runnable is meant to run on the
     * activity's main thread.
     */
    @Override
    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
