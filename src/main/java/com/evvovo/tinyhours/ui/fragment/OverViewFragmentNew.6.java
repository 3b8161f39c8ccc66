package com.evvovo.tinyhours.ui.fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.OverviewNewSummaryAdapter;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.SummaryData;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverViewFragmentNew extends Fragment implements View.OnClickListener{

    private MyApplication myApplication;
    private String userId = "";
    public File transactionFile;
    private TextView mTextViewSummaryPrice, mTextViewSummaryHours;
    private ImageView mImageViewSummaryLast, mImageViewSummaryNext;
    private RelativeLayout mLayoutSingleSwitchJob,mLayoutBanner,mLayoutBannerLocal;
    private CoordinatorLayout mLayoutSingleJob,mLayoutMultiJob;
    private StartTimeComparator startTimeComparator;

    private SharedPreferences preferences;
    private String listchooseid = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private String multiPath = "";
    private List<List<Entrys>> entrysList = new ArrayList<>();//所有数据
    private List<Entrys> mEntrysTuList = new ArrayList<>();

    private List<List<Entrys>> mListsSummary = new ArrayList<>();
    private OverviewNewSummaryAdapter mOverviewNewSummaryAdapter;

    private boolean showBanner = false;
    private List<String> listchooseidList = new ArrayList<>();
    private MainActivity mActivty;
    private AdView mAdView;

    private void initTimeTuList(List<List<Entrys>> mlists,long weekStart) {
        myApplication.getTimeTuModel();


        // mListsSummary is cleared and reused when it holds data, otherwise replaced. Any holder
        // of the old reference sees the cleared list.
        if (mListsSummary != null && mListsSummary.size() > 0) {
            mListsSummary.clear();
        } else {
            mListsSummary = new ArrayList<>();
        }

        if (mlists != null && mlists.size() > 0) {

            for (int i = 0; i < mlists.size(); i++) {
                // Each job gets its own list, so mEntrysTuList ends up pointing at the last job's
                // list.
                mEntrysTuList = new ArrayList<>();
                mEntrysTuList.addAll(InitEntrysData(mlists.get(i)));
                mListsSummary.add(mEntrysTuList);
            }
        }else{
            // With no data, one empty list is still added, so the single-job view always has an
            // entry to read.
            mEntrysTuList = new ArrayList<>();
            ArrayList<Entrys> list;
            list = new ArrayList<>();
            mEntrysTuList.addAll(InitEntrysData(list));
            mListsSummary.add(mEntrysTuList);
        }
        //根据工作数量切换UI,根据不同UI初始化数据,并刷新
        if(listchooseidList!= null && listchooseidList.size() > 1){
            myApplication.setSingle_job(1);
            mLayoutMultiJob.setVisibility(View.VISIBLE);
            mLayoutSingleJob.setVisibility(View.GONE);
            mOverviewNewSummaryAdapter.refreshData(mListsSummary,myApplication.getTimeTuModel(),weekStart);//刷新adapter
        }else{
            myApplication.setSingle_job(0);
            switchSingleJobType(myApplication.getTimeTuModel());//根据每周和每日切换UI
            mLayoutMultiJob.setVisibility(View.GONE);
            mLayoutSingleJob.setVisibility(View.VISIBLE);

            showBanner = (boolean) SPUtils.get(getActivity(),"OVERVIEW_BANNER_SHOW",false);
            // Banner visibility is changed only for non-subscribers. For subscribers it is left as
            // it was.
            if(!BillingConstants.isSubscribe(userId,transactionFile)){
                // If the AdView is already showing, its container is shown and the local banner is
                // hidden.
                if(mAdView.getVisibility() == View.VISIBLE){
                    mLayoutBannerLocal.setVisibility(View.GONE);
                    mLayoutBanner.setVisibility(View.VISIBLE);
                }else{
                    // Otherwise both banners show unless the OVERVIEW_BANNER_SHOW preference is
                    // set.
                    mLayoutBanner.setVisibility(BillingConstants.isSubscribe(userId,transactionFile)||showBanner ? View.GONE : View.VISIBLE);
                    mLayoutBannerLocal.setVisibility(BillingConstants.isSubscribe(userId,transactionFile)||showBanner ? View.GONE : View.VISIBLE);
                }
            }
            mLayoutSingleSwitchJob.setVisibility(joblisCount > 1 ? View.VISIBLE : View.GONE);
            mActivty.setSlideEnable(joblisCount > 1);

            initTuData(weekStart);
        }
    }

    //刷新顶部summary的价格和时间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSummaryData(SummaryData summaryData) {
        mTextViewSummaryPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(summaryData.getTotalP())));

        // The int cast drops the fraction, so 7.75 gives 7 for the hour figure. Exactly 1 reads
        // "hr" or "min", and any other value, including 0, reads in plural.
        int allgzhour = (int)summaryData.getTotalH();
        int allhrs = UIUtils.get4out5inInt(UIUtils.getXiaoshu(summaryData.getTotalH()) * 60);
        String hsStrings ;
        if(myApplication.hrs_zhidu == 0){
            hsStrings = allgzhour + (allgzhour == 1 ? "hr " : "hrs ") + allhrs + (allhrs == 1 ? "min" : "mins");

        }else{
            double value = UIUtils.get4out5in((summaryData.getTotalH()));
            // The value is a double, so a whole number still shows a decimal: 8 prints as "8.0
            // hrs".
            hsStrings = value+""+(value == 1 ? " hr" : " hrs");
        }
        final String finalTotalH = hsStrings;
        // The handler is created on the main thread, because the event is delivered on MAIN. The
        // hours text changes 100 ms after the price.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextViewSummaryHours.setText(finalTotalH);
            }
        },100);

        boolean isCheckLast = summaryData.isCheckLast();
        boolean isCheckNext = summaryData.isCheckNext();

        // light_dark 1 uses the light icons, 2 the dark ones, and 0 follows the system night mode.
        // In auto mode with an undefined night mode neither case runs, and only the enabled state
        // below changes.
        if(myApplication.light_dark == 1){
            mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32:R.mipmap.next_disabled_32);
            mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32:R.mipmap.previous_disabled_32);
        }else if(myApplication.light_dark == 2){
            mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32_dark:R.mipmap.next_disabled_32_dark);
            mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32_dark:R.mipmap.previous_disabled_32_dark);
        }else if(myApplication.light_dark == 0){//auto
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags){
                case Configuration.UI_MODE_NIGHT_YES:
                    mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32_dark:R.mipmap.next_disabled_32_dark);
                    mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32_dark:R.mipmap.previous_disabled_32_dark);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mImageViewSummaryNext.setImageResource(isCheckNext?R.mipmap.next_32:R.mipmap.next_disabled_32);
                    mImageViewSummaryLast.setImageResource(isCheckLast?R.mipmap.previous_32:R.mipmap.previous_disabled_32);
                    break;
            }
        }

        // The enabled state is set in every theme branch, so a greyed arrow cannot be clicked.
        mImageViewSummaryNext.setEnabled(isCheckNext);
        mImageViewSummaryLast.setEnabled(isCheckLast);

    }

    private NumberFormat nf;

    private List<Entrys> InitEntrysData(List<Entrys> data) {
        // The list is sorted and its entries are changed in place. The same list object is
        // returned.
        Collections.sort(data, mComparator2);
        for (int i = 0; i < data.size(); i++) {
            double workHour =  CalculateWorkHour(data.get(i));
            // Every entry gets sameWeek reset and workHour recomputed before the overtime pass
            // reads them.
            data.get(i).sameWeek = false;
            data.get(i).workHour = (workHour);
        }
        // Overtime runs only for a non-empty list whose first entry has an entryId. A failure
        // there is logged and swallowed, so the entries still come back with their work hours.
        try {
            if(data!= null && data.size() > 0 && ! TextUtils.isEmpty(data.get(0).entryId)){
                UIUtils.overtimeCountForOTView(data,startTimeComparator,myApplication);
            }
        }catch (Exception e){
            Log.e("TAG","overtime money exception:"+e.toString());
        }

        return data;
    }

    private double CalculateWorkHour(Entrys dateEntity) {
        long startTimeStampUTC = dateEntity.startStamp;
        long finishTimeStampUTC = dateEntity.endStamp;
        long breaktime = getRealBreakTime(dateEntity.breakTime);
        // Worked seconds are the finish time minus the start time minus the merged break length.
        // Overlapping breaks are counted once.
        long s = (finishTimeStampUTC-startTimeStampUTC-breaktime);
        return UIUtils.CalculationTR0(s,dateEntity);
    }

    private TimeComparator2 mComparator2;
    private long CurWeek_start = 0;
    private long CurWeek_end = 0;
    private long CurDay_start = 0;
    private long CurDay_end = 0;
    private long day_count = 0;
    private long week_count = 0;
    private long multi_allTime_noBtW = 0;
    private long multi_allTime_noBtD = 0;
    private double multi_all_curMoneyW = 0;
    private double multi_all_curMoneyD = 0;
    private long day_fireSecond = 0;
    private long week_fireSecond = 0;
    private int ovCount = 0;
    private int weekPo = 0;

    private String startW = "";
    private String endW = "";
    private List<File> clockInFile = new ArrayList<>();
    private int joblisCount=0;
    private long mostSmall = 0;
    private void getSmallTime(List<Entrys> dateList,long weekStart,long weekEnd) {


        startW = UIUtils.timeStampToString(weekStart+"","MMM dd");
        endW = UIUtils.timeStampToString(weekEnd+"","MMM dd");
        long multi_first_small=0;

        multi_first_small = getMultiSmallTime();
        // Timestamps here are in seconds, so milliseconds are divided by 1000.
        long murrenTimes = Calendar.getInstance().getTimeInMillis() / 1000;
        mostSmall = 0;

        //找出当天打卡的节点的时间戳
        List<Long> timeArray = new ArrayList<>();
        CurDay_start = UIUtils.getDayStart(murrenTimes);
        CurDay_end = UIUtils.getDayEnd(murrenTimes);

        for (int i = 0; i < dateList.size(); i++) {
            long startStamp = (long) dateList.get(i).startStamp;
            if (startStamp >=CurDay_start&&startStamp<=CurDay_end) {
                timeArray.add(dateList.get(i).startStamp);
            }
        }

        // The earliest clock-in of today is searched for only in daily mode. Day bounds are
        // inclusive. A mostSmall of 0 means no clock-in was found today.
        if(myApplication.getIsWeekly()) {

        }else{
            if(clockInFile != null){ clockInFile.clear();}
            clockInFile = CacheUtils.getFilesAll(multiPath);
            int countClock = 0;
            if (clockInFile!= null) {
                for (int m = 0; m < clockInFile.size(); m++) {
                    // A clock-in is taken into account only when a file named listchooseid +
                    // ".txt" exists under multiPath.
                    if((listchooseid+".txt").equals(clockInFile.get(m).getName())){
                        countClock++;
                    }
                }
            }

            if(countClock> 0){
                if(multi_first_small>=CurDay_start&&multi_first_small<=CurDay_end){
                    timeArray.add(multi_first_small);
                }
            }

            if(timeArray.size()!=0)
            {
                mostSmall=timeArray.get(0);

                Log.e("ov onEntryListSuccess","timeArray.size()!=0 "+timeArray.get(0));
            }

            for(int i = 1 ; i < timeArray.size() ; i++){
                if(timeArray.get(i) < mostSmall){
                    mostSmall = timeArray.get(i);
                }
            }
            if(mostSmall != 0){
                Log.e("ov onEntryListSuccess","mostSmall != 0"+mostSmall);
                if (myApplication.getIs12_24tf() == 0) {
                    UIUtils.timeStampToString(mostSmall + "", "HH:mm");
                } else {
                    UIUtils.timeStampToStringAM(mostSmall + "", "hh:mm a");
                }
            }else{
                Log.e("ov onEntryListSuccess","mostSmall==0 "+mostSmall);

            }
        }

        myApplication.getIsWeekly();

    }

    /**
     * Returns the earliest jobStartStamp among the running clocks, or 0 when there are none.
     */
    private long getMultiSmallTime() {//取本地时间最小的
        long multi_first_small = 0;
        Log.e("ovfragment","multiCiList= "+multiCiList.size());
        if (multiCiList.size() > 0) {
            multi_first_small = multiCiList.get(0).jobStartStamp;
        }
        for(int i = 1 ; i < multiCiList.size() ; i++){//取最小的一个
            if(multi_first_small > multiCiList.get(i).jobStartStamp){
                multi_first_small = multiCiList.get(i).jobStartStamp;
            }
        }
        return multi_first_small;
    }

    private long getRealBreakTime(List<BreakItem> dtlist){

        long btTimes = 0;

        if(dtlist.size()!=0){
            List<BtTime> mlist=new ArrayList<>();

            for (int i = 0; i < dtlist.size(); i++) {
                BtTime btTime=new BtTime();
                btTime.btStartStamp=dtlist.get(i).btStartStamp;
                btTime.btEndStamp=dtlist.get(i).btEndStamp;
                mlist.add(btTime);
            }

            Collections.sort(mlist,mBtComparator);//升序排序
            long firstStart=mlist.get(0).btStartStamp;
            long firstEnd=mlist.get(0).btEndStamp;
            long count=firstEnd - firstStart;//第一段断点

            for (int i = 1; i < mlist.size(); i++) {
                long currentStart=mlist.get(i).btStartStamp;
                long eStamp=mlist.get(i).btEndStamp;
                long currentEnd;
                // Breaks are sorted by start first, so each later break either overlaps the merged
                // span ending at firstEnd or starts after it. An overlapping break adds only the
                // part past firstEnd, and one lying wholly inside adds 0. For example, [10,20],
                // [15,30] and [40,50] give 10 + 10 + 10 = 30, which is the covered length without
                // double counting.
                if(currentStart<=firstEnd){//与上一段重叠
                    currentEnd = eStamp > firstEnd ? eStamp : firstEnd;
                }else{
                    // For a gap, firstEnd moves to the new start so the idle time between breaks
                    // is not counted, and the whole new break is then added.
                    if(currentStart>firstEnd){//不同间断时间段
                        firstEnd=currentStart;
                        currentEnd=eStamp;
                    }else{
                        continue;
                    }
                }
                count +=(currentEnd - firstEnd);//补时间段
                firstEnd=currentEnd;

            }
            btTimes=count;

        }else{
            btTimes=0;
        }
        return btTimes;

    }

    private void normalbegin(long murrenTimes, HorizonClockBean childCI){
        // A start later than murrenTimes would give negative elapsed time, so such a clock leaves
        // the totals untouched.
        if (murrenTimes - childCI.jobStartStamp >= 0) {
            long btTime = getRealBreakTimeAdd(murrenTimes, childCI.mBtList, childCI);
            multi_allTime_noBtD = murrenTimes - childCI.jobStartStamp - btTime;
            multi_allTime_noBtW = murrenTimes - childCI.jobStartStamp - btTime;
            double ci_hours = CalculaterHour(murrenTimes, childCI, btTime);
            double ci_money = ci_hours*childCI.jRate;
            double ci_moneyFinal = UIUtils.get4out5in(ci_money);
            Log.e("cur_hour","cur_TotalHour= "+ci_hours);
            Log.e("cur_hour","jrate= "+childCI.jRate);
            Log.e("cur_hour","money= "+ci_money);

            multi_all_curMoneyD = ci_moneyFinal;
            multi_all_curMoneyW = ci_moneyFinal;
        }
    }

    private void onlyWeekBegin(long murrenTimes, HorizonClockBean childCI){
        if (murrenTimes - childCI.jobStartStamp >= 0) {
            long btTime = getRealBreakTimeAdd(murrenTimes, childCI.mBtList, childCI);
            long allTimeNoBt = murrenTimes - childCI.jobStartStamp - btTime;
            double ci_hours = CalculaterHour(murrenTimes, childCI, btTime);
            double ci_money = ci_hours*childCI.jRate;
            double ci_moneyFinal = UIUtils.get4out5in(ci_money);

            multi_all_curMoneyW = ci_moneyFinal;
            multi_allTime_noBtW = allTimeNoBt;
        }
    }

    private double CalculaterHour(long curTime, HorizonClockBean childCI, long btTime) {
        long s = (curTime - childCI.jobStartStamp - btTime);
        // Seconds become hours here: 5400 s gives 1.5.
        double v = s / 3600.0;
        UIUtils.get4out5in(v);
        return v;
    }


    private BtTimeComparator mBtComparator;
    /**
     * Sums break seconds up to curTime. Finished breaks count in full, and a break spanning
     * curTime is cut off at curTime. Breaks starting at or after curTime are ignored.
     */
    private long getRealBreakTimeAdd(long curTime, List<BreakItem> dtlist, HorizonClockBean mChildci) {
        long bt_BtnStartTime = mChildci.btStartStamp;//开始休息时间戳
        boolean bt_istate = mChildci.BreakTimeStart;//是否开始休息
        long btTimes = 0;
        //补开始时间到当前时间；当前的时间在休息时间中，开始时间和当前时间，取交集

        List<BtTime> mlist = new ArrayList<>();

        for (int i = 0; i < dtlist.size(); i++) {
            if (dtlist.get(i).btEndStamp <= curTime) {
                BtTime childItem = new BtTime();
                childItem.btStartStamp = dtlist.get(i).btStartStamp;
                childItem.btEndStamp = dtlist.get(i).btEndStamp;
                mlist.add(childItem);
            }

            if (dtlist.get(i).btStartStamp < curTime && dtlist.get(i).btEndStamp > curTime) {
                BtTime oneone = new BtTime();
                oneone.btStartStamp = dtlist.get(i).btStartStamp;
                oneone.btEndStamp = curTime;
                mlist.add(oneone);
            }
        }

        // A break still running on the clock counts from its start to curTime. It is merged below
        // with the list entries, so it is not counted twice if it overlaps one of them.
        if(bt_istate && bt_BtnStartTime != 0 && bt_BtnStartTime < curTime){
            Log.e("ovovov","bt_BtnStartTime<curTime");
            BtTime two = new BtTime();
            two.btStartStamp = bt_BtnStartTime;
            two.btEndStamp = curTime;
            mlist.add(two);
        }

        Collections.sort(mlist, mBtComparator);//升序排序
        if(mlist.size() != 0){
            long firstStart = mlist.get(0).btStartStamp;
            long firstEnd = mlist.get(0).btEndStamp;
            long count = firstEnd - firstStart;//第一段断点

            for (int i = 1; i < mlist.size(); i++) {
                long currentStart = mlist.get(i).btStartStamp;
                long eStamp = mlist.get(i).btEndStamp;
                long currentEnd;
                if (currentStart <= firstEnd) {//与上一段重叠
                    currentEnd = eStamp > firstEnd ? eStamp : firstEnd;
                } else {
                    if (currentStart > firstEnd) {//不同间断时间段
                        firstEnd = currentStart;
                        currentEnd = eStamp;
                    } else {
                        continue;
                    }
                }
                count += (currentEnd - firstEnd);//补时间段
                firstEnd = currentEnd;
            }
            btTimes = count;
        }
        return btTimes;
    }

    private int needUpdate = 0;
    //页面
    private void onHiddenShow(){

        Log.e("快速点击","onHiddenShow= "+myApplication.fastClick);
        needUpdate++;

        myApplication.needShouqi = false;
        String ovclickids = preferences.getString("ovclickids", "");
        // The chosen job ids come from the "ovclickids" preference. More than one id switches
        // initTimeTuList to the multi-job layout.
        listchooseidList = GsonUtils.getInstance().fromJson(ovclickids, new TypeToken<List<String>>() {}.getType());
        checkedJobDelete();
        // needUpdate is 1 on the first call, so the first showing always reloads. A return from
        // the job list also reloads, and its flag is cleared. Later showings reload only when the
        // app flags it or nothing is cached yet.
        if(needUpdate >= 2 && !myApplication.fromJobList){
            Log.e("TAG","onHidden()myApplication.getNeedUpdate()= "+myApplication.getNeedUpdate());
            if(myApplication.getNeedUpdate()){
                myApplication.setNeedUpdate(false);
                getLocalData();
            }else{

                if(entrysList.size() == 0){
                    Log.e("TAG","entrysLis2.size()==0");
                    getLocalData();
                }else{
                    Log.e("TAG","点击radiobutton按钮回来的");
                    getPreferSucess();


                    if(clockInFile!= null){ clockInFile.clear();}else{
                        clockInFile = new ArrayList<>();
                    }
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    int countClock = 0;
                    if (clockInFile!= null) {
                        for (int m = 0; m < clockInFile.size(); m++) {
                            for(int i = 0 ; i < listchooseidList.size() ; i++){
                                // split takes a regular expression, so the dot in ".txt" matches
                                // any character. "42.txt" yields "42". Each chosen id that matches
                                // a file adds one.
                                if(listchooseidList.get(i).equals(clockInFile.get(m).getName().split(".txt")[0])){
                                    countClock++;
                                }
                            }

                        }
                    }
                    Log.e("ovfragment","onHidden()countClock= "+countClock);
                }

            }


        }else{
            Log.e("TAG","onHidden()needUpdate= "+needUpdate);
            myApplication.fromJobList = false;
            getLocalData();
        }

    }

    public void startClock(){
        if (myApplication.light_dark == 0 && isAdded()) {
            int uiMode = getResources().getConfiguration().uiMode;
        }
        // Day and week bounds are refreshed before multiClock, which compares start stamps against
        // them.
        getCurDWSE();

        boolean LockScreen = false;

        if (!myApplication.isOpenClickOut){
            LockScreen = myApplication.isOtherOpen;
        }

        multiClock();//多工作

    }

    private void getCurDWSE() {
        long murrenTimes = Calendar.getInstance().getTimeInMillis()/1000;

        // The week bounds depend on weekPo, which is passed on to UIUtils along with today's date.
        long first_dayStamp2 = UIUtils.getFirstDayOfWeekStamp(UIUtils.timeStampToDate(murrenTimes),weekPo);
        long last_dayStamp2 = UIUtils.getLastDayOfWeekStamp(UIUtils.timeStampToDate(murrenTimes),weekPo);

        CurWeek_start = UIUtils.getDayStart(first_dayStamp2);
        CurWeek_end = UIUtils.getDayEnd(last_dayStamp2);
        CurDay_start = UIUtils.getDayStart(murrenTimes);
        CurDay_end = UIUtils.getDayEnd(murrenTimes);

    }

    private void multiClock() {

        readMultiData();
        int countClock = 0;
        if (clockInFile!= null) {

            for (int m = 0; m < clockInFile.size(); m++) {
                if((listchooseid+".txt").equals(clockInFile.get(m).getName())){
                    countClock++;
                }
            }
        }
        Log.e("multiClock","countClock= "+countClock);
        long murrenTimes = Calendar.getInstance().getTimeInMillis() / 1000;

        for(int i = 0; i < multiCiList.size() ; i++){
            HorizonClockBean childCI = new HorizonClockBean();
            childCI = multiCiList.get(i);

            // Formatting to "MMM dd, yyyy HH:mm" and parsing back drops the seconds, so 09:41:37
            // becomes 09:41:00. Elapsed time therefore advances a minute at a time even though the
            // tick is every second.
            long curTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(murrenTimes+"", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");

            // A clock started today feeds both the day and week totals. One started earlier this
            // week feeds only the week total. One started in a later week feeds neither.
            if(childCI.jobStartStamp <= CurWeek_end && childCI.jobStartStamp >= CurWeek_start){//在本周之内，只计时间和钱
                if(childCI.jobStartStamp <= CurDay_end && childCI.jobStartStamp >= CurDay_start){//在当天之内
                    normalbegin(curTime,childCI);
                }else{
                    onlyWeekBegin(curTime,childCI);
                }
            }

            if(childCI.jobStartStamp < CurWeek_start){
                ovCount++;
            }

        }
        day_count = multi_allTime_noBtD + day_fireSecond;//总的
        week_count = multi_allTime_noBtW + week_fireSecond;//总的

        // Once every clock started before this week, the per-second message 64 stops. An empty
        // multiCiList also stops it, since 0 equals 0.
        if(ovCount == multiCiList.size()){
            mHandler.removeMessages(64);
        }else{
            mHandler.sendEmptyMessageDelayed(64,1000);
        }

        // The accumulators are cleared after each tick, so the next tick rebuilds day_count and
        // week_count from zero rather than adding to them.
        multi_all_curMoneyD = 0;
        multi_all_curMoneyW = 0;
        multi_allTime_noBtD = 0;
        multi_allTime_noBtW = 0;
        ovCount=0;

    }
}
