/*
 * A list row that is either a day header or a single bill entry. Each constructor fills only one
 * of the two nullable fields, so adapters must read the field that matches the row.
 */
package app.main.ui.bill.bean

import com.chad.library.adapter.base.entity.SectionEntity

class BillItem : SectionEntity {
    var dailyBillDetail: MonthlyBills.DailyBillDetail? = null
    var userAccountBook: MonthlyBills.DailyBillDetail.UserAccountBook? = null

    override var isHeader: Boolean = false

    /**
     * Header rows carry the day's summary. Passing false still leaves userAccountBook null.
     */
    constructor(isHeader: Boolean, dailyBillDetail: MonthlyBills.DailyBillDetail) {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }

    // header rows and bill rows use distinct view types
    override val itemType: Int
        get() = if (isHeader)-99 else -100

    /**
     * Entry rows leave isHeader false, so itemType is -100.
     */
    constructor(userAccountBook: MonthlyBills.DailyBillDetail.UserAccountBook) {
        this.userAccountBook = userAccountBook
    }
}
