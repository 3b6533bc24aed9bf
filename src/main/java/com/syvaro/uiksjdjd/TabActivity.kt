/*
 * Hosts a bottom bar of four tabs above the fl_content container. initData puts the home fragment
 * into fl_content, styles the first tab as selected, and binds each tab row to a TabClickListener
 * that carries its index 0 to 3 and this activity. The fragment fields, hideTabs, resetTabs and
 * findCachedView are public, so code outside the class can reach them. findCachedView stores the
 * results of findViewById so each id is looked up once. Back needs two presses within two seconds
 * to finish the activity.
 */
package com.syvaro.uiksjdjd

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import java.util.HashMap
import app.callshow.input.RingSettingFragment
import app.bill.ui.BillFragment
import app.ui.speed.test.page.SpeedTestFragment
import app.data.list.TabFragment
import com.app.home.TabClickListener

class TabActivity : BaseActivity() {

    /**
     * Created lazily on the first lookup. A stored null counts as missing, so that id is looked up
     * again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only homeFragment is assigned in this class, in initData. The other three stay null unless
     * set from outside, and hideTabs skips null fields.
     */
    var homeFragment: TabFragment? = null

    var billFragment: BillFragment? = null

    var speedFragment: SpeedTestFragment? = null

    var ringFragment: RingSettingFragment? = null
    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity. Its
     * queue is cleared in onDestroy.
     */
    private val handler = Handler()
    /**
     * This layout must contain fl_content and every tab id read through findCachedView, or the
     * casts at the call sites fail.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_tab
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        // An instance that is already set is reused instead of replaced.
        if (homeFragment == null) {
            homeFragment = TabFragment()
        }
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment fl_content holds and adds home. commit only schedules
        // this, so the fragment attaches later.
        transaction.replace(R.id.fl_content, homeFragment!!)

        // The selected look of the first tab is set by hand here, matching what resetTabs undoes.
        // The listener indexes 0 to 3 follow ll_one to ll_four.
        transaction.commit()
        (findCachedView(R.id.tv_one) as TextView).setTextColor(
            resources.getColor(R.color.tab_text_selected)
        )
        (findCachedView(R.id.iv_one) as ImageView).setImageResource(R.mipmap.ic_tab_home_selected)
        (findCachedView(R.id.ll_one) as LinearLayout).isSelected = true
        (findCachedView(R.id.ll_one) as LinearLayout).setOnClickListener(
            TabClickListener(
                0, this
            )
        )
        (findCachedView(R.id.ll_two) as LinearLayout).setOnClickListener(
            TabClickListener(
                1, this
            )
        )
        (findCachedView(R.id.ll_three) as LinearLayout).setOnClickListener(
            TabClickListener(
                2, this
            )
        )

        (findCachedView(R.id.ll_four) as LinearLayout).setOnClickListener(
            TabClickListener(
                3, this
            )
        )
    }

    // State is intentionally not saved
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * This only queues hiding on the given transaction and does not commit it. Fragments never
     * created are skipped.
     */
    fun hideTabs(
        transaction: FragmentTransaction
    ) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }

        if (billFragment != null) {
            transaction.hide(billFragment!!)
        }

        if (speedFragment != null) {
            transaction.hide(speedFragment!!)
        }

        if (ringFragment != null) {
            transaction.hide(ringFragment!!)
        }
    }

    // Restores every tab to its unselected look
    fun resetTabs() {
        (findCachedView(R.id.ll_one) as LinearLayout).isSelected = false
        (findCachedView(R.id.ll_two) as LinearLayout).isSelected = false
        (findCachedView(R.id.ll_three) as LinearLayout).isSelected = false
        (findCachedView(R.id.ll_four) as LinearLayout).isSelected = false
        (findCachedView(R.id.tv_one) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))
        (findCachedView(R.id.tv_two) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))
        (findCachedView(R.id.tv_three) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))
        (findCachedView(R.id.tv_four) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))
        (findCachedView(R.id.iv_one) as ImageView).setImageResource(R.mipmap.ic_tab_home_normal)
        (findCachedView(R.id.iv_two) as ImageView).setImageResource(R.mipmap.ic_tab_bill_normal)
        (findCachedView(R.id.iv_three) as ImageView).setImageResource(R.mipmap.ic_tab_speed_normal)
        (findCachedView(R.id.iv_four) as ImageView).setImageResource(R.mipmap.ic_tab_timer_normal)
    }

    /**
     * Returns the stored view if present, otherwise calls findViewById and stores the result. A
     * null result makes the non-null casts at the call sites throw.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }



    /**
     * Time in ms of the last press that showed the hint. It starts at 0, so the first press always
     * shows the toast.
     */
    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a press at 10000 shows the toast and stores 10000. A press at 11500 gives 1500,
        // which is not above 2000, so the activity finishes. A press at 12500 gives 2500 instead,
        // which shows the toast again and stores 12500.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            // 如果距离上次按返回键超过2秒，提示用户再次点击退出
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTimeMillis
        } else {
            // 如果距离上次按返回键少于2秒，退出应用程序
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token matches everything, so every pending callback and message on this handler
        // is dropped and none run after destruction.
        handler.removeCallbacksAndMessages(null)

    }

    /**
     * Only delegates. Back presses are handled in onBackPressed instead.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }




}
