/*
 * Fetches one page of 10 videos for a column and shows it, with page 0 replacing the list and
 * later pages appending; success and failure both end the matching refresh or load-more animation.
 */
package com.lorderel.ui.menu

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.telderix.incall.VideoPlayerActivity
import app.http.headers.ApiProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvaro.uiksjdjd.menu.ColumnVideoListActivity
import com.yn.callshow.whldx.R
import java.util.UUID
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * Runs in a coroutine; a null subId throws inside the try and is handled like a failed request.
 */
internal suspend fun ColumnVideoListActivity.getDataList() {
    try {
        // Query parameters for one page of the list
        val result = HashMap<String, Any>().apply {
            this["a"] = "YOUR_APP_KEY"
            this["id"] = subId!!
            this["px"] = page
            this["ps"] = 10
            // A new random value is sent on every call.
            this["tc"] = UUID.randomUUID().toString().replace("-", "")
        }
        val videoListBean = ApiProvider(4).api.queryColRes(result)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (page == 0) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
        // Null data returns here with the list unchanged.
        val data = videoListBean.data ?: return
        // A short page is taken as the last one: 7 items turn load-more off, while 10 keep it on.
        if (data.size < 10) {
            refreshLayout?.setEnableLoadMore(false)
        } else {
            refreshLayout?.setEnableLoadMore(true)
        }
        if (page == 0) {
            dataList = data as MutableList
            adapter?.setList(dataList)
            findViewById<RecyclerView>(R.id.rcv_video).scrollToPosition(0)
        } else {
            dataList.addAll(data)
            adapter?.setNewInstance(dataList)
        }
        // Set again on each successful load; the click reads dataList and page at tap time.
        adapter!!.setOnItemClickListener { _, _, position ->
            VideoPlayerActivity.launcher.launch(this, dataList, position, subId, page)
        }
    } catch (e: Exception) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (page == 0) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
            // A failed page is asked for again by the next load-more.
            page--
        }
        // Only timeouts and TLS handshake failures show the no-network view; other errors just
        // stop the animation.
        if (e is SocketTimeoutException || e is SSLHandshakeException) {
            refreshLayout?.visibility = View.GONE
            val noNetwork = findViewById<LinearLayout>(R.id.ll_no_network)
            noNetwork.visibility = View.VISIBLE
        }

    }
}
