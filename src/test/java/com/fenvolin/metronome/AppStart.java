package com.fenvolin.metronome;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import stubs.leancloud.LeanCloudServer;

/**
 * The app's start on its host here (Robolectric): `mvn test -Dtest=AppStart [-Drun=later]`.
 * Starts the LeanCloud stand-in on a loopback port (data from -Dlc.data, else a Config with control
 * off) and points the app at it, keeps Bmob's tables in -Dbmob.dir (else a new folder), launches
 * MainActivity, lets the splash run and prints the texts of the window and of any dialog.
 * A first run (the default) shows the privacy dialog, agrees, and shows the metronome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static LeanCloudServer server;

    /** Runs before Robolectric creates the app, so MyApp reads these settings. */
    @BeforeClass
    public static void servers() {
        try {
            String data = System.getProperty("lc.data");
            File dir = data != null ? new File(data) : Files.createTempDirectory("leancloud").toFile();
            if (data == null) {
                Files.write(new File(dir, "Config.json").toPath(),
                        "[{\"objectId\":\"config1\",\"control\":false,\"url\":\"http://localhost/\"}]".getBytes("UTF-8"));
            }
            server = new LeanCloudServer(dir);
            server.start();
            System.setProperty("leancloud.server", server.getUrl());
            if (System.getProperty("bmob.dir") == null) {
                System.setProperty("bmob.dir", Files.createTempDirectory("bmob").toString());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void start() {
        boolean later = "later".equals(System.getProperty("run"));
        if (later) {
            new SharedPreferencesUtil().setIsFirstToApp(false);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        print(later ? "later run, start" : "first run, start", activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.confirm).performClick();
            System.out.println("[agreed]");
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        print("after 1 s", activity);
        server.stop();
    }

    private static void print(String title, MainActivity activity) {
        System.out.println("==== " + title + " ====");
        texts(activity.getWindow().getDecorView(), "  ");
        for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  [started " + i.getAction() + " " + i.getDataString() + "]");
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("  -- dialog --");
                texts(d.getWindow().getDecorView(), "    ");
            }
        }
    }

    private static void texts(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText().toString().replace("\n", " / "));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
