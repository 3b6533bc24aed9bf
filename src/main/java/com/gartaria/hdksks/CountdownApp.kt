/*
 * Runs a countdown on the main thread for a scheduled incoming-call screen and opens that screen
 * when the count reaches zero. Timer commands arrive as TimerState events on EventBus. Start
 * copies the call settings into fields and arms a one-second Handler tick, while Paused, Stopped
 * and Finish store the state and cancel the ticks. Each tick saves the current state as JSON under
 * "timer_state", and the process-wide ON_STOP observer reads it to decide whether to start
 * TimerService. Setup in onCreate depends on the process: MMKV and CONTEXT come up in every
 * process, Koin, EventBus and lifecycle observation only in the targetPackage process, and
 * analytics plus activity tracking only after the agreement flag is set.
 */
package com.gartaria.hdksks

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.telderix.app.timer.IncomingCallActivity
import com.telderix.app.timer.TimerService
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import app.callshow.input.TimerState
import app.callshow.input.timer.StateHolder
import app.callshow.input.timer.gson
import app.context.manager.AppPrefs
import app.core.ActivityStack
import app.device.DeviceInfo
import app.bridge.appModules
import app.util.AppUtils

class CountdownApp : Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * This is compared against the current process name, not packageName, and only the process
     * with exactly this name gets the full setup in onCreate.
     */
    val targetPackage = "com.yn.callshow.whldx"

    /**
     * These are copied from the last Start event and are read and written only on the main thread,
     * by the tick handler and the MAIN-mode subscribers.
     */
    private var secondsLeft: Int = 0
    private var contactName: String = ""
    private var contactNumber: String = ""
    private var voiceEnabled: Boolean = false
    private var vibrationEnabled: Boolean = false
    /**
     * The style stays 1 until a Start event replaces it.
     */
    private var style: Int = 1

    /**
     * The handler is bound to the main looper, so ticks run on the same thread as the subscribers
     * that cancel them.
     */
    private val tickHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                // A second Start before a tick leaves two pending messages, and removing them here
                // keeps the chain at one tick per second.
                removeMessages(100)
                // Decrementing before the check lets one extra tick end the chain. Starting from
                // 3, the ticks read 2 and 1 (Running), then 0 (Finish and call screen), then -1,
                // which returns without rescheduling.
                if (--secondsLeft < 0) return

                // With duration 1 the first tick reads 0 and goes straight to Finish, and with
                // duration 0 it reads -1 and posts nothing.
                if (secondsLeft > 0) {
                    val state = TimerState.Running(
                        secondsLeft,
                        contactName,
                        contactNumber,
                        voiceEnabled,
                        vibrationEnabled,
                        style
                    )
                    EventBus.getDefault().post(state)
                    // The state is saved on every tick so that backgrounding sees Running with the
                    // current seconds.
                    AppUtils.put(
                        "timer_state",
                        gson.toJson(StateHolder(state)),
                    )
                } else if (secondsLeft == 0) {
                    AppUtils.put(
                        "timer_end",
                        true,
                    )
                    val state = TimerState.Finish(
                        secondsLeft,
                        contactName,
                        contactNumber,
                        voiceEnabled,
                        vibrationEnabled,
                        style
                    )
                    // The Finish state is stored before it is posted. A later backgrounding then
                    // reads Finish rather than Running and does not start TimerService.
                    AppUtils.put(
                        "timer_state",
                        gson.toJson(StateHolder(state)),
                    )
                    // Posting from the main thread delivers to MAIN subscribers before post
                    // returns, so this class's Finish subscriber has already rewritten the state
                    // and cleared pending messages here.
                    EventBus.getDefault().post(state)
                    EventBus.getDefault().post(RefreshEvent)
                    // NEW_TASK is needed because the intent is started from the Application
                    // context, which has no activity task of its own.
                    val intent = Intent(this@CountdownApp, IncomingCallActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("people", contactName)
                        putExtra("number", contactNumber)
                        putExtra("voice", voiceEnabled)
                        putExtra("vibration", vibrationEnabled)
                        putExtra("style", style)
                    }
                    startActivity(intent)
                }

                // This also runs after Finish, re-arming one last tick after the subscriber
                // cleared the queue, and that tick reads -1 and stops.
                sendEmptyMessageDelayed(100, 1000)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // CONTEXT is set before the process check, so it is available in every process of the app.
        CONTEXT = applicationContext

        MMKV.initialize(this)

        // Processes other than the main one get their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = readProcessName()
            if (packageName != processName) WebView.setDataDirectorySuffix(processName!!)
        }

        // Every later step runs only in the process named targetPackage, and other processes stop
        // here with just MMKV and CONTEXT ready.
        if (!TextUtils.equals(targetPackage, readProcessName())) return

        startKoin {
            // Koin 2.2.3 times module loading at INFO with kotlin.time.TimeMark, a class in the
            // Kotlin it was built with and an interface in the one this app builds with.
            androidLogger(Level.ERROR)
            androidContext(this@CountdownApp)
            modules(appModules)
        }

        // The TimerState subscribers below receive nothing until this registration.
        EventBus.getDefault().register(this)

        // ON_START and ON_STOP describe the whole process, firing when the first activity starts
        // and after the last one stops.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // The channel is stored under "cpt_chl" on every start of the main process.
        AppUtils.put("cpt_chl", AppUtils.channel(this))

        val status = AppPrefs.sharedPreferences("app_config").preferences
            .getBoolean("agreement_status", false)
        // Analytics, and with it the activity callbacks feeding the activity stack, start only after
        // the agreement flag is true.
        if (status) initUmengSdk()
    }

    /**
     * ## app Lifecycle > Foreground
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        AppUtils.info("application onAppForegrounded")
        EventBus.getDefault().post(RefreshEvent)
    }

    /**
     * ## app Lifecycle > Background
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        AppUtils.info("application onAppBackgrounded")
        val timerState = AppUtils.getString("timer_state")
        // An empty stored value counts as Stopped. Only a running countdown (Running) keeps
        // TimerService alive in the background.
        val state = if (TextUtils.isEmpty(timerState)) TimerState.Stopped else
            gson.fromJson(timerState, StateHolder::class.java).state
        if (state is TimerState.Running) {
            // From O on, startForegroundService is used, and the platform then requires the
            // service to call startForeground shortly after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, TimerService::class.java))
            } else {
                startService(Intent(this, TimerService::class.java))
            }
        }

    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        // Pending ticks are dropped so the handler does not run after termination.
        tickHandler.removeCallbacksAndMessages(null)
        super.onTerminate()
    }

    fun initUmengSdk() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", AppUtils.channel(this))
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppUtils.channel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        DeviceInfo.init(this)
        // Activity stack registration per activity therefore happens only once initUmengSdk has
        // run.
        registerActivityLifecycleCallbacks(this)
    }

    fun readProcessName(): String? {
        // getProcessName exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return getProcessName()
        try {
            val pidFile = File("/proc/self/cmdline")
            val reader = BufferedReader(FileReader(pidFile))
            // The cmdline file holds NUL-separated arguments, and trimming every char up to a
            // space strips the trailing NULs so the name can equal targetPackage.
            return reader.use { it.readLine().trim { c -> c <= ' ' } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On a read failure this returns null, which never equals targetPackage, so onCreate
        // returns early.
        return null
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs before onCreate, so secondary dex classes are loadable before onCreate touches
        // any library.
        MultiDex.install(base)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // An activity is added on each resume, not on creation, and is removed only when
        // destroyed.
        ActivityStack.getInstance().addActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.getInstance().removeActivity(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Stopped) {
        AppUtils.info("application timer Idle")
        // This overwrites any stored Running value, so a later backgrounding starts no
        // TimerService.
        AppUtils.put(
            "timer_state",
            gson.toJson(StateHolder(state)),
        )
        // Passing null removes every pending tick, which stops the countdown mid-chain.
        tickHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finish) {
        AppUtils.info("application timer Finished")
        // For a tick-driven finish this repeats the write made just before the post.
        AppUtils.put(
            "timer_state",
            gson.toJson(StateHolder(state)),
        )
        tickHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Start) {
        AppUtils.info("application timer Start")
        secondsLeft = state.duration
        contactName = state.people
        contactNumber = state.number
        voiceEnabled = state.isVoice
        vibrationEnabled = state.vibration
        style = state.style
        // Pending ticks are not cleared here, so if a chain is running the next tick's
        // removeMessages(100) merges both and the first decrement may come under a second after
        // this Start. For duration 5, Running 4 arrives at one second and Finish at five.
        tickHandler.sendEmptyMessageDelayed(100, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Pause) {
        AppUtils.info("application timer Pause")
        // The request becomes Paused using the event's own duration, not secondsLeft, and the
        // Paused subscriber below then stores it and stops ticking.
        EventBus.getDefault().post(
            TimerState.Paused(
                state.duration,
                state.people,
                state.number,
                state.isVoice,
                state.vibration,
                state.style
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Paused) {
        AppUtils.info("application timer Paused")
        AppUtils.put(
            "timer_state",
            gson.toJson(StateHolder(state))
        )

        // From here only a new Start resumes ticking, and the stored Paused keeps backgrounding
        // from starting TimerService.
        tickHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns
         * it.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

}
