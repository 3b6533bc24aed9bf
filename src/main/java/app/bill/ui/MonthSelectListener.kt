package app.bill.ui

import android.view.View
import android.widget.TextView
import app.core.OnDateSelectListener
import com.yn.callshow.whldx.R
import java.text.SimpleDateFormat
import java.util.Date

class MonthSelectListener(private val action: MonthPickerAction) : OnDateSelectListener {
    override fun onDateSelect(date: Date, view: View) {
        // Produces a "yyyy-MM" string, the same form that the split below relies on.
        val s = SimpleDateFormat("yyyy-MM").format(date)
        // The labels below are filled from chooseMonth as read back after this update, not from s.
        action.outer.outer.updateChooseMonth(s)
        // chooseMonth has the form "yyyy-MM"
        val split = action.outer.outer.chooseMonth.split("-")
        (action.outer.outer.requireView()
            .findViewById<View>(R.id.tv_year) as TextView).text = split[0]
        (action.outer.outer.requireView()
            .findViewById<View>(R.id.tv_month) as TextView).text = split[1]
        // Both flags are cleared before loadBills(), so the reload for the new month starts from a
        // reset state.
        action.outer.outer.needRefresh = false
        action.outer.outer.isLoading = false
        action.outer.outer.loadBills()
    }
}
