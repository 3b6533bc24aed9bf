/*
 * Runs a runtime permission request for the given array when its tip action fires. Each item the
 * PermissionHelper stream emits is cast to Permission and checked. If granted, the activity's
 * running state and permission summary are refreshed. Otherwise a PermissionTipDialog of type 2 is
 * stored on the activity, given a callback and shown.
 */
package app.permission.dialog

import android.app.Dialog
import app.grant.core.Permission
import app.grant.core.PermissionHelper
import app.permission.dialog.PermissionTipDialog
import com.telderix.incall.PermissionActivity
import io.reactivex.functions.Consumer

class PermissionRequest(
    val activity: PermissionActivity,
    val permissionArray: Array<String>,
) : PermissionTipFragment.ActionCallback {
    override fun onAction() {
        // Request Runtime Permissions
        val permissionHelper: PermissionHelper =
            PermissionHelper(activity)
        // The spread operator passes the array as the request's varargs.
        permissionHelper.request(*permissionArray)
            .subscribe(object : Consumer<Any?> {
                override fun accept(momo: Any?) {
                    if ((momo as Permission).granted) {
                        // Permission granted
                        PermissionActivity.refreshRunningState(activity)
                        activity.updatePermissionSummary()
                    } else {
                        activity.permissionDialog =
                            PermissionTipDialog(activity, 2)
                        // Here this is the anonymous Consumer, not the PermissionRequest, so
                        // TipDialogCallback receives the Consumer.
                        activity.permissionDialog!!.callback = TipDialogCallback(this)
                        val dialog: Dialog = activity.permissionDialog!!
                        dialog.show()
                    }
                }
            })
    }
}
