package callback;

/**
 * Stand-in for PRDownloader's OnDownloadListener (the library is not served by any registry): the
 * end of a download, told on the main thread.
 */
public interface DownloadListener {
    void onDownloadComplete();

    void onError();
}
