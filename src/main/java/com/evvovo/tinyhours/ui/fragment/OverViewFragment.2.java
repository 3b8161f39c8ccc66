package com.evvovo.tinyhours.ui.fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ColumnCharAdapter;
import com.evvovo.tinyhours.adapter.ColumnTimeAdapter;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * OverView Fragment
 */

public class OverViewFragment extends Fragment implements View.OnClickListener {

    private MainActivity mActivty;
    private MyApplication myApplication;
    private ImageView clock_img;
    private ColumnCharAdapter columnAdapter;
    private ColumnTimeAdapter columnTimeAdapter;

    private long day_count=0,week_count=0;

    private long multi_allTime_noBtW=0,multi_allTime_noBtD=0;
    private double multi_all_curMoneyW=0D,multi_all_curMoneyD=0D;
    private int ovCount=0;
    private long day_fireSecond=0, week_fireSecond=0;
    private int weekPo = 0;

    private  int  money_day_width  = 0;
    private int  money_day_height = 0;
    private int  money_recycle_width  = 0;

    private List<Entrys> entrysLis2 = new ArrayList<>();
    private TextView ovtitle;
    private  String jobName="";
    private long CurWeek_start=0, CurWeek_end=0;
    private long CurDay_start=0, CurDay_end=0;
    private boolean isRunning = false;
    private boolean fromStopClock = false;
    private RelativeLayout ov_ba_layout;

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private int needUpdate=0;
    private View mRootView, cview;
    private boolean duodianC=false;
    private String multiPath="";
    private List<HorizonClockBean> multiCiList = new ArrayList<HorizonClockBean>();
    private List<File> clockInFile = new ArrayList<>();
    private String listchooseid ="";

    private boolean duodianCC=false;

    /**
     * Each case first drops pending copies of its own code, so repeated sends of one code run once
     * per dispatch.
     */
    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 24:
                    removeMessages(24);
                    mActivty.setUpClockInDialog();
                    break;
                case 647:
                    removeMessages(647);
                    Log.e("msg_database","msg_database isRunning= "+isRunning);
                    if (isRunning) {
                        if (jobName.length()==0){
                            ovtitle.setText("No Job");
                        }else {
                            // Titles over eight characters keep the first eight plus "...", so
                            // "Warehouse Shift" shows as "Warehous...".
                            if (jobName.length()>8){
                                ovtitle.setText(jobName.substring(0,8)+"...");
                            }else {
                                ovtitle.setText(jobName);
                            }
                        }
                        getEntrySucess(entrysLis2);
                    }
                    if (clockInFile != null){
                        clockInFile.clear();
                    }
                    // The selected job counts as clocked in when a file named listchooseid +
                    // ".txt" exists under multiPath. Several matches still give countClock 1.
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    int countClock = 0;
                    if (clockInFile != null){
                        for (int i = 0; i <clockInFile.size() ; i++) {
                            if ((listchooseid +".txt").equals(clockInFile.get(i).getName())){
                                countClock =1;
                            }
                        }
                    }
                    if (countClock >0){
                        Log.e("ovfragment","msg_databaseisClockIn true");
                        startClock();
                    }else{
                        Log.e("ovfragment","msg_databaseisClockIn false");
                        cview.setVisibility(View.GONE);
                        showHalfCircleData();
                        // light_dark is 1 for light, 2 for dark and 0 to follow the system night
                        // mode, as set in initBlackView. With 0, a night mode that is neither NO
                        // nor YES sets no image.
                        if (myApplication.light_dark==1){
                            clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                        }else if (myApplication.light_dark==2){
                            clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                        }else if (myApplication.light_dark==0){
                            // getResources needs the fragment attached, and it throws otherwise,
                            // so the system theme is only read while added.
                            if (isAdded()){
                                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                                        break;
                                }
                            }
                        }
                        // Not clocked in, so the per-second ticker is stopped.
                        mhandler.removeMessages(64);
                        if (mActivty != null){
                            mActivty.closeClockout();
                        }
                        // fromStopClock is one-shot: the card moves down once after a stop, then
                        // the flag clears.
                        if (fromStopClock){
                            fromStopClock = false;
                            moveCardViewDown();
                        }
                    }
                    // openOvClockIn is one-shot; the clock-in dialog opens through message 24
                    // about 100 ms later.
                    if (myApplication.openOvClockIn){
                        myApplication.openOvClockIn = false;
                        mhandler.sendEmptyMessageDelayed(24,100);
                    }
                    break;
                case 874:
                    removeMessages(874);
                    // This flag makes the next message 64 refresh at once, without waiting for the
                    // minute to change.
                    myApplication.clockInUpOV = true;
                    long show =  Calendar.getInstance().getTimeInMillis();
                    long showSec = show/1000;
                    if(myApplication.light_dark==1){
                        switchViewPAndan();
                    }else if (myApplication.light_dark==2){
                        switchViewDarkPAndan();
                    }else if (myApplication.light_dark==0){
                        if (isAdded()){
                            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    switchViewPAndan();
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    switchViewDarkPAndan();
                                    break;
                            }
                        }
                    }
                    // The week bounds follow weekPo, computed from the current time in seconds.
                    long startMi = UIUtils.getFirstDayOfWeekStamp(UIUtils.timeStampToDate(showSec),weekPo);
                    long endMi= UIUtils.getLastDayOfWeekStamp(UIUtils.timeStampToDate(showSec),weekPo);
                    getSmallTime(entrysLis2, startMi,endMi);
                    break;
                case 6807:
                    removeMessages(6807);
                    myApplication.needShouqi = true;
                    // A size of zero means the view was not measured yet, so each size is measured
                    // once and then reused.
                    if (money_recycle_width == 0){
                        getRecycleSize();
                    }
                    if (money_day_width == 0 || money_day_height == 0){
                        getViewSize();
                    }
                    // The first two passes after onCreateView always reload. After that, data is
                    // reloaded only when the application flag asks for it or nothing is loaded
                    // yet.
                    if (needUpdate<2){
                        Log.e("onResume","needUpdate= "+needUpdate);
                        getLocalData();
                    }else{
                        Log.e("ovfragment","fastClick= "+myApplication.fastClick);
                        Log.e("onResume","myApplication.getNeedUpdate()= "+myApplication.getNeedUpdate());
                        if (myApplication.getNeedUpdate()){
                            myApplication.setNeedUpdate(false);
                            getLocalData();
                        }else{
                            // With no entries, the data is reloaded and the clock check is skipped
                            // for this message.
                            if (entrysLis2.size() == 0){
                                getLocalData();
                                return;
                            }
                            getPreferSucess();
                            if (clockInFile != null){
                                clockInFile.clear();
                            }
                            clockInFile = CacheUtils.getFilesAll(multiPath);
                            // This reuses the countClock local declared in case 647. All cases of
                            // one switch share a scope, so it is assigned here before it is read.
                            countClock = 0;
                            if (clockInFile != null){
                                for (int i = 0; i <clockInFile.size() ; i++) {
                                    if ((listchooseid +".txt").equals(clockInFile.get(i).getName())){
                                        countClock =1;
                                    }
                                }
                            }
                            Log.e("ovfragment","getData countClock= "+countClock);
                            if ( countClock>0){
                                Log.e("ovfragment","getDataisClockIn true");
                                startClock();
                            }else{
                                Log.e("ovfragment","getDataisClockIn false");
                                cview.setVisibility(View.GONE);
                                showHalfCircleData();
                                if (myApplication.light_dark==1){
                                    clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                                }else if (myApplication.light_dark==2){
                                    clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                                }else if (myApplication.light_dark==0){
                                    if (isAdded()){
                                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                        switch (currentNightMode) {
                                            case Configuration.UI_MODE_NIGHT_NO:
                                                // Night mode is not active, we're using the light theme
                                                clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                                                break;
                                            case Configuration.UI_MODE_NIGHT_YES:
                                                // Night mode is active, we're using dark theme
                                                clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                                                break;
                                        }
                                    }
                                }
                                if (mActivty != null){
                                    mActivty.closeClockout();
                                }
                                mhandler.removeMessages(64);
                            }
                        }
                    }
                    break;
                case 5709:
                    Log.e("fgufgug","START_CLOCKOUT");
                    removeMessages(5709);
                    // showDetailCLock is set before the clock-out dialog opens.
                    myApplication.showDetailCLock = true;
                    mActivty.setUpClockOutDialog2();
                    break;
                case 64:
                    removeMessages(64);
                    // Any exception is printed and no next tick is scheduled, so polling ends
                    // until message 64 is sent again.
                    try {
                        long nowSec = Calendar.getInstance().getTimeInMillis()/1000;
                        Calendar calendar = Calendar.getInstance();
                        Date date = UIUtils.timeStampToDate(nowSec);
                        // Comparing the minute now with the minute three seconds ago means any
                        // tick in the first three seconds of a minute refreshes. For example, at
                        // 10:05:01 the earlier time is 10:04:58, the minutes differ and the totals
                        // are redrawn, so a late tick still catches the change.
                        Date date1 = UIUtils.timeStampToDate(nowSec-3);
                        calendar.setTime(date);
                        int minute = calendar.get(Calendar.MINUTE);
                        calendar.setTime(date1);
                        // refresh only when the minute has just changed, or when a clock-in asked for it
                        if (minute == calendar.get(Calendar.MINUTE) && !myApplication.clockInUpOV){
                            sendEmptyMessageDelayed(64,1000);
                        }else{
                            readMultiData();
                            for (int i = 0; i < multiCiList.size(); i++) {
                                if (listchooseid != null && multiCiList.get(i).jobId.equals(listchooseid)){
                                    HorizonClockBean bean = new HorizonClockBean();
                                    bean = multiCiList.get(i);
                                    // Formatting to "MMM dd, yyyy HH:mm" and parsing back drops
                                    // the seconds, so 10:05:37 becomes the stamp for 10:05:00.
                                    long nowMinute = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(""+nowSec,"MMM dd, yyyy HH:mm"),"MMM dd, yyyy HH:mm");
                                    long jobStartStamp = bean.jobStartStamp;
                                    // A start inside the current day goes to normalbegin; a start
                                    // inside the week but outside today goes to onlyWeekBegin. A
                                    // start after CurWeek_end adds nothing and is not counted.
                                    if (jobStartStamp <= CurWeek_end && jobStartStamp >= CurWeek_start){
                                        if (jobStartStamp <= CurDay_end && jobStartStamp >= CurDay_start){
                                            normalbegin(nowMinute,bean);
                                        }else{
                                            onlyWeekBegin(nowMinute,bean);
                                        }
                                    }
                                    if (jobStartStamp < CurWeek_start){
                                        ovCount = ovCount+1;
                                    }
                                }
                            }
                            // Totals are the per-entry sums gathered above plus the fire seconds.
                            day_count = multi_allTime_noBtD + day_fireSecond;
                            week_count = multi_allTime_noBtW + week_fireSecond;
                            updateHalfCircleView();
                            // Polling stops only when every entry of multiCiList was counted as
                            // started before this week. Entries for other jobs never count, so any
                            // such entry keeps the one-second tick alive.
                            if (ovCount == multiCiList.size()){
                                removeMessages(64);
                            }else{
                                mhandler.sendEmptyMessageDelayed(64,1000);
                            }
                            // The accumulators are reset only after they were summed, drawn and
                            // compared, so the next refresh starts from zero instead of adding to
                            // this one.
                            multi_all_curMoneyD = 0D;
                            multi_all_curMoneyW = 0D;
                            multi_allTime_noBtD = 0;
                            multi_allTime_noBtW = 0;
                            ovCount = 0;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 78123:
                    removeMessages(78123);
                    duodianC = false;
                    break;
                    case 4580:
                        removeMessages(4580);
                        duodianCC =false;
                        onHiddenShow();
                        break;
                    case 7234:
                        removeMessages(7234);
                        initMoneyScaleLayout();
                        // Scale layouts are rebuilt before the adapter is notified, so rebound
                        // columns use the new scale.
                        initMoneyScaleTextLayout();
                        columnAdapter.notifyDataSetChanged();
                        break;
                    case 7235:
                        removeMessages(7235);
                        initMoneyScaleLayout();
                        initMoneyScaleTextLayout();
                        columnAdapter.notifyDataSetChanged();
                        break;
                    case 7236:
                        removeMessages(7236);
                        initTimeScaleLayout();
                        initTimeScaleTextLayout();
                        columnTimeAdapter.notifyDataSetChanged();
                        break;
                    case 7237:
                        removeMessages(7237);
                        initTimeScaleLayout();
                        initTimeScaleTextLayout();
                        columnTimeAdapter.notifyDataSetChanged();
                        break;
                case 2789:
                    removeMessages(2789);
                    mActivty.switchFragmentJb();
                    break;
                case 78563:
                    removeMessages(78563);
                    getPreferSucess();
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("overViewFragmentQi","onCreateView");
        myApplication = MyApplication.getInstance();
        // Resetting the counter makes the first passes after the view is recreated reload local
        // data.
        needUpdate=0;
        // Inflate the layout for this fragment
        mRootView = View.inflate(getContext(), R.layout.fragment_over_view, null);
        // EventBus throws when the same subscriber registers twice, so registration is guarded for
        // recreated views.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }


    /**
     * This applies the banner preference and the stored theme. It also writes the theme into
     * myApplication.light_dark, which the handler cases read to pick images.
     */
    private void initBlackView(){
        // A stored true hides the banner; a missing value defaults to false and shows it.
        boolean donotshowbanner = (boolean) SPUtils.get(getActivity(), "OVERVIEW_SHOW_BANNER", false);
        if (donotshowbanner){
            ov_ba_layout.setVisibility(View.GONE);
        }else{
            ov_ba_layout.setVisibility(View.VISIBLE);
        }
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The theme choice is stored under the key in myApplication.black_theme. A missing value
        // gives 0, which follows the system night mode.
        int po = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = po;
        Log.e("fgDark","initBlackViewHidden po= "+po);
        if (po == 1) {
            initNormal();
        } else if (po == 2) {
            initBlack();
        }else if (po==0){
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    initNormal();

                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    initBlack();
                    break;
            }
        }
    }

}
