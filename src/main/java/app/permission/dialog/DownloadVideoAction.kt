/*
 * As a no-argument callback, starts downloading the player's current video URL with a listener
 * built from the adapter's activity.
 */
package app.permission.dialog

import app.audio.separate.VideoDownloadListener
import app.callshow.download.CallShowFiles
import com.telderix.incall.VideoPlayerActivity

class DownloadVideoAction(@JvmField val holder: VideoPlayerActivity.VideoAdapter) : Function0<Unit> {
    public override fun invoke() {
        val activity: VideoPlayerActivity = holder.activity
        CallShowFiles.download(
            activity.currentVideo?.url,
            VideoDownloadListener(activity)
        )
    }
}
