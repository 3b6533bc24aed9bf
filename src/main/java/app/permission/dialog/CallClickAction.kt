/*
 * Logs an analytics event on an option click, then starts the network check and download for the
 * adapter's activity.
 */
package app.permission.dialog

import app.widget.view.VideoOptionView
import com.telderix.incall.VideoPlayerActivity
import com.umeng.analytics.MobclickAgent

class CallClickAction(@JvmField val adapter: VideoPlayerActivity.VideoAdapter) : VideoOptionView.OnOptionClickListener {
    public override fun onOptionClick() {
        MobclickAgent.onEvent(adapter.activity, "szldx")
        VideoPlayerActivity.checkNetworkAndDownload(
            adapter.activity.apply {
                // apply sets the action on the activity itself before it is passed on.
                this.action = "call"
            }
        )
    }
}
