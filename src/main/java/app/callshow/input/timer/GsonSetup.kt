package app.callshow.input.timer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.syvaro.uiksjdjd.mulcksk.gsdon.LSKMUATA
import app.callshow.input.TimerState

/**
 * Each TimerState subtype is registered here on its own; Pause and Paused are separate entries.
 */
val timerStates = LSKMUATA(TimerState::class.java, "type", false).apply {
    registerSubtype(TimerState.Active::class.java)
    registerSubtype(TimerState.Inactive::class.java)
    registerSubtype(TimerState.Expired::class.java)
    registerSubtype(TimerState.Pause::class.java)
    registerSubtype(TimerState.Paused::class.java)
    registerSubtype(TimerState.Finish::class.java)
    registerSubtype(TimerState.Stopped::class.java)

}

/**
 * timerStates is the only factory added, so all other types use Gson defaults.
 */
val gson: Gson = GsonBuilder().apply {
    listOf<TypeAdapterFactory>(timerStates).forEach { t ->
        registerTypeAdapterFactory(t)
    }
}.create()
