package app.ui.listener.history

import com.telderix.incall.LocalVideoActivity
import com.syvaro.uiksjdjd.settings.SetLocalAction
import org.jetbrains.anko.internals.AnkoInternals

class LocalVideoLambda(@JvmField val outer: SetLocalAction) : () -> Unit {
    override fun invoke() {
        // Starts the local video screen with no extras, from the settings screen.
        AnkoInternals.internalStartActivity(outer.activity, LocalVideoActivity::class.java, arrayOf())
    }
}
