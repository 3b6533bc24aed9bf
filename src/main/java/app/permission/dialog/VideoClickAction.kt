/*
 * On an option click, shows a long error toast if there is no network; otherwise logs an analytics
 * event and runs loadFull with a callback.
 */
package app.permission.dialog

import android.widget.Toast
import app.core.loadFull
import app.widget.view.VideoOptionView
import com.telderix.incall.VideoPlayerActivity
import com.umeng.analytics.MobclickAgent
import app.util.AppUtils

class VideoClickAction(@JvmField val adapter: VideoPlayerActivity.VideoAdapter) : VideoOptionView.OnOptionClickListener {
    public override fun onOptionClick() {
        if (!AppUtils.isNetworkAvailable()) {
            Toast.makeText(adapter.activity, "网络连接异常！", Toast.LENGTH_LONG).show()
        } else {
            MobclickAgent.onEvent(adapter.activity, "yl")
            // The block runs only when loadFull invokes it; it stores the "VideoClick" flag as
            // true and then refreshes the player's buttons.
            adapter.activity.loadFull({
                AppUtils.put(
                    "VideoClick",
                    java.lang.Boolean.valueOf(true)
                )
                VideoPlayerActivity.refreshButtons(adapter.activity)
            })
        }
    }
}
