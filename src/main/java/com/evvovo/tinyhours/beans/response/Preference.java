/*
 * Holds the user's preference record: an id, display and format settings, an overtime-rate object,
 * a passcode, totals, the user grade, rounding, a pay flag and a dipping flag, and two settings
 * stored as ints. The 18-argument constructor sets every field except deleted. That field
 * therefore stays 0 unless a caller assigns it.
 */
package com.evvovo.tinyhours.beans.response;

public class Preference{

    public String preferId;
    public int badge;
    public DefaultOv overtimeRate;
    public int timeFormat;
    public int currency;
    public int CalendarWeeks;
    public String passcode;
    public long editTime;
    public float dayTotalTime;
    public float weekTotalTime;
    public long userGrade;
    public int deleted = 0;//这不是对应Fire的...本地属性
    public int timeRound;
    public int isPopedImportantNoticeVC;
    public long createTime;
    /**
     * Named doublePay and overDipping here, while LocalPreference uses doublepay and ovdip.
     */
    public int doublePay;
    public int overDipping;
    public int singleClockIn = 0; //可能：int? bool?
    public int allInHrs = 0; //可能：int? bool?


    public Preference(){

    }

    /**
     * timeRound is the twelfth argument and isPopedImportantNoticeVC comes after overDipping;
     * neither position matches the field order. Callers must follow this signature, because
     * adjacent int arguments that are swapped still compile.
     */
    public Preference(String preferId, int badge, DefaultOv overtimeRate, int timeFormat, int currency, int CalendarWeeks
            , String passcode, long editTime, float dayTotalTime, float weekTotalTime, long userGrade, int timeRound
            , long createTime, int doublePay, int overDipping, int isPopedImportantNoticeVC, int singleClockIn, int allInHrs){
        this.timeRound = timeRound;
        this.preferId = preferId;
        this.badge = badge;
        this.overtimeRate = overtimeRate;
        this.timeFormat = timeFormat;
        this.currency = currency;
        this.CalendarWeeks = CalendarWeeks;
        this.passcode = passcode;
        this.editTime = editTime;
        this.dayTotalTime = dayTotalTime;
        this.weekTotalTime = weekTotalTime;
        this.userGrade = userGrade;
        this.createTime = createTime;
        this.doublePay = doublePay;
        this.overDipping = overDipping;
        this.isPopedImportantNoticeVC = isPopedImportantNoticeVC;
        this.singleClockIn = singleClockIn;
        this.allInHrs = allInHrs;
    }
}
