package adapters;

// SKELETON (shared contract): the sticker grid adapter; the stickers/editor helper writes the body.
public class StickerAdapter {
    /** The pack whose stickers the grid shows; -1 when none. */
    public static int selectedPosition;
}
