/*
 * Calls the app's receivers and worker directly with hand-built intents and parameters, then
 * checks the results through Robolectric shadows of the notification and alarm managers. setUp
 * resets DBManager and the Firebase singletons before each test. The intents carry the action
 * strings and extra keys the receivers read, including the Play services geofence extras built by
 * hand.
 */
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
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvovo.tinyhours.ui.activity.AlarmReceiver;
import com.evvovo.tinyhours.ui.activity.GeofenceBroadcastReceiver;
import com.evvovo.tinyhours.ui.activity.LocationWorker;
import com.evvovo.tinyhours.utils.Constant;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/** Jobs 22 and 23: the weekday clock-in reminder and the arrive/leave notifications. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * One week in milliseconds, 604,800,000, used as the reminder's repeat interval.
     */
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads the body text. String.valueOf turns a missing text into "null", so the assertion
     * messages still print.
     */
    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void alarmPostsTheReminderAndArmsTheNextWeek() {
        long wake = System.currentTimeMillis();
        // The extras carry the notification id, job, wake time and repeat interval. The receiver
        // must post under that id and schedule the same action again one interval later.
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
        // The next trigger must be exactly wake + WEEK, so it is computed from the wake time
        // passed in, not from the current clock.
        assertEquals(wake + WEEK, next.getTriggerAtMs());
        // The pending intent's saved intent must keep the action and job id, so the next firing
        // repeats the same reminder.
        Intent rearmed = shadowOf(next.operation).getSavedIntent();
        assertEquals("com.tiny.AlarmNotification", rearmed.getAction());
        assertEquals("job-a", rearmed.getStringExtra("alarmJobId"));
    }

    @Test
    public void enteringAJobsGeofencePostsTheArriveNotification() {
        // A real Geofence is built, parcelled and marshalled to bytes, the form in which the
        // geofence_list extra carries it. The event can then be decoded as if it came from Play
        // services.
        Geofence fence = new Geofence.Builder().setRequestId("job-a").setCircularRegion(52.5, 13.4, 200)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        // The ENTER transition selects the arrive reminder. The receiver takes the job id, job
        // name and notification id from the extras jobid, jobName and notiicationId.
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
        // Tapping the notification must open with openId set to the job and statuscode 0.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("job-a", open.getStringExtra("openId"));
        assertEquals(0, open.getIntExtra("statuscode", -1));
    }

    @Test
    public void locationWorkerKeepsTheNewestFixForTheApp() throws Exception {
        // Location permissions are granted first. The worker must then succeed and post a
        // notification under id 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.LOCATIONMore);
        // as WorkManager hands it in: no input, first attempt, run on the calling thread
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        LocationWorker worker = new LocationWorker(app(), params);
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        // Idling the main looper lets anything the worker posted run before the notification is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications()).getNotification(1));

        // Play services is absent here, so the fixes are handed to the callback the worker registered
        Field registered = LocationWorker.class.getDeclaredField("locationCallback");
        // setAccessible opens the private field, so the test can invoke that callback directly.
        registered.setAccessible(true);
        Location older = new Location("fused");
        older.setLatitude(48.1);
        older.setLongitude(11.5);
        // Two fixes arrive in one result, older first, and the last one in the list must win.
        Location newest = new Location("fused");
        newest.setLatitude(52.5);
        newest.setLongitude(13.4);
        ((LocationCallback) registered.get(worker)).onLocationResult(LocationResult.create(Arrays.asList(older, newest)));

        // The newest fix's coordinates must land on the MyApplication singleton's curlatitude and
        // curlongtitude fields, compared within 1e-9.
        MyApplication shared = MyApplication.getInstance();
        assertEquals(52.5, shared.curlatitude, 1e-9);
        assertEquals(13.4, shared.curlongtitude, 1e-9);
    }
}
