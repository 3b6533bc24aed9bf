/*
 * Opens BillDetailActivity for one account-book entry. It passes the entry's fields and the
 * fragment's current month as intent extras, and expects a result back under request code 100.
 */
package app.bill.ui

import android.content.Intent
import app.main.ui.bill.bean.MonthlyBills.DailyBillDetail.UserAccountBook
import com.torrenix.app.activity.BillDetailActivity

class BillDetailLauncher(private val action: BillFragment, private val userAccountBook: UserAccountBook) : () -> Unit {
    override fun invoke() {
        val intent = Intent(action.context, BillDetailActivity::class.java)
        intent.putExtra("billId", userAccountBook.id)
        intent.putExtra("dailyBillId", userAccountBook.dailyBillId)
        intent.putExtra("billTypeName", userAccountBook.billTypeName)
        intent.putExtra("billName", userAccountBook.billName)
        // The amount is sent as a String extra, not as a number.
        intent.putExtra("billAmount", userAccountBook.billAmount.toString())
        intent.putExtra("billDate", userAccountBook.billDate)
        intent.putExtra("remarks", userAccountBook.remarks)
        intent.putExtra("chooseMonth", action.currentMonth)
        action.startActivityForResult(intent, 100)
    }
}
