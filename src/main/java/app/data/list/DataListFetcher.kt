/*
 * Fetches one page for the fragment's dataId, stores it in dataList, shows it in the adapter and
 * opens the video player at a tapped position.
 */
package app.data.list

import app.http.headers.ApiProvider
import com.telderix.incall.VideoPlayerActivity
import com.data.bean.SearchResponse
import java.util.UUID

private suspend fun DataListFragment.getDataList1() {
    try {
        // Each request carries a fresh token: a random UUID without its hyphens, 32 hex
        // characters.
        val params =
            hashMapOf(
                "a" to "YOUR_APP_KEY",
                "id" to dataId!!,
                "px" to px,
                "ps" to 2,
                "tc" to UUID.randomUUID().toString().replace("-", ""),
            )
        val response = ApiProvider(4).api.queryColRes(params)
        // Null data returns early, leaving list and adapter unchanged.
        val list = response.data ?: return

        dataList = list as MutableList<SearchResponse.DataDTO>
        adapter?.setList(dataList)

        adapter!!.setOnItemClickListener { adapter, view, position ->
            VideoPlayerActivity.launcher.launch(
                activity!!,
                dataList,
                position,
                dataId,
                px,
            )
        }
    } catch (e: Exception) {
    }
}
