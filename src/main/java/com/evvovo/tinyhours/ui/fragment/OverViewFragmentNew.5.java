package com.evvovo.tinyhours.ui.fragment;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.EntrysNew;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.TodayData;
import com.evvovo.tinyhours.ui.customView.CircleWorkHoursView;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverViewFragmentNew extends Fragment implements View.OnClickListener {

    private TextView mTextViewSingleBreakData;
    private TextView mTextViewSinglePaidData;
    private TextView mTextViewSingleTotalDurationData;
    private TextView mTextViewSumPrice;

    private TextView mTextViewSingleNormalHours;
    private TextView mTextViewSingleNormalMoney;
    private TextView mTextViewSingleDaily;
    private TextView mTextViewSingleDailyHours;
    private TextView mTextViewSingleDailyMoney;
    private TextView mTextViewSingleWeekly;
    private TextView mTextViewSingleWeeklyHours;
    private TextView mTextViewSingleWeeklyMoney;
    private TextView mTextViewSingleDoublePayTips;
    private TextView mTextViewSinglePaidTips;

    private TextView mTextViewSingleDayHour;
    private TextView mTextViewSingleDayMoney;

    private TextView mTextViewSingleWMHour;
    private TextView mTextViewSingleWMMoney;

    private LinearLayout mLinearLayoutSingleDaily;
    private LinearLayout mLinearLayoutSingleWeekly;
    private LinearLayout mLinearLayoutSingleSummaryDay;
    private LinearLayout mLinearLayoutSingleSummaryWM;

    private RelativeLayout mLayoutSingleSummaryDay;
    private RelativeLayout mLayoutSingleSummaryWeek;
    private RelativeLayout mLayoutSingleSummaryMonth;

    private CircleWorkHoursView mCircleWorkHoursViewSingleDay;

    private MyApplication myApplication;
    private NumberFormat nf;

    private RelativeLayout mRelativeLayoutClockIn, mRelativeLayoutClockOut;
    private TextView mTextViewClockOut;
    private View mViewCardviewLine;
    private ImageView mImageViewClockIn;
    private String multiPath = "";
    private int joblisCount = 0;
    private List<File> clockInFile = new ArrayList<>();

    private List<ColumnTimeBean> mColumnTimeBeanList;
    //每日加班开关1
    int d_switch1 = 0;
    //每日加班小时1
    double h1 = 0.00;
    //每日加班开关2
    int d_switch2 = 0;
    //每日加班小时2
    double h2 = 0.00;
    //每周开始日期
    private int weekPo = 0;
    private float daytotal = 0;

    private List<EntrysNew> mEntrysNewList = new ArrayList<>();

    //今天的概述
    private long day_fireSecond = 0;
    private double day_moneyAll = 0;

    //本周的概述
    private long week_fireSecond = 0;
    private double week_moneyAll = 0;
    //本周最小时间
    private long mostSmall = 0;

    private void setData() {
        double TotalHour = 0;
        double TotalMoney = 0;
        double TotalDuration = 0;
        double breakTime = 0;
        double normalPrice = 0;
        double normalHours = 0;
        double dailyPrice = 0;
        double dailyHours = 0;
        double weekPrice = 0;
        double weekHours = 0;
        // Keeps the last non-zero timeRound, so any rounded entry makes the paid-time tip visible.
        int round = 0;
        if (myApplication.getTimeTuModel() == 0) {
            // Mode 0 only adds entries whose crossDay is 0, and sums weekly overtime over those
            // entries.
            for (int p = 0; p < mColumnTimeBeanList.size(); p++) {
                if(mColumnTimeBeanList.get(p).crossDay == 0){
                    TotalMoney = TotalMoney + mColumnTimeBeanList.get(p).getTotalPrice();
                    TotalHour = TotalHour + mColumnTimeBeanList.get(p).getTotalHour();
                    TotalDuration = TotalDuration + mColumnTimeBeanList.get(p).getTotalDuration();
                    breakTime = breakTime + mColumnTimeBeanList.get(p).breakTime;
                    normalPrice = normalPrice + mColumnTimeBeanList.get(p).normalPrice;
                    normalHours = normalHours + mColumnTimeBeanList.get(p).getNomalHour();
                    dailyPrice = dailyPrice + mColumnTimeBeanList.get(p).dailyPrice;
                    dailyHours = dailyHours + mColumnTimeBeanList.get(p).dailyHour;
                    weekPrice = weekPrice + mColumnTimeBeanList.get(p).weeklyPrice;
                    weekHours = weekHours + mColumnTimeBeanList.get(p).weekHour;
                    if (mColumnTimeBeanList.get(p).timeRound != 0) {
                        round = mColumnTimeBeanList.get(p).timeRound;
                    }
                }
            }
        } else if (myApplication.getTimeTuModel() == 1) {
            // In mode 1 weekPrice and weekHours come from the last entry with a non-zero weekly
            // price and are not summed, unlike the other columns.
            for (int p = 0; p < mColumnTimeBeanList.size(); p++) {
                if (mColumnTimeBeanList.get(p).weeklyPrice != 0) {
                    weekPrice = mColumnTimeBeanList.get(p).weeklyPrice;
                }
                TotalMoney = TotalMoney + mColumnTimeBeanList.get(p).getTotalPrice();
                TotalHour = TotalHour + mColumnTimeBeanList.get(p).getTotalHour();
                TotalDuration = TotalDuration + mColumnTimeBeanList.get(p).getTotalDuration();
                breakTime = breakTime + mColumnTimeBeanList.get(p).breakTime;
                normalPrice = normalPrice + mColumnTimeBeanList.get(p).normalPrice;
                normalHours = normalHours + mColumnTimeBeanList.get(p).getNomalHour();
                dailyPrice = dailyPrice + mColumnTimeBeanList.get(p).dailyPrice;
                dailyHours = dailyHours + mColumnTimeBeanList.get(p).dailyHour;
                if (mColumnTimeBeanList.get(p).weeklyPrice != 0) {
                    weekPrice = mColumnTimeBeanList.get(p).weeklyPrice;
                    weekHours = mColumnTimeBeanList.get(p).weekHour;
                }
                if (mColumnTimeBeanList.get(p).timeRound != 0) {
                    round = mColumnTimeBeanList.get(p).timeRound;
                }
            }
        }else if (myApplication.getTimeTuModel() == 2) {
            String week = "111";
            // week starts as "111", and each entry is only compared with the last counted weeks
            // value, so weekly overtime is counted once per run of adjacent entries sharing a
            // weeks value, not once per distinct value overall.
            for (int p = 0; p < mColumnTimeBeanList.size(); p++) {
                if(mColumnTimeBeanList.get(p).weeks != null){
                    if(!week.equals(mColumnTimeBeanList.get(p).weeks)){
                        if (mColumnTimeBeanList.get(p).weeklyPrice != 0) {
                            week = mColumnTimeBeanList.get(p).weeks;
                            weekPrice = weekPrice + mColumnTimeBeanList.get(p).weeklyPrice;
                            // weekHours is overwritten, not summed, so it shows the hours of the
                            // last counted week while weekPrice adds up every counted week.
                            weekHours = mColumnTimeBeanList.get(p).weekHour;
                        }
                    }
                }
                TotalMoney = TotalMoney + mColumnTimeBeanList.get(p).getTotalPrice();
                TotalHour = TotalHour + mColumnTimeBeanList.get(p).getTotalHour();
                TotalDuration = TotalDuration + mColumnTimeBeanList.get(p).getTotalDuration();
                breakTime = breakTime + mColumnTimeBeanList.get(p).breakTime;
                normalPrice = normalPrice + mColumnTimeBeanList.get(p).normalPrice;
                normalHours = normalHours + mColumnTimeBeanList.get(p).getNomalHour();
                dailyPrice = dailyPrice + mColumnTimeBeanList.get(p).dailyPrice;
                dailyHours = dailyHours + mColumnTimeBeanList.get(p).dailyHour;
                if (mColumnTimeBeanList.get(p).timeRound != 0) {
                    round = mColumnTimeBeanList.get(p).timeRound;
                }
            }
        }

        // Weekly overtime pay is added once here, after the loops, so it is in the summary total
        // but not in normalPrice or dailyPrice.
        TotalMoney = TotalMoney + weekPrice;
        // Duration and break are in seconds while TotalHour is already in hours; 27000 s / 3600 =
        // 7.5 shows as "7hrs 30mins".
        mTextViewSingleTotalDurationData.setText(getHourText(TotalDuration / 3600));
        mTextViewSingleBreakData.setText(getHourText(breakTime / 3600));
        mTextViewSinglePaidData.setText(getHourText(TotalHour));
        mTextViewSingleNormalMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(normalPrice)));
        mTextViewSingleNormalHours.setText(getHourText(normalHours));
        mTextViewSinglePaidTips.setVisibility(round == 0 ? View.GONE : View.VISIBLE);
        if (dailyPrice != 0) {
            mLinearLayoutSingleDaily.setVisibility(View.VISIBLE);
            if (myApplication.doublePayd == 0) {
                mTextViewSingleDaily.setText(getString(R.string.MSG_DailyOvertime));
            } else {
                mTextViewSingleDaily.setText(getString(R.string.MSG_DailyOvertime) + " " + getString(R.string.MSG_DoublePayApplied));
            }
            mTextViewSingleDailyMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(dailyPrice)));
            mTextViewSingleDailyHours.setText(getHourText(dailyHours));
        } else {
            mLinearLayoutSingleDaily.setVisibility(View.GONE);
        }
        if (weekPrice != 0) {
            mLinearLayoutSingleWeekly.setVisibility(View.VISIBLE);
            if (myApplication.doublePayd == 0) {
                mTextViewSingleWeekly.setText(getString(R.string.MSG_WeeklyOvertime));
            } else {
                mTextViewSingleWeekly.setText(getString(R.string.MSG_WeeklyOvertime) + " " + getString(R.string.MSG_DoublePayApplied));
            }
            mTextViewSingleWeeklyMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(weekPrice)));
            mTextViewSingleWeeklyHours.setText(getHourText(weekHours));
        } else {
            mLinearLayoutSingleWeekly.setVisibility(View.GONE);
        }
        // The double-pay tip only shows when double pay is on and there is daily or weekly
        // overtime to apply it to.
        mTextViewSingleDoublePayTips.setVisibility(myApplication.doublePayd == 0 ? View.GONE : (dailyPrice == 0 && weekPrice == 0) ? View.GONE : View.VISIBLE);
        if (myApplication.getTimeTuModel() == 0) {
            mLayoutSingleSummaryDay.setVisibility(View.VISIBLE);
            mLayoutSingleSummaryWeek.setVisibility(View.GONE);
            mLayoutSingleSummaryMonth.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryDay.setVisibility(View.VISIBLE);
            mLinearLayoutSingleSummaryWM.setVisibility(View.GONE);
            // The circle takes worked time in seconds, so TotalHour is converted back: 7.5 h gives
            // 27000.
            mCircleWorkHoursViewSingleDay.setCircleParameter(getActivity(), UIUtils.dp2Px(getActivity(), 88), UIUtils.dp2Px(getActivity(), 8), daytotal, (long) (TotalHour * 3600), d_switch1, h1, d_switch2, h2, "");
            mTextViewSingleDayHour.setText(getHourText2(TotalHour));
            mTextViewSingleDayMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(TotalMoney)));
        } else if (myApplication.getTimeTuModel() == 1) {
            mLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLayoutSingleSummaryWeek.setVisibility(View.VISIBLE);
            mLayoutSingleSummaryMonth.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryWM.setVisibility(View.VISIBLE);
            mTextViewSingleWMHour.setText(getHourText(TotalHour));
            mTextViewSingleWMMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(TotalMoney)));
        }else if (myApplication.getTimeTuModel() == 2) {
            mLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLayoutSingleSummaryWeek.setVisibility(View.GONE);
            mLayoutSingleSummaryMonth.setVisibility(View.VISIBLE);
            mLinearLayoutSingleSummaryDay.setVisibility(View.GONE);
            mLinearLayoutSingleSummaryWM.setVisibility(View.VISIBLE);
            mTextViewSingleWMHour.setText(getHourText(TotalHour));
            mTextViewSingleWMMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(TotalMoney)));
        }
    }

    /**
     * With hrs_zhidu 0 the fraction becomes rounded minutes, 7.5 giving "7hrs 30mins"; otherwise
     * the hours are rounded as a decimal, e.g. "7.5 hrs". The singular unit is used only for
     * exactly 1.
     */
    public String getHourText(double mtime) {
        int hours = (int) mtime;
        double mins = UIUtils.getXiaoshu(mtime) * 60;
        int mm = UIUtils.get4out5inInt(mins);
        if (myApplication.hrs_zhidu == 0) {
            return hours + (hours == 1 ? "hr " : "hrs ") + mm + (mm == 1 ? "min" : "mins");
        } else {
            double mmmm = UIUtils.get4out5in(mtime);
            return "" + mmmm + (mmmm == 1 ? " hr" : " hrs");
        }
    }

    /**
     * Same as getHourText, but hours and minutes go on separate lines for the day summary.
     */
    public String getHourText2(double mtime) {
        int hours = (int) mtime;
        double mins = UIUtils.getXiaoshu(mtime) * 60;
        int mm = UIUtils.get4out5inInt(mins);
        if (myApplication.hrs_zhidu == 0) {
            return hours + (hours == 1 ? "hr" : "hrs") + "\n" + mm + (mm == 1 ? "min" : "mins");
        } else {
            double mmmm = UIUtils.get4out5in(mtime);
            return "" + mmmm + (mmmm == 1 ? " hr" : " hrs");
        }
    }

    /**
     * Reloads data and posts MainRefresh(true) to other subscribers. This public method is
     * distinct from the private updateClockButton, whose name differs only in letter case.
     */
    public void updateClockbutton() {
        getLocalData();
        EventBus.getDefault().post(new MainRefresh(true));
    }

    /**
     * The number of files in the MultiClockIn folder drives which clock buttons show and the count
     * on the clock-out row.
     */
    private void updateClockButton() {
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        // Clearing first keeps the list empty when multiPath is empty and no files are read.
        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        if (multiPath != null && multiPath.length() > 0) {
            clockInFile = CacheUtils.getFilesAll(multiPath);
        }
        int lightDark = getLightDark();
        // With one job, no files shows clock in with tag "0" and one file shows clock out with tag
        // "1"; two or more files leave icon and tag unchanged.
        if (joblisCount == 1) {
            mRelativeLayoutClockIn.setVisibility(View.VISIBLE);
            mViewCardviewLine.setVisibility(View.GONE);
            mRelativeLayoutClockOut.setVisibility(View.GONE);
            if (clockInFile == null || clockInFile.size() == 0) {
                mImageViewClockIn.setTag("0");
                mImageViewClockIn.setBackgroundResource(lightDark != 0 ? R.mipmap.clock_in_dark : R.mipmap.clock_in);
            } else if (clockInFile.size() == 1) {
                mImageViewClockIn.setTag("1");
                mImageViewClockIn.setBackgroundResource(lightDark == 0 ? R.mipmap.clock_out : R.mipmap.clock_out_dark);
            }
        } else {
            // With several jobs the clock-in button is always offered, and the clock-out row
            // appears only when files exist, showing how many.
            mRelativeLayoutClockIn.setVisibility(View.VISIBLE);
            mImageViewClockIn.setTag("0");
            mImageViewClockIn.setBackgroundResource(lightDark != 0 ? R.mipmap.clock_in_dark : R.mipmap.clock_in);
            if (clockInFile == null || clockInFile.size() == 0) {
                mViewCardviewLine.setVisibility(View.GONE);
                mRelativeLayoutClockOut.setVisibility(View.GONE);
            } else {
                mViewCardviewLine.setVisibility(View.VISIBLE);
                mRelativeLayoutClockOut.setVisibility(View.VISIBLE);
                mTextViewClockOut.setTextColor(lightDark == 0 ? getResources().getColor(R.color.color_222222) : getResources().getColor(R.color.color_e0e0e0));
                mTextViewClockOut.setText("" + clockInFile.size());
            }
        }
    }

    /**
     * Returns 1 for dark and 0 for light. light_dark 1 forces light and 2 forces dark; 0 follows
     * the system night mode; any other value, or an undefined night mode, falls back to light.
     */
    private int getLightDark() {
        if (myApplication.light_dark == 1) {
            return 0;
        } else if (myApplication.light_dark == 2) {
            return 1;
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    return 1;

                case Configuration.UI_MODE_NIGHT_NO:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Builds today and this-week totals from entries whose start falls in each window, both ends
     * inclusive. Times are in seconds, hence the millisecond clock divided by 1000. The week
     * window starts on the day given by weekPo.
     */
    private void getOvEntry(List<Entrys> mEntrysLis) {
        long tim = Calendar.getInstance().getTimeInMillis() / 1000;
        // All totals are reset at the start so repeated calls do not accumulate.
        day_fireSecond = 0;
        double weekm = 0;
        day_moneyAll = 0;
        week_fireSecond = 0;
        week_moneyAll = 0;
        mostSmall = 0;
        List<Long> mostSmallList = new ArrayList<>();
        Log.e("getEntrySucess", "week");
        week_fireSecond = 0;
        week_moneyAll = 0;
        day_fireSecond = 0;
        day_moneyAll = 0;
        long startWeek = UIUtils.getWeekBegin(tim, weekPo);
        long endWeek = UIUtils.getWeekEnd(startWeek, weekPo);
        Log.e("weekwrong", "startWeek= " + UIUtils.timeStampToString(startWeek + "", "MMM dd, yyyy HH:mm:ss"));
        Log.e("weekwrong", "endWeek= " + UIUtils.timeStampToString(endWeek + "", "MMM dd, yyyy HH:mm:ss"));
        long startdDay = UIUtils.getDayStart(tim);
        long endDay = UIUtils.getDayEnd(tim);
        for (int i = 0; i < mEntrysLis.size(); i++) {
            long StartTime = mEntrysLis.get(i).startStamp;
            long endTime = mEntrysLis.get(i).endStamp;
            Log.e("weekwrong", "weekM1= " + weekm);
            if (StartTime >= startWeek && StartTime <= endWeek) {
                // Worked seconds are end minus start minus the break as returned by
                // getRealBreakTime.
                long mm = endTime - StartTime - getRealBreakTime(mEntrysLis.get(i).breakTime);
                // With rounding on, the CalculationTRs result is multiplied by 3600 and rounded to
                // a whole second, so it is added to the totals as seconds.
                if (myApplication.getTimeR() == 1) {
                    long temp = UIUtils.get4out5inLong(UIUtils.CalculationTRs(mm, mEntrysLis.get(i).timeRound.left, mEntrysLis.get(i).timeRound.right, mEntrysLis.get(i).timeRound.type) * 3600);
                    week_fireSecond += temp;
                } else {
                    week_fireSecond += mm;
                }
                week_moneyAll += mEntrysLis.get(i).totalPrice;
                // Only the last in-week entry's weekly_money is kept, and it is added once after
                // the loop rather than per entry.
                weekm = mEntrysLis.get(i).weekly_money;

            }
            if (StartTime >= startdDay && StartTime <= endDay) {
                long mm = endTime - StartTime - getRealBreakTime(mEntrysLis.get(i).breakTime);
                if (myApplication.getTimeR() == 1) {
                    long temp = UIUtils.get4out5inLong(UIUtils.CalculationTRs(mm, mEntrysLis.get(i).timeRound.left, mEntrysLis.get(i).timeRound.right, mEntrysLis.get(i).timeRound.type) * 3600);
                    day_fireSecond += temp;
                } else {
                    day_fireSecond += mm;
                }
                mostSmallList.add(mEntrysLis.get(i).startStamp);
                day_moneyAll += mEntrysLis.get(i).totalPrice;
            }
        }
        week_moneyAll = week_moneyAll + weekm;
        Log.e("weekwrong", "week_moneyAll= " + week_moneyAll);
        Log.e("weekwrong", "weekM= " + weekm);
        getSmallTime(mEntrysLis, startWeek, endWeek);
        EntrysNew mEntrysNew = new EntrysNew();
        // Job name and daily overtime settings come from the first entry only; with an empty list
        // the new item carries just a zero day price and total.
        if (mEntrysLis.size() > 0) {
            mEntrysNew.setJobName(mEntrysLis.get(0).jobName);
            mEntrysNew.setD_switch1(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime1.switchs);
            mEntrysNew.setH1(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime1.hour);
            mEntrysNew.setD_switch2(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime2.switchs);
            mEntrysNew.setH2(mEntrysLis.get(0).getJobs().dailyOvertime.dailyOvertime2.hour);
            mEntrysNew.setDailyOvertime(mEntrysLis.get(0).getStartDailyOv());
        }
        mEntrysNew.setDayPrice(day_moneyAll);
        mEntrysNew.setDayTotal(day_fireSecond);
        // Each call appends one item, and nothing in this method clears mEntrysNewList.
        mEntrysNewList.add(mEntrysNew);
    }

    /**
     * Called on the main thread by EventBus, and only while this fragment is registered as a
     * subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTodayData(TodayData mTodayData) {
        mTextViewSumPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(mTodayData.getTotalP())));
    }

}
