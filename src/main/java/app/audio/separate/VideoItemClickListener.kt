/*
 * Handles a tap on a video list row: it records the row's content URI as text on the activity,
 * then shows a PermissionConfirmDialog completed by CallPhoneFinisher when all four permissions
 * are held, or opens PermissionActivity otherwise.
 */
package app.audio.separate

import android.content.Intent
import android.view.View
import com.telderix.incall.LocalVideoActivity
import com.telderix.incall.PermissionActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.permission.dialog.PermissionConfirmDialog
import app.permission.dialog.CallPhoneFinisher
import app.util.AppUtils

/**
 * Stores the tapped video and shows the confirmation dialog, or opens the
 * permission screen while a required permission is missing.
 */
class VideoItemClickListener(
    val activity: LocalVideoActivity,
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Saved before the permission check, so the chosen video stays recorded even when the user
        // is sent to the permission screen.
        activity.label = activity.videoList[position].contentUri.toString()
        if (AppUtils.hasOverlayPermission(activity) &&
            AppUtils.hasCallPhonePermission(activity) &&
            AppUtils.hasReadPhoneState(activity) &&
            AppUtils.hasContactsPermission(activity)
        ) {
            PermissionConfirmDialog(activity, 0).apply {
                callback = CallPhoneFinisher(activity)
                show()
            }
        } else {
            activity.startActivity(Intent(activity, PermissionActivity::class.java))
        }
    }
}
