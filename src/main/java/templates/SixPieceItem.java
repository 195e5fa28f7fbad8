package templates;

import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * Slanted layouts for three photos: six themes of three areas.
 */
public class SixPieceItem extends CollageLayout {
    static final String[] THEMES = {
            "h0,.3,.4;h1,.45,.55",
            "v0,.3,.4;v1,.45,.55",
            "h0,.4,.6;v1,.4,.6",
            "h0,.6,.4;v0,.6,.4",
            "v0,.4,.6;h1,.4,.6",
            "v0,.6,.4;h0,.6,.4"
    };

    public SixPieceItem(int theme) {
        // theme picks one entry of THEMES, so it must be 0..5.
        super(theme, THEMES, true);
    }
}
