package app.ui.listener.history

import com.telderix.incall.LocalVideoActivity
import com.syvaro.uiksjdjd.settings.HistoryRequestHolder
import org.jetbrains.anko.internals.AnkoInternals

class LocalVideoLambda(@JvmField val outer: HistoryRequestHolder) : () -> Unit {
    override fun invoke() {
        // Starts the local video screen with no extras, using the context reached through three
        // outer links.
        AnkoInternals.internalStartActivity(outer.outer.outer, LocalVideoActivity::class.java, arrayOf())
    }
}
