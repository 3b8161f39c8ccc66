package com.evvovo.tinyhours.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.Weeklys;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: time and date conversion (stamps are epoch seconds unless
 * a name or comment says milliseconds), rounding, worked time and overtime pay, pay-period
 * labels, weekly reminders, and a few device and drawing helpers.
 */
public final class UIUtils {

    private static final String TAG = "UIUtils";
    /** One week in milliseconds, the interval AlarmReceiver re-arms a reminder with. */
    private static final long WEEK_MILLIS = 604800000L;
    private static final String ALARM_ACTION = "com.tiny.AlarmNotification";
    private static final String ALARM_RECEIVER = "com.evvovo.tinyhours.ui.activity.AlarmReceiver";
    private static final String[] SHORT_WEEKDAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private UIUtils() {
    }

    /* ------------------------------------------------------------------ time and dates */

    private static long parseSecs(String secs) {
        String s = secs.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    private static Calendar calendarOf(long secs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(secs * 1000L);
        return c;
    }

    private static Calendar dayStartOf(long secs) {
        Calendar c = calendarOf(secs);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long secsOf(Calendar c) {
        return c.getTimeInMillis() / 1000L;
    }

    /** Formats epoch seconds given as text ("x + \"\"") with an English-locale pattern. */
    public static String timeStampToString(String secs, String pattern) {
        return timeStampToString(parseSecs(secs), pattern);
    }

    public static String timeStampToString(long secs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(secs * 1000L));
    }

    /** Same as timeStampToString; the English locale gives the "AM"/"PM" marker of "hh:mm a". */
    public static String timeStampToStringAM(String secs, String pattern) {
        return timeStampToString(secs, pattern);
    }

    /** Parses text with the pattern into epoch seconds; text that does not parse gives 0. */
    public static long StringTotimeStamp(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime() / 1000L;
        } catch (ParseException | NullPointerException e) {
            Log.e(TAG, "StringTotimeStamp: " + text + " / " + pattern);
            return 0;
        }
    }

    public static Date timeStampToDate(long secs) {
        return new Date(secs * 1000L);
    }

    /** Parses a "MMM dd, yyyy" day label (text after the date, such as " (Today)", is ignored). */
    public static Date stringToDate(String text) {
        try {
            return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            Log.e(TAG, "stringToDate: " + text);
            return null;
        }
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Day start of the day that lies the given number of calendar days before today.
     */
    public static long dayStartDaysBack(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return getDayStart(c.getTimeInMillis() / 1000);
    }

    /** Local midnight of the day holding secs. */
    public static long getDayStart(long secs) {
        return secsOf(dayStartOf(secs));
    }

    /** Last second (23:59:59) of the day holding secs. */
    public static long getDayEnd(long secs) {
        Calendar c = dayStartOf(secs);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return secsOf(c);
    }

    /** Last minute (23:59:00) of the day holding secs, for minute-precision pickers. */
    public static long getDayEndNoS(long secs) {
        return getDayEnd(secs) - 59;
    }

    /** Moves c back to the first day (00:00) of its week; weekStartPo is 0 = Sunday … 6 = Saturday. */
    private static Calendar toWeekStart(Calendar c, int weekStartPo) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int back = ((c.get(Calendar.DAY_OF_WEEK) - 1 - weekStartPo) % 7 + 7) % 7;
        c.add(Calendar.DATE, -back);
        return c;
    }

    /** 00:00:00 of the first day of the week holding secs. */
    public static long getWeekBegin(long secs, int weekStartPo) {
        return secsOf(toWeekStart(calendarOf(secs), weekStartPo));
    }

    /** 23:59:59 of the seventh day of the week holding secs. */
    public static long getWeekEnd(long secs, int weekStartPo) {
        Calendar c = toWeekStart(calendarOf(secs), weekStartPo);
        c.add(Calendar.DATE, 6);
        return getDayEnd(secsOf(c));
    }

    public static Date getFirstDayOfWeek(Date date, int weekStartPo) {
        return new Date(getWeekBegin(date.getTime() / 1000L, weekStartPo) * 1000L);
    }

    public static Date getLastDayOfWeek(Date date, int weekStartPo) {
        return new Date(getDayStart(getWeekEnd(date.getTime() / 1000L, weekStartPo)) * 1000L);
    }

    public static long getFirstDayOfWeekStamp(Date date, int weekStartPo) {
        return getWeekBegin(date.getTime() / 1000L, weekStartPo);
    }

    public static long getLastDayOfWeekStamp(Date date, int weekStartPo) {
        return getWeekEnd(date.getTime() / 1000L, weekStartPo);
    }

    /** 00:00:00 of the first day of the month holding secs. */
    public static long getMonthBegin(long secs) {
        Calendar c = dayStartOf(secs);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return secsOf(c);
    }

    /** Last second of the month holding secs. */
    public static long getMonthEnd(long secs) {
        Calendar c = dayStartOf(secs);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDayEnd(secsOf(c));
    }

    /** secs moved by the given number of calendar months (negative moves earlier). */
    public static long getMonthAgoOrLater(long secs, int months) {
        Calendar c = calendarOf(secs);
        c.add(Calendar.MONTH, months);
        return secsOf(c);
    }

    /** secs moved by the given number of weeks (negative moves earlier). */
    public static long getWeekAgoOrLater(long secs, int weeks) {
        Calendar c = calendarOf(secs);
        c.add(Calendar.WEEK_OF_YEAR, weeks);
        return secsOf(c);
    }

    private static int monthIndex(long secs) {
        Calendar c = calendarOf(secs);
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    /** Number of calendar months from the month of fromSecs to the month of toSecs. */
    public static int getDurMonth(long fromSecs, long toSecs) {
        return monthIndex(toSecs) - monthIndex(fromSecs);
    }

    /** 0 when both are in the same month, 1 when refSecs is the month before, -1 the month after. */
    public static int isSameMonth(long refSecs, long secs) {
        return monthIndex(secs) - monthIndex(refSecs);
    }

    /** Month label of a month-chart column. */
    public static String getMonthStr(long secs) {
        return timeStampToString(secs, "MMM");
    }

    /** True when both stamps fall on the same calendar day. */
    public static boolean isSameData(long secs1, long secs2) {
        return getDayStart(secs1) == getDayStart(secs2);
    }

    /** Short weekday label for a Calendar.DAY_OF_WEEK value (1 = Sunday … 7 = Saturday). */
    public static String weekdayStr(int dayOfWeek) {
        return SHORT_WEEKDAYS[(dayOfWeek + 6) % 7];
    }

    /** Weekday name for a Calendar.DAY_OF_WEEK value, the same strings as R.string.sunday … saturday. */
    public static String weekdayStrL(int dayOfWeek) {
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};
        return MyApplication.getContext().getString(names[(dayOfWeek + 6) % 7]);
    }

    public static String getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return weekdayStrL(c.get(Calendar.DAY_OF_WEEK));
    }

    /** The day that lies the given number of days after date, as "MMM dd, yyyy". */
    public static String getSomeDate(Date date, int days) {
        return dateToString(getSomeDate2(date, days), "MMM dd, yyyy");
    }

    public static Date getSomeDate2(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    /** Time of day of secs, "HH:mm" or "hh:mm a". */
    public static String Time2Date(long secs, boolean is24) {
        return timeStampToString(secs, is24 ? "HH:mm" : "hh:mm a");
    }

    /** {hours, minutes} of the span between the two stamps. */
    public static String[] getDatePoor(long startSecs, long endSecs) {
        long minutes = (endSecs - startSecs) / 60;
        return new String[]{String.valueOf(minutes / 60), String.valueOf(minutes % 60)};
    }

    /* ------------------------------------------------------------------ rounding */

    private static BigDecimal decimal(double v) {
        return new BigDecimal(Double.toString(v));
    }

    /** Rounds half up to two decimals. */
    public static double get4out5in(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return v;
        }
        return decimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static int get4out5inInt(double v) {
        return (int) get4out5inLong(v);
    }

    public static long get4out5inLong(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return (long) v;
        }
        return decimal(v).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    public static String get4out5inStr(double v) {
        return String.valueOf(get4out5in(v));
    }

    /** Fractional part of v, exact in decimal (7.75 gives 0.75). */
    public static double getXiaoshu(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return 0;
        }
        BigDecimal d = decimal(v);
        return d.subtract(new BigDecimal(d.toBigInteger())).doubleValue();
    }

    /* ------------------------------------------------------------------ worked time */

    /**
     * Rounds a span of seconds to a step of stepMinutes: direction 1 down, 2 to the nearest (half
     * up), 3 up; 0 (or any other value) leaves it as it is.
     */
    private static long roundSecs(long secs, int stepMinutes, int direction) {
        long step = Math.max(1, stepMinutes) * 60L;
        switch (direction) {
            case 1:
                return Math.floorDiv(secs, step) * step;
            case 2:
                return Math.floorDiv(secs + step / 2, step) * step;
            case 3:
                return -Math.floorDiv(-secs, step) * step;
            default:
                return secs;
        }
    }

    /** Rounds a clock time (epoch seconds) on the local clock face. */
    private static long roundClock(long secs, int stepMinutes, int direction) {
        long offset = TimeZone.getDefault().getOffset(secs * 1000L) / 1000L;
        return roundSecs(secs + offset, stepMinutes, direction) - offset;
    }

    /**
     * Paid hours of an entry worked for netSecs (span less breaks) under the entry's time
     * rounding (TimeR: type 0 rounds the duration, type 1 rounds start and end; left is the step
     * in minutes; right the direction). Also fills durHour and durMin with the rounded time.
     */
    public static double CalculationTR0(long netSecs, Entrys entry) {
        long secs = netSecs;
        TimeR tr = entry.timeRound;
        if (tr != null && tr.right != 0) {
            if (tr.type == 1) {
                secs = netSecs + (roundClock(entry.endStamp, tr.left, tr.right) - entry.endStamp)
                        - (roundClock(entry.startStamp, tr.left, tr.right) - entry.startStamp);
            } else {
                secs = roundSecs(netSecs, tr.left, tr.right);
            }
        }
        long minutes = get4out5inLong(secs / 60.0);
        entry.durHour = (int) (minutes / 60);
        entry.durMin = (int) (minutes % 60);
        return secs / 3600.0;
    }

    /** Hours of a template span under the job's rounding (only the duration is known here). */
    public static double CalculationTR0Tem(long secs, int type, int right, int left) {
        return roundSecs(secs, left, right) / 3600.0;
    }

    /** Hours of a span rounded with the given TimeR values. */
    public static double CalculationTRs(long secs, int left, int right, int type) {
        return roundSecs(secs, left, right) / 3600.0;
    }

    /* ------------------------------------------------------------------ overtime and pay */

    /** Portion of the span [from, to) of accumulated hours that lies in [low, high). */
    private static double overlap(double from, double to, double low, double high) {
        return Math.max(0, Math.min(to, high) - Math.max(from, low));
    }

    /**
     * Splits the accumulated hours [before, after) over the two tiers that are switched on. The
     * tier with the lower threshold is the "small" one, the other the "big" one; a single tier
     * switched on is the small one. Returns {smallHours, bigHours, smallRate, bigRate}.
     */
    private static double[] tiers(double before, double after, double h1, double r1, boolean on1,
                                  double h2, double r2, boolean on2) {
        double[] t = new double[4];
        if (on1 && on2) {
            boolean firstLow = h1 <= h2;
            double lowH = firstLow ? h1 : h2;
            double highH = firstLow ? h2 : h1;
            t[0] = overlap(before, after, lowH, highH);
            t[1] = overlap(before, after, highH, Double.MAX_VALUE);
            t[2] = firstLow ? r1 : r2;
            t[3] = firstLow ? r2 : r1;
        } else if (on1 || on2) {
            t[0] = overlap(before, after, on1 ? h1 : h2, Double.MAX_VALUE);
            t[2] = on1 ? r1 : r2;
        }
        return t;
    }

    /**
     * Works out pay and overtime for every entry of the list, in start order (cmp), writing onto
     * the same Entrys objects; the order of the list itself is kept. Only the entry's workHour,
     * rate, switchs and its own daily/weekly overtime settings are read, per job:
     * <ul>
     * <li>Daily: the entry's hours are added to the hours already worked that day; hours past a
     * tier's threshold are daily overtime (d_smallT/d_bigT at dr_small/dr_big, dailyH,
     * daily_money = hours × multiplier × rate).</li>
     * <li>Weekly (week from the first-day-of-week setting): hours past a weekly threshold are
     * weekly overtime. Daily overtime hours count toward the weekly threshold only with overtime
     * dipping (ovdip) on. Without double pay (doublePayd) an hour already paid as daily overtime
     * is not paid as weekly overtime too. The week's totals (w_smallT, w_bigT, wr_small, wr_big,
     * weeklyH, weekly_money) are written on every entry of that week.</li>
     * <li>normal_money pays the remaining hours at the rate; totalPrice = normal_money +
     * daily_money (weekly money is added once per week by the screens).</li>
     * </ul>
     * An entry with switchs != 0 is kept out of overtime: all its hours are paid normally.
     */
    public static void overtimeFuzhi(List<Entrys> list, Comparator<? super Entrys> cmp, MyApplication app) {
        if (list == null) {
            return;
        }
        List<Entrys> sorted = new ArrayList<>();
        for (Entrys e : list) {
            if (e != null && e.getItemType() == Entrys.item_type_nomal) {
                sorted.add(e);
            }
        }
        if (cmp != null) {
            Collections.sort(sorted, cmp);
        }
        int weekPo = app.getDefwPo();
        Map<String, Double> dayHours = new HashMap<>();
        Map<String, Double> weekHours = new HashMap<>();
        Map<String, List<Entrys>> weekEntries = new LinkedHashMap<>();
        Map<String, double[]> weekTotals = new HashMap<>();

        for (Entrys e : sorted) {
            double work = e.workHour;
            double rate = e.rate == null ? 0 : e.rate;
            e.d_smallT = e.d_bigT = e.dr_small = e.dr_big = e.dailyH = e.daily_money = 0;
            String weekKey = e.jobId + "|" + getWeekBegin(e.startStamp, weekPo);
            List<Entrys> members = weekEntries.get(weekKey);
            if (members == null) {
                members = new ArrayList<>();
                weekEntries.put(weekKey, members);
                weekTotals.put(weekKey, new double[6]);
            }
            members.add(e);
            if (e.switchs != 0) {
                e.normal_money = work * rate;
                e.totalPrice = e.normal_money;
                continue;
            }

            // daily overtime
            String dayKey = e.jobId + "|" + getDayStart(e.startStamp);
            double dayBefore = dayHours.containsKey(dayKey) ? dayHours.get(dayKey) : 0;
            dayHours.put(dayKey, dayBefore + work);
            if (e.dailyOvertime != null) {
                Dailys d1 = e.dailyOvertime.dailyOvertime1;
                Dailys d2 = e.dailyOvertime.dailyOvertime2;
                double[] t = tiers(dayBefore, dayBefore + work,
                        d1 == null ? 0 : d1.hour, d1 == null ? 0 : d1.rate, d1 != null && d1.switchs == 1,
                        d2 == null ? 0 : d2.hour, d2 == null ? 0 : d2.rate, d2 != null && d2.switchs == 1);
                e.d_smallT = t[0];
                e.d_bigT = t[1];
                e.dr_small = t[2];
                e.dr_big = t[3];
            }
            e.dailyH = e.d_smallT + e.d_bigT;
            e.daily_money = (e.d_smallT * e.dr_small + e.d_bigT * e.dr_big) * rate;
            double regular = work - e.dailyH;

            // weekly overtime
            double counted = app.ovdip == 1 ? work : regular;
            double weekBefore = weekHours.containsKey(weekKey) ? weekHours.get(weekKey) : 0;
            weekHours.put(weekKey, weekBefore + counted);
            double wSmall = 0, wBig = 0, fromRegular = 0;
            double[] totals = weekTotals.get(weekKey);
            if (e.weeklyOvertime != null) {
                Weeklys w1 = e.weeklyOvertime.weeklyOvertime1;
                Weeklys w2 = e.weeklyOvertime.weeklyOvertime2;
                double[] t = tiers(weekBefore, weekBefore + counted,
                        w1 == null ? 0 : w1.hour, w1 == null ? 0 : w1.rate, w1 != null && w1.switchs == 1,
                        w2 == null ? 0 : w2.hour, w2 == null ? 0 : w2.rate, w2 != null && w2.switchs == 1);
                wSmall = t[0];
                wBig = t[1];
                fromRegular = wSmall + wBig;
                if (app.ovdip == 1) {
                    // The hours past the weekly threshold are the entry's last hours, which are
                    // its daily overtime hours first.
                    double both = Math.min(fromRegular, e.dailyH);
                    fromRegular -= both;
                    if (app.doublePayd == 0) {
                        double cut = Math.min(wBig, both);
                        wBig -= cut;
                        wSmall -= both - cut;
                    }
                }
                if (t[2] != 0) {
                    totals[2] = t[2];
                }
                if (t[3] != 0) {
                    totals[3] = t[3];
                }
                totals[0] += wSmall;
                totals[1] += wBig;
                totals[4] += (wSmall * t[2] + wBig * t[3]) * rate;
            }
            e.normal_money = (regular - fromRegular) * rate;
            e.totalPrice = e.normal_money + e.daily_money;
        }

        for (Map.Entry<String, List<Entrys>> week : weekEntries.entrySet()) {
            double[] totals = weekTotals.get(week.getKey());
            for (Entrys e : week.getValue()) {
                e.w_smallT = totals[0];
                e.w_bigT = totals[1];
                e.wr_small = totals[2];
                e.wr_big = totals[3];
                e.weeklyH = totals[0] + totals[1];
                e.weekly_money = totals[4];
            }
        }
    }

    /** The overtime pass of the overview screens; the same rules as overtimeFuzhi. */
    public static void overtimeCountForOTView(List<Entrys> list, Comparator<? super Entrys> cmp, MyApplication app) {
        overtimeFuzhi(list, cmp, app);
    }

    /* ------------------------------------------------------------------ pay periods */

    private static String periodLabel(Calendar begin, Calendar end) {
        return dateToString(begin.getTime(), "MMM dd, yyyy") + " - " + dateToString(end.getTime(), "MMM dd, yyyy");
    }

    /** Pay period of a fixed length ending on a day that repeats every `days` days after `end`. */
    private static String fixedPeriod(Calendar end, long startSecs, int days) {
        Calendar day = dayStartOf(startSecs);
        long gap = Math.round((end.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
        Calendar periodEnd = (Calendar) day.clone();
        periodEnd.add(Calendar.DATE, (int) (((gap % days) + days) % days));
        Calendar periodBegin = (Calendar) periodEnd.clone();
        periodBegin.add(Calendar.DATE, 1 - days);
        return periodLabel(periodBegin, periodEnd);
    }

    /** Weekly pay period ending on weekday (0 = Sunday … 6 = Saturday) that holds startSecs. */
    public static String countpe0Date(int weekday, long startSecs, long endSecs, Context context) {
        Calendar end = dayStartOf(startSecs);
        end.add(Calendar.DATE, ((weekday - (end.get(Calendar.DAY_OF_WEEK) - 1)) % 7 + 7) % 7);
        return fixedPeriod(end, startSecs, 7);
    }

    /** Two-week pay period, periods ending on anchorSecs's day every 14 days. */
    public static String countpe1Date(long anchorSecs, long startSecs, long endSecs) {
        return fixedPeriod(dayStartOf(anchorSecs), startSecs, 14);
    }

    /** Four-week pay period, periods ending on anchorSecs's day every 28 days. */
    public static String countPe4Date(long anchorSecs, long startSecs, long endSecs) {
        return fixedPeriod(dayStartOf(anchorSecs), startSecs, 28);
    }

    /** Pay period ending on the given days of month (31 = last day, clamped to the month's length). */
    private static String monthlyPeriod(long startSecs, int... days) {
        Calendar day = dayStartOf(startSecs);
        List<Calendar> ends = new ArrayList<>();
        for (int m = -1; m <= 1; m++) {
            for (int d : days) {
                Calendar c = (Calendar) day.clone();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, m);
                c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
                boolean seen = false;
                for (Calendar x : ends) {
                    seen |= x.getTimeInMillis() == c.getTimeInMillis();
                }
                if (!seen) {
                    ends.add(c);
                }
            }
        }
        Collections.sort(ends);
        for (int i = 1; i < ends.size(); i++) {
            if (!ends.get(i).before(day)) {
                Calendar begin = (Calendar) ends.get(i - 1).clone();
                begin.add(Calendar.DATE, 1);
                return periodLabel(begin, ends.get(i));
            }
        }
        return "";
    }

    /** Twice-monthly pay period ending on day1 and day2 of each month. */
    public static String countPe2Date(int day1, int day2, long startSecs, long endSecs) {
        return monthlyPeriod(startSecs, day1, day2);
    }

    /** Monthly pay period ending on the given day of each month. */
    public static String countPe3Date(int dayOfMonth, long startSecs, long endSecs) {
        return monthlyPeriod(startSecs, dayOfMonth);
    }

    /* ------------------------------------------------------------------ reminders */

    /** Base id of a job's notifications and alarms; each job owns a block of 16 ids. */
    public static int getReminderId(String jobId) {
        return (jobId.hashCode() & 0x7ffffff) * 16;
    }

    /** Day offset 0..6 (Sunday … Saturday) of a stored reminder weekday. */
    public static int getIntRe(Long weekday) {
        return (int) Math.floorMod(weekday, 7L);
    }

    public static Long getLongRe(int weekday) {
        return Long.valueOf(weekday);
    }

    /**
     * Next time, in milliseconds, that the weekday (1 = Sunday … 7 = Saturday) reaches atTime
     * seconds after midnight; a time already past this week gives next week's.
     */
    public static long getWakeUpTime(long dayOfWeek, long atTime) {
        Calendar now = Calendar.getInstance();
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.HOUR_OF_DAY, (int) (atTime / 3600));
        c.set(Calendar.MINUTE, (int) (atTime % 3600 / 60));
        c.set(Calendar.SECOND, (int) (atTime % 60));
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, (int) (((dayOfWeek - c.get(Calendar.DAY_OF_WEEK)) % 7 + 7) % 7));
        if (!c.after(now)) {
            c.add(Calendar.DATE, 7);
        }
        return c.getTimeInMillis();
    }

    /**
     * Schedules the weekly reminder broadcast (action com.tiny.AlarmNotification) to AlarmReceiver
     * at wakeMillis, under request code notificationId, with the extras AlarmReceiver reads.
     */
    public static void setRemind(Context context, long wakeMillis, int notificationId, String jobId, String jobName) {
        Intent intent = new Intent(ALARM_ACTION);
        // Same component as new Intent(context, AlarmReceiver.class), which cancelRemind uses.
        intent.setComponent(new ComponentName(context.getPackageName(), ALARM_RECEIVER));
        intent.putExtra("alarmNotyId", notificationId);
        intent.putExtra("alarmJobId", jobId);
        intent.putExtra("alarmJobName", jobName);
        intent.putExtra("alarmWakeTime", wakeMillis);
        intent.putExtra("alarmIntervalTime", WEEK_MILLIS);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pi = PendingIntent.getBroadcast(context, notificationId, intent, flags);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (!checkAlarmPermission(context)) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeMillis, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeMillis, pi);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, wakeMillis, pi);
        }
    }

    /** True when exact alarms may be scheduled. */
    public static boolean checkAlarmPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
        }
        return true;
    }

    /** Opens the system page that grants this app exact alarms. */
    public static void openAlarmPage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /* ------------------------------------------------------------------ device and drawing */

    public static int dp2Px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2Px2(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2Dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sets the "semibold" app font, or the system "bold" / "regular" face. */
    public static void setTypeFace(Context context, String weight, TextView textView) {
        if ("semibold".equals(weight)) {
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.sf_pro_text_semibold));
        } else if ("bold".equals(weight)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    /** Notification icon matching the chosen launcher icon ("key_launcher_icon"). */
    public static int setIcon(Context context) {
        String icon = context.getSharedPreferences("timeRound", Context.MODE_PRIVATE).getString("key_launcher_icon", "");
        if ("modern".equals(icon)) {
            return R.mipmap.modern;
        }
        if ("minimal".equals(icon)) {
            return R.mipmap.minimal;
        }
        return R.mipmap.ic_launcher;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e(TAG, "packageInfo", e);
            return null;
        }
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Great-circle distance in metres between two latitude/longitude points. */
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    private static void resizeNumberPickers(ViewGroup group, int widthDp, int marginDp) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        dp2Px(child.getContext(), widthDp), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(dp2Px(child.getContext(), marginDp), 0, dp2Px(child.getContext(), marginDp), 0);
                child.setLayoutParams(params);
            } else if (child instanceof ViewGroup) {
                resizeNumberPickers((ViewGroup) child, widthDp, marginDp);
            }
        }
    }

    /** Narrows the wheels of a TimePicker or DatePicker. */
    public static void resizePicker(FrameLayout picker) {
        resizeNumberPickers(picker, 56, 4);
    }

    /** Narrower wheels for the PDF date pickers. */
    public static void resizePicker2(DatePicker picker) {
        resizeNumberPickers(picker, 48, 2);
    }

    /** Rectangle with only its top corners rounded. */
    public static void drawSingleTopRoundRect(float left, float top, float right, float bottom, float radius, Paint paint, Canvas canvas) {
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        canvas.drawRect(new RectF(left, Math.min(bottom, top + radius), right, bottom), paint);
    }

    /** Rectangle with only its bottom corners rounded. */
    public static void drawSingleBottomRoundRect(float left, float top, float right, float bottom, float radius, Paint paint, Canvas canvas) {
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        canvas.drawRect(new RectF(left, top, right, Math.max(top, bottom - radius)), paint);
    }

    /** Value of one scale division of a chart whose largest bar is maxValue (1, 2 or 5 × 10^n). */
    public static float getScaleParams2(double maxValue) {
        if (maxValue <= 0) {
            return 1;
        }
        double raw = maxValue / 4;
        double pow = Math.pow(10, Math.floor(Math.log10(raw)));
        double unit = raw / pow;
        double nice = unit <= 1 ? 1 : unit <= 2 ? 2 : unit <= 5 ? 5 : 10;
        return (float) (nice * pow);
    }

    /** Number of scale lines needed to reach maxValue. */
    public static int getScaleParams3(double maxValue) {
        if (maxValue <= 0) {
            return 3;
        }
        return Math.max(1, (int) Math.ceil(maxValue / getScaleParams2(maxValue) - 1e-9));
    }

    /** Top of the chart scale: lines × division. */
    public static float getScaleParams1(double maxValue) {
        return getScaleParams3(maxValue) * getScaleParams2(maxValue);
    }

    /** Analytics events are only logged locally; no analytics service is reached. */
    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void logICONEvent(Context context, String iconName) {
        Log.i(TAG, "icon event: " + iconName);
    }
}
