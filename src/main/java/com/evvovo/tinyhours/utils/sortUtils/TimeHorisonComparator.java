package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.request.JobLocal;

import java.util.Comparator;

/**
 * Orders the jobs of the horizontal clock-in strip by editTime, most recently edited first.
 */
public class TimeHorisonComparator implements Comparator<JobLocal> {

    @Override
    public int compare(JobLocal o1, JobLocal o2) {
        return Long.compare(o2.editTime, o1.editTime);
    }
}
