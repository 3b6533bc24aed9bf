package app.bill.ui

import android.view.View
import android.widget.TextView
import com.torrenix.app.activity.BillEditActivity
import com.umeng.analytics.MobclickAgent
import com.yn.callshow.whldx.R
import uafaauafaauafa8uafaauafaauafa7uafaa.uafaauafaauafa8uafaauafaauafa7uafaa.uafa9uafa7uafa9uafa7uafa9uafa7uafa8uafaa.uafa8uafa8uafa7uafa7uafa8uafa9.uafaauafaauafa8uafaauafaauafa7uafaa_2
import java.text.SimpleDateFormat
import java.util.Date

class DatePickListener(private val activity: BillEditActivity) : uafaauafaauafa8uafaauafaauafa7uafaa_2 {
    override fun 꾩꾧꾩꾧꾩꾧꾨꾪(date: Date?, v: View?) {
        // One pattern formats both the label and currentDate, so they always match, as four-digit
        // year, month and day joined by hyphens.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val tv: TextView = activity.findViewById(R.id.tv_time)
        tv.text = sdf.format(date)
        activity.currentDate = sdf.format(date)
        // The analytics event is logged only after the date has been shown and stored.
        MobclickAgent.onEvent(activity, "appendBillDate")
    }
}
