/*
 * Wraps a loadFull call as a no-argument function, giving itself to LocalVideoLambda.
 */
package com.syvaro.uiksjdjd.settings

import app.ui.listener.history.LocalVideoLambda
import app.core.loadFull

class SetLocalAction(val activity: MineActivity) : () -> Unit {

    override fun invoke() {
        activity.loadFull(LocalVideoLambda(this))
    }

}
