/*
 * Drives the home tab under Robolectric against content served by the ContentOnline rule.
 * TabActivity's home fragment fills three lists, and taps on rows and titles start other screens.
 * Each started intent is checked, then built into a live activity so the next step can act on it.
 * Content arrives asynchronously, so every action is followed by a poll through until before its
 * assertions. Order matters: the player's class-level list and position are read only after the
 * screen that sets them opens, and the category screen must hold its first page before it pages
 * further.
 */
package app.data.list

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.video.adapter.VideoItemProvider
import com.data.bean.MediaItem
import androidx.recyclerview.widget.RecyclerView
import com.caltator.ui.menu.VideoListActivity
import com.syvaro.uiksjdjd.TabActivity
import com.syvaro.uiksjdjd.menu.ColumnVideoListActivity
import com.syvaro.uiksjdjd.settings.MineActivity
import com.telderix.incall.LocalVideoActivity
import com.yn.callshow.whldx.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentOnline
import com.telderix.incall.VideoPlayerActivity as Player

/** The home tab: its sections, the category list and the player, all from the content stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @get:Rule
    val online = ContentOnline()
    private val app = online.app

    /**
     * Delegates to the rule's wait; the steps below rely on it to block until asynchronously
     * loaded content has landed.
     */
    private fun until(done: () -> Boolean) = online.until(done)

    /**
     * Measures with 0 (an unspecified spec) and lays the list out at 1080 by 4000 so it binds view
     * holders; without a layout, findViewHolderForAdapterPosition returns null in a headless test.
     * The tall height keeps later rows, such as position 9, on screen.
     */
    private fun Activity.list(id: Int): RecyclerView = findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /**
     * Reading nextStartedActivity removes it from the shadow's queue, so each start can be opened
     * once. The intent itself is passed to buildActivity so its extras reach the new screen, and
     * setup takes it through create, start and resume.
     */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val next: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /**
     * Throws if the row at position has no view holder, so the list must first go through list to
     * be laid out.
     */
    private fun tap(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun sectionsCategoriesAndThePlayerLoadFromTheContentService() {
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        val home = tabs.homeFragment!!
        // Only the tags list is waited on; the assertion after it also requires the hot and newest
        // lists to already hold their four items.
        until { home.view?.findViewById<RecyclerView>(R.id.rcv_tags)?.adapter?.itemCount == 4 }
        assertEquals(listOf(4, 4, 4), listOf(R.id.rcv_video, R.id.rcv_newest, R.id.rcv_tags).map { tabs.list(it).adapter!!.itemCount })

        // A hot video opens the player on it.
        tap(tabs.list(R.id.rcv_video), 1)
        // Opening the player comes before reading its class-level list and position, which the
        // next line checks.
        open(tabs, Player::class.java)
        // Row 1 was tapped, so the current position should point at that video.
        assertEquals("海浪", Player.videoList!![Player.position].nm)

        // The category list: the columns but 美女, then the first column's first page of ten.
        home.requireView().findViewById<View>(R.id.tv_classify).performClick()
        val categories = open(tabs, VideoListActivity::class.java)
        // The first page holds ten videos, so reaching ten means the first column has loaded.
        until { categories.videos.size == 10 }
        assertEquals(listOf("最热", "最新", "炫酷", "卡通"), categories.columns.map { it.name })
        // Pulling up loads the column's next page under the first.
        categories.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // Advances the main looper's clock two seconds so the refresh layout's load-more work runs
        // before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // Ten from the first page plus two from the second gives 12.
        until { categories.videos.size == 12 }
        assertEquals(12, categories.list(R.id.rcv_video).adapter!!.itemCount)
        // Its last video opens the player, which asks for the column's next page.
        tap(categories.list(R.id.rcv_video), 9)
        val player = open(categories, Player::class.java)
        // Waits until the player's list reaches 12 entries, the same count the category list holds
        // after its second page.
        until { Player.videoList!!.size == 12 }
        assertEquals("湖泊", Player.videoList!!.last().nm)
        // Finishes the player before the test returns to the home fragment's views.
        player.finish()

        // A section title opens that column's list.
        home.requireView().findViewById<View>(R.id.tv_cool).performClick()
        val cool = open(tabs, ColumnVideoListActivity::class.java)
        // The column's list is filled asynchronously, so the test waits for its four entries
        // before reading the first.
        until { cool.dataList.size == 4 }
        assertEquals("光影", cool.dataList.first().nm)
    }

    @Test
    fun mineOpensSettingsWhoseLocalVideoRowAsksForStorageFirst() {
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        tabs.homeFragment!!.requireView().findViewById<View>(R.id.tv_mine).performClick()
        val mine = open(tabs, MineActivity::class.java)
        mine.findViewById<View>(R.id.rl_set_local).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With storage not granted, the first tap starts the system's permission request,
        // identified by this action string.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(mine).nextStartedActivity.action)

        // Grants both permissions to the application so the next tap's check passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A second tap inside the row's two-second throttle does nothing; one after it opens the videos.
        mine.findViewById<View>(R.id.rl_set_local).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A null next start shows that the second tap, inside the throttle window, started
        // nothing.
        assertEquals(null, shadowOf(mine).nextStartedActivity)
        // Sleeps 2.1 seconds of real time, 100 ms past the two-second throttle window.
        Thread.sleep(2100)
        mine.findViewById<View>(R.id.rl_set_local).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        open(mine, LocalVideoActivity::class.java)
    }

    @Test
    fun aLocalVideoOfAMinuteOrMoreShowsItsMinutes() {
        // A plain Activity is enough to host the adapter; no app screen is involved.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(host).apply {
            layoutManager = LinearLayoutManager(host)
            // 75_500 ms is 75.5 seconds, which the row should show as one minute and 15 seconds
            // with the half second dropped.
            adapter = VideoItemProvider().apply { setList(listOf(MediaItem().apply { duration = 75_500 })) }
        }
        host.setContentView(list)
        // Lays the list out so position 0 is bound and its view holder exists.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("01:15", row.findViewById<TextView>(R.id.tv_video_duration).text.toString())
    }
}
