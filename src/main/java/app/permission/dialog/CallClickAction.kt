package app.permission.dialog

import app.widget.view.VideoOptionView
import com.telderix.incall.VideoListActivity
import com.umeng.analytics.MobclickAgent

class CallClickAction(@JvmField val adapter: VideoListActivity.VideoAdapter) : VideoOptionView.OnOptionClickListener {
    public override fun onOptionClick() {
        MobclickAgent.onEvent(adapter.activity, "szldx")
        // action is set to "call" on the activity before the network check and download run.
        VideoListActivity.checkNetworkAndDownload(
            adapter.activity.apply {
                this.action = "call"
            }
        )
    }
}
