/*
 * Drives the clock-in flow of MainActivity under Robolectric by pressing the buttons a user would
 * press. After each flow it checks two stores: the per-job JSON file that holds a running clock,
 * and the entrys table that receives a finished entry. Every test starts from the two jobs seeded
 * in setUp and a selected job written to shared preferences before the activity is built. It calls
 * settle after each tap so posted messages run before the next lookup. Dialogs are found by type
 * among the added fragments. Time pickers are filled from second-based stamps rounded to the
 * minute, so stored stamps can be compared exactly.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.AppState;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ClockRunningAdapter;
import com.evvovo.tinyhours.adapter.SlideJobOnClockAdapter;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.EditClockInActivity;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.ui.customView.EntryCreatedDialog;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.fragment.BtEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.BtStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInJobDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockOutDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockRunningDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.EditClockTimeStartFragment;
import com.evvovo.tinyhours.ui.fragment.MultiTimeDialogFragment;
import com.evvovo.tinyhours.ui.fragment.MultiTimeDialogFragment2;
import com.evvovo.tinyhours.ui.fragment.NoteDialogFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Jobs 4-6: clock in, breaks, undo and clock out, started from the overview's single-job card. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    /**
     * The Robolectric application, used for shared preferences, the database and the
     * external-files paths of the clock files.
     */
    private Application app;

    @Before
    public void setUp() {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        // Reset before the database is touched and before any activity is built, so no test sees
        // AppState values left by an earlier one.
        AppState.reset();
        // Both jobs get rate 10, which the money check in the break test relies on.
        SQLiteDatabase db = DBManager.getIntance(app).openDb();
        db.insert("job", null, job("j1", "Cafe"));
        db.insert("job", null, job("j2", "Shop"));
    }

    /**
     * A job row with rate 10.0 and a location at zero latitude and longitude; one test later
     * overwrites the location of j1.
     */
    private ContentValues job(String id, String name) {
        ContentValues v = new ContentValues();
        v.put("jobId", id);
        v.put("jobName", name);
        v.put("rate", 10.0);
        v.put("location", "{\"placeName\":\"\",\"latitude\":0,\"longitude\":0}");
        v.put("deleted", 0);
        return v;
    }

    /**
     * Controller of the MainActivity built most recently; start reassigns it, and tests use it to
     * pause, stop, restart or destroy that activity.
     */
    private ActivityController<MainActivity> main;

    private MainActivity start(String jobId) {
        // commit writes synchronously, so the selection is stored before setup creates the
        // activity; ovclickids holds a JSON array with the one id, e.g. ["j1"].
        app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit()
                .putString("ovclickids", "[\"" + jobId + "\"]")
                .putString("ovclickid", jobId)
                .putInt(MyApplication.getInstance().black_theme, 1)
                .commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main.get();
    }

    /** Advances the clock so that delayed messages and slide animations run, and lets loader threads finish. */
    private void settle() {
        // Thirty rounds of 100 ms move the main looper 3 seconds of virtual time. The 20 ms real
        // sleep per round, about 0.6 s in all, gives other threads time to post results that later
        // rounds then run. An interrupt ends the loop early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private <T extends DialogFragment> T shown(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A dialog that is dismissed but still listed is skipped because isRemoving is true.
            // The first match wins, and AssertionError names the type when none matches.
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private void tap(DialogFragment d, int id) {
        // Looks the view up inside the dialog's own view, not the activity, then settles so the
        // next dialog or file write is in place.
        d.getView().findViewById(id).performClick();
        settle();
    }

    /** The overview's clock button on the single-job card: clock in, or the clock-out panel when running. */
    private void tapClockCard(MainActivity a) {
        a.findViewById(R.id.rl_overview_new_single_clock).performClick();
        settle();
    }

    private void pick(DialogFragment d, int dateId, int timeId, long stamp) {
        Calendar c = Calendar.getInstance();
        // Stamps are in seconds, hence the factor 1000. The pickers keep only the minute, so any
        // seconds are lost, which is why tests build stamps from minuteNow.
        c.setTimeInMillis(stamp * 1000);
        ((DatePicker) d.getView().findViewById(dateId)).updateDate(
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = d.getView().findViewById(timeId);
        t.setHour(c.get(Calendar.HOUR_OF_DAY));
        t.setMinute(c.get(Calendar.MINUTE));
    }

    private static long minuteNow() {
        // Integer division drops the partial minute, then the result is expressed in seconds:
        // 1,000,059,999 ms gives 16,667 minutes, that is 1,000,020 s.
        return Calendar.getInstance().getTimeInMillis() / 60000 * 60;
    }

    private File clockFile(String jobId) {
        // One JSON file per running job; tests treat its existence as the sign that the job is on
        // the clock.
        return new File(app.getExternalFilesDir("TinyHours/MultiClockIn"), jobId + ".txt");
    }

    /** What the Preferences screen's single clock-in switch writes; MainActivity reads it on start. */
    private void singleClockMode() {
        LocalPreference p = new LocalPreference();
        p.singleClockIn = 1;
        CacheUtils.getInstance().writeItems(GsonUtils.getInstance().toJson(p),
                new File(app.getExternalFilesDir("TinyHours"), "Prefer.txt"));
    }

    private HorizonClockBean clockBean(String jobId) throws Exception {
        // The reader closes through try-with-resources even when parsing throws.
        try (FileReader r = new FileReader(clockFile(jobId))) {
            return new Gson().fromJson(r, HorizonClockBean.class);
        }
    }

    /** Rows of entrys for the job: {count, startStamp, endStamp, breakTime JSON, notes} of the last one. */
    private Object[] entries(String jobId) {
        SQLiteDatabase db = DBManager.getIntance(app).openDb();
        Cursor c = db.query("entrys", null, "localJobId=? and deleted=?", new String[]{jobId, "0"}, null, null, null);
        // With no matching row the defaults stay: count 0, both stamps 0L, and null for breaks and
        // notes.
        Object[] out = {c.getCount(), 0L, 0L, null, null};
        // There is no ORDER BY, so "last" means the last row the cursor yields; tests that read
        // fields expect exactly one row.
        while (c.moveToNext()) {
            out[1] = c.getLong(c.getColumnIndex("startStamp"));
            out[2] = c.getLong(c.getColumnIndex("endStamp"));
            out[3] = c.getString(c.getColumnIndex("breakTime"));
            out[4] = c.getString(c.getColumnIndex("notes"));
        }
        c.close();
        return out;
    }

    private void okEntryCreated() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The break pickers end in this dialog; dismissing it and settling lets the next step look
        // up the clock-out panel again.
        assertTrue(d instanceof EntryCreatedDialog);
        d.dismiss();
        settle();
    }

    private MainActivity clockInNow(String jobId) {
        MainActivity a = start(jobId);
        tapClockCard(a);
        // Leaves the job running from the current minute and returns the activity, so the caller
        // can open the clock-out panel.
        tap(shown(a, ClockInJobDialogFragment.class), R.id.rl_dialog_start_clock_now);
        return a;
    }

    @Test
    public void clockInNowWritesTheJobFileAndShowsItRunning() throws Exception {
        // Taking bounds before and after lets the stored start fall in either minute if the minute
        // turns during the test.
        long before = minuteNow();
        MainActivity a = clockInNow("j1");
        assertTrue(clockFile("j1").exists());
        HorizonClockBean bean = clockBean("j1");
        assertEquals("j1", bean.jobId);
        assertEquals("Cafe", bean.jobName);
        assertTrue(bean.clockIn);
        assertTrue(bean.jobStartStamp >= before && bean.jobStartStamp <= minuteNow());

        // Now that the job runs, the same card opens the clock-out panel instead of the job
        // chooser.
        tapClockCard(a);
        ClockOutDialogFragment out = shown(a, ClockOutDialogFragment.class);
        assertEquals("Cafe", ((TextView) out.getView().findViewById(R.id.tv_dialog_clock_out_job_name)).getText().toString());
    }

    @Test
    public void clockInDialogListsTheJobsWhileNoJobSelectionIsStored() {
        // Both jobs are selected and ovclickid is not written, unlike in start.
        app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit()
                .putString("ovclickids", "[\"j1\",\"j2\"]")
                .putInt(MyApplication.getInstance().black_theme, 1)
                .commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Removing the key after setup means the click below runs with no stored selection; the
        // dialog must then list both seeded jobs.
        app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit().remove("ovclickids").commit();
        main.get().findViewById(R.id.rl_fragment_overview_new_clock_in).performClick();
        settle();
        RecyclerView jobs = shown(main.get(), ClockInJobDialogFragment.class).getView().findViewById(R.id.rv_dialog_clock_in);
        assertEquals(2, jobs.getAdapter().getItemCount());
    }

    @Test
    public void clockInDialogClosedBeforeItsJobsLoadDoesNotCrash() {
        ContentValues far = new ContentValues();
        far.put("location", "{\"placeName\":\"\",\"latitude\":51.5,\"longitude\":-0.1}");
        // Gives j1 a nonzero location before the activity is built.
        DBManager.getIntance(app).openDb().update("job", far, "jobId=?", new String[]{"j1"});
        MainActivity a = start("j1");
        a.findViewById(R.id.rl_overview_new_single_clock).performClick();
        // No settle here: executePendingTransactions only commits the dialog so shown can find it,
        // leaving posted work to run after the dismissal.
        a.getSupportFragmentManager().executePendingTransactions();
        shown(a, ClockInJobDialogFragment.class).dismiss();
        a.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The test passes only if the settled work leaves the dialog closed and throws nothing.
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("ClockInJobFragment"));
    }

    @Test
    public void breakKeptThenClockOutNowWritesOneEntryAndDeletesTheFile() throws Exception {
        // Three whole hours before the current minute; at rate 10 this gives the card's "3" hours
        // and money containing "30".
        long start = minuteNow() - 3 * 3600;
        MainActivity a = start("j1");
        tapClockCard(a);
        tap(shown(a, ClockInJobDialogFragment.class), R.id.rl_dialog_start_clock_at);
        ClockStartAtDialogFragment at = shown(a, ClockStartAtDialogFragment.class);
        pick(at, R.id.clock_atp_datePicker, R.id.clock_atp_timePicker, start);
        tap(at, R.id.clock_atp_x);
        // Exact equality holds because start lies on a minute boundary.
        assertEquals(start, clockBean("j1").jobStartStamp);

        tapClockCard(a);
        ClockOutDialogFragment out = shown(a, ClockOutDialogFragment.class);
        RecyclerView top = out.getView().findViewById(R.id.clock_out_top);
        // Measuring and laying out gives the list a size so it binds its first view holder;
        // without a layout, findViewHolderForAdapterPosition returns null.
        top.measure(0, 0);
        top.layout(0, 0, 1080, 400);
        View card = top.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3", ((TextView) card.findViewById(R.id.clock_hour)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.clock_money)).getText().toString().contains("30"));
        // With no break running, break_at opens the break-start picker; once a break has started,
        // the same button opens the break-end picker.
        tap(out, R.id.break_at);
        BtStartAtDialogFragment bs = shown(a, BtStartAtDialogFragment.class);
        pick(bs, R.id.clock_atp_datePicker, R.id.clock_atp_timePicker, start + 3600);
        tap(bs, R.id.clock_atp_x);
        okEntryCreated();
        assertTrue(clockBean("j1").BreakTimeStart);

        tap(shown(a, ClockOutDialogFragment.class), R.id.break_at);
        BtEndAtDialogFragment be = shown(a, BtEndAtDialogFragment.class);
        // The end is 1800 s after the break start, a 30-minute break, which is the durM checked in
        // the entry.
        pick(be, R.id.clock_aep_datePicker, R.id.clock_aep_timePicker, start + 5400);
        tap(be, R.id.clock_aep_x);
        okEntryCreated();
        HorizonClockBean bean = clockBean("j1");
        assertFalse(bean.BreakTimeStart);
        assertEquals(1, bean.mBtList.size());
        assertEquals(start + 3600, bean.mBtList.get(0).btStartStamp);
        assertEquals(start + 5400, bean.mBtList.get(0).btEndStamp);

        // Taken just before clock-out, so the end stamp, set to now, must lie between this and
        // minuteNow afterwards.
        long before = minuteNow();
        tap(shown(a, ClockOutDialogFragment.class), R.id.clock_out_now);
        Object[] e = entries("j1");
        assertEquals(1, e[0]);
        assertEquals(start, e[1]);
        assertTrue((Long) e[2] >= before && (Long) e[2] <= minuteNow());
        BreakItem[] breaks = new Gson().fromJson((String) e[3], BreakItem[].class);
        assertEquals(1, breaks.length);
        assertEquals(start + 3600, breaks[0].btStartStamp);
        assertEquals(start + 5400, breaks[0].btEndStamp);
        assertEquals(30, breaks[0].durM);
        // Writing the entry also removes the running clock's file.
        assertFalse(clockFile("j1").exists());
    }

    @Test
    public void clockOutAtAChosenTime() throws Exception {
        MainActivity a = clockInNow("j1");
        // Uses the start the clock-in wrote, so the chosen end is exactly two hours later.
        long start = clockBean("j1").jobStartStamp;
        tapClockCard(a);
        tap(shown(a, ClockOutDialogFragment.class), R.id.stop_clock_at);
        ClockEndAtDialogFragment end = shown(a, ClockEndAtDialogFragment.class);
        pick(end, R.id.clock_aenp_datePicker, R.id.clock_aenp_timePicker, start + 2 * 3600);
        tap(end, R.id.clock_aenp_x);
        Object[] e = entries("j1");
        assertEquals(1, e[0]);
        assertEquals(start, e[1]);
        assertEquals(start + 2 * 3600, e[2]);
        assertFalse(clockFile("j1").exists());
    }

    @Test
    public void undoLeavesNoEntry() {
        MainActivity a = clockInNow("j1");
        tapClockCard(a);
        tap(shown(a, ClockOutDialogFragment.class), R.id.cancel_clockIn_layout);
        // Undo asks first; only the yes button of the customDialog performs it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof customDialog);
        confirm.findViewById(R.id.yes_button).performClick();
        settle();
        assertFalse(clockFile("j1").exists());
        // Undo removes the running clock without writing any entry.
        assertEquals(0, entries("j1")[0]);
    }

    @Test
    public void singleClockModeOffersTheConflictDialogAndClocksOutTheRunningJob() {
        // This MainActivity stays alive; start below builds a second one selected on j2.
        clockInNow("j1");
        assertTrue(clockFile("j1").exists());
        // Written while j1 runs and before the next activity is built, which reads it.
        singleClockMode();
        MainActivity a = start("j2");
        tapClockCard(a);
        tap(shown(a, ClockInJobDialogFragment.class), R.id.rl_dialog_start_clock_now);
        // With single clock-in on and j1 running, clock-in now for j2 shows the conflict dialog
        // instead of starting j2.
        assertFalse(clockFile("j2").exists());

        // Choosing clock out in that dialog turns j1 into an entry and then starts j2.
        tap(shown(a, MultiTimeDialogFragment2.class), R.id.multr_clockout2);
        assertEquals(1, entries("j1")[0]);
        assertFalse(clockFile("j1").exists());
        assertTrue(clockFile("j2").exists());
    }

    @Test
    public void singleClockModeClockOutKeepsTheRunningJobsBreak() throws Exception {
        clockInNow("j1");
        HorizonClockBean bean = clockBean("j1");
        // Moves the start three hours back and adds a 30-minute break one hour in. The bean is
        // then written back so the app reads these values.
        bean.jobStartStamp = minuteNow() - 3 * 3600;
        bean.mBtList.add(new BreakItem(bean.jobStartStamp + 3600, bean.jobStartStamp + 5400, 0, 30));
        CacheUtils.getInstance().writeItems(GsonUtils.getInstance().toJson(bean), clockFile("j1"));
        singleClockMode();
        MainActivity a = start("j2");
        tapClockCard(a);
        tap(shown(a, ClockInJobDialogFragment.class), R.id.rl_dialog_start_clock_now);
        tap(shown(a, MultiTimeDialogFragment2.class), R.id.multr_clockout2);
        // The break stored in j1's file must reach the entry's breakTime JSON.
        BreakItem[] breaks = new Gson().fromJson((String) entries("j1")[3], BreakItem[].class);
        assertEquals(1, breaks.length);
        assertEquals(bean.jobStartStamp + 3600, breaks[0].btStartStamp);
    }

    @Test
    public void noteOnARunningClockIsKeptAndLandsInTheEntry() throws Exception {
        MainActivity a = clockInNow("j1");
        tapClockCard(a);
        tap(shown(a, ClockOutDialogFragment.class), R.id.note);
        NoteDialogFragment note = shown(a, NoteDialogFragment.class);
        ((EditText) note.getView().findViewById(R.id.note_edit)).setText("Closed the till");
        // note_x saves the typed text into the running job's file, not into an entry.
        tap(note, R.id.note_x);
        assertEquals("Closed the till", clockBean("j1").note);

        // The note kept in the file becomes the entry's notes when the job is clocked out.
        tap(shown(a, ClockOutDialogFragment.class), R.id.clock_out_now);
        Object[] e = entries("j1");
        assertEquals(1, e[0]);
        assertEquals("Closed the till", e[4]);
    }

    @Test
    public void noteTypedBeforeLeavingTheAppIsKeptOnReturn() throws Exception {
        MainActivity a = clockInNow("j1");
        tapClockCard(a);
        tap(shown(a, ClockOutDialogFragment.class), R.id.note);
        NoteDialogFragment note = shown(a, NoteDialogFragment.class);
        ((EditText) note.getView().findViewById(R.id.note_edit)).setText("Closed the till");
        // Cycles the activity while the note dialog is open, as leaving and returning to the app
        // would; the typed text must still be saved by note_x.
        main.pause().stop().restart().start().resume();
        settle();
        tap(note, R.id.note_x);
        assertEquals("Closed the till", clockBean("j1").note);
    }

    @Test
    public void editedStartTimeIsKeptAndUsedAtClockOut() throws Exception {
        MainActivity a = clockInNow("j1");
        long start = minuteNow() - 2 * 3600;
        tapClockCard(a);
        tap(shown(a, ClockOutDialogFragment.class), R.id.edit_clockIn);
        // Robolectric records the intent but starts nothing, so the editor is built below from the
        // same intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        // The main screen is paused and stopped first, as it would be behind the editor.
        main.pause().stop();
        EditClockInActivity edit = Robolectric.buildActivity(EditClockInActivity.class, i).setup().get();
        settle();
        edit.findViewById(R.id.edit_startTime).performClick();
        settle();
        EditClockTimeStartFragment at = shown(edit, EditClockTimeStartFragment.class);
        pick(at, R.id.edit_clock_datePicker, R.id.edit_clock_timePicker, start);
        tap(at, R.id.edit_clock_x);
        edit.findViewById(R.id.edit_ci_save).performClick();
        settle();
        // Save must finish the editor and write the new start into the job file.
        assertTrue(edit.isFinishing());
        assertEquals(start, clockBean("j1").jobStartStamp);

        // The main screen is brought back before clock-out, so the panel reads the edited start.
        main.restart().start().resume();
        settle();
        tapClockCard(a);
        tap(shown(a, ClockOutDialogFragment.class), R.id.clock_out_now);
        Object[] e = entries("j1");
        assertEquals(1, e[0]);
        assertEquals(start, e[1]);
    }

    @Test
    public void singleClockSwitchEndsAllRunningClocksKeepingTheirBreaks() throws Exception {
        long start = minuteNow() - 3 * 3600;
        // Writes two running clocks directly, with the same start and break, without using the UI.
        for (String id : new String[]{"j1", "j2"}) {
            HorizonClockBean b = new HorizonClockBean();
            b.jobId = id;
            b.jobStartStamp = start;
            b.mBtList.add(new BreakItem(start + 3600, start + 5400, 0, 30));
            CacheUtils.getInstance().writeItems(new Gson().toJson(b), clockFile(id));
        }
        PreferenceActivity p = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        settle();
        // Turning single clock-in on while two clocks run shows the dialog that offers to clock
        // them out.
        p.findViewById(R.id.singleC_switch).performClick();
        settle();
        tap(shown(p, MultiTimeDialogFragment.class), R.id.multr_clockout);
        Object[] e = entries("j1");
        // Only j1's entry is checked; it must carry the stored break.
        assertEquals(1, e[0]);
        BreakItem[] breaks = new Gson().fromJson((String) e[3], BreakItem[].class);
        assertEquals(1, breaks.length);
        assertEquals(start + 3600, breaks[0].btStartStamp);
    }

    @Test
    public void undoingOneOfTwoRunningClocksKeepsTheOtherOnTheClockList() {
        clockInNow("j1");
        // The first activity is destroyed, and j2 is clocked in on a fresh one, so both jobs run
        // at once.
        main.pause().stop().destroy();
        MainActivity a = clockInNow("j2");
        // Select the other running job too in the slide menu, so the overview offers the running list.
        a.openSlideMenu();
        settle();
        RecyclerView onClock = a.findViewById(R.id.rv_main_slide_on_clock);
        SlideJobOnClockAdapter slide = (SlideJobOnClockAdapter) onClock.getAdapter();
        // Clicks whichever of the first two rows is not yet selected, so both running jobs end up
        // selected.
        onClock.findViewHolderForAdapterPosition(slide.jobBeans.get(0).select ? 1 : 0).itemView.performClick();
        a.findViewById(R.id.ll_main_slide_check_overview).performClick();
        settle();
        a.findViewById(R.id.rl_fragment_overview_new_clock_out).performClick();
        settle();
        RecyclerView running = shown(a, ClockRunningDialogFragment.class).getView().findViewById(R.id.rv_clock_running);
        // The running list's order is not assumed; j1's position is read from the adapter's beans.
        int j1 = ((ClockRunningAdapter) running.getAdapter()).beans.get(0).jobId.equals("j1") ? 0 : 1;
        running.findViewHolderForAdapterPosition(j1).itemView.performClick();
        settle();
        tap(shown(a, ClockOutDialogFragment.class), R.id.cancel_clockIn_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        settle(); // the main screen lays out the slide menu's on-clock list again
        assertFalse(clockFile("j1").exists());
        assertTrue(clockFile("j2").exists());
        // The adapter read before the undo is checked, and it must now hold only j2.
        assertEquals(1, slide.getItemCount());
        assertEquals("j2", slide.jobBeans.get(0).jobId);
    }
}
