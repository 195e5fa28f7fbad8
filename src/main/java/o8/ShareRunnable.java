package o8;

import photo.editor.skullface.imageblur.BlurActivity;

/**
 * Runs one second after the blur screen's share tap took its snapshot: ends the processing state
 * so the next tap is taken.
 */
public final class ShareRunnable implements Runnable {
    public final BlurActivity activity;

    public ShareRunnable(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.processing = false;
    }
}
