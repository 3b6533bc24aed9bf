/*
 * Lets the user pick one of four bill styles from a fixed two-column grid and returns the chosen
 * style id to the caller. initData builds the item list from the incoming "style" extra, wires the
 * adapter, and keeps selectedPosition and each item's badge flag in step on every tap. The save
 * button hands back the id of the item at selectedPosition.
 */
package com.telderix.app.timer

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.screen.input.StyleAdapter
import app.ui.screen.input.StyleItem
import com.syvaro.uiksjdjd.base.BaseActivity
import app.core.loadFull
import app.core.loadNative
import app.cachesize.TopBarHelper
import com.yn.callshow.whldx.R

class StylePickerActivity : BaseActivity() {
    var styleAdapter: StyleAdapter? = null
    var styleItems: ArrayList<StyleItem>? = null
    /**
     * Starts at the item of the incoming "style" extra (the first one when there is none), so
     * saving without tapping returns the style shown as selected.
     */
    var selectedPosition = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_style_picker
    }

    override fun initData(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_style_top)
        TopBarHelper.setTopBar(this, rlTop)
        TopBarHelper.setDarkStatusBar(this, true)
        val style = intent.getIntExtra("style", 0)
        // Only values 1 to 4 count, so style 3 gives index 2; any other value leaves index 0 with
        // no item marked, yet saving still returns id 1.
        if (style in 1..4) selectedPosition = style - 1
        styleItems = arrayListOf(
            StyleItem(1, R.mipmap.bill_style_1, style == 1),
            StyleItem(2, R.mipmap.bill_style_2, style == 2),
            StyleItem(3, R.mipmap.bill_style_3, style == 3),
            StyleItem(4, R.mipmap.bill_style_4, style == 4),
        )

        // Four items in two columns fill two rows, so vertical scrolling is turned off and the
        // grid stays fixed.
        val layoutManager: GridLayoutManager =
            object : GridLayoutManager(this, 2, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.rcv_style).layoutManager = layoutManager
        styleAdapter = StyleAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).adapter = styleAdapter
        styleAdapter?.setList(styleItems)
        styleAdapter?.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            // Only one style stays selected: clear all, then mark the tapped one
            styleItems!!.forEach { it.showBadge = false }
            // The flag was just cleared, so this toggle always sets it true; tapping the selected
            // item again keeps it selected.
            styleItems!![position].showBadge = !styleItems!![position].showBadge
            styleAdapter?.notifyDataSetChanged()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // The result is set and the activity closed only inside the block given to loadFull,
            // so nothing is returned until that block runs.
            this.loadFull {
                val intent = Intent()
                // The item's id is sent, not its position: position 2 sends 3.
                intent.putExtra("selectStyle", styleItems!![selectedPosition].id)
                // Back finishes without calling setResult, so only saving delivers "selectStyle"
                // with code 103.
                setResult(103, intent)
                finish()
            }
        }
    }

    override fun initView() {
        this.loadNative(findViewById<FrameLayout>(R.id.fl_a_container))
    }
}
