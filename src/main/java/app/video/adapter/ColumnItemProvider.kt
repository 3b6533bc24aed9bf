/*
 * Binds channel entries to channel_item_layout rows, showing each name and highlighting the
 * entries whose isSelected flag is set.
 */
package app.video.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.bean.CategoryResponseDto as ColumnResponse
import com.yn.callshow.whldx.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ColumnItemProvider :
    BaseQuickAdapter<ColumnResponse.DataDTO.ColsDTO, BaseViewHolder>(R.layout.channel_item_layout) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ColumnResponse.DataDTO.ColsDTO) {
        val name = item.name
        // A null or empty name skips all binding, so the row's text, its colour and the check mark
        // are left as they were.
        if(!TextUtils.isEmpty(name)){
            holder.setText(R.id.channel_name, name)
            val view = holder.getView<ImageView>(R.id.iv_check_state)
            if (item.isSelected) {
                holder.setTextColor(
                    R.id.channel_name, context.resources.getColor(
                        R.color.colorAccent
                    )
                )
                view.visibility = View.VISIBLE
            } else {
                holder.setTextColor(
                    R.id.channel_name, context.resources.getColor(
                        R.color.gray_color
                    )
                )
                // INVISIBLE rather than GONE keeps the check mark's space, so selected and
                // unselected rows share one layout.
                view.visibility = View.INVISIBLE
            }
        }
    }
}
