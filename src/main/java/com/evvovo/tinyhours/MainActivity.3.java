package com.evvovo.tinyhours;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.adapter.SlideJobOffClockAdapter;
import com.evvovo.tinyhours.adapter.SlideJobOnClockAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.utils.ClickUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.SlideJobGridLayoutManager;
import com.evvovo.tinyhours.utils.SlideJobLinearlayoutLayoutManager;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.SpaceItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.jkb.slidemenu.SlideMenuLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main screen with a left slide menu listing jobs in an on-clock list and an off-clock grid.
 * Selected job ids are kept in jobSelectSet and saved as JSON under "ovclickids" after each
 * change, and the mode is saved under "JOB_SELECT_MODE".
 */
public class MainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks, EntryListView, JobListView,
        DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    @BindView(R.id.sl_main)
    SlideMenuLayout mSlideMenuLayout;
    @BindView(R.id.rv_main_slide_on_clock)
    RecyclerView mRecyclerViewOnClock;
    @BindView(R.id.rv_main_slide_off_clock)
    RecyclerView mRecyclerViewOffClock;
    @BindView(R.id.tv_main_slide_job_list_select)
    TextView mTextViewSlideSelect;
    @BindView(R.id.ll_main_slide_check_overview)
    LinearLayout mLayoutCheckOverview;

    public MyApplication myApplication = MyApplication.getInstance();
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private MyRunnable2 mRunnable2;
    private List<JobLocal> jobLisGroupParent = new ArrayList<>();
    private List<JobLocal> jobLisGroupSort = new ArrayList<>();
    private List<JobLocal> jobLisGroupChild = new ArrayList<>();
    private int select;
    private boolean jobInit = true;

    private BtTimeComparator mBtComparator;
    private SlideJobLinearlayoutLayoutManager mLinearLayoutManagerOnClock;
    private SlideJobGridLayoutManager mGridLayoutManagerOffClock;
    private SlideJobOnClockAdapter mSlideJobOnClockAdapter;
    private SlideJobOffClockAdapter mSlideJobOffClockAdapter;
    private Set<String> jobSelectSet = new TreeSet<>();
    private SpaceItemDecoration mSpaceItemDecoration;

    private void setListener() {
        mTextViewSlideSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the mode a tap switches to, so the current mode is the opposite:
                // a single_select label means multi-select is active.
                if (mTextViewSlideSelect.getText().toString().equals(getString(R.string.single_select))) {
                    mTextViewSlideSelect.setText(getString(R.string.multi_select));
                    SPUtils.put(MainActivity.this, "JOB_SELECT_MODE", "SINGLE");
                    mLayoutCheckOverview.setVisibility(View.GONE);
                    if (jobSelectSet == null) {
                        jobSelectSet = new TreeSet<String>();
                    }
                    // Single mode keeps one id: the first id in the set's order that belongs to an
                    // on-clock job, otherwise the first that belongs to an off-clock job. If none
                    // matches, every job ends up deselected.
                    String ddinSelectID = "";//只能停留在一个任务，优先上班，其次不上班
                    for (String selectId : jobSelectSet) {
                        for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                            if (selectId.equals(mSlideJobOnClockAdapter.jobBeans.get(j).jobId)) {
                                ddinSelectID = selectId;
                                break;
                            }
                        }
                        if (!ddinSelectID.equals("")) break;
                    }
                    if (ddinSelectID.equals("")) {
                        for (String selectId : jobSelectSet) {
                            for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                                if (selectId.equals(mSlideJobOffClockAdapter.jobBeans.get(j).jobId)) {
                                    ddinSelectID = selectId;
                                    break;
                                }
                            }
                            if (!ddinSelectID.equals("")) break;
                        }
                    }
                    for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                        if (!mSlideJobOnClockAdapter.jobBeans.get(j).jobId.equals(ddinSelectID)) {
                            mSlideJobOnClockAdapter.jobBeans.get(j).select = false;
                        }
                    }
                    mSlideJobOnClockAdapter.notifyItemRangeChanged(0, multiCiList.size() + 2);
                    for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                        if (!mSlideJobOffClockAdapter.jobBeans.get(j).jobId.equals(ddinSelectID)) {
                            mSlideJobOffClockAdapter.jobBeans.get(j).select = false;
                        }
                    }
                    mSlideJobOffClockAdapter.notifyDataSetChanged();
                    // A fresh set, so the saved JSON holds only the kept id.
                    jobSelectSet = new TreeSet<String>();
                    jobSelectSet.add(ddinSelectID);
                    SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(jobSelectSet));
                } else {
                    SPUtils.put(MainActivity.this, "JOB_SELECT_MODE", "MULTI");
                    mTextViewSlideSelect.setText(getString(R.string.single_select));
                    mLayoutCheckOverview.setVisibility(View.VISIBLE);
                }
            }
        });
        /*对号*/
        mLayoutCheckOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection keeps the menu open, so it cannot be confirmed with nothing
                // chosen.
                if (null == jobSelectSet || jobSelectSet.size() > 0) {
                    mSlideMenuLayout.closeLeftSlide();
                }
            }
        });
    }

    public void openSlideMenu() {
        mSlideMenuLayout.openLeftSlide();
    }

    private void initSlideMenu() {
        // The old decoration is removed first, otherwise each call would stack more spacing.
        if (mSpaceItemDecoration != null)
            mRecyclerViewOffClock.removeItemDecoration(mSpaceItemDecoration);
        mSpaceItemDecoration = new SpaceItemDecoration(16, this);
        mRecyclerViewOffClock.addItemDecoration(mSpaceItemDecoration);
        getDataFromLocal();
    }

    private void getDataFromLocal() {
        Log.e("jobList", "getDataFromLocal");
        // Adapters, click handlers and the saved selection are set up only once; later calls do
        // nothing here.
        if (jobInit) {
            String x = preferences.getString("ovclickids", "");
            // Reads the selection the click handlers save. If nothing could be read the set may be
            // null, which is why the handlers recreate it before use.
            jobSelectSet = GsonUtils.getInstance().fromJson(x, new TypeToken<Set<String>>() {
            }.getType());
            mRecyclerViewOnClock.setLayoutManager(mLinearLayoutManagerOnClock);
            mSlideJobOnClockAdapter = new SlideJobOnClockAdapter(this);
            mRecyclerViewOnClock.setAdapter(mSlideJobOnClockAdapter);
            mRecyclerViewOffClock.setLayoutManager(mGridLayoutManagerOffClock);
            mSlideJobOffClockAdapter = new SlideJobOffClockAdapter(this);
            mRecyclerViewOffClock.setAdapter(mSlideJobOffClockAdapter);
            mSlideJobOnClockAdapter.setOnItemClick(new SlideJobOnClockAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // A multi_select label means single-select is active. Fast repeated taps are
                    // ignored; otherwise only this job stays selected, and any selection in the
                    // off-clock grid is cleared so one job is selected across both lists.
                    if (mTextViewSlideSelect.getText().toString().equals(getString(R.string.multi_select))) {
                        //单选
                        if (!ClickUtils.isFastClick()) {
                            jobSelectSet = new TreeSet<String>();
                            for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                                if (j == pos)
                                    mSlideJobOnClockAdapter.jobBeans.get(j).select = true;
                                else
                                    mSlideJobOnClockAdapter.jobBeans.get(j).select = false;
                            }
                            for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                                if (mSlideJobOffClockAdapter.jobBeans.get(j).select) {
                                    mSlideJobOffClockAdapter.jobBeans.get(j).select = false;
                                    mSlideJobOffClockAdapter.notifyItemChanged(j);
                                }
                            }
                            mSlideJobOnClockAdapter.notifyItemRangeChanged(0, multiCiList.size() + 2);
                            jobSelectSet.add(mSlideJobOnClockAdapter.jobBeans.get(pos).jobId);
                            mHandler.sendEmptyMessageDelayed(888, 200);
                        }
                    } else {
                        // Multi mode toggles this job but never clears the last selection: a tap
                        // on the selected job while it is the only id in the set is ignored.
                        if (jobSelectSet == null) jobSelectSet = new TreeSet<String>();
                        //多选，只剩当前一项被选中时直接return
                        if (jobSelectSet.size() == 1 && mSlideJobOnClockAdapter.jobBeans.get(pos).select) {
                            return;
                        }
                        mSlideJobOnClockAdapter.jobBeans.get(pos).select = !mSlideJobOnClockAdapter.jobBeans.get(pos).select;
                        mSlideJobOnClockAdapter.notifyItemChanged(pos);
                        // Ids in a set are unique, so removing the first match is enough.
                        if (!mSlideJobOnClockAdapter.jobBeans.get(pos).select) {
                            Iterator<String> iterator = jobSelectSet.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().equals(mSlideJobOnClockAdapter.jobBeans.get(pos).jobId)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else
                            jobSelectSet.add(mSlideJobOnClockAdapter.jobBeans.get(pos).jobId);
                    }
                    // Saved after every tap except the ignored one above.
                    SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(jobSelectSet));
                }
            });
            mSlideJobOffClockAdapter.setOnItemClick(new SlideJobOffClockAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Same rules as the on-clock handler, with the two lists swapped.
                    if (mTextViewSlideSelect.getText().toString().equals(getString(R.string.multi_select))) {
                        //单选
                        if (!ClickUtils.isFastClick()) {
                            jobSelectSet = new TreeSet<String>();
                            for (int j = 0; j < mSlideJobOffClockAdapter.jobBeans.size(); j++) {
                                if (j == pos)
                                    mSlideJobOffClockAdapter.jobBeans.get(j).select = true;
                                else
                                    mSlideJobOffClockAdapter.jobBeans.get(j).select = false;
                            }
                            for (int j = 0; j < mSlideJobOnClockAdapter.jobBeans.size(); j++) {
                                if (mSlideJobOnClockAdapter.jobBeans.get(j).select) {
                                    mSlideJobOnClockAdapter.jobBeans.get(j).select = false;
                                    mSlideJobOnClockAdapter.notifyItemChanged(j);
                                }
                            }
                            mSlideJobOffClockAdapter.notifyDataSetChanged();
                            jobSelectSet.add(mSlideJobOffClockAdapter.jobBeans.get(pos).jobId);
                            mHandler.sendEmptyMessageDelayed(888, 200);
                        }
                    } else {
                        if (jobSelectSet == null) jobSelectSet = new TreeSet<String>();
                        //多选，只剩当前一项被选中时直接return
                        if (jobSelectSet.size() == 1 && mSlideJobOffClockAdapter.jobBeans.get(pos).select) {
                            return;
                        }
                        mSlideJobOffClockAdapter.jobBeans.get(pos).select = !mSlideJobOffClockAdapter.jobBeans.get(pos).select;
                        mSlideJobOffClockAdapter.notifyItemChanged(pos);
                        if (!mSlideJobOffClockAdapter.jobBeans.get(pos).select) {
                            Iterator<String> iterator = jobSelectSet.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().equals(mSlideJobOffClockAdapter.jobBeans.get(pos).jobId)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else
                            jobSelectSet.add(mSlideJobOffClockAdapter.jobBeans.get(pos).jobId);
                    }
                    SPUtils.put(MainActivity.this, "ovclickids", GsonUtils.getInstance().toJson(jobSelectSet));
                }
            });
            jobInit = false;
            myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
            mRunnable2 = new MyRunnable2();
            ThreadManager.getInstance().exeute(mRunnable2);
        }
    }

    private void startClock() {
        // Current time in seconds, truncated to the minute by formatting without seconds and
        // parsing back, so 10:05:42 becomes 10:05:00 and the shown durations move in whole
        // minutes.
        countTime(
                UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm"),
                multiCiList);
        mHandler.sendEmptyMessageDelayed(909, 1000);
    }

    /**
     * 计算上班时长
     */
    private void countTime(long dDateStr, List<HorizonClockBean> multiCiList) {
        // multiCiList holds only the jobs that are clocked in; when it is empty this just
        // refreshes the adapter.
        for (int i = 0; i < multiCiList.size(); i++) {//上班中的工作列表，超过0说明最少都有一个上班了
            HorizonClockBean horizonClockBean = new HorizonClockBean();
            horizonClockBean = multiCiList.get(i);
            long dTime = horizonClockBean.jobStartStamp;//开始时间
            long min = 0, hour = 0;
            double charge = 0.0f;
            // A start later than dDateStr leaves hour, minute and charge at 0 rather than
            // negative.
            if (dDateStr - dTime >= 0) {
                long breakTime = getRealBreakTimeAdd(dDateStr, horizonClockBean.mBtList, horizonClockBean);//得到休息时间
                // All stamps are in seconds, so a worktime of 5400 gives hour 1 and min 30.
                long worktime = dDateStr - dTime - breakTime;
                min = (worktime / 60) % 60;//分钟
                hour = worktime / 3600;//小时
                // Charge is worked hours times jRate, rounded by get4out5in; 1.5 hours at a rate
                // of 20 gives 30.0.
                charge = UIUtils.get4out5in(CalculaterHour(dDateStr, dTime, breakTime, horizonClockBean) * horizonClockBean.jRate);
            }
            // Every normal or current entry with this jobId gets the values; other item types are
            // left untouched.
            for (int j = 0; j < jobLisGroupParent.size(); j++) {
                if ((jobLisGroupParent.get(j).getItemType() == JobLocal.item_type_nomal ||
                        jobLisGroupParent.get(j).getItemType() == JobLocal.item_type_current) &&
                        jobLisGroupParent.get(j).jobId.equals(horizonClockBean.jobId)) {
                    jobLisGroupParent.get(j).setClock_min(min + "");
                    jobLisGroupParent.get(j).setClock_hour(hour + "");
                    jobLisGroupParent.get(j).money = charge;
                    jobLisGroupParent.get(j).jobStartStamp = dTime;
                }
            }
        }
        mSlideJobOnClockAdapter.notifyItemRangeChanged(0, multiCiList.size() + 2);
    }

    //截至dDateStr的休息总时长，重叠的休息时段只计算一次
    private long getRealBreakTimeAdd(long dDateStr, List<BreakItem> mBtList, HorizonClockBean horizonClockBean) {
        // btStartStamp with BreakTimeStart describes a break still running; it counts up to
        // dDateStr only when it is non-zero and already started.
        long btTime = horizonClockBean.btStartStamp;
        boolean BreakTimeStart = horizonClockBean.BreakTimeStart;

        List<BtTime> breakList = new ArrayList<>();
        // Finished breaks count in full, a break spanning dDateStr is cut off at dDateStr, and a
        // break starting at or after dDateStr is dropped.
        for (int i = 0; i < mBtList.size(); i++) {
            if (mBtList.get(i).btEndStamp <= dDateStr) {
                BtTime btTime1 = new BtTime();
                btTime1.btStartStamp = mBtList.get(i).btStartStamp;
                btTime1.btEndStamp = mBtList.get(i).btEndStamp;
                breakList.add(btTime1);
            }
            if (mBtList.get(i).btStartStamp < dDateStr && mBtList.get(i).btEndStamp > dDateStr) {
                BtTime btTime1 = new BtTime();
                btTime1.btStartStamp = mBtList.get(i).btStartStamp;
                btTime1.btEndStamp = dDateStr;
                breakList.add(btTime1);
            }
        }
        if (BreakTimeStart && btTime != 0 && btTime < dDateStr) {
            BtTime btTime1 = new BtTime();
            btTime1.btStartStamp = btTime;
            btTime1.btEndStamp = dDateStr;
            breakList.add(btTime1);
        }
        // The merge below assumes the breaks are in ascending start order; it is only as right as
        // mBtComparator's ordering.
        Collections.sort(breakList, mBtComparator);

        //系统升序进行排序
        if (breakList.size() != 0) {
            // Worked example: breaks [10,20], [15,30] and [40,50] give 10, then 30-20=10 for the
            // overlapping tail, then 10 for the separate break, 30 in total. A break inside the
            // current span, like [12,18] after [10,20], adds 0.
            long start = breakList.get(0).btStartStamp;
            long limit = breakList.get(0).btEndStamp;
            long temp = breakList.get(0).btEndStamp;
            long len = limit - start;
            for (int i = 0; i < breakList.size() - 1; i++) {
                //与当前区间重叠时只累加超出终点的部分
                if (breakList.get(i + 1).btStartStamp <= limit) {
                    start = limit;
                    if (breakList.get(i + 1).btEndStamp > limit) {
                        temp = breakList.get(i + 1).btEndStamp;
                    } else {
                        temp = limit;
                    }
                } else if (breakList.get(i + 1).btStartStamp > limit) {
                    start = breakList.get(i + 1).btStartStamp;
                    temp = breakList.get(i + 1).btEndStamp;
                }
                len += temp - start;
                limit = temp;
            }
            return len;
        } else {
            return 0;
        }

    }

    //计算扣除休息时间后的上班小时数
    private double CalculaterHour(long dDateStr, long cTime, long breakTime, HorizonClockBean horizonClockBean) {
        double result = 0d;

        // Seconds become hours after the break deduction: 5400 seconds of work is 1.5.
        result = (double) (dDateStr - cTime - breakTime) / 3600;
        UIUtils.get4out5in(result);

        return result;
    }

    private void showListGroup() {
        // Rebuilt from scratch on each call.
        if (jobLisGroupChild != null) {
            jobLisGroupChild.clear();
        } else {
            jobLisGroupChild = new ArrayList<>();
        }
        // Each job is first marked not clocked in, then marked clocked in only when its non-empty
        // jobId equals a non-empty jobId in multiCiList.
        for (int i = 0; i < jobLisGroupSort.size(); i++) {
            //遍历对比上班的数组，默认全部不上班
            jobLisGroupSort.get(i).setClockIn(false);
            if (multiCiList != null && multiCiList.size() > 0) {
                for (int xx = 0; xx < multiCiList.size(); xx++) {
                    if (!TextUtils.isEmpty(multiCiList.get(xx).jobId) && !TextUtils.isEmpty(jobLisGroupSort.get(i).jobId) && multiCiList.get(xx).jobId.equals(jobLisGroupSort.get(i).jobId)) {
                        //只有在字符相等的时候才说明是上班的
                        jobLisGroupSort.get(i).setClockIn(true);
                    }
                }
            }
            // All entries are reset to the normal type before updateJobData runs.
            jobLisGroupSort.get(i).setItemType(JobLocal.item_type_nomal);
        }
        updateJobData();
    }
}
