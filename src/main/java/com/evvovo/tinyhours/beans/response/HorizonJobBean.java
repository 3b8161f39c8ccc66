/*
 * Describes one job row in the home screen's job list: a local id, a second id, the rate and the
 * name, an enabled flag, a clock-in flag, a selection flag and a distance. The item type starts as
 * item_type_nomal and can be switched to item_type_add to mark a different kind of row.
 */
package com.evvovo.tinyhours.beans.response;

/**
 * 首页-任务信息
 */
public class HorizonJobBean {

    public String jobId;//离线本地id
    public String FireJobId;
    public double rate;
    public String jobName = "";
    /**
     * Private, so it is reached only through getSelected and setSelected; it starts as false.
     */
    private boolean selected = false;
    public boolean enables;
    public boolean isClickIn = false;
    public static int item_type_nomal = 0x000000E1;
    public static int item_type_add = 0x00000072;
    int itemType = item_type_nomal;

    /**
     * Starts at -1 rather than 0, and neither constructor sets it.
     */
    public int distance = -1;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public HorizonJobBean(){

    }

    /**
     * FireJobId comes before jobId here, the reverse of the field order, so two String arguments
     * swapped by mistake still compile. The fields enables, isClickIn, selected and distance keep
     * their defaults.
     */
    public HorizonJobBean(String FireJobId,String jobId, String jobName, double rate){
        this.jobName = jobName;
        this.rate = rate;
        this.jobId = jobId;
        this.FireJobId = FireJobId;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
