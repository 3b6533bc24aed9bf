/*
 * Shows a two-column grid of videos for the selected category tab, with pull-to-refresh and paged
 * load-more. When the network is up, showNetworkState starts getData. getData fetches the
 * categories, builds the tab row, selects the first tab and calls loadData. loadData reads the
 * shared page and userId fields to request a page of ten items, then replaces or extends the
 * videos list bound to the grid. Refresh, load-more and tab clicks change page or userId, then go
 * through checkNetworkAndLoad, which switches between the list and the no-network panel before
 * loading.
 */
package com.caltator.ui.menu

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telderix.incall.VideoPlayerActivity
import com.data.bean.CallEvent
import com.data.bean.CategoryResponseDto as ColumnResponse
import com.data.bean.SearchResponse
import com.syvaro.uiksjdjd.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import app.core.loadFull
import com.yn.callshow.whldx.R

import java.util.HashMap
import java.util.UUID
import java.net.SocketTimeoutException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.AppUtils
import app.cachesize.ClickThrottler
import app.cachesize.TopBarHelper
import app.video.adapter.ColumnItemProvider
import app.video.adapter.VideoPreviewProvider
import app.http.headers.ApiProvider

class VideoListActivity : BaseActivity() {

    /**
     * Zero-based page index that loadData requests; zero replaces the list and any higher value
     * appends to it.
     */
    var page = 0
    /**
     * The jobs are kept so onDestroy can cancel the category load (id1) and the page load (id2);
     * only the latest loadData job is held.
     */
    var id1: Job? = null
    var id2: Job? = null
    /**
     * Id of the selected category, sent with every page request; loadData asserts it is non-null,
     * so getData or a tab click must set it first.
     */
    var userId: String? = null
    var refreshHelper: ColumnItemProvider? = null
    var adapter: VideoPreviewProvider? = null

    /**
     * Tabs shown in rcv_sub; an entry's index matches the position passed to the tab click
     * listener.
     */
    var columns: MutableList<ColumnResponse.DataDTO.ColsDTO> = mutableListOf()

    /**
     * Backing list of the video grid, also handed to the player together with the tapped position.
     */
    var videos: MutableList<SearchResponse.DataDTO> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_video_list
    }

    /**
     * Passing false keeps the first check quiet, so no toast appears when the screen opens
     * offline.
     */
    override fun initView() {
        showNetworkState(false)
    }

    override fun initData(bundle: Bundle?) {
        TopBarHelper.setTopBar(this, findCachedView(R.id.rl_classify_top) as RelativeLayout)
        TopBarHelper.setDarkStatusBar(this, true)
        columns.clear()
        // Paired with the unregister in onDestroy; onEvent is only delivered while registered.
        EventBus.getDefault().register(this)
        (findCachedView(R.id.rcv_video) as RecyclerView).layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        adapter = VideoPreviewProvider()
        (findCachedView(R.id.rcv_video) as RecyclerView).adapter = adapter

        ((findCachedView(R.id.iv_back))  as ImageView).setOnClickListener {
            finish()
        }
        // The retry button reruns the whole category load through showNetworkState, this time with
        // the offline toast enabled.
        ClickThrottler.throttleClicks(findCachedView(R.id.tv_try_again) as TextView, object : ClickThrottler.Action{
            override fun perform() {
                showNetworkState(true)
            }
        })

        (findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@VideoListActivity.loadFull {}
                // Refresh restarts from the first page, so loadData replaces the list instead of
                // appending.
                page = 0
                checkNetworkAndLoad(this@VideoListActivity)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@VideoListActivity.loadFull {}
                // The page is advanced before the request, and loadData steps it back if the
                // request fails.
                page++
                checkNetworkAndLoad(this@VideoListActivity)
            }
        })
    }

    /**
     * Created on the first lookup; each id is looked up once and the view is reused afterwards.
     */
    var viewCache: HashMap<Int, View>? = null

    // Looks a view up once and keeps it for later calls
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        return viewCache?.getOrPut(viewId) { findViewById(viewId) }
    }

    companion object {
        @JvmStatic
        fun checkNetworkAndLoad(activity: VideoListActivity) {
            if (AppUtils.isNetworkAvailable()) {
                (activity.findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?. visibility = View.VISIBLE
                (activity.findCachedView(R.id.ll_no_network) as LinearLayout). visibility = View.GONE
                activity.loadData()
            } else {
                (activity.findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?. visibility = View.GONE
                (activity.findCachedView(R.id.ll_no_network) as LinearLayout). visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requests the page numbered page for category userId in a coroutine on the main dispatcher;
     * the new Job replaces id2.
     */
    fun loadData() {
        id2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map: MutableMap<String, Any> = HashMap()
                map["a"] = "YOUR_APP_KEY"
                map["id"] = userId!!
                map["px"] = page
                map["ps"] = 10
                // A random UUID with its four dashes removed leaves 32 hex characters, so each
                // request carries a fresh value.
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val ls = ApiProvider(4).api.queryColRes(map)
                val refreshLayout = findCachedView(R.id.refreshLayout) as SmartRefreshLayout?
                if (page == 0) refreshLayout?.finishRefresh()
                else refreshLayout?.finishLoadMore()
                val itemLs = ls.data ?: return@launch
                // A page shorter than the page size means there is nothing more to load
                refreshLayout?.setEnableLoadMore(itemLs.size >= 10)
                if (page == 0) {
                    // A first page replaces the list object, so the adapter is rebound with
                    // setNewData and the grid jumps back to the top.
                    videos = itemLs as MutableList<SearchResponse.DataDTO>
                    adapter?.setNewData(videos)
                    (findCachedView(R.id.rcv_video) as RecyclerView).scrollToPosition(0)
                }
                else {
                    // Later pages are appended to videos in place, and the adapter is told the
                    // whole data set changed.
                    videos.addAll(itemLs as MutableList<SearchResponse.DataDTO>)
                    adapter?.notifyDataSetChanged()
                }

                // The listener is set again after every page. It reads videos and page when
                // tapped, so the player gets the current list and the last loaded page.
                adapter!!.setOnItemClickListener { _, _, position ->
                    VideoPlayerActivity.launcher.launch(this@VideoListActivity, videos, position, userId, page)
                }

            } catch (e: Exception) {
                val refreshLayout = findCachedView(R.id.refreshLayout) as SmartRefreshLayout?
                if (page == 0) refreshLayout?.finishRefresh()
                // A failed page is asked for again by the next load-more.
                else { refreshLayout?.finishLoadMore(); page-- }
                // Only timeouts and TLS handshake failures switch to the no-network panel; other
                // errors just end the spinner and leave the current list on screen.
                if (e is SocketTimeoutException || e is SSLHandshakeException) {
                    (findCachedView(R.id.refreshLayout) as ViewGroup?)?. visibility =
                        View.GONE
                    (findCachedView(R.id.ll_no_network) as LinearLayout). visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Loads the category tree and builds the tab row from it. Example: if the response holds
     * columns A, 318629 and B, and 318629 has sub columns C and D, the tabs become A, B, C, D. Any
     * sub column with the name checked in the loop is left out.
     */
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
            if (subResBean.data?.cols != null) {
                val cols = subResBean.data?.cols!!
                val otherCols = cols.filter { it.id != "318629" }
                // the sub columns of column 318629 are shown as tabs of their own
                var mutableList = subResBean.data?.cols!!.filter { it.id == "318629" }[0].cols as List<ColumnResponse.DataDTO.ColsDTO>
                columns.addAll(otherCols)
                // minus returns a new list, so the loop keeps walking the original list while the
                // variable collects what is left.
                for (col in mutableList) {
                    if (col.name == "美女") {
                        mutableList = mutableList.minus(col)
                    }
                }
                columns.addAll(mutableList)
                (findCachedView(R.id.rcv_sub) as RecyclerView).layoutManager = GridLayoutManager(this@VideoListActivity, columns.size, VERTICAL, false)
                refreshHelper = ColumnItemProvider()
                (findCachedView(R.id.rcv_sub) as RecyclerView).adapter = refreshHelper
                // The first tab starts selected, and its id becomes userId before the first
                // loadData call, which needs it.
                columns[0].isSelected = true
                userId = columns[0].id
                AppUtils.info("subid " + columns[0].id)
                refreshHelper?.setList(columns)
                loadData()
                // A tab click switches category. userId changes, the selected flags follow it,
                // page resets to zero so the next load replaces the list, and the redraw marks the
                // new tab.
                refreshHelper?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                    this@VideoListActivity.loadFull { }
                    userId = columns[i].id
                    columns.forEach { it.isSelected = it.id == userId }
                    AppUtils.info("subid click " + userId)
                    page = 0
                    (findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?.finishRefresh()
                    checkNetworkAndLoad(this@VideoListActivity)
                    refreshHelper?.notifyDataSetChanged()
                }
            }
        } catch (e: java.lang.Exception) {
            // The early return only ends the catch; errors of other types are swallowed without
            // changing the views.
            if (e is SocketTimeoutException || e is SSLHandshakeException) {
                findCachedView(R.id.refreshLayout)?.visibility = View.GONE
                findCachedView(R.id.ll_no_network)?.visibility = View.VISIBLE
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallEvent) {
        // Only the setCallPhone message matters here; it redraws the grid.
        if (event.message == "setCallPhone") {
            AppUtils.info("update list ${event.message}")
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Starts the category load when online. Offline, defaultShow decides whether the toast is
     * shown on top of the no-network panel.
     */
    fun showNetworkState(defaultShow: Boolean?) {
        if (AppUtils.isNetworkAvailable()) {
            (findCachedView(R.id.refreshLayout) as ViewGroup?)?. visibility = View.VISIBLE
            (findCachedView(R.id.ll_no_network) as LinearLayout). visibility = View.GONE
            id1 = CoroutineScope(Dispatchers.Main).launch {
                getData()
            }
        } else {
            (findCachedView(R.id.refreshLayout) as ViewGroup?)?. visibility = View.GONE
            (findCachedView(R.id.ll_no_network) as LinearLayout). visibility = View.VISIBLE
            if (defaultShow!!) Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unregisters from the event bus and cancels both jobs before the base teardown, so their
     * pending work ends with the screen.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        id1?.cancel()
        id2?.cancel()
        super.onDestroy()
    }

}
