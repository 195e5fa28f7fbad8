package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's view: the picture fitted in the view and a crop rectangle over it. A drag
 * inside the rectangle moves it, a drag from a corner resizes it; a square one stays square.
 */
public class CropView extends View {
    public Bitmap bitmap;
    public boolean square;
    /** The crop rectangle in the bitmap's pixels. */
    public final RectF cropRect = new RectF();
    /** Where the bitmap is drawn: view x = bitmap x * scale + offsetX (the same for y). */
    public float scale = 1f;
    public float offsetX;
    public float offsetY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** What the finger drags: a corner 0..3 (left/right, then top/bottom), 4 the whole rectangle, -1 nothing. */
    private int dragged = -1;
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap with the crop rectangle over all of it, or over its centred square. */
    public void setBitmap(Bitmap bitmap, boolean square) {
        this.bitmap = bitmap;
        this.square = square;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float size = Math.min(w, h);
        if (square) {
            // Example: a 300x200 bitmap gets the square from (50, 0) to (250, 200).
            cropRect.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        } else {
            cropRect.set(0, 0, w, h);
        }
        fit();
        invalidate();
    }

    /** The part of the bitmap inside the crop rectangle. */
    public Bitmap getCroppedBitmap() {
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        // Rounding can put the edge one pixel past the bitmap, so the size is cut to what is left.
        // It is kept at least 1 because createBitmap refuses 0. Example: left 100.6 and width
        // 199.6 on a 300-wide bitmap give 101 and 199.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(cropRect.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(cropRect.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        // Before layout the view has no size. onSizeChanged fits the bitmap again once it has one.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Fits the whole bitmap and centres it. Example: 1000x500 in a 500x500 view gives scale
        // 0.5, offsetX 0 and offsetY 125.
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four bands darken everything outside the rectangle without overlapping.
        canvas.drawRect(0, 0, w, cropRect.top, paint);
        canvas.drawRect(0, cropRect.bottom, w, h, paint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The canvas is scaled, so dividing keeps the outline 3 view pixels wide.
        paint.setStrokeWidth(3 / scale);
        canvas.drawRect(cropRect, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touch points are turned into bitmap pixels, the space cropRect lives in.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = cornerAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == 4) {
                    // Clamped so the rectangle stays inside the bitmap. Example: with left at 5 it
                    // can move at most 5 to the left.
                    cropRect.offset(clamp(x - lastX, -cropRect.left, bitmap.getWidth() - cropRect.right),
                            clamp(y - lastY, -cropRect.top, bitmap.getHeight() - cropRect.bottom));
                } else if (dragged >= 0) {
                    resize(dragged, x, y);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the drag.
                dragged = -1;
        }
        // Stored on every event, the down included, so the first move is measured from the touch
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    private int cornerAt(float x, float y) {
        // 24 dp on screen, turned into bitmap pixels.
        float reach = 24 * getResources().getDisplayMetrics().density / scale;
        // Corners are tried before the inside, so a touch near a corner resizes rather than moves.
        for (int i = 0; i < 4; i++) {
            float cx = (i & 1) == 0 ? cropRect.left : cropRect.right;
            float cy = i < 2 ? cropRect.top : cropRect.bottom;
            if (Math.abs(x - cx) < reach && Math.abs(y - cy) < reach) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? 4 : -1;
    }

    /** Moves corner i to (x, y), keeping the opposite corner, a tenth of the picture at least, and the picture's bounds. */
    private void resize(int i, float x, float y) {
        // dirX and dirY point from the fixed opposite corner towards the dragged one.
        float dirX = (i & 1) == 0 ? -1 : 1;
        float dirY = i < 2 ? -1 : 1;
        float anchorX = dirX < 0 ? cropRect.right : cropRect.left;
        float anchorY = dirY < 0 ? cropRect.bottom : cropRect.top;
        float roomX = dirX < 0 ? anchorX : bitmap.getWidth() - anchorX;
        float roomY = dirY < 0 ? anchorY : bitmap.getHeight() - anchorY;
        float least = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        // dx and dy are the new side lengths. They stay at least least (less only if the room is
        // smaller) and at most the room to the bitmap edge, so the corner can neither cross the
        // anchor nor leave the picture. Example: a 1000x800 bitmap gives least 80.
        float dx = clamp(dirX * (x - anchorX), Math.min(least, roomX), roomX);
        float dy = clamp(dirY * (y - anchorY), Math.min(least, roomY), roomY);
        if (square) {
            // The longer side wins, then is capped by the smaller room, so the square fits both
            // ways.
            dx = Math.min(Math.max(dx, dy), Math.min(roomX, roomY));
            dy = dx;
        }
        float cornerX = anchorX + dirX * dx;
        float cornerY = anchorY + dirY * dy;
        cropRect.set(Math.min(anchorX, cornerX), Math.min(anchorY, cornerY), Math.max(anchorX, cornerX), Math.max(anchorY, cornerY));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
