/*
 * Callback interface that receives two AppPrefs values and an int.
 */
package app.bill.scroll;

public interface ScrollListener {
    void onScrollChanged(AppPrefs appPrefs, AppPrefs appPrefs2, int i);
}
