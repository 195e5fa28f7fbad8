package grids;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Straight layouts for two photos: six themes of two areas.
 */
public class Layout2Item extends CollageLayout {
    /**
     * Six entries, each of two areas, one per photo.
     */
    static final String[] THEMES = {
            "h0,.5",
            "v0,.5",
            "h0,.4",
            "h0,.6",
            "v0,.4",
            "v0,.6"
    };

    public Layout2Item(int theme) {
        super(theme, THEMES, false);
    }
}
