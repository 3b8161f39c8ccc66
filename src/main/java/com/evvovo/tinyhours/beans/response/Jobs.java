/*
 * A full job record: two ids, the name and rate, daily and weekly overtime, time rounding, the pay
 * period with its list of end stamps, a start stamp, a deletion marker, edit and create times, a
 * location and a reminder. It also carries list-display state (letters, a selection flag, and an
 * item type chosen from three static constants) that the constructor leaves untouched. Fields are
 * public except letters and selected.
 */
package com.evvovo.tinyhours.beans.response;

import java.util.List;

public class Jobs{

    /**
     * Null until setLetters is called; no constructor sets it.
     */
    private String letters;
    private boolean selected = false;


    public static int item_type_empty = 0x0000004A;
    public static int item_type_nomal = 0x0000004B;
    public static int item_type_nodata = 0x00000049;
    /**
     * Takes its value from item_type_nomal when the object is created; the empty and nodata
     * constants apply only when setItemType is called.
     */
    int itemType = item_type_nomal;

    public String jobId;
    public String FireJobId;
    public String jobName;
    public double rate;
    public DailyAlls dailyOvertime;
    public WeeklyAlls weeklyOvertime;
    public TimeR timeRound;
    public int payPeriod;
    /**
     * The constructor stores the caller's list reference, not a copy.
     */
    public List<Long> periodEnd;
    public long startStamp;
    /**
     * Stays 0 with the no-arg constructor; the full constructor overwrites it with whatever is
     * passed.
     */
    public int deleted = 0;
    public long editTime = 0;//本地不用
    public Locations location;
    public long createTime;
    public timeReminder timeReminder;

    public Jobs(){

    }

    /**
     * FireJobId is the first parameter and jobId the second, so two String arguments in the wrong
     * order still compile. The 15 arguments set every data field but none of the display fields.
     */
    public Jobs(String FireJobId,String jobId,String jobName, double rate, DailyAlls dailyOvertime, WeeklyAlls weeklyOvertime,
                TimeR timeRound, int payPeriod, List<Long> periodEnd, long startStamp, int deleted
            , long editTime, Locations location, long createTime, timeReminder timeReminder){
        this.jobName = jobName;
        this.rate = rate;
        this.jobId = jobId;
        this.FireJobId = FireJobId;
        this.dailyOvertime = dailyOvertime;
        this.weeklyOvertime = weeklyOvertime;
        this.timeRound = timeRound;
        this.payPeriod = payPeriod;
        this.periodEnd = periodEnd;
        this.startStamp = startStamp;
        this.deleted = deleted;
        this.editTime = editTime;
        this.location = location;
        this.createTime = createTime;
        this.timeReminder = timeReminder;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


}
