package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder the app saves its pictures and downloads in. It may not exist yet.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getSaveDir(Context context) {
        // The app's own folder under external storage. No storage permission is needed, and it
        // goes away with the app.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Skull Face Photo Editor");
    }
}
