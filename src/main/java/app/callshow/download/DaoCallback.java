package app.callshow.download;

/**
 * add, update , delete  回调
 */

public interface DaoCallback {

    /**
     * Hooks per TimerState; only onClose receives no timer.
     */
    void onOpen(DownloadTask timer);
    void onLoad(DownloadTask timer);
    void onSave(DownloadTask timer);
    void onClose();

    void onInsert(DownloadTask timer);
    void onUpdate(DownloadTask timer);
    void onDelete(DownloadTask timer);

    void onStatusChange(DownloadTask timer, int status);
}
