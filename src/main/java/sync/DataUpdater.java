package sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import callbacks.OnDataUpdatedListener;
import model.EditorLayer;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Fetches the remote lists (filters, light effects, sticker packs), appends their items to the
 * editor's static lists and tells the host on the main thread whether a list grew.
 * The lists come from the content server (R.string.content_server) as plain JSON.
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
                JSONObject main = new JSONObject(readUrl(server + "stickers.json")).getJSONObject("data").getJSONObject("main");
                JSONArray keys = main.names();
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    JSONObject pack = main.getJSONObject(keys.getString(i));
                    packs.add(new EditorLayer(pack.getString("name"), server + pack.getString("foldername") + "/" + pack.getString("icon"),
                            server + pack.getString("jsonlink"), new ArrayList<>()));
                }
            } catch (Exception e) {
                packs.clear();
            }
            mainHandler.post(() -> {
                ProPhotoEditing.stickerItems.addAll(packs);
                host.onStickersUpdated(!packs.isEmpty());
            });
        }).start();
    }

    /** The text at url (UTF-8); an HTTP error status throws. */
    private static String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
