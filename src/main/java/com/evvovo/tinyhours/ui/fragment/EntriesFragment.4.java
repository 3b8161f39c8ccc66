package com.evvovo.tinyhours.ui.fragment;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvovo.tinyhours.BaseFragment;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.EntriesSortAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.PeComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView,
        JobListView, PreferenceView, DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    private RelativeLayout parent_title_layout;
    private ArrayList<Entrys> entryList = new ArrayList<>();
    private List<Entrys> entrysParent = new ArrayList<>();
    private List<Entrys> entrysMessaLis = new ArrayList<>();
    private List<Entrys> entryMergeList = new ArrayList<>();
    private MainActivity mActivity;
    private TimeComparator mComparator;
    private PeComparator peComparator;
    private StartTimeComparator startTimeComparator;
    private MyApplication myApplication = MyApplication.getInstance();
    private updateThreeSortRunnable updateThreeSortRunnable;
    private SharedPreferences preferences;
    // 当前筛选状态
    private int sortPo = 0;
    /**
     * 1 means entries are shown merged; any other value shows the plain list.
     */
    private int switchPo = 0;
    private int weekPo = 0;
    private TextView sortRules;
    private RelativeLayout selected_layout;
    private View filte_red2;
    private LinearLayout empty_layout, empty_filter_text_layout;
    private TextView empty_text;
    private List<JobLocal> myjoblis1 = new ArrayList<>();
    private List<Entrys> myEntrylis = new ArrayList<>();
    private boolean isRunning = false;
    /**
     * Grouping from CurrentPositionEsLeft: 0 day, 1 week, 2 month, 3 job, 4 pay period.
     */
    private int rules = 0;
    private EntriesSortAdapter entriesSortAdapter;
    private BtTimeComparator mBtComparator;
    private boolean canClick = true;


    /**
     * Keeps an entry only if its jobId matches a job in joblis. A job listed twice would add its
     * entries twice. Results are appended, and neither target list is cleared here.
     */
    private void filterEntry(List<JobLocal> joblis, List<Entrys> entrylis) {
        List<Entrys> entries = new ArrayList<>();
        entries.clear();
        for (int i = 0; i < joblis.size(); i++) {
            for (int j = 0; j < entrylis.size(); j++) {
                if (entrylis.get(j).jobId.equals(joblis.get(i).jobId)) {

                    // The date range applies only when both bounds are positive. Both bounds are
                    // inclusive.
                    if (myApplication.fromT_filter > 0 && myApplication.toT_filter > 0) {

                        if (entrylis.get(j).startStamp >= myApplication.fromT_filter && entrylis.get(j).startStamp <= myApplication.toT_filter) {

                            if (myApplication.note_filter.length() > 0) {
                                String filter = myApplication.note_filter.toUpperCase();
                                String note_string = entrylis.get(j).notes.toUpperCase();
                                // Case-insensitive substring match, because both strings are
                                // upper-cased first. An empty note filter keeps every entry.
                                if (note_string.indexOf(filter) != -1 || note_string.startsWith(filter) || note_string.toLowerCase().startsWith(filter) || note_string.toUpperCase().startsWith(filter)) {
                                    entries.add(entrylis.get(j));
                                }
                            } else {
                                entries.add(entrylis.get(j));
                            }
                        }
                    } else {
                        if (myApplication.note_filter.length() > 0) {
                            String filter = myApplication.note_filter.toUpperCase();
                            String note_string = entrylis.get(j).notes.toUpperCase();
                            if (note_string.indexOf(filter) != -1 || note_string.startsWith(filter) || note_string.toLowerCase().startsWith(filter) || note_string.toUpperCase().startsWith(filter)) {
                                entries.add(entrylis.get(j));
                            }
                        } else {
                            entries.add(entrylis.get(j));
                        }
                    }
                }
            }
        }
        entrysMessaLis.addAll(entries);
        myEntrylis.addAll(entries);
    }

    private void getLocalEntrysSucess(List<Entrys> entrylis) {
        // Results that arrive after the fragment stopped running are ignored.
        if (this.isRunning) {
            Log.e("getHeaderName", "getLocalEntrysSucess.size= " + entrylis.size());
            if (entryList != null) {
                entryList.clear();
            } else {
                entryList = new ArrayList<>();
            }
            if (entrylis.size() > 0) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.VISIBLE);
                            empty_layout.setVisibility(View.GONE);
                        }
                    });
                }
                // Entries are labelled and computed before being added, so replyData sorts
                // finished items.
                initEntryListData(entrylis);//初始化ui显示
                entryList.addAll(entrylis);
                replyData();

            } else {//entrylis=0，未同步或筛选条件不对,无数据直接返回

                Log.e("getLocalEntrysSucess", "entrylis=0");
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.GONE);
                            empty_layout.setVisibility(View.VISIBLE);
                            // Shows the filter-specific empty text when a filter is active, and
                            // the plain empty text otherwise.
                            if (myApplication.isFilterStatus) {
                                empty_text.setVisibility(View.GONE);
                                empty_filter_text_layout.setVisibility(View.VISIBLE);
                            } else {
                                empty_text.setVisibility(View.VISIBLE);
                                empty_filter_text_layout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

        }
    }

    private List<Entrys> getLocalEntryParent() {
        Log.e("liting", "getLocalEntryParent= ");
        if (entrysParent != null) {
            entrysParent.clear();
        }
        for (int i = 0; i < myEntrylis.size(); i++) {
            // Builds a fresh Entrys per entry so merging does not touch myEntrylis items.
            // breakTime and periodEnd are assigned by reference, so those lists stay shared with
            // the source.
            Entrys entrys = new Entrys();
            entrys.jobId = myEntrylis.get(i).jobId;
            entrys.entryId = myEntrylis.get(i).entryId;

            entrys.rate = myEntrylis.get(i).rate;
            entrys.startStamp = myEntrylis.get(i).startStamp;
            entrys.endStamp = myEntrylis.get(i).endStamp;
            entrys.notes = myEntrylis.get(i).notes;

            entrys.switchs = myEntrylis.get(i).switchs;
            if (entrys.breakTime != null) {
                entrys.breakTime.clear();
            }
            entrys.breakTime = myEntrylis.get(i).breakTime;
            entrys.deleted = myEntrylis.get(i).deleted;
            entrys.editTime = myEntrylis.get(i).editTime;

            entrys.timeRound = myEntrylis.get(i).timeRound;
            entrys.dailyOvertime = myEntrylis.get(i).dailyOvertime;
            entrys.weeklyOvertime = myEntrylis.get(i).weeklyOvertime;
            entrys.payPeriod = myEntrylis.get(i).payPeriod;

            entrys.isPaid = myEntrylis.get(i).isPaid;
            if (entrys.periodEnd != null) {
                entrys.periodEnd.clear();
            }
            entrys.periodEnd = myEntrylis.get(i).periodEnd;

            entrysParent.add(entrys);
        }
        // The copies lack display fields such as jobName, payEnd and workHour, so they are filled
        // in again here.
        initEntryListData(entrysParent);//初始化ui显示

        return entrysParent;
    }

    //更新整个item
    private void replyData() {
        // 0 means descending and 1 means ascending; the default is ascending. Any other value
        // leaves both comparators with their previous rule.
        int ppp = preferences.getInt("CurrentPositionEsRight", 1);
        sortPo = ppp;
        if (sortPo == 0) {//desc
            this.mComparator.setSortRule(false);
            this.peComparator.setSortRule(false);
        } else if (sortPo == 1) {//asc
            this.mComparator.setSortRule(true);
            this.peComparator.setSortRule(true);
        }
        Collections.sort(entryList, mComparator);
        int sta = preferences.getInt("clickStatus", 0);
        switchPo = sta;
        // clickStatus 1 selects the merged view. entryList is then rebuilt from copies instead of
        // keeping the sorted raw entries.
        if (switchPo == 1) {
            if (entryList != null) {
                entryList.clear();
            }
            if (entryMergeList != null) {
                entryMergeList.clear();
            }
            entryMergeList.addAll(getLocalEntryParent());

            Collections.sort(entryMergeList, mComparator);
            entryList.addAll(addMergeDatas(entryMergeList));
            // If the list ends with a normal item, an empty bottom item is appended, so a
            // non-empty merged list always ends with a spacer row.
            int valu = entryList.size() - 1;
            if (valu >= 0) {
                if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                    Entrys entrys = new Entrys();
                    entrys.setSelectItem(false);
                    entrys.setItemType(Entrys.item_type_empty_bottom);
                    entryList.add(entrys);
                }

            }
        }
    }

    private long getRealBreakTime(List<BreakItem> breakllis) {
        long result = 0;
        // An empty break list returns 0. Index 0 is read only after this check.
        if (breakllis.size() != 0) {
            List<BtTime> breakTm = new ArrayList<>();
            for (int e = 0; e < breakllis.size(); e++) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp = breakllis.get(e).btStartStamp;
                btTime.btEndStamp = breakllis.get(e).btEndStamp;
                breakTm.add(btTime);
            }
            Collections.sort(breakTm, mBtComparator);

            long sumillis = 0;
            long front_breakstartstamp = breakTm.get(0).btStartStamp;
            long front_breakendstamp = breakTm.get(0).btEndStamp;
            sumillis = front_breakendstamp - front_breakstartstamp;//第一个是先加上
            // Merges overlapping breaks so shared time is counted once. The loop assumes breakTm
            // is in ascending start order after the sort. b is incremented first, so indexes 1 to
            // size-1 are visited. Example: [10,20], [15,30], [40,50] gives 10, then +10 (30-20),
            // then +10, so 30 in total. A break inside another, such as [12,18], adds nothing.
            for (int b = 0; b < breakTm.size() - 1; ) {
                b++;
                long last_breakstartstamp = breakTm.get(b).btStartStamp;
                long last_breakendstamp = breakTm.get(b).btEndStamp;

                //1.有重合
                if (last_breakstartstamp <= front_breakendstamp) {
                    //1-1 包含的一条
                    if (last_breakendstamp <= front_breakendstamp) {
                        //不保留
                    } else {//1-2 前覆盖后
                        sumillis = sumillis + (last_breakendstamp - front_breakendstamp);
                        front_breakendstamp = last_breakendstamp;
                    }

                } else {//2.无重合
                    if (last_breakstartstamp > front_breakendstamp) {
                        sumillis = sumillis + (last_breakendstamp - last_breakstartstamp);//差
                        front_breakstartstamp = last_breakstartstamp;
                        front_breakendstamp = last_breakendstamp;
                    }

                }

            }
            result = sumillis;
        }
        return result;
    }

    private void initEntryListData(List<Entrys> entrylis) {
        Log.e("litingting", "initEntryListData= ");
        if (this.isRunning) {
            // Any exception, including NumberFormatException from a non-integer periodEnd value,
            // is swallowed here. It stops the remaining entries and skips addDatas.
            try {
                for (int i = 0; i < entrylis.size(); i++) {
                    entrylis.get(i).setSelectItem(false);
                    entrylis.get(i).setItemType(Entrys.item_type_nomal);
                    for (int ii = 0; ii < myjoblis1.size(); ii++) {
                        // Only entries whose jobId matches a loaded job get jobName, payEnd and
                        // workHour. Unmatched entries keep whatever values they already had.
                        if (entrylis.get(i).jobId.equals(myjoblis1.get(ii).jobId)) {
                            entrylis.get(i).jobName = myjoblis1.get(ii).jobName;
                            long startstamp = entrylis.get(i).startStamp;
                            long endstamp = entrylis.get(i).endStamp;
                            String picker = "";

                            if (entrylis.get(i).payPeriod == 0) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countpe0Date(Integer.valueOf(entrylis.get(i).periodEnd.get(0).toString()), startstamp, endstamp, mActivity);
                                }
                            }
                            if (entrylis.get(i).payPeriod == 1) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countpe1Date(entrylis.get(i).periodEnd.get(0).longValue(), startstamp, endstamp);
                                }

                            }
                            if (entrylis.get(i).payPeriod == 2) {
                                // Pay period 2 reads two periodEnd values, so it needs at least
                                // two elements. The other pay periods need one.
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 1) {
                                    picker = UIUtils.countPe2Date(Integer.valueOf(entrylis.get(i).periodEnd.get(0).toString()), Integer.valueOf(entrylis.get(i).periodEnd.get(1).toString()), startstamp, endstamp);
                                }
                            }
                            if (entrylis.get(i).payPeriod == 3) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countPe3Date(Integer.valueOf(entrylis.get(i).periodEnd.get(0).toString()), startstamp, endstamp);
                                }
                            }
                            if (entrylis.get(i).payPeriod == 4) {
                                if (entrylis.get(i).periodEnd != null && entrylis.get(i).periodEnd.size() > 0) {
                                    picker = UIUtils.countPe4Date(entrylis.get(i).periodEnd.get(0).longValue(), startstamp, endstamp);
                                }
                            }

                            entrylis.get(i).setPayEnd(picker);
                            //计算总时长
                            double workHour = CalculateWorkHour(entrylis.get(i));
                            entrylis.get(i).workHour = workHour;
                        }
                    }
                }
                //列出来的时候重新排一次序，依次处理daily,weekly超出的时间
                List<Entrys> entrys1 = new ArrayList<>();
                entrys1.addAll(entrylis);
                // The overtime pass works on a sorted copy, so entrylis keeps its order. The copy
                // holds the same Entrys objects, so any change made to elements there also shows
                // in entrylis.
                Collections.sort(entrys1, mComparator);

                UIUtils.overtimeFuzhi(entrys1, startTimeComparator, myApplication);

                addDatas(entrylis);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private double CalculateWorkHour(Entrys entrys) {
        long withoutBreakTime = getRealBreakTime(entrys.breakTime);
        // Stamps are in seconds, the same unit addDatas formats. Example: start 0, end 28800,
        // breaks 1800 gives 27000 before rounding.
        long workTime = entrys.endStamp - entrys.startStamp - withoutBreakTime;
        double workHour = UIUtils.CalculationTR0(workTime, entrys);
        Log.e("去了bt的工作的总小时", "workHour = " + workHour);

        return workHour;
    }

    private void getData() {
        Log.e("liting", "ef_getData");
        if (myApplication.getSelect()) {
            parent_title_layout.setVisibility(View.GONE);
            selected_layout.setVisibility(View.VISIBLE);
            // Mode 1 always tints the status bar. Mode 2 leaves it unchanged. Mode 0 follows the
            // system and tints only when night mode is off.
            if (myApplication.light_dark == 1) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (myApplication.light_dark == 2) {

            } else if (myApplication.light_dark == 0) {
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                }
            }

        } else {
            parent_title_layout.setVisibility(View.VISIBLE);
            selected_layout.setVisibility(View.GONE);
        }
    }

    private void updateDates() {

        // Clicks stay blocked from here while the re-sort is in progress.
        canClick = false;
        rules = preferences.getInt("CurrentPositionEsLeft", 0);
        // The red marker is shown only while the merged view is on.
        if (preferences.getInt("clickStatus", 0) == 1) {
            filte_red2.setVisibility(View.VISIBLE);
        } else {
            filte_red2.setVisibility(View.GONE);
        }
        updateKindSortMerge();


    }

    /**
     * 更新排序，合并，过滤
     */
    private void updateKindSortMerge() {
        int ppp = preferences.getInt("CurrentPositionEsLeft", 0);
        rules = ppp;
        if (ppp == 0) {//0 day
            sortRules.setText("D");
        } else if (ppp == 1) {//week
            sortRules.setText("W");
        } else if (ppp == 2) {//Month
            sortRules.setText("M");
        } else if (ppp == 3) {//Job
            sortRules.setText("JB");
        } else if (ppp == 4) {//pp
            sortRules.setText("PP");
        }
        // -1 means the application holds no override, so the stored preference is used.
        if (myApplication.getpositionEsR() != -1) {//筛选重新设置entry
            Log.e("kokolili", "updateSort44= " + sortPo);
            sortPo = myApplication.getpositionEsR();
        } else {
            Log.e("kokolili", "updateSort55= " + sortPo);

            sortPo = preferences.getInt("CurrentPositionEsRight", 1);
        }

        if (myApplication.getClickStatus() != -1) {//筛选重新设置entry
            switchPo = myApplication.getClickStatus();
        } else {
            int status = preferences.getInt("clickStatus", 0);
            switchPo = status;
        }

        //2.修改adapter
        if (recyclerView.getVisibility() == View.GONE) {
            Log.e("updateMergeRules", "empty");
        } else {
            if (mActivity != null) {
                mActivity.showLoadDialog();
            }
            updateThreeSortRunnable = new updateThreeSortRunnable();
            ThreadManager.getInstance().exeute(updateThreeSortRunnable);
        }
    }

    private void getMergeData() {
        try {
            if (recyclerView.getVisibility() == View.GONE) {
                Log.e("getMergeData", "empty");
            } else {
                if (entryList != null) {
                    entryList.clear();
                } else {
                    entryList = new ArrayList<>();
                }
                // The adapter is notified of the cleared list on the UI thread while the rebuild
                // continues on this thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        entriesSortAdapter.notifyDataSetChanged();
                    }
                });
                if (entryMergeList != null) {
                    entryMergeList.clear();
                } else {
                    entryMergeList = new ArrayList<>();
                }

                entryMergeList.addAll(getLocalEntryParent());

                // Collections.sort is stable. When rules is 4, entries that peComparator ranks
                // equal keep the time order from the previous sort.
                Collections.sort(entryMergeList, mComparator);
                if (rules == 4) {
                    Collections.sort(entryMergeList, peComparator);
                }

                entryList.addAll(addMergeDatas(entryMergeList));
                int valu = entryList.size() - 1;
                if (valu >= 0) {
                    if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                        Entrys entrys = new Entrys();
                        entrys.setSelectItem(false);
                        entrys.setItemType(Entrys.item_type_empty_bottom);
                        entryList.add(entrys);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //为每个item设置日、周、月标签
    private void addDatas(List<Entrys> entrylis) {
        Log.e("enfrag", "addDatas= " + entrylis.size());

        //每天等于比较日期
        long today_stamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy"), "MMM dd, yyyy");
        for (int i = 0; i < entrylis.size(); i++) {
            long startstamp_day = entrylis.get(i).startStamp;

            String da = UIUtils.timeStampToString("" + startstamp_day, "MMM dd, yyyy");
            String da0 = UIUtils.timeStampToString("" + startstamp_day, "EEEE, MMM dd, yyyy");
            String da1 = UIUtils.timeStampToString("" + startstamp_day, "MMM, yyyy");
            if (UIUtils.StringTotimeStamp(da, "MMM dd, yyyy") == today_stamp) {
                entrylis.get(i).setDays(da + " (Today)");
            } else {
                entrylis.get(i).setDays(da0);
            }
            Date localdat = UIUtils.stringToDate(da);
            // 获取本周的周一
            Date monday = UIUtils.getFirstDayOfWeek(localdat, weekPo);//一周的周一
            // 获取本周的周日
            Date sunday = UIUtils.getLastDayOfWeek(localdat, weekPo);//一周的周日

            String mon1 = UIUtils.dateToString(monday, "MMM dd, yyyy");
            String mon2 = UIUtils.dateToString(sunday, "MMM dd, yyyy");
            //entry关联周日期
            entrylis.get(i).setWeeks(mon1 + " - " + mon2);
            //entry关联月期
            entrylis.get(i).setMonth(da1);

            //boolean值
            entrylis.get(i).setHasAdded(false);

        }
    }

}
