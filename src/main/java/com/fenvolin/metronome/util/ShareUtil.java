/*
 * Shares a local file by wrapping it in a FileProvider content uri inside an ACTION_SEND intent
 * and opening the system chooser. onShare lets the user pick any target; onShareQQFile limits the
 * send to one app package, with a fallback.
 */
package com.fenvolin.metronome.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 通过系统分享（ACTION_SEND）发送本地文件。
 */
public class ShareUtil {

    private Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享文件，title 作为标题与说明文字；type 为分享去向（2 为收藏），由用户在系统分享面板中选择。
     */
    public void onShare(String filePath, String title, int type) {
        Intent intent = buildIntent(activity, filePath);
        // The title fills the subject, the text and the chooser title alike.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 把文件发给 QQ（手机QQ，未装时 QQ 轻聊版）。
     */
    public void onShareQQFile(Activity activity, String filePath) {
        Intent intent = buildIntent(activity, filePath);
        intent.setPackage("com.tencent.mobileqq");
        // resolveActivity is null when the first package is absent or cannot take the send; the
        // second package is then used.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage("com.tencent.qqlite");
        }
        activity.startActivity(Intent.createChooser(intent, "分享到QQ"));
    }

    private static Intent buildIntent(Activity activity, String filePath) {
        // the authority of the FileProvider declared in the manifest (the one UpgradeUtil uses)
        Uri uri = FileProvider.getUriForFile(activity, "com.yctech.member4.i8china.prod.provider", new File(filePath));
        // The read grant lets the receiving app open the content uri. Any MIME type is allowed.
        return new Intent(Intent.ACTION_SEND)
                .setType("*/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
