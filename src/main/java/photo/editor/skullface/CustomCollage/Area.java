package photo.editor.skullface.CustomCollage;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One photo slot of a collage layout: the four-sided shape between its left, top, right and bottom
 * lines, drawn inset by the padding and with rounded corners.
 */
public class Area {
    public final Line lineLeft;
    public final Line lineTop;
    public final Line lineRight;
    public final Line lineBottom;
    /** The inset corners, clockwise from the top left. */
    private final PointF[] corners = {new PointF(), new PointF(), new PointF(), new PointF()};
    private final RectF areaRect = new RectF();
    private final Path areaPath = new Path();
    /** The narrowest width and height between the lines, before the padding. */
    float minWidth;
    float minHeight;

    Area(Line lineLeft, Line lineTop, Line lineRight, Line lineBottom) {
        this.lineLeft = lineLeft;
        this.lineTop = lineTop;
        this.lineRight = lineRight;
        this.lineBottom = lineBottom;
    }

    /** Recomputes the corners, rect and path from the lines, the padding and the corner radius. */
    void update(float padding, float radian) {
        PointF[] raw = {new PointF(), new PointF(), new PointF(), new PointF()};
        Line.intersect(lineLeft.start, lineLeft.end, lineTop.start, lineTop.end, raw[0]);
        Line.intersect(lineRight.start, lineRight.end, lineTop.start, lineTop.end, raw[1]);
        Line.intersect(lineRight.start, lineRight.end, lineBottom.start, lineBottom.end, raw[2]);
        Line.intersect(lineLeft.start, lineLeft.end, lineBottom.start, lineBottom.end, raw[3]);
        minWidth = Math.min(raw[1].x - raw[0].x, raw[2].x - raw[3].x);
        minHeight = Math.min(raw[3].y - raw[0].y, raw[2].y - raw[1].y);
        float cx = (raw[0].x + raw[1].x + raw[2].x + raw[3].x) / 4f;
        float cy = (raw[0].y + raw[1].y + raw[2].y + raw[3].y) / 4f;
        // Edge i runs from corner i to corner i + 1; each is moved inwards by the padding.
        PointF[][] edges = new PointF[4][];
        for (int i = 0; i < 4; i++) {
            PointF p = raw[i];
            PointF q = raw[(i + 1) % 4];
            float len = (float) Math.hypot(q.x - p.x, q.y - p.y);
            float nx = len == 0f ? 0f : -(q.y - p.y) / len * padding;
            float ny = len == 0f ? 0f : (q.x - p.x) / len * padding;
            if ((cx - p.x) * nx + (cy - p.y) * ny < 0f) {
                nx = -nx;
                ny = -ny;
            }
            edges[i] = new PointF[]{new PointF(p.x + nx, p.y + ny), new PointF(q.x + nx, q.y + ny)};
        }
        for (int i = 0; i < 4; i++) {
            PointF[] in = edges[(i + 3) % 4];
            PointF[] out = edges[i];
            Line.intersect(in[0], in[1], out[0], out[1], corners[i]);
        }
        areaRect.set(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
        for (PointF c : corners) {
            areaRect.union(c.x, c.y);
        }
        areaPath.reset();
        for (int i = 0; i < 4; i++) {
            PointF c = corners[i];
            PointF prev = corners[(i + 3) % 4];
            PointF next = corners[(i + 1) % 4];
            PointF a = toward(c, prev, radian);
            PointF b = toward(c, next, radian);
            if (i == 0) {
                areaPath.moveTo(a.x, a.y);
            } else {
                areaPath.lineTo(a.x, a.y);
            }
            areaPath.quadTo(c.x, c.y, b.x, b.y);
        }
        areaPath.close();
    }

    /** The point at distance d from a toward b, at most half way. */
    private static PointF toward(PointF a, PointF b, float d) {
        float len = (float) Math.hypot(b.x - a.x, b.y - a.y);
        float t = len == 0f ? 0f : Math.min(d / len, 0.5f);
        return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    public float centerX() {
        return areaRect.centerX();
    }

    public float centerY() {
        return areaRect.centerY();
    }

    /** The bounding rect of the inset shape. */
    public RectF getAreaRect() {
        return areaRect;
    }

    public Path getAreaPath() {
        return areaPath;
    }

    /** The inset corners, clockwise from the top left. */
    public PointF[] getCorners() {
        return corners;
    }

    /** Whether (x, y) lies inside the inset shape, which is convex. */
    public boolean contains(float x, float y) {
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            PointF p = corners[i];
            PointF q = corners[(i + 1) % 4];
            float cross = (q.x - p.x) * (y - p.y) - (q.y - p.y) * (x - p.x);
            int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
            if (s != 0 && sign != 0 && s != sign) {
                return false;
            }
            if (s != 0) {
                sign = s;
            }
        }
        return sign != 0;
    }
}
