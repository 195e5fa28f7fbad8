/*
 * Downloads in one pass with no pause or resume, unlike PRDownloader, which can pause a download
 * and later resume it from the bytes already written.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import callback.DownloadListener;
import downloader.DownloadQueue;
import downloader.DownloaderSettings;

/**
 * Stand-in for PRDownloader's DownloadRequest (the library is not served by any registry): start()
 * downloads the URL to dirPath/fileName on the download thread and tells the hooks and the
 * listener on the main thread. A cancelled download tells onCancel only and leaves no file.
 */
public class DownloadRequest implements Runnable {
    public interface OnStartOrResumeListener {
        void onStartOrResume();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }

    /** Bytes written so far and the expected total (-1 when the server does not say). */
    public static final class Progress {
        public final long currentBytes;
        public final long totalBytes;

        public Progress(long currentBytes, long totalBytes) {
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
        }
    }

    public final DownloadRequestBuilder builder;
    public OnStartOrResumeListener onStartOrResumeListener;
    /**
     * Nothing in this class calls this listener, because a download here cannot be paused; in
     * PRDownloader, pausing a download calls it.
     */
    public OnPauseListener onPauseListener;
    public OnCancelListener onCancelListener;
    public OnProgressListener onProgressListener;
    public volatile boolean cancelled;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;

    public DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    /** Queues the download and returns its id, for DownloadQueue.cancel. */
    public int start(DownloadListener listener) {
        this.listener = listener;
        return DownloadQueue.enqueue(this);
    }

    @Override
    public void run() {
        File file = new File(builder.dirPath, builder.fileName);
        mainHandler.post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        try {
            HttpURLConnection connection = DownloaderSettings.INSTANCE.httpClient.connect(builder.url);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                new File(builder.dirPath).mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1 && !cancelled; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress(done, total);
                        mainHandler.post(() -> {
                            if (onProgressListener != null) {
                                onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (cancelled) {
                file.delete();
                mainHandler.post(() -> {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                });
            } else {
                mainHandler.post(listener::onDownloadComplete);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            if (!cancelled) {
                mainHandler.post(listener::onError);
            }
        }
    }
}
