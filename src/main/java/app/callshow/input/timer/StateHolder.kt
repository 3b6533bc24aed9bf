package app.callshow.input.timer

import app.callshow.input.TimerState

data class StateHolder(val state: TimerState) {
    /**
     * toString prints the LSKMUATC label, not the class name StateHolder.
     */
    override fun toString(): String = "LSKMUATC(state=$state)"
}
