/*
 * Orders BreakItem objects by ascending btStartStamp, returning only -1, 0 or 1 from the sign of
 * the difference.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.BreakItem;

import java.util.Comparator;

public class BtStartTimeComparator implements Comparator<BreakItem> {

    @Override
    public int compare(BreakItem dataItem, BreakItem t1) {
        // Example: stamps 5 and 3 give 2, so the first item sorts after the second.
        if(dataItem.btStartStamp-t1.btStartStamp>0){
            return 1;
        }else if(dataItem.btStartStamp-t1.btStartStamp<0){
            return -1;
        }else{
            return 0;
        }
    }
}
