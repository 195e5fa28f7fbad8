package textio;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text: the cached remote lists (hidden: none is kept, so null), asset files and plain
 * files. Asset and file reads give "" on failure, so JSON parsing fails with a JSONException.
 */
public final class TextFileReader {
    private TextFileReader() {
    }

    /** The cached encrypted list stored under key; the app's data stays hidden, so null. */
    public static String readFile(Context context, String key) {
        // Callers must handle null, since no cached copy is ever returned.
        return null;
    }

    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readTextFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** The rest of the stream as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops at the end of the stream, when read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The bytes are collected first and decoded once, so a multi-byte character split across
        // two reads stays whole.
        return out.toString("UTF-8");
    }
}
