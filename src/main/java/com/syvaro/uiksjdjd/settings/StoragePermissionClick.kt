package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.checkPermisssion
import app.core.storagePermissions

/**
 * Click handler that requests the storage permissions.
 */
class StoragePermissionClick(
    private val activity: MineActivity
) : ClickThrottler.Action{
    /**
     * Spreads STORAGE_PERMISSIONS into the vararg list. StoragePermissionCallback is handed this
     * handler.
     */
    override fun perform() {
        // Request code 5 identifies this permission request.
        activity.checkPermisssion(5, storagePermissions, SetLocalAction(activity))
    }
}
