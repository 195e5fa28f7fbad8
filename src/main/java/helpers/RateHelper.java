package helpers;

import android.content.Context;

/**
 * Remembers that the user has rated the app (or sent feedback), so the rate prompts stop.
 */
public final class RateHelper {
    public final PrefsHelper prefsHelper;

    public RateHelper(Context context) {
        prefsHelper = new PrefsHelper(context);
    }

    public void markRated() {
        prefsHelper.prefs.edit().putBoolean("rated", true).apply();
    }

    public boolean isRated() {
        return prefsHelper.prefs.getBoolean("rated", false);
    }
}
