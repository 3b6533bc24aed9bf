package app.callshow.input

import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.bean.TimedToggle
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.yn.callshow.whldx.R

class DailyBillGroup : BaseQuickAdapter<TimedToggle, BaseViewHolder>(2131427397) {

    override fun convert(holder: BaseViewHolder, item: TimedToggle) {
        // Shows the option as "5s后" when time is 5.
        holder.setText(R.id.tv_seconds, "${item.time}s后")
        // Both branches set the icon, so a recycled holder never keeps a stale state image.
        if (item.isCheck) {
            holder.setImageResource(R.id.iv_state, 2131493064)
        } else {
            holder.setImageResource(R.id.iv_state, 2131493065)
        }
    }
}
