/*
 * Builds one shared Gson that reads and writes TimerState subclasses polymorphically: output
 * carries a "type" field naming the concrete class, and input uses it to choose the class.
 */
package app.callshow.input.timer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import app.callshow.input.TimerState

/**
 * The simple class name is each subtype's label, and false drops "type" from the data the subtype
 * reads, so unregistered subtypes fail.
 */
val timerStates = RuntimeTypeAdapterFactory.of(TimerState::class.java, "type", false).apply {
    registerSubtype(TimerState.Active::class.java)
    registerSubtype(TimerState.Start::class.java)
    registerSubtype(TimerState.Running::class.java)
    registerSubtype(TimerState.Pause::class.java)
    registerSubtype(TimerState.Paused::class.java)
    registerSubtype(TimerState.Finish::class.java)
    registerSubtype(TimerState.Stopped::class.java)

}

val gson: Gson = GsonBuilder().apply {
    listOf<TypeAdapterFactory>(timerStates).forEach { t ->
        registerTypeAdapterFactory(t)
    }
}.create()
