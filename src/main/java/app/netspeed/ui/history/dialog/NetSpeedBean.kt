/*
 * Holds one speed-test result as serializable, nullable strings, each starting out empty.
 */
package app.netspeed.ui.history.dialog

import java.io.Serializable

class NetSpeedBean : Serializable {
    var wifiName: String? = ""
    var deviceName: String? = ""
    var downSpeed: String? = ""
    var upSpeed: String? = ""
    var nds: String? = ""
    var createTime: String? = ""
}
