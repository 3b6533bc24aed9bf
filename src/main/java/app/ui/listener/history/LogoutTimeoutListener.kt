/*
 * When the logout dialog's countdown ends, this shows a short toast and schedules the activity's
 * exit runnable on its handler 3000 ms later.
 */
package app.ui.listener.history

import android.widget.Toast
import com.syvaro.uiksjdjd.settings.SettingsActivity
import app.widget.dialog.LogoutDialog

class LogoutTimeoutListener(@JvmField val activity: SettingsActivity) : LogoutDialog.OnTimeoutListener {
    override fun onTimeout() {
        Toast.makeText(activity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        activity.handler.postDelayed(activity.exitRunnable, 3000)
    }
}
