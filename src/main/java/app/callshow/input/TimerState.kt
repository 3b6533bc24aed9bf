/*
 * Models a timer as a closed set of states, so a `when` over TimerState can cover every case
 * without an else branch. Start, Pause and Finish carry a duration, while Running and Paused carry
 * a tick. All five also carry the same people, number, isVoice, vibration and style values. Active
 * and Stopped hold no data and are single shared instances.
 */
package app.callshow.input

sealed class TimerState {

    data class Start(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : TimerState() {
        override fun toString(): String {
            // Lists every property in declaration order, so logging a state prints the people and
            // number values in full.
            return "Start(duration=$duration, people=$people, number=$number, isVoice=$isVoice, vibration=$vibration, style=$style)"
        }
    }

    object Active : TimerState()

    /**
     * Unlike Start, holds a tick instead of a duration, and the generated equals() and copy() use
     * all six properties.
     */
    data class Running(
        val tick: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : TimerState() {
        override fun toString(): String {
            return "Running(tick=$tick, people=$people, number=$number, isVoice=$isVoice, vibration=$vibration, style=$style)"
        }
    }

    data class Pause(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : TimerState() {
        override fun toString(): String {
            return "Pause(duration=$duration, people=$people, number=$number, isVoice=$isVoice, vibration=$vibration, style=$style)"
        }
    }

    data class Paused(
        val tick: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : TimerState() {
        override fun toString(): String {
            return "Paused(tick=$tick, people=$people, number=$number, isVoice=$isVoice, vibration=$vibration, style=$style)"
        }
    }

    data class Finish(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : TimerState() {
        override fun toString(): String {
            return "Finish(duration=$duration, people=$people, number=$number, isVoice=$isVoice, vibration=$vibration, style=$style)"
        }
    }

    object Stopped : TimerState()

}
