package com.evvovo.tinyhours.ui.fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.material.appbar.AppBarLayout;

public class OverViewFragmentNew extends Fragment implements View.OnClickListener{

    private MyApplication myApplication;
    private int weekPo = 0;

    private TextView[] mTextViews;
    private TextView[] mTextViewsSingle;
    //switch job
    private RelativeLayout mRelativeLayoutSwitchJob;
    private ImageView mImageViewSwitchJob;
    private TextView mTextViewJobName, mTextViewToday;
    private RecyclerView mRecyclerViewToday;
    //summary
    private LinearLayout mLayoutSum, mLayoutSummary, mLayoutSummaryData;
    private RelativeLayout mLayoutSumData;
    private TextView mTextViewSum, mTextViewSumDate, mTextViewSumPrice;
    private TextView mTextViewSummary, mTextViewSummaryToday, mTextViewSummarySum, mTextViewSummaryHours, mTextViewSummaryPrice;
    private ImageView mImageViewSummaryLast, mImageViewSummaryNext;
    //day, week, month
    private TextView mTextViewDay, mTextViewWeek, mTextViewMonth;
    private View mViewMonthLine;

    private View mRootView;
    private CoordinatorLayout mLayoutMultiJob, mLayoutSingleJob;
    private LinearLayout mLinearLayoutCardview;
    private FrameLayout mFrameLayout;
    private AppBarLayout mAppBarLayoutMulti, mAppBarLayoutSingle;

    //clockin
    private CardView mCardView;
    private ImageView mImageViewClockIn, mImageViewClockOut;
    private TextView mTextViewClockOut;
    private View mViewCardviewLine;

    //single job change
    private ImageView mImageViewSingleSwitchJob, mImageViewSingleClock;
    private ImageView mImageViewSingleSwitchNext, mImageViewSingleSwitchLast;
    private LinearLayout mLinearLayoutSingleSummaryJob;
    private RelativeLayout mLayoutSingleSummaryWeek, mLayoutSingleSummaryMonth, mLayoutSingleSummaryDay;
    private TextView mTextViewSingleDay, mTextViewSingleWeek, mTextViewSingleMonth;
    private TextView mTextViewSingleJobName;
    private TextView mTextViewSingleDayDate, mTextViewSingleDayHour, mTextViewSingleDayMoney;
    private LinearLayout mLayoutSingleSummaryData;
    private TextView mTextViewSingleSwitchDate, mTextViewSingleWMDate, mTextViewSingleWMHour, mTextViewSingleWMMoney;
    private TextView mTextViewSummaryDay1, mTextViewSummaryDay2, mTextViewSummaryDay3, mTextViewSummaryDay4;
    private TextView mTextViewSummaryDay5, mTextViewSummaryDay6, mTextViewSummaryDay7, mTextViewSummaryDayNoData;
    private TextView mTextViewSummaryWeekNoData, mTextViewSummaryMonthNoData;
    private View mViewSummaryDay1;
    private ImageView mImageViewBanner;
    private View[] mViewsSummary;
    //day detail
    private TextView mTextViewSingleTotalDuration, mTextViewSingleTotalDurationData;//includes break
    private TextView mTextViewSingleBreak, mTextViewSingleBreakData;
    private TextView mTextViewSinglePaid, mTextViewSinglePaidData, mTextViewSinglePaidTips;

    private TextView mTextViewSingleNormal, mTextViewSingleNormalHours, mTextViewSingleNormalMoney;
    private TextView mTextViewSingleDaily, mTextViewSingleDailyHours, mTextViewSingleDailyMoney;
    private TextView mTextViewSingleWeekly, mTextViewSingleWeeklyHours, mTextViewSingleWeeklyMoney;
    private TextView mTextViewSingleDoublePayTips;
    private View mViewSingleSummaryLine1, mViewSingleSummaryLine2;
    //single entries
    private TextView mTextViewSingleEntries, mTextViewSingleEntriesClockIn;
    private TextView mTextViewSingleEntriesClockInMoney, mTextViewSingleEntriesClockInH, mTextViewSingleEntriesClockInMaohao, mTextViewSingleEntriesClockInMin;
    private FrameLayout mFrameLayoutSingleEntriesClockInH, mFrameLayoutSingleEntriesClockInMin;
    private LinearLayout mLinearLayoutSingleEntriesClockIn;
    private RecyclerView mRecyclerViewSingleEntries;


    private long curDayTime;
    private long curWeekTime;
    private long curMonthTime;

    /**
     * Selects tab `type` and shows its summary panel; every other tab is unselected and its panel
     * is GONE. mTextViews, mTextViewsSingle and mViewsSummary are indexed together, so they must
     * be the same length and in the same day, week, month order.
     */
    private void switchSingleJobType(int type){
        for (int i=0;i<mTextViews.length;i++) {
            if (type == i) {
                mTextViewsSingle[i].setSelected(true);
                UIUtils.setTypeFace(getActivity(), "bold", mTextViewsSingle[i]);
                mViewsSummary[i].setVisibility(View.VISIBLE);
            } else {
                mTextViewsSingle[i].setSelected(false);
                UIUtils.setTypeFace(getActivity(), "semibold", mTextViewsSingle[i]);
                mViewsSummary[i].setVisibility(View.GONE);
            }

        }
        // The model must be stored before changeDate runs, because changeDate reads it back from
        // myApplication to choose which anchor time to format and load.
        myApplication.setTimeTuModel(type);
        changeDate();
    }

    // time model: 0 = day, 1 = week, 2 = month
    private void changeDate(){
        // All anchor times here are Unix seconds, not milliseconds, so the current time is divided
        // down to the same unit before any comparison.
        long curTime = System.currentTimeMillis()/1000;
        String dateString = "", selectString = "";
        // Outside the current year the year is appended. Inside it, only month and day are shown.
        if(myApplication.getTimeTuModel() == 0){
            if(UIUtils.timeStampToString(curDayTime, "yyyy").equals(UIUtils.timeStampToString(curTime, "yyyy"))) {
                dateString = UIUtils.timeStampToString(curDayTime, "MMMM d");
            }else{
                dateString = UIUtils.timeStampToString(curDayTime, "MMMM d, YYYY");
            }

            // The label is relative where possible: today, yesterday or tomorrow, else the full
            // weekday and date.
            if(UIUtils.isSameData(curTime, curDayTime)) {
                selectString = getString(R.string.MSG_TODAY);
            }else{
                // Both sides are reduced to their day starts, so the hour of day does not matter.
                // A difference of more than 0 and at most 86400 seconds means the shown day is the
                // one before today. For example, 86400 gives yesterday and 172800 falls through to
                // the full date.
                if(UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) > 0 && UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) <= 86400){
                    selectString = getString(R.string.MSG_YESTERDAY);
                }else if(UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) < 0 && UIUtils.getDayStart(curTime) - UIUtils.getDayStart(curDayTime) >= -86400){
                    selectString = getString(R.string.MSG_TOMOROW);
                }else{
                    if(UIUtils.timeStampToString(curDayTime, "yyyy").equals(UIUtils.timeStampToString(curTime, "yyyy"))) {
                        selectString = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d");
                    }else {
                        selectString = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d, YYYY");
                    }
                }
            }
        }else if(myApplication.getTimeTuModel() == 1){
            // weekPo goes unchanged into every week helper call, so the current week and the shown
            // week are always aligned the same way.
            boolean isToday = UIUtils.isSameData(UIUtils.getWeekBegin(curTime, weekPo), UIUtils.getWeekBegin(curWeekTime, weekPo));
            String timeString1 = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM");
            String timeString2 = UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM");
            // The range repeats the month on the right only when the week crosses a month
            // boundary. Within one month it reads "MMMM d - d, YYYY", and across two it reads
            // "MMMM d - MMMM d, YYYY".
            dateString = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d")
                    +" - "+ (timeString1.equals(timeString2)?UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, YYYY"):UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, YYYY"));

            if(isToday) {
                selectString = getString(R.string.MSG_THISWEEK);
            }else{
                // The week starts differ by more than 0 and at most 604800 seconds (7 × 86400),
                // which means the shown week is the previous one.
                if(UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) > 0&&UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) <= 604800){
                    selectString = getString(R.string.MSG_LASTWEEK);
                }else if(UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) < 0&&UIUtils.getWeekBegin(curTime, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo) >= -604800){
                    selectString = getString(R.string.MSG_NEXTWEEK);
                }else {
                    selectString = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + " - " + (timeString1.equals(timeString2) ? UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, YYYY") : UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, YYYY"));
                }
            }
        }else if(myApplication.getTimeTuModel() == 2){
            // isSameMonth is read as 0 for the same month, 1 for last month and -1 for next month.
            // Any other result falls back to the formatted month name.
            int monthString = UIUtils.isSameMonth(curMonthTime, curTime);
            dateString = UIUtils.timeStampToString(curMonthTime , "MMMM, YYYY");

            if(monthString == 0) {
                selectString = getString(R.string.THISMONTH);
            }else{
                if(monthString == 1){
                    selectString = getString(R.string.LASTMONTH);
                }else if(monthString == -1){
                    selectString = getString(R.string.NEXTMONTH);
                }else{
                    selectString = UIUtils.timeStampToString(curMonthTime , "MMMM, YYYY");
                }
            }
        }

        // The selector shows the relative label, and both detail headers show the absolute date.
        mTextViewSingleSwitchDate.setText(selectString);
        mTextViewSingleWMDate.setText(dateString);
        mTextViewSingleDayDate.setText(dateString);
        // Data is loaded for the anchor of whichever mode is active, so each mode keeps its own
        // position when the user switches tabs.
        initTuData(myApplication.getTimeTuModel() == 0 ? curDayTime : (myApplication.getTimeTuModel() == 1? curWeekTime: curMonthTime ));
    }

    /**
     * This only moves the anchor of the active mode. The caller must run changeDate afterwards, or
     * the labels and data still show the old period. Any direction other than "LAST" moves
     * forward.
     */
    private void changeData(String direction){
        if(myApplication.getTimeTuModel() == 0){
            if(direction.equals("LAST")){
                // A step is one fixed day in seconds (86400).
                curDayTime = curDayTime - 86400;
            }else{
                curDayTime = curDayTime + 86400;
            }
        }else if(myApplication.getTimeTuModel() == 1){
            if(direction.equals("LAST")){
                // A step is one fixed week in seconds (604800).
                curWeekTime = curWeekTime - 604800;
            }else{
                curWeekTime = curWeekTime+604800;
            }
        }else if(myApplication.getTimeTuModel() == 2){
            if(direction.equals("LAST")){
                // The step is made from the month's own boundary rather than by a fixed span,
                // because months run from 28 to 31 days. One day before the month's start lands in
                // the previous month, and one day after its end lands in the next month.
                curMonthTime = UIUtils.getMonthBegin(curMonthTime)-86400;
            }else{
                curMonthTime = UIUtils.getMonthEnd(curMonthTime)+86400;
            }
        }
    }

    /**
     * Applies the dark palette to the multi-job and single-job layouts. All bound views must be
     * non-null, and the fragment must be attached for getResources to work, so this runs only
     * after the views are looked up.
     */
    private void initBlack() {
        mFrameLayout.setBackgroundResource(R.color.color_121212);
        mRootView.setBackgroundResource(R.color.color_121212);
        mLayoutMultiJob.setBackgroundResource(R.color.color_121212);
        mAppBarLayoutMulti.setBackgroundResource(R.color.color_121212);

        //switch job
        mImageViewSwitchJob.setBackgroundResource(R.mipmap.switch_job_40_dark);
        mRelativeLayoutSwitchJob.setBackgroundResource(R.drawable.bg_overview_new_detail_clock_dark);
        mTextViewJobName.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewToday.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mLayoutSum.setBackgroundResource(R.drawable.bg_over_view_new_sum_dark);
        mLayoutSumData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total_dark);
        mTextViewSum.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSumDate.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSumPrice.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mTextViewSummary.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        // The day, week and month tabs use a selector background, so switchSingleJobType's
        // setSelected calls still change their look in the dark theme.
        mTextViewDay.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewWeek.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewMonth.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewDay.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewWeek.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewMonth.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mViewWeekLine.setBackgroundResource(R.drawable.bg_view_line_dark);
        mViewMonthLine.setBackgroundResource(R.drawable.bg_view_line_dark);
        mLayoutSummary.setBackgroundResource(R.drawable.bg_over_view_new_sum_dark);
        mLayoutSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total_dark);
        mImageViewSummaryLast.setBackgroundResource(R.mipmap.previous_dark);
        mImageViewSummaryNext.setBackgroundResource(R.mipmap.next_dark);
        mTextViewSummaryToday.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummarySum.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryHours.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryPrice.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mRecyclerViewToday.setBackgroundResource(R.drawable.bg_over_view_new_sum_rv_dark);

        //cardview clockin
        mCardView.setCardBackgroundColor(getResources().getColor(R.color.color_222222));
        mLinearLayoutCardview.setBackgroundResource(R.drawable.bg_overview_new_clock_dark);
        mImageViewClockIn.setBackgroundResource(R.mipmap.clock_in_dark);
        mImageViewClockOut.setBackgroundResource(R.mipmap.clocks_dark);
        mViewCardviewLine.setBackgroundResource(R.color.color_2e2e2e);
        mTextViewClockOut.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        //init single job
        mLayoutSingleJob.setBackgroundResource(R.color.color_121212);
        mAppBarLayoutSingle.setBackgroundResource(R.color.color_121212);
        //switch job
        mImageViewSingleSwitchJob.setBackgroundResource(R.mipmap.switch_job_40_dark);
        mTextViewSingleJobName.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mImageViewSingleClock.setBackgroundResource(R.drawable.selector_overview_new_detail_clock_dark);

        mTextViewSingleDay.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewSingleWeek.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewSingleMonth.setBackgroundResource(R.drawable.selector_main_day_dark);
        mTextViewSingleDay.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleWeek.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleMonth.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mLayoutSingleSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total_dark);
        mImageViewSingleSwitchLast.setBackgroundResource(R.mipmap.previous_32_dark);
        mImageViewSingleSwitchNext.setBackgroundResource(R.mipmap.next_32_dark);
        mTextViewSingleSwitchDate.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mLayoutSingleSummaryDay.setBackgroundResource(R.color.color_1e1e1e);
        mLayoutSingleSummaryWeek.setBackgroundResource(R.color.color_1e1e1e);
        mLayoutSingleSummaryMonth.setBackgroundResource(R.color.color_1e1e1e);
        mImageViewBanner.setImageResource(R.mipmap.banner_overview_dark);
        mTextViewSummaryDay1.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay2.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay3.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay4.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay5.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay6.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSummaryDay7.setTextColor(getResources().getColor(R.color.color_e0e0e0));

        mTextViewSummaryDayNoData.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryDayNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data_dark);
        mTextViewSummaryWeekNoData.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryWeekNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data_dark);
        mTextViewSummaryMonthNoData.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSummaryMonthNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data_dark);
        mViewSummaryDay1.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay2.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay3.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay4.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay5.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay6.setBackgroundResource(R.color.color_272727);
        mViewSummaryDay7.setBackgroundResource(R.color.color_272727);

        mViewSummaryDay11.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay22.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay33.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay44.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay55.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay66.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);
        mViewSummaryDay77.setBackgroundResource(R.drawable.bg_dashline_landscape_dark);

        mLinearLayoutSingleSummaryJob.setBackgroundResource(R.drawable.bg_overview_new_detail_summary_dark);
        mTextViewSingleWMDate.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        // The colours are kept the same across the week/month header and the day header: hours in
        // blue and money in green.
        mTextViewSingleWMHour.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSingleWMMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));
        mTextViewSingleDayDate.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleDayHour.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleDayMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));

        mViewSingleSummaryLine1.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine2.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine3.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine4.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine5.setBackgroundResource(R.color.color_272727);
        mViewSingleSummaryLine6.setBackgroundResource(R.color.color_272727);

        mTextViewSingleTotalDuration.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleTotalDurationData.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleBreak.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSingleBreakData.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSinglePaid.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSinglePaidData.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSinglePaidTips.setTextColor(getResources().getColor(R.color.color_a0a0a0));

        mTextViewSingleNormal.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleNormalHours.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSingleNormalMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));
        mTextViewSingleDaily.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        // Daily and weekly overtime rows use darker shades than the normal row. This keeps the
        // three pay tiers apart at a glance.
        mTextViewSingleDailyHours.setTextColor(getResources().getColor(R.color.color_0b79ab));
        mTextViewSingleDailyMoney.setTextColor(getResources().getColor(R.color.color_3d8f1c));
        mTextViewSingleWeekly.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleWeeklyHours.setTextColor(getResources().getColor(R.color.color_0b79ab));
        mTextViewSingleWeeklyMoney.setTextColor(getResources().getColor(R.color.color_3d8f1c));

        mTextViewSingleDoublePayTips.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleEntries.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mLinearLayoutSingleEntriesClockIn.setBackgroundResource(R.drawable.bg_overview_new_detail_summary_dark);
        mTextViewSingleEntriesClockIn.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSingleEntriesClockInMoney.setTextColor(getResources().getColor(R.color.color_a3d5a1));
        // The clock-in hour and minute digits sit on their own dark frames below, so they are set
        // to white for contrast.
        mTextViewSingleEntriesClockInH.setTextColor(getResources().getColor(R.color.color_ffffff));
        mTextViewSingleEntriesClockInMaohao.setTextColor(getResources().getColor(R.color.color_383838));
        mTextViewSingleEntriesClockInMin.setTextColor(getResources().getColor(R.color.color_ffffff));
        mFrameLayoutSingleEntriesClockInH.setBackgroundResource(R.drawable.bg_clockin_dark);
        mFrameLayoutSingleEntriesClockInMin.setBackgroundResource(R.drawable.bg_clockin_dark);
        mRecyclerViewSingleEntries.setBackgroundResource(R.drawable.bg_overview_new_detail_summary_dark);
    }
}
