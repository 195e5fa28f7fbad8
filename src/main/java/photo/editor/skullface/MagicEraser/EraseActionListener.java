package photo.editor.skullface.MagicEraser;

import app.listeners2.EraserVisibilityRunnable;

/**
 * Hides the eraser's seek bars while a stroke is drawn (0) and shows them again after it (1).
 */
public final class EraseActionListener implements EraserView.ActionListener {
    public final EraserActivity activity;

    public EraseActionListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action) {
        // The seek bars change on the UI thread whichever thread reports the stroke.
        activity.runOnUiThread(new EraserVisibilityRunnable(this, action));
    }
}
