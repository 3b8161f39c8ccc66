package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.UIUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * Groups entries by their pay period (the getPayEnd() label, "MMM dd, yyyy - MMM dd, yyyy"),
 * latest period first by default and after setSortRule(true), earliest first after
 * setSortRule(false), as TimeComparator orders the entries. Entries of one
 * period compare equal, so a stable sort keeps the time order an earlier sort gave them.
 */
public class PeComparator implements Comparator<Entrys> {

    private boolean latestFirst = true;

    public void setSortRule(boolean latestFirst) {
        this.latestFirst = latestFirst;
    }

    private static String label(Entrys e) {
        return e.getPayEnd() == null ? "" : e.getPayEnd();
    }

    private static long periodStart(String label) {
        Date date = label.isEmpty() ? null : UIUtils.stringToDate(label.split(" - ")[0]);
        return date == null ? 0 : date.getTime();
    }

    @Override
    public int compare(Entrys o1, Entrys o2) {
        String p1 = label(o1);
        String p2 = label(o2);
        int c = Long.compare(periodStart(p1), periodStart(p2));
        if (c == 0) {
            c = p1.compareTo(p2);
        }
        return latestFirst ? -c : c;
    }
}
