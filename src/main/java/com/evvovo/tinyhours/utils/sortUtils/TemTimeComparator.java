package com.evvovo.tinyhours.utils.sortUtils;

import com.evvovo.tinyhours.beans.response.Template;

import java.util.Comparator;

/**
 * Orders templates pinned ones (isTop) first, then by lastUsedTime, most recently used first.
 */
public class TemTimeComparator implements Comparator<Template> {

    @Override
    public int compare(Template o1, Template o2) {
        if (o1.isTop != o2.isTop) {
            return Integer.compare(o2.isTop, o1.isTop);
        }
        return Long.compare(o2.lastUsedTime, o1.lastUsedTime);
    }
}
