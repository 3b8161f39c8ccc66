package com.evvovo.tinyhours;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.RadioGroup;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks
        , EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    private FirebaseFirestore firdb;
    private String userIds = "";
    private double rate;
    private WriteBatch batch;
    private List<Template> temToNet = new ArrayList<>();
    private BatchPresenter batchPresenter;
    private DBManager manager;
    private SQLiteDatabase db;
    public MyApplication myApplication = MyApplication.getInstance();
    private List<Template> temAddToLocal = new ArrayList<>();
    private List<Template> temUpToLocal = new ArrayList<>();

    /**
     * Queues every template in temToNet into the shared Firestore write batch through
     * batchPresenter. Without a connection it turns sync off and queues nothing. Break times are
     * changed from the local form to the remote form on the way out.
     */
    private void syncFireTem() {
        List<Map> tem = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(MyApplication.getInstance().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Only here does being offline also clear the sync flag. The two local sync methods return
        // offline and leave it as it is.
        if (!(ni != null && ni.isConnectedOrConnecting())) {
            myApplication.setSync(false);
            return;
        }
        if (myApplication.getSync()) {
            Log.e("同步功能", "syncTem temToNet= " + temToNet.size());
            for (int i = 0; i < temToNet.size(); i++) {
                // The break list is emptied and refilled for each template, so it only ever holds
                // the current template's breaks.
                tem.clear();
                String jobId = temToNet.get(i).jobId;
                long startStamp = temToNet.get(i).startStamp;
                long endStamp = temToNet.get(i).endStamp;
                double rate = temToNet.get(i).rate;
                int switchs = temToNet.get(i).switchs;
                String notes = temToNet.get(i).notes;
                String templateId = temToNet.get(i).templateId;
                String templateFireId = temToNet.get(i).templateFireId;
                int deleted = temToNet.get(i).deleted;
                long editTime = temToNet.get(i).editTime;
                long createTime = temToNet.get(i).createTime;
                int isTop = temToNet.get(i).isTop;
                long lastUsedTime = temToNet.get(i).lastUsedTime;
                int isCrossDay = temToNet.get(i).isCrossDay;
                int crossDay = temToNet.get(i).crossDay;
                for (int j = 0; j < temToNet.get(i).breakTime.size(); j++) {
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("durH", temToNet.get(i).breakTime.get(j).durH);
                    tmp.put("durM", temToNet.get(i).breakTime.get(j).durM);

                    tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp);
                    tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp);

                    // A day-2 break is stored locally as an offset from the first day's start, so
                    // it runs past 24 * 60 * 60. Remotely it is sent as an offset within its own
                    // day. For example, 91800 becomes 5400 (91800 - 86400). A value of exactly
                    // 86400 or less is sent unchanged.
                    if (temToNet.get(i).breakTime.get(j).btStartNumberDay == 2) {
                        if (temToNet.get(i).breakTime.get(j).btStartStamp > 24 * 60 * 60) {
                            tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp - 24 * 60 * 60);
                        } else {
                            tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp);
                        }
                    } else {
                        tmp.put("btStartStamp", temToNet.get(i).breakTime.get(j).btStartStamp);
                    }
                    // Same day-2 adjustment as the start stamp, applied to the end stamp on its
                    // own. A break can start on day 1 and end on day 2.
                    if (temToNet.get(i).breakTime.get(j).btEndNumberDay == 2) {
                        if (temToNet.get(i).breakTime.get(j).btEndStamp > 24 * 60 * 60) {
                            tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp - 24 * 60 * 60);
                        } else {
                            tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp);
                        }
                    } else {
                        tmp.put("btEndStamp", temToNet.get(i).breakTime.get(j).btEndStamp);
                    }
                    // The day numbers are uploaded only for cross-day templates. Without them, the
                    // remote side cannot undo the offset removed above.
                    if (isCrossDay == 1) {
                        tmp.put("btStartNumberDay", temToNet.get(i).breakTime.get(j).btStartNumberDay);
                        tmp.put("btEndNumberDay", temToNet.get(i).breakTime.get(j).btEndNumberDay);
                    }
                    tem.add(tmp);
                }
                // If there is no presenter, sync is switched off mid-loop. Templates already
                // queued stay in the batch, and the rest of temToNet is not queued.
                if (batchPresenter == null) {
                    myApplication.setSync(false);
                    return;
                }
                batchPresenter.addbatchTem(firdb, batch, userIds, templateId, templateFireId, jobId, startStamp,
                        endStamp, rate, switchs, notes, tem, deleted, editTime, createTime,
                        lastUsedTime, isTop, isCrossDay, crossDay);
            }
        }
    }


    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();

    /**
     * Writes the entries received from the remote side into the local "entrys" table. Entries in
     * entryAddToLocal are inserted, and entries in entryUpToLocal are updated by localEntryId.
     * Nothing happens when offline or when sync is off.
     */
    private void syncLocEntry() {

        List<EntrysLocal> tem = new ArrayList<>();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(MyApplication.getInstance().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (!(ni != null && ni.isConnectedOrConnecting())) {
            return;
        }

        if (myApplication.getSync()) {
            manager = DBManager.getIntance(this);
            db = manager.openDb();
            // One transaction covers both lists, so the inserts and updates are kept or rolled
            // back together. The listener only logs.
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
                for (int i = 0; i < entryAddToLocal.size(); i++) {
                    // breakTime and pe are stored as JSON text in single columns. They must be
                    // read back with the same Gson mapping.
                    String breaks = GsonUtils.getInstance().toJson(entryAddToLocal.get(i).breakTime);
                    String pes = GsonUtils.getInstance().toJson(entryAddToLocal.get(i).pe);
                    ContentValues values = new ContentValues();
                    values.put("localEntryId", entryAddToLocal.get(i).localEntryId);
                    values.put("localJobId", entryAddToLocal.get(i).localJobId);
                    values.put("rate", entryAddToLocal.get(i).rate);
                    values.put("startStamp", entryAddToLocal.get(i).startStamp);
                    values.put("endStamp", entryAddToLocal.get(i).endStamp);
                    values.put("notes", entryAddToLocal.get(i).notes);
                    values.put("switchs", entryAddToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("editTime", entryAddToLocal.get(i).editTime);
                    values.put("createTime", entryAddToLocal.get(i).createTime);
                    values.put("deleted", entryAddToLocal.get(i).deleted);
                    values.put("needSync", entryAddToLocal.get(i).needSync);

                    values.put("type", entryAddToLocal.get(i).type);
                    values.put("left", entryAddToLocal.get(i).left);
                    values.put("right", entryAddToLocal.get(i).right);
                    values.put("d_switch1", entryAddToLocal.get(i).d_switch1);
                    values.put("h1", entryAddToLocal.get(i).h1);
                    values.put("rate11", entryAddToLocal.get(i).rate11);
                    values.put("d_switch2", entryAddToLocal.get(i).d_switch2);
                    values.put("h2", entryAddToLocal.get(i).h2);
                    values.put("rate22", entryAddToLocal.get(i).rate22);
                    values.put("w_switch1", entryAddToLocal.get(i).w_switch1);
                    values.put("wh1", entryAddToLocal.get(i).wh1);
                    values.put("wrate11", entryAddToLocal.get(i).wrate11);
                    values.put("w_switch2", entryAddToLocal.get(i).w_switch2);
                    values.put("wh2", entryAddToLocal.get(i).wh2);
                    values.put("wrate22", entryAddToLocal.get(i).wrate22);
                    values.put("pps", entryAddToLocal.get(i).pps);
                    values.put("pe", pes);
                    values.put("fireid", entryAddToLocal.get(i).fireid);
                    values.put("isPaid", entryAddToLocal.get(i).isPaid);

                    db.insert("entrys", null, values);
                    myApplication.setNeedUpdate(true);

                }
                for (int i = 0; i < entryUpToLocal.size(); i++) {
                    String breaks = GsonUtils.getInstance().toJson(entryUpToLocal.get(i).breakTime);
                    String pes = GsonUtils.getInstance().toJson(entryUpToLocal.get(i).pe);
                    ContentValues values = new ContentValues();


                    values.put("localJobId", entryUpToLocal.get(i).localJobId);
                    values.put("rate", entryUpToLocal.get(i).rate);
                    values.put("startStamp", entryUpToLocal.get(i).startStamp);
                    values.put("endStamp", entryUpToLocal.get(i).endStamp);
                    values.put("notes", entryUpToLocal.get(i).notes);
                    values.put("switchs", entryUpToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("editTime", entryUpToLocal.get(i).editTime);
                    values.put("createTime", entryUpToLocal.get(i).createTime);
                    values.put("deleted", entryUpToLocal.get(i).deleted);
                    values.put("needSync", entryUpToLocal.get(i).needSync);

                    values.put("type", entryUpToLocal.get(i).type);
                    values.put("left", entryUpToLocal.get(i).left);
                    values.put("right", entryUpToLocal.get(i).right);
                    values.put("d_switch1", entryUpToLocal.get(i).d_switch1);
                    values.put("h1", entryUpToLocal.get(i).h1);
                    values.put("rate11", entryUpToLocal.get(i).rate11);
                    values.put("d_switch2", entryUpToLocal.get(i).d_switch2);
                    values.put("h2", entryUpToLocal.get(i).h2);
                    values.put("rate22", entryUpToLocal.get(i).rate22);
                    values.put("w_switch1", entryUpToLocal.get(i).w_switch1);
                    values.put("wh1", entryUpToLocal.get(i).wh1);
                    values.put("wrate11", entryUpToLocal.get(i).wrate11);
                    values.put("w_switch2", entryUpToLocal.get(i).w_switch2);
                    values.put("wh2", entryUpToLocal.get(i).wh2);
                    values.put("wrate22", entryUpToLocal.get(i).wrate22);
                    values.put("pps", entryUpToLocal.get(i).pps);
                    values.put("pe", pes);
                    values.put("fireid", entryUpToLocal.get(i).fireid);
                    values.put("isPaid", entryUpToLocal.get(i).isPaid);

                    // Only rows whose localEntryId already exists are changed. An entry missing
                    // locally is not inserted by this loop.
                    db.update("entrys", values, "localEntryId = ?", new String[]{entryUpToLocal.get(i).localEntryId});
                    myApplication.setNeedUpdate(true);
                }
                // This is reached only when no write threw. On any exception, endTransaction below
                // rolls back every insert and update from both loops.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", Log.getStackTraceString(e));
            } finally {
                // endTransaction must run before the database is closed. Otherwise the transaction
                // would be left open on the handle.
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            myApplication.getSync();
            return;
        }
    }

    /**
     * Writes templates received from the remote side into the local "template" table. Templates in
     * temAddToLocal are inserted, and templates in temUpToLocal are updated by templateId. This
     * uses the same connection and sync checks and the same single transaction as syncLocEntry.
     */
    private void syncLocTem() {
        Log.e("syncLocTem", "temAddToLocal==" + temAddToLocal.size());
        Log.e("syncLocTem", "temUpToLocal==" + temUpToLocal.size());

        ConnectivityManager cm = (ConnectivityManager) getSystemService(MyApplication.getInstance().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (!(ni != null && ni.isConnectedOrConnecting())) {
            return;
        }

        if (myApplication.getSync()) {
            manager = DBManager.getIntance(this);
            db = manager.openDb();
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
            try {
                for (int i = 0; i < temAddToLocal.size(); i++) {
                    for (int j = 0; j < temAddToLocal.get(i).breakTime.size(); j++) {
                        // This reverses the upload conversion in syncFireTem: a day-2 stamp gets
                        // one day added. For example, 5400 becomes 91800. The break objects are
                        // changed in place, so each template must pass through here only once, or
                        // it will be shifted again.
                        if (temAddToLocal.get(i).breakTime.get(j).btStartNumberDay == 2) {
                            long tmpBtS = temAddToLocal.get(i).breakTime.get(j).btStartStamp + 24 * 60 * 60;
                            temAddToLocal.get(i).breakTime.get(j).btStartStamp = tmpBtS;
                        }
                        if (temAddToLocal.get(i).breakTime.get(j).btEndNumberDay == 2) {
                            long tmpBtE = temAddToLocal.get(i).breakTime.get(j).btEndStamp + 24 * 60 * 60;
                            temAddToLocal.get(i).breakTime.get(j).btEndStamp = tmpBtE;
                        }
                    }

                    // The breaks are serialized after the day shift, so the stored JSON holds the
                    // local form.
                    String breaks = GsonUtils.getInstance().toJson(temAddToLocal.get(i).breakTime);
                    ContentValues values = new ContentValues();
                    values.put("templateId", temAddToLocal.get(i).templateId);
                    values.put("jobId", temAddToLocal.get(i).jobId);
                    values.put("createTime", temAddToLocal.get(i).createTime);
                    values.put("rate", temAddToLocal.get(i).rate);
                    values.put("startStamp", temAddToLocal.get(i).startStamp);
                    values.put("endStamp", temAddToLocal.get(i).endStamp);
                    values.put("isTop", temAddToLocal.get(i).isTop);
                    values.put("lastUsedTime", temAddToLocal.get(i).lastUsedTime);
                    values.put("notes", temAddToLocal.get(i).notes);
                    values.put("switchs", temAddToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("templateFireId", temAddToLocal.get(i).templateFireId);
                    values.put("editTime", temAddToLocal.get(i).editTime);
                    values.put("deleted", temAddToLocal.get(i).deleted);
                    values.put("needSync", temAddToLocal.get(i).needSync);
                    values.put("isCrossDay", temAddToLocal.get(i).isCrossDay);
                    values.put("crossDay", temAddToLocal.get(i).crossDay);

                    db.insert("template", null, values);
                    myApplication.setNeedUpdate(true);
                }
                for (int i = 0; i < temUpToLocal.size(); i++) {
                    // Unlike the insert loop, the break stamps here are stored without a day
                    // shift.
                    String breaks = GsonUtils.getInstance().toJson(temUpToLocal.get(i).breakTime);
                    ContentValues values = new ContentValues();
                    values.put("jobId", temUpToLocal.get(i).jobId);
                    values.put("createTime", temUpToLocal.get(i).createTime);
                    values.put("rate", temUpToLocal.get(i).rate);
                    values.put("startStamp", temUpToLocal.get(i).startStamp);
                    values.put("endStamp", temUpToLocal.get(i).endStamp);
                    values.put("isTop", temUpToLocal.get(i).isTop);
                    values.put("lastUsedTime", temUpToLocal.get(i).lastUsedTime);
                    values.put("notes", temUpToLocal.get(i).notes);
                    values.put("switchs", temUpToLocal.get(i).switchs);
                    values.put("breakTime", breaks);
                    values.put("templateFireId", temUpToLocal.get(i).templateFireId);
                    values.put("editTime", temUpToLocal.get(i).editTime);
                    values.put("deleted", temUpToLocal.get(i).deleted);
                    values.put("needSync", temUpToLocal.get(i).needSync);
                    values.put("isCrossDay", temUpToLocal.get(i).isCrossDay);
                    values.put("crossDay", temUpToLocal.get(i).crossDay);

                    // Only existing rows with the same templateId are changed. A template missing
                    // locally is not inserted by this loop.
                    db.update("template", values, "templateId = ?", new String[]{temUpToLocal.get(i).templateId});
                    myApplication.setNeedUpdate(true);
                }
                // As in syncLocEntry, an exception in either loop skips this call, and both the
                // inserts and the updates are rolled back together.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MainAc_e", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
        } else {
            myApplication.getSync();
            return;
        }
    }


}
