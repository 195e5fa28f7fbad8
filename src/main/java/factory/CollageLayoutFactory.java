/*
 * Chooses the collage layout class from the layout type and the photo count and builds it with the
 * theme number. Type 0 has three slanted templates, and any other type has nine straight grids.
 */
package factory;

import grids.Layout1Item;
import grids.Layout2Item;
import grids.Layout3Item;
import grids.Layout4Item;
import grids.Layout5Item;
import grids.Layout6Item;
import grids.Layout7Item;
import grids.Layout8Item;
import grids.Layout9Item;
import photo.editor.skullface.CustomCollage.CollageLayout;
import templates.FourPieceItem;
import templates.SixPieceItem;
import templates.TwoPieceItem;

/**
 * Makes the collage layout for a photo count: type 0 gives a slanted template, any other type a
 * straight grid, in the given theme.
 */
public final class CollageLayoutFactory {
    /**
     * Has only a static method, so it is never instantiated.
     */
    private CollageLayoutFactory() {
    }

    public static CollageLayout create(int type, int pieceCount, int themeId) {
        // Only type 0 selects the slanted templates; for example create(0, 7, 1) returns
        // FourPieceItem(1).
        if (type == 0) {
            switch (pieceCount) {
                case 2:
                    return new TwoPieceItem(themeId);
                case 3:
                    return new SixPieceItem(themeId);
                // Any count other than 2 or 3, including 4, falls back to the four-piece template.
                default:
                    return new FourPieceItem(themeId);
            }
        }
        switch (pieceCount) {
            case 2:
                return new Layout2Item(themeId);
            case 3:
                return new Layout3Item(themeId);
            case 4:
                return new Layout4Item(themeId);
            case 5:
                return new Layout5Item(themeId);
            case 6:
                return new Layout6Item(themeId);
            case 7:
                return new Layout7Item(themeId);
            case 8:
                return new Layout8Item(themeId);
            case 9:
                return new Layout9Item(themeId);
            // Counts outside 2..9, such as 0, 1, 10 or a negative number, give the one-photo grid;
            // create(5, 12, 0) returns Layout1Item(0).
            default:
                return new Layout1Item(themeId);
        }
    }
}
