package com.fenvolin.metronome.account;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.MessageBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.IsDoubleClickUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.MyFragment;
import com.fenvolin.metronome.view.fragment.home.HomeGuitarFragment;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import me.yokeyword.fragmentation.SupportHelper;
import stubs.leancloud.LeanCloudServer;

import static org.junit.Assert.assertTrue;

/** Bmob tables in a fresh folder; the profile page held as HomeMainFragment holds a tab. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    static final String ME = "20240001";

    static {
        try {
            System.setProperty("bmob.dir", Files.createTempDirectory("bmob").toString());
            LeanCloudServer server = new LeanCloudServer(Files.createTempDirectory("lc").toFile());
            server.start();
            System.setProperty("leancloud.server", server.getUrl());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Runs before the first app is created, so the settings above come first. */
    @BeforeClass
    public static void settingsFirst() {
    }

    /** Empty tables but the installations; the tap guard forgets the last test's clock. */
    @Before
    public void fresh() {
        ReflectionHelpers.setStaticField(IsDoubleClickUtil.class, "lastClickTime", -1L);
        for (File f : new File(System.getProperty("bmob.dir")).listFiles()) {
            if (!f.getName().equals("BmobInstallation.json")) f.delete();
        }
    }

    /** A user row saved through Bmob; with me, also the user this device kept from an earlier run. */
    static void user(String id, int score, int type, boolean me) {
        user u = new user();
        u.setId(id);
        u.setUserScore(score);
        u.setUserType(type);
        u.save(new SaveListener<String>() {
            public void done(String s, BmobException e) {
            }
        });
        if (me) UserUtil.saveUserToPre(u);
    }

    /** This user id's row in the user table. */
    static user row(String id) {
        BmobQuery<user> q = new BmobQuery<>();
        q.addWhereEqualTo("id", id);
        return q.findObjectsObservable(user.class).blockingFirst().get(0);
    }

    /** A table as a run may start with it (' for "). */
    static void table(String name, String json) throws Exception {
        Files.write(new File(System.getProperty("bmob.dir"), name + ".json").toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }

    static List<MessageBean> inbox() {
        return new DbSQLHandle(MyApp.getContext()).getAllMessage();
    }

    MyFragment profile() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        ShadowDialog.getLatestDialog().dismiss(); // first run's privacy dialog
        HomeMainFragment home = HomeMainFragment.newInstance();
        activity.loadRootFragment(R.id.frameLayout, home);
        MyFragment my = MyFragment.newInstance();
        home.loadMultipleRootFragment(R.id.containerFragment, -1, my);
        home.showHideFragment(my, SupportHelper.findFragment(home.getChildFragmentManager(), HomeGuitarFragment.class));
        idle();
        return my;
    }

    /** Taps a profile button (showing the profile first) and returns the page it opened. */
    Fragment open(int button) {
        click((activity == null ? profile().getView() : activity.getWindow().getDecorView()).findViewById(button));
        return top();
    }

    <T extends Fragment> T tab(Class<T> c) {
        for (Fragment f : top().getChildFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c);
    }

    Fragment top() {
        return activity.getTopFragment();
    }

    void back() {
        activity.onBackPressed();
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** A tap, far enough from the last one for the double-tap guard. */
    static void click(View v) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(v.performClick());
        idle();
    }

    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets background loads finish and their posts run. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
