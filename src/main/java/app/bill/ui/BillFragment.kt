/*
 * Shows one month of bills from the cache: the total income and expense, and a list of day header
 * rows, each followed by that day's account book rows. loadBills finds the cached BillInfo whose
 * date equals currentMonth, rebuilds billItems in place and refreshes the adapter that shares that
 * list. Pull-down moves currentMonth to a later cached month and pull-up moves it to an earlier
 * one. Each gesture sets isPullRefresh or isLoadingMore first, so loadBills can pick the matching
 * slide animation. initViews creates the adapter and sets currentMonth, so it has to run before
 * loadBills and before initData attaches the item click handler.
 */
package app.bill.ui

import app.core.loadFull
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import app.cachesize.ClickThrottler
import app.cachesize.TopBarHelper
import app.ui.screen.base.BaseFragment
import app.main.ui.bill.bean.BillInfo
import app.main.ui.bill.bean.BillItem
import app.bill.cache.BillCache
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yn.callshow.whldx.R
import kotlinx.android.synthetic.main.fragment_bill.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import com.bigkoo.pickerview.view.TimePickerView
import com.bigkoo.pickerview.configure.PickerOptions
import com.torrenix.app.activity.BillEditActivity
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import app.bill.ui.home.BillDeleteAction

class BillFragment : BaseFragment() {

    /**
     * When true, loadBills slides the list down from above. onRefresh sets it, and onLoadMore and
     * onActivityResult clear it.
     */
    var isPullRefresh=false
    /**
     * When true, loadBills slides the list up from near the bottom of the screen. The load-more
     * listener sets it, and onRefresh and onActivityResult clear it.
     */
    var isLoadingMore=false
    /**
     * Month shown, in the form year-month. It is matched by exact string equality against
     * BillInfo.date, so both must use the same yyyy-MM format.
     */
    var currentMonth=""
    /**
     * Set to one month before currentMonth in initViews. loadBills overwrites it from the cached
     * data, or with "" when the data has none.
     */
    var lastMonth=""
    var nextMonth=""
    private var adapter: BillAdapter?=null
    /**
     * Flat list holding each day's header item followed by that day's book items. The adapter
     * holds this same list object, so it is cleared and refilled in place rather than replaced.
     */
    val billItems = ArrayList<BillItem>()

    fun loadBills(){
        // The cached list stored under "billInfoList" holds one BillInfo per month. It may be
        // null, for example before anything has been cached.
        val bills: List<BillInfo>? = BillCache.getInstance().load("billInfoList")
        // Stays 0 when the cache is null or no entry matches currentMonth, and that leads to the
        // empty state below.
        var has=0
        if (bills != null) {
            bills.onEach {
                // Every entry is checked. If two entries share the month, each match clears and
                // rebuilds the list, so the last one wins.
                if (it.date.equals(currentMonth)){
                    // The !! throws if a matching month has no JZHomeBillBean.
                    val data = it.JZHomeBillBean!!
                    has=1

                    // Clearing before the rebuild keeps the rows of the previously shown month
                    // from staying in the list.
                    billItems.clear()
                    rv_month_bill.removeAllViews()

                    val income=data.totalIncomeAmount.toString()
                    // Zero amounts whose string form is "0.0" or "0.00" are shown as "0".
                    tv_income.text =  when(income){
                        "0.0","0.00"->"0"
                        else->income
                    }

                    // The font size shrinks with the length of the amount's string. "12345.67" has
                    // 8 characters and gets 25f, "123456.78" has 9 and gets 19f, and any string
                    // over 10 characters gets 16f.
                    if (data.totalIncomeAmount.toString().length>10){
                        tv_income.textSize=16f
                    }else if (data.totalIncomeAmount.toString().length>8){
                        tv_income.textSize=19f
                    }else{
                        tv_income.textSize=25f
                    }
                    val expend=data.totalExpenditureAmount.toString()
                    tv_expend.text =  when(expend){
                        "0.0","0.00"->"0"
                        else->expend
                    }
                    if (data.totalExpenditureAmount.toString().length>10){
                        tv_expend.textSize=16f
                    }else if (data.totalExpenditureAmount.toString().length>8){
                        tv_expend.textSize=19f
                    }else{
                        tv_expend.textSize=25f
                    }
                    // A null or empty month from the data becomes "".
                    lastMonth =if (data.lastMonth.isNullOrEmpty())"" else data.lastMonth
                    nextMonth =if (data.nextMonth.isNullOrEmpty())"" else data.nextMonth
                    // The !! throws if a matching month has no dailyBillDetailList.
                    val dailyBillDetailList = data.dailyBillDetailList!!
                    if (dailyBillDetailList.isNotEmpty()) {
                        // For example, a day with three books adds four items: one header built
                        // with the true flag, then one item per book.
                        dailyBillDetailList.forEach { day ->
                            billItems.add(BillItem(true, day))
                            val books = day.userAccountBooks
                            // Days whose books are null or empty still add their header row.
                            if (books != null) {
                                if (books.isNotEmpty()) {
                                    books.forEach { book ->
                                        billItems.add(BillItem(book))
                                    }
                                }
                            }
                        }
                    }
                    // The list shows when it has at least one item, even if every item is a day
                    // header; otherwise the no-bill view shows.
                    if (billItems.size>0){
                        rv_month_bill.visibility = View.VISIBLE
                        ll_month_no_bill.visibility = View.GONE
                    }else{
                        rv_month_bill.visibility = View.GONE
                        ll_month_no_bill.visibility = View.VISIBLE
                    }
                    // The adapter wraps billItems, so this redraws it with the rebuilt contents.
                    adapter!!.notifyDataSetChanged()
                    // Measuring with a spec of 0 asks for the list's unconstrained size.
                    rv_month_bill!!.measure(0, 0)
                    val measuredHeight = rv_month_bill!!.measuredHeight
                    val dm = DisplayMetrics()
                    // The screen height in pixels is used for the load-more slide distance.
                    requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                    val screenHeight = dm.heightPixels
                    if (isPullRefresh){
                        // Both gestures are switched off while the animation runs. This code does
                        // not switch them back on.
                        refresh.setEnableRefresh(false)
                        refresh.setEnableLoadMore(false)
                        refresh.setHeaderHeight(0f)
                        refresh.setFooterHeight(0f)
                        // The list starts 1000 px above its place and slides down to it over 400
                        // ms. fillAfter keeps it at the end position.
                        val translateAnimation = TranslateAnimation(0f, 0f, -1000f, 0f)
                        translateAnimation.duration = 400
                        translateAnimation.isFillEnabled = true
                        translateAnimation.fillAfter = true
                        translateAnimation.setAnimationListener(object : Animation.AnimationListener{
                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                // Animation end is handed to RefreshAnimListener, built with this
                                // fragment.
                                RefreshAnimListener(this@BillFragment).onAnimationEnd(animation)
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                        })

                        rv_month_bill.animation = translateAnimation
                        translateAnimation.startNow()
                        // Scrolling to the top means the new month starts at its first row.
                        rv_month_bill.scrollToPosition(0)

                    }
                    if (isLoadingMore){
                        refresh.setEnableRefresh(false)
                        refresh.setEnableLoadMore(false)
                        // The list starts 300 px above the screen's bottom edge. For example, a
                        // 2000 px screen gives a start 1700 px down, and the list slides up to its
                        // place.
                        val dy = screenHeight - 300
                        val translateAnimation = TranslateAnimation(0f, 0f, dy.toFloat(), 0f)
                        translateAnimation.duration = 400
                        translateAnimation.isFillEnabled = true
                        translateAnimation.fillAfter = true
                        translateAnimation.setAnimationListener(object : Animation.AnimationListener{
                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                // Animation end is handed to ReloadAnimListener, built with this
                                // fragment.
                                ReloadAnimListener(this@BillFragment).onAnimationEnd(animation)
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                        })
                        rv_month_bill.animation=translateAnimation
                        translateAnimation.startNow()
                        rv_month_bill.scrollToPosition(0)
                    }
                }
            }
        } else {
            // With no cache, has stays 0, so the empty-state block below also runs.
            tv_income.text ="0"
            tv_expend.text ="0"
        }

        // Reached when the cache is null or holds no month equal to currentMonth.
        if (has==0){
            rv_month_bill.removeAllViews()

            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE

            tv_income.text ="0"
            tv_expend.text ="0"

        }

        // Called on every path, so whichever gesture started this load stops its indicator.
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    override fun initViews() {

        TopBarHelper.setTopBar(requireActivity(), rl_account_top)
        // The year and month are split out of the formatted string, so the pattern must keep "-"
        // between them.
        val sdf = SimpleDateFormat("yyyy-MM")
        val calendar = Calendar.getInstance()
        val data = sdf.format(calendar.time)
        tv_year.text = data.split("-")[0]
        tv_month.text = data.split("-")[1]
        currentMonth=data
        val cal: Calendar = Calendar.getInstance()
        // Calendar.add rolls across years, so January minus one month gives December of the
        // previous year.
        cal.add(Calendar.MONTH, -1)
        lastMonth = sdf.format(cal.time)
        val calTwo: Calendar = Calendar.getInstance()
        calTwo.add(Calendar.MONTH, 1)

        nextMonth = sdf.format(calTwo.time)

        Log.d("hahah","$lastMonth....${nextMonth}")

        val layoutManager=LinearLayoutManager(getActivity())
        layoutManager.orientation=LinearLayoutManager.VERTICAL

        rv_month_bill.layoutManager=layoutManager

        // The creator adds one delete item to the right-hand swipe menu of each row.
        rv_month_bill.setSwipeMenuCreator { leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int ->
            MobclickAgent.onEvent(getActivity(), "deleteBill")
            //右侧的menu（菜单）
            val colorBackground = resources.getColor(R.color.swipe_delete_background)
            val bkg = ColorDrawable(colorBackground)
            //创建一个删除Item
            val deleteItem = SwipeMenuItem(getActivity()).apply {
                setBackground(bkg)
                setText("删除")
                setTextColor(resources.getColor(R.color.swipe_delete_text))
                // 67dp converted to pixels
                setWidth((Resources.getSystem().displayMetrics.density * 67f + 0.5f).toInt())
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            }
            //将设置好属性的menu设置给rightMenu（右侧菜单）
            rightMenu!!.addMenuItem(deleteItem)

        }
        // The delete listener gets this fragment, so it can reach the activity.
        rv_month_bill.setOnItemMenuClickListener(BillItemDeleteListener(this))

        // The adapter must exist before loadBills runs, because loadBills calls adapter!!.
        adapter = BillAdapter(billItems)
        rv_month_bill.adapter = adapter

        loadBills()

    }

    /**
     * Both strings are parsed as yyyy-MM. The method returns true only when nowDate's month is
     * strictly earlier than compareDate's. Equal months, and any parse failure, give false.
     */
    fun isBefore(nowDate:String,compareDate:String):Boolean {
        val sdf = SimpleDateFormat("yyyy-MM")
        try {
            val now = sdf.parse(nowDate)
            val data = sdf.parse(compareDate)

            return now.before(data)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return false
    }

    override fun initData() {
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-down moves to a later month and marks the load so it uses the downward
                // slide.
                isPullRefresh=true
                isLoadingMore=false
                val bills: List<BillInfo>? = BillCache.getInstance().load("billInfoList")
                if (bills != null) {
                    var flag=false
                    var tempData=""
                    // The flag keeps the first entry, in cache order, whose month is later than
                    // currentMonth. That is the nearest later month only if the cache is sorted in
                    // ascending order.
                    bills.onEach {
                        if (!flag){
                            if (currentMonth != it.date){

                                if (isBefore(currentMonth,it.date)){
                                    tempData=it.date
                                    flag=true
                                }
                            }
                        }
                    }
                    // An empty tempData means no later month is cached, so only the refresh
                    // indicator is stopped.
                    if (tempData.isNotEmpty()) {
                        currentMonth = tempData
                        val splitCurData = currentMonth.split("-")

                        tv_year.text = splitCurData[0]
                        tv_month.text = splitCurData[1]
                        loadBills()
                    } else {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                } else {
                    // With no cache at all, the empty state is shown directly and loadBills is not
                    // called.
                    tv_income.text ="0"
                    tv_expend.text ="0"
                    rv_month_bill.visibility = View.GONE
                    ll_month_no_bill.visibility = View.VISIBLE
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })

        refresh.setEnableAutoLoadMore(false)
        // This is registered after the combined listener, so this lambda handles load-more instead
        // of the empty onLoadMore above.
        refresh.setOnLoadMoreListener {
            isPullRefresh=false
            isLoadingMore=true
            val bills: List<BillInfo>? = BillCache.getInstance().load("billInfoList")
            // tempData starts as currentMonth, so with no earlier month cached, the current month
            // reloads with the load-more slide.
            var tempData=currentMonth
            if (bills != null) {
                // The last entry in cache order that is earlier than currentMonth is kept. With
                // ascending order, that is the closest earlier month.
                bills.onEach {
                    if (currentMonth != it.date){
                        if (isBefore(it.date,currentMonth)){
                            tempData=it.date
                        }
                    }
                }
                // This is false only when currentMonth itself is empty.
                if (tempData.isNotEmpty()) {
                    currentMonth = tempData
                    val splitCurData = currentMonth.split("-")

                    tv_year.text = splitCurData[0]
                    tv_month.text = splitCurData[1]
                    loadBills()
                } else {
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }
            } else {
                tv_income.text ="0"
                tv_expend.text ="0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }
        }

        // Only rows carrying a userAccountBook open the detail launcher; other rows do nothing on
        // click.
        adapter?.onItemClick = {
            val book = it.userAccountBook
            if (book != null) {
                val activity = requireActivity()
                activity.loadFull(BillDetailLauncher(this, book))
            }
        }

        ClickThrottler.throttleClicks(iv_append_bill, AppendBillClickListener(this))

        ClickThrottler.throttleClicks(ll_month_choose, MonthPickerTrigger(this))
    }

    /**
     * Request code 100 matches the one AppendBillClickListener starts the edit screen with. The
     * month reloads whatever the resultCode is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==100){
            // Both flags are cleared so this reload runs without a slide animation.
            isPullRefresh=false
            isLoadingMore=false
            loadBills()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bill
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

/**
 * Handles a tap on the swipe delete item. It closes the open menu, records the "deleteBill" event
 * and hands the row's layout position to BillDeleteAction through loadFull.
 */
class BillItemDeleteListener(val fragment: BillFragment): OnItemMenuClickListener{
    override fun onItemClick(menuBridge: SwipeMenuBridge, layoutPosition: Int) {
        menuBridge.closeMenu()
        MobclickAgent.onEvent(fragment.activity,"deleteBill")
        fragment.requireActivity().loadFull(BillDeleteAction(this,layoutPosition))

    }
}

/**
 * Handles a throttled tap on the month header. It records "chooseMonth" and then opens the picker
 * built by MonthPickerAction.
 */
class MonthPickerTrigger(val outer: BillFragment): ClickThrottler.Action{
    override fun perform() {
        MobclickAgent.onEvent(outer.activity,"chooseMonth")
        outer.requireActivity().loadFull(MonthPickerAction())
    }
    inner class MonthPickerAction:(()->Unit){
        /**
         * Inside this inner class, outer names the enclosing trigger, so outer.outer reaches the
         * fragment.
         */
        val outer get() = this@MonthPickerTrigger
        override fun invoke() {
            val splitYearMonth: List<String> = outer.outer.currentMonth.split("-")
            //设置最小日期和最大日期
            val startDate = Calendar.getInstance()
            // The indexed set is Calendar.set(year, month, day) with months counted from 0, so the
            // wheels run from the first day of 1900 to the first day of 2100.
            startDate[1900, 0] = 1
            val endDate = Calendar.getInstance()
            endDate[2100, 0] = 1
            val selectedDate = Calendar.getInstance()
            // currentMonth must be year and month joined by "-". A month part of 3 becomes Calendar
            // index 2, because Calendar months start at 0. A missing "-" or non-numeric part
            // throws here.
            selectedDate[splitYearMonth[0].toInt(), splitYearMonth[1].toInt() - 1] = 1
            // options built for the date picker type
            val options = PickerOptions(2)
            options.context = outer.outer.activity
            // The chosen month is handed to MonthSelectListener, built with this action.
            options.callback = MonthSelectListener(this)
            // The flags are in the order year, month, day, hour, minute, second, so only the year
            // and month wheels show.
            options.enabled = booleanArrayOf(true, true, false, false, false, false)
            options.cancelText = "取消"
            options.confirmText = "确定"
            options.textSize = 20
            options.contentTextSize = 20
            options.titleText = "选择月份"
            // cyclic set to false stops the wheels from wrapping past the start and end dates.
            options.cyclic = false
            options.linkage = false
            options.cancelTextColor = outer.outer.resources.getColor(R.color.goldenrod)
            options.confirmTextColor = outer.outer.resources.getColor(R.color.colorPrimary)
            options.titleTextColor = outer.outer.resources.getColor(R.color.colorPrimary)
            options.contentTextColor = outer.outer.resources.getColor(R.color.colorPrimary)
            options.lineColor = outer.outer.resources.getColor(R.color.goldenrod)
            options.selectedDate = selectedDate
            options.startDate = startDate
            options.endDate = endDate
            options.yearLabel = "年"
            options.monthLabel = "月"
            options.dayLabel = ""
            options.hourLabel = ""
            options.minuteLabel = ""
            options.secondLabel = ""
            options.showDay = false
            options.showSecond = false
            TimePickerView(options).show()
        }

    }
}



/**
 * Handles a throttled tap on the add button. It starts BillEditActivity with request code 100 from
 * inside a loadFull block, and onActivityResult then reloads the month.
 */
class AppendBillClickListener(val fragment: BillFragment): ClickThrottler.Action{
    override fun perform() {
        fragment.requireActivity().loadFull{
            fragment.startActivityForResult(Intent(fragment.activity,BillEditActivity::class.java),100)
        }

    }
}
}
