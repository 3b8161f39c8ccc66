/*
 * Holds the live clock state for one job card on the home screen: start stamps, the list of
 * breaks, flags for clock-in, break and stop, the accumulated pay as a number and as text, and two
 * daily and two weekly overtime tiers with their switches. Callers read and write the public
 * fields directly; the class itself computes nothing from them. Its only behaviour is the itemType
 * accessor pair and a toString that writes every field as JSON-like text.
 */
package com.evvovo.tinyhours.beans.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 几点来了首页-计时信息
 */
public class HorizonClockBean{

    /**
     * Defaults to 0 and is never derived here; a caller must assign it.
     */
    public double jRate = 0;
    public String note = "";
    public long jobStartStamp = 0;
    public long btStartStamp = 0;
    /**
     * Starts as an empty mutable list so callers can add break items straight away, and toString
     * prints [] rather than null when there are none.
     */
    public List<BreakItem> mBtList = new ArrayList<BreakItem>();
    /**
     * jobId and jobName have no default, so toString prints the word null for them until they are
     * set.
     */
    public String jobId;
    public String jobName;
    public boolean clockIn = false;
    public boolean clockNow = false;//如果是已经clock in的item，也属于有数据的
    public boolean BreakTimeStart = false;
    /**
     * Set independently of clockNow and clockIn; nothing in this class keeps these flags
     * consistent with one another.
     */
    public boolean clockStopNow = false; //如果clockNow==false了，查看了这条记录是已经clock了的状态，就设置这个true，不要
    public long clockInBtDef = 0; //clock in的时候，那个break time的initial值
    public long ciBtSmallStamp = 0;  //这个是clockin之后随便点的计算break的
    public double money_all = 0; //这个是为了点进去看的
    public String money_all_text = ""; //这个是为了点进去看的
    public long h;
    public long min;
    public boolean showBt = false;
    public int notifyId = 0;

    /**
     * This group and the three after it share one layout: an hour value, a rate and an int switch.
     * Nothing in this class reads them; they are only stored and printed.
     */
    public double d_hour1; //double time
    public double d_rate1;  //double rate
    public int d_switch1;   //是否有double time

    public double d_hour2; //double time2
    public double d_rate2;  //double rate2
    public int d_switch2;   //是否有double time2

    public double w_hour1; //double time
    public double w_rate1;  //double rate
    public int w_switch1;   //是否有double time

    public double w_hour2; //double time2
    public double w_rate2;  //double rate2
    public int w_switch2;   //是否有double time2

    public int doublepayd; //每天时间是不是>它
    public int doublepayw; //每周时间是不是>它

    public int ovdip;

    public int pps;

    /**
     * The only settings field that is a string, so toString wraps it in quotes. It is null until
     * set.
     */
    public String pee;

    public int timeType;

    public int timeLeft;
    public int timeRight;

    /**
     * Public, static and not final, so it can be reassigned. Each bean copies its value into
     * itemType when it is created, so a later reassignment does not change beans that already
     * exist.
     */
    public static int item_type_nomal = 0x0000022C;
    /**
     * Package-private and reached through getItemType and setItemType.
     */
    int itemType = item_type_nomal;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        // Builds the text by hand: string fields go inside quotes and numbers and booleans are
        // written bare. mBtList is written through the list's own toString, so that part's shape
        // depends on the element type.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"jobId\":\"").append(jobId).append('\"');
        sb.append(",\"jobName\":\"").append(jobName).append('\"');
        sb.append(",\"jRate\":").append(jRate);
        sb.append(",\"note\":\"").append(note).append('\"');
        sb.append(",\"jobStartStamp\":").append(jobStartStamp);
        sb.append(",\"btStartStamp\":").append(btStartStamp);
        sb.append(",\"mBtList\":").append(mBtList);
        sb.append(",\"clockIn\":").append(clockIn);
        sb.append(",\"clockNow\":").append(clockNow);
        sb.append(",\"BreakTimeStart\":").append(BreakTimeStart);
        sb.append(",\"clockStopNow\":").append(clockStopNow);
        sb.append(",\"clockInBtDef\":").append(clockInBtDef);
        sb.append(",\"ciBtSmallStamp\":").append(ciBtSmallStamp);
        sb.append(",\"money_all\":").append(money_all);
        sb.append(",\"money_all_text\":\"").append(money_all_text).append('\"');
        sb.append(",\"h\":").append(h);
        sb.append(",\"min\":").append(min);
        sb.append(",\"showBt\":").append(showBt);
        sb.append(",\"notifyId\":").append(notifyId);
        sb.append(",\"d_hour1\":").append(d_hour1);
        sb.append(",\"d_rate1\":").append(d_rate1);
        sb.append(",\"d_switch1\":").append(d_switch1);
        sb.append(",\"d_hour2\":").append(d_hour2);
        sb.append(",\"d_rate2\":").append(d_rate2);
        sb.append(",\"d_switch2\":").append(d_switch2);
        sb.append(",\"w_hour1\":").append(w_hour1);
        sb.append(",\"w_rate1\":").append(w_rate1);
        sb.append(",\"w_switch1\":").append(w_switch1);
        sb.append(",\"w_hour2\":").append(w_hour2);
        sb.append(",\"w_rate2\":").append(w_rate2);
        sb.append(",\"w_switch2\":").append(w_switch2);
        sb.append(",\"doublepayd\":").append(doublepayd);
        sb.append(",\"doublepayw\":").append(doublepayw);
        sb.append(",\"ovdip\":").append(ovdip);
        sb.append(",\"pps\":").append(pps);
        sb.append(",\"pee\":\"").append(pee).append('\"');
        sb.append(",\"timeType\":").append(timeType);
        sb.append(",\"timeLeft\":").append(timeLeft);
        sb.append(",\"timeRight\":").append(timeRight);
        sb.append(",\"itemType\":").append(itemType);
        sb.append('}');
        return sb.toString();
    }
}
