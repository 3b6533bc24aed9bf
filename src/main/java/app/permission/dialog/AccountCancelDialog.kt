/*
 * Shows a two-button dialog whose title, content and confirm label depend on type, with the
 * content built from HTML so its font-tagged phrase is colored. Confirming runs the optional
 * callback and then dismisses; cancelling only dismisses.
 */
package app.permission.dialog

import com.base.dialog.BaseDialog
import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.core.click
import app.core.loadNative
import com.yn.callshow.whldx.R

/**
 * type 1 picks the first label set and any other value picks the second; it is read only in
 * initViews, so changing it afterwards does not relabel views already set.
 */
class AccountCancelDialog(val activity: Activity, var type: Int) : BaseDialog(activity) {

    var callback: Callback? = null

    interface Callback {
        fun onConfirm()
    }

    override fun getLayoutId(): Int = R.layout.dialog_cancel

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null

    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        // The !! throws if the layout has no fl_container.
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_container)!!)
        if (type == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        (findViewById<TextView>(R.id.tv_sure)).click {
            callback?.onConfirm()
            dismiss()
        }
        (findViewById<TextView>(R.id.tv_cancel)).click {
            dismiss()
        }
    }

}
