/*
 * Responds to the clear-history dialog by overwriting the stored history entry, then having the
 * activity reload its list.
 */
package app.netspeed.ui.history.dialog

import app.util.AppUtils
import com.zalnovex.app.ui.result.NetSpeedHistoryActivity

class ClearHistoryListener(
        val activity: NetSpeedHistoryActivity
) : ClearHistoryDialog.OnClearListener {
    override fun onClear() {
        AppUtils.put("net_speed_history_list", "")
        activity.loadHistory()
    }
}
