package templates;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Slanted layouts for one photo: four themes of two areas (the photo shows in both).
 */
public class FourPieceItem extends CollageLayout {
    static final String[] THEMES = {
            "h0,.35,.65",
            "h0,.65,.35",
            "v0,.35,.65",
            "v0,.65,.35"
    };

    public FourPieceItem(int theme) {
        // theme picks one entry of THEMES, so it must be 0..3.
        super(theme, THEMES, true);
    }
}
