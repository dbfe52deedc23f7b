/*
 * Thin wrappers over Log.i; the one-argument form tags every message "metronome".
 */
package com.fenvolin.metronome.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "metronome";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
