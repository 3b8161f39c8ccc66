package com.evvovo.tinyhours.ui.fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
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
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that also moves templates and entries between the local SQLite tables and Firestore.
 * The five lists below are filled elsewhere, and the sync methods here only read or adjust them.
 */
public class EntriesFragment extends BaseFragment implements View.OnClickListener, EntryListView, JobListView, PreferenceView, DelPreferenceView, BatchView, TemplateListView, SwipeRefreshLayout.OnRefreshListener {

    private MainActivity mActivity;
    private MyApplication myApplication = MyApplication.getInstance();
    private WriteBatch batch;
    private FirebaseFirestore firdb;
    private DBManager manager;
    private SQLiteDatabase db;
    private BatchPresenter batchPresenter;
    private String userIds = "";
    private List<Template> temToNet = new ArrayList<>();//需要同步到云端的模板
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();//需要添加到本地的条目
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();//需要更新到本地的条目
    private List<Template> temAddToLocal = new ArrayList<>();//需要添加到本地的模板
    private List<Template> temUpToLocal = new ArrayList<>();//需要更新到本地的模板

    /**
     * Queues every template in temToNet into the shared Firestore write batch. Does nothing when
     * the activity is gone. When offline, or when the presenter is missing, it turns the
     * application sync flag off so later steps skip their work.
     */
    private void syncFireTem() {
        if (mActivity == null) {
            return;
        }
        // One list is reused for all templates. It is cleared at the top of each pass so a
        // template never carries the previous template's breaks.
        List<Map> listss = new ArrayList<Map>();//用于存储休息时间
        //检查网络
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isNet = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();

        // Only this upload step clears the sync flag when offline. The two download methods just
        // return and leave the flag as it is.
        if (!isNet) {
            myApplication.setSync(false);
            return;
        }
        // When the sync flag is already off, nothing is queued. An empty temToNet also queues
        // nothing.
        if (myApplication.getSync()) {
            for (int t = 0; t < temToNet.size(); t++) {
                listss.clear();//每次遍历前清空上次的数据
                String jobId = temToNet.get(t).jobId;
                long startStamp = temToNet.get(t).startStamp;
                long endStamp = temToNet.get(t).endStamp;
                double rate = temToNet.get(t).rate;
                int switchs = temToNet.get(t).switchs;
                String notes = temToNet.get(t).notes;
                String templateId = temToNet.get(t).templateId;
                String templateFireId = temToNet.get(t).templateFireId;
                int deleted = temToNet.get(t).deleted;
                long editTime = temToNet.get(t).editTime;
                long createTime = temToNet.get(t).createTime;
                int isTop = temToNet.get(t).isTop;
                long lastUsedTime = temToNet.get(t).lastUsedTime;
                int isCrossDay = temToNet.get(t).isCrossDay;
                int crossDay = temToNet.get(t).crossDay;
                long time = Calendar.getInstance().getTimeInMillis() / 1000;
                long todayTimeFrom0 = UIUtils.getDayStart(time);//今日零点
                //1 把休息时间装进集合

                for (int b = 0; b < temToNet.get(t).breakTime.size(); b++) {
                    Map listd = new HashMap();
                    listd.put("durH", temToNet.get(t).breakTime.get(b).durH);
                    listd.put("durM", temToNet.get(t).breakTime.get(b).durM);

                    //上云前去掉次日的一天偏移
                    if (temToNet.get(t).breakTime.get(b).btStartNumberDay == 2) {
                        if (temToNet.get(t).breakTime.get(b).btStartStamp > 1 * 24 * 60 * 60) {
                            listd.put("btStartStamp", temToNet.get(t).breakTime.get(b).btStartStamp - 1 * 24 * 60 * 60);
                        } else {
                            listd.put("btStartStamp", temToNet.get(t).breakTime.get(b).btStartStamp);
                        }
                    } else {
                        listd.put("btStartStamp", temToNet.get(t).breakTime.get(b).btStartStamp);
                    }
                    // The same one-day offset is removed from the end stamp, with the same rule.
                    if (temToNet.get(t).breakTime.get(b).btEndNumberDay == 2) {
                        if (temToNet.get(t).breakTime.get(b).btEndStamp > 1 * 24 * 60 * 60) {
                            listd.put("btEndStamp", temToNet.get(t).breakTime.get(b).btEndStamp - 1 * 24 * 60 * 60);
                        } else {
                            listd.put("btEndStamp", temToNet.get(t).breakTime.get(b).btEndStamp);
                        }
                    } else {
                        listd.put("btEndStamp", temToNet.get(t).breakTime.get(b).btEndStamp);
                    }

                    // The day numbers are uploaded only for cross-day templates. For other
                    // templates the map has only durations and stamps.
                    if (isCrossDay == 1) {
                        listd.put("btStartNumberDay", temToNet.get(t).breakTime.get(b).btStartNumberDay);
                        listd.put("btEndNumberDay", temToNet.get(t).breakTime.get(b).btEndNumberDay);
                    }
                    listss.add(listd);
                }

                // This is checked inside the loop. If the presenter is null, templates already
                // queued stay in the batch, the rest are skipped, and sync is turned off.
                if (batchPresenter == null) {
                    myApplication.setSync(false);
                    return;
                }
                batchPresenter.addbatchTem(firdb, batch, userIds, templateId, templateFireId, jobId, startStamp, endStamp, rate, switchs, notes, listss, deleted, editTime, createTime, lastUsedTime, isTop, isCrossDay, crossDay);

            }
        }
    }
    /**
     * Writes templates fetched from the cloud into the template table. temAddToLocal rows are
     * inserted and temUpToLocal rows are updated, all in one transaction. Nothing is written when
     * offline or when sync is off.
     */
    private void syncLocTem() {
        if (mActivity == null) {
            return;
        }
        Log.e("syncLocTem", "temAddToLocal==" + temAddToLocal.size());
        Log.e("syncLocTem", "temUpToLocal==" + temUpToLocal.size());
        //检查网络
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isNet = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
        if (!isNet) {
            return;
        }
        if (myApplication.getSync()) {
            //从云端同步模板到本地

            manager = DBManager.getIntance(mActivity);
            db = manager.openDb();
            // The listener only logs. The commit log lines appear only for lists that had items.
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onCommit() {
                    if (temAddToLocal.size() > 0) {
                        Log.e("syncLocTem 批量Add", "commit successful");
                    }
                    if (temUpToLocal.size() > 0) {
                        Log.e("syncLocTem 批量Up", "commit successful");
                    }
                }

                @Override
                public void onRollback() {
                    Log.e("syncLocTe 批量Add", "rollback");
                }
            });
            // Any exception skips setTransactionSuccessful, so every insert and update from both
            // lists is rolled back together. The error is only logged.
            try {
                for (int u = 0; u < temAddToLocal.size(); u++) {
                    // This adds back the one-day offset that syncFireTem strips before upload. For
                    // example, a cloud btStartStamp of 10800 on day 2 becomes 97200. The Template
                    // objects are changed in place, so running this twice on the same list adds
                    // two days.
                    for (int a = 0; a < temAddToLocal.get(u).breakTime.size(); a++) {
                        if (temAddToLocal.get(u).breakTime.get(a).btStartNumberDay == 2) {
                            temAddToLocal.get(u).breakTime.get(a).btStartStamp = temAddToLocal.get(u).breakTime.get(a).btStartStamp + 86400;
                        }
                        if (temAddToLocal.get(u).breakTime.get(a).btEndNumberDay == 2) {
                            temAddToLocal.get(u).breakTime.get(a).btEndStamp = temAddToLocal.get(u).breakTime.get(a).btEndStamp + 86400;
                        }
                    }
                    // Break times are stored as one JSON text column, serialized after the day
                    // offset has been added back.
                    String bt = GsonUtils.getInstance().toJson(temAddToLocal.get(u).breakTime);
                    ContentValues values = new ContentValues();
                    values.put("templateId", temAddToLocal.get(u).templateId);
                    values.put("jobId", temAddToLocal.get(u).jobId);
                    values.put("createTime", temAddToLocal.get(u).createTime);
                    values.put("rate", temAddToLocal.get(u).rate);
                    values.put("startStamp", temAddToLocal.get(u).startStamp);
                    values.put("endStamp", temAddToLocal.get(u).endStamp);
                    values.put("isTop", temAddToLocal.get(u).isTop);
                    values.put("lastUsedTime", temAddToLocal.get(u).lastUsedTime);
                    values.put("notes", temAddToLocal.get(u).notes);
                    values.put("switchs", temAddToLocal.get(u).switchs);
                    values.put("breakTime", bt);
                    values.put("templateFireId", temAddToLocal.get(u).templateFireId);
                    values.put("editTime", temAddToLocal.get(u).editTime);
                    values.put("deleted", temAddToLocal.get(u).deleted);
                    values.put("needSync", temAddToLocal.get(u).needSync);
                    values.put("isCrossDay", temAddToLocal.get(u).isCrossDay);
                    values.put("crossDay", temAddToLocal.get(u).crossDay);
                    Log.e("syncLocTem", "跨天:" + temAddToLocal.get(u).isCrossDay);

                    // Inserting the same templateId twice relies on the table's own constraints.
                    // This code does not check for duplicates.
                    db.insert("template", null, values);//插入到template表
                    //通知更新UI
                    myApplication.setNeedUpdate(true);
                }

                for (int s = 0; s < temUpToLocal.size(); s++) {
                    for (int a = 0; a < temUpToLocal.get(s).breakTime.size(); a++) {
                        if (temUpToLocal.get(s).breakTime.get(a).btStartNumberDay == 2) {
                            temUpToLocal.get(s).breakTime.get(a).btStartStamp = temUpToLocal.get(s).breakTime.get(a).btStartStamp + 86400;
                        }
                        if (temUpToLocal.get(s).breakTime.get(a).btEndNumberDay == 2) {
                            temUpToLocal.get(s).breakTime.get(a).btEndStamp = temUpToLocal.get(s).breakTime.get(a).btEndStamp + 86400;
                        }
                    }
                    // As with inserts, breaks are serialized only after the day offset has been
                    // restored.
                    String bt = GsonUtils.getInstance().toJson(temUpToLocal.get(s).breakTime);

                    ContentValues values = new ContentValues();
                    values.put("jobId", temUpToLocal.get(s).jobId);
                    values.put("createTime", temUpToLocal.get(s).createTime);
                    values.put("rate", temUpToLocal.get(s).rate);
                    values.put("startStamp", temUpToLocal.get(s).startStamp);
                    values.put("endStamp", temUpToLocal.get(s).endStamp);
                    values.put("isTop", temUpToLocal.get(s).isTop);
                    values.put("lastUsedTime", temUpToLocal.get(s).lastUsedTime);
                    values.put("notes", temUpToLocal.get(s).notes);
                    values.put("switchs", temUpToLocal.get(s).switchs);
                    values.put("breakTime", bt);
                    values.put("templateFireId", temUpToLocal.get(s).templateFireId);
                    values.put("editTime", temUpToLocal.get(s).editTime);
                    values.put("deleted", temUpToLocal.get(s).deleted);
                    values.put("needSync", temUpToLocal.get(s).needSync);
                    values.put("isCrossDay", temUpToLocal.get(s).isCrossDay);
                    values.put("crossDay", temUpToLocal.get(s).crossDay);
                    // Rows are matched by templateId, which is not in the new values, so a
                    // template's key never changes. An id with no local row updates nothing and
                    // raises no error.
                    db.update("template", values, "templateId = ?", new String[]{temUpToLocal.get(s).templateId});
                    //更新UI
                    myApplication.setNeedUpdate(true);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", android.util.Log.getStackTraceString(e));
            } finally {
                // The transaction is always ended and the database closed, whether the writes
                // succeeded or not.
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            if (myApplication.getSync()) {
                return;
            }
        }
    }

    /**
     * Writes entries fetched from the cloud into the entrys table, with the same transaction,
     * network and sync-flag rules as syncLocTem. Unlike templates, entry break times are stored
     * exactly as received, with no day offset added.
     */
    private void syncLocEntry() {
        if (mActivity == null) {
            return;
        }

        // entryLists is never filled here.
        List<EntrysLocal> entryLists = new ArrayList<>();
        //检查网络
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isNet = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
        if (!isNet) {
            return;
        }
        if (myApplication.getSync()) {
            //从云端同步条目到本地

            manager = DBManager.getIntance(mActivity);
            db = manager.openDb();
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onCommit() {
                    if (entryAddToLocal.size() > 0) {
                        Log.e("syncLocEntry 批量Add", "commit successful");
                    }
                    if (entryUpToLocal.size() > 0) {
                        Log.e("syncLocEntry 批量Up", "commit successful");
                    }
                }

                @Override
                public void onRollback() {
                    Log.e("syncLocEntry 批量Add", "rollback");
                }
            });
            try {
                for (int u = 0; u < entryAddToLocal.size(); u++) {
                    // breakTime and pe are lists, each stored as a JSON text column.
                    String bt = GsonUtils.getInstance().toJson(entryAddToLocal.get(u).breakTime);
                    String p = GsonUtils.getInstance().toJson(entryAddToLocal.get(u).pe);
                    ContentValues values = new ContentValues();
                    values.put("localEntryId", entryAddToLocal.get(u).localEntryId);
                    values.put("localJobId", entryAddToLocal.get(u).localJobId);
                    values.put("rate", entryAddToLocal.get(u).rate);
                    values.put("startStamp", entryAddToLocal.get(u).startStamp);
                    values.put("endStamp", entryAddToLocal.get(u).endStamp);
                    values.put("notes", entryAddToLocal.get(u).notes);
                    values.put("switchs", entryAddToLocal.get(u).switchs);
                    values.put("breakTime", bt);
                    values.put("editTime", entryAddToLocal.get(u).editTime);
                    values.put("createTime", entryAddToLocal.get(u).createTime);
                    values.put("deleted", entryAddToLocal.get(u).deleted);
                    values.put("needSync", entryAddToLocal.get(u).needSync);
                    values.put("isPaid", entryAddToLocal.get(u).isPaid);
                    values.put("type", entryAddToLocal.get(u).type);
                    values.put("left", entryAddToLocal.get(u).left);
                    values.put("right", entryAddToLocal.get(u).right);
                    values.put("d_switch1", entryAddToLocal.get(u).d_switch1);
                    values.put("h1", entryAddToLocal.get(u).h1);
                    values.put("rate11", entryAddToLocal.get(u).rate11);
                    values.put("d_switch2", entryAddToLocal.get(u).d_switch2);
                    values.put("h2", entryAddToLocal.get(u).h2);
                    values.put("rate22", entryAddToLocal.get(u).rate22);

                    values.put("w_switch1", entryAddToLocal.get(u).w_switch1);
                    values.put("wh1", entryAddToLocal.get(u).wh1);
                    values.put("wrate11", entryAddToLocal.get(u).wrate11);
                    values.put("w_switch2", entryAddToLocal.get(u).w_switch2);
                    values.put("wh2", entryAddToLocal.get(u).wh2);
                    values.put("wrate22", entryAddToLocal.get(u).wrate22);
                    values.put("pps", entryAddToLocal.get(u).pps);
                    values.put("pe", p);
                    values.put("fireid", entryAddToLocal.get(u).fireid);
                    // Duplicate localEntryId values are left to the table's constraints.
                    db.insert("entrys", null, values);//插入到entrys表
                    //通知更新UI
                    myApplication.setNeedUpdate(true);
                }

                // Updates go through the same transaction as the inserts above, so one failure
                // undoes both lists.
                for (int s = 0; s < entryUpToLocal.size(); s++) {
                    String bt = GsonUtils.getInstance().toJson(entryUpToLocal.get(s).breakTime);
                    String p = GsonUtils.getInstance().toJson(entryUpToLocal.get(s).pe);

                    ContentValues values = new ContentValues();
                    values.put("localJobId", entryUpToLocal.get(s).localJobId);
                    values.put("rate", entryUpToLocal.get(s).rate);
                    values.put("startStamp", entryUpToLocal.get(s).startStamp);
                    values.put("endStamp", entryUpToLocal.get(s).endStamp);
                    values.put("notes", entryUpToLocal.get(s).notes);
                    values.put("switchs", entryUpToLocal.get(s).switchs);
                    values.put("breakTime", bt);
                    values.put("editTime", entryUpToLocal.get(s).editTime);
                    values.put("createTime", entryUpToLocal.get(s).createTime);
                    values.put("deleted", entryUpToLocal.get(s).deleted);
                    values.put("isPaid", entryUpToLocal.get(s).isPaid);
                    values.put("needSync", entryUpToLocal.get(s).needSync);
                    values.put("type", entryUpToLocal.get(s).type);
                    values.put("left", entryUpToLocal.get(s).left);
                    values.put("right", entryUpToLocal.get(s).right);
                    values.put("d_switch1", entryUpToLocal.get(s).d_switch1);
                    values.put("h1", entryUpToLocal.get(s).h1);
                    values.put("rate11", entryUpToLocal.get(s).rate11);
                    values.put("d_switch2", entryUpToLocal.get(s).d_switch2);
                    values.put("h2", entryUpToLocal.get(s).h2);
                    values.put("rate22", entryUpToLocal.get(s).rate22);

                    values.put("w_switch1", entryUpToLocal.get(s).w_switch1);
                    values.put("wh1", entryUpToLocal.get(s).wh1);
                    values.put("wrate11", entryUpToLocal.get(s).wrate11);
                    values.put("w_switch2", entryUpToLocal.get(s).w_switch2);
                    values.put("wh2", entryUpToLocal.get(s).wh2);
                    values.put("wrate22", entryUpToLocal.get(s).wrate22);
                    values.put("pps", entryUpToLocal.get(s).pps);
                    values.put("pe", p);
                    values.put("fireid", entryUpToLocal.get(s).fireid);
                    // Rows are matched by localEntryId, which is left out of the new values.
                    // Entries with no local row are silently skipped.
                    db.update("entrys", values, "localEntryId = ?", new String[]{entryUpToLocal.get(s).localEntryId});
                    //更新UI
                    myApplication.setNeedUpdate(true);
                }
                // This line is reached only if every insert and update above ran without throwing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", android.util.Log.getStackTraceString(e));
            } finally {
                // Runs on both success and failure, so the database is never left open inside a
                // transaction.
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            if (myApplication.getSync()) {
                return;
            }
        }
    }
}
