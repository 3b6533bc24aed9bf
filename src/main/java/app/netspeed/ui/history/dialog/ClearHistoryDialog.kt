/*
 * Shows a centered dialog on a transparent background that the back key and outside touches cannot
 * cancel. The close button only dismisses it, while the clear button first notifies an optional
 * OnClearListener and then dismisses. onCreate inflates the layout, reads the activity's display
 * metrics and passes a container to activity.loadNative. onAttachedToWindow later sizes the window
 * from those metrics.
 */
package app.netspeed.ui.history.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.core.loadNative
import com.yn.callshow.whldx.R

/**
 * Gravity: 居中；width: 屏幕宽度的 widthRatio 倍（为 0 时自适应）；height：高度自适应
 */
class ClearHistoryDialog(activity: Activity) : Dialog(activity, R.style.HistoryDialog) {
    val activity: Activity
    var displayMetrics: DisplayMetrics? = null
    var widthRatio = 1.0f
    var dialogWidth = 0

    init {
        this.activity = activity
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        widthRatio = 0.9f
        // With widthRatio 0.9 on a 1080-pixel-wide display, this gives (1080 * 0.9).toInt() = 972
        // pixels. displayMetrics must already be set by onCreate, or the !! throws.
        dialogWidth = if (widthRatio == 0.0f) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            (displayMetrics!!.widthPixels * widthRatio).toInt()
        }
        val attrs = window!!.attributes
        attrs.width = dialogWidth
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back to the window is what applies the new width and height.
        window.attributes = attrs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_net_speed_history_clear)
        // Together with setCancelable(false), this leaves the two buttons as the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        displayMetrics = activity.resources.displayMetrics
        findViewById<View>(R.id.ibt_close_btn).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.iv_clear_ad).setOnClickListener(ButtonClickListener())
        val containerA = findViewById<FrameLayout>(R.id.fl_a_container)
        activity.loadNative(containerA)
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val viewId = v.id
            if (viewId == R.id.ibt_close_btn) {
                dismiss()
            } else if (viewId == R.id.iv_clear_ad) {
                // 清空点击
                onClearListener?.onClear()
                dismiss()
            }
        }
    }

    /**
     * While this is null, the clear button only dismisses the dialog.
     */
    var onClearListener: OnClearListener? = null

    interface OnClearListener {
        fun onClear()
    }
}
