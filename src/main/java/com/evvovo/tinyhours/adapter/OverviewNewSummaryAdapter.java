/*
 * Shows one list row per job with that job's hours, earnings and a small bar chart for the
 * selected day, week or month. onBindViewHolder picks which of the row's three charts to show from
 * getTimeTuModel(), gives it a fresh inner adapter over a new bar list, then calls initTuData.
 * initTuData fills that list from the row's entries, writes the row's hour and money labels, and
 * works out whether earlier or later periods hold data. It then calls initTimeTuList, which sends
 * bar counts and widths to the inner adapter just created. Row totals and those flags build up
 * across binds, and when the last position is bound they are posted on EventBus as a SummaryData;
 * refreshData resets them.
 */
package com.evvovo.tinyhours.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.SummaryData;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.SpacesHorizontalItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter with one row per job: each inner list holds one job's entries, and the row name comes
 * from its first entry. Each row holds three bar charts (day, week, month), and only the one
 * matching getTimeTuModel() is shown. All rows share the entry working list below, and each bind
 * gets a new bar list.
 */
public class OverviewNewSummaryAdapter extends RecyclerView.Adapter<OverviewNewSummaryAdapter.OverviewNewSummaryAdapterViewHolder>
        implements View.OnClickListener {

    /**
     * Application-wide settings read here: light_dark for the theme, getTimeTuModel() for the
     * chart mode, getDefwPo() for week boundaries, hrs_zhidu for the hour format and
     * getCurrencyString() for the money prefix.
     */
    MyApplication myApplication = MyApplication.getInstance();
    private int type;
    /**
     * Selected time in seconds since the epoch, since it is compared with
     * System.currentTimeMillis() / 1000. It is passed to initTuData as defTime and stays 0 until
     * refreshData sets it.
     */
    private long curTimeStamp;
    /**
     * One inner list per row. When null, getItemCount reports no rows.
     */
    private List<List<Entrys>> mEntrysList;

    /**
     * Working copy of the row being processed. initTuData clears it and adds the row's entries
     * again on every call.
     */
    private List<Entrys> mEntrysTuList = new ArrayList<>();

    private long tu_SmallTime;  //数据中最小的时间戳
    private long tu_BigTime;  //数据中最大的时间戳


    /**
     * Bars of the row being bound. Each bind gives this field a new list, which the inner chart
     * adapter created in onBindViewHolder gets, and initTuData clears and refills it in place.
     */
    private List<ColumnTimeBean> mColumnTimeBeanList = new ArrayList<>();

    /**
     * Set by OR-ing each bound row's isnext and islast, so they become true once any row reports a
     * later or earlier period. Only refreshData clears them.
     */
    private boolean checkNext;
    private boolean checkLast;
    /**
     * Hour and money totals over the bound rows, each row counted once by position. They are reset
     * only in refreshData and posted when the last row is bound.
     */
    private double totalH;
    private double totalP;
    /**
     * Per-position {hours, money}, kept in a map so that binding a position again replaces its
     * values instead of adding them a second time.
     */
    private final Map<Integer, double[]> mRowTotals = new HashMap<>();

    /**
     * Bar count for the current row, set by initTimeTuList from the size of the bar list.
     */
    private int time_partCount = 0;


    /**
     * Default-locale number format, so the money label follows that locale's grouping and decimal
     * marks.
     */
    private NumberFormat nf;

    /**
     * Inner chart adapters of the most recently bound row. initTimeTuList calls whichever one
     * matches the mode, so onBindViewHolder must assign it before initTuData runs.
     */
    ColumnTimeNewDayAdapter columnTimeNewDayAdapter;
    ColumnTimeNewWeekMonthAdapter columnTimeNewWeekAdapter;
    ColumnTimeNewWeekMonthAdapter columnTimeNewMonthAdapter;

    private Activity mContext;

    /**
     * type and curTimeStamp stay 0 here. Rows bound before refreshData use a defTime of 0.
     */
    public OverviewNewSummaryAdapter(List<List<Entrys>> entrysList, Activity context) {
        this.mEntrysList = entrysList;
        this.mContext = context;
        nf = NumberFormat.getInstance();
    }

    @Override
    public void onClick(View v) {

        // The position comes from the tag set in onBindViewHolder. A listener must already be set
        // through setOnItemClickListener, because mListener is called without a null check.
        mListener.onItemClick(v, (Integer) v.getTag());

    }


    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    private onItemClickListener mListener;

    /**
     * 设置Item点击监听事件
     */
    public void setOnItemClickListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Replaces the rows and the selected time, and clears the running totals and flags before
     * notifyDataSetChanged. That way the rebinding it triggers builds them again from zero instead
     * of adding to the old values.
     */
    public void refreshData(List<List<Entrys>> dataList, int type, long defTime) {
        this.mEntrysList = dataList;
        this.type = type;
        this.curTimeStamp = defTime;
        totalP = 0;
        totalH = 0;
        mRowTotals.clear();
        checkNext = false;
        checkLast = false;
        notifyDataSetChanged();
    }

    @Override
    public OverviewNewSummaryAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // light_dark 1 picks the light layout, 2 the dark one, and 0 follows the system night
        // mode. Any other value, or an undefined night mode, keeps the light layout set on this
        // line.
        int layoutID = R.layout.item_over_view_new_summary;
        if (myApplication.light_dark == 1) {
            layoutID = R.layout.item_over_view_new_summary;
        } else if (myApplication.light_dark == 2) {
            layoutID = R.layout.item_over_view_new_summary_dark;
        } else if (myApplication.light_dark == 0) {
            int currentNightModel = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightModel) {
                case Configuration.UI_MODE_NIGHT_NO:
                    layoutID = R.layout.item_over_view_new_summary;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    layoutID = R.layout.item_over_view_new_summary_dark;
                    break;
            }
        }
        View inflate = LayoutInflater.from(mContext).inflate(layoutID, viewGroup, false);
        OverviewNewSummaryAdapterViewHolder holder = new OverviewNewSummaryAdapterViewHolder(inflate);
        // Decorations are added once here, when the holder is created, not in onBindViewHolder. A
        // recycled holder therefore never stacks a second decoration on the same chart.
        holder.mRecyclerViewDay.addItemDecoration(new SpacesHorizontalItemDecoration(4, mContext));
        holder.mRecyclerViewWeek.addItemDecoration(new SpacesHorizontalItemDecoration(5, mContext));
        holder.mRecyclerViewMonth.addItemDecoration(new SpacesHorizontalItemDecoration(1, mContext));
        return holder;
    }

    @Override
    public void onBindViewHolder(OverviewNewSummaryAdapterViewHolder holder, int i) {
        // Each bind makes a new list, so the previous row's inner adapter keeps its own bars while
        // initTuData fills this one through the shared field.
        mColumnTimeBeanList = new ArrayList<>();
        if (myApplication.getTimeTuModel() == 0) {
            holder.mRecyclerViewDay.setVisibility(View.VISIBLE);
            holder.mRecyclerViewWeek.setVisibility(View.GONE);
            holder.mRecyclerViewMonth.setVisibility(View.GONE);
            // Day mode passes 100dp, converted to pixels, as the inner adapter's max, and starts
            // from the list that is still empty.
            int max = UIUtils.dp2Px(mContext, 100);
            columnTimeNewDayAdapter = new ColumnTimeNewDayAdapter(mContext, max, mColumnTimeBeanList, 1);
            holder.mRecyclerViewDay.setAdapter(columnTimeNewDayAdapter);
            holder.mRecyclerViewDay.getAdapter();
        } else if (myApplication.getTimeTuModel() == 1) {
            holder.mRecyclerViewDay.setVisibility(View.GONE);
            holder.mRecyclerViewWeek.setVisibility(View.VISIBLE);
            holder.mRecyclerViewMonth.setVisibility(View.GONE);
            // The week chart starts at 10dp per bar for 7 bars. The month chart starts at 2dp for
            // 30 bars, and initTimeTuList later resends the month width using the real day count.
            int pixWidth = UIUtils.dp2Px(mContext, 10) * 7;
            columnTimeNewWeekAdapter = new ColumnTimeNewWeekMonthAdapter(mContext, pixWidth, mColumnTimeBeanList, 7);
            holder.mRecyclerViewWeek.setAdapter(columnTimeNewWeekAdapter);
            holder.mRecyclerViewWeek.getAdapter();
        } else {
            holder.mRecyclerViewDay.setVisibility(View.GONE);
            holder.mRecyclerViewWeek.setVisibility(View.GONE);
            holder.mRecyclerViewMonth.setVisibility(View.VISIBLE);
            int pixWidth = UIUtils.dp2Px(mContext, 2) * 30;
            columnTimeNewMonthAdapter = new ColumnTimeNewWeekMonthAdapter(mContext, pixWidth, mColumnTimeBeanList, 30);
            holder.mRecyclerViewMonth.setAdapter(columnTimeNewMonthAdapter);
            holder.mRecyclerViewMonth.getAdapter();
        }

        // The job name is written only when the row has at least one entry; the name comes from
        // the first entry.
        if (mEntrysList != null && mEntrysList.size() > 0) {
            //job名字
            if (mEntrysList.get(i) != null && mEntrysList.get(i).size() > 0)
                holder.mTextViewJobName.setText(mEntrysList.get(i).get(0).jobName);
            // Needs the bar list and inner adapter assigned above in this same call, because
            // initTuData fills that list and initTimeTuList refreshes that adapter.
            initTuData(i, curTimeStamp,  holder.mTextViewTotalPrice,holder.mTextViewWorkHour);
        }

        // On the last position, the divider is hidden and the totals are posted. They cover only
        // positions bound since the last refreshData, and they are posted again each time the last
        // position is bound again, for example after scrolling back to it.
        if (i < mEntrysList.size() - 1) {
            holder.mViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.mViewLine.setVisibility(View.INVISIBLE);
            SummaryData summaryData = new SummaryData();
            summaryData.setCheckLast(checkLast);
            summaryData.setCheckNext(checkNext);
            summaryData.setTotalH(totalH);
            summaryData.setTotalP(totalP);
            EventBus.getDefault().post(summaryData);
        }


        // The position stored here is what onClick passes to the listener.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(this);
    }



    public class OverviewNewSummaryAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewJobName;
        private TextView mTextViewWorkHour;
        private TextView mTextViewTotalPrice;

        private View mViewLine;
        private RecyclerView mRecyclerViewDay;
        private RecyclerView mRecyclerViewWeek;
        private RecyclerView mRecyclerViewMonth;


        public OverviewNewSummaryAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewJobName = itemView.findViewById(R.id.tv_item_over_view_new_summary_job_name);
            mTextViewWorkHour = itemView.findViewById(R.id.tv_item_over_view_new_summary_work_hour);
            mTextViewTotalPrice = itemView.findViewById(R.id.tv_item_over_view_new_summary_price);
            mViewLine = itemView.findViewById(R.id.view_item_over_view_new_line);
            mRecyclerViewDay = itemView.findViewById(R.id.rv_item_over_view_new_day);
            mRecyclerViewWeek = itemView.findViewById(R.id.rv_item_over_view_new_week);
            mRecyclerViewMonth = itemView.findViewById(R.id.rv_item_over_view_new_month);

            // Each chart gets a horizontal LinearLayoutManager whose canScrollHorizontally returns
            // false, so its bars cannot be scrolled sideways.
            LinearLayoutManager layoutManagerDay = new LinearLayoutManager(itemView.getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManagerDay.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManagerDay.setAutoMeasureEnabled(true);
            mRecyclerViewDay.setLayoutManager(layoutManagerDay);

            LinearLayoutManager layoutManagerWeek = new LinearLayoutManager(itemView.getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManagerWeek.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManagerWeek.setAutoMeasureEnabled(true);
            mRecyclerViewWeek.setLayoutManager(layoutManagerWeek);

            LinearLayoutManager layoutManagerMonth = new LinearLayoutManager(itemView.getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManagerMonth.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManagerMonth.setAutoMeasureEnabled(true);
            mRecyclerViewMonth.setLayoutManager(layoutManagerMonth);

        }
    }

    /**
     * Builds row j's bars for the period containing defTime (seconds), sets the two labels, stores
     * the row's totals and ORs its navigation flags into the adapter fields. Any exception is
     * logged and the rest is skipped, which can leave the labels, totals and flags without this
     * row's update.
     */
    private void initTuData(int j, long defTime,  TextView seq_text_total_price, TextView seq_text_work_hour ) {

        List<Entrys> entrys = mEntrysList.get(j);


        try {
            // Both lists are emptied first. The bar list is the same object the inner adapter was
            // just given, so it sees the refill without a new reference.
            mEntrysTuList.clear();
            mColumnTimeBeanList.clear();

            // Works out the range of start stamps. With no entries, the range falls back to the 24
            // hours before now, in seconds.
            if (entrys.size() > 0) {
                tu_BigTime = tu_SmallTime = entrys.get(0).startStamp;
            } else {
                tu_BigTime = Calendar.getInstance().getTimeInMillis() / 1000;
                tu_SmallTime = tu_BigTime - 24 * 60 * 60;
            }
            // Starts at index 1 because index 0 already seeded both bounds.
            for (int i = 1; i < entrys.size(); i++) {
                if (entrys.get(i).startStamp < tu_SmallTime) {
                    tu_SmallTime = entrys.get(i).startStamp;
                }
                if (entrys.get(i).startStamp > tu_BigTime) {
                    tu_BigTime = entrys.get(i).startStamp;
                }
            }
            boolean isnext;       // 下一个切换
            boolean islast;       // 上一个切换

            //天turn
            if (myApplication.getTimeTuModel() == 0) {
                // today and tu_Today are the same day start. today_stamp is the start of the real
                // current day, used to tell whether the selected day is today.
                long today = UIUtils.getDayStart(defTime);
                long today_stamp = UIUtils.getDayStart(System.currentTimeMillis() / 1000);
                long tu_Today = UIUtils.getDayStart(defTime);
                long tu_SmallDay = UIUtils.getDayStart(tu_SmallTime);
                long tu_BigDayEnd = UIUtils.getDayEnd(tu_BigTime);
                long tu_BigDay = UIUtils.getDayStart(tu_BigTime);

                // Only the first entry's stamps are checked to decide whether the row has data.
                // With no data, both flags end up false.
                if (entrys.size() > 0 && entrys.get(0).startStamp > 0 && entrys.get(0).endStamp > 0) {
                    // When the selected day is today, the flags depend on where it falls in the
                    // data range. For data from day 3 to day 10, day 5 gives both flags, day 10
                    // gives islast only, day 3 gives isnext only, and a range of a single day
                    // gives neither.
                    if (today_stamp == today) {
                        if (today > tu_SmallDay && today < tu_BigDay) {
                            islast = true;
                            isnext = true;
                        } else if (today == tu_SmallDay && today == tu_BigDay) {
                            islast = false;
                            isnext = false;
                        } else if (today > tu_SmallDay && today == tu_BigDay) {
                            islast = true;
                            isnext = false;
                        } else if (today == tu_SmallDay && today < tu_BigDay) {
                            islast = false;
                            isnext = true;
                        } else if (today > tu_BigDayEnd) {
                            islast = true;
                            isnext = false;
                        } else if (today < tu_SmallDay) {
                            islast = false;
                            isnext = true;
                        } else {    //选中日期
                            islast = true;
                            isnext = true;
                        }
                    } else {   //选中日期和系统当前日期不是同一天
                        // When the selected day is after today, isnext is true only while a later
                        // data day exists. When it is before today, islast is true only while an
                        // earlier data day exists. The other flag is true in both cases.
                        if (today_stamp < today) {     //系统当前日期小于选中日期
                            if (today >= tu_BigDay) {    //选中日期不小于集合中最大的日期
                                islast = true;
                                isnext = false;
                            } else {    //选中日期小于集合中最大的日期
                                islast = true;
                                isnext = true;
                            }
                        } else {    //系统当前日期大于选中日期
                            if (today <= tu_SmallDay) {
                                islast = false;
                                isnext = true;
                            } else {    //选中日期大于集合中最小的日期
                                islast = true;
                                isnext = true;
                            }
                        }
                    }
                } else {         //选中的日期没数据
                    islast = false;
                    isnext = false;
                }


                // Bounds of the selected day. The entries are then turned one by one into bars,
                // instead of being summed per day.
                long startDay = UIUtils.getDayStart(defTime);
                long endDay = UIUtils.getDayEnd(defTime);


                mEntrysTuList.addAll(entrys);
                for (int n = 0; n < mEntrysTuList.size(); n++) {

                    ColumnTimeBean columnTimeBean = new ColumnTimeBean();

                    // An entry that began before this day and runs past its start becomes a bar
                    // marked crossDay = 1. The header total below leaves such bars out, so hours
                    // started on the previous day are not counted here.
                    if (mEntrysTuList.get(n).startStamp < startDay && mEntrysTuList.get(n).endStamp > startDay) {

                        double totalHour = mEntrysTuList.get(n).workHour;
                        double dailyHours = 0;// 加班总小时
                        double dailyMoney = 0;//加班总收入
                        // Overtime hours and money are taken only when switchs is 0; otherwise
                        // they stay zero and the whole time counts as normal.
                        if (mEntrysTuList.get(n).switchs == 0) {
                            dailyHours = mEntrysTuList.get(n).dailyH;
                            dailyMoney = mEntrysTuList.get(n).daily_money;
                        }
                        double totalMoney = mEntrysTuList.get(n).totalPrice;
                        double normalMoney = mEntrysTuList.get(n).normal_money;
                        columnTimeBean.setTotalPrice(UIUtils.get4out5in(totalMoney));
                        columnTimeBean.normalPrice = UIUtils.get4out5in(normalMoney);
                        columnTimeBean.dailyPrice = UIUtils.get4out5in(dailyMoney);
                        totalHour = UIUtils.get4out5in(totalHour);
                        dailyHours = UIUtils.get4out5in(dailyHours);
                        // Normal hours are the rounded total minus the rounded overtime, for
                        // example 9.0 − 1.0 = 8.0.
                        double nomalHours = totalHour - dailyHours;//正常时长总小时数
                        columnTimeBean.setTotalHour(totalHour);
                        columnTimeBean.setOvHour(dailyHours);
                        columnTimeBean.setNomalHour(nomalHours);
                        columnTimeBean.dailyHour = dailyHours;
                        columnTimeBean.setTimeBeanStart(mEntrysTuList.get(n).startStamp);
                        columnTimeBean.setTimeBeanEnd(mEntrysTuList.get(n).endStamp);
                        columnTimeBean.setBreakItem(mEntrysTuList.get(n).breakTime);
                        //加班时长开始时间
                        if (dailyHours > 0) {
                            // Overtime starts after the normal hours, counted from the entry's
                            // start, then is pushed back by every break that begins before the
                            // running value. Example: a 9:00 start with 8 normal hours gives
                            // 17:00, and a 30-minute break at 12:00 moves it to 17:30. Breaks are
                            // checked in list order against the already shifted time.
                            long ovTimeStart = mEntrysTuList.get(n).startStamp + (long) (nomalHours * 60 * 60);
                            if (columnTimeBean.getBreakItem() != null && columnTimeBean.getBreakItem().size() > 0) {
                                for (int k = 0; k < columnTimeBean.getBreakItem().size(); k++) {
                                    if (((BreakItem) columnTimeBean.getBreakItem().get(k)).btStartStamp < ovTimeStart) {
                                        ovTimeStart += (((BreakItem) columnTimeBean.getBreakItem().get(k)).btEndStamp - ((BreakItem) columnTimeBean.getBreakItem().get(k)).btStartStamp);
                                    }
                                }
                            }
                            columnTimeBean.setOvTimeStart(ovTimeStart);
                        }

                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        cal.setTime(new Date(Long.valueOf(startDay + "000")));
                        // The label is the entry's start formatted with pattern "d", which gives
                        // the day of the month.
                        columnTimeBean.setBottomName(UIUtils.timeStampToString(mEntrysTuList.get(n).startStamp + "", "d"));
                        // Bars are scaled against 24 hours.
                        columnTimeBean.setMax(24);     //最大值  24//最小值0
                        columnTimeBean.crossDay = 1;
                        //设置圆角度数
                        columnTimeBean.radius = UIUtils.dp2Px(mContext, 2);
                        mColumnTimeBeanList.add(columnTimeBean);
                    } else {
                        // Entries starting within the selected day, inclusive of endDay. crossDay
                        // is not assigned in this branch.
                        if (mEntrysTuList.get(n).startStamp >= startDay && mEntrysTuList.get(n).startStamp <= endDay) {

                            double totalHour = mEntrysTuList.get(n).workHour;
                            double dailyHours = 0;// 加班总小时
                            double dailyMoney = 0;//加班总收入
                            if (mEntrysTuList.get(n).switchs == 0) {
                                dailyHours = mEntrysTuList.get(n).dailyH;
                                dailyMoney = mEntrysTuList.get(n).daily_money;
                            }
                            double totalMoney = mEntrysTuList.get(n).totalPrice;
                            double normalMoney = mEntrysTuList.get(n).normal_money;
                            columnTimeBean.setTotalPrice(UIUtils.get4out5in(totalMoney));
                            columnTimeBean.normalPrice = UIUtils.get4out5in(normalMoney);
                            columnTimeBean.dailyPrice = UIUtils.get4out5in(dailyMoney);
                            totalHour = UIUtils.get4out5in(totalHour);
                            dailyHours = UIUtils.get4out5in(dailyHours);
                            double nomalHours = totalHour - dailyHours;//正常时长总小时数
                            columnTimeBean.setTotalHour(totalHour);
                            columnTimeBean.setOvHour(dailyHours);
                            columnTimeBean.setNomalHour(nomalHours);
                            columnTimeBean.dailyHour = dailyHours;
                            columnTimeBean.setTimeBeanStart(mEntrysTuList.get(n).startStamp);
                            columnTimeBean.setTimeBeanEnd(mEntrysTuList.get(n).endStamp);
                            columnTimeBean.setBreakItem(mEntrysTuList.get(n).breakTime);
                            //加班时长开始时间
                            if (dailyHours > 0) {
                                long ovTimeStart = mEntrysTuList.get(n).startStamp + (long) (nomalHours * 60 * 60);
                                if (columnTimeBean.getBreakItem() != null && columnTimeBean.getBreakItem().size() > 0) {
                                    for (int k = 0; k < columnTimeBean.getBreakItem().size(); k++) {
                                        if (((BreakItem) columnTimeBean.getBreakItem().get(k)).btStartStamp < ovTimeStart) {
                                            ovTimeStart += (((BreakItem) columnTimeBean.getBreakItem().get(k)).btEndStamp - ((BreakItem) columnTimeBean.getBreakItem().get(k)).btStartStamp);
                                        }
                                    }
                                }
                                columnTimeBean.setOvTimeStart(ovTimeStart);
                            }

                            java.util.Calendar cal = java.util.Calendar.getInstance();
                            cal.setTime(new Date(Long.valueOf(startDay + "000")));
                            columnTimeBean.setBottomName(UIUtils.timeStampToString(mEntrysTuList.get(n).startStamp + "", "d"));
                            columnTimeBean.setMax(24);     //最大值  24//最小值0
                            //设置圆角度数
                            columnTimeBean.radius = UIUtils.dp2Px(mContext, 2);
                            mColumnTimeBeanList.add(columnTimeBean);
                        }
                    }
                }
            } else if (myApplication.getTimeTuModel() == 1) {
                // Week boundaries follow getDefwPo(). tu_BigWeekEnd is computed exactly like
                // tu_BigWeek, so the later "week > tu_BigWeekEnd" test compares against the start
                // of the latest week.
                long week = UIUtils.getWeekBegin(defTime, myApplication.getDefwPo());
                long weekTime = UIUtils.getWeekBegin(System.currentTimeMillis() / 1000, myApplication.getDefwPo());
                long tu_week = UIUtils.getWeekBegin(defTime, myApplication.getDefwPo());
                long tu_SmallWeek = UIUtils.getWeekBegin(tu_SmallTime, myApplication.getDefwPo());
                long tu_BigWeekEnd = UIUtils.getWeekBegin(tu_BigTime, myApplication.getDefwPo());
                long tu_BigWeek = UIUtils.getWeekBegin(tu_BigTime, myApplication.getDefwPo());

                if (entrys.size() > 0 && entrys.get(0).startStamp > 0 && entrys.get(0).endStamp > 0) {
                    if (weekTime == week) {
                        if (week > tu_SmallWeek && week < tu_BigWeek) {
                            islast = true;
                            isnext = true;
                        } else if (week == tu_SmallWeek && week == tu_BigWeek) {
                            islast = false;
                            isnext = false;
                        } else if (week > tu_SmallWeek && week == tu_BigWeek) {
                            islast = true;
                            isnext = false;
                        } else if (week == tu_SmallWeek && week < tu_BigWeek) {
                            islast = false;
                            isnext = true;
                        } else if (week > tu_BigWeekEnd) {
                            islast = true;
                            isnext = false;
                        } else if (week < tu_SmallWeek) {
                            islast = false;
                            isnext = true;
                        } else {    //选中日期
                            islast = true;
                            isnext = true;
                        }
                    } else {   //选中日期和系统当前日期不是同一周
                        if (weekTime < week) {     //系统当前日期小于选中日期
                            if (week >= tu_BigWeek) {    //选中日期不小于集合中最大的日期
                                islast = true;
                                isnext = false;
                            } else {    //选中日期小于集合中最大的日期
                                islast = true;
                                isnext = true;
                            }
                        } else {    //系统当前日期大于选中日期
                            if (week <= tu_SmallWeek) {

                                islast = false;
                                isnext = true;
                            } else {    //选中日期大于集合中最小的日期
                                islast = true;
                                isnext = true;
                            }
                        }
                    }
                } else {         //选中的日期没数据
                    islast = false;
                    isnext = false;
                }
                Log.e("TAGG", "week切换last:" + islast + ",next:" + isnext);

                long startDay = UIUtils.getDayStart(defTime);
                long startWeek = UIUtils.getWeekBegin(defTime, myApplication.getDefwPo());
                // Days from the week start to the week end, rounded to whole days so that an hour
                // gained or lost by a clock change still gives 7 bars.
                int dayCount = (int) Math.round((UIUtils.getWeekEnd(defTime, myApplication.getDefwPo()) - startWeek + 1) / (24 * 3600.0));

                mEntrysTuList.addAll(entrys);
                for (int n = 0; n < dayCount; n++) {
                    // Each bar starts at the start of its own day of the week. An entry counts on
                    // the day its startStamp falls in.
                    long week01 = UIUtils.getDayStart(startWeek + n * 24 * 3600 + 12 * 3600);
                    long week07 = UIUtils.getDayEnd(week01);
                    double totalMoney = 0, normalMoney = 0, dailyMoney = 0, weeklyMoney = 0;//总收入，正常收入，日加班收入，周加班收入
                    double totalHours = 0, dailyHours = 0, weekHours = 0;//总时长,加班总小时,周加班总小时
                    ColumnTimeBean columnTimeBean = new ColumnTimeBean();
                    for (int i = 0; i < mEntrysTuList.size(); i++) {
                        if (mEntrysTuList.get(i).startStamp >= week01 && mEntrysTuList.get(i).startStamp <= week07) {
                            totalHours += mEntrysTuList.get(i).workHour;
                            if (mEntrysTuList.get(i).switchs == 0) {
                                dailyHours += mEntrysTuList.get(i).dailyH;
                                dailyMoney += mEntrysTuList.get(i).daily_money;
                                // Weekly hours and weekly money are not summed. Each bar keeps the
                                // values of the last matching entry with switchs 0.
                                weekHours = mEntrysTuList.get(i).weeklyH;
                                weeklyMoney = mEntrysTuList.get(i).weekly_money;
                            }
                            totalMoney += mEntrysTuList.get(i).totalPrice;
                            normalMoney += mEntrysTuList.get(i).normal_money;

                        }
                    }

                    // Amounts are rounded with get4out5in before they are stored on the bar.
                    columnTimeBean.setTotalPrice(UIUtils.get4out5in(totalMoney));
                    columnTimeBean.normalPrice = UIUtils.get4out5in(normalMoney);
                    columnTimeBean.dailyPrice = UIUtils.get4out5in(dailyMoney);
                    columnTimeBean.weeklyPrice = UIUtils.get4out5in(weeklyMoney);
                    totalHours = UIUtils.get4out5in(totalHours);
                    dailyHours = UIUtils.get4out5in(dailyHours);
                    double nomalHours = totalHours - dailyHours;//正常时长总小时数
                    columnTimeBean.setTotalHour(totalHours);
                    columnTimeBean.setOvHour(dailyHours);
                    columnTimeBean.setNomalHour(nomalHours);
                    columnTimeBean.dailyHour = dailyHours;
                    columnTimeBean.weekHour = weekHours;
                    columnTimeBean.setTimeBeanStart(week01);
                    columnTimeBean.setTimeBeanEnd(week07);

                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(new Date(Long.valueOf(week01 + "000")));
                    // The label is the weekday of the bar's day, taken from Calendar.DAY_OF_WEEK.
                    columnTimeBean.setBottomName(UIUtils.weekdayStr(cal.get(Calendar.DAY_OF_WEEK)));
                    columnTimeBean.setMax(24);     //最大值  24//最小值0
                    columnTimeBean.radius = 8;

                    mColumnTimeBeanList.add(columnTimeBean);

                }
            } else if (myApplication.getTimeTuModel() == 2) {
                // Month flags follow the same rules as the day and week flags. tu_BigMonthEnd,
                // like the week version, is computed exactly as tu_BigMonth.
                long month = UIUtils.getMonthBegin(defTime);
                long monthTime = UIUtils.getMonthBegin(System.currentTimeMillis() / 1000);
                long tu_month = UIUtils.getMonthBegin(defTime);
                long tu_SmallMonth = UIUtils.getMonthBegin(tu_SmallTime);
                long tu_BigMonthEnd = UIUtils.getMonthBegin(tu_BigTime);
                long tu_BigMonth = UIUtils.getMonthBegin(tu_BigTime);

                if (entrys.size() > 0 && entrys.get(0).startStamp > 0 && entrys.get(0).endStamp > 0) {
                    if (monthTime == month) {
                        if (month > tu_SmallMonth && month < tu_BigMonth) {
                            islast = true;
                            isnext = true;
                        } else if (month == tu_SmallMonth && month == tu_BigMonth) {
                            islast = false;
                            isnext = false;
                        } else if (month > tu_SmallMonth && month == tu_BigMonth) {
                            islast = true;
                            isnext = false;
                        } else if (month == tu_SmallMonth && month < tu_BigMonth) {
                            islast = false;
                            isnext = true;
                        } else if (month > tu_BigMonthEnd) {
                            islast = true;
                            isnext = false;
                        } else if (month < tu_SmallMonth) {
                            islast = false;
                            isnext = true;
                        } else {    //选中日期
                            islast = true;
                            isnext = true;
                        }
                    } else {   //选中日期和系统当前日期不是同一月
                        if (monthTime < month) {     //系统当前日期小于选中日期
                            if (month >= tu_BigMonth) {    //选中日期不小于集合中最大的日期
                                islast = true;
                                isnext = false;
                            } else {    //选中日期小于集合中最大的日期
                                islast = true;
                                isnext = true;
                            }
                        } else {    //系统当前日期大于选中日期
                            if (month <= tu_SmallMonth) {
                                islast = false;
                                isnext = true;
                            } else {    //选中日期大于集合中最小的日期
                                islast = true;
                                isnext = true;
                            }
                        }
                    }
                } else {         //选中的日期没数据
                    islast = false;
                    isnext = false;
                }

                long startMonth = UIUtils.getMonthBegin(defTime);
                long endMonth = UIUtils.getMonthEnd(defTime);


                double totalMoney = 0, normalMoney = 0, dailyMoney = 0, weeklyMoney = 0;//总收入，正常收入，日加班收入，周加班收入
                double totalHours = 0, dailyHours = 0, weekHours = 0;//总时长,加班总小时,周加班总小时
                mEntrysTuList.addAll(entrys);

                // One bar per day of the selected month. For example, a 31-day span of 31 × 86400
                // seconds gives 31 bars, which initTimeTuList later sizes at 2dp each.
                int dayCount = (int) Math.round((endMonth - startMonth + 1) / (24 * 3600.0));
                List<Entrys> entryses = new ArrayList<>();
                for (int n = 0; n < dayCount; n++) {
                    // The same noon offset as in week mode maps bar n to the start of the month's
                    // nth day.
                    long start = UIUtils.getDayStart(startMonth + n * 24 * 3600 + 12 * 3600);
                    long begin = UIUtils.getDayEnd(start);
                    long beginDate = start;
                    long endDate = begin;
                    String time = UIUtils.timeStampToString(start + "", "d");
                    totalMoney = 0;
                    normalMoney = 0;
                    dailyMoney = 0;
                    weeklyMoney = 0;
                    totalHours = 0;
                    dailyHours = 0;
                    weekHours = 0;//总时长,加班总小时,周加班总小时
                    String weeks = "";
                    ColumnTimeBean columnTimeBean = new ColumnTimeBean();
                    for (int i = 0; i < mEntrysTuList.size(); i++) {
                        if (mEntrysTuList.get(i).startStamp >= start && mEntrysTuList.get(i).startStamp <= begin) {
                            entryses.add(mEntrysTuList.get(i));
                            totalHours += mEntrysTuList.get(i).workHour;
                            if (mEntrysTuList.get(i).switchs == 0) {
                                dailyHours += mEntrysTuList.get(i).dailyH;
                                dailyMoney += mEntrysTuList.get(i).daily_money;
                                weekHours = mEntrysTuList.get(i).weeklyH;
                                weeklyMoney = mEntrysTuList.get(i).weekly_money;
                            }
                            totalMoney += mEntrysTuList.get(i).totalPrice;
                            normalMoney += mEntrysTuList.get(i).normal_money;
                            // weeks holds the last matching entry's value. The header total uses
                            // it to add each week's weekly pay only once.
                            weeks = mEntrysTuList.get(i).getWeeks();

                        }
                    }


                    columnTimeBean.setTotalPrice(UIUtils.get4out5in(totalMoney));
                    columnTimeBean.normalPrice = UIUtils.get4out5in(normalMoney);
                    columnTimeBean.dailyPrice = UIUtils.get4out5in(dailyMoney);
                    columnTimeBean.weeklyPrice = weeklyMoney;
                    columnTimeBean.weeks = weeks;
                    totalHours = UIUtils.get4out5in(totalHours);
                    dailyHours = UIUtils.get4out5in(dailyHours);
                    weekHours = UIUtils.get4out5in(weekHours);
                    double nomalHours = totalHours - dailyHours;//正常时长总小时数
                    columnTimeBean.setTotalHour(totalHours);
                    columnTimeBean.setOvHour(dailyHours);
                    columnTimeBean.setNomalHour(nomalHours);
                    columnTimeBean.dailyHour = dailyHours;
                    columnTimeBean.weekHour = weekHours;
                    columnTimeBean.setTimeBeanStart(beginDate);
                    columnTimeBean.setTimeBeanEnd(endDate);
                    columnTimeBean.setBottomName(time);
                    columnTimeBean.setMax(24);     //最大值  24//最小值0
                    columnTimeBean.radius = 8;

                    mColumnTimeBeanList.add(columnTimeBean);
                }
            } else {
                islast = true;
                isnext = true;
            }

            //顶部总价格
            double money = 0;
            double normalprice = 0;
            double totalHour = 0;
            // Day mode adds up only bars with crossDay 0, so entries carried over from the
            // previous day stay out of this label.
            if (myApplication.getTimeTuModel() == 0) {
                for (int i = 0; i < mColumnTimeBeanList.size(); i++) {
                    if (mColumnTimeBeanList.get(i).crossDay == 0) {
                        money += mColumnTimeBeanList.get(i).getTotalPrice();
                        totalHour += mColumnTimeBeanList.get(i).getTotalHour();
                    }
                }
            } else if (myApplication.getTimeTuModel() == 1) {
                // Week mode takes the last non-zero weeklyPrice as one value, not a sum, and adds
                // it once to the money total below.
                for (int i = 0; i < mColumnTimeBeanList.size(); i++) {
                    if (mColumnTimeBeanList.get(i).weeklyPrice != 0) {
                        normalprice = mColumnTimeBeanList.get(i).weeklyPrice;
                    }
                    money += mColumnTimeBeanList.get(i).getTotalPrice();
                    totalHour += mColumnTimeBeanList.get(i).getTotalHour();
                }
            } else if (myApplication.getTimeTuModel() == 2) {
                // Month mode adds a bar's weeklyPrice when it is non-zero and its weeks value
                // differs from the one added last. Bars with weeks A, A, B and weekly pay 50, 50,
                // 40 give 50 + 40 = 90.
                String week = "111";
                for (int i = 0; i < mColumnTimeBeanList.size(); i++) {
                    if (mColumnTimeBeanList.get(i).weeks != null && !week.equals(mColumnTimeBeanList.get(i).weeks)) {
                        if (mColumnTimeBeanList.get(i).weeklyPrice != 0) {
                            week = mColumnTimeBeanList.get(i).weeks;
                            normalprice = (normalprice + mColumnTimeBeanList.get(i).weeklyPrice);
                        }
                    }
                    money += mColumnTimeBeanList.get(i).getTotalPrice();
                    totalHour += mColumnTimeBeanList.get(i).getTotalHour();
                }

            }
            // The money label therefore includes the weekly overtime pay on top of the summed bar
            // totals.
            money = money + normalprice;
            int h = (int)totalHour;
            int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(totalHour) * 60);

            // hrs_zhidu 0 shows hours and minutes, using the singular only for exactly 1, so 0
            // reads "0hrs 0mins". Any other value shows one rounded hour figure.
            if (myApplication.hrs_zhidu == 0) {
                seq_text_work_hour.setText(h + (h == 1 ? "hr " : "hrs ") + min + (min==1?"min":"mins"));
            } else {
                double roundHour = UIUtils.get4out5in(totalHour);
                seq_text_work_hour.setText(roundHour+ ((roundHour == 1)?" hr":" hrs"));
            }
            // Currency prefix followed by the rounded amount in the locale's number format.
            seq_text_total_price.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(money)));

            //重新设置柱子宽度
            initTimeTuList(defTime);

            // Stores this row's hours and money by position, then sums every stored row again.
            // Example: rows with 3h and 5h give 8, and rebinding the first row with 4h gives 9,
            // not 12.
            mRowTotals.put(j, new double[]{totalHour, money});
            totalH = 0;
            totalP = 0;
            for (double[] row : mRowTotals.values()) {
                totalH += row[0];
                totalP += row[1];
            }
            // The OR means a flag set by any row stays set until refreshData clears it.
            checkNext = checkNext||isnext;
            checkLast = checkLast || islast;


        } catch (Exception e) {
            Log.e("TAG", "获取图数据出错:" + e.toString());
        }
    }


    //重新设置柱子宽度
    private void initTimeTuList(long defTime) {

        // The starting 7 never survives: the next branch sets the count to the bar-list size, or
        // to 0 when it is empty.
        time_partCount = 7;
        int timePartWidth = UIUtils.dp2Px(mContext, 70);
        if (mColumnTimeBeanList != null && mColumnTimeBeanList.size() > 0) {
            time_partCount = mColumnTimeBeanList.size();
        } else {
            time_partCount = 0;
        }
        // Day-mode width is 100dp minus 4dp for each bar after the first, so 3 bars give 92dp. No
        // bars give a width of 0.
        if (myApplication.getTimeTuModel() == 0) {
            if (time_partCount > 0)
                timePartWidth = UIUtils.dp2Px(mContext, 100 - (time_partCount - 1) * 4);
            else
                timePartWidth = 0;
        } else if (myApplication.getTimeTuModel() == 1) {
            // The week width is computed here, but the week adapter is only told its data changed,
            // so it keeps the width it got when it was created.
            timePartWidth = UIUtils.dp2Px(mContext, 10) * time_partCount;
        } else if (myApplication.getTimeTuModel() == 2) {
            // Month width is 2dp per day, for example 62dp for 31 bars. Modes other than 0–2 keep
            // 70dp with a count of 0.
            timePartWidth = UIUtils.dp2Px(mContext, 2) * time_partCount;
        }

        if (myApplication.getTimeTuModel() == 0) {
            columnTimeNewDayAdapter.refreshWidth(mColumnTimeBeanList, timePartWidth, time_partCount,defTime);
        } else if (myApplication.getTimeTuModel() == 1) {
            columnTimeNewWeekAdapter.notifyDataSetChanged();
        } else {
            columnTimeNewMonthAdapter.refreshWidth(timePartWidth, time_partCount);
        }
    }

    @Override
    public int getItemCount() {
        // A null row list shows no rows.
        return mEntrysList == null ? 0 : mEntrysList.size();
    }


}
