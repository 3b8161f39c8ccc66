package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Orders the entries list by startStamp: latest first by default and after setSortRule(true)
 * (SortView's "descending", stored as 1), earliest first after setSortRule(false) ("ascending", 0).
 */
public class TimeComparator implements Comparator<Entrys> {

    private boolean latestFirst = true;

    public void setSortRule(boolean latestFirst) {
        this.latestFirst = latestFirst;
    }

    @Override
    public int compare(Entrys o1, Entrys o2) {
        int c = Long.compare(o1.startStamp, o2.startStamp);
        return latestFirst ? -c : c;
    }
}
