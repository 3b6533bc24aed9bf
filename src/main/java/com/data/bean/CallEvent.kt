package com.data.bean

/** Posted on EventBus when the call show changes ("setCallPhone") or a call is picked up or hung up. */
class CallEvent(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = CallEvent(message)
    }
}
