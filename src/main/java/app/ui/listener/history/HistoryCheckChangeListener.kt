/*
 * Responds to a checkbox toggle in the history list by scanning every entry of the activity's
 * history list and enabling the edit control only when at least one entry is marked selected, so
 * deleting is offered just while there is something to delete.
 */
package app.ui.listener.history

import android.text.TextUtils
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import com.syvaro.uiksjdjd.settings.CallHistoryActivity
import com.yn.callshow.whldx.R
import app.video.adapter.HistoryAdapter

class HistoryCheckChangeListener(@JvmField val activity: CallHistoryActivity) : HistoryAdapter.OnCheckChangeListener {
    override fun onCheckChanged(id: String, cb: CheckBox?) {
        var historyIds = ""
        Log.e("historyIds", "" + id)
        var hasChecked = false
        for (scheme in activity.historyList) {
            // Every entry must carry a non-null selection flag, or the non-null assertion throws
            // here.
            val isSelected = scheme.isSelected!!
            if (isSelected) {
                hasChecked = true
                if (TextUtils.isEmpty(historyIds)) {
                    historyIds += id
                    Log.e("historyIds111", historyIds)
                } else {
                    historyIds = "$historyIds,$id"
                    Log.e("goodsIds222", historyIds)
                }
            }
        }
        // Enabled when one or more entries are selected and disabled when none are, including when
        // the list is empty.
        activity.findViewById<TextView>(R.id.tv_edit).isEnabled = hasChecked
    }
}
