/*
 * Reads the finish key's label to pick its job: resolve a pending expression, or validate and
 * store the bill. The stored form is a list of BillInfo groups keyed by month text, each holding a
 * MonthlyBills whose daily lists the activity's updateDailyBill fills. For an edit, removeOld
 * first strips the old entry and adjusts the old totals.
 */
package com.syvaro.uiksjdjd.cakkse

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.bill.cache.BillCache
import app.main.ui.bill.bean.MonthlyBills
import app.main.ui.bill.bean.BillRecord
import app.main.ui.bill.bean.BillInfo
import app.util.AppUtils
import com.yn.callshow.whldx.R
import java.math.BigDecimal

/**
 * The editor's finish key. While an expression is open ("=") it is evaluated; otherwise the bill is
 * filed under its month in "billInfoList" (an edited bill leaves its old day first), and the
 * saved bill goes back to the caller as "singleBillBean".
 */
class SaveBillAction(private val listener: BillEditClickListener) : () -> Unit {
    override fun invoke() {
        val activity = listener.billEdit
        val finish = activity.findViewById<TextView>(R.id.tv_finish)
        // The first press only resolves the pending arithmetic and relabels the key, so a second
        // press is needed to save.
        if (finish.text.toString() == "=") {
            activity.updateAmountResult()
            finish.text = "完成"
            return
        }
        val amount = activity.findViewById<TextView>(R.id.tv_amount).text.toString()
        // The category is checked before the amount, so a bill missing both shows only the
        // category toast.
        if (activity.category.isNullOrEmpty()) {
            AppUtils.show("请选择类别")
            return
        }
        // Amounts of 0 or below, such as "0.00", are turned away with a toast.
        if (BigDecimal(amount).signum() <= 0) {
            AppUtils.show("请输入金额")
            return
        }
        // Copies the cached list into a mutable one, or starts an empty one when nothing is
        // cached.
        val bills = BillCache.getInstance().load("billInfoList")?.toMutableList() ?: mutableListOf()
        // Mode 2 is an edit: the old entry is found by its old month, day id and bill id, so a
        // bill moved to another month still leaves its former group.
        if (activity.appendMode == 2) removeOld(bills, activity.selectedMonth, activity.dailyBillId, activity.billId)
        // The first seven characters of currentDate name the month group; a yyyy-MM-dd date gives
        // yyyy-MM.
        val month = activity.currentDate!!.substring(0, 7)
        // A month seen for the first time gets a new group with an empty MonthlyBills, added to
        // the list before updateDailyBill fills it.
        val group = bills.find { it.date == month } ?: BillInfo().also {
            it.date = month
            it.JZHomeBillBean = MonthlyBills()
            bills.add(it)
        }
        activity.updateDailyBill(group.JZHomeBillBean!!)
        // The whole list is written back once, so the removal and the addition are stored
        // together.
        BillCache.getInstance().save("billInfoList", bills)
        val saved = BillRecord().apply {
            id = activity.billId
            billName = activity.category!!
            billType = activity.billType
            billAmount = BigDecimal(amount)
            billDate = activity.currentDate!!
            remarks = activity.findViewById<TextView>(R.id.et_remarks).text.toString()
        }
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("singleBillBean", saved))
        activity.finish()
    }

    /**
     * Walks month, then day, then bill, and changes nothing if any level is missing. An income
     * bill comes off the day's and the month's income totals and any other bill off expenditure;
     * for example, a day income of "150" minus a removed 50 becomes "100". A day left with no
     * bills is dropped from its month.
     */
    private fun removeOld(bills: List<BillInfo>, month: String?, dayId: Long, bookId: Long) {
        val home = bills.find { it.date == month }?.JZHomeBillBean ?: return
        val day = home.dailyBillDetailList?.find { it.id == dayId } ?: return
        val book = day.userAccountBooks?.find { it.id == bookId } ?: return
        if (book.billTypeName == "收入") {
            day.incomeAmount = BigDecimal(day.incomeAmount).subtract(BigDecimal(book.billAmount)).toString()
            home.totalIncomeAmount = BigDecimal(home.totalIncomeAmount).subtract(BigDecimal(book.billAmount)).toString()
        } else {
            day.expenditureAmount = BigDecimal(day.expenditureAmount).subtract(BigDecimal(book.billAmount)).toString()
            home.totalExpenditureAmount = BigDecimal(home.totalExpenditureAmount).subtract(BigDecimal(book.billAmount)).toString()
        }
        day.userAccountBooks!!.remove(book)
        if (day.userAccountBooks!!.isEmpty()) home.dailyBillDetailList!!.remove(day)
    }
}
