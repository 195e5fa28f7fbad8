package photo.editor.skullface.CustomCollage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import puzzle.TransformUtils;

/**
 * A photo placed in an area of a collage: its drawable, the matrix that maps it into the view
 * (and the matrix recorded before the current gesture), clipped to the area when drawn.
 */
public class PuzzlePiece {
    private Drawable drawable;
    private final Area area;
    private final Matrix matrix = new Matrix();
    private final Matrix previousMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final PointF centerPoint = new PointF();
    /**
     * Eight floats hold four corners as x,y pairs, in the order TransformUtils.getCornersFromRect
     * gives.
     */
    private final float[] sourcePoints = new float[8];
    private final float[] mappedPoints = new float[8];

    public PuzzlePiece(Drawable drawable, Area area) {
        this.area = area;
        setDrawable(drawable);
    }

    /** Puts a new picture in the piece; the caller fits it (fillArea). */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are the intrinsic size, so the matrix maps picture pixels straight into the
        // view.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        float[] corners = TransformUtils.getCornersFromRect(new RectF(0, 0, getWidth(), getHeight()));
        System.arraycopy(corners, 0, sourcePoints, 0, 8);
    }

    /** Scales and centres the picture so that it just covers its area, and records that. */
    public void fillArea() {
        RectF rect = area.getAreaRect();
        // The larger ratio makes the picture cover the area and overflow on one axis. A 1000x500
        // picture in a 300x300 area gets scale 0.6, which is 600x300, and is shifted so the 300 px
        // of extra width hangs out equally on both sides.
        float scale = Math.max(rect.width() / getWidth(), rect.height() / getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - getWidth() * scale / 2f, rect.centerY() - getHeight() * scale / 2f);
        // Without this the next gesture would start from the matrix used before the fit.
        recordMatrix();
    }

    /** Whether the picture, as mapped now, covers the whole area. */
    public boolean isFilledArea() {
        matrix.mapPoints(mappedPoints, sourcePoints);
        Matrix unrotate = new Matrix();
        // Both shapes are turned back by the picture's angle so two axis-aligned rects can be
        // compared. Bounding rects of a turned picture would overstate what it covers.
        unrotate.setRotate(-getMatrixAngle());
        float[] piece = mappedPoints.clone();
        float[] areaCorners = TransformUtils.getCornersFromRect(area.getAreaRect());
        unrotate.mapPoints(piece);
        unrotate.mapPoints(areaCorners);
        RectF pieceRect = TransformUtils.trapToRect(piece);
        // Half a pixel of slack keeps an exactly fitted picture from failing the test through
        // float rounding.
        pieceRect.inset(-0.5f, -0.5f);
        return pieceRect.contains(TransformUtils.trapToRect(areaCorners));
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The clip is set before concat, so it uses view coordinates, not picture ones.
        canvas.clipPath(area.getAreaPath());
        canvas.concat(matrix);
        drawable.draw(canvas);
        // Restore drops both the clip and the matrix before the next piece is drawn.
        canvas.restore();
    }

    /** Maps the picture's rect through the matrix into bounds. */
    public void updateBounds() {
        matrix.mapRect(bounds, new RectF(0, 0, getWidth(), getHeight()));
    }

    /** Moves the picture by (dx, dy) from where it is now. */
    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /** Remembers the matrix as the start of the next gesture. */
    public void recordMatrix() {
        previousMatrix.set(matrix);
    }

    public boolean contains(float x, float y) {
        return area.contains(x, y);
    }

    public float getMatrixAngle() {
        return TransformUtils.getMatrixAngle(matrix);
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public Area getArea() {
        return area;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Matrix getPreviousMatrix() {
        return previousMatrix;
    }

    public RectF getBounds() {
        return bounds;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    /** The picture's corners before mapping. */
    public float[] getSourcePoints() {
        return sourcePoints;
    }

    /** Scratch space for the mapped corners. */
    public float[] getMappedPoints() {
        return mappedPoints;
    }
}
