package downloader;

/**
 * Stand-in for PRDownloader's record store that keeps nothing (the library is not served by any
 * registry): downloads are not resumed across starts.
 */
public final class NoOpsDbHelper {
}
