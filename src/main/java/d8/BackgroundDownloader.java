package d8;

import java.util.ArrayList;

import org.json.JSONObject;

import c8.BackgroundItem;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.Blender.BlenderActivity;
import sync.DataUpdater;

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
        // Network access runs off the main thread, because Android forbids network calls there.
        new Thread(() -> {
            ArrayList<BackgroundItem> items = new ArrayList<>();
            try {
                // {"data":{category:{key:{name,bglink,bgthumblink,id}}}}, read as the blender reads its cached copy
                for (JSONObject item : DataUpdater.readItems(url)) {
                    items.add(new BackgroundItem(item.getString("name"), item.getString("bglink"), item.getString("bgthumblink")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Null, unlike an empty list, marks a failed fetch, so nothing is appended.
                items = null;
            }
            // Copied to an effectively final local so the lambda can capture it.
            ArrayList<BackgroundItem> found = items;
            // The shared static list is changed only on the main thread.
            activity.runOnUiThread(() -> {
                if (found != null) {
                    BlenderActivity.backgrounds.addAll(found);
                }
                activity.onBackgroundsChanged(found != null && !found.isEmpty());
            });
        }).start();
    }
}
