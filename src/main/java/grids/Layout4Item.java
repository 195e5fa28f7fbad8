package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for four photos: eight themes of four areas.
 */
public class Layout4Item extends CollageLayout {
    /**
     * Eight entries, each needing four areas, since the factory sends a count of four here.
     */
    static final String[] THEMES = {
            "g0,2,2",
            "H0,4",
            "V0,4",
            "h0,.667;V1,3",
            "h0,.333;V0,3",
            "v0,.667;H1,3",
            "v0,.333;H0,3",
            "H0,3;v1,.5"
    };

    public Layout4Item(int theme) {
        super(theme, THEMES, false);
    }
}
