/*
 * Drives the profile page and the pages it opens, signing in ME in the first four tests and then
 * checking what each page shows and what it leaves in the clipboard, the local database,
 * preferences or the cloud tables. The message and score pages are opened, read and left with
 * back(). The new-message and new-score flags that UserUtil keeps are checked as those pages clear
 * them. The last test stands apart: it sets the device id and checks the user id derived from it.
 */
package com.fenvolin.metronome.account;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.provider.Settings;
import android.widget.Spinner;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.MessageBean;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.security.Confirm;

import org.junit.Test;

import java.util.List;

import cn.bmob.v3.BmobQuery;

import static org.junit.Assert.*;

public class ProfileTest extends HostTest {

    @Test
    public void profileShowsUserCopiesIdChecksUpdateAndUploads() throws Exception {
        // user() gives 300 points here, and the integral label is expected to show exactly that
        // number after its prefix.
        user(ME, 300, 0, true);
        View v = profile().getView();
        assertEquals(ME, text(v, R.id.userIdTv));
        assertEquals("积分：300", text(v, R.id.integralTv));

        click(v.findViewById(R.id.userIdLayout));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ME, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("用户id已复制到剪切板", toast());

        // With this row in the version table, tapping update is expected to open a dialog whose
        // message is the row's upgradeInfo.
        table("VersionInfo", "[{'versionCode':'9999','upgradeInfo':'修复若干问题','upgradeType':1}]");
        click(v.findViewById(R.id.updateTv));
        Dialog upgrade = dialog();
        assertEquals("修复若干问题", text(upgrade, R.id.dialogMessage));
        upgrade.dismiss();

        // Once the confirm dialog is accepted, the cloud Guitar table is expected to hold three
        // rows, with "光年之外" as the third.
        click(v.findViewById(R.id.uploadTv));
        confirm();
        List<Guitar> up = new BmobQuery<Guitar>().findObjectsObservable(Guitar.class).blockingFirst();
        assertEquals(3, up.size());
        assertEquals("光年之外", up.get(2).getName());
    }

    @Test
    public void messageListNewestFirstDeleteAndMarksCleared() throws Exception {
        user(ME, 0, 0, true);
        // The two pushes arrive in order, so the second is the newer one and must head the list.
        PushTest.push("旧消息");
        PushTest.push("新消息");

        RecyclerView list = open(R.id.messageRecordBtn).getView().findViewById(R.id.recycleView);
        // Opening the message page clears the new-message flag at once, before the list has
        // loaded.
        assertFalse(UserUtil.getMessageNew("isNewMessage"));
        // The adapter is set some time after the page opens, so the test polls for it before
        // reading rows.
        await(100, 20, 0, () -> list.getAdapter() != null);
        assertEquals("新消息", text(row(list, 0), R.id.msgTv));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.newImg).getVisibility());

        // Row 1 is the older message; a long press followed by confirm deletes it from both the
        // list and the database.
        row(list, 1).performLongClick();
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        back();
        List<MessageBean> left = inbox();
        assertEquals(1, left.size());
        assertEquals("新消息", left.get(0).getMsg());
        // A pushed message is stored with isNew 0 (see PushTest), so the 1 here shows that the
        // visit marked the remaining message as seen.
        assertEquals(1, left.get(0).getIsNew());
    }

    @Test
    public void scoreListNewestFirstAndEmptyView() throws Exception {
        user(ME, 0, 0, true);
        // With no score records, the page's empty layout becomes visible; it is awaited because
        // the records load after the page opens.
        View noData = open(R.id.scoreRecordBtn).getView().findViewById(R.id.noDataLayout);
        await(100, 20, 0, () -> noData.getVisibility() == View.VISIBLE);
        back();

        DbSQLHandle db = new DbSQLHandle(MyApp.getContext());
        db.addScoreRecord(new ScoreBean(100, "加群赠送", "2024-01-01 10:00:00"));
        db.addScoreRecord(new ScoreBean(-1, "月VIP充值", "2024-02-01 10:00:00"));
        // The flag is set by hand so that the next assertion proves opening the score page clears
        // it.
        UserUtil.setMessageNew("isNewScore", true);
        RecyclerView list = open(R.id.scoreRecordBtn).getView().findViewById(R.id.recycleView);
        assertFalse(UserUtil.getMessageNew("isNewScore"));
        await(100, 20, 0, () -> list.getAdapter() != null);
        // Records list newest first; a score of -1 shows as "月VIP" instead of a number, while a
        // positive score shows with a plus sign.
        assertEquals("月VIP充值", text(row(list, 0), R.id.msgTv));
        assertEquals("月VIP", text(row(list, 0), R.id.scoreTv));
        assertEquals("+100", text(row(list, 1), R.id.scoreTv));
    }

    @Test
    public void settingsKeepVideoQuality() {
        user(ME, 0, 0, true);
        Spinner spinner = open(R.id.setBtn).getView().findViewById(R.id.spinner);
        spinner.setSelection(2);
        // Running the looper lets the spinner's selection callback store the choice before the
        // preference is read.
        idle(0);
        assertEquals(2, new SharedPreferencesUtil().getInt("videoQuality", 0));
        back();
        // A freshly opened settings page must restore position 2 from the stored videoQuality
        // value.
        spinner = open(R.id.setBtn).getView().findViewById(R.id.spinner);
        assertEquals(2, spinner.getSelectedItemPosition());
    }

    @Test
    public void oldUserIdFromADeviceIdWithNegativeAlternatingSum() {
        // "sn0a": 115 + 110 + 48 + 97 = 370 and 115 - 110 + 48 - 97 = -44
        Settings.Secure.putString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "0a");
        // The expected id is the last eight digits of that square.
        assertEquals("72257936", UserUtil.createUserId()); // 37044 squared is 1372257936
        // Confirm holds no value for a key that nothing has stored.
        assertNull(Confirm.getValue("any"));
    }
}
