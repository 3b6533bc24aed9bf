package tools.common

import android.app.AlertDialog
import android.content.DialogInterface
import app.core.SingletonHolder

/** A confirm dialog over the screen on top of the activity stack. */
object ToastUtils {
    fun buildMessage(text: CharSequence): CharSequence = text

    fun showConfirmDialog(message: CharSequence, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(SingletonHolder.getInstance().stack.lastElement())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }
}
