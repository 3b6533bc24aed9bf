/*
 * Deletes the list row at adapterPosition from the cached month data, then saves the cache and
 * reloads the fragment. A row that carries dailyBillDetail removes that whole day. Any other row
 * removes one account-book entry from its day. Amounts are decimal strings, and they are
 * subtracted with BigDecimal from the day and month totals.
 */
package app.bill.ui.home

import app.main.ui.bill.bean.BillInfo
import app.bill.ui.BillFragment.BillItemDeleteListener
import app.bill.cache.BillCache
import java.math.BigDecimal

// Removes the bill at adapterPosition from the cached "billInfoList" and updates the totals.
internal class BillDeleteAction(val listener: BillItemDeleteListener, val adapterPosition: Int) :
  Function0<Unit> {
  /**
   * adapterPosition must be a valid index into billItems. The userAccountBook in the else branch
   * must be non-null, because !! throws otherwise.
   */
  override fun invoke(): Unit {
    val billAdapterItem = listener.fragment.billItems.get(adapterPosition)
    val dailyBill = billAdapterItem.dailyBillDetail
    if (dailyBill != null) {
      // A whole day entry is deleted.
      val id = dailyBill.id
      val billInfoList = BillCache.getInstance().load("billInfoList")
      // When the cache holds no list, nothing is saved and no reload happens.
      if (billInfoList != null) {
        val billBeans = billInfoList.iterator()
        var removed = false
        while (billBeans.hasNext()) {
          val billBean = billBeans.next() as BillInfo
          // Only the month matching currentMonth is edited. The removed flag stops later matches
          // from being touched once one deletion has happened, although the outer loop keeps
          // iterating.
          if (listener.fragment.currentMonth == billBean.date && !removed) {
            val homeBillBean = billBean.JZHomeBillBean!!
            val dailyBills = homeBillBean.dailyBillDetailList!!
            val totalIncomeAmount = homeBillBean.totalIncomeAmount
            val totalExpenditureAmount = homeBillBean.totalExpenditureAmount
            val dailyIterator = dailyBills.iterator()
            while (dailyIterator.hasNext()) {
              val daily = dailyIterator.next()
              if (daily.id == id && !removed) {
                val incomeAmount = daily.incomeAmount
                val expenditureAmount = daily.expenditureAmount
                // Example: a month income total of "500.00" minus a day income of "120.50" is
                // stored as "379.50". A non-numeric string makes the BigDecimal constructor throw.
                var minuend = BigDecimal(totalIncomeAmount)
                homeBillBean.totalIncomeAmount = minuend.subtract(BigDecimal(incomeAmount)).toString()
                minuend = BigDecimal(totalExpenditureAmount)
                homeBillBean.totalExpenditureAmount =
                  minuend.subtract(BigDecimal(expenditureAmount)).toString()
                // The day is removed through the list rather than the iterator. The immediate
                // break ensures the iterator is never advanced afterward.
                dailyBills.remove(daily)
                removed = true
                break
              }
            }
          }
        }
        // The list is saved even when no entry matched.
        BillCache.getInstance().save("billInfoList", billInfoList)
        // Both flags are cleared before loadBills rebuilds the fragment's items.
        listener.fragment.isPullRefresh = false
        listener.fragment.isLoadingMore = false
        listener.fragment.loadBills()
      }
    } else {
      // A single account book entry is deleted.
      val id = billAdapterItem.userAccountBook!!.id
      val dailyBillId = billAdapterItem.userAccountBook!!.dailyBillId
      val billAmount = billAdapterItem.userAccountBook!!.billAmount
      val billTypeName = billAdapterItem.userAccountBook!!.billTypeName
      val billInfoList = BillCache.getInstance().load("billInfoList")
      if (billInfoList != null) {
        val billBeans = billInfoList.iterator()
        var removed = false
        while (billBeans.hasNext()) {
          val billBean = billBeans.next() as BillInfo
          if (listener.fragment.currentMonth == billBean.date && !removed) {
            val homeBillBean = billBean.JZHomeBillBean!!
            val dailyBills = homeBillBean.dailyBillDetailList!!
            val dailyIterator = dailyBills.iterator()
            while (dailyIterator.hasNext()) {
              val daily = dailyIterator.next()
              // The owning day is found by dailyBillId, and the entry inside it is then found by
              // its own id.
              if (daily.id == dailyBillId && !removed) {
                val userAccountBooks = daily.userAccountBooks!!
                val bookIterator = userAccountBooks.iterator()
                while (bookIterator.hasNext()) {
                  val book = bookIterator.next()
                  if (book.id == id && !removed) {
                    // Only this literal selects the income side. Any other type name is subtracted
                    // from expenditure.
                    if (billTypeName == "收入") {
                      var minuend = BigDecimal(daily.incomeAmount)
                      val amount = BigDecimal(billAmount)
                      // Example: a day income of "200" minus a billAmount of "50" gives "150". The
                      // month income total drops by the same 50.
                      daily.incomeAmount = minuend.subtract(amount).toString()
                      minuend = BigDecimal(homeBillBean.totalIncomeAmount)
                      val totalAmount = BigDecimal(billAmount)
                      homeBillBean.totalIncomeAmount = minuend.subtract(totalAmount).toString()
                    } else {
                      var minuend = BigDecimal(daily.expenditureAmount)
                      val amount = BigDecimal(billAmount)
                      daily.expenditureAmount = minuend.subtract(amount).toString()
                      minuend = BigDecimal(homeBillBean.totalExpenditureAmount)
                      val totalAmount = BigDecimal(billAmount)
                      homeBillBean.totalExpenditureAmount = minuend.subtract(totalAmount).toString()
                    }
                    // The break after removing the entry through the list keeps the iterator from
                    // being advanced again.
                    userAccountBooks.remove(book)
                    removed = true
                    break
                  }
                }
                // A day left with no entries is dropped. The break ends the scan, since dailyBills
                // has just changed.
                if (userAccountBooks.size == 0) {
                  dailyBills.remove(daily)
                  break
                }
              }
            }
          }
        }
        BillCache.getInstance().save("billInfoList", billInfoList)
        listener.fragment.isPullRefresh = false
        listener.fragment.isLoadingMore = false
        listener.fragment.loadBills()
      }
    }
  }
}
