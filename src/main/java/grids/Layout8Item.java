/*
 * Hands CollageLayout the eight-photo theme table along with the theme number and the false flag.
 */
package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for eight photos: eleven themes of eight areas.
 */
public class Layout8Item extends CollageLayout {
    /**
     * Chosen when the type is not 0 and the piece count is 8.
     */
    static final String[] THEMES = {
            "g0,2,4",
            "g0,4,2",
            "h0,.5;V0,3;V3,5",
            "h0,.5;V0,5;V5,3",
            "v0,.5;H0,3;H3,5",
            "v0,.5;H0,5;H5,3",
            "H0,3;V0,3;V3,2;V5,3",
            "V0,3;H0,3;H3,2;H5,3",
            "h0,.5;g0,2,2;V4,4",
            "v0,.5;g0,2,2;H4,4",
            "H0,4;V0,2;V2,2;V4,2;V6,2"
    };

    /**
     * Same false flag as the other straight grids.
     */
    public Layout8Item(int theme) {
        super(theme, THEMES, false);
    }
}
