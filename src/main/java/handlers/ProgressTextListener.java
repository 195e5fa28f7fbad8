package handlers;

import android.widget.TextView;

import download.DownloadRequest;

/**
 * Shows a pack download's progress as a percentage.
 */
public final class ProgressTextListener implements DownloadRequest.OnProgressListener {
    public final TextView text;

    public ProgressTextListener(TextView text) {
        this.text = text;
    }

    @Override
    public void onProgress(DownloadRequest.Progress progress) {
        if (progress.totalBytes > 0) {
            text.setText(progress.currentBytes * 100 / progress.totalBytes + "%");
        }
    }
}
