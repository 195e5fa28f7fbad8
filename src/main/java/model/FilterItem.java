package model;

/**
 * A lookup filter: its name, its lookup image (an asset path or a URL) and its thumbnail.
 */
public class FilterItem {
    public String name;
    public String path;
    public String thumb;

    public FilterItem(String name, String path, String thumb) {
        this.name = name;
        this.path = path;
        this.thumb = thumb;
    }
}
