package com.syvaro.uiksjdjd.cakkse

import com.torrenix.app.activity.DeleteDialogAction

/** The bill detail's confirmed delete step: shows the delete dialog, as the detail's delete key does. */
class ClickCallback(private val confirm: ConfirmAction) : () -> Unit {
    /**
     * A new DeleteDialogAction is built on each call, from the activity held by confirm.
     */
    override fun invoke() = DeleteDialogAction(confirm.billDetailActivity).invoke()
}
