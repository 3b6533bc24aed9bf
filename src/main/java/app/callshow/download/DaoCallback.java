package app.callshow.download;

/**
 * add, update , delete  回调
 */

public interface DaoCallback {

    /**
     * Hooks per TimerState; only onClose receives no timer.
     */
    void onOpen(TimerState timer);
    void onLoad(TimerState timer);
    void onSave(TimerState timer);
    void onClose();

    void onInsert(TimerState timer);
    void onUpdate(TimerState timer);
    void onDelete(TimerState timer);

    void onStatusChange(TimerState timer, int status);
}
