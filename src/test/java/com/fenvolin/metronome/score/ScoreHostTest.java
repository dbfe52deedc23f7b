package com.fenvolin.metronome.score;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ScrollView;

import com.fenvolin.metronome.R;

import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubs.leancloud.LeanCloudServer;

/** Host of the score tests: Bmob folder, LeanCloud and CDN (a .png is 100x1000) on loopback. */
public abstract class ScoreHostTest {
    static final List<String> CDN_HITS = new CopyOnWriteArrayList<>();
    static final String CDN;

    static {
        try {
            System.setProperty("bmob.dir", Files.createTempDirectory("bmob6").toString());
            LeanCloudServer lc = new LeanCloudServer(Files.createTempDirectory("lc6").toFile());
            lc.start();
            System.setProperty("leancloud.server", lc.getUrl());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(100, 1000, BufferedImage.TYPE_INT_RGB), "png", png);
            HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            cdn.createContext("/", ex -> {
                CDN_HITS.add(ex.getRequestURI().getPath());
                byte[] body = ex.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : new byte[]{1, 2, 3};
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            cdn.start();
            CDN = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** RxJava's interval timers run on this clock. */
    final TestScheduler rx = new TestScheduler();

    {
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        ShadowChoreographer.setPaused(true); // frames come as the clock passes, without moving it
    }

    @Before
    public void forgetFileRoots() throws Exception {
        // FileProvider keeps the roots it first saw, but each test has its own storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets ms pass with a frame drawn every 50 ms (the host draws none), so smooth scrolls run. */
    void frames(Activity a, long ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 50) {
            idle(50);
            rx.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            idle(0);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Idles until the condition holds, at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps the latest dialog's button (R.id.confirm or R.id.cancel). */
    static void tapDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle(0);
    }

    static int y(Activity a) {
        return ((ScrollView) a.findViewById(R.id.scrollView)).getScrollY();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /** The app started (a later run) with the CDN here, as the pages' host. */
    static MainActivity host() {
        UserUtil.setCndId(CDN);
        new SharedPreferencesUtil().setIsFirstToApp(false);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return host;
    }
}
