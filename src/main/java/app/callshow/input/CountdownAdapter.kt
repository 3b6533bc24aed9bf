/*
 * Binds TimedToggle items to item_countdown rows, showing time with a seconds suffix and picking
 * the icon from isCheck.
 */
package app.callshow.input

import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.bean.TimedToggle
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.yn.callshow.whldx.R

class CountdownAdapter : BaseQuickAdapter<TimedToggle, BaseViewHolder>(R.layout.item_countdown) {

    override fun convert(holder: BaseViewHolder, item: TimedToggle) {
        // Shows the option as "5s后" when time is 5.
        holder.setText(R.id.tv_seconds, "${item.time}s后")
        // The icon only changes when the row is rebound, so flipping isCheck needs the adapter to
        // be notified.
        if (item.isCheck) {
            holder.setImageResource(R.id.iv_state, R.mipmap.ic_time_checked)
        } else {
            holder.setImageResource(R.id.iv_state, R.mipmap.ic_time_unchecked)
        }
    }
}
