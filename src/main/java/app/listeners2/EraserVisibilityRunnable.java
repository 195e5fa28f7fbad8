/*
 * Runnable that hides or shows the eraser activity's seek container, reaching the activity through
 * the given erase action listener.
 */
package app.listeners2;

import android.view.View;

import photo.editor.skullface.MagicEraser.EraseActionListener;
import photo.editor.skullface.MagicEraser.EraserActivity;

public final class EraserVisibilityRunnable implements Runnable {
    public final EraseActionListener listener;
    public final int visibility;

    @Override
    public final void run() {
        EraserActivity eraserActivity = this.listener.activity;
        int i = this.visibility;
        // These codes are not View constants: 0 means GONE even though View.VISIBLE is 0, 1 means
        // VISIBLE, and any other value leaves the container unchanged.
        if (i == 0) {
            eraserActivity.seekContainer.setVisibility(View.GONE);
        }
        if (i == 1) {
            eraserActivity.seekContainer.setVisibility(View.VISIBLE);
        }
    }

    public EraserVisibilityRunnable(EraseActionListener eraseActionListener, int i) {
        this.listener = eraseActionListener;
        this.visibility = i;
    }
}
