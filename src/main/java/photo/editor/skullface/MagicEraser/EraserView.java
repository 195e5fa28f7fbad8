package photo.editor.skullface.MagicEraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The eraser's canvas: an editable copy of the picture, changed by touch in the current mode
 * (0 none, 1 erase, 2 auto, 3 lasso, 4 restore). Brush tools act at offset dp above the finger;
 * every finished change is a step of the undo history.
 */
public final class EraserView extends ImageView implements View.OnTouchListener {
    /** How many changes can be undone; older ones are dropped. */
    public static final int MAX_UNDO = 10;
    /** The colour picked by the last auto-erase tap. */
    public static int pickedColor;
    /** The picture as it was before the last auto erase (null once another change follows it). */
    public Bitmap workBitmap;
    /** True while a MaskTask runs. */
    public boolean processing;

    /**
     * bitmap is the mutable picture shown and edited. original is the unedited source that restore
     * paints back from.
     */
    private Bitmap bitmap;
    private Bitmap original;
    /**
     * Holds immutable copies only; edits never touch an entry in place.
     */
    private final ArrayList<Bitmap> history = new ArrayList<>();
    /**
     * The step on screen. Steps after it are redo steps until the next commit drops them.
     */
    private int historyIndex;
    /** The history step workBitmap is a copy of. */
    private int workIndex;
    private int mode;
    private int offset;
    private int radius = 20;
    private int threshold = 30;
    /** The last touched point, the last auto erase's start and the lasso, in the bitmap's pixels. */
    private float lastX, lastY;
    private int autoX, autoY;
    private Path lasso;
    private Path stroke;
    /**
     * A negative touchX means no finger is down, so no brush circle is drawn.
     */
    private float touchX = -1, touchY;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ActionListener actionListener;

    /** Told when a stroke starts (0) and ends (1). */
    public interface ActionListener {
        void onAction(int action);
    }

    public EraserView(Context context) {
        super(context);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outline.setColor(Color.RED);
    }

    /** Shows an editable copy and starts the history; the caller may recycle the bitmap it passed. */
    @Override
    public void setImageBitmap(Bitmap source) {
        // The history starts with the unedited picture, so undo can always go back to it while it
        // is within MAX_UNDO.
        original = source.copy(Bitmap.Config.ARGB_8888, false);
        history.clear();
        history.add(original);
        historyIndex = 0;
        workBitmap = null;
        show(original);
    }

    /** Editing on: touches change the picture; off: touches pass to the container (zoom and pan). */
    public void setEditing(boolean editing) {
        // A null listener lets touches fall through to the parent.
        setOnTouchListener(editing ? this : null);
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Switching tools drops a lasso that was closed but not applied.
        lasso = null;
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

    /** Clears the inside (or the outside) of the closed lasso. */
    public void setLassoInside(boolean inside) {
        if (lasso == null) {
            Toast.makeText(getContext(), "Draw a closed shape with the lasso first", Toast.LENGTH_SHORT).show();
            return;
        }
        Path path = new Path(lasso);
        // INVERSE_WINDING fills everything outside the path, so CLEAR then removes the outside.
        path.setFillType(inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        new Canvas(bitmap).drawPath(path, paint);
        lasso = null;
        // After this change, a new threshold has no auto erase left to redo.
        workBitmap = null;
        commit();
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** A copy of the picture as erased so far. */
    public Bitmap getFinalBitmap() {
        // A copy, so later strokes don't change what the caller holds. Null before any picture is
        // set.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void undoChange() {
        // Blocked while a MaskTask runs, because its result resets historyIndex to workIndex and
        // would undo this move.
        if (historyIndex > 0 && !processing) {
            historyIndex--;
            workBitmap = null;
            show(history.get(historyIndex));
        }
    }

    public void redoChange() {
        if (historyIndex < history.size() - 1 && !processing) {
            historyIndex++;
            workBitmap = null;
            show(history.get(historyIndex));
        }
    }

    /** Makes an editable copy of the step the current picture. */
    private void show(Bitmap step) {
        // Edits go to a mutable copy, so the history step itself stays unchanged.
        bitmap = step.copy(Bitmap.Config.ARGB_8888, true);
        super.setImageBitmap(bitmap);
    }

    /** Ends a change: the picture becomes a new step; the undone steps and the oldest beyond MAX_UNDO go. */
    private void commit() {
        // A new change after an undo throws away the redo steps.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        // The list holds the starting state as well, so 11 entries allow 10 undos.
        if (history.size() > MAX_UNDO + 1) {
            history.remove(0);
            // Keeps workIndex on the same step after the indices shift down by one.
            workIndex--;
        }
        historyIndex = history.size() - 1;
        invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches are consumed while busy, so they don't reach the container either.
        if (processing || bitmap == null) {
            return true;
        }
        float density = getResources().getDisplayMetrics().density;
        touchX = event.getX();
        // The offset is in dp. With offset 50 at density 2, the tool acts 100 px above the finger.
        touchY = event.getY() - offset * density;
        Matrix inverse = new Matrix();
        // The inverse image matrix maps view coordinates, zoom included, to bitmap pixels.
        getImageMatrix().invert(inverse);
        // The image matrix applies inside the padding, so padding comes off first.
        float[] point = {touchX - getPaddingLeft(), touchY - getPaddingTop()};
        inverse.mapPoints(point);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (actionListener != null) {
                actionListener.onAction(0);
            }
            lasso = null;
            stroke = new Path();
            stroke.moveTo(point[0], point[1]);
        } else if (stroke != null) {
            stroke.lineTo(point[0], point[1]);
            if (mode == 1 || mode == 4) {
                Path segment = new Path();
                // Each move paints only the new piece from the last point, not the whole stroke
                // again.
                segment.moveTo(lastX, lastY);
                segment.lineTo(point[0], point[1]);
                // radius is dp on screen. mapRadius turns it into bitmap pixels, so the brush
                // looks the same size at any zoom.
                brush(segment, inverse.mapRadius(radius * density));
            }
        }
        // Also set on ACTION_DOWN, so the first segment starts at the down point.
        lastX = point[0];
        lastY = point[1];
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (actionListener != null) {
                actionListener.onAction(1);
            }
            touchX = -1;
            // A cancelled touch still commits a brush stroke, since it is already painted. A lasso
            // or an auto tap needs a real lift.
            finish(action == MotionEvent.ACTION_UP);
        }
        invalidate();
        return true;
    }

    /** Erases (mode 1) or brings back the original (mode 4) along the path, radius wide each side. */
    private void brush(Path path, float radius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width covers radius on each side of the path.
        paint.setStrokeWidth(2 * radius);
        if (mode == 1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // SRC with the original as shader copies its pixels, alpha included, back at the same
            // position.
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        new Canvas(bitmap).drawPath(path, paint);
    }

    /** The end of a touch: a brush stroke becomes a step, a lasso closes, an auto tap starts its MaskTask. */
    private void finish(boolean up) {
        Path path = stroke;
        stroke = null;
        if (mode == 1 || mode == 4) {
            workBitmap = null;
            commit();
        } else if (mode == 3 && up) {
            path.close();
            lasso = path;
        } else if (mode == 2 && up && lastX >= 0 && lastY >= 0 && lastX < bitmap.getWidth() && lastY < bitmap.getHeight()) {
            autoX = (int) lastX;
            autoY = (int) lastY;
            pickedColor = bitmap.getPixel(autoX, autoY);
            // The current step becomes the base that a repeated auto erase starts from.
            workBitmap = history.get(historyIndex);
            workIndex = historyIndex;
            // processing stays true until onPostExecute, which blocks touch, undo and redo.
            processing = true;
            new MaskTask(pickedColor).execute();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lasso != null || (stroke != null && mode == 3)) {
            // The lasso is kept in bitmap pixels and mapped to view coordinates only for drawing.
            Path path = new Path(lasso != null ? lasso : stroke);
            path.transform(getImageMatrix());
            canvas.drawPath(path, outline);
        } else if (touchX >= 0 && (mode == 1 || mode == 4)) {
            // The circle is drawn at the shifted touch point in view pixels, matching the brush
            // size.
            canvas.drawCircle(touchX, touchY, radius * getResources().getDisplayMetrics().density, outline);
        }
    }

    /**
     * Auto erase from the last tapped point: on workBitmap, the region joined to it whose colour is
     * within the threshold of colour (on each of A, R, G, B) becomes transparent; it replaces what
     * followed workBitmap's step, so a new threshold redoes the last auto erase.
     */
    public final class MaskTask extends AsyncTask<Void, Void, Bitmap> {
        public final int colour;
        /**
         * Read once at construction, so moving the threshold during a run doesn't change that run.
         */
        private final int limit = threshold;

        public MaskTask(int colour) {
            this.colour = colour;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap base = workBitmap;
            int w = base.getWidth();
            int h = base.getHeight();
            int[] pixels = new int[w * h];
            base.getPixels(pixels, 0, w, 0, 0, w, h);
            boolean[] seen = new boolean[w * h];
            // Pixels are marked seen before they are pushed, so each enters at most once and w*h
            // slots always suffice.
            int[] stack = new int[w * h];
            int top = 0;
            // The tapped pixel is always cleared. Its neighbours are cleared only if similar.
            stack[top++] = autoY * w + autoX;
            seen[stack[0]] = true;
            while (top > 0) {
                int i = stack[--top];
                // 0 is fully transparent.
                pixels[i] = 0;
                int x = i % w;
                // At the row ends the left and right neighbours are -1, so the fill never wraps.
                // With w=100 and i=199, the right neighbour is not 200. Rows above and below are
                // range-checked in the loop.
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
                for (int n : next) {
                    if (n >= 0 && n < pixels.length && !seen[n] && similar(pixels[n])) {
                        seen[n] = true;
                        stack[top++] = n;
                    }
                }
            }
            // A new bitmap, so workBitmap stays untouched for a redo with another threshold.
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        private boolean similar(int pixel) {
            for (int shift = 0; shift < 32; shift += 8) {
                // Each of the four 8-bit channels must differ by at most limit. With 30, one
                // channel off by 31 stops the fill.
                if (Math.abs(((pixel >>> shift) & 0xFF) - ((colour >>> shift) & 0xFF)) > limit) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            processing = false;
            // Going back to workIndex makes commit drop the previous auto erase's step, so a
            // repeat replaces it instead of stacking.
            historyIndex = workIndex;
            show(result);
            commit();
        }
    }
}
