package com.syvaro.uiksjdjd.cakkse

import app.adapter.common.BaseVideoAdapter
import app.dialog.common.ConfirmClickListener

class ConfirmAction(
    val billDetailActivity: BillDetailActivity,
) : ConfirmClickListener.OnConfirmListener {
    /**
     * Called on confirmation; wraps this listener in a ClickCallback for BaseVideoAdapter.
     */
    override fun onConfirm() {
        BaseVideoAdapter.activity(billDetailActivity, ClickCallback(this))
    }
}
