/*
 * Wraps a single TimerState in a data class with value equality.
 */
package app.callshow.input.timer

import app.callshow.input.TimerState

data class StateHolder(val state: TimerState)
