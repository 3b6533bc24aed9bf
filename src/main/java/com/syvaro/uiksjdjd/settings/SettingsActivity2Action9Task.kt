package com.syvaro.uiksjdjd.settings

import lib.ui.activity.intent.ActivityNavigator

/**
 * Opens MainActivity from the owning action's activity with an empty argument array.
 */
internal class SettingsActivity2Action9Task(private val action: SettingsActivity2Action9) : () -> Unit {
    override fun invoke() {
        ActivityNavigator.startActivity(action.activity, MainActivity::class.java, emptyArray())
    }
}
