/*
 * Binds local media items to local_video_item_layout rows with a rounded MediaStore thumbnail, a
 * minutes:seconds duration and a marker on the item whose content URI matches the stored
 * CallPhoneVideo value. The permission step may clear that value, so it runs before the
 * comparison.
 */
package app.video.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.data.bean.MediaItem
import com.yn.callshow.whldx.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoItemProvider :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.local_video_item_layout) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        if (item.contentUri != null) {
            // The thumbnail is looked up by item.id, not by the URI. The URI only gates the
            // lookup, and a null bitmap leaves play_view untouched.
            val thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                context.contentResolver,
                item.id, MediaStore.Video.Thumbnails.MINI_KIND, null
            )
            if (thumbnail != null) {
                val builder: RequestBuilder<Drawable> = Glide.with(context)
                    .load(thumbnail)
                    .transform(RoundedCorners(12))
                val play: ImageView = holder.getView(R.id.play_view)
                builder.into(play)
            }
        }
        // The duration is shown as minutes and seconds
        val totalSeconds = item.duration / 1000
        // Example: a duration of 75500 ms gives 75 s, so the label shows 01:15.
        val result = totalSeconds % 60
        // Minutes are zero-padded to two digits but never capped, so 6000000 ms gives 100:00.
        val minutes = String.format("%02d", totalSeconds / 60)
        // Seconds are padded by hand, so 5 becomes 05 while 15 is used as is.
        if (result < 10) {
            holder.setText(R.id.tv_video_duration, "$minutes:0$result")
        } else {
            holder.setText(R.id.tv_video_duration, "$minutes:$result")
        }
        // Without the permission the saved call video is cleared
        if (!AppUtils.isPermissionGranted(context)) {
            AppUtils.put("CallPhoneVideo", "")
        }
        // Mark the item that is currently set as the call video
        if (item.contentUri.toString() == AppUtils.getString("CallPhoneVideo")) {
            holder.setVisible(R.id.square_item_activie, true)
        } else {
            holder.setVisible(R.id.square_item_activie, false)
        }
    }
}
