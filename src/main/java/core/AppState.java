package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * App-wide state: the pro flag, the picker flag, the versions of the remote lists and the names
 * their cached copies are kept under.
 */
public final class AppState {
    /** Set only by a completed purchase. */
    public static boolean isPro;
    /** True while a system picker is open. */
    public static boolean pickingImage;
    /** The server's list versions: 0 filters, 1 light effects, 2 stickers. */
    public static ArrayList<Version> versions = new ArrayList<>();
    public static ArrayList<String> remoteBackgrounds = new ArrayList<>();
    /**
     * These are the names of the stored copies. Changing one leaves anything saved under the old
     * name unread.
     */
    public static String filterDataFile = "filters_data";
    public static String lightFxDataFile = "lightfx_data";
    public static String stickerDataFile = "stickers_data";
    public static String backgroundsKey = "backgrounds_data";

    private AppState() {
    }

    /** One remote list's version. */
    public static final class Version {
        public String version;

        public Version(String version) {
            this.version = version;
        }
    }

    /**
     * Returns false when the connectivity service is missing, when no network is active, or when
     * the active one is not yet connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
