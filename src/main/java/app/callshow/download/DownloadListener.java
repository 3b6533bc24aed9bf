package app.callshow.download;

/**
 * Callbacks of a download as it goes
 */

public interface DownloadListener {

    /**
     * One hook per download stage; only onAlreadyDownloaded receives no task.
     */
    void onCompleted(DownloadTask task);
    void onStart(DownloadTask task);
    void onCancel(DownloadTask task);
    /**
     * This is called without a task, so implementations cannot read sizes here.
     */
    void onAlreadyDownloaded();

    void onPause(DownloadTask task);
    void onPrepare(DownloadTask task);
    void onDownloading(DownloadTask task);

    /**
     * DownloadTask passes ERROR (4) as the status for every failure.
     */
    void onError(DownloadTask task, int status);
}
