/*
 * Hands the seven-photo theme table and the theme number to CollageLayout, with the false flag.
 */
package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for seven photos: nine themes of seven areas.
 */
public class Layout7Item extends CollageLayout {
    /**
     * CollageLayoutFactory uses this table when the type is not 0 and the piece count is 7.
     */
    static final String[] THEMES = {
            "h0,.5;V0,3;V3,4",
            "h0,.5;V0,4;V4,3",
            "v0,.5;H0,3;H3,4",
            "v0,.5;H0,4;H4,3",
            "H0,3;V0,2;V2,3;V5,2",
            "V0,3;H0,2;H2,3;H5,2",
            "h0,.6;V1,6",
            "g0,2,2;V0,2;V2,2;V4,2",
            "v0,.6;H1,6"
    };

    public Layout7Item(int theme) {
        super(theme, THEMES, false);
    }
}
