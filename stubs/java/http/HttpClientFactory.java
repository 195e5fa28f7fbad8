package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import downloader.DownloaderSettings;

/**
 * Stand-in for PRDownloader's default HTTP client (the library is not served by any registry):
 * opens a GET with the shared timeouts and user agent.
 */
public class HttpClientFactory {
    public HttpURLConnection connect(String url) throws IOException {
        DownloaderSettings settings = DownloaderSettings.INSTANCE;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(settings.connectTimeout);
        connection.setReadTimeout(settings.readTimeout);
        // No Range header is sent; PRDownloader's client sends one to resume a partial file.
        connection.setRequestProperty("User-Agent", settings.userAgent);
        return connection;
    }
}
