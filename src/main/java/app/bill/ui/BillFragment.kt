package app.bill.ui

import android.content.Intent
import app.core.loadFull
import app.date.MonthPickerDialog
import app.picker.view.MonthPickerOptions
import com.torrenix.app.activity.BillEditActivity
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import java.util.Calendar

inner class BillItemDeleteListener: OnItemDeleteListener{
    override fun onDelete(holder: BaseViewHolder?, layoutPosition: Int) {
        var swipeMenuLayout = holder!!.itemView as SwipeMenuLayout
        swipeMenuLayout.꾪꾪꾨꾪꾪꾧꾪(swipeMenuLayout!!.꾩꾨꾪꾪꾩꾪꾩꾪꾪)
        MobclickAgent.onEvent(activity,"deleteBill")
        // layoutPosition is captured now, though the removal runs later on the main thread.
        requireActivity().loadFull(BillDeleteAction(list_Bill,layoutPosition))

    }
}

inner class BillDeleteAction(private val billList:ArrayList<Bill>,private val position: Int):(()->Unit){
    override fun invoke() {
        // The item is read before anything is removed, so the entry dropped from billList and
        // deleted is the one that was at this position.
        var item = billList.get(position)
        this@BillFragment.billAdapter.remove(position)
        // This removes by object, not by index, so it does not depend on the adapter removal
        // above.
        billList.remove(item)
        item.delete()
    }

}

inner class MonthPickerTrigger: TriggerListener{
    override fun onTrigger() {
        MobclickAgent.onEvent(activity,"chooseMonth")
        requireActivity().loadFull(MonthPickerAction())
    }
    inner class MonthPickerAction:(()->Unit){
        override fun invoke() {
            val splitYearMonth: List<String> = yearMonth.split("-")
            //设置最小日期和最大日期
            val startDate = Calendar.getInstance()
            // Month 0 is January, so the range runs from January 1 of 1900 to January 1 of 2100.
            startDate[1900, 0] = 1
            val endDate = Calendar.getInstance()
            endDate[2100, 0] = 1
            val selectedDate = Calendar.getInstance()
            // yearMonth must be year and month joined by "-". A month part of 3 becomes Calendar
            // index 2, because Calendar months start at 0. A missing "-" or non-numeric part
            // throws here.
            selectedDate[splitYearMonth[0].toInt(), splitYearMonth[1].toInt() - 1] = 1
            // options built for the date picker type
            val options = MonthPickerOptions(2)
            options.context = this@BillFragment.activity
            options.callback = MonthSelectCallback()
            // Only the first two wheels, year and month, are enabled.
            options.enabled = booleanArrayOf(true, true, false, false, false, false)
            options.cancelText = "取消"
            options.confirmText = "确定"
            options.textSize = 20
            options.contentTextSize = 20
            options.titleText = "选择月份"
            options.cyclic = false
            options.linkage = false
            options.cancelTextColor = resources.getColor(R.color.goldenrod)
            options.confirmTextColor = resources.getColor(R.color.colorPrimary)
            options.titleTextColor = resources.getColor(R.color.colorPrimary)
            options.contentTextColor = resources.getColor(R.color.colorPrimary)
            options.lineColor = resources.getColor(R.color.goldenrod)
            options.selectedDate = selectedDate
            options.startDate = startDate
            options.endDate = endDate
            options.yearLabel = "年"
            options.monthLabel = "月"
            options.dayLabel = ""
            options.hourLabel = ""
            options.minuteLabel = ""
            options.secondLabel = ""
            options.showDay = false
            options.showSecond = false
            MonthPickerDialog(options).show()
        }

    }
}



inner class ScanPermissionRequest:TriggerListener{
    override fun onTrigger() {
        requireActivity().loadFull{
            // Request code 100 is the value a result handler has to match.
            this@BillFragment.startActivityForResult(Intent(this@BillFragment.activity,BillEditActivity::class.java),100)
        }

    }
}
