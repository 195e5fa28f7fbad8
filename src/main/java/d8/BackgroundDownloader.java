package d8;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import c8.BackgroundItem;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Fetches the remote background list (backgrounds.json on the content server) on a background
 * thread, appends its items to BlenderActivity.backgrounds and reports onBackgroundsChanged on the
 * main thread: true when items came, false when the fetch or the list failed.
 */
public final class BackgroundDownloader {
    public final BlenderActivity activity;

    public BackgroundDownloader(BlenderActivity activity) {
        this.activity = activity;
    }

    public void download() {
        String url = activity.getString(R.string.content_server) + "backgrounds.json";
        new Thread(() -> {
            ArrayList<BackgroundItem> items = null;
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                items = parse(out.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<BackgroundItem> found = items;
            activity.runOnUiThread(() -> {
                if (found != null) {
                    BlenderActivity.backgrounds.addAll(found);
                }
                activity.onBackgroundsChanged(found != null && !found.isEmpty());
            });
        }).start();
    }

    /**
     * The items of {"data":{category:{key:{name,bglink,bgthumblink,id}}}}, read as the blender
     * reads its cached copy: the last key of each category is not an item, and an item without an
     * id spoils the list.
     */
    private static ArrayList<BackgroundItem> parse(String text) throws Exception {
        ArrayList<BackgroundItem> items = new ArrayList<>();
        JSONObject data = new JSONObject(text).getJSONObject("data");
        JSONArray names = data.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject category = data.getJSONObject(names.getString(i));
            JSONArray keys = category.names();
            for (int j = 0; keys != null && j < keys.length() - 1; j++) {
                JSONObject item = category.getJSONObject(keys.getString(j));
                item.getString("id");
                items.add(new BackgroundItem(item.getString("name"), item.getString("bglink"), item.getString("bgthumblink")));
            }
        }
        return items;
    }
}
