/*
 * Checks, under Robolectric, what UIUtils returns for worked-time rounding, daily and weekly
 * overtime pay, pay-period labels and week bounds, the reminder alarm it schedules, and how
 * XCircleIndicator measures itself. The helpers at, entry and paid build epoch-second stamps
 * around Wednesday 13 March 2024 and Entrys with a chosen rounding rule or pay setup. Each test
 * hands them to UIUtils and reads back the returned value or the fields written into the entries.
 * setUp has to run first: it gives MyApplication its context, passes 0 to setDefwPo and clears
 * ovdip and doublePayd, which the weekly test raises and tearDown clears again.
 */
package com.evvovo.tinyhours.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Robolectric creates a plain Application rather than a MyApplication, so setUp gives that
 * instance to MyApplication.setContext before reading getInstance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIUtilsTest {

    private static final double EPS = 1e-9;
    private MyApplication app;

    @Before
    public void setUp() {
        MyApplication.setContext(RuntimeEnvironment.getApplication());
        app = MyApplication.getInstance();
        app.setDefwPo(0);
        app.ovdip = 0;
        app.doublePayd = 0;
    }

    @After
    public void tearDown() {
        app.ovdip = 0;
        app.doublePayd = 0;
    }

    /** Local time on Wednesday 13 March 2024 (or a day offset from it), in epoch seconds. */
    private static long at(int dayOffset, int hour, int minute) {
        // clear zeroes every field first, so seconds and milliseconds are 0 and each stamp falls
        // on the minute; add rolls across month ends, so at(-40, 0, 0) is 2 February 2024 00:00.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 13, hour, minute, 0);
        c.add(Calendar.DATE, dayOffset);
        return c.getTimeInMillis() / 1000;
    }

    private static Entrys entry(long start, long end, int type, int step, int direction) {
        Entrys e = new Entrys();
        e.jobId = "job";
        e.startStamp = start;
        e.endStamp = end;
        e.timeRound = new TimeR();
        e.timeRound.type = type;
        e.timeRound.left = step;
        e.timeRound.right = direction;
        return e;
    }

    @Test
    public void workedTimeIsRoundedByTypeStepAndDirection() {
        long secs = 7 * 3600 + 53 * 60; // 7 h 53 min
        // 7 h 53 min is 473 min. With step 15, 1 gives 465 min (7.75) and 2 gives 480 min (8.0).
        // With 3, step 5 gives 475 because 473 is 2 from 475 and 3 from 470, and step 60 gives
        // 480. With 0 the result is the unrounded 473 / 60 hours.
        assertEquals(7.75, UIUtils.CalculationTRs(secs, 15, 1, 0), EPS);
        assertEquals(8.0, UIUtils.CalculationTRs(secs, 15, 2, 0), EPS);
        assertEquals(7.0 + 55 / 60.0, UIUtils.CalculationTRs(secs, 5, 3, 0), EPS);
        assertEquals(8.0, UIUtils.CalculationTRs(secs, 60, 3, 0), EPS);
        assertEquals(secs / 3600.0, UIUtils.CalculationTRs(secs, 30, 0, 0), EPS);

        // Durations: 9:07-17:00 less a 30 min break is 7 h 23 min, nearest 10 min gives 7 h 20 min.
        Entrys durations = entry(at(0, 9, 7), at(0, 17, 0), 0, 10, 2);
        assertEquals(7 + 20 / 60.0, UIUtils.CalculationTR0(7 * 3600 + 23 * 60, durations), EPS);
        assertEquals(7, durations.durHour);
        assertEquals(20, durations.durMin);

        // Start and end: 9:07 rounds up to 9:15 and 17:00 stays, so 7 h 45 min less the break.
        Entrys startEnd = entry(at(0, 9, 7), at(0, 17, 0), 1, 15, 3);
        // No break is passed in: it is the stamps' 7 h 53 min span less the 7 h 23 min given, 30
        // min, so the rounded span gives 7 h 45 min - 30 min = 7.25 h.
        assertEquals(7.25, UIUtils.CalculationTR0(7 * 3600 + 23 * 60, startEnd), EPS);
        assertEquals(15, startEnd.durMin);
    }

    /**
     * Builds a whole-hours entry paid at rate per hour, with daily tiers at 8 h and 10 h and empty
     * weekly tiers for each test to fill; as the expected pay shows, the daily tiers pay 1.5x and
     * 2x once switchs is 1.
     */
    private static Entrys paid(long start, double hours, double rate) {
        Entrys e = entry(start, start + (long) (hours * 3600), 0, 1, 0);
        e.workHour = hours;
        e.rate = rate;
        e.dailyOvertime = new DailyAlls(new Dailys(8, 1.5, 0), new Dailys(10, 2, 0));
        e.weeklyOvertime = new WeeklyAlls();
        e.weeklyOvertime.weeklyOvertime1 = new Weeklys();
        e.weeklyOvertime.weeklyOvertime2 = new Weeklys();
        return e;
    }

    @Test
    public void entryPastTheDailyThresholdsGetsBothTiers() {
        Entrys morning = paid(at(0, 6, 0), 3, 20);
        Entrys evening = paid(at(0, 12, 0), 8, 20);
        for (Entrys e : Arrays.asList(morning, evening)) {
            e.dailyOvertime.dailyOvertime1.switchs = 1;
            e.dailyOvertime.dailyOvertime2.switchs = 1;
        }
        // Given out of order: the day's hours are counted from the earlier entry on.
        UIUtils.overtimeFuzhi(new ArrayList<>(Arrays.asList(evening, morning)), (a, b) -> Long.compare(a.startStamp, b.startStamp), app);

        // 3 h stays under the 8 h tier, so there is no daily overtime and the pay is 3 x 20 = 60.
        assertEquals(0, morning.dailyH, EPS);
        assertEquals(60, morning.totalPrice, EPS);
        // 3 + 8 = 11 h: hours 8-10 at 1.5x, hour 10-11 at 2x.
        assertEquals(2, evening.d_smallT, EPS);
        assertEquals(1, evening.d_bigT, EPS);
        assertEquals(1.5, evening.dr_small, EPS);
        assertEquals(2, evening.dr_big, EPS);
        assertEquals(5 * 20, evening.normal_money, EPS);
        assertEquals(2 * 1.5 * 20 + 1 * 2 * 20, evening.daily_money, EPS);
        assertEquals(100 + 100, evening.totalPrice, EPS);
    }

    /**
     * Five 10 h shifts, 8:00-18:00, at 20 an hour, with the first daily tier and a 40 h weekly
     * tier at 1.5 switched on. Each call makes new entries, since overtimeFuzhi writes its results
     * into them.
     */
    private List<Entrys> tenHourWeek() {
        List<Entrys> week = new ArrayList<>();
        for (int d = -3; d <= 1; d++) { // Sunday 10 to Thursday 14 March
            Entrys e = paid(at(d, 8, 0), 10, 20);
            e.dailyOvertime.dailyOvertime1.switchs = 1;
            e.weeklyOvertime.weeklyOvertime1.hour = 40;
            e.weeklyOvertime.weeklyOvertime1.rate = 1.5;
            e.weeklyOvertime.weeklyOvertime1.switchs = 1;
            week.add(e);
        }
        return week;
    }

    @Test
    public void weekPastTheWeeklyThresholdFollowsDippingAndDoublePay() {
        // Without dipping only the 5 x 8 regular hours count toward 40: no weekly overtime.
        List<Entrys> week = tenHourWeek();
        UIUtils.overtimeFuzhi(week, null, app);
        assertEquals(0, week.get(4).weeklyH, EPS);
        // Thursday: 8 regular hours x 20 = 160, plus 2 daily overtime hours x 1.5 x 20 = 60.
        assertEquals(160 + 60, week.get(4).totalPrice, EPS);

        // With dipping all 50 h count; the last 10 h pass 40, 2 of them already daily overtime.
        app.ovdip = 1;
        week = tenHourWeek();
        UIUtils.overtimeFuzhi(week, null, app);
        // Every entry of the week carries the same weekly figures: the 10 h past 40, less the 2
        // already paid as daily overtime, is 8 h, and 8 x 1.5 x 20 = 240.
        for (Entrys e : week) {
            assertEquals(8, e.weeklyH, EPS);
            assertEquals(8 * 1.5 * 20, e.weekly_money, EPS);
        }
        // Thursday's 8 regular hours are the ones past 40, so it has no normal pay and its total
        // is its 2 daily hours, 2 x 1.5 x 20 = 60. Wednesday still gets 8 x 20 = 160.
        assertEquals(0, week.get(4).normal_money, EPS);
        assertEquals(60, week.get(4).totalPrice, EPS);
        assertEquals(160, week.get(3).normal_money, EPS);

        // Double pay also pays those 2 daily overtime hours as weekly overtime.
        app.doublePayd = 1;
        week = tenHourWeek();
        UIUtils.overtimeFuzhi(week, null, app);
        // All 10 h past 40 now count as weekly overtime: 10 x 1.5 x 20 = 300.
        assertEquals(10, week.get(0).w_smallT, EPS);
        assertEquals(10 * 1.5 * 20, week.get(2).weekly_money, EPS);
        assertEquals(0, week.get(4).normal_money, EPS);
    }

    @Test
    public void payPeriodLabelsForEachSchedule() {
        long start = at(0, 10, 0);
        long end = at(0, 18, 0);
        assertEquals("Mar 09, 2024 - Mar 15, 2024",
                UIUtils.countpe0Date(5, start, end, RuntimeEnvironment.getApplication()));
        assertEquals("Mar 02, 2024 - Mar 15, 2024", UIUtils.countpe1Date(at(-12, 0, 0), start, end));
        assertEquals("Mar 01, 2024 - Mar 15, 2024", UIUtils.countPe2Date(31, 15, start, end));
        assertEquals("Mar 01, 2024 - Mar 31, 2024", UIUtils.countPe3Date(31, start, end));
        assertEquals("Mar 02, 2024 - Mar 29, 2024", UIUtils.countPe4Date(at(-40, 0, 0), start, end));
    }

    @Test
    public void weekBoundsFollowTheFirstDayOfWeek() {
        long wednesday = at(0, 15, 30);
        // These methods take and return epoch seconds. With 0 the week runs from Sunday 10 March
        // 00:00 to the last second of Saturday 16 March; with 1 it runs from Monday 11 to the last
        // second of Sunday 17.
        assertEquals(at(-3, 0, 0), UIUtils.getWeekBegin(wednesday, 0));
        assertEquals(at(4, 0, 0) - 1, UIUtils.getWeekEnd(wednesday, 0));
        assertEquals(at(-2, 0, 0), UIUtils.getWeekBegin(wednesday, 1));
        assertEquals(at(5, 0, 0) - 1, UIUtils.getWeekEnd(wednesday, 1));
        assertEquals("Mar 11, 2024 - Mar 17, 2024",
                UIUtils.dateToString(UIUtils.getFirstDayOfWeek(UIUtils.stringToDate("Mar 13, 2024"), 1), "MMM dd, yyyy")
                        + " - " + UIUtils.dateToString(UIUtils.getLastDayOfWeek(UIUtils.stringToDate("Mar 13, 2024"), 1), "MMM dd, yyyy"));
        assertEquals("Wednesday", UIUtils.getWeek(UIUtils.stringToDate("Mar 13, 2024")));
    }

    @Test
    public void weekdayReminderWakesAtTheNextMatchingDay() {
        long now = System.currentTimeMillis();
        // Unlike at, getWakeUpTime returns milliseconds. Its second argument is seconds after
        // midnight: 9 x 3600 + 30 x 60 = 34200.
        long wake = UIUtils.getWakeUpTime(3, 9 * 3600 + 30 * 60); // Tuesday 9:30
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(wake);
        assertEquals(Calendar.TUESDAY, c.get(Calendar.DAY_OF_WEEK));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        // The clock is real, so on whatever day the test runs, the wake time must lie after now
        // and at most seven days ahead.
        assertTrue(wake > now && wake <= now + 7 * 24 * 3600 * 1000L);
    }

    @Test
    public void setRemindSchedulesTheAlarmReceiverBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        long wake = UIUtils.getWakeUpTime(UIUtils.getIntRe(2L) + 1, 8 * 3600);
        int id = UIUtils.getReminderId("job-1") + 7 + UIUtils.getIntRe(2L);
        UIUtils.setRemind(context, wake, id, "job-1", "Cafe");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // ShadowAlarmManager records the alarm instead of firing it, and getSavedIntent reads back
        // the intent wrapped in its PendingIntent.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(wake, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.tiny.AlarmNotification", intent.getAction());
        assertEquals("com.evvovo.tinyhours.ui.activity.AlarmReceiver", intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("alarmNotyId", 0));
        assertEquals("job-1", intent.getStringExtra("alarmJobId"));
        assertEquals("Cafe", intent.getStringExtra("alarmJobName"));
        assertEquals(wake, intent.getLongExtra("alarmWakeTime", 0));
        // 7 x 24 x 3600 x 1000 = 604800000 ms, one week.
        assertEquals(604800000L, intent.getLongExtra("alarmIntervalTime", 0));
    }

    /**
     * Uses Robolectric's native graphics, so drawing and text measuring are real rather than
     * simulated.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageIndicatorSizesToItsPageCount() {
        XCircleIndicator dots = new XCircleIndicator(RuntimeEnvironment.getApplication());
        int wrap = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        dots.measure(wrap, wrap);
        dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
        dots.initData(3, 0);
        // Measured again after initData. Three circles of diameter 8 and two gaps of 4 give 3 x 8
        // + 2 x 4 = 32.
        dots.measure(wrap, wrap);
        // Three circles of radius 4, 4 apart.
        assertEquals(32, dots.getMeasuredWidth());
        // Past the limit of 6 pages it shows "page/count" in 18-unit text.
        dots.initData(10, 0);
        dots.measure(wrap, wrap);
        assertTrue(dots.getMeasuredHeight() > 18);
    }
}
