/*
 * Runs a caller's action only once storage access is available, and adds small Activity and View
 * helpers. Request code 1 on API 30+ depends on all-files access: without it, a tip fragment leads
 * to the settings screen and onGranted is not called. Otherwise each runtime permission is
 * checked, missing ones are requested behind a tip dialog, and a denial shows a dialog whose
 * confirm opens the app details page.
 */
package app.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.permission.dialog.PermissionTipDialog
import app.permission.dialog.PermissionTipFragment
import app.permission.dialog.StoragePermissionDialog
import app.prefs.AppPrefs
import com.gartaria.hdksks.CountdownApp

/**
 * Exposed as a static field to Java callers through JvmField.
 */
@JvmField
val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

fun Activity.loadNative(viewGroup: ViewGroup) { }

/**
 * The callback runs at once, on the caller's thread.
 */
fun Activity.loadFull(callback: () -> Unit) { callback() }

/**
 * A null callback is skipped.
 */
fun Activity.loadInterstitial(callback: (() -> Unit)?) { callback?.invoke() }

@SuppressLint("CheckResult")
fun FragmentActivity.checkPermisssion(
    requestCode: Int,
    permissions: Array<String>,
    onGranted: () -> Unit
) {
    val permissionArray = permissions
    if (requestCode == 1) {
        // On Android 11+ storage access is granted through the all-files access screen
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                val mActivity = this
                val tipDialog =
                    PermissionTipFragment(this, requestCode)
                tipDialog.callback = object : PermissionTipFragment.ActionCallback {
                    override fun onAction() {
                        val intent = Intent()
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        // onGranted is not invoked on this path, so the action does not run after
                        // the user returns.
                        mActivity.startActivityForResult(intent, 1001)
                    }
                }
                tipDialog.show()
                return
            }
            onGranted.invoke()
            return
        }
    }
    // One missing permission is enough to request the whole array, e.g. write granted and read
    // denied still requests both.
    var allGranted = true
    for (permission in permissionArray) {
        if (ContextCompat.checkSelfPermission(
                CountdownApp.CONTEXT,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            allGranted = false
            break
        }
    }
    if (allGranted) {
        onGranted()
    } else {
        val tipDialog = StoragePermissionDialog(this, requestCode)
        tipDialog.show()
        // The tip dialog stays up during the request and is dismissed whatever the result.
        AppPrefs(this).requestPermissions(*permissionArray).onResult {
            tipDialog.dismiss()
            if (it.granted) {
                onGranted()
            } else {
                val alertDialog = PermissionTipDialog(this, requestCode)
                alertDialog.listener = OpenAppDetailsListener(this)
                alertDialog.show()
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(blk: (T) -> Unit) {
    // The cast holds because the clicked view is the receiver of type T.
    setOnClickListener { blk(it as T) }
}

fun View.color(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
