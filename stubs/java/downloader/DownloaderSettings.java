package downloader;

import http.HttpClientFactory;

/**
 * Stand-in for PRDownloader's shared settings (the library is not served by any registry): the
 * timeouts, user agent, HTTP client and record store every download uses.
 */
public final class DownloaderSettings {
    public static final DownloaderSettings INSTANCE = new DownloaderSettings();
    public int readTimeout = 30000;
    public int connectTimeout = 30000;
    public String userAgent = "PRDownloader";
    public HttpClientFactory httpClient = new HttpClientFactory();
    public NoOpsDbHelper database = new NoOpsDbHelper();

    private DownloaderSettings() {
    }
}
