package com.fenvolin.metronome.account;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.MessageBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.MyFragment;
import com.fenvolin.metronome.view.fragment.home.HomeGuitarFragment;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import me.yokeyword.fragmentation.SupportHelper;

import static org.junit.Assert.assertTrue;

/** Bmob tables in a fresh folder; the profile page held as HomeMainFragment holds a tab. */
public abstract class HostTest extends TestHost {
    static final String ME = "20240001";

    static {
        env();
    }

    ActivityController<MainActivity> controller;

    /** Runs before the first app is created, so the settings above come first. */
    @BeforeClass
    public static void settingsFirst() {
    }

    /** Empty tables but the installations; the tap guard forgets the last test's clock. */
    @Before
    public void fresh() {
        for (File f : bmob().listFiles()) {
            if (!f.getName().equals("BmobInstallation.json")) f.delete();
        }
    }

    static void user(String id, int score, int type, boolean me) {
        user u = new user();
        u.setId(id);
        u.setUserScore(score);
        u.setUserType(type);
        save(u, me);
    }

    /** This user id's row in the user table. */
    static user row(String id) {
        BmobQuery<user> q = new BmobQuery<>();
        q.addWhereEqualTo("id", id);
        return q.findObjectsObservable(user.class).blockingFirst().get(0);
    }

    static List<MessageBean> inbox() {
        return new DbSQLHandle(MyApp.getContext()).getAllMessage();
    }

    MyFragment profile() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
        dialog().dismiss(); // first run's privacy dialog
        HomeMainFragment home = HomeMainFragment.newInstance();
        activity.loadRootFragment(R.id.frameLayout, home);
        MyFragment my = MyFragment.newInstance();
        home.loadMultipleRootFragment(R.id.containerFragment, -1, my);
        home.showHideFragment(my, SupportHelper.findFragment(home.getChildFragmentManager(), HomeGuitarFragment.class));
        idle(0);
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

    /** A tap, far enough from the last one for the double-tap guard (hides TestHost's). */
    public static void click(View v) {
        idle(600);
        assertTrue(v.performClick());
        idle(0);
    }

    static void confirm() {
        click(dialog().findViewById(R.id.confirm));
    }

    static View row(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
