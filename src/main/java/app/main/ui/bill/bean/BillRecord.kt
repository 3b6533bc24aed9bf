/*
 * A single bill, with a nullable decimal amount and a nullable type code.
 */
package app.main.ui.bill.bean

import java.io.Serializable
import java.math.BigDecimal

class BillRecord: Serializable {
    var id : Long = 0
    var billName : String = ""
    var billType : Int? = null
    var billTypeName : String = ""
    var remarks: String = ""
    var billAmount : BigDecimal? = null
    var billDate : String = ""
}
