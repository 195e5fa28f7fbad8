package downloadhooks;

import download.DownloadRequest;

/**
 * A download hook that does nothing; the editor screens set it in every hook slot they do not use
 * (start or resume, pause, cancel, progress).
 */
public final class EmptyPauseListener implements DownloadRequest.OnStartOrResumeListener, DownloadRequest.OnPauseListener,
        DownloadRequest.OnCancelListener, DownloadRequest.OnProgressListener {
    /**
     * Every hook returns at once and holds no state, so one instance can fill all four slots.
     */
    @Override
    public void onStartOrResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(DownloadRequest.Progress progress) {
    }
}
