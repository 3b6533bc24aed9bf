/*
 * Runs the contact screen. initData styles the top bar and status bar and makes the back icon
 * close the activity. initView makes the R.id.qqfz text view copy a fixed number to the system
 * clipboard and confirm with a short toast.
 */
package com.syvaro.uiksjdjd.settings

import app.core.click
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.cachesize.TopBarHelper
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R

class ContactActivity : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        val topBar: RelativeLayout = findViewById(R.id.rl_contact_top)
        TopBarHelper.setTopBar(this, topBar)
        TopBarHelper.setDarkStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_contact

    override fun initView() {
        val copy_qq: TextView = findViewById(R.id.qqfz)
        copy_qq.click {

            val textToCopy: String = "123456789"
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // setPrimaryClip replaces whatever the clipboard held before; "Label" is only the
            // clip's description, not the copied text.
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText(
                    "Label",
                    textToCopy
                )
            )
            // The toast uses the application context, so it keeps no reference to this activity.
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }

    }

}
