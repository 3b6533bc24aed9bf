package com.popups.confirm

import app.permission.dialog.ConfirmCancelDialog

/** The confirm dialog's listener: the confirm callback of the tree's ConfirmCancelDialog, which shows it. */
class ConfirmDialog {
    /**
     * It declares nothing of its own, so implementing it means implementing
     * ConfirmCancelDialog.Callback.
     */
    interface OnConfirmListener : ConfirmCancelDialog.Callback
}
