package com.fenvolin.metronome.score;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.FileProvider;
import android.widget.ScrollView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Host of the score tests: Bmob folder, LeanCloud and CDN (a .png is 100x1000) on loopback. */
public abstract class ScoreHostTest extends TestHost {
    static final List<String> CDN_HITS = new CopyOnWriteArrayList<>();
    static final String CDN;
    /** A 100x1000 score image. */
    static final byte[] PNG;

    static {
        env();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(100, 1000, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PNG = png.toByteArray();
        CDN = cdn(path -> {
            CDN_HITS.add(path);
            return path.endsWith(".png") ? PNG : new byte[]{1, 2, 3};
        });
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

    static int y(Activity a) {
        return ((ScrollView) a.findViewById(R.id.scrollView)).getScrollY();
    }

    /** The app started (a later run) with the CDN here, as the pages' host. */
    static MainActivity host() {
        UserUtil.setCndIp(CDN);
        return launch().get();
    }
}
