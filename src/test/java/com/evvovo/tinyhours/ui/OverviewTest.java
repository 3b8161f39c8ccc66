/*
 * Robolectric tests that seed the app database through DBManager with two jobs and two entries for
 * today, then open MainActivity or OverviewNewDetailActivity and check the hours, pay and gauge
 * values shown on the overview screens. setUp runs before each test and writes the rows. start
 * then stores the chosen job ids in the "timeRound" preferences and builds the activity. Every
 * click and launch is followed by settle, so background loading and delayed messages reach the
 * views before any assertion. Two tests and barHours read the private list of ColumnTimeAdapter by
 * reflection to sum the hours behind the bar chart.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.AppState;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ColumnTimeAdapter;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.ui.customView.FixedColumnGridLayout;
import com.evvovo.tinyhours.ui.customView.SportProgressView;
import com.evvovo.tinyhours.utils.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * Overview screens over one job (rate 10, daily overtime past 8 h at 1.5x) with two entries today:
 * 4 h and 6 h, so the day holds 10 h, 2 h of them daily overtime, and pays 8*10 + 2*15 = 110.
 */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    private Application app;

    @Before
    public void setUp() {
        // Runs before the database and preference writes, so each test seeds its rows over
        // AppState's reset state.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // Midnight of today in local time. Milliseconds stay unset, but dividing by 1000 drops
        // them, leaving whole seconds. Entries at 06:00–10:00 and 11:00–17:00 give the 4 h and 6 h
        // of the scenario, both inside today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long day = c.getTimeInMillis() / 1000;
        MyApplication.getInstance().setTimeTuModel(0);
        SQLiteDatabase db = DBManager.getIntance(app).openDb();
        // Both jobs share rate and overtime settings, but only j1 gets entries, so j2 always
        // totals 0 h.
        db.insert("job", null, job("j1", "Cafe"));
        db.insert("job", null, job("j2", "Shop"));
        db.insert("entrys", null, entry("e1", day + 6 * 3600, day + 10 * 3600));
        db.insert("entrys", null, entry("e2", day + 11 * 3600, day + 17 * 3600));
    }

    /**
     * Builds a job row: d_switch1 = 1 turns on the daily threshold h1 = 8 h, and rate11 = 1.5 is
     * its multiplier. The location is a JSON object with an empty place name and zero coordinates.
     */
    private ContentValues job(String id, String name) {
        ContentValues v = new ContentValues();
        v.put("jobId", id);
        v.put("jobName", name);
        v.put("rate", 10.0);
        v.put("location", "{\"placeName\":\"\",\"latitude\":0,\"longitude\":0}");
        v.put("d_switch1", 1);
        v.put("h1", 8.0);
        v.put("rate11", 1.5);
        v.put("deleted", 0);
        return v;
    }

    /**
     * Starts from a job row so the entry carries the same rate and overtime columns. The job-only
     * columns are then removed, and the entry is tied to j1.
     */
    private ContentValues entry(String id, long start, long end) {
        ContentValues v = job("j1", "Cafe");
        v.remove("jobId");
        v.remove("jobName");
        v.remove("location");
        v.put("localEntryId", id);
        v.put("localJobId", "j1");
        v.put("startStamp", start);
        v.put("endStamp", end);
        v.put("breakTime", "");
        v.put("editTime", start);
        return v;
    }

    /**
     * ids is a JSON array of job ids. One id gives the single-job layout and two give the
     * multi-job layout. ovclickid preselects j1 for the old overview. commit is synchronous, so
     * the values are written before the activity is built.
     */
    private MainActivity start(String ids) {
        app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit()
                .putString("ovclickids", ids)
                .putString("ovclickid", "j1")
                .putInt(MyApplication.getInstance().black_theme, 1)
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets the loader threads finish and their (partly delayed) messages reach the views. */
    private void settle() {
        // 40 rounds of 50 ms of looper time plus 50 ms of real sleep. That is about 2 s of each,
        // so real background threads can finish and messages delayed by up to 2 s are still
        // delivered.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Flushes anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A click can start a reload, so the views are read only after settling.
     */
    private void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    @Test
    public void singleJobShowsDayOvertimePayThenWeekMonthAndPages() {
        MainActivity a = start("[\"j1\"]");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_fragment_over_view_new_single_job).getVisibility());
        // Today holds 4 h + 6 h = 10 h.
        assertTrue(text(a, R.id.tv_overview_new_single_summary_day_hour).startsWith("10"));
        assertTrue(text(a, R.id.tv_overview_new_single_summary_day_price).contains("110"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_overview_new_single_summary_daily).getVisibility());
        assertTrue(text(a, R.id.tv_overview_new_single_summary_daily_hours).startsWith("2"));
        // 2 h of daily overtime at 10 × 1.5 = 15 pays 30.
        assertTrue(text(a, R.id.tv_overview_new_single_summary_daily_price).contains("30"));

        // The week and the month both contain today, so they show the same 10 h and 110.
        click(a, R.id.tv_overview_new_single_week);
        assertTrue(text(a, R.id.tv_overview_new_single_summary_wm_hour).startsWith("10"));
        assertTrue(text(a, R.id.tv_overview_new_single_summary_wm_price).contains("110"));
        click(a, R.id.tv_overview_new_single_month);
        assertTrue(text(a, R.id.tv_overview_new_single_summary_wm_hour).startsWith("10"));

        // Label of the period shown, here the current month. One step back reaches the previous
        // month, which has no entries, so it reads 0 h. Stepping forward restores both the label
        // and the 10 h.
        String thisMonth = text(a, R.id.tv_overview_new_single_summary_d_w_m);
        click(a, R.id.iv_overview_new_single_summary_last);
        assertNotEquals(thisMonth, text(a, R.id.tv_overview_new_single_summary_d_w_m));
        assertTrue(text(a, R.id.tv_overview_new_single_summary_wm_hour).startsWith("0"));
        click(a, R.id.iv_overview_new_single_summary_next);
        assertEquals(thisMonth, text(a, R.id.tv_overview_new_single_summary_d_w_m));
        assertTrue(text(a, R.id.tv_overview_new_single_summary_wm_hour).startsWith("10"));
    }

    @Test
    public void regularHoursLeaveOutTheOvertime() {
        MainActivity a = start("[\"j1\"]");
        // Normal hours are 10 h worked minus 2 h of overtime, or 8 h, in both day and week mode.
        assertTrue(text(a, R.id.tv_overview_new_single_summary_normal_hours).startsWith("8hrs"));
        click(a, R.id.tv_overview_new_single_week);
        assertTrue(text(a, R.id.tv_overview_new_single_summary_normal_hours).startsWith("8hrs"));
    }

    @Test
    public void todayRowOpensDetailForThatJob() {
        MainActivity a = start("[\"j1\",\"j2\"]");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_fragment_over_view_new_multi_job).getVisibility());
        RecyclerView today = a.findViewById(R.id.rv_fragment_over_view_new_sum);
        // Measuring with a 0 spec (UNSPECIFIED) and laying out at 1080 × 2000 makes the
        // RecyclerView bind rows, so the holder for position 0 exists.
        today.measure(0, 0);
        today.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder row = today.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OverviewNewDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row is j1, and its id is passed as the JOB_ID extra.
        assertEquals("j1", next.getStringExtra("JOB_ID"));
    }

    @Test
    public void todayTotalCountsEachJobOnceWhenRowsRebind() {
        MainActivity a = start("[\"j1\",\"j2\"]");
        RecyclerView today = a.findViewById(R.id.rv_fragment_over_view_new_sum);
        // Rebinds the rows twice. Only j1 has hours, so the total must stay 110. If each bind
        // added its job's pay again, it would read 220 after one rebind and 330 after two. The
        // text is also the failure message.
        for (int i = 0; i < 2; i++) {
            today.getAdapter().notifyDataSetChanged();
            today.measure(0, 0);
            today.layout(0, 0, 1080, 2000);
            settle();
        }
        assertTrue(text(a, R.id.tv_fragment_over_view_new_sum_price), text(a, R.id.tv_fragment_over_view_new_sum_price).endsWith("110"));
    }

    @Test
    public void detailNormalHoursLeaveOutDailyOvertime() {
        // Only the theme is set here. The detail screen takes its job and mode from the intent
        // extras.
        app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit()
                .putInt(MyApplication.getInstance().black_theme, 1).commit();
        for (int model = 0; model < 3; model++) {
            Intent i = new Intent(app, OverviewNewDetailActivity.class)
                    .putExtra("JOB_ID", "j1").putExtra("DATA_MODEL", model);
            OverviewNewDetailActivity d = Robolectric.buildActivity(OverviewNewDetailActivity.class, i).setup().get();
            settle();
            // 10 h worked, 2 h of them daily overtime: 8 h are normal hours in day, week and month.
            assertEquals("8hrs 0mins", ((TextView) d.findViewById(R.id.tv_overview_new_detail_summary_normal_hours)).getText().toString());
        }
    }

    @Test
    public void oldOverviewBarsCountTheSameEntries() throws Exception {
        MainActivity a = start("[\"j1\"]");
        // Switches to the old overview, which draws the bar chart in time_tu.
        click(a, R.id.overview);
        RecyclerView bars = a.findViewById(R.id.time_tu);
        assertTrue(bars.getAdapter() instanceof ColumnTimeAdapter);
        // mList is private, so it is read by reflection and its total hours are summed.
        Field f = ColumnTimeAdapter.class.getDeclaredField("mList");
        f.setAccessible(true);
        double hours = 0;
        for (ColumnTimeBean bean : (List<ColumnTimeBean>) f.get(bars.getAdapter())) {
            hours += bean.getTotalHour();
        }
        // A tolerance of 0.05 h (3 min) absorbs rounding in the per-bar hours.
        assertEquals(10.0, hours, 0.05);
    }

    @Test
    public void oldOverviewGaugeTogglesBetweenDayAndWeek() {
        // Runs before start, so the activity loads j1 with a weekly threshold of 40 h.
        DBManager.getIntance(app).openDb().execSQL("UPDATE job SET w_switch1 = 1, wh1 = 40 WHERE jobId = 'j1'");
        MainActivity a = start("[\"j1\"]");
        click(a, R.id.overview);
        SportProgressView gauge = a.findViewById(R.id.half_circle_view);
        // The day's 10 h are past its 8 h threshold: the gauge runs reversed with the overtime.
        assertTrue(text(a, R.id.time_count_value), text(a, R.id.time_count_value).contains("2hrs"));
        assertTrue(gauge.getReverse());
        // Toggles the gauge from the day to the week.
        click(a, R.id.overview_SwitchView);
        // The week's 10 h are still short of its 40 h weekly threshold.
        assertEquals("WEEKLY TOTAL", text(a, R.id.daily_week_total));
        assertEquals("out of 40hrs 0mins", text(a, R.id.time_count_value));
        assertFalse(gauge.getReverse());
    }

    @Test
    public void gaugeStopGoesBackToZero() throws Exception {
        // Built without attributes, outside any activity.
        SportProgressView gauge = new SportProgressView(app, null);
        gauge.setProgress(240);
        gauge.stopAnimation();
        // 500 ms of looper time lets the stop animation finish before mProgress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Field angle = SportProgressView.class.getDeclaredField("mProgress");
        angle.setAccessible(true);
        assertEquals(0f, angle.getFloat(gauge), 0f);
    }

    @Test
    public void fixedColumnGridPutsTheOtherCellsRightOfTheFirst() {
        // The first measure and layout pass runs with no children. The cells are added afterwards,
        // so the later pass must place children added after layout.
        FixedColumnGridLayout grid = new FixedColumnGridLayout(app);
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        grid.measure(free, free);
        grid.layout(0, 0, 0, 0);
        for (String s : new String[] {"Monday", "8", "9"}) {
            TextView cell = new TextView(app);
            cell.setText(s);
            grid.addView(cell);
        }
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
        // Only the second cell is MATCH_PARENT, so it should fill the rest of the width.
        second.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // As inside a scroll view, at an offset in its parent.
        grid.measure(free, free);
        // Placed at (40, 30), child bounds stay relative to the grid. That is why the checks use 0
        // and grid.getWidth() rather than 30 and grid.getRight().
        grid.layout(40, 30, 40 + grid.getMeasuredWidth(), 30 + grid.getMeasuredHeight());
        assertTrue(second.getMeasuredHeight() > 0);
        assertEquals(0, second.getTop());
        assertEquals(first.getRight(), second.getLeft());
        // The filling cell takes the rest of the grid's width beside the first column.
        assertEquals(grid.getWidth(), second.getRight());
        assertEquals(second.getRight(), third.getLeft());
    }

    @Test
    public void oldOverviewChooseJobShowsThatJob() throws Exception {
        MainActivity a = start("[\"j1\"]");
        click(a, R.id.overview);
        // The title starts on j1 because ovclickid was set to j1.
        assertEquals("Cafe", text(a, R.id.jobname_ov_title));
        click(a, R.id.choosejob_btn);
        RecyclerView jobs = a.findViewById(R.id.job_list_rv);
        jobs.measure(0, 0);
        jobs.layout(0, 0, 1080, 2000);
        View shop = null;
        // Scans each laid-out row for a TextView reading exactly "Shop". If several match, the
        // last one is kept.
        for (int i = 0; i < jobs.getChildCount(); i++) {
            if (containsText(jobs.getChildAt(i), "Shop")) {
                shop = jobs.getChildAt(i);
            }
        }
        assertNotNull(shop);
        shop.performClick();
        settle();
        // The chosen job is saved as ovclickid.
        assertEquals("j2", app.getSharedPreferences("timeRound", Context.MODE_PRIVATE).getString("ovclickid", ""));
        assertEquals("Shop", text(a, R.id.jobname_ov_title));
        // j2 has no entries, so its bars sum to 0 h.
        assertEquals(0.0, barHours(a), 0.05);
    }

    /**
     * Depth-first search. A TextView matches only when its whole text equals shown, and a
     * ViewGroup matches when any descendant does.
     */
    private static boolean containsText(View v, String shown) {
        if (v instanceof TextView) {
            return shown.contentEquals(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (containsText(((android.view.ViewGroup) v).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums getTotalHour over the bar adapter's private mList, the same way
     * oldOverviewBarsCountTheSameEntries does.
     */
    private double barHours(MainActivity a) throws Exception {
        RecyclerView bars = a.findViewById(R.id.time_tu);
        Field f = ColumnTimeAdapter.class.getDeclaredField("mList");
        f.setAccessible(true);
        double hours = 0;
        for (ColumnTimeBean bean : (List<ColumnTimeBean>) f.get(bars.getAdapter())) {
            hours += bean.getTotalHour();
        }
        return hours;
    }
}
