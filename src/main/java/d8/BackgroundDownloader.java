package d8;

import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Fetches the remote background list for the blender, appends it to BlenderActivity.backgrounds
 * and reports onBackgroundsChanged(true). Members only: the blender's issue writes the fetch.
 */
public final class BackgroundDownloader {
    public final BlenderActivity activity;

    public BackgroundDownloader(BlenderActivity activity) {
        this.activity = activity;
    }

    public void download() {
    }
}
