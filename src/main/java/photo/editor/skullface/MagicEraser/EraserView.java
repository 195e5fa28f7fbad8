package photo.editor.skullface.MagicEraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The eraser's canvas: an editable copy of the picture, erased by touch in the current mode
 * (0 none, 1 erase, 2 auto, 3 lasso, 4 restore). Members only: the eraser's issue writes the
 * erasing, the flood fill (MaskTask), the lasso and the undo/redo history.
 */
public final class EraserView extends ImageView implements View.OnTouchListener {
    /** The colour picked by the last auto-erase tap. */
    public static int initialValue;
    /** The picture as it was before the last auto erase. */
    public Bitmap workBitmap;
    /** True while a MaskTask runs. */
    public boolean processing;

    private Bitmap bitmap;
    private int mode;
    private int offset;
    private int radius;
    private int threshold = 30;
    private boolean lassoInside;
    private ActionListener actionListener;

    /** Told when a stroke starts (0) and ends (1). */
    public interface ActionListener {
        void onAction(int action);

        void onActionCompleted(int action);
    }

    public EraserView(Context context) {
        super(context);
    }

    /** Shows an editable copy; the caller may recycle the bitmap it passed. */
    @Override
    public void setImageBitmap(Bitmap source) {
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        super.setImageBitmap(bitmap);
    }

    /** Editing on: touches erase; off: touches pass to the container (zoom and pan). */
    public void setEditing(boolean editing) {
        setOnTouchListener(editing ? this : null);
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setLassoInside(boolean inside) {
        this.lassoInside = inside;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** A copy of the picture as erased so far. */
    public Bitmap getFinalBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void undoChange() {
    }

    public void redoChange() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (actionListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            actionListener.onAction(0);
        } else if (actionListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            actionListener.onAction(1);
        }
        return true;
    }

    /** Auto erase from the last tapped point: clears the region of similar colour. */
    public final class MaskTask extends AsyncTask<Void, Void, Void> {
        public final int colour;

        public MaskTask(int colour) {
            this.colour = colour;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            processing = false;
            invalidate();
        }
    }
}
