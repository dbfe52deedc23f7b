/*
 * Shows the about and privacy texts from string resources in one ConfirmDialog setup through
 * showInfo, so both dialogs look alike.
 */
package com.fenvolin.metronome.util;

import android.content.Context;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;

/**
 * 常用提示框
 */
public class DialogHelper {

    /**
     * 关于我们
     */
    public static void creatAboutDialog(Context context) {
        showInfo(context, context.getString(R.string.aboutUs), context.getString(R.string.about_us_info));
    }

    /**
     * 隐私协议
     */
    public static void creatPrivateDialog(Context context) {
        showInfo(context, context.getString(R.string.private_agreement_title), context.getString(R.string.private_info));
    }

    /**
     * 只有确定按钮的说明框，点外面也可关闭。
     */
    private static void showInfo(Context context, String title, String message) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setRightText(context.getString(R.string.commit));
        // The dialog is built and shown on each call and not kept, so two calls show two dialogs.
        dialog.setLeftVisiable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
