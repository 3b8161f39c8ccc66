/*
 * Exercises job and template screens the way a user does, starting each test from MainActivity's
 * jobs tab after the welcome screen is dismissed. Steps such as openNewJob, createJob, openJob and
 * save move between activities. Each saving step waits for the screen to finish and destroys its
 * controller before the next step. Results are checked straight in the app's SQLite tables through
 * DBManager, in the alarms recorded by Robolectric's AlarmManager shadow, in shared preferences,
 * or in visible text gathered from the view tree. One test swaps the job detail screen's
 * geofencing client for a proxy that records the requests it is handed.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evvovo.tinyhours.ui.Screens.click;
import static com.evvovo.tinyhours.ui.Screens.dialog;
import static com.evvovo.tinyhours.ui.Screens.find;
import static com.evvovo.tinyhours.ui.Screens.follow;
import static com.evvovo.tinyhours.ui.Screens.idleFor;
import static com.evvovo.tinyhours.ui.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.AppState;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.MapActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.ui.activity.NewTemplateActivity;
import com.evvovo.tinyhours.ui.activity.StartActivity;
import com.evvovo.tinyhours.ui.activity.TempDetailActivity;
import com.evvovo.tinyhours.ui.activity.TemplateListActivity;
import com.evvovo.tinyhours.utils.DBManager;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs and templates, driven from MainActivity's jobs tab as a user does it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void startApp() throws Exception {
        // AppState is reset so state from an earlier test does not leak into this one.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // Notification, location (including background) and media-image permissions are granted so
        // no permission prompt interrupts the flows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES);
        // Exact alarms are allowed, so reminder scheduling can proceed and the scheduled alarms
        // can be checked.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        main = follow(start, MainActivity.class);
        // With no job yet the app shows its welcome screen over the main screen; the user closes it.
        ActivityController<BackGroundActivity> welcome = follow(main.get(), BackGroundActivity.class);
        click(welcome.get(), R.id.kanjian_x);
        assertTrue(welcome.get().isFinishing());
        welcome.pause().stop().destroy();
        // Opens the jobs tab, which every test starts from.
        click(main.get(), R.id.jobsLis);
    }

    @After
    public void closeApp() {
        main.pause().stop().destroy();
    }

    @Test
    public void newJobWithRateRoundingAndOvertimeIsSavedAndListed() throws Exception {
        ActivityController<NewJobActivity> nj = openNewJob();
        Activity a = nj.get();
        type(a, R.id.job_name_text, R.id.job_name_edit, "Cafe");
        type(a, R.id.rate_edit_text, R.id.rate_edit, "12.50");
        click(a, R.id.show_more);
        click(a, R.id.time_round);
        View round = dialog(a, "TimeRoundDialogFragment");
        ((Switch) round.findViewById(R.id.tr_switch)).setChecked(true);
        // List position 3 is expected to be stored as 15 in the left column below.
        pick(round, R.id.time_round_left, 3);   // 15 minutes
        // List position 1 is expected to be stored as 2 in the right column.
        pick(round, R.id.time_round_right, 1);  // nearest
        click(round, R.id.time_round_x);
        click(a, R.id.daily_overtime);
        View daily = dialog(a, "DailyDialogFragment");
        ((Switch) daily.findViewById(R.id.ov_switch1)).setChecked(true);
        ((EditText) daily.findViewById(R.id.ov_hours1)).setText("8");
        pick(daily, R.id.ov_rates1, 5);         // 1.5x
        click(daily, R.id.ov_done);
        assertEquals("1.5x after 8.0 hrs", text(a, R.id.daily_overtime_value));
        save(nj, R.id.save_button);

        // left and right are SQL keywords, so those column names are double-quoted.
        try (Cursor c = query("SELECT rate, \"left\", \"right\", d_switch1, h1, rate11 FROM job WHERE jobName='Cafe' AND deleted=0")) {
            assertTrue(c.moveToFirst());
            assertEquals(12.5, c.getDouble(0), 0.001);
            assertEquals(15, c.getInt(1));
            assertEquals(2, c.getInt(2));
            assertEquals(1, c.getInt(3));
            assertEquals(8.0, c.getDouble(4), 0.001);
            assertEquals(1.5, c.getDouble(5), 0.001);
        }
        // Pausing and resuming the main screen makes the jobs tab show the newly saved job.
        main.pause().resume();
        assertTrue(settle(() -> texts(jobList()).contains("Cafe")));
    }

    @Test
    public void secondJobOfTheSameNameIsRefused() throws Exception {
        createJob("Cafe", "10");
        // The first job counts as made last week, so the free plan lets one more be made now.
        exec("UPDATE job SET createTime = createTime - 8 * 86400");
        ActivityController<NewJobActivity> nj = openNewJob();
        type(nj.get(), R.id.job_name_text, R.id.job_name_edit, "Cafe");
        click(nj.get(), R.id.save_button);
        // A refused save leaves NewJobActivity open.
        assertFalse(nj.get().isFinishing());
        // The count query does not filter on deleted, so no second Cafe row of any kind may exist.
        assertEquals(1, count("SELECT * FROM job WHERE jobName='Cafe'"));
    }

    @Test
    public void rateEditAppliedToEntriesChangesTheirPay() throws Exception {
        String jobId = createJob("Cafe", "10");
        addEntry(jobId);
        ActivityController<JobDetailActivity> jd = openJob("Cafe");
        type(jd.get(), R.id.job_detail_ra_ed_text, R.id.job_detail_ra_ed, "20");
        click(jd.get(), R.id.job_save_cabtn);
        View apply = dialog(jd.get(), "relativeTemDialogFragment");
        // In the apply dialog, relative_tem_hide1 is tapped before the apply row.
        click(apply, R.id.relative_tem_hide1);
        click(apply, R.id.relative_tem_apply_layout);
        assertTrue(settle(() -> jd.get().isFinishing()));
        // The rate change must reach the job's existing entry as well as the job row.
        assertEquals(20.0, number("SELECT rate FROM entrys WHERE localJobId='" + jobId + "'"), 0.001);
        assertEquals(20.0, number("SELECT rate FROM job WHERE jobId='" + jobId + "'"), 0.001);
    }

    @Test
    public void weekdayReminderSetsItsAlarm() throws Exception {
        ActivityController<NewJobActivity> nj = openNewJob();
        Activity a = nj.get();
        type(a, R.id.job_name_text, R.id.job_name_edit, "Cafe");
        setMondayReminder(a, R.id.nj_reminder);
        save(nj, R.id.save_button);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        // The single alarm must trigger in the future; one second of slack allows for clock
        // movement during the test.
        assertTrue(alarms.get(0).getTriggerAtMs() > System.currentTimeMillis() - 1000);
    }

    @Test
    public void deletingAJobRemovesItsEntriesAndCancelsItsReminders() throws Exception {
        ActivityController<NewJobActivity> nj = openNewJob();
        type(nj.get(), R.id.job_name_text, R.id.job_name_edit, "Cafe");
        setMondayReminder(nj.get(), R.id.nj_reminder);
        save(nj, R.id.save_button);
        String jobId = jobId("Cafe");
        addEntry(jobId);
        assertEquals(1, alarms().size());

        ActivityController<JobDetailActivity> jd = openJob("Cafe");
        click(jd.get(), R.id.job_detail_delete);
        confirm();
        // Deletion is soft: both the job and its entries are expected to have deleted set to 1
        // rather than being removed.
        assertTrue(settle(() -> number("SELECT deleted FROM job WHERE jobId='" + jobId + "'") == 1
                && number("SELECT deleted FROM entrys WHERE localJobId='" + jobId + "'") == 1));
        // The Monday reminder set when the job was made must be cancelled.
        assertEquals(0, alarms().size());
        jd.pause().stop().destroy();
        main.pause().resume();
        assertTrue(settle(() -> !texts(main.get()).contains("Cafe")));
    }

    @Test
    public void templateIsMadeEditedAndDeleted() throws Exception {
        String jobId = createJob("Cafe", "10");
        click(main.get(), R.id.more);
        click(main.get(), R.id.ll_more_entry_template);
        ActivityController<TemplateListActivity> list = follow(main.get(), TemplateListActivity.class);
        RecyclerView rv = list.get().findViewById(R.id.templeta_recycleView);
        assertTrue(settle(() -> rv.getChildCount() > 0));
        // The list's last row is tapped, and it opens NewTemplateActivity.
        click(rv.getChildAt(rv.getChildCount() - 1));
        ActivityController<NewTemplateActivity> nt = follow(list.get(), NewTemplateActivity.class);
        click(nt.get(), R.id.template_job_name);
        View jobs = dialog(nt.get(), "ChooseJobDialogFragment");
        RecyclerView jobRows = jobs.findViewById(R.id.cj_horison_scroll);
        assertTrue(settle(() -> find(jobRows, "Cafe") != null));
        click(row(jobRows, "Cafe"));
        click(jobs, R.id.choose_job_x);
        // Picking a job in the dialog must fill the template's job name field.
        assertTrue(settle(() -> "Cafe".equals(text(nt.get(), R.id.new_tem_name_value))));
        click(nt.get(), R.id.template_end_time);
        View end = dialog(nt.get(), "TemplateEndTimeDiaFragment");
        TimePicker picker = end.findViewById(R.id.tempalte_end_timePicker);
        picker.setHour(23);
        picker.setMinute(30);
        click(end, R.id.template_end_x);
        save(nt, R.id.tem_save_b);
        // Exactly one live template is expected for this job.
        assertEquals(1, count("SELECT * FROM template WHERE jobId='" + jobId + "' AND deleted=0"));

        // Resuming the list reloads it so the saved template's row shows up.
        list.pause().resume();
        assertTrue(settle(() -> texts(list.get()).contains("Cafe")));
        click(row(list.get(), "Cafe"));
        ActivityController<TempDetailActivity> td = follow(list.get(), TempDetailActivity.class);
        type(td.get(), R.id.temdetail_rate_vlaue_text, R.id.temdetail_rate_vlaue, "15");
        save(td, R.id.temdetail_save_b);
        assertEquals(15.0, number("SELECT rate FROM template WHERE jobId='" + jobId + "'"), 0.001);

        list.pause().resume();
        assertTrue(settle(() -> texts(list.get()).contains("Cafe")));
        click(row(list.get(), "Cafe"));
        td = follow(list.get(), TempDetailActivity.class);
        click(td.get(), R.id.delete_temdetial_layout);
        confirm();
        // Template deletion is checked as no row with deleted=0 remaining.
        assertTrue(settle(() -> count("SELECT * FROM template WHERE deleted=0") == 0));
    }

    @Test
    public void templateEndPickedInTheMidnightHourIsShownAgainOnReopen() throws Exception {
        // NewTemplateActivity is built directly, without a job, because only the end-time dialog
        // is tested.
        ActivityController<NewTemplateActivity> nt = Robolectric.buildActivity(NewTemplateActivity.class).setup();
        click(nt.get(), R.id.template_end_time);
        TimePicker picker = dialog(nt.get(), "TemplateEndTimeDiaFragment").findViewById(R.id.tempalte_end_timePicker);
        picker.setHour(0);
        picker.setMinute(30);
        // The dialog is looked up again by tag to tap its close control.
        click(dialog(nt.get(), "TemplateEndTimeDiaFragment"), R.id.template_end_x);
        click(nt.get(), R.id.template_end_time);
        TimePicker again = dialog(nt.get(), "TemplateEndTimeDiaFragment").findViewById(R.id.tempalte_end_timePicker);
        // An end time of 00:30 must come back as hour 0 and minute 30 when the dialog is reopened.
        assertEquals(0, again.getHour());
        assertEquals(30, again.getMinute());
        nt.pause().stop().destroy();
    }

    @Test
    public void placePickedOnTheMapIsStoredInTheJobsLocation() throws Exception {
        createJob("Cafe", "10");
        ActivityController<JobDetailActivity> jd = openJob("Cafe");
        click(jd.get(), R.id.location);
        View loc = dialog(jd.get(), "locationDialogFragment");
        click(loc, R.id.loc_detail_text);
        ActivityController<MapActivity> map = follow(jd.get(), MapActivity.class);
        View mapView = map.get().getFragmentManager().findFragmentById(R.id.map).getView();
        // Drags from (200, 250) to (300, 400) on the map fragment's view.
        drag(mapView, 300, 400, 200, 250);
        click(map.get(), R.id.map_done);
        assertTrue(map.get().isFinishing());
        map.pause().stop().destroy();
        // Resuming the detail screen after the map closes, and then letting it idle, lets it pick
        // up the chosen place before saving.
        jd.pause().resume();
        idleFor(1);
        click(jd.get(), R.id.job_save_cabtn);
        assertTrue(settle(() -> jd.get().isFinishing()));
        String location = text("SELECT location FROM job WHERE jobName='Cafe'");
        // The saved location must no longer carry a latitude of exactly 0.0, which is what a
        // location with no chosen place holds.
        assertTrue(location, location.contains("latitude") && !location.contains("\"latitude\":0.0"));
    }

    @Test
    public void switchToThisJobMakesItTheOverviewsJob() throws Exception {
        createJob("Cafe", "10");
        // Cafe is dated 8 days back, as in secondJobOfTheSameNameIsRefused, so that Shop can be
        // made as well.
        exec("UPDATE job SET createTime = createTime - 8 * 86400");
        String shopId = createJob("Shop", "12");
        ActivityController<JobDetailActivity> jd = openJob("Shop");
        click(jd.get(), R.id.job_detail_switch);
        assertTrue(settle(() -> jd.get().isFinishing()));
        jd.pause().stop().destroy();
        // The chosen job is stored as a one-element JSON array of its id under ovclickids in the
        // timeRound preferences.
        assertEquals("[\"" + shopId + "\"]", app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).getString("ovclickids", ""));
        main.pause().resume();
        // The overview must show its single-job card with Shop's name.
        assertTrue(settle(() -> main.get().findViewById(R.id.ll_fragment_over_view_new_single_job).isShown()
                && "Shop".equals(text(main.get(), R.id.tv_overview_new_single_job_name))));
    }

    @Test
    public void switchToThisJobWithNoStoredChoiceDoesNotCrash() throws Exception {
        String cafeId = createJob("Cafe", "10");
        ActivityController<JobDetailActivity> jd = openJob("Cafe");
        // The stored choice is removed while the detail screen is open; pausing and resuming lets
        // the screen run with no value present.
        app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit().remove("ovclickids").commit();
        jd.pause().resume();
        click(jd.get(), R.id.job_detail_switch);
        assertTrue(settle(() -> jd.get().isFinishing()));
        jd.pause().stop().destroy();
        // Switching without a stored choice must still write a one-element array holding Cafe's
        // id.
        assertEquals("[\"" + cafeId + "\"]", app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).getString("ovclickids", ""));
    }

    @Test
    public void rangeChosenForThePlaceIsStoredAndGivesTheGeofenceItsRadius() throws Exception {
        String jobId = createJob("Cafe", "10");
        // The job starts with range 0.5 at latitude 51.5, with leave and arrive both 0.
        exec("UPDATE job SET location = '{\"placeName\":\"Main St\",\"range\":0.5,\"latitude\":51.5,"
                + "\"longitude\":-0.1,\"leave\":0,\"arrive\":0}' WHERE jobId = '" + jobId + "'");
        // The app object outlives a test: a map visit left by an earlier test would open the dialog on resume.
        MyApplication.getInstance().fromMapActivity = false;
        ActivityController<JobDetailActivity> jd = openJob("Cafe");
        // Play services can't add fences here; this client keeps the requests the screen hands it.
        List<GeofencingRequest> added = new ArrayList<>();
        Field client = JobDetailActivity.class.getDeclaredField("geofencingClient");
        client.setAccessible(true);
        // The proxy records the request only for addGeofences; every method returns a completed
        // Task with a null result.
        client.set(jd.get(), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{GeofencingClient.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addGeofences")) {
                        added.add((GeofencingRequest) args[0]);
                    }
                    return Tasks.forResult(null);
                }));
        click(jd.get(), R.id.location);
        View loc = dialog(jd.get(), "locationDetailDialogFragment");
        click(loc, R.id.range_1km);
        click(loc, R.id.arrive_sw);
        click(loc, R.id.location_de_x);
        click(jd.get(), R.id.job_save_cabtn);
        assertTrue(settle(() -> jd.get().isFinishing()));
        String location = text("SELECT location FROM job WHERE jobId='" + jobId + "'");
        // Tapping the 1 km option is expected to store range 1.0, and tapping the arrive switch to
        // store arrive 1.
        assertTrue(location, location.contains("\"range\":1.0") && location.contains("\"arrive\":1"));
        assertEquals(1, added.size());
        Geofence fence = added.get(0).getGeofences().get(0);
        // range 1.0 × 1000 gives a radius of 1000 metres.
        assertEquals(1000f, fence.getRadius(), 0.0001f);
        assertEquals(51.5, fence.getLatitude(), 0.0001);
        // Arrival is expected to watch both enter and dwell transitions: ENTER (1) | DWELL (4) =
        // 5.
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL, fence.getTransitionTypes());
    }

    // ---- steps a user takes

    private ActivityController<NewJobActivity> openNewJob() throws Exception {
        click(main.get(), R.id.add_new_job);
        return follow(main.get(), NewJobActivity.class);
    }

    /**
     * Name and rate are typed and saved, and the new job's id is then read back by name.
     */
    private String createJob(String name, String rate) throws Exception {
        ActivityController<NewJobActivity> nj = openNewJob();
        type(nj.get(), R.id.job_name_text, R.id.job_name_edit, name);
        type(nj.get(), R.id.rate_edit_text, R.id.rate_edit, rate);
        save(nj, R.id.save_button);
        return jobId(name);
    }

    private ActivityController<JobDetailActivity> openJob(String name) throws Exception {
        // Resuming the main screen makes the jobs list show jobs added since it was last shown.
        main.pause().resume();
        assertTrue(settle(() -> texts(jobList()).contains(name)));
        click(row(jobList(), name));
        return follow(main.get(), JobDetailActivity.class);
    }

    private void setMondayReminder(Activity a, int row) throws Exception {
        click(a, row);
        View remind = dialog(a, "RemindDialogFragment");
        click(remind, R.id.rem_mon);
        TimePicker picker = remind.findViewById(R.id.remind_picker);
        // The reminder is set for 09:00 on Monday.
        picker.setHour(9);
        picker.setMinute(0);
        click(remind, R.id.rem_x);
    }

    private void save(ActivityController<? extends Activity> c, int button) throws Exception {
        click(c.get(), button);
        // The test waits for the screen to finish, destroys its controller and then idles, so
        // later database reads see the saved rows.
        assertTrue(settle(() -> c.get().isFinishing()));
        c.pause().stop().destroy();
        idleFor(1);
    }

    /**
     * One entry that ended an hour ago and lasted 4 hours is inserted, with its rate, rounding and
     * overtime columns copied from the job row by INSERT … SELECT. The ids e1 and f1 are fixed,
     * and each test here calls this at most once.
     */
    private void addEntry(String jobId) {
        long end = System.currentTimeMillis() / 1000 - 3600;
        exec("INSERT INTO entrys (localEntryId, fireid, localJobId, rate, startStamp, endStamp, breakTime, notes, switchs,"
                + " type, \"left\", \"right\", d_switch1, h1, rate11, d_switch2, h2, rate22, w_switch1, wh1, wrate11,"
                + " w_switch2, wh2, wrate22, pps, pe, deleted, needSync, editTime, createTime)"
                + " SELECT 'e1', 'f1', jobId, rate, " + (end - 4 * 3600) + ", " + end + ", '[]', '', 0,"
                + " type, \"left\", \"right\", d_switch1, h1, rate11, d_switch2, h2, rate22, w_switch1, wh1, wrate11,"
                + " w_switch2, wh2, wrate22, pps, pe, 0, 1, " + end + ", " + end + " FROM job WHERE jobId='" + jobId + "'");
    }

    // ---- helpers

    /** Taps the yes button of the confirmation dialog on top (light or dark). */
    private static void confirm() throws Exception {
        // The most recently shown dialog is used; it must exist.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View yes = dialog.findViewById(R.id.yes_button);
        // The yes button is looked up by either of two ids, since the two confirmation layouts use
        // different ones.
        click(yes != null ? yes : dialog.findViewById(R.id.delete_yes_button));
    }

    private static void type(Activity a, int label, int edit, String text) throws Exception {
        // The label is tapped before the text is set into its edit field.
        click(a, label);
        ((EditText) a.findViewById(edit)).setText(text);
        idleFor(1);
    }

    private static void pick(View root, int list, int position) {
        ListView lv = root.findViewById(list);
        // The row view is built from the adapter for that position, and the position also serves
        // as the item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idleFor(1);
    }

    /** Pans the map so that the place under (x2, y2) comes under the pin at (x1, y1). */
    private static void drag(View v, float x1, float y1, float x2, float y2) {
        long now = android.os.SystemClock.uptimeMillis();
        // The gesture starts at (x2, y2) and moves to and lifts at (x1, y1), with events 50 ms and
        // 100 ms after the start.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        idleFor(1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The jobs tab's list (the side menu lists the jobs too). */
    private View jobList() {
        return main.get().findViewById(R.id.job_list_rv);
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden text is
        // never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first, parents before children, so the list follows view-tree order.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list row (a direct child of a RecyclerView) that shows the given text. */
    private static View row(Activity a, String shown) {
        return row(a.getWindow().getDecorView(), shown);
    }

    private static View row(View root, String shown) {
        View v = find(root, shown);
        assertNotNull(shown, v);
        // Climbs from the matched text view until its parent is a RecyclerView; the text must sit
        // inside one.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * The caller must close the returned cursor; count, number and text do so with
     * try-with-resources.
     */
    private Cursor query(String sql) {
        return DBManager.getIntance(app).openDb().rawQuery(sql, null);
    }

    private void exec(String sql) {
        DBManager.getIntance(app).openDb().execSQL(sql);
    }

    private int count(String sql) {
        try (Cursor c = query(sql)) {
            // The number of rows the query returns, including rows with any deleted value unless
            // the SQL filters on it.
            return c.getCount();
        }
    }

    private double number(String sql) {
        try (Cursor c = query(sql)) {
            // Only the first row's first column is read; NaN is returned when the query finds no
            // row.
            return c.moveToFirst() ? c.getDouble(0) : Double.NaN;
        }
    }

    private String text(String sql) {
        try (Cursor c = query(sql)) {
            // The first column of the first row, or null when the query finds no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private String jobId(String name) {
        // Only a job with deleted=0 is matched, so a soft-deleted job of the same name is ignored.
        return text("SELECT jobId FROM job WHERE jobName='" + name + "' AND deleted=0");
    }
}
