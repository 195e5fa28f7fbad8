package download;

/**
 * Stand-in for PRDownloader's request builder (the library is not served by any registry): what to
 * download and the file to write it to.
 */
public class DownloadRequestBuilder {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
