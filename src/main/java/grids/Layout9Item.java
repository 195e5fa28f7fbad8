/*
 * Hands the nine-photo theme table and the theme number to CollageLayout, with the false flag.
 */
package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for nine photos: eight themes of nine areas.
 */
public class Layout9Item extends CollageLayout {
    /**
     * CollageLayoutFactory picks this table when the type is not 0 and the piece count is 9.
     */
    static final String[] THEMES = {
            "g0,3,3",
            "H0,3;V0,3;V3,3;V6,3",
            "V0,3;H0,3;H3,3;H6,3",
            "h0,.5;V0,4;V4,5",
            "h0,.5;V0,5;V5,4",
            "v0,.5;H0,4;H4,5",
            "v0,.5;H0,5;H5,4",
            "g0,2,2;V0,2;V2,2;V4,2;V6,3"
    };

    public Layout9Item(int theme) {
        super(theme, THEMES, false);
    }
}
