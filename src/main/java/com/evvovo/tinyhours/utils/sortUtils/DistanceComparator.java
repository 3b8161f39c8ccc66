/*
 * Orders JobLocal entries nearest first by ascending distance, returning -1, 0 or 1 from the sign
 * of the difference.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.request.JobLocal;

import java.util.Comparator;

/**
 * 距离远近排序
 */
public class DistanceComparator implements Comparator<JobLocal> {

    @Override
    public int compare(JobLocal o1, JobLocal o2) {
        // Example: distances 3.5 and 2 give 1, so the farther entry sorts later.
        if (o1.distance - o2.distance>0){
            return 1;
        }else if(o1.distance -o2.distance<0){
            return -1;
        }else{
            return 0;
        }
    }
}
