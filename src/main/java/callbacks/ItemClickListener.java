package callbacks;

/**
 * Clicks from the background lists of the scrapbook, square-pic and collage screens.
 */
public interface ItemClickListener {
    void onColorSelected(int position);

    void onPatternSelected(int position);

    /**
     * The square-pic border colours report their position here too.
     */
    void onStickerSelected(int position);
}
