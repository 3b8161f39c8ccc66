package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.DistanceComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overview screen that loads the selected job's timecards from SQLite and its multi-point clock-in
 * file, and reloads whenever it becomes visible.
 */
public class OverViewFragmentNew extends Fragment implements View.OnClickListener {
    private MyApplication myApplication;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String userId = "";
    private EntryRunnable entryRunnable;

    private MainActivity mActivty;

    private String listchooseid = "";//选中的名称id
    private List<String> listchooseidList = new ArrayList<>();//选中的名称id集合
    private String multiPath = "";
    private int needUpdate = 0;

    private TextView[] mTextViews;
    private TextView[] mTextViewsSingle;

    /**
     * Marks the entry whose index equals getTimeTuModel as selected and bold in both text-view
     * rows, and all others semibold. The entry load then runs off the main thread. Any exception
     * skips the remaining steps.
     */
    private void getLocalData() {
        try {
            Log.e("TAG", "同步更新首页数据");
            for (int i = 0; i < mTextViews.length; i++) {
                if (i == myApplication.getTimeTuModel()) {
                    mTextViews[i].setSelected(true);
                    UIUtils.setTypeFace(getActivity(), "bold", mTextViews[i]);
                } else {
                    mTextViews[i].setSelected(false);
                    UIUtils.setTypeFace(getActivity(), "semibold", mTextViews[i]);
                }
            }
            for (int i = 0; i < mTextViewsSingle.length; i++) {
                if (i == myApplication.getTimeTuModel()) {
                    mTextViewsSingle[i].setSelected(true);
                    UIUtils.setTypeFace(getActivity(), "bold", mTextViewsSingle[i]);
                } else {
                    mTextViewsSingle[i].setSelected(false);
                    UIUtils.setTypeFace(getActivity(), "semibold", mTextViewsSingle[i]);
                }
            }
            changeDate();
            changeSummaryDate();
            entryRunnable = new EntryRunnable();
            ThreadManager.getInstance().exeute(entryRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private List<Entrys> entrysLis2 = new ArrayList<>();
    private List<List<Entrys>> entrysList = new ArrayList<>();
    private List<JobLocal> joblist = new ArrayList<>();//排序过的任务
    private SQLiteDatabase db;
    private String jobName = "";
    private List<String> jobNameList = new ArrayList<>();
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<File> clockInFile = new ArrayList<>();

    int d_switch1 = 0;
    double h1 = 0;
    int d_switch2 = 0;
    double h2 = 0;

    int w_switch1 = 0;
    double wh1 = 0;
    int w_switch2 = 0;
    double wh2 = 0;

    private void getEnData() {
        // A fresh list is assigned instead of clearing, because entrysList still holds the
        // previous list; clearing it would also empty the group added on the last call.
        if (entrysLis2 != null && entrysLis2.size() > 0) {
            entrysLis2 = new ArrayList<>();
        }
        readMultiData();//读多点打卡
        // Only rows with deleted = "0" for the selected job are loaded. Per-entry overtime values
        // come from the entry row, while the job-level thresholds are read from the job table
        // below.
        Cursor cursor = db.query("entrys", null, "localJobId=? and deleted=?", new String[]{listchooseid, "0"}, null, null, null);
        Cursor cursor01 = db.query("job", null, "jobId=?", new String[]{listchooseid}, null, null, null);
        try {
            // A parse error in breakTime or pe jumps to the catch below. The rows already read are
            // kept, the rest are skipped, and both cursors are still closed.
            while (cursor.moveToNext()) {
                Entrys entrys = new Entrys();
                entrys.entryId = cursor.getString(cursor.getColumnIndex("localEntryId"));
                entrys.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                entrys.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                entrys.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                entrys.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                // The duration is in the stamps' own unit, so start 1000 and end 4600 give 3600.
                // Breaks are not subtracted here.
                entrys.totalDuration = entrys.endStamp - entrys.startStamp;
                entrys.notes = cursor.getString(cursor.getColumnIndex("notes"));
                entrys.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                String breSql = cursor.getString(cursor.getColumnIndex("breakTime"));
                entrys.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                entrys.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));

                TimeR timeR = new TimeR();
                timeR.type = cursor.getInt(cursor.getColumnIndex("type"));
                timeR.left = cursor.getInt(cursor.getColumnIndex("left"));
                timeR.right = cursor.getInt(cursor.getColumnIndex("right"));
                DailyAlls dailyAlls = new DailyAlls();
                Dailys dy1 = new Dailys();
                dy1.switchs = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                dy1.hour = cursor.getDouble(cursor.getColumnIndex("h1"));
                dy1.rate = cursor.getDouble(cursor.getColumnIndex("rate11"));
                Dailys dy2 = new Dailys();
                dy2.switchs = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                dy2.hour = cursor.getDouble(cursor.getColumnIndex("h2"));
                dy2.rate = cursor.getDouble(cursor.getColumnIndex("rate22"));
                dailyAlls.dailyOvertime1 = dy1;
                dailyAlls.dailyOvertime2 = dy2;
                WeeklyAlls weeklyAlls = new WeeklyAlls();
                Weeklys wy1 = new Weeklys();
                wy1.switchs = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                wy1.hour = cursor.getDouble(cursor.getColumnIndex("wh1"));
                wy1.rate = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                Weeklys wy2 = new Weeklys();
                wy2.switchs = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                wy2.hour = cursor.getDouble(cursor.getColumnIndex("wh2"));
                wy2.rate = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                weeklyAlls.weeklyOvertime1 = wy1;
                weeklyAlls.weeklyOvertime2 = wy2;

                entrys.timeRound = timeR;
                entrys.dailyOvertime = dailyAlls;
                entrys.weeklyOvertime = weeklyAlls;
                entrys.breakTime = new ArrayList<BreakItem>();
                if (entrys.breakTime != null) {
                    entrys.breakTime.clear();
                }
                entrys.breakTime.addAll(getSqbt(breSql));
                entrys.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                String sspe = cursor.getString(cursor.getColumnIndex("pe"));
                entrys.periodEnd = new ArrayList<Long>();
                if (entrys.periodEnd != null) {
                    entrys.periodEnd.clear();
                }
                entrys.periodEnd.addAll(getSqPe(sspe));
                // The start stamp is formatted to day precision and parsed back, so the week range
                // depends only on the calendar day. The label reads "MMM dd, yyyy - MMM dd, yyyy",
                // with the week start taken from getDefwPo.
                String curentTime = UIUtils.timeStampToString(entrys.startStamp + "", "MMM dd, yyyy");
                Date weekstartTime = UIUtils.getFirstDayOfWeek(UIUtils.stringToDate(curentTime), myApplication.getDefwPo());
                Date weekendTime = UIUtils.getLastDayOfWeek(UIUtils.stringToDate(curentTime), myApplication.getDefwPo());
                String weekstartT = UIUtils.dateToString(weekstartTime, "MMM dd, yyyy");
                String weekendT = UIUtils.dateToString(weekendTime, "MMM dd, yyyy");
                String weekTimes = weekstartT + " - " + weekendT;
                entrys.setWeeks(weekTimes);
                entrysLis2.add(entrys);
            }
            // The placeholder has non-null overtime holders and an empty break list. This lets the
            // loop below attach the job data without null checks. Its stamps stay 0.
            if (entrysLis2.size() == 0) {//多点打卡没有对应的timecard时，需要new个空的timecard
                Entrys entry = new Entrys();
                entry.timeRound = new TimeR();

                DailyAlls da = new DailyAlls();
                Dailys d1 = new Dailys();
                Dailys d2 = new Dailys();
                da.dailyOvertime1 = d1;
                da.dailyOvertime2 = d2;
                WeeklyAlls wa = new WeeklyAlls();
                Weeklys w1 = new Weeklys();
                Weeklys w2 = new Weeklys();
                wa.weeklyOvertime1 = w1;
                wa.weeklyOvertime2 = w2;
                entry.dailyOvertime = da;
                entry.weeklyOvertime = wa;
                entry.breakTime = new ArrayList<BreakItem>();
                entrysLis2.add(entry);
            }

            // If several job rows match, the last one's name and thresholds win, while jobNameList
            // collects every name. If no row matches, these fields keep the values from the
            // previous call, since they are never reset here.
            while (cursor01.moveToNext()) {
                jobName = cursor01.getString(cursor01.getColumnIndex("jobName"));
                d_switch1 = cursor01.getInt(cursor01.getColumnIndex("d_switch1"));
                h1 = cursor01.getDouble(cursor01.getColumnIndex("h1"));
                d_switch2 = cursor01.getInt(cursor01.getColumnIndex("d_switch2"));
                h2 = cursor01.getDouble(cursor01.getColumnIndex("h2"));

                w_switch1 = cursor01.getInt(cursor01.getColumnIndex("w_switch1"));
                wh1 = cursor01.getDouble(cursor01.getColumnIndex("wh1"));
                w_switch2 = cursor01.getInt(cursor01.getColumnIndex("w_switch2"));
                wh2 = cursor01.getDouble(cursor01.getColumnIndex("wh2"));
                jobNameList.add(jobName);
            }
        } catch (Exception e) {
            Log.e("tag", Log.getStackTraceString(e));
        } finally {
            cursor.close();
            cursor01.close();
        }
        // Every entry, including the placeholder, gets the same job thresholds. Both switches off
        // uses the app default. Both on uses the smaller value, so h1 = 8 and h2 = 10 gives 8.
        // Only one on uses that one's hours. A switch value other than 0 or 1 matches no branch
        // and leaves the total from the previous call.
        for (int i = 0; i < entrysLis2.size(); i++) {
            entrysLis2.get(i).jobName = jobName;
            Jobs job = new Jobs();
            job.jobName = jobName;
            DailyAlls dailyAlls = new DailyAlls();
            Dailys dy1 = new Dailys();
            dy1.switchs = d_switch1;
            dy1.hour = h1;
            Dailys dy2 = new Dailys();
            dy2.switchs = d_switch2;
            dy2.hour = h2;
            dailyAlls.dailyOvertime1 = dy1;
            dailyAlls.dailyOvertime2 = dy2;
            job.dailyOvertime = dailyAlls;
            WeeklyAlls weeklyAlls = new WeeklyAlls();
            Weeklys wy1 = new Weeklys();
            wy1.switchs = w_switch1;
            wy1.hour = wh1;
            Weeklys wy2 = new Weeklys();
            wy2.switchs = w_switch2;
            wy2.hour = wh2;
            weeklyAlls.weeklyOvertime1 = wy1;
            weeklyAlls.weeklyOvertime2 = wy2;
            job.weeklyOvertime = weeklyAlls;
            if (d_switch1 == 0 && d_switch2 == 0) {
                daytotal = myApplication.getdayTotalTime();
            } else {
                if (d_switch1 == 1 && d_switch2 == 1) {//取小的，其它的关闭
                    if (h1 <= h2) {
                        daytotal = (float) h1;
                    } else {
                        daytotal = (float) h2;
                    }
                } else {//去打开的
                    if (d_switch1 == 1) {
                        daytotal = (float) h1;
                    } else if (d_switch2 == 1) {
                        daytotal = (float) h2;
                    }
                }
            }
            if (w_switch1 == 0 && w_switch2 == 0) {
                weektotal = myApplication.getweekTotalTime();
            } else {
                if (w_switch1 == 1 && w_switch2 == 1) {//取小的，其它的关闭
                    if (wh1 <= wh2) {
                        weektotal = (float) wh1;
                    } else {
                        weektotal = (float) wh2;
                    }
                } else {//去打开的
                    if (w_switch1 == 1) {
                        weektotal = (float) wh1;
                    } else if (w_switch2 == 1) {
                        weektotal = (float) wh2;
                    }
                }
            }
            entrysLis2.get(i).setStartDailyOv(daytotal);
            entrysLis2.get(i).setStartWeeklyOv(weektotal);
            entrysLis2.get(i).setJobs(job);
        }
        // Each call appends one more group, so entrysList grows with every load.
        entrysList.add(entrysLis2);

        Log.e("daytotalssss", "daytotal= " + daytotal);
        Log.e("daytotalssss", "daytotal2= " + myApplication.getdayTotalTime());

    }

    /**
     * Null or empty input gives an empty list. Otherwise a JSON array of longs is parsed, and
     * malformed JSON throws to the caller.
     */
    private List<Long> getSqPe(String sspe) {
        List<Long> data = new ArrayList<Long>();
        if (sspe == null || sspe.equals("") || sspe.isEmpty()) {
            return data;
        }
        data.addAll(GsonUtils.getInstance().fromJson(sspe,
                new TypeToken<ArrayList<Long>>() {
                }.getType()));
        return data;
    }

    /**
     * Same rule as getSqPe: null or empty gives an empty list, otherwise a JSON array of BreakItem
     * is parsed.
     */
    private List<BreakItem> getSqbt(String sqBreaklist) {
        List<BreakItem> data = new ArrayList<BreakItem>();
        if (sqBreaklist == null || sqBreaklist.equals("") || sqBreaklist.isEmpty()) {
            return data;
        }
        data.addAll(GsonUtils.getInstance().fromJson(sqBreaklist,
                new TypeToken<ArrayList<BreakItem>>() {
                }.getType()));
        return data;
    }

    /**
     * Rebuilds multiCiList from the file named "<listchooseid>.txt" in the MultiClockIn folder.
     * getExternalFilesDir returns null when storage is unavailable; the exception is caught and
     * the list stays empty.
     */
    private void readMultiData() {
        try {
            if (multiCiList != null) {
                multiCiList.clear();
            } else {
                multiCiList = new ArrayList<>();
            }
            if (clockInFile != null) {
                clockInFile.clear();
            } else {
                clockInFile = new ArrayList<>();
            }
            multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();

            if (clockInFile != null) {
                clockInFile.clear();
            } else {
                clockInFile = new ArrayList<>();
            }
            if (multiPath != null && multiPath.length() > 0) {
                clockInFile = CacheUtils.getFilesAll(multiPath);
            }
            if (clockInFile != null) {
                for (int i = 0; i < clockInFile.size(); i++) {
                    if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                        HorizonClockBean multiBean = new HorizonClockBean();
                        multiBean = readMultiFile(clockInFile.get(i));
                        multiCiList.add(multiBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts from an empty bean, which is returned when the file is missing or reading fails. Gson
     * can still return null for an empty file.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean mMultibean = new HorizonClockBean();
        if (file.exists() && file != null) {
            try {
                Reader jsonReader = CacheUtils.getInstance().readItems(file);
                if (jsonReader != null) {
                    mMultibean = GsonUtils.getInstance().fromJson(jsonReader,
                            new TypeToken<HorizonClockBean>() {
                            }.getType());
                    jsonReader.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return mMultibean;
    }

    private void initdata() {
        for (int i = 0; i < joblist.size(); i++) {
            String jobName = joblist.get(i).jobName;
            joblist.get(i).setLetters(jobName.toUpperCase());
            joblist.get(i).setItemType(JobLocal.item_type_nomal);
        }
        if (joblist.size() > 0) {
            // Collections.sort is stable, so sorting by name first and by distance second leaves
            // jobs at equal distance in name order. Swapping the two calls changes the result.
            Collections.sort(joblist, mComparator);
            Collections.sort(joblist, distanceComparator);
        }
    }

    private PinyinComparator mComparator;
    private DistanceComparator distanceComparator;

    private int weekPo = 0;
    private float daytotal = 0;
    private float weektotal = 0;

    /**
     * Null or empty input gives an empty map. Gson turns JSON numbers in a Map<String, Object>
     * into Double.
     */
    private Map<String, Object> getSqLoc(String str) {
        Map<String, Object> data = new HashMap<>();
        if (str == null || str.equals("") || str.isEmpty()) {
            return data;
        }
        data = GsonUtils.getInstance().fromJson(str,
                new TypeToken<Map<String, Object>>() {
                }.getType());
        return data;
    }

    /**
     * Delivered on the main thread. The reload is posted only while the fragment is visible,
     * reusing the same 6807 message that onResume posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents message) {
        Log.e("onStringEventJob", "events= " + message.msg);
        if (message.msg.equals("syncMulti")) {
            if (isRunning) {
                mHandler.sendEmptyMessageDelayed(6807, 50);
            }
        }
    }

    private void getPreferSucess() {
        weekPo = myApplication.getDefwPo();
        // Zero counts as unset and falls back to the app default, so a threshold of exactly 0 is
        // replaced here.
        if (daytotal == 0) {
            daytotal = myApplication.getdayTotalTime();
        }
        if (weektotal == 0) {
            weektotal = myApplication.getweekTotalTime();
        }
        Log.e("ovfragment", "getDefwPo=" + myApplication.getDefwPo());
        Log.e("ovfragment", "weekPo=" + weekPo);
    }

    private boolean isFirstStart;
    private boolean isRunning = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("overview new", "overview new resume");
        if (!isHidden()) {
            isRunning = true;
            myApplication.fastClick = false;
            myApplication = MyApplication.getInstance();
            // The first resume starts with no selection. Later resumes restore the ids saved under
            // "ovclickids".
            if (isFirstStart) {
                isFirstStart = false;
                listchooseid = "";
                listchooseidList = new ArrayList<>();
            } else {
                Gson gson = GsonUtils.getInstance();
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                // An empty stored string makes Gson return null, so listchooseidList can be null
                // after this.
                listchooseidList = gson.fromJson(preferences.getString("ovclickids", ""), listType);
            }
            checkedJobDelete();
            needUpdate++;
            myApplication.setNeedUpdate(true);
            multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            Log.e("TAG", "重新加载");
            mHandler.sendEmptyMessageDelayed(6807, 200);
            initBlack2();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("overview new", "hidden changed");
        // Clearing isRunning makes syncMulti events post nothing while hidden.
        if (hidden) {
            isRunning = false;
            if (mActivty != null) {
                mActivty.dismissLoadDialog();
            }
        } else {
            Gson gson = GsonUtils.getInstance();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            listchooseidList = gson.fromJson(preferences.getString("ovclickids", ""), listType);

            isRunning = true;
            initBlackView();
            initBlack2();
            updateClockButton();
            checkPermission();
            myApplication = MyApplication.getInstance();
            myApplication.fastClick = false;
            // Pending 4580 messages are removed first, so repeated show events leave only one
            // queued.
            mHandler.removeMessages(4580);

            if (!duodianCC) {
                duodianCC = true;
            }
            mHandler.sendEmptyMessageDelayed(4580, 100);
        }
    }

    private boolean duodianCC = false;

    /**
     * Stored theme value: 1 is light, 2 is dark, 0 follows the system. Any other value changes
     * nothing, though light_dark is still updated.
     */
    private void initBlackView() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        userId = preferences.getString("userId", "");
        int po = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = po;
        Log.e("fgDark", "initBlackViewHidden po= " + po);
        if (po == 1) {// 日间
            initNormal();
        } else if (po == 2) {// 夜间
            initBlack();
        } else if (po == 0) {// 跟随系统
            // Masking keeps only the night bits. UI_MODE_NIGHT_UNDEFINED matches neither branch
            // and applies no theme.
            int uiModea = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiModea == Configuration.UI_MODE_NIGHT_NO) {
                initNormal();
            } else if (uiModea == Configuration.UI_MODE_NIGHT_YES) {
                initBlack();
            }
        }
    }

}
