/*
 * A single shared switch listener that saves each checked change under the preference key push,
 * written in the background with apply.
 */
package com.syvaro.uiksjdjd.settings

import android.widget.CompoundButton
import app.context.manager.AppPrefs

object PushSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppPrefs.sharedPreferences().preferences.edit().putBoolean("push", isChecked).apply()
    }
}
