/*
 * Fetches one page of up to ten items for the current fromType and pageIndex, appends them to the
 * shared video list and refreshes the adapter.
 */
package app.permission.dialog

import app.http.headers.ApiProvider
import com.telderix.incall.VideoPlayerActivity
import java.util.HashMap
import java.util.UUID

suspend fun VideoPlayerActivity.getDataList(){
    try {
        val mutableMapOf = HashMap<String, Any>()
        mutableMapOf["a"] = "YOUR_APP_KEY"
        mutableMapOf["id"] = VideoPlayerActivity.fromType!!
        mutableMapOf["px"] = VideoPlayerActivity.pageIndex
        mutableMapOf["ps"] = 10
        mutableMapOf["tc"] = UUID.randomUUID().toString().replace("-", "")
        val searchVideo = ApiProvider(4).api.queryColRes(mutableMapOf)
        val rList = searchVideo.data ?: return
        // A short page, such as 7 items against a page size of 10, is taken as the last one, so
        // loading stops.
        if (rList.size < 10) {
            canLoadMore = false
        }
        VideoPlayerActivity.videoList?.addAll(rList)
        adapter?.notifyDataSetChanged()
    } catch (ex: Exception) {
        return
    }
}
