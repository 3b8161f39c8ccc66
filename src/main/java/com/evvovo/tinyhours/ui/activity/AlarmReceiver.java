/*
 * Turns a reminder alarm broadcast into a clock-in notification and re-arms the same reminder for
 * its next occurrence. onReceive copies the intent extras into fields, and sendNotification then
 * builds the notification from those fields, so the fields must be filled before it runs. Tapping
 * the notification opens MainActivity with the job id. UIUtils.setRemind schedules the next alarm
 * one interval after the current wake time.
 */
package com.evvovo.tinyhours.ui.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.utils.UIUtils;

public class AlarmReceiver extends BroadcastReceiver {

    private int notificationId = 205;
    //状态
    private String status = "";
    private String statusTitle = "Clock In Reminder";
    private String jobId = "";
    private String jobName = "";
    private NotificationManager mNotificationManager;
    private long wakeTime;
    private long wakeIntervalTime;


    @Override
    public void onReceive(Context context, Intent intent) {

        //接收到闹钟广播,发送一条通知
        if (intent.getAction().equals("com.tiny.AlarmNotification")) {

            // The notification id is also the PendingIntent request code, so each job's reminder
            // keeps its own notification and tap intent; 205 is used when the extra is missing.
            notificationId = intent.getIntExtra("alarmNotyId", 205);
            jobId = intent.getStringExtra("alarmJobId");
            jobName = intent.getStringExtra("alarmJobName");
            status = "Ready for " + jobName + "?Tap to clock in";
            // Without extras the next alarm is computed from now plus one week: 604800000 ms is 7
            // × 24 × 3600 × 1000. For example a wake time of 1,000 ms gives a next alarm at
            // 604,801,000 ms.
            wakeTime = intent.getLongExtra("alarmWakeTime", System.currentTimeMillis());
            wakeIntervalTime = intent.getLongExtra("alarmIntervalTime", 604800000L);

            sendNotification(context);

            //每周提醒
            UIUtils.setRemind(context,wakeTime + wakeIntervalTime,notificationId,jobId,jobName);
            Log.e("tag","name:"+jobName+",id:"+jobId);

        }
    }

    /**
     * Fetches the system NotificationManager on first use and reuses it for creating the channel
     * and posting.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    private NotificationCompat.Builder getNotificationBuilder(Context context, String status) {
        // Channels exist only from Android 8.0. Creating one with an id that already exists does
        // not add a second channel, so calling this on every alarm keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道的id

            String id = "tiny_alarm_id";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "tiny_alarm_name";
            // 用户可以看到的通知渠道的描述
            String description = "tiny_alarm_name_des";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            //最后在notificationmanager中创建该通知渠道
            getNotificationManager(context).createNotificationChannel(mChannel);
        }

        // 点击通知打开主页面
        Intent intent = new Intent();
        intent.putExtra("alarmOpenId", jobId);//传输Id到主页面
        intent.setClass(context, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code, so a later alarm for the same id carries the current job id.
            resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // This channel id must match the one created above, or on Android 8.0+ the notification
        // has no channel to post to.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tiny_alarm_id")
                .setContentTitle(statusTitle)
                .setContentText(status)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(UIUtils.setIcon(context))
                .setAutoCancel(true);

        return builder;
    }

    private void sendNotification(Context context) {
        Log.e("AlarmReceiver", "sendNotification: ");

        NotificationCompat.Builder builder = getNotificationBuilder(context, status);

        Notification myNotification = builder.build();


        // Issue the notification
        getNotificationManager(context).notify(notificationId, myNotification);
    }



}
