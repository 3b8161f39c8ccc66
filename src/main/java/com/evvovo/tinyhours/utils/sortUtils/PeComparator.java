package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.Comparator;

/**
 * Groups entries by their pay period label (getPayEnd()), A-Z by default and Z-A after
 * setSortRule(false). Entries of one period compare equal, so a stable sort keeps the time order
 * an earlier sort gave them.
 */
public class PeComparator implements Comparator<Entrys> {

    private boolean asc = true;

    public void setSortRule(boolean asc) {
        this.asc = asc;
    }

    @Override
    public int compare(Entrys o1, Entrys o2) {
        String p1 = o1.getPayEnd() == null ? "" : o1.getPayEnd();
        String p2 = o2.getPayEnd() == null ? "" : o2.getPayEnd();
        int c = p1.compareTo(p2);
        return asc ? c : -c;
    }
}
