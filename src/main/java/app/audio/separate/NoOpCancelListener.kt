package app.audio.separate

import app.permission.dialog.PermissionConfirmDialog

/** Dialog listener that does nothing. */
class NoOpCancelListener : PermissionConfirmDialog.ConfirmCallback {
    /**
     * Gives the dialog an action that has no effect.
     */
    override fun onAction() = Unit
}
