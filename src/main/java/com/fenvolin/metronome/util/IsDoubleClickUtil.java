package com.fenvolin.metronome.util;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap within half a second.
 */
public class IsDoubleClickUtil {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
