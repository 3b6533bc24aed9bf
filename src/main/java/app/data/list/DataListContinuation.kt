/*
 * Fetches a list for the receiver's id from ApiProvider(4), stores it in dataList and shows it in
 * the adapter. Tapping an item opens VideoPlayerActivity at that position. It must run inside a
 * coroutine.
 */
package app.data.list

import app.http.headers.ApiProvider
import com.telderix.incall.VideoPlayerActivity
import com.syvaro.uiksjdjd.menu.CallPhoneFinisher
import java.util.UUID

//dataList======================================================================================
suspend fun CallPhoneFinisher.getDataList3() {
    try {
        val map = hashMapOf<String, Any>()
        map["a"] = "APP_ID_PLACEHOLDER"
        // If id is null, this throws and the catch below ends the call silently.
        map["id"] = id!!
        map["px"] = pageSize
        map["ps"] = 2
        // A fresh 32-character hex value on each call: a random UUID with its dashes removed.
        val tc = UUID.randomUUID().toString().replace("-", "")
        map["tc"] = tc
//等待请求结果
        val response = ApiProvider(4).api.queryColRes(map)
        // When data is null, dataList and the adapter keep their earlier contents.
        val responseData = response.data ?: return
        // the response's own list is kept, not a copy
        dataList = responseData as MutableList
        adapter?.setNewData(dataList)
        adapter!!.setOnItemClickListener { adapter, view, position ->
            VideoPlayerActivity.launcher.launch(activity!!, dataList, position, id, pageSize)
        }
    } catch (e: Exception) {
        // request or parsing failures are ignored
    }
}
//dataList======================================================================================
