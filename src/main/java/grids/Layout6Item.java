/*
 * Gives CollageLayout the six-photo table of theme strings together with the theme number and the
 * false flag.
 */
package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for six photos: twelve themes of six areas.
 */
public class Layout6Item extends CollageLayout {
    /**
     * Chosen by CollageLayoutFactory when the type is not 0 and the piece count is 6.
     */
    static final String[] THEMES = {
            "g0,2,3",
            "g0,3,2",
            "H0,6",
            "V0,6",
            "h0,.5;V0,2;V2,4",
            "h0,.5;V0,4;V4,2",
            "v0,.5;H0,2;H2,4",
            "v0,.5;H0,4;H4,2",
            "h0,.667;v0,.667;H1,2;V3,3",
            "h0,.333;V0,3;V3,3",
            "v0,.333;H0,3;H3,3",
            "H0,3;V1,4"
    };

    public Layout6Item(int theme) {
        super(theme, THEMES, false);
    }
}
