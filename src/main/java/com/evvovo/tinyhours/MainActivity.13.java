package com.evvovo.tinyhours;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.RadioGroup;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.utils.DBManager;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    private SQLiteDatabase db;

    private DBManager manager;
    private double rate;//全局Job rate

    private String userIds = "";
    private EntryListPresenter entryListPresenter;

    private List<Template> temLis = new ArrayList<>();//网络
    private List<Template> temToNet = new ArrayList<>();//temlist合体

    /**
     * Network-only templates with no local row, to be inserted.
     */
    private List<Template> temAddToLocal = new ArrayList<>();
    /**
     * Local rows to be rewritten after the merge, with needSync already cleared.
     */
    private List<Template> temUpToLocal = new ArrayList<>();
    private boolean findTem = false;
    private long syncTime = 0l;//如果为0 从所有重新更新
    private List<Template> myTemList = new ArrayList<>();
    public MyApplication myApplication = MyApplication.getInstance();

    /**
     * Merges the local template rows edited since syncTime with the network list temLis. The newer
     * editTime wins, and a deletion on either side wins over edits. The results are split into
     * temToNet (upload), temAddToLocal (insert) and temUpToLocal (update).
     */
    private class TemRunnable implements Runnable {

        @Override
        public void run() {
            Log.e("同步功能", "TemRunnable myApplication.setSync = " + myApplication.getSync());
            // Nothing runs unless a sync has been requested.
            if (myApplication.getSync()) {

                // The local output lists are rebuilt on every run. temLis and temToNet are not
                // touched here.
                if (myTemList != null) {
                    myTemList.clear();
                }
                if (temAddToLocal != null) {
                    temAddToLocal.clear();
                }
                if (temUpToLocal != null) {
                    temUpToLocal.clear();
                }

                // The >= makes rows edited exactly at syncTime come back again. With syncTime 0,
                // every template row is read.
                Cursor cursor = db.query("template", null, "editTime>=?", new String[]{String.valueOf(syncTime)}, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        Template t = new Template();
                        t.jobId = cursor.getString(cursor.getColumnIndex("jobId"));

                        String bt = cursor.getString(cursor.getColumnIndex("breakTime"));
                        t.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                        t.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                        t.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                        t.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                        t.isTop = cursor.getInt(cursor.getColumnIndex("isTop"));
                        t.lastUsedTime = cursor.getLong(cursor.getColumnIndex("lastUsedTime"));
                        t.notes = cursor.getString(cursor.getColumnIndex("notes"));
                        t.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                        t.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                        t.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                        t.templateId = cursor.getString(cursor.getColumnIndex("templateId"));

                        t.isCrossDay = cursor.getInt(cursor.getColumnIndex("isCrossDay"));
                        t.crossDay = cursor.getInt(cursor.getColumnIndex("crossDay"));

                        t.breakTime = new ArrayList<>();
                        if (t.breakTime != null) {
                            t.breakTime.clear();
                        }

                        t.breakTime.addAll(getSqbt(bt));

                        // Break stamps with day number 2 are moved back 86400 seconds (one day),
                        // so every break is stored against day 0 or 1.
                        for (int s = 0; s < t.breakTime.size(); s++) { //统一转成  0  1  日期格式
                            if (t.breakTime.get(s).btStartNumberDay == 2) {
                                t.breakTime.get(s).btStartStamp -= 86400;
                            }
                            if (t.breakTime.get(s).btEndNumberDay == 2) {
                                t.breakTime.get(s).btEndStamp -= 86400;
                            }
                        }

                        t.templateFireId = cursor.getString(cursor.getColumnIndex("templateFireId"));

                        t.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                        myTemList.add(t);
                    }
                } catch (Exception e) {
                    Log.e("mainActivity_e", Log.getStackTraceString(e));
                } finally {
                    cursor.close();
                }
                // The database is closed once all rows are read. Later steps work only on the
                // in-memory lists.
                manager.CloseDb(db);

                for (int i = 0; i < myTemList.size(); i++) {
                    // findTem is a field, so it must be reset for every local row before
                    // searching.
                    findTem = false;
                    for (int j = 0; j < temLis.size(); j++) {
                        if (myTemList.get(i).templateId.equals(temLis.get(j).templateId)) {
                            findTem = true;
                            // If both editTimes are equal, neither branch runs and the pair goes
                            // into no output list.
                            if (myTemList.get(i).editTime > temLis.get(j).editTime) {//本地覆盖网络
                                if (temLis.get(j).deleted != 1) {
                                    temLis.get(j).editTime = myTemList.get(i).editTime;

                                    temLis.get(j).jobId = myTemList.get(i).jobId;

                                    // This assigns the local breakTime list itself, not a copy, so
                                    // both templates hold the same list afterwards.
                                    temLis.get(j).breakTime = myTemList.get(i).breakTime;
                                    temLis.get(j).createTime = myTemList.get(i).createTime;
                                    temLis.get(j).deleted = myTemList.get(i).deleted;
                                    temLis.get(j).endStamp = myTemList.get(i).endStamp;
                                    temLis.get(j).isTop = myTemList.get(i).isTop;
                                    temLis.get(j).lastUsedTime = myTemList.get(i).lastUsedTime;
                                    temLis.get(j).notes = myTemList.get(i).notes;
                                    temLis.get(j).rate = myTemList.get(i).rate;
                                    temLis.get(j).startStamp = myTemList.get(i).startStamp;
                                    temLis.get(j).switchs = myTemList.get(i).switchs;
                                    temLis.get(j).templateId = myTemList.get(i).templateId;
                                    temLis.get(j).templateFireId = myTemList.get(i).templateFireId;

                                    temLis.get(j).isCrossDay = myTemList.get(i).isCrossDay;
                                    temLis.get(j).crossDay = myTemList.get(i).crossDay;

                                    myApplication.setNeedUpdate(true);

                                    // The local row is queued for rewrite only when it was
                                    // flagged. Its flag is cleared so it is not pushed again on
                                    // the next sync.
                                    if (myTemList.get(i).needSync == 1) {
                                        myTemList.get(i).needSync = 0;
                                        temUpToLocal.add(myTemList.get(i));
                                    }
                                    temToNet.add(temLis.get(j));
                                } else {
                                    temLis.get(j).editTime = myTemList.get(i).editTime;
                                    myTemList.get(i).deleted = 1;
                                    myTemList.get(i).needSync = 0;
                                    temToNet.add(temLis.get(j));
                                    temUpToLocal.add(myTemList.get(i));
                                }
                            } else if (myTemList.get(i).editTime < temLis.get(j).editTime) {//网络覆盖本地
                                if (myTemList.get(i).deleted != 1) {
                                    myTemList.get(i).editTime = temLis.get(j).editTime;

                                    myTemList.get(i).jobId = temLis.get(j).jobId;
                                    myTemList.get(i).createTime = temLis.get(j).createTime;

                                    myTemList.get(i).deleted = temLis.get(j).deleted;
                                    myTemList.get(i).endStamp = temLis.get(j).endStamp;
                                    myTemList.get(i).isTop = temLis.get(j).isTop;
                                    myTemList.get(i).lastUsedTime = temLis.get(j).lastUsedTime;
                                    myTemList.get(i).notes = temLis.get(j).notes;
                                    myTemList.get(i).rate = temLis.get(j).rate;
                                    myTemList.get(i).startStamp = temLis.get(j).startStamp;
                                    myTemList.get(i).switchs = temLis.get(j).switchs;
                                    myTemList.get(i).templateId = temLis.get(j).templateId;
                                    myTemList.get(i).templateFireId = temLis.get(j).templateFireId;

                                    myTemList.get(i).isCrossDay = temLis.get(j).isCrossDay;
                                    myTemList.get(i).crossDay = temLis.get(j).crossDay;

                                    myTemList.get(i).needSync = 0;
                                    if (myTemList.get(i).breakTime != null) {
                                        myTemList.get(i).breakTime.clear();
                                    } else {
                                        myTemList.get(i).breakTime = new ArrayList<>();
                                    }
                                    myTemList.get(i).breakTime.addAll(temLis.get(j).breakTime);

                                    Log.e("temRunnable", "循环1 updateTo本地");
                                    temUpToLocal.add(myTemList.get(i));
                                } else {
                                    if (temLis.get(j).deleted == 0) {
                                        temLis.get(j).deleted = 1;
                                        temToNet.add(temLis.get(j));
                                    }
                                    myTemList.get(i).editTime = temLis.get(j).editTime;
                                    myTemList.get(i).needSync = 0;
                                    temUpToLocal.add(myTemList.get(i));
                                }
                            }
                            // Only the first network entry with the same templateId is merged.
                            // Later duplicates are never compared with this local row.
                            break;
                        }
                    }
                    // The template exists only locally. A separate copy is uploaded, and the local
                    // row is rewritten only if it was flagged for sync.
                    if (!findTem) {
                        Template t = new Template();
                        t.editTime = myTemList.get(i).editTime;

                        t.jobId = myTemList.get(i).jobId;

                        t.createTime = myTemList.get(i).createTime;
                        t.deleted = myTemList.get(i).deleted;
                        t.endStamp = myTemList.get(i).endStamp;
                        t.isTop = myTemList.get(i).isTop;
                        t.lastUsedTime = myTemList.get(i).lastUsedTime;
                        t.notes = myTemList.get(i).notes;
                        t.rate = myTemList.get(i).rate;
                        t.startStamp = myTemList.get(i).startStamp;
                        t.switchs = myTemList.get(i).switchs;
                        t.templateId = myTemList.get(i).templateId;
                        t.templateFireId = myTemList.get(i).templateFireId;

                        t.isCrossDay = myTemList.get(i).isCrossDay;
                        t.crossDay = myTemList.get(i).crossDay;

                        t.breakTime = new ArrayList<>();
                        if (t.breakTime != null) {
                            t.breakTime.clear();
                        }
                        t.breakTime.addAll(myTemList.get(i).breakTime);

                        if (myTemList.get(i).needSync == 1) {
                            myTemList.get(i).needSync = 0;
                            temUpToLocal.add(myTemList.get(i));
                        }
                        Log.e("countSync", "temRunale 循环1 没找到");
                        temToNet.add(t);
                    }
                }

                // myTemList only holds rows edited since syncTime, so a network template missing
                // here may still exist locally with an older editTime. judgeTemDataExit decides
                // between an insert (count 0) and an update of that existing row.
                for (int m = 0; m < temLis.size(); m++) {
                    findTem = false;
                    for (int n = 0; n < myTemList.size(); n++) {
                        if (temLis.get(m).templateId.equals(myTemList.get(n).templateId)) {
                            findTem = true;
                            break;
                        }
                    }
                    if (!findTem) {
                        int count = judgeTemDataExit(temLis.get(m).templateId);
                        Template t = new Template();
                        t.editTime = temLis.get(m).editTime;
                        t.jobId = temLis.get(m).jobId;
                        t.createTime = temLis.get(m).createTime;
                        t.deleted = temLis.get(m).deleted;
                        t.endStamp = temLis.get(m).endStamp;
                        t.isTop = temLis.get(m).isTop;
                        t.lastUsedTime = temLis.get(m).lastUsedTime;
                        t.notes = temLis.get(m).notes;
                        t.rate = temLis.get(m).rate;
                        t.startStamp = temLis.get(m).startStamp;
                        t.switchs = temLis.get(m).switchs;
                        t.templateId = temLis.get(m).templateId;
                        t.templateFireId = temLis.get(m).templateFireId;

                        t.isCrossDay = temLis.get(m).isCrossDay;
                        t.crossDay = temLis.get(m).crossDay;

                        t.breakTime = new ArrayList<>();
                        if (t.breakTime != null) {
                            t.breakTime.clear();
                        }
                        t.breakTime.addAll(temLis.get(m).breakTime);
                        t.needSync = 0;
                        Log.e("!findTem", "count = " + count);
                        if (count == 0) {

                            temAddToLocal.add(t);
                            Log.e("countSync", "temRunnable 循环2 没找到 add到本地");
                        } else {
                            Log.e("countSync", "temRunnable 循环2 没找到 up到本地");
                            temUpToLocal.add(t);

                        }
                    }
                }

                // The entry sync continues the chain and is where the whole sync ends. Without a
                // user id or presenter, the sync flag is cleared here instead.
                if (userIds.length() != 0 && entryListPresenter != null)
                    entryListPresenter.getEntryListWhere(userIds, syncTime); //所有的同步完成在此
                else {
                    myApplication.setSync(false);
                }
            }
        }
    }
}
