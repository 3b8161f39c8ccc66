/*
 * Orders HorizonJobBean entries by ascending distance and breaks ties by job name, ignoring letter
 * case.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.HorizonJobBean;

import java.util.Comparator;

/**
 * 距离远近排序
 */
public class DistanceJobComparator implements Comparator<HorizonJobBean> {

    @Override
    public int compare(HorizonJobBean o1, HorizonJobBean o2) {
        if (o1.distance - o2.distance>0){
            return 1;
        }else if(o1.distance -o2.distance<0){
            return -1;
        }else{
            //距离相等时按名字排序
            return o1.jobName.toUpperCase().compareTo(o2.jobName.toUpperCase());
        }
    }
}
