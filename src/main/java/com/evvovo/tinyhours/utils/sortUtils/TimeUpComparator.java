package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Orders entries by startStamp, earliest first (PDF export not sorted by job).
 */
public class TimeUpComparator implements Comparator<Entrys> {

    @Override
    public int compare(Entrys o1, Entrys o2) {
        return Long.compare(o1.startStamp, o2.startStamp);
    }
}
