package com.fenvolin.metronome.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTimer every period ms on the main thread, from startTimer until stopTimer.
 */
public class TimerUtil {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long period;
    private OnTimerCallback onTimerCallback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next tick is queued first, so a stopTimer inside onTimer removes it again.
            handler.postDelayed(this, period);
            if (onTimerCallback != null) {
                onTimerCallback.onTimer();
            }
        }
    };

    public TimerUtil(long period) {
        this.period = period;
    }

    public void setOnTimerCallback(OnTimerCallback onTimerCallback) {
        this.onTimerCallback = onTimerCallback;
    }

    /**
     * The first tick comes one period after the call; starting again restarts the count.
     */
    public void startTimer() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, period);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public void destroyTimer() {
        stopTimer();
        onTimerCallback = null;
    }

    public interface OnTimerCallback {
        void onTimer();
    }
}
