package app.bill.ui.home

import app.bill.ui.home.model.BillBean
import app.bill.cache.BillCache
import java.math.BigDecimal
import kotlin.jvm.internal.Lambda

// Removes the bill at adapterPosition from the cached "billInfoList" and updates the totals.
internal class BillDeleteAction(val listener: BillItemDeleteListener, val adapterPosition: Int) :
  Lambda<Unit>(0), Function0<Unit> {
  override fun invoke(): Unit {
    // adapterPosition must be a valid index into billList, or get throws.
    val billAdapterItem = listener.fragment.billList.get(adapterPosition)
    val dailyBill = billAdapterItem.dailyBill
    if (dailyBill != null) {
      // A whole day entry is deleted.
      val id = dailyBill.id
      // With no cached "billInfoList", nothing is deleted and the fragment is not reloaded.
      val billInfoList = BillCache.getInstance().load("billInfoList")
      if (billInfoList != null) {
        val billBeans = billInfoList.iterator()
        var removed = false
        while (billBeans.hasNext()) {
          val billBean = billBeans.next() as BillBean
          // The removed flag limits the update to the first bean for the selected date. Later
          // beans with the same date are still iterated but left unchanged.
          if (listener.fragment.selectedDate == billBean.date && !removed) {
            // Throws if the matching bean has no JZHomeBillBean or detail list.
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
                // BigDecimal keeps the subtraction exact, e.g. a total of "120.50" minus "20.25"
                // is stored as "100.25".
                var minuend = BigDecimal(totalIncomeAmount)
                homeBillBean.setTotalIncomeAmount(minuend.subtract(BigDecimal(incomeAmount)).toString())
                minuend = BigDecimal(totalExpenditureAmount)
                homeBillBean.setTotalExpenditureAmount(
                  minuend.subtract(BigDecimal(expenditureAmount)).toString())
                // The day is removed from the list while its iterator is open. The break right
                // after keeps that iterator from being advanced.
                dailyBills.remove(daily)
                removed = true
                break
              }
            }
          }
        }
        // The mutated list is written back under the same key.
        BillCache.getInstance().save("billInfoList", billInfoList)
        listener.fragment.dataChanged = false
        listener.fragment.refreshing = false
        listener.fragment.reload()
      }
    } else {
      // A single account book entry is deleted.
      val id = billAdapterItem.billInfo!!.id
      val dailyBillId = billAdapterItem.billInfo!!.dailyBillId
      val billAmount = billAdapterItem.billInfo!!.billAmount
      val billTypeName = billAdapterItem.billInfo!!.billTypeName
      val billInfoList = BillCache.getInstance().load("billInfoList")
      if (billInfoList != null) {
        val billBeans = billInfoList.iterator()
        var removed = false
        while (billBeans.hasNext()) {
          val billBean = billBeans.next() as BillBean
          if (listener.fragment.selectedDate == billBean.date && !removed) {
            val homeBillBean = billBean.JZHomeBillBean!!
            val dailyBills = homeBillBean.dailyBillDetailList!!
            val dailyIterator = dailyBills.iterator()
            while (dailyIterator.hasNext()) {
              val daily = dailyIterator.next()
              if (daily.id == dailyBillId && !removed) {
                val userAccountBooks = daily.userAccountBooks!!
                val bookIterator = userAccountBooks.iterator()
                while (bookIterator.hasNext()) {
                  val book = bookIterator.next()
                  if (book.id == id && !removed) {
                    // Only the type name "收入" is treated as income. Every other name is treated as
                    // expenditure.
                    if (billTypeName == "收入") {
                      var minuend = BigDecimal(daily.incomeAmount)
                      val amount = BigDecimal(billAmount)
                      // The amount comes off both the day and the overall total so the two stay
                      // consistent.
                      daily.setIncomeAmount(minuend.subtract(amount).toString())
                      minuend = BigDecimal(homeBillBean.totalIncomeAmount)
                      val totalAmount = BigDecimal(billAmount)
                      homeBillBean.setTotalIncomeAmount(minuend.subtract(totalAmount).toString())
                    } else {
                      var minuend = BigDecimal(daily.expenditureAmount)
                      val amount = BigDecimal(billAmount)
                      daily.setExpenditureAmount(minuend.subtract(amount).toString())
                      minuend = BigDecimal(homeBillBean.totalExpenditureAmount)
                      val totalAmount = BigDecimal(billAmount)
                      homeBillBean.setTotalExpenditureAmount(minuend.subtract(totalAmount).toString())
                    }
                    userAccountBooks.remove(book)
                    removed = true
                    break
                  }
                }
                // A day left with no account book entries is removed as well. The break stops
                // dailyIterator after that removal.
                if (userAccountBooks.size == 0) {
                  dailyBills.remove(daily)
                  break
                }
              }
            }
          }
        }
        BillCache.getInstance().save("billInfoList", billInfoList)
        listener.fragment.dataChanged = false
        listener.fragment.refreshing = false
        listener.fragment.reload()
      }
    }
  }
}
