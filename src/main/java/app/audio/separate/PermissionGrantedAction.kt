package app.audio.separate

import android.app.role.RoleManager
import android.content.Intent
import app.util.AppUtils
import com.telderix.incall.PermissionActivity

/**
 * The player's step once the video and its sound are on the phone. Without the call show's
 * permissions (storage too: the lists forget the call show without it) the permission screen opens
 * instead; otherwise the files are applied, and while the
 * app is not the phone's dialer the dialog offers to make it so, since only the dialer's in-call
 * screen shows a call.
 */
class PermissionGrantedAction(private val appPrefs: PendingActionRunner) : () -> Unit {
    override fun invoke() {
        val activity = appPrefs.videoListActivity
        // All five checks must pass. One missing permission is enough to open PermissionActivity,
        // and then nothing is applied.
        if (!(AppUtils.isPermissionGranted(activity) && AppUtils.hasOverlayPermission(activity) &&
                AppUtils.hasCallPhonePermission(activity) && AppUtils.hasReadPhoneState(activity) &&
                AppUtils.hasContactsPermission(activity))
        ) {
            activity.startActivity(Intent(activity, PermissionActivity::class.java))
            return
        }
        // The files are applied before the dialer check, so a declined dialer request still leaves
        // the call show set.
        CallShowApplyListener(appPrefs).onComplete()
        if (activity.action == "call" && !isDefaultDialer(activity)) {
            CallShowDialog(activity).apply {
                listener = object : CallShowDialog.OnSettingsClickListener {
                    override fun onOpenSettings() {
                        val roles = activity.getSystemService(RoleManager::class.java)
                        // This opens the system's role dialog. Its answer is not read here.
                        activity.startActivity(roles.createRequestRoleIntent(RoleManager.ROLE_DIALER))
                    }
                }
                show()
            }
        }
    }
}
