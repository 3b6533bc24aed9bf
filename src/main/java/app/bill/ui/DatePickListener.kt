/*
 * Handles a date picked in the bill edit screen's time picker. It formats the date as yyyy-MM-dd,
 * shows it in tv_time, stores the same string in the activity's currentDate and records an
 * "appendBillDate" analytics event.
 */
package app.bill.ui

import android.view.View
import android.widget.TextView
import com.torrenix.app.activity.BillEditActivity
import com.umeng.analytics.MobclickAgent
import com.yn.callshow.whldx.R
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.text.SimpleDateFormat
import java.util.Date

class DatePickListener(private val activity: BillEditActivity) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val tv: TextView = activity.findViewById(R.id.tv_time)
        tv.text = sdf.format(date)
        activity.currentDate = sdf.format(date)
        MobclickAgent.onEvent(activity, "appendBillDate")
    }
}
