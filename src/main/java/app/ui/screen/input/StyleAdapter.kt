/*
 * Binds StyleItem rows in item_daily_mine: iv_icon gets imageRes, tv_tag shows per showBadge.
 */
package app.ui.screen.input

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.callshow.whldx.R

class StyleAdapter : BaseQuickAdapter<StyleItem, BaseViewHolder>(
    R.layout.item_daily_mine
) {

    override fun convert(holder: BaseViewHolder, item: StyleItem) {
        holder.setImageResource(R.id.iv_icon, item.imageRes)
        // Both branches set visibility, so recycled rows never keep a stale badge.
        if (item.showBadge) {
            holder.setVisible(R.id.tv_tag, true)
        } else {
            holder.setVisible(R.id.tv_tag, false)
        }
    }
}
