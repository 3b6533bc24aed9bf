/*
 * Binds each speed-test history record to a row of item_net_spedd_history, copying its time,
 * speeds and nds strings into the row's text views.
 */
package app.netspeed.ui.speedtest.history

import app.netspeed.ui.history.dialog.NetSpeedBean

import android.app.Activity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.callshow.whldx.R
import com.chad.library.adapter.base.BaseQuickAdapter

class NetSpeedHistoryAdapter(
    activity: Activity
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_net_spedd_history) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be NetSpeedBean; any other type throws ClassCastException here.
        val billBean = item as NetSpeedBean
        holder.setText(R.id.tv_time, billBean.createTime)
        // downSpeed holds the test screen's tv_up_speed text, so this crossing puts it back in
        // tv_up_speed; upSpeed is swapped back the same way.
        holder.setText(R.id.tv_up_speed, billBean.downSpeed)
        holder.setText(R.id.tv_down_speed, billBean.upSpeed)
        holder.setText(R.id.tv_nds, billBean.nds)
    }
}
