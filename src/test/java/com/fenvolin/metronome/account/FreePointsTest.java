/*
 * Tests the free-points page. Each of its three tabs (QQ code, store rating, invite code) credits
 * once and then disables its button. The invite tab rejects bad ids and spaces tries 30 s apart.
 * Money maps to points, with -1 standing for a monthly VIP, who is turned away from the page.
 */
package com.fenvolin.metronome.account;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.fragment.ScoreFreeCodeFragment;
import com.fenvolin.metronome.view.fragment.ScoreFreeQQFragment;
import com.fenvolin.metronome.view.fragment.ScoreFreeRecommendFragment;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class FreePointsTest extends HostTest {
    static void submit(Fragment tab, String code) {
        ((EditText) tab.getView().findViewById(R.id.codeEdit)).setText(code);
        click(tab.getView().findViewById(R.id.commitBtn));
    }

    /**
     * A finished tab leaves its button disabled with the given label.
     */
    static void assertDone(Fragment tab, int button, String label) {
        Button b = tab.getView().findViewById(button);
        assertFalse(b.isEnabled());
        assertEquals(label, b.getText().toString());
    }

    @Test
    public void qqRecommendAndInviteEachGiveOnce() {
        // The inviter starts at 50, so the 100 it gains shows as 150.
        user("20249999", 50, 0, false);
        user(ME, 0, 0, true);
        open(R.id.freeBtn);

        ScoreFreeQQFragment qq = tab(ScoreFreeQQFragment.class);
        submit(qq, "hh1234");
        assertEquals("已赠送100积分", toast());
        assertDone(qq, R.id.commitBtn, "已完成");

        ScoreFreeRecommendFragment store = tab(ScoreFreeRecommendFragment.class);
        click(store.getView().findViewById(R.id.commendBtn));
        assertEquals("market://details?id=com.xhh.guitar", started().getDataString());
        // Leaving for the store and coming back after 5 s of idling is what marks the rating as
        // done.
        controller.pause().stop();
        idle(5000);
        controller.start().resume();
        assertDone(store, R.id.commendBtn, "已完成评分");

        ScoreFreeCodeFragment invite = tab(ScoreFreeCodeFragment.class);
        submit(invite, "20249999");
        assertEquals("已赠送100积分", toast());
        assertDone(invite, R.id.commitBtn, "已完成");

        // Three bonuses of 100 each from 0 give 300, and three score records in the order they
        // were earned.
        assertEquals(300, row(ME).getUserScore());
        assertTrue(row(ME).isFreeQQ() && row(ME).isFreeRecommend() && row(ME).isFreeCode());
        assertEquals(150, row("20249999").getUserScore());
        List<ScoreBean> records = new DbSQLHandle(MyApp.getContext()).getAllScore();
        assertEquals(3, records.size());
        assertEquals("加群赠送", records.get(0).getType());
        assertEquals("评论赠送", records.get(1).getType());
        assertEquals("邀请赠送", records.get(2).getType());
        assertEquals("积分：300", text(activity, R.id.integralTv));
    }

    @Test
    public void inviteCodeChecks() throws Exception {
        user(ME, 0, 0, true);
        open(R.id.freeBtn);
        ScoreFreeCodeFragment invite = tab(ScoreFreeCodeFragment.class);
        // The tries are an empty box, the user's own id, a seven-digit id, an unknown id, then the
        // same id again inside 30 s; only the rate-limited try keeps its text in the box.
        String[] tries = {"", ME, "2024999", "20248888", "20248888"};
        String[] toasts = {"请输入邀请用户ID", "对方ID无效", "对方ID无效", "不存在该用户", "每次尝试需要等待间隔30秒"};
        for (int i = 0; i < tries.length; i++) {
            submit(invite, tries[i]);
            assertEquals(tries[i], toasts[i], toast());
            assertEquals(i == 4 ? tries[i] : "", text(invite.getView(), R.id.codeEdit));
        }
        table("user", "[]"); // this user's row is gone, so saving the bonus fails
        // The inviter exists now, so only the failed save stops the bonus.
        user("20248888", 0, 0, false);
        // the wait runs on the wall clock: the last try is moved 30 s back
        SharedPreferencesUtil prefs = new SharedPreferencesUtil();
        prefs.setLong("ACHE_CODE_UPDATE", prefs.getLong("ACHE_CODE_UPDATE", 0) - 30_000);
        submit(invite, "20248888");
        assertEquals("请稍后再试", toast());
        // A failed save leaves the button usable and credits nobody.
        assertTrue(invite.getView().findViewById(R.id.commitBtn).isEnabled());
        assertEquals(0, UserUtil.getUserScore());
        assertEquals(0, new DbSQLHandle(MyApp.getContext()).getAllScore().size());
        assertEquals(0, row("20248888").getUserScore());
        // Restoring this user's row lets the retry credit the inviter 100.
        user(ME, 0, 0, true);
        prefs.setLong("ACHE_CODE_UPDATE", prefs.getLong("ACHE_CODE_UPDATE", 0) - 30_000);
        submit(invite, "20248888");
        assertEquals(100, row("20248888").getUserScore());
    }

    @Test
    public void pointsByMoneyAndVip() {
        // Each amount pairs with the points at the same index: 2 gives 500, 38 gives -1 (VIP), and
        // 3, not in the table, gives 0.
        float[] money = {0.2f, 1f, 2f, 5f, 10f, 38f, 3f};
        int[] points = {100, 200, 500, 1400, 3000, -1, 0};
        for (int i = 0; i < money.length; i++) assertEquals(points[i], UserUtil.getScoreByMoney(money[i]));
        // A score of -1 (VIP) counts as enough, as does 100; 99 does not.
        for (int score : new int[]{-1, 99, 100}) {
            UserUtil.setUserScore(score);
            assertEquals(score != 99, UserUtil.isIntegralEnough());
        }

        // A VIP who opens the free page gets the toast and stays on home.
        user(ME, -1, 0, true);
        open(R.id.freeBtn);
        assertEquals("积分：月VIP", text(activity, R.id.integralTv));
        assertEquals("包月vip，可无限下载", toast());
        assertEquals(HomeMainFragment.class, top().getClass());
    }
}
