/*
 * Shows the caller's number above a reply field; the send button passes the typed text to the
 * platform SMS manager and closes the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.telephony.SmsManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.base.dialog.BaseDialog
import com.yn.callshow.whldx.R

/** The in-call screen's message to the caller: a short reply, sent to the number by SMS. */
class CallInfoDialog(val activity: Activity, val number: String?) : BaseDialog(activity) {
    override fun getLayoutId(): Int = R.layout.dialog_call_info

    override fun initViews() {
        findViewById<TextView>(R.id.tv_call_info_number).text = number
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val reply = findViewById<EditText>(R.id.et_reply).text.toString()
            // A missing number or an empty reply makes the tap do nothing and keeps the dialog
            // open.
            if (number.isNullOrEmpty() || reply.isEmpty()) return@setOnClickListener
            // The text goes as one message with no sent or delivery intents, so the toast appears
            // without any confirmation that it was delivered.
            @Suppress("DEPRECATION")
            SmsManager.getDefault().sendTextMessage(number, null, reply, null, null)
            Toast.makeText(activity, "已发送", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }
}
