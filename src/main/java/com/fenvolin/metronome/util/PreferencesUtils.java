/*
 * A lazily created singleton over one SharedPreferences file. Every getter and putter looks the
 * file up again through the app context and reads or writes one key.
 */
package com.fenvolin.metronome.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolin.metronome.app.MyApp;

/**
 * 配置存取，保存在 systemConfig 中（UserUtil.clearUser 一并清除）。
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;

    /**
     * Synchronized so that two threads calling at once get the same instance.
     */
    public static synchronized PreferencesUtils getInstance() {
        if (instance == null) {
            instance = new PreferencesUtils();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return MyApp.getContext().getSharedPreferences("systemConfig", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Missing keys give null here, 0 from getInt and false from getBoolean.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // ignored.
        sp().edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
