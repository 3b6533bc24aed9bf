/*
 * Static helpers, callable from Java through @JvmStatic: typed writes and reads on the default
 * MMKV store, toasts and logs through the application context, permission checks, and manifest and
 * package lookups. The getters return "", 0 or false for a missing key instead of null.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.core.storagePermissions
import com.gartaria.hdksks.CountdownApp
import com.tencent.mmkv.MMKV

/**
 * The app's one key/value store (MMKV's default instance), with its toast, network check, log,
 * channel and version name.
 */
object AppUtils {

    /**
     * The encode overload is picked by the value's runtime type; any other value, such as a
     * Double, is stored as its toString text. For example, put("x", 2.5) stores the text "2.5",
     * which getString reads back.
     */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val store = MMKV.defaultMMKV()
        when (value) {
            is Int -> store.encode(key, value)
            is Long -> store.encode(key, value)
            is Boolean -> store.encode(key, value)
            is Float -> store.encode(key, value)
            else -> store.encode(key, value?.toString())
        }
    }

    @JvmStatic
    fun getString(key: String): String = MMKV.defaultMMKV().decodeString(key, "") ?: ""

    /**
     * A missing key reads as 0, so a caller cannot tell it apart from a stored 0.
     */
    @JvmStatic
    fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key, 0)

    @JvmStatic
    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

    @JvmStatic
    fun info(message: String) {
        Log.i("CallShow", message)
    }

    @JvmStatic
    fun show(text: CharSequence) {
        // The application context lets this run without an activity; as with any Toast, the
        // calling thread needs a Looper.
        Toast.makeText(CountdownApp.CONTEXT, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = CountdownApp.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Whether the storage permissions that the call-show files need are held. */
    @JvmStatic
    fun isPermissionGranted(context: Context): Boolean = storagePermissions.all { isGranted(context, it) }

    /** Whether the app may draw over other apps (the call show's window). */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = android.provider.Settings.canDrawOverlays(context)

    @JvmStatic
    fun hasCallPhonePermission(context: Context): Boolean = isGranted(context, android.Manifest.permission.CALL_PHONE)

    @JvmStatic
    fun hasReadPhoneState(context: Context): Boolean = isGranted(context, android.Manifest.permission.READ_PHONE_STATE)

    @JvmStatic
    fun hasContactsPermission(context: Context): Boolean = isGranted(context, android.Manifest.permission.READ_CONTACTS)

    /**
     * ContextCompat compares the current runtime grant; isPermissionGranted uses all, which gives
     * true for an empty array.
     */
    private fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** The channel that the manifest declares (meta-data UMENG_CHANNEL). */
    @JvmStatic
    fun channel(context: Context): String {
        // A manifest with no meta-data bundle, or with no such key in it, gives an empty string.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }

    @JvmStatic
    fun versionName(): String {
        val context = CountdownApp.CONTEXT
        // versionName may be null in the package info, and the elvis turns that into an empty
        // string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
