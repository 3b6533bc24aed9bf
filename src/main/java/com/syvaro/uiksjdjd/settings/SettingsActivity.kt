/*
 * Runs the settings screen: it shows the cache size and app version and attaches click actions for
 * going back, checking for updates, clearing the cache, toggling push, a two-step delete dialog
 * and revoking the agreement. A version check starts when a click calls mViewModel.checkVersion.
 * The reply comes back through configLiveData, which observeData watches; there the reply is
 * parsed into VersionInfo and the dotted version strings are compared to decide whether to show
 * UpdateDialog. Revoking the agreement posts exitRunnable on a main-thread handler with a 3-second
 * delay. The runnable resets stored values, trims the saved history, deletes the callshow folder
 * when write permission is held, and then finishes the activities kept in ActivityStack.
 */
package com.syvaro.uiksjdjd.settings

import app.cachesize.TopBarHelper
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.context.manager.AppPrefs
import app.cachesize.CacheUtils
import app.cachesize.ClickThrottler
import app.core.ActivityStack
import app.callshow.download.CallShowFiles
import app.permission.dialog.AccountCancelDialog
import app.permission.dialog.CenterDialog
import app.permission.dialog.ConfirmCancelDialog
import app.permission.dialog.UpdateDialog
import com.syvaro.uiksjdjd.base.BaseViewModelActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.data.bean.AppChannelConfig
import com.data.bean.AppConfig
import com.data.bean.SearchResponse
import com.data.bean.VersionInfo
import com.umeng.analytics.MobclickAgent
import com.dorreria.BaseViewModel
import com.dorreria.ConfigViewModel
import com.yn.callshow.whldx.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.AppUtils
import java.io.File
import java.lang.reflect.Type

class SettingsActivity : BaseViewModelActivity<ConfigViewModel>() {

    /**
     * revokeDialog, clearDialog and confirmDeleteDialog are created on first use and reused after
     * that, with their callbacks set again on each click; updateDialog is replaced by a new
     * instance each time an upgrade is found.
     */
    private var revokeDialog: CenterDialog? = null
    private var clearDialog: AccountCancelDialog? = null
    private var updateDialog: UpdateDialog? = null
    private var confirmDeleteDialog: AccountCancelDialog? = null

    /**
     * Uses the main looper so exitRunnable runs on the UI thread, where finishing activities is
     * allowed. Its removeCallbacksAndMessages(null) call drops any other pending posts, so if the
     * revoke dialog is confirmed twice, the runnable runs only once.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Works in a fixed order: reset individual values, trim and save the history, clear the
     * default preferences, delete the callshow folder, then close the activities.
     */
    private val exitRunnable = Runnable {
        handler.removeCallbacksAndMessages(null)
        AppUtils.put("permission", 0L)
        AppPrefs.sharedPreferences("app_config").preferences.edit()
            .putBoolean("agreement_status", false).apply()
        AppPrefs.sharedPreferences().preferences.edit().putBoolean("push", false).apply()
        AppUtils.put("ssls_lb", "")
        // An empty stored string gives an empty list. Otherwise Gson parses the JSON array, and
        // the TypeToken supplies the generic element type that a plain class literal cannot carry.
        val historyJson: String = AppUtils.getString("history_manager")
        val historyList: MutableList<SearchResponse.DataDTO>
        historyList = if (TextUtils.isEmpty(historyJson)) {
            ArrayList()
        } else {
            val gson = Gson()
            val type: Type = object : TypeToken<MutableList<SearchResponse.DataDTO?>?>() {}.type
            gson.fromJson(historyJson, type)
        }
        // 移除历史记录，直到遇到当前来电视频为止
        val iterator = historyList.iterator()
        // Example: for history [A, B, C], where the mp4 path of B equals CallPhoneVideo, A is
        // removed, the loop stops at B, and [B, C] is saved.
        while (iterator.hasNext()) {
            val dto = iterator.next()
            val fileName = CallShowFiles.getMp4Path(dto.url)
            if (fileName == AppUtils.getString("CallPhoneVideo")) {
                break
            }
            iterator.remove()
        }
        // The history is written back even when no entry survived.
        AppUtils.put("history_manager", Gson().toJson(historyList))
        // commit() writes synchronously, unlike the apply() calls above, so the default
        // preferences are empty before the activities close. This clear also wipes the push value
        // written earlier in this runnable.
        val editor = AppPrefs.sharedPreferences().preferences.edit()
        editor.clear()
        editor.commit()
        AppUtils.put("net_speed_history_list", "")
        // The path is the external storage root joined with "callshow". Without
        // WRITE_EXTERNAL_STORAGE the folder and its files are left as they are.
        val callShowPathFile =
            Environment.getExternalStorageDirectory().path + File.separator + "callshow"
        if (ContextCompat.checkSelfPermission(
                this@SettingsActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //已获取权限
            deleteDir(File(callShowPathFile))
        }
        // 依次关闭栈中所有Activity
        val stackManager = ActivityStack.getInstance()
        // Each pass takes the last element of the stack, removes it and finishes it, so activities
        // close from the top down. When no top activity is left, the stack is cleared and
        // return@Runnable ends the runnable.
        while (true) {
            val stack = stackManager.stack
            var topActivity: Activity? = null
            if (stack != null && !stack.empty()) {
                topActivity = stackManager.stack!!.lastElement()
            }
            if (topActivity == null) {
                stackManager.stack!!.clear()
                return@Runnable
            }
            Log.i("FloatWindownService", topActivity.localClassName)
            if (stackManager.stack!!.contains(topActivity)) {
                stackManager.stack!!.remove(topActivity)
                topActivity.finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_settings

    override fun initView() {

    }

    /**
     * The cache label shows the formatted size from CacheUtils, and the version label puts "V "
     * before versionName, so a version name of 1.2.0 shows as "V 1.2.0".
     */
    override fun initData(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@SettingsActivity,"setting")
        TopBarHelper.setTopBar(this@SettingsActivity,findViewById(R.id.rl_top))
        TopBarHelper.setDarkStatusBar(this,true)
        val totalCache = CacheUtils.getTotalCacheSize(this)
        findViewById<TextView>(R.id.iv_sz_qchc).text = totalCache
        findViewById<TextView>(R.id.iv_update_right).text = "V ${AppUtils.versionName()}"
        ClickThrottler.throttleClicks(findViewById(R.id.iv_back), object : ClickThrottler.Action{
            override fun perform() {
                finish()
            }
        })

        ClickThrottler.throttleClicks(findViewById(R.id.rl_update), object : ClickThrottler.Action{
            override fun perform() {
                MobclickAgent.onEvent(this@SettingsActivity,"jcgx")
                // The request only names the app source, channel and config key. Its reply does
                // not come back here; it arrives through configLiveData, which is handled in
                // observeData.
                val appConfigRequest = AppConfig().apply {
                    appSource = "whldx" // 应用标识
                    channelName = AppUtils.channel(this@SettingsActivity) // 渠道名称
                    configKey = "version_message_info" // 配置项(自定义存放json)
                }
                mViewModel.checkVersion(appConfigRequest)
            }
        })

        ClickThrottler.throttleClicks(findViewById(R.id.rl_sz_qchc), object : ClickThrottler.Action{
            override fun perform() {
                MobclickAgent.onEvent(this@SettingsActivity,"qchc")
                // Compares the result with the exact string "0.00B". Any other formatted size
                // opens the confirm dialog. After clearing, the label is set from a fresh
                // getTotalCacheSize call, so it shows whatever cache is left.
                if (CacheUtils.getTotalCacheSize(this@SettingsActivity) == "0.00B") {
                    Toast.makeText(this@SettingsActivity, "您的应用已经很干净了！", Toast.LENGTH_SHORT).show()
                } else {
                    val clearCacheDialog = ConfirmCancelDialog(this@SettingsActivity)
                    clearCacheDialog.callback = object : ConfirmCancelDialog.Callback {
                        override fun onConfirm() {
                            CacheUtils.clearAllCache(this@SettingsActivity)
                            val totalCache = CacheUtils.getTotalCacheSize(this@SettingsActivity)
                            findViewById<TextView>(R.id.iv_sz_qchc).text = totalCache
                        }
                    }
                    clearCacheDialog.show()
                }
            }
        })
        // The initial checked state is set before the listener is attached, so loading the stored
        // value does not write it back. Each later toggle is saved with apply().
        findViewById<CheckBox>(R.id.cb_push).isChecked =
            AppPrefs.sharedPreferences().preferences.getBoolean("push", false)

        findViewById<CheckBox>(R.id.cb_push).setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.sharedPreferences().preferences.edit().putBoolean("push", isChecked).apply()
        }

        // Confirming the first dialog (created with 0) opens a second one (created with 1).
        // Confirming the second dialog only logs the "jcgx" event.
        ClickThrottler.throttleClicks(findViewById(R.id.rl_delete), object : ClickThrottler.Action{
            override fun perform() {
                if (clearDialog == null) clearDialog = AccountCancelDialog(this@SettingsActivity, 0)
                clearDialog?.let {
                    it.callback = object : AccountCancelDialog.Callback {
                        override fun onConfirm() {
                            if (confirmDeleteDialog == null) confirmDeleteDialog =
                                AccountCancelDialog(this@SettingsActivity, 1)
                            confirmDeleteDialog?.let { secondDialog ->
                                secondDialog.callback = object : AccountCancelDialog.Callback {
                                    override fun onConfirm() {
                                        MobclickAgent.onEvent(this@SettingsActivity,"jcgx")
                                    }
                                }
                                secondDialog.show()
                            }
                        }
                    }
                    it.show()
                }
            }
        })
        ClickThrottler.throttleClicks(findViewById(R.id.rl_delete_user), object : ClickThrottler.Action{
            override fun perform() {
                if (revokeDialog == null) revokeDialog = CenterDialog(this@SettingsActivity)
                revokeDialog?.let {
                    it.callback = object : CenterDialog.Callback {
                        // Shows a toast and schedules exitRunnable 3000 ms later on the handler,
                        // to match the 3-second wait the toast announces.
                        override fun onConfirm() {
                            Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            handler.postDelayed(exitRunnable, 3000)
                        }
                    }
                    it.show()
                }
            }
        })
    }

    override fun observeData() {
        mViewModel.configLiveData.observe(this@SettingsActivity,object : Observer<Any> {
                override fun onChanged(it: Any) {
                    // The value is cast to AppChannelConfig, and its configValue JSON is parsed
                    // into VersionInfo. A status other than 1 shows the up-to-date message. A
                    // status of 1 with a null versionId shows nothing.
                    val config = it as AppChannelConfig

                    val apkInfo = Gson().fromJson(config.configValue, VersionInfo::class.java)

                    if (config.status == 1) {
                        if (apkInfo?.versionId != null) {
                            // Example: current 1.2.9 and new 1.3 gives 1 equal to 1, then 3
                            // greater than 2, so the result is true. Current 1.3.1 and new 1.3
                            // runs out of new parts with every pair equal, so the result is false.
                            // Current 1.3 and new 1.3.1 compares the third part 1 with a missing
                            // part counted as 0, so the result is true. A null versionName returns
                            // false at once.
                            fun isUpgrade(): Boolean {
                                val currentVersion = AppUtils.versionName()
                                val newVersion = apkInfo.versionId!!
                                if (currentVersion == null) return false
                                val currentVersionArr =
                                    currentVersion?.split("\\.".toRegex())?.toTypedArray()
                                val newVersionArr =
                                    newVersion.split("\\.".toRegex()).toTypedArray()
                                var isNewer = false
                                var i = 0
                                for (s in newVersionArr) {
                                    // Parts are paired by position, walking the new version's
                                    // parts; a part the current version lacks counts as 0.
                                    val oldVersionPart = currentVersionArr!!.getOrNull(i)?.toInt() ?: 0
                                    val newVersionPart = s.toInt()
                                    if (newVersionPart > oldVersionPart) {
                                        isNewer = true
                                        break
                                    } else if (newVersionPart < oldVersionPart) {
                                        break
                                    }
                                    i++
                                }
                                return isNewer
                            }

                            if (isUpgrade()) {
                                // A new UpdateDialog is built from the version id, body text,
                                // download URL and mustUpdate flag of the parsed VersionInfo.
                                updateDialog = UpdateDialog(this@SettingsActivity, apkInfo.versionId!!, apkInfo.versionBody!!, apkInfo.downloadUrl!!, apkInfo.mustUpdate!!)
                                (updateDialog as UpdateDialog).show()
                            } else {
                                AppUtils.show("您已是最新版本")
                            }
                        }
                    } else {
                        AppUtils.show("您已是最新版本")
                    }

                }
            })

    }


    /**
     * Resolves ConfigViewModel through Koin with no qualifier and no parameters.
     */
    override fun createViewModel(): ConfigViewModel {
        return getViewModel(clazz = ConfigViewModel::class, qualifier = null, parameters = null)
    }


    /**
     * Returns quietly when the path does not exist and does nothing for a plain file, so only
     * directories are processed. Children are handled depth first before the directory itself is
     * removed.
     */
    fun deleteDir(dir: File) {
        if (!dir.exists()) {
            return
        }
        //如果是目录递归删除目录与文件
        if (dir.isDirectory) {
            val list =
                dir.listFiles()
            for (file in list) {
                if (file.isFile) {
                    // A file whose path appears in the stored CallPhoneVideo or CallShowRing value
                    // is skipped and stays, so the folder is not empty and dir.delete() below
                    // leaves it in place.
                    if (AppUtils.getString("CallPhoneVideo") != null) {
                        if (AppUtils.getString("CallPhoneVideo")
                                .contains(file.toString())
                        ) {
                            continue
                        }
                    }
                    if (AppUtils.getString("CallShowRing") != null) {
                        if (AppUtils.getString("CallShowRing")
                                .contains(file.toString())
                        ) {
                            continue
                        }
                    }
                    file.delete()
                    //如果是文件删除
                } else if (file.isDirectory) {
                    deleteDir(file)

                } //目录
            }
            // This delete removes the directory only if every child is already gone. Its boolean
            // result is not checked, so a kept file leaves the whole chain of parent folders in
            // place without any error.
            dir.delete()
        }
    }
}
