package app.bill.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bill.cache.BillCache
import com.gartaria.hdksks.CountdownApp
import com.syvaro.uiksjdjd.TabActivity
import com.torrenix.app.activity.BillDetailActivity
import com.torrenix.app.activity.BillEditActivity
import com.yn.callshow.whldx.R
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The bill book tab: add a bill through the editor, see it in the month, open it and delete it. */
@RunWith(RobolectricTestRunner::class)
class BillBookTest {
    init {
        // The home tab's video service: a port on this machine where nothing listens.
        System.setProperty("app.host.4", "http://127.0.0.1:1/")
    }
    private val tabs = Robolectric.buildActivity(TabActivity::class.java).setup()

    @After
    fun tearDown() {
        tabs.destroy()
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    /** Runs the screen an intent starts, lets [act] use it, and hands its result back. */
    private fun <T : Activity> run(type: Class<T>, intent: Intent, act: (T) -> Unit): Pair<Int, Intent?> {
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        act(screen)
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        return shadowOf(screen).resultCode to shadowOf(screen).resultIntent
    }

    @Test
    fun aBillAddedInTheEditorShowsInTheMonthAndCanBeDeleted() {
        val host = tabs.get()
        host.findViewById<View>(R.id.ll_two).performClick()
        ShadowLooper.idleMainLooper()
        val month = host.secondTabFragment!!
        val view = month.requireView()
        view.findViewById<View>(R.id.iv_append_bill).performClick()
        val toEditor = shadowOf(host).nextStartedActivityForResult
        assertEquals(BillEditActivity::class.java.name, toEditor.intent.component!!.className)

        val (code, data) = run(BillEditActivity::class.java, toEditor.intent) { editor ->
            editor.findViewById<View>(R.id.rb_catering).performClick()
            listOf(R.id.tv_1, R.id.tv_2, R.id.tv_plus, R.id.tv_3).forEach { editor.findViewById<View>(it).performClick() }
            editor.findViewById<View>(R.id.tv_finish).performClick() // "=" works the sum out
            editor.findViewById<View>(R.id.tv_finish).performClick()
        }
        shadowOf(host).receiveResult(toEditor.intent, code, data)

        val today = SimpleDateFormat("yyyy-MM").format(Date())
        val stored = BillCache.getInstance().load("billInfoList").single { it.date == today }.JZHomeBillBean!!
        assertEquals("15.00", stored.totalExpenditureAmount)
        assertEquals("15.00", view.findViewById<TextView>(R.id.tv_expend).text.toString())
        val list = view.findViewById<RecyclerView>(R.id.rv_month_bill)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        assertEquals(2, list.adapter!!.itemCount) // the day, then the bill

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rl_item_bill_main).performClick()
        val toDetail = shadowOf(host).nextStartedActivityForResult
        assertEquals(BillDetailActivity::class.java.name, toDetail.intent.component!!.className)
        run(BillDetailActivity::class.java, toDetail.intent) { detail ->
            assertEquals("餐饮", detail.findViewById<TextView>(R.id.tv_bill_name).text.toString())
            detail.findViewById<View>(R.id.tv_delete).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        }
        val left = BillCache.getInstance().load("billInfoList").single { it.date == today }.JZHomeBillBean!!
        assertEquals("0.00", left.totalExpenditureAmount)
        assertTrue(left.dailyBillDetailList!!.isEmpty())
    }
}
