package app.device

import android.app.Application
import app.context.manager.AppPrefs
import java.util.UUID

/** The device's own id, kept in prefs "Utils" under "KEY_UDID" once made. */
object DeviceInfo {
    var udid: String? = null

    fun init(application: Application) {
        udid = AppPrefs.sharedPreferences("Utils").preferences.getString("KEY_UDID", null) ?: createUdid("")
    }

    fun createUdid(prefix: String): String {
        val id = prefix + UUID.randomUUID().toString().replace("-", "")
        AppPrefs.sharedPreferences("Utils").preferences.edit().putString("KEY_UDID", id).apply()
        udid = id
        return id
    }
}
