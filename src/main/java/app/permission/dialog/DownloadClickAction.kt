/*
 * Handles an action callback by reaching the activity through the video adapter, setting its
 * action to "download", then calling checkNetworkAndDownload with it.
 */
package app.permission.dialog

import app.common.ui.ActionHolder
import com.telderix.incall.VideoPlayerActivity

class DownloadClickAction(val videoAdapter: VideoPlayerActivity.VideoAdapter) :
        ActionHolder.ActionCallback {
    override fun onAction() {
        val activity = videoAdapter.activity
        activity.action = "download"
        VideoPlayerActivity.checkNetworkAndDownload(activity)
    }
}
