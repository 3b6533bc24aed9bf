/*
 * Shows a list of plain strings, one per hot_word_layout row.
 */
package app.video.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yn.callshow.whldx.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TextItemProvider :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.hot_word_layout) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: String) {
        // The string is written unchanged into the view with id tv_video_duration.
        holder.setText(R.id.tv_video_duration, item)
    }
}
