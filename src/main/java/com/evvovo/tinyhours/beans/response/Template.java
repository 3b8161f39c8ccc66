/*
 * Describes a saved work-entry template: job id, rate, start and end stamps, notes, a switch
 * value, breaks, ids, edit and create times, and sync and deletion markers. It also has display
 * fields: work and break hours and minutes, two totals, a blank flag, a job name and an item type
 * chosen from five static constants. The 11-argument constructor fills only the entry data.
 * toString writes most fields, but not the work and break hour and minute fields.
 */
package com.evvovo.tinyhours.beans.response;

import java.util.List;

public class Template{

    public String jobId;
    /**
     * A boxed Double, so it is null with the no-arg constructor and prints as null. Unboxing it
     * into a double while it is null throws a NullPointerException. The full constructor autoboxes
     * its double argument, so the value is never null on that path.
     */
    public Double rate;
    public long startStamp;
    public long endStamp;
    public int isTop;
    public long lastUsedTime;
    /**
     * crossDay and isCrossDay are separate ints. The constructor takes them as its last two
     * arguments in the order isCrossDay, crossDay, which is the reverse of their declaration
     * order.
     */
    public int crossDay;
    public String notes;
    public int switchs;
    public List<BreakItem> breakTime;
    public String templateId;
    public long editTime;
    public int deleted = 0;
    public int workHour;
    public int workMinute;
    public int breakHour;
    public int breakMinute;
    public double allTime;
    public double allDur;
    public boolean isBlank;

    public int isCrossDay;
    public long createTime;
    public String templateFireId;

    public static int item_type_nomal = 0x000001C7;
    public static int item_type_empty = 0x000001C6;
    public static int item_type_add = 0x000001C5;
    public static int item_type_netitle = 0x000001E9;
    public static int item_type_add_en = 0x000001CB;

    /**
     * Starts at 0, and the constructor does not set it.
     */
    public int needSync = 0;
    /**
     * Copies item_type_nomal when the object is created. The other four constants apply only when
     * setItemType is called.
     */
    int itemType = item_type_nomal;
    public String jobName;

    public Template(){
    }


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves templateId, templateFireId, createTime, isTop, lastUsedTime, needSync and every
     * display field at their defaults. Those defaults are null, 0 or false.
     */
    public Template(String jobId, double rate, long startStamp, long endStamp, String notes
            , int switchs, List<BreakItem> breakTime, long editTime, int deleted, int isCrossDay, int crossDay){
        this.jobId = jobId;
        this.rate = rate;
        this.startStamp = startStamp;
        this.endStamp = endStamp;
        this.notes = notes;
        this.switchs = switchs;
        this.breakTime = breakTime;
        this.editTime = editTime;
        this.deleted = deleted;
        this.isCrossDay = isCrossDay;
        this.crossDay = crossDay;
    }

    @Override
    public String toString() {
        // Starts with createTime. String fields such as jobId, notes, templateId and jobName are
        // quoted and print as null when unset. breakTime is written through the list's own
        // toString.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"createTime\":").append(createTime);
        sb.append(",\"jobId\":\"").append(jobId).append('\"');
        sb.append(",\"rate\":").append(rate);
        sb.append(",\"startStamp\":").append(startStamp);
        sb.append(",\"endStamp\":").append(endStamp);
        sb.append(",\"isTop\":").append(isTop);
        sb.append(",\"lastUsedTime\":").append(lastUsedTime);
        sb.append(",\"notes\":\"").append(notes).append('\"');
        sb.append(",\"switchs\":").append(switchs);
        sb.append(",\"breakTime\":").append(breakTime);
        sb.append(",\"templateId\":\"").append(templateId).append('\"');
        sb.append(",\"editTime\":").append(editTime);
        sb.append(",\"deleted\":").append(deleted);
        sb.append(",\"isCrossDay\":").append(isCrossDay);
        sb.append(",\"crossDay\":").append(crossDay);
        sb.append(",\"templateFireId\":\"").append(templateFireId).append('\"');
        sb.append(",\"needSync\":").append(needSync);
        sb.append(",\"jobName\":\"").append(jobName).append('\"');
        sb.append(",\"allTime\":").append(allTime);
        sb.append(",\"allDur\":").append(allDur);
        sb.append(",\"isBlank\":").append(isBlank);
        sb.append(",\"itemType\":").append(itemType);
        sb.append('}');
        return sb.toString();
    }
}
