package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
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
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;

public class OverViewFragmentNew extends Fragment implements View.OnClickListener{

	private AppBarLayout mAppBarLayoutMulti;
	private AppBarLayout mAppBarLayoutSingle;
	private CardView mCardView;
	private FrameLayout mFrameLayout;
	private FrameLayout mFrameLayoutSingleEntriesClockInH;
	private FrameLayout mFrameLayoutSingleEntriesClockInMin;
	private ImageView mImageViewBanner;
	private ImageView mImageViewClockIn;
	private ImageView mImageViewClockOut;
	private ImageView mImageViewSingleClock;
	private ImageView mImageViewSingleSwitchJob;
	private ImageView mImageViewSingleSwitchLast;
	private ImageView mImageViewSingleSwitchNext;
	private ImageView mImageViewSummaryLast;
	private ImageView mImageViewSummaryNext;
	private ImageView mImageViewSwitchJob;
	private CoordinatorLayout mLayoutMultiJob;
	private CoordinatorLayout mLayoutSingleJob;
	private LinearLayout mLayoutSingleSummaryData;
	private RelativeLayout mLayoutSingleSummaryDay;
	private RelativeLayout mLayoutSingleSummaryMonth;
	private RelativeLayout mLayoutSingleSummaryWeek;
	private LinearLayout mLayoutSum;
	private RelativeLayout mLayoutSumData;
	private LinearLayout mLayoutSummary;
	private LinearLayout mLayoutSummaryData;
	private LinearLayout mLinearLayoutCardview;
	private LinearLayout mLinearLayoutSingleEntriesClockIn;
	private LinearLayout mLinearLayoutSingleSummaryJob;
	private RecyclerView mRecyclerViewSingleEntries;
	private RecyclerView mRecyclerViewToday;
	private RelativeLayout mRelativeLayoutSwitchJob;
	private View mRootView;
	private TextView mTextViewClockOut;
	private TextView mTextViewDay;
	private TextView mTextViewJobName;
	private TextView mTextViewMonth;
	private TextView mTextViewSingleBreak;
	private TextView mTextViewSingleBreakData;
	private TextView mTextViewSingleDaily;
	private TextView mTextViewSingleDailyHours;
	private TextView mTextViewSingleDailyMoney;
	private TextView mTextViewSingleDay;
	private TextView mTextViewSingleDayDate;
	private TextView mTextViewSingleDayHour;
	private TextView mTextViewSingleDayMoney;
	private TextView mTextViewSingleDoublePayTips;
	private TextView mTextViewSingleEntries;
	private TextView mTextViewSingleEntriesClockIn;
	private TextView mTextViewSingleEntriesClockInH;
	private TextView mTextViewSingleEntriesClockInMaohao;
	private TextView mTextViewSingleEntriesClockInMin;
	private TextView mTextViewSingleEntriesClockInMoney;
	private TextView mTextViewSingleJobName;
	private TextView mTextViewSingleMonth;
	private TextView mTextViewSingleNormal;
	private TextView mTextViewSingleNormalHours;
	private TextView mTextViewSingleNormalMoney;
	private TextView mTextViewSinglePaid;
	private TextView mTextViewSinglePaidData;
	private TextView mTextViewSinglePaidTips;
	private TextView mTextViewSingleSwitchDate;
	private TextView mTextViewSingleTotalDuration;
	private TextView mTextViewSingleTotalDurationData;
	private TextView mTextViewSingleWMDate;
	private TextView mTextViewSingleWMHour;
	private TextView mTextViewSingleWMMoney;
	private TextView mTextViewSingleWeek;
	private TextView mTextViewSingleWeekly;
	private TextView mTextViewSingleWeeklyHours;
	private TextView mTextViewSingleWeeklyMoney;
	private TextView mTextViewSum;
	private TextView mTextViewSumDate;
	private TextView mTextViewSumPrice;
	private TextView mTextViewSummary;
	private TextView mTextViewSummaryDay1;
	private TextView mTextViewSummaryDay2;
	private TextView mTextViewSummaryDay3;
	private TextView mTextViewSummaryDay4;
	private TextView mTextViewSummaryDay5;
	private TextView mTextViewSummaryDay6;
	private TextView mTextViewSummaryDay7;
	private TextView mTextViewSummaryDayNoData;
	private TextView mTextViewSummaryHours;
	private TextView mTextViewSummaryMonthNoData;
	private TextView mTextViewSummaryPrice;
	private TextView mTextViewSummarySum;
	private TextView mTextViewSummaryToday;
	private TextView mTextViewSummaryWeekNoData;
	private TextView mTextViewToday;
	private TextView mTextViewWeek;
	private View mViewCardviewLine;
	private View mViewMonthLine;
	private View mViewSingleSummaryLine1;
	private View mViewSingleSummaryLine2;
	private View mViewSingleSummaryLine3;
	private View mViewSingleSummaryLine4;
	private View mViewSingleSummaryLine5;
	private View mViewSingleSummaryLine6;
	private View mViewSummaryDay1;
	private View mViewSummaryDay11;
	private View mViewSummaryDay2;

	/**
	 * 黑色主題2
	 */
	private void initBlack2(){
		// Reads the theme choice from the "timeRound" preferences. A missing key gives 0, so the
		// status bar follows the system night mode. A stored value other than 0, 1 or 2 matches no
		// branch, and the status bar is left as it is.
		preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
		// 0: follow system, 1: light, 2: dark
		int theme = preferences.getInt(myApplication.black_theme, 0);

		// Light branch. The true passed to setImmersiveStatusBar is what separates it from the
		// dark branch below, which passes false.
		if (theme == 1){
			// FLAG_TRANSLUCENT_STATUS only exists from API 19 (KITKAT), so older devices skip the
			// flag and only get the immersive call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
			// Each explicit choice returns here, so the system night mode is read only when theme
			// is 0.
			return;
		}
		if (theme == 2){
			// Dark branch. No translucent flag is added; instead the status bar is painted with
			// color_121212.
			StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
			StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
			return;
		}

		if (theme == 0){
			// Masking keeps only the night bits of uiMode. UI_MODE_NIGHT_UNDEFINED matches neither
			// case, so the status bar is left untouched.
			int currentNightMode = getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
			switch (currentNightMode) {
				// Repeats the theme == 1 branch line for line; keep the two in step when either
				// changes.
				case Configuration.UI_MODE_NIGHT_NO: // 日间模式
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					}
					StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
					break;
				// Repeats the theme == 2 branch; keep it in step with that branch and its
				// color_121212.
				case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
					StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
					StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
					break;
			}
		}

	}

	/**
	 * 默认主题
	 */
	private void initNormal(){
		// Applies the light palette to both the multi-job and the single-job layouts, whichever
		// one is showing. Every view field used here must already be bound, or the first call on a
		// null field throws a NullPointerException.
		mFrameLayout.setBackgroundResource(R.color.main_white);
		mRootView.setBackgroundResource(R.color.main_white);

		// Multi-job layout: app bar, job switcher, today list, summary card and clock card.
		mLayoutMultiJob.setBackgroundResource(R.color.main_white);
		mAppBarLayoutMulti.setBackgroundResource(R.color.main_white);
		mImageViewSwitchJob.setBackgroundResource(R.mipmap.switch_job_40);
		mRelativeLayoutSwitchJob.setBackgroundResource(R.drawable.bg_overview_new_detail_clock);
		mTextViewJobName.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewToday.setTextColor(getResources().getColor(R.color.color_222222));

		mLayoutSum.setBackgroundResource(R.drawable.bg_over_view_new_sum);
		mLayoutSumData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total);

		mTextViewSum.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSumDate.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSumPrice.setTextColor(getResources().getColor(R.color.color_222222));


		mTextViewSummary.setTextColor(getResources().getColor(R.color.color_222222));

		// The day, week and month tabs share one selector drawable, so their selected state, not
		// this method, decides which tab looks active.
		mTextViewDay.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewWeek.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewMonth.setBackgroundResource(R.drawable.selector_main_day);
		mViewWeekLine.setBackgroundResource(R.drawable.bg_view_line);
		mViewMonthLine.setBackgroundResource(R.drawable.bg_view_line);

		mTextViewSingleDay.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleWeek.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleMonth.setTextColor(getResources().getColor(R.color.color_222222));

		mTextViewDay.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewWeek.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewMonth.setTextColor(getResources().getColor(R.color.color_222222));

		// The summary block reuses the same background pair as the sum block at mLayoutSum and
		// mLayoutSumData.
		mLayoutSummary.setBackgroundResource(R.drawable.bg_over_view_new_sum);
		mLayoutSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total);

		mImageViewSummaryLast.setBackgroundResource(R.mipmap.previous);
		mImageViewSummaryNext.setBackgroundResource(R.mipmap.next);

		mTextViewSummaryToday.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummarySum.setTextColor(getResources().getColor(R.color.color_b8b8b8));

		mTextViewSummaryHours.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryPrice.setTextColor(getResources().getColor(R.color.color_222222));

		mRecyclerViewToday.setBackgroundResource(R.drawable.bg_over_view_new_sum_rv);

		// CardView draws its own rounded background, so its color goes through
		// setCardBackgroundColor rather than setBackgroundResource.
		mCardView.setCardBackgroundColor(getResources().getColor(R.color.main_white));
		mLinearLayoutCardview.setBackgroundResource(R.drawable.bg_overview_new_clock);
		mImageViewClockIn.setBackgroundResource(R.mipmap.clock_in);
		mImageViewClockOut.setBackgroundResource(R.mipmap.clocks);
		mViewCardviewLine.setBackgroundResource(R.color.color_e0e0e0);
		mTextViewClockOut.setTextColor(getResources().getColor(R.color.color_222222));

		// Single-job layout: from here on, the views belong to the single-job screen.
		mLayoutSingleJob.setBackgroundResource(R.color.main_white);
		mAppBarLayoutSingle.setBackgroundResource(R.color.main_white);

		mImageViewSingleSwitchJob.setBackgroundResource(R.mipmap.switch_job_40);

		mTextViewSingleJobName.setTextColor(getResources().getColor(R.color.color_222222));

		mImageViewSingleClock.setBackgroundResource(R.drawable.selector_overview_new_detail_clock);

		// Same selector as the multi-job tabs, so both layouts show the active period the same
		// way.
		mTextViewSingleDay.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewSingleWeek.setBackgroundResource(R.drawable.selector_main_day);
		mTextViewSingleMonth.setBackgroundResource(R.drawable.selector_main_day);

		mLayoutSingleSummaryData.setBackgroundResource(R.drawable.bg_over_view_new_sum_total);

		mImageViewSingleSwitchLast.setBackgroundResource(R.mipmap.previous_32);
		mImageViewSingleSwitchNext.setBackgroundResource(R.mipmap.next_32);

		mTextViewSingleSwitchDate.setTextColor(getResources().getColor(R.color.color_222222));

		mLayoutSingleSummaryDay.setBackgroundResource(R.color.color_fafafa);
		mLayoutSingleSummaryWeek.setBackgroundResource(R.color.color_fafafa);
		mLayoutSingleSummaryMonth.setBackgroundResource(R.color.color_fafafa);

		// The banner gets an image resource rather than a background, unlike the other ImageViews
		// here, which only get backgrounds.
		mImageViewBanner.setImageResource(R.mipmap.banner_overview);


		mTextViewSummaryDay1.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay2.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay3.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay4.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay5.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay6.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSummaryDay7.setTextColor(getResources().getColor(R.color.color_222222));

		mTextViewSummaryDayNoData.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSummaryDayNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data);
		mTextViewSummaryWeekNoData.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSummaryWeekNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data);
		mTextViewSummaryMonthNoData.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSummaryMonthNoData.setBackgroundResource(R.drawable.bg_summary_day_no_data);

		// The seven day views mViewSummaryDay1 to mViewSummaryDay7 get a solid color, while their
		// doubled-digit partners below get a dashed drawable. Keep the two sets at seven entries
		// each.
		mViewSummaryDay1.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay2.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay3.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay4.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay5.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay6.setBackgroundResource(R.color.color_ededed);
		mViewSummaryDay7.setBackgroundResource(R.color.color_ededed);

		// The doubled-digit day views use the landscape dashed-line drawable rather than a flat
		// color.
		mViewSummaryDay11.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay22.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay33.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay44.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay55.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay66.setBackgroundResource(R.drawable.bg_dashline_landscape);
		mViewSummaryDay77.setBackgroundResource(R.drawable.bg_dashline_landscape);

		mLinearLayoutSingleSummaryJob.setBackgroundResource(R.drawable.bg_overview_new_detail_summary);

		// Week/month row and day row follow one scheme: a date in color_b8b8b8, hours in an accent
		// color and money in color_44ad43. The day row's hours are the exception and use
		// color_222222.
		mTextViewSingleWMDate.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleWMHour.setTextColor(getResources().getColor(R.color.color_008cd8));
		mTextViewSingleWMMoney.setTextColor(getResources().getColor(R.color.color_44ad43));

		mTextViewSingleDayDate.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleDayHour.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleDayMoney.setTextColor(getResources().getColor(R.color.color_44ad43));

		mViewSingleSummaryLine1.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine2.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine3.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine4.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine5.setBackgroundResource(R.color.color_ededed);
		mViewSingleSummaryLine6.setBackgroundResource(R.color.color_ededed);

		mTextViewSingleTotalDuration.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleTotalDurationData.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleBreak.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSingleBreakData.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSinglePaid.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSinglePaidData.setTextColor(getResources().getColor(R.color.color_222222));
		mTextViewSinglePaidTips.setTextColor(getResources().getColor(R.color.color_222222));

		// The normal row uses the color_008cd8 and color_44ad43 pair for hours and money. The
		// daily and weekly rows use the color_00598a and color_066d05 pair instead, so those rows
		// stay visually distinct from the normal row.
		mTextViewSingleNormal.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleNormalHours.setTextColor(getResources().getColor(R.color.color_008cd8));
		mTextViewSingleNormalMoney.setTextColor(getResources().getColor(R.color.color_44ad43));
		mTextViewSingleDaily.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleDailyHours.setTextColor(getResources().getColor(R.color.color_00598a));
		mTextViewSingleDailyMoney.setTextColor(getResources().getColor(R.color.color_066d05));
		mTextViewSingleWeekly.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleWeeklyHours.setTextColor(getResources().getColor(R.color.color_00598a));
		mTextViewSingleWeeklyMoney.setTextColor(getResources().getColor(R.color.color_066d05));
		mTextViewSingleDoublePayTips.setTextColor(getResources().getColor(R.color.color_b8b8b8));

		mTextViewSingleEntries.setTextColor(getResources().getColor(R.color.color_222222));
		mLinearLayoutSingleEntriesClockIn.setBackgroundResource(R.drawable.bg_overview_new_detail_summary);
		mTextViewSingleEntriesClockIn.setTextColor(getResources().getColor(R.color.color_b8b8b8));
		mTextViewSingleEntriesClockInMoney.setTextColor(getResources().getColor(R.color.color_44ad43));
		// The hour and minute digits are set to color_ffffff and are drawn on the bg_clockin
		// frames set at mFrameLayoutSingleEntriesClockInH and mFrameLayoutSingleEntriesClockInMin.
		// Change a text color and its frame background together.
		mTextViewSingleEntriesClockInH.setTextColor(getResources().getColor(R.color.color_ffffff));
		// The separator sits outside the bg_clockin frames, so it takes color_121212 rather than
		// the digits' color_ffffff.
		mTextViewSingleEntriesClockInMaohao.setTextColor(getResources().getColor(R.color.color_121212));
		mTextViewSingleEntriesClockInMin.setTextColor(getResources().getColor(R.color.color_ffffff));

		mFrameLayoutSingleEntriesClockInH.setBackgroundResource(R.drawable.bg_clockin);
		mFrameLayoutSingleEntriesClockInMin.setBackgroundResource(R.drawable.bg_clockin);
		// The entries list shares bg_overview_new_detail_summary with the summary and clock-in
		// blocks above, so all three change together if that drawable changes.
		mRecyclerViewSingleEntries.setBackgroundResource(R.drawable.bg_overview_new_detail_summary);
	}
}
