package model;

/**
 * A light effect: how it blends (0 Screen, 1 Lighten, 2 Add, 3 Overlay), its name, its image (an
 * asset path or a URL) and its thumbnail (null for a bundled one, which shows its image).
 */
public class EffectItem {
    public int blendType;
    public String name;
    public String path;
    public String thumb;

    public EffectItem(int blendType, String name, String path, String thumb) {
        this.blendType = blendType;
        this.name = name;
        this.path = path;
        this.thumb = thumb;
    }
}
