/*
 * Fetches one page of entries for the host fragment's category, shows them in its adapter and
 * makes taps open the player screen. It runs as a suspend function given a scope, reading
 * categoryId and pageIndex from the fragment and writing items and the click listener back.
 */
package app.data.list

import app.net.api.ApiFactory
import com.data.bean.SearchResponse
import com.telderix.incall.VideoPlayerActivity
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class BillListFragment(private val fragment: DataListFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val params = HashMap<String, Any>()
            params["a"] = "YOUR_APP_KEY"
            params["id"] = fragment.categoryId!!
            params["px"] = fragment.pageIndex
            params["ps"] = 2
            // A fresh 32-character hex value each call, since the UUID's dashes are removed.
            val tcUuid = UUID.randomUUID().toString().replace("-", "")
            params["tc"] = tcUuid

            val response = ApiFactory(4).create().queryColRes(params)
            if (response.data != null) {
                val items = response.data as MutableList<SearchResponse.DataDTO>
                fragment.items = items
                fragment.adapter?.setList(fragment.items)
                // Opens the tapped entry with the fragment's current list, category and page
                fragment.adapter!!.setOnItemClickListener { _, _, i ->
                    val fragmentActivity = fragment.activity!!
                    VideoPlayerActivity.launch(fragmentActivity, fragment.items, i, fragment.categoryId, fragment.pageIndex)
                }
            }
        } catch (e: Exception) {
        }
    }
}
