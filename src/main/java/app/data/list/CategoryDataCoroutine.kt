/*
 * Fetches the column tree for a fixed parent id, separates the tag column from the other top-level
 * columns, and stores the ids of named sections on the TabFragment receiver. Once the ids are set,
 * it builds the hot adapter, starts the newest, alternate and tag loads as concurrent child
 * coroutines, and refreshes the list. Timeouts and TLS handshake failures replace the video list
 * with the no-network layout.
 */
package app.data.list

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.http.headers.ApiProvider
import com.data.bean.CategoryResponseDto
import com.yn.callshow.whldx.R

import java.util.HashMap
import java.util.UUID
import java.net.SocketTimeoutException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

suspend fun TabFragment.loadCategories() {
    try {
        val map: HashMap<String, Any> = HashMap()
        map["a"] = "YOUR_APP_KEY"
        map["id"] = "318633"
        map["px"] = 0
        map["ps"] = 20
        // A new 32-hex-character token is made on each call, because the dashes are stripped from
        // the UUID.
        map["tc"] = UUID.randomUUID().toString().replace("-", "")
        val list: MutableList<CategoryResponseDto.DataDTO.ColsDTO> = ArrayList()
        val api1 = ApiProvider(4).api
        val pageInfo: CategoryResponseDto = api1.querySubscription(map)
        // When cols is null, no ids are set and nothing is loaded or refreshed.
        if (pageInfo.data?.cols != null) {
            for (colsDTO in pageInfo.data?.cols!!) {
                if (colsDTO.id != "318629") {
                    list.add(colsDTO)
                }
            }
            // Column "318629" carries the tag sub-categories.
            val list2: MutableList<CategoryResponseDto.DataDTO.ColsDTO> = ArrayList()
            for (colsDTO2 in pageInfo.data?.cols!!) {
                if (colsDTO2.id == "318629") {
                    list2.add(colsDTO2)
                }
            }
            // Only the first tag column is used; if there is none, this throws and the catch below
            // ends the load quietly.
            val cols2 = list2[0].cols as List<CategoryResponseDto.DataDTO.ColsDTO>
            for (colsDTO22 in list) {
                Log.e("参数-----1：", colsDTO22.name.toString())
                // Names must match exactly; with duplicate names the last id wins, and a null id
                // throws.
                if (colsDTO22.name == "最新") {
                    latestSubId = colsDTO22.id!!
                } else if (colsDTO22.name == "最热") {
                    hotSubId = colsDTO22.id!!
                }
            }
            for (dTO in cols2) {
                Log.e("参数-----2：", dTO.name.toString())
                if (dTO.name == "炫酷") {
                    coolSubId = dTO.id!!
                }
                if (dTO.name == "卡通") {
                    cartoonId = dTO.id
                }
                if (dTO.name == "美女") {
                    beautyId = dTO.id
                }
            }
            hotAdapter()
            // The section loads are children of this load's job, so cancelling viewJob stops them too.
            CoroutineScope(coroutineContext).launch { loadNewest() }
            CoroutineScope(coroutineContext).launch { loadAlt() }
            CoroutineScope(coroutineContext).launch { loadTags() }
            // Runs right after the three launches, without waiting for those loads to finish.
            refreshList()
        }
    } catch (e: Exception) {
        // Any other exception is also caught and swallowed, leaving the views unchanged.
        if ((e is SocketTimeoutException) || (e is SSLHandshakeException)) {
            val group: ViewGroup = findCachedViewById(R.id.rcv_video) as RecyclerView
            group.visibility = View.GONE
            val layout = findCachedViewById(R.id.ll_no_network) as LinearLayout
            layout.visibility = View.VISIBLE
        }
    }
}
