/*
 * Shows a consent dialog that greets the user by app name and builds a paragraph with two tappable
 * links, handled by AgreementSpan and UserServiceSpan. Touches outside the dialog and Back don't
 * dismiss it. The cancel label and the agree image each get a DialogClickListener built around
 * this dialog, and Back finishes the owner activity instead.
 */
package app.agreement.data

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.tools.span.SpanBuilder
import com.yn.callshow.whldx.R
import unnamed.DialogClickListener

class AgreementDialog(context: Context) : Dialog(context) {
    var listener: AgreementListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        setCanceledOnTouchOutside(false)
        // A transparent window background lets the layout's own background and shape show,
        // stretched to full width by the next line.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The agree image is loaded here and also acts as the agree button below.
        Glide.with(context).load(R.mipmap.pic_wechat).into(findViewById<ImageView>(R.id.iv_agree))
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "欢迎使用" + context.getString(R.string.app_name)
        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        // Stops the TextView from drawing a highlight box over a link span when it is tapped.
        tvAgreement.highlightColor = Color.TRANSPARENT
        // Text is assembled segment by segment: each segment's text, style, color and click span
        // are set, then committed in reading order.
        val ss = SpanBuilder(findViewById<TextView>(R.id.tv_agreement))
        ss.commitSegment()
        ss.style = Typeface.NORMAL
        ss.text = "在您使用我们产品前，请仔细阅读"
        ss.commitSegment()
        ss.style = Typeface.NORMAL
        ss.text = "《隐私政策》"
        ss.foregroundColor = Color.parseColor("#48C9E6")
        // Only the two bracketed titles get a click span, so taps elsewhere in the paragraph do
        // nothing.
        ss.setClickSpan(AgreementSpan(this))
        ss.commitSegment()
        ss.style = Typeface.NORMAL
        ss.text="和"
        ss.commitSegment()
        ss.style = Typeface.NORMAL
        ss.text = "《用户服务协议》"
        ss.foregroundColor = Color.parseColor("#48C9E6")
        ss.setClickSpan(UserServiceSpan(this))
        ss.commitSegment()
        ss.style = Typeface.NORMAL
        ss.text = "全部条款。您同意隐私政策仅代表您已了解应用提供的功能。无须个人信息，即可使用基本功能服务。"
        ss.commitSegment()
        // The finished builder must be assigned to the view for the segments to appear.
        ss.textView?.text = ss.builder
        ss.isCreated = true
        // The cancel label is tagged 0 and the agree image 1, so the shared listener type can tell
        // them apart.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
            DialogClickListener(
                0,
                this
            )
        )
        findViewById<ImageView>(R.id.iv_agree).setOnClickListener(
            DialogClickListener(
                1,
                this
            )
        )
    }

    /**
     * Back always consumes the key and finishes the owner activity, if there is one. The dialog is
     * never just dismissed. Other keys go on as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val activity = this.ownerActivity
            activity?.finish()
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    interface AgreementListener {

        fun onAgree()
        fun onCancel()
    }

}
