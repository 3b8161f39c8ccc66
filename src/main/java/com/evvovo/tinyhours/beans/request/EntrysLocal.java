/*
 * Holds one entry record: its own and its job's identifiers, a rate, start and end stamps, notes,
 * breaks, and sync and deletion markers. It also holds the same rule fields that JobLocal carries:
 * type, left, right, the d_ and w_ groups, pps and pe. The long constructor fills every field
 * except isPaid, storing the break and pe lists as given rather than copying them. toString prints
 * all fields, isPaid included, as one JSON-style text.
 */
package com.evvovo.tinyhours.beans.request;

import com.evvovo.tinyhours.beans.response.BreakItem;

import java.util.List;

public class EntrysLocal {

    /**
     * 覆盖字段，targetEntry
     */
    public String localEntryId;

    /**
     * 范围字段，时间范围 0在范围内，1默认，2范围外
     */
    public int type;

    public String localJobId;

    /**
     * A boxed Double. It is null after the no-arg constructor and prints as null in toString. The
     * long constructor takes a primitive double, so it is never null after that constructor.
     */
    public Double rate;

    public long startStamp;

    public long endStamp;

    public String notes;

    public int switchs;
    public List<BreakItem> breakTime;
    public int deleted;
    public long editTime;
    /**
     * Explicitly 0, matching the default that every other int field here already gets.
     */
    public int needSync = 0;


    /**
     * 按日 0无 1有（大于 left） 2有（小于 right）
     */
    public int left;
    public int right;

    public int d_switch1;
    public double h1;
    public double rate11;
    public int d_switch2;
    public double h2;
    public double rate22;

    /**
     * 按周 0无 1有（大于 left） 2有（小于 right）
     */
    public int w_switch1;
    public double wh1;
    public double wrate11;
    public int w_switch2;
    public double wh2;
    public double wrate22;


    /**
     * 按周按月分割字段
     */
    public int pps;
    public List<Long> pe;

    public String fireid;

    public long createTime;

    /**
     * Not a constructor parameter, so it stays 0 until assigned directly.
     */
    public int isPaid;// 0：unpaid 1：paid

    public EntrysLocal() {
    }

    /**
     * Parameter order differs from field order: localJobId comes before localEntryId, and
     * breakTimes is stored in breakTime. Both lists are kept by reference, so later changes to the
     * caller's lists show through this entry.
     */
    public EntrysLocal(String localJobId, String localEntryId, double rate, long startStamp, long endStamp, String notes, int switchs, List<BreakItem> breakTimes, int deleted, long editTime, int needSync, int type, int left, int right, int d_switch1, double h1, double rate11, int d_switch2, double h2, double rate22, int w_switch1, double wh1, double wrate11, int w_switch2, double wh2, double wrate22, int pps, List<Long> pe, String fireid, long createTime) {
        this.localJobId = localJobId;
        this.localEntryId = localEntryId;
        this.rate = rate;
        this.startStamp = startStamp;
        this.endStamp = endStamp;
        this.notes = notes;
        this.switchs = switchs;
        this.breakTime = breakTimes;
        this.deleted = deleted;
        this.editTime = editTime;
        this.needSync = needSync;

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
        this.fireid = fireid;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        // Keys follow the constructor's order rather than the declaration order, and isPaid is
        // appended last.
        sb.append("\"localJobId\":\"").append(localJobId).append('\"');
        sb.append(",\"localEntryId\":\"").append(localEntryId).append('\"');
        sb.append(",\"rate\":").append(rate);
        sb.append(",\"startStamp\":").append(startStamp);
        sb.append(",\"endStamp\":").append(endStamp);
        // notes and the ids are appended inside quotes without escaping. The break and pe lists
        // print through their own toString.
        sb.append(",\"notes\":\"").append(notes).append('\"');
        sb.append(",\"switchs\":").append(switchs);
        sb.append(",\"breakTime\":").append(breakTime);
        sb.append(",\"editTime\":").append(editTime);
        sb.append(",\"deleted\":").append(deleted);
        sb.append(",\"needSync\":").append(needSync);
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
        sb.append(",\"fireid\":\"").append(fireid).append('\"');
        sb.append(",\"createTime\":").append(createTime);
        sb.append(",\"isPaid\":").append(isPaid);
        sb.append('}');
        return sb.toString();
    }
}
