package sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callbacks.OnDataUpdatedListener;

/**
 * Fetches the remote lists (filters, light effects, sticker packs), appends their items to the
 * editor's static lists and tells the host on the main thread whether a list grew.
 * MEMBERS ONLY for now: no list server is set yet, so every fetch reports that nothing was added.
 */
public final class DataUpdater {
    public final Context context;
    public final OnDataUpdatedListener host;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T extends Context & OnDataUpdatedListener> DataUpdater(T host) {
        this.context = host;
        this.host = host;
    }

    public void fetchFilters() {
        mainHandler.post(() -> host.onFiltersUpdated(false));
    }

    public void fetchLightFx() {
        mainHandler.post(() -> host.onEffectsUpdated(false));
    }

    public void fetchStickers() {
        mainHandler.post(() -> host.onStickersUpdated(false));
    }
}
