package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Orders entries A-Z by letters (their upper-cased job name, set before sorting). Entries of one
 * job compare equal and keep their order.
 */
public class PinyinEntryComparator implements Comparator<Entrys> {

    @Override
    public int compare(Entrys o1, Entrys o2) {
        return o1.letters.compareTo(o2.letters);
    }
}
