/*
 * Holds one job: identifier, name, base rate, the rule fields (type, left, right, the d_ and w_
 * groups, pps, pe), a week list, sync and deletion markers, a location map and a creation time. A
 * second group of fields is never set by the long constructor: distance, money, jobStartStamp, the
 * clock strings, select, groupTitle, letters and a layout code taken from the static item_type
 * values. Those fields keep their defaults until set. Several accessors use names that differ from
 * their fields, and getPe and getpe are two names for one list.
 */
package com.evvovo.tinyhours.beans.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JobLocal {
    /**
     * The codes are static but not final. itemType copies item_type_nomal at construction, so
     * reassigning that code changes the itemType of every JobLocal created afterward.
     */
    public static int item_type_nomal = 304;
    public static int item_type_empty = 305;
    public static int item_type_nodata = 306;
    public static int item_type_current = 3308;
    public static int item_type_title = 309;
    public String jobId;
    public String jobName;
    public double rate;

    public long atTime;
    /**
     * Starts as an empty list, but the long constructor replaces it with its week argument, so it
     * is null there if null is passed.
     */
    public List<Long> week=new ArrayList<>();

    public int type;

    public int left;
    public int right;

    public int d_switch1;
    public double h1;
    public double rate11;
    public int d_switch2;
    public double h2;
    public double rate22;


    public int w_switch1;
    public double wh1;
    public double wrate11;
    public int w_switch2;
    public double wh2;
    public double wrate22;
    public int pps;
    /**
     * No initializer, so it is null unless passed in or set through setPe or setpe.
     */
    public List<Long> pe;

    /**
     * deleted, editTime and needSync start at 0 with the no-arg constructor and take the caller's
     * values with the long one.
     */
    public int deleted=0;
    public long editTime=0L;
    public int needSync=0;

    public String groupTitle;

    public boolean isClockIn=false;


    /**
     * Empty with the no-arg constructor. The long constructor overwrites it with its argument,
     * possibly null, which toString prints as "null" in quotes.
     */
    public String fireid="";

    /**
     * Null unless passed in; toString appends it through the map's own toString, without quotes.
     */
    public Map<String, Object> location;

    public long createTime;


    ////地图界面专用显示打卡job的字段
    public int distance = 0;//到job的直角距离

    public double money = 0;//当前taken in的金额

    public long jobStartStamp = 0;//打卡开始的stamp

    public String clock_hour;
    public String clock_min;

//------------------ job以外的属性--------------------
    ////是否选中
    public boolean select = false;

    ////显示布局type（见item_type_nomal）
    int itemType = item_type_nomal;


    public JobLocal() {
    }

    /**
     * Sets every job field from its argument and leaves groupTitle, letters, isClockIn, the clock
     * strings and the fields after them at their defaults. The lists and the map are stored by
     * reference.
     */
    public JobLocal(String jobId, String jobName, double rate, int type, int left, int right, int d_switch1, double h1, double rate11, int d_switch2, double h2, double rate22, int w_switch1, double wh1, double wrate11, int w_switch2, double wh2, double wrate22, int pps, List<Long> pe, int deleted, long editTime, int needSync, String fireid, Map<String, Object> location, long createTime, List<Long> week, long atTime) {
        this.jobName = jobName;
        this.rate = rate;
        this.jobId = jobId;

        this.type = type;
        this.left = left;
        this.right = right;
        this.d_switch1 = d_switch1;
        this.h1 = h1;
        this.rate11 = rate11;
        this.d_switch2 = d_switch2;
        this.h2 = h2;
        this.rate22 = rate22;
        this.w_switch1 = w_switch1;
        this.wh1 = wh1;
        this.wrate11 = wrate11;
        this.w_switch2 = w_switch2;
        this.wh2 = wh2;
        this.wrate22 = wrate22;
        this.pps = pps;
        this.pe = pe;

        this.deleted = deleted;
        this.editTime = editTime;
        this.needSync = needSync;

        this.fireid = fireid;

        this.location = location;

        this.createTime = createTime;

        this.atTime=atTime;

        this.week=week;
    }

    /**
     * getId and setId work on jobId; this class has no getJobId.
     */
    public String getId() {
        return jobId;
    }

    public void setId(String jobId) {
        this.jobId = jobId;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * getPe, setPe, getpe and setpe all read or write the same pe field.
     */
    public List<Long> getPe() {
        return pe;
    }

    public void setPe(List<Long> pe) {
        this.pe = pe;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * getTime_round_type, gettime_round_left and gettime_round_right are the accessors for type,
     * left and right.
     */
    public int getTime_round_type() {
        return type;
    }

    public void setTime_round_type(int time_round_type) {
        this.type = time_round_type;
    }

    public int gettime_round_left() {
        return left;
    }

    public void settime_round_left(int time_round_left) {
        this.left = time_round_left;
    }

    public int gettime_round_right() {
        return right;
    }

    public void settime_round_right(int time_round_right) {
        this.right = time_round_right;
    }

    public int getd_switch1() {
        return d_switch1;
    }

    public void setd_switch1(int d_switch1) {
        this.d_switch1 = d_switch1;
    }

    public int getd_switch2() {
        return d_switch2;
    }

    public void setd_switch2(int d_switch2) {
        this.d_switch2 = d_switch2;
    }

    public double geth1() {
        return h1;
    }

    public void seth1(double h1) {
        this.h1 = h1;
    }

    public double geth2() {
        return h2;
    }

    public void seth2(double h2) {
        this.h2 = h2;
    }

    public double getrate11() {
        return rate11;
    }

    public void setrate11(double rate11) {
        this.rate11 = rate11;
    }

    public double getrate22() {
        return rate22;
    }

    public void setrate22(double rate22) {
        this.rate22 = rate22;
    }

    public int getpps() {
        return pps;
    }

    public void setpps(int pps) {
        this.pps = pps;
    }

    public List<Long> getpe() {
        return pe;
    }

    public void setpe(List<Long> pe) {
        this.pe = pe;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Private and declared among the methods. No constructor sets it, so it changes only through
     * setLetters, and toString prints it.
     */
    private String letters;

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }


    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * Reads isClockIn, which starts false and is written by setClockIn.
     */
    public boolean getClockIn() {
        return isClockIn;
    }

    public void setClockIn(boolean clockIn) {
        isClockIn = clockIn;
    }

    public void setClock_hour(String clock_hour) {
        this.clock_hour = clock_hour;
    }

    public String getClock_hour() {
        return clock_hour;
    }

    public void setClock_min(String clock_min) {
        this.clock_min = clock_min;
    }

    public String getClock_min() {
        return clock_min;
    }

    @Override
    public String toString() {
        // Every field appears, including the private letters and itemType. Strings are quoted
        // without escaping, so an unset one prints as "null" in quotes.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"jobName\":\"").append(jobName).append('\"');
        sb.append(",\"rate\":").append(rate);
        sb.append(",\"jobId\":\"").append(jobId).append('\"');
        sb.append(",\"type\":").append(type);
        sb.append(",\"left\":").append(left);
        sb.append(",\"right\":").append(right);
        sb.append(",\"d_switch1\":").append(d_switch1);
        sb.append(",\"h1\":").append(h1);
        sb.append(",\"rate11\":").append(rate11);
        sb.append(",\"d_switch2\":").append(d_switch2);
        sb.append(",\"h2\":").append(h2);
        sb.append(",\"rate22\":").append(rate22);
        sb.append(",\"w_switch1\":").append(w_switch1);
        sb.append(",\"wh1\":").append(wh1);
        sb.append(",\"wrate11\":").append(wrate11);
        sb.append(",\"w_switch2\":").append(w_switch2);
        sb.append(",\"wh2\":").append(wh2);
        sb.append(",\"wrate22\":").append(wrate22);
        sb.append(",\"pps\":").append(pps);
        sb.append(",\"pe\":").append(pe);
        sb.append(",\"week\":").append(week);
        sb.append(",\"atTime\":").append(atTime);
        sb.append(",\"letters\":\"").append(letters).append('\"');
        sb.append(",\"deleted\":").append(deleted);
        sb.append(",\"editTime\":").append(editTime);
        sb.append(",\"needSync\":").append(needSync);
        sb.append(",\"groupTitle\":\"").append(groupTitle).append('\"');
        sb.append(",\"isClockIn\":").append(isClockIn);
        sb.append(",\"clock_hour\":\"").append(clock_hour).append('\"');
        sb.append(",\"clock_min\":\"").append(clock_min).append('\"');
        sb.append(",\"fireid\":\"").append(fireid).append('\"');
        sb.append(",\"location\":").append(location);
        sb.append(",\"createTime\":").append(createTime);
        sb.append(",\"distance\":").append(distance);
        sb.append(",\"money\":").append(money);
        sb.append(",\"jobStartStamp\":").append(jobStartStamp);
        sb.append(",\"select\":").append(select);
        sb.append(",\"itemType\":").append(itemType);
        sb.append('}');
        return sb.toString();
    }
}
