package app.callshow.download;

/** The stored record of one download: where it comes from, where it goes, and how far it got. */
public class DownloadInfo {
    public String downloadId;
    public int type;
    /**
     * The seven-argument constructor does not set this. Callers assign it afterwards, as
     * DownloadTask.save does.
     */
    public Long totalSize = 0L;
    /**
     * DownloadTask resumes from the .part file's length, not from this field.
     */
    public long completedSize;
    public String url;
    public String saveDirPath;
    public String fileName;
    public int status;

    public DownloadInfo() {
    }

    public DownloadInfo(String downloadId, int type, long completedSize, String url, String saveDirPath, String fileName, int status) {
        this.downloadId = downloadId;
        this.type = type;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.status = status;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
