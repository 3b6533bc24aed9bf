package com.syvaro.uiksjdjd.cakkse

import android.view.View
import app.video.common.BaseVideoAdapter

class BillEditClickListener(private val billEdit: BillEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // SaveBillAction receives this listener, not the activity itself.
        BaseVideoAdapter.show(billEdit, SaveBillAction(this))
    }
}
