package com.evvovo.tinyhours.ui.fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.EntriesSortAdapter;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.customView.FilterDateView;
import com.evvovo.tinyhours.ui.customView.FilterJobView;
import com.evvovo.tinyhours.ui.customView.FilterView;
import com.evvovo.tinyhours.ui.customView.SortView;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.RateEvents;
import com.evvovo.tinyhours.utils.RateStarUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.WrapContentLinearLayoutManager;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.ClickTitleItemDecoration;
import com.evvovo.tinyhours.utils.sortUtils.PeComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Entries list screen. It groups entries under clickable headers chosen by the sort rule, and
 * supports multi-select, filtering, sorting and pull-to-refresh.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView, JobListView, PreferenceView,
        DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {
    public View mView;
    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;//自定的Linearlayoutmanager

    public RecyclerView recyclerView;
    private FrameLayout sortBtn;
    private TextView sortRules;
    private LinearLayout empty_layout, empty_filter_text_layout;
    private TextView skip_filter;
    private View empty1, empty2, empty3;
    private TextView Done;
    private ImageView Delete, enshare, selected_begin_btn;
    private ClickTitleItemDecoration mDecoration;
    private TimeComparator mComparator;
    private TimeComparator2 mComparator2;
    private PeComparator peComparator;
    private BtTimeComparator mBtComparator;
    private StartTimeComparator startTimeComparator;
    private SwipeRefreshLayout mSwipFresh;
    private EntriesSortAdapter entriesSortAdapter;
    private SortView sortView;
    private View sortView_trans;
    private FilterJobView filterJobView;
    private FilterDateView filterDateView;
    private FilterView filterView;
    private View filterView_trans;
    private RelativeLayout multi_filter, en_tips_layout, enf_entry, parent_title_layout;
    private LinearLayout tip_x, entry_all_layout;
    private RelativeLayout select_layout, selected_begin, selected_layout;
    private ImageView ee_img, filter_btn, ov_sort_btn;
    private View filte_red1, filte_red2, can_change_line3, can_change_line2;
    private TextView enl_title_text, empty_text;

    /**
     * The adapter and the header decoration both read this list, so it is changed in place rather
     * than replaced.
     */
    private ArrayList<Entrys> entryList = new ArrayList<>();
    private List<Entrys> csvList = new ArrayList<>();//存放导出日志的列表

    private MainActivity mActivity;
    private MyApplication myApplication = MyApplication.getInstance();
    private GetEntryRunnable getEntryRunnable;
    private MyRunnable myRunnable;
    //筛选相关
    private JobListPresenter jobListPresenter;
    private EntryListPresenter entryListPresenter;
    private TemplateListPresenter temListPresenter;
    private PreferencePresenter preferencePresenter;
    private DelPreferencePresenter delpreferencePresenter;
    private BatchPresenter batchPresenter;

    //生成缓存文件用
    private File preferfile;
    private String multiPath = "";
    private boolean refreshC = false;

    /**
     * Values used: 0 day, 1 week, 2 month, 3 job, 4 pay period end. The header text and group
     * matching depend on this value.
     */
    private int rules = 0; //当前排序规则|Current sort rule
    //timeRound相关
    private SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    //end
    //谷歌围栏
    private GeofencingClient geofencingClient;
    //评星相关
    private ReviewManager reviewManager;

    //统计未删除的模板数量 | Count the templates that are not deleted
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on a ThreadManager worker, not the UI thread. It counts templates whose deleted
            // column is "0" into myApplication.temCount. The cursor is closed before the database.
            manager = DBManager.getIntance(mActivity);
            db = manager.openDb();
            Cursor cursor = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            myApplication.temCount = cursor.getCount();
            cursor.close();
            manager.CloseDb(db);
        }
    }

    //深色主题 | Dark theme
    private void initBlack() {
        entry_all_layout.setBackgroundResource(R.color.black2);
        parent_title_layout.setBackgroundResource(R.color.black1);
        filter_btn.setBackgroundResource(R.mipmap.filter_dark);
        selected_begin_btn.setBackgroundResource(R.mipmap.multi_select_dark);
        ov_sort_btn.setBackgroundResource(R.mipmap.sort_dark);
        sortRules.setTextColor(getResources().getColor(R.color.hui2));
        filte_red1.setBackgroundResource(R.drawable.layout_yuanjiao_bgred2);
        filte_red2.setBackgroundResource(R.drawable.layout_yuanjiao_bgred2);
        multi_filter.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        selected_begin.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        sortBtn.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        can_change_line3.setBackgroundResource(R.color.black1);
        can_change_line2.setBackgroundResource(R.color.black1);
        enl_title_text.setTextColor(getResources().getColor(R.color.hui2));
        select_layout.setBackgroundResource(R.color.black1);
        Done.setTextColor(getResources().getColor(R.color.hui2));
        Delete.setBackgroundResource(R.mipmap.endelete_dark);
        enshare.setBackgroundResource(R.mipmap.enshare_dark);
        en_tips_layout.setBackgroundResource(R.color.black2);
        recyclerView.setBackgroundResource(R.color.black2);
        ee_img.setBackgroundResource(R.mipmap.add_new_entry_dark);
        enf_entry.setBackgroundResource(R.drawable.layout_yuanjiao_bg2725);
        empty_text.setTextColor(getResources().getColor(R.color.hui1));
        empty1.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        empty2.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        empty3.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        mSwipFresh.setColorSchemeResources(R.color.hui2);
        mSwipFresh.setProgressBackgroundColorSchemeResource(R.color.black1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents events) {
        // Events are ignored while the fragment is hidden. Only the "sync" message reloads the
        // entries, and it does so on a ThreadManager worker.
        if (!isHidden()) {
            Log.e("onStringEvent", "events= " + events.msg);
            if (events.msg.equals("sync")) {
                getEntryRunnable = new GetEntryRunnable();
                ThreadManager.getInstance().exeute(getEntryRunnable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareBackRate(RateEvents events) {
        // Rating follow-up only runs when the event asks for it. It reuses the editor for the
        // "timeRound" preferences created in initView.
        if (events.rate) {
            RateStarUtils.entryJudgeTime2(getActivity(), editor);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("entryFragment", "onAttach");
        // The host must be a MainActivity, otherwise this cast throws ClassCastException when the
        // fragment is attached.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the activity; initList checks
        // for null before using it.
        mActivity = null;
    }

    //下拉刷新 | Pull down refresh
    @Override
    public void onRefresh() {
        // The refresh runs after a 2 second delay. Only when refreshC is false does it stop the
        // spinner, call firstAuth and queue message 6407 on handler ten seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshC) {
                    mSwipFresh.setRefreshing(false);
                    firstAuth();
                    handler.sendEmptyMessageDelayed(6407, 10000L);
                }
            }
        }, 2000L);
    }

    //初始化一些需要的数据 | Initialize some required data
    private void initSomeData() {
        //用户导出所用的list，后会时常清空添加 | The list used to export CSV，it will be emptied and added frequently in the later stage
        if (csvList != null) {
            // An existing list is emptied rather than replaced, so the same instance is kept; a
            // new one is made only when it is null.
            csvList.clear();
        } else {
            csvList = new ArrayList<>();
        }
        if (myApplication.mEntryLis != null) {
            // The entry list on the application object is emptied each time this runs, so nothing
            // is carried over from an earlier load.
            myApplication.mEntryLis.clear();
        } else {
            myApplication.mEntryLis = new ArrayList<>();
        }

        jobListPresenter = new JobListPresenter(this);
        preferencePresenter = new PreferencePresenter(this);
        delpreferencePresenter = new DelPreferencePresenter(this);
        entryListPresenter = new EntryListPresenter(this);
        //常用模板
        temListPresenter = new TemplateListPresenter(this);
        batchPresenter = new BatchPresenter(this);
        //多选按钮
        readMultiData();
        myRunnable = new MyRunnable();
        // The template count is loaded in the background, so temCount may still hold its old value
        // for a moment after this returns.
        ThreadManager.getInstance().exeute(myRunnable);

        // Multi clock-in files go under the app's external files directory, in
        // TinyHours/MultiClockIn.
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        getLocalPreferSucess();
        mActivity.closeNewMulSelect();
    }

    private void initView() {
        geofencingClient = LocationServices.getGeofencingClient(mActivity);
        reviewManager = ReviewManagerFactory.create(mActivity);
        //时间舍入
        preferences = mActivity.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        preferfile = new File(mActivity.getExternalFilesDir("TinyHours"), "Prefer.txt");
        empty_text = mView.findViewById(R.id.empty_text);
        empty1 = mView.findViewById(R.id.empty1);
        empty2 = mView.findViewById(R.id.empty2);
        empty3 = mView.findViewById(R.id.empty3);
        ee_img = mView.findViewById(R.id.ee_img);

        entry_all_layout = mView.findViewById(R.id.entry_all_layout);
        filter_btn = mView.findViewById(R.id.filter_btn);
        selected_begin_btn = mView.findViewById(R.id.selected_begin_btn);
        ov_sort_btn = mView.findViewById(R.id.ov_sort_btn);
        can_change_line3 = mView.findViewById(R.id.can_change_line3);
        can_change_line2 = mView.findViewById(R.id.can_change_line2);
        enl_title_text = mView.findViewById(R.id.enl_title_text);
        select_layout = mView.findViewById(R.id.select_layout);

        //排序
        sortView = getActivity().findViewById(R.id.sort_view);
        sortView_trans = getActivity().findViewById(R.id.sort_half_transparent);
        //按日筛选
        filterDateView = getActivity().findViewById(R.id.filter_date_view);
        filterJobView = getActivity().findViewById(R.id.filter_job_view);
        //高级筛选
        filterView = getActivity().findViewById(R.id.filter_view);
        filterView_trans = getActivity().findViewById(R.id.filter_half_transparent);
        //红点
        filte_red1 = mView.findViewById(R.id.filte_red1);
        filte_red2 = mView.findViewById(R.id.filte_red2);
        //新手提示
        tip_x = mView.findViewById(R.id.jisuantips_x);
        en_tips_layout = mView.findViewById(R.id.en_tips_layout);
        //空list状态 | Empty state
        enf_entry = mView.findViewById(R.id.enf_entry);
        mSwipFresh = mView.findViewById(R.id.swipe_refresh);//下拉刷新 | Pull down refresh
        sortBtn = mView.findViewById(R.id.sort_btn);
        sortRules = mView.findViewById(R.id.sort_rules);
        recyclerView = mView.findViewById(R.id.entries_recycleview);

        selected_begin = mView.findViewById(R.id.multi_select);//多选按钮 | Multiple select button
        parent_title_layout = mView.findViewById(R.id.en_bg_changed);
        selected_layout = mView.findViewById(R.id.select_layout);
        Done = mView.findViewById(R.id.reply_btn);
        Delete = mView.findViewById(R.id.delete_enf);
        enshare = mView.findViewById(R.id.enshare);

        multi_filter = mView.findViewById(R.id.multi_filter);
        empty_layout = mView.findViewById(R.id.empty_layout);
        empty_filter_text_layout = mView.findViewById(R.id.empty_filter_text_layout);
        skip_filter = mView.findViewById(R.id.skip_filter);
        //排序工具类
        mComparator = new TimeComparator();
        mComparator2 = new TimeComparator2();
        peComparator = new PeComparator();
        mBtComparator = new BtTimeComparator();
        startTimeComparator = new StartTimeComparator();
        // The tip defaults to shown, and it stays hidden only once "tipGone" has been saved as
        // true.
        if (preferences.getBoolean("tipGone", false)) {
            en_tips_layout.setVisibility(View.GONE);
        } else {
            en_tips_layout.setVisibility(View.VISIBLE);
        }
        // Created once here and reused by every initList call, so initView must run before
        // initList.
        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
    }

    private void initListener() {
        // All views here must already be found by initView. sortView_trans and filterView_trans
        // come from the activity layout.
        skip_filter.setOnClickListener(this);
        en_tips_layout.setOnClickListener(this);
        tip_x.setOnClickListener(this);
        mSwipFresh.setOnRefreshListener(this);
        sortBtn.setOnClickListener(this);
        selected_begin.setOnClickListener(this);
        Done.setOnClickListener(this);
        Delete.setOnClickListener(this);
        enshare.setOnClickListener(this);
        enf_entry.setOnClickListener(this);
        multi_filter.setOnClickListener(this);
        sortView_trans.setOnClickListener(this);
        filterView_trans.setOnClickListener(this);
    }
    private void initList() {
        // Returns early once detached, because the decoration and the adapter both need the
        // activity as a context.
        if (mActivity == null) return;
        // initList can run more than once. The old decoration is removed first so headers are not
        // drawn twice and the old click listener stops firing.
        if (mDecoration != null) {
            recyclerView.removeItemDecoration(mDecoration);
        }
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        mDecoration = new ClickTitleItemDecoration(mActivity) {
            @Override
            public String getHeaderName(int pos) {
                // Header text follows the sort rule: 0 by day, 1 by week, 2 by month, 3 by job
                // name, 4 by pay period end, and any other value falls back to day. An
                // out-of-range position or an empty list gives "" so no header text is drawn.
                if (pos < entryList.size() && pos >= 0 && entryList.size() != 0) {
                    if (rules == 0) {
                        return entryList.get(pos).getDays();
                    } else if (rules == 1) {
                        return entryList.get(pos).getWeeks();
                    } else if (rules == 4) {
                        return entryList.get(pos).getPayEnd();
                    } else if (rules == 2) {
                        return entryList.get(pos).getMonth();
                    } else if (rules == 3) {
                        return entryList.get(pos).jobName;
                    }else {
                        return entryList.get(pos).getDays();
                    }
                } else {
                    return "";
                }
            }
            @Override
            public boolean getSelectStatus(int pos) {
                // Only an empty list is checked here; a non-empty list is indexed directly with
                // pos.
                if (entryList.size() != 0) {
                    return entryList.get(pos).getSelectItem();
                } else {
                    return false;
                }
            }
        };
        mDecoration.setOnHeaderClickListener(new ClickTitleItemDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int position) {
                // Header clicks only change anything while multi-select mode is on; otherwise the
                // click is ignored.
                if (myApplication.getSelect()) {
                    Log.e("EntryFrag", "点击到头部= " + entryList.get(position).getDays());
                    List<Integer> selectPos = new ArrayList<>();
                    int SelectNum = 0;
                    int realNum = 0;//当前分组的所有item
                    for (int i = 0; i < entryList.size(); i++) {
                        // The blank item at the bottom of the list belongs to no group, so it is
                        // left out of both realNum and selectPos.
                        if (entryList.get(i).getItemType() != Entrys.item_type_empty_bottom) {//跳过底部空白item
                           //与所点分组相同的item |Items in the clicked group
                            if (rules == 0) {
                                if (entryList.get(i).getDays().equals(entryList.get(position).getDays())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 1) {
                                if (entryList.get(i).getWeeks().equals(entryList.get(position).getWeeks())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 4) {
                                if (entryList.get(i).getPayEnd().equals(entryList.get(position).getPayEnd())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 2) {
                                if (entryList.get(i).getMonth().equals(entryList.get(position).getMonth())) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                            if (rules == 3) {
                                if (entryList.get(i).jobName.equals(entryList.get(position).jobName)) {
                                    realNum++;
                                    selectPos.add(i);
                                    if (entryList.get(i).getSelected()) {
                                        SelectNum++;
                                    }
                                }
                            }
                        }
                    }
                    // Header click toggles the whole group. If every item in it is already
                    // selected, all are cleared; otherwise all are selected. For example, a group
                    // of 3 with 2 selected becomes 3 selected, and a group of 3 with 3 selected
                    // becomes 0.
                    if (SelectNum == realNum) {
                        //去除全部单选框的对勾 | Remove check marks from all radio boxes
                        for (int i = 0; i < selectPos.size(); i++) {
                            // Both flags are changed together. The counting above reads
                            // getSelected while the decoration's getSelectStatus reads
                            // getSelectItem, so letting one drift from the other would show ticks
                            // that don't match the count.
                            entryList.get(selectPos.get(i)).setSelected(false);
                            entryList.get(selectPos.get(i)).setSelectItem(false);
                        }
                        // Runs after either branch, once the flags of the whole group have
                        // changed.
                        selecteNewMultiSelect();
                    } else {
                        //展示全部单选框的对勾 |Displays the tick of all radio boxes
                        for (int i = 0; i < selectPos.size(); i++) {
                            entryList.get(selectPos.get(i)).setSelected(true);
                            entryList.get(selectPos.get(i)).setSelectItem(true);
                        }
                        selecteNewMultiSelect();
                    }
                }
            }
        });

        recyclerView.addItemDecoration(mDecoration);
        entriesSortAdapter = new EntriesSortAdapter(mActivity, entryList);
        recyclerView.setAdapter(entriesSortAdapter);
        initEvent();
    }
}
