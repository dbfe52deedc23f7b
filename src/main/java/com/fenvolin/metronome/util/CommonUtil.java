/*
 * Static helpers that read device and app information, format times, hide the keyboard, and check
 * input, network and foreground state. Each method stands alone and reads system services or
 * settings through the context it is given or the app context.
 */
package com.fenvolin.metronome.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvolin.metronome.app.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 设备标识：有 IMEI 时为 "imei"+IMEI，否则为 "sn"+ANDROID_ID；都取不到时为 null。
     */
    public static String getDeviceId() {
        Context context = MyApp.getContext();
        try {
            // The prefix records the source: an IMEI gives "imei" followed by its digits. A null
            // or empty IMEI falls through to "sn" plus the ANDROID_ID.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return "imei" + imei;
            }
        } catch (SecurityException e) {
            // no READ_PHONE_STATE, or not allowed on this system
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? null : "sn" + androidId;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 当前版本名（versionName），取不到时为空串。
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A new SimpleDateFormat is made per call because that class is not thread-safe. Output is in
     * the device's default time zone.
     */
    public static String getYMD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getYMDHM(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String getYMDHMS(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static void hiddenSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view still supplies a window token for
        // hideSoftInputFromWindow.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 距上次记录的时间未超过 time 毫秒时返回 true；否则记下当前时间并返回 false。
     */
    public static boolean isCacheTime(String key, long time) {
        return new SharedPreferencesUtil().isCacheTime(key, time);
    }

    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, the info is null and the result is
        // false.
        return info != null && info.isConnected();
    }

    /**
     * 是否为纯数字（非空）
     */
    public static boolean isNumeric(String str) {
        // isDigitsOnly is true for "", hence the empty check. "123" gives true; "-1" and "1.5"
        // give false.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    /**
     * 本应用的界面是否在最前台
     */
    public static boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This returns at most one task, the most recent. An empty list or a null top activity
        // counts as not in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }

    /**
     * 金额保留两位小数，如 0.2 得 "0.20"
     */
    public static String doubleToString(double d) {
        // Locale.US keeps the decimal point a dot whatever the device locale. 3 gives "3.00" and
        // 2.456 gives "2.46".
        return String.format(Locale.US, "%.2f", d);
    }
}
