/*
 * Orders BtTime objects by ascending btStartStamp, returning only -1, 0 or 1 from the sign of the
 * difference.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.BtTime;

import java.util.Comparator;

public class BtTimeComparator implements Comparator<BtTime> {

    @Override
    public int compare(BtTime dataItem, BtTime t1) {
        // Equal stamps return 0, so a stable sort keeps their input order.
        if(dataItem.btStartStamp-t1.btStartStamp>0){
            return 1;
        }else if(dataItem.btStartStamp-t1.btStartStamp<0){
            return -1;
        }else{
            return 0;
        }
    }
}
