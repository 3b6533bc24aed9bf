/*
 * Runs the real tab screen under Robolectric and checks bills both on screen and in BillCache,
 * under the "billInfoList" key and the entry for the current "yyyy-MM" month. Screens that the
 * bill tab opens for a result are built from the recorded intent and driven by clicks. Their
 * result code and intent are then handed back with receiveResult. Most tests start from
 * billBookWithOneBill, which adds one 12+3 catering bill, so the month holds a day row followed by
 * one bill row. The tests measure and lay out the list by hand before they look rows up.
 */
package app.bill.ui

import android.app.Activity
import android.content.Intent
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.animation.Transformation
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bill.cache.BillCache
import com.gartaria.hdksks.CountdownApp
import com.syvaro.uiksjdjd.TabActivity
import com.torrenix.app.activity.BillDetailActivity
import com.torrenix.app.activity.BillEditActivity
import com.yn.callshow.whldx.R
import com.yn.callshow.whldx.finger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Calendar
import java.time.Duration
import app.main.ui.bill.bean.MonthlyBills
import app.main.ui.bill.bean.MonthlyBills.DailyBillDetail
import app.main.ui.bill.bean.MonthlyBills.DailyBillDetail.UserAccountBook
import app.main.ui.bill.bean.BillInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The bill book tab: add a bill through the editor, see it in the month, open, edit and delete it, pick a month. */
@RunWith(RobolectricTestRunner::class)
class BillBookTest {
    /**
     * Runs before the tabs property below is initialized, so TabActivity starts with the property
     * already set.
     */
    init {
        // The home tab's video service: a port on this machine where nothing listens.
        System.setProperty("app.host.4", "http://127.0.0.1:1/")
    }
    /**
     * setup() takes the activity through create, start and resume; tearDown destroys it.
     */
    private val tabs = Robolectric.buildActivity(TabActivity::class.java).setup()

    @After
    fun tearDown() {
        tabs.destroy()
        // Terminates the app and stops Koin's global context so that the next test's application
        // can start it afresh.
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    /** Runs the screen an intent starts, lets [act] use it, and hands its result back. */
    private fun <T : Activity> run(type: Class<T>, intent: Intent, act: (T) -> Unit): Pair<Int, Intent?> {
        // setup() creates and resumes the screen before act clicks through it.
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        act(screen)
        // Runs whatever the clicks posted, so a finish queued on the main looper has happened
        // before the check.
        ShadowLooper.idleMainLooper()
        // The helper only suits screens that finish; the pair it returns is what the screen set
        // before finishing.
        assertTrue(screen.isFinishing)
        return shadowOf(screen).resultCode to shadowOf(screen).resultIntent
    }

    private val host get() = tabs.get()
    /**
     * Uses the same format as BillInfo.date, so stored() can pick out this month's entry.
     */
    private val today = SimpleDateFormat("yyyy-MM").format(Date())

    /** Opens the bill tab and adds 12+3 for catering through the editor. */
    private fun billBookWithOneBill(): View {
        BillCache.instance = null // the store of an earlier test's app
        // Opens the bill tab; idling lets the fragment be attached before billFragment is read.
        host.findViewById<View>(R.id.ll_two).performClick()
        ShadowLooper.idleMainLooper()
        val view = host.billFragment!!.requireView()
        view.findViewById<View>(R.id.iv_append_bill).performClick()
        // Takes the recorded start-for-result; its intent is reused when the result is handed
        // back.
        val toEditor = shadowOf(host).nextStartedActivityForResult
        assertEquals(BillEditActivity::class.java.name, toEditor.intent.component!!.className)

        val (code, data) = run(BillEditActivity::class.java, toEditor.intent) { editor ->
            editor.findViewById<View>(R.id.rb_catering).performClick()
            listOf(R.id.tv_1, R.id.tv_2, R.id.tv_plus, R.id.tv_3).forEach { editor.findViewById<View>(it).performClick() }
            editor.findViewById<View>(R.id.tv_finish).performClick() // "=" works the sum out
            // The second finish saves the 15 and closes the editor with its result.
            editor.findViewById<View>(R.id.tv_finish).performClick()
        }
        // Delivers the editor's result to the host as the system would, which is how the tab
        // learns of the new bill.
        shadowOf(host).receiveResult(toEditor.intent, code, data)
        return view
    }

    /**
     * single() fails the test if this month has no entry or more than one.
     */
    private fun stored() = BillCache.getInstance().load("billInfoList").single { it.date == today }.JZHomeBillBean!!

    /** Taps the month's first bill and returns the detail screen's intent. */
    private fun openFirstBill(view: View): Intent {
        val list = view.findViewById<RecyclerView>(R.id.rv_month_bill)
        // Measuring and laying out the list at 1080 by 2000 creates the row views that the lookup
        // below needs.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        // Position 0 is the day row, so position 1 is the first bill.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rl_item_bill_main).performClick()
        val toDetail = shadowOf(host).nextStartedActivityForResult
        assertEquals(BillDetailActivity::class.java.name, toDetail.intent.component!!.className)
        return toDetail.intent
    }

    @Test
    fun aBillAddedInTheEditorShowsInTheMonthAndCanBeDeleted() {
        val view = billBookWithOneBill()
        // 12+3 is saved as a two-decimal total.
        assertEquals("15.00", stored().totalExpenditureAmount)
        assertEquals("15.00", view.findViewById<TextView>(R.id.tv_expend).text.toString())
        assertEquals(2, view.findViewById<RecyclerView>(R.id.rv_month_bill).adapter!!.itemCount) // the day, then the bill

        run(BillDetailActivity::class.java, openFirstBill(view)) { detail ->
            assertEquals("餐饮", detail.findViewById<TextView>(R.id.tv_bill_name).text.toString())
            detail.findViewById<View>(R.id.tv_delete).performClick()
            // Confirms the delete in the dialog that the detail screen opened.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        }
        val left = stored()
        assertEquals("0.00", left.totalExpenditureAmount)
        // Deleting the only bill leaves the month with a zero total and no day rows.
        assertTrue(left.dailyBillDetailList!!.isEmpty())
    }

    @Test
    fun theExpendTabTappedAgainUnchecksTheCategoryItClears() {
        host.findViewById<View>(R.id.ll_two).performClick()
        ShadowLooper.idleMainLooper()
        host.billFragment!!.requireView().findViewById<View>(R.id.iv_append_bill).performClick()
        // Built directly instead of through run, because this editor is not expected to finish.
        val editor = Robolectric.buildActivity(BillEditActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        editor.findViewById<View>(R.id.rb_catering).performClick()
        editor.findViewById<View>(R.id.ll_expend).performClick()
        // Tapping the expend tab after picking catering clears the category to empty and unchecks
        // its button.
        assertEquals("", editor.category)
        assertFalse(editor.findViewById<RadioButton>(R.id.rb_catering).isChecked)
    }

    @Test
    fun aBillRowSwipedLeftOffersDeleteWhichRemovesTheBill() {
        val view = billBookWithOneBill()
        val list = view.findViewById<RecyclerView>(R.id.rv_month_bill)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        // Row 1 is the bill, and y is its vertical middle in list coordinates.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        val y = (row.top + row.bottom) / 2f
        // Passes finger a path from x 1000 to 300 along that middle, ending on a repeated point,
        // to swipe the row left.
        finger(list, 1000f to y, 900f to y, 600f to y, 300f to y, 300f to y)
        // Exactly one view in the opened row carries the delete text.
        val delete = ArrayList<View>().also { row.findViewsWithText(it, "删除", View.FIND_VIEWS_WITH_TEXT) }.single()
        val at = IntArray(2).also { delete.getLocationInWindow(it) }
        val inList = IntArray(2).also { list.getLocationInWindow(it) }
        // Turns the button's window position into list coordinates and aims at its centre; the
        // centre must fall inside the 1080-wide list.
        val x = at[0] - inList[0] + delete.width / 2f
        assertTrue(x < 1080)
        // A press and a release at the same point, which taps the delete button.
        finger(list, x to y, x to y)
        ShadowLooper.idleMainLooper()

        val left = stored()
        assertEquals("0.00", left.totalExpenditureAmount)
        assertTrue(left.dailyBillDetailList!!.isEmpty())
        // With its only bill gone, the month has no day row either.
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun anEditedBillReplacesTheOldOne() {
        val view = billBookWithOneBill()
        // The detail screen stays alive, because the editor returns its result to it and not to
        // the tab.
        val detail = Robolectric.buildActivity(BillDetailActivity::class.java, openFirstBill(view)).setup().get()
        detail.findViewById<View>(R.id.tv_editor).performClick()
        val toEditor = shadowOf(detail).nextStartedActivityForResult
        val (code, data) = run(BillEditActivity::class.java, toEditor.intent) { editor ->
            // The first key replaces the old amount.
            listOf(R.id.tv_2, R.id.tv_0).forEach { editor.findViewById<View>(it).performClick() }
            editor.findViewById<View>(R.id.tv_finish).performClick()
        }
        // The result goes to the detail screen that started the editor.
        shadowOf(detail).receiveResult(toEditor.intent, code, data)

        assertEquals("20", detail.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("20.00", stored().totalExpenditureAmount)
        // Exactly one amount remains across all days, so the edit replaced the 15 instead of
        // adding a second bill.
        assertEquals(listOf("20"), stored().dailyBillDetailList!!.flatMap { day -> day.userAccountBooks!!.map { it.billAmount } })
    }

    @Test
    fun pullingUpShowsTheEarlierStoredMonthAndThenRefreshWorksAgain() {
        BillCache.instance = null // the store of an earlier test's app
        // Calendar rolls back across the year boundary, so in January this gives the previous
        // December.
        val earlier = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        val month = SimpleDateFormat("yyyy-MM").format(earlier.time)
        val book = UserAccountBook().apply { billName = "水果"; billTypeName = "支出"; billAmount = "7" }
        val day = DailyBillDetail().apply { billDate = "$month-01"; userAccountBooks = mutableListOf(book) }
        val summary = MonthlyBills().apply { totalExpenditureAmount = "7"; dailyBillDetailList = mutableListOf(day) }
        // Saved under the same key that stored() reads, as the only entry, for the month before
        // the current one.
        BillCache.getInstance().save("billInfoList", listOf(BillInfo().apply { date = month; JZHomeBillBean = summary }))
        host.findViewById<View>(R.id.ll_two).performClick()
        ShadowLooper.idleMainLooper()
        val view = host.billFragment!!.requireView()
        // The tab opens on the current month, which has no bills in this test.
        assertEquals("0", view.findViewById<TextView>(R.id.tv_expend).text.toString())

        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        // Advances the main looper's clock by two seconds so that delayed load-more work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // tv_month shows only the "MM" part of the earlier month.
        assertEquals(month.substring(5), view.findViewById<TextView>(R.id.tv_month).text.toString())
        assertEquals("7", view.findViewById<TextView>(R.id.tv_expend).text.toString())
        // Once the list has slid in, pulling is allowed again.
        view.findViewById<View>(R.id.rv_month_bill).animation.getTransformation(Long.MAX_VALUE, Transformation())
        // autoRefresh answers true when a refresh actually starts.
        assertTrue(refresh.autoRefresh())
    }

    @Test
    fun pickingAnEmptyMonthShowsNoBills() {
        val view = billBookWithOneBill()
        view.findViewById<View>(R.id.ll_month_choose).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's custom view holds a group whose first child is the year picker.
        val year = picker.findViewById<ViewGroup>(android.R.id.custom).let { (it as ViewGroup).getChildAt(0) as ViewGroup }.getChildAt(0) as NumberPicker
        // Steps one year back, a year with no bills because the only bill is from this month.
        year.value = year.value - 1
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // The year label follows the pick.
        assertEquals((today.substring(0, 4).toInt() - 1).toString(), view.findViewById<TextView>(R.id.tv_year).text.toString())
        assertEquals("0", view.findViewById<TextView>(R.id.tv_expend).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_month_no_bill).visibility)
    }
}
