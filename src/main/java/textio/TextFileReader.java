package textio;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads text: the cached remote lists (hidden: none is kept, so null), asset files and plain
 * files. Asset and file reads give "" on failure, so JSON parsing fails with a JSONException.
 */
public final class TextFileReader {
    private TextFileReader() {
    }

    /** The cached encrypted list stored under key; the app's data stays hidden, so null. */
    public static String readFile(Context context, String key) {
        return null;
    }

    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readTextFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
