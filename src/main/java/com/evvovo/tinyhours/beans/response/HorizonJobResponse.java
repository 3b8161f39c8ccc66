/*
 * Carries one job as returned for the home screen: name, money value, a location map, a time type
 * with left and right bounds, two daily and two weekly overtime tiers (each a switch, an hour
 * value and a rate), the doublepayd, doublepayw, ovdip and pps settings, and a list of longs.
 * Every field is public, and getters and setters exist for only some of them. The long constructor
 * fills everything except location, distance, selected and itemType, which callers set afterwards.
 */
package com.evvovo.tinyhours.beans.response;

import java.util.List;
import java.util.Map;

public class HorizonJobResponse{

    /**
     * A loosely typed map that neither constructor fills; whoever reads it must cast its values.
     */
    public Map<String, Object> location;
    public String jname;
    public double jmoney;
    /**
     * Starts at 0, and the constructor does not set it.
     */
    public int distance = 0;
    private boolean selected = false;
    public String jobId;
    /**
     * Not final. Each instance copies the current value into itemType when it is created.
     */
    public static int item_type_nomal = 0x000000CD;
    int itemType = item_type_nomal;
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
    public int doublepayd;
    public int doublepayw;
    public int ovdip;
    public int pps;
    /**
     * The constructor stores the caller's list reference itself, so later changes to that list are
     * visible through this field.
     */
    public List<Long> pe;

    public HorizonJobResponse(){

    }

    /**
     * The 23 arguments do not follow the field order: pps and the list come before doublepayd,
     * doublepayw and ovdip, and most tiers pass an int switch next to doubles. Adjacent int
     * arguments swapped by mistake still compile, so callers must match this exact order.
     */
    public HorizonJobResponse(String jobId,String jname, double jmoney, int type, int left, int right, int d_switch1,
                              double h1, double rate11, int d_switch2, double h2, double rate22, int w_switch1, double wh1,
                              double wrate11, int w_switch2, double wh2, double wrate22, int pps, List<Long> pe, int doublepayd, int doublepayw, int ovdip){
        this.jname = jname;
        this.jmoney = jmoney;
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
        this.doublepayd = doublepayd;
        this.doublepayw = doublepayw;
        this.ovdip = ovdip;
        this.pps = pps;
        this.pe = pe;
    }

    public String getJname() {
        return jname;
    }

    public void setJname(String jname) {
        this.jname = jname;
    }

    public double getJmoney() {
        return jmoney;
    }

    public void setJmoney(double jmoney) {
        this.jmoney = jmoney;
    }

    /**
     * selected is private and starts as false; only this accessor pair reaches it.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getLeft() {
        return left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getRight() {
        return right;
    }
}
