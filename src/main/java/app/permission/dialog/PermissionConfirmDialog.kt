/*
 * Shows a non-cancelable result dialog at the end of a permission flow. The constructor's type
 * picks the success or failure icon and status text in onCreate, and the fl_container view is
 * passed to the activity's loadNative. Tapping confirm runs the optional callback and then
 * dismisses the dialog.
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
 * type is read only in onCreate: 0 selects the success icon and text, and any other value, such as
 * 1 or -1, selects the failure branch.
 */
class PermissionConfirmDialog(private val activity: Activity, private val type: Int) : Dialog(activity, R.style.DialogStyle), View.OnClickListener {
	var callback: ConfirmCallback? = null

	interface ConfirmCallback {
		fun onAction()
	}

	/** The confirm callback under the name a do-nothing listener implements. */
	interface Listener : ConfirmCallback

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.permission_confirm_dialog)
		// Together with setCancelable(false), this blocks both outside taps and the back key, so
		// the confirm button is the only user path that closes the dialog.
		setCanceledOnTouchOutside(false)
		setCancelable(false)
		// 0 means the permission was granted, anything else means setup failed
		if (type == 0) {
			findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.pop_success)
			findViewById<TextView>(R.id.tv_status).text = "尊享奇妙来电"
		} else {
			findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.pop_fail)
			findViewById<TextView>(R.id.tv_status).text = "未开通相应权限，设置失败"
		}
		findViewById<TextView>(R.id.confirm).setOnClickListener(this)
		val rootView = findViewById<FrameLayout>(R.id.fl_container)
		activity.loadNative(rootView)
	}

	/**
	 * callback is read at tap time, so it may be assigned after show() and still be invoked.
	 */
	override fun onClick(v: View) {
		if (callback != null) {
			callback!!.onAction()
		}
		// Runs whether or not a callback was set, so a null callback still closes the dialog.
		dismiss()
	}
}
