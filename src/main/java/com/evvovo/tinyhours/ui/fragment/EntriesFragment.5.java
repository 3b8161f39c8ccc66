package com.evvovo.tinyhours.ui.fragment;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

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
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView, JobListView, PreferenceView, DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    private MainActivity mActivity;

    private RelativeLayout enf_entry;                   //浮窗entry

    private RelativeLayout parent_title_layout, selected_layout;      //多选布局

    private PopupWindow mPopWindow;                   //长按弹窗
    private deleteDialog delDialog;

    private EntriesSortAdapter entriesSortAdapter;
    /**
     * The rows shown by entriesSortAdapter. It may end with an empty bottom placeholder item.
     */
    private ArrayList<Entrys> entryList = new ArrayList<>(); //entry的数据
    private List<Entrys> csvList = new ArrayList<>();

    //保存设置
    private SharedPreferences preferences;

    //单例 全局变量
    private MyApplication myApplication = MyApplication.getInstance();

    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * Ids of the entries ticked in multi-select. This is the list the batch delete marks.
     */
    private List<String> delEntrylis = new ArrayList<>();    //删除多选列表

    //sql多线程加载
    private GetEntryRunnable getEntryRunnable;

    /**
     * Set by a long press and used by both single-delete dialogs.
     */
    private String longClickId = ""; //长按id

    private String multiPath = "";      //多选存储路径


    //数据合并
    private List<Entrys> addMergeDatas(List<Entrys> lis) {
        // 如果没数据
        if (recyclerView.getVisibility() == View.GONE) {
            Log.e("addMergeDatas", "empty");
            return null;
        }

        //添加数据
        List<Entrys> entrys = new ArrayList<>();

        // Any exception stops the loop. The entries collected so far are returned, and the
        // hasAdded flags already set stay set.
        try {
            for (int i = 0; i < lis.size(); i++) {
                //如果项目名字为空
                if (TextUtils.isEmpty(lis.get(i).jobName) || lis.get(i).getHasAdded())  //如果项目为空或者已添加 则跳过本次循环
                    continue;

                Entrys entrys1 = new Entrys();
                ArrayList<String> list = new ArrayList<>();//id列表
                ArrayList<Entrys> mergeEntrylis = new ArrayList<>();//合并的记录列表
                double totalPrice = lis.get(i).totalPrice;
                int durHour = lis.get(i).durHour;
                int durMin = lis.get(i).durMin;

                // The scan starts at i + 1. Earlier entries have already been merged into a group
                // or emitted alone, so each entry lands in at most one result.
                for (int j = i + 1; j < lis.size(); j++) {
                    //如果项目名字为空
                    if (TextUtils.isEmpty(lis.get(j).jobName) || lis.get(j).getHasAdded())  //如果项目为空或者已经添加 则跳过本次循环
                        continue;

                    //按天查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 0) {
                        // Merge rule for mode 0: a later entry joins entry i only when both the
                        // day key and the job name are equal. The other four blocks differ only in
                        // the key they compare.
                        if (lis.get(j).getDays().equals(lis.get(i).getDays()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;
                            //处理分钟
                            int true_hour, true_minute;
                            // durMin keeps the raw running sum and is normalised again on every
                            // match, so no minutes are lost. For example, 1h40 plus 2h50 gives
                            // durHour 3 and durMin 90, which is stored as 4h30. The subtraction
                            // here equals durMin % 60.
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }
                            Log.e("merge", "true_hour " + true_hour);
                            Log.e("merge", "true_minute " + true_minute);
                            Log.e("merge", "totalPrice " + totalPrice);
                            // The running totalPrice stays unrounded. Only the value stored on the
                            // merged record goes through UIUtils.get4out5in, so rounding happens
                            // once per match and does not build up.
                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setMonth(lis.get(i).getMonth());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            Log.e("shuju", "shuju6 " + lis.get(i).getDays());
                            Log.e("shuju", "shuju7 " + entrys1.getDays());
                            // hasAdded is written on the caller's own list objects. Running the
                            // merge again on the same list skips them unless the flags are reset
                            // first.
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                        }
                    }
                    //按周查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 1) {
                        if (lis.get(j).getWeeks().equals(lis.get(i).getWeeks()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;
                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setMonth(lis.get(i).getMonth());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                            Log.e("list2", "list3 " + j);
                        }
                    }
                    //按月查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 2) {
                        if (lis.get(j).getMonth().equals(lis.get(i).getMonth()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;

                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            entrys1.setMonth(lis.get(i).getMonth());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                        }
                    }
                    //按项目查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 3) {
                        if (lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;

                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            entrys1.setMonth(lis.get(i).getMonth());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                        }
                    }
                    //按结算周期查询
                    if (preferences.getInt("CurrentPositionEsLeft", 0) == 4) {
                        if (lis.get(j).getPayEnd().equals(lis.get(i).getPayEnd()) && lis.get(j).jobName.equals(lis.get(i).jobName)) {
                            entrys1.jobName = lis.get(i).jobName;
                            entrys1.jobId = lis.get(i).jobId;
                            totalPrice += lis.get(j).totalPrice;
                            durHour += lis.get(j).durHour;
                            durMin += lis.get(j).durMin;

                            //处理分钟
                            int true_hour, true_minute;
                            if (durMin >= 60) {
                                true_hour = durHour + durMin / 60;
                                true_minute = durMin - durMin / 60 * 60;
                            } else {
                                true_hour = durHour;
                                true_minute = durMin;
                            }

                            entrys1.totalPrice = UIUtils.get4out5in(totalPrice);
                            entrys1.durHour = true_hour;
                            entrys1.durMin = true_minute;
                            entrys1.setDays(lis.get(i).getDays());
                            entrys1.setWeeks(lis.get(i).getWeeks());
                            entrys1.setPayEnd(lis.get(i).getPayEnd());
                            entrys1.setMonth(lis.get(i).getMonth());
                            lis.get(i).setHasAdded(true);
                            lis.get(j).setHasAdded(true);
                            list.add(lis.get(j).entryId);
                            mergeEntrylis.add(lis.get(j));
                            Log.e("list2", "list3 " + j);
                        }
                    }
                }

                // The base entry's id and record are appended after all matched ones, so in both
                // lists the first entry of the group comes last.
                list.add(lis.get(i).entryId);
                mergeEntrylis.add(lis.get(i));

                // jobName is set only when at least one later entry matched. In that case entry i
                // is already flagged hasAdded, so the block below is skipped and only the merged
                // record is emitted.
                if (entrys1.jobName != null) {
                    entrys1.setList(list);
                    entrys1.setMergeEntrylis(mergeEntrylis);
                    entrys.add(entrys1);
                }

                // Reached only when nothing matched. The original entry is emitted as its own
                // group, with a one-element id list and merge list.
                if (!lis.get(i).getHasAdded()) {
                    lis.get(i).setList(list);
                    lis.get(i).setMergeEntrylis(mergeEntrylis);
                    entrys.add(lis.get(i));
                    lis.get(i).setHasAdded(true);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "空指针:" + e.toString());
        }
        return entrys;
    }

    /**
     * Leaves multi-select mode. It clears the selection flags and the CSV and shared lists,
     * restores the title bar and the floating entry button, and redraws the list.
     */
    public void handleReplyBtn() {
        Log.e("handleReplyBtn", "handleReplyBtn");
        myApplication.isMulSelStatus = false;
        myApplication.multiSelActivity = false;
        enf_entry.setVisibility(View.VISIBLE);
        if (csvList != null) {
            csvList.clear();
        }
        if (myApplication.mEntryLis != null) {
            myApplication.mEntryLis.clear();
        } else {
            myApplication.mEntryLis = new ArrayList<>();
        }
        List<File> file = CacheUtils.getFilesAll(multiPath);
        if (file != null) {
            file.size();
        }

        //显示父标题
        parent_title_layout.setVisibility(View.VISIBLE);
        //多选
        selected_layout.setVisibility(View.GONE);
        //判断系统的 深色模式开关
        //设置状态栏颜色
        if (myApplication.light_dark == 1) { //MODE_LIGHT
            // The status bar is made translucent only in light mode, or when following the system
            // while the system is not in night mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 设置状态栏透明
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (myApplication.light_dark == 2) {
        } else if (myApplication.light_dark == 0) { //MODE_FOLLOW_SYSTEM
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 设置状态栏透明
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            }
        }
        // A bottom placeholder is appended only when the last item is a normal entry, so repeated
        // calls never add a second one.
        if ((entryList.size() - 1) >= 0) {
            if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                Entrys entrys = new Entrys();
                entrys.setItemType(Entrys.item_type_empty_bottom);
                entryList.add(entrys);
            }
        }

        // Both selection flags are cleared on every item before the adapter redraws.
        for (int i = 0; i < entryList.size(); i++) {
            entryList.get(i).setSelected(false);
            entryList.get(i).setSelectItem(false);
        }
        myApplication.setSelect(false);
        mActivity.closeNewMulSelect();
        mActivity.radioButtonShow();
        entriesSortAdapter.notifyDataSetChanged();
    }

    //确认all删除
    private void SureAllDelete() {
        final customDialog mCusDialog = new customDialog(getActivity());
        mCusDialog.setTitle("Delete Entries");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // delEntrylis is read when Delete is pressed, so it holds whatever the
                // multi-select has gathered by then.
                deleteEntrys(delEntrylis);
                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    private void SureSingleDelete() {
        // The long-press popup is closed before the confirm dialog opens, so the two are never
        // shown together.
        mPopWindow.dismiss();
        final customDialog mCusDialog = new customDialog(getActivity());
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Delete Entry");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                // longClickId holds the id from the last long press. It stays empty until one has
                // happened.
                deleteSingleEntrys(longClickId);
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    private void showDarkDeleteDialog() {
        delDialog = new deleteDialog(getActivity());
        delDialog.title = "Delete Entry";
        delDialog.setMessageOne(getString(R.string.del_tem_content));
        delDialog.content = "This action cannot be undone.";
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //删除记录
                deleteSingleEntrys(longClickId);
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.show();

        // The window attributes are changed after show(), and the background is dimmed to 0.6.
        WindowManager.LayoutParams lp = delDialog.getWindow().getAttributes();
        lp.dimAmount = 0.6f; //设置背景变暗程度
        delDialog.getWindow().setAttributes(lp);
    }

    private void deleteSingleEntrys(String id) {
        // The CSV list and the shared entry list are emptied before the row changes, so neither
        // still holds the deleted entry.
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
        manager = DBManager.getIntance(mActivity);
        db = manager.openDb();
        String entrysId = id;
        // Milliseconds are divided down to whole seconds, for example 1700000000123 becomes
        // 1700000000.
        long millis = Calendar.getInstance().getTimeInMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("editTime", millis);
        values.put("needSync", 1);
        // This is a soft delete. The row stays, flagged deleted, stamped with an edit time in
        // seconds and marked needSync, so a later sync can pass the deletion on.
        db.update("entrys", values, "localEntryId = ?", new String[]{entrysId});
        manager.CloseDb(db);
        // 1208 is the same message the batch delete sends after it commits.
        handler.sendEmptyMessage(1208);
    }

    private void deleteEntrys(final List<String> identifications) {
        manager = DBManager.getIntance(mActivity);
        db = manager.openDb();

        // The refresh message is sent from onCommit only. A rollback after an exception leaves the
        // UI unchanged, and none of the rows are marked.
        db.beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onCommit() {
                //提交
                Log.e("Ef 批量删除", "commit successful");
                handler.sendEmptyMessage(1208);
            }

            @Override
            public void onRollback() {
                //回滚
                Log.e("Ef 批量删除", "rollback");
            }
        });

        try {
            for (int i = 0; i < identifications.size(); i++) {
                // The timestamp is taken per row, so rows in one batch can differ by a second.
                long millis = Calendar.getInstance().getTimeInMillis() / 1000;
                String entrysId = identifications.get(i);
                ContentValues values = new ContentValues();
                values.put("deleted", 1);
                values.put("editTime", millis);
                values.put("needSync", 1);
                db.update("entrys", values, "localEntryId = ?", new String[]{entrysId});
            }
            // Marked successful only after every update has run. An exception skips this line, and
            // endTransaction then rolls the whole batch back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("EntryFrag_e", Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
            manager.CloseDb(db);
        }
    }

    /**
     * Reloads entries on a ThreadManager worker thread. A fresh runnable is created on every call.
     */
    public void stopClock() {
        List<File> file = CacheUtils.getFilesAll(multiPath);
        if (file != null) {
            file.size();
        }
        getEntryRunnable = new GetEntryRunnable();
        ThreadManager.getInstance().exeute(getEntryRunnable);
    }
}
