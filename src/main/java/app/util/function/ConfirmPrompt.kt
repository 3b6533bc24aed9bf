package app.util.function

import app.permission.dialog.ConfirmCancelDialog

/** The confirm prompt's listener: the confirm callback of the tree's ConfirmCancelDialog, which shows it. */
class ConfirmPrompt {
    /**
     * It declares nothing of its own, so implementing it means implementing
     * ConfirmCancelDialog.Callback.
     */
    interface OnConfirmListener : ConfirmCancelDialog.Callback
}
