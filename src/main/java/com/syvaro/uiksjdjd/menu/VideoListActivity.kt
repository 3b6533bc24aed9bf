/*
 * Loads a list of subscription columns through a suspending API call and shows them as selectable
 * tabs in a grid. The tabs are the top-level columns except 318629, followed by that column's
 * children with one fixed name removed. The first tab starts selected. On a click, a listener
 * moves the selection, resets paging and calls the reload hook. page, userId and columns are
 * shared between getData and that listener, so getData must run first, from a coroutine.
 */
package com.syvaro.uiksjdjd.menu

import app.core.loadFull
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.uiksjdjd.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.model.SubscriptionBean
import app.util.AppUtils
import app.http.headers.ApiProvider
import app.video.adapter.ColumnItemProvider
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : BaseActivity() {

    // Paging position, set back to 0 on every tab click.
    private var page = 0
    private var refreshHelper: ColumnItemProvider? = null

    // Id of the selected tab. Each tab's isSelected flag is derived by comparing its id to this
    // value.
    private var userId: String? = null

    // Backing list for the tab adapter. Items are only appended here, never cleared.
    private var columns = ArrayList<SubscriptionBean.DataDTO.ColsDTO>()

    override fun loadData() {
    }

    private suspend fun getData() {
        try {
            val postParamMap: HashMap<String, Any> = hashMapOf(
                "a" to "YOUR_APP_KEY",
                "id" to "318633",
                "px" to 0,
                "ps" to 20,
                "tc" to UUID.randomUUID().toString().replace("-", "")
            )
            val api = ApiProvider(4).api
            val subResBean = api.querySubscription(postParamMap)
            // cols must be non-null, and one column must have id 318629, or the [0] lookup throws
            // and the catch below handles it.
            if (subResBean.data?.cols != null) {
                val cols = subResBean.data?.cols!!
                val otherCols = cols.filter { it.id != "318629" }
                // the sub columns of column 318629 are shown as tabs of their own
                var mutableList = subResBean.data?.cols!!.filter { it.id == "318629" }[0].cols as List<SubscriptionBean.DataDTO.ColsDTO>
                // For example, top-level [A, 318629{X, Y}] gives columns [A, X, Y].
                columns.addAll(otherCols)
                for (col in mutableList) {
                    if (col.name == "美女") {
                        // minus returns a new list, and the loop keeps iterating the list it
                        // started with.
                        mutableList = mutableList.minus(col)
                    }
                }
                columns.addAll(mutableList)
                // Span count equals the tab count, so all tabs sit in one row. Three columns give
                // three spans.
                rcv_sub.layoutManager = GridLayoutManager(this@VideoListActivity, columns.size, RecyclerView.VERTICAL, false)
                refreshHelper = ColumnItemProvider()
                rcv_sub.adapter = refreshHelper
                // Needs a non-empty list.
                columns[0].isSelected = true
                userId = columns[0].id
                AppUtils.info("subid " + columns[0].id)
                refreshHelper?.setList(columns)
                loadData()
                refreshHelper?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                    this@VideoListActivity.loadFull { }
                    userId = columns[i].id
                    // Marks every tab whose id equals the clicked id and clears the rest.
                    columns.forEach { it.isSelected = it.id == userId }
                    AppUtils.info("subid click " + userId)
                    page = 0
                    refreshLayout?.꾧꾧꾪꾩꾨꾪꾨()
                    checkNetworkAndLoad()
                    refreshHelper?.notifyDataSetChanged()
                }
            }
        } catch (e: java.lang.Exception) {
            // Only these two errors swap the content for the no-network view. Any other exception
            // leaves the screen as it is.
            if (e is SocketTimeoutException || e is SSLHandshakeException) {
                refreshLayout?.visibility = View.GONE
                ll_no_network.visibility = View.VISIBLE
                return
            }
        }
    }

    private fun checkNetworkAndLoad() {
    }


}
