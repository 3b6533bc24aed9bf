/*
 * Shows the stored history entries in a two-column grid and lets the user select and delete them.
 * loadHistory parses the JSON list saved under "history_manager", reverses it into historyList and
 * binds it to a HistoryAdapter that keeps that same list, so later reloads refill it in place and
 * only notify. The edit button puts the adapter into selection mode on the first tap and opens a
 * confirmation dialog on later taps. The activity listens on EventBus from initData until
 * onDestroy, and a "setCallPhone" event redraws the current rows.
 */
package com.syvaro.uiksjdjd.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.history.HistoryCheckChangeListener
import app.ui.listener.history.HistoryDeleteListener
import app.ui.listener.history.HistoryItemClickListener
import app.permission.dialog.CenterDialog
import app.cachesize.TopBarHelper
import app.video.adapter.HistoryAdapter
import com.syvaro.uiksjdjd.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.data.bean.CallEvent
import com.data.bean.SearchResponse
import com.yn.callshow.whldx.R
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

class CallHistoryActivity : BaseActivity() {
    /**
     * Created on the first non-empty load and reused after that; stays null while the stored
     * history is empty.
     */
    var adapter: HistoryAdapter? = null
    /**
     * True means the checkboxes are hidden, because it is copied straight into hideCheckBox; the
     * first edit tap sets it false and so reveals them.
     */
    var isEditing = true
    /**
     * Shared with the adapter, so it must be changed in place and never replaced.
     */
    val historyList = ArrayList<SearchResponse.DataDTO>()

    override fun onDestroy() {
        // Unregisters before super so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallEvent) {
        // Any other message is ignored; rows are redrawn from the current list without rereading
        // storage.
        if (event.message == "setCallPhone") {
            AppUtils.show("update list " + event.message)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initData(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        TopBarHelper.setTopBar(this, findViewById<RelativeLayout>(R.id.rl_call_history_top))
        TopBarHelper.setDarkStatusBar(this, true)
        findViewById<RecyclerView>(R.id.rcv_call_history).layoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val mTvEdit = findViewById<TextView>(R.id.tv_edit)
        mTvEdit.setOnClickListener {
            // Once isEditing is false, every later tap opens the delete confirmation instead.
            if (isEditing) {
                isEditing = false
                findViewById<TextView>(R.id.tv_edit).isEnabled = false
                findViewById<TextView>(R.id.tv_edit).text = "删除"
                adapter?.hideCheckBox = isEditing
                // Rebinds every row so each one picks up the new checkbox visibility.
                adapter?.notifyItemRangeChanged(0, historyList.size)
            } else {
                val dialog = CenterDialog(this)
                dialog.callback = HistoryDeleteListener(this)
                dialog.show()
            }
        }
    }

    override fun initView() {
        loadHistory()
    }

    // Layout resource of this screen
    override fun getLayoutId(): Int {
        return R.layout.activity_call_history
    }

    fun loadHistory() {
        // This first parse only decides whether the edit button shows; a missing or empty string
        // counts as no entries.
        var historyStr =
            AppUtils.getString("history_manager")
        val list: MutableList<SearchResponse.DataDTO> =
            if (TextUtils.isEmpty(historyStr)) {
                ArrayList<SearchResponse.DataDTO>()
            } else {
                val listType: Type =
                    object : TypeToken<MutableList<SearchResponse.DataDTO>>() {
                    }.type
                Gson().fromJson(historyStr, listType)
            }
        if (list.size <= 0) {
            findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        }
        // Cleared before refilling so repeated calls don't duplicate entries.
        historyList.clear()
        historyStr =
            AppUtils.getString("history_manager")
        val historyBeans: MutableList<SearchResponse.DataDTO> =
            if (TextUtils.isEmpty(historyStr)) {
                ArrayList<SearchResponse.DataDTO>()
            } else {
                val listType: Type =
                    object : TypeToken<MutableList<SearchResponse.DataDTO>>() {
                    }.type
                Gson().fromJson(historyStr, listType)
            }
        // With no entries the grid is hidden and the placeholder shown; historyList is left empty
        // but the adapter is not notified here.
        if (historyBeans.size <= 0) {
            findViewById<RecyclerView>(R.id.rcv_call_history).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_video).visibility = View.VISIBLE
        } else {
            // Newest entries first
            historyBeans.reverse()
            // For example, a stored list [A, B, C] appears as C, B, A.
            historyList.addAll(historyBeans)
            if (adapter == null) {
                adapter = HistoryAdapter(this, historyList)
                findViewById<RecyclerView>(R.id.rcv_call_history)
                    .adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
            adapter?.let {
                // Both listeners are reassigned on every load, replacing earlier instances.
                it.checkChangeListener = HistoryCheckChangeListener(this)
                it.itemClickListener = HistoryItemClickListener(this)
            }
        }
    }
}
