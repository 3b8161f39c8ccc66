/*
 * Shows a breakdown of the entries picked in a multi-selection, taken from myApplication.detailLis
 * and sorted by start time, in three stacked lists. The first list has one row of regular hours
 * and money per entry. The second has one row per entry with daily split-time segments. The third
 * has one row per distinct week with weekly segments. onCreate inflates both the light and the
 * dark root layout and installs one of them according to the stored theme setting. Each onResume
 * then empties the three containers and has initData rebuild every row, while the Entrys objects'
 * sameWeek flags carry the week grouping between loop steps. The close button finishes the
 * activity with a slide-out animation.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiSelDetailActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.nomal_layout)
    LinearLayout   nomal_layout;      //普通工时
    @BindView(R.id.dailyhh_layout)
    LinearLayout   daily_layout;    //日工时
    @BindView(R.id.weeklyhh_layout)
    LinearLayout   weekly_layout;    //周工时
    @BindView(R.id.ms_daily)        //日工时
    TextView      ms_daily;
    @BindView(R.id.ms_weekly)        //周工时
    TextView      ms_weekly;
    @BindView(R.id.mulsel_jobName)
    TextView      mulsel_jobName;
    @BindView(R.id.ms_clear)
    LinearLayout   ms_clear;

    private StartTimeComparator startTimeComparator;
    /**
     * Holds references to the same Entrys objects as myApplication.detailLis, because addAll
     * copies references, so sameWeek flags written here also show up on those shared objects.
     */
    private List<Entrys> mEntrylist = new ArrayList<>();          //多选明细的list
    /**
     * Gets the first entry, in start-time order, of each distinct getWeeks() value; each of these
     * representatives becomes one weekly row.
     */
    private List<Entrys> sameWeekLis = new ArrayList<>();          //同周工作
    /**
     * Built fresh on each resume with the default locale and grouping turned off, so a money value
     * of 1234.5 prints as "1234.5" and not "1,234.5".
     */
    private NumberFormat nf;
    private LocalPreference mPrefer = new LocalPreference();
    /**
     * One LayoutParams object is handed to every addView call in all three containers, giving each
     * row a height of 50dp and margins of 3dp.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int Height;

    /**
     * Both roots are inflated once in onCreate, so initBlack only has to pick one of them.
     */
    private View layoutWhite;                  //亮色主题
    private View layoutDark;                   //暗色主题

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this pair replaces the default exit transition; the
        // screen fades and slides to the bottom.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom); //内部向外慢慢变透明滑到底部
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content is built so that the screen enters from the bottom while the
        // previous screen fades out.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Both are inflated with no parent, because setContentView attaches whichever one is
        // chosen.
        layoutWhite = inflater.inflate(R.layout.activity_multi_sel_detail, null);
        layoutDark = inflater.inflate(R.layout.activity_multi_sel_detail_dark, null);

        //设置activity的内容
        initBlack();
    }

    /**
     * 选择主题
     */
    private void initBlack() {
        // A value of 1 forces light, 2 forces dark and 0 follows the system night mode.
        // ButterKnife.bind runs only after setContentView, because it searches the installed
        // window content for the bound IDs.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {//亮色主题
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {//跟随系统的主题
            //获取系统UI模式
            int mode = (getResources().getConfiguration().uiMode) & Configuration.UI_MODE_NIGHT_MASK;
            // Any mode other than NIGHT_YES, including an undefined mode, falls back to the light
            // layout.
            if (mode != Configuration.UI_MODE_NIGHT_YES) { // 日间模式
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) { //夜间模式
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtils.logEvent(this,"ENTRY9_SELECT_DETAIL");

        //获取本地数据
        mPrefer = getLocalPreferData();

        startTimeComparator = new StartTimeComparator();

        ms_clear.setOnClickListener(this);

        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);               //设置没有千分位

        // initData only appends rows, so without this clearing every resume would add a second
        // copy of each list.
        if (nomal_layout != null) nomal_layout.removeAllViews();
        if (daily_layout != null)daily_layout.removeAllViews();
        if (weekly_layout != null)weekly_layout.removeAllViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Both lists are emptied and refilled, never replaced, so repeated onResume calls start
        // from a known empty state.
        if (mEntrylist != null) {
            mEntrylist.clear();
        } else {
            mEntrylist = new ArrayList<>();
        }
        if (sameWeekLis != null) {
            sameWeekLis.clear();
        } else {
            sameWeekLis = new ArrayList<>();
        }
        //多选期间的timesheet
        mEntrylist.addAll(myApplication.detailLis);
        // The flags must be reset here because the shared entries may still hold true values from
        // an earlier pass, which would drop their weeks from sameWeekLis.
        for (int i = 0; i < mEntrylist.size(); i++) {   //对是否同周的定性
            mEntrylist.get(i).sameWeek = false;
        }
        //  按照开始时间排序
        Collections.sort(mEntrylist, startTimeComparator);

        Height = UIUtils.dp2Px(this,50);   // 50dp 高
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Height);
        layoutParams.topMargin = UIUtils.dp2Px(this, 3);
        layoutParams.bottomMargin = UIUtils.dp2Px(this, 3);

        //普通时间类型的统计
        int dCount = 0; //部分时间类统计次数
        // Overwritten on each step, so it ends up holding the job name of the last sorted entry,
        // or stays empty when no entries were selected.
        String job = "";   //job的名称
        for (int i = 0; i < mEntrylist.size(); i++) {
            job = mEntrylist.get(i).jobName;
            double workH = mEntrylist.get(i).workHour;
            double normalM = mEntrylist.get(i).normal_money;

            double sdt = mEntrylist.get(i).d_smallT;
            double srdt = mEntrylist.get(i).dr_small;
            double bdt = mEntrylist.get(i).d_bigT;
            double brdt = mEntrylist.get(i).dr_big;
            double dailyM = mEntrylist.get(i).daily_money;

            String timeContent = mEntrylist.get(i).startStamp+ "";
            // The start stamp is turned into a string and formatted as "MMM dd" for the date
            // column of the regular and daily rows.
            String times = UIUtils.timeStampToString(timeContent,"MMM dd");

            RelativeLayout mulSelectItem =
                    (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
            // Starts from the light item layout and switches to the dark one for theme 2, or for
            // theme 0 when the system is in night mode.
            if (myApplication.light_dark == 1) {
                mulSelectItem =
                        (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
            } else if (myApplication.light_dark == 2) {
                mulSelectItem =
                        (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item_dark,null);
            } else if (myApplication.light_dark == 0) {
                //获取系统UI模式
                int mode = (getResources().getConfiguration().uiMode) & Configuration.UI_MODE_NIGHT_MASK;
                if (mode == Configuration.UI_MODE_NIGHT_NO) { // 日间模式
                    mulSelectItem =
                            (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
                } else if (mode == Configuration.UI_MODE_NIGHT_YES) { //夜间模式
                    mulSelectItem =
                            (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item_dark,null);
                }
            }
            TextView tDate = (TextView) mulSelectItem.findViewById(R.id.t_date);
            TextView tTimes = (TextView) mulSelectItem.findViewById(R.id.t_times);
            TextView tMoney = (TextView) mulSelectItem.findViewById(R.id.t_money);
            View koline = mulSelectItem.findViewById(R.id.koline);

            // The first row of each container hides its koline view; the daily and weekly lists
            // use their own counters for this, since not every entry adds a row there.
            if (i == 0) {
                koline.setVisibility(View.GONE);
            }

            // Whole hours come from truncation and the fraction is turned into minutes; for
            // example, 2.25 gives 2hrs and 0.25 × 60 = 15 mins. If the helper returns 60, the
            // carry makes it one more hour and 0 mins.
            int h = (int) workH;
            int m = UIUtils.get4out5inInt((workH - h) * 60.0);
            if (m >= 60) {
                h++;
                m -= 60;
            }

            // With allInHrs set to 0 the text reads "2hrs 15mins", singular only for exactly 1.
            // Any other value shows decimal hours built back from the carried h and m.
            if (mPrefer.allInHrs == 0) {
                String tmpT = h + (h == 1 ? "hr " : "hrs ") + m + (m == 1 ? "min" : "mins");
                tTimes.setText(tmpT);
            } else {
                // Rebuilds the hours from the carried parts, for example 2 + 15/60 = 2.25, and the
                // helper's result also decides between "hr" and "hrs".
                double hh = Double.parseDouble(h + "") + (m / 60.0);
                String allHr = UIUtils.get4out5in(hh) + (UIUtils.get4out5in(hh) == 1 ? " hr" : " hrs");
                tTimes.setText(allHr);
            }
            tDate.setText(times);
            // The currency prefix comes from the application, followed by the normal money passed
            // through get4out5in and formatted without grouping.
            tMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(normalM)));
            nomal_layout.addView(mulSelectItem, layoutParams);   //添加每条数据

            // A daily row is added only when at least one daily segment is positive, and dCount
            // counts those rows for the koline rule and for the ms_daily header.
            if (sdt > 0 || bdt > 0) {      //日时段时间 --> 不为0
                dCount++;
                RelativeLayout smItem =
                        (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
                if (myApplication.light_dark == 1) {
                    smItem =
                            (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
                } else if (myApplication.light_dark == 2) {
                    smItem =
                            (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item_dark,null);
                } else if (myApplication.light_dark == 0) {
                    //获取系统UI模式
                    int mode = (getResources().getConfiguration().uiMode) & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode == Configuration.UI_MODE_NIGHT_NO) { // 日间模式
                        smItem =
                                (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
                    } else if (mode == Configuration.UI_MODE_NIGHT_YES) { //夜间模式
                        smItem =
                                (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item_dark,null);
                    }
                }

                tDate = (TextView) smItem.findViewById(R.id.t_date);
                tTimes = (TextView) smItem.findViewById(R.id.t_times);
                tMoney = (TextView) smItem.findViewById(R.id.t_money);
                koline = smItem.findViewById(R.id.koline);

                if (dCount == 1) {
                    koline.setVisibility(View.GONE);
                }
                // Each segment is converted on its own, with its own minute carry, and followed by
                // its rate. For example, 2.5 and 1 with rates 1.5 and 2.0 read "2hrs 30mins, 1.5x;
                // 1hr 0mins, 2.0x".
                if (sdt > 0 && bdt > 0) {   //两段时间都存在
                    int left_h = (int) sdt;
                    int left_m = UIUtils.get4out5inInt((sdt - left_h) * 60.0);
                    if (left_m >= 60) {
                        left_h++;
                        left_m -= 60;
                    }
                    int heigh_h = (int) bdt;
                    int heigh_m = UIUtils.get4out5inInt((bdt - heigh_h) * 60.0);
                    if (heigh_m >= 60) {
                        heigh_h++;
                        heigh_m -= 60;
                    }
                    if (mPrefer.allInHrs == 0) {
                        String dailyT = left_h + (left_h == 1 ? "hr " : "hrs ") + left_m + (left_m == 1 ? "min, " : "mins, ") + srdt+ "x; " +
                                heigh_h + (heigh_h == 1 ? "hr " : "hrs ") + heigh_m + (heigh_m == 1 ? "min, " : "mins, " )+ brdt + "x";
                        tTimes.setText(dailyT);
                    } else {
                        double hh = Double.parseDouble(left_h + "") + (left_m / 60.0);
                        double hh2 = Double.parseDouble(heigh_h + "") + (heigh_m / 60.0);
                        String dailyT = UIUtils.get4out5in(hh) + (UIUtils.get4out5in(hh) == 1 ? " hr, " : " hrs, ") + srdt + "x; " +
                                UIUtils.get4out5in(hh2) + (UIUtils.get4out5in(hh2) == 1 ? " hr, " : " hrs, " ) + brdt + "x";
                        tTimes.setText(dailyT);
                    }
                    tDate.setText(times);
                    tMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(dailyM)));
                } else if (sdt > 0) {    //只有小时段的时间
                    int left_h = (int) sdt;
                    int left_m = UIUtils.get4out5inInt((sdt - left_h) * 60.0);
                    if (left_m >= 60) {
                        left_h++;
                        left_m -= 60;
                    }
                    if (mPrefer.allInHrs == 0) {
                        String dailyT = left_h + (left_h == 1 ? "hr " : "hrs ") + left_m + (left_m == 1 ? "min, " : "mins, " ) + srdt + "x";
                        tTimes.setText(dailyT);
                    } else {
                        double hh = Double.parseDouble(left_h + "") + (left_m / 60.0);
                        String dailyT = UIUtils.get4out5in(hh) + (UIUtils.get4out5in(hh) == 1 ? " hr, " : " hrs, " ) + srdt + "x";
                        tTimes.setText(dailyT);
                    }
                    tDate.setText(times);
                    tMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(dailyM)));
                } else if (bdt > 0) {      //只有大时段的时间
                    int heigh_h = (int) bdt;
                    int heigh_m = UIUtils.get4out5inInt((bdt - heigh_h) * 60.0);
                    if (heigh_m >= 60) {
                        heigh_h++;
                        heigh_m -= 60;
                    }
                    if (mPrefer.allInHrs == 0) {
                        String dailyT = heigh_h + (heigh_h == 1 ? "hr " : "hrs ") + heigh_m + (heigh_m == 1 ? "min, " : "mins, ") + brdt + "x";
                        tTimes.setText(dailyT);
                    } else {
                        double hh2 = Double.parseDouble(heigh_h + "") + (heigh_m / 60.0);
                        String dailyT = UIUtils.get4out5in(hh2) + (UIUtils.get4out5in(hh2) == 1 ? " hr, " : " hrs, ") + brdt + "x";
                        tTimes.setText(dailyT);
                    }
                    tDate.setText(times);
                    tMoney.setText(myApplication.getCurrencyString() +nf.format(UIUtils.get4out5in(dailyM)));
                }
                daily_layout.addView(smItem, layoutParams);
            }
            // The first unflagged entry of a week becomes its representative, and all later
            // entries with an equal getWeeks() are flagged. For weeks A, A, B this gives
            // sameWeekLis = [entry0, entry2].
            if (!mEntrylist.get(i).sameWeek) {
                sameWeekLis.add(mEntrylist.get(i));
                mEntrylist.get(i).sameWeek = true;
                for (int j = i+1; j < mEntrylist.size(); j++) {
                    if (mEntrylist.get(j).getWeeks().equals(mEntrylist.get(i).getWeeks())) {
                        mEntrylist.get(j).sameWeek = true;
                    }
                }
            }
        }
        mulsel_jobName.setText(job);
        // The daily header is shown only if at least one daily row was added.
        if (dCount > 0) {   //存在分时间类型
            ms_daily.setVisibility(View.VISIBLE);
        } else {
            ms_daily.setVisibility(View.GONE);
        }
        Log.e("msdetail","sameWeekLis= " + sameWeekLis.size());
        Log.e("msdetail","dCount= " + dCount);

        // Weekly values come only from each week's representative entry; the fields of the other
        // entries in that week are not read.
        int wCount = 0;
        for (int i = 0; i < sameWeekLis.size(); i++) {
            double swdt = sameWeekLis.get(i).w_smallT;       //周小时段
            double swrdt = sameWeekLis.get(i).wr_small;       //比例
            double bwdt = sameWeekLis.get(i).w_bigT;    //周大时段
            double bwrdt = sameWeekLis.get(i).wr_big;    //比例
            double sw_money = sameWeekLis.get(i).weekly_money;    //周金额

            // The week label goes in the date column in place of a day.
            String week = sameWeekLis.get(i).getWeeks();

            Log.e("msdetail","weeklySh= " + swdt);
            Log.e("msdetail","weeklyM= " + sw_money);
            // A week adds a row only when one of its weekly segments is positive, so wCount can be
            // smaller than sameWeekLis.size().
            if (swdt > 0 || bwdt > 0) {      //周时段时间 --> 不为0
                wCount++;
                RelativeLayout swItem =
                        (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
                if (myApplication.light_dark == 1) {
                    swItem =
                            (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
                } else if (myApplication.light_dark == 2) {
                    swItem =
                            (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item_dark,null);
                } else if (myApplication.light_dark == 0) {
                    //获取系统UI模式
                    int mode = (getResources().getConfiguration().uiMode) & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode == Configuration.UI_MODE_NIGHT_NO) { // 日间模式
                        swItem =
                                (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item,null);
                    } else if (mode == Configuration.UI_MODE_NIGHT_YES) { //夜间模式
                        swItem =
                                (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ms_layout_item_dark,null);
                    }
                }
                TextView tDate = (TextView) swItem.findViewById(R.id.t_date);
                TextView tTimes = (TextView) swItem.findViewById(R.id.t_times);
                TextView tMoney = (TextView) swItem.findViewById(R.id.t_money);
                View koline = swItem.findViewById(R.id.koline);

                if (wCount == 1) {
                    koline.setVisibility(View.GONE);
                }

                // Same two-segment format as the daily rows, using the weekly hours, rates and
                // weekly_money.
                if (swdt > 0 && bwdt > 0) {   //两段时间都存在
                    int left_h = (int) swdt;
                    int left_m = UIUtils.get4out5inInt((swdt - left_h) * 60.0);
                    if (left_m >= 60) {
                        left_h++;
                        left_m -= 60;
                    }
                    int heigh_h = (int) bwdt;
                    int heigh_m = UIUtils.get4out5inInt((bwdt - heigh_h) * 60.0);
                    if (heigh_m >= 60) {
                        heigh_h++;
                        heigh_m -= 60;
                    }
                    if (mPrefer.allInHrs == 0) {
                        String WeeklyT = left_h + (left_h == 1 ? "hr " : "hrs ") + left_m + (left_m == 1 ? "min, " : "mins, " )+ swrdt + "x; " +
                                heigh_h + (heigh_h == 1 ? "hr " : "hrs ") + heigh_m + (heigh_m == 1 ? "min, " : "mins, " )+ bwrdt+ "x";
                        tTimes.setText(WeeklyT);
                    } else {
                        double hh = Double.parseDouble(left_h + "") + (left_m / 60.0);
                        double hh2 = Double.parseDouble(heigh_h + "") + (heigh_m / 60.0);
                        String WeeklyT = UIUtils.get4out5in(hh) + (UIUtils.get4out5in(hh) == 1 ? " hr, " : " hrs, ") + swrdt + "x; " +
                                UIUtils.get4out5in(hh2) + (UIUtils.get4out5in(hh2) == 1 ? " hr, " : " hrs, ") + bwrdt + "x";
                        tTimes.setText(WeeklyT);
                    }
                    tDate.setText(week);
                    tMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(sw_money)));
                } else if (swdt > 0) {    //只有小时段的时间
                    int left_h = (int) swdt;
                    int left_m = UIUtils.get4out5inInt((swdt - left_h) * 60.0);
                    if (left_m >= 60) {
                        left_h++;
                        left_m -= 60;
                    }
                    if (mPrefer.allInHrs == 0) {
                        String WeeklyT = left_h + (left_h == 1 ? "hr " : "hrs ") + left_m + (left_m == 1 ? "min, " : "mins, ") + swrdt + "x";
                        tTimes.setText(WeeklyT);
                    } else {
                        double hh = Double.parseDouble(left_h + "") + (left_m / 60.0);
                        String dailyT = UIUtils.get4out5in(hh) + (UIUtils.get4out5in(hh) == 1 ? " hr, " : " hrs, ") + swrdt + "x";
                        tTimes.setText(dailyT);
                    }
                    tDate.setText(week);
                    tMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(sw_money)));
                } else if (bwdt > 0) {      //只有大时段的时间
                    int heigh_h = (int) bwdt;
                    int heigh_m = UIUtils.get4out5inInt((bwdt - heigh_h) * 60.0);
                    if (heigh_m >= 60) {
                        heigh_h++;
                        heigh_m -= 60;
                    }
                    if (mPrefer.allInHrs == 0) {
                        String WeeklyT = heigh_h + (heigh_h == 1 ? "hr " : "hrs ") + heigh_m + (heigh_m == 1 ? "min, " : "mins, ") + bwrdt + "x";
                        tTimes.setText(WeeklyT);
                    } else {
                        double hh2 = Double.parseDouble(heigh_h + "") + (heigh_m / 60.0);
                        String WeeklyT = UIUtils.get4out5in(hh2) + (UIUtils.get4out5in(hh2) == 1 ? " hr, " : " hrs, ") + bwrdt + "x";
                        tTimes.setText(WeeklyT);
                    }
                    tDate.setText(week);
                    tMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(sw_money)));
                }

                weekly_layout.addView(swItem, layoutParams);
            }
        }
        Log.e("msdetail","wCount= " + wCount);
        // The weekly header is hidden when no week had a positive weekly segment.
        if (wCount > 0) {   //存在分时间类型
            ms_weekly.setVisibility(View.VISIBLE);
        } else {
            ms_weekly.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // ms_clear is the only view given this listener, and it closes the screen through the
        // overridden finish.
        switch (v.getId()) {
            case R.id.ms_clear:
                finish();
                break;

        }
    }
}
