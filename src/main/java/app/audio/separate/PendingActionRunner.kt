/*
 * When invoked, this runs the pending action stored on the video player activity. The video action
 * opens LocalVideoActivity for a result with REQUEST_CALL_PHONE. The download, call and ring
 * actions call loadFull with a PermissionGrantedAction that wraps this runner. A null or unknown
 * action does nothing.
 */
package app.audio.separate

import android.content.Intent
import app.core.loadFull
import com.telderix.incall.LocalVideoActivity
import com.telderix.incall.VideoPlayerActivity

class PendingActionRunner(
    val videoListActivity: VideoPlayerActivity
) : () -> Unit {

    override fun invoke() {
            videoListActivity.action?.let { action ->
                when (action) {
                    "video" -> {
                        val intent = Intent(videoListActivity, LocalVideoActivity::class.java)
                        videoListActivity.startActivityForResult(
                            intent,
                            videoListActivity.REQUEST_CALL_PHONE)
                            return
                    }
                    "download", "call", "ring" -> {
                        videoListActivity.loadFull(PermissionGrantedAction(this))
                        return
                    }
                }
        }
    }
}
