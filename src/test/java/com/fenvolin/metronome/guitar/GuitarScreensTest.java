/*
 * Walks each guitar screen the way the app reaches it, usually starting from the home page opened
 * over the launched activity. Each tap is checked against the page, intent, toast or database row
 * it leads to. Data comes from the cached catalogue passed to host() or from cloud tables seeded
 * with table(), and clearTables empties those tables before every test. Helpers read a dialog's
 * title, pick the home page's tabs by index, find a catalogue page by its TYPE, rebind one row to
 * two positions to catch stale text, and long-press grid rows for their menu. Later tests cover
 * local score files, the upgrade download from the loopback CDN, and leaving the local-score page
 * when none exist.
 */
package com.fenvolin.metronome.guitar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.classic.adapter.BaseAdapterHelper;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.bean.RecommendGuitar;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.view.fragment.*;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;
import com.fenvolin.metronome.view.fragment.newversion.CollectGuitarFragment;
import com.fenvolin.metronome.weight.FlyBanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** One test per job of the guitar screens, each started as its caller starts it. */
public class GuitarScreensTest extends GuitarHostTest {

    /**
     * Dismisses the dialog before reading its title, so the next step starts with no dialog on
     * screen; the view still holds its text afterwards.
     */
    private static String dialogTitle() {
        Dialog d = dialog();
        assertTrue(d.isShowing());
        d.dismiss();
        return text(d, R.id.dialogTitle);
    }

    /**
     * Children of the home page by index: 0 is the guitar tab, 1 the video tab and 2 the tools
     * tab, as the tab tests below rely on.
     */
    private Fragment tab(HomeMainFragment home, int index) {
        return home.getChildFragmentManager().getFragments().get(index);
    }

    @Test
    public void home() {
        // When no activity exists yet, open() launches the host with no cached catalogue.
        HomeMainFragment home = open(HomeMainFragment.newInstance());
        View v = home.getView();
        DrawerLayout drawer = v.findViewById(R.id.drawerLayout);
        // The drawer is checked only after slide() has run its opening.
        click(v.findViewById(R.id.titleTv));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(v.findViewById(R.id.leftDrawerView)));
        // Switching tabs hides the previous child and shows the chosen one.
        click(v.findViewById(R.id.tabVideo));
        assertTrue(tab(home, 0).isHidden());
        assertFalse(tab(home, 1).isHidden());
        click(v.findViewById(R.id.tabTools));
        assertTrue(tab(home, 1).isHidden());
        assertFalse(tab(home, 2).isHidden());

        click(v.findViewById(R.id.myCollectBtn));
        assertTrue(top() instanceof CollectGuitarFragment);
        back();
        click(v.findViewById(R.id.feedbackTv));
        assertTrue(top() instanceof FeedbackFragment);
        back();
        click(v.findViewById(R.id.myVideoBtn));
        // My videos and my records open the same pager, on page 1 and page 0 respectively.
        assertEquals(1, ((ViewPager) top().getView().findViewById(R.id.viewPager)).getCurrentItem());
        back();
        click(v.findViewById(R.id.myRecordBtn));
        assertEquals(0, ((ViewPager) top().getView().findViewById(R.id.viewPager)).getCurrentItem());
        back();
        click(v.findViewById(R.id.disclaimerTv));
        assertEquals(activity.getString(R.string.private_agreement_title), dialogTitle());
        click(v.findViewById(R.id.aboutTv));
        assertEquals(activity.getString(R.string.aboutUs), dialogTitle());
        // clearTables left no version row, so the update check ends with the up-to-date toast.
        click(v.findViewById(R.id.updateTv));
        assertEquals("当前已是最新版本", toast());
        click(v.findViewById(R.id.commendTv));
        // Rating the app opens a market link for the app's own package.
        assertEquals("market://details?id=com.fenvolin.metronome", started().getDataString());
        click(v.findViewById(R.id.searchTv));
        assertTrue(top() instanceof SearchGuitarFragment);
    }

    @Test
    public void guitarAndVideoTabs() throws Exception {
        // Builds four video rows, with covers c0 to c3 and pages page0 to page3.
        StringBuilder videos = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            videos.append(i > 0 ? "," : "[").append(String.format("{\"videoName\":\"v%d\",\"videoCover\":\"c%1$d.png\",\"videoSrc\":\"page%1$d\"}", i));
        }
        table("VideoInfo", videos + "]");
        host("晴天|周杰伦|1", "蓝莲花|许巍|2", "成都|赵雷|3", "曾经的你|许巍|0");
        HomeMainFragment home = open(HomeMainFragment.newInstance());
        View v = home.getView();
        FlyBanner banner = v.findViewById(R.id.flyBanner);
        // Four video rows give a banner of three pages, and tapping page 2 starts a web page with
        // its videoSrc as the url.
        assertEquals(3, banner.getAdapter().getCount());
        click((View) banner.getAdapter().instantiateItem(banner, 2));
        assertEquals("page2", started().getStringExtra("url"));

        RecyclerView singers = v.findViewById(R.id.starRecyclerView);
        assertEquals(8, count(singers));
        assertEquals("许巍", text(row(singers, 0), R.id.imgName));
        assertEquals("更多", text(row(singers, 7), R.id.imgName));
        RecyclerView hot = v.findViewById(R.id.hotRecyclerView);
        // Only 晴天 (type 1) and 蓝莲花 (type 2) are hot, while the new list shows all four songs.
        assertEquals(2, count(hot));
        assertEquals(4, count(v.findViewById(R.id.newRecyclerView)));
        // The add button on a hot row stores that song in the collection.
        click(row(hot, 0).findViewById(R.id.addGuitarBtn));
        assertEquals("晴天", new DbSQLHandle(activity).getAllCollect().get(0).getName());
        click(row(hot, 0));
        // Tapping the row itself opens the score viewer with the song's src.
        Intent score = started();
        assertEquals(ScrollImageActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("s/晴天.png", score.getStringExtra("guitarSrc"));

        // Tapping a singer opens search filled with the name, which matches 许巍's two songs.
        click(row(singers, 0));
        assertEquals("许巍", text(top().getView(), R.id.searchEt));
        assertEquals(2, count(top().getView().findViewById(R.id.recyclerView)));
        back();

        click(v.findViewById(R.id.tabVideo));
        // The video tab's list is read from child 1 once that tab is shown.
        RecyclerView list = tab(home, 1).getView().findViewById(R.id.recycleView);
        assertEquals(4, count(list));
        assertEquals("v3", text(row(list, 3), R.id.titleTv));
        click(row(list, 3));
        assertEquals("page3", started().getStringExtra("url"));
    }

    @Test
    public void toolsTab() {
        HomeMainFragment home = open(HomeMainFragment.newInstance());
        click(home.getView().findViewById(R.id.tabTools));
        View tools = tab(home, 2).getView();
        click(tools.findViewById(R.id.guitarLearnBtn));
        WebFragment web = (WebFragment) top();
        // Child 1 of the web page's toolbar holds its title.
        assertEquals("吉他学习资料", ((TextView) web.getWeightToolbar().getChildAt(1)).getText().toString());
        // Only the https scheme of the loaded address is checked.
        assertTrue(shadowOf((WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://"));
        back();
        click(tools.findViewById(R.id.usedChordBtn));
        assertTrue(top() instanceof ChordDetailFragment);
        back();
        click(tools.findViewById(R.id.guitarBear));
        assertTrue(top() instanceof MetronomeFragment);
    }

    @Test
    public void searchAndCollection() {
        host("晴天|周杰伦|1", "蓝莲花|许巍|2", "成都|赵雷|3");
        HomeMainFragment home = open(HomeMainFragment.newInstance());
        click(home.getView().findViewById(R.id.searchTv));
        View search = top().getView();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(3, count(list));
        type(search, "许");
        // "许" matches only 蓝莲花 through its author, while "成" below matches 成都 through its name.
        assertEquals(1, count(list));
        type(search, "成");
        assertEquals("歌名：成都", text(row(list, 0), R.id.guitarName));
        // The delete button clears the filter and brings back all three rows.
        click(search.findViewById(R.id.deleteBtn));
        assertEquals(3, count(list));
        // Collects 晴天 and 成都; tapping row 1, 蓝莲花, opens it with its name in the intent.
        click(row(list, 0).findViewById(R.id.addGuitarBtn));
        click(row(list, 2).findViewById(R.id.addGuitarBtn));
        click(row(list, 1));
        assertEquals("蓝莲花", started().getStringExtra("guitarName"));
        back();

        click(home.getView().findViewById(R.id.myCollectBtn));
        View collect = top().getView();
        list = collect.findViewById(R.id.recyclerView);
        // The collection lists both songs in the order they were added.
        assertEquals(2, count(list));
        type(collect, "赵");
        assertEquals(1, count(list));
        click(collect.findViewById(R.id.deleteBtn));
        // After the filter is cleared, the add button on a collected row removes it, so 晴天 goes
        // and 成都 remains.
        click(row(list, 0).findViewById(R.id.addGuitarBtn));
        assertEquals(1, count(list));
        assertEquals("成都", new DbSQLHandle(activity).getAllCollect().get(0).getName());
        click(row(list, 0));
        assertEquals("s/成都.png", started().getStringExtra("guitarSrc"));
    }

    /** The author a row shows once bound to row from, then again to row to, as a recycled row is. */
    @SuppressWarnings("unchecked")
    private static String author(RecyclerView list, int from, int to) {
        // One holder is bound to from and then to to, which shows whether the second bind
        // overwrites text left by the first.
        RecyclerView.Adapter<BaseAdapterHelper> adapter = list.getAdapter();
        BaseAdapterHelper holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return text(holder.itemView, R.id.guitarAuthor);
    }

    @Test
    public void rowsWithoutAuthorAndTheLastCollectRemoved() {
        // 成都 is given an empty author.
        host("晴天|周杰伦|1", "成都||3");
        HomeMainFragment home = open(HomeMainFragment.newInstance());
        click(home.getView().findViewById(R.id.searchTv));
        RecyclerView list = top().getView().findViewById(R.id.recyclerView);
        // Rebinding a row from the authorless song to 周杰伦's shows the prefixed name.
        assertEquals("歌手：周杰伦", author(list, 1, 0));
        // Rebinding the other way leaves the author empty rather than keeping the earlier singer.
        assertEquals("", author(list, 0, 1));
        click(row(list, 0).findViewById(R.id.addGuitarBtn));
        click(row(list, 1).findViewById(R.id.addGuitarBtn));
        back();
        click(home.getView().findViewById(R.id.myCollectBtn));
        list = top().getView().findViewById(R.id.recyclerView);
        // The collected authorless row, when rebound, is empty there too.
        assertEquals("", author(list, 0, 1));
        // Two removals on row 0: the first takes 晴天, after which 成都 moves up to row 0 and goes
        // next, leaving an empty list and a no-data toast.
        click(row(list, 0).findViewById(R.id.addGuitarBtn));
        click(row(list, 0).findViewById(R.id.addGuitarBtn));
        assertEquals(0, count(list));
        assertEquals("暂无数据", toast());
    }

    /** The catalogue page of the given TYPE, or the singer page for 0. */
    private static RecyclerView page(Fragment main, int type) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            // TYPE 0 has no page of its own, so it stands for the singer page, which is found by
            // its class.
            if (type == 0 ? f instanceof AddGuitarSingerFragment : f.getArguments() != null && f.getArguments().getInt("TYPE") == type) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    @Test
    public void catalogueFromServer() throws Exception {
        // 蓝莲花 has type 12.
        table("Guitar", guitars("晴天|周杰伦|1", "蓝莲花|许巍|12", "成都|赵雷|3", "曾经的你|许巍|2"));
        HomeMainFragment home = open(HomeMainFragment.newInstance());
        // Row 7 of the singer list is "更多", which opens the catalogue.
        click(row(home.getView().findViewById(R.id.starRecyclerView), 7));
        Fragment main = top();
        ViewPager pager = main.getView().findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null && count(page(main, 0)) > 0);
        TabLayout tabs = main.getView().findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        // Five tabs, opening on the singer page at index 3.
        assertEquals(3, pager.getCurrentItem());
        // A singer row shows its song count; 许巍 has two.
        assertEquals("许巍(2)", text(row(page(main, 0), 0), R.id.imgName));
        // Each triple is the tab index, the page TYPE and the expected row count. Type 1 has 晴天
        // and 蓝莲花, type 2 has 蓝莲花 and 曾经的你, type 4 has all four and type 3 only 成都. So a song of
        // type 12 counts under both 1 and 2.
        for (int[] t : new int[][]{{0, 1, 2}, {1, 2, 2}, {2, 4, 4}, {4, 3, 1}}) {
            tabs.getTabAt(t[0]).select();
            // A page loads after its tab is selected, so its row count is polled.
            await(() -> count(page(main, t[1])) == t[2]);
        }
        // The type-4 page lists the last server row first.
        assertEquals("歌名：曾经的你", text(row(page(main, 4), 0), R.id.guitarName));
        click(row(page(main, 0), 0));
        assertTrue(top() instanceof SearchGuitarFragment);
        assertEquals("许巍", text(top().getView(), R.id.searchEt));
    }

    @Test
    public void emptyCatalogueHidesItsSpinner() throws Exception {
        table("Guitar", "[]");
        HomeMainFragment home = open(HomeMainFragment.newInstance());
        click(row(home.getView().findViewById(R.id.starRecyclerView), 7));
        // the first type's page and the singers' page (the current one) find no rows
        await(() -> ShadowToast.shownToastCount() == 2 && "暂无数据".equals(toast()));
        // Every dialog shown so far, loading spinners included, must be closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void recommendList() throws Exception {
        table("RecommendGuitar", "[{\"singName\":\"平凡之路\",\"createdAt\":\"2020-01-01\"},{\"singName\":\"董小姐\",\"createdAt\":\"2021-01-01\"}]");
        RecyclerView list = open(GuitarRecommendFragment.newInstance()).getView().findViewById(R.id.recycleView);
        // Row 0 is 董小姐, the row with the later createdAt, so the list is newest first.
        assertEquals(2, count(list));
        click(row(list, 0));
        Intent page = started();
        assertEquals(ScrollImageCommentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("董小姐", ((RecommendGuitar) page.getSerializableExtra("BEAN")).getSingName());
    }

    /** Long-presses an attached row of the grid and picks a menu item. */
    private static void menu(RecyclerView list, int row, int item) {
        // Running the looper for 100 ms lets the grid lay out, so the row has an attached holder
        // to press.
        idle(100);
        list.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        pick(item);
    }

    @Test
    public void localScoresAndUpgrade() throws Exception {
        // A version row of 999 whose apk is served by the loopback CDN, which answers any path
        // with "file " followed by the path.
        table("VersionInfo", "[{\"versionCode\":\"999\",\"upgradeInfo\":\"新\",\"url\":\"" + CDN + "app.apk\",\"upgradeType\":1}]");
        host();
        File dir = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/");
        dir.mkdirs();
        DbSQLHandle db = new DbSQLHandle(activity);
        for (String name : new String[]{"晴天", "蓝莲花", "成都"}) {
            // Three records are stored, but files are written for only the first two.
            db.addGuitar(new LocalGuitarBean(name, new File(dir, name + ".png").getPath()));
        }
        Files.write(new File(dir, "晴天.png").toPath(), new byte[]{1});
        Files.write(new File(dir, "蓝莲花.png").toPath(), new byte[]{1});
        View v = open(IndexFragment.newInstance()).getView();
        Dialog upgrade = dialog();
        assertEquals(activity.getString(R.string.upgrade), text(upgrade, R.id.dialogTitle));

        RecyclerView list = v.findViewById(R.id.recycleView);
        assertEquals(3, count(list));
        type(v, "蓝");
        assertEquals(1, count(list));
        click(v.findViewById(R.id.deleteBtn));
        assertEquals(3, count(list));
        // 成都 has no file, so its name carries a not-found suffix and tapping it only shows a
        // toast.
        assertEquals("成都(资源不存在)", text(row(list, 2), R.id.imgName));
        click(row(list, 2));
        assertEquals("资源不存在", toast());
        assertNull(started());
        click(row(list, 0));
        assertEquals(new File(dir, "晴天.png").getPath(), started().getStringExtra("IMAGE_PATH1"));
        // Opening a score counts one view and sets is_new to 1 on the first stored record.
        assertEquals(1, db.getAll().get(0).getCount());
        assertEquals(1, db.getAll().get(0).getIs_new());

        // Menu item 1 on row 1 moves 蓝莲花 to the top.
        menu(list, 1, 1);
        assertEquals("蓝莲花", text(row(list, 0), R.id.imgName));
        // Menu item 0 on the row now at position 1, 晴天, asks for deletion; confirming removes the
        // list row, its file and its record.
        menu(list, 1, 0);
        tapDialog(R.id.confirm);
        assertEquals(2, count(list));
        assertFalse(new File(dir, "晴天.png").exists());
        assertEquals(2, db.getAll().size());

        // Allowing package installs lets the confirm tap start the download and then the install.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        click(upgrade.findViewById(R.id.confirm));
        Intent[] install = new Intent[1];
        await(() -> (install[0] = started()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is saved in Cache/Temp with the bytes the CDN served for /app.apk.
        File apk = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Cache/Temp").listFiles()[0];
        assertEquals("file /app.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void noLocalScoresLeftBeforeTheExit() {
        host();
        Throwable[] error = {null};
        RxJavaPlugins.setErrorHandler(e -> error[0] = e);
        // The computation scheduler is swapped out, so delayed steps run only when this clock is
        // advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        open(IndexFragment.newInstance());
        // With no local scores, the page reports a data error.
        assertEquals("数据异常，请重新进入APP", toast());
        back();
        // Advancing 1.5 s after leaving runs the delayed step; it must throw nothing and must not
        // finish the activity.
        clock.advanceTimeBy(1500, TimeUnit.MILLISECONDS);
        assertNull(error[0]);
        assertFalse(activity.isFinishing());
    }
}
