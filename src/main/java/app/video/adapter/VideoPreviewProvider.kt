/*
 * Binds search results to local_video_item_layout with a preview from pvurl, the nm text in the
 * duration label, and the active marker when the result's MP4 path equals the stored
 * CallPhoneVideo value.
 */
package app.video.adapter

import android.text.TextUtils
import android.widget.ImageView
import app.callshow.download.CallShowFiles
import app.util.AppUtils
import com.squareup.picasso.Picasso
import com.chad.library.adapter.base.BaseQuickAdapter
import widget.RoundCornerEffect
import com.yn.callshow.whldx.R
import com.data.bean.SearchResponse
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoPreviewProvider : BaseQuickAdapter<SearchResponse.DataDTO, BaseViewHolder>(R.layout.local_video_item_layout) {

    override fun convert(holder: BaseViewHolder, item: SearchResponse.DataDTO) {
        val play: ImageView = holder.getView(R.id.play_view)
        // A null or empty pvurl or nm skips that view, so it keeps whatever it showed before.
        if (!TextUtils.isEmpty(item.pvurl)) {
            Picasso.get()
                .load(item.pvurl)
                .transform(RoundCornerEffect(12))
                .into(play, null)
        }
        if (!TextUtils.isEmpty(item.nm)) {
            holder.setText(R.id.tv_video_duration, item.nm)
        }
        // Without the permission the saved call video is cleared
        if (!AppUtils.isPermissionGranted(context)) {
            AppUtils.put("CallPhoneVideo", "")
        }
        // Mark the item whose local file is currently set as the call video
        if (CallShowFiles.getMp4Path(item.url) == AppUtils.getString("CallPhoneVideo")) {
            holder.setVisible(R.id.square_item_activie, true)
        } else {
            holder.setVisible(R.id.square_item_activie, false)
        }

    }
}
