/*
 * Mutable media record with an id, a duration and an optional Uri; toString lists all three.
 */
package com.data.bean

import android.net.Uri

class MediaItem {
    var id: Long = 0
    var duration: Int = 0
    var contentUri: Uri? = null

    override fun toString(): String {
        return "MediaItem(id=$id, duration=$duration, contentUri=$contentUri)"
    }
}
