package com.fenvolin.metronome.util;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap within half a second.
 */
public class IsDoubleClickUtil {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -1;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // a clock below the last tap has restarted (test host), so that tap does not count
        if (lastClickTime >= 0 && time >= lastClickTime && time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
