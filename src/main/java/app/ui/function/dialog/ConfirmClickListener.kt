package app.ui.function.dialog

import android.content.DialogInterface

/** A confirm dialog's button: runs [action], if any, and closes the dialog. */
class ConfirmClickListener(private val action: (() -> Unit)?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        action?.invoke()
        dialog.dismiss()
    }
}
