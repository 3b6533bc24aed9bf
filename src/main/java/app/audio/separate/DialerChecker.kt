/*
 * Reports whether this app is the default dialer, and returns false when the system names no
 * default.
 */
package app.audio.separate

import android.content.Context
import android.telecom.TelecomManager

fun isDefaultDialer(context: Context): Boolean {
    val tm = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    return if (tm.defaultDialerPackage != null) {
        tm.defaultDialerPackage == context.packageName
    } else {
        false
    }
}
