package com.telderix.incall

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import app.core.storagePermissions
import app.permission.dialog.PermissionRequest
import app.permission.dialog.PermissionTipDialog
import app.permission.dialog.PermissionTipFragment
import app.util.AppUtils
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R

/**
 * The call show's permission screen: shows which of the permissions it needs are held, and
 * asks for the missing ones after a tip (drawing over other apps through its system screen).
 */

class PermissionActivity : BaseActivity() {
    var permissionDialog: PermissionTipDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_permission
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_grant).setOnClickListener {
            // Inside apply a bare this is the fragment, hence the labelled
            // this@PermissionActivity.
            PermissionTipFragment(this, 1).apply { callback = PermissionRequest(this@PermissionActivity, runtimePermissions) }.show()
        }
    }

    override fun initView() {
        updatePermissionSummary()
    }

    /**
     * The overlay grant is made on a system screen, so the summary is read again when the user
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionSummary()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Refreshes once the runtime request has an answer, whether granted or denied.
        updatePermissionSummary()
    }

    fun updatePermissionSummary() {
        // Each line reads its permission again, so the summary is never cached.
        fun state(granted: Boolean) = if (granted) "已开启" else "未开启"
        findViewById<TextView>(R.id.tv_permission_summary).text =
            "存储：" + state(AppUtils.isPermissionGranted(this)) +
                "\n悬浮窗：" + state(AppUtils.hasOverlayPermission(this)) +
                "\n拨打电话：" + state(AppUtils.hasCallPhonePermission(this)) +
                "\n读取电话状态：" + state(AppUtils.hasReadPhoneState(this)) +
                "\n读取联系人：" + state(AppUtils.hasContactsPermission(this))
    }

    companion object {
        /** With the runtime permissions held, the call show still needs to draw over other apps: asked through its system screen. */
        fun refreshRunningState(activity: PermissionActivity) {
            // The settings screen opens only while the overlay permission is missing; onResume
            // shows the outcome.
            if (!AppUtils.hasOverlayPermission(activity)) {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}")))
            }
        }
    }

    /**
     * This is an instance property set at construction, so it is ready before any tap on tv_grant.
     * Overlay is absent because it is not a runtime permission.
     */
    private val runtimePermissions = storagePermissions + arrayOf(
        android.Manifest.permission.CALL_PHONE,
        android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.READ_CONTACTS
    )
}
