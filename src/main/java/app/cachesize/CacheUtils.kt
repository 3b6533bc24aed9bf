/*
 * Measures and clears the app's cache directories. getTotalCacheSize adds getDirSize of the
 * internal cache to that of the external cache when storage is mounted, then formats the byte
 * total with units that step by 1024. clearAllCache passes each child of the same directories to
 * deleteDir and keeps the directories themselves. Both helpers recurse into subdirectories.
 */
package app.cachesize

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object CacheUtils {
    //获取内部缓存跟外部缓存的大小
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var cacheSize = getDirSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // externalCacheDir can be null, and getDirSize counts a null directory as 0.
            cacheSize += getDirSize(context.externalCacheDir)
        }
        // Each step divides by 1024, and the first result below 1 picks the unit. For example,
        // 1,572,864 bytes gives kilo 1536 and mega 1.5, so the result is "1.50MB".
        val kilo = cacheSize / 1024.0

        return if (kilo < 1) {
            // cacheSize is a Long, so this value is exact and only gains two decimals, as in
            // "512.00B".
            BigDecimal(cacheSize).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "B"
        } else {
            val mega = kilo / 1024
            if (mega < 1) {
                BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB"
            } else {
                val giga = mega / 1024
                if (giga < 1) {
                    BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "MB"
                } else {
                    val tera = giga / 1024
                    if (tera < 1) {
                        BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "GB"
                    } else {
                        BigDecimal(tera).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "TB"
                    }
                }
            }
        }
    }

    /** Empties the internal cache, and the external one while storage is mounted. */
    @JvmStatic
    fun clearAllCache(context: Context) {
        // When listFiles returns null, such as for an unreadable directory, nothing is deleted.
        context.cacheDir.listFiles()?.forEach { deleteDir(it) }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.listFiles()?.forEach { deleteDir(it) }
        }
    }

    //获取目录的总大小
    @JvmStatic
    fun getDirSize(dir: File?): Long {
        var dirSize: Long = 0
        if (dir != null) {
            val list = dir.listFiles()
            if (list != null) {
                for (tempFile in list) {
                    // Only file lengths add to the total. Subdirectories add just the sizes of
                    // their contents.
                    dirSize += if (tempFile.isDirectory) {
                        getDirSize(tempFile) //递归
                    } else {
                        tempFile.length()
                    }
                }
            }
            return dirSize
        } else {
            return 0.toLong()
        }
    }

    //删除目录及其全部内容
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        if (dir.isDirectory) {
            val list = dir.list()
            if (list != null) {
                for (s in list) {
                    // The method stops at the first child that fails and returns false, so the
                    // remaining siblings are left in place.
                    val result = deleteDir(File(dir, s))
                    if (!result) {
                        return false
                    }
                }
            }
        }
        // File.delete fails on a non-empty directory, so the children must be removed first. Plain
        // files go straight to this call.
        return dir.delete()
    }
}
