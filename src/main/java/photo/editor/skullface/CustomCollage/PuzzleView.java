package photo.editor.skullface.CustomCollage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import puzzle.TransformUtils;

/**
 * Shows a collage: its own image (the background) first, then one photo piece per area of the
 * layout, the lines and the selected piece's outline. A tap selects a piece; one finger drags it and
 * two zoom it, and when let go it is moved back to cover its area.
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

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFFFFFFF);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(0xFF2196F3);
        selectedPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
    }

    /** Shows the layout with no pieces yet. */
    public void setPuzzleLayout(CollageLayout layout) {
        this.layout = layout;
        pieces.clear();
        selectedPiece = null;
        touchPiece = null;
        layout.setPadding(piecePadding);
        layout.setRadian(pieceRadian);
        if (getWidth() > 0) {
            layout.setOuterBounds(bounds);
        }
        invalidate();
    }

    public CollageLayout getPuzzleLayout() {
        return layout;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        if (layout != null) {
            layout.setOuterBounds(bounds);
            for (PuzzlePiece piece : pieces) {
                piece.fillArea();
            }
        }
    }

    /** Adds a piece in the next empty area; once every area has one, further pieces are ignored. */
    public void addPiece(Bitmap bitmap) {
        addPiece(bitmap, null);
    }

    public void addPiece(Bitmap bitmap, String path) {
        if (layout == null || pieces.size() >= layout.getAreaCount()) {
            return;
        }
        PuzzlePiece piece = new PuzzlePiece(new BitmapDrawable(getResources(), bitmap), layout.getArea(pieces.size()), path);
        piece.fillArea();
        pieces.add(piece);
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    /** Puts a new picture in the selected piece, fitted to its area; nothing when none is selected. */
    public void replacePiece(Bitmap bitmap, String path) {
        if (selectedPiece == null) {
            return;
        }
        selectedPiece.setDrawable(new BitmapDrawable(getResources(), bitmap), path);
        selectedPiece.fillArea();
        invalidate();
    }

    public void clearSelection() {
        selectedPiece = null;
        invalidate();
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
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                zooming = false;
                touchPiece = findPiece(downX, downY);
                if (touchPiece != null) {
                    touchPiece.recordMatrix();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchPiece != null && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    touchPiece.recordMatrix();
                    zooming = startDistance > 0f;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchPiece == null) {
                    break;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                moved = true;
                Matrix matrix = touchPiece.getMatrix();
                matrix.set(touchPiece.getPreviousMatrix());
                if (zooming && event.getPointerCount() >= 2) {
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, midX, midY);
                } else if (!zooming) {
                    matrix.postTranslate(dx, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchPiece != null) {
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
                if (touchPiece != null) {
                    if (moved) {
                        moveToFill(touchPiece);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        selectedPiece = touchPiece;
                        if (onPieceSelectedListener != null) {
                            onPieceSelectedListener.onPieceSelected(touchPiece, pieces.indexOf(touchPiece));
                        }
                    }
                    touchPiece.recordMatrix();
                }
                touchPiece = null;
                invalidate();
                break;
            default:
        }
        return true;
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

    /** Scales the piece up to cover its area if it became too small, then moves it over the area. */
    private void moveToFill(PuzzlePiece piece) {
        Matrix matrix = piece.getMatrix();
        float minScale = TransformUtils.getMinScale(piece);
        float scale = TransformUtils.getMatrixScale(matrix);
        if (scale < minScale) {
            matrix.postScale(minScale / scale, minScale / scale, piece.getArea().centerX(), piece.getArea().centerY());
        }
        if (piece.isFilledArea()) {
            return;
        }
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
                moveToFill(piece);
                piece.recordMatrix();
            }
        }
        invalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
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
