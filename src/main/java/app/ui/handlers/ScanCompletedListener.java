package app.ui.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;

import model.EditorLayer;
import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Media scan completion handler; it only reads the static layer list.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        ArrayList<EditorLayer> layers = ProPhotoEditing.stickerItems;
    }
}
