/*
 * Shows saved network speed test results in a vertical list, with back and clear buttons in the
 * top bar. initData sets up the bar, the delete button and the adapter, then calls loadHistory,
 * which reads a JSON list stored under "net_speed_history_list" and hands it to the adapter.
 * initView places a native view into the fl_container frame.
 */
package com.zalnovex.app.ui.result

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import app.util.AppUtils
import app.cachesize.ClickThrottler
import app.cachesize.TopBarHelper
import app.core.loadFull
import app.core.loadNative
import app.netspeed.ui.history.dialog.ClearHistoryListener
import app.netspeed.ui.history.dialog.ClearHistoryDialog
import app.netspeed.ui.speedtest.history.NetSpeedHistoryAdapter
import app.netspeed.ui.speedtest.history.NetSpeedListTypeToken

class NetSpeedHistoryActivity : BaseActivity() {
    var adapter: NetSpeedHistoryAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        val rootLayout = findViewById<LinearLayout>(R.id.rl_main_top)
        TopBarHelper.setTopBar(this, rootLayout)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val deleteView = findViewById<ImageView>(R.id.iv_delete)
        // Confirm with a dialog before the history is cleared, then reload the list
        ClickThrottler.throttleClicks(deleteView, object : ClickThrottler.Action{
            override fun perform() {
                this@NetSpeedHistoryActivity.loadFull {
                    val dialog = ClearHistoryDialog(this@NetSpeedHistoryActivity)
                    // The listener is built with this activity, so it can reach its public members
                    // such as loadHistory.
                    dialog.onClearListener = ClearHistoryListener(this@NetSpeedHistoryActivity)
                    dialog.show()
                }
            }
        })
        adapter = NetSpeedHistoryAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // The empty view is set before the first loadHistory call, so an empty first list can show
        // the placeholder layout.
        adapter!!.setEmptyView(R.layout.empty_net_speed_history)
        loadHistory()
    }

    fun loadHistory() {
        val json = AppUtils.getString("net_speed_history_list")
        // A null or empty stored string and a parsed result that is null or empty all end as an
        // empty list; for example, a stored "[]" yields an empty list and hides the delete button.
        var list: List<Any> = if (json == null || json.isEmpty()) {
            arrayListOf()
        } else {
            val parsed = Gson().fromJson<List<Any>?>(json, NetSpeedListTypeToken().type)
            if (parsed == null || parsed.isEmpty()) arrayListOf() else parsed
        }
        val deleteView = findViewById<ImageView>(R.id.iv_delete)
        if (list.isEmpty()) {
            // INVISIBLE rather than GONE keeps the button's space in the top bar.
            deleteView.visibility = View.INVISIBLE
        } else {
            deleteView.visibility = View.VISIBLE
        }
        // The safe call skips the update if loadHistory runs before initData has created the
        // adapter.
        adapter?.setList(list)
    }

    override fun getLayoutId(): Int = R.layout.activity_net_speed_history

    override fun initView() {
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        this.loadNative(flContainer)
    }
}
