package app.netspeed.ui.history.dialog

import base.util.ToastUtils
import com.zalnovex.app.ui.result.NetSpeedHistoryActivity
import com.zalnovex.app.ui.history.NetSpeedHistoryClearCallback

class BackClickListener(
        val callback: NetSpeedHistoryClearCallback
) : DailyBillItem.OnClearListener {
    override fun onClear() {
        // History is overwritten before the reload, so the reload shows the cleared list.
        ToastUtils.setString("net_speed_history_list", "")
        NetSpeedHistoryActivity.reloadHistory(callback.outer.outer)
    }
}
