package com.evvovo.tinyhours.ui.fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.EntrysBinder;
import com.evvovo.tinyhours.ui.activity.EntryDetailActivity;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.customView.FilterDateView;
import com.evvovo.tinyhours.ui.customView.FilterJobView;
import com.evvovo.tinyhours.ui.customView.FilterView;
import com.evvovo.tinyhours.ui.customView.SortView;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.WrapContentLinearLayoutManager;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView, JobListView, PreferenceView, DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {

    public SharedPreferences.Editor editor;
    ProgressDialog progressDialog;
    private boolean detailclick = false;
    private Entrys copyEntry;
    private boolean showSortView = false;
    private boolean showFilterView = false;
    private EntryListPresenter entryListPresenter;
    private JobListPresenter jobListPresenter;
    private TimeComparator mComparator;
    private boolean isRunning = false;
    private SharedPreferences preferences;
    private EntriesSortAdapter entriesSortAdapter;
    private ArrayList<Entrys> entryList = new ArrayList<>();
    private SortView sortView;
    private FilterView filterView;
    private FilterJobView filterJobView;
    private FilterDateView filterDateView;
    private String longClickId = "";
    private int rules = 0;
    private TranslateAnimation mIntoSlide;
    private TranslateAnimation mRLShow;
    private TranslateAnimation mRLHide;
    private TranslateAnimation mLRShow;
    private TranslateAnimation mLRHide;
    private PopupWindow mPopWindow;
    private PreferencePresenter preferencePresenter;
    private DelPreferencePresenter delpreferencePresenter;
    private TemplateListPresenter temListPresenter;
    private BatchPresenter batchPresenter;
    private MyApplication myApplication = MyApplication.getInstance();
    private MainActivity mActivity;
    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;
    private ReviewManager reviewManager;
    private boolean canClick = true;
    private String useremail = "";
    private GetEntryRunnable getEntryRunnable;
    private int weekPo = 0;
    private boolean entryChange = false;
    private int judgeStarCount = 0;
    private List<Entrys> csvList = new ArrayList<>();

    /**
     * Marks or clears a whole group after one row changes. Groups follow rules: 0 days, 1 weeks, 2
     * month, 3 jobName, 4 payEnd; any other value matches no rows, so nothing changes. The row at
     * position always counts in its own group. Example: a group of 3 rows with all 3 selected
     * calls setSelectItem(true) on each. After one is unchecked (2 of 3 selected), all 3 get
     * setSelectItem(false).
     */
    private void xuanzhong(int position, boolean xuanzhong) {
        ArrayList<Integer> po = new ArrayList<>();
        int groupSelect = 0;
        int groupCount = 0;

        for (int i = 0; i < entryList.size(); i++) {
            // The trailing spacer row added in selecteNewMultiSelect is not an entry, so it must
            // not be counted in any group.
            if (entryList.get(i).getItemType() == Entrys.item_type_empty_bottom) {
                continue;
            }
            Log.e("fiooo", "xuanzhong_rules=" + rules);
            if (rules == 0 && entryList.get(i).getDays().equals(entryList.get(position).getDays())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 1 && entryList.get(i).getWeeks().equals(entryList.get(position).getWeeks())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 4 && entryList.get(i).getPayEnd().equals(entryList.get(position).getPayEnd())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 2 && entryList.get(i).getMonth().equals(entryList.get(position).getMonth())) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
            if (rules == 3 && entryList.get(i).jobName.equals(entryList.get(position).jobName)) {
                groupCount++;
                po.add(i);
                if (entryList.get(i).getSelected()) {
                    groupSelect++;
                }
            }
        }
        Log.e("xuanzhong", "groupSelect= " + groupSelect);
        Log.e("xuanzhong", "groupCount= " + groupCount);
        // The group flag is set only when every row is selected. It is cleared as soon as any row
        // is unselected. Partial selection never sets it.
        if (xuanzhong) {
            if (groupSelect == groupCount) {
                for (int i = 0; i < po.size(); i++) {
                    Log.e("xuanzhong", "i= " + po.get(i));
                    entryList.get(po.get(i)).setSelectItem(true);
                }
            }
        } else {
            if (groupSelect < groupCount) {
                for (int i = 0; i < po.size(); i++) {
                    Log.e("xuanzhong", "i2= " + po.get(i));
                    entryList.get(po.get(i)).setSelectItem(false);
                }
            }
        }
    }

    private void initEvent() {
        entriesSortAdapter.setOnItemLongClick(new EntriesSortAdapter.OnItemLongClick() {
            @Override
            public void OnItemLongClick(View v, int position) {
                if (canClick) {
                    Log.e("TAG", "click status:" + preferences.getInt("clickStatus", 0));
                    // With clickStatus 1 a long press opens no popup; only the other modes offer
                    // copy and delete.
                    if (preferences.getInt("clickStatus", 0) != 1) {
                        longClickId = entryList.get(position).entryId;
                        copyEntry = new Entrys();
                        // copyEntry ends up holding the same object as the list row. The Entrys
                        // created on the line above is dropped, so later edits to the row show
                        // through copyEntry.
                        copyEntry = entryList.get(position);
                        showDelPopupWindow(v, position);
                    }
                }
            }
        });
        entriesSortAdapter.setOnItemClick(new EntriesSortAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                if (canClick) {
                    if (!myApplication.getSelect()) {
                        // The pending 1409 message is removed before the delayed one is posted, so
                        // at most one is queued. detailclick blocks a second open until it is
                        // reset; onResume sets it false.
                        handler.removeMessages(1409);
                        Log.e("fiooo", "detailclick= " + detailclick);
                        if (!detailclick) {
                            detailclick = true;
                            // With clickStatus 1 a row stands for several entries. The sort date
                            // is taken from the field that matches the grouping, and the activity
                            // gets the row's id list instead of one id.
                            if (preferences.getInt("clickStatus", 0) == 1) {
                                if (entryList != null && entryList.size() > 0) {
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 0) {
                                        myApplication.setSortDate(entryList.get(position).getDays());
                                    }
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 1) {
                                        myApplication.setSortDate(entryList.get(position).getWeeks());
                                    }
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 2) {
                                        myApplication.setSortDate(entryList.get(position).getMonth());
                                    }
                                    preferences.getInt("CurrentPositionEsLeft", 0);
                                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 4) {
                                        myApplication.setSortDate(entryList.get(position).getPayEnd());
                                    }
                                    myApplication.setSelect(false);
                                    Intent intent = new Intent(mActivity, EntryExpandActivity.class);
                                    intent.putStringArrayListExtra("LocalEntryIdLis", entryList.get(position).getList());
                                    intent.putExtra("JOB_ID", entryList.get(position).jobId);
                                    startActivity(intent);
                                }
                            } else {
                                if (entryList != null && entryList.size() > 0) {
                                    Intent intent = new Intent(mActivity, EntryDetailActivity.class);
                                    intent.putExtra("LocalEntryId", entryList.get(position).entryId);
                                    // The list is handed over as an IBinder in the Bundle rather
                                    // than parcelled into the Intent. This only works while both
                                    // screens run in the same process.
                                    EntrysBinder entrysBinder = new EntrysBinder(entryList);
                                    Bundle bundle = new Bundle();
                                    bundle.putBinder("LocalEntry", entrysBinder);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                        handler.sendEmptyMessageDelayed(1409, 2000);
                    } else {
                        // In select mode a tap toggles this row, then updates its group through
                        // xuanzhong. selecteNewMultiSelect then rebuilds the export lists and the
                        // bottom spacer.
                        ImageView sel = view.findViewById(R.id.entry_selectss);
                        if (entryList.get(position).getSelected()) {
                            sel.setBackgroundResource(R.mipmap.unselected);
                            entryList.get(position).setSelected(false);
                            xuanzhong(position, false);
                            selecteNewMultiSelect();
                        } else {
                            myApplication.multiSelActivity = true;
                            sel.setBackgroundResource(R.mipmap.selected);
                            entryList.get(position).setSelected(true);
                            xuanzhong(position, true);
                            selecteNewMultiSelect();
                        }
                    }
                } else {
                    // While canClick is false the tap does nothing except post message 867 after
                    // 300 ms.
                    handler.sendEmptyMessageDelayed(867, 300);
                }
            }
        });
    }

    private void showDelPopupWindow(View view_parent, int position) {
        int style = R.layout.tem_copy;
        if (myApplication.light_dark == 0) {
            // light_dark 0 follows the system night mode, 2 forces the dark layout, and 1 or any
            // other value uses the light layout.
            int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    style = R.layout.tem_copy;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    style = R.layout.tem_copy_dark;
                    break;
            }
        } else if (myApplication.light_dark == 1) {
            style = R.layout.tem_copy;
        } else if (myApplication.light_dark == 2) {
            style = R.layout.tem_copy_dark;
        } else {
            style = R.layout.tem_copy;
        }
        View view = LayoutInflater.from(getActivity()).inflate(style, null);
        mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout one = view.findViewById(R.id.entryItem_delete);
        one.setOnClickListener(this);
        RelativeLayout three = view.findViewById(R.id.entryItem_copy);
        three.setOnClickListener(this);
        // Rows at or below the last visible one get the popup above them, so it is not pushed off
        // screen. With a row height of 120 px the y offset is -(120*2+50) = -290.
        if (position >= wrapContentLinearLayoutManager.findLastVisibleItemPosition()) {
            mPopWindow.showAsDropDown(view_parent, 0, -(view_parent.getHeight() * 2 + 50));
        } else {
            mPopWindow.showAsDropDown(view_parent, 0, 0);
        }
    }

    /**
     * Rebuilds csvList and myApplication.mEntryLis from scratch on every call, so they always
     * match the current selection. cou counts selected rows, not entries. With clickStatus 1, one
     * selected row adds all of its merged entries.
     */
    private void selecteNewMultiSelect() {
        int clickStatus = preferences.getInt("clickStatus", 0);
        int cou = 0;
        if (csvList != null) {
            csvList.clear();
        } else {
            csvList = new ArrayList<>();
        }
        if (myApplication.mEntryLis != null) {
            myApplication.mEntryLis.clear();
        } else {
            myApplication.mEntryLis = new ArrayList<>();
        }
        for (int i = 0; i < entryList.size(); i++) {
            if (entryList.get(i).getSelected()) {
                cou++;
                if (clickStatus == 1) {
                    if (entryList.get(i).getMergeEntrylis() != null) {
                        for (int j = 0; j < entryList.get(i).getMergeEntrylis().size(); j++) {
                            myApplication.mEntryLis.add((Entrys) entryList.get(i).getMergeEntrylis().get(j));
                            // mEntryLis is re-sorted after each add, so it is ordered by
                            // mComparator once the loop ends.
                            Collections.sort(myApplication.mEntryLis, mComparator);
                            csvList.add((Entrys) entryList.get(i).getMergeEntrylis().get(j));
                        }
                    }
                } else {
                    myApplication.mEntryLis.add(entryList.get(i));
                    csvList.add(entryList.get(i));
                }
            }
        }
        // With nothing selected, the last row is removed; this is the spacer added when the
        // selection began. entryList must hold at least one row here. The activity then closes the
        // select bar.
        if (cou == 0) {
            if (csvList != null) {
                csvList.clear();
            }
            if (myApplication.mEntryLis != null) {
                myApplication.mEntryLis.clear();
            }
            entryList.remove(entryList.size() - 1);
            entriesSortAdapter.notifyDataSetChanged();
            mActivity.closeNewMulSelect();
        } else {
            myApplication.setCSVList(csvList);
            // The spacer is added only while the last row is a normal item, so repeated calls
            // never stack more than one.
            if ((entryList.size() - 1) >= 0) {
                if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                    Entrys entrys = new Entrys();
                    entrys.setItemType(Entrys.item_type_empty_bottom);
                    entryList.add(entrys);
                }
            }
            entriesSortAdapter.notifyDataSetChanged();
            mActivity.initNewMultiSelectDialog();
        }
    }

    private void selecteMultiSelect() {
        mActivity.setUpCSVDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("entryFragment", "onDestroyView");
    }

    @Override
    public void onPause() {
        Log.e("entryFragment", "onPause");
        isRunning = false;
        handler.removeMessages(103);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("entryFragment", "onDestroy");
        isRunning = false;
        handler.removeMessages(103);
        myApplication.setSelect(false);
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        showSortView = false;
        // sortView and the filter views are used without null checks, so they must exist by the
        // time the fragment is destroyed.
        sortView.setVisibility(View.GONE);
        if (mRLShow != null) {
            mRLShow.cancel();
        }
        if (mRLHide != null) {
            mRLHide.cancel();
        }
        if (mLRShow != null) {
            mLRShow.cancel();
        }
        if (mLRHide != null) {
            mLRHide.cancel();
        }
        showFilterView = false;
        filterView.setVisibility(View.GONE);
        filterJobView.setVisibility(View.GONE);
        filterDateView.setVisibility(View.GONE);
        myApplication.setSync(false);
        if (jobListPresenter != null) {
            jobListPresenter = null;
        }
        if (preferencePresenter != null) {
            preferencePresenter = null;
        }
        if (delpreferencePresenter != null) {
            delpreferencePresenter = null;
        }
        if (entryListPresenter != null) {
            entryListPresenter = null;
        }
        if (temListPresenter != null) {
            temListPresenter = null;
        }
        if (batchPresenter != null) {
            batchPresenter = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // preferences must already be assigned here, because initBlack2 reassigns it only below.
        // Taps stay ignored until canClick is set true again.
        rules = preferences.getInt("CurrentPositionEsLeft", 0);
        useremail = preferences.getString("userEmail", "");
        canClick = false;
        MainActivity.entryCanClick = false;
        if (!isHidden()) {
            initBlack2();
            detailclick = false;
            isRunning = true;
            // While multiSelActivity is true the data is not reloaded, which keeps the current
            // selection intact.
            if (!myApplication.multiSelActivity) {
                initSomeData();
            }
        }
        super.onResume();
    }

    private void initBlack2() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        // black_theme 1 gives a light immersive status bar, 2 a dark bar in black1, and 0 follows
        // the system night mode. Other values leave the status bar unchanged.
        int black2 = preferences.getInt(myApplication.black_theme, 0);
        if (black2 == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black2 == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black2 == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    //"浅色"模式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    //"深色"模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    private void startJudgeStar(ReviewInfo reviewInfo) {
        Log.e("startJudgeStar", "startJudgeStar");
        if (mActivity != null) {
            // Runs only while the fragment is attached to an activity. The Play review flow does
            // not report whether the user rated, so completion is recorded either way.
            reviewManager.launchReviewFlow(mActivity, reviewInfo).addOnCompleteListener(task -> {
                Log.e("startJudgeStar", "startJudgeStar_OnCompleteListener= " + judgeStarCount);
                Log.e("TAG", "评分完成");
                // Stored in seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
                editor.putLong("RateStar", Calendar.getInstance().getTimeInMillis() / 1000);
                editor.commit();
            });
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isRunning = false;
        } else {
            Log.e("litingef", "ef_onHiddenChanged");
            canClick = false;
            MainActivity.entryCanClick = false;
            isRunning = true;

            initBlackView();
            initBlack2();
            initList();
            // Read again after initBlack2 because that call reassigns preferences.
            rules = preferences.getInt("CurrentPositionEsLeft", 0);
            if (mActivity!=null){
            mActivity.closeClockout();
            }
            getLocalPreferSucess();
        }
    }

    private void getLocalPreferSucess() {
        Log.e("nolmal", "getLocalPreferSucess");
        weekPo = myApplication.getDefwPo();
        entryChange = preferences.getBoolean("entryChange", false);
        // A new runnable is created each time and run through ThreadManager, so the entry load
        // does not block the calling thread.
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);

    }

    /**
     * The first call creates an indeterminate dialog that cannot be cancelled. Later calls change
     * the title and message only while it is showing, but always call show().
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mActivity, title, message, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Dismisses only while the activity is alive. Dismissing a dialog whose window belongs to
        // a finished activity can throw.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Null or empty input gives an empty list. Otherwise a JSON array of numbers is parsed, e.g.
     * "[3,5]" gives [3, 5].
     */
    private List<Long> getSqPe(String sqPe) {
        List<Long> longList = new ArrayList<>();
        if (sqPe != null && !sqPe.equals("") && !sqPe.isEmpty()) {
            longList.addAll((Collection) GsonUtils.getInstance().fromJson(sqPe, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return longList;
    }

    /**
     * Null or empty input gives an empty list. Otherwise the string is read as a JSON array of
     * BreakItem objects.
     */
    private List<BreakItem> getSqbt(String sqbr) {
        List<BreakItem> breakItems = new ArrayList<>();
        if (sqbr != null && !sqbr.equals("") && !sqbr.isEmpty()) {
            breakItems.addAll((Collection) GsonUtils.getInstance().fromJson(sqbr, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return breakItems;
    }

}
