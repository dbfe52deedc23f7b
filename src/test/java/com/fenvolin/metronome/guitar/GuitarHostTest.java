package com.fenvolin.metronome.guitar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.classic.adapter.BaseAdapterHelper;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.SupportFragment;
import stubs.leancloud.LeanCloudServer;

/** Host of the guitar tests: loopback LeanCloud and CDN, a Bmob folder, the app past its splash. */
public abstract class GuitarHostTest {
    static final File BMOB;
    static final String CDN;

    static {
        try {
            BMOB = Files.createTempDirectory("bmob").toFile();
            System.setProperty("bmob.dir", BMOB.getPath());
            LeanCloudServer lc = new LeanCloudServer(Files.createTempDirectory("lc").toFile());
            lc.start();
            System.setProperty("leancloud.server", lc.getUrl());
            HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            cdn.createContext("/", ex -> {
                byte[] body = ("file " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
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

    MainActivity activity;

    @Before
    public void clearTables() {
        for (File f : BMOB.listFiles()) f.delete();
    }

    static void table(String name, String json) throws Exception {
        Files.write(new File(BMOB, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Guitar rows "name|author|type" as JSON, src "s/name.png". */
    static String guitars(String... rows) {
        StringBuilder sb = new StringBuilder();
        for (String row : rows) {
            String[] p = row.split("\\|");
            sb.append(sb.length() > 0 ? "," : "").append(String.format(
                    "{\"name\":\"%s\",\"author\":\"%s\",\"type\":%s,\"src\":\"s/%1$s.png\"}", p[0], p[1], p[2]));
        }
        return "[" + sb + "]";
    }

    /** A later run (no privacy dialog) past its splash, the CDN pointed here, guitars cached. */
    void host(String... cached) {
        new SharedPreferencesUtil().setIsFirstToApp(false);
        UserUtil.setCndId(CDN);
        if (cached.length > 0) {
            new SharedPreferencesUtil().setGuitarJson(guitars(cached));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
    }

    /** Starts a page over the top one, as the app's pages do. */
    <T extends SupportFragment> T open(T fragment) {
        if (activity == null) {
            host();
        }
        activity.getTopFragment().start(fragment);
        idle(0);
        return fragment;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Idles until the condition holds (background loads post back), about 5 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle(10);
        }
    }

    Fragment top() {
        return activity.getTopFragment();
    }

    void back() {
        activity.onBackPressed();
        idle(0);
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(View v) {
        v.performClick();
        idle(0);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(View page, String text) {
        ((EditText) page.findViewById(R.id.searchEt)).setText(text);
    }

    /** Row i of a list, built and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<BaseAdapterHelper> adapter = list.getAdapter();
        BaseAdapterHelper holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
