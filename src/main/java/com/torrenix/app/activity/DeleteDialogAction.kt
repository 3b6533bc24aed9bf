/*
 * Opens a DeleteBillDialog on the given activity, with a BillDeleter built from this action as its
 * listener.
 */
package com.torrenix.app.activity

import app.bill.ui.BillDeleter
import app.bill.ui.DeleteBillDialog

class  DeleteDialogAction(val activity: BillDetailActivity):()->Unit{
    override fun invoke(){
        val dialog = DeleteBillDialog(activity)
        dialog.listener = BillDeleter(this)
        dialog.show()
    }
}
