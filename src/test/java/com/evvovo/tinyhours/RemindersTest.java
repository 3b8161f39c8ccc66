package com.evvovo.tinyhours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvovo.tinyhours.ui.activity.AlarmReceiver;
import com.evvovo.tinyhours.ui.activity.GeofenceBroadcastReceiver;
import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

/** Jobs 22 and 23: the weekday clock-in reminder and the arrive/leave notifications. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void alarmPostsTheReminderAndArmsTheNextWeek() {
        long wake = System.currentTimeMillis();
        Intent alarm = new Intent("com.tiny.AlarmNotification")
                .putExtra("alarmNotyId", 321)
                .putExtra("alarmJobId", "job-a")
                .putExtra("alarmJobName", "Cafe")
                .putExtra("alarmWakeTime", wake)
                .putExtra("alarmIntervalTime", WEEK);
        new AlarmReceiver().onReceive(app(), alarm);

        Notification posted = shadowOf(notifications()).getNotification(321);
        assertNotNull(posted);
        assertTrue(text(posted), text(posted).contains("Cafe"));
        ShadowAlarmManager.ScheduledAlarm next =
                shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull(next);
        assertEquals(wake + WEEK, next.getTriggerAtMs());
        Intent rearmed = shadowOf(next.operation).getSavedIntent();
        assertEquals("com.tiny.AlarmNotification", rearmed.getAction());
        assertEquals("job-a", rearmed.getStringExtra("alarmJobId"));
    }

    @Test
    public void enteringAJobsGeofencePostsTheArriveNotification() {
        Geofence fence = new Geofence.Builder().setRequestId("job-a").setCircularRegion(52.5, 13.4, 200)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        Intent event = new Intent("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE")
                .putExtra("jobid", "job-a")
                .putExtra("jobName", "Cafe")
                .putExtra("notiicationId", 77)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
        new GeofenceBroadcastReceiver().onReceive(app(), event);

        Notification posted = shadowOf(notifications()).getNotification(77);
        assertNotNull(posted);
        assertEquals("Clock In Reminder", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(text(posted), text(posted).contains("Cafe"));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("job-a", open.getStringExtra("openId"));
        assertEquals(0, open.getIntExtra("statuscode", -1));
    }
}
