package downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import download.DownloadRequest;

/**
 * Stand-in for PRDownloader's request queue (the library is not served by any registry): runs the
 * downloads one after another on a background thread and cancels them by id.
 */
public final class DownloadQueue {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    private static ExecutorService executor;

    private DownloadQueue() {
    }

    public static synchronized void initialize() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static int enqueue(DownloadRequest request) {
        initialize();
        int id = nextId.getAndIncrement();
        running.put(id, request);
        executor.execute(() -> {
            try {
                request.run();
            } finally {
                running.remove(id);
            }
        });
        return id;
    }

    /** Stops the download with this id; an unknown or finished id is ignored. */
    public static void cancel(int downloadId) {
        DownloadRequest request = running.get(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }
}
