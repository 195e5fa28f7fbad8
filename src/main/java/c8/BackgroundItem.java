package c8;

/**
 * One background of the blender: its name, the image link and the thumbnail link (asset paths for
 * the bundled ones, URLs for the remote ones).
 */
public final class BackgroundItem {
    public final String name;
    public final String bgLink;
    public final String thumbLink;

    /**
     * Nothing is checked, so a null link stays null.
     */
    public BackgroundItem(String name, String bgLink, String thumbLink) {
        this.name = name;
        this.bgLink = bgLink;
        this.thumbLink = thumbLink;
    }
}
