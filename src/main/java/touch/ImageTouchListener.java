package touch;

import v7.NoTouchListener;

/**
 * Moves the touched view with one finger; two fingers scale and rotate it (the square-pic photo).
 */
public final class ImageTouchListener extends NoTouchListener {
    public ImageTouchListener() {
        // Turns on two-finger rotation in addition to moving and scaling.
        rotateEnabled = true;
        minimumScale = 0f;
    }
}
