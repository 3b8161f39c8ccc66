/*
 * Reacts to geofence broadcasts by turning an enter or exit transition into a clock-in or
 * clock-out reminder notification. onReceive reads the job id, job name and notification id from
 * the intent extras. getGeofenceTransitionDetails then picks the title, text and status code and
 * stores them in instance fields. Finally sendNotification builds and posts the notification from
 * those fields. That order matters, because the builder reads state that only the details step
 * sets. Tapping the notification opens MainActivity with the job id and the status code: 0 for
 * entering, 1 for leaving.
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
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    /**
     * The text, title and code of the last transition. They are filled by
     * getGeofenceTransitionDetails and read later when the notification is built.
     */
    private String status = "";
    private String statusTitle = "";
    private int statuscode = 0;
    private MyApplication myApplication = MyApplication.getInstance();
    private String jobId ="";
    /**
     * Used both as the notification id and as the PendingIntent request code. 105 is the default
     * when the extra is absent.
     */
    private int notificationId = 105;
    private String jobName = "";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The geofencing event is parsed from the same intent that carries the app's own extras
        // below.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        jobId = intent.getStringExtra("jobid");
        intent.getBooleanExtra("entering",false);
        Log.e("TAG","job ID:"+jobId + "," + "geofence广播:"+intent.getBooleanExtra("entering",true));
        // A repeated id replaces the earlier notification instead of adding a second one.
        notificationId = intent.getIntExtra("notiicationId",105);
        jobName = intent.getStringExtra("jobName");
        // Errors are only logged, and no notification is sent.
        if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceStatusCodes
                    .getStatusCodeString(geofencingEvent.getErrorCode());
            Log.e("GeofenceReceiver","出错:"+errorMessage);
            return;
        }

        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        Log.e("TAG","transcation:"+ geofenceTransition);
        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

            // Get the geofences that were triggered. A single event can trigger
            // multiple geofences.
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            Log.e("GeofenceReceiver", "triggeringGeofences= " + triggeringGeofences.size());
            // Get the transition details as a String.
            String geofenceTransitionDetails = getGeofenceTransitionDetails(
                    geofenceTransition,
                    triggeringGeofences
            );

            // Send notification and log the transition details.
            sendNotification(context, geofenceTransitionDetails);
            Log.e("GeofenceReceiver", geofenceTransitionDetails);
        } else {
            Log.e("GeofenceReceiver", "Log the error.");
        }
    }

    /**
     * Builds the reminder text and sets the title and code. It returns the text followed by the
     * triggering geofence request ids, joined with ", ". For example, entering with jobName "Cafe"
     * and ids 7 and 9 gives "Are you getting into Cafe? Tap to clock in.7, 9". The returned string
     * is only logged.
     */
    private String getGeofenceTransitionDetails(int geoFenceTransition, List<Geofence> triggeringGeofences) {

        // get the ID of each geofence triggered
        ArrayList<String> triggeringGeofencesList = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesList.add(geofence.getRequestId());
        }
        Log.e("GeofenceReceiver", "geoFenceTransition= " + geoFenceTransition);
        // Cleared first, so no text from an earlier event can be reused.
        status = "";
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            status = "Are you getting into " + jobName + "? Tap to clock in.";
            statusTitle = "Clock In Reminder";
            statuscode = 0;
        } else if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            status = "Are you getting out of " + jobName + "? Tap to clock out.";
            statusTitle = "Clock Out Reminder";
            statuscode = 1;
        }

        String triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesList);
        return status + triggeringGeofencesIdsString;
    }

    private NotificationManager mNotificationManager;

    /**
     * The manager is looked up once and cached for later calls on this receiver.
     */
    private NotificationManager getNotificationManager(Context context){
        if (mNotificationManager == null){
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Log.e("TAG","123456");
        return mNotificationManager;
    }



    private NotificationCompat.Builder getNotificationBuilder(Context context, String content){

        // Notification channels exist only from Android 8.0. Creating the channel each time is
        // harmless, since re-creating an existing id does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("tiny_geofence_id", "tiny_geofence_name", NotificationManager.IMPORTANCE_HIGH);

            mChannel.setDescription("tiny_geofence_name_des");
            getNotificationManager(context).createNotificationChannel(mChannel);
        }

        // These extras tell MainActivity which job was involved and whether this is a clock-in (0)
        // or a clock-out (1).
        Intent intent = new Intent();
        intent.putExtra("openId", jobId);
        intent.putExtra("statuscode", statuscode);
        intent.setClass(context, MainActivity.class);

        // With the parent stack added, pressing Back from the opened activity follows the parent
        // chain declared for MainActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent;
        // On Android 12 and later a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same
        // request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);

        }else {
            pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // High priority matches the high-importance channel, so the reminder can show as a
        // heads-up. Auto-cancel removes it once it is tapped.
        return new NotificationCompat.Builder(context, "tiny_geofence_id")
                .setContentTitle(statusTitle)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setSmallIcon(UIUtils.setIcon(context))
                .setAutoCancel(true);
    }

    private void sendNotification(Context context, String geofenceTransitionDetails){
        Log.e("GeofenceReceiver","sendNotification: "+geofenceTransitionDetails);
        // The visible text is status alone. The geofence ids in geofenceTransitionDetails appear
        // only in the log.
        Notification notification = getNotificationBuilder(context, status).build();
        getNotificationManager(context).notify(notificationId, notification);
    }
}
