package com.yn.callshow.whldx

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.telecom.Call
import android.telecom.ParcelableCall
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.callshow.download.CallShowFiles
import app.prefs.answerPrompt
import com.telderix.incall.CallShowInCallService
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaStore
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.Backend
import server.ContentService
import server.PhoneArea
import server.SpeedFile
import server.StubHttp

/**
 * The README's start command: the app as a phone starts it, with Robolectric as the host.
 * Robolectric creates the Application named by the manifest; this starts the launcher activity, lets
 * the main looper run through timed steps, follows every activity the app starts (and Back out of
 * it), and prints the screen it reached (activity, its visible texts, a dialog on top if one shows).
 * The latest toast is printed too. The screen is also drawn to target/screen.png.
 * -Dtap="a;b;..." plays the user: each step, once the screen has settled, taps the middle of the
 * visible view in the window with that text (`=` alone too), types VALUE into the first empty edit
 * field on top (`=VALUE`), swipes the row with a text to the left (`swipe:TEXT`), taps the N-th
 * visible view with an id (`id:NAME#N`, from 0), presses Back (`back`) or rings a call
 * (`ring:NUMBER`); -Dring=NUMBER rings one after the steps.
 * It plays the phone too: on Wi-Fi, answering the app's permission prompts "allow", with a video
 * library, and media that knows the ring asset and the sound of the content service's videos.
 * The app's servers are the local stand-ins in stubs/server, each host setting pointed at one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp") // a phone's screen
class AppStart {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Screens opened, bottom to top, each with the request code it was started for. -1 means none,
     * so closing that screen delivers no result.
     */
    private val screens = ArrayDeque<Pair<ActivityController<Activity>, Int>>()
    /**
     * Throws when the stack is empty, so every caller checks screens first.
     */
    private val top get() = screens.last().first.get()
    private lateinit var ring: android.content.res.AssetFileDescriptor // held open, as the phone holds its media

    @Test
    fun start() {
        // Host settings are set before phone(), which builds video URLs from app.host.4, and
        // before any screen starts.
        mapOf(2 to Backend().start(), 4 to ContentService().start(), 5 to PhoneArea().start())
            .forEach { (host, server) -> System.setProperty("app.host.$host", StubHttp.baseUrl(server)) }
        System.setProperty("app.ping.host", "127.0.0.1")
        System.setProperty("app.speed.url", StubHttp.baseUrl(SpeedFile().start()) + "speed.bin")
        println("application: ${app.javaClass.name}")
        // Wi-Fi and media are in place before the providers and the first screen run.
        phone()
        // As a phone does, the manifest's content providers start with the app.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        // The launcher is opened without a request code. If its class is missing, the test ends
        // with no report.
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1) ?: return
        // Empty pieces are skipped, as from a trailing ';' or no property.
        for (step in System.getProperty("tap").orEmpty().split(';').filter { it.isNotEmpty() }) {
            // Each step acts on a settled screen, after the activities it started have been
            // followed.
            settle()
            // The last screen closed, and top would throw.
            if (screens.isEmpty()) break
            val dialog = dialogOnTop()
            // A showing dialog takes the step, as it covers the screen.
            val root = dialog?.window?.decorView ?: top.window.decorView
            when {
                step == "back" -> if (dialog != null) dialog.onBackPressed() else top.onBackPressed()
                step.startsWith("ring:") -> ring(step.drop(5))
                // A lone '=' does not type: it falls through to the tap branch. With no empty
                // field, nothing is typed and nothing is reported.
                step.length > 1 && step.startsWith("=") -> views(root).filterIsInstance<EditText>().firstOrNull { it.text.isEmpty() }?.setText(step.drop(1))
                // Only the row's height is used, and the drag spans the window.
                step.startsWith("swipe:") -> find(root, step.drop(6))?.let { swipeLeft(root, middle(it).second) }
                // The '#N' part is required: without it the destructuring throws, and so does a
                // non-numeric N.
                step.startsWith("id:") -> step.drop(3).split('#').let { (name, n) ->
                    val id = app.resources.getIdentifier(name, "id", app.packageName)
                    // An N past the last match gives null and the report below.
                    views(root).filter { it.id == id }.getOrNull(n.toInt())
                }?.let { finger(root, middle(it), middle(it)) } ?: println("no visible \"$step\"")
                else -> find(root, step)?.let { finger(root, middle(it), middle(it)) }
            }
            // Printed even when nothing was found.
            println("step: $step")
        }
        settle()
        // Settles again so the in-call screen the ring starts is followed.
        System.getProperty("ring")?.takeIf { it.isNotEmpty() }?.let { ring(it); settle() }
        if (screens.isEmpty()) println("screen: none (the app closed)") else report(top, dialogOnTop())
    }

    /** The visible view in the window that shows the text, reported when there is none. */
    private fun find(root: View, text: String) = views(root).firstOrNull {
        // The whole text must match exactly, and the view's middle must lie in the window, so
        // views scrolled out are skipped. The first in tree order wins.
        it is TextView && it.text.toString() == text && middle(it).let { (x, y) -> x in 0f..root.width.toFloat() && y in 0f..root.height.toFloat() }
    } ?: run { println("no visible \"$text\""); null }

    /** The dialog showing over the screen on top, if any (not one left open on a screen below). */
    private fun dialogOnTop() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && owner(it.context).let { owner -> owner == null || owner === top } }

    /**
     * Unwraps wrappers, such as a dialog's themed context, until an activity. Gives null if there
     * is none.
     */
    private fun owner(context: Context): Activity? = context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let(::owner)

    /** A phone on Wi-Fi, with a few videos in its library, whose media knows the app's sounds. */
    private fun phone() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // Every descriptor is keyed by its offset alone, so one the app opens for ring.aac at the
        // same offset finds the entry registered below.
        DataSource.setFileDescriptorTransform { _, offset -> "package@$offset" }
        ring = app.assets.openFd("ring.aac")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.fileDescriptor, ring.startOffset, ring.length), ShadowMediaPlayer.MediaInfo())
        val sound = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024)
        // Each column's name list gives one video per index: a column x with 3 names gives x-0.mp4
        // to x-2.mp4. Each is keyed by the file path CallShowFiles gives its URL.
        StubHttp.data("content.json").getAsJsonObject("videos").entrySet().forEach { (column, names) ->
            for (i in 0 until names.asJsonArray.size()) {
                // Reads the host set in start(), so phone() must run after it.
                val url = System.getProperty("app.host.4") + "video/$column-$i.mp4"
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(CallShowFiles.getMp4Path(url)), sound, ByteArray(2048))
            }
        }
        // The database is in memory and ends with the test.
        val library = SQLiteDatabase.create(null)
        library.execSQL("create table video (_id integer primary key, _display_name text, duration integer)")
        // Durations are in milliseconds: 20 s, 28 s and ten minutes.
        listOf("旅行.mp4" to 20_000, "生日.mp4" to 28_000, "会议录像.mp4" to 600_000).forEach { (name, duration) ->
            library.insert("video", null, ContentValues().apply { put("_display_name", name); put("duration", duration) })
        }
        // The database is set before any query. Queries to any MediaStore URI reach this provider.
        Robolectric.setupContentProvider(VideoLibrary::class.java, MediaStore.AUTHORITY).database = library
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF607D8B.toInt()) })
    }

    /** The phone's video library (MediaStore's videos), answering queries from its table. */
    class VideoLibrary : ContentProvider() {
        lateinit var database: SQLiteDatabase
        override fun onCreate() = true
        /**
         * The URI is ignored, so image, audio and video queries alike read the video table.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            database.query("video", projection, selection, args, null, null, order)
        override fun getType(uri: Uri) = "video/mp4"
        /**
         * Read-only: inserts give null, and deletes and updates change nothing.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** Runs the main looper in timed steps, with real time for the requests in flight, playing the phone's part. */
    private fun settle() {
        // Ten rounds of a 200 ms real sleep, for threads doing requests, and one second of looper
        // time: at most 2 s real time and 10 s on the clock.
        repeat(10) {
            Thread.sleep(200)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The app closed, so there is nothing left to follow.
            if (screens.isEmpty()) return
            while (true) {
                // Drains every started activity; each is taken once.
                val next = shadowOf(app).nextStartedActivityForResult ?: break
                // Permission prompts never become screens; they are answered allow.
                if (next.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) answerPrompt(top, next.intent, true)
                else if (next.intent.component != null) open(next.intent, next.requestCode) ?: return
                else if (next.intent.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
                    ShadowSettings.setCanDrawOverlays(true)
                    if (next.requestCode >= 0) shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, null)
                    // Pause and resume so onResume runs again, as on returning from Settings.
                    screens.last().first.pause().resume()
                }
            }
            // Finishing screens below the top are destroyed without sending results or resuming
            // another screen.
            screens.filter { it !== screens.last() && it.first.get().isFinishing }.forEach { screens.remove(it); it.first.stop().destroy() }
            // Loops, because a resumed screen may itself be finishing.
            while (screens.isNotEmpty() && top.isFinishing) {
                val (closed, requestCode) = screens.removeLast()
                closed.pause().stop().destroy()
                if (screens.isEmpty()) return
                // Only a screen started for a result sends its code and data back.
                if (requestCode >= 0) shadowOf(top).receiveResult(closed.intent, shadowOf(closed.get()).resultCode, shadowOf(closed.get()).resultIntent)
                screens.last().first.resume()
            }
        }
    }

    /** The screen the intent names, on top of the others, or null, reported, while its class is not in the build. */
    private fun open(intent: Intent, requestCode: Int): Activity? {
        // Only explicit intents reach here, since settle checks component first.
        val name = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = try {
            Class.forName(name) as Class<Activity>
        } catch (e: ClassNotFoundException) {
            println("screen: $name (not in the build yet: see build/excluded-sources.txt)")
            return null
        }
        // The old top pauses before setup() creates and resumes the new one.
        screens.lastOrNull()?.first?.pause()
        screens.addLast(Robolectric.buildActivity(type, intent).setup() to requestCode)
        return top
    }

    /** A call from the number rings: the phone hands it to the app's in-call service. */
    private fun ring(number: String) {
        // Every ring uses call id "1".
        val ringing = ParcelableCall.ParcelableCallBuilder().setId("1").setState(Call.STATE_RINGING)
            .setHandle(Uri.fromParts("tel", number, null)).setHandlePresentation(TelecomManager.PRESENTATION_ALLOWED).setChildCallIds(listOf()).setConferenceableCallIds(listOf())
            .setCannedSmsResponses(listOf()).createParcelableCall()
        val call = Shadow.newInstanceOf(Call::class.java)
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(ringing))
        // A new service is made for each ring, created and never destroyed.
        Robolectric.buildService(CallShowInCallService::class.java).create().get().onCallAdded(call)
        println("ring: $number")
    }

    /** The middle of the view in its window: a finger tapping there taps a button under a label too. */
    private fun middle(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { it[0] + view.width / 2f to it[1] + view.height / 2f }

    /** A finger drags across the screen to the left at the height y, as it opens a row's swipe menu. */
    private fun swipeLeft(root: View, y: Float) = finger(root, *listOf(0.9f, 0.7f, 0.4f, 0.1f, 0.1f).map { root.width * it to y }.toTypedArray())

    /**
     * Hidden subtrees are skipped whole. The order is depth-first, parent before children.
     */
    private fun views(root: View): List<View> = when {
        !root.isShown -> emptyList()
        root is ViewGroup -> listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) }
        else -> listOf(root)
    }

    private fun texts(root: View) = views(root).filterIsInstance<TextView>()

    /**
     * Prints the top screen's texts, the latest toast and a dialog's texts, and draws both into
     * one PNG.
     */
    private fun report(activity: Activity, dialog: Dialog?) {
        println("screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(activity.window.decorView).forEach { println("  text: ${it.text}") }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        val root = activity.window.decorView
        // createBitmap throws on a zero side, as before layout, so each side is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (dialog != null) {
            println("dialog: ${dialog.javaClass.name}")
            val top = dialog.window!!.decorView
            texts(top).forEach { println("  text: ${it.text}") }
            // An alpha of 0x99 out of 255 dims the screen by about 60% under the dialog.
            canvas.drawARGB(0x99, 0, 0, 0)
            // Centres the dialog: a 300-wide dialog on a 360-wide screen shifts 30 to the right.
            canvas.translate((root.width - top.width) / 2f, (root.height - top.height) / 2f)
            top.draw(canvas)
        }
        File("target").mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/screen.png")
    }
}
