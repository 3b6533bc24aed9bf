package com.yn.callshow.whldx

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.Backend
import server.ContentService
import server.PhoneArea
import server.SpeedFile
import server.StubHttp

/**
 * The README's start command: the app as a phone starts it, with Robolectric as the host.
 * Robolectric creates the Application named by the manifest; this starts the launcher activity, lets
 * the main looper run through timed steps, follows every activity the app starts, and prints the
 * screen it reached (activity, its visible texts, a dialog on top if one shows). The screen is also
 * drawn to target/screen.png. -Dtap="text" taps, once, the middle of the visible view whose text that is.
 * The app's servers are the local stand-ins in stubs/server, each host setting pointed at one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        mapOf(2 to Backend().start(), 4 to ContentService().start(), 5 to PhoneArea().start())
            .forEach { (host, server) -> System.setProperty("app.host.$host", StubHttp.baseUrl(server)) }
        System.setProperty("app.ping.host", "127.0.0.1")
        System.setProperty("app.speed.url", StubHttp.baseUrl(SpeedFile().start()) + "speed.bin")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("application: ${app.javaClass.name}")
        // As a phone does, the manifest's content providers start with the app.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = open(launch) ?: return
        var tap = System.getProperty("tap")?.takeIf { it.isNotEmpty() }
        for (step in 0 until 20) {
            Thread.sleep(200) // real time for the requests in flight
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            if (tap != null) {
                val root = dialog?.window?.decorView ?: activity.window.decorView
                texts(root).firstOrNull { (it as TextView).text.toString() == tap }?.let {
                    println("tap: $tap")
                    touch(root, it)
                    tap = null
                }
            }
            val next = shadowOf(activity).nextStartedActivity
            if (next != null && next.component != null) activity = open(next) ?: return
        }
        report(activity, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    /** The screen the intent names, or null, reported, while its class is not in the build yet. */
    private fun open(intent: Intent): Activity? {
        val name = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = try {
            Class.forName(name) as Class<Activity>
        } catch (e: ClassNotFoundException) {
            println("screen: $name (not in the build yet: see build/excluded-sources.txt)")
            return null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A finger's tap on the middle of the view, so that a label over a button taps the button. */
    private fun touch(root: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(0, 0, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun texts(root: View): List<View> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun report(activity: Activity, dialog: Dialog?) {
        println("screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(activity.window.decorView).forEach { println("  text: ${(it as TextView).text}") }
        if (dialog != null) {
            println("dialog: ${dialog.javaClass.name}")
            texts(dialog.window!!.decorView).forEach { println("  text: ${(it as TextView).text}") }
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/screen.png")
    }
}
