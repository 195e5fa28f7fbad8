package photo.editor.skullface.CustomCollage;

import android.graphics.PointF;

/**
 * A line of a collage layout. An outer line has fixed ends; an inner line has its ends on two
 * attach lines, each at a ratio between the two lines it lies between.
 */
public class Line {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public final int direction;
    public final PointF start = new PointF();
    public final PointF end = new PointF();
    /** The lines the start and the end lie on (left/right of a horizontal line); null when outer. */
    public final Line attachStart;
    public final Line attachEnd;
    /** The lines this one lies between: lower is above or left of it, upper below or right. */
    public final Line lower;
    public final Line upper;
    /** Where each end lies between lower (0) and upper (1). */
    public float startRatio;
    public float endRatio;

    /** An outer line; CollageLayout places its ends. */
    Line(int direction) {
        this(direction, null, null, null, null, 0f, 0f);
    }

    Line(int direction, Line attachStart, Line attachEnd, Line lower, Line upper, float startRatio, float endRatio) {
        this.direction = direction;
        this.attachStart = attachStart;
        this.attachEnd = attachEnd;
        this.lower = lower;
        this.upper = upper;
        this.startRatio = startRatio;
        this.endRatio = endRatio;
    }

    /** Places the ends from the lines this one depends on (which must be placed first). */
    void update() {
        if (attachStart == null) {
            return;
        }
        place(start, attachStart, startRatio);
        place(end, attachEnd, endRatio);
    }

    private void place(PointF point, Line on, float ratio) {
        PointF a = new PointF();
        PointF b = new PointF();
        intersect(on.start, on.end, lower.start, lower.end, a);
        intersect(on.start, on.end, upper.start, upper.end, b);
        // Ratio 0 lands on the crossing with lower and 1 on the crossing with upper. With
        // crossings at y 100 and 300, a ratio of 0.25 gives y 150.
        point.set(a.x + (b.x - a.x) * ratio, a.y + (b.y - a.y) * ratio);
    }

    /** How far the start (or end) moves across the line, in pixels, for a ratio step of 1. */
    float span(boolean atStart) {
        PointF a = new PointF();
        PointF b = new PointF();
        // Measured from the ratio-0 and ratio-1 points, so it holds however far the line has
        // already moved.
        place(a, atStart ? attachStart : attachEnd, 0f);
        place(b, atStart ? attachStart : attachEnd, 1f);
        // A horizontal line's ends slide up and down along vertical attach lines, so only y
        // changes. A vertical line's ends change only in x.
        return direction == HORIZONTAL ? b.y - a.y : b.x - a.x;
    }

    /** Whether (x, y) lies within tolerance of the segment from start to end. */
    public boolean contains(float x, float y, float tolerance) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        float len2 = dx * dx + dy * dy;
        // t is clamped to 0..1 so the distance is to the segment, not the endless line. A
        // zero-length segment is measured from start.
        float t = len2 == 0f ? 0f : Math.max(0f, Math.min(1f, ((x - start.x) * dx + (y - start.y) * dy) / len2));
        return Math.hypot(x - start.x - t * dx, y - start.y - t * dy) <= tolerance;
    }

    /**
     * Where the endless lines through a1-a2 and b1-b2 cross, into out; a1 when they are parallel
     * (as every line is while the layout has no size).
     */
    public static void intersect(PointF a1, PointF a2, PointF b1, PointF b2, PointF out) {
        float dax = a2.x - a1.x;
        float day = a2.y - a1.y;
        float dbx = b2.x - b1.x;
        float dby = b2.y - b1.y;
        float d = dax * dby - day * dbx;
        if (d == 0f) {
            out.set(a1.x, a1.y);
            return;
        }
        // t is the fraction along a1-a2 at the crossing. For a (0,0)-(10,0) and b (5,-5)-(5,5): d
        // is 100, t is 0.5, and out is (5,0).
        float t = ((b1.x - a1.x) * dby - (b1.y - a1.y) * dbx) / d;
        out.set(a1.x + t * dax, a1.y + t * day);
    }
}
