/*
 * Update prompt whose onCreate fills the title and notes from the constructor values and wires the
 * two buttons: one dismisses, the other opens downloadUrl in whatever app handles the link.
 */
package app.permission.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yn.callshow.whldx.R

/**
 * Offers a newer version: its number and notes, a button that opens the download address, and a
 * way out unless the update is required ("1").
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String,
) : Dialog(activity, R.style.CusStyleDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        // Only the exact text "1" makes the update required; the dialog then cannot be cancelled
        // with the back key or an outside tap.
        val required = mustUpdate == "1"
        setCancelable(!required)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (required) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // When the update is required the dialog stays open after the link opens, so it is
            // still showing on return to the app.
            if (!required) dismiss()
        }
    }
}
