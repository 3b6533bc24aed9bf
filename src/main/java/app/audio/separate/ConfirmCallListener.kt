package app.audio.separate

import com.telderix.incall.VideoListActivity
import com.popups.confirm.ConfirmDialog

/** Confirm callback that sets the pending action to "call" and continues in the owner. */
class ConfirmCallListener(
    val owner: VideoListActivity,
) : ConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        // Set first, so the action is already "call" when checkNetworkAndDownload runs.
        owner.action = "call"
        owner.checkNetworkAndDownload()
    }
}
