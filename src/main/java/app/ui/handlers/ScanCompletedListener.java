package app.ui.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Media scan completion handler; it does nothing.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
