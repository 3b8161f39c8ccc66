/*
 * Holds one row of text values as ten public string fields, eight of which the full constructor
 * fills in a fixed order. Values are stored exactly as given, with no parsing or formatting here.
 */
package com.evvovo.tinyhours.beans.request;

public class CsvBean {
    public CsvBean() {
    }

    /**
     * Arguments map in order to Jobname, ClockedIn, ClockedOut, durations, hourlyRate, earning,
     * comment and breaks. dailyOt and weeklyOt stay null.
     */
    public CsvBean(String jobName, String clockedIn, String clockedOut, String durations, String hourlyRate, String earning, String comment, String breaks) {
        Jobname = jobName;
        ClockedIn = clockedIn;
        ClockedOut = clockedOut;
        this.durations = durations;
        this.hourlyRate = hourlyRate;
        this.earning = earning;
        this.comment = comment;
        this.breaks = breaks;
    }

    /**
     * Neither field has an accessor or a constructor argument, so they hold a value only after
     * direct assignment.
     */
    public String dailyOt;
    public String weeklyOt;
    /*
    工作名称
     */
    public String Jobname;
    /*
    时间段（点-点）
    */
    public String ClockedIn;
    /*
    时间段（点-点）
    */
    public String ClockedOut;
    /*
    时长
    */
    public String durations;
    /*
    单价
    */
    public String hourlyRate;
    /*
    估计收入
     */
    public String earning;
    /*
    添加的备注
     */
    public String comment;
    /*
    休息时长
     */
    public String breaks;

    public String getJobname() {
        return Jobname;
    }

    public void setJobname(String jobName) {
        Jobname = jobName;
    }

    public String getClockedIn() {
        return ClockedIn;
    }

    public void setClockedIn(String clockedIn) {
        ClockedIn = clockedIn;
    }

    public String getClockedOut() {
        return ClockedOut;
    }

    public void setClockedOut(String clockedOut) {
        ClockedOut = clockedOut;
    }

    public String getDurations() {
        return durations;
    }

    public void setDurations(String durations) {
        this.durations = durations;
    }

    /**
     * These accessors keep the lower-case property part, as in gethourlyRate and getearning, so
     * callers must use the names exactly as spelled. breaks has no accessor at all.
     */
    public String gethourlyRate() {
        return hourlyRate;
    }

    public void sethourlyRate(String hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public String getearning() {
        return earning;
    }

    public void setearning(String earning) {
        this.earning = earning;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
