/*
 * Carries one column's worth of time and pay figures: labels, a selection flag, date strings, a
 * begin and end value, hour and duration totals, price amounts, a break list and several layout
 * numbers. Most fields are private with getter and setter pairs. The rest are public, have
 * accessors too, and may also be assigned directly. Some fields have two accessor pairs, so a
 * value written through one name is read back through the other. toString joins every field into
 * one JSON-style text.
 */
package com.evvovo.tinyhours.beans.request;

import com.evvovo.tinyhours.beans.response.BreakItem;

import java.io.Serializable;
import java.util.List;

/**
 * 柱状图bean，时长的一些数据
 */
public class ColumnTimeBean implements Serializable {
    private String bottomName;
    private String topValue;

    /**
     * Separate from the private week field. It is public yet also has getWeeks and setWeeks, and
     * toString prints it in quotes under the key weeks.
     */
    public String weeks;
    /**
     * Starts false and is shared by isClick, getClick and both setClick overloads. The Boolean
     * overload throws a NullPointerException if given null, while the boolean one cannot receive
     * null.
     */
    private boolean click = false;
    private String week;
    private String month;
    private String year;
    /**
     * Begin and end default to 0, and each has two accessor pairs: getItem_begin and
     * getTimeBeanStart read the same value, as do getItem_end and getTimeBeanEnd.
     */
    private long item_begin = 0;
    private long item_end = 0;

    private double totalHour = 0;
    private double totalDuration = 0;

    /**
     * ovHour and nomalHour are kept apart from totalHour. Nothing in this class adds them
     * together, so totalHour holds only what a caller sets.
     */
    private double ovHour = 0;
    private double nomalHour = 0;
    public double dailyHour = 0;
    public double weekHour = 0;

    /**
     * An int with accessors; no method in this class reads it to change another field.
     */
    private int switchs = 0;

    private double totalPrice = 0;
    public double dailyPrice = 0;
    public double weeklyPrice = 0;
    public double normalPrice = 0;
    /**
     * Only this layout field has a non-zero default, 2. max, top, bottom, type, breakTime,
     * timeRound and crossDay all start at 0.
     */
    public int radius = 2;
    /**
     * Null until setBreakItem or a direct assignment. toString then prints "breakItem":null; once
     * set, it prints the list's own toString, without quotes.
     */
    public List<BreakItem> breakItem;
    public long ovTimeStart;
    public float max ;
    public int top ;
    public int bottom ;
    public int type;
    public double breakTime;
    /*
        0:按日期
        1：按星期
     */
    public int timeRound;
    /*
        0:不跨天
        1:跨天
     */
    public int crossDay;

    public ColumnTimeBean() {
    }

    public ColumnTimeBean(String bottomName) {
        this.bottomName = bottomName;

    }

    public ColumnTimeBean(String bottomName, String topValue) {
        this.bottomName = bottomName;
        this.topValue = topValue;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        // Text fields are quoted and appended as they are, so unset ones print as "null" in
        // quotes. Numbers, the flag and the break list are appended unquoted.
        sb.append("\"bottomName\":\"").append(bottomName).append('\"');
        sb.append(",\"topValue\":\"").append(topValue).append('\"');
        sb.append(",\"click\":").append(click);
        sb.append(",\"week\":\"").append(week).append('\"');
        sb.append(",\"month\":\"").append(month).append('\"');
        sb.append(",\"year\":\"").append(year).append('\"');
        sb.append(",\"item_begin\":").append(item_begin);
        sb.append(",\"item_end\":").append(item_end);
        sb.append(",\"totalHour\":").append(totalHour);
        sb.append(",\"totalDuration\":").append(totalDuration);
        sb.append(",\"ovHour\":").append(ovHour);
        sb.append(",\"nomalHour\":").append(nomalHour);
        sb.append(",\"dailyHour\":").append(dailyHour);
        sb.append(",\"weekHour\":").append(weekHour);
        sb.append(",\"switchs\":").append(switchs);
        sb.append(",\"totalPrice\":").append(totalPrice);
        sb.append(",\"dailyPrice\":").append(dailyPrice);
        sb.append(",\"weeklyPrice\":").append(weeklyPrice);
        sb.append(",\"normalPrice\":").append(normalPrice);
        sb.append(",\"breakItem\":").append(breakItem);
        sb.append(",\"weeks\":\"").append(weeks).append('\"');
        sb.append(",\"ovTimeStart\":").append(ovTimeStart);
        // max is a float, so a value of 1.5f prints as 1.5 through StringBuilder's float append.
        sb.append(",\"max\":").append(max);
        sb.append(",\"top\":").append(top);
        sb.append(",\"bottom\":").append(bottom);
        sb.append(",\"type\":").append(type);
        sb.append(",\"breakTime\":").append(breakTime);
        sb.append(",\"timeRound\":").append(timeRound);
        sb.append(",\"crossDay\":").append(crossDay);
        sb.append(",\"radius\":").append(radius);
        sb.append('}');
        return sb.toString();
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(double totalDuration) {
        this.totalDuration = totalDuration;
    }


    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public List<BreakItem> getBreakItem() {
        return breakItem;
    }

    public void setBreakItem(List<BreakItem> breakItem) {
        this.breakItem = breakItem;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public long getOvTimeStart() {
        return ovTimeStart;
    }

    public void setOvTimeStart(long ovTimeStart) {
        this.ovTimeStart = ovTimeStart;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public long getItem_begin() {
        return item_begin;
    }

    public void setItem_begin(long item_begin) {
        this.item_begin = item_begin;
    }

    public long getItem_end() {
        return item_end;
    }

    public void setItem_end(long item_end) {
        this.item_end = item_end;
    }


    public double getDailyHour() {
        return dailyHour;
    }

    public void setDailyHour(double dailyHour) {
        this.dailyHour = dailyHour;
    }


    public double getWeekHour() {
        return weekHour;
    }

    public void setWeekHour(double weekHour) {
        this.weekHour = weekHour;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getDailyPrice() {
        return dailyPrice;
    }

    public void setDailyPrice(double dailyPrice) {
        this.dailyPrice = dailyPrice;
    }

    public double getWeeklyPrice() {
        return weeklyPrice;
    }

    public void setWeeklyPrice(double weeklyPrice) {
        this.weeklyPrice = weeklyPrice;
    }

    public double getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public String getBottomName() {
        return bottomName;
    }

    public void setBottomName(String bottomName) {
        this.bottomName = bottomName;
    }

    public String getTopValue() {
        return topValue;
    }

    public void setTopValue(String topValue) {
        this.topValue = topValue;
    }

    /**
     * This overload unboxes its argument, so a null Boolean throws before the field changes.
     */
    public void setClick(Boolean click) {
        this.click = click;
    }

    public boolean getClick() {
        return click;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }



    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }


    /**
     * Alias of getItem_begin; both return item_begin.
     */
    public long getTimeBeanStart() {
        return item_begin;
    }

    /**
     * Writes item_begin, the same field that setItem_begin writes.
     */
    public void setTimeBeanStart(long timeBeanStart) {
        this.item_begin = timeBeanStart;
    }


    /**
     * Alias of getItem_end; both return item_end.
     */
    public long getTimeBeanEnd() {
        return item_end;
    }

    public void setTimeBeanEnd(long timeBeanEnd) {
        this.item_end = timeBeanEnd;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
    }

    public double getOvHour() {
        return ovHour;
    }

    public void setOvHour(double ovHour) {
        this.ovHour = ovHour;
    }

    public double getNomalHour() {
        return nomalHour;
    }

    public void setNomalHour(double nomalHour) {
        this.nomalHour = nomalHour;
    }

    public int getSwitchs() {
        return switchs;
    }

    public void setSwitchs(int switchs) {
        this.switchs = switchs;
    }
}
