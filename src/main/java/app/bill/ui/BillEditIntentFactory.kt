package app.bill.ui

import android.content.Intent
import app.bill.ui.model.record.BillRecord
import com.torrenix.app.activity.BillDetailActivity

class BillEditIntentFactory(private val action: BillItemClickHandler, private val userAccountBook: BillRecord) : () -> Unit {
    override fun invoke() {
        val intent = Intent(action.outer.context, BillDetailActivity::class.java)
        intent.putExtra("billId", userAccountBook.id)
        intent.putExtra("dailyBillId", userAccountBook.dailyBillId)
        intent.putExtra("billTypeName", userAccountBook.billTypeName)
        intent.putExtra("billName", userAccountBook.billName)
        // The amount is sent as a String, so the receiver must read it with getStringExtra.
        intent.putExtra("billAmount", userAccountBook.billAmount.toString())
        intent.putExtra("billDate", userAccountBook.billDate)
        intent.putExtra("remarks", userAccountBook.remarks)
        intent.putExtra("chooseMonth", action.outer.chooseMonth)
        // Request code 100 lets the host's onActivityResult recognise this edit result.
        action.outer.startActivityForResult(intent, 100)
    }
}
