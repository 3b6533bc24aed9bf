/*
 * Downloads one URL into saveDir/fileName through a ".part" file, resuming with an HTTP Range
 * request when that file already holds bytes. run moves status through PREPARE and DOWNLOADING to
 * COMPLETED or ERROR, calling the matching listener hook at each stage on the thread that runs it.
 * The record goes to dao only at the end, with the downloadedSize, totalSize and status that the
 * run reached.
 */
package app.callshow.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One file download, run by DownloadManager's pool. It resumes from the bytes already saved, keeps
 * its record in the store, and tells its listeners how it goes.
 */
public class DownloadTask implements Runnable {
    /**
     * Stage codes held in status and copied into the saved DownloadInfo record.
     */
    public static final int PREPARE = 1;
    public static final int DOWNLOADING = 2;
    public static final int ERROR = 4;
    public static final int COMPLETED = 5;
    public static final int PAUSED = 6;

    public String id;
    public int type;
    public String url;
    public String saveDir;
    public String fileName;
    /**
     * volatile, so another thread reading status sees the stage that run last wrote.
     */
    public volatile int status;
    public long progress;
    /**
     * The whole file's length: the bytes resumed from plus the length that the response reports.
     */
    public long totalSize;
    public long downloadedSize;
    public DownloadDao dao;
    public DownloadInfo info;
    public final List<DownloadListener> listeners = new ArrayList<>();

    @Override
    public void run() {
        status = PREPARE;
        for (DownloadListener listener : listeners) listener.onPrepare(this);
        File file = new File(saveDir, fileName);
        File part = new File(saveDir, fileName + ".part");
        try {
            file.getParentFile().mkdirs();
            // The length of a leftover part file is the resume offset; with no part file, length()
            // gives 0 and the download starts from the beginning.
            downloadedSize = part.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (downloadedSize > 0) connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
            // Only a 206 answer honours the range; any other code resets the offset to 0, so the
            // part file is rewritten from its start instead of appended to. Example: 500 bytes
            // saved, the server answers 200, and writing restarts at byte 0.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) downloadedSize = 0;
            // Example: offset 500 and a response length of 1500 give a totalSize of 2000; with no
            // length header getContentLengthLong gives -1.
            totalSize = downloadedSize + connection.getContentLengthLong();
            status = DOWNLOADING;
            for (DownloadListener listener : listeners) listener.onStart(this);
            // try-with-resources closes both streams before the rename below; "rw" creates the
            // part file if it does not exist.
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(part, "rw")) {
                out.seek(downloadedSize);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloadedSize += n;
                    progress = downloadedSize;
                    // Fires once per read of up to 8192 bytes, with progress already updated.
                    for (DownloadListener listener : listeners) listener.onDownloading(this);
                }
            }
            // The file appears under its real name only after the whole body is read; a failed
            // rename takes the error path like any I/O failure.
            if (!part.renameTo(file)) throw new java.io.IOException("cannot save " + file);
            status = COMPLETED;
            save();
            for (DownloadListener listener : listeners) listener.onCompleted(this);
        } catch (Exception e) {
            status = ERROR;
            save();
            for (DownloadListener listener : listeners) listener.onError(this, ERROR);
        }
    }

    /**
     * With no dao nothing is stored; otherwise a new record takes the current fields, and
     * totalSize is set on its own because the constructor has no parameter for it.
     */
    private void save() {
        if (dao == null) return;
        DownloadInfo record = new DownloadInfo(id, type, downloadedSize, url, saveDir, fileName, status);
        record.totalSize = totalSize;
        dao.update(record);
    }
}
