/*
 * A job-filter panel: it lists jobs with a selection state per row and saves the chosen ones into
 * the application-wide MyApplication.mfilterJobCount list. initData must be called first: it
 * applies the light or dark colours, creates the RecyclerView adapter and marks rows that match
 * the saved selection. Row taps and the Select all/Deselect all toggle flip the select flag on the
 * shared JobLocal objects and recount them into count. Apply copies the flagged rows into
 * mfilterJobCount and calls MainActivity.startFilterViewJ, while Clear calls startFilterViewJ
 * directly; both share a 500 ms handler guard against repeated taps.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.FilterJobAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选职位
 */
public class FilterJobView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout filter_job_parent;
    /**
     * Set by casting the constructor's context, so this view can only be inflated inside a
     * MainActivity; otherwise the constructor throws ClassCastException.
     */
    private MainActivity mainActivity;
    private Context context;
    /**
     * Application singleton supplying the theme choice (light_dark) and the saved job selection
     * (mfilterJobCount) that this panel reads and rewrites.
     */
    private MyApplication myApplication = MyApplication.getInstance();

    private TextView entries_filter_title_job;//Filter time entries 标题
    private TextView jj_cancel, jj_done;//cancel ,done
    private RelativeLayout jj_layout1;//顶部标题 layout
    private RelativeLayout jj_layout2;//中间内容 layout
    private LinearLayout jj_layout3;//底部按钮 layout
    private View jj_layout4;//中间底部横线


    private TextView filter_sele_count, filter_all_sel;//选中个数，全选
    private RecyclerView mRv;
    private FilterJobAdapter mAdapter;
    private RelativeLayout filter_job_apply, filter_job_clear;//Apply , Clear
    private TextView filter_job_nojob;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Holds the same JobLocal references passed to initData, and mAdapter.jobBeans holds them too,
     * so setting select here changes what the adapter draws without copying lists.
     */
    private List<JobLocal> jobList = new ArrayList<>();
    private List<JobLocal> selectList = new ArrayList<>();
    /**
     * Number of rows whose select flag is set; recalculated after loading, after each row tap and
     * by the Select all toggle, and read by the toggle to decide which way to go.
     */
    private int count = 0;
    /**
     * Message code for the delayed message that re-enables Apply and Clear.
     */
    private static final int duodianm = 2398;//removeDuplicateTime
    /**
     * True while Apply or Clear taps are being ignored; set on a handled tap and cleared only by
     * the delayed handler message.
     */
    private boolean duodianC = false;
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == duodianm) {
                // Drops any other queued copy of the reset message before re-enabling taps.
                this.removeMessages(duodianm);
                duodianC = false;
            }
        }
    };

    public FilterJobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast happens before inflation, so a non-MainActivity context fails before any view
        // work is done.
        mainActivity = (MainActivity) context;

        preferences = context.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // initView must run before initListener because the listeners are attached to views it
        // looks up.
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout directly under this
        // RelativeLayout, so the lookups below search its children.
        View view = View.inflate(context, R.layout.fragment_filter_job_dialog, this);
        entries_filter_title_job = view.findViewById(R.id.entries_filter_title_job);

        jj_cancel = view.findViewById(R.id.jj_cancel);
        jj_done = view.findViewById(R.id.jj_done);
        jj_layout1 = view.findViewById(R.id.jj_layout1);
        jj_layout2 = view.findViewById(R.id.jj_layout2);
        jj_layout3 = view.findViewById(R.id.jj_layout3);
        jj_layout4 = view.findViewById(R.id.jj_layout4);

        filter_sele_count = view.findViewById(R.id.filter_sele_count);
        filter_all_sel = view.findViewById(R.id.filter_all_sel);
        mRv = view.findViewById(R.id.filter_job_recycle);
        filter_job_apply = view.findViewById(R.id.filter_job_apply);
        filter_job_clear = view.findViewById(R.id.filter_job_clear);
        filter_job_nojob = view.findViewById(R.id.filter_job_nojob);
        filter_job_parent = view.findViewById(R.id.filter_job_parent);
    }

    /**
     * light_dark 1 forces light, 2 forces dark, 0 follows the system night-mode flag; any other
     * value, or an undefined system mode, leaves the colours as they are.
     */
    private void initBlackView() {
        int po = myApplication.light_dark;
        Log.e("initBlackView", "initBlackViewHidden po= " + po);
        if (po == 1) {
            initLightView();
        } else if (po == 2) {
            initDarkView();
        } else {
            if (po == 0) {
                int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                    initLightView();
                } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    initDarkView();
                }
            }
        }
    }

    /**
     * Light palette; initDarkView sets the same views with dark counterparts, so a view added to
     * one should be added to the other.
     */
    private void initLightView() {
        entries_filter_title_job.setTextColor(getResources().getColor(R.color.recent_entries));
        filter_sele_count.setTextColor(getResources().getColor(R.color.black));
        filter_all_sel.setTextColor(getResources().getColor(R.color.ov_time_color));

        filter_job_clear.setBackgroundResource(R.drawable.layout_yuanjiao_border6);
        filter_job_apply.setBackgroundResource(R.drawable.layout_yuanjiao_bg5);

        jj_done.setTextColor(getResources().getColor(R.color.main_white));
        jj_cancel.setTextColor(getResources().getColor(R.color.ov_time_color));

        jj_layout1.setBackgroundResource(R.color.qian_white);
        jj_layout2.setBackgroundResource(R.color.qian_white);
        jj_layout4.setBackgroundResource(R.color.qian_white);
        jj_layout3.setBackgroundResource(R.drawable.layout_yuanjiao_bg19);

    }

    private void initDarkView() {
        entries_filter_title_job.setTextColor(getResources().getColor(R.color.hui1));
        filter_sele_count.setTextColor(getResources().getColor(R.color.hui2));
        filter_all_sel.setTextColor(getResources().getColor(R.color.lan28));

        filter_job_clear.setBackgroundResource(R.drawable.layout_yuanjiao_borderlan28);
        filter_job_apply.setBackgroundResource(R.drawable.layout_yuanjiao_bglan2810);

        jj_done.setTextColor(getResources().getColor(R.color.black3));
        jj_cancel.setTextColor(getResources().getColor(R.color.lan28));

        jj_layout1.setBackgroundResource(R.color.black1);
        jj_layout2.setBackgroundResource(R.color.black1);
        jj_layout4.setBackgroundResource(R.color.black1);
        jj_layout3.setBackgroundResource(R.drawable.layout_yuanjiao_bg30);
    }

    private void initListener() {
        // A clickable parent consumes touches on the panel background instead of letting them fall
        // through to views behind it.
        filter_job_parent.setClickable(true);
        filter_all_sel.setOnClickListener(this);
        filter_job_apply.setOnClickListener(this);
        filter_job_clear.setOnClickListener(this);
    }

    /**
     * Each call builds a new adapter and item listener before filling it; updateListData
     * dereferences mAdapter, so it relies on initRvList having run.
     */
    public void initData(List<JobLocal> list) {
        initBlackView();
        if (context != null) {
            initRvList();
        }
        updateListData(list);
    }

    /**
     * Replaces jobList's contents with the given list, then marks rows from the saved selection.
     * Example: saved [A,B], list [A,B,C] gives a size mismatch, so the else branch flags A and B,
     * count 2, "Select all"; saved [B,A], list [A,B] flags both, "Deselect all".
     */
    private void updateListData(List<JobLocal> list) {
        if (jobList != null) {
            jobList.clear();
        } else {
            jobList = new ArrayList<>();
        }
        jobList.addAll(list);

        if (jobList.size() > 0) {//有数据
            filter_all_sel.setVisibility(View.VISIBLE);
            filter_job_nojob.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);

            // Saved selection and list have the same size and every row's jobId is in the saved
            // selection, so every row is marked selected.
            if (myApplication.mfilterJobCount.size() > 0 && myApplication.mfilterJobCount.size() == jobList.size() && savedMatchesAllJobs()) {
                filter_all_sel.setText("Deselect all");
                for (int i = 0; i < jobList.size(); i++) {
                    jobList.get(i).select = true;
                }
                filter_job_apply.setAlpha(1.0f);
            } else {
                filter_all_sel.setText("Select all");
                //没有默认全选啊
                for (int i = 0; i < myApplication.mfilterJobCount.size(); i++) {
                    for (int j = 0; j < jobList.size(); j++) {
                        if (jobList.get(j).jobId.equals(myApplication.mfilterJobCount.get(i).jobId)) {
                            jobList.get(j).select = true;
                        }
                    }
                }
            }
            // count is the number of rows whose select flag is set after the matching above.
            count = 0;
            for (int i = 0; i < jobList.size(); i++) {
                if (jobList.get(i).select) {
                    count = count + 1;
                }
            }
            filter_sele_count.setText(count + " selected");
            // Recomputed from count, so it overrides the label either branch above set.
            filter_all_sel.setText(count == jobList.size() ? "Deselect all" : "Select all");
            if (count > 0) {
                filter_job_apply.setAlpha(1.0f);
            } else {
                filter_job_apply.setAlpha(0.5f);
            }

            // The adapter list is refilled in place so the adapter keeps drawing the same list
            // object.
            if (mAdapter.jobBeans != null) {
                mAdapter.jobBeans.clear();
            } else {
                mAdapter.jobBeans = new ArrayList<>();
            }
            mAdapter.jobBeans.addAll(jobList);
            mAdapter.notifyDataSetChanged();

        } else {
            // An empty list hides the toggle and the RecyclerView, shows the no-job message and
            // leaves the adapter's previous rows untouched.
            filter_all_sel.setVisibility(View.GONE);
            filter_job_nojob.setVisibility(View.VISIBLE);
            filter_sele_count.setText("0 selected");
            mRv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when every row's jobId occurs somewhere in the saved list; the caller's
     * equal-size check turns this into "the saved selection covers exactly these jobs" when the
     * saved ids are distinct.
     */
    private boolean savedMatchesAllJobs() {
        for (JobLocal job : jobList) {
            boolean found = false;
            for (JobLocal saved : myApplication.mfilterJobCount) {
                if (job.jobId.equals(saved.jobId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化 RecycleView 列表
     */
    private void initRvList() {
        // A fresh vertical layout manager and adapter are created on every initData call,
        // replacing any earlier ones.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);
        mAdapter = new FilterJobAdapter(context);
        mRv.setAdapter(mAdapter);
        // The item listener is registered on the new adapter before it is shown, so taps reach
        // this view's jobList.
        initEvent();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each row tap flips that row's select flag, recounts every row, updates the count text,
     * toggle label and Apply opacity, and redraws only that row.
     */
    private void initEvent() {
        mAdapter.setOnItemClick(new FilterJobAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                if (!jobList.get(position).select) {
                    jobList.get(position).select = true;
                } else {
                    jobList.get(position).select = false;
                }
                // Recounts every row rather than adding or subtracting one, so count always
                // matches the current flags.
                count = 0;
                for (int i = 0; i < jobList.size(); i++) {
                    if (jobList.get(i).select) {
                        count = count + 1;
                    }
                }
                filter_sele_count.setText(count + " selected");
                // The label shows "Deselect all" only when every row is selected, e.g. 3 of 3; 2
                // of 3 shows "Select all".
                if (count == jobList.size()) {
                    filter_all_sel.setText("Deselect all");
                } else {
                    filter_all_sel.setText("Select all");
                }
                // Apply is drawn at half opacity when nothing is selected; it still receives taps
                // and reports the at_least_1 message instead.
                if (count == 0) {
                    filter_job_apply.setAlpha(0.5f);
                } else {
                    filter_job_apply.setAlpha(1.0f);
                }
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_all_sel://全选，取消全选
                // Deselects only when every row is already selected and there is at least one row;
                // in any other state, e.g. 2 of 3 selected, it selects all and count becomes 3.
                if (count == jobList.size() && count > 0) {
                    count = 0;
                    for (int i = 0; i < jobList.size(); i++) {
                        jobList.get(i).select = false;
                    }
                    filter_sele_count.setText("0 selected");
                    filter_all_sel.setText("Select all");
                    filter_job_apply.setAlpha(0.5f);
                } else {
                    count = jobList.size();
                    for (int i = 0; i < jobList.size(); i++) {
                        jobList.get(i).select = true;
                    }
                    filter_sele_count.setText(count + " selected");
                    filter_all_sel.setText("Deselect all");
                    filter_job_apply.setAlpha(1.0f);
                }
                // A full refresh because every row's flag may have changed.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.filter_job_apply://放 filter 展示的数据
                // Each tap cancels the pending reset and reposts it below, so the guard lasts
                // until 500 ms after the last tap; a tap at 0 ms runs, one at 300 ms is ignored
                // and moves the reset to 800 ms.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (mainActivity != null) {
                        UIUtils.logEvent(mainActivity, "ENTRY9_FILTER_JOB");
                    }
                    // selectList is rebuilt from the current flags on every accepted Apply tap.
                    if (selectList != null) {
                        selectList.clear();
                    } else {
                        selectList = new ArrayList<>();
                    }
                    for (int i = 0; i < jobList.size(); i++) {
                        if (jobList.get(i).select) {
                            selectList.add(jobList.get(i));
                        }
                    }
                    // With nothing selected the saved selection is left unchanged and only the
                    // at_least_1 message is shown.
                    if (selectList.size() > 0) {
                        if (myApplication.mfilterJobCount != null) {
                            myApplication.mfilterJobCount.clear();
                        } else {
                            myApplication.mfilterJobCount = new ArrayList<>();
                        }
                        // The saved selection now holds the same JobLocal objects as jobList, so
                        // the next updateListData matches them by jobId.
                        myApplication.mfilterJobCount.addAll(selectList);
                        if (mainActivity != null) {
                            mainActivity.startFilterViewJ();
                        }
                    } else {
                        if (mainActivity != null) {
                            TopWindowUtils.show(mainActivity, getResources().getString(R.string.at_least_1));
                        }
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // Clear goes straight to startFilterViewJ under the same tap guard, without changing
            // the row flags or mfilterJobCount here.
            case R.id.filter_job_clear://Clear

                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (mainActivity != null) {
                        mainActivity.startFilterViewJ();
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
        }
    }
}
