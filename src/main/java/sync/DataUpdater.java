package sync;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import core.AppState;
import helpers.PrefsHelper;
import http.HttpClientFactory;
import model.EffectItem;
import model.FilterItem;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.ProPhotoEditing;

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

    /**
     * The filter list, "filters.json" on the content server, in the shape the editor caches:
     * {"data":{group:{key:{name, filterlink, thumblink, id}}}}, where (as the editor reads it) the
     * last key of a group is not an item. Links are names on the server.
     */
    public void fetchFilters() {
        fetchList("filters.json", "filterlink", "FilterVersion", true);
    }

    /**
     * Reads a list on a background thread. On the main thread its items go after the editor's
     * bundled ones, the list's version (AppState.versions) is kept under versionKey, and the host
     * is told whether the list grew. Any failure adds nothing.
     */
    private void fetchList(String file, String linkKey, String versionKey, boolean filters) {
        String server = context.getString(R.string.content_server);
        new Thread(() -> {
            ArrayList<FilterItem> newFilters = new ArrayList<>();
            ArrayList<EffectItem> newEffects = new ArrayList<>();
            try (InputStream in = new HttpClientFactory().connect(server + file).getInputStream()) {
                JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
                JSONArray groups = data.names();
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    JSONObject group = data.getJSONObject(groups.getString(i));
                    JSONArray keys = group.names();
                    for (int j = 0; keys != null && j < keys.length() - 1; j++) {
                        JSONObject item = group.getJSONObject(keys.getString(j));
                        item.getString("id");
                        String name = item.getString("name");
                        String link = server + item.getString(linkKey);
                        String thumb = server + item.getString("thumblink");
                        if (filters) {
                            newFilters.add(new FilterItem(name, link, thumb));
                        } else {
                            newEffects.add(new EffectItem(item.getInt("blendertype"), name, link, thumb));
                        }
                    }
                }
            } catch (Exception e) {
                newFilters.clear();
                newEffects.clear();
            }
            mainHandler.post(() -> {
                boolean grew = !newFilters.isEmpty() || !newEffects.isEmpty();
                if (grew) {
                    if (filters) {
                        ProPhotoEditing.filterItems.addAll(newFilters);
                    } else {
                        ProPhotoEditing.effectItems.addAll(newEffects);
                    }
                    int index = filters ? 0 : 1;
                    if (AppState.versions.size() > index) {
                        new PrefsHelper(context).prefs.edit().putString(versionKey, AppState.versions.get(index).version).apply();
                    }
                }
                if (filters) {
                    host.onFiltersUpdated(grew);
                } else {
                    host.onEffectsUpdated(grew);
                }
            });
        }).start();
    }

    /** As fetchFilters, for light effects: "lightfx.json", with effectlink and an int blendertype. */
    public void fetchLightFx() {
        fetchList("lightfx.json", "effectlink", "LightFXVersion", false);
    }

    public void fetchStickers() {
        mainHandler.post(() -> host.onStickersUpdated(false));
    }
}
