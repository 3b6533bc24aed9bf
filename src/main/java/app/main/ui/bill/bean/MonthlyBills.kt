/*
 * Monthly bill data nested as month, then day, then entry, with totals kept as strings that
 * default to "0". Nested classes must be Serializable too, because serializing the month also
 * serializes its lists.
 */
package app.main.ui.bill.bean

import java.io.Serializable

class MonthlyBills : Serializable{

    var lastMonth = ""
    var nextMonth =""
    /**
     * Null, not empty, until it is set, so callers must check it before iterating.
     */
    var dailyBillDetailList:  MutableList<DailyBillDetail>? = null
    var totalExpenditureAmount = "0"
    var totalIncomeAmount = "0"

    class DailyBillDetail : Serializable {
        var id = 0L
        var userId = 0
        val appSource = ""
        var billDate = ""
        val createTime = ""
        var expenditureAmount = "0"
        var incomeAmount = "0"
        val updateTime = ""
        var weekFlag = ""
        /**
         * Holds this day's entries, and is null until it is set.
         */
        var userAccountBooks:  MutableList<UserAccountBook>? = null

        class UserAccountBook : Serializable {
            var billType = 0
            var dailyBillId = 0L
            var id = 0L
            var userId = 0
            val appSource = ""
            var billAmount = "0"
            var billDate = ""
            var billName = ""
            var billTypeName = ""
            val createTime = ""
            var remarks = ""
            val updateTime = ""
        }
    }
}
