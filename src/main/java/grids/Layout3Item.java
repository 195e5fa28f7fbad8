package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for three photos: six themes of three areas.
 */
public class Layout3Item extends CollageLayout {
    /**
     * Six entries, each of three areas. A new entry needs three as well.
     */
    static final String[] THEMES = {
            "H0,3",
            "V0,3",
            "h0,.5;v1,.5",
            "h0,.5;v0,.5",
            "v0,.5;h1,.5",
            "v0,.5;h0,.5"
    };

    public Layout3Item(int theme) {
        super(theme, THEMES, false);
    }
}
