package com.syvaro.uiksjdjd.settings

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Opens ContactActivity from the owning action's activity with an empty argument array.
 */
internal class ContactNavigation(private val action: ContactClick) : () -> Unit {
    override fun invoke() {
        // The empty array means the intent carries no extras.
        AnkoInternals.internalStartActivity(action.activity, ContactActivity::class.java, emptyArray())
    }
}
