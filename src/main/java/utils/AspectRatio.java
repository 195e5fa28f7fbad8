package utils;

/**
 * A width:height ratio, such as 16:9.
 */
public final class AspectRatio {
    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        // Either side may be any int; nothing here reduces 32:18 to 16:9.
        this.width = width;
        this.height = height;
    }
}
