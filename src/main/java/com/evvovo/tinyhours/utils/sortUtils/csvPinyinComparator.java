package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Orders entries A-Z by job name, ignoring case, for the CSV export by job. Entries of one job
 * compare equal and keep their order.
 */
public class csvPinyinComparator implements Comparator<Entrys> {

    @Override
    public int compare(Entrys o1, Entrys o2) {
        return o1.jobName.toUpperCase().compareTo(o2.jobName.toUpperCase());
    }
}
