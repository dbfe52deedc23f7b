/*
 * Robolectric tests of the privacy dialog that the splash shows on a first run. firstRun idles the
 * looper and then checks the dialog's title and message. Agreeing dismisses it and shows
 * MetronomeFragment exactly 1000 ms later; a later activity opens straight to the metronome
 * without a new dialog. Refusing toasts and finishes the app after 1000 ms of Rx computation time,
 * and it leaves the first-run flag set.
 */
package com.fenvolin.metronome.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.MetronomeFragment;
import com.fenvolin.metronome.view.fragment.system.SplashFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The privacy agreement on the first run. */
public class SplashTest extends TestHost {
    static {
        env();
    }

    private static Dialog firstRun(MainActivity a) {
        // The dialog only becomes visible to dialog() after the looper has been idled once.
        idle(0);
        Dialog d = dialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.private_agreement_title), text(d, R.id.dialogTitle));
        assertEquals(a.getString(R.string.private_info), text(d, R.id.dialogMessage));
        return d;
    }

    @Test
    public void agreeOpensMetronomeAfterOneSecondAndLaterRunsSkipTheDialog() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = firstRun(a);
        d.findViewById(R.id.confirm).performClick();
        assertFalse(d.isShowing());
        // The split 999 + 1 pins the switch from SplashFragment to MetronomeFragment to exactly
        // 1000 ms after confirming.
        idle(999);
        assertTrue(a.getTopFragment() instanceof SplashFragment);
        idle(1);
        assertTrue(a.getTopFragment() instanceof MetronomeFragment);

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // The latest dialog is still the first one, so the later launch showed none; it relies on
        // the agreement recorded by the first run.
        assertSame(d, dialog());
        assertTrue(later.getTopFragment() instanceof MetronomeFragment);
    }

    @Test
    public void refuseToastsAndClosesTheApp() {
        TestScheduler clock = new TestScheduler();
        // This clock has to be installed before the activity is built, so that the exit timer
        // started from the dialog runs on it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = firstRun(a);
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals("即将退出应用", toast());
        // Looper time alone does not finish the activity; only the 999 + 1 ms on the Rx clock
        // does.
        idle(1000);
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        assertFalse(a.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
        assertTrue(a.getTopFragment() instanceof SplashFragment);
        // Refusing leaves the first-run flag true, so the next start shows the agreement again.
        assertTrue(new SharedPreferencesUtil().getIsFirstToApp());
    }
}
