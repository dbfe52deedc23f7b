/*
 * Robolectric tests that drive MainActivity's right-hand drawer. toggleDrawer clicks the toolbar's
 * menu image and then asks slide whether rightMenuLayout is open. drawerItems uses them to open
 * each drawer entry and checks the dialog, toast, started intent or page that results. The back
 * test checks that back first closes an open drawer, and that leaving then takes two presses close
 * together. FeedbackTest reuses toggleDrawer, so both helpers stay package-visible and static.
 */
package com.fenvolin.metronome.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.FeedbackFragment;
import com.fenvolin.metronome.weight.WeightToolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The metronome's drawer and its back handling. */
public class DrawerBackTest extends TestHost {
    static {
        // env() sits in a static initializer, so it runs once when the class loads, before any
        // test method.
        env();
    }

    /** The toolbar's menu image toggles the drawer; answers whether it is open then. */
    static boolean toggleDrawer(MainActivity a) {
        WeightToolbar bar = a.findViewById(R.id.mWeightToolbar);
        // The menu image is taken to be the toolbar's last child, so any change to WeightToolbar's
        // child order makes this click hit a different view.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        return slide(a);
    }

    /** Runs the drawer's slide; open then? */
    static boolean slide(MainActivity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        slide(drawer);
        // isDrawerOpen is read only after slide(drawer), so the answer reflects the drawer once
        // the toggle has played out.
        return drawer.isDrawerOpen(a.findViewById(R.id.rightMenuLayout));
    }

    /**
     * Each information entry must open a dialog whose cancel button is GONE, and whose confirm
     * button dismisses it; click has to come before dialog() so that the new dialog is the one
     * checked.
     */
    private static void assertDialog(MainActivity a, int item, int title, int message) {
        click(a, item);
        Dialog d = dialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(title), text(d, R.id.dialogTitle));
        assertEquals(a.getString(message), text(d, R.id.dialogMessage));
        assertEquals(View.GONE, d.findViewById(R.id.cancel).getVisibility());
        d.findViewById(R.id.confirm).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void drawerItems() {
        MainActivity a = launch().get();
        assertTrue(toggleDrawer(a));
        assertDialog(a, R.id.metronomeInfo, R.string.bear_title, R.string.bear_message);
        assertDialog(a, R.id.privateTv, R.string.private_agreement_title, R.string.private_info);
        assertDialog(a, R.id.aboutTv, R.string.aboutUs, R.string.about_us_info);
        // The update entry answers with a toast, not a dialog.
        click(a, R.id.updateTv);
        assertEquals("当前已是最新版本", toast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store takes it
        // With activity checking on and nothing to take the market intent, goodTv falls back to a
        // toast and starts no activity.
        click(a, R.id.goodTv);
        assertEquals("需要安装vivo,oppo等应用市场", toast());
        assertNull(started(a));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(a, R.id.goodTv);
        // With checking off, the same click starts an ACTION_VIEW intent on a market URI holding
        // the app's package.
        Intent market = started(a);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.fenvolin.metronome", market.getDataString());

        click(a, R.id.backBackTv);
        assertTrue(a.getTopFragment() instanceof FeedbackFragment);
    }

    @Test
    public void backClosesTheDrawerThenTwoPressesWithinTwoSecondsLeave() throws InterruptedException {
        MainActivity a = launch().get();
        assertTrue(toggleDrawer(a));
        // The first back press only closes the drawer, which is why no toast follows it.
        a.onBackPressed();
        assertFalse(slide(a));
        assertNull(toast());
        // With the drawer closed, back shows the press-again toast instead of finishing.
        a.onBackPressed();
        assertEquals("再按一次狠心退出", toast());
        Thread.sleep(2500); // the window closes on its own timer, in real time
        // Once the window has passed, this press counts as a first press again: a second toast
        // appears and the activity stays.
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // This press falls inside the new window, so the activity finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
