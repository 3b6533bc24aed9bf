/*
 * Wraps an optional BillItem callback as a click listener; if the callback is null, clicks do
 * nothing.
 */
package app.bill.ui

import android.view.View
import app.main.ui.bill.bean.BillItem

class BillClickListener(private val action: ((BillItem) -> Unit)?, private val item: BillItem) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.invoke(item)
    }
}
