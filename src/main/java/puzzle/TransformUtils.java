package puzzle;

import android.graphics.Matrix;
import android.graphics.RectF;

import photo.editor.skullface.CustomCollage.PuzzlePiece;

/**
 * Matrix helpers for collage pieces: scale and angle of a matrix, and the scale a piece needs to
 * cover its area.
 */
public final class TransformUtils {
    /** A scratch matrix for callers (main thread only). */
    public static final Matrix tempMatrix = new Matrix();
    /**
     * Shared by every method and overwritten on each call, so calls must not overlap across
     * threads.
     */
    private static final float[] values = new float[9];

    private TransformUtils() {
    }

    /** The scale of the matrix, whatever its rotation. */
    public static float getMatrixScale(Matrix matrix) {
        matrix.getValues(values);
        // For scale s and rotation θ these entries are s·cosθ and s·sinθ, so their hypotenuse is
        // s. Example: scale 2 at 90° gives 0 and 2, so the result is 2. This assumes uniform scale
        // and no skew.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The rotation of the matrix in degrees. */
    public static float getMatrixAngle(Matrix matrix) {
        matrix.getValues(values);
        // atan2 of sine over cosine gives the angle in (-180°, 180°].
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** The smallest scale at which the piece, at its current angle, covers its whole area. */
    public static float getMinScale(PuzzlePiece piece) {
        Matrix rotate = new Matrix();
        // Turns the area back by the piece's angle, so its bounding box is measured in the piece's
        // own frame.
        rotate.setRotate(-piece.getMatrixAngle());
        float[] corners = getCornersFromRect(piece.getArea().getAreaRect());
        rotate.mapPoints(corners);
        RectF rect = trapToRect(corners);
        // Example: a 100x50 area at 0° with a 200x200 piece gives max(0.5, 0.25) = 0.5.
        return Math.max(rect.width() / piece.getWidth(), rect.height() / piece.getHeight());
    }

    /** The corners of the rect, clockwise from the top left: x0, y0, ... x3, y3. */
    public static float[] getCornersFromRect(RectF rect) {
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    /** The smallest rect that holds all the points (x0, y0, x1, y1, ...). */
    public static RectF trapToRect(float[] points) {
        // Starts inverted, so an empty array returns infinite bounds with left above right.
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // A trailing odd value has no y and is skipped.
        for (int i = 0; i + 1 < points.length; i += 2) {
            rect.left = Math.min(rect.left, points[i]);
            rect.right = Math.max(rect.right, points[i]);
            rect.top = Math.min(rect.top, points[i + 1]);
            rect.bottom = Math.max(rect.bottom, points[i + 1]);
        }
        return rect;
    }
}
