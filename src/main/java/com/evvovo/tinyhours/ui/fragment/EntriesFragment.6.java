package com.evvovo.tinyhours.ui.fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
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
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.EntriesSortAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.ui.activity.TemNeChooseActivity;
import com.evvovo.tinyhours.ui.customView.FilterDateView;
import com.evvovo.tinyhours.ui.customView.FilterJobView;
import com.evvovo.tinyhours.ui.customView.FilterView;
import com.evvovo.tinyhours.ui.customView.SortView;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView, JobListView,PreferenceView,DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout enf_entry,en_tips_layout,selected_layout;
    private RelativeLayout parent_title_layout;//正常情况下标题栏

    private ArrayList<Entrys> entryList = new ArrayList<>();
    private DBManager manager;
    private SQLiteDatabase db;
    private MyApplication myApplication = MyApplication.getInstance();
    private SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    private EntriesSortAdapter entriesSortAdapter;
    private DelPreferencePresenter delpreferencePresenter;
    private List<String> delEntrylis = new ArrayList<>();
    private MainActivity mActivity;
    private boolean duodianC = false;
    private String userIds = "";
    private int jobCount = 0;
    public File transactionFile;
    private SortView sortView;
    private boolean showSortView = false;

    private FilterView filterView;
    private FilterDateView filterDateView;
    private FilterJobView filterJobView;
    private boolean showFilterView = false;
    private View filterView_trans, sortView_trans;
    private View filte_red1;

    private boolean canClick = true;

    private PopupWindow mPopWindow;
    private Entrys copyEntry;

    private GetEntryRunnable getEntryRunnable;

    private boolean entryLimit = false;

    /**
     * Inserts a duplicate of copyEntry as a new local row. It gets a fresh localEntryId and
     * fireid, so it never shares an id with its source. It is stamped now for both editTime and
     * createTime, and marked needSync so it is picked up by the next upload.
     */
    private void copyEntry() {
        // Whole seconds, not milliseconds; e.g. 5,250 ms becomes 5.
        long temptStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        // The break list and period end are stored as JSON text, so readers of this table must
        // parse these two columns back.
        String _breakTime = GsonUtils.getInstance().toJson(copyEntry.breakTime);
        String _periodEndTime = GsonUtils.getInstance().toJson(copyEntry.periodEnd);
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        String localEntryId = UUID.randomUUID().toString();
        String fireId = UUID.randomUUID().toString();
        ContentValues cv = new ContentValues();
        cv.put("localEntryId", localEntryId);
        cv.put("localJobId", copyEntry.jobId);
        cv.put("startStamp", copyEntry.startStamp);
        cv.put("endStamp", copyEntry.endStamp);
        cv.put("notes", copyEntry.notes);
        cv.put("switchs", copyEntry.switchs);
        cv.put("breakTime", _breakTime);
        cv.put("rate", copyEntry.rate);
        cv.put("type", copyEntry.timeRound.type);
        cv.put("left", copyEntry.timeRound.left);
        cv.put("right", copyEntry.timeRound.right);
        cv.put("d_switch1", copyEntry.dailyOvertime.dailyOvertime1.switchs);
        cv.put("h1", copyEntry.dailyOvertime.dailyOvertime1.hour);
        cv.put("rate11", copyEntry.dailyOvertime.dailyOvertime1.rate);
        cv.put("d_switch2", copyEntry.dailyOvertime.dailyOvertime2.switchs);
        cv.put("h2", copyEntry.dailyOvertime.dailyOvertime2.hour);
        cv.put("rate22", copyEntry.dailyOvertime.dailyOvertime2.rate);
        cv.put("w_switch1", copyEntry.weeklyOvertime.weeklyOvertime1.switchs);
        cv.put("wh1", copyEntry.weeklyOvertime.weeklyOvertime1.hour);
        cv.put("wrate11", copyEntry.weeklyOvertime.weeklyOvertime1.rate);
        cv.put("w_switch2", copyEntry.weeklyOvertime.weeklyOvertime2.switchs);
        cv.put("wh2", copyEntry.weeklyOvertime.weeklyOvertime2.hour);
        cv.put("wrate22", copyEntry.weeklyOvertime.weeklyOvertime2.rate);
        cv.put("pps", copyEntry.payPeriod);
        cv.put("pe", _periodEndTime);
        cv.put("editTime", temptStamp);
        cv.put("createTime", temptStamp);
        cv.put("deleted", 0);
        cv.put("needSync", 1);
        cv.put("fireid", fireId);
        // The flag is set, the db is closed and the popup is dismissed only after the insert. The
        // list reload in saveLocalEntrySucess then sees the new row.
        db.insert("entrys", null, cv);

        MainActivity.addNewEntry = true;
        manager.CloseDb(db);
        mPopWindow.dismiss();
        saveLocalEntrySucess(localEntryId);
    }

    /**
     * Remembers the copied entry's job as the most recent one and reloads the list off the UI
     * thread.
     */
    private void saveLocalEntrySucess(String localEntryId) {
        myApplication.setNeedUpdate(true);
        editor.putString("recentJobId", copyEntry.jobId);
        editor.commit();
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
    }

    private TranslateAnimation mIntoSlide;
    /**
     * Slides a view down from one own height above into place over 300 ms. Any previous instance
     * is cancelled before the field is replaced.
     */
    private void translateAnimation() {
        if (mIntoSlide != null){
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(300);
    }

    private TranslateAnimation mRLShow, mRLHide, mLRHide, mLRShow;
    /**
     * Four 200 ms horizontal slides. RLShow enters from the right and RLHide leaves to the left,
     * used when opening a date or job sub-panel. LRHide leaves to the right and LRShow enters from
     * the left, used when returning. The filter start and end methods pass these fields to
     * startAnimation, so this must have run first.
     */
    private void HorisonAnimation() {
        if (mRLShow != null){
            mRLShow.cancel();
        }
        mRLShow = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mRLShow.setDuration(200);

        if (mRLHide != null){
            mRLHide.cancel();
        }
        mRLHide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mRLHide.setDuration(200);

        if (mLRHide != null){
            mLRHide.cancel();
        }
        mLRHide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mLRHide.setDuration(200);

        if (mLRShow != null){
            mLRShow.cancel();
        }
        mLRShow = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mLRShow.setDuration(200);
    }

    public void startFilterDate() {
        filterDateView.initData();
        filterView.startAnimation(mRLHide);
        filterView.setVisibility(View.GONE);
        filterDateView.startAnimation(mRLShow);
        filterDateView.setVisibility(View.VISIBLE);
    }

    public void startFilterJob(List<JobLocal> jobLocals) {
        filterView.startAnimation(mRLHide);
        filterView.setVisibility(View.GONE);
        filterJobView.startAnimation(mRLShow);
        filterJobView.setVisibility(View.VISIBLE);
        filterJobView.initData(jobLocals);
    }

    public void endFilterDate() {
        filterDateView.startAnimation(mLRHide);
        filterDateView.setVisibility(View.GONE);
        filterView.startAnimation(mLRShow);
        filterView.setVisibility(View.VISIBLE);
    }

    /**
     * The main filter panel is refreshed after it is shown again, so it reflects the jobs just
     * picked.
     */
    public void endFilterJob() {
        filterJobView.startAnimation(mLRHide);
        filterJobView.setVisibility(View.GONE);
        filterView.startAnimation(mLRShow);
        filterView.setVisibility(View.VISIBLE);
        filterView.updateFilterJob();
    }

    public void updateFilterD(String fromD, String toD) {
        filterView.updateDateTime(fromD, toD);
    }

    public void updateFilterDA() {
        filterView.updateDateTimeA();
    }

    //数据变化重新获取列表
    public void updateFilterEntry() {
        if (myApplication.isFilterStatus) {
            filte_red1.setVisibility(View.VISIBLE);
        } else {
            filte_red1.setVisibility(View.GONE);
        }
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
    }

    //清除标记，下次进入
    public void endFilterView() {
        filterView.setVisibility(View.GONE);
        filterView_trans.setVisibility(View.GONE);
        showFilterView = false;
    }

    /**
     * Resets every filter to "all": empty date range (0 to 0), empty note and no selected jobs.
     * The job selection may be null, so it is only cleared when present.
     */
    private void clearData() {
        filte_red1.setVisibility(View.GONE);
        myApplication.isFilterStatus = false;
        myApplication.last_7_seleces_filter = false;
        myApplication.last_30_seleces_filter = false;
        myApplication.last_mon_seleces_filter = false;
        myApplication.all_select_filter = true;
        myApplication.fromT_filter = 0;
        myApplication.toT_filter = 0;
        myApplication.note_filter = "";
        if (myApplication.mfilterJobCount !=null){
            myApplication.mfilterJobCount.clear();
        }
    }

    /**
     * Drops every empty-bottom placeholder row, not just the last. The iterator's remove avoids a
     * ConcurrentModificationException.
     */
    private static void removeBottom(ArrayList<Entrys> list) {
        Iterator<Entrys> iter = list.iterator();
        while (iter.hasNext()) {
            Entrys rD = iter.next();
            if (rD.getItemType() == Entrys.item_type_empty_bottom) {
                iter.remove();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_enf: {
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SELECT_DELETE");
                if (delEntrylis != null) {
                    delEntrylis.clear();
                }
                // With clickStatus 1, each selected row holds a list of entry ids, and all of them
                // are queued. Otherwise each selected row contributes its own single entryId.
                for (int i = 0; i < entryList.size(); i++) {
                    if (preferences.getInt("clickStatus", 0) == 1) {
                        if (entryList.get(i).getSelected()) {
                            for (int j = 0; j < entryList.get(i).getList().size(); j++) {
                                delEntrylis.add((String) entryList.get(i).getList().get(j));
                            }
                        }
                    } else {
                        if (entryList.get(i).getSelected()) {
                            delEntrylis.add(entryList.get(i).entryId);
                        }
                    }
                }
                // Nothing is asked or deleted when no row is selected.
                if (delEntrylis.size() != 0) {
                    UIUtils.logEvent(getActivity(), "SELECT6_A_DELETE");
                    SureAllDelete();
                }
                break;
            }
            case R.id.skip_filter:
                filterView.initData();
                filterView_trans.setVisibility(View.VISIBLE);
                filterView.setVisibility(View.VISIBLE);
                break;
            case R.id.multi_filter:
                // Message 0x5c11 is cancelled and re-queued on every tap, so only the last tap's
                // timer fires.
                canClick = false;
                handler.removeMessages(0x5c11);
                duodianC = true;
                // Filter and sort panels are never open together; opening one hides the other.
                if (showFilterView) {
                    filterView.hideKeyboard();
                    showFilterView = false;
                    filterView_trans.setVisibility(View.GONE);
                    filterDateView.setVisibility(View.GONE);
                    filterJobView.setVisibility(View.GONE);
                    filterView.setVisibility(View.GONE);
                } else {
                    showFilterView = true;
                    showSortView = false;
                    sortView.setVisibility(View.GONE);
                    sortView_trans.setVisibility(View.GONE);
                    filterView.initData();
                    filterView_trans.setVisibility(View.VISIBLE);
                    filterView.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessageDelayed(0x5c11, 500);
                break;
            // Entering multi-select closes both panels, hides the add button and title bar, and
            // shows the selection bar.
            case R.id.multi_select: {//delete 、 增减隐藏
                handler.removeMessages(0x5c11);
                duodianC = true;
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SELECT");
                showFilterView = false;
                filterView.hideKeyboard();
                filterView_trans.setVisibility(View.GONE);
                filterDateView.setVisibility(View.GONE);
                filterJobView.setVisibility(View.GONE);
                filterView.setVisibility(View.GONE);
                showSortView = false;
                sortView.setVisibility(View.GONE);
                sortView_trans.setVisibility(View.GONE);
                myApplication.isMulSelStatus = true;
                enf_entry.setVisibility(View.GONE);
                if (myApplication.isOpenClickOut) {//正在highlight
                    if (mActivity != null) {
                        mActivity.closeClockout();
                    }
                }
                parent_title_layout.setVisibility(View.GONE);
                selected_layout.setVisibility(View.VISIBLE);
                myApplication.setSelect(true);
                mActivity.radioButtonHide();
                // The size check keeps an empty list from indexing -1. Only a trailing placeholder
                // is removed here.
                if (entryList.size() - 1 >= 0 && entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_empty_bottom) {
                    entryList.remove((entryList.size() - 1));
                }
                entriesSortAdapter.notifyDataSetChanged();//删除掉空格
                handler.sendEmptyMessageDelayed(0x33fd, 100);
                handler.sendEmptyMessageDelayed(0x5c11, 1000);
                break;
            }
            case R.id.sort_btn: {
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SORTBY");
                canClick = false;
                handler.removeMessages(0x5c11);
                duodianC = true;
                if (showSortView) {
                    showSortView = false;
                    sortView.setVisibility(View.GONE);
                    sortView_trans.setVisibility(View.GONE);
                    Log.e("TAG", "111:" + MainActivity.entrySortClicked);
                    // The list is reloaded on close only if a sort option was picked. The flag is
                    // then cleared so a later close does not reload again.
                    if (MainActivity.entrySortClicked) {
                        updateDates();
                        MainActivity.entrySortClicked = false;
                    }
                } else {
                    showSortView = true;
                    showFilterView = false;
                    filterView.hideKeyboard();
                    filterView_trans.setVisibility(View.GONE);
                    filterDateView.setVisibility(View.GONE);
                    filterJobView.setVisibility(View.GONE);
                    filterView.setVisibility(View.GONE);
                    sortView_trans.setVisibility(View.VISIBLE);
                    sortView.setVisibility(View.VISIBLE);
                    sortView.initData();
                }
                handler.sendEmptyMessageDelayed(0x5c11, 500);
                break;
            }
            case R.id.filter_half_transparent: {
                showFilterView = false;
                filterView_trans.setVisibility(View.GONE);
                filterDateView.setVisibility(View.GONE);
                filterJobView.setVisibility(View.GONE);
                filterView.setVisibility(View.GONE);
                break;
            }
            case R.id.sort_half_transparent: {
                showSortView = false;
                sortView.setVisibility(View.GONE);
                sortView_trans.setVisibility(View.GONE);
                if (MainActivity.entrySortClicked) {
                    updateDates();
                    MainActivity.entrySortClicked = false;
                }
                break;
            }
            case R.id.entryItem_delete: {
                mPopWindow.dismiss();
                // light_dark is 1 for light, 2 for dark and 0 for follow-system. Any other value,
                // or an undefined system night mode, shows no confirmation at all.
                if (myApplication.light_dark == 1) {
                    SureSingleDelete();
                } else if (myApplication.light_dark == 2) {//dark
                    showDarkDeleteDialog();
                } else if (myApplication.light_dark == 0) {//system
                    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO)//light
                        SureSingleDelete();
                    else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)//dark
                        showDarkDeleteDialog();
                }
                break;
            }
            case R.id.entryItem_copy:
                // A true result allows another entry; otherwise the subscription screen opens
                // instead of copying.
                entryLimit = BillingConstants.checkEntryCount(getActivity(), userIds, manager, db,transactionFile);
                if (entryLimit){
                    copyEntry();
                }else{
                    startActivity(new Intent(getActivity(), SubscribeActivity.class));
                }

                break;
            case R.id.enf_entry://添加打卡
                handler.removeMessages(0x5c11);
                // duodianC blocks repeat launches until the delayed 0x5c11 message is handled.
                if (!duodianC) {
                    duodianC = true;
                    String ovclickid = preferences.getString("ovclickid", "");
                    // The entry screen reads quickJobId, so it must be written before starting it.
                    editor.putString("quickJobId", ovclickid);
                    editor.commit();
                    // With no jobs yet, the user is sent to BackGroundActivity. With templates,
                    // the template chooser opens before a blank entry.
                    if (jobCount > 0) {
                        entryLimit = BillingConstants.checkEntryCount(getActivity(), userIds, manager, db,transactionFile);
                        if (entryLimit) {
                            if (myApplication.temCount > 0) {
                                startActivity(new Intent(getActivity(), TemNeChooseActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), NewEntryActivity.class));
                            }
                        } else {
                            startActivity(new Intent(getActivity(), SubscribeActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }
                }
                handler.sendEmptyMessageDelayed(0x5c11, 1000);
                break;
            case R.id.jisuantips_x: {
                // Persisted so the tip stays hidden on later launches.
                editor.putBoolean("tipGone", true);
                editor.commit();
                en_tips_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.enshare:
                Log.e("enshare", "enshare ");
                if (mActivity != null)
                    UIUtils.logEvent(mActivity, "ENTRY9_SELECT_EXPORT");
                // This is set even when the export is skipped for an empty list.
                myApplication.fromEntryList = true;
                handler.removeMessages(0x5c11);
                if (!duodianC) {
                    duodianC = true;
                    if (myApplication.mEntryLis.size() != 0) {
                        handler.sendEmptyMessageDelayed(0x992, 100);
                    }
                }
                handler.sendEmptyMessageDelayed(0x5c11, 1000);
                break;
            case R.id.reply_btn: {
                handleReplyBtn();
                break;
            }
        }
    }

    /**
     * Asks for the account's preferences only when a userId is stored and the presenter exists.
     */
    private void firstAuth() {
        userIds = preferences.getString("userId", "");
        if (userIds != null && userIds.length() != 0) {
            if (delpreferencePresenter != null) {
                delpreferencePresenter.getPrefer(userIds);
            }
        }
    }

    @Override
    public void onGetPreferSucessDel(final List<Preference> list, boolean skipSync) {
        if (mActivity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            boolean networkConnected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
            // When skipSync is set, nothing happens, although connectivity has already been
            // checked.
            if (skipSync) return;
            // When offline or the list is empty, neither the local wipe nor a sync runs.
            if (networkConnected && list.size() > 0) {
                // Only the first preference decides. If it is marked deleted, the saved email is
                // cleared and local data removed; otherwise a sync starts.
                if (list.get(0).deleted == 1) {
                    if (mActivity != null) {
                        editor.putString("userEmail", "");
                        editor.commit();
                        mActivity.del_local();
                    }
                } else {
                    SyncData();
                }
            }
        }
    }

    @Override
    public void onGetPreferFailDel(String msg) {
        // A failed lookup is only logged; no sync or wipe follows.
        Log.e("delete_user", "msg_jobList= " + msg);
    }

}
