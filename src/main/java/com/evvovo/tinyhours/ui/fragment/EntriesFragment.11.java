package com.evvovo.tinyhours.ui.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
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
import com.evvovo.tinyhours.adapter.EntriesSortAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.RateStarUtils;
import com.evvovo.tinyhours.utils.sortUtils.PeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry list screen. Loading and re-sorting run off the main thread. GetEntryRunnable posts
 * message 103 to handler when loading is done, and updateThreeSortRunnable posts 113 when
 * re-sorting is done.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView, JobListView, PreferenceView, DelPreferenceView, BatchView, TemplateListView,
        SwipeRefreshLayout.OnRefreshListener {
    private EntriesSortAdapter entriesSortAdapter;

    private PeComparator peComparator;
    private TimeComparator mComparator;


    //sortPo 排序方向（降序/升序）   switchPo 当前显示方式（1 为合并显示）
    private int sortPo = 0, switchPo = 0;
    private boolean isDelete = false;

    private List<JobLocal> myjoblis1 = new ArrayList<>();
    private List<Entrys> myEntrylis = new ArrayList<>();
    private int jobCount = 0;

    private int rules = 0;                // 0 为daily，1 为weekly，2为 month，3 为按job排序，4 为按pay period排序

    private boolean canClick = true;


    public SharedPreferences.Editor editor;

    private View filte_red1, filte_red2;
    private TextView sortRules;


    private MyApplication myApplication = MyApplication.getInstance();

    private DBManager manager;
    private SQLiteDatabase db;
    private MainActivity mActivity;
    private SharedPreferences preferences;

    /**
     * doInBackground fills entrysMessaLis. onPostExecute runs on the main thread and updates the
     * filter dots, the sort label and the list.
     */
    class AsyncTaskInit extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            //获取本地数据
            getLocalEntrysSucess(entrysMessaLis);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.e("litingEf", "myApplication.getClickStatus()= " + myApplication.getClickStatus());
            //onPostExecute在doInBackground处理完成后执行 ，直接在此处初始化控件数据，刷新到sortadapter中实时显示；
            //设置过滤条件红点是否显示
            if (preferences.getInt("clickStatus", 0) == 1) {
                filte_red2.setVisibility(View.VISIBLE);
            } else {
                filte_red2.setVisibility(View.GONE);
            }

            if (myApplication.isFilterStatus) {
                filte_red1.setVisibility(View.VISIBLE);
            } else {
                filte_red1.setVisibility(View.GONE);
            }
            // The sort rule is re-read from preferences on every load. A value outside 0 to 4
            // leaves the label text unchanged.
            rules = preferences.getInt("CurrentPositionEsLeft", 0);
            Log.e("sortRules", "sortRules= " + preferences.getInt("CurrentPositionEsLeft", 0));
            if (rules == 0) {
                sortRules.setText("D");
            } else if (rules == 1) {
                sortRules.setText("W");
            } else if (rules == 2) {
                sortRules.setText("M");
            } else if (rules == 3) {
                sortRules.setText("JB");
            } else if (rules == 4) {
                sortRules.setText("PP");
            }
            // The pay period sort runs only when rules is 4 and local data was loaded.
            if (entrysMessaLis.size() != 0) {
                if (rules == 4) {
                    Collections.sort(entryList, peComparator);
                }
            }
            //更新本地显示
            getData();
            // A trailing empty_bottom item is added as a spacer only if the last row is a normal
            // entry. An empty list gets none.
            if (entryList.size() - 1 >= 0) {
                if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                    Entrys entrys = new Entrys();
                    entrys.setSelectItem(false);
                    entrys.setItemType(Entrys.item_type_empty_bottom);
                    entryList.add(entrys);
                }
            }
            entriesSortAdapter.notifyDataSetChanged();

            if (mActivity != null) {
                mActivity.dismissLoadDialog();
            }

            // Clicks are enabled again only after the adapter has been refreshed.
            canClick = true;
            MainActivity.entryCanClick = true;

            // Multi-select is closed once after the reload that follows a delete. The flag is then
            // reset so later loads leave it open.
            if (isDelete) {
                //删除完毕后关闭多选
                mActivity.closeNewMulSelect();
                isDelete = false;
            }
        }
    }

    private updateThreeSortRunnable updateThreeSortRunnable;
    private List<Entrys> entryListAll = new ArrayList<>();//本地数据库中未删除的全部entry
    private ArrayList<Entrys> entryList = new ArrayList<>();
    /**
     * Filled by getLocalEntrysSucess. If it is empty, the pay period sort in onPostExecute is
     * skipped.
     */
    private List<Entrys> entrysMessaLis = new ArrayList<>();

    /**
     * Stores the number of non-deleted templates in myApplication.temCount, using its own open and
     * close of the database.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            //统计未删除的模板数量
            manager = DBManager.getIntance(mActivity);
            db = manager.openDb();
            Cursor cursor = db.query("template", null, "deleted=?", new String[]{String.valueOf(0)}, null, null, null);
            myApplication.temCount = cursor.getCount();
            cursor.close();
            manager.CloseDb(db);
        }
    }

    private class GetEntryRunnable implements Runnable {
        @Override
        public void run() {
            // The lists are emptied instead of replaced, so each load starts clean. They are
            // recreated only if null.
            if (myjoblis1 != null) {
                myjoblis1.clear();
            } else {
                myjoblis1 = new ArrayList<>();
            }
            if (entrysMessaLis != null) {
                entrysMessaLis.clear();
            } else {
                entrysMessaLis = new ArrayList<>();
            }
            if (myEntrylis != null) {
                myEntrylis.clear();
            } else {
                myEntrylis = new ArrayList<>();
            }
            if (entryListAll != null) {
                entryListAll.clear();
            } else {
                entryListAll = new ArrayList<>();
            }
            manager = DBManager.getIntance(mActivity);
            db = manager.openDb();
            Cursor cursor = db.query("entrys", null, "deleted=?", new String[]{String.valueOf(0)}, null, null, null);
            //查询job数据库
            Cursor cursor2 = db.query("job", null, "deleted=?", new String[]{String.valueOf(0)}, null, null, null);
            // jobCount counts every non-deleted job, whether or not a job filter is set.
            jobCount = cursor2.getCount();


            try {
                // With no job filter, every non-deleted job is used, and mfilterJobCount is reset
                // to that full list. With a filter, the saved selection is used. If the saved
                // selection is empty, all jobs are read from the database, but mfilterJobCount is
                // not updated. This branch expects mfilterJobCount to be non-null; a null list
                // ends in the catch below and no entries are read.
                if (myApplication.nofilterJob) {
                    while (cursor2.moveToNext()) {
                        Log.e("GetEntryRunnable", "cursor2.size= " + cursor2.getCount());
                        JobLocal entrysMess = new JobLocal();
                        entrysMess.jobId = cursor2.getString(cursor2.getColumnIndex("jobId"));
                        entrysMess.jobName = cursor2.getString(cursor2.getColumnIndex("jobName"));
                        myjoblis1.add(entrysMess);
                    }
                    if (myApplication.mfilterJobCount != null) {
                        myApplication.mfilterJobCount.clear();
                    } else {
                        myApplication.mfilterJobCount = new ArrayList<>();
                    }
                    myApplication.mfilterJobCount.addAll(myjoblis1);
                } else {
                    if (myApplication.mfilterJobCount.size() > 0) {
                        myjoblis1.addAll(myApplication.mfilterJobCount);
                    } else {
                        while (cursor2.moveToNext()) {
                            Log.e("GetEntryRunnable", "cursor2.size= " + cursor2.getCount());
                            JobLocal entrysMess = new JobLocal();
                            entrysMess.jobId = cursor2.getString(cursor2.getColumnIndex("jobId"));
                            entrysMess.jobName = cursor2.getString(cursor2.getColumnIndex("jobName"));
                            myjoblis1.add(entrysMess);
                        }
                    }
                }

                while (cursor.moveToNext()) {
                    Log.e("GetEntryRunnable", "cursor.size= " + cursor.getCount());
                    Entrys entrysObs = new Entrys();
                    entrysObs.entryId = cursor.getString(cursor.getColumnIndex("localEntryId"));
                    entrysObs.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                    entrysObs.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    entrysObs.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                    entrysObs.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                    entrysObs.notes = cursor.getString(cursor.getColumnIndex("notes"));
                    entrysObs.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                    String breakTimeStr = cursor.getString(cursor.getColumnIndex("breakTime"));
                    entrysObs.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    entrysObs.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));
                    entrysObs.isPaid = cursor.getInt(cursor.getColumnIndex("isPaid"));

                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    int left = cursor.getInt(cursor.getColumnIndex("left"));
                    int right = cursor.getInt(cursor.getColumnIndex("right"));

                    int d1Switch = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                    double d1Rate = cursor.getDouble(cursor.getColumnIndex("rate11"));
                    double d1H = cursor.getDouble(cursor.getColumnIndex("h1"));

                    int d2Switch = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                    double d2Rate = cursor.getDouble(cursor.getColumnIndex("rate22"));
                    double d2H = cursor.getDouble(cursor.getColumnIndex("h2"));

                    int w1Switch = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                    double w1Rate = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                    double w1H = cursor.getDouble(cursor.getColumnIndex("wh1"));

                    int w2Switch = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                    double w2Rate = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                    double w2H = cursor.getDouble(cursor.getColumnIndex("wh2"));
                    entrysObs.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

                    TimeR timeR = new TimeR();
                    timeR.type = type;
                    timeR.right = right;
                    timeR.left = left;

                    DailyAlls dailyAlls = new DailyAlls();
                    Dailys dailys = new Dailys();
                    dailys.switchs = d1Switch;
                    dailys.hour = d1H;
                    dailys.rate = d1Rate;

                    Dailys dailys2 = new Dailys();
                    dailys2.switchs = d2Switch;
                    dailys2.hour = d2H;
                    dailys2.rate = d2Rate;

                    dailyAlls.dailyOvertime1 = dailys;
                    dailyAlls.dailyOvertime2 = dailys2;
                    WeeklyAlls weeklyAlls = new WeeklyAlls();
                    Weeklys w1 = new Weeklys();
                    w1.switchs = w1Switch;
                    w1.hour = w1H;
                    w1.rate = w1Rate;
                    Weeklys w2 = new Weeklys();
                    w2.switchs = w2Switch;
                    w2.hour = w2H;
                    w2.rate = w2Rate;

                    weeklyAlls.weeklyOvertime1 = w1;
                    weeklyAlls.weeklyOvertime2 = w2;

                    entrysObs.timeRound = timeR;
                    entrysObs.dailyOvertime = dailyAlls;
                    entrysObs.weeklyOvertime = weeklyAlls;

                    entrysObs.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                    String periodEndStr = cursor.getString(cursor.getColumnIndex("pe"));
                    // periodEnd and breakTime are rebuilt from their stored strings by getSqPe and
                    // getSqbt. Clearing a list that was just created changes nothing.
                    entrysObs.periodEnd = new ArrayList<>();
                    if (entrysObs.periodEnd != null) {
                        entrysObs.periodEnd.clear();
                    }
                    entrysObs.periodEnd.addAll(getSqPe(periodEndStr));

                    entrysObs.breakTime = new ArrayList<>();
                    if (entrysObs.breakTime != null) {
                        entrysObs.breakTime.clear();
                    }
                    entrysObs.breakTime.addAll(getSqbt(breakTimeStr));

                    entryListAll.add(entrysObs);
                }
            } catch (Exception e) {
                Log.e("TAG", "出错l:" + e.toString());
                MainActivity.entryCanClick = true;
                if (mActivity != null) {
                    mActivity.dismissLoadDialog();
                }
            } finally {
                // Both cursors are closed here, before the database is closed below, even if
                // reading failed.
                cursor.close();
                cursor2.close();
            }

            manager.CloseDb(db);

            // The rating check runs only after a new entry was added. It sees the unfiltered list.
            if (MainActivity.addNewEntry) {
                RateStarUtils.entryJudgeTime(getActivity(), entryListAll, editor);
            }
            // Only entries of the jobs in myjoblis1 are kept.
            filterEntry(myjoblis1, entryListAll);
            Log.e("GetEntryRunnable", "entryListAll.size= " + entryListAll.size());
            handler.sendEmptyMessage(103);
        }
    }

    private class updateThreeSortRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (rules == 3) {
                    getMergeData();
                } else if (switchPo == 1) {
                    getMergeData();
                }
                // With rules 4, entries are first sorted by time and then by pay period.
                // Collections.sort is stable, so entries stay grouped by pay period and keep their
                // time order inside each group.
                if (rules == 4) {
                    Collections.sort(entryList, peComparator);
                } else {
                    Collections.sort(entryList, mComparator);
                }
                // The direction is set here, after the first sort above has already run, so that
                // first sort uses the previous direction. Only sortPo 0 and 1 change the
                // comparators; any other value keeps the last direction.
                if (sortPo == 0) {
                    Log.e("kokolili", "sortPo= " + sortPo);
                    mComparator.setSortRule(false);
                    peComparator.setSortRule(false);
                    Log.e("kokolili", "switch:" + switchPo);
                    if (switchPo == 1) {
                        getMergeData();
                    } else {
                        Collections.sort(entryList, mComparator);
                        if (rules == 4) {
                            Collections.sort(entryList, peComparator);
                        }
                    }
                } else if (sortPo == 1) {
                    Log.e("kokolili", "sortPo2= " + sortPo);
                    mComparator.setSortRule(true);
                    peComparator.setSortRule(true);
                    if (switchPo == 1) {
                        getMergeData();
                    } else {
                        Collections.sort(entryList, mComparator);
                        if (rules == 4) {
                            Collections.sort(entryList, peComparator);
                        }
                    }
                }
                // In unmerged mode, entryList is rebuilt from getLocalEntryParent and re-sorted in
                // the same order as above: time first, then pay period when rules is 4.
                if (switchPo == 0) {
                    if (entryList != null) {
                        entryList.clear();
                    } else {
                        entryList = new ArrayList<>();
                    }
                    // The adapter refresh is posted to the UI thread because this runnable runs
                    // off the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entriesSortAdapter.notifyDataSetChanged();
                        }
                    });
                    entryList.addAll(getLocalEntryParent());
                    Collections.sort(entryList, mComparator);
                    if (rules == 4) {
                        Collections.sort(entryList, peComparator);
                    }
                    // An empty list gets no bottom spacer. A spacer is added only when the last
                    // row is a normal entry, so repeated runs never stack spacers.
                    if (entryList.size() - 1 >= 0) {
                        if (entryList.get(entryList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                            Entrys entrys = new Entrys();
                            entrys.setSelectItem(false);
                            entrys.setItemType(Entrys.item_type_empty_bottom);
                            entryList.add(entrys);
                        }
                    }
                } else if (switchPo == 1) {
                    getMergeData();
                }
                Message message = handler.obtainMessage();
                message.what = 113;
                handler.sendMessage(message);
            } catch (Exception e) {
                Log.e("TAG", "出错 关闭loading:" + e.toString());
                if (mActivity != null) {
                    mActivity.dismissLoadDialog();
                }
            }
        }
    }
}
