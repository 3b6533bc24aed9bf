/*
 * Opens the system screen for granting write-settings access and expects a result under the
 * activity's REQUEST_WRITE_SETTINGS code.
 */
package app.permission.dialog

import android.content.Intent
import android.net.Uri
import com.telderix.incall.VideoPlayerActivity

class WriteSettingsAction(val activity: VideoPlayerActivity) : PermissionTipFragment.ActionCallback {
    override fun onAction() {
        val intent = Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
        // The package URI points the screen at this app.
        intent.data = Uri.parse("package:" + activity.getPackageName())
        activity.startActivityForResult(intent, activity.REQUEST_WRITE_SETTINGS)
    }
}
