package com.evvovo.tinyhours.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ColumnCharAdapter;
import com.evvovo.tinyhours.adapter.ColumnTimeAdapter;
import com.evvovo.tinyhours.beans.request.ColumnMoneyBean;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.customView.SportProgressView;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OverViewFragment extends Fragment implements View.OnClickListener {


    /**
     * Worked time in seconds and money totals for today and the current week.
     */
    private long day_fireSecond = 0;
    private double day_moneyAll = 0;
    private long week_fireSecond = 0;
    private double week_moneyAll = 0;
    private long mostSmall = 0;
    private int weekPo = 0;
    /**
     * Target hours, fractional. For example, 7.5 means 7 h 30 min.
     */
    private float daytotal = 0;
    private float weektotal = 0;
    private int money_day_width = 0;
    private int money_month_width = 0;
    private int money_week_width = 0;
    private int money_day_height = 0;
    private int money_recycle_width = 0;
    private List<ColumnMoneyBean> moneyTuBeans = new ArrayList<>();
    private List<ColumnTimeBean> timeTuBeans = new ArrayList<>();
    /**
     * Targets compared against worked minutes in showHalfCircleData.
     */
    private float dayf = 0, weekf = 0;
    private TextView ov_h, ov_m, hrs_tt_text, hrs_tt_text2;
    private ImageView OT;
    private CardView cardView1, cardView2;
    private SportProgressView mSportProgressView;
    private boolean isRunning = false;
    /**
     * Directory scanned for cached files in getEntrySucess.
     */
    private String multiPath = "";
    private NumberFormat nf;
    private TextView total_time_show;
    private RelativeLayout time_1, time_2, time_3, time_4, time_5, time_6, time_7,
            money_day, money_month, money_week;
    private RelativeLayout detail_1, detail_2, detail_3, detail_4, detail_5, detail_6, detail_7;
    private RecyclerView mountRecyc;
    private ColumnCharAdapter columnAdapter;
    private ColumnTimeAdapter columnTimeAdapter;
    private TextView daily_earning_value;
    private MyApplication myApplication;


    private List<File> clockInFile = new ArrayList<>();
    private String listchooseid = "";
    /**
     * Color for the smaller unit suffix in the hour and minute texts.
     */
    private String smallColor = "#b8b8b8";


    /**
     * Recomputes today's and this week's worked seconds and money from the entries, and picks
     * which card to show. weekPo offsets which week is summed.
     */
    private void getEntrySucess(List<Entrys> beans) {
        Log.e("getEntrySucess", "getEntrySucess:" + beans);
        // Seconds, the same unit as the entry stamps and the UIUtils day and week bounds compared
        // below.
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;

        //获取断点缓存
        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        // getFilesAll may return null, which is checked before scanning.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        int po = 0;
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                // A cached file named after the selected list id counts as content. The overview
                // card is then shown even when there are no entries.
                if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                    po = 1;
                }
            }
        }
        //操作ui
        if (beans.size() > 0 || po > 0) {
            cardView1.setVisibility(View.VISIBLE);
            cardView2.setVisibility(View.GONE);
        } else {
            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.VISIBLE);
        }

        // The charts are rebuilt only while isRunning.
        if(isRunning){
            getMoneyTuData(beans);
            getTimeTuData(beans);
        }


        // The totals are fields that persist across calls, so they must be zeroed before
        // accumulating. Otherwise each refresh would add onto the previous one.
        day_fireSecond = 0;
        day_moneyAll = 0;
        week_fireSecond = 0;
        week_moneyAll = 0;
        mostSmall = 0;
        List<Long> showDate = new ArrayList<>();
        Log.e("getEntrySucess", "week");
        week_fireSecond = 0;
        week_moneyAll = 0;
        day_fireSecond = 0;
        day_moneyAll = 0;

        //绘制上方半圆的数据
        long startWeek = UIUtils.getWeekBegin(timestamp, weekPo);
        long endWeek = UIUtils.getWeekEnd(startWeek, weekPo);

        Log.e("weekwrong", "startWeek= " + UIUtils.timeStampToString("" + startWeek, "MMM dd, yyyy HH:mm:ss"));
        Log.e("weekwrong", "endWeek= " + UIUtils.timeStampToString("" + endWeek, "MMM dd, yyyy HH:mm:ss"));

        long startDay = UIUtils.getDayStart(timestamp);
        long endDay = UIUtils.getDayEnd(timestamp);
        double week_m1 = 0;
        for (int i = 0; i < beans.size(); i++) {
            long timeStart = beans.get(i).startStamp;
            long timeEnd = beans.get(i).endStamp;
            Log.e("weekwrong", "weekM1= " + week_m1);
            //周统计
            if (timeStart >= startWeek && timeStart <= endWeek) {
                long start = timeStart;
                long end = timeEnd;
                // Worked seconds are the span minus the break, as getRealBreakTime reports it.
                long timefire = end - start - getRealBreakTime(beans.get(i).breakTime);
                if(myApplication.getTimeR()==1){
                    // With time rounding on, CalculationTRs yields hours and the result is scaled
                    // back to seconds. For example, 1.5 h becomes 5400 s.
                    long zhi = UIUtils.get4out5inLong(UIUtils.CalculationTRs(timefire,beans.get(i).timeRound.left,beans.get(i).timeRound.right,beans.get(i).timeRound.type)*3600.0);
                    week_fireSecond+=zhi;
                }else {
                    week_fireSecond += timefire;
                }

                week_moneyAll += beans.get(i).totalPrice;

                // Only the last in-week entry's weekly_money survives this loop, and it is added
                // once after the loop rather than summed per entry.
                week_m1 = beans.get(i).weekly_money;

            }
            //日统计
            if (timeStart >= startDay && timeStart <= endDay) {
                long start = timeStart;
                long end = timeEnd;
                long timefire = end - start - getRealBreakTime(beans.get(i).breakTime);
                if(myApplication.getTimeR()==1){
                    long zhi = UIUtils.get4out5inLong(UIUtils.CalculationTRs(timefire,beans.get(i).timeRound.left,beans.get(i).timeRound.right,beans.get(i).timeRound.type)*3600.0);
                    day_fireSecond+=zhi;
                }else {
                    day_fireSecond += timefire;
                }
                showDate.add(beans.get(i).startStamp);
                day_moneyAll += beans.get(i).totalPrice;
            }
        }
        week_moneyAll += week_m1;
        Log.e("weekwrong", "week_moneyAll= " + week_moneyAll);
        Log.e("weekwrong", "weekM= " + week_m1);


        // mostSmall was zeroed above before this call.
        getSmallTime(beans, startWeek, endWeek);
    }


    /**
     * 展示半圆数据
     */
    private void showHalfCircleData() {
        Log.e("lllll", "showHalfCircleData");
        Log.e("lllll", "showHalfCircleData week_fireSecond= " + week_fireSecond);
        Log.e("lllll", "showHalfCircleData day_week= " + day_fireSecond);
        Log.e("lllll", "dayf= " + dayf);
        if (myApplication.getIsWeekly()) {
            float weekjindu = 0;
            long zhi_min = week_fireSecond / 60;
            // For example, 9000 s gives zhi_min 150, zhi_min2 30 and zhi_h 2, shown as "2hrs" and
            // "30mins", with 2.5 in hrs_tt_text.
            long zhi_min2 = zhi_min % 60;
            long zhi_h = week_fireSecond / 3600;
            weekjindu = week_fireSecond;

            double hour = UIUtils.get4out5in(week_fireSecond / 3600.0);
            hrs_tt_text.setText(hour + "");
            hrs_tt_text2.setText(hour == 1.0 ? " hr" : " hrs");

            String old_h = zhi_h + (zhi_h == 1 ? "hr" : "hrs");
            String old_m = zhi_min2 + (zhi_min2 == 1 ? "min" : "mins");

            // Sized and colored suffixes are applied only above API 23. Older versions get plain
            // text.
            if (Build.VERSION.SDK_INT > 23 && old_h.length() > 1) {
                SpannableString tempSS = new SpannableString(old_h);
                // The span covers only the unit suffix, which is 2 chars for "hr" and 3 for "hrs".
                // For "12hrs" that is indices 2 to 5.
                int po = old_h.length() - (zhi_h == 1 ? 2 : 3);
                tempSS.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(tempSS);
                Log.e("kuiqian", "ov_h8");
            } else {
                ov_h.setText(old_h);
                Log.e("kuiqian", "ov_h88");
            }
            if (Build.VERSION.SDK_INT > 23 && old_m.length() > 1) {
                SpannableString tempMI = new SpannableString(old_m);
                // The suffix is 3 chars for "min" and 4 for "mins". For "30mins" the span runs
                // from 2 to 6.
                int po = old_m.length() - (zhi_min2 == 1 ? 3 : 4);
                tempMI.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempMI.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(tempMI);
                Log.e("kuiqian", "ov_m8");
            } else {
                ov_m.setText(old_m);
                Log.e("kuiqian", "ov_m88");
            }

            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(week_moneyAll)));
            // The minute count is compared with weekf, but the overtime amount below subtracts
            // weektotal from hours. Both are treated as the same target, in minutes and in hours.
            if (zhi_min > weekf) {
                myApplication.setIsOvStatus(true);
                // Hours worked minus the target. For example, 45.5 h against 40 gives over = 5.5,
                // so h = 5 and min = 30.
                float over = weekjindu / 3600 - weektotal;
                int h = (int) over;
                int min = (int) UIUtils.get4out5in((over - h) * 60);
                // When hrs_zhidu is 0 the amount is shown as hours plus minutes, otherwise as
                // rounded decimal hours.
                if (myApplication.hrs_zhidu == 0) {
                    // over can still be zero or less here, because zhi_min is truncated and
                    // compared in minutes. In that case the "out of" target is shown even though
                    // the OT state was set.
                    if (over > 0) {
                        // In the weekly branch the OT text is written only while isRunning. The
                        // daily branch below writes the text regardless and guards only the color.
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                            total_time_show.setText("Weekly OT: " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                        }
                    } else {
                        h = (int) weektotal;
                        min = UIUtils.get4out5inInt((UIUtils.getXiaoshu(weektotal) * 60.0));
                        total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    }
                } else {
                    if (over > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                            double dd = UIUtils.get4out5in(over);
                            total_time_show.setText("Weekly OT: " + dd + (dd == 1 ? " hr" : " hrs"));
                        }
                    } else {
                        total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        double dd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }
            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int h = (int) weektotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60.0);
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                } else {
                    int h = (int) daytotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60.0);
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(daytotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }
            }
            // Up to the target, the ring fills forward with worked minutes. Between one and two
            // targets it runs reversed with the excess minutes. Beyond twice the target it stays
            // pinned at the full target. For example, with weekf = 2400 and 2700 min worked, the
            // ring is reversed at 300.
            if (zhi_min <= weekf) {
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(zhi_min);
            } else if (zhi_min <= 2 * weekf) {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(zhi_min - weekf);
            } else {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(weekf);
            }


        } else {
            // Same layout as the weekly branch, driven by day_fireSecond, dayf and daytotal.
            long oldc = day_fireSecond;
            Log.e("oldcc", "oldc= " + oldc);
            Log.e("oldcc", "dayf= " + dayf);

            long zhi_min = oldc / 60;
            long zhi_min2 = zhi_min % 60;
            long zhi_h = oldc / 3600;

            double hour = UIUtils.get4out5in(oldc / 3600.0);
            hrs_tt_text.setText(hour + "");
            hrs_tt_text2.setText(hour == 1.0 ? " hr" : " hrs");

            String old_h = zhi_h + (zhi_h == 1 ? "hr" : "hrs");
            String old_m = zhi_min2 + (zhi_min2 == 1 ? "min" : "mins");

            if (Build.VERSION.SDK_INT > 23 && old_h.length() > 1) {
                SpannableString tempSS = new SpannableString(old_h);
                int po = old_h.length() - (zhi_h == 1 ? 2 : 3);
                tempSS.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(tempSS);
                Log.e("kuiqian", "ov_h7");
            } else {
                ov_h.setText(old_h);
                Log.e("kuiqian", "ov_h77");
            }
            if (Build.VERSION.SDK_INT > 23 && old_m.length() > 1) {
                SpannableString tempMI = new SpannableString(old_m);
                int po = old_m.length() - (zhi_min2 == 1 ? 3 : 4);
                tempMI.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempMI.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(tempMI);
                Log.e("kuiqian", "ov_m7");
            } else {
                ov_m.setText(old_m);
                Log.e("kuiqian", "ov_m77");
            }

            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(day_moneyAll)));

            if (zhi_min > dayf) {
                myApplication.setIsOvStatus(true);
                // Float division keeps fractional hours. For example, 9000 s gives 2.5.
                float over = oldc / 3600f - daytotal;
                int h = (int) over;
                int min = (int) UIUtils.get4out5in((over - h) * 60);
                if (myApplication.hrs_zhidu == 0) {
                    if (over > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                        }
                        total_time_show.setText("Daily OT: " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        h = (int) daytotal;
                        min = UIUtils.get4out5inInt((UIUtils.getXiaoshu(daytotal) * 60.0));
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        }
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    }
                } else {
                    if (over > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                        }
                        double dd = UIUtils.get4out5in(over);
                        total_time_show.setText("Daily OT: " + dd + (dd == 1 ? " hr" : " hrs"));
                    } else {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        }
                        double dd = UIUtils.get4out5in(daytotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }
            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int h = (int) weektotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60.0);
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                } else {
                    int h = (int) daytotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60.0);
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(daytotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }
            }
            if (zhi_min <= dayf) {
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(zhi_min);
            } else if (zhi_min <= 2 * dayf) {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(zhi_min - dayf);
            } else {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(dayf);
            }


        }
    }


    /**
     * 清除所有图标上的线
     */
    private void clearTubiaoLine() {
        for (int i = 0; i < moneyTuBeans.size(); i++) {
            moneyTuBeans.get(i).setClick(false);
        }
        for (int i = 0; i < timeTuBeans.size(); i++) {
            timeTuBeans.get(i).setClick(false);
        }

        time_1.setVisibility(View.GONE);
        time_2.setVisibility(View.GONE);
        time_3.setVisibility(View.GONE);
        time_4.setVisibility(View.GONE);
        time_5.setVisibility(View.GONE);
        time_6.setVisibility(View.GONE);
        time_7.setVisibility(View.GONE);

        detail_1.setVisibility(View.GONE);
        detail_2.setVisibility(View.GONE);
        detail_3.setVisibility(View.GONE);
        detail_4.setVisibility(View.GONE);
        detail_5.setVisibility(View.GONE);
        detail_6.setVisibility(View.GONE);
        detail_7.setVisibility(View.GONE);

        if (isRunning) {
            if (columnAdapter != null && columnTimeAdapter != null) {
                columnAdapter.notifyDataSetChanged();
                columnTimeAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * 布局绘制完成后获取金额布局的宽高，再初始化可移动布局
     */
    private void getViewSize() {
        // Posted so the sizes are read after layout. If width or height is still 0, the movable
        // layouts are not initialised.
        money_day.post(new Runnable() {
            @Override
            public void run() {
                money_day_width = money_day.getWidth();
                money_day_height = money_day.getHeight();
                money_month_width = money_month.getWidth();
                money_week_width = money_week.getWidth();

                Log.e("getviewsize", "money_day_width= " + money_day_width);
                Log.e("getviewsize", "money_month_width= " + money_month_width);
                Log.e("getviewsize", "money_year_width= " + money_week_width);

                if (money_day_width != 0 && money_day_height != 0) {
                    initMoneyMoveLayout();
                    initTimeMoveLayout();
                }
            }
        });
    }

    /**
     * 布局绘制完成后获取列表的宽度
     */
    private void getRecycleSize() {
        // The width stays 0 until the list has been laid out.
        mountRecyc.post(new Runnable() {
            @Override
            public void run() {
                money_recycle_width = mountRecyc.getWidth();
            }
        });
    }




}
