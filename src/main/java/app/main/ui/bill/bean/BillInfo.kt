/*
 * Pairs a date string with an optional month of bills.
 */
package app.main.ui.bill.bean

import java.io.Serializable

class BillInfo : Serializable {
    var date: String = ""
    var JZHomeBillBean: MonthlyBills? = null

}
