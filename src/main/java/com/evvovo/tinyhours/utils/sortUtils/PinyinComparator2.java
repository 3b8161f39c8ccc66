package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.request.JobLocal;

import java.util.Comparator;

/**
 * Orders jobs A-Z by name, ignoring case (the clock-in job list, whose jobs have no letters set).
 */
public class PinyinComparator2 implements Comparator<JobLocal> {

    @Override
    public int compare(JobLocal o1, JobLocal o2) {
        return o1.jobName.toUpperCase().compareTo(o2.jobName.toUpperCase());
    }
}
