/*
 * Gives CollageLayout the five-photo table of theme strings together with the chosen theme number
 * and the false flag.
 */
package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for five photos: seventeen themes of five areas.
 */
public class Layout5Item extends CollageLayout {
    /**
     * CollageLayoutFactory returns this class when the type is not 0 and the piece count is 5.
     */
    static final String[] THEMES = {
            "h0,.5;V0,2;V2,3",
            "h0,.5;V0,3;V3,2",
            "v0,.5;H0,2;H2,3",
            "v0,.5;H0,3;H3,2",
            "H0,5",
            "V0,5",
            "h0,.6;V1,4",
            "h0,.4;V0,4",
            "v0,.6;H1,4",
            "v0,.4;H0,4",
            "H0,3;v1,.5;v3,.5",
            "V0,3;h1,.5;h3,.5",
            "H0,3;v0,.5;v3,.5",
            "V0,3;h0,.5;h3,.5",
            "h0,.333;V0,2;h2,.5;V3,2",
            "v0,.333;H0,2;v2,.5;H3,2",
            "g0,2,2;v3,.5"
    };

    /**
     * The false flag is the same one every straight grid class passes.
     */
    public Layout5Item(int theme) {
        super(theme, THEMES, false);
    }
}
