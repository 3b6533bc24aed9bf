/*
 * Shows five fixed time options (5, 10, 20, 30, 40) in a list, pre-checks the one equal to the
 * "time" extra, and when a row is tapped returns that row's value under "selectTime" with result
 * code 102 and closes. The option list is shared by this activity and the adapter, so changing a
 * flag and calling notifyDataSetChanged redraws the rows. initView separately fills the
 * fl_a_container frame through loadNative.
 */
package com.telderix.app.timer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.uiksjdjd.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.core.loadNative
import app.callshow.input.CountdownAdapter
import com.data.bean.TimedToggle
import app.cachesize.TopBarHelper
import com.yn.callshow.whldx.R

class TimeSelectActivity : BaseActivity() {
    private var timeAdapter: CountdownAdapter?=null

    private var timeItems : ArrayList<TimedToggle>? = null

    override fun getLayoutId(): Int = R.layout.activit_selecttime

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.setTopBar(this, findViewById<RelativeLayout>(R.id.rl_time_top))
        TopBarHelper.setDarkStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // A missing extra gives 0, which matches no option, so no row starts checked; a value such
        // as 15 likewise checks nothing.
        val time = intent.getIntExtra("time", 0)
        timeItems = arrayListOf(
                TimedToggle(5, time == 5),
                TimedToggle(10, time == 10),
                TimedToggle(20, time == 20),
                TimedToggle(30, time == 30),
                TimedToggle(40, time == 40)
        )
        // Scrolling is switched off, so all five rows are laid out at full height inside the
        // layout.
        val layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = layoutManager
        timeAdapter =CountdownAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeAdapter
        // Hand the time options to the adapter
        timeAdapter?.setList(timeItems)
        timeAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                // Clearing every flag first keeps at most one row checked; because the tapped row
                // was just cleared, the toggle below always sets it to true.
                timeItems!!.forEach { it.isCheck = false }

                timeItems!![pos].isCheck = !timeItems!![pos].isCheck
                timeAdapter?.notifyDataSetChanged()

                val intent = Intent()
                intent.putExtra("selectTime", timeItems!![pos].time)
                // The caller must match result code 102 and read "selectTime"; leaving through the
                // back icon calls finish without setResult, so the caller gets RESULT_CANCELED.
                setResult(102, intent)
                finish()
            }
        })
    }

    override fun initView() {
        this.loadNative(findViewById<FrameLayout>(R.id.fl_a_container))
    }


}
