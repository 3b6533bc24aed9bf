package app.audio.separate

import app.util.function.ConfirmPrompt
import com.telderix.incall.VideoPlayerActivity

/**
 * Confirm handler for the call-show prompt; the adapter only supplies the VideoPlayerActivity
 * whose action and download are driven.
 */
class CallShowConfirmListener internal constructor(
    val adapter: VideoPlayerActivity.VideoAdapter
) : ConfirmPrompt.OnConfirmListener {

    // marks the chosen video as the call show and starts fetching it
    override fun onConfirm() {
        val videoListActivity = adapter.videoListActivity
        // The action must be set before the download starts, because the completion listener
        // branches on it.
        videoListActivity.action = "call"
        VideoPlayerActivity.checkNetworkAndDownload(videoListActivity)
    }
}
