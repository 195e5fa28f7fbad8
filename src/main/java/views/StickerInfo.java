package views;

import android.graphics.Bitmap;

/**
 * Where a sticker sits and what it shows: an image path (an asset URI or a file) or a bitmap.
 * type is "STICKER" (a plain sticker), "STICKER2" (a pack sticker) or "STICKER3" (a picked image).
 */
public class StickerInfo {
    public int posX;
    public int posY;
    public int width;
    public int height;
    /**
     * Degrees, as passed to View.setRotation. posX and posY hold whole pixels only.
     */
    public float rotation;
    public String path;
    public Bitmap bitmap;
    public String type;
}
