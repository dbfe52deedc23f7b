/*
 * Checks where SplashYgActivity goes based on the UserBean object it reads from the server that
 * RemoteSwitchTest runs. With isshow 2 it opens WebVesActivity on url, and with 1 it opens the
 * browser. With 3 it opens the browser outside startHour to endHour and shows the privacy dialog
 * inside that range. Other values, or a missing object, show the dialog. The server is started and
 * stopped once per class, the SDK client is rebuilt before each test, and start() settles until
 * the request and its callbacks end. atHour moves the process-wide default time zone, which reset
 * puts back after each test.
 */
package com.fenvolin.metronome.remote;

import static com.fenvolin.metronome.remote.RemoteSwitchTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.android.shopbeib.R;
import com.android.shopbeib.web.SplashYgActivity;
import com.android.shopbeib.web.dialog.AlertDialog;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.WebVesActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** SplashYgActivity chooses by the remote UserBean object; its privacy dialog. */
public class SplashYgTest extends TestHost {
    private static final String ID = "62f3be2ff9ef3614e769ca12"; // the object the screen names
    /**
     * Taken when each test instance is built, before atHour changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() {
        RemoteSwitchTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        RemoteSwitchTest.stopServer();
    }

    @Before
    public void freshSdk() throws Exception {
        RemoteSwitchTest.freshSdk();
    }

    @After
    public void reset() {
        TimeZone.setDefault(zone);
    }

    private static void userBean(String fields) throws Exception {
        // Replaces the whole UserBean data with one object under ID; fields is spliced into the
        // JSON as is.
        data("UserBean", "[{\"objectId\":\"" + ID + "\"," + fields + "}]");
    }

    private static SplashYgActivity start() throws Exception {
        SplashYgActivity activity = Robolectric.buildActivity(SplashYgActivity.class).setup().get();
        RemoteSwitchTest.settle();
        return activity;
    }

    /** Sets the default time zone so that the clock reads hour:30 now. */
    private static void atHour(int hour) {
        // Milliseconds since midnight UTC of the current instant, since epoch millis carry no
        // zone.
        long msOfDay = Calendar.getInstance().getTimeInMillis() % 86400000L;
        // The offset that moves the local clock to hour:30, kept within 0 to 24 h; at 10:00 UTC
        // with hour 18 it is 64800000 + 1800000 - 36000000 = 30600000, a zone of +8:30.
        long offset = Math.floorMod(hour * 3600000L + 1800000L - msOfDay, 86400000L);
        // Offsets past 12 h are turned negative (20 h becomes -4 h), which shows the same clock
        // time; landing on the half hour keeps the hour from changing while the test runs.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "T8"));
    }

    private static void assertBrowser(SplashYgActivity activity, String url) {
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertTrue(activity.isFinishing()); // coming back from the browser does not open it again
    }

    private static Dialog shown() {
        Dialog dialog = dialog();
        // The latest dialog must be the library's AlertDialog and still showing.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void isshow2OpensUrlInWebScreen() throws Exception {
        userBean("\"isshow\":2,\"url\":\"http://example.com/web\"");
        SplashYgActivity activity = start();
        Intent intent = started(activity);
        // Type 2 opens the in-app web screen rather than the browser and finishes the splash;
        // building that screen from the same intent shows it loads url.
        assertEquals(WebVesActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        WebVesActivity web = Robolectric.buildActivity(WebVesActivity.class, intent).setup().get();
        WebView view = web.findViewById(com.fenvolin.metronome.R.id.webView);
        assertEquals("http://example.com/web", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void isshow1OrOutsideHoursOpensBrowserInsideShowsDialog() throws Exception {
        userBean("\"isshow\":1,\"url\":\"http://example.com/one\"");
        assertBrowser(start(), "http://example.com/one");

        userBean("\"isshow\":3,\"url\":\"http://example.com/three\",\"startHour\":9,\"endHour\":18");
        // The end hour itself counts as outside, as does 6, before the start hour.
        atHour(18);
        assertBrowser(start(), "http://example.com/three");
        atHour(6);
        assertBrowser(start(), "http://example.com/three");
        atHour(12); // from the start hour to before the end hour
        SplashYgActivity activity = start();
        shown();
        assertNull(started(activity));
    }

    @Test
    public void otherIsshowShowsDialogWithPolicyAndAgree() throws Exception {
        userBean("\"isshow\":4,\"url\":\"http://example.com/other\"");
        SplashYgActivity activity = start();
        Dialog dialog = shown();
        // The policy link opens WebVesActivity on a file under the app's assets; opening that
        // asset path proves the file ships with the app.
        dialog.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = started(activity);
        assertEquals(WebVesActivity.class.getName(), policy.getComponent().getClassName());
        String url = policy.getStringExtra("url");
        assertTrue(url.startsWith("file:///android_asset/"));
        assertNotNull(activity.getAssets().open(url.substring("file:///android_asset/".length())));

        dialog.findViewById(R.id.tv_agree).performClick();
        // Agreeing goes on to MainActivity and closes the splash.
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureShowsDialogAndRefuseCloses() throws Exception {
        data("UserBean", "[]"); // the object is not found
        SplashYgActivity activity = start();
        Dialog dialog = shown();
        dialog.findViewById(R.id.tv_no_used).performClick();
        // Refusing toasts a message naming the privacy policy, dismisses the dialog and finishes
        // the screen.
        assertTrue(toast().contains("隐私政策"));
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }
}
