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
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.customView.CircleWorkHoursView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Overview screen that keeps a multi-job layout and a single-job layout in one view tree. Every
 * view field below stays null until initView runs. Because the fragment implements
 * View.OnClickListener, it can itself be passed to setOnClickListener on these views.
 */
public class OverViewFragmentNew extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout and the only source for every lookup in initView. It must be
     * assigned before initView is called; if it is still null, the first lookup throws
     * NullPointerException.
     */
    private View mRootView;

    // multi job
    private FrameLayout mFrameLayout;
    /**
     * The single-job container (mLayoutSingleJob) lives in the same inflated tree, so the
     * multi-job and single-job fields are all looked up together on each initView call, whichever
     * variant is in use.
     */
    private CoordinatorLayout mLayoutMultiJob;
    private AppBarLayout mAppBarLayoutMulti;
    private ImageView mImageViewSwitchJob;
    private TextView mTextViewJobName;
    private LinearLayout mLayoutSum;
    private RelativeLayout mLayoutSumData;
    private LinearLayout mLinearLayoutData;
    private TextView mTextViewSum;
    private TextView mTextViewSumDate;
    private TextView mTextViewSumPrice;

    private RecyclerView mRecyclerViewToday;

    private LinearLayout mLayoutSummary;
    private TextView mTextViewSummary;
    private TextView mTextViewDay;
    private TextView mTextViewMonth;

    private LinearLayout mLayoutSummaryData;
    private ImageView mImageViewSummaryLast;
    private ImageView mImageViewSummaryNext;

    private RecyclerView mRecyclerViewSummary;

    private RelativeLayout mRelativeLayoutSwitchJob;
    private CardView mCardView;
    private LinearLayout mLinearLayoutCardview;
    private ImageView mImageViewClockIn;
    private ImageView mImageViewClockOut;
    private TextView mTextViewClockOut;

    private RelativeLayout mRelativeLayoutClockIn;
    private RelativeLayout mRelativeLayoutClockOut;



    // single job
    private CoordinatorLayout mLayoutSingleJob;
    private AppBarLayout mAppBarLayoutSingle;
    private RelativeLayout mLayoutSingleSwitchJob;
    private ImageView mImageViewSingleSwitchJob;
    private TextView mTextViewSingleJobName;
    private RelativeLayout mLayoutSingleClock;
    private ImageView mImageViewSingleClock;
    private TextView mTextViewSingleDay;
    private TextView mTextViewSingleWeek;
    private TextView mTextViewSingleMonth;

    private LinearLayout mLayoutSingleSummaryData;
    private ImageView mImageViewSingleSwitchLast;
    private ImageView mImageViewSingleSwitchNext;
    private TextView mTextViewSingleSwitchDate;

    private RelativeLayout mLayoutSingleSummaryDay;
    private RelativeLayout mLayoutSingleSummaryWeek;
    private RelativeLayout mLayoutSingleSummaryMonth;

    private RelativeLayout mLayoutBanner;
    private RelativeLayout mLayoutBannerLocal;
    private ImageView mImageViewBanner;
    /**
     * Google Mobile Ads banner view. It is looked up from the same root as the local banner image
     * and the close button, so all banner fields are set in the same call.
     */
    private AdView mAdView;
    private LinearLayout mLayoutBannerClose;

    // summary detail
    private TextView mTextViewSummaryDay1;
    private TextView mTextViewSummaryDay2;
    private TextView mTextViewSummaryDay3;

    private RecyclerView mRecyclerViewSummaryDay;
    private RecyclerView mRecyclerViewSummaryWeek;
    private RecyclerView mRecyclerViewSummaryMonth;

    private LinearLayout mLinearLayoutSingleSummaryJob;
    private LinearLayout mLinearLayoutSingleSummaryWM;
    private LinearLayout mLinearLayoutSingleSummaryDay;

    private TextView mTextViewSingleWMDate;
    private TextView mTextViewSingleWMHour;
    private TextView mTextViewSingleWMMoney;

    private TextView mTextViewSingleDayDate;
    private TextView mTextViewSingleDayHour;
    private TextView mTextViewSingleDayMoney;

    /**
     * The layout element with this id must be CircleWorkHoursView or a subclass of it. Otherwise
     * the typed assignment in initView fails with ClassCastException.
     */
    private CircleWorkHoursView mCircleWorkHoursViewSingleDay;

    private TextView mTextViewSingleTotalDuration;
    private TextView mTextViewSingleTotalDurationData;
    private TextView mTextViewSingleBreak;
    private TextView mTextViewSingleBreakData;
    private TextView mTextViewSinglePaid;
    private TextView mTextViewSinglePaidData;
    private TextView mTextViewSinglePaidTips;
    private TextView mTextViewSingleNormal;
    private TextView mTextViewSingleNormalHours;
    private TextView mTextViewSingleNormalMoney;
    private TextView mTextViewSingleDaily;
    private TextView mTextViewSingleDailyHours;
    private TextView mTextViewSingleDailyMoney;
    private TextView mTextViewSingleWeekly;
    private TextView mTextViewSingleWeeklyHours;
    private TextView mTextViewSingleWeeklyMoney;
    private TextView mTextViewSingleDoublePayTips;

    private TextView mTextViewSingleEntries;

    private LinearLayout mLinearLayoutSingleDaily;
    private LinearLayout mLinearLayoutSingleWeekly;
    private LinearLayout mLinearLayoutSingleEntriesClockIn;
    private TextView mTextViewSingleEntriesClockIn;
    private TextView mTextViewSingleEntriesClockInMoney;
    private TextView mTextViewSingleEntriesClockInH;
    private TextView mTextViewSingleEntriesClockInMaohao;
    private TextView mTextViewSingleEntriesClockInMin;
    private FrameLayout mFrameLayoutSingleEntriesClockInH;
    private FrameLayout mFrameLayoutSingleEntriesClockInMin;

    private RecyclerView mRecyclerViewSingleEntries;

    /**
     * 初始化UI控件
     */
    private void initView() {
        // multi job view
        mFrameLayout = mRootView.findViewById(R.id.fl_ov_new);
        // findViewById is generic, so the declared field type works as an unchecked cast. If the
        // layout element with this id has another type, the assignment throws ClassCastException.
        // If the id is absent from the inflated tree, the field is set to null with no error, and
        // the failure only shows on first use.
        mLayoutMultiJob = mRootView.findViewById(R.id.ll_fragment_over_view_new_multi_job);
        mAppBarLayoutMulti = mRootView.findViewById(R.id.appbar_fragment_over_view_new);
        mImageViewSwitchJob = mRootView.findViewById(R.id.iv_fragment_over_view_new_switch_job);
        mTextViewJobName = mRootView.findViewById(R.id.tv_fragment_over_view_new_job_name);
        mTextViewToday = mRootView.findViewById(R.id.tv_fragment_over_new_today);
        mLayoutSum = mRootView.findViewById(R.id.ll_fragment_over_view_new_sum);
        mLayoutSumData = mRootView.findViewById(R.id.rl_fragment_over_view_new_sum_data);

        mLinearLayoutData = mRootView.findViewById(R.id.ll_overview_new_single_data);

        mTextViewSum = mRootView.findViewById(R.id.tv_fragment_over_view_new_sum);
        mTextViewSumDate = mRootView.findViewById(R.id.tv_fragment_over_view_new_sum_date);
        mTextViewSumPrice = mRootView.findViewById(R.id.tv_fragment_over_view_new_sum_price);
        // This only finds the list. No adapter or layout manager is attached here, and a
        // RecyclerView lays out no items until it has a layout manager.
        mRecyclerViewToday = mRootView.findViewById(R.id.rv_fragment_over_view_new_sum);
        mLayoutSummary = mRootView.findViewById(R.id.ll_fragment_over_view_new_summary);
        mTextViewSummary = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary);
        mTextViewDay = mRootView.findViewById(R.id.tv_fragment_over_view_new_day);
        mTextViewWeek = mRootView.findViewById(R.id.tv_fragment_over_view_new_week);
        mTextViewMonth = mRootView.findViewById(R.id.tv_fragment_over_view_new_month);
        mViewWeekLine = mRootView.findViewById(R.id.view_overview_new_single_summary_week_landscape_line);
        mViewMonthLine = mRootView.findViewById(R.id.view_overview_new_single_summary_month_landscape_line);
        mLayoutSummaryData = mRootView.findViewById(R.id.ll_fragment_over_view_new_summary_data);
        mImageViewSummaryLast = mRootView.findViewById(R.id.iv_fragment_over_view_new_summary_last);
        mTextViewSummaryToday = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_d_w_m);
        mImageViewSummaryNext = mRootView.findViewById(R.id.iv_fragment_over_view_new_summary_next);
        mTextViewSummarySum = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_text);
        mTextViewSummaryHours = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_hours);
        mTextViewSummaryPrice = mRootView.findViewById(R.id.tv_fragment_over_view_new_summary_prices);
        mRecyclerViewSummary = mRootView.findViewById(R.id.rv_fragment_over_view_new_summary);
        mRelativeLayoutSwitchJob = mRootView.findViewById(R.id.rl_fragment_over_view_new_switch_job);
        mCardView = mRootView.findViewById(R.id.cardview_overview_new);
        mLinearLayoutCardview = mRootView.findViewById(R.id.ll_fragment_overview_new_clock);
        mImageViewClockIn = mRootView.findViewById(R.id.iv_fragment_overview_new_clock_in);
        mImageViewClockOut = mRootView.findViewById(R.id.iv_fragment_overview_new_clock_out);
        mViewCardviewLine = mRootView.findViewById(R.id.view_fragment_overview_new_clock_line);
        mTextViewClockOut = mRootView.findViewById(R.id.tv_fragment_overview_new_clock_out);
        mRelativeLayoutClockIn = mRootView.findViewById(R.id.rl_fragment_overview_new_clock_in);
        mRelativeLayoutClockOut = mRootView.findViewById(R.id.rl_fragment_overview_new_clock_out);

        // single job view
        mLayoutSingleJob = mRootView.findViewById(R.id.ll_fragment_over_view_new_single_job);
        // Each lookup depends only on mRootView and not on any earlier result, so the order of
        // this block relative to the multi-job block does not matter.
        mAppBarLayoutSingle = mRootView.findViewById(R.id.appbar_overview_new_single);
        mLayoutSingleSwitchJob = mRootView.findViewById(R.id.rl_fragment_over_view_new_single_switch_job);
        mImageViewSingleSwitchJob = mRootView.findViewById(R.id.iv_fragment_over_view_new_single_switch_job);
        mTextViewSingleJobName = mRootView.findViewById(R.id.tv_overview_new_single_job_name);
        mLayoutSingleClock = mRootView.findViewById(R.id.rl_overview_new_single_clock);
        mImageViewSingleClock = mRootView.findViewById(R.id.iv_overview_new_single_clock);
        mTextViewSingleDay = mRootView.findViewById(R.id.tv_overview_new_single_day);
        mTextViewSingleWeek = mRootView.findViewById(R.id.tv_overview_new_single_week);
        mTextViewSingleMonth = mRootView.findViewById(R.id.tv_overview_new_single_month);
        mLayoutSingleSummaryData = mRootView.findViewById(R.id.ll_overview_new_single_summary_data);
        mImageViewSingleSwitchLast = mRootView.findViewById(R.id.iv_overview_new_single_summary_last);
        mImageViewSingleSwitchNext = mRootView.findViewById(R.id.iv_overview_new_single_summary_next);
        mTextViewSingleSwitchDate = mRootView.findViewById(R.id.tv_overview_new_single_summary_d_w_m);
        mLayoutSingleSummaryDay = mRootView.findViewById(R.id.rl_overview_new_single_summary_day);
        mLayoutSingleSummaryWeek = mRootView.findViewById(R.id.rl_overview_new_single_summary_week);
        mLayoutSingleSummaryMonth = mRootView.findViewById(R.id.rl_overview_new_single_summary_month);

        // banner
        mLayoutBanner = mRootView.findViewById(R.id.rl_overview_new_banner);
        mLayoutBannerLocal = mRootView.findViewById(R.id.rl_overview_new_banner_local);
        mImageViewBanner = mRootView.findViewById(R.id.iv_overview_new_banner);
        mAdView = mRootView.findViewById(R.id.adView_overview_new);
        mLayoutBannerClose = mRootView.findViewById(R.id.ba_close_ov);

        // summary detail
        mTextViewSummaryDay1 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_1);
        mTextViewSummaryDay2 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_2);
        mTextViewSummaryDay3 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_3);
        mTextViewSummaryDay4 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_4);
        mTextViewSummaryDay5 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_5);
        mTextViewSummaryDay6 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_6);
        mTextViewSummaryDay7 = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_7);
        mTextViewSummaryDayNoData = mRootView.findViewById(R.id.tv_overview_new_detail_summary_day_nodata);

        mTextViewSummaryWeekNoData = mRootView.findViewById(R.id.tv_overview_new_detail_summary_week_nodata);
        mTextViewSummaryMonthNoData = mRootView.findViewById(R.id.tv_overview_new_detail_summary_month_nodata);

        mViewSummaryDay1 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_1);
        mViewSummaryDay2 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_2);
        mViewSummaryDay3 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_3);
        mViewSummaryDay4 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_4);
        mViewSummaryDay5 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_5);
        mViewSummaryDay6 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_6);
        mViewSummaryDay7 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_7);
        mViewSummaryDay11 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_11);
        mViewSummaryDay22 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_22);
        mViewSummaryDay33 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_33);
        mViewSummaryDay44 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_44);
        mViewSummaryDay55 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_55);
        mViewSummaryDay66 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_66);
        mViewSummaryDay77 = mRootView.findViewById(R.id.view_overview_new_detail_summary_day_77);

        // Day, week and month summaries use three separate lists. As with the other RecyclerViews,
        // they are only located here and show nothing until they are given an adapter and a layout
        // manager.
        mRecyclerViewSummaryDay = mRootView.findViewById(R.id.rv_overview_new_single_summary_day);
        mRecyclerViewSummaryWeek = mRootView.findViewById(R.id.rv_overview_new_single_summary_week);
        mRecyclerViewSummaryMonth = mRootView.findViewById(R.id.rv_overview_new_single_summary_month);

        mLinearLayoutSingleSummaryJob = mRootView.findViewById(R.id.ll_overview_new_single_job_summary);
        mLinearLayoutSingleSummaryWM = mRootView.findViewById(R.id.ll_overview_new_single_summary_wm_hp);
        mLinearLayoutSingleSummaryDay = mRootView.findViewById(R.id.ll_overview_new_single_summary_day_hp);

        mTextViewSingleWMDate = mRootView.findViewById(R.id.tv_overview_new_single_summary_wm_date);
        mTextViewSingleWMHour = mRootView.findViewById(R.id.tv_overview_new_single_summary_wm_hour);
        mTextViewSingleWMMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_wm_price);

        mTextViewSingleDayDate = mRootView.findViewById(R.id.tv_overview_new_single_summary_day_date);
        mTextViewSingleDayHour = mRootView.findViewById(R.id.tv_overview_new_single_summary_day_hour);
        mTextViewSingleDayMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_day_price);

        mCircleWorkHoursViewSingleDay = mRootView.findViewById(R.id.cwh_overview_new_single_summary_day);

        mViewSingleSummaryLine1 = mRootView.findViewById(R.id.view_overview_new_single_summary_line1);
        mViewSingleSummaryLine2 = mRootView.findViewById(R.id.view_overview_new_single_summary_line2);
        mViewSingleSummaryLine3 = mRootView.findViewById(R.id.view_overview_new_single_summary_line3);
        mViewSingleSummaryLine4 = mRootView.findViewById(R.id.view_overview_new_single_summary_line4);
        mViewSingleSummaryLine5 = mRootView.findViewById(R.id.view_overview_new_single_summary_line5);
        mViewSingleSummaryLine6 = mRootView.findViewById(R.id.view_overview_new_single_summary_line6);

        // Labels and values in this block come in pairs (title, hours, money or data). Any code
        // that fills one member of a pair expects its partner to have been found by this same
        // call.
        mTextViewSingleTotalDuration = mRootView.findViewById(R.id.tv_overview_new_single_summary_total_duration);
        mTextViewSingleTotalDurationData = mRootView.findViewById(R.id.tv_overview_new_single_summary_total_duration_data);
        mTextViewSingleBreak = mRootView.findViewById(R.id.tv_overview_new_single_summary_break);
        mTextViewSingleBreakData = mRootView.findViewById(R.id.tv_overview_new_single_summary_break_data);
        mTextViewSinglePaid = mRootView.findViewById(R.id.tv_overview_new_single_summary_paid);
        mTextViewSinglePaidData = mRootView.findViewById(R.id.tv_overview_new_single_summary_paid_data);
        mTextViewSinglePaidTips = mRootView.findViewById(R.id.tv_overview_new_single_summary_paid_tips);
        mTextViewSingleNormal = mRootView.findViewById(R.id.tv_overview_new_single_summary_normal);
        mTextViewSingleNormalHours = mRootView.findViewById(R.id.tv_overview_new_single_summary_normal_hours);
        mTextViewSingleNormalMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_normal_price);
        mTextViewSingleDaily = mRootView.findViewById(R.id.tv_overview_new_single_summary_daily);
        mTextViewSingleDailyHours = mRootView.findViewById(R.id.tv_overview_new_single_summary_daily_hours);
        mTextViewSingleDailyMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_daily_price);
        mTextViewSingleWeekly = mRootView.findViewById(R.id.tv_overview_new_single_summary_weekly);
        mTextViewSingleWeeklyHours = mRootView.findViewById(R.id.tv_overview_new_single_summary_weekly_hours);
        mTextViewSingleWeeklyMoney = mRootView.findViewById(R.id.tv_overview_new_single_summary_weekly_price);
        mTextViewSingleDoublePayTips = mRootView.findViewById(R.id.tv_overview_new_single_summary_tips);
        mTextViewSingleEntries = mRootView.findViewById(R.id.tv_overview_new_single_summary_entries);

        mLinearLayoutSingleDaily = mRootView.findViewById(R.id.ll_overview_new_single_summary_daily);
        mLinearLayoutSingleWeekly = mRootView.findViewById(R.id.ll_overview_new_single_summary_weekly);
        // The clock-in entry row is split into separate hour and minute views, each inside its own
        // FrameLayout. The text views and their frames are distinct fields, so hiding a frame and
        // setting its text are independent operations.
        mLinearLayoutSingleEntriesClockIn = mRootView.findViewById(R.id.ll_overview_new_single_clock_inout);
        mTextViewSingleEntriesClockIn = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_title);
        mTextViewSingleEntriesClockInMoney = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_price);
        mTextViewSingleEntriesClockInH = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_hour);
        mTextViewSingleEntriesClockInMaohao = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_maohao);
        mTextViewSingleEntriesClockInMin = mRootView.findViewById(R.id.tv_overview_new_single_clock_inout_min);
        mFrameLayoutSingleEntriesClockInH = mRootView.findViewById(R.id.fl_overview_new_single_clock_inout_hour);
        mFrameLayoutSingleEntriesClockInMin = mRootView.findViewById(R.id.fl_overview_new_single_clock_inout_min);

        mRecyclerViewSingleEntries = mRootView.findViewById(R.id.rv_overview_new_single_entry);

    }

}
