/*
 * Reuses DailyDialogFragment's whole dialog flow, including the layout, the rate lists, the Dov1
 * and Dov2 selection indices and the dismiss handling. It changes only the title, where the values
 * are read and stored, and which host method receives the summary.
 */
package com.evvovo.tinyhours.ui.fragment;

import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;

/**
 * The weekly counterpart of DailyDialogFragment: edits the two weekly overtime tiers kept in
 * MyApplication (wSwitch, wHour, wRate) and refreshes the host's weekly label.
 */
public class WeekOvDialogFragment extends DailyDialogFragment {

    @Override
    protected int title() { return R.string.ov_weekly_title; }
    @Override
    protected int getSwitch(int tier) { return tier == 1 ? myApplication.getWswitch1() : myApplication.getWswitch2(); }
    @Override
    protected double getHour(int tier) { return tier == 1 ? myApplication.getwHour1() : myApplication.getwHour2(); }
    @Override
    protected double getRate(int tier) { return tier == 1 ? myApplication.getWrate1() : myApplication.getWrate2(); }

    @Override
    protected void store(int s1, double h1, double r1, int s2, double h2, double r2) {
        myApplication.setWswitch1(s1);
        myApplication.setwHour1(h1);
        myApplication.setWrate1(r1);
        myApplication.setWswitch2(s2);
        myApplication.setwHour2(h2);
        myApplication.setWrate2(r2);
    }

    @Override
    protected void updateHost(String text) {
        if (myApplication.getNewJobActivity() && getActivity() instanceof NewJobActivity) {
            ((NewJobActivity) getActivity()).updateWeekOv(text);
        }
        if (myApplication.getJobDetailActivity() && getActivity() instanceof JobDetailActivity) {
            ((JobDetailActivity) getActivity()).update_jd_Weekly(text);
        }
    }
}
