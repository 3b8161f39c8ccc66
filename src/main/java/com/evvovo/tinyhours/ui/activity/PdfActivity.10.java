package com.evvovo.tinyhours.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.CsvBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds CSV rows from stored time entries and jobs. Loading and row building are done by
 * Runnables that report back through mhandler with message codes.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {
    private DBManager manager;
    private SQLiteDatabase db;
    private String btDurStr = "";
    private double btDur_h = 0;
    private String btStar = "", btEnd = "";
    private List<Entrys> mEntrylisAll = new ArrayList<>();
    private List<JobLocal> mjobLisAll = new ArrayList<>();

    private void netWorkDialog() {
        final customDialog mCusDialog = new customDialog(PdfActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle(getString(R.string.MSG_NetworkError));
        mCusDialog.setMessageOne(getString(R.string.MSG_NetworkErrorHint));
        mCusDialog.setYesOnclickListener("OK", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                // Confirming the network error also closes this activity. The "No" button, with an
                // empty label, only dismisses the dialog.
                finish();
            }
        });
        mCusDialog.setNoOnclickListener("", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
        // The theme preference also updates myApplication.light_dark as a side effect.
        final int bk= preferences.getInt(myApplication.black_theme,0);
        myApplication.light_dark=bk;
        WindowManager.LayoutParams params =mCusDialog.getWindow().getAttributes();
        // A theme of 1 dims the background to 0.2 and 2 dims it to 0.6. Any other value keeps the
        // dialog's default dim.
        if(bk==1){
            params.dimAmount=0.2f;
        }else if(bk==2){
            params.dimAmount=0.6f;
        }
        // The attributes are applied after show() so that they update the window as it is shown.
        mCusDialog.getWindow().setAttributes(params);
    }

    /**
     * Reloads every entry and job not marked deleted. Both lists are cleared first so repeated
     * runs don't duplicate rows.
     */
    private class GetEntryRunnable implements Runnable {
        @Override
        public void run() {
            if (mjobLisAll != null) {
                mjobLisAll.clear();
            } else {
                mjobLisAll=new ArrayList<>();
            }
            if (mEntrylisAll != null) {
                mEntrylisAll.clear();
            } else {
                mEntrylisAll=new ArrayList<>();
            }
            manager = DBManager.getIntance(PdfActivity.this);
            db = manager.openDb();
            // Only rows with deleted = 0 are read. The same filter applies to jobs below.
            Cursor cursor=db.query("entrys",null,"deleted=?",new String[]{"0"},null,null,null);
            Cursor cursor2=db.query("job",null,"deleted=?",new String[]{"0"},null,null,null);
            try {
                while (cursor.moveToNext()){
                    Log.e("GetEntryRunnable","cursor.size= "+cursor.getCount());
                    Entrys entrys=new Entrys();
                    entrys.entryId=cursor.getString(cursor.getColumnIndex("localEntryId"));
                    entrys.jobId=cursor.getString(cursor.getColumnIndex("localJobId"));
                    entrys.rate=cursor.getDouble(cursor.getColumnIndex("rate"));
                    entrys.startStamp=cursor.getLong(cursor.getColumnIndex("startStamp"));
                    entrys.endStamp=cursor.getLong(cursor.getColumnIndex("endStamp"));
                    entrys.notes=cursor.getString(cursor.getColumnIndex("notes"));
                    entrys.switchs=cursor.getInt(cursor.getColumnIndex("switchs"));
                    String breakTimeStr=cursor.getString(cursor.getColumnIndex("breakTime"));
                    entrys.deleted=cursor.getInt(cursor.getColumnIndex("deleted"));
                    entrys.editTime=cursor.getInt(cursor.getColumnIndex("editTime"));

                    // Rounding and overtime settings are stored as flat columns in each entry row.
                    // They are regrouped into TimeR, DailyAlls and WeeklyAlls objects below.
                    int d_type=cursor.getInt(cursor.getColumnIndex("type"));
                    int d_left=cursor.getInt(cursor.getColumnIndex("left"));
                    int d_right=cursor.getInt(cursor.getColumnIndex("right"));
                    int d_switch1=cursor.getInt(cursor.getColumnIndex("d_switch1"));
                    double d_rate1s=cursor.getDouble(cursor.getColumnIndex("rate11"));
                    double d_hour1=cursor.getDouble(cursor.getColumnIndex("h1"));
                    int d_switch2=cursor.getInt(cursor.getColumnIndex("d_switch2"));
                    double d_rate2s=cursor.getDouble(cursor.getColumnIndex("rate22"));
                    double d_hour2=cursor.getDouble(cursor.getColumnIndex("h2"));
                    int w_switch1=cursor.getInt(cursor.getColumnIndex("w_switch1"));
                    double r1s=cursor.getDouble(cursor.getColumnIndex("wrate11"));
                    double h1=cursor.getDouble(cursor.getColumnIndex("wh1"));
                    int w_switch2=cursor.getInt(cursor.getColumnIndex("w_switch2"));
                    double r2s=cursor.getDouble(cursor.getColumnIndex("wrate22"));
                    double h2=cursor.getDouble(cursor.getColumnIndex("wh2"));



                    TimeR timeRounds = new TimeR();
                    timeRounds.type=d_type;
                    timeRounds.right=d_right;
                    timeRounds.left=d_left;

                    DailyAlls dailyOvertime = new DailyAlls();
                    Dailys dailys_one = new Dailys();
                    dailys_one.switchs = d_switch1;
                    dailys_one.hour = d_hour1;
                    dailys_one.rate = d_rate1s;
                    Dailys dailys_two = new Dailys();
                    dailys_two.switchs = d_switch2;
                    dailys_two.hour = d_hour2;
                    dailys_two.rate = d_rate2s;
                    dailyOvertime.dailyOvertime1 = dailys_one;
                    dailyOvertime.dailyOvertime2 = dailys_two;

                    WeeklyAlls weeklyOvertime = new WeeklyAlls();
                    Weeklys weeklys_one = new Weeklys();
                    weeklys_one.switchs = w_switch1;
                    weeklys_one.hour = h1;
                    weeklys_one.rate = r1s;
                    Weeklys weeklys_two = new Weeklys();
                    weeklys_two.switchs = w_switch2;
                    weeklys_two.hour = h2;
                    weeklys_two.rate = r2s;
                    weeklyOvertime.weeklyOvertime1 = weeklys_one;
                    weeklyOvertime.weeklyOvertime2 = weeklys_two;

                    entrys.timeRound = timeRounds;
                    entrys.dailyOvertime = dailyOvertime;
                    entrys.weeklyOvertime = weeklyOvertime;
                    entrys.payPeriod=cursor.getInt(cursor.getColumnIndex("pps"));
                    String stringPe=cursor.getString(cursor.getColumnIndex("pe"));

                    entrys.periodEnd = new ArrayList<>();
                    if (entrys.periodEnd != null) {
                        entrys.periodEnd.clear();
                    }
                    entrys.periodEnd.addAll(getSqPe(stringPe));

                    entrys.breakTime=new ArrayList<>();
                    if (entrys.breakTime != null) {
                        entrys.breakTime.clear();
                    }
                    entrys.breakTime.addAll(getSqbt(breakTimeStr));
                    entrys.sameWeekEn=false;
                    // The work hour is computed only after every other field of the entry is
                    // filled in, because the whole entry is passed.
                    entrys.workHour= CalculateWorkHour(entrys);
                    mEntrylisAll.add(entrys);
                }
                while (cursor2.moveToNext()){
                    Log.e("GetEntryRunnable","cursor2.size= "+cursor2.getCount());
                    JobLocal jobModel=new JobLocal();
                    jobModel.jobId=cursor2.getString(cursor2.getColumnIndex("jobId"));
                    jobModel.jobName=cursor2.getString(cursor2.getColumnIndex("jobName"));
                    mjobLisAll.add(jobModel);
                }
            } catch (Exception e) {
                Log.e("PdfActivitymm",Log.getStackTraceString(e));
            }finally {
                // The cursors are closed in finally, so they are released even when parsing
                // throws. The database is closed only after both cursors are.
                cursor.close();
                cursor2.close();
            }
            manager.CloseDb(db);
            // Sent only after both lists are filled and the database is closed.
            mhandler.sendEmptyMessage(78990);
        }
    }

    private List<CsvBean> csvLis=new ArrayList<>();
    private List<Entrys> csvJobSort=new ArrayList<>();
    private List<Entrys> csvTimeSort=new ArrayList<>();
    private csvTimeRunnable csvTimeRunnable;
    /**
     * Only the source list differs from csvJobRunnable, which reads csvJobSort. Both rebuild the
     * shared csvLis and btDurStr, so only one of them should run at a time.
     */
    private class csvTimeRunnable implements Runnable{
        @Override
        public void run() {
            if (csvLis != null) {
                csvLis.clear();
            } else {
                csvLis=new ArrayList<>();
            }
            for (int i = 0; i < csvTimeSort.size(); i++) {
                // btDurStr is a field shared by every entry and by both CSV runnables. It must be
                // reset here, or one row's breaks carry into the next.
                btDurStr = "";
                String clocedin =UIUtils.timeStampToString(csvTimeSort.get(i).startStamp+"","yyyy/MM/dd HH:mm");
                String clocedout =UIUtils.timeStampToString(csvTimeSort.get(i).endStamp+"","yyyy/MM/dd HH:mm");
                double getHour=csvTimeSort.get(i).durMin;
                // Duration is whole hours plus minutes / 60. For example, durHour 7 and durMin 30
                // give 7 + 0.5 = 7.5 before rounding.
                double durationf =getHour / 60;
                double durationH = UIUtils.get4out5in((csvTimeSort.get(i).durHour + durationf));
                double earnings = csvTimeSort.get(i).totalPrice;
                String durations= String.valueOf(durationH);
                String earning= String.valueOf(earnings);
                String hourlyRate= String.valueOf(csvTimeSort.get(i).rate);
                String dailyOT = csvTimeSort.get(i).daily_money+"";
                String weeklyOt = csvTimeSort.get(i).weekly_money+"";
                for (int k = 0; k < csvTimeSort.get(i).breakTime.size(); k++) {
                    long btStartT= csvTimeSort.get(i).breakTime.get(k).btStartStamp;
                    long btEndT= csvTimeSort.get(i).breakTime.get(k).btEndStamp;
                    long durT = btEndT - btStartT;
                    // The stamp difference is divided by 3600 to get hours. For example, a break
                    // from 1000 to 2800 gives 1800 / 3600 = 0.5, which is shown as "0.5h".
                    float durat_H = durT;
                    durat_H = durat_H / 3600;
                    // A value of 0 selects 24-hour "HH:mm". Any other value uses 12-hour "hh:mm a"
                    // with an AM/PM marker.
                    if (myApplication.getIs12_24tf()==0){
                        btStar=UIUtils.timeStampToString(btStartT+"","HH:mm");
                        btEnd=UIUtils.timeStampToString(btEndT+"","HH:mm");
                    }else{
                        btStar=UIUtils.timeStampToStringAM(btStartT+"","hh:mm a");
                        btEnd=UIUtils.timeStampToStringAM(btEndT+"","hh:mm a");
                    }
                    btDur_h =  UIUtils.get4out5in(durat_H);
                    // Breaks are appended with no separator, so breaks of 0.5 and 1.25 hours give
                    // "0.5h1.25h". With no breaks the cell stays "".
                    btDurStr = btDurStr + btDur_h + "h";
                }
                CsvBean csvBean = new CsvBean();
                csvBean.setJobname(csvTimeSort.get(i).jobName);
                csvBean.setClockedIn(clocedin);
                csvBean.setClockedOut(clocedout);
                csvBean.setDurations(durations);
                csvBean.sethourlyRate(hourlyRate);
                csvBean.setearning(earning);
                csvBean.setComment(csvTimeSort.get(i).notes);
                csvBean.breaks = btDurStr;
                csvBean.dailyOt = dailyOT;
                csvBean.weeklyOt = weeklyOt;
                csvLis.add(csvBean);
            }
            // The same code, 6423, is sent by both runnables, so the handler sees only that csvLis
            // is complete, not which sort order it has.
            mhandler.sendEmptyMessage(6423);
        }
    }

    private csvJobRunnable csvJobRunnable;
    /**
     * Same row layout as csvTimeRunnable, taken in csvJobSort order.
     */
    private class csvJobRunnable implements Runnable{
        @Override
        public void run() {
            if (csvLis != null) {
                csvLis.clear();
            } else {
                csvLis=new ArrayList<>();
            }
            for (int i = 0; i < csvJobSort.size(); i++) {
                btDurStr = "";
                String clocedin =UIUtils.timeStampToString(csvJobSort.get(i).startStamp+"","yyyy/MM/dd HH:mm");
                String clocedout =UIUtils.timeStampToString(csvJobSort.get(i).endStamp+"","yyyy/MM/dd HH:mm");
                double getHour=csvJobSort.get(i).durMin;
                double durationf =getHour / 60;
                double durationH =  UIUtils.get4out5in((csvJobSort.get(i).durHour + durationf));
                double earnings = csvJobSort.get(i).totalPrice;
                String durations= durationH+"";
                String earning= earnings+"";
                String hourlyRate= csvJobSort.get(i).rate+"";
                String dailyOT = csvJobSort.get(i).daily_money+"";
                String weeklyOt = csvJobSort.get(i).weekly_money+"";
                for (int k = 0; k < csvJobSort.get(i).breakTime.size(); k++) {
                    long btStartT= csvJobSort.get(i).breakTime.get(k).btStartStamp;
                    long btEndT= csvJobSort.get(i).breakTime.get(k).btEndStamp;
                    long durT = btEndT - btStartT;
                    float durat_H = durT;
                    durat_H = durat_H / 3600;
                    if (myApplication.getIs12_24tf()==0){
                        btStar=UIUtils.timeStampToString(btStartT+"","HH:mm");
                        btEnd=UIUtils.timeStampToString(btEndT+"","HH:mm");
                    }else{
                        btStar=UIUtils.timeStampToStringAM(btStartT+"","hh:mm a");
                        btEnd=UIUtils.timeStampToStringAM(btEndT+"","hh:mm a");
                    }
                    btDur_h =  UIUtils.get4out5in(durat_H);
                    btDurStr = btDurStr + btDur_h + "h";
                }
                CsvBean csvBean = new CsvBean();
                csvBean.setJobname(csvJobSort.get(i).jobName);
                csvBean.setClockedIn(clocedin);
                csvBean.setClockedOut(clocedout);
                csvBean.setDurations(durations);
                csvBean.sethourlyRate(hourlyRate);
                csvBean.setearning(earning);
                csvBean.setComment(csvJobSort.get(i).notes);
                csvBean.breaks = btDurStr;
                csvBean.dailyOt = dailyOT;
                csvBean.weeklyOt = weeklyOt;
                csvLis.add(csvBean);
            }
            mhandler.sendEmptyMessage(6423);
        }
    }
}
