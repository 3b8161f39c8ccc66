package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ColumnTimeNewWeekMonthAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewDetailEntryAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewSummaryAdapter;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.ClickUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.DistanceComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.SpacesHorizontalItemDecoration;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Overview screen with a summary chart and a single-job card. All taps go through onClick by view
 * id, and the day, week and month views use the indices 0, 1 and 2 throughout.
 */
public class OverViewFragmentNew extends Fragment implements View.OnClickListener {

    private MainActivity mActivty;

    /**
     * Each period keeps its own cursor, in seconds rather than milliseconds. Paging one period
     * leaves the other two where they were.
     */
    private long curDayTime, curWeekTime, curMonthTime;

    private TextView[] mTextViews, mTextViewsSingle;
    private View[] mViewsSummary;
    private RecyclerView mRecyclerViewToday;
    private RecyclerView mRecyclerViewSummary;
    private RecyclerView mRecyclerViewSummaryDay;
    private RecyclerView mRecyclerViewSummaryWeek;
    private RecyclerView mRecyclerViewSummaryMonth;
    private RecyclerView mRecyclerViewSingleEntries;
    private TextView mTextViewDay, mTextViewWeek, mTextViewMonth;
    private TextView mTextViewSingleDay, mTextViewSingleWeek, mTextViewSingleMonth;
    private TextView mTextViewSummaryToday;
    private RelativeLayout mLayoutBanner, mLayoutBannerLocal;
    private AdRequest mAdRequest;
    private ImageView mImageViewClockIn;
    public File transactionFile;
    private Transaction mTransaction;
    private RelativeLayout mLayoutSingleSummaryDay, mLayoutSingleSummaryWeek, mLayoutSingleSummaryMonth;

    private void initData() {
        transactionFile = new File(getActivity().getExternalFilesDir("TinyHours"), "Subscribe.txt");
        mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
        mAdRequest = new AdRequest.Builder().build();
        // Divided by 1000 because the period arithmetic below works in seconds: 86400 is a day and
        // 604800 is a week.
        curDayTime = System.currentTimeMillis() / 1000;
        curWeekTime = System.currentTimeMillis() / 1000;
        curMonthTime = System.currentTimeMillis() / 1000;
        // These arrays copy the field values at this moment. The views must already be bound, or
        // the arrays hold nulls. The index order must match the model values 0, 1 and 2 used by
        // switchJobType.
        mTextViews = new TextView[]{mTextViewDay, mTextViewWeek, mTextViewMonth};
        mTextViewsSingle = new TextView[]{mTextViewSingleDay, mTextViewSingleWeek, mTextViewSingleMonth};
        mViewsSummary = new View[]{mLayoutSingleSummaryDay, mLayoutSingleSummaryWeek, mLayoutSingleSummaryMonth};

        preferfile = new File(mActivty.getExternalFilesDir("TinyHours"), "Prefer.txt");

        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        mComparator = new PinyinComparator();
        distanceComparator = new DistanceComparator();
        startTimeComparator = new StartTimeComparator();
        mComparator2 = new TimeComparator2();
        mBtComparator = new BtTimeComparator();

        entryfile = new File(mActivty.getExternalFilesDir("TinyHours"), "Entrys.txt");
        jobfile = new File(mActivty.getExternalFilesDir("TinyHours"), "Job.txt");
        //偏好
        preferences = mActivty.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewToday.setLayoutManager(layoutManager1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewSummary.setLayoutManager(layoutManager2);
        mColumnTimeBeanList = new ArrayList<>();
        mEntrysListSelect = new ArrayList<>();
        // Horizontal scrolling is turned off so that each chart row stays fixed and shows all of
        // its columns at once.
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager4.setAutoMeasureEnabled(true);
        mRecyclerViewSummaryDay.setLayoutManager(layoutManager4);

        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager5.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager5.setAutoMeasureEnabled(true);
        mRecyclerViewSummaryWeek.setLayoutManager(layoutManager5);

        LinearLayoutManager layoutManager6 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager6.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager6.setAutoMeasureEnabled(true);
        mRecyclerViewSummaryMonth.setLayoutManager(layoutManager6);
        // The gap is the screen width minus 234dp, converted back with px2Dp and split into six
        // parts with integer division. For example, at 1080 px and density 3, 234dp is 702 px,
        // leaving 378 px or 126dp, so each part is 21.
        mRecyclerViewSummaryWeek.addItemDecoration(new SpacesHorizontalItemDecoration(UIUtils.px2Dp(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(getActivity(), 234)) / 6, getActivity()));
        mColumnTimeNewWeekAdapter = new ColumnTimeNewWeekMonthAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2Px(getActivity(), 80), mColumnTimeBeanList, time_partCount);
        mRecyclerViewSummaryWeek.setAdapter(mColumnTimeNewWeekAdapter);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewSingleEntries.setLayoutManager(layoutManager3);
        mOverviewNewDetailEntryAdapter = new OverviewNewDetailEntryAdapter(getActivity(), mEntrysListSelect);
        mRecyclerViewSingleEntries.setAdapter(mOverviewNewDetailEntryAdapter);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mActivty = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so code that can run after detach must check for null first, as
        // checkedJobDelete does.
        mActivty = null;
    }

    /**
     * 判断是否有使用GPS定位的权限
     */
    private boolean checkPermission() {
        // Above API 28 a different permission set, Constant.LOCATIONMore, is checked.
        return Build.VERSION.SDK_INT >28 ? PermissionManager.checkPermission(mActivty, Constant.LOCATIONMore) :
                PermissionManager.checkPermission(mActivty, Constant.LOCATION);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ba_close_ov:
                if(!ClickUtils.isFastClick()) {
                    mLayoutBannerLocal.setVisibility(View.GONE);
                    mLayoutBanner.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_overview_new_banner:
                // The pending 78123 message is removed before a new one is sent, so at most one
                // delayed message is queued however often the banner is tapped.
                mHandler.removeMessages(78123);
                // Once duodianC is set here, later taps skip this block, which keeps the share
                // sheet from opening twice.
                if (!duodianC){
                    duodianC = true;
                    SPUtils.put(getActivity(),"OVERVIEW_BANNER_SHOW",true);
                    if (isRunning){
                        UIUtils.logEvent(getActivity(),"OVERVIEW_BANNER_SHARE");
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Share");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "I'm using Tiny Hours and recommending it to you." +
                                " You can try it at https://share.example/app");
                        // Without this check, startActivity would throw ActivityNotFoundException
                        // on a device with no app that handles ACTION_SEND.
                        if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(Intent.createChooser(shareIntent, "share"));
                        }
                    }
                    mLayoutBannerLocal.setVisibility(View.GONE);
                    mLayoutBanner.setVisibility(View.GONE);
                }
                mHandler.sendEmptyMessageDelayed(78123,500);
                break;
            case R.id.rl_fragment_over_view_new_single_switch_job:
            case R.id.iv_fragment_over_view_new_switch_job:
                if (!ClickUtils.isFastClick()) {
                    mActivty.openSlideMenu();
                }
                break;
            case R.id.tv_fragment_over_view_new_day:
                // Tapping the period that is already selected does nothing, which avoids reloading
                // the same data. The single-job tabs below switch on every tap.
                if(myApplication.getTimeTuModel() != 0) {
                    switchJobType(0);
                }
                break;
            case R.id.tv_fragment_over_view_new_week:
                if(myApplication.getTimeTuModel() != 1) {
                    switchJobType(1);
                }
                break;
            case R.id.tv_fragment_over_view_new_month:
                if(myApplication.getTimeTuModel() != 2) {
                    switchJobType(2);
                }
                break;
            case R.id.tv_overview_new_single_day:
                switchSingleJobType(0);
                break;
            case R.id.tv_overview_new_single_week:
                switchSingleJobType(1);
                break;
            case R.id.tv_overview_new_single_month:
                switchSingleJobType(2);
                break;
            case R.id.iv_overview_new_single_summary_next:
                changeData("NEXT");
                changeDate();
                break;
            case R.id.iv_overview_new_single_summary_last:
                // The cursor is moved before the label is rebuilt, because the label reads the
                // moved cursor.
                changeData("LAST");
                changeDate();
                break;
            case R.id.ll_overview_new_single_clock_inout:
                if (!ClickUtils.isFastClick()) {
                    //单条计时
                    SPUtils.put(getActivity(), "ovclickid", listchooseidList.get(0));
                    if (clockInFile.size() > 0){
                        mActivty.setUpClockOutDialog2();
                    }
                }
                break;
            case R.id.iv_fragment_over_view_new_summary_last:
                changeSummaryData("LAST");
                changeSummaryDate();
                break;
            case R.id.iv_fragment_over_view_new_summary_next:
                changeSummaryData("NEXT");
                changeSummaryDate();
                break;
            case R.id.rl_overview_new_single_clock:
                if (!ClickUtils.isFastClick()) {
                    // With no jobs, the clock button does nothing.
                    if (joblisCount<1){
                        return;
                    }
                    //单条计时
                    SPUtils.put(getActivity(), "ovclickid", listchooseidList.get(0));
                    boolean dadada = true;
                    for (int i = 0; i < clockInFile.size(); i++) {
                        // Clock-in files are named after the job id followed by ".txt". A match
                        // means this job is already clocked in, so dadada stays true only when it
                        // is not.
                        if (listchooseidList.get(0).equals(clockInFile.get(i).getName().split(".txt")[0])){
                            dadada = false;
                            break;
                        }
                    }
                    Log.e("TAG","首页single:"+listchooseidList.get(0));
                    if (dadada) {
                        // When checkEntryCount returns false, the subscribe screen opens instead
                        // of the clock-in dialog.
                        entryLimit = BillingConstants.checkEntryCount(getActivity(), userId, manager, db, transactionFile);
                        if (entryLimit) {
                            // setSingle_job is passed 0 for the single-job card and 1 for the main
                            // clock-in button below.
                            myApplication.setSingle_job(0);
                            mActivty.showClockInDialog();
                        } else {
                            startActivity(new Intent(getActivity(), SubscribeActivity.class));
                        }
                    } else {
                        if (clockInFile.size()>0){
                            mActivty.setUpClockOutDialog2();
                        }
                    }
                }

                break;
            case R.id.rl_fragment_overview_new_clock_in:
                if (!ClickUtils.isFastClick()) {
                    if (joblisCount<1){
                        return;
                    }
                    myApplication.setMainActivity(true);
                    myApplication.setExActivity(false);
                    // Tag "0" means the clock-in branch. Any other tag clocks out the first
                    // running file, using its name before ".txt" as the id. The tag must be set
                    // before this click, or getTag() returns null and equals throws.
                    if (mImageViewClockIn.getTag().equals("0")) {
                        entryLimit = BillingConstants.checkEntryCount(getActivity(), userId, manager, db, transactionFile);
                        if (entryLimit) {
                            myApplication.setSingle_job(1);
                            mActivty.showClockInDialog();
                        } else {
                            startActivity(new Intent(getActivity(), SubscribeActivity.class));
                        }
                    } else {
                        if (clockInFile.size()>0){
                            Log.e("TAG","文件:"+clockInFile.toString());
                           if (!TextUtils.isEmpty(clockInFile.get(0).getName())) {
                               SPUtils.put(getActivity(), "ovclickid", clockInFile.get(0).getName().split(".txt")[0]);
                               mActivty.setUpClockOutDialog2();
                           }
                        }
                    }
                }
                break;
            case R.id.rl_fragment_overview_new_clock_out:
                if (!ClickUtils.isFastClick()) {
                    if (joblisCount<1){
                        return;
                    }
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    // The list of running files is read again from multiPath so that the running
                    // dialog reflects what is on disk now.
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    if (clockInFile!=null){
                        myApplication.setMainActivity(true);
                        myApplication.setExActivity(false);
                        mActivty.showClockRunningDialog();
                    }
                }
                break;
        }
    }

    private SQLiteDatabase db;
    private DBManager manager;

    private void changeSummaryDate() {
        String timeStr;
        long nowMill = System.currentTimeMillis() / 1000;
        if (myApplication.getTimeTuModel() == 0) {
            String annualTime = UIUtils.timeStampToString(curDayTime, "yyyy");
            String annualTimeNow = UIUtils.timeStampToString(nowMill, "yyyy");
            if (UIUtils.isSameData(nowMill, curDayTime)) {
                timeStr = getString(R.string.MSG_TODAY);
            } else {
                // The difference is taken between day starts, so a one-day gap is exactly 86400
                // whatever the time of day. A positive gap means the cursor is in the past.
                long time = UIUtils.getDayStart(nowMill) - UIUtils.getDayStart(curDayTime);
                if (time > 0 && time <= 86400) {
                    timeStr = getString(R.string.MSG_YESTERDAY);
                } else if (time < 0 && time >= -86400) {
                    timeStr = getString(R.string.MSG_TOMOROW);
                } else {
                    if (annualTime.equals(annualTimeNow)) {
                        timeStr = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d");
                    } else {
                        timeStr = UIUtils.timeStampToString(curDayTime, "EEEE, MMMM d, YYYY");

                    }
                }
            }
        } else if (myApplication.getTimeTuModel() == 1) {
            // weekPo is passed to every week-boundary call so that "this week" and the range ends
            // agree on the same first day of the week.
            boolean isSameWeek = UIUtils.isSameData(UIUtils.getWeekBegin(nowMill, weekPo), UIUtils.getWeekBegin(curWeekTime, weekPo));
            String beginMonth = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM");
            String endMonth = UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM");
            if (isSameWeek) {
                timeStr = getString(R.string.MSG_THISWEEK);
            } else {
                long time = UIUtils.getWeekBegin(nowMill, weekPo) - UIUtils.getWeekBegin(curWeekTime, weekPo);
                // 604800 is 7 × 86400, so a gap of exactly one week start gives last week or next
                // week.
                if (time > 0 && time <= 604800) {
                    timeStr = getString(R.string.MSG_LASTWEEK);
                } else if (time < 0 && time >= -604800) {
                    timeStr = getString(R.string.MSG_NEXTWEEK);
                } else {
                    // When the week falls within one month, the month is printed once, as in
                    // "March 3-9, …". Otherwise both months are printed.
                    if (beginMonth.equals(endMonth)) {
                        timeStr = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + "-" +
                                UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "d, YYYY");
                    } else {
                        timeStr = UIUtils.timeStampToString(UIUtils.getWeekBegin(curWeekTime, weekPo), "MMMM d") + "-" +
                                UIUtils.timeStampToString(UIUtils.getWeekEnd(curWeekTime, weekPo), "MMMM d, YYYY");
                    }
                }
            }
        } else if (myApplication.getTimeTuModel() == 2) {
            // Here 0 is read as the same month, 1 as the previous month and -1 as the next month.
            // Any other result shows the month and year.
            int isSameMonth = UIUtils.isSameMonth(curMonthTime, nowMill);
            if (isSameMonth == 0) {
                timeStr = getString(R.string.THISMONTH);
            } else if (isSameMonth == 1) {
                timeStr = getString(R.string.LASTMONTH);
            } else if (isSameMonth == -1) {
                timeStr = getString(R.string.NEXTMONTH);
            } else {
                timeStr = UIUtils.timeStampToString(curMonthTime, "MMMM, YYYY");
            }
        } else {
            // When the model is not 0, 1 or 2, the label is blank.
            timeStr = "";
        }
        mTextViewSummaryToday.setText(timeStr);
    }

    private void changeSummaryData(String flag) {
        if (myApplication.getTimeTuModel() == 0) {
            if (flag.equals("LAST")) {
                // Days and weeks step by a fixed number of seconds. Months vary in length, so they
                // are handled separately below.
                curDayTime -= 24 * 60 * 60;
            } else {
                curDayTime += 24 * 60 * 60;
            }
            mOverviewNewSummaryAdapter.refreshData(mListsSummary, myApplication.getTimeTuModel(), curDayTime);
        } else if (myApplication.getTimeTuModel() == 1) {
            if (flag.equals("LAST")) {
                curWeekTime -= 24 * 60 * 60 * 7;
            } else {
                curWeekTime += 24 * 60 * 60 * 7;
            }
            mOverviewNewSummaryAdapter.refreshData(mListsSummary, myApplication.getTimeTuModel(), curWeekTime);
        } else if (myApplication.getTimeTuModel() == 2) {
            if (flag.equals("LAST")) {
                // Stepping one day past a month boundary always lands in the adjacent month. For
                // example, from March 15, one day before March 1 is the last day of February, and
                // one day after March 31 is April 1.
                curMonthTime = UIUtils.getMonthBegin(curMonthTime) - 3600 * 24;
            } else {
                curMonthTime = UIUtils.getMonthEnd(curMonthTime) + 3600 * 24;
            }
            mOverviewNewSummaryAdapter.refreshData(mListsSummary, myApplication.getTimeTuModel(), curMonthTime);
        }
    }

    //左右滑
    private List<ColumnTimeBean> mColumnTimeBeanList;
    private List<Entrys> mEntrysListSelect;
    private ColumnTimeNewWeekMonthAdapter mColumnTimeNewWeekAdapter;
    private OverviewNewDetailEntryAdapter mOverviewNewDetailEntryAdapter;
    private BtTimeComparator mBtComparator;

    private int time_partCount;

    public File entryfile;
    public File jobfile;

    private PinyinComparator mComparator;

    private NumberFormat nf;

    private DistanceComparator distanceComparator;
    private StartTimeComparator startTimeComparator;
    private TimeComparator2 mComparator2;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public File preferfile;

    private MyApplication myApplication;

    private boolean entryLimit = false;

    private String userId = "";
    private String listchooseid = "";
    private List<String> listchooseidList = new ArrayList<>();
    private String multiPath = "";
    private boolean duodianC = false;
    private List<List<Entrys>> entrysList = new ArrayList<>();
    private int joblisCount = 0;
    private List<File> clockInFile = new ArrayList<>();
    private int weekPo = 0;
    private boolean isRunning = false;

    //summary
    private OverviewNewSummaryAdapter mOverviewNewSummaryAdapter;
    private List<List<Entrys>> mListsSummary = new ArrayList<>();

    /**
     * 检查是否有需要删除的job
     */
    private void checkedJobDelete() {

        Log.e("TAG", "检查job删除了没有");
        if (mActivty == null) {
            return;
        }
        if (listchooseidList != null && listchooseidList.size() > 0) {

            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();

            boolean needCheck = false;
            // Removal goes through the iterator because removing from listchooseidList directly
            // inside this loop throws ConcurrentModificationException.
            for (Iterator<String> iterator = listchooseidList.iterator(); iterator.hasNext(); ) {
                String jobId = iterator.next();
                Cursor cursor = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", jobId},
                        null, null, null);
                try {
                    boolean flag = false;
                    // Any returned row means the job still exists.
                    while (cursor.moveToNext()) {
                        flag = true;
                    }
                    if (!flag) {
                        needCheck = true;
                        iterator.remove();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "出错了!");
                } finally {
                    cursor.close();
                }
            }
            Log.e("TAG", "最后:" + listchooseidList);

            // Only when every chosen job is gone is one chosen again. If there are no jobs left at
            // all, the list stays empty.
            if (listchooseidList.size() == 0) {
                Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
                try {
                    List<JobLocal> jobs = new ArrayList<>();
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        JobLocal jobLocal = new JobLocal();
                        jobLocal.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                        jobLocal.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                        jobs.add(jobLocal);
                        cursor.moveToNext();
                    }
                    Log.e("TAG", "重新查找的:" + jobs);
                    if (jobs.size() > 0) {
                        Collections.sort(jobs, mComparator);
                        listchooseidList.add(jobs.get(0).jobId);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "重新查找出错!" + e.toString());
                } finally {
                    cursor.close();
                }
            }
            // The list is stored as JSON under "ovclickids", and the single "ovclickid" is reset
            // to empty. commit writes synchronously before the refresh event is posted.
            editor.putString("ovclickids", GsonUtils.getInstance().toJson(listchooseidList));
            editor.commit();
            listchooseid = "";
            editor.putString("ovclickid", listchooseid);
            editor.commit();
            // A refresh is broadcast only when an id was actually removed.
            if (needCheck) {
                EventBus.getDefault().post(new MainRefresh(true));
            }
            // The database is opened and closed only when the list was non-empty on entry.
            manager.CloseDb(db);
        }
    }


    /**
     * 切换job模式  //选中 0,1,2
     *
     * @param type
     */
    private void switchJobType(int type) {
        for (int i = 0; i < mTextViews.length; i++) {
            if (type == i) {
                mTextViews[i].setSelected(true);
                UIUtils.setTypeFace(getActivity(), "bold", mTextViews[i]);
            } else {
                mTextViews[i].setSelected(false);
                UIUtils.setTypeFace(getActivity(), "semibold", mTextViews[i]);
            }
        }
        // The model is stored before reloading because changeSummaryDate reads it back to pick
        // which label to build.
        myApplication.setTimeTuModel(type);

        // 重新加载列表数据
        initTimeTuList(entrysList, type == 0 ? curDayTime : type == 1 ? curWeekTime : curMonthTime);

        changeSummaryDate();
    }


}
