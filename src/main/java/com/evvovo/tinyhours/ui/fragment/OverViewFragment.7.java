package com.evvovo.tinyhours.ui.fragment;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.ColumnMoneyBean;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.UIUtils;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Overview fragment. Its money column chart is filled by getMoneyTuData into moneyTuBeans and the
 * window and scale fields.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {

    /**
     * Top value of the money scale. It is derived from the visible window maximum and handed to
     * setScaleMax.
     */
    private double moneyMaxScale = 0;

    //Fragment
    private RelativeLayout money_no_data;  //暂无数据,布局
    private RelativeLayout money_right;  //金额时间头的右箭头时间切换
    private RelativeLayout money_left;   //金额时间头的左箭头时间切换
    private TextView money_visible0;

    //数据项
    private NumberFormat nf;
    /**
     * Passed unchanged to every UIUtils week-begin and week-end call.
     */
    private int weekPo = 0;
    private int moneyRecycleCount = 0; //金额柱子的个数


    //金额栏
    private List<ColumnMoneyBean> moneyTuBeans = new ArrayList<>(); //金额数据集
    /**
     * Earliest and latest entry startStamp, in seconds. Both persist between calls.
     */
    private long tu_SmallTime = 0L;
    private long tu_BigTime = 0L;
    private List<Entrys> entrysForMoneyLis = new ArrayList<>();
    /**
     * Index of the column that starts at the current day, week or month start; 0 when none
     * matches.
     */
    private int curMoneyPosition = 0;   //当前页面最后一个柱子的位置
    private double curView_BigPrice = 0;      //当前显示里面的最大值,用来计算刻度
    private float moneyDengfenBase = 0;
    private int moneyDengfenLine = 0;
    private MyApplication myApplication;

    /**
     * When false, getMoneyTuData sets neither the no-data views nor the range bounds at its start.
     */
    private boolean isRunning =false;







    /*
     * 对时间为范围内的金额数据进行处理
     * */
    private void getMoneyTuData(List<Entrys> entryBeans) {
        // Builds one ColumnMoneyBean per day, week or month, depending on getMoneyTuModel(). The
        // columns are padded in blocks of 7 around the current period, and a window of up to 7
        // columns ending at the current period sets the scale and the arrow states.
        try {
            // Resets the position and reuses both lists, creating them only if they are null.
            curMoneyPosition = 0;
            if (entrysForMoneyLis != null) {
                entrysForMoneyLis.clear();
            } else {
                entrysForMoneyLis = new ArrayList<>();
            }

            if (moneyTuBeans != null) {
                moneyTuBeans.clear();
            } else {
                moneyTuBeans = new ArrayList<>();
            }
            Log.e("entryBeans","entryBeans.size()= "+entryBeans.size());

            // When isRunning is false, neither the views nor the range bounds are set here. The
            // columns are still built from tu_SmallTime and tu_BigTime as they stand.
            if (entryBeans.size() > 0) {
                if (isRunning) {
                    money_no_data.setVisibility(View.GONE);
                    money_visible0.setVisibility(View.VISIBLE);
                    tu_SmallTime = entryBeans.get(0).startStamp;
                    tu_BigTime = entryBeans.get(0).startStamp;
                }
            } else {
                if (isRunning) {
                    money_no_data.setVisibility(View.VISIBLE);
                    money_visible0.setVisibility(View.GONE);
                    // Timestamps are in seconds. With no entries the range is the day before now
                    // up to now. In the day view the padding below turns this into seven empty
                    // columns ending today: day = 2, yushu = 2, and the start moves back 5 days.
                    tu_BigTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    tu_SmallTime = tu_BigTime - 60 * 60 * 24;
                }
            }


            // Starts at 1 because index 0 seeded both bounds above. When isRunning is false the
            // bounds are not reseeded, so the min and max also include the values left from the
            // previous call.
            for (int i = 1; i < entryBeans.size();  i++) {
                if (entryBeans.get(i).startStamp < tu_SmallTime) {
                    tu_SmallTime = entryBeans.get(i).startStamp;
                }
                if (entryBeans.get(i).startStamp > tu_BigTime) {
                    tu_BigTime = entryBeans.get(i).startStamp;
                }
            }

            int defaultCount = 7;
            // Now, in seconds; the current day, week and month start all derive from it.
            long currentTime_forMoney = Calendar.getInstance().getTimeInMillis() / 1000;
            if (myApplication.getMoneyTuModel() == 0) {
                long current_DayStart = UIUtils.getDayStart(currentTime_forMoney);
                long small_DayStart = UIUtils.getDayStart(tu_SmallTime);
                long big_DayStart = UIUtils.getDayStart(tu_BigTime);

                if (big_DayStart <= current_DayStart) {
                    // Pads the start so the column count from the first day through today is a
                    // multiple of 7. For example, a first entry 10 days ago gives day = 11 and
                    // yushu = 4; the start moves back 3 days, giving 14 columns that end today.
                    int day = (int) ((current_DayStart - small_DayStart) / (60 * 60 * 24)); //默认从小开始
                    day += 1;
                    int yushu = day % 7;
                    if (yushu != 0) {
                        long a = 60 * 60 * 24 * (7 - yushu);
                        small_DayStart = small_DayStart - a;
                    }
                    big_DayStart = current_DayStart;
                } else if (small_DayStart >= current_DayStart) {
                    // Every entry is today or later. The view shows the six days before today plus
                    // today, then pads the days after today in blocks of 7. For example, a last
                    // entry 3 days ahead gives day = 3 and yushu = 3; the end moves 4 more days,
                    // for 14 columns in all.
                    small_DayStart = current_DayStart - 60 * 60 * 24 * 6;
                    int day = (int) ((big_DayStart - current_DayStart) / (60 * 60 * 24)); //默认从小开始
                    int yushu = day % 7;
                    if (yushu != 0) {
                        long a = 60 * 60 * 24 * (7 - yushu);
                        big_DayStart = big_DayStart + a;
                    }
                } else {
                    // The range spans today. The side up to and including today and the side after
                    // today are each padded on their own.
                    int day = (int) ((current_DayStart - small_DayStart) / (60 * 60 * 24) + 1); //默认从小开始
                    int yushu = day % 7;

                    int day2 = (int) ((big_DayStart - current_DayStart) / (60 * 60 * 24)); //默认从小开始
                    int yushu2 = day2 % 7;
                    if (yushu != 0) {
                        long a = 60 * 60 * 24 * (7 - yushu);
                        small_DayStart = small_DayStart - a;
                    }
                    if (yushu2 != 0) {
                        Log.e("getMoneyTuData", "yushu2 = " + yushu2);
                        long a = 60 * 60 * 24 * (7 - yushu2);
                        big_DayStart = big_DayStart + a;
                    }
                }

                // Columns are fixed 86400-second steps from small_DayStart. The long difference is
                // cast to int, which holds second counts for spans of several decades.
                int dayNum = (int) (big_DayStart - small_DayStart) / (int) (60 * 60 * 24) + 1;
                Log.e("TAG", "big:" + big_DayStart + ",small:" + small_DayStart + ",day:" + dayNum);

                entrysForMoneyLis.addAll(InitEntrysData(entryBeans));
                for (int i = 0; i < dayNum; i++) {

                    long start_time = small_DayStart + i * 60 * 60 * 24;
                    long end_time = UIUtils.getDayEnd(start_time);

                    ColumnMoneyBean moneyTuBean = new ColumnMoneyBean();

                    double tuTP = 0;
                    double normalTP = 0;
                    double dailyTP = 0;
                    for (int j = 0; j< entrysForMoneyLis.size(); j++) {
                        // Both bounds are inclusive. An entry lands in the column whose
                        // start..getDayEnd range contains its startStamp.
                        if (entrysForMoneyLis.get(j).startStamp >= start_time &&
                                entrysForMoneyLis.get(j).startStamp <= end_time) {
                            tuTP += entrysForMoneyLis.get(j).totalPrice;
                            normalTP += entrysForMoneyLis.get(j).normal_money;
                            // Only entries whose switchs is 0 add to the daily price. The total
                            // and normal price take every entry in the column.
                            if (entrysForMoneyLis.get(j).switchs == 0) {
                                dailyTP += entrysForMoneyLis.get(j).daily_money;
                            }
                            // nf must be set before any entry falls inside a day column. Otherwise
                            // this call throws and the build stops in the catch below.
                            Log.e("initMoneyTu","totalPrice= "+nf.format(entrysForMoneyLis.get(j).totalPrice));
                            Log.e("initMoneyTu","tuTP= "+nf.format(tuTP));
                        }
                    }
                    moneyTuBean.setTotalPrice(UIUtils.get4out5in(tuTP));
                    moneyTuBean.normalPrice = UIUtils.get4out5in(normalTP);
                    moneyTuBean.dailyPrice = UIUtils.get4out5in(dailyTP);
                    moneyTuBean.setMoneyBeanStart(start_time);
                    moneyTuBean.setMoneyBeanEnd(end_time);


                    Calendar calendar = Calendar.getInstance();
                    // start_time is in seconds; appending "000" turns it into milliseconds for
                    // Date.
                    Date date = new Date(Long.valueOf(start_time + "000"));
                    calendar.setTime(date);
                    moneyTuBean.setBottomName(UIUtils.weekdayStr(calendar.get(Calendar.DAY_OF_WEEK)));

                    moneyTuBeans.add(moneyTuBean);
                }


                // Finds the column that begins at today's start. If none matches, curMoneyPosition
                // stays 0 from the reset at the top.
                for (int i = 0; i < moneyTuBeans.size(); i++) {
                    if (current_DayStart == moneyTuBeans.get(i).getMoneyBeanStart()) {
                        curMoneyPosition = i;
                        Log.e("getMoneyTuData", "curMoneyPosition= " + curMoneyPosition);
                    }
                }

                // m is the first column of a window of defaultCount columns ending at the current
                // column, clamped at 0. For example, curMoneyPosition 13 gives m = 7 and the
                // window 7..13.
                int m = 0;
                if ((curMoneyPosition - defaultCount + 1) < 0) {
                    m = 0;
                } else {
                    m = curMoneyPosition - defaultCount + 1;
                }

                // With an empty column list this sets m to -1.
                if (m >= moneyTuBeans.size()) {
                    m = moneyTuBeans.size() - 1;
                }

                if (moneyTuBeans.size() != 0) {
                    // The window maximum starts from column m. If no columns exist it keeps its
                    // value from the previous call.
                    curView_BigPrice = moneyTuBeans.get(m).getTotalPrice();
                }

                for (int i = m; i <= curMoneyPosition; i++) {
                    if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                        curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                    }
                }
                // All three scale values come from the maximum of the visible window only, not
                // from every column. They are set here, before the layout calls below.
                moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                // No entries at all gives 3 divider lines and grey arrows on both sides. The arrow
                // checks that follow set both arrows again from m and curMoneyPosition.
                if (entryBeans.size() == 0) {
                    moneyDengfenLine = 3;
                    // light_dark 1 picks the light icons, 2 the dark icons, and 0 follows the
                    // system night mode. In mode 0 an undefined night mode leaves the background
                    // as it was.
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }

                // The left arrow is grey when the window already starts at the first column.
                if (m <= 0) {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                // The right arrow is grey when the current column is the last one, so no later
                // column exists.
                if (curMoneyPosition >= moneyTuBeans.size() - 1) {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                // A window whose maximum is 0 shows the no-data overlay even when entries exist,
                // overriding the visibility set at the top.
                if (curView_BigPrice == 0.0) {
                    moneyDengfenLine = 3;
                    money_no_data.setVisibility(View.VISIBLE);
                } else {
                    money_no_data.setVisibility(View.GONE);
                }

                initMoneyScaleLayout();
                initMoneyScaleTextLayout();
                // The same scale max is also stored on the application object.
                myApplication.setScaleMax(moneyMaxScale);
            }


            if (myApplication.getMoneyTuModel() == 1) {
                // Week view. weekPo is passed to every week-boundary call, so all week starts here
                // are computed with the same value.
                long weekStart = UIUtils.getWeekBegin(currentTime_forMoney, weekPo);
                long startTime = UIUtils.getWeekBegin(tu_SmallTime, weekPo);
                long endTime = UIUtils.getWeekBegin(tu_BigTime, weekPo);
                if (endTime <= weekStart) {
                    Log.e("newFunction", "111= ");
                    // Pads the start so the number of weeks through the current week is a multiple
                    // of 7. For example, a first entry 2 weeks back gives day = 3 and yushu = 3;
                    // the start moves back 4 weeks and is snapped to a week start, giving 7
                    // columns.
                    int day = (int) (weekStart - startTime) / ((int) 60 * 60 * 24 * 7) + 1; //默认从小开始
                    Log.e("newFunction", "week= " + day);
                    int yushu = day % 7;
                    if (yushu != 0) {
                        int da = 7 - yushu;
                        startTime = UIUtils.getWeekAgoOrLater(startTime, -da);
                        startTime = UIUtils.getWeekBegin(startTime, weekPo);
                    }
                    endTime = weekStart;
                } else if (startTime >= weekStart) {
                    Log.e("newFunction", "222= ");
                    // All entries fall in the current week or later. The view shows six weeks
                    // before the current week plus the current one.
                    startTime = UIUtils.getWeekAgoOrLater(weekStart, -6);
                    startTime = UIUtils.getWeekBegin(startTime, weekPo);

                    int day = (int) (endTime - weekStart) / ((int) 60 * 60 * 24 * 7) + 1; //默认从小开始
                    Log.e("newFunction", "week= " + day);
                    int yushu = day % 7;
                    if (yushu != 0) {
                        int da = 7 - yushu + 1;
                        endTime = UIUtils.getWeekAgoOrLater(endTime, da);
                        endTime = UIUtils.getWeekBegin(endTime, weekPo);
                    }
                } else {
                    Log.e("newFunction", "333= ");
                    int day = (int) (weekStart - startTime) / ((int) 60 * 60 * 24 * 7) + 1; //默认从小开始
                    int day2 = (int) (endTime - weekStart) /  (int) (60*60*24*7); //默认从小开始
                    int yushu = day % 7;
                    int yushu2 = day2 % 7;
                    if (yushu != 0) {
                        int da = 7 - yushu;
                        startTime = UIUtils.getWeekAgoOrLater(startTime, -da);
                        startTime = UIUtils.getWeekBegin(startTime, weekPo);
                    }
                    if (yushu2 != 0) {
                        int da = 7 - yushu2;
                        endTime = UIUtils.getWeekAgoOrLater(endTime, da);
                        endTime = UIUtils.getWeekBegin(endTime, weekPo);
                    }

                }

                // Counts weeks in fixed 604800-second steps. Each column start is then recomputed
                // with getWeekAgoOrLater and snapped by getWeekBegin.
                int weekNum = (int) (endTime - startTime) / (int) (60*60*24*7) +1;

                entrysForMoneyLis.addAll(InitEntrysData(entryBeans));

                for (int i = 0; i < weekNum; i++) {

                    long start_week = UIUtils.getWeekAgoOrLater(startTime, i);
                    start_week = UIUtils.getWeekBegin(start_week, weekPo);
                    long end_week = UIUtils.getWeekEnd(start_week, weekPo);

                    String weeklyNum = UIUtils.timeStampToString(start_week + "", "MMM")+"\n"+
                            UIUtils.timeStampToString(start_week + "", "dd");

                    ColumnMoneyBean moneyTuBean = new ColumnMoneyBean();

                    double tuTP = 0;
                    double weeklyTP = 0;
                    double dailyTP = 0;
                    double normalTP = 0;
                    for (int j = 0; j < entrysForMoneyLis.size(); j++) {
                        if (entrysForMoneyLis.get(j).startStamp >= start_week &&
                                entrysForMoneyLis.get(j).startStamp <= end_week) {
                            tuTP += entrysForMoneyLis.get(j).totalPrice;
                            normalTP += entrysForMoneyLis.get(j).normal_money;
                            if (entrysForMoneyLis.get(j).switchs == 0) {
                                weeklyTP = entrysForMoneyLis.get(j).weekly_money;
                                dailyTP += entrysForMoneyLis.get(j).daily_money;
                            }
                        }
                    }
                    // The weekly amount joins the column total once, after the per-entry sums, and
                    // the two are rounded together.
                    tuTP = UIUtils.get4out5in(tuTP+weeklyTP);
                    weeklyTP = UIUtils.get4out5in(weeklyTP);
                    dailyTP = UIUtils.get4out5in(dailyTP);
                    normalTP = UIUtils.get4out5in(normalTP);
                    moneyTuBean.weeklyPrice = weeklyTP;
                    moneyTuBean.dailyPrice = dailyTP;
                    moneyTuBean.normalPrice = normalTP;
                    moneyTuBean.setTotalPrice(tuTP);
                    moneyTuBean.setMoneyBeanStart(start_week);
                    moneyTuBean.setMoneyBeanEnd(end_week);
                    moneyTuBean.setBottomName(weeklyNum);

                    moneyTuBeans.add(moneyTuBean);
                }


                for (int i = 0; i < moneyTuBeans.size(); i++) {
                    if (weekStart == moneyTuBeans.get(i).getMoneyBeanStart()) {
                        curMoneyPosition = i;
                    }
                }

                int m = 0;
                if ((curMoneyPosition - defaultCount + 1) < 0) {
                    m = 0;
                } else {
                    m = curMoneyPosition - defaultCount + 1;
                }

                if (m >= moneyTuBeans.size()) {
                    m = moneyTuBeans.size() - 1;
                }

                // Reads the first window column only when one exists.
                if (moneyTuBeans.size() != 0 && m >= 0) {
                    curView_BigPrice = moneyTuBeans.get(m).getTotalPrice();
                }

                for (int i = m; i <= curMoneyPosition; i++) {
                    if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                        curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                    }
                }
                moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                if (entryBeans.size() == 0) {
                    moneyDengfenLine = 3;
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }

                if (m <= 0) {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if (curMoneyPosition >= moneyTuBeans.size() - 1) {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if (curView_BigPrice == 0.0) {
                    moneyDengfenLine = 3;
                    money_no_data.setVisibility(View.VISIBLE);
                } else {
                    money_no_data.setVisibility(View.GONE);
                }

                initMoneyScaleLayout();
                initMoneyScaleTextLayout();
                myApplication.setScaleMax(moneyMaxScale);
            }


            if (myApplication.getMoneyTuModel() == 2) {
                // Month view. Columns begin at getMonthBegin values, and the padding works as in
                // the day and week views, in whole months.
                long currentMonthStart = UIUtils.getMonthBegin(currentTime_forMoney);
                long startTime = UIUtils.getMonthBegin(tu_SmallTime);
                long endTime = UIUtils.getMonthBegin(tu_BigTime);

                if (endTime <= currentMonthStart) {
                    int a = UIUtils.getDurMonth(startTime, currentMonthStart) + 1; //默认从小开始
                    int yushu = a % 7;
                    if (yushu != 0) {
                        // Moves the start back 7 - yushu months so that a, the column count up to
                        // the current month, becomes a multiple of 7.
                        startTime = UIUtils.getMonthAgoOrLater(startTime, -(7 - yushu));
                        startTime = UIUtils.getMonthBegin(startTime);
                    }
                    endTime = currentMonthStart;
                } else if (startTime >= currentMonthStart) {
                    startTime = UIUtils.getMonthAgoOrLater(currentMonthStart, -6);
                    startTime = UIUtils.getMonthBegin(startTime);

                    int a = UIUtils.getDurMonth(currentMonthStart, endTime); //默认从小开始
                    int yushu = a % 7;
                    if (yushu != 0) {
                        endTime = UIUtils.getMonthAgoOrLater(endTime, 7 - yushu);
                        endTime = UIUtils.getMonthBegin(endTime);
                    }
                } else {
                    int aa = UIUtils.getDurMonth(startTime, currentMonthStart) + 1; //默认从小开始
                    int bb = UIUtils.getDurMonth(currentMonthStart, endTime); //默认从小开始
                    int yushu1 = aa % 7;
                    int yushu2 = bb % 7;
                    if (yushu1 != 0) {
                        startTime = UIUtils.getMonthAgoOrLater(startTime, -(7 - yushu1));
                        startTime = UIUtils.getMonthBegin(startTime);
                    }
                    if (yushu2 != 0) {
                        endTime = UIUtils.getMonthAgoOrLater(endTime, 7 - yushu2);
                        endTime = UIUtils.getMonthBegin(endTime);
                    }
                }

                int dayNum = UIUtils.getDurMonth(startTime, endTime) + 1;

                entrysForMoneyLis.addAll(InitEntrysData(entryBeans));

                for (int i = 0; i < dayNum; i++) {

                    long start_month = UIUtils.getMonthAgoOrLater(startTime, i);
                    start_month = UIUtils.getMonthBegin(start_month);
                    long end_month = UIUtils.getMonthEnd(start_month);

                    String monthStr = UIUtils.getMonthStr(start_month);

                    ColumnMoneyBean moneyTuBean = new ColumnMoneyBean();

                    // Collects the month's entries for the once-per-week weekly pass below.
                    List<Entrys> entrysMonthList = new ArrayList<>();
                    double tuTP = 0;
                    double weeklyTP = 0;
                    double normalTP = 0;
                    double dailyTP = 0;
                    for (int j = 0; j < entrysForMoneyLis.size(); j++) {
                        if (entrysForMoneyLis.get(j).startStamp >= start_month &&
                                entrysForMoneyLis.get(j).startStamp <= end_month) {
                            entrysMonthList.add(entrysForMoneyLis.get(j));
                            tuTP += entrysForMoneyLis.get(j).totalPrice;
                            normalTP += entrysForMoneyLis.get(j).normal_money;
                            Log.e("jisjis","normal_money= "+normalTP);
                            if (entrysForMoneyLis.get(j).switchs == 0) {

                                dailyTP += entrysForMoneyLis.get(j).daily_money;
                                Log.e("jisjis","entry= "+entrysForMoneyLis.get(j));
                                Log.e("jisjis","daily_money= "+dailyTP);
                            }
                        }
                    }

                    // weekly money counts once per week within the month
                    List<Entrys> needAddEnds = new ArrayList<>();
                    // Groups the month's entries by getWeeks(). Only the first unflagged entry of
                    // each group goes into needAddEnds, so weekly_money is counted once per week
                    // inside the month. The sameWeek flag is written on the entry objects
                    // themselves, so an entry that is already flagged when it arrives here is
                    // never picked.
                    for (int i1 = 0; i1 < entrysMonthList.size(); i1++) {
                        if (!entrysMonthList.get(i1).sameWeek) {
                            needAddEnds.add(entrysMonthList.get(i1));
                            entrysMonthList.get(i1).sameWeek = true;
                            for (int j = i1 + 1; j < entrysMonthList.size(); j++) {
                                if (entrysMonthList.get(j).getWeeks().equals(entrysMonthList.get(i1).getWeeks())) {
                                    entrysMonthList.get(j).sameWeek = true;
                                }
                            }
                        }
                    }
                    // Sums weekly_money from the chosen entries whatever their switchs value.
                    for (int i1 = 0; i1 < needAddEnds.size(); i1++) {
                        weeklyTP += needAddEnds.get(i1).weekly_money;
                    }
                    tuTP = UIUtils.get4out5in(tuTP+weeklyTP);
                    dailyTP = UIUtils.get4out5in(dailyTP);
                    weeklyTP = UIUtils.get4out5in(weeklyTP);
                    normalTP = UIUtils.get4out5in(normalTP);
                    moneyTuBean.setTotalPrice(tuTP);
                    moneyTuBean.setMoneyBeanStart(start_month);
                    moneyTuBean.setMoneyBeanEnd(end_month);
                    moneyTuBean.setBottomName(monthStr);
                    moneyTuBean.dailyPrice = dailyTP;
                    moneyTuBean.normalPrice = normalTP;
                    moneyTuBean.weeklyPrice = weeklyTP;
                    moneyTuBeans.add(moneyTuBean);
                }


                for (int i = 0; i < moneyTuBeans.size(); i++) {
                    if (currentMonthStart == moneyTuBeans.get(i).getMoneyBeanStart()) {
                        curMoneyPosition = i;
                    }
                }
                int m = 0;
                if ((curMoneyPosition - defaultCount + 1) < 0) {
                    m = 0;
                } else {
                    m = curMoneyPosition - defaultCount + 1;
                }

                if (m >= moneyTuBeans.size()) {
                    m = moneyTuBeans.size() - 1;
                }

                if (moneyTuBeans.size() != 0 && m >= 0) {
                    curView_BigPrice = moneyTuBeans.get(m).getTotalPrice();
                }

                for (int i = m; i <= curMoneyPosition; i++) {
                    if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                        curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                    }
                }
                moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                if (entryBeans.size() == 0) {
                    moneyDengfenLine = 3;
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }

                if (m <= 0) {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if (curMoneyPosition >= moneyTuBeans.size() - 1) {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if (curView_BigPrice == 0.0) {
                    moneyDengfenLine = 3;
                    money_no_data.setVisibility(View.VISIBLE);
                } else {
                    money_no_data.setVisibility(View.GONE);
                }

                initMoneyScaleLayout();
                initMoneyScaleTextLayout();
                myApplication.setScaleMax(moneyMaxScale);
            }


            // Set after all three blocks. For a model value other than 0, 1 or 2 the lists stay
            // empty and this becomes 0.
            moneyRecycleCount = moneyTuBeans.size();

            initMoneyTuList();


        } catch (Exception e) {
            // Any exception lands here, including a null entryBeans at the first size call. In
            // that case initMoneyTuList is skipped, moneyRecycleCount keeps its previous value,
            // and the lists may be left cleared or only partly filled.
            e.printStackTrace();
        }

    }

}
