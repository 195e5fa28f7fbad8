package templates;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Slanted layouts for two photos: two themes of two areas.
 */
public class TwoPieceItem extends CollageLayout {
    static final String[] THEMES = {
            "h0,.4,.6",
            "v0,.4,.6"
    };

    public TwoPieceItem(int theme) {
        // theme picks one entry of THEMES, so only 0 or 1 is valid.
        super(theme, THEMES, true);
    }
}
