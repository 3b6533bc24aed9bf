/*
 * Shows a dialog at 0.8 dim with no enter or exit animation and passes its container frame to the
 * activity's loadNative call. The open button calls the optional listener and then dismisses; the
 * close icon only dismisses.
 */
package app.audio.separate

import app.core.loadNative
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.base.dialog.BaseDialog
import com.yn.callshow.whldx.R

class CallShowDialog(context: Context) : BaseDialog(context) {

    private var activityContext: Context? = context
    private val layoutResId = R.layout.dialog_call_show

    override fun initViews() {
        // The cast throws if the dialog was built with a non-Activity context, so callers must
        // pass an Activity.
        val activity = activityContext as Activity

        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        (activity as Activity).loadNative(flContainer)

        // 按钮点击
        findViewById<TextView>(R.id.tv_phone_call_set_open).setOnClickListener {
            // The listener is read at click time, and with none set the click only dismisses.
            listener?.onOpenSettings()
            dismiss()
        }

        findViewById<ImageView>(R.id.iv_phone_call_set_close).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int = layoutResId

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null

    override fun getDimAmount(): Float = 0.8f


    interface OnSettingsClickListener {
        fun onOpenSettings()
    }

    var listener: OnSettingsClickListener? = null
}
