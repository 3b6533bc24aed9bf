/*
 * Permission explanation dialog built on BaseDialog. getLayoutId supplies the layout, and
 * initViews fills it in. The type field chooses the body text. Types 1 and 6 put the app_name
 * string into the text, and type 7 also relabels both buttons. Types with no branch, such as 4,
 * keep the layout's own text. bt_quit runs the callback and dismisses, while bt_cancle only
 * dismisses. Background dim is 0.8, and both animators are null.
 */
package app.permission.dialog

import com.base.dialog.BaseDialog
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import app.core.loadNative
import com.yn.callshow.whldx.R

/**
 * type is read only inside initViews to choose the body text and button labels.
 */
class PermissionTipFragment(context: Context, var type:Int) : BaseDialog(context){
    override fun getLayoutId(): Int = R.layout.dialog_common_permission
    @JvmField
    var context: Context? = context
    interface ActionCallback{
        fun onAction()
    }
    var callback:ActionCallback? = null
    override fun initViews() {
        val rootView = findViewById<FrameLayout>(R.id.fl_container)
        (context as Activity).loadNative(rootView)
        if(type == 1){
            var tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text ="“" +context?.resources?.getString(R.string.app_name) + "”请求访问您的照片与音视频，用于用户来电视频、铃声的播放和显示"
        }else if(type == 2){
            var tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        }else if(type == 3){
            var tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text = "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        }else if(type == 5){
            var tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
        }else if(type == 6){
            var tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text = "“" +context?.resources?.getString(R.string.app_name) + "”需要获取您的设备信息权限,用于读取设备号码，保证您的图片、音视频在手机上正常使用"
        }else if(type == 7){
            var tvContent = findViewById<TextView>(R.id.tv_content)
            // For type 7 the buttons are relabelled, and bt_quit, now the agree button, is the one
            // that fires the callback.
            tvContent.text = "开通连续包月业务即可设置彩铃，是否开通？"
            var btCancle = findViewById<TextView>(R.id.bt_cancle)
            btCancle.text = "拒绝"
            var btQuit = findViewById<TextView>(R.id.bt_quit)
            btQuit.text = "同意"
        }
        // The listeners are attached after the type branches, so every type, including those with
        // no branch, gets the same button behaviour.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            callback?.onAction()
            dismiss()
        }
        // Cancel skips the callback, so a caller cannot tell a decline from any other dismissal.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun getDimAmount(): Float = 0.8F

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {

        return null
    }
}
