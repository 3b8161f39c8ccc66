package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Orders entries by startStamp, earliest first, the order overtime is counted in.
 */
public class StartTimeComparator implements Comparator<Entrys> {

    @Override
    public int compare(Entrys o1, Entrys o2) {
        return Long.compare(o1.startStamp, o2.startStamp);
    }
}
