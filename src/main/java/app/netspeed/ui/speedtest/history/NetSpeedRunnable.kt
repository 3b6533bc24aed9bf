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
import app.netspeed.ui.history.dialog.DailyBillGroup
import app.ui.main.speed.test.BillListFragment

class NetSpeedRunnable(val callback: BillListFragment<*>) : Runnable {
    override fun run() {
        // Clears every pending callback and message on this handler so no queued update runs after
        // the result is saved.
        callback.host.handler.removeCallbacksAndMessages(null)
        AppUtils.info("测速完成")
        val result = DailyBillGroup()
        result.wifiName = callback.host.view?.findViewById<TextView>(R.id.tv_wifi_name)?.text.toString()
        val upSpeed =
            callback.host.view!!.findViewById<CustomTextView>(R.id.tv_up_speed).text.toString()
        result.downSpeed = upSpeed
        result.upSpeed =
            callback.host.view!!.findViewById<CustomTextView>(R.id.tv_down_speed).text.toString()
        result.nds =
            callback.host.view!!.findViewById<CustomTextView>(R.id.tv_nds).text.toString()
        var deviceModel = android.os.Build.MODEL
        if (deviceModel != null) {
            // Strips all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro".
            deviceModel = deviceModel!!.trim { it <= ' ' }.replace("\\s*".toRegex(), "")
        } else {
            deviceModel = ""
        }
        result.deviceName = deviceModel
        val date = Date(System.currentTimeMillis())
        val arr_data = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
        result.createTime = arr_data
        //添加到本地数据中
        val myBillListString = AppUtils.getString("net_speed_history_list")
        var billListBeans: MutableList<DailyBillGroup?>? = null
        if (!myBillListString.isNullOrEmpty()) {
            val gson = Gson()
            val hashMap: MutableList<DailyBillGroup?>? =
                gson.fromJson(myBillListString, NetSpeedListTypeToken().getType())
            // An empty stored list is handled like a missing one and replaced by a new list.
            if (!hashMap.isNullOrEmpty()) {
                billListBeans = hashMap
            }
        }
        if (billListBeans == null) {
            billListBeans = ArrayList<DailyBillGroup?>()
        }
        // The newest entry goes first. At 20 or more the last, oldest entry is dropped, so a full
        // list of 20 stays at 20.
        if (billListBeans.size >= 20) {
            billListBeans.removeAt(billListBeans.size - 1)
            billListBeans.add(0, result)
        } else {
            billListBeans.add(0, result)
        }
        AppUtils.put("net_speed_history_list", Gson().toJson(billListBeans))
        callback.host.refreshList()
        val activity = callback.host.requireActivity()
        // Starting the result screen is posted to the UI thread through the activity.
        activity.loadFull {
            AnkoInternals.internalStartActivity(
                callback.host.requireActivity(), NetSpeedResultActivity::class.java,
                arrayOf(Pair("netspeetbean", result))
            )
        }
    }
}
