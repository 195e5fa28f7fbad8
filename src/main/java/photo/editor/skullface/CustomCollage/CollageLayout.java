package photo.editor.skullface.CustomCollage;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: the outer rect cut by lines into areas, one per photo. Each theme is a list of
 * cuts, separated by ';', each a letter and comma-separated numbers, applied in order:
 * "hA,R[,R2]" / "vA,R[,R2]" cut area A by a horizontal / vertical line at ratio R of its height /
 * width (R2 at the other end makes it slant): A keeps the top / left part and the rest follows it;
 * "HA,N" / "VA,N" cut area A into N equal strips; "gA,ROWS,COLS" cut area A into a grid whose lines
 * run across it.
 */
public abstract class CollageLayout {
    private final int theme;
    private final String[] themes;
    private final boolean slant;
    private final RectF bounds = new RectF();
    private final List<Line> outerLines = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    private float padding;
    private float radian;

    protected CollageLayout(int theme, String[] themes, boolean slant) {
        this.theme = theme;
        this.themes = themes;
        this.slant = slant;
        build();
    }

    /** Builds the theme's lines and areas afresh. */
    private void build() {
        outerLines.clear();
        lines.clear();
        areas.clear();
        Line left = new Line(Line.VERTICAL);
        Line top = new Line(Line.HORIZONTAL);
        Line right = new Line(Line.VERTICAL);
        Line bottom = new Line(Line.HORIZONTAL);
        outerLines.add(left);
        outerLines.add(top);
        outerLines.add(right);
        outerLines.add(bottom);
        areas.add(new Area(left, top, right, bottom));
        for (String op : themes[theme].split(";")) {
            apply(op.trim());
        }
        setOuterBounds(bounds);
    }

    private void apply(String op) {
        if (op.isEmpty()) {
            return;
        }
        String[] v = op.substring(1).split(",");
        int a = Integer.parseInt(v[0]);
        float r = Float.parseFloat(v[1]);
        float r2 = v.length > 2 ? Float.parseFloat(v[2]) : r;
        switch (op.charAt(0)) {
            case 'h':
                cut(a, Line.HORIZONTAL, r, r2);
                break;
            case 'v':
                cut(a, Line.VERTICAL, r, r2);
                break;
            case 'H':
            case 'V':
                for (int k = 0, n = (int) r; k < n - 1; k++) {
                    cut(a + k, op.charAt(0) == 'H' ? Line.HORIZONTAL : Line.VERTICAL, 1f / (n - k), 1f / (n - k));
                }
                break;
            case 'g':
                grid(a, (int) r, (int) r2);
                break;
            default:
        }
    }

    /** Cuts area a in two; a keeps the top or left part and the other part follows it. */
    private void cut(int a, int direction, float startRatio, float endRatio) {
        Area area = areas.get(a);
        Line line;
        if (direction == Line.HORIZONTAL) {
            line = new Line(direction, area.lineLeft, area.lineRight, area.lineTop, area.lineBottom, startRatio, endRatio);
            areas.set(a, new Area(area.lineLeft, area.lineTop, area.lineRight, line));
            areas.add(a + 1, new Area(area.lineLeft, line, area.lineRight, area.lineBottom));
        } else {
            line = new Line(direction, area.lineTop, area.lineBottom, area.lineLeft, area.lineRight, startRatio, endRatio);
            areas.set(a, new Area(area.lineLeft, area.lineTop, line, area.lineBottom));
            areas.add(a + 1, new Area(line, area.lineTop, area.lineRight, area.lineBottom));
        }
        lines.add(line);
    }

    /** Cuts area a into rows x cols areas, row by row, with lines that cross it whole. */
    private void grid(int a, int rows, int cols) {
        Area area = areas.remove(a);
        Line[] h = new Line[rows + 1];
        Line[] v = new Line[cols + 1];
        h[0] = area.lineTop;
        h[rows] = area.lineBottom;
        v[0] = area.lineLeft;
        v[cols] = area.lineRight;
        for (int k = 1; k < rows; k++) {
            h[k] = new Line(Line.HORIZONTAL, area.lineLeft, area.lineRight, area.lineTop, area.lineBottom, k / (float) rows, k / (float) rows);
            lines.add(h[k]);
        }
        for (int k = 1; k < cols; k++) {
            v[k] = new Line(Line.VERTICAL, area.lineTop, area.lineBottom, area.lineLeft, area.lineRight, k / (float) cols, k / (float) cols);
            lines.add(v[k]);
        }
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                areas.add(a++, new Area(v[col], h[row], v[col + 1], h[row + 1]));
            }
        }
    }

    /** Places the outer lines on the rect and lays the inner lines and the areas out in it. */
    public void setOuterBounds(RectF outer) {
        bounds.set(outer);
        outerLines.get(0).start.set(bounds.left, bounds.top);
        outerLines.get(0).end.set(bounds.left, bounds.bottom);
        outerLines.get(1).start.set(bounds.left, bounds.top);
        outerLines.get(1).end.set(bounds.right, bounds.top);
        outerLines.get(2).start.set(bounds.right, bounds.top);
        outerLines.get(2).end.set(bounds.right, bounds.bottom);
        outerLines.get(3).start.set(bounds.left, bounds.bottom);
        outerLines.get(3).end.set(bounds.right, bounds.bottom);
        update();
    }

    /** Lays the inner lines (in the order they were made) and then the areas out again. */
    public void update() {
        for (Line line : lines) {
            line.update();
        }
        for (Area area : areas) {
            area.update(padding, radian);
        }
    }

    /** Whether every area is at least minSize wide and high between its lines. */
    public boolean fits(float minSize) {
        for (Area area : areas) {
            if (area.minWidth < minSize || area.minHeight < minSize) {
                return false;
            }
        }
        return true;
    }

    /** Puts the lines back where the theme places them; the areas are new objects afterwards. */
    public void reset() {
        build();
    }

    public int getAreaCount() {
        return areas.size();
    }

    public Area getArea(int index) {
        return areas.get(index);
    }

    public List<Line> getLines() {
        return lines;
    }

    public List<Line> getOuterLines() {
        return outerLines;
    }

    public void setPadding(float padding) {
        this.padding = padding;
        update();
    }

    public void setRadian(float radian) {
        this.radian = radian;
        update();
    }

    public int getTheme() {
        return theme;
    }

    public int getThemeCount() {
        return themes.length;
    }

    /** Whether the lines are slanted (a template) or straight (a grid). */
    public boolean isSlant() {
        return slant;
    }
}
