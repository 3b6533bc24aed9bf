/*
 * When run, records a finished speed test. It reads the displayed results from the host's view and
 * stamps them with the device model and a minute-precision time. It then prepends the record to a
 * JSON history stored under net_speed_history_list, capped at 20 entries. Finally it refreshes the
 * host's list and opens NetSpeedResultActivity with the record, inside a block passed to loadFull.
 */
package app.netspeed.ui.speedtest.history

import android.os.Build
import android.widget.TextView
import com.zalnovex.app.ui.result.NetSpeedResultActivity
import com.google.gson.Gson
import com.view.number.CustomTextView
import com.yn.callshow.whldx.R
import java.text.SimpleDateFormat
import java.util.Date
import app.util.AppUtils
import org.jetbrains.anko.internals.AnkoInternals
import app.core.loadFull
import app.netspeed.ui.history.dialog.NetSpeedBean
import app.ui.main.speed.test.SpeedStatusObserver

class NetSpeedRunnable(val callback: SpeedStatusObserver<*>) : Runnable {
    override fun run() {
        // Passing null removes all pending callbacks and messages on the host's handler.
        callback.host.handler.removeCallbacksAndMessages(null)
        AppUtils.info("测速完成")
        val result = NetSpeedBean()
        // If the view or text view is missing, toString on null stores the string "null".
        result.wifiName = callback.host.view?.findViewById<TextView>(R.id.tv_wifi_name)?.text.toString()
        val upSpeed =
            callback.host.view!!.findViewById<CustomTextView>(R.id.tv_up_speed).text.toString()
        // Fields are stored crossed, tv_up_speed into downSpeed and tv_down_speed into upSpeed,
        // and NetSpeedHistoryAdapter swaps them back.
        result.downSpeed = upSpeed
        result.upSpeed =
            callback.host.view!!.findViewById<CustomTextView>(R.id.tv_down_speed).text.toString()
        result.nds =
            callback.host.view!!.findViewById<CustomTextView>(R.id.tv_nds).text.toString()
        var deviceModel = android.os.Build.MODEL
        if (deviceModel != null) {
            // Removes all whitespace, so " A B 1 " becomes "AB1".
            deviceModel = deviceModel!!.trim { it <= ' ' }.replace("\\s*".toRegex(), "")
        } else {
            deviceModel = ""
        }
        result.deviceName = deviceModel
        val date = Date(System.currentTimeMillis())
        val timeText = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
        result.createTime = timeText
        //添加到本地数据中
        val historyJson = AppUtils.getString("net_speed_history_list")
        var speedHistory: MutableList<NetSpeedBean?>? = null
        if (!historyJson.isNullOrEmpty()) {
            val gson = Gson()
            val storedHistory: MutableList<NetSpeedBean?>? =
                gson.fromJson(historyJson, NetSpeedListTypeToken().getType())
            if (!storedHistory.isNullOrEmpty()) {
                speedHistory = storedHistory
            }
        }
        if (speedHistory == null) {
            speedHistory = ArrayList<NetSpeedBean?>()
        }
        // At 20 or more entries the last one is dropped before prepending, so a list of 20 stays
        // at 20.
        if (speedHistory.size >= 20) {
            speedHistory.removeAt(speedHistory.size - 1)
            speedHistory.add(0, result)
        } else {
            speedHistory.add(0, result)
        }
        AppUtils.put("net_speed_history_list", Gson().toJson(speedHistory))
        callback.host.refreshList()
        val activity = callback.host.requireActivity()
        activity.loadFull {
            AnkoInternals.internalStartActivity(
                callback.host.requireActivity(), NetSpeedResultActivity::class.java,
                arrayOf(Pair("netspeetbean", result))
            )
        }
    }
}
