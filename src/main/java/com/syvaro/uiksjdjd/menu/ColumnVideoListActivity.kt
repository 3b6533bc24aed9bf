/*
 * Shows a two-column grid of video previews for the item named by the "subid" and "name" intent
 * extras. initData sets up the views, registers for EventBus events and attaches refresh and
 * load-more handlers, which change page and then call refreshNetworkView. refreshNetworkView
 * switches between the list and the no-network panel and starts getDataList in a coroutine. The
 * resulting Job is kept so that onDestroy can cancel it and unregister from the bus.
 */
package com.syvaro.uiksjdjd.menu

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.bean.CallEvent
import com.data.bean.SearchResponse
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import app.util.AppUtils
import app.cachesize.ClickThrottler
import app.cachesize.TopBarHelper
import app.core.loadFull
import app.video.adapter.VideoPreviewProvider
import com.lorderel.ui.menu.getDataList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ColumnVideoListActivity : BaseActivity() {
    override fun initView() {
        refreshNetworkView(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_list2
    }


    var subId: String? = null
    var videoTitle: String? = ""
    var adapter: VideoPreviewProvider? = null
    var dataList: MutableList<SearchResponse.DataDTO> = mutableListOf()
    /**
     * Zero-based page counter: refresh sets it to 0 and each load-more adds 1, so a refresh
     * followed by two load-mores leaves it at 2.
     */
    var page = 0
    /**
     * Holds only the most recently launched load, which is the one onDestroy cancels.
     */
    var loadJob: Job? = null


    override fun onDestroy() {
        // Pairs with the register call in initData, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this@ColumnVideoListActivity)
        loadJob?.cancel()
        super.onDestroy()
    }


    /**
     * Delivered on the main thread because it touches the adapter. Messages other than
     * "setCallPhone" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallEvent) {
        if (event.message == "setCallPhone") {
            AppUtils.show("update list ${event.message}")
            adapter?.notifyDataSetChanged()
        }
    }


    override fun initData(bundle: Bundle?) {
        TopBarHelper.setTopBar(this, findViewById<RelativeLayout>(R.id.rl_item_top))
        TopBarHelper.setDarkStatusBar(this, true)
        EventBus.getDefault().register(this@ColumnVideoListActivity)
        subId = intent.getStringExtra("subid")
        videoTitle = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_title).text = videoTitle
        // Two columns, scrolling vertically.
        findViewById<RecyclerView>(R.id.rcv_video).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        adapter = VideoPreviewProvider()
        findViewById<RecyclerView>(R.id.rcv_video).adapter = adapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Passes true so that a retry made while still offline shows a toast.
        ClickThrottler.throttleClicks(findViewById<TextView>(R.id.tv_try_again)) {
            refreshNetworkView(true)
        }
        val refreshLayout = findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        //刷新监听
        refreshLayout?.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {//刷新
                this@ColumnVideoListActivity.loadFull {}
                // Reset before refreshNetworkView runs, so the new load starts from page 0.
                page = 0
                refreshNetworkView(false)
            }

            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                this@ColumnVideoListActivity.loadFull {}
                page++
                refreshNetworkView(false)
            }
        })
    }


    /**
     * b only matters offline: true shows the toast, while the initial load, refresh and load-more
     * pass false and stay silent.
     */
    fun refreshNetworkView(b: Boolean?) {
        if (AppUtils.isNetworkAvailable()) {
            findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)?.visibility = android.view.View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_network).visibility = android.view.View.GONE
            // This scope is not tied to the activity lifecycle, so stopping the load depends on
            // loadJob being cancelled.
            loadJob = CoroutineScope(Dispatchers.Main).launch {
                getDataList()
            }
        } else {
            findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)?.visibility = android.view.View.GONE
            findViewById<LinearLayout>(R.id.ll_no_network).visibility = android.view.View.VISIBLE
            if (b!!) {
                android.widget.Toast.makeText(this, "请检查网络是否连接!", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }

}
