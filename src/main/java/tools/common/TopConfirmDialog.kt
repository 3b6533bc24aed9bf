package tools.common

import android.app.AlertDialog
import android.content.DialogInterface
import app.core.ActivityStack

/** A confirm dialog over the screen on top of the activity stack. */
object TopConfirmDialog {
    /**
     * Returns the text unchanged.
     */
    fun buildMessage(text: CharSequence): CharSequence = text

    fun showConfirmDialog(message: CharSequence, listener: DialogInterface.OnClickListener) {
        // The dialog attaches to the top of the activity stack; an empty stack throws, so call
        // this only while an activity is open.
        AlertDialog.Builder(ActivityStack.getInstance().stack.lastElement())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }
}
