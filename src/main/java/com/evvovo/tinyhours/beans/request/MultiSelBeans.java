/*
 * Mutable holder for one job's hour totals and prices, plus an id list and an entry list, each
 * stored by reference through its accessors.
 */
package com.evvovo.tinyhours.beans.request;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.List;

public class MultiSelBeans {
    public String localJobId;
    public String jobName;
    public double normalH;
    public double dailyH;
    public double weeklyH;
    public double normalH_jiage;
    public double dailyH_jiage;
    public double weeklyH_jiage;
    public double alljiage;

    public List<String> getIdList() {
        return entryIdLis;
    }

    /**
     * Stores the argument in entryIdLis, not in the public localJobId field.
     */
    public void setIdList(List<String> localJobId) {
        this.entryIdLis = localJobId;
    }

    private List<String> entryIdLis;

    public List<Entrys> getEntryList() {
        return entryLis;
    }

    public void setEntryList(List<Entrys> localJobId) {
        this.entryLis = localJobId;
    }

    private List<Entrys> entryLis;
}
