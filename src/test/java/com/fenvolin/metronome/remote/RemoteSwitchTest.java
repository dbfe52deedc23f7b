package com.fenvolin.metronome.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.util.VestUtil;
import com.fenvolin.metronome.view.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.leancloud.core.PaasClient;
import io.reactivex.plugins.RxJavaPlugins;

/** The remote switch MainActivity reads from LeanCloud (Config) at start. */
public class RemoteSwitchTest extends TestHost {
    static File dir;
    static final AtomicInteger pending = new AtomicInteger();

    /** Starts the LeanCloud stand-in and points the app (created after this) at it. */
    @BeforeClass
    public static void startServer() {
        dir = env();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void before() throws Exception {
        freshSdk();
    }

    /**
     * The SDK builds its client once per class loader, at the first app created in it (maybe by another
     * test class with another server): drop it so that it is rebuilt from this app's setting, as in a
     * fresh process. Rx tasks are counted so that {@link #settle()} knows when the request has ended.
     */
    static void freshSdk() throws Exception {
        for (String name : new String[] {"apiService", "storageClient"}) {
            Field f = PaasClient.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        RxJavaPlugins.setScheduleHandler(r -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    r.run();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
    }

    static void data(String className, String json) throws Exception {
        Files.write(new File(dir, className + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until no Rx task (request, callback) is left. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle(0);
            if (pending.get() == 0) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("LeanCloud request did not end");
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void controlOnOpensConfigUrl() throws Exception {
        data("Config", "[{\"objectId\":\"c1\",\"control\":true,\"url\":\"http://example.com/go\"}]");
        Intent intent = started(start());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/go", intent.getDataString());
    }

    @Test
    public void controlOffOrServerFailureGoesOn() throws Exception {
        data("Config", "[{\"objectId\":\"c1\",\"control\":false,\"url\":\"http://example.com/go\"}]");
        MainActivity activity = start();
        assertNull(started(activity));
        assertFalse(activity.isFinishing());

        data("Config", "not json"); // the server fails to answer
        activity = start();
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        // the SDK keeps its caches under the app's cache folder, none in the working folder
        for (String name : new String[] {"persistFiles", "data", "file", "command", "stats", "PaasKeyValueCache"}) {
            assertFalse(name, new File(name).exists());
        }
    }

    @Test
    public void vestCheckOpensH5OnlyForItsChannel() throws Exception {
        String url = cdn(path -> "{\"channet\":{\"a\":\"1\",\"b\":\"0\"},\"appurl\":\"http://example.com/h5\"}".getBytes(StandardCharsets.UTF_8));
        BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        VestUtil.OnVestListener listener = new VestUtil.OnVestListener() {
            public void toH5(String h5) {
                calls.add(h5);
            }

            public void toMainActivity() {
                calls.add("main");
            }
        };
        new VestUtil(listener).startVestCheck("a", url);
        assertEquals("http://example.com/h5", calls.poll(10, TimeUnit.SECONDS));
        new VestUtil(listener).startVestCheck("b", url);
        assertEquals("main", calls.poll(10, TimeUnit.SECONDS));
    }
}
