/*
 * Static helpers that convert dp to pixels, read the screen size, toggle the fullscreen window
 * flag and clear input-method references to a closing screen.
 */
package com.fenvolin.metronome.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 尺寸与窗口工具
 */
public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5, which
        // casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // This reads the current display metrics, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 打开或关闭全屏（隐藏状态栏）
     */
    public static void setFullScreen(Activity activity, boolean full) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 页面销毁时，清掉 InputMethodManager 仍指向本页面 View 的引用，避免内存泄漏。
     */
    public static void fixInputMethodManagerLeak(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field is tried on its own, so one missing on this system does not stop the others.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // The context is compared by identity, so pass the Activity that owns the views;
                // any other context clears nothing.
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // the field is missing or hidden on this system
            }
        }
    }
}
