/*
 * Handles Bmob push broadcasts by reading the "msg" extra. Text containing the invitation word
 * adds a 100-point score record and sets the new-score flag. A forced-offline marker clears the
 * user and stops there. Other content is parsed as JSON, and its "alert" value is stored as a
 * message, flagged as new and shown as a notification. A RefreshUser event is then posted on
 * EventBus.
 */
package com.fenvolin.metronome.view.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.bmob.push.PushConstants;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.bean.MessageBean;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.LogUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取推送过来的消息内容
        if(intent.getAction().equals(PushConstants.ACTION_MESSAGE)){

            LogUtil.i("bmob", "客户端收到推送内容：" + intent.getStringExtra("msg"));
            String content = intent.getStringExtra("msg");
            // This is a substring match with no return, so an invitation message also goes on to
            // the JSON parsing below.
            if(content.contains("邀请")){
                UserUtil.setMessageNew("isNewScore",true);
                DbSQLHandle db = new DbSQLHandle(context);
                db.addScoreRecord(new ScoreBean(100,"邀请用户", CommonUtil.getYMDHMS(System.currentTimeMillis())));
            }

            // The early return means forced-offline messages are never stored, notified or
            // broadcast.
            if(content.contains("#强制下线")){
                ToastUtil.showMsg("您已被强制下线");
                UserUtil.clearUser();
                return;
            }

            // Content that is not JSON, or has no "alert" key, throws here and is only logged, so
            // no flag, notification or database row is produced.
            try {
                JSONObject json = new JSONObject(content);
                MessageBean bean = new MessageBean();
                bean.setMsg(json.getString("alert"));
                // The time is stored as epoch milliseconds in a string, and isNew 0 is the value
                // written for a fresh message.
                bean.setTime(String.valueOf(System.currentTimeMillis()));
                bean.setIsNew(0);
                UserUtil.setMessageNew("isNewMessage",true);
                showNotification(context,bean.getMsg());
                DbSQLHandle db = new DbSQLHandle(context);
                db.addMessage(bean);
                EventBus.getDefault().post(new EventClass.RefreshUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public  void showNotification(Context context,String info) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_push_message);
        remoteViews.setTextViewText(R.id.notificationTitleTv, "疯狂弹吉他");
        remoteViews.setTextViewText(R.id.notificationInfoTv, info);
        Notification notification = new Notification();
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = remoteViews;
        notification.icon = R.mipmap.ic_launcher;
        // A tap intent to MainActivity is attached only when CommonUtil.isTopActivity is false;
        // otherwise tapping just dismisses the notification.
        if(!CommonUtil.isTopActivity(context)){
            Intent intent = new Intent(context, MainActivity.class);
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        // The fixed id 1000 makes each new push replace the previous notification instead of
        // stacking.
        notificationManager.notify(1000, notification);
    }
}
