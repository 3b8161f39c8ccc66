package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    private static final int update=1199 ;
    private Entrys entryItem;
    private long startStamp,endStamp;
    private String jobName;
    private int pps;
    private String entryParentId;
    private String entryLocalId ="";
    private String currencyStr = "$";
    private boolean needChange = false ;
    private boolean isDuringRange = false ;
    private boolean jobChanged = false ;
    private int type;
    private int left;
    private int right;
    private int d_switch1;
    private int d_switch2;
    private double h1;
    private double h2;
    private double rate11;
    private double rate22;
    private int w_switch1;
    private int w_switch2;
    private double wh1;
    private double wh2;
    private double wrate11;
    private double wrate22;

    private String localjobid;
    private List<Long> newPe = new ArrayList<>();
    private int et_switchs_value = 0;
    private Double rates;
    private DBManager manager;
    private SQLiteDatabase db;
    private Double entryRate;
    private int edur_h;
    @BindView(R.id.et_name_value)
    TextView et_name_value;
    @BindView(R.id.et_rate_vlaue_text)
    TextView et_rate_text;
    @BindView(R.id.et_rate_vlaue)
    EditText et_rate;
    @BindView(R.id.entry_detail_top)
    TextView entry_detail_top;

    private String fireid ;
    private List<BreakItem> lisBt = new ArrayList<>();
    private int edur_m;
    @BindView(R.id.ed_note_edit)
    EditText ed_note_edit;
    private BtTimeComparator mComparator;
    @BindView(R.id.mark_et_layout)
    LinearLayout mark_et_layout ;
    @BindView(R.id.tv_entry_detail_paid)
    TextView tv_entry_detail_paid;
    @BindView(R.id.tv_entry_mark_paid)
    TextView tv_entry_mark_paid;
    private boolean isPaid  ;
    private String notess;
    private LocalPreference mPrefer = new LocalPreference();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the note field can scroll, the parent is told not to steal the gesture, so the
        // drag scrolls the text instead of the page. The hold is released on ACTION_UP.
        if ((v.getId() == R.id.ed_note_edit)) {
            if (canVerticalScroll(ed_note_edit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText handle the event itself as well.
        return false;
    }
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }

        // True unless the content fits or is shorter. For a difference of 100, scrollY 0 gives
        // true (0 < 99) and scrollY 99 gives true. A negative difference at scrollY 0 gives false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * An empty or null name clears the job and falls back to entryRate. Otherwise every rounding,
     * overtime and pay-period value is copied into both the fields and entryItem.
     */
    public void updateEtJobName(String name, String jobId, double rate, int type, int left, int right,
                                int d_switch1, double h1, double rate11, int d_switch2, double h2, double rate22,
                                int w_switch1, double wh1, double wrate11, int w_switch2, double wh2, double wrate22, int pps , List<Long> pe ) {

        if (name == null || name.length() == 0) {
            this.localjobid = "";
            this.jobName = "" ;
            et_name_value.setText("");
            entry_detail_top.setText("");
            rates = entryRate ;
            et_rate_text.setVisibility(View.VISIBLE);
            et_rate_text.setText( currencyStr + rates);
            et_rate.setText(String.valueOf(rates));
            et_rate.setVisibility(View.GONE);
            et_rate.clearFocus();
        } else {

            this.rates = rate;
            this.localjobid = jobId;
            this.jobName = name;
            entryItem.jobId = this.localjobid;
            entryItem.jobName = this.jobName;
            entryItem.rate = this.rates;

            this.type = type;
            this.left = left;
            this.right = right;

            this.d_switch1 = d_switch1;
            this.h1 = h1;
            this.rate11 = rate11;

            this.d_switch2 = d_switch2;
            this.h2 = h2;
            this.rate22 = rate22;

            this.w_switch1 = w_switch1;
            this.wh1 = wh1;
            this.wrate11 = wrate11;

            this.w_switch2 = w_switch2;
            this.wh2 = wh2;
            this.wrate22 = wrate22;

            this.pps = pps;

            if(newPe!=null){
                this.newPe.clear();
            }
            // pe must not be null, since addAll throws on a null collection.
            this.newPe.addAll(pe);

            TimeR timeR = new TimeR();
            timeR.type = this.type;
            timeR.left = this.left;
            timeR.right = this.right;

            DailyAlls dailyAlls = new DailyAlls();
            Dailys dailys1 = new Dailys();
            dailys1.switchs = this.d_switch1;
            dailys1.hour = this.h1;
            dailys1.rate = this.rate11;
            Dailys dailys2 = new Dailys();
            dailys2.switchs = this.d_switch2;
            dailys2.hour = this.h2;
            dailys2.rate = this.rate22;
            dailyAlls.dailyOvertime1 = dailys1;
            dailyAlls.dailyOvertime2 = dailys2;

            WeeklyAlls weeklyAlls = new WeeklyAlls();
            Weeklys weeklys1 = new Weeklys();
            weeklys1.switchs = this.w_switch1;
            weeklys1.hour = this.wh1;
            weeklys1.rate = this.wrate11;
            Weeklys weeklys2 = new Weeklys();
            weeklys2.switchs = this.w_switch2;
            weeklys2.hour = this.wh2;
            weeklys2.rate = this.wrate22;
            weeklyAlls.weeklyOvertime1 = weeklys1;
            weeklyAlls.weeklyOvertime2 = weeklys2;

            entryItem.timeRound = timeR ;
            entryItem.dailyOvertime = dailyAlls ;
            entryItem.weeklyOvertime = weeklyAlls ;

            entryItem.payPeriod = this.pps ;
            entryItem.periodEnd = new ArrayList<>();
            if (entryItem.periodEnd != null) {
                entryItem.periodEnd.clear();
            }
            entryItem.periodEnd.addAll(this.newPe);

            // entryItem is fully filled before the duration, entry and overtime refreshes run.
            updateDuration(startStamp, endStamp, false);


            Log.e("TAG", "切换回:" + entryItem.toString());

            updateEntryItem();

            updateDailyOvertime();

            entry_detail_top.setText(name);
            et_name_value.setText(name);
            et_rate_text.setVisibility(View.VISIBLE);
            et_rate_text.setText( currencyStr + rate);
            et_rate.setText(String.valueOf(rate));
            et_rate.setVisibility(View.GONE);
            et_rate.clearFocus();
        }
    }

    /**
     * right 0 means no rounding and yields an empty label. right 1 means down, 2 nearest, and
     * anything else up. Only type 0 produces text.
     */
    private String getTimeRound() {
        String timeRound = "" ;
        if(right!=0){
            if (mPrefer.allInHrs == 0) {
                if (type == 0) {
                    if (left == 60) {
                        timeRound = " (1 hr " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                    } else {
                        timeRound = " (" + left + (left == 1 ? " min " : " mins ") + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                    }
                }
            } else {
                // In hours mode, minute steps are shown as decimal hours: 1 min ≈ 0.02, 5 ≈ 0.08,
                // 10 ≈ 0.17, 15 = 0.25, 30 = 0.5. Any other left value leaves the label empty.
                // With left 15 and right 2 the result is " (0.25 hrs nearest rounded)".
                if (type == 0) {
                    if (left == 60) {
                        timeRound = " (1 hr " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                    } else {
                        if (left == 1) {
                            timeRound = " (0.02 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 5) {
                            timeRound = " (0.08 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 10) {
                            timeRound = " (0.17 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 15) {
                            timeRound = " (0.25 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                        if (left == 30) {
                            timeRound = " (0.5 hrs " + (right == 1 ? "down" : right == 2 ? "nearest" : "up") + " rounded)";
                        }
                    }
                }

            }
        }
        return timeRound ;
    }




    private void addDatas(){

        String Days = UIUtils.timeStampToString(startStamp+"","MMM dd, yyyy") ;
        String Months = UIUtils.timeStampToString(startStamp+"","MMM, yyyy");

        long nowStamp = Calendar.getInstance().getTimeInMillis()/1000 ;
        String nowDays = UIUtils.timeStampToString(nowStamp+"","MMM dd, yyyy") ;

        // Day label shown in the list, marked when the entry is today
        String DaysLabel ;
        // Both sides are parsed back from day strings, so only the calendar day is compared, not
        // the time of day.
        if(!(UIUtils.StringTotimeStamp(Days,"MMM dd, yyyy")==UIUtils.StringTotimeStamp(nowDays,"MMM dd, yyyy"))){
            DaysLabel = Days ;
        }else{
            DaysLabel = Days + " (Today)" ;
        }

        Date s =   UIUtils.stringToDate(Days) ;

        String Weeks =  UIUtils.dateToString(UIUtils.getFirstDayOfWeek(s,myApplication.getDefwPo()),"MMM dd, yyyy")
                + " - " +UIUtils.dateToString(UIUtils.getLastDayOfWeek(s,myApplication.getDefwPo()),"MMM dd, yyyy") ;

        String Pe = "" ;

        if(pps==0){
            if(newPe!=null&&newPe.size()>0){
                // Integer.valueOf on a Long's text throws NumberFormatException if the value is
                // outside int range.
                Pe = UIUtils.countpe0Date(Integer.valueOf(newPe.get(0).toString()),startStamp,endStamp,EntryDetailActivity.this);
            }
        }

        if(pps==1){
            if(newPe!=null&&newPe.size()>0){
                Pe = UIUtils.countpe1Date(newPe.get(0),startStamp,endStamp);
            }
        }
        if(pps==2){
            // Pay period type 2 needs two stored values; with fewer, Pe stays empty.
            if(newPe!=null&&newPe.size()>1){
                Pe = UIUtils.countPe2Date(Integer.valueOf(newPe.get(0).toString()),Integer.valueOf(newPe.get(1).toString()),startStamp,endStamp);
            }
        }

        if(pps==3){
            if(newPe!=null&&newPe.size()>0){
                Pe = UIUtils.countPe3Date(Integer.valueOf(newPe.get(0).toString()),startStamp,endStamp);
            }
        }

        if(pps==4){
            if(newPe!=null&&newPe.size()>0){
                Pe = UIUtils.countPe4Date(newPe.get(0),startStamp,endStamp);
            }
        }

        // This preference selects how the list is grouped: 0 day, 1 week, 2 month, 4 pay period.
        // If the edited entry no longer matches the group label now shown, jobChanged tells the
        // caller to reload.
        int CurrentPositionEsCount =  preferences.getInt("CurrentPositionEsLeft",0) ;
        Log.e("litingsss","myApplication.getSortDate() " + myApplication.getSortDate());
        Log.e("litingsss","Weeks " + Weeks);
        if(!(Pe==null) &&!(myApplication.getSortDate()==null)){
            if(CurrentPositionEsCount == 0){
                if(!DaysLabel.equals(myApplication.getSortDate())){
                    jobChanged = true ;
                }
            }else if(CurrentPositionEsCount == 1){
                if(!Weeks.equals(myApplication.getSortDate())){
                    Log.e("litingsss","errr");

                    jobChanged = true ;
                }
            }else if(CurrentPositionEsCount == 2){
                if(!Months.equals(myApplication.getSortDate())){
                    jobChanged = true ;
                }
            }else if(CurrentPositionEsCount == 4){
                // An empty pay-period label is never treated as a change.
                if(!Pe.equals(myApplication.getSortDate())&&Pe.length()>0){
                    jobChanged = true ;
                }
            }
        }
    }
    private void updateLocalEntrySucess() {

        Log.e("updateLocalEntrySucess", "updateLocalEntrySucess");
        // localjobid must not be null here. A job switch flags a reload, and addDatas can only
        // turn jobChanged on, never back off.
        if(!localjobid.equals(entryParentId)){
            Log.e("localjobidss", "entryParentId");

            jobChanged = true ;
        }else{
            jobChanged = false ;
        }
        addDatas();
        myApplication.setNeedUpdate(true);
        editor.putString("recentJobId", localjobid);
        // commit writes synchronously, so the recent job is stored before the activity finishes.
        editor.commit();
        Intent intent = new Intent();
        intent.putExtra("UpdateLocalEniD", entryLocalId);
        intent.putExtra("jobChanged",jobChanged) ;
        // 1024 marks an edit and 1025 a delete for the caller's onActivityResult.
        setResult(1024, intent);
        finish();

    }

    private void deleteLocalEntrySucess() {
        UIUtils.logEvent(EntryDetailActivity.this,"ENTRY3_DELETE");
        Log.e("deleteLocalEntrySucess", "deleteLocalEntrySucess");
        myApplication.setNeedUpdate(true);
        Intent intent = new Intent();
        intent.putExtra("UpdateLocalEniD", entryLocalId);
        setResult(1025, intent);
        finish();
    }

    private void writeLocalData() {

        String stringuuid = GsonUtils.getInstance().toJson(lisBt);
        String newPee = GsonUtils.getInstance().toJson(newPe);

        manager = DBManager.getIntance(EntryDetailActivity.this);
        db = manager.openDb();

        long nowStamp = Calendar.getInstance().getTimeInMillis() / 1000;


        // notess must not be null. Line breaks are removed before storing, so notes are saved on
        // one line.
        String newNotess = notess.replaceAll("\r\n|\r|\n", "");

        ContentValues values1 = new ContentValues();
        values1.put("localJobId", localjobid);
        values1.put("rate", rates);
        values1.put("startStamp", startStamp);
        values1.put("endStamp", endStamp);
        Log.e("TAG", "时间:"+startStamp+","+endStamp);
        values1.put("notes", newNotess);
        values1.put("switchs", et_switchs_value);
        values1.put("breakTime", stringuuid);
        values1.put("editTime", nowStamp);
        values1.put("deleted", 0);
        // needSync 1 flags the row for the next sync. editTime is in seconds, as is nowStamp.
        values1.put("needSync", 1);
        values1.put("type", type);
        values1.put("left", left);
        values1.put("right", right);
        values1.put("d_switch1", d_switch1);
        values1.put("h1", h1);
        values1.put("rate11", rate11);
        values1.put("d_switch2", d_switch2);
        values1.put("h2", h2);
        values1.put("rate22", rate22);
        values1.put("w_switch1", w_switch1);
        values1.put("wh1", wh1);
        values1.put("wrate11", wrate11);
        values1.put("w_switch2", w_switch2);
        values1.put("wh2", wh2);
        values1.put("wrate22", wrate22);
        values1.put("pps", pps);
        values1.put("pe", newPee);
        values1.put("fireid", fireid);
        values1.put("isPaid", isPaid?1:0);

        // Rows are matched by localEntryId; if none matches, nothing is written, yet the success
        // path still runs.
        db.update("entrys", values1, "localEntryId=?", new String[]{entryLocalId});
        manager.CloseDb(db);
        updateLocalEntrySucess();

    }

    private void updateMarkPaid() {

        // The paid flag is written to the database at once, not with the rest of the form on save.
        needChange = true ;

        // Both controls stay disabled for 2 seconds so repeated taps cannot toggle the flag back
        // and forth before the UI catches up.
        mark_et_layout.setEnabled(false);
        tv_entry_mark_paid.setEnabled(false);
        isPaid = !isPaid ;

        final long nowStamp = Calendar.getInstance().getTimeInMillis() / 1000;

        manager = DBManager.getIntance(EntryDetailActivity.this);
        db = manager.openDb();

        ContentValues values = new ContentValues();
        values.put("isPaid", isPaid?1:0);
        values.put("editTime", nowStamp);
        Log.e("同步", "更新; "+isPaid);
        db.update("entrys", values, "localEntryId=?", new String[]{entryLocalId});
        manager.CloseDb(db);

        // The Handler is bound to the looper of the thread that creates it, so the label and badge
        // update on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mark_et_layout.setEnabled(true);
                tv_entry_mark_paid.setEnabled(true);

                if(isPaid){
                    UIUtils.logEvent(EntryDetailActivity.this,"ENTRY3_UNMARKPAID");

                    tv_entry_mark_paid.setText("Unmark Paid");
                    tv_entry_detail_paid.setVisibility(View.VISIBLE);
                }else {
                    UIUtils.logEvent(EntryDetailActivity.this,"ENTRY3_MARKPAID");

                    tv_entry_mark_paid.setText("Mark Paid");
                    tv_entry_detail_paid.setVisibility(View.GONE);
                }

            }
        },2000);

    }

    /**
     * Returns the total break length with overlaps counted once. Breaks [100,200] and [150,300]
     * give 100 + (300-200) = 200, and a break inside another adds 0. An empty list gives 0.
     */
    private long getRealBreakTime(List<BreakItem> list) {
        long realBreakTime = 0 ;
        List<BtTime> newbT = new ArrayList<>() ;
        if(list.size()==0){
            realBreakTime = 0 ;
        }else{

            for (int i = 0; i <list.size() ; i++) {
                BtTime a = new BtTime() ;
                a.btStartStamp = list.get(i).btStartStamp ;
                a.btEndStamp = list.get(i).btEndStamp ;
                newbT.add(a) ;
            }

            // The merge below assumes newbT is ordered by btStartStamp ascending; without that
            // order, overlaps are counted twice or a gap is missed.
            Collections.sort(newbT, mComparator);

            long start = newbT.get(0).btStartStamp;
            long end = newbT.get(0).btEndStamp;

            realBreakTime = end - start;

            for (int j = 0; j < newbT.size() - 1; j++) {
                long newStart;
                long newEnd;
                // The next break starts before the running end, so only the part past that end is
                // new time.
                if (newbT.get(j + 1).btStartStamp <= end) { // 这里判断两时间段相交或包含:第二次遍历的时间段的开始时间小于第一次遍历的时间段的结束时间。

                    newStart = end;
                    newEnd = newbT.get(j + 1).btEndStamp > end ? newbT.get(j + 1).btEndStamp : end; // 新的时间段的结束时间为较大者。

                } else if (newbT.get(j + 1).btStartStamp > end) {

                    newStart = newbT.get(j + 1).btStartStamp;
                    newEnd = newbT.get(j + 1).btEndStamp;

                } else {
                    continue;
                }
                realBreakTime += newEnd - newStart; // 累加非交集的部分
                // end always holds the furthest end seen so far, so the next break is compared
                // against the whole merged span.
                start = newStart; // 存放上一次变量的结束时间，用来和下一个比较。
                end = newEnd;
            }

        }
        return realBreakTime ;
    }

    /**
     * Duration excludes breaks. For example, 5400 s with no break gives 1.5 hours, so edur_h is 1
     * and edur_m is 30.
     */
    private void changeHM(long starts, long ends, long breakTimee) {
        double hours = (ends - starts - breakTimee) / 3600.0;
        double minuts = UIUtils.getXiaoshu(hours) * 60;
        int getRealMin = UIUtils.get4out5inInt(UIUtils.get4out5in(minuts));
        // The cast truncates toward zero, so the whole hours never round up.
        edur_h = (int) hours;
        edur_m = getRealMin ;

        Log.e("changeHM","edur_h = " + edur_h);
        Log.e("changeHM","edur_m = " + edur_m);
    }

    /**
     * isDuringRange is true only when every break starts and ends within the inclusive app-wide
     * bounds. An empty list counts as in range, because 0 equals 0.
     */
    private void checkBreakTimeRange() {
        int check = 0 ;
        for (int i = 0; i < lisBt.size(); i++) {
            if(lisBt.get(i).btStartStamp>=myApplication.getBtSmallStamp2()&&lisBt.get(i).btStartStamp<=myApplication.getBtBigStamp2()
                    &&lisBt.get(i).btEndStamp>=myApplication.getBtSmallStamp2()&&lisBt.get(i).btEndStamp<=myApplication.getBtBigStamp2()){
                check++ ;
            }
        }
        if(check == lisBt.size()){
            isDuringRange = true ;
        }else {
            isDuringRange = false ;
        }
    }

    /**
     * deleteEntry runs only after the user confirms. Cancel just closes the dialog.
     */
    private void SureDelete() {
        final customDialog mCusDialog = new customDialog(EntryDetailActivity.this);
        mCusDialog.changeColor = true ;
        mCusDialog.setTitle("Delete Entry");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                deleteEntry();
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

}
