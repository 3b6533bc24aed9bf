/*
 * Queries one page of items for the fragment's user, stores them in the fragment's list and
 * adapter, and wires item clicks to open the video player at that position.
 */
package app.data.list

import app.http.headers.ApiProvider
import com.telderix.incall.VideoPlayerActivity
import com.data.bean.SearchResponse
import java.util.HashMap
import java.util.UUID

suspend fun DataListFragment.fetchDataList() {
    try {
        val params = HashMap<String, Any>()
        params["a"] = "YOUR_APP_KEY"
        params["id"] = userId!!
        params["px"] = page
        params["ps"] = 2
        // A fresh UUID string with hyphens removed is sent on each call, so each request carries a
        // new value here.
        params["tc"] = UUID.randomUUID().toString().replace("-", "")

        val api = ApiProvider(4).api
        val result = api.queryColRes(params)
        // A null body leaves the previous list and click handler untouched.
        if (result.data == null) return
        this.list = result.data as MutableList<SearchResponse.DataDTO>
        if (adapter != null) {
            adapter!!.setNewData(this.list)
        }
        adapter!!.setOnItemClickListener { adapter, view, position ->
            VideoPlayerActivity.launcher.launch(
                activity!!,
                this.list,
                position,
                userId,
                page
            )
        }
    } catch (e: Exception) {
        // failures while loading the list are ignored
    }
}
