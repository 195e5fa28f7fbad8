package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for one photo: six themes of two areas (the photo shows in both).
 */
public class Layout1Item extends CollageLayout {
    /**
     * Six entries, and each must give two areas, since the one photo fills both.
     */
    static final String[] THEMES = {
            "h0,.5",
            "v0,.5",
            "h0,.333",
            "h0,.667",
            "v0,.333",
            "v0,.667"
    };

    public Layout1Item(int theme) {
        super(theme, THEMES, false);
    }
}
