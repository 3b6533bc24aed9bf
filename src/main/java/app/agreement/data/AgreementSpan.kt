/*
 * Two clickable spans for the consent dialog's links, each opening AgreementActivity with a page
 * key, a title and type 1 in the intent extras. They differ only in the key and title they pass,
 * and both draw themselves underlined in the same fixed color.
 */
package app.agreement.data

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.app.ui.agreement.AgreementActivity

class AgreementSpan(val host: AgreementDialog) : ClickableSpan() {
    override fun onClick(view: View) {
        // The dialog's context is used to start the activity, so the span only needs the host
        // dialog.
        val context = host.context

        val agreementKey = "privacy_agreement"
        val agreementIntent = Intent()
        agreementIntent.putExtra("url", agreementKey)
        agreementIntent.putExtra("title", "隐私协议")
        agreementIntent.putExtra("type", 1)
        agreementIntent.setClass(context, AgreementActivity::class.java)
        context.startActivity(agreementIntent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Setting the color after super overrides the theme's default link color.
        ds.color = Color.parseColor("#48C9E6")
        ds.isUnderlineText = true
    }
}

class UserServiceSpan(
    @JvmField val host: AgreementDialog,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val context = host.context
        val intent = Intent()
        // This key selects the user agreement page, where AgreementSpan passes the privacy key.
        intent.putExtra("url", "user_agreement")
        intent.putExtra("title", "用户协议")
        intent.putExtra("type", 1)
        intent.setClass(context, AgreementActivity::class.java)
        context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#48C9E6")
        ds.isUnderlineText = true
    }
}
