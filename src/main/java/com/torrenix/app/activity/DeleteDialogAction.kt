package com.torrenix.app.activity

import app.bill.ui.BillDeleter
import app.bill.ui.common.DeleteBillDialog

class  DeleteDialogAction(private val activity: BillDetailActivity):()->Unit{
    /**
     * Each call builds and shows a new delete dialog, whose listener receives this action.
     */
    override fun invoke(){
        val dialog = DeleteBillDialog(activity)
        dialog.setOnDeleteClickListence(BillDeleter(this))
        dialog.show()
    }
}
