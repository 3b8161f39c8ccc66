package com.evvovo.tinyhours.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.customView.SportProgressView;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Overview screen: shows worked time, earnings and a progress ring for either the current day or
 * the current week, depending on the app's weekly setting.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {

    private BtTimeComparator mBtComparator;
    private NumberFormat nf;
    private MyApplication myApplication;
    /**
     * The count and fireSecond fields are in seconds.
     */
    private long day_count = 0;//ongoing 天
    private long week_count = 0;//ongoing 周
    private long multi_allTime_noBtW = 0;
    private long multi_allTime_noBtD = 0;
    private double multi_all_curMoneyW = 0;
    private double multi_all_curMoneyD = 0;
    private long day_fireSecond;//已完成天
    private double day_moneyAll = 0;//已完成天金额
    private long week_fireSecond;//已完成周
    private double week_moneyAll = 0;//已完成周金额

    private int weekPo = 0; // weekdaystart
    private TextView ov_m;
    private TextView ov_h;
    private TextView daily_earning_value;
    private TextView hrs_tt_text;
    private TextView hrs_tt_text2;
    private ImageView OT;
    /**
     * daytotal and weektotal are in hours; dayf and weekf are compared against minutes.
     */
    private float daytotal = 0;
    private float weektotal = 0;
    private float dayf = 0;
    private float weekf = 0;

    private long CurWeek_start = 0;
    private long CurWeek_end = 0;
    private long CurDay_start = 0;
    private long CurDay_end = 0;

    private SportProgressView mSportProgressView;
    private boolean isRunning = false;

    // 存储
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    // clock in file 集合
    private List<File> clockInFile = new ArrayList<>();
    private String listchooseid = "";

    private String smallColor = "#b8b8b8";
    private TextView total_time_show;

    // 获取真正的中间休息时间
    private long getRealBreakTime(List<BreakItem> list) {
        long realTime = 0;
        // The list must not be null; an empty list gives zero break time.
        if (list.size() == 0) {
            return realTime;
        }
        List<BtTime> btTimes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BtTime btTime = new BtTime();
            btTime.btStartStamp = list.get(i).btStartStamp;
            btTime.btEndStamp = list.get(i).btEndStamp;
            btTimes.add(btTime);
        }
        Collections.sort(btTimes, mBtComparator);
        long btStart = btTimes.get(0).btStartStamp;
        long btEnd = btTimes.get(0).btEndStamp;
        realTime = btEnd - btStart;
        // The merge relies on the breaks being ordered by start stamp, so overlapping time is
        // counted once. For breaks [10,20], [15,30] and [40,50] the total is 10 + 10 + 10 = 30.
        for (int i = 0; i < btTimes.size() - 1; i++) {
            // A break starting inside the current merged span only adds the part reaching past
            // btEnd; a break lying wholly inside it adds nothing.
            if (btTimes.get(i + 1).btStartStamp <= btEnd) {
                // 重叠时只累加延长部分
                long newEnd = btTimes.get(i + 1).btEndStamp > btEnd ? btTimes.get(i + 1).btEndStamp : btEnd;
                realTime += (newEnd - btEnd);
                btEnd = newEnd;
            } else if (btTimes.get(i + 1).btStartStamp > btEnd) {
                btStart = btTimes.get(i + 1).btStartStamp;
                btEnd = btTimes.get(i + 1).btEndStamp;
                realTime += (btEnd - btStart);
            }
        }
        return realTime;
    }

    private void updateDuringBt() {
        if (clockInFile != null) {
            clockInFile.clear();
        }
        // The file list is rebuilt from disk on every call. If the chosen job's file is no longer
        // there, the ring is refreshed.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        boolean isExist = false;
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                // A job's clock-in file is named by its id plus ".txt".
                if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                    isExist = true;
                }
            }
        }
        if (!isExist) {
            showHalfCircleData();
        }
    }

    private void getCurDWSE() {
        // Stamps here are seconds derived from milliseconds. weekPo picks the first day of the
        // week, and each bound is widened to the start or end of its day.
        long curStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String day = UIUtils.timeStampToDate(curStamp);
        long start = UIUtils.getFirstDayOfWeekStamp(day, weekPo);
        long end = UIUtils.getLastDayOfWeekStamp(day, weekPo);
        CurWeek_start = UIUtils.getDayStart(start);
        CurWeek_end = UIUtils.getDayEnd(end);
        CurDay_start = UIUtils.getDayStart(curStamp);
        CurDay_end = UIUtils.getDayEnd(curStamp);
    }


    // 获取工作小时
    private double CalculateWorkHour(Entrys data) {
        // Worked time is the entry span minus the merged breaks, so overlapping breaks are not
        // subtracted twice.
        long realBreakTime = getRealBreakTime(data.breakTime);
        long _realTotalTime = (data.endStamp - data.startStamp) - realBreakTime;
        double TotalHour = UIUtils.CalculationTR0(_realTotalTime, data);
        return TotalHour;
    }

    // 根据开始结束和休息时间计算工作小时
    private double CalculaterHour(long curStamp, HorizonClockBean bean, long mbreak) {
        // Stamps are in seconds, so dividing by 3600 gives hours. Starting at 0, with now at 9000
        // and 1800 of breaks, this gives 7200 seconds or 2.0 hours.
        double _realTotalTime = (curStamp - bean.jobStartStamp) - mbreak;
        double TotalHour = _realTotalTime / 3600d;
        UIUtils.get4out5in(TotalHour);
        return TotalHour;
    }


    //当开工时间>= 0时调用
    private void normalbegin(long curStamp, HorizonClockBean bean) {
        // Runs only once the job has started. Before that, the running totals keep their previous
        // values.
        if ((curStamp - bean.jobStartStamp) >= 0) {
            //多工作的休息时间
            long realBreakTimeAdd = getRealBreakTimeAdd(curStamp, bean.mBtList, bean);
            // The running session counts toward both today and this week, so the day and week
            // fields get the same values.
            multi_allTime_noBtW = (curStamp - bean.jobStartStamp) - realBreakTimeAdd;
            multi_allTime_noBtD = multi_allTime_noBtW;

            double cur_TotalHour = CalculaterHour(curStamp, bean, realBreakTimeAdd);
            double rate = bean.jRate;
            // With 2.0 hours at a rate of 15, the money is 30.
            double moneyy = cur_TotalHour * rate;
            double cur_money = UIUtils.get4out5in(moneyy);
            Log.e("cur_hour", "cur_TotalHour= " + cur_TotalHour);
            Log.e("cur_hour", "jrate= " + rate);
            Log.e("cur_hour", "money= " + moneyy);
            multi_all_curMoneyW = cur_money;
            multi_all_curMoneyD = cur_money;
        }
    }

    // 只更新周的时间和金额
    private void onlyWeekBegin(long curStamp, HorizonClockBean bean) {
        //多工作的休息时间
        if ((curStamp - bean.jobStartStamp) >= 0) {
            // Only the week fields are set here; the day fields keep what they held before.
            long realBreakTimeAdd = getRealBreakTimeAdd(curStamp, bean.mBtList, bean);
            long allTime = (curStamp - bean.jobStartStamp) - realBreakTimeAdd;
            double cur_TotalHour = CalculaterHour(curStamp, bean, realBreakTimeAdd);
            double rate = bean.jRate;
            double money = UIUtils.get4out5in(cur_TotalHour * rate);
            multi_all_curMoneyW = money;
            multi_allTime_noBtW = allTime;
        }
    }

    private void updateHalfCircleView() {
        // Shown earnings add the running session's money to the completed total.
        double all_money_showW = UIUtils.get4out5in(multi_all_curMoneyW + week_moneyAll);
        double all_money_showD = UIUtils.get4out5in(multi_all_curMoneyD + day_moneyAll);
        if (myApplication.getIsWeekly()) {
            long i = week_count;
            long f = week_fireSecond;
            long allm = i / 60;
            long allm_f = allm % 60;
            long alln = i / 3600;
            double ihr = (double) i / 3600d;
            ihr = UIUtils.get4out5in(ihr);
            hrs_tt_text.setText("" + ihr);
            hrs_tt_text2.setText((ihr == 1) ? " hr" : " hrs");

            // Only a value of exactly 1 gets the singular unit.
            String ovh = alln + ((alln == 1) ? "hr" : "hrs");
            String ovm = allm_f + ((allm_f == 1) ? "min" : "mins");
            if (Build.VERSION.SDK_INT > 23 && ovh.length() > 1) {//"0h" "nnh"
                SpannableString ss = new SpannableString(ovh);
                int bcsize = 20;
                // The span covers only the "hr" or "hrs" suffix, the same way as in the daily
                // branch.
                int from = ovh.length() - ((alln == 1) ? 2 : 3);
                int to = ovh.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(ss);
                Log.e("kuiqian", "ov_h001");
            } else {
                ov_h.setText(ovh);
                Log.e("kuiqian", "ov_h0001");
            }
            if (Build.VERSION.SDK_INT > 23 && ovm.length() > 1) {//"0m" "mm"
                SpannableString ss = new SpannableString(ovm);
                int bcsize = 20;
                int from = ovm.length() - ((allm_f == 1) ? 3 : 4);
                int to = ovm.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(ss);
                Log.e("kuiqian", "ov_m1");
            } else {
                ov_m.setText(ovm);
                Log.e("kuiqian", "ov_m11");
            }
            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(all_money_showW));

            float i_f = allm;
            if (i_f > weekf) {
                myApplication.setIsOvStatus(true);
                // As in the daily branch, overtime is taken from the completed seconds against
                // weektotal in hours.
                float f_hr = (float) f / 3600f;
                float ot = f_hr - weektotal;
                if (myApplication.hrs_zhidu == 0) {
                    if (ot > 0) {
                        int othr = (int) ot;
                        int otmin = (int) UIUtils.get4out5in((ot - othr) * 60f);
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        String otShow = "Weekly OT: " + othr + ((othr == 1) ? "hr " : "hrs ") + otmin + ((otmin == 1) ? "min" : "mins");
                        total_time_show.setText(otShow);
                    } else {
                        int totalhr = (int) weektotal;
                        int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60);
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    }
                } else {
                    if (ot > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        double othr = UIUtils.get4out5in(ot);
                        String otShow = "Weekly OT: " + othr + ((othr == 1) ? " hr" : " hrs");
                        total_time_show.setText(otShow);
                    } else {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        double totalhr = UIUtils.get4out5in(weektotal);
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }
            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int totalhr = (int) weektotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60);
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(weektotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                } else {
                    int totalhr = (int) daytotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60);
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(daytotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }

            }
            // The weekly ring follows the same three ranges, using weekf.
            if (i_f <= weekf) {
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(i_f);
            } else {
                if (i_f <= weekf * 2) {
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(i_f - weekf);
                } else {
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(weekf);
                }
            }
        } else {
            long i = day_count;
            long f = day_fireSecond;
            // i is in seconds: allm is total minutes, allm_f the minutes past the last whole hour,
            // alln the whole hours. For 5430 seconds these are 90, 30 and 1.
            long allm = i / 60;
            long allm_f = allm % 60;
            long alln = i / 3600;
            double ihr = (double) i / 3600d;
            ihr = UIUtils.get4out5in(ihr);
            hrs_tt_text.setText("" + ihr);
            hrs_tt_text2.setText((ihr == 1) ? " hr" : " hrs");

            Log.e("ovfragment", "i= " + allm);

            String ovh = alln + ((alln == 1) ? "hr" : "hrs");
            String ovm = allm_f + ((allm_f == 1) ? "min" : "mins");
            if (Build.VERSION.SDK_INT > 23 && ovh.length() > 1) {//"0h" "nnh"
                SpannableString ss = new SpannableString(ovh);
                int bcsize = 20;
                // Only the unit suffix is shrunk and greyed. "hr" is 2 characters and "hrs" is 3,
                // so in "1hr" the span is 1 to 3 and in "12hrs" it is 2 to 5.
                int from = ovh.length() - ((alln == 1) ? 2 : 3);
                int to = ovh.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(ss);
                Log.e("kuiqian", "ov_h2");
            } else {
                ov_h.setText(ovh);
                Log.e("kuiqian", "ov_h22");
            }
            if (Build.VERSION.SDK_INT > 23 && ovm.length() > 1) {//"0m" "mm"
                SpannableString ss = new SpannableString(ovm);
                int bcsize = 20;
                // The same applies to minutes: "min" is 3 characters and "mins" is 4, so in
                // "30mins" the span is 2 to 6.
                int from = ovm.length() - ((allm_f == 1) ? 3 : 4);
                int to = ovm.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(ss);
                Log.e("kuiqian", "ov_m2");
            } else {
                ov_m.setText(ovm);
                Log.e("kuiqian", "ov_m22");
            }
            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(all_money_showD));

            // i_f is in minutes, so dayf must hold the daily target in minutes for this comparison
            // and for the ring.
            float i_f = allm;
            if (i_f > dayf) {
                myApplication.setIsOvStatus(true);
                // The overtime amount comes from the completed seconds f, not the running count.
                // It can therefore be zero or negative while i_f is past the target, and then the
                // target is shown instead.
                float f_hr = (float) f / 3600f;
                float ot = f_hr - daytotal;
                int othr = (int) ot;
                // For ot = 1.75 this gives othr 1 and otmin 45.
                int otmin = (int) UIUtils.get4out5in((ot - othr) * 60f);
                // When hrs_zhidu is 0, hours and minutes are shown; otherwise decimal hours.
                if (myApplication.hrs_zhidu == 0) {
                    if (ot > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        String otShow = "Daily OT: " + othr + ((othr == 1) ? "hr " : "hrs ") + otmin + ((otmin == 1) ? "min" : "mins");
                        total_time_show.setText(otShow);
                    } else {
                        int totalhr = (int) daytotal;
                        int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60);
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    }
                } else {
                    if (ot > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        double othrd = UIUtils.get4out5in(ot);
                        String otShow = "Daily OT: " + othrd + ((othrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(otShow);
                    } else {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        double totalhrd = UIUtils.get4out5in(daytotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }

            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int totalhr = (int) weektotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60);
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + totalhrd + " hrs");
                    }
                } else {
                    int totalhr = (int) daytotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60);
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(daytotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }
            }
            Log.e("ovfragment", "dayf=" + dayf);
            // Up to the target the ring fills forward. Between one and two targets it runs in
            // reverse and shows the excess. Beyond twice the target it stays full in reverse. With
            // a target of 480 and 600 minutes worked, progress is 120, reversed.
            if (i_f <= dayf) {
                Log.e("ovfragment", "i <= dayf dayf=" + dayf);
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(i_f);
            } else {
                if (i_f <= dayf * 2) {
                    Log.e("ovfragment", "dayf*2 dayf*2=" + dayf * 2);
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(i_f - dayf);
                } else {
                    Log.e("ovfragment", "超过两圈");
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(dayf);
                }
            }
        }
    }


    private void readMultiData() {
        try {
            if (multiCiList != null) {
                multiCiList.clear();
            } else {
                multiCiList = new ArrayList<>();
            }
            if (clockInFile != null) {
                clockInFile.clear();
            } else {
                clockInFile = new ArrayList<>();
            }
            //多工作拾起所有文件
            multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            if (clockInFile != null) {
                clockInFile.clear();
            } else {
                clockInFile = new ArrayList<>();
            }
            if (multiPath != null && multiPath.length() > 0) {
                clockInFile = CacheUtils.getFilesAll(multiPath);
            }
            if (clockInFile != null) {
                for (int i = 0; i < clockInFile.size(); i++) {
                    // Only the file of the currently chosen job is read.
                    if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                        HorizonClockBean dataHor = new HorizonClockBean();
                        dataHor = readMultiFile(clockInFile.get(i));
                        multiCiList.add(dataHor);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean dataHor = new HorizonClockBean();
        // If the file does not exist or reading fails, the new default bean is returned.
        if (file.exists() && file != null) {
            try {
                Reader itemSaved = CacheUtils.getInstance().readItems(file);
                if (itemSaved != null) {
                    dataHor = GsonUtils.getInstance().fromJson(itemSaved,
                            new TypeToken<HorizonClockBean>() {
                            }.getType());
                    itemSaved.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return dataHor;
    }

}
