package g7;

import android.graphics.Bitmap;

/**
 * One layer of the blender: the id of its view, the bitmap shown, the original it is rebuilt
 * from, its edge fade (side blur) and its opacity (0..255).
 */
public final class BlendImage {
    /**
     * Matches the id of the layer's view in flSticker.
     */
    public final int id;
    public Bitmap bitmap;
    /**
     * Never replaced. Rebuilds start from it, so edge fades do not stack.
     */
    public final Bitmap original;
    public int sideBlur;
    public int alpha;

    public BlendImage(int id, Bitmap bitmap, Bitmap original, int sideBlur, int alpha) {
        this.id = id;
        this.bitmap = bitmap;
        this.original = original;
        this.sideBlur = sideBlur;
        this.alpha = alpha;
    }
}
