package app.ui.listener

import java.security.MessageDigest

/** File names for downloads: the MD5 of a text, as 32 hex digits. */
object Md5 {
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
