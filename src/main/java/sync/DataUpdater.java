package sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

import callbacks.OnDataUpdatedListener;
import core.AppState;
import helpers.PrefsHelper;
import http.HttpClientFactory;
import model.EditorLayer;
import model.EffectItem;
import model.FilterItem;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.ProPhotoEditing;
import textio.TextFileReader;

/**
 * Fetches the remote lists (filters, light effects, sticker packs), appends their items to the
 * editor's static lists and tells the host on the main thread whether a list grew.
 * The lists come from the content server (R.string.content_server) as plain JSON.
 */
public final class DataUpdater {
    public final Context context;
    public final OnDataUpdatedListener host;
    /**
     * Results are posted here, so the static lists and the host are touched only on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The intersection type makes the caller pass one object that is both the Context and the
     * listener.
     */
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
        // true selects FilterItem and the filter version slot.
        fetchList("filters.json", "filterlink", "FilterVersion", true);
    }

    /**
     * Reads a list on a background thread. On the main thread its items go after the editor's
     * bundled ones, the list's version (AppState.versions) is kept under versionKey, and the host
     * is told whether the list grew. Any failure adds nothing.
     */
    private void fetchList(String file, String linkKey, String versionKey, boolean filters) {
        String server = context.getString(R.string.content_server);
        // The download and parsing block, so they run on a plain thread.
        new Thread(() -> {
            ArrayList<FilterItem> newFilters = new ArrayList<>();
            ArrayList<EffectItem> newEffects = new ArrayList<>();
            try {
                for (JSONObject item : readItems(server + file)) {
                    String name = item.getString("name");
                    String link = server + item.getString(linkKey);
                    String thumb = server + item.getString("thumblink");
                    if (filters) {
                        newFilters.add(new FilterItem(name, link, thumb));
                    } else {
                        newEffects.add(new EffectItem(item.getInt("blendertype"), name, link, thumb));
                    }
                }
            } catch (Exception e) {
                // A failure partway through drops what was already parsed, so a list is added
                // whole or not at all.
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
                    // AppState.versions holds the filter version at 0 and the light-effect version
                    // at 1; the size check skips saving when that entry is absent.
                    int index = filters ? 0 : 1;
                    if (AppState.versions.size() > index) {
                        // The version is stored only when the list grew, so a failed fetch leaves
                        // the old version in place.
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

    /**
     * The sticker pack list, "stickers.json" on the content server:
     * {"data":{"main":{key:{name, foldername, jsonlink, icon}}}}. Each pack is appended to the
     * pack list with no stickers yet (it is downloaded when chosen): its icon is foldername/icon
     * and its zip is jsonlink, both on the server. Any failure adds nothing.
     */
    public void fetchStickers() {
        String server = context.getString(R.string.content_server);
        new Thread(() -> {
            ArrayList<EditorLayer> packs = new ArrayList<>();
            try {
                JSONObject main = new JSONObject(readText(server + "stickers.json")).getJSONObject("data").getJSONObject("main");
                JSONArray keys = main.names();
                // names() is null for an empty object, so an empty main gives no packs.
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    JSONObject pack = main.getJSONObject(keys.getString(i));
                    packs.add(new EditorLayer(pack.getString("name"), server + pack.getString("foldername") + "/" + pack.getString("icon"),
                            server + pack.getString("jsonlink"), new ArrayList<>()));
                }
            } catch (Exception e) {
                packs.clear();
            }
            mainHandler.post(() -> {
                // Adding an empty list changes nothing, so a failed fetch only reports false.
                ProPhotoEditing.stickerItems.addAll(packs);
                host.onStickersUpdated(!packs.isEmpty());
            });
        }).start();
    }

    /**
     * The items of a remote list {"data":{group:{key:item}}} at url, read as the editor reads its
     * cached copy: the last key of a group is not an item, and an item without an id spoils the
     * list (throws). Blocking: call it off the main thread.
     */
    public static ArrayList<JSONObject> readItems(String url) throws Exception {
        ArrayList<JSONObject> items = new ArrayList<>();
        JSONObject data = new JSONObject(readText(url)).getJSONObject("data");
        JSONArray groups = data.names();
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = data.getJSONObject(groups.getString(i));
            JSONArray keys = group.names();
            // length() - 1 skips the last key of each group; a group with a single key gives no
            // items.
            for (int j = 0; keys != null && j < keys.length() - 1; j++) {
                JSONObject item = group.getJSONObject(keys.getString(j));
                // Read only so that a missing id throws and fails the whole list.
                item.getString("id");
                items.add(item);
            }
        }
        return items;
    }

    /** The text at url (UTF-8); an HTTP error status throws. */
    private static String readText(String url) throws Exception {
        // The stream is closed even when reading throws.
        try (InputStream in = new HttpClientFactory().connect(url).getInputStream()) {
            return TextFileReader.readText(in);
        }
    }
}
