/*
 * Holds one record of money figures: two label strings, a selection flag, week, month and year
 * strings, a begin and end value, and four price amounts. Values go in through the constructors,
 * the setters or, for the three public price fields, direct assignment. They come back out through
 * the getters or through toString, which joins every field into one JSON-style text. No method
 * derives one field from another, so callers must keep related values consistent themselves.
 */
package com.evvovo.tinyhours.beans.request;

import java.io.Serializable;

public class ColumnMoneyBean implements Serializable {
    private String bottomName;
    private String topValue;
    /**
     * Starts false. setClick takes a boxed Boolean, so passing null throws a NullPointerException
     * when it is unboxed into this field.
     */
    private boolean click=false;
    private String week;
    private String month;
    private String year;
    /**
     * Both bounds start at 0. They are read and written through getMoneyBeanStart and
     * getMoneyBeanEnd, not through accessors named after the fields.
     */
    private long money_item_begin=0;
    private long money_item_end =0;
    private double totalPrice=0;
    /**
     * These three amounts are public and have no accessors here, so callers assign them directly;
     * toString still prints them.
     */
    public double dailyPrice =0;
    public double weeklyPrice =0;
    public double normalPrice =0;
    public ColumnMoneyBean() {
    }

    public ColumnMoneyBean(String bottomName) {
        this.bottomName=bottomName;

    }

    public ColumnMoneyBean(String bottomName, String topValue) {
        this.bottomName = bottomName;
        this.topValue = topValue;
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
    public void setClick(Boolean click) {
        this.click =click;
    }

    public boolean getClick(){
        return click;
    }
    public void setWeek(String week) {
        this.week =week;
    }

    public String getWeek(){
        return week;
    }

    public void setMonth(String month) {
        this.month =month;
    }

    public String getMonth(){
        return month;
    }

    public void setYear(String year) {
        this.year =year;
    }

    public String getYear(){
        return year;
    }

    public long getMoneyBeanStart() {
        return money_item_begin;
    }

    public void setMoneyBeanStart(long money_item_begin) {
        this.money_item_begin = money_item_begin;
    }

    public long getMoneyBeanEnd() {
        return money_item_end;
    }

    public void setMoneyBeanEnd(long money_item_end) {
        this.money_item_end = money_item_end;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        // Text fields are wrapped in quotes and appended as they are, so an unset name prints as
        // "bottomName":"null".
        sb.append("\"bottomName\":\"").append(bottomName).append('\"');
        sb.append(",\"topValue\":\"").append(topValue).append('\"');
        sb.append(",\"click\":").append(click);
        sb.append(",\"week\":\"").append(week).append('\"');
        sb.append(",\"month\":\"").append(month).append('\"');
        sb.append(",\"year\":\"").append(year).append('\"');
        sb.append(",\"money_item_begin\":").append(money_item_begin);
        sb.append(",\"money_item_end\":").append(money_item_end);
        sb.append(",\"totalPrice\":").append(totalPrice);
        sb.append(",\"dailyPrice\":").append(dailyPrice);
        sb.append(",\"weeklyPrice\":").append(weeklyPrice);
        sb.append(",\"normalPrice\":").append(normalPrice);
        sb.append('}');
        return sb.toString();
    }
}
