/*
 * Runs as a foreground service with an empty notification on a high-importance channel and waits
 * for any RefreshEvent on the default EventBus to leave that state. It subscribes in onCreate and
 * unsubscribes in onDestroy. It cannot be bound and is not restarted after being killed.
 */
package com.telderix.app.timer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.gartaria.hdksks.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerService : Service() {

    private val eventBus = EventBus.getDefault()

    /**
     * On API 26 and later this only drops the foreground state and removes the notification; below
     * 26 it stops the service.
     */
    private fun stopService(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            stopForeground(true)
        }else{
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    /**
     * Any RefreshEvent triggers the stop, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        stopService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Millis modulo 10000, plus 1, gives an id from 1 to 10000 (startForeground refuses 0), for
        // example 1700000012345 gives 2346.
        val notificationId =(System.currentTimeMillis() % 10000).toInt() + 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //兼容8.0
            // The "Notifa" channel is created again on every start, which has no further effect
            // once it exists.
            val notificationChannel = NotificationChannel("Notifa", "timer_news", NotificationManager.IMPORTANCE_HIGH)
            val notifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notifyManager.createNotificationChannel(notificationChannel)
            val notification = NotificationCompat.Builder(application, "Notifa").build()
            startForeground(notificationId, notification)
        }
        // START_NOT_STICKY means the system does not recreate the service if it kills it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
