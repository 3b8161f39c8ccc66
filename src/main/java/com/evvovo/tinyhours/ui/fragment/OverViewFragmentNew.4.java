package com.evvovo.tinyhours.ui.fragment;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ColumnTimeNewDayAdapter;
import com.evvovo.tinyhours.adapter.ColumnTimeNewWeekMonthAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewDetailEntryAdapter;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.utils.sortUtils.SpacesHorizontalItemDecoration;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.evvovo.tinyhours.utils.UIUtils.StringTotimeStamp;
import static com.evvovo.tinyhours.utils.UIUtils.dp2Px;
import static com.evvovo.tinyhours.utils.UIUtils.get4out5in;
import static com.evvovo.tinyhours.utils.UIUtils.getDayStart;
import static com.evvovo.tinyhours.utils.UIUtils.getMonthBegin;
import static com.evvovo.tinyhours.utils.UIUtils.getMonthEnd;
import static com.evvovo.tinyhours.utils.UIUtils.getWeekBegin;
import static com.evvovo.tinyhours.utils.UIUtils.getWeekEnd;
import static com.evvovo.tinyhours.utils.UIUtils.px2Dp;
import static com.evvovo.tinyhours.utils.UIUtils.timeStampToString;
import static com.evvovo.tinyhours.utils.UIUtils.timeStampToStringAM;

public class OverViewFragmentNew extends Fragment implements View.OnClickListener {

    private long curDayTime;
    private long curWeekTime;
    private long curMonthTime;

    private NumberFormat nf;

    private MyApplication myApplication;

    private ImageView mImageViewSingleSwitchNext;
    private ImageView mImageViewSingleSwitchLast;

    private TextView mTextViewSingleEntries;
    private TextView mTextViewSingleEntriesClockIn;

    private LinearLayout mLinearLayoutData;
    private RecyclerView mRecyclerViewSummaryDay;
    private RecyclerView mRecyclerViewSummaryMonth;
    private TextView mTextViewSummaryDayNoData;
    private TextView mTextViewSummaryMonthNoData;

    private RecyclerView mRecyclerViewSingleEntries;
    private OverviewNewDetailEntryAdapter mOverviewNewDetailEntryAdapter;

    private ColumnTimeNewDayAdapter mColumnTimeNewDayAdapter;
    private ColumnTimeNewWeekMonthAdapter mColumnTimeNewMonthAdapter;

    private boolean checkSingleNext;
    private boolean checkSingleLast;

    private int time_partCount;
    private List<ColumnTimeBean> mColumnTimeBeanList;

    private SpacesHorizontalItemDecoration mDecorationDay;
    private SpacesHorizontalItemDecoration mDecorationMonth;

    private RelativeLayout mLayoutSingleClock;

    private LinearLayout mLinearLayoutSingleEntriesClockIn;
    private TextView mTextViewSingleEntriesClockInH;
    private TextView mTextViewSingleEntriesClockInMaohao;
    private TextView mTextViewSingleEntriesClockInMin;
    private TextView mTextViewSingleEntriesClockInMoney;

    private String listchooseid = "";
    private TextView mTextViewSummaryWeekNoData;
    private ColumnTimeNewWeekMonthAdapter mColumnTimeNewWeekAdapter;


    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<File> clockInFile = new ArrayList<>();
    private int weekPo = 0;
    private List<Entrys> mEntrysTuList = new ArrayList<>();


    /**
     * light_dark 1 picks the light icons, 2 the dark ones, and 0 follows the system night mode.
     * Any other value leaves the icons as they are, but the enabled state is still updated.
     */
    private void changeLastNext() {
        if (myApplication.light_dark == 1) {
            mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32 : R.mipmap.next_disabled_32);
            mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32 : R.mipmap.previous_disabled_32);
        } else if (myApplication.light_dark == 2) {
            mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32_dark : R.mipmap.next_disabled_32_dark);
            mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32_dark : R.mipmap.previous_disabled_32_dark);
        } else if (myApplication.light_dark == 0) {
            int uiMode = getResources().getConfiguration().uiMode;
            switch (uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                // 非夜间模式
                case Configuration.UI_MODE_NIGHT_NO:
                    mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32 : R.mipmap.next_disabled_32);
                    mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32 : R.mipmap.previous_disabled_32);

                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    mImageViewSingleSwitchNext.setImageResource(checkSingleNext ? R.mipmap.next_32_dark : R.mipmap.next_disabled_32_dark);
                    mImageViewSingleSwitchLast.setImageResource(checkSingleLast ? R.mipmap.previous_32_dark : R.mipmap.previous_disabled_32_dark);

                    break;
            }
        }
        // Disabling keeps a greyed arrow from taking clicks, not just from looking inactive.
        mImageViewSingleSwitchNext.setEnabled(checkSingleNext);
        mImageViewSingleSwitchLast.setEnabled(checkSingleLast);
    }

    private void setTuData(long millis) {

        //获取时间段数量
        time_partCount = 7;
        int time_tu_item_width = dp2Px(getActivity(), 70);

        if (mColumnTimeBeanList != null && mColumnTimeBeanList.size() > 0) {
            // A non-empty list sets the part count, and an empty or null list sets it to 0, so the
            // starting value of 7 never survives.
            time_partCount = mColumnTimeBeanList.size();

        } else {
            time_partCount = 0;

        }

        boolean checkClockInForDay = false;
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                // split takes a regular expression, so the "." matches any character. For
                // "abc.txt" the result is "abc", which is compared with listchooseid.
                if (listchooseid.equals(clockInFile.get(i).getName().split(".txt")[0])) {
                    checkClockInForDay = true;
                    break;
                } else {
                    checkClockInForDay = false;
                }
            }
        }
        if (myApplication.getTimeTuModel() == 0) {

            if (time_partCount > 0) {
                // Each column gets the screen width minus 94dp and minus 8dp for every gap. With 3
                // parts, 94 + 2*8 = 110dp is taken off. The 8dp matches the decoration added
                // below.
                time_tu_item_width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - dp2Px(getActivity(), 94 + ((time_partCount - 1) * 8));
            } else {
                time_tu_item_width = 0;
            }

            // The old decoration must be removed before a new one is added; otherwise the spacing
            // adds up on every refresh.
            if (mDecorationDay != null) {
                mRecyclerViewSummaryDay.removeItemDecoration(mDecorationDay);
            }
            mDecorationDay = new SpacesHorizontalItemDecoration(8, getActivity());
            mRecyclerViewSummaryDay.addItemDecoration(mDecorationDay);
            //每格时间排版刷新
            mColumnTimeNewDayAdapter = new ColumnTimeNewDayAdapter(getActivity(), time_tu_item_width, mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryDay.setAdapter(mColumnTimeNewDayAdapter);
            mColumnTimeNewDayAdapter.refreshWidth(mColumnTimeBeanList, time_tu_item_width, time_partCount, millis);
            // Counts the beans whose crossDay is 0. When there are none, the entry list and data
            // panel are hidden, and the entries header shows only if a clock-in file matches
            // listchooseid.
            int no_data_count = 0;
            for (int i = 0; i < mColumnTimeBeanList.size(); i++) {
                if (mColumnTimeBeanList.get(i).crossDay == 0) {
                    no_data_count++;
                }
            }
            // The day "no data" text depends only on the list being empty, not on the crossDay
            // count.
            mTextViewSummaryDayNoData.setVisibility(mColumnTimeBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            if (no_data_count == 0) {
                mTextViewSingleEntries.setVisibility(checkClockInForDay ? View.VISIBLE : View.GONE);
                mRecyclerViewSingleEntries.setVisibility(View.GONE);
                mLinearLayoutData.setVisibility(View.GONE);
            } else {
                mTextViewSingleEntries.setVisibility(View.VISIBLE);
                mRecyclerViewSingleEntries.setVisibility(View.VISIBLE);
                mLinearLayoutData.setVisibility(View.VISIBLE);
            }
            //刷新数据
            setData();

        } else if (myApplication.getTimeTuModel() == 1) {


            // The week chart is 7 columns of 22dp each.
            int item_week_width = dp2Px(getActivity(), 22) * 7;
            mColumnTimeNewWeekAdapter.refreshWidth(item_week_width, time_partCount);
            boolean checkDateFalg = false;
            if (mEntrysTuList != null && mEntrysTuList.size() > 0) {
                for (int i = 0; i < mEntrysTuList.size(); i++) {
                    // The range is inclusive at both ends, so an entry starting exactly at the
                    // week's begin or end counts as inside.
                    if (mEntrysTuList.get(i).startStamp >= getWeekBegin(curWeekTime, weekPo) && mEntrysTuList.get(i).startStamp <= getWeekEnd(curWeekTime, weekPo)) {
                        checkDateFalg = true;
                        break;
                    } else {
                        checkDateFalg = false;
                    }
                }
            } else {
                checkDateFalg = false;
            }
            mTextViewSummaryWeekNoData.setVisibility(checkDateFalg ? View.GONE : View.VISIBLE);
            mTextViewSingleEntries.setVisibility((checkDateFalg || checkClockInForDay) ? View.VISIBLE : View.GONE);
            mRecyclerViewSingleEntries.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);
            mLinearLayoutData.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);

            setData();

        } else {


            // The month chart gives each part 10dp.
            time_tu_item_width = dp2Px(getActivity(), 10) * time_partCount;
            if (mDecorationMonth != null) {
                mRecyclerViewSummaryMonth.removeItemDecoration(mDecorationMonth);
            }
            int dp_width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Despite its name, dp_width holds the screen width in pixels. For a 360dp screen and
            // 10 parts: 360 - (10*10 + 8) = 252dp is left for gaps, so each of the 9 gaps is 252 /
            // 9 = 28dp.
            int dp_item_width = dp2Px(getActivity(), 10 * time_partCount + 8);
            int item_width = px2Dp(getActivity(), dp_width - dp_item_width);
            // time_partCount must be at least 2 here, because the gap divides by the number of
            // gaps between columns; a value of 1 or 0 makes this integer division throw.
            int item_margin = item_width / (time_partCount - 1);

            // Continuing the example, 360 - 9*28 = 108dp remains, and 108 - 10*10 = 8dp is split
            // as 4dp on each side of the centred list.
            int margin_width = dp_width - dp2Px(getActivity(), (time_partCount - 1) * item_margin);

            int item_margin_sum = px2Dp(getActivity(), margin_width) - time_partCount * 10;


            mDecorationMonth = new SpacesHorizontalItemDecoration(item_margin, getActivity());
            mRecyclerViewSummaryMonth.addItemDecoration(mDecorationMonth);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = layoutParams.rightMargin = item_margin_sum / 2;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRecyclerViewSummaryMonth.setLayoutParams(layoutParams);
            //每格时间排版刷新
            mColumnTimeNewMonthAdapter = new ColumnTimeNewWeekMonthAdapter(getActivity(), time_tu_item_width, mColumnTimeBeanList, time_partCount);
            mRecyclerViewSummaryMonth.setAdapter(mColumnTimeNewMonthAdapter);
            boolean checkDateFalg = false;

            if (mEntrysTuList != null && mEntrysTuList.size() > 0) {
                for (int i = 0; i < mEntrysTuList.size(); i++) {

                    if (mEntrysTuList.get(i).startStamp >= getMonthBegin(curMonthTime) && mEntrysTuList.get(i).startStamp <= getMonthEnd(curMonthTime)) {
                        checkDateFalg = true;
                        break;
                    } else {
                        checkDateFalg = false;
                    }
                }
            } else {
                checkDateFalg = false;
            }
            mTextViewSummaryMonthNoData.setVisibility(checkDateFalg ? View.GONE : View.VISIBLE);
            mTextViewSingleEntries.setVisibility((checkDateFalg || checkClockInForDay) ? View.VISIBLE : View.GONE);
            mRecyclerViewSingleEntries.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);
            mLinearLayoutData.setVisibility(checkDateFalg ? View.VISIBLE : View.GONE);

            setData();
        }
        // Runs after setData so the detail list shows the data just loaded.
        if (null != mOverviewNewDetailEntryAdapter) {
            mOverviewNewDetailEntryAdapter.notifyDataSetChanged();
        }


        updateClockInOut();
    }


    private void updateClockInOut() {

        // The clock-in panel needs both a clock-in file and a clock bean; if either list is empty,
        // the panel is hidden.
        if (clockInFile.size() > 0 && multiCiList.size() > 0) {
            mLayoutSingleClock.setSelected(true);
            mLinearLayoutSingleEntriesClockIn.setVisibility(View.VISIBLE);

            long currentTimeStamp = Calendar.getInstance().getTimeInMillis();

            //精确到分钟
            currentTimeStamp = currentTimeStamp / 1000;
            // Formatting without seconds and parsing back drops the seconds, so 10:15:42 counts as
            // 10:15:00 and the minute shown only changes on a whole minute.
            long allTimeYMDHM = StringTotimeStamp(timeStampToString("" + currentTimeStamp, "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");

            countTime(allTimeYMDHM, multiCiList);

            // Each call toggles the colon in countTime, so a one-second repeat makes it blink.
            mHandler.sendEmptyMessageDelayed(909, 1000);
        } else {
            mLayoutSingleClock.setSelected(false);
            mLinearLayoutSingleEntriesClockIn.setVisibility(View.GONE);
        }

    }

    private void countTime(long second, List<HorizonClockBean> list) {
        for (int i = 0; i < list.size(); i++) {
            HorizonClockBean clockBean = new HorizonClockBean();
            clockBean = list.get(i);
            long timeNow = second;
            double Over_Time_Money = 0;
            // If the job start is later than now, jcts is negative and hours, minutes and money
            // all stay 0.
            long jcts = timeNow - clockBean.jobStartStamp;
            long jcmins = 0;
            long jchour = 0;
            if (jcts >= 0) {
                long jcshijians = jcts;
                long btTotal = getRealBreakTimeAdd(timeNow, clockBean.mBtList, clockBean);
                jcshijians = jcshijians - btTotal;
                // Example: 9000s elapsed minus a 1800s break leaves 7200s, which shows as 2 h 0
                // min.
                jcmins = (jcshijians / 60) % 60;
                jchour = jcshijians / 3600;
                // Earnings are worked hours times jRate, rounded by get4out5in.
                Over_Time_Money = get4out5in(CalculaterHour(timeNow, clockBean.jobStartStamp, btTotal, clockBean) * clockBean.jRate);
            }

            String jcsty = "";

            if (myApplication.getIs12_24tf() == 0) {
                jcsty = timeStampToString("" + clockBean.jobStartStamp, "HH:mm");
            } else {
                jcsty = timeStampToStringAM("" + clockBean.jobStartStamp, "hh:mm a");
            }


            // Clock-in and viewed dates are compared by period start: day, week or month,
            // depending on the chart mode.
            long jcjTimeRi = getDayStart(clockBean.jobStartStamp);

            long nowTimeRi = getDayStart(curDayTime);
            if (myApplication.getTimeTuModel() == 1) {

                jcjTimeRi = getWeekBegin(clockBean.jobStartStamp, weekPo);
                nowTimeRi = getWeekBegin(curWeekTime, weekPo);

            } else if (myApplication.getTimeTuModel() == 2) {

                jcjTimeRi = getMonthBegin(clockBean.jobStartStamp);
                nowTimeRi = getMonthBegin(curMonthTime);
            }


            // The clock-in line shows only when the viewed period is the clock-in period or later.
            // A later period also appends the clock-in date.
            if (nowTimeRi >= jcjTimeRi) {

                mLinearLayoutSingleEntriesClockIn.setVisibility(View.VISIBLE);
                if (nowTimeRi == jcjTimeRi) {
                    //是同一天
                    mTextViewSingleEntriesClockIn.setText(getString(R.string.ClockedInAt) + jcsty);

                } else {
                    //不是同一天
                    String cideDay = timeStampToString(clockBean.jobStartStamp, "MMM" + " " + "d");
                    mTextViewSingleEntriesClockIn.setText(getString(R.string.ClockedInAt) + jcsty + ", " + cideDay);

                }
            } else {
                mLinearLayoutSingleEntriesClockIn.setVisibility(View.GONE);
            }


            // Every pass of the loop writes to the same views, so with several clock beans the
            // last one is what stays visible.
            mTextViewSingleEntriesClockInH.setText("" + jchour);
            mTextViewSingleEntriesClockInMin.setText("" + jcmins);

            mTextViewSingleEntriesClockInMoney.setText(myApplication.getCurrencyString() + nf.format(Over_Time_Money));


            // Flips the colon's visibility on each update, so it blinks between refreshes.
            if (mTextViewSingleEntriesClockInMaohao.getVisibility() == View.VISIBLE) {
                mTextViewSingleEntriesClockInMaohao.setVisibility(View.GONE);
            } else {
                mTextViewSingleEntriesClockInMaohao.setVisibility(View.VISIBLE);
            }
        }
    }


    private double CalculaterHour(long g1Temp, long g2Temp, long BBM, HorizonClockBean hoursBean) {
        double xiaoshu = 0;
        long shijiangShu = 0;
        // Worked seconds are elapsed time minus breaks, turned into hours: 5400s with no break
        // gives 1.5. The caller at 308 rounds the product with the rate.
        shijiangShu = (g1Temp - g2Temp) - BBM;
        xiaoshu = (double) shijiangShu / 3600;
        get4out5in(xiaoshu);
        return xiaoshu;
    }
}
