/*
 * Deletes one entry from the cached bill list after the delete dialog confirms. It finds the month
 * equal to the activity's chosen month, then the day with the selected daily id, then the entry
 * with the selected bill id. It subtracts that entry's amount from the day and month totals,
 * removes the entry, and saves the whole list back under the same key. All selection state is read
 * from host.activity, so it must be set before delete runs.
 */
package app.bill.ui

import com.torrenix.app.activity.DeleteDialogAction
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import app.main.ui.bill.bean.BillInfo
import app.bill.cache.BillCache
import app.util.AppUtils

class BillDeleter(@JvmField val host: DeleteDialogAction) : DeleteBillDialog.DeleteCallback {
    override fun delete() {
        // The event is logged before the cache lookup, so it is recorded even when nothing is
        // deleted.
        MobclickAgent.onEvent(host.activity, "deleteBill")
        // With no cached list, nothing is saved, no toast is shown and the activity stays open.
        val billInfoList: MutableList<BillInfo>? = BillCache.getInstance().load("billInfoList")
        billInfoList?.let { billInfos ->
            // set once the matching account book entry has been removed
            var flag = false
            for (bill in billInfos) {
                if (host.activity.chooseMonth == bill.date && !flag) {
                    // The !! operators throw if a matching month or day has no nested list.
                    val homeBean = bill.JZHomeBillBean!!
                    val dailyBillDetailList = homeBean.dailyBillDetailList!!
                    for (detail in dailyBillDetailList) {
                        if (detail.id == host.activity.dailyBillId && !flag) {
                            val userBooks = detail.userAccountBooks!!
                            for (userBook in userBooks) {
                                if (userBook.id == host.activity.billId && !flag) {
                                    // Only this exact type label adjusts income; any other type
                                    // adjusts expenditure. For example, a daily income of "100.50"
                                    // minus an amount of "20.25" gives "80.25".
                                    if (host.activity.billTypeName == "收入") {
                                        val incomeStr = BigDecimal(detail.incomeAmount).subtract(BigDecimal(host.activity.billAmount)).toString()
                                        detail.incomeAmount = incomeStr
                                        val totalIncomeStr = BigDecimal(homeBean.totalIncomeAmount).subtract(BigDecimal(host.activity.billAmount)).toString()
                                        homeBean.totalIncomeAmount = totalIncomeStr
                                    } else {
                                        val expenditureStr = BigDecimal(detail.expenditureAmount).subtract(BigDecimal(host.activity.billAmount)).toString()
                                        detail.expenditureAmount = expenditureStr
                                        val totalExpenditureStr = BigDecimal(homeBean.totalExpenditureAmount).subtract(BigDecimal(host.activity.billAmount)).toString()
                                        homeBean.totalExpenditureAmount = totalExpenditureStr
                                    }
                                    // Breaking right after the removal keeps the loop from
                                    // iterating a list it has just changed.
                                    userBooks.remove(userBook)
                                    flag = true
                                    break
                                }
                            }
                            // A day with no entries left is dropped, and the loop breaks again for
                            // the same reason.
                            if (userBooks.size == 0) {
                                dailyBillDetailList.remove(detail)
                                break
                            }
                        }
                    }
                }
            }
            // The list is saved back even when no entry matched.
            billInfos.let { BillCache.getInstance().save("billInfoList", it) }
            AppUtils.show("删除成功")
            host.activity.finish()
        }
    }

}
