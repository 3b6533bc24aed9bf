/*
 * Confirm handler for the permission-denied dialog that opens this app's system settings page.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.permission.dialog.PermissionTipDialog

class OpenAppDetailsListener(private val mActivity: Activity) : PermissionTipDialog.ConfirmListener {
    override fun onConfirm() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI selects which app is shown.
            data = Uri.fromParts("package", mActivity.packageName, null)
        }
        mActivity.startActivity(intent)
    }
}
