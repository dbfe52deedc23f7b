/*
 * Checks the selection rules behind the guitar screens using catalogues built by numbered(). Its
 * rows g0, g1 and so on get authors and types by index, so the expected rows can be named by
 * number. assertNames then walks a list against a run of those numbers. The tests cover the home
 * page's hot, new and singer lists and its banner, the newest-fifty catalogue tab, the search and
 * collection filters, and the daily preview limit kept in preferences.
 */
package com.fenvolin.metronome.guitar;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.bean.CollectGuitar;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.PreferencesUtils;
import com.fenvolin.metronome.view.dialog.PreviewImgDialog;
import com.fenvolin.metronome.view.fragment.SearchGuitarFragment;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;
import com.fenvolin.metronome.view.fragment.newversion.CollectGuitarFragment;
import com.fenvolin.metronome.weight.FlyBanner;

import org.junit.Test;

/** The rules the guitar screens rest on: list selection, singer order, filters, daily previews. */
public class GuitarRulesTest extends GuitarHostTest {

    /** Rows g0..g(n-1); authors and types by index. */
    private static String[] numbered(int n, java.util.function.IntFunction<String> authorType) {
        // Row i becomes "g<i>|author|type", the form that guitars() splits on the bar.
        String[] rows = new String[n];
        for (int i = 0; i < n; i++) {
            rows[i] = "g" + i + "|" + authorType.apply(i);
        }
        return rows;
    }

    private static void assertNames(RecyclerView list, int from, int to, int step) {
        // Row i must show g = from + i*step until g passes to. For (hot, 2, 16, 1) that means rows
        // 0 to 14 show g2 to g16; for (list, 59, 10, -1) it means rows 0 to 49 show g59 down to
        // g10. The loop stops only when g equals to + step, so to must be reachable from from in
        // whole steps.
        for (int i = 0, g = from; g != to + step; i++, g += step) {
            assertEquals("歌名：g" + g, text(row(list, i), R.id.guitarName));
        }
    }

    @Test
    public void homeHotNewSingersAndBanner() throws Exception {
        // Two video rows give a banner of two pages.
        table("VideoInfo", "[{\"videoCover\":\"a.png\"},{\"videoCover\":\"b.png\"}]");
        // g0 and g1 are neither hot type; 许巍 has 3 scores, 朴树 and 陶喆 2 each (朴树 comes first among the singers)
        host(numbered(20, i -> (i < 3 ? "许巍" : i < 5 ? "陶喆" : i < 7 ? "朴树" : "无名") + "|" + (i == 0 ? 3 : i == 1 ? 0 : 1 + i % 2)));
        View v = open(HomeMainFragment.newInstance()).getView();
        assertEquals(2, ((FlyBanner) v.findViewById(R.id.flyBanner)).getAdapter().getCount());
        RecyclerView hot = v.findViewById(R.id.hotRecyclerView);
        // Eighteen rows (g2 to g19) have type 1 or 2, and the hot list keeps the first fifteen in
        // catalogue order.
        assertEquals(15, count(hot));
        assertNames(hot, 2, 16, 1);
        RecyclerView news = v.findViewById(R.id.newRecyclerView);
        int n = count(news);
        // The new list shows the last rows of the catalogue, ending at g19; the test accepts
        // either 14 or 15 of them.
        assertTrue(n == 14 || n == 15);
        assertNames(news, 20 - n, 19, 1);
        // The ranked singers come first, then fixed names, with "更多" last; 无名, despite its
        // thirteen rows, is not among them.
        String[] singers = {"许巍", "朴树", "陶喆", "周杰伦", "五月天", "beyond", "刘若英", "更多"};
        for (int i = 0; i < 8; i++) {
            assertEquals(singers[i], text(row(v.findViewById(R.id.starRecyclerView), i), R.id.imgName));
        }
    }

    @Test
    public void catalogueNewTabIsNewestFiftyFromCache() throws Exception {
        host(numbered(60, i -> "无名|0"));
        click(open(HomeMainFragment.newInstance()).getView().findViewById(R.id.newMoreBtn));
        Fragment main = top();
        // The new-more button opens the catalogue with page 2 current.
        assertEquals(2, ((ViewPager) main.getView().findViewById(R.id.viewPager)).getCurrentItem());
        // A one-element array lets the polling lambda hand back the list it finds, since a lambda
        // cannot assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                // The new tab is the child fragment whose TYPE argument is 4.
                if (f.getArguments() != null && f.getArguments().getInt("TYPE") == 4) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return count(list[0]) > 0;
        });
        assertEquals(50, count(list[0]));
        // Sixty cached rows yield fifty, newest first: g59 down to g10.
        assertNames(list[0], 59, 10, -1);
    }

    @Test
    public void filtersTrimAndSkipMissingAuthors() {
        host("晴天|周杰伦|1", "七里香|周杰伦|1", "蓝莲花|许巍|2");
        View search = open(SearchGuitarFragment.newInstance()).getView();
        // The surrounding spaces are trimmed, so both of the singer's rows match.
        type(search, " 周杰伦 ");
        assertEquals(2, count(search.findViewById(R.id.recyclerView)));
        type(search, "无此歌");
        assertEquals(0, count(search.findViewById(R.id.recyclerView)));
        // The delete button stays visible even when nothing matches.
        assertEquals(View.VISIBLE, search.findViewById(R.id.deleteBtn).getVisibility());

        DbSQLHandle db = new DbSQLHandle(activity);
        // Collects one song with a null author, plus the same song twice.
        db.addCollectGuitar(new CollectGuitar("无名曲", null, "s/x.png"));
        db.addCollectGuitar(new CollectGuitar("晴天", "周杰伦", "s/晴天.png"));
        db.addCollectGuitar(new CollectGuitar("晴天", "周杰伦", "s/晴天.png"));
        back();
        View collect = open(CollectGuitarFragment.newInstance()).getView();
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        // Two rows, not three: the duplicate shows only once.
        assertEquals(2, count(list));
        type(collect, "周");
        // Filtering by author passes over the null-author row without failing and keeps only 晴天.
        assertEquals(1, count(list));
        assertEquals("歌名：晴天", text(row(list, 0), R.id.guitarName));
    }

    @Test
    public void previewFivePerDay() {
        host();
        PreviewImgDialog dialog = new PreviewImgDialog(activity);
        Guitar guitar = new Guitar("晴天", "s/晴天.png", "周杰伦", 1);
        // Five previews a day: each dismissal toasts how many remain, counting down from 4 to 0.
        for (int left = 4; left >= 0; left--) {
            dialog.onShow(guitar);
            assertTrue(dialog.isShowing());
            dialog.dismiss();
            idle(0);
            assertEquals("今日剩余预览次数：" + left + "次", toast());
        }
        // The sixth show is refused with a toast, and the dialog never opens.
        dialog.onShow(guitar);
        assertFalse(dialog.isShowing());
        assertEquals("今日预览次数已用完", toast());
        // a new day starts the count again
        PreferencesUtils.getInstance().putString("dataTime", CommonUtil.getYMD(System.currentTimeMillis() - 86400000L));
        dialog.onShow(guitar);
        assertTrue(dialog.isShowing());
        // The dialog titles the song as name(author).
        assertEquals("晴天(周杰伦)", text(dialog, R.id.authorTv));
        // After the reset one preview is spent, leaving 4 under priviewTime.
        assertEquals(4, PreferencesUtils.getInstance().getInt("priviewTime", 5));
    }
}
