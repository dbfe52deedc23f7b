/*
 * Runs the admin pages end to end against Bmob tables kept as JSON files: the manager search with
 * its per-user actions, the recharge and feedback lists that credit a user, and the push page.
 * Each test makes this device's user an admin and opens a page from the profile. It then taps
 * through confirm dialogs and checks stored scores, toasts and the last inbox message.
 */
package com.fenvolin.metronome.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;

import org.junit.Test;

import static org.junit.Assert.*;

public class AdminTest extends HostTest {

    /** The admin is this device's user, tied to its installation as IndexFragment does. */
    View admin() {
        // Type 999 is what shows the manager layout, as the first test checks; the user is saved
        // as this device's own.
        user(ME, 0, 999, true);
        ApiUtil.getInstance().modifyInstallationUser(UserUtil.getUserId());
        return profile().getView();
    }

    static void menuItem(int position) {
        ListView items = popup();
        // The host never lays out the popup's list, so it is measured and laid out here to get
        // child rows to tap.
        items.measure(500, 2000);
        items.layout(0, 0, 500, 2000);
        click(items.getChildAt(position));
    }

    void search(View page, String id) {
        ((EditText) page.findViewById(R.id.searchEdit)).setText(id);
        click(page.findViewById(R.id.searchBtn));
    }

    void pushedAndLeft(String message) {
        // The push shows up as the newest stored message, and then the page closes back to the
        // home fragment.
        assertEquals(message, inbox().get(inbox().size() - 1).getMsg());
        assertEquals("推送成功", toast());
        idle(0);
        assertEquals(HomeMainFragment.class, top().getClass());
    }

    @Test
    public void managerSearchesAddsPointsVipAndBlacklists() throws Exception {
        table("user", "[{'objectId':'a1','id':'20240002','userScore':300,'createdAt':'2024-01-02 08:00:00','updatedAt':'2024-03-01 09:00:00'},"
                + "{'objectId':'b1','id':'20240003','userScore':50,'createdAt':'2024-01-03 08:00:00','updatedAt':'2024-05-01 09:00:00'}]");
        assertEquals(View.VISIBLE, admin().findViewById(R.id.managerLayout).getVisibility());
        View page = open(R.id.managerTv).getView();
        RecyclerView list = page.findViewById(R.id.recycleView);
        search(page, "");
        // An empty search lists every user: the two table rows plus the one admin() saved.
        assertEquals(3, list.getAdapter().getItemCount());
        // newest update first: this run's own row, then b1, a1
        assertEquals("20240003", text(row(list, 1), R.id.userIdTv));
        // Shows updatedAt above createdAt, both without the year.
        assertEquals("05-01 09:00:00\n01-03 08:00:00", text(row(list, 1), R.id.userTimeTv));

        click(row(list, 1).findViewById(R.id.blackTv));
        confirm();
        assertEquals("拉黑成功", toast());
        String dir = System.getProperty("bmob.dir");
        // The first pass points at a folder with no tables, so adding points fails; the second
        // pass restores the folder, so only one add of 100 lands: 300 + 100 = 400.
        for (String folder : new String[]{dir + "/away", dir}) { // fails while the tables are away, then retried
            System.setProperty("bmob.dir", folder);
            click(row(list, 2).findViewById(R.id.popupTv));
            menuItem(0);
            confirm();
        }
        assertEquals(400, row("20240002").getUserScore());
        click(row(list, 2).findViewById(R.id.popupTv));
        menuItem(5);
        confirm();
        assertEquals("充值成功，请再次查询", toast());
        // Menu row 5 makes the user a VIP, stored as score -1.
        assertEquals(-1, row("20240002").getUserScore());

        search(page, "20240003");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("黑名单", text(row(list, 0), R.id.blackTv));
        assertFalse(row(list, 0).findViewById(R.id.blackTv).performClick()); // no listener left from an earlier user

        search(page, ME);
        click(row(list, 0).findViewById(R.id.popupTv));
        menuItem(1);
        ((CheckBox) dialog().findViewById(R.id.pushBox)).setChecked(true);
        confirm();
        // Menu row 1 adds 200 to a score of 0, with push ticked.
        assertEquals(200, row(ME).getUserScore());
        pushedAndLeft("您充值的200积分已经到账，注意查验。若积分没有更新，请通过意见反馈通知我们。");
    }

    @Test
    public void payAndFeedbackListsRechargeAndPush() throws Exception {
        View my = admin();
        table("RechargeList", "[{'objectId':'p1','userId':'" + ME + "','payType':'0','payMoney':'2.0','createdAt':'2024-01-02 08:00:00'}]");
        table("feedback", "[{'objectId':'f1','userId':'" + ME + "','value':'已加QQ群','createdAt':'2024-01-02 08:00:00'}]");
        RecyclerView list = open(R.id.payTv).getView().findViewById(R.id.recycleView);
        assertEquals("（支付宝）充值金额：2.0", text(row(list, 0), R.id.containTv));
        click(row(list, 0).findViewById(R.id.rechargeTv));
        confirm();
        // A payMoney of 2.0 maps to 500 points, starting from 0.
        assertEquals(500, row(ME).getUserScore());
        pushedAndLeft("您充值的500积分已经到账，注意查验。若积分没有更新，请通过意见反馈通知我们。");

        list = open(R.id.backTv).getView().findViewById(R.id.recycleView);
        assertEquals("反馈内容：已加QQ群", text(row(list, 0), R.id.containTv));
        click(row(list, 0).findViewById(R.id.rechargeTv));
        confirm();
        // The feedback confirm adds 100 more: 500 + 100 = 600.
        assertEquals(600, row(ME).getUserScore());
        pushedAndLeft("加Q群赠送100积分已到");
    }

    @Test
    public void pushPageSendsToOneUser() {
        admin();
        View v = open(R.id.pushTv).getView();
        ((EditText) v.findViewById(R.id.userIdEdit)).setText(ME);
        ((EditText) v.findViewById(R.id.msgEdit)).setText("今晚维护");
        click(v.findViewById(R.id.pushBtn));
        pushedAndLeft("今晚维护");
    }
}
