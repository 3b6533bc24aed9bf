package app.permission.dialog

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.gartaria.hdksks.CountdownApp
import io.reactivex.functions.Consumer

/**
 * The tip's confirm after the permission screen's request was refused (request is that request's
 * consumer): opens this app's details screen, where the permissions can be turned on by hand.
 */
class TipDialogCallback(val request: Consumer<Any?>) : PermissionTipDialog.ConfirmListener {
    override fun onConfirm() {
        val context = CountdownApp.CONTEXT
        // The application context has no task, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
