/*
 * Shows a confirm dialog where the dialog itself handles clicks for three views by id. Only
 * tv_confirm calls the optional callback; tv_cancel, the close icon, back and outside touches just
 * close it.
 */
package app.permission.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.loadNative
import com.yn.callshow.whldx.R

/**
 * Implementing View.OnClickListener lets onCreate register this instance on each button.
 */
class ConfirmCancelDialog(val activity: Activity) : Dialog(activity, R.style.CusStyleDialog),
    View.OnClickListener {

    var callback: Callback? = null

    interface Callback {
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_container)!!)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener(this)
    }

    /**
     * A null view matches no branch, so nothing happens.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // The callback is invoked before dismiss; a null callback makes this the same as
            // cancel.
            R.id.tv_confirm -> {
                callback?.onConfirm()
                dismiss()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.iv_dialog_close -> {
                dismiss()
            }
        }
    }

}
