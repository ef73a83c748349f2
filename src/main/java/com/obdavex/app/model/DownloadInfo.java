package com.obdavex.app.model;

/**
 * What is stored about one download in the download_info table: the file it is saved as, the
 * server's Last-Modified time and total size (to resume a partial file), whether it finished,
 * and the file suffix.
 */
public class DownloadInfo {
    private String downloadUrl;
    private String fileName;
    private long lastModified;
    private long totalSize;
    private boolean finish;
    private String fileSuffix;

    public DownloadInfo() {
    }

    public DownloadInfo(String downloadUrl, String fileName, long lastModified, long totalSize,
                        boolean finish, String fileSuffix) {
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.lastModified = lastModified;
        this.totalSize = totalSize;
        this.finish = finish;
        this.fileSuffix = fileSuffix;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isFinish() {
        return finish;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
