package com.evvovo.tinyhours.ui.fragment;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.ui.customView.SportProgressView;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OverViewFragment extends Fragment implements View.OnClickListener {

    private MainActivity mActivty;
    private View cview;
    /**
     * This holds the earliest start of today in seconds, and 0 when there is none.
     */
    private long mostSmall = 0;
    private int weekPo = 0;
    private float daytotal = 0, weektotal = 0;
    private int money_recycle_width = 0;
    private CardView cardView1;
    private ImageView clock_img;
    private TextView clock_in_value;
    private SportProgressView mSportProgressView;
    private List<Entrys> entrysLis2 = new ArrayList<>();
    private String jobName = "";
    private float dayf = 0, weekf = 0;

    private TextView total_time_show;

    private String startW = "", endW = "";

    private long CurDay_start = 0, CurDay_end = 0;
    private boolean isRunning = false;

    private MyApplication myApplication;
    private SharedPreferences preferences;
    private SQLiteDatabase db;
    private EntryRunnable entryRunnable;
    /**
     * This counts how many times onHiddenShow has run since the last onDestroy.
     */
    private int needUpdate = 0;
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<File> clockInFile = new ArrayList<>();
    private String listchooseid = "";
    int d_switch1 = 0, d_switch2 = 0, w_switch1 = 0, w_switch2 = 0;
    double h1 = 0, h2 = 0, wh1 = 0, wh2 = 0;
    private void onHiddenShow() {
        Log.e("快速点击", "onHiddenShow= " + myApplication.fastClick);
        needUpdate++;
        myApplication.needShouqi = true;
        listchooseid = preferences.getString("ovclickid", "");
        checkedJobDelete();

        if (money_recycle_width == 0) {
            getRecycleSize();
        }
        getViewSize();
        initMoneyScaleLayout();
        initTimeScaleLayout();

        // needUpdate counts calls to this method. On the first call, or when returning from the
        // job list, data is always reloaded and fromJobList is cleared. Later calls reuse
        // entrysLis2 unless the app asks for a reload or the list is empty.
        if (needUpdate >= 2 && !myApplication.fromJobList) {

            Log.e("ovfragment", "onHidden()myApplication.getNeedUpdate()= " + myApplication.getNeedUpdate());
            if (myApplication.getNeedUpdate()) {
                myApplication.setNeedUpdate(false);
                getLocalData();
            } else {
                if (entrysLis2.size() == 0) {
                    Log.e("ovfragment", "entrysLis2.size()==0");
                    getLocalData();
                } else {
                    Log.e("ovfragment", "点击radiobutton按钮回来的");
                    getPreferSucess();
                    if (clockInFile != null) {
                        clockInFile.clear();
                    } else {
                        clockInFile = new ArrayList<>();
                    }
                    // The job counts as clocked in when a file named "<listchooseid>.txt" is in
                    // multiPath. Any one match is enough, and a null result counts as not clocked
                    // in.
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    int countClock = 0;
                    if (clockInFile != null) {
                        for (int i = 0; i < clockInFile.size(); i++) {
                            if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                                countClock = 1;
                            }
                        }
                    }
                    Log.e("ovfragment", "onHidden()countClock= " + countClock);
                    // Clocked in restarts the clock. Otherwise the clock view is hidden, the half
                    // circle is redrawn with saved data, and the clock-out control is closed.
                    if (countClock > 0) {
                        Log.e("ovfragment22", "onHidden()isClockIn true");
                        startClock();
                    } else {
                        Log.e("ovfragment", "onHidden()isClockIn false");
                        cview.setVisibility(View.GONE);
                        showHalfCircleData();
                        mActivty.closeClockout();
                        // light_dark 1 forces the light icon, 2 forces the dark icon, and 0
                        // follows the system night mode. An undefined night mode leaves the icon
                        // unchanged.
                        if (myApplication.light_dark == 1) {
                            clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                        } else if (myApplication.light_dark == 2) {
                            clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                                    break;
                            }
                        }
                        mhandler.removeMessages(64);
                    }
                }
            }

        } else {
            Log.e("ovfragment", "onHidden()needUpdate= " + needUpdate);
            myApplication.fromJobList = false;
            getLocalData();
        }
    }

    @Override
    public void onPause() {
        Log.e("overViewFragment", "onPause");
        myApplication.fastClick =false;
        if (mActivty != null) {
            mActivty.closeClockout();
            mActivty.closeClockIn();
        }
        // The card is moved back down only if clock-in files were found on the last check.
        if ((clockInFile != null ? clockInFile.size() : 0) > 0) {
            moveCardViewDown();
        }
        clearTubiaoLine();
        isRunning = false;

        // Pending handler messages are dropped so that none fire while the fragment is paused.
        mhandler.removeMessages(64);
        mhandler.removeMessages(874);

        mhandler.removeMessages(24);
        mhandler.removeMessages(7234);
        mhandler.removeMessages(7235);
        mhandler.removeMessages(7236);
        mhandler.removeMessages(7237);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        Log.e("overViewFragment", "onDestroy");
        myApplication.fastClick = false;
        // The fragment stops receiving EventBus events before it is torn down.
        EventBus.getDefault().unregister(this);
        mActivty.closeClockout();
        mActivty.closeClockIn();
        // Resetting the counter and setting the app's need-update flag makes the next instance
        // reload its data on first show.
        needUpdate = 0;
        isRunning = false;
        myApplication.setNeedUpdate(true);
        myApplication.setIsWeekly(false);
        mhandler.removeMessages(64);
        mhandler.removeMessages(874);

        mhandler.removeMessages(7234);
        mhandler.removeMessages(7235);
        mhandler.removeMessages(7236);
        mhandler.removeMessages(7237);
        mhandler.removeMessages(2789);
        mSportProgressView.stopAnimation();
        myApplication.setMoneyTuModel(0);
        myApplication.setTimeTuModel(0);

        super.onDestroy();
    }


    private void getPreferSucess() {
        weekPo = myApplication.getDefwPo();
        // The app totals are only a fallback for zero, so caps already set by getEnData are kept.
        // getLocalData resets both totals to 0 before reloading.
        if (daytotal == 0) {
            daytotal = myApplication.getdayTotalTime();
        }
        if (weektotal == 0) {
            weektotal = myApplication.getweekTotalTime();
        }
        Log.e("ovfragment", "getDefwPo=" + myApplication.getDefwPo());
        Log.e("ovfragment", "weekPo=" + weekPo);

        if (!myApplication.getIsOvStatus()) {
            if (isRunning) {
                total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
            }
            if (myApplication.getIsWeekly()) {
                // The cast truncates the hours, so 7.9 still shows 7. The minutes come from
                // getXiaoshu times 60, rounded by get4out5inInt. "hr" and "min" are only singular
                // at exactly 1.
                int h4 = (int) weektotal;
                double xiaoShu = UIUtils.getXiaoshu(weektotal);
                double mins = xiaoShu * 60.0;
                int minIndex = UIUtils.get4out5inInt(mins);
                // With hrs_zhidu 0 the text reads as hours and minutes ("out of 7hrs 30mins"); any
                // other value shows one rounded decimal hour figure.
                if (myApplication.hrs_zhidu == 0) {
                    String total_time_show_s = "out of " + h4 + (h4 == 1 ? "hr " : "hrs ") + minIndex + (minIndex == 1 ? "min" : "mins");
                    total_time_show.setText(total_time_show_s);
                } else {
                    double get4out5in = UIUtils.get4out5in(weektotal);
                    String total_time_show_s = "" + get4out5in + (get4out5in == 1 ? " hr" : " hrs");
                    total_time_show.setText(total_time_show_s);
                }

            } else {
                int h4 = (int) daytotal;
                double xiaoShu = UIUtils.getXiaoshu(daytotal);
                double mins = xiaoShu * 60.0;
                int minIndex = UIUtils.get4out5inInt(mins);
                if (myApplication.hrs_zhidu == 0) {
                    String total_time_show_s = "out of " + h4 + (h4 == 1 ? "hr " : "hrs ") + minIndex + (minIndex == 1 ? "min" : "mins");
                    total_time_show.setText(total_time_show_s);
                } else {
                    double get4out5in = UIUtils.get4out5in(daytotal);
                    String total_time_show_s = "" + get4out5in + (get4out5in == 1 ? " hr" : " hrs");
                    total_time_show.setText(total_time_show_s);
                }
            }
        }
        // The totals are in hours and the progress view gets minutes, so 8 hours becomes 480.
        dayf = daytotal * 60;
        weekf = weektotal * 60;
        mSportProgressView.setDailyTotal(dayf);
        mSportProgressView.setWeekTotal(weekf);

    }


    private List<BreakItem> getSqbt(String sqbt) {
        List<BreakItem> list = new ArrayList<>();
        // A null or empty string gives an empty list. Otherwise the string is parsed as a JSON
        // array of BreakItem.
        if (sqbt != null && !sqbt.equals("") && !sqbt.isEmpty()) {
            Type type = new TypeToken<ArrayList<BreakItem>>() {
            }.getType();
            list.addAll(GsonUtils.getInstance().fromJson(sqbt, type));
        }
        return list;
    }

    private List<Long> getSqPe(String sqPe) {
        List<Long> list = new ArrayList<>();
        // A null or empty string gives an empty list. Otherwise the string is parsed as a JSON
        // array of Long.
        if (sqPe != null && !sqPe.equals("") && !sqPe.isEmpty()) {
            Type type = new TypeToken<ArrayList<Long>>() {
            }.getType();
            list.addAll(GsonUtils.getInstance().fromJson(sqPe, type));
        }
        return list;
    }

    //查询本地数据库数据
    private void getEnData() {

        // readMultiData runs before the queries.
        readMultiData();

        // Only entries of the selected job that are not deleted ("0") are read. Rows are appended
        // to entrysLis2, which this method does not clear.
        Cursor cursor = db.query("entrys", null, "localJobId=? and deleted=?", new String[]{listchooseid, "0"}, null, null, null);
        Cursor job = db.query("job", null, "jobId=?", new String[]{listchooseid}, null, null, null);
        try {

            // An exception on any row ends the loop and is only logged. Rows read before it stay
            // in entrysLis2, and the cursors are still closed.
            while (cursor.moveToNext()) {
                Entrys enInfo = new Entrys();
                enInfo.entryId = cursor.getString(cursor.getColumnIndex("localEntryId"));
                enInfo.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                enInfo.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                long startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                enInfo.startStamp = startStamp;
                enInfo.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                enInfo.notes = cursor.getString(cursor.getColumnIndex("notes"));
                enInfo.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                String breakTime = cursor.getString(cursor.getColumnIndex("breakTime"));
                enInfo.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                long editTime = cursor.getInt(cursor.getColumnIndex("editTime"));
                enInfo.editTime = editTime;
                //timeR
                TimeR time = new TimeR();
                time.type = cursor.getInt(cursor.getColumnIndex("type"));
                time.left = cursor.getInt(cursor.getColumnIndex("left"));
                time.right = cursor.getInt(cursor.getColumnIndex("right"));
                //daily
                DailyAlls daily = new DailyAlls();

                Dailys dailyOvertime1 = new Dailys();
                dailyOvertime1.switchs = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                dailyOvertime1.hour = cursor.getDouble(cursor.getColumnIndex("h1"));
                dailyOvertime1.rate = cursor.getDouble(cursor.getColumnIndex("rate11"));

                Dailys dailyOvertime2 = new Dailys();
                dailyOvertime2.switchs = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                dailyOvertime2.hour = cursor.getDouble(cursor.getColumnIndex("h2"));
                dailyOvertime2.rate = cursor.getDouble(cursor.getColumnIndex("rate22"));

                daily.dailyOvertime1 = dailyOvertime1;
                daily.dailyOvertime2 = dailyOvertime2;

                //week
                WeeklyAlls week = new WeeklyAlls();

                Weeklys weeklyOvertime1 = new Weeklys();
                weeklyOvertime1.switchs = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                weeklyOvertime1.hour = cursor.getDouble(cursor.getColumnIndex("wh1"));
                weeklyOvertime1.rate = cursor.getDouble(cursor.getColumnIndex("wrate11"));

                Weeklys weeklyOvertime2 = new Weeklys();
                weeklyOvertime2.switchs = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                weeklyOvertime2.hour = cursor.getDouble(cursor.getColumnIndex("wh2"));
                weeklyOvertime2.rate = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                week.weeklyOvertime1 = weeklyOvertime1;
                week.weeklyOvertime2 = weeklyOvertime2;

                enInfo.timeRound = time;
                enInfo.dailyOvertime = daily;
                enInfo.weeklyOvertime = week;

                enInfo.breakTime = new ArrayList<>();
                if (enInfo.breakTime != null) {
                    enInfo.breakTime.clear();
                }
                enInfo.breakTime.addAll(getSqbt(breakTime));
                enInfo.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                String periodend = cursor.getString(cursor.getColumnIndex("pe"));
                enInfo.periodEnd = new ArrayList<>();
                if (enInfo.periodEnd != null) {
                    enInfo.periodEnd.clear();
                }
                enInfo.periodEnd.addAll(getSqPe(periodend));
                // The start stamp is formatted to a date and parsed back to drop the time of day.
                // Week bounds are then taken with the user's week start getDefwPo. The label reads
                // "MMM dd, yyyy - MMM dd, yyyy".
                String time1 = UIUtils.timeStampToString("" + startStamp, "MMM dd, yyyy");
                Date date = UIUtils.stringToDate(time1);
                Date firstDayOfWeek = UIUtils.getFirstDayOfWeek(date, myApplication.getDefwPo());
                Date  lastDayOfWeek = UIUtils.getLastDayOfWeek(date, myApplication.getDefwPo());
                String weeks = UIUtils.dateToString(firstDayOfWeek, "MMM dd, yyyy");
                String ween = UIUtils.dateToString(lastDayOfWeek, "MMM dd, yyyy");
                enInfo.setWeeks(weeks + " - " + ween);

                if (enInfo.entryId.equals("EDDF699A-94F8-429D-92D2-F64FD8F2DC71")) {
                    Log.e("TAG", enInfo+"");

                }
                entrysLis2.add(enInfo);

            }
            // If several job rows match, the last one wins. If none match, jobName and the
            // overtime fields keep their earlier values.
            while (job.moveToNext()) {
                jobName = job.getString(job.getColumnIndex("jobName"));
                d_switch1 = job.getInt(job.getColumnIndex("d_switch1"));
                h1 = job.getDouble(job.getColumnIndex("h1"));
                d_switch2 = job.getInt(job.getColumnIndex("d_switch2"));
                h2 = job.getDouble(job.getColumnIndex("h2"));
                w_switch1 = job.getInt(job.getColumnIndex("w_switch1"));
                wh1 = job.getDouble(job.getColumnIndex("wh1"));
                w_switch2 = job.getInt(job.getColumnIndex("w_switch2"));
                wh2 = job.getDouble(job.getColumnIndex("wh2"));
            }
        } catch (Exception e) {
            Log.e("OVFrag_e", Log.getStackTraceString(e));
        } finally {
            cursor.close();
            job.close();
        }

        // The daily cap comes from the job's overtime thresholds. If neither switch is on, the
        // app's day total is used. If both are on, the smaller threshold is used, so h1=8 and
        // h2=10 give 8. If only one is on, its hour value is used. Switch values other than 0 or 1
        // leave daytotal as it was.
        if(d_switch1==0&&d_switch2==0){
            daytotal = myApplication.getdayTotalTime();
        }else if(d_switch1==1&&d_switch2==1){
            if(h1<=h2){
                daytotal=(float)h1;
            }else{
                daytotal=(float)h2;
            }
        }else if(d_switch1==1){
            daytotal=(float)h1;
        }else if(d_switch2==1){
            daytotal=(float)h2;
        }

        // The weekly cap follows the same rule as the daily one: with wh1=40 and wh2=45 both
        // switched on, weektotal is 40.
        if(w_switch1==0&&w_switch2==0){
            weektotal = myApplication.getweekTotalTime();
        }else if(w_switch1==1&&w_switch2==1){
            if(wh1<=wh2){
                weektotal=(float)wh1;
            }else{
                weektotal=(float)wh2;
            }
        }else if(w_switch1==1){
            weektotal=(float)wh1;
        }else if(w_switch2==1){
            weektotal=(float)wh2;
        }
        Log.e("daytotalssss", "daytotal= "+daytotal);
        Log.e("daytotalssss", "daytotal2= "+myApplication.getdayTotalTime());
    }

    private void getLocalData() {

        Log.e("daytotalssss", "getLocalData");
        // The totals stay 0 until the work on ThreadManager finishes. A zero total makes
        // getPreferSucess fall back to the app values.
        daytotal = 0f;
        weektotal = 0f;

        try {
            entryRunnable = new EntryRunnable();
            ThreadManager.getInstance().exeute(entryRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private long getMultiSmallTime() {
        long multiSmall = 0;
        Log.e("ovfragment", "multiCiList= " + multiCiList.size());
        // This returns the smallest jobStartStamp, or 0 when multiCiList is empty. Stamps 300, 120
        // and 200 give 120.
        if (multiCiList.size() > 0)
            multiSmall = multiCiList.get(0).jobStartStamp;
        for (int i = 1; i < multiCiList.size(); i++) {
            if (multiSmall > multiCiList.get(i).jobStartStamp) {
                multiSmall = multiCiList.get(i).jobStartStamp;
            }
        }
        return multiSmall;
    }

    // Shows the earliest start of today (daily view) or the week range (weekly view)
    private void getSmallTime(List<Entrys> entrysLis2, long start, long end) {
        startW = UIUtils.timeStampToString("" + start, "MMM dd");
        endW = UIUtils.timeStampToString("" + end, "MMM dd");

        long multiSmall = getMultiSmallTime();
        Calendar cal = Calendar.getInstance();
        // Timestamps here are in seconds, not milliseconds. Entries are matched against today's
        // start and end, both bounds inclusive.
        long timeStamp = cal.getTimeInMillis() / 1000;
        mostSmall = 0;
        List<Long> timeArray = new ArrayList<>();

        CurDay_start = UIUtils.getDayStart(timeStamp);
        CurDay_end = UIUtils.getDayEnd(timeStamp);

        for (int i = 0; i < entrysLis2.size(); i++) {
            long startTime = entrysLis2.get(i).startStamp;
            if (startTime >= CurDay_start && startTime <= CurDay_end) {
                timeArray.add(entrysLis2.get(i).startStamp);
            }
        }
        if (!myApplication.getIsWeekly()) {
            if (clockInFile != null) {
                clockInFile.clear();
            }
            clockInFile = CacheUtils.getFilesAll(multiPath);
            int countClock = 0;
            if (clockInFile != null) {
                for (int i = 0; i < clockInFile.size(); i++) {
                    if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                        countClock = 1;
                    }
                }
            }
            // A clock-in file adds the earliest multi clock-in start, but only if it falls within
            // today.
            if (countClock > 0) {
                if (multiSmall >= CurDay_start && multiSmall <= CurDay_end) {
                    timeArray.add(multiSmall);
                }
            }
            if (timeArray.size() != 0) {
                mostSmall = timeArray.get(0);
                Log.e("ov onEntryListSuccess", "timeArray.size()!=0 " + timeArray.get(0));
            }
            // This keeps the earliest start of today. Starts at 540, 480 and 600 give 480.
            for (int i = 1; i < timeArray.size(); i++) {
                if ((timeArray.get(i)) < mostSmall)
                    mostSmall = timeArray.get(i);
            }
            // A mostSmall of 0 means nothing started today, and "..." is shown. A real stamp of 0
            // would be shown the same way.
            if ( mostSmall != 0) {
                Log.e("ov onEntryListSuccess", "mostSmall != 0" + mostSmall);
                // A value of 0 selects the 24-hour format; any other value gives 12-hour with
                // AM/PM.
                if (myApplication.getIs12_24tf() == 0) {
                    String time = UIUtils.timeStampToString("" + mostSmall, "HH:mm");
                    clock_in_value.setText(time);
                } else {
                    String time = UIUtils.timeStampToStringAM("" + mostSmall, "hh:mm a");
                    clock_in_value.setText(time);
                }
            } else {
                Log.e("ov onEntryListSuccess", "mostSmall==0 " + mostSmall);
                clock_in_value.setText("...");
            }

        }
        // The weekly view always shows the range label and ignores the clock-in time.
        if (myApplication.getIsWeekly()) {
            clock_in_value.setText(startW + " - " + endW);

        }
    }

    public void moveCardViewUp() {
        // The offset is the card height minus 350 pixels, so a 500-pixel card ends at 150.
        cardView1.animate()
                .translationY(cardView1.getHeight() - 350)
                .start();
    }

    public void moveCardViewDown() {
        // This is an absolute position equal to the top padding, not a move relative to the
        // current offset.
        cardView1.animate()
                .translationY(cardView1.getPaddingTop())
                .start();
    }

}
