package com.syvaro.uiksjdjd.settings

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Opens MainActivity from the owning action's activity with an empty argument array.
 */
internal class SettingsActivity2Action9Task(private val action: SettingsActivity2Action9) : () -> Unit {
    override fun invoke() {
        AnkoInternals.internalStartActivity(action.activity, MainActivity::class.java, emptyArray())
    }
}
