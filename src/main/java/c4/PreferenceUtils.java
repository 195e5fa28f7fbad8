package c4;

import android.content.Context;

import helpers.PrefsHelper;

/**
 * Reads the app's preferences ("mypref").
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    /** The stored string, or null when there is none. */
    public static String getString(Context context, String key) {
        // A new helper is built for every read; nothing is cached.
        return new PrefsHelper(context).prefs.getString(key, null);
    }
}
