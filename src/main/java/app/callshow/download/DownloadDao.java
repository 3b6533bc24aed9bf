/*
 * Keeps download task records in a SQLite table and mirrors them in an in-memory SparseArray keyed
 * by the hash code of each download id. The constructor opens the database through
 * DownloadDbHelper and loads every row into the cache once. After that, lookups read only the
 * cache, while insert, update and delete change both the cache and the table. The single and batch
 * updates choose between UPDATE and INSERT by whether the id is already cached, and the batch form
 * runs its writes in one transaction.
 */
package app.callshow.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

/**
 * Description：下载任务信息数据库操作
 */

public class DownloadDao {

    /**
     * Writable handle opened in the constructor and used for every insert, update and delete.
     */
    public SQLiteDatabase database;

    /**
     * 做一个缓存，方便查询.
     */
    public final SparseArray<DownloadInfo> cache = new SparseArray<>();

    /**
     * Reads the whole table into the cache so that getById never queries the database, then logs
     * how many milliseconds the load took.
     */
    public DownloadDao(Context context) {
        DownloadDbHelper helper = new DownloadDbHelper(context);
        database = helper.getWritableDatabase();
        long startTime = System.currentTimeMillis();
        Cursor cursor = database.rawQuery("SELECT * FROM table_download", null);
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                String downloadId = cursor.getString(cursor.getColumnIndex("DOWNLOAD_ID"));
                info.downloadId = downloadId;
                info.totalSize = cursor.getLong(cursor.getColumnIndex("TOTAL_SIZE"));
                info.setCompletedSize(cursor.getLong(cursor.getColumnIndex("COMPLETED_SIZE")));
                info.saveDirPath = cursor.getString(cursor.getColumnIndex("SAVE_DIR_PATH"));
                info.url = cursor.getString(cursor.getColumnIndex("URL"));
                info.fileName = cursor.getString(cursor.getColumnIndex("FILE_NAME"));

                int status = cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUS"));
                info.setStatus(status);
                // Keyed by the id's hashCode, the same key every other method uses, so a later row
                // with an equal key replaces an earlier one in the cache.
                cache.put(downloadId.hashCode(), info);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            cursor.close();
            Log.i("DownloadDao", String.format("检索时间为：%d 毫秒", System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Writes to the cache and the table without checking whether the id already exists; update
     * calls this only for ids not yet cached.
     */
    public void insert(DownloadInfo info) {
        cache.put(info.downloadId.hashCode(), info);
        database.insert("table_download", null, toContentValues(info));
    }

    /**
     * Null input is ignored. Whether the record exists is decided from the cache, not the table: a
     * cached id updates the row whose DOWNLOAD_ID matches, and an uncached id goes to insert.
     */
    public void update(DownloadInfo info) {
        if (info == null) {
            return;
        }
        DownloadInfo infoCache = getById(info.downloadId);
        if (infoCache != null) {
            // Swaps in the passed object, so a later getById returns this instance rather than the
            // old one.
            cache.remove(info.downloadId.hashCode());
            cache.put(info.downloadId.hashCode(), info);
            database.update("table_download",
                    toContentValues(info),
                    "DOWNLOAD_ID = ? ",
                    new String[]{info.downloadId});
        } else {
            insert(info);
        }
    }

    /**
     * Looks only in the cache and returns null when nothing is stored under this id's hash code; a
     * null id throws from hashCode.
     */
    public DownloadInfo getById(String downloadId) {
        return cache.get(downloadId.hashCode());
    }

    /**
     * The cache entry is removed even when no row matches, and the result is true only if at least
     * one row was deleted.
     */
    public boolean delete(DownloadInfo info) {
        cache.remove(info.downloadId.hashCode());
        return database.delete("table_download",
                "DOWNLOAD_ID = ?",
                new String[]{info.downloadId}) != 0;
    }

    /**
     * Uses the column names from DownloadDbHelper; totalSize is unboxed with longValue, so a null
     * totalSize throws NullPointerException.
     */
    public final ContentValues toContentValues(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("DOWNLOAD_ID", info.downloadId);
        values.put("COMPLETED_SIZE", info.completedSize);
        values.put("TOTAL_SIZE", info.totalSize.longValue());
        values.put("SAVE_DIR_PATH", info.saveDirPath);
        values.put("URL", info.url);
        values.put("FILE_NAME", info.fileName);
        values.put("DOWNLOAD_STATUS", info.status);
        return values;
    }

    /**
     * Applies the same upsert rule as the single update to each element, with all table writes in
     * one transaction; cache changes made before a failure stay in place.
     */
    public void update(List<DownloadInfo> list) {
        if (list == null) return;
        database.beginTransaction();
        try {
            for (DownloadInfo info : list) {
                DownloadInfo infoCache = getById(info.downloadId);
                if (infoCache != null) {
                    cache.remove(info.downloadId.hashCode());
                    cache.put(info.downloadId.hashCode(), info);
                    database.update("table_download",
                            toContentValues(info),
                            "DOWNLOAD_ID = ? ",
                            new String[]{info.downloadId});
                } else {
                    cache.put(info.downloadId.hashCode(), info);
                    database.insert("table_download", null, toContentValues(info));
                }
            }
            // Reached only after every element is written; without it, endTransaction rolls back
            // all rows.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
