/*
 * Opens the video player for a tapped history row, handing it the activity's whole history list
 * together with the tapped position.
 */
package app.ui.listener.history

import android.view.View
import com.telderix.incall.VideoPlayerActivity
import com.syvaro.uiksjdjd.settings.CallHistoryActivity
import app.video.adapter.HistoryAdapter

class HistoryItemClickListener(@JvmField val activity: CallHistoryActivity) : HistoryAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, pos: Int) {
        VideoPlayerActivity.launcher.launch(activity, activity.historyList, pos, "", 0)
    }
}
