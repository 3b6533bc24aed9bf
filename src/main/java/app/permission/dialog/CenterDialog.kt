/*
 * Shows a centered dialog on a transparent window background and hands fl_container to
 * activity.loadNative. A close icon and a tv_to_cancel view share one listener class that branches
 * on view id, and only tv_to_cancel calls the callback. Touching outside or pressing back closes
 * it without calling the callback.
 */
package app.permission.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.core.loadNative
import com.yn.callshow.whldx.R

class CenterDialog(val activity: Activity) : Dialog(activity, R.style.CusStyleDialog) {

    var callback: Callback? = null

    interface Callback {
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_account_cancel_path)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // window!! throws if the dialog has no window; gravity is set through the attributes
        // object it returns.
        val window = window!!
        window.attributes.gravity = Gravity.CENTER
        getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_container)!!)
        // Each view gets its own CloseClickListener instance, and both route through the same id
        // switch.
        findViewById<View>(R.id.iv_close).setOnClickListener(CloseClickListener())
        findViewById<View>(R.id.tv_to_cancel).setOnClickListener(CloseClickListener())
    }

    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_close -> {
                    dismiss()
                }
                // The callback fires before dismissal, so it runs while the dialog is still
                // showing.
                R.id.tv_to_cancel -> {
                    callback?.onConfirm()
                    dismiss()
                }
                else -> {}
            }
        }
    }

}
