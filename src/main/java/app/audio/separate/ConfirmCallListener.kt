package app.audio.separate

import com.telderix.incall.VideoPlayerActivity
import com.popups.confirm.ConfirmDialog

/** Confirm callback that sets the pending action to "call" and continues in the owner. */
class ConfirmCallListener(
    val owner: VideoPlayerActivity,
) : ConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        // Set first, so the action is already "call" when checkNetworkAndDownload runs.
        owner.action = "call"
        owner.checkNetworkAndDownload()
    }
}
