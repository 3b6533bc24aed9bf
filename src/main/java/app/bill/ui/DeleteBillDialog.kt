/*
 * Shows a delete-confirmation dialog built from a layout, and loads native content into a frame
 * through the host activity. Cancel only closes the dialog. Confirm calls the optional
 * DeleteCallback first and then closes.
 */
package app.bill.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.core.loadNative
import com.base.dialog.BaseDialog
import com.yn.callshow.whldx.R

class DeleteBillDialog(private val hostActivity: Activity) : BaseDialog(hostActivity) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_bill_delete
    }

    override fun initViews() {
        val activity = hostActivity
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_g_a))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (listener != null) {
                listener!!.delete()
            }
            // The dialog closes after the callback, whether or not a listener is set.
            dismiss()
        }
    }

    /**
     * Set this before the user taps confirm; if it is still null, confirm only closes the dialog.
     */
    var listener: DeleteCallback? = null

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    interface DeleteCallback {
        fun delete()
    }
}
