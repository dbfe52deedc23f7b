/*
 * Checks a server-supplied VersionInfo against the installed versionCode, asks the user through a
 * ConfirmDialog, then downloads the new APK and opens the system installer. Confirming shows a
 * progress notification and posts the URL to handler, whose handleMessage calls downloadApk.
 * DownloadFileAsync writes the file under the SD card path and publishes progress in 2% steps to
 * the notification, and onPostExecute removes the notification and calls autoInstallApk.
 * notification and notificationManager are shared state set by showNotification and read by every
 * later progress update, and destroy cancels the task and any pending handler messages.
 */
package com.fenvolin.metronome.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.VersionInfo;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Description:应用升级工具类
 */

public class UpgradeUtil {
    private Context context;
    private Gson gson;
    /**
     * Maximum of the notification progress bar; published progress values are percentages against
     * it.
     */
    private int progressMax = 100;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * One fixed id, so each notify call replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1000;
    private DownloadFileAsync downloadFileAsync;
    private UpgradeListener upgradeListener;

    public UpgradeUtil(Context context) {
        this.context = context;
        gson = new GsonBuilder().serializeNulls().create();
        FileUtil.sdCardIsAvailable();
    }






    public void setVersion(final VersionInfo versionInfo){
        if (versionInfo != null) {
            LogUtil.i("是否更新*********" + versionInfo.getVersionCode() + "******" + versionInfo.getUpgradeInfo());
        }
        // The version code is a string parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException here. A newer version fires onUpdate before the dialog opens; a
        // null versionInfo or an equal or older version fires noUpdate instead.
        if(versionInfo!=null && checkVersion(Integer.parseInt(versionInfo.getVersionCode()))){
            if(upgradeListener!=null){upgradeListener.onUpdate();}
            ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmDialog.OnConfirm() {
                @Override
                public void onConfirm() {
                    //升级
                    showNotification();
                    // The URL goes through handler instead of a direct downloadApk call, so the
                    // download is started from handleMessage on the handler's looper thread.
                    Message message = new Message();
                    message.obj = versionInfo.getUrl();
                    handler.sendMessage(message);
                }
            });
            confirmDialog.setTitle(context.getString(R.string.upgrade));
            confirmDialog.setMessage(versionInfo.getUpgradeInfo());

            // Type 2 hides the cancel button and blocks back and close so the user must upgrade;
            // type 1 offers a cancel button; any other value leaves the dialog's own defaults.
            if (versionInfo.getUpgradeType() == 2) { //强制升级
                confirmDialog.setLeftVisiable(false);
                confirmDialog.setCancelable(false);
                confirmDialog.setClosedEnable(false);
            } else if (versionInfo.getUpgradeType() == 1) {
                confirmDialog.setLeftVisiable(true);
                confirmDialog.setLeftText("取消");
                confirmDialog.setCancelable(true);
            }
            confirmDialog.show();
        }else{
            if(upgradeListener!=null){upgradeListener.noUpdate();}
        }
    }

    private boolean checkVersion(int newVersion) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup leaves info null, which reports no upgrade. Installed 12 against
        // server 13 gives true; 13 against 13 gives false.
        return info != null && info.versionCode < newVersion;
    }

    public void showNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a notification channel before notify; both branches build the
        // same custom layout with the bar at 0 of 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "my_channel";
            String name = "疯狂弹吉他";
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_download_apk);
            rv.setTextViewText(R.id.notificationInfo, context.getString(R.string.downloadProgress));
            rv.setProgressBar(R.id.numberbar, 100, 0, false);
            Notification.Builder builder = new Notification.Builder(context)
                    .setChannelId(id);
            notification = builder.build();
            // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the
            // download runs.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentView = rv;
            notification.icon = R.mipmap.ic_launcher;
        } else {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_download_apk);
            rv.setTextViewText(R.id.notificationInfo, context.getString(R.string.downloadProgress));
            rv.setProgressBar(R.id.numberbar, 100, 0, false);
            notification = new Notification();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentView = rv;
            notification.icon = R.mipmap.ic_launcher;
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void notifacationDownloadFailure(String info) {
        // Relies on showNotification having set notification and notificationManager;
        // doInBackground calls this from its catch block.
        notification.contentView.setTextViewText(R.id.notificationInfo, info);
        notification.contentView.setProgressBar(R.id.numberbar, progressMax, 0, false);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void setNotificationValue(int position, String infoText) {
        notification.contentView.setTextViewText(R.id.notificationInfo, infoText);
        // position is a percentage against progressMax, for example 42 fills 42 of 100.
        notification.contentView.setProgressBar(R.id.numberbar, progressMax, position, false);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private class DownloadFileAsync extends AsyncTask<String, String, String> {
       /**
        * Set in doInBackground and read by onPostExecute to know which file to install.
        */
       String filePath = "";
        protected String doInBackground(String... urls) {
            int count, totalCount;
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Content-Length of the response, used below as the denominator of the percentage.
                totalCount = connection.getContentLength();
                // Only a 404 status is turned into a failure here; other statuses go on to read
                // the stream.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new Exception("fail!");
                }
                // A timestamped name gives each download its own file, opened with append false.
                String fileName = "/guitar_" + System.currentTimeMillis() + ".apk";
                FileUtil.createDirs("/GuitarSpectrum/Cache/Temp");
                filePath = FileUtil.getSdCardPath() + "/GuitarSpectrum/Cache/Temp" + fileName;
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(filePath, false);
                byte data[] = new byte[1024];
                int tempCount = 0;
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    // 每增加2%才更新一次进度
                    if (tempCount != 0 && total * 100 / totalCount - 2 < tempCount) {
                        continue;
                    }
                    tempCount += 2;
                    publishProgress("" + tempCount);
                }
                connection.disconnect();
                input.close();
                output.close();
                // The empty string is a non-null success marker; the catch path returns null,
                // which makes onPostExecute skip installing.
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                notifacationDownloadFailure(context.getString(R.string.downloadFailed));
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Published values are always even, so each range pair fires its toast at values such
            // as 80, 82, 86 and 88.
            int progressValue = Integer.parseInt(progress[0]);
            // 100 switches the text to the download-complete message instead of a percentage.
            if(progressValue>=100){
                setNotificationValue(progressValue, context.getString(R.string.downloadComplete));
            }else{
                if(progressValue >=80 && progressValue<=83 ||progressValue >=86 && progressValue<=89) {
                    ToastUtil.showMsg("已下载80%");
                }else if(progressValue >=60 && progressValue<=63 ||progressValue >=66 && progressValue<=69) {
                    ToastUtil.showMsg("已下载60%");
                }else if(progressValue >=40 && progressValue<=43 ||progressValue >=46 && progressValue<=49) {
                    ToastUtil.showMsg("已下载40%");
                }else if(progressValue >=20 && progressValue<=23 ||progressValue >=26 && progressValue<=29) {
                    ToastUtil.showMsg("已下载20%");
                }

                setNotificationValue(progressValue, context.getString(R.string.downloading) + progressValue + "%");
            }

        }

        protected void onPostExecute(String result) {
            if (result != null) {
                // Removes the progress notification before the installer is opened.
                notificationManager.cancel(NOTIFICATION_ID);
                autoInstallApk(filePath);
            }
        }
    }

    public void downloadApk(String url) {
        downloadFileAsync = new DownloadFileAsync();
        downloadFileAsync.execute(url);
    }

    public void destroy(){
        if(downloadFileAsync!=null){
            // cancel(true) may interrupt the running download, and a cancelled task does not reach
            // onPostExecute, so no install starts.
            downloadFileAsync.cancel(true);
        }
        if(handler!=null){
            // A null token removes every pending message, so a queued URL never starts a download.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates
     * UpgradeUtil, which must therefore have one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showMsg("最新版本正在下载，请稍后...");
            final String url = (String) msg.obj;
            downloadApk(url);
            super.handleMessage(msg);
        }
    };

    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Delegates every hostname check to the platform default verifier captured when the class
     * loads.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    /**
     * Builds a TLS context from the default trust managers (tmf.init with a null KeyStore loads
     * the system defaults) and installs its socket factory as the default for every later
     * HttpsURLConnection in the process; any exception is printed and ignored.
     */
    public static void trustAllHosts() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk
     *
     * @param path
     *            下载到本地文件的路径
     */
    public void autoInstallApk(final String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When installs from this app are not yet allowed, context must be a MainActivity: a
            // permission listener is registered on it and the settings screen is opened for
            // result, and installation resumes from the listener.
            if (!MyApp.getContext().getPackageManager().canRequestPackageInstalls()) {
                ((MainActivity)context).setOnRequestPermissionListener(new MainActivity.OnRequestPermissionListener() {
                    @Override
                    public void onPermissionSuccess(int requestCode) {
                        // 101 matches the request code passed to startActivityForResult below; the
                        // permission is checked again because returning from settings does not
                        // prove it was granted.
                        if(requestCode==101){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!MyApp.getContext().getPackageManager().canRequestPackageInstalls()) {
                                    // 不允许安装
                                    ToastUtil.showMsg("缺少权限，无法安装");
                                } else {
                                    toInstallApk(path);
                                }
                            }else{
                                toInstallApk(path);
                            }
                        }
                    }

                    @Override
                    public void onPermissionFailure(int requestCode) {
                        ToastUtil.showMsg("缺少权限，无法安装");
                    }
                });

                // 设置修改未知来源软件安装权限
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                // Opens the system screen for allowing installs of unknown apps from this package.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        packageURI);
                ((MainActivity)context).startActivityForResult(intent,101);
            } else {
                toInstallApk(path);
            }
        }else{
            //安装应用
            toInstallApk(path);
        }

    }
    private  void  toInstallApk(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0之后的版本要使用FileProvider,不然会崩溃
            Uri contentUri = FileProvider.getUriForFile(context,
                    "com.yctech.member4.i8china.prod.provider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }



    public void setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }
    /**
     * Callbacks from setVersion: onUpdate when a newer version is found, noUpdate otherwise.
     */
    public interface UpgradeListener{
        void onStart();
        void onUpdate();
        void noUpdate();
    }
    private long getLoacalVersion(){
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the installed versionCode using the same package lookup as checkVersion.
        return info.versionCode;
    }
}
