package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.request.JobLocal;

import java.util.Comparator;

/**
 * Orders jobs A-Z by their letters (the upper-cased job name the callers set before sorting), for the PDF export per job.
 */
public class PinyinComparator3 implements Comparator<JobLocal> {

    @Override
    public int compare(JobLocal o1, JobLocal o2) {
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
