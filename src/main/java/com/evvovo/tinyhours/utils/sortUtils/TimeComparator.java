package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Orders the entries list by startStamp: earliest first by default, latest first after
 * setSortRule(false).
 */
public class TimeComparator implements Comparator<Entrys> {

    private boolean asc = true;

    public void setSortRule(boolean asc) {
        this.asc = asc;
    }

    @Override
    public int compare(Entrys o1, Entrys o2) {
        int c = Long.compare(o1.startStamp, o2.startStamp);
        return asc ? c : -c;
    }
}
