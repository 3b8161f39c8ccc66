package com.evvovo.tinyhours.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;

import java.text.NumberFormat;
import java.util.List;

/**
 * Description: 展示工作记录详细信息的界面
 */

public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private Entrys entryItem;
    private StartTimeComparator startTimeComparator;
    private String jobName;
    private List<Entrys> entryListAll;
    private NumberFormat nf;
    private LocalPreference mPrefer = new LocalPreference();
    @BindView(R.id.ll_entry_detail_dailyovertime)
    LinearLayout mLayoutDailyOvertime;
    @BindView(R.id.tv_entry_detail_daily_overtime1_time)
    TextView mTextViewDailyOvertime1;
    @BindView(R.id.tv_entry_detail_daily_overtime1_money)
    TextView mTextViewDailyOvertime1Money;
    @BindView(R.id.view_entry_detail_dailyovertime)
    View mViewDailyOvertime;
    @BindView(R.id.ll_entry_detail_dailyovertime2)
    LinearLayout mLayoutDailyOvertime2;
    @BindView(R.id.tv_entry_detail_daily_overtime2_time)
    TextView mTextViewDailyOvertime2;
    @BindView(R.id.tv_entry_detail_daily_overtime2_money)
    TextView mTextViewDailyOvertime2Money;
    @BindView(R.id.tv_entry_detail_paid_daily_overtime_money)
    TextView mTextViewDailyOvertimeTotalMoney;

    /**
     * 更新dailyOvertime
     */
    private void updateDailyOvertime() {
        double d_normalT = entryItem.workHour;
        double normal_money = entryItem.normal_money;
        double d_smallT = entryItem.d_smallT;
        double d_dr_small = entryItem.dr_small;
        double d_bigT = entryItem.d_bigT;
        double d_dr_big = entryItem.dr_big;
        double daily_money = entryItem.daily_money;
        // dailyOvertime and both of its entries must be non-null, because their switchs fields are
        // read before any branch runs.
        int swi1 = entryItem.dailyOvertime.dailyOvertime1.switchs;
        int swi2 = entryItem.dailyOvertime.dailyOvertime2.switchs;

        if (d_smallT > 0 && d_bigT > 0) {
            mLayoutDailyOvertime.setVisibility(View.VISIBLE);
            mViewDailyOvertime.setVisibility(View.VISIBLE);
            mLayoutDailyOvertime2.setVisibility(View.VISIBLE);

            // DailyOvertime1
            int daily_overtime1_h = (int) d_smallT;
            int daily_overtime1_endTime = UIUtils.get4out5inInt((d_smallT - daily_overtime1_h) * 60);
            // If the minute count comes back as 60 for a fraction close to a whole hour, it is
            // carried into the hour, so 2.999 h shows as "3hrs 0mins" rather than "2hrs 60mins".
            if (daily_overtime1_endTime >= 60) {
                daily_overtime1_h = daily_overtime1_h + 1;
                daily_overtime1_endTime = daily_overtime1_endTime - 60;
            }
            // This value is in hours, not minutes. It is rebuilt from the carried hour and minute
            // so that both display modes agree, e.g. 1 h 30 min gives 1.5.
            double daily_overtime1_minutes = daily_overtime1_h + daily_overtime1_endTime / 60.0;

            // DailyOvertime2
            int daily_overtime2_h = (int) d_bigT;
            int daily_overtime2_endTime = UIUtils.get4out5inInt((d_bigT - daily_overtime2_h) * 60);
            if (daily_overtime2_endTime >= 60) {
                daily_overtime2_h = daily_overtime2_h + 1;
                daily_overtime2_endTime = daily_overtime2_endTime - 60;
            }
            double daily_overtime2_minutes = daily_overtime2_h + daily_overtime2_endTime / 60.0;
            // An allInHrs of 0 selects the "Xhrs Ymins" text. Any other value shows a single
            // decimal hour count.
            if (mPrefer.allInHrs == 0) {
                mTextViewDailyOvertime1.setText(daily_overtime1_h + (daily_overtime1_h == 1 ? "hr " : "hrs ")
                        + daily_overtime1_endTime + (daily_overtime1_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_small + "x");
                mTextViewDailyOvertime2.setText(daily_overtime2_h + (daily_overtime2_h == 1 ? "hr " : "hrs ")
                        + daily_overtime2_endTime + (daily_overtime2_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_big + "x");
            } else {
                daily_overtime1_minutes = UIUtils.get4out5in(daily_overtime1_minutes);
                daily_overtime2_minutes = UIUtils.get4out5in(daily_overtime2_minutes);
                // The exact comparison with 1 picks the singular "hr" only when the value is
                // exactly 1.0.
                mTextViewDailyOvertime1.setText(daily_overtime1_minutes + (daily_overtime1_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_small + "x");
                mTextViewDailyOvertime2.setText(daily_overtime2_minutes + (daily_overtime2_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_big + "x");
            }

            // The money uses the raw d_smallT, not the rounded time shown beside it. For example,
            // 1.5 h at 1.5x and a rate of 20 gives 45.
            mTextViewDailyOvertime1Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate))
            );
            mTextViewDailyOvertime2Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_bigT * d_dr_big * entryItem.rate))
            );

            // The total rounds the sum once, so it can differ in the last digit from adding the
            // two rounded lines above.
            mTextViewDailyOvertimeTotalMoney.setText("Daily overtime: "
                    + myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate + d_bigT * d_dr_big * entryItem.rate))
            );

        } else if (d_smallT > 0) {
            mLayoutDailyOvertime.setVisibility(View.VISIBLE);
            mViewDailyOvertime.setVisibility(View.GONE);
            mLayoutDailyOvertime2.setVisibility(View.GONE);

            // DailyOvertime1
            int daily_overtime1_h = (int) d_smallT;
            int daily_overtime1_endTime = UIUtils.get4out5inInt((d_smallT - daily_overtime1_h) * 60);
            if (daily_overtime1_endTime >= 60) {
                daily_overtime1_h = daily_overtime1_h + 1;
                daily_overtime1_endTime = daily_overtime1_endTime - 60;
            }

            if (mPrefer.allInHrs == 0) {
                mTextViewDailyOvertime1.setText(daily_overtime1_h + (daily_overtime1_h == 1 ? "hr " : "hrs ")
                        + daily_overtime1_endTime + (daily_overtime1_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_small + "x");
            } else {
                double daily_overtime1_minutes = daily_overtime1_h + daily_overtime1_endTime / 60.0;
                daily_overtime1_minutes = UIUtils.get4out5in(daily_overtime1_minutes);
                mTextViewDailyOvertime1.setText(daily_overtime1_minutes + (daily_overtime1_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_small + "x");
            }

            mTextViewDailyOvertime1Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate))
            );
            mTextViewDailyOvertimeTotalMoney.setText("Daily overtime: "
                    + myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_smallT * d_dr_small * entryItem.rate))
            );
        } else if (d_bigT > 0) {
            mLayoutDailyOvertime.setVisibility(View.VISIBLE);
            mViewDailyOvertime.setVisibility(View.GONE);
            mLayoutDailyOvertime2.setVisibility(View.GONE);

            // DailyOvertime2
            int daily_overtime2_h = (int) d_bigT;
            int daily_overtime2_endTime = UIUtils.get4out5inInt((d_bigT - daily_overtime2_h) * 60);
            if (daily_overtime2_endTime >= 60) {
                daily_overtime2_h = daily_overtime2_h + 1;
                daily_overtime2_endTime = daily_overtime2_endTime - 60;
            }
            if (mPrefer.allInHrs == 0) {
                // When only the second tier applies, its time, multiplier and money go into the
                // first row's views, because the second row is hidden.
                mTextViewDailyOvertime1.setText(daily_overtime2_h + (daily_overtime2_h == 1 ? "hr " : "hrs ")
                        + daily_overtime2_endTime + (daily_overtime2_endTime == 1 ? "min, " : "mins, ")
                        + d_dr_big + "x");
            } else {
                double daily_overtime2_minutes = daily_overtime2_h + daily_overtime2_endTime / 60.0;
                daily_overtime2_minutes = UIUtils.get4out5in(daily_overtime2_minutes);
                mTextViewDailyOvertime1.setText(daily_overtime2_minutes + (daily_overtime2_minutes == 1 ? " hr, " : " hrs, ") +
                        d_dr_big + "x");
            }

            mTextViewDailyOvertime1Money.setText(myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_bigT * d_dr_big * entryItem.rate))
            );
            mTextViewDailyOvertimeTotalMoney.setText("Daily overtime: "
                    + myApplication.getCurrencyString()
                    + nf.format(UIUtils.get4out5in(d_bigT * d_dr_big * entryItem.rate))
            );
        } else {
            // This branch is taken when neither tier is above zero, including when both are zero
            // or negative.
            mLayoutDailyOvertime.setVisibility(View.GONE);
        }
    }

    /**
     * 更新entryItem中的那些数据
     */
    private void updateEntryItem() {
        entryItem.jobName = jobName;
        long mStartStamp = entryItem.startStamp;
        long mEndStamp = entryItem.endStamp;
        // pe stays empty when payPeriod is not 0 to 4, or when periodEnd is null or too short.
        // setPayEnd then receives an empty string.
        String pe = "";
        if (entryItem.payPeriod == 0) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                // The element's text must parse as an int, otherwise Integer.valueOf throws
                // NumberFormatException.
                int day = Integer.valueOf(entryItem.periodEnd.get(0).toString());
                pe = UIUtils.countpe0Date(day, mStartStamp, mEndStamp, this);
            }
        }
        if (entryItem.payPeriod == 1) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                pe = UIUtils.countpe1Date(entryItem.periodEnd.get(0).longValue(), mStartStamp, mEndStamp);
            }
        }
        if (entryItem.payPeriod == 2) {
            // Period type 2 needs two values, a start and an end, so it requires at least two
            // elements.
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 1) {
                int start = Integer.valueOf(entryItem.periodEnd.get(0).toString());
                int end = Integer.valueOf(entryItem.periodEnd.get(1).toString());
                pe = UIUtils.countPe2Date(start, end, mStartStamp, mEndStamp);
            }
        }
        if (entryItem.payPeriod == 3) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                int day = Integer.valueOf(entryItem.periodEnd.get(0).toString());
                pe = UIUtils.countPe3Date(day, mStartStamp, mEndStamp);
            }
        }
        if (entryItem.payPeriod == 4) {
            if (entryItem.periodEnd != null && entryItem.periodEnd.size() > 0) {
                pe = UIUtils.countPe4Date(entryItem.periodEnd.get(0).longValue(), mStartStamp, mEndStamp);
            }
        }
        entryItem.setPayEnd(pe);
        /**重新计算workHour*/
        double cal = CalculateWorkHour(entryItem);
        entryItem.workHour = cal;

        // 用entryItem替换entryListAll中对应的记录
        for (int i = 0; i < entryListAll.size(); i++) {
            if (entryListAll.get(i).entryId.equals(entryItem.entryId)) {
                entryListAll.set(i, entryItem);
                break;
            }
        }

        // 重新计算加班数据，再从列表中取回更新后的entryItem
        UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
        for (int i = 0; i < entryListAll.size(); i++) {
            if (entryListAll.get(i).entryId.equals(entryItem.entryId)) {
                entryItem = entryListAll.get(i);
                break;
            }
        }
    }

    /**
     * 计算扣除休息时间后的workHour
     */
    private double CalculateWorkHour(Entrys entrys) {
        double workHour;
        // The break time is subtracted from the end minus start span before the span is converted
        // into hours.
        long bt = getRealBreakTime(entrys.breakTime);
        workHour = UIUtils.CalculationTR0(entrys.endStamp - entrys.startStamp - bt, entrys);
        Log.e("去了bt的工作的总小时", "workHour = " + workHour);
        return workHour;
    }
}
