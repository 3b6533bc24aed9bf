/*
 * Runs download tasks on a fixed pool of five threads and tracks them by id in memory, with saved
 * progress kept in a DownloadDao. enqueue adds or replaces a task, records it in the store if it
 * is missing, and submits it. resume restarts a paused in-memory task or rebuilds one from the
 * store. Callers reach the manager through the static instance field.
 */
package app.callshow.download;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    public ExecutorService executor;
    public Map<String, DownloadTask> tasks = new HashMap<>();
    public Map<String, Future<?>> futures;
    public int poolSize = 5;
    public Context context;
    public DownloadDao store;

    public static DownloadManager instance;


    public DownloadManager() {
        init();
    }
    public DownloadManager(Context context) {
        // context must be set before init(), because init builds the DownloadDao from it; the
        // no-arg constructor leaves it null.
        this.context = context;
        init();
    }


    public DownloadTask loadTask(String uuid) {

        // The store cache is keyed by the id's hash code, not the id string. The stored status and
        // completed size are copied onto a fresh task that keeps a link to its info.
        DownloadInfo info=store.cache.get(uuid.hashCode());
        if (info!=null)
        {
            DownloadTask task = new DownloadTask();
            task.status = info.status;
            task.id = info.downloadId;
            task.url = info.url;
            task.fileName = info.fileName;
            task.saveDir = info.saveDirPath;
            task.progress = info.completedSize;
            task.info=info;
            task.type=info.type;
            return task;
        }
        else
            return  null;

    }

    public final void init() {
        // The pool size is read only here, so changing poolSize later does not resize the
        // executor.
        executor = Executors.newFixedThreadPool(poolSize);
        futures = new HashMap<>();
        store = new DownloadDao(context);
    }

    // 将任务加入队列
    public DownloadTask enqueue(DownloadTask task, DownloadListener listener) {
        DownloadTask existing = tasks.get(task.id);//查询已存在的任务
        if (existing != null) {
            // Paused and downloading tasks are kept and returned; any other is replaced and run again.
            if (existing.status == DownloadTask.PAUSED || existing.status == DownloadTask.DOWNLOADING) {
                Log.d("DownloadManager", "task already exist");
                return existing;
            }
            tasks.remove(task.id);
        }
        tasks.put(task.id, task);
        // Status is reset to 0 and the shared store attached before submission, even when an older
        // task with this id was just replaced.
        task.status = 0;
        task.dao = store;
        if (listener != null) {
            task.listeners.add(listener);
        }

        // Only an id unknown to the store gets a new record; an existing record is left with its
        // saved progress.
        DownloadTask savedTask = loadTask(task.id);

        if (savedTask == null) {
            DownloadInfo info = new DownloadInfo(task.id, task.type, task.progress, task.url, task.saveDir, task.fileName, task.status);
            store.update(info);
        }

        Future<?> future = executor.submit(task);
        futures.put(task.id, future);

        // Null tells the caller that the task it passed in was submitted, not an existing one
        // reused.
        return null;
    }

    /**
     * An in-memory task is resubmitted only when paused; a stored one runs whatever its saved
     * status; null if neither.
     */
    public DownloadTask resume(String id) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            if (task.status == DownloadTask.PAUSED) {
                // Status is set to -1 before resubmitting; a task in any other in-memory state is
                // returned untouched.
                task.status = -1;
                Future<?> future = executor.submit(task);
                futures.put(task.id, future);
            }
        } else {
            task = loadTask(id);

            if (task != null) {
                task.status = -1;
                // A task rebuilt from the store is registered in memory, so later enqueue and
                // resume calls find it.
                tasks.put(id, task);
                Future<?> future = executor.submit(task);
                futures.put(task.id, future);
            }
        }

        return task;
    }

}
