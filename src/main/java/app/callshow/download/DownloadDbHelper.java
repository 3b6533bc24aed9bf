/*
 * Creates and opens the file_download.db database at schema version 1, defining the single
 * table_download table that DownloadDao reads and writes.
 */
package app.callshow.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description：下载数据库帮助类
 */

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, "file_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DOWNLOAD_ID is the primary key, so a second row with the same id is rejected; sizes and
        // status are stored as integers.
        db.execSQL("CREATE TABLE " + "table_download" + "("
                + "DOWNLOAD_ID" + " TEXT PRIMARY KEY NOT NULL ,"
                + "TOTAL_SIZE" + " INTEGER,"
                + "COMPLETED_SIZE" + " INTEGER,"
                + "URL" + " TEXT,"
                + "SAVE_DIR_PATH" + " TEXT,"
                + "FILE_NAME" + " TEXT,"
                + "DOWNLOAD_STATUS" + " INTEGER);");
    }

    /**
     * Empty, so raising the version leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
