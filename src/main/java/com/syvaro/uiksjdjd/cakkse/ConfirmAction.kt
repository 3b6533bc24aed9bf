package com.syvaro.uiksjdjd.cakkse

import app.core.loadFull
import com.torrenix.app.activity.BillDetailActivity
import app.dialog.common.ConfirmClickListener

class ConfirmAction(
    val billDetailActivity: BillDetailActivity,
) : ConfirmClickListener.OnConfirmListener {
    /**
     * Called on confirmation; wraps this listener in a ClickCallback for loadFull.
     */
    override fun onConfirm() {
        billDetailActivity.loadFull(ClickCallback(this))
    }
}
