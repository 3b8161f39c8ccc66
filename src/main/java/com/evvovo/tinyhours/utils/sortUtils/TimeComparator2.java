/*
 * Compares startStamp with the arguments swapped, so larger stamps sort first. Equal stamps
 * compare equal and keep their order in a stable sort.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Orders entries by startStamp, latest first.
 */
public class TimeComparator2 implements Comparator<Entrys> {

    @Override
    public int compare(Entrys o1, Entrys o2) {
        return Long.compare(o2.startStamp, o1.startStamp);
    }
}
