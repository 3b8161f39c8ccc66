/*
 * Exercises the entries tab of MainActivity and the screens it opens: new entry, entry from a
 * template, entry detail, the merged-group screen, filters, sorting, copy, delete and CSV export.
 * Each test starts from emptied entrys, job and template tables holding two jobs, Cafe at rate 20
 * and Shop at rate 10. Entries are written straight into entrys with second-based stamps built
 * from local midnights. Helpers act as the user: click presses a view by id and settles, pick
 * fills the newest dialog's pickers, next builds the activity the last started intent names, and
 * back pauses and resumes MainActivity. Results are read as the joined visible text of each list
 * row, and some are counted in the database.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.EntryDetailActivity;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryTemActivity;
import com.evvovo.tinyhours.ui.activity.TemNeChooseActivity;
import com.evvovo.tinyhours.utils.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The entries tab of MainActivity, used as a person uses it (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class EntriesTest {
    /**
     * Seconds per hour; all stamps here are Unix seconds, so dayStart(-1) + 9 * H is 09:00
     * yesterday.
     */
    private static final long H = 3600;
    private Context app;
    /**
     * Built by openEntries; it stays null in tests that never open the list, which tearDown
     * checks.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialized before any activity is built; a second call in the same process throws
        // IllegalStateException, which is caught and ignored.
        try {
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one WorkManager per test JVM
        }
        // the app-wide state object outlives each test: back to its first values
        MyApplication state = MyApplication.getInstance();
        // Test order is not fixed, so a selection or filter flag set by one test would otherwise
        // carry into the next.
        state.setSelect(false);
        state.isChongTu = false;
        state.multiSelActivity = false;
        state.mfilterJobCount.clear();
        state.nofilterJob = false;
        state.all_select_filter = true;
        state.last_7_seleces_filter = false;
        state.last_30_seleces_filter = false;
        state.last_mon_seleces_filter = false;
        state.isFilterStatus = false;
        state.note_filter = "";
        SQLiteDatabase db = DBManager.getIntance(app).openDb();
        // Rows left by earlier tests are removed, so row lists and the count queries see only this
        // test's data.
        db.delete("entrys", null, null);
        db.delete("job", null, null);
        db.delete("template", null, null);
        // These rates match what entry() writes, 20 for j1 and 10 otherwise.
        job("j1", "Cafe", 20);
        job("j2", "Shop", 10);
        // ovclickid selects j1 before MainActivity is built; newEntryWithBreak checks that the new
        // entry opens on Cafe.
        app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit()
                .putString("ovclickid", "j1").putBoolean("tipGone", true).commit();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Winds the activity down so its work ends before the next test, then settles what the
            // teardown posted.
            main.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void newEntryWithBreakShowsDurationAndPay() {
        openEntries();
        click(main.get(), R.id.enf_entry);
        NewEntryActivity ne = next(main.get(), NewEntryActivity.class);
        assertEquals("Cafe", text(ne, R.id.new_e_name_value));
        // Yesterday 09:00 to 17:00 with a 30-minute break: 8 h minus 0.5 h gives 7.5 h, and 7.5 ×
        // 20 gives the pay of 150.
        long start = dayStart(-1) + 9 * H;
        click(ne, R.id.entry_start_time);
        pick(ne, R.id.datePicker, R.id.timePicker, start);
        click(dialogView(ne), R.id.time_picker_x);
        settle();
        click(ne, R.id.entry_end_time);
        pick(ne, R.id.datePicker1, R.id.timePicker1, start + 8 * H);
        click(dialogView(ne), R.id.time_end_x);
        settle();
        click(ne, R.id.add_break_time);
        View bt = dialogView(ne);
        click(bt, R.id.min_text_bt1);
        ((EditText) bt.findViewById(R.id.min_edt_bt1)).setText("30");
        settle();
        click(bt, R.id.break_time_x);
        settle();
        // One break was added, so the form shows exactly one break row.
        assertEquals(1, ((ViewGroup) ne.findViewById(R.id.break_time_layout)).getChildCount());
        click(ne, R.id.save_b);
        settle();
        // Saving closes the editor; back then returns to the refreshed list.
        assertTrue(ne.isFinishing());
        back();
        List<String> rows = rows();
        assertEquals(rows.toString(), 1, rows.size());
        assertRow(0, "7hrs 30mins");
        assertRow(0, "150");
    }

    @Test
    public void startInTheMidnightHourSurvivesReopeningItsPicker() {
        openEntries();
        click(main.get(), R.id.enf_entry);
        NewEntryActivity ne = next(main.get(), NewEntryActivity.class);
        // 00:30 yesterday, in the hour numbered 0. The start picker is reopened and confirmed
        // unchanged, and the entry must still last 8 hours.
        long start = dayStart(-1) + 1800;
        click(ne, R.id.entry_start_time);
        pick(ne, R.id.datePicker, R.id.timePicker, start);
        click(dialogView(ne), R.id.time_picker_x);
        settle();
        click(ne, R.id.entry_start_time);
        click(dialogView(ne), R.id.time_picker_x);
        settle();
        click(ne, R.id.entry_end_time);
        pick(ne, R.id.datePicker1, R.id.timePicker1, start + 8 * H);
        click(dialogView(ne), R.id.time_end_x);
        settle();
        click(ne, R.id.save_b);
        settle();
        back();
        assertRow(0, "8hrs 0mins");
    }

    @Test
    public void entryFromTemplateTakesTheTemplateTimes() {
        // The template runs 09:00 to 13:00 yesterday, so the entry made from it shows 4 hours.
        long day = dayStart(-1);
        ContentValues t = new ContentValues();
        t.put("templateId", "t1");
        t.put("jobId", "j1");
        t.put("rate", 20.0);
        t.put("startStamp", day + 9 * H);
        t.put("endStamp", day + 13 * H);
        t.put("breakTime", "[]");
        t.put("notes", "");
        t.put("switchs", 0);
        t.put("crossDay", 0);
        t.put("isCrossDay", 0);
        t.put("isTop", 0);
        t.put("deleted", 0);
        DBManager.getIntance(app).openDb().insert("template", null, t);
        openEntries();
        click(main.get(), R.id.enf_entry);
        TemNeChooseActivity choose = next(main.get(), TemNeChooseActivity.class);
        RecyclerView list = choose.findViewById(R.id.temHne_recycle);
        // Picks the template row by its job name.
        clickRowWith(list, "Cafe");
        NewEntryTemActivity ne = next(choose, NewEntryTemActivity.class);
        click(ne, R.id.save_b2);
        settle();
        back();
        List<String> rows = rows();
        assertEquals(rows.toString(), 1, rows.size());
        assertRow(0, "4hrs 0mins");
    }

    @Test
    public void editingTheEndTimeChangesTheHours() {
        long day = dayStart(-1);
        // A 09:00 to 12:00 entry whose end is moved to 14:00: 3 hours become 5.
        entry("e1", "j1", day + 9 * H, day + 12 * H);
        openEntries();
        EntryDetailActivity ed = openRow(0);
        click(ed, R.id.et_end_time);
        pick(ed, R.id.datePicker1, R.id.timePicker1, day + 14 * H);
        click(dialogView(ed), R.id.time_end_x);
        settle();
        click(ed, R.id.entry_detail_back);
        settle();
        back();
        assertRow(0, "5hrs 0mins");
    }

    @Test
    public void breakAddedAfterAnEarlierEndDroppedOneIsTaggedWithItsIndex() {
        long day = dayStart(-1);
        // A 09:00 to 17:00 entry with a one-hour break at 15:00; moving the end to 14:00 leaves
        // that break outside the entry.
        EntryDetailActivity ed = openEntryWithBreak(day + 9 * H, day + 17 * H, day + 15 * H);
        click(ed, R.id.et_end_time);
        pick(ed, R.id.datePicker1, R.id.timePicker1, day + 14 * H);
        click(dialogView(ed), R.id.time_end_x);
        settle();
        click(ed, R.id.add_bt_text);
        View add = dialogView(ed);
        click(add, R.id.min_text_bt2);
        ((EditText) add.findViewById(R.id.min_edt_bt2)).setText("30");
        click(add, R.id.break_time2_x);
        ViewGroup breaks = ed.findViewById(R.id.et_break_time_layout);
        // Only the new break is listed, so its row must carry index 0.
        assertEquals(1, breaks.getChildCount());
        // a tap on the row edits the break at the row's tag
        assertEquals(0, breaks.getChildAt(0).findViewById(R.id.rl_break_time_item).getTag());
    }

    @Test
    public void tapOnABreakRowOpensItsEditDialog() {
        long day = dayStart(-1);
        // The break runs 12:00 to 13:00, inside the 09:00 to 17:00 entry.
        EntryDetailActivity ed = openEntryWithBreak(day + 9 * H, day + 17 * H, day + 12 * H);
        ((ViewGroup) ed.findViewById(R.id.et_break_time_layout)).getChildAt(0)
                .findViewById(R.id.rl_break_time_item).performClick();
        settle();
        assertNotNull(ed.getSupportFragmentManager().findFragmentByTag("BreakTime2DialogFragment"));
    }

    @Test
    public void deleteAndMarkPaid() {
        long day = dayStart(-1);
        entry("e1", "j1", day + 9 * H, day + 10 * H);
        entry("e2", "j1", day + 11 * H, day + 12 * H);
        openEntries();
        EntryDetailActivity ed = openRow(0);
        click(ed, R.id.mark_et_layout);
        settle();
        // Marking paid shows the paid label on the detail screen at once.
        assertEquals(View.VISIBLE, ed.findViewById(R.id.tv_entry_detail_paid).getVisibility());
        click(ed, R.id.entry_detail_back);
        settle();
        back();
        // Back on the list, the first row shows the paid state.
        assertRow(0, "Paid");
        ed = openRow(1);
        // Deleting asks for confirmation, which confirm accepts.
        click(ed, R.id.delete_et_layout);
        confirm();
        back();
        assertEquals(rows().toString(), 1, rows().size());
        // The deleted entry stays in the table with deleted=1 instead of being removed.
        assertEquals(1, count("SELECT * FROM entrys WHERE deleted=1"));
    }

    @Test
    public void lastMonthFilterKeepsTheMonthsLastDay() {
        // dayStart(-dom) is the last day of last month; on the 15th, going back 15 days lands on
        // it. Forty more days always falls before that month's first day, since no month has more
        // than 31 days.
        int dom = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        entry("e1", "j1", dayStart(-dom) + 9 * H, dayStart(-dom) + 10 * H);
        entry("e2", "j1", dayStart(-dom - 40) + 9 * H, dayStart(-dom - 40) + 10 * H);
        openEntries();
        MainActivity m = main.get();
        filterDates(m, R.id.last_month_date);
        // Only the entry on last month's last day passes the filter.
        assertEquals(rows().toString(), 1, rows().size());
    }

    @Test
    public void filterByJobAndByDates() {
        long yesterday = dayStart(-1);
        entry("e1", "j1", yesterday + 9 * H, yesterday + 10 * H);
        entry("e2", "j2", yesterday + 11 * H, yesterday + 12 * H);
        // e3 lies 40 days back, outside a last-7-days range; e1 and e2 lie inside it.
        entry("e3", "j1", dayStart(-40) + 9 * H, dayStart(-40) + 10 * H);
        openEntries();
        assertEquals(rows().toString(), 3, rows().size());
        MainActivity m = main.get();
        click(m, R.id.multi_filter);
        click(m, R.id.filter_job);
        settle();
        // every job starts ticked: untick Cafe
        clickRowWith((RecyclerView) m.findViewById(R.id.filter_job_recycle), "Cafe");
        // filter_job_apply closes the job list, and filter_apply then applies the whole filter.
        click(m, R.id.filter_job_apply);
        settle();
        click(m, R.id.filter_apply);
        settle();
        List<String> rows = rows();
        assertEquals(rows.toString(), 1, rows.size());
        assertRow(0, "Shop");

        click(m, R.id.multi_filter);
        // Clearing the filter brings all three entries back.
        click(m, R.id.filter_clear);
        settle();
        assertEquals(rows().toString(), 3, rows().size());
        filterDates(m, R.id.last_7_date);
        // e1 and e2 remain; e3 is too old.
        assertEquals(rows().toString(), 2, rows().size());
    }

    @Test
    public void sortOrderFollowsTheChoice() {
        entry("old", "j1", dayStart(-3) + 9 * H, dayStart(-3) + 10 * H);
        entry("new", "j2", dayStart(-1) + 9 * H, dayStart(-1) + 10 * H);
        openEntries();
        MainActivity m = main.get();
        // The first press opens the sort choices and the second press closes them again.
        click(m, R.id.sort_btn);
        click(m, R.id.upsort_layouts);
        click(m, R.id.sort_btn);
        // ascending: the older entry (job Cafe) on top
        String first = rows().get(0);
        assertTrue(rows().toString(), first.contains("Cafe"));
        click(m, R.id.sort_btn);
        click(m, R.id.downsort_layouts);
        click(m, R.id.sort_btn);
        // descending puts the newer entry on top
        assertEquals(first, rows().get(1));
    }

    @Test
    public void copyMakesASecondEntry() {
        entry("e1", "j1", dayStart(-1) + 9 * H, dayStart(-1) + 10 * H);
        openEntries();
        // A long press opens the row's popup menu, where copy is offered.
        row(0).performLongClick();
        settle();
        View popup = latestPopup();
        click(popup, R.id.entryItem_copy);
        settle();
        // The copy is a new row that is not deleted, and it shows in the list as well.
        assertEquals(2, count("SELECT * FROM entrys WHERE deleted=0"));
        assertEquals(rows().toString(), 2, rows().size());
    }

    @Test
    public void multiSelectDeletesTwoEntries() {
        long day = dayStart(-1);
        entry("e1", "j1", day + 9 * H, day + 10 * H);
        entry("e2", "j1", day + 11 * H, day + 12 * H);
        entry("e3", "j2", day + 13 * H, day + 14 * H);
        openEntries();
        // In multi-select mode a row click selects the row instead of opening its detail screen.
        click(main.get(), R.id.multi_select);
        settle();
        row(0).performClick();
        row(1).performClick();
        settle();
        click(main.get(), R.id.delete_enf);
        confirm();
        assertEquals(rows().toString(), 1, rows().size());
        // Two of the three rows are deleted, leaving one on screen and one in the table.
        assertEquals(1, count("SELECT * FROM entrys WHERE deleted=0"));
    }

    @Test
    public void csvHoldsTheSelectedRows() throws Exception {
        long day = dayStart(-1);
        entry("e1", "j1", day + 9 * H, day + 10 * H);
        entry("e2", "j2", day + 11 * H, day + 12 * H);
        openEntries();
        click(main.get(), R.id.multi_select);
        settle();
        // Only the Cafe row is selected before the export.
        rowWith("Cafe").performClick();
        settle();
        // No control on the screen opens this dialog (the share button opens PdfActivity, and
        // EntriesFragment.selecteMultiSelect, its one opener, has no caller): open it as the
        // fragment would.
        main.get().setUpCSVDialog();
        settle();
        click(dialogView(main.get()), R.id.csv_timeSort);
        settle();
        // csv_timeSort writes data.csv under the TinyHours files directory; with only Cafe
        // selected, no Shop line may appear.
        File csv = new File(app.getExternalFilesDir("TinyHours"), "data.csv");
        String data = new String(Files.readAllBytes(csv.toPath()));
        assertTrue(data, data.contains("Cafe"));
        assertFalse(data, data.contains("Shop"));
    }

    @Test
    public void mergedRowOpensItsGroupWithCopyDeleteAndMultiSelect() {
        long day = dayStart(-1);
        entry("e1", "j1", day + 9 * H, day + 10 * H);
        entry("e2", "j1", day + 11 * H, day + 12 * H);
        openEntries();
        MainActivity m = main.get();
        click(m, R.id.sort_btn);
        // With merging on, the two j1 entries of the same day show as one row.
        click(m, R.id.entries_merge_layout);
        click(m, R.id.sort_btn);
        assertEquals(rows().toString(), 1, rows().size());
        row(0).performClick();
        settle();
        EntryExpandActivity ex = next(m, EntryExpandActivity.class);
        // exRows lays the list out afresh, so counts read straight after each change match the
        // adapter.
        RecyclerView list = ex.findViewById(R.id.entries_recycleview2);
        assertEquals(2, exRows(list).size());

        exRows(list).get(0).performLongClick();
        settle();
        click(latestPopup(), R.id.entryItem_copy);
        assertEquals(3, count("SELECT * FROM entrys WHERE deleted=0"));
        assertEquals(3, exRows(list).size());

        exRows(list).get(0).performLongClick();
        settle();
        click(latestPopup(), R.id.entryItem_delete);
        confirm();
        assertEquals(2, count("SELECT * FROM entrys WHERE deleted=0"));
        assertEquals(2, exRows(list).size());

        // ex_more_choose turns on selection; the delete there confirms through a platform
        // AlertDialog, whose positive button is pressed directly.
        click(ex, R.id.ex_more_choose);
        exRows(list).get(0).performClick();
        settle();
        click(ex, R.id.ex_delete_enf);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, count("SELECT * FROM entrys WHERE deleted=0"));
        assertEquals(1, exRows(list).size());
    }

    @Test
    public void mergedViewShowsTheFirstEntryOfAnEmptyList() {
        openEntries();
        MainActivity m = main.get();
        click(m, R.id.sort_btn);
        click(m, R.id.entries_merge_layout);
        click(m, R.id.sort_btn);
        // The entry is inserted after the empty list is already in merged mode; back must then
        // show it as one row.
        long day = dayStart(-1);
        entry("e1", "j1", day + 9 * H, day + 10 * H);
        back();
        assertEquals(rows().toString(), 1, rows().size());
    }

    // ---- the app's data, as a person would have made it ----

    private void job(String id, String name, double rate) {
        // A job row with empty JSON lists for pe and week and a zero-coordinate location.
        ContentValues v = new ContentValues();
        v.put("jobId", id);
        v.put("jobName", name);
        v.put("rate", rate);
        v.put("pps", 0);
        v.put("pe", "[]");
        v.put("week", "[]");
        v.put("location", "{\"placeName\":\"\",\"range\":0.5,\"latitude\":0.0,\"longitude\":0.0,\"leave\":0,\"arrive\":0}");
        v.put("deleted", 0);
        DBManager.getIntance(app).openDb().insert("job", null, v);
    }

    private void entry(String id, String jobId, long start, long end) {
        // The rate follows the job as set up in setUp; editTime and createTime both take the start
        // stamp.
        ContentValues v = new ContentValues();
        v.put("localEntryId", id);
        v.put("localJobId", jobId);
        v.put("rate", "j1".equals(jobId) ? 20.0 : 10.0);
        v.put("startStamp", start);
        v.put("endStamp", end);
        v.put("breakTime", "[]");
        v.put("notes", "");
        v.put("switchs", 0);
        v.put("pps", 0);
        v.put("pe", "[]");
        v.put("deleted", 0);
        v.put("editTime", start);
        v.put("createTime", start);
        DBManager.getIntance(app).openDb().insert("entrys", null, v);
    }

    private int count(String sql) {
        // Number of rows the query returns; the cursor closes through try-with-resources.
        try (android.database.Cursor c = DBManager.getIntance(app).openDb().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    private static long dayStart(int offset) {
        // Local midnight, offset days from today, in seconds. Calendar.add rolls over month and
        // year ends, e.g. offset -1 on the 1st gives last month's last day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    // ---- the user's hands ----

    private void openEntries() {
        // Builds a new MainActivity and switches to the entries tab; tearDown destroys it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(main.get(), R.id.entries);
        settle();
    }

    /** Comes back to the entries tab after another screen closed. */
    private void back() {
        // Pauses and resumes the same activity, as happens when a screen opened from it closes.
        main.pause().resume();
        settle();
    }

    private static void settle() {
        // Twenty-five rounds of 200 ms move the looper 5 seconds of virtual time, with about 0.5 s
        // of real sleep for other threads; an interrupt fails the test.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void click(Activity a, int id) {
        // Searches the activity's whole window; views inside dialog fragments are reached through
        // dialogView instead.
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        View v = root.findViewById(id);
        // The message gives the resource entry name of the missing id, e.g. "no view save_b".
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pick(FragmentActivity a, int dateId, int timeId, long stamp) {
        // The pickers are looked up in the dialog added most recently.
        View d = dialogView(a);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(stamp * 1000);
        ((DatePicker) d.findViewById(dateId)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = d.findViewById(timeId);
        tp.setHour(c.get(Calendar.HOUR_OF_DAY));
        tp.setMinute(c.get(Calendar.MINUTE));
    }

    /** The dialog shown last. */
    private static View dialogView(FragmentActivity a) {
        List<Fragment> shown = a.getSupportFragmentManager().getFragments();
        // Walks from the end of the fragment list, so the dialog added last wins; a dialog without
        // a view yet is skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Fragment f = shown.get(i);
            if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) {
                return f.getView();
            }
        }
        fail("no dialog is showing on " + a.getClass().getSimpleName());
        // fail always throws, so this null is never returned.
        return null;
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation dialog", d);
        View yes = d.findViewById(R.id.yes_button);
        // Confirmation dialogs use one of two button ids; yes_button is tried first.
        if (yes == null) {
            yes = d.findViewById(R.id.delete_yes_button);
        }
        yes.performClick();
        settle();
    }

    private static View latestPopup() {
        // Popup windows are tracked by the application shadow, not by the activity.
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric only records started intents; the activity is checked by class name, then
        // built from the intent so its extras reach it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        settle();
        return a;
    }

    /** Opens entry e1 of job j1 with one stored one-hour break. */
    private EntryDetailActivity openEntryWithBreak(long start, long end, long breakStart) {
        entry("e1", "j1", start, end);
        ContentValues bt = new ContentValues();
        // entry() stores an empty break list, so the single one-hour break, with durH 1 and durM
        // 0, is written by an update afterwards.
        bt.put("breakTime", "[{\"btStartStamp\":" + breakStart + ",\"btEndStamp\":" + (breakStart + H)
                + ",\"durH\":1,\"durM\":0}]");
        DBManager.getIntance(app).openDb().update("entrys", bt, "localEntryId=?", new String[]{"e1"});
        openEntries();
        return openRow(0);
    }

    /** Filters the entry list to one of the date-range choices. */
    private static void filterDates(MainActivity m, int range) {
        // Opens the filter panel, picks the range, applies it and then applies the whole filter,
        // settling after each step.
        click(m, R.id.multi_filter);
        click(m, R.id.filter_date_range);
        settle();
        click(m, range);
        click(m, R.id.filter_date_apply);
        settle();
        click(m, R.id.filter_apply);
        settle();
    }

    private EntryDetailActivity openRow(int index) {
        // Opening a row starts EntryDetailActivity, which next builds from the recorded intent.
        row(index).performClick();
        settle();
        return next(main.get(), EntryDetailActivity.class);
    }

    private RecyclerView list() {
        return main.get().findViewById(R.id.entries_recycleview);
    }

    /** The entry rows on screen, each as its texts joined. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list();
        // Only attached children are read, so only rows laid out on screen count; children without
        // es_job_name, such as other row kinds, are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (c.findViewById(R.id.es_job_name) != null) {
                out.add(texts(c));
            }
        }
        return out;
    }

    private void assertRow(int index, String text) {
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.size() > index && rows.get(index).contains(text));
    }

    private View row(int index) {
        RecyclerView rv = list();
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // n++ is compared before it is incremented: index 1 matches the second child that
            // carries es_job_name.
            if (rv.getChildAt(i).findViewById(R.id.es_job_name) != null && n++ == index) {
                return rv.getChildAt(i);
            }
        }
        fail("no row " + index + " in " + rows());
        return null;
    }

    private View rowWith(String text) {
        // rows() is read again on each pass, and the list does not change in between, so position
        // i in it is the same row that row(i) returns.
        for (int i = 0; i < rows().size(); i++) {
            if (rows().get(i).contains(text)) {
                return row(i);
            }
        }
        fail("no row with " + text + " in " + rows());
        return null;
    }

    /** The entry rows of the group screen's list, laid out afresh. */
    private static List<View> exRows(RecyclerView rv) {
        // Measures at the current size and lays out again, so the children match the adapter right
        // after a change without a full settle.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.ex_job_name2) != null) {
                out.add(rv.getChildAt(i));
            }
        }
        return out;
    }

    private static void clickRowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Clicks the first row whose text contains the given text; a partial match is enough.
            if (texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        fail("no row with " + text);
    }

    private static String texts(View v) {
        // Hidden or gone views add nothing. Each visible TextView adds its text and " | ", so a
        // row reads like "Cafe | 150 | ".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " | ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
