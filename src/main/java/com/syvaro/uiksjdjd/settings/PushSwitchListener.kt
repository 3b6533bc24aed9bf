package com.syvaro.uiksjdjd.settings

import android.widget.CompoundButton
import lib.common.util.AppPrefs

object PushSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // apply() persists asynchronously, so toggling never blocks the UI thread.
        AppPrefs.getInstance().prefs.edit().putBoolean("push", isChecked).apply()
    }
}
