/*
 * Turns a media URL into a fixed local file path and starts or reuses its download. Each URL is
 * hashed with a fixed suffix, so one URL always gives the same file name and task id. download()
 * uses that id in three ways: it skips files already on disk, it builds a task, and it hands the
 * task to the shared DownloadManager, which it creates on first use.
 */
package app.callshow.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.gartaria.hdksks.CountdownApp;
import app.ui.listener.Md5;

import java.io.File;

public class CallShowFiles {
    /**
     * Both directories start and end with a separator, so they fit straight between a root path
     * and a file name.
     */
    public static final String VIDEO_DIR = File.separator + "callshow" + File.separator + "video" + File.separator;
    public static final String RING_DIR = File.separator + "callshow" + File.separator + "Ring" + File.separator;


    public static String getMp4Path(String url) {
        // 文件hash时加个盐值
        String fileId = Md5.hash(new StringBuilder(url).append("com.yn.callshow.whldx").toString());

        String fileName = fileId + ".mp4";

        // Above Android 10 the root is the app's own external files directory; otherwise it is the
        // shared external storage root. For example, hash h gives <root>/callshow/video/h.mp4.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
           return new StringBuilder(CountdownApp.Companion.getCONTEXT().getExternalFilesDir(null).getAbsolutePath()).append(VIDEO_DIR).append(fileName).toString();
        }

        return new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(VIDEO_DIR).append(fileName).toString();

    }

    /**
     * Uses the same hash and root choice as getMp4Path, but under the Ring directory with an .aac
     * extension; download() does not use this path.
     */
    public static String getAacPath(String url) {
        // 文件hash时加个盐值
        String fileId = Md5.hash(new StringBuilder(url).append("com.yn.callshow.whldx").toString());
        String fileName = fileId + ".aac";

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            return new StringBuilder(CountdownApp.Companion.getCONTEXT().getExternalFilesDir(null).getAbsolutePath()).append(RING_DIR).append(fileName).toString();
        }

        return new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(RING_DIR).append(fileName).toString();

    }

    public static DownloadTask download(String url,DownloadListener downloadListener) {
        DownloadTask enqueueTask = null;
        try{
            if (TextUtils.isEmpty(url)) return null;

            // 文件存在不重复下载
            if (!TextUtils.isEmpty(url) && new File(getMp4Path(url)).exists()) {
                downloadListener.onAlreadyDownloaded();
                return null;
            }

            DownloadTask newTask = buildTask(url);
            if (newTask == null) return null;

            // 入队
            Context context= CountdownApp.Companion.getCONTEXT();
            // Creates the shared manager on the first download. The second null check inside the
            // lock keeps two threads from both building one.
            if (DownloadManager.instance == null) {
                synchronized(DownloadManager.class) {
                    if (DownloadManager.instance == null) {
                        DownloadManager.instance = new DownloadManager(context);
                    }
                }
            }
            DownloadManager downloadManager = DownloadManager.instance;

            enqueueTask = downloadManager.enqueue(newTask,downloadListener);
            // Non-null means enqueue kept a task paused or downloading; only a paused one is resumed.
            if (enqueueTask != null) {
                // 任务已存在,未完成则恢复

                if (enqueueTask.status != DownloadTask.DOWNLOADING) {
                    downloadManager.resume(enqueueTask.id);

                }

                return enqueueTask;
            }

            // A null from enqueue means this new task itself was submitted, so it is returned.
            return newTask;
        }catch (Exception e)
        {
            // Exceptions are only logged; the result is whatever enqueue had returned so far, or
            // null.
            Log.e("yichang",e.toString());
        }
        return enqueueTask;
    }

    /**
     * The task id is the salted hash, so repeat calls for one URL share an id, which is how
     * enqueue spots duplicates. saveDir plus fileName equals getMp4Path(url).
     */
    public static DownloadTask buildTask(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // 文件hash时加个盐值
        String fileId = Md5.hash(new StringBuilder(url).append("com.yn.callshow.whldx").toString());
        String fileName = fileId + ".mp4";

        String saveDir;

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            saveDir = CountdownApp.Companion.getCONTEXT().getExternalFilesDir(null).getAbsolutePath() + VIDEO_DIR;
        }
        else {
            saveDir = Environment.getExternalStorageDirectory().getPath() + VIDEO_DIR;

        }

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.fileName = fileName;
        downloadTask.saveDir = saveDir;
        downloadTask.id = fileId;
        downloadTask.url = url;

        return downloadTask;
    }

}
