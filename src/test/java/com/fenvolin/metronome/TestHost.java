package com.fenvolin.metronome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.util.IsDoubleClickUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import io.reactivex.plugins.RxJavaPlugins;
import stubs.leancloud.LeanCloudServer;

/**
 * The host the tests run the app on: Bmob tables in a folder, LeanCloud and CDN stand-ins on loopback, the paused
 * main looper, and the helpers the packages share. Each package calls {@link #env()} from its own static initialiser
 * (once per Robolectric class loader); that runs after the class's first app is created unless it has a @BeforeClass.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestHost {
    /** The LeanCloud stand-in the last env() started. */
    public static LeanCloudServer server;

    /** The app's page host, for the packages that keep one per test. */
    public MainActivity activity;

    /** A fresh Bmob folder and a LeanCloud stand-in on loopback, as the app reads them; answers the stand-in's data folder. */
    public static File env() {
        try {
            System.setProperty("bmob.dir", Files.createTempDirectory("bmob").toString());
            File data = Files.createTempDirectory("lc").toFile();
            server = new LeanCloudServer(data);
            server.start();
            System.setProperty("leancloud.server", server.getUrl());
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A CDN on loopback answering a path with body(path); answers its url. */
    public static String cdn(Function<String, byte[]> body) {
        try {
            HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            cdn.createContext("/", ex -> {
                byte[] b = body.apply(ex.getRequestURI().getPath());
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            cdn.start();
            return "http://127.0.0.1:" + cdn.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The Bmob tables' folder, a file per table. */
    public static File bmob() {
        return new File(System.getProperty("bmob.dir"));
    }

    /** A Bmob table as a run may start with it (' for "). */
    public static void table(String name, String json) throws IOException {
        Files.write(new File(bmob(), name + ".json").toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** A user row saved through Bmob; with me, also the user this device kept from an earlier run. */
    public static user save(user u, boolean me) {
        u.save(new SaveListener<String>() {
            public void done(String id, BmobException e) {
            }
        });
        if (me) UserUtil.saveUserToPre(u);
        return u;
    }

    /** Each test's clock starts again, so the last guarded tap of an earlier test must not count. */
    @Before
    public void forgetTaps() {
        ReflectionHelpers.setStaticField(IsDoubleClickUtil.class, "lastClickTime", -1000L);
    }

    /** Drops the Rx hooks a test set (clocks, counted tasks). */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** A later run (no privacy dialog) past its splash: MainActivity, then ms idled (the splash takes 1 s). */
    public static ActivityController<MainActivity> launch(long ms) {
        new SharedPreferencesUtil().setIsFirstToApp(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(ms);
        return c;
    }

    public static ActivityController<MainActivity> launch() {
        return launch(1000);
    }

    /** Runs the main looper's tasks due within ms (0: those due now). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Sleeps and idles (ms) until the condition holds (asked no more once it does), tries times at most. */
    public static void await(int tries, long sleep, long ms, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < tries);
            Thread.sleep(sleep);
            idle(ms);
        }
    }

    /** Idles until the condition holds (background loads post back), about 5 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(500, 10, 10, condition);
    }

    public static void click(View v) {
        v.performClick();
        idle(0);
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the latest dialog's button (R.id.confirm or R.id.cancel). */
    public static void tapDialog(int button) {
        click(dialog().findViewById(button));
    }

    public static ListView popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
    }

    /** Picks a row of the popup menu (MenuHelperDialog) shown last. */
    public static void pick(int row) {
        ListView list = popup();
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.text1));
    }

    /** The host draws no frames here: runs a drawer's slide as frames would, for 1 s. */
    public static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public Intent started() {
        return started(activity);
    }

    public Fragment top() {
        return activity.getTopFragment();
    }

    public void back() {
        activity.onBackPressed();
        idle(0);
    }
}
