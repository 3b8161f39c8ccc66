/*
 * Sorts small hand-built lists with the app's comparators and checks the order through
 * concatenated ids or object identity. Entries are sorted by time and then by pay period. The
 * expected strings rely on `Collections.sort` being stable, which keeps time order inside each
 * period. Calling `setSortRule(false)` on both comparators reverses both keys.
 */
package com.evvovo.tinyhours.utils;

import static org.junit.Assert.assertEquals;

import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.utils.sortUtils.PeComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.TemTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The orders the entries, jobs and templates lists are shown in. */
public class ComparatorsTest {

    /**
     * FEB is the later of the two pay periods.
     */
    private static final String JAN = "Jan 29, 2024 - Feb 04, 2024";
    private static final String FEB = "Feb 05, 2024 - Feb 11, 2024";

    /**
     * Sets only the id, start and pay-period end; every other field keeps its default.
     */
    private static Entrys entry(String id, long start, String payEnd) {
        Entrys e = new Entrys();
        e.entryId = id;
        e.startStamp = start;
        e.setPayEnd(payEnd);
        return e;
    }

    private static String ids(List<Entrys> list) {
        StringBuilder sb = new StringBuilder();
        for (Entrys e : list) {
            sb.append(e.entryId);
        }
        return sb.toString();
    }

    @Test
    public void entriesByTimeThenGroupedByPayPeriod() {
        List<Entrys> list = new ArrayList<>(Arrays.asList(
                entry("c", 300, FEB), entry("a", 100, JAN), entry("d", 400, JAN), entry("b", 200, FEB)));
        TimeComparator time = new TimeComparator();
        PeComparator pe = new PeComparator();
        Collections.sort(list, time);
        // The default rule puts the larger `startStamp` first: 400, 300, 200, 100 gives d, c, b,
        // a.
        assertEquals("dcba", ids(list));
        // EntriesFragment's pay period view: time first, then the stable sort by period, in date order.
        Collections.sort(list, pe);
        // From "dcba", the FEB period (c, b) moves ahead of JAN (d, a) and each group keeps its
        // time order, giving "cbda".
        assertEquals("cbda", ids(list));
        // SortView's "ascending" (0) makes EntriesFragment call setSortRule(false).
        time.setSortRule(false);
        pe.setSortRule(false);
        Collections.sort(list, time);
        Collections.sort(list, pe);
        // Reversed: time ascending gives "abcd", then JAN first with a before d, then FEB with b
        // before c, giving "adbc".
        assertEquals("adbc", ids(list));
    }

    @Test
    public void jobsByNameAndTemplatesByUse() {
        List<JobLocal> jobs = new ArrayList<>();
        for (String name : new String[]{"cafe", "Bar", "ahoy"}) {
            JobLocal job = new JobLocal();
            job.jobName = name;
            // Letters are the upper-cased names (AHOY, BAR, CAFE), so "ahoy" must come first even
            // though a plain case-sensitive order would put "Bar" ahead of it.
            job.setLetters(name.toUpperCase());
            jobs.add(job);
        }
        Collections.sort(jobs, new PinyinComparator());
        assertEquals("ahoy", jobs.get(0).jobName);
        assertEquals("cafe", jobs.get(2).jobName);

        Template old = new Template();
        old.lastUsedTime = 100;
        Template recent = new Template();
        recent.lastUsedTime = 200;
        Template pinned = new Template();
        // Pinned keeps `lastUsedTime` at 0 yet must sort first, so `isTop` outranks last use. The
        // rest follow by `lastUsedTime` descending (200 before 100).
        pinned.isTop = 1;
        List<Template> templates = new ArrayList<>(Arrays.asList(old, recent, pinned));
        Collections.sort(templates, new TemTimeComparator());
        assertEquals(Arrays.asList(pinned, recent, old), templates);
    }
}
