package app.audio.separate

import android.view.View
import com.telderix.incall.VideoListActivity
import shared.tools.AppLog

/** Toggles the "VideoClick" flag, then refreshes the owning activity. */
class VideoClickListener(
    val owner: VideoListActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each tap flips the stored flag; refreshButtons runs after either branch.
        if (AppLog.hasFlag("VideoClick")) {
            AppLog.putFlag("VideoClick", false)
        } else {
            AppLog.putFlag("VideoClick", true)
        }
        owner.refreshButtons()
    }
}
