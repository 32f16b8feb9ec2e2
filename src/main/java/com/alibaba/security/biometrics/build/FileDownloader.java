/*
 * Downloads a URL to a local path on a background HandlerThread, reports the outcome through an
 * optional DownloadCallback, and checks a local file's existence and byte size. Each download call
 * posts one task to a handler owned by the instance; the task streams the body to disk, runs
 * checkFile, then calls onSuccess or onError on the worker thread. checkFile is static and is also
 * used alone to decide whether a cached file can be used without downloading. Outcomes are the
 * integer codes declared below.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载统一入口
 */
public class FileDownloader {

    public static String TAG = "FileDownloader";

    /**
     * Codes returned by checkFile and passed as reason to onError; ERROR_UNKNOWN covers network
     * and I/O failures.
     */
    public static int STATUS_SUCCESS = 0;
    public static int ERROR_PARAM = 1;
    public static int ERROR_SIZE_MISMATCH = 2;
    public static int ERROR_NOT_EXIST = 3;
    public static int ERROR_UNKNOWN = 9999;

    protected Context context;
    /**
     * Both are null while idle; download creates them together and the last queued task clears
     * them together, both under this instance's lock.
     */
    protected HandlerThread downloadThread;
    protected Handler downloadHandler;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback {
        void onSuccess(String url, String dstPath, int size);

        void onError(int reason, String url, String dstPath, int size);
    }

    /**
     * 下载文件，不重试
     * 
     * @param url
     *            下载地址
     * @param path
     *            下载文件存放路径
     * @param fileSize
     *            文件大小，-1表示不校验
     * @param md5
     *            暂不校验
     * @param downloadCallback
     *            下载结果回调，可为null
     */
    public synchronized void download(final String url, final String path,
            final int fileSize, final String md5,
            final DownloadCallback downloadCallback) {
        // A missing url or path fails at once on the caller's thread with ERROR_PARAM, and no
        // thread is started.
        if (url == null || path == null) {
            if (downloadCallback != null) {
                downloadCallback.onError(ERROR_PARAM, url, path, fileSize);
            }
            return;
        }

        // The worker thread is created on first use and reused while tasks are waiting; it quits
        // once its queue is empty. Tasks posted to one instance run one at a time, in posting order.
        if (downloadThread == null || downloadHandler == null) {
            // The timestamp suffix only gives each worker thread a distinct name.
            downloadThread = new HandlerThread("FaceDowloader"
                    + System.currentTimeMillis());
            downloadThread.start();
            downloadHandler = new Handler(downloadThread.getLooper());
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    Log.d(TAG, "download " + url);

                    URL downloadUrl = new URL(url);
                    URLConnection con = downloadUrl.openConnection();
                    in = con.getInputStream();
                    int contentLength = con.getContentLength();

                    Log.d(TAG, "contentLength = " + contentLength);

                    Log.d(TAG, "downloadFilePath = " + path);

                    File oldFile = new File(path);
                    if (!oldFile.exists()) {
                        oldFile.mkdirs();
                    }

                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }

                    // Copies the body in 1 KB chunks until read returns -1; contentLength is only
                    // logged and does not limit the copy.
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    out = new FileOutputStream(path);
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    out.close();
                    in.close();

                    // Success is reported only if the written file passes checkFile; a size
                    // mismatch arrives as onError with ERROR_SIZE_MISMATCH, not ERROR_UNKNOWN.
                    if (downloadCallback != null) {
                        int checkStatus = checkFile(path, fileSize);
                        if (checkStatus == STATUS_SUCCESS) {
                            downloadCallback.onSuccess(url, path, fileSize);
                        } else {
                            downloadCallback.onError(checkStatus, url, path,
                                    fileSize);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Any exception, from a malformed URL to a network or write failure, is
                    // reported as ERROR_UNKNOWN.
                    if (downloadCallback != null) {
                        downloadCallback.onError(ERROR_UNKNOWN, url, path, fileSize);
                    }
                } finally {
                    // On the success path the streams are already closed; closing here covers the
                    // failure path.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                    }
                    // Holding the same lock as download means no task can be posted between the
                    // emptiness check and quit. Runnables sent with post carry what 0, so
                    // hasMessages(0) is true while another task is queued and the thread is kept.
                    synchronized (FileDownloader.this) {
                        if (!downloadHandler.hasMessages(0)) {
                            downloadThread.quit();
                            downloadThread = null;
                            downloadHandler = null;
                        }
                    }
                }
            }
        };

        downloadHandler.post(task);

    }

    /**
     * 校验文件存在性和完整性
     * 
     * @param path
     *            文件路径
     * @param fileSize
     *            文件大小，-1表示不进行大小校验
     * @return {@link #STATUS_SUCCESS} 或错误码
     */
    public static int checkFile(String path, int fileSize) {
        // Order matters: a size of -1 returns success before the null-path and existence checks,
        // so it passes even for a missing file.
        Log.d(TAG, "checkFile " + path);
        // 对size = -1 的情况，认为是成功
        if (fileSize == -1) {
            return STATUS_SUCCESS;
        }
        if (path == null) {
            return ERROR_PARAM;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                // not exist
                return ERROR_NOT_EXIST;
            }

            int size = -1;

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // On a freshly opened stream over a regular file, available gives the file length,
                // which must equal fileSize exactly; 2000 bytes against an expected 2048 yields
                // ERROR_SIZE_MISMATCH.
                size = fis.available();
                if (size != fileSize) {
                    // size mismatch
                    Log.d(TAG, "checkFile, size=" + size + ",expect=" + fileSize);
                    return ERROR_SIZE_MISMATCH;
                }
                Log.d(TAG, "checkFile SUCCESS");
                return STATUS_SUCCESS;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {

                    }
                    fis = null;
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        Log.e(TAG, "checkFile=ERROR_UNKNOWN");

        // Reached only after an IOException or other throwable while opening or measuring the
        // file.
        return ERROR_UNKNOWN;
    }
}
