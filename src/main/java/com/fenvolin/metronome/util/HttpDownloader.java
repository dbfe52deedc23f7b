/*
 * Downloads one url to a local file on a new thread per call and posts the outcome to the main
 * thread through a Handler on the main looper. The listener set before downloadFiles is the one
 * notified. Success passes the file path and the File; failure passes the exception message.
 */
package com.fenvolin.metronome.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载文件，结果在主线程回调。
 */
public class HttpDownloader {

    private DownloadListener downloadListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void successDownload(String path, File file);

        void failureDownload(String info);
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 把 url 下载到目录 dir 下的 fileName（目录不存在时创建），已有同名文件会被覆盖。
     */
    public void downloadFiles(String url, String dir, String fileName) {
        // The listener is captured now, so a later setDownloadListener does not redirect this
        // download.
        final DownloadListener listener = downloadListener;
        new Thread(() -> {
            File file = new File(dir, fileName);
            boolean writing = false;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Any non-200 reply fails before the folder or file is touched; for example, a 404
                // reports "HTTP 404".
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + conn.getResponseCode());
                }
                new File(dir).mkdirs();
                // From here the target file is opened and truncated. A failure after this point
                // deletes it, including any older copy with that name.
                writing = true;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    conn.disconnect();
                }
                handler.post(() -> listener.successDownload(file.getPath(), file));
            } catch (Exception e) {
                // a partly written file is not kept
                if (writing) {
                    file.delete();
                }
                handler.post(() -> listener.failureDownload(e.getMessage()));
            }
        }).start();
    }
}
