/*
 * Switches the content of TabActivity when a bottom tab is tapped, with one branch per tab that
 * follows the same order of steps. A branch returns at once if that tab's LinearLayout is already
 * selected. Otherwise it opens a fragment transaction, hands it to the activity's hideTabs, calls
 * resetTabs, creates the tab's fragment on first visit or shows the stored one, styles the tab as
 * selected and commits. The fragment fields on the activity and the selected flag on each tab
 * layout are the state that carries over between clicks.
 */
package com.app.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bill.ui.BillFragment
import app.callshow.input.RingSettingFragment
import app.ui.speed.test.page.SpeedTestFragment
import app.data.list.TabFragment
import com.gyf.immersionbar.ImmersionBar
import com.syvaro.uiksjdjd.TabActivity
import com.umeng.analytics.MobclickAgent
import com.yn.callshow.whldx.R

// Handles a click on one of the four bottom tabs; index 0..3 picks the tab.
class TabClickListener(private val index: Int, private val activity: TabActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                // The selected flag on ll_one marks the current tab, so a repeat tap on the open
                // tab does no transaction, styling or analytics work.
                if (activity.findViewById<LinearLayout>(R.id.ll_one).isSelected) return
                val fm = activity.supportFragmentManager
                val transaction = fm.beginTransaction()
                // hideTabs gets this same transaction before the add or show below, so whatever it
                // queues takes effect in the same commit as the new fragment.
                activity.hideTabs(transaction)
                // resetTabs runs before the styling further down, so the selected colour, icon and
                // flag set for tv_one, iv_one and ll_one come last.
                activity.resetTabs()
                // Only tabs 0 and 3 send an analytics event.
                MobclickAgent.onEvent(activity, "home")
                ImmersionBar.with(activity).statusBarDarkFont(true).init()
                // The fragment is built once and kept in the activity field; later visits show
                // that stored instance instead of adding a new one to fl_content.
                if (activity.homeFragment == null) {
                    activity.homeFragment = TabFragment()
                    // The add and show calls only queue work; nothing changes until commit
                    // below.
                    transaction.add(R.id.fl_content, activity.homeFragment!!)
                } else {
                    transaction.show(activity.homeFragment!!)
                }

                activity.findViewById<TextView>(R.id.tv_one).setTextColor(activity.resources.getColor(R.color.tab_text_selected))
                activity.findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
                activity.findViewById<LinearLayout>(R.id.ll_one).isSelected = true
                // The transaction is only scheduled here, so the fragment switch lands after
                // onClick returns, while the tab styling above is already applied.
                transaction.commit()
            }

            1 -> {
                // Same steps as tab 0 for the bill tab, without an analytics event.
                if (activity.findViewById<LinearLayout>(R.id.ll_two).isSelected) return
                val fm = activity.supportFragmentManager
                val transaction2 = fm.beginTransaction()
                activity.hideTabs(transaction2)
                activity.resetTabs()
                ImmersionBar.with(activity).statusBarDarkFont(true).init()
                // A null billFragment means the tab has not been opened yet, so BillFragment is
                // created and added; after that it is only shown.
                if (activity.billFragment == null) {
                    activity.billFragment = BillFragment()
                    transaction2.add(R.id.fl_content, activity.billFragment!!)
                } else {
                    transaction2.show(activity.billFragment!!)
                }
                activity.findViewById<TextView>(R.id.tv_two).setTextColor(activity.resources.getColor(R.color.tab_text_selected))
                activity.findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_bill_selected)
                activity.findViewById<LinearLayout>(R.id.ll_two).isSelected = true
                transaction2.commit()
            }

            2 -> {
                // Same steps for the speed test tab, guarded by ll_three's selected flag.
                if (activity.findViewById<LinearLayout>(R.id.ll_three).isSelected) return
                val fm = activity.supportFragmentManager
                val transaction3 = fm.beginTransaction()
                activity.hideTabs(transaction3)
                activity.resetTabs()
                ImmersionBar.with(activity).statusBarDarkFont(true).init()
                // SpeedTestFragment is created on the first visit and reused afterwards through
                // speedFragment.
                if (activity.speedFragment == null) {
                    activity.speedFragment = SpeedTestFragment()
                    transaction3.add(R.id.fl_content, activity.speedFragment!!)
                } else {
                    transaction3.show(activity.speedFragment!!)
                }
                activity.findViewById<TextView>(R.id.tv_three).setTextColor(activity.resources.getColor(R.color.tab_text_selected))
                activity.findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_speed_selected)
                activity.findViewById<LinearLayout>(R.id.ll_three).isSelected = true
                transaction3.commit()
            }

            3 -> {
                // Same steps for the last tab, guarded by ll_four's selected flag.
                if (activity.findViewById<LinearLayout>(R.id.ll_four).isSelected) return
                val fm = activity.supportFragmentManager
                val transaction4 = fm.beginTransaction()
                activity.hideTabs(transaction4)
                activity.resetTabs()
                // This tab logs the "mnicall" event before the status bar and fragment work.
                MobclickAgent.onEvent(activity, "mnicall")
                ImmersionBar.with(activity).statusBarDarkFont(true).init()
                // Tab index 3 keeps its fragment in the ringFragment field.
                if (activity.ringFragment == null) {
                    activity.ringFragment = RingSettingFragment()
                    transaction4.add(R.id.fl_content, activity.ringFragment!!)
                } else {
                    transaction4.show(activity.ringFragment!!)
                }
                activity.findViewById<TextView>(R.id.tv_four).setTextColor(activity.resources.getColor(R.color.tab_text_selected))
                activity.findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_timer_selected)
                activity.findViewById<LinearLayout>(R.id.ll_four).isSelected = true
                // As in the other branches, the commit comes after ll_four is marked selected, so
                // a second tap before the switch lands already hits the early return.
                transaction4.commit()
            }

            else -> throw NullPointerException()
        }
    }
}
