package utils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Static hand-off values shared by the screens: the picked image, the bitmap one screen hands to
 * the next (the crop screen reads and writes the same field), the chosen tool and the last saved
 * file.
 */
public final class AppConfig {
    /** The bitmap handed from one screen to the next. */
    public static Bitmap sharedBitmap;
    /** The image picked from the gallery or the camera, and its string form. */
    public static Uri imageUri;
    public static String imageUriString;
    public static boolean imagePicked;
    /** The tool chosen on the home screen; the crop screen opens the screen it names. */
    public static int mode;
    /** The crop screen crops to a square when set. */
    public static boolean cropSquare;
    /** The screen that is showing (written by the editor screens). */
    public static int currentScreen;
    /** The number of sticker packs bundled in assets/stickers2. */
    public static int assetPackCount;
    /** The file the last save wrote; the save screen shows it. */
    public static String savedImagePath;

    /**
     * Holds only static state. These values last only while the process lives, so a screen
     * restored in a new process finds them null, 0 or false.
     */
    private AppConfig() {
    }
}
