package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences ("mypref"): the versions of the cached remote lists.
 */
public final class PrefsHelper {
    public final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }
}
