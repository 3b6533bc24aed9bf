/*
 * On each click, hands loadFull on the bill edit activity a SaveBillAction built around this
 * listener.
 */
package com.syvaro.uiksjdjd.cakkse

import app.core.loadFull
import android.view.View
import com.torrenix.app.activity.BillEditActivity

class BillEditClickListener(val billEdit: BillEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        billEdit.loadFull(SaveBillAction(this))
    }
}
