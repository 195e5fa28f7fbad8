package photo.editor.skullface.CustomCollage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import puzzle.TransformUtils;

/**
 * Shows a collage: its own image (the background) first, then one photo piece per area of the
 * layout, the lines and the selected piece's outline with handle bars on its movable sides. A tap
 * selects a piece; one finger drags it and two zoom it, and when let go it slides back to cover its
 * area. Dragging a line resizes the areas on both sides; a long press on a piece, then letting go
 * over another, swaps their pictures.
 */
public class PuzzleView extends AppCompatImageView {

    /** Told when a tap selects a piece, with the piece's index. */
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    private CollageLayout layout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final RectF bounds = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PuzzlePiece selectedPiece;
    private OnPieceSelectedListener onPieceSelectedListener;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize = 4;
    private int handleBarColor;
    private int animateDuration;
    private float piecePadding;
    private float pieceRadian;

    private PuzzlePiece touchPiece;
    private float downX;
    private float downY;
    private float midX;
    private float midY;
    private float startDistance;
    private boolean moved;
    private boolean zooming;
    private Line touchLine;
    /** The touched line's start and end ratios when the gesture began, and their spans. */
    private final float[] lineRatios = new float[4];
    private boolean swapping;
    private PuzzlePiece swapTarget;
    private ValueAnimator animator;
    /** A long press on a piece starts a swap: the piece it is released over trades pictures with it. */
    private final Runnable startSwap = () -> {
        swapping = true;
        invalidate();
    };
    /** The smallest width and height, in dp, a line drag leaves an area. */
    private static final float MIN_AREA = 40f;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(0xFF2196F3);
        selectedPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows the layout with no pieces yet. */
    public void setPuzzleLayout(CollageLayout layout) {
        this.layout = layout;
        pieces.clear();
        selectedPiece = null;
        touchPiece = null;
        layout.setPadding(piecePadding);
        layout.setRadian(pieceRadian);
        // Before the first size change, bounds is still empty. onSizeChanged places the layout
        // once the view has a size.
        if (getWidth() > 0) {
            layout.setOuterBounds(bounds);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        if (layout != null) {
            // The old area rects are copied before the bounds change so each piece can be mapped
            // from its old area to its new one.
            RectF[] before = new RectF[pieces.size()];
            for (int i = 0; i < before.length; i++) {
                before[i] = new RectF(pieces.get(i).getArea().getAreaRect());
            }
            layout.setOuterBounds(bounds);
            // Each piece keeps its turn, flip and place in its area, scaled with the area.
            Matrix map = new Matrix();
            for (int i = 0; i < before.length; i++) {
                PuzzlePiece piece = pieces.get(i);
                // An area with no size (the first sizing) gives setRectToRect nothing to scale
                // from, so the piece is fitted afresh.
                if (before[i].isEmpty()) {
                    piece.fillArea();
                    continue;
                }
                // CENTER keeps the aspect ratio: a 200x100 area becoming 400x300 scales by 2.
                // moveToFill then covers any gap this leaves.
                map.setRectToRect(before[i], piece.getArea().getAreaRect(), Matrix.ScaleToFit.CENTER);
                piece.getMatrix().postConcat(map);
                moveToFill(piece);
            }
        }
    }

    /** Adds a piece in the next empty area; once every area has one, further pieces are ignored. */
    public void addPiece(Bitmap bitmap) {
        if (layout == null || pieces.size() >= layout.getAreaCount()) {
            return;
        }
        // The piece at index i always belongs to area i.
        PuzzlePiece piece = new PuzzlePiece(new BitmapDrawable(getResources(), bitmap), layout.getArea(pieces.size()));
        piece.fillArea();
        pieces.add(piece);
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    /**
     * Puts a new picture in the selected piece, fitted to its area; nothing when none is selected.
     * The photo's path stays with the screen (its imagePaths).
     */
    public void replacePiece(Bitmap bitmap, String path) {
        if (selectedPiece == null) {
            return;
        }
        selectedPiece.setDrawable(new BitmapDrawable(getResources(), bitmap));
        selectedPiece.fillArea();
        invalidate();
    }

    /** Unselects the piece; may be called off the main thread (before a capture). */
    public void clearSelection() {
        selectedPiece = null;
        // postInvalidate rather than invalidate, as this may run off the main thread.
        postInvalidate();
    }

    public PuzzlePiece getSelectedPiece() {
        return selectedPiece;
    }

    /** The pieces, by area index (the live list). */
    public List<PuzzlePiece> getPieces() {
        return pieces;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layout == null) {
            return;
        }
        for (PuzzlePiece piece : pieces) {
            piece.draw(canvas);
        }
        linePaint.setStrokeWidth(lineSize);
        if (needDrawLine) {
            for (Line line : layout.getLines()) {
                canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, linePaint);
            }
        }
        if (needDrawOuterLine) {
            for (Line line : layout.getOuterLines()) {
                canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, linePaint);
            }
        }
        if (selectedPiece != null) {
            canvas.drawPath(selectedPiece.getArea().getAreaPath(), selectedPaint);
            drawHandleBars(canvas, selectedPiece.getArea());
        }
        if (swapTarget != null) {
            canvas.drawPath(swapTarget.getArea().getAreaPath(), selectedPaint);
        }
    }

    /** A short bar in the middle of each side of the area that lies on a line that can be moved. */
    private void drawHandleBars(Canvas canvas, Area area) {
        float density = getResources().getDisplayMetrics().density;
        handlePaint.setColor(handleBarColor);
        handlePaint.setStrokeWidth(4f * density);
        Line[] sides = {area.lineTop, area.lineRight, area.lineBottom, area.lineLeft};
        PointF[] corners = area.getCorners();
        for (int i = 0; i < 4; i++) {
            // Outer sides have no attach lines and cannot be dragged, so they get no bar.
            if (sides[i].attachStart == null) {
                continue;
            }
            PointF a = corners[i];
            // Side i runs from corner i to corner i+1, so getCorners must list the corners in the
            // order of sides.
            PointF b = corners[(i + 1) % 4];
            float len = (float) Math.hypot(b.x - a.x, b.y - a.y);
            // half is a fraction of the side, so the bar is min(24 dp, len/2) long. At density 2
            // on a 200 px side: half is 0.12 and the bar is 48 px. max(len, 1) keeps a zero-length
            // side from dividing by zero.
            float half = Math.min(12f * density, len / 4f) / Math.max(len, 1f);
            float mx = (a.x + b.x) / 2f;
            float my = (a.y + b.y) / 2f;
            canvas.drawLine(mx - (b.x - a.x) * half, my - (b.y - a.y) * half, mx + (b.x - a.x) * half, my + (b.y - a.y) * half, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    // end() jumps the animated piece to its settled matrix, so the new gesture
                    // starts from there.
                    animator.end();
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                zooming = false;
                swapping = false;
                swapTarget = null;
                touchLine = findLine(downX, downY);
                // Lines lie on piece edges, so a touch near one drags the line instead of the
                // piece.
                touchPiece = touchLine == null ? findPiece(downX, downY) : null;
                if (touchLine != null) {
                    // Ratios and spans are taken at touch-down. Every move is applied from these,
                    // not added to the last one, so no error builds up.
                    lineRatios[0] = touchLine.startRatio;
                    lineRatios[1] = touchLine.endRatio;
                    lineRatios[2] = touchLine.span(true);
                    lineRatios[3] = touchLine.span(false);
                } else if (touchPiece != null) {
                    touchPiece.recordMatrix();
                    postDelayed(startSwap, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into a zoom, so no swap may start.
                removeCallbacks(startSwap);
                if (touchPiece != null && !swapping && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    touchPiece.recordMatrix();
                    // A zero start distance would divide by zero in the scale at ACTION_MOVE.
                    zooming = startDistance > 0f;
                    // Set so that lifting ends with the slide back to fill, not with a selection.
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Movement within the touch slop still counts as a tap or a long press.
                if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                moved = true;
                removeCallbacks(startSwap);
                if (touchLine != null) {
                    moveLine(touchLine.direction == Line.HORIZONTAL ? dy : dx);
                } else if (swapping) {
                    swapTarget = findPiece(event.getX(), event.getY());
                } else if (touchPiece != null) {
                    Matrix matrix = touchPiece.getMatrix();
                    // The matrix is rebuilt from the gesture's start each time, so repeated MOVE
                    // events do not add up.
                    matrix.set(touchPiece.getPreviousMatrix());
                    if (zooming && event.getPointerCount() >= 2) {
                        float scale = distance(event) / startDistance;
                        matrix.postScale(scale, scale, midX, midY);
                    } else if (!zooming) {
                        matrix.postTranslate(dx, dy);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchPiece != null && !swapping) {
                    // The drag goes on from where the finger that stays is.
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    downX = event.getX(stays);
                    downY = event.getY(stays);
                    zooming = false;
                    touchPiece.recordMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startSwap);
                if (touchPiece != null) {
                    if (swapping) {
                        // Only a real lift over a different piece swaps. A cancel drops the swap.
                        if (swapTarget != null && swapTarget != touchPiece && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            swap(touchPiece, swapTarget);
                        }
                    } else if (moved) {
                        animateToFill(touchPiece);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        selectedPiece = touchPiece;
                        if (onPieceSelectedListener != null) {
                            onPieceSelectedListener.onPieceSelected(touchPiece, pieces.indexOf(touchPiece));
                        }
                    }
                }
                touchPiece = null;
                touchLine = null;
                swapping = false;
                swapTarget = null;
                invalidate();
                break;
            default:
        }
        return true;
    }

    /** The inner line within reach of (x, y), if any. */
    private Line findLine(float x, float y) {
        // The reach is at least the line width or the padding gap, plus 8 dp, so a touch anywhere
        // in the gap between padded pieces finds the line.
        float reach = Math.max(lineSize, piecePadding) + 8f * getResources().getDisplayMetrics().density;
        for (Line line : layout.getLines()) {
            if (line.contains(x, y, reach)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Moves the touched line by offset pixels from where the gesture began, as far as it can go
     * while every area stays at least MIN_AREA dp wide and high; the pieces then cover their areas.
     */
    private void moveLine(float offset) {
        float lo = 0f;
        // When the full offset breaks the minimum size, bisection finds the largest fraction that
        // keeps it. Twelve steps pin it to offset/4096, about 0.02 px for a 100 px drag. If
        // nothing fits, lo stays 0 and the start ratios come back.
        if (placeLine(offset)) {
            lo = 1f;
        } else {
            float hi = 1f;
            for (int i = 0; i < 12; i++) {
                float mid = (lo + hi) / 2f;
                if (placeLine(offset * mid)) {
                    lo = mid;
                } else {
                    hi = mid;
                }
            }
            // The last probe may have failed, so the best fitting fraction is placed again.
            placeLine(offset * lo);
        }
        for (PuzzlePiece piece : pieces) {
            moveToFill(piece);
        }
    }

    private boolean placeLine(float offset) {
        // Dividing by the span turns pixels into ratio: 100 px on a 400 px span adds 0.25.
        touchLine.startRatio = lineRatios[0] + offset / lineRatios[2];
        touchLine.endRatio = lineRatios[1] + offset / lineRatios[3];
        layout.update();
        // MIN_AREA is in dp, so it is turned into pixels here.
        return layout.fits(MIN_AREA * getResources().getDisplayMetrics().density);
    }

    /** Exchanges the pictures of two pieces, each fitted to its new area. */
    private void swap(PuzzlePiece a, PuzzlePiece b) {
        Drawable drawable = a.getDrawable();
        a.setDrawable(b.getDrawable());
        a.fillArea();
        b.setDrawable(drawable);
        b.fillArea();
    }

    /** Moves the piece back over its area (moveToFill) over animateDuration ms. */
    private void animateToFill(PuzzlePiece piece) {
        float[] from = new float[9];
        float[] to = new float[9];
        piece.getMatrix().getValues(from);
        // moveToFill works out the target and records it as the next gesture's start. The matrix
        // is then put back to from and blended entry by entry.
        moveToFill(piece);
        piece.getMatrix().getValues(to);
        // With no duration, the piece stays at the target with no animation.
        if (animateDuration <= 0) {
            return;
        }
        float[] now = new float[9];
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animateDuration);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                now[i] = from[i] + (to[i] - from[i]) * f;
            }
            piece.getMatrix().setValues(now);
            invalidate();
        });
        piece.getMatrix().setValues(from);
        animator.start();
    }

    private PuzzlePiece findPiece(float x, float y) {
        for (PuzzlePiece piece : pieces) {
            if (piece.contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Scales the piece up to cover its area if it became too small, then moves it over the area;
     * records the result as the start of the next gesture.
     */
    private void moveToFill(PuzzlePiece piece) {
        Matrix matrix = piece.getMatrix();
        float minScale = TransformUtils.getMinScale(piece);
        float scale = TransformUtils.getMatrixScale(matrix);
        if (scale < minScale) {
            // Scaling about the area's centre keeps the picture over the area while it grows.
            matrix.postScale(minScale / scale, minScale / scale, piece.getArea().centerX(), piece.getArea().centerY());
        }
        if (piece.isFilledArea()) {
            piece.recordMatrix();
            return;
        }
        // The offset is found in the picture's unturned frame, where both shapes are axis-aligned,
        // then turned back by the angle. For example, a left edge at 10 over an area edge at 0
        // gives -10.
        float angle = piece.getMatrixAngle();
        Matrix rotate = new Matrix();
        rotate.setRotate(-angle);
        float[] pieceCorners = new float[8];
        matrix.mapPoints(pieceCorners, piece.getSourcePoints());
        float[] areaCorners = TransformUtils.getCornersFromRect(piece.getArea().getAreaRect());
        rotate.mapPoints(pieceCorners);
        rotate.mapPoints(areaCorners);
        RectF p = TransformUtils.trapToRect(pieceCorners);
        RectF a = TransformUtils.trapToRect(areaCorners);
        float[] offset = {p.left > a.left ? a.left - p.left : p.right < a.right ? a.right - p.right : 0f,
                p.top > a.top ? a.top - p.top : p.bottom < a.bottom ? a.bottom - p.bottom : 0f};
        rotate.setRotate(angle);
        rotate.mapVectors(offset);
        piece.translate(offset[0], offset[1]);
        piece.recordMatrix();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public boolean getNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setHandleBarColor(int color) {
        handleBarColor = color;
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    /** The gap between the pieces and the outer edge, in pixels. */
    public void setPiecePadding(float padding) {
        piecePadding = padding;
        if (layout != null) {
            layout.setPadding(padding);
            for (PuzzlePiece piece : pieces) {
                // A new padding changes the areas, so every piece is made to cover its area again.
                moveToFill(piece);
            }
        }
        invalidate();
    }

    /** The corner radius of the pieces, in pixels. */
    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        if (layout != null) {
            layout.setRadian(radian);
        }
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        onPieceSelectedListener = listener;
    }
}
