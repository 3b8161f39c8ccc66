/*
 * Holds the user's preferences as a flat set of numbers and strings, built either empty or through
 * a 19-argument constructor that sets every field. Compared with Preference, the overtime rates
 * are the two plain doubles dov1 and dov2 instead of one object. This class adds needSync and
 * fireId and has no passcode, preferId or deleted field. toString writes every field as JSON-like
 * text, with fireId as the only quoted value.
 */
package com.evvovo.tinyhours.beans.response;

public class LocalPreference{

    /**
     * Preference has doublePay and overDipping; here the settings are named doublepay and ovdip.
     */
    public int doublepay;
    public int ovdip;
    public int badge;
    public int timeRound;
    public double dov1;
    public double dov2;
    public int timeFormat;
    public int currency;
    public int CalendarWeeks;
    public long editTime;
    /**
     * A float, unlike the double totals elsewhere, so toString prints the float's own decimal
     * form.
     */
    public float dayTotalTime;
    public float weekTotalTime;
    /**
     * Defaults to 0 with the no-arg constructor; the full constructor overwrites it.
     */
    public int needSync = 0;
    /**
     * Defaults to 1 rather than 0, but only with the no-arg constructor; the full constructor
     * takes the value from its argument.
     */
    public long userGrade = 1;
    /**
     * Starts as an empty string, so an empty instance prints "" here instead of null. The full
     * constructor may still store null.
     */
    public String fireId = "";
    public int isPopedImportantNoticeVC;
    public long createTime; //后期需要移动到subcription中切后面保证离线还先交createtime，后面fire id到了增加fire id
    public int singleClockIn = 0; //可能：int? bool?
    public int allInHrs; //可能：int? bool?


    public LocalPreference(){

    }

    /**
     * The order differs from the field order: badge comes first, timeRound sits after userGrade,
     * and doublepay and ovdip come near the end. Several int and float parameters are adjacent, so
     * a swapped pair compiles without error.
     */
    public LocalPreference(int badge, double dov1, double dov2, int timeFormat, int currency
            , int CalendarWeeks, long editTime, int needSync, float dayTotalTime, float weekTotalTime, long userGrade, int timeRound
            , String fireId, long createTime, int doublepay, int ovdip, int isPopedImportantNoticeVC, int singleClockIn, int allInHrs){
        this.timeRound = timeRound;
        this.badge = badge;
        this.dov1 = dov1;
        this.dov2 = dov2;
        this.timeFormat = timeFormat;
        this.currency = currency;
        this.CalendarWeeks = CalendarWeeks;
        this.editTime = editTime;
        this.needSync = needSync;
        this.dayTotalTime = dayTotalTime;
        this.weekTotalTime = weekTotalTime;
        this.userGrade = userGrade;
        this.fireId = fireId;
        this.createTime = createTime;
        this.doublepay = doublepay;
        this.ovdip = ovdip;
        this.isPopedImportantNoticeVC = isPopedImportantNoticeVC;
        this.singleClockIn = singleClockIn;
        this.allInHrs = allInHrs;
    }

    @Override
    public String toString() {
        // Writes the fields in declaration order. Numbers and booleans go unquoted; only fireId is
        // wrapped in quotes.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"doublepay\":").append(doublepay);
        sb.append(",\"ovdip\":").append(ovdip);
        sb.append(",\"badge\":").append(badge);
        sb.append(",\"timeRound\":").append(timeRound);
        sb.append(",\"dov1\":").append(dov1);
        sb.append(",\"dov2\":").append(dov2);
        sb.append(",\"timeFormat\":").append(timeFormat);
        sb.append(",\"currency\":").append(currency);
        sb.append(",\"CalendarWeeks\":").append(CalendarWeeks);
        sb.append(",\"editTime\":").append(editTime);
        sb.append(",\"dayTotalTime\":").append(dayTotalTime);
        sb.append(",\"weekTotalTime\":").append(weekTotalTime);
        sb.append(",\"needSync\":").append(needSync);
        sb.append(",\"userGrade\":").append(userGrade);
        sb.append(",\"fireId\":\"").append(fireId).append('\"');
        sb.append(",\"createTime\":").append(createTime);
        sb.append(",\"isPopedImportantNoticeVC\":").append(isPopedImportantNoticeVC);
        sb.append(",\"singleClockIn\":").append(singleClockIn);
        sb.append(",\"allInHrs\":").append(allInHrs);
        sb.append('}');
        return sb.toString();
    }
}
