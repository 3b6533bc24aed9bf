/*
 * Shows a dimmed dialog saying a permission is unavailable and naming the settings path to enable
 * it, with the texts chosen by the integer type. initViews loads native content into the
 * container, fills the title and content for the type, and wires two buttons. bt_cancle notifies
 * the listener and then dismisses, while bt_quit only dismisses. callback and listener share one
 * backing field, so whichever is set last before the click is what gets notified.
 */
package app.permission.dialog

import com.base.dialog.BaseDialog
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.core.loadNative
import com.yn.callshow.whldx.R

class PermissionTipDialog(context: Context, var type: Int) :BaseDialog(context){

    /**
     * When null, the confirm button only dismisses the dialog.
     */
    var listener:ConfirmListener? = null

    /** The listener under the name the permission screen's request sets. */
    var callback: ConfirmListener?
        get() = listener
        set(value) { listener = value }

    @JvmField
    var context: Context? = context

    override fun getLayoutId(): Int = R.layout.dialog_permisiion_tip

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The property, not the constructor argument, is read here, so it must still hold an
        // Activity when initViews runs; any other Context, or null, makes this cast throw.
        val activity = context as Activity
        activity.loadNative(findViewById(R.id.fl_container))
        // 1 and 5: storage, 2: camera, 3: location, 4: SMS; other types leave the texts unchanged
        when(type){
            1,5 ->{
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用存储权限"
                // The app name is looked up from resources each time and placed inside the
                // settings path text.
                findViewById<TextView>(R.id.permission_tip_wm_content).text =
                "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【存储】中启用照片存储权限"
            }
            2 ->{
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用相机"
                findViewById<TextView>(R.id.permission_tip_wm_content).text =
                "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【相机】中启用照相机"
            }
            3 ->{
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用位置权限"
                findViewById<TextView>(R.id.permission_tip_wm_content).text =
                    "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【位置】中启用位置权限"
            }
            4 ->{
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用发短信权限"
                findViewById<TextView>(R.id.permission_tip_wm_content).text =
                    "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【信息】> 启用发送短信"
            }
        }

        // Despite the id, this is the confirming button; the listener runs before dismiss, so it
        // is called while the dialog is still showing.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onConfirm()
                dismiss()
            }

        })

        // Closes without calling the listener.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }

    /**
     * Returning null for both animators shows and hides the dialog without an animation.
     */
    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    /**
     * Darkens the screen behind the dialog to 80 percent.
     */
    override fun getDimAmount(): Float {
        return .8f
    }

    interface ConfirmListener{
        fun onConfirm()
    }
}
