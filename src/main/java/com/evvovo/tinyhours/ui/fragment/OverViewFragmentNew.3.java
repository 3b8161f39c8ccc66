package com.evvovo.tinyhours.ui.fragment;

import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 总览
 */
public class OverViewFragmentNew extends Fragment implements View.OnClickListener {
    private MyApplication myApplication;
    private List<Entrys> entrysLis2 = new ArrayList<>();
    /**
     * Source entries for the chart; the stamps are in seconds.
     */
    private List<Entrys> mEntrysTuList = new ArrayList<>();//统计总数据
    private boolean checkSingleNext;
    private boolean checkSingleLast;
    /**
     * Earliest entry start in seconds, or 24 hours before now when there are no entries.
     */
    private long tu_SmallTime;//最小
    /**
     * Latest entry start in seconds, or now when there are no entries.
     */
    private long tu_BigTime;//最大
    /**
     * Cleared and refilled on every build, so it must be assigned before initTuData runs.
     */
    private List<ColumnTimeBean> mColumnTimeBeanList;
    /**
     * Entries counted in the current page; rebuilt with the chart each time.
     */
    private List<Entrys> mEntrysListSelect;

    /**
     * 构建图表数据，并刷新上一页/下一页按钮
     */
    private void initTuData(final long processTime) {
        // Pending 909 messages are dropped before the lists below are cleared and refilled.
        mHandler.removeMessages(909);
        // Both flags are cleared first so they are true only when this build reaches its end;
        // after an exception they stay false and changeLastNext is not called.
        checkSingleLast = false;
        checkSingleNext = false;
        try {
            mColumnTimeBeanList.clear();
            mEntrysListSelect.clear();
            if (mEntrysTuList.size() > 0) {
                // Stamps are in seconds; the range is seeded from the first entry and widened by
                // the loop below.
                tu_SmallTime = mEntrysTuList.get(0).startStamp;
                tu_BigTime = mEntrysTuList.get(0).startStamp;
            } else {
                //今日
                tu_BigTime = (Calendar.getInstance().getTimeInMillis()) / 1000;
                tu_SmallTime = tu_BigTime - 3600 * 24;
            }
            //获取最大，最小日期
            for (int a = 1; a < mEntrysTuList.size(); a++) {
                if (mEntrysTuList.get(a).startStamp < tu_SmallTime) {
                    tu_SmallTime = mEntrysTuList.get(a).startStamp;
                }
                if (mEntrysTuList.get(a).startStamp > tu_BigTime) {
                    tu_BigTime = mEntrysTuList.get(a).startStamp;
                }
            }

            // Both default to true, so a model other than 0, 1 or 2 leaves both buttons enabled
            // with empty chart lists.
            boolean show_last = true;
            boolean show_next = true;
            if (myApplication.getTimeTuModel() == 0) {//时日比较
                long check_d = UIUtils.getDayStart(processTime);
                long check_now = UIUtils.getDayStart(System.currentTimeMillis() / 1000);
                long check_choose = UIUtils.getDayStart(processTime);
                long getS = UIUtils.getDayStart(tu_SmallTime);
                long getE = UIUtils.getDayEnd(tu_BigTime);
                long getB = UIUtils.getDayStart(tu_BigTime);
                if (mEntrysTuList.size() > 0) {
                    // The viewed day is today; buttons depend on where today sits within the first
                    // and last entry days.
                    if (check_now == check_d) {//相同
                        if (check_d > getS && check_d < getB) {//中间
                            show_last = true;
                            show_next = true;
                        } else if (check_d == getS && check_d == getB) {//是单个日期
                            show_last = false;
                            show_next = false;
                        } else if (check_d > getS && check_d == getB) {//竖向区间,最后一个
                            show_last = true;
                            show_next = false;
                        } else if (check_d == getS && check_d < getB) {//竖向区间，第一个
                            show_last = false;
                            show_next = true;
                        } else if (check_d > getE) {//不存在的将来日期
                            show_last = true;
                            show_next = false;
                        } else {//漏洞日期
                            if (check_d >= getS) {
                                show_last = true;
                            } else {
                                show_last = false;
                            }
                            show_next = true;
                        }
                    } else {//不同，默认开启
                        // The viewed period is before now: next always stays on, and previous
                        // turns off once at or before the earliest period.
                        if (check_now > check_d) {//tap往右 <--
                            if (check_d <= getS) {//已经到达left
                                show_last = false;
                            } else {//未到达left
                                show_last = true;
                            }
                            //判断right
                            show_next = true;
                        } else {//往左-->
                            if (check_d >= getB) {//超过right
                                show_next = false;
                                show_last = true;
                            } else {//未到达right
                                show_next = true;
                                show_last = true;
                            }
                        }
                    }
                } else {
                    // No entries means nothing to page to, so both buttons are hidden.
                    show_last = false;
                    show_next = false;
                }
                long tuStartTime = UIUtils.getDayStart(processTime);
                long tuEndTime = UIUtils.getDayEnd(processTime);
                for (int a = 0; a < mEntrysTuList.size(); a++) {
                    ColumnTimeBean bean = new ColumnTimeBean();
                    // An entry that starts before the viewed day and ends after its midnight is
                    // drawn as a cross-day bar with crossDay = 1. It is not added to
                    // mEntrysListSelect; only entries starting inside the day are.
                    if (mEntrysTuList.get(a).startStamp < tuStartTime && mEntrysTuList.get(a).endStamp > tuStartTime) {
                        //处于2天的时间段
                        double total = 0, daily = 0, total_money = 0, normal_money = 0, daily_moeny = 0;
                        double normal = mEntrysTuList.get(a).workHour + 0;
                        // Overtime hours and money count only when switchs is 0; otherwise both
                        // stay 0 and all hours count as regular.
                        if (mEntrysTuList.get(a).switchs == 0) {
                            daily = mEntrysTuList.get(a).dailyH;
                            daily_moeny = mEntrysTuList.get(a).daily_money;
                        }
                        total_money = mEntrysTuList.get(a).totalPrice;
                        normal_money = mEntrysTuList.get(a).normal_money;

                        bean.setTotalPrice(UIUtils.get4out5in(total_money));
                        bean.normalPrice = UIUtils.get4out5in(normal_money);
                        bean.dailyPrice = UIUtils.get4out5in(daily_moeny);

                        total = UIUtils.get4out5in(normal);
                        daily = UIUtils.get4out5in(daily);
                        // Regular hours are the rounded total minus the rounded overtime. For
                        // example, 9.5 total and 1.5 overtime gives 8.0.
                        normal = UIUtils.get4out5in((total - daily));
                        bean.setTotalHour(total);
                        bean.setOvHour(daily);
                        bean.setNomalHour(total);
                        bean.dailyHour = daily;
                        bean.setTimeBeanStart(mEntrysTuList.get(a).startStamp);//开始时间
                        bean.setTimeBeanEnd(mEntrysTuList.get(a).endStamp);//结束时间
                        bean.setTotalDuration(mEntrysTuList.get(a).totalDuration);
                        bean.breakTime = getRealBreakTime(mEntrysTuList.get(a).breakTime);
                        bean.setBreakItem(mEntrysTuList.get(a).breakTime);
                        if (mEntrysTuList.get(a).timeRound != null && mEntrysTuList.get(a).timeRound.right != 0) {
                            bean.timeRound = mEntrysTuList.get(a).timeRound.right;

                        }
                        // Overtime starts after the regular hours counted from the entry start,
                        // and each break that begins before that point pushes it later by the
                        // break's length. For example, start 08:00 with normal 8.0 gives 16:00,
                        // and a one-hour break at 12:00 moves it to 17:00. Breaks are taken in
                        // list order, so a break that starts before the already shifted point is
                        // also added.
                        if (daily > 0) {
                            //进行延长时间的换算
                            long start = mEntrysTuList.get(a).startStamp;
                            // break_timestamp first holds the regular hours in seconds, then is
                            // reused for each break's length.
                            long break_timestamp = (long) (normal * 3600);
                            long ov_start = start + break_timestamp;
                            if (bean.getBreakItem() != null) {
                                if (bean.getBreakItem().size() > 0) {
                                    for (int b = 0; b < bean.getBreakItem().size(); b++) {
                                        if (((BreakItem) bean.getBreakItem().get(b)).btStartStamp < ov_start) {
                                            break_timestamp = (((BreakItem) bean.getBreakItem().get(b)).btEndStamp - ((BreakItem) bean.getBreakItem().get(b)).btStartStamp);
                                            ov_start += break_timestamp;
                                        }
                                    }

                                }
                            }

                            bean.setOvTimeStart(ov_start);

                        }
                        //title  = d
                        Calendar calendar = Calendar.getInstance();
                        long show_d = tuStartTime;
                        Date date = new Date(Long.valueOf(show_d + "000"));
                        calendar.setTime(date);
                        // The label is the day of month of the entry's own start, so a cross-day
                        // bar shows the previous day's number.
                        String getDay = UIUtils.timeStampToString(mEntrysTuList.get(a).startStamp + "", "d");
                        bean.setBottomName(getDay);
                        // The bar scale tops out at 24 hours.
                        bean.setMax(24f);
                        bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                        bean.setBottom(UIUtils.dp2Px(getActivity(), 24));
                        bean.crossDay = 1;
                        bean.radius = UIUtils.dp2Px(getActivity(), 8);
                        mColumnTimeBeanList.add(bean);
                    } else if (mEntrysTuList.get(a).startStamp >= tuStartTime && mEntrysTuList.get(a).startStamp <= tuEndTime) {
                        //单天的时间段
                        double total = 0, daily = 0, total_money = 0, normal_money = 0, daily_moeny = 0;
                        double normal = mEntrysTuList.get(a).workHour + 0;
                        if (mEntrysTuList.get(a).switchs == 0) {
                            daily = mEntrysTuList.get(a).dailyH;
                            daily_moeny = mEntrysTuList.get(a).daily_money;
                        }

                        total_money = mEntrysTuList.get(a).totalPrice;
                        normal_money = mEntrysTuList.get(a).normal_money;

                        bean.setTotalPrice(UIUtils.get4out5in(total_money));
                        bean.normalPrice = UIUtils.get4out5in(normal_money);
                        bean.dailyPrice = UIUtils.get4out5in(daily_moeny);

                        total = UIUtils.get4out5in(normal);
                        daily = UIUtils.get4out5in(daily);
                        normal = UIUtils.get4out5in((total - daily));
                        bean.setTotalHour(total);
                        bean.setOvHour(daily);
                        bean.setNomalHour(total);
                        bean.dailyHour = daily;
                        bean.setTimeBeanStart(mEntrysTuList.get(a).startStamp);//开始时间
                        bean.setTimeBeanEnd(mEntrysTuList.get(a).endStamp);//结束时间
                        bean.setTotalDuration(mEntrysTuList.get(a).totalDuration);
                        bean.breakTime = getRealBreakTime(mEntrysTuList.get(a).breakTime);
                        bean.setBreakItem(mEntrysTuList.get(a).breakTime);
                        if (mEntrysTuList.get(a).timeRound != null && mEntrysTuList.get(a).timeRound.right != 0) {
                            bean.timeRound = mEntrysTuList.get(a).timeRound.right;

                        }

                        // Same overtime-start calculation as the cross-day branch: regular seconds
                        // from the start, shifted by every break that begins before the running
                        // point.
                        if (daily > 0) {
                            //进行延长时间的换算
                            long start = mEntrysTuList.get(a).startStamp;
                            long break_timestamp = (long) (normal * 3600);
                            long ov_start = start + break_timestamp;
                            if (bean.getBreakItem() != null) {
                                if (bean.getBreakItem().size() > 0) {
                                    for (int b = 0; b < bean.getBreakItem().size(); b++) {
                                        if (((BreakItem) bean.getBreakItem().get(b)).btStartStamp < ov_start) {
                                            break_timestamp = (((BreakItem) bean.getBreakItem().get(b)).btEndStamp - ((BreakItem) bean.getBreakItem().get(b)).btStartStamp);
                                            ov_start += break_timestamp;
                                        }
                                    }

                                }
                            }

                            bean.setOvTimeStart(ov_start);

                        }
                        //title  = d
                        Calendar calendar = Calendar.getInstance();
                        long show_d = tuStartTime;
                        Date date = new Date(Long.valueOf(show_d + "000"));
                        calendar.setTime(date);
                        String getDay = UIUtils.timeStampToString(mEntrysTuList.get(a).startStamp + "", "d");
                        bean.setBottomName(getDay);
                        bean.setMax(24f);
                        bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                        bean.setBottom(UIUtils.dp2Px(getActivity(), 24));
                        bean.radius = UIUtils.dp2Px(getActivity(), 8);
                        mColumnTimeBeanList.add(bean);
                        // Only entries starting inside the viewed day are kept as the selection
                        // for this page.
                        mEntrysListSelect.add(mEntrysTuList.get(a));
                    }

                }
            } else if (myApplication.getTimeTuModel() == 1) {//周数据
                long check_d = UIUtils.getWeekBegin(processTime, myApplication.getDefwPo());
                long check_now = UIUtils.getWeekBegin(System.currentTimeMillis() / 1000, myApplication.getDefwPo());
                long check_choose = UIUtils.getWeekBegin(processTime, myApplication.getDefwPo());
                long getS = UIUtils.getWeekBegin(tu_SmallTime, myApplication.getDefwPo());
                long getB = UIUtils.getWeekBegin(tu_BigTime, myApplication.getDefwPo());

                // Week paging also needs a positive start and end on the first entry; otherwise
                // both buttons are hidden.
                if (mEntrysTuList.size() > 0 && mEntrysTuList.get(0).startStamp > 0 && mEntrysTuList.get(0).endStamp > 0) {//当有数据,日期锁死成周的
                    if (check_now == check_d) {//相同
                        if (check_d > getS && check_d < getB) {//中间
                            show_last = true;
                            show_next = true;
                        } else if (check_d == getS && check_d == getB) {//是单个日期
                            show_last = false;
                            show_next = false;
                        } else if (check_d > getS && check_d == getB) {//竖向区间,最后一个
                            show_last = true;
                            show_next = false;
                        } else if (check_d == getS && check_d < getB) {//竖向区间，第一个
                            show_last = false;
                            show_next = true;
                        } else if (check_d > getB) {//不存在的将来日期
                            show_last = true;
                            show_next = false;
                        } else {//漏洞日期
                            if (check_d >= getS) {
                                show_last = true;
                            } else {
                                show_last = false;
                            }
                            show_next = true;
                        }
                    } else {//不同，默认开启
                        if (check_now > check_d) {//tap往右 <--
                            if (check_d <= getS) {//已经到达left
                                show_last = false;
                            } else {//未到达left
                                show_last = true;
                            }
                            //判断right
                            show_next = true;

                        } else {//往左-->
                            if (check_d >= getB) {//超过right
                                show_next = false;
                                show_last = true;
                            } else {//未到达right
                                show_next = true;
                                show_last = true;
                            }
                        }
                    }
                } else {
                    show_last = false;
                    show_next = false;
                }

                long getMod = UIUtils.getDayStart(processTime);
                //天数
                long getWB = UIUtils.getWeekBegin(processTime, myApplication.getDefwPo());
                // Slot count is the whole days between week begin and week end, plus one. With an
                // end of 23:59:59 on the seventh day, 604799 / 86400 = 6, so 6 + 1 = 7 slots.
                int getD = (int) (UIUtils.getWeekEnd(processTime, myApplication.getDefwPo()) - getWB) / (int) (24 * 3600) + 1;//获取两个日期相差的天数
                for (int b = 0; b < getD; b++) {
                    // Slots step a fixed 86400 seconds from the week begin; b is below getD, so
                    // the int product cannot overflow.
                    long test = b * 24 * 3600 + getWB;
                    long test2 = UIUtils.getDayEnd(test);
                    ColumnTimeBean bean = new ColumnTimeBean();
                    double total_money = 0, daily_money = 0, normal_money = 0, weekly_money = 0;
                    double total = 0, normal = 0, ov = 0, week = 0, break_time = 0, un = 0;
                    // Every entry whose start falls in this slot is added to the selection for the
                    // page.
                    for (int w = 0; w < mEntrysTuList.size(); w++) {//筛选不为空的
                        // An entry is counted only on the day its start falls in, even if it runs
                        // past midnight.
                        if (mEntrysTuList.get(w).startStamp >= test && mEntrysTuList.get(w).startStamp <= test2) {
                            total += mEntrysTuList.get(w).workHour;
                            if (mEntrysTuList.get(w).switchs == 0) {
                                ov += mEntrysTuList.get(w).dailyH;
                                daily_money += mEntrysTuList.get(w).daily_money;
                                // Weekly hours and money are overwritten, not summed, so the last
                                // matching entry in list order wins.
                                week = mEntrysTuList.get(w).weeklyH;
                                weekly_money = mEntrysTuList.get(w).weekly_money;
                            }
                            total_money += mEntrysTuList.get(w).totalPrice;
                            normal_money += mEntrysTuList.get(w).normal_money;
                            un += mEntrysTuList.get(w).totalDuration;
                            break_time += getRealBreakTime(mEntrysTuList.get(w).breakTime);
                            if (mEntrysTuList.get(w).timeRound != null && mEntrysTuList.get(w).timeRound.right != 0) {
                                bean.timeRound = entrysLis2.get(w).timeRound.right;
                            }
                            mEntrysListSelect.add(mEntrysTuList.get(w));
                        }

                    }
                    Log.e("TAG", "实例:" + total_money + "," + normal + "," + normal_money + "," + daily_money + "," + weekly_money);
                    bean.setTotalPrice(UIUtils.get4out5in(total_money));
                    bean.normalPrice = UIUtils.get4out5in(normal_money);
                    bean.dailyPrice = UIUtils.get4out5in(daily_money);
                    bean.weeklyPrice = UIUtils.get4out5in(weekly_money);
                    total = UIUtils.get4out5in(total);
                    ov = UIUtils.get4out5in(ov);
                    normal = total - ov;
                    normal = UIUtils.get4out5in(normal);
                    bean.setTotalHour(total);
                    bean.setOvHour(ov);
                    bean.setNomalHour(total);
                    bean.dailyHour = ov;
                    bean.weekHour = week;
                    bean.setTimeBeanStart(test);//开始时间
                    bean.setTimeBeanEnd(test2);//结束时间
                    bean.setTotalDuration(un);
                    bean.breakTime = break_time;
                    //title  = d
                    Calendar calendar = Calendar.getInstance();
                    long show_d = test;
                    // Appending "000" turns the second stamp into milliseconds, the same as
                    // multiplying by 1000 for a positive stamp.
                    Date date = new Date(Long.valueOf(show_d + "000"));
                    calendar.setTime(date);
                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                    int week_today = (int) (calendar.get(Calendar.DAY_OF_WEEK));
                    String getDay = UIUtils.weekdayStr(week_today);
                    bean.setBottomName(getDay);
                    bean.setMax(24f);
                    bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                    // Week bars reserve 36 dp below, against 24 dp in day mode.
                    bean.setBottom(UIUtils.dp2Px(getActivity(), 36));
                    bean.type = 1;
                    bean.radius = UIUtils.dp2Px(getActivity(), 8);
                    mColumnTimeBeanList.add(bean);
                }
            } else if (myApplication.getTimeTuModel() == 2) {//月
                long check_d = UIUtils.getMonthBegin(processTime);
                long check_now = UIUtils.getMonthBegin(System.currentTimeMillis() / 1000);
                long check_choose = UIUtils.getMonthBegin(processTime);
                long getS = UIUtils.getMonthBegin(tu_SmallTime);
                long getB = UIUtils.getMonthBegin(tu_BigTime);
                if (mEntrysTuList.size() > 0 && mEntrysTuList.get(0).startStamp > 0 && mEntrysTuList.get(0).endStamp > 0) {//当有数据

                    if (check_now == check_d) {//相同
                        if (check_d > getS && check_d < getB) {//中间
                            show_last = true;
                            show_next = true;
                        } else if (check_d == getS && check_d == getB) {//是单个日期
                            show_last = false;
                            show_next = false;
                        } else if (check_d > getS && check_d == getB) {//竖向区间,最后一个
                            show_last = true;
                            show_next = false;
                        } else if (check_d == getS && check_d < getB) {//竖向区间，第一个
                            show_last = false;
                            show_next = true;
                        } else if (check_d > getB) {//不存在的将来日期
                            show_last = true;
                            show_next = false;
                        } else {//漏洞日期
                            if (check_d >= getS) {
                                show_last = true;
                            } else {
                                show_last = false;
                            }
                            show_next = true;
                        }
                    } else {//不同，默认开启
                        if (check_now > check_d) {//tap往右 <--
                            if (check_d <= getS) {//已经到达left
                                show_last = false;
                            } else {//未到达left
                                show_last = true;
                            }
                            //判断right
                            show_next = true;

                        } else {//往左-->
                            if (check_d >= getB) {//超过right
                                show_next = false;
                                show_last = true;
                            } else {//未到达right
                                show_next = true;
                                show_last = true;
                            }
                        }
                    }
                } else {
                    show_last = false;
                    show_next = false;
                }

                //天数
                long getWB = UIUtils.getMonthBegin(processTime);
                // Same day count for the month, for example 31 slots for a 31-day month.
                int getD = (int) (UIUtils.getMonthEnd(processTime) - getWB) / (int) (24 * 3600) + 1;//获取两个日期相差的天数

                List<Entrys> entrysLis1 = new ArrayList<>();
                for (int b = 0; b < getD; b++) {
                    //某一天的时间戳
                    long test = b * 24 * 3600 + getWB;
                    long test2 = UIUtils.getDayEnd(test);

                    //页面加载月份加上，加上查询的月份
                    long se1 = UIUtils.getMonthAgoOrLater(getWB, b);
                    long start_month = UIUtils.getMonthBegin(se1); // 这个是页面用来加载的开始
                    long end_month = UIUtils.getMonthEnd(start_month);//页面用来加载结束的日期

                    //日期
                    String getDay = UIUtils.timeStampToString(test + "", "d");
                    ColumnTimeBean bean = new ColumnTimeBean();
                    double total_money = 0, daily_money1 = 0, normal_money = 0, weekly_money = 0;
                    double total = 0, normal = 0, daily = 0, weekly = 0, break_time = 0, un = 0;
                    String week = "";
                    for (int w = 0; w < mEntrysTuList.size(); w++) {//筛选不为空的
                        if (mEntrysTuList.get(w).startStamp >= test && mEntrysTuList.get(w).startStamp <= test2) {
                            entrysLis1.add(mEntrysTuList.get(w));
                            total += mEntrysTuList.get(w).workHour;

                            if (mEntrysTuList.get(w).switchs == 0) {
                                daily += mEntrysTuList.get(w).dailyH;
                                daily_money1 += mEntrysTuList.get(w).daily_money;
                                weekly = mEntrysTuList.get(w).weeklyH;
                                weekly_money = mEntrysTuList.get(w).weekly_money;
                            }
                            total_money += mEntrysTuList.get(w).totalPrice;
                            normal_money += mEntrysTuList.get(w).normal_money;
                            // The weeks text is taken from the last matching entry of the day.
                            week = mEntrysTuList.get(w).getWeeks();
                            un += mEntrysTuList.get(w).totalDuration;
                            break_time += getRealBreakTime(mEntrysTuList.get(w).breakTime);
                            if (mEntrysTuList.get(w).timeRound != null && mEntrysTuList.get(w).timeRound.right != 0) {
                                bean.timeRound = entrysLis2.get(w).timeRound.right;
                            }
                            mEntrysListSelect.add(mEntrysTuList.get(w));
                        }

                    }
                    bean.setTotalPrice(UIUtils.get4out5in(total_money));
                    bean.normalPrice = UIUtils.get4out5in(normal_money);
                    bean.dailyPrice = UIUtils.get4out5in(daily_money1);
                    bean.weeklyPrice = (weekly_money);
                    bean.weeks = week;

                    total = UIUtils.get4out5in(total);
                    daily = UIUtils.get4out5in(daily);
                    normal = total - daily;
                    normal = UIUtils.get4out5in(normal);

                    weekly = UIUtils.get4out5in(weekly);
                    bean.setTotalHour(total);
                    bean.setOvHour(daily);
                    bean.setNomalHour(total);
                    bean.dailyHour = daily;
                    bean.weekHour = weekly;
                    bean.setTimeBeanStart(start_month);//开始时间
                    bean.setTimeBeanEnd(end_month);//结束时间
                    bean.setTotalDuration(un);
                    bean.breakTime = break_time;

                    bean.setBottomName(getDay);
                    bean.setMax(24f);
                    bean.setTop(UIUtils.dp2Px(getActivity(), 24));
                    bean.setBottom(UIUtils.dp2Px(getActivity(), 36));
                    bean.type = 2;
                    bean.radius = 8;
                    mColumnTimeBeanList.add(bean);

                }

            }

            // The chart is fed after all beans are built; the flags are set afterwards but before
            // changeLastNext, which reads them.
            setTuData(processTime);
            //时日周月
            if (show_next) {
                checkSingleNext = true;
            }
            if (show_last) {
                checkSingleLast = true;
            }
            changeLastNext();
        } catch (Exception e) {
            Log.e("TAG", "获取图数据出错:" + e.toString());
        }
    }

}
