package app.bill.ui

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.yn.callshow.whldx.R
import java.text.SimpleDateFormat
import java.util.Date

class MonthSelectListener(private val action: BillFragment.MonthPickerTrigger.MonthPickerAction) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View) {
        // Produces a "yyyy-MM" string, the same form that the split below relies on.
        val s = SimpleDateFormat("yyyy-MM").format(date)
        // The labels below are filled from currentMonth as read back after this update, not from s.
        action.outer.outer.currentMonth = s
        // currentMonth has the form "yyyy-MM"
        val split = action.outer.outer.currentMonth.split("-")
        (action.outer.outer.requireView()
            .findViewById<View>(R.id.tv_year) as TextView).text = split[0]
        (action.outer.outer.requireView()
            .findViewById<View>(R.id.tv_month) as TextView).text = split[1]
        // Both flags are cleared before loadBills(), so the reload for the new month starts from a
        // reset state.
        action.outer.outer.isPullRefresh = false
        action.outer.outer.isLoadingMore = false
        action.outer.outer.loadBills()
    }
}
