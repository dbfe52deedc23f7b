/*
 * Checks what the app does when a push arrives, and the storage and cloud calls behind it. A push
 * broadcast is stored as a message, posted as a notification and flagged as new; certain texts
 * also record invite points or sign the user out. Other tests read and change the message table
 * directly. They also call the cloud helper for the payment list, installation binding and sending
 * pushes, collecting callback results in one list whose indexes the assertions read in order.
 * ProfileTest reuses push() to fill the inbox.
 */
package com.fenvolin.metronome.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.MessageBean;
import com.fenvolin.metronome.data.bean.RechargeList;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.UserUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.push.PushConstants;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver, and the local database and cloud calls it and the screens rest on. */
public class PushTest extends HostTest {

    /** What the push host does: the message JSON in the extra "msg" of the push action. */
    static void push(String alert) {
        // setPackage limits the broadcast to this app's own receivers.
        Context c = MyApp.getContext();
        c.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(c.getPackageName())
                .putExtra("msg", "{\"alert\":\"" + alert + "\"}"));
        // Running the main looper lets the receiver finish storing and notifying before the caller
        // asserts.
        idle(0);
    }

    @Test
    public void messageIsStoredNotifiedAndFlagged() {
        user(ME, 0, 0, true);
        // The label is taken before the push, so the assertion shows that the profile page already
        // on screen updates its text when a message arrives.
        TextView label = profile().getView().findViewById(R.id.messageRecordBtn);
        push("新曲上线");
        assertEquals("消息记录（有新消息）", label.getText().toString());
        assertTrue(UserUtil.getMessageNew("isNewMessage"));
        assertEquals("新曲上线", inbox().get(0).getMsg());
        // isNew 0 marks the message as not yet seen; a visit to the message page later sets it to
        // 1.
        assertEquals(0, inbox().get(0).getIsNew());
        // The notification is read back under id 1000, and its custom view is inflated to check
        // the text.
        Notification n = shadowOf((NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("新曲上线", text(n.contentView.apply(MyApp.getContext(), null), R.id.notificationInfoTv));
    }

    @Test
    public void inviteAddsScoreRecordAndForcedLogoutClearsUser() {
        user(ME, 100, 0, true);
        // This text is expected to add a score record of 100 with type "邀请用户" and to set the
        // new-score flag, while still being stored as an ordinary message.
        push("您邀请了新用户，赠送100积分已到账");
        List<ScoreBean> scores = new DbSQLHandle(MyApp.getContext()).getAllScore();
        assertEquals(1, scores.size());
        assertEquals(100, scores.get(0).getScore());
        assertEquals("邀请用户", scores.get(0).getType());
        assertTrue(UserUtil.getMessageNew("isNewScore"));
        assertEquals(1, inbox().size());

        // A "#强制下线" push signs the user out with a toast and clears the stored user and id; it is
        // not added to the inbox, which stays at one.
        push("#强制下线");
        assertEquals("您已被强制下线", toast());
        assertNull(UserUtil.getUser());
        assertNull(UserUtil.getUserId());
        assertEquals(1, inbox().size());
    }

    @Test
    public void databaseRoundTrips() {
        push("一");
        push("二");
        DbSQLHandle db = new DbSQLHandle(MyApp.getContext());
        // getAllMessage returns rows oldest first, so index 0 is "一" and index 1 is "二", the
        // reverse of the message page's order.
        List<MessageBean> all = db.getAllMessage();
        all.get(0).setIsNew(1);
        db.updateMessageIsNew(all.get(0));
        db.deleteMessage(all.get(1).getId());
        // A new handle rereads the table, showing that the update and the delete reached the
        // database.
        all = new DbSQLHandle(MyApp.getContext()).getAllMessage();
        assertEquals(1, all.size());
        assertEquals("一", all.get(0).getMsg());
        assertEquals(1, all.get(0).getIsNew());
    }

    @Test
    public void cloudQueriesAsTheAppMakesThem() throws Exception {
        List<Object> results = new ArrayList<>();
        ApiUtil api = ApiUtil.getInstance();
        table("RechargeList", "[{'userId':'a','createdAt':'2024-01-02 00:00:00'},{'userId':'b','createdAt':'2024-03-01 00:00:00'},"
                + "{'userId':'c','createdAt':'2024-02-01 00:00:00'}]");
        // The callback receives the rows as JSON; the assertion expects them with the newest
        // createdAt first, which gives b, c, a.
        api.getUserPayList((code, json) -> {
            for (RechargeList pay : new Gson().fromJson(json, RechargeList[].class)) results.add(pay.getUserId());
        });
        assertEquals(Arrays.asList("b", "c", "a"), results);

        user(ME, 0, 0, true);
        // Binds this device's installation to ME, so a push sent to everyone below reaches it.
        api.modifyInstallationUser(ME);
        // A push to another user id reports success (its reason lands at index 3) but must not
        // reach this device's inbox.
        api.pushMessage("20240002", "给别人", (code, reason) -> results.add(reason));
        idle(0);
        assertEquals(0, inbox().size());
        assertEquals("推送成功", results.get(3));
        // A null target sends to everyone, this device included, so the message is stored locally;
        // its code goes to index 4.
        api.pushMessage(null, "给所有人", (code, reason) -> results.add(code));
        idle(0);
        assertEquals("给所有人", inbox().get(0).getMsg());
        // An empty message is answered with code -1 right away, with no looper run, and lands at
        // index 5.
        api.pushMessage(ME, "", (code, reason) -> results.add(code));
        assertEquals(-1, results.get(5));

        File installations = new File(bmob(), "BmobInstallation.json");
        // The installation rows are saved so they can be put back after the malformed copy.
        byte[] kept = Files.readAllBytes(installations.toPath());
        List<Throwable> crashes = new ArrayList<>();
        // RxJava passes errors that no subscriber handled to this handler; an empty list
        // afterwards shows that modifyInstallationUser dealt with the failed query itself.
        RxJavaPlugins.setErrorHandler(crashes::add);
        table("BmobInstallation", "{"); // the installation query fails
        api.modifyInstallationUser(ME);
        Files.write(installations.toPath(), kept);
        assertEquals(0, crashes.size());
    }
}
