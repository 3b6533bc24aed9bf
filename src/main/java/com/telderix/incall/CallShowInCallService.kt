package com.telderix.incall

import android.content.Intent
import android.telecom.Call
import android.telecom.InCallService
import app.audio.separate.CallController
import com.data.bean.CallEvent
import org.greenrobot.eventbus.EventBus

/**
 * The phone binds this while the app is the default dialer: a new call is handed to CallController
 * and the in-call screen opens with the caller's number; when the call ends the screen is told.
 */
class CallShowInCallService : InCallService() {
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // The call is stored before the screen starts, so the screen's CallController can reach
        // it.
        CallController.currentCall = call
        // For a tel: handle the scheme-specific part is the number; null when details or handle
        // are missing.
        val number = call.details?.handle?.schemeSpecificPart
        // NEW_TASK is required because this activity is started from a service context.
        startActivity(Intent(this, CallActivity::class.java).putExtra("number", number).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        // Only the held call is cleared; removing any other call leaves the screen up.
        if (CallController.currentCall == call) {
            CallController.currentCall = null
            // CallActivity finishes when it receives this event.
            EventBus.getDefault().post(CallEvent.getInstance("hangUp"))
        }
    }
}
