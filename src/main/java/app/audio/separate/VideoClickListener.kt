/*
 * Inverts the boolean saved under the "VideoClick" key on every tap, then refreshes the owning
 * activity's buttons.
 */
package app.audio.separate

import android.view.View
import com.telderix.incall.VideoPlayerActivity
import app.util.AppUtils

/** Toggles the "VideoClick" flag, then refreshes the owning activity. */
class VideoClickListener(
    val owner: VideoPlayerActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.getBoolean("VideoClick")) {
            AppUtils.put("VideoClick", false)
        } else {
            AppUtils.put("VideoClick", true)
        }
        // Called after the write, so the refresh follows the new value.
        owner.refreshButtons()
    }
}
