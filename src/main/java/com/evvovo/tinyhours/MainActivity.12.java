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
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.utils.DBManager;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds the working lists and counters that the sync runnables share while merging local rows with
 * response data.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {

    private DBManager manager;
    private SQLiteDatabase db;
    private double rate;
    private List<Entrys> entryLis = new ArrayList<>();
    /**
     * Response-side entries, jobs and preferences queued to be sent.
     */
    private List<Entrys> entryToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();
    /**
     * Local entry rows to insert (entryAddToLocal) or update (entryUpToLocal). They are rebuilt on
     * each sync run.
     */
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();
    private boolean findEntry = false;
    private int countSync = 0;
    /**
     * Lower bound on editTime for the local rows read by EntryRunnable. 0 selects every row.
     */
    private long syncTime = 0;
    /**
     * Local entry rows read in the current sync run. It is cleared at the start of each run.
     */
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    public MyApplication myApplication = MyApplication.getInstance();


    /**
     * Merges local entry rows edited since syncTime with entryLis. It fills entryToNet with
     * entries to send, entryAddToLocal with rows to insert, and entryUpToLocal with rows to
     * update, then hands off to syncDataToLF. The side whose editTime is larger wins; a deletion
     * on either side is kept.
     */
    private class EntryRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("同步功能", "EntryRunnable:" + myApplication.getSync());
            // When the sync flag is off, nothing is read or changed.
            if (myApplication.getSync()) {
                // Empty the per-run lists so a repeated run does not re-apply items from an
                // earlier run. entryToNet is not cleared here and keeps anything already in it.
                if (myEntryList != null) {
                    myEntryList.clear();
                }
                if (entryAddToLocal != null) {
                    entryAddToLocal.clear();
                }
                if (entryUpToLocal != null) {
                    entryUpToLocal.clear();
                }
                // editTime >= syncTime is inclusive, so a row edited exactly at syncTime is read
                // again on the next run. With syncTime 0 every row in entrys is read.
                Cursor cursor_entry = db.query("entrys", null, "editTime>=?", new String[]{String.valueOf(syncTime)}, null, null, null);
                // A failing column read is logged and ends the loop. Rows already added stay in
                // myEntryList, later rows are skipped, and the merge still runs on the partial
                // list. The cursor is always closed.
                try {
                    while (cursor_entry.moveToNext()) {
                        EntrysLocal entrys1 = new EntrysLocal();
                        entrys1.localEntryId = cursor_entry.getString(cursor_entry.getColumnIndex("localEntryId"));
                        entrys1.localJobId = cursor_entry.getString(cursor_entry.getColumnIndex("localJobId"));
                        entrys1.rate = cursor_entry.getDouble(cursor_entry.getColumnIndex("rate"));
                        entrys1.startStamp = cursor_entry.getLong(cursor_entry.getColumnIndex("startStamp"));
                        entrys1.endStamp = cursor_entry.getLong(cursor_entry.getColumnIndex("endStamp"));
                        entrys1.notes = cursor_entry.getString(cursor_entry.getColumnIndex("notes"));
                        entrys1.switchs = cursor_entry.getInt(cursor_entry.getColumnIndex("switchs"));
                        String breakString = cursor_entry.getString(cursor_entry.getColumnIndex("breakTime"));
                        entrys1.deleted = cursor_entry.getInt(cursor_entry.getColumnIndex("deleted"));
                        entrys1.editTime = cursor_entry.getInt(cursor_entry.getColumnIndex("editTime"));
                        entrys1.createTime = cursor_entry.getInt(cursor_entry.getColumnIndex("createTime"));
                        entrys1.needSync = cursor_entry.getInt(cursor_entry.getColumnIndex("needSync"));
                        entrys1.type = cursor_entry.getInt(cursor_entry.getColumnIndex("type"));
                        entrys1.left = cursor_entry.getInt(cursor_entry.getColumnIndex("left"));
                        entrys1.right = cursor_entry.getInt(cursor_entry.getColumnIndex("right"));
                        entrys1.d_switch1 = cursor_entry.getInt(cursor_entry.getColumnIndex("d_switch1"));
                        entrys1.rate11 = cursor_entry.getDouble(cursor_entry.getColumnIndex("rate11"));
                        entrys1.h1 = cursor_entry.getDouble(cursor_entry.getColumnIndex("h1"));
                        entrys1.d_switch2 = cursor_entry.getInt(cursor_entry.getColumnIndex("d_switch2"));
                        entrys1.rate22 = cursor_entry.getDouble(cursor_entry.getColumnIndex("rate22"));
                        entrys1.h2 = cursor_entry.getDouble(cursor_entry.getColumnIndex("h2"));
                        entrys1.w_switch1 = cursor_entry.getInt(cursor_entry.getColumnIndex("w_switch1"));
                        entrys1.wrate11 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wrate11"));
                        entrys1.wh1 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wh1"));
                        entrys1.w_switch2 = cursor_entry.getInt(cursor_entry.getColumnIndex("w_switch2"));
                        entrys1.wrate22 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wrate22"));
                        entrys1.wh2 = cursor_entry.getDouble(cursor_entry.getColumnIndex("wh2"));
                        entrys1.fireid = cursor_entry.getString(cursor_entry.getColumnIndex("fireid"));
                        entrys1.pps = cursor_entry.getInt(cursor_entry.getColumnIndex("pps"));
                        entrys1.isPaid = cursor_entry.getInt(cursor_entry.getColumnIndex("isPaid"));
                        // pe and breakTime are kept as strings in the table. They are turned back
                        // into lists by getSqPe and getSqbt.
                        String peString = cursor_entry.getString(cursor_entry.getColumnIndex("pe"));
                        entrys1.pe = new ArrayList<>();
                        if (entrys1.pe != null) {
                            entrys1.pe.clear();
                        }
                        entrys1.pe.addAll(getSqPe(peString));
                        entrys1.breakTime = new ArrayList<>();
                        if (entrys1.breakTime != null) {
                            entrys1.breakTime.clear();
                        }
                        entrys1.breakTime.addAll(getSqbt(breakString));
                        myEntryList.add(entrys1);
                    }
                } catch (Exception e) {
                    Log.e("mainActivity_e", Log.getStackTraceString(e));
                } finally {
                    cursor_entry.close();
                }
                // The database is closed as soon as the read is done. The merge below works only
                // on the in-memory lists.
                manager.CloseDb(db);

                if (myEntryList != null && myEntryList.size() > 0) {
                    for (int i = 0; i < myEntryList.size(); i++) {
                        // findEntry is a field, not a local. It is reset before every outer
                        // iteration in both passes, so its value after this method only reflects
                        // the last entry checked.
                        findEntry = false;
                        for (int j = 0; j < entryLis.size(); j++) {
                            // The match calls equals on the local id, so a row with a null
                            // localEntryId throws NullPointerException. This happens outside the
                            // try block.
                            if (myEntryList.get(i).localEntryId.equals(entryLis.get(j).entryId)) {
                                findEntry = true;
                                // A newer local edit wins. When both editTimes are equal, neither
                                // side changes, but findEntry stays true so the row is not pushed
                                // as new.
                                if (myEntryList.get(i).editTime > entryLis.get(j).editTime) {
                                    // The response copy is live, so it is overwritten field by
                                    // field from the local row and always queued to Net. The local
                                    // row is queued for update only when its needSync was 1, and
                                    // needSync is then cleared.
                                    if (entryLis.get(j).deleted != 1) {
                                        // Rebuild the nested rounding and overtime objects from
                                        // the flat columns. d_switch1/h1/rate11 become
                                        // dailyOvertime1, d_switch2/h2/rate22 become
                                        // dailyOvertime2, and the w-prefixed columns fill
                                        // weeklyOvertime1 and weeklyOvertime2.
                                        TimeR r = new TimeR();
                                        r.type = myEntryList.get(i).type;
                                        r.right = myEntryList.get(i).right;
                                        r.left = myEntryList.get(i).left;
                                        DailyAlls all = new DailyAlls();
                                        Dailys dailys1 = new Dailys();
                                        dailys1.switchs = myEntryList.get(i).d_switch1;
                                        dailys1.hour = myEntryList.get(i).h1;
                                        dailys1.rate = myEntryList.get(i).rate11;
                                        Dailys dailys2 = new Dailys();
                                        dailys2.switchs = myEntryList.get(i).d_switch2;
                                        dailys2.hour = myEntryList.get(i).h2;
                                        dailys2.rate = myEntryList.get(i).rate22;
                                        all.dailyOvertime1 = dailys1;
                                        all.dailyOvertime2 = dailys2;
                                        WeeklyAlls all1 = new WeeklyAlls();
                                        Weeklys weeklys1 = new Weeklys();
                                        weeklys1.switchs = myEntryList.get(i).w_switch1;
                                        weeklys1.hour = myEntryList.get(i).wh1;
                                        weeklys1.rate = myEntryList.get(i).wrate11;
                                        Weeklys weeklys2 = new Weeklys();
                                        weeklys2.switchs = myEntryList.get(i).w_switch2;
                                        weeklys2.hour = myEntryList.get(i).wh2;
                                        weeklys2.rate = myEntryList.get(i).wrate22;
                                        all1.weeklyOvertime1 = weeklys1;
                                        all1.weeklyOvertime2 = weeklys2;
                                        if (entryLis.get(j).breakTime != null) {
                                            entryLis.get(j).breakTime.clear();
                                            entryLis.get(j).breakTime.clear();
                                        } else {
                                            entryLis.get(j).breakTime = new ArrayList<>();
                                        }
                                        entryLis.get(j).breakTime.addAll(myEntryList.get(i).breakTime);
                                        entryLis.get(j).editTime = myEntryList.get(i).editTime;
                                        entryLis.get(j).createTime = myEntryList.get(i).createTime;
                                        entryLis.get(j).deleted = myEntryList.get(i).deleted;
                                        entryLis.get(j).entryId = myEntryList.get(i).localEntryId;
                                        entryLis.get(j).notes = myEntryList.get(i).notes;
                                        entryLis.get(j).switchs = myEntryList.get(i).switchs;
                                        entryLis.get(j).endStamp = myEntryList.get(i).endStamp;
                                        entryLis.get(j).startStamp = myEntryList.get(i).startStamp;
                                        entryLis.get(j).jobId = myEntryList.get(i).localJobId;
                                        entryLis.get(j).rate = myEntryList.get(i).rate;
                                        entryLis.get(j).isPaid = myEntryList.get(i).isPaid;
                                        entryLis.get(j).timeRound = r;
                                        entryLis.get(j).dailyOvertime = all;
                                        entryLis.get(j).weeklyOvertime = all1;
                                        entryLis.get(j).payPeriod = myEntryList.get(i).pps;
                                        if (entryLis.get(j).periodEnd != null) {
                                            entryLis.get(j).periodEnd.clear();
                                        } else {
                                            entryLis.get(j).periodEnd = new ArrayList<>();
                                        }
                                        entryLis.get(j).periodEnd.addAll(myEntryList.get(i).pe);
                                        if (myEntryList.get(i).needSync == 1) {
                                            myEntryList.get(i).needSync = 0;
                                            entryUpToLocal.add(myEntryList.get(i));
                                        }

                                        entryToNet.add(entryLis.get(j));
                                        Log.e("countSync", "EntryRunnable 循环1 更新到 Net");
                                    } else {

                                        entryLis.get(j).editTime = myEntryList.get(i).editTime;
                                        myEntryList.get(i).deleted = 1;
                                        myEntryList.get(i).needSync = 0;
                                        entryToNet.add(entryLis.get(j));
                                        entryUpToLocal.add(myEntryList.get(i));
                                    }
                                } else if (myEntryList.get(i).editTime < entryLis.get(j).editTime) {
                                    // The local row is not deleted, so every field is copied from
                                    // the response entry, including FireEntryId into fireid. This
                                    // reads timeRound, dailyOvertime and weeklyOvertime and their
                                    // inner objects without null checks, outside the try block, so
                                    // a null there ends run() before syncDataToLF.
                                    if (myEntryList.get(i).deleted != 1) {
                                        myEntryList.get(i).fireid = entryLis.get(j).FireEntryId;
                                        myEntryList.get(i).editTime = entryLis.get(j).editTime;
                                        myEntryList.get(i).createTime = entryLis.get(j).createTime;
                                        myEntryList.get(i).localEntryId = entryLis.get(j).entryId;
                                        myEntryList.get(i).switchs = entryLis.get(j).switchs;
                                        myEntryList.get(i).rate = entryLis.get(j).rate;
                                        myEntryList.get(i).deleted = entryLis.get(j).deleted;
                                        myEntryList.get(i).localJobId = entryLis.get(j).jobId;
                                        myEntryList.get(i).notes = entryLis.get(j).notes;
                                        myEntryList.get(i).endStamp = entryLis.get(j).endStamp;
                                        myEntryList.get(i).startStamp = entryLis.get(j).startStamp;
                                        myEntryList.get(i).isPaid = entryLis.get(j).isPaid;
                                        if (myEntryList.get(i).breakTime != null) {
                                            myEntryList.get(i).breakTime.clear();
                                        } else {
                                            myEntryList.get(i).breakTime = new ArrayList<>();
                                        }
                                        myEntryList.get(i).breakTime.addAll(entryLis.get(j).breakTime);
                                        myEntryList.get(i).needSync = 0;
                                        myEntryList.get(i).type = entryLis.get(j).timeRound.type;
                                        myEntryList.get(i).left = entryLis.get(j).timeRound.left;
                                        myEntryList.get(i).right = entryLis.get(j).timeRound.right;
                                        myEntryList.get(i).d_switch1 = entryLis.get(j).dailyOvertime.dailyOvertime1.switchs;
                                        myEntryList.get(i).h1 = entryLis.get(j).dailyOvertime.dailyOvertime1.hour;
                                        myEntryList.get(i).rate11 = entryLis.get(j).dailyOvertime.dailyOvertime1.rate;
                                        myEntryList.get(i).d_switch2 = entryLis.get(j).dailyOvertime.dailyOvertime2.switchs;
                                        myEntryList.get(i).h2 = entryLis.get(j).dailyOvertime.dailyOvertime2.hour;
                                        myEntryList.get(i).rate22 = entryLis.get(j).dailyOvertime.dailyOvertime2.rate;
                                        myEntryList.get(i).w_switch1 = entryLis.get(j).weeklyOvertime.weeklyOvertime1.switchs;
                                        myEntryList.get(i).wh1 = entryLis.get(j).weeklyOvertime.weeklyOvertime1.hour;
                                        myEntryList.get(i).wrate11 = entryLis.get(j).weeklyOvertime.weeklyOvertime1.rate;
                                        myEntryList.get(i).w_switch2 = entryLis.get(j).weeklyOvertime.weeklyOvertime2.switchs;
                                        myEntryList.get(i).wh2 = entryLis.get(j).weeklyOvertime.weeklyOvertime2.hour;
                                        myEntryList.get(i).wrate22 = entryLis.get(j).weeklyOvertime.weeklyOvertime2.rate;
                                        myEntryList.get(i).pps = entryLis.get(j).payPeriod;
                                        if (myEntryList.get(i).pe != null) {
                                            myEntryList.get(i).pe.clear();
                                        } else {
                                            myEntryList.get(i).pe = new ArrayList<>();
                                        }
                                        myEntryList.get(i).pe.addAll(entryLis.get(j).periodEnd);
                                        entryUpToLocal.add(myEntryList.get(i));
                                        Log.e("countSync", "EntryRunnable 循环1 更新到 Local");
                                    } else {
                                        // The local row is deleted. The deletion is pushed to the
                                        // response side only if that copy is not yet deleted. The
                                        // local row takes the response editTime so both sides
                                        // carry the same value.
                                        if (entryLis.get(j).deleted == 0) {
                                            entryLis.get(j).deleted = 1;
                                            entryToNet.add(entryLis.get(j));
                                        }
                                        myEntryList.get(i).editTime = entryLis.get(j).editTime;
                                        myEntryList.get(i).needSync = 0;
                                        entryUpToLocal.add(myEntryList.get(i));

                                    }
                                }
                                // Stop at the first id match. Later entries in entryLis with the
                                // same id are never compared with this row.
                                break;

                            }
                        }//对应第二个for
                        // No response entry has this id. A new Entrys is built from the local row,
                        // carrying fireid as FireEntryId, and is always queued to Net. The local
                        // row is re-saved only if needSync was 1, with needSync set to 0.
                        if (!findEntry) {
                            TimeR r = new TimeR();
                            r.type = myEntryList.get(i).type;
                            r.right = myEntryList.get(i).right;
                            r.left = myEntryList.get(i).left;
                            DailyAlls all = new DailyAlls();
                            Dailys dailys1 = new Dailys();
                            dailys1.switchs = myEntryList.get(i).d_switch1;
                            dailys1.hour = myEntryList.get(i).h1;
                            dailys1.rate = myEntryList.get(i).rate11;
                            Dailys dailys2 = new Dailys();
                            dailys2.switchs = myEntryList.get(i).d_switch2;
                            dailys2.hour = myEntryList.get(i).h2;
                            dailys2.rate = myEntryList.get(i).rate22;
                            all.dailyOvertime1 = dailys1;
                            all.dailyOvertime2 = dailys2;
                            WeeklyAlls all1 = new WeeklyAlls();
                            Weeklys weeklys1 = new Weeklys();
                            weeklys1.switchs = myEntryList.get(i).w_switch1;
                            weeklys1.hour = myEntryList.get(i).wh1;
                            weeklys1.rate = myEntryList.get(i).wrate11;
                            Weeklys weeklys2 = new Weeklys();
                            weeklys2.switchs = myEntryList.get(i).w_switch2;
                            weeklys2.hour = myEntryList.get(i).wh2;
                            weeklys2.rate = myEntryList.get(i).wrate22;
                            all1.weeklyOvertime1 = weeklys1;
                            all1.weeklyOvertime2 = weeklys2;
                            Entrys entrys = new Entrys();
                            entrys.breakTime = new ArrayList<>();
                            if (entrys.breakTime != null) {
                                entrys.breakTime.clear();
                            }
                            entrys.breakTime.addAll(myEntryList.get(i).breakTime);
                            entrys.editTime = myEntryList.get(i).editTime;
                            entrys.createTime = myEntryList.get(i).createTime;
                            entrys.deleted = myEntryList.get(i).deleted;
                            entrys.entryId = myEntryList.get(i).localEntryId;
                            entrys.notes = myEntryList.get(i).notes;
                            entrys.switchs = myEntryList.get(i).switchs;
                            entrys.endStamp = myEntryList.get(i).endStamp;
                            entrys.startStamp = myEntryList.get(i).startStamp;
                            entrys.jobId = myEntryList.get(i).localJobId;
                            entrys.rate = myEntryList.get(i).rate;
                            entrys.timeRound = r;
                            entrys.dailyOvertime = all;
                            entrys.weeklyOvertime = all1;
                            entrys.payPeriod = myEntryList.get(i).pps;
                            entrys.FireEntryId = myEntryList.get(i).fireid;
                            entrys.isPaid = myEntryList.get(i).isPaid;
                            entrys.periodEnd = new ArrayList<>();
                            if (entrys.periodEnd != null) {
                                entrys.periodEnd.clear();
                            }
                            entrys.periodEnd.addAll(myEntryList.get(i).pe);
                            Log.e("nefsy", "myEntryList.get(i).needSync= " + myEntryList.get(i).needSync);
                            if (myEntryList.get(i).needSync == 1) {
                                Log.e("nefsy", "myEntryList.get(i).needSync==1");
                                myEntryList.get(i).needSync = 0;
                                entryUpToLocal.add(myEntryList.get(i));
                            }

                            entryToNet.add(entrys);
                            Log.e("nefsy", "EntryRunnable 循环1 add到 Net");
                        }
                    }
                }
                // Second pass: add to local storage the response entries that have no row in
                // myEntryList. myEntryList only holds rows edited since syncTime, so a miss here
                // does not mean the id is absent from the table. judgeEntryDataExit decides: 0
                // queues an insert, any other value queues an update.
                if (entryLis != null && entryLis.size() > 0) {
                    for (int i = 0; i < entryLis.size(); i++) {
                        findEntry = false;
                        for (int j = 0; j < myEntryList.size(); j++) {
                            if (entryLis.get(i).entryId.equals(myEntryList.get(j).localEntryId)) {
                                findEntry = true;
                                break;

                            }
                        }//对应第二个for
                        if (!findEntry) {
                            int judge = judgeEntryDataExit(entryLis.get(i).entryId);
                            // A response entry whose timeRound is null is skipped and never stored
                            // locally. dailyOvertime and weeklyOvertime and their inner objects
                            // are still read without checks.
                            if (entryLis.get(i).timeRound != null) {
                                EntrysLocal entrys = new EntrysLocal();
                                entrys.editTime = entryLis.get(i).editTime;
                                entrys.createTime = entryLis.get(i).createTime;
                                entrys.localEntryId = entryLis.get(i).entryId;
                                entrys.switchs = entryLis.get(i).switchs;
                                entrys.rate = entryLis.get(i).rate;
                                entrys.deleted = entryLis.get(i).deleted;
                                entrys.localJobId = entryLis.get(i).jobId;
                                entrys.notes = entryLis.get(i).notes;
                                entrys.endStamp = entryLis.get(i).endStamp;
                                entrys.startStamp = entryLis.get(i).startStamp;
                                entrys.isPaid = entryLis.get(i).isPaid;
                                entrys.breakTime = new ArrayList<>();
                                if (entrys.breakTime != null) {
                                    entrys.breakTime.clear();
                                }
                                entrys.breakTime.addAll(entryLis.get(i).breakTime);
                                // The data comes from the response side, so the stored row starts
                                // with needSync 0.
                                entrys.needSync = 0;
                                entrys.type = entryLis.get(i).timeRound.type;
                                entrys.left = entryLis.get(i).timeRound.left;
                                entrys.right = entryLis.get(i).timeRound.right;
                                entrys.d_switch1 = entryLis.get(i).dailyOvertime.dailyOvertime1.switchs;
                                entrys.h1 = entryLis.get(i).dailyOvertime.dailyOvertime1.hour;
                                entrys.rate11 = entryLis.get(i).dailyOvertime.dailyOvertime1.rate;
                                entrys.d_switch2 = entryLis.get(i).dailyOvertime.dailyOvertime2.switchs;
                                entrys.h2 = entryLis.get(i).dailyOvertime.dailyOvertime2.hour;
                                entrys.rate22 = entryLis.get(i).dailyOvertime.dailyOvertime2.rate;
                                entrys.w_switch1 = entryLis.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                                entrys.wh1 = entryLis.get(i).weeklyOvertime.weeklyOvertime1.hour;
                                entrys.wrate11 = entryLis.get(i).weeklyOvertime.weeklyOvertime1.rate;
                                entrys.w_switch2 = entryLis.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                                entrys.wh2 = entryLis.get(i).weeklyOvertime.weeklyOvertime2.hour;
                                entrys.wrate22 = entryLis.get(i).weeklyOvertime.weeklyOvertime2.rate;
                                entrys.fireid = entryLis.get(i).FireEntryId;
                                entrys.pps = entryLis.get(i).payPeriod;
                                entrys.pe = new ArrayList<>();
                                if (entrys.pe != null) {
                                    entrys.pe.clear();
                                }
                                entrys.pe.addAll(entryLis.get(i).periodEnd);
                                if (judge == 0) {
                                    entryAddToLocal.add(entrys);
                                } else {
                                    entryUpToLocal.add(entrys);
                                }
                                Log.e("nefsy", "entryAddToLocal.size2= " + entryAddToLocal.size());
                                Log.e("nefsy", "EntryRunnable 循环2 add到 local");

                            }
                        }
                    }
                }

                countSync = preferToNet.size() + jobToNet.size() + jobToNet.size() + entryToNet.size() + entryToNet.size();
                Log.e("countSync", "entryList sucess preferToNet= " + String.valueOf(preferToNet));
                Log.e("countSync", "entryList sucess jobToNet= " + String.valueOf(jobToNet));
                Log.e("countSync", "entryList sucess entryToNet= " + String.valueOf(entryToNet));

                Log.e("countSync", "entryList sucess countSync= " + countSync);
                // Runs only after entryToNet, entryAddToLocal and entryUpToLocal have been filled
                // by both passes.
                syncDataToLF();

            }

        }
    }

}
