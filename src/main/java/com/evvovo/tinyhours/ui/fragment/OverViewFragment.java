package com.evvovo.tinyhours.ui.fragment;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.adapter.ColumnCharAdapter;
import com.evvovo.tinyhours.adapter.ColumnTimeAdapter;
import com.evvovo.tinyhours.beans.request.ColumnMoneyBean;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.customView.SportProgressView;
import com.evvovo.tinyhours.ui.customView.SwitchView;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.DistanceComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.Calendar;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import android.database.Cursor;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.google.gson.reflect.TypeToken;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.utils.ThreadManager;
import java.lang.reflect.Type;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import java.util.Collections;
import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.Spanned;
import com.evvovo.tinyhours.beans.response.BtTime;
import android.text.style.ForegroundColorSpan;
import java.io.Reader;
import android.content.Intent;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.ui.activity.LocPermisActivity;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;

/**
 * The class declares no constructor, so Java supplies the public no-argument one that Android
 * needs to recreate a Fragment after its state is restored. All view and data state lives in
 * instance fields, so a recreated instance starts again from the defaults below.
 *
 * OverView Fragment
 *
 * Overview screen fragment. It receives StringEvents through EventBus and restyles its views for a
 * light or dark theme.
 *
 * Fragment of the overview screen.
 *
 * Overview fragment. Its money column chart is filled by getMoneyTuData into moneyTuBeans and the
 * window and scale fields.
 *
 * Chart screen for money totals. A row of column bars sits below seven detail slots (detail_1 to
 * detail_7), one per visible column. Clicking a bar with a non-zero total opens the slot above
 * that column. The slot's text depends on getMoneyTuModel(): 0 gives a single-day label with a
 * daily overtime line only; 1 and 2 give a range label with daily and/or weekly lines.
 *
 * Overview screen with a horizontal, non-swipeable row of seven time columns. Tapping a column
 * toggles a tooltip in one of seven fixed slots below the row.
 *
 * Overview screen: shows worked time, earnings and a progress ring for either the current day or
 * the current week, depending on the app's weekly setting.
 *
 * Overview screen with two paged seven-bar charts, one for money and one for time. Each chart can
 * switch between day, week and month modes and page left or right seven bars at a time. The screen
 * also has job choice, clock, banner and permission buttons.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {
    /**
     * Every int code in this block has a different value from the others, so any one can be told
     * apart from the rest when compared.
     */
    private static final int getData = 6807;
    private static final int progress = 78563;
    private static final int money_left_msg = 7234;
    private static final int money_right_msg = 7235;
    private static final int time_left_msg = 7236;
    private static final int time_right_msg = 7237;
    private static final int START_CLOCK = 24;
    private static final int closedOutDialog = 2789;
    private static final int MSG_BEGINTIMER = 64;
    private static final int MSG_SWITCH=874;
    private static final int msg_database =647 ;
    private static final int START_CLOCKOUT = 5709;
    /**
     * Context for the layout manager and adapter.
     */
    private MainActivity mActivty;
    private RecyclerView timeRecyc;
    private RelativeLayout money_month, money_week, money_day, time_month, time_week, time_day;
    //暂无数据,布局
    //金额时间头的右箭头时间切换
    private RelativeLayout time_move, money_move, time_left, time_right, money_left, money_right;
    private TextView money_month_text, time_month_text, money_week_text, time_week_text, money_day_text, time_day_text;
    //dailyDetails(Time)
    /**
     * Header line above the chart showing the date range of the current window.
     */
    /**
   * Shows the date range of the visible page.
   */
    private TextView money_show, time_show, time_move_text, money_move_text, time_nodata_text, money_nodata_text;

    //jobname
    /**
     * Text view inside detail_1. Each detail_N_text is filled only by clicks on column N-1 of the
     * window.
     */
    private TextView detail_1_text, detail_2_text, detail_3_text, detail_4_text, detail_5_text, detail_6_text, detail_7_text;
    //dailyDetails
    private TextView time_1_text, time_2_text, time_3_text, time_4_text, time_5_text, time_6_text, time_7_text;
    //柱状图上面展示区
    private RelativeLayout detail_1, detail_2, detail_3, detail_4, detail_5, detail_6, detail_7;
    //allDetails
    /**
   * time_1..time_7 are the tooltip slots, one per column offset in a page; the click handler keeps
   * at most one visible.
   */
    private RelativeLayout time_1, time_2, time_3, time_4, time_5, time_6, time_7;
    private ColumnCharAdapter columnAdapter;
    private ColumnTimeAdapter columnTimeAdapter;
    /**
     * Kept in a field because the click handler asks it for the first completely visible position.
     */
    //新 - 时间列
    private LinearLayoutManager linearLayoutManager, linearLayoutManager2;
    //时间刻度尺、金钱刻度尺的recyclerview,上方背景，以及分别的layout
    //柱状图列表
    private RecyclerView mountRecyc;
    //数据项
    private NumberFormat nf;
    //需要循环检查的时间timeDetail
    //当前活动日的打卡时间
    /**
     * The count and fireSecond fields are in seconds.
     */
    //ongoing 天
    private long day_count = 0, week_count = 0;
    //当前活动周的打卡时间
    //ongoing 周
    private long multi_allTime_noBtW = 0;
    //当前周实时累计工作时间，不计休息
    private long multi_allTime_noBtD = 0;
    //当前日实时累计工作时间，不计休息
    private double multi_all_curMoneyW = 0;
    //当前卡的多次分段打卡时的实时累计收入，周
    private double multi_all_curMoneyD = 0;
    private View mRootView;
    //当前卡的多次分段打卡时的实时累计收入，日
    /**
     * Counts the cards that need no timing during one multiClock pass; it is reset to 0 at the end
     * of each pass.
     */
    private int ovCount = 0;
    private long dayEndStamp = 0;
    private long weekEndStamp = 0;
    /**
     * Worked time in seconds and money totals for today and the current week.
     */
    private long day_fireSecond = 0;
    /**
     * The float literal 0.0f widens exactly to the double 0.0, so the starting value is the same
     * as writing 0.0.
     */
    //已完成天
    private double day_moneyAll = 0.0f;
    //所有卡周/日从周/天开始到当前的正计时秒数统计值，不包括不是当周/当日的卡
    //已完成天金额
    private long week_fireSecond = 0;
    //已完成周
    private double week_moneyAll = 0.0f;
    //自定义进度条
    private SwitchView mSwitchView,mSwitchViewDark;
    private LinearLayout mountScaleLayout, timeScaleLayout;
    //clock icon
    private RelativeLayout ov_ba_layout;
    private LinearLayout ov_parent_view;
    private ImageView OT;
    //duration
    // weekdaystart
    private TextView ov_earning_text, ov_duration, ov_h, ov_m, ovtitle, ov_ex1, clock_in, daily_week_total, daily_earning_value, daily_earnings, clock_in_value, total_time_show, hrs_tt_text, hrs_tt_text2, jobname_ov_title;
    private SharedPreferences preferences;
    /**
     * This holds the earliest start of today in seconds, and 0 when there is none.
     */
    private long mostSmall = 0;
    //横幅广告条

    /**
     * These are put on daily_week_total when the weekly switch changes.
     */
    private String weeklytext = "WEEKLY TOTAL", dailytext = "DAILY TOTAL";
    /**
     * Passed unchanged to every UIUtils week-begin and week-end call.
     */
    /**
     * Passed to every week helper as it stands.
     */
    //已完成周金额
    private int weekPo = 0;
    /**
     * These totals are float while the money sums above are double, so a value copied from one
     * into the other loses precision past about seven significant digits.
     */
    /**
     * Target hours, fractional. For example, 7.5 means 7 h 30 min.
     */
    /**
     * daytotal and weektotal are in hours; dayf and weekf are compared against minutes.
     */
    private float daytotal = 0.0f, weektotal = 0.0f;
    private TextView time_visible0;
    //金额时间头的左箭头时间切换
    private TextView money_visible0;

    private EntryRunnable entryRunnable;
    private CardView cardView1, cardView2;
    //放置刻度尺文字的layout
    /**
     * This is the width of one Day/Week/Month step for both sliding tab indicators. While it is 0,
     * tab moves leave the indicators in place.
     */
    private int money_day_width = 0, money_month_width = 0;
    private int money_week_width = 0;
    //设置恒定的day的layout的宽度
    private int money_day_height = 0;
    private LinearLayout ji_layout;
    /**
     * Passed unchanged to the adapter at construction; later changes to this field do not reach
     * that adapter instance.
     */
    private int money_recycle_width = 0;//recycleview的宽度
    /**
     * Right-arrow paging on the money chart indexes by this count, so it must equal
     * moneyTuBeans.size().
     */
    private int moneyRecycleCount = 0;
    /**
     * Column count after the last rebuild.
     */
    /**
     * Right-arrow paging on the time chart indexes by this count, so it must equal
     * timeTuBeans.size().
     */
    private int timeRecycleCount = 0;
    /**
     * These lists start out empty rather than null, so reading or iterating them before they are
     * filled gives zero items instead of a NullPointerException.
     */
    //金额柱子的个数


    //金额栏
    //金额列表数据
    private List<ColumnMoneyBean> moneyTuBeans = new ArrayList<>();
    //recycler view 宽
  /**
   * The columns of the chart, in order. Indexes here match adapter positions and curTimePosition.
   */
    private List<ColumnTimeBean> timeTuBeans = new ArrayList<>();

    //金额数据集
    /**
     * Earliest and latest entry startStamp, in seconds. Both persist between calls.
     */
    private long tu_SmallTime = 0;
    private long tu_BigTime = 0;

    private long timetu_SmallTime = 0;
    //周期内所有记录中最小时间戳
    /**
     * Largest start stamp among the entries, in seconds; with no entries, now.
     */
    private long timetu_BigTime = 0;

    private List<Entrys> entrysForMoneyLis = new ArrayList<>();
    private List<Entrys> entrysForTimeLis = new ArrayList<>();
    private List<Entrys> entrysLis2 = new ArrayList<>();

    /**
     * Index of the column that starts at the current day, week or month start; 0 when none
     * matches.
     */
    /**
     * Index of the last bar in the window. The window covers this bar and up to six before it.
     */
    private int curMoneyPosition = 0;
    //新 - 时间列
  /**
   * Index of the current period's column. The visible page runs from curTimePosition - 6 to
   * curTimePosition.
   */
    private int curTimePosition = 0;

    //当前页面最后一个柱子的位置
    /**
     * This is the largest total on the money page in view. A value of 0 shows the no-data overlay
     * and three grid lines.
     */
    private double curView_BigPrice = 0.0;
    //因为正常情况下每一条money的百分比小数点可能会很多位，所以curView_BigPrice要以高精度存储，防止精度的损失导致各单个豆状图的不准确
    /**
     * This is the largest total on the time page in view. A value of 0 shows the time no-data
     * overlay and three grid lines.
     */
    private double curView_BigHour = 0.0;

    // 状态显示显示在第几个
    /**
     * Set to 7 in initMoneyTuList. It matches the seven detail slots and the % 7 in the click
     * handler.
     */
    private int money_partCount = 0;
    /**
     * Top value of the money scale. It is derived from the visible window maximum and handed to
     * setScaleMax.
     */
    private double moneyMaxScale = 0.0;
    //当前显示里面的最大值,用来计算刻度
    /**
     * The label of row i is (lines - i) * base, so base times lines is the value at the top row.
     */
    private float moneyDengfenBase = 0.0f;
    //moneyDengfenBase是中间零刻度线以上（或以下）的每格刻度值基数；timeDengfenBase则是小时的基数
    private int moneyDengfenLine = 0;


    //新 - 时间列
    private int time_partCount = 0;
    private float timeMaxScale = 0;
    //对应moneyDengfenBase的行数
    private float timeDengfenBase = 0.0f;
    private int timeDengfenLine = 0;
    private String jobName = "";

    private ImageView tanhao, ov_clock_1;
    /**
     * Targets compared against worked minutes in showHalfCircleData.
     */
    private float dayf = 0.0f;
    private float weekf = 0.0f;
    private String startW = "";
    private String endW = "";
    ////////////////////////////////////周日的开始、结束时间，余下是所有卡当周/当日的变量（而不是只针对当前活动的某单张卡）//////////////////////////////////
    private long CurWeek_start = 0, CurWeek_end = 0, CurDay_start = 0, CurDay_end = 0;
    /**
     * True from a visible resume or a show until the next hide. It gates onStringEvent.
     */
    /**
     * When false, getMoneyTuData sets neither the no-data views nor the range bounds at its start.
     */
    ////////////////////////////////多次打卡相关////////////////////////////////////////
    private boolean isRunning = false;
    private ImageView clock_img;
    private boolean fromStopClock = false;
    /**
     * Incremented on every visible resume.
     */
    /**
     * This counts how many times onHiddenShow has run since the last onDestroy.
     */
    private int needUpdate = 0;
    private float dplength = 0.0f;
    /**
     * duodianC is raised by the job, banner and clock buttons to ignore repeat taps; onClick never
     * lowers it.
     */
    private boolean duodianC = false;

    /**
     * These File fields are public and start as null until something assigns them, so they must be
     * checked before use.
     */
    public File jobfile;
    public File entryfile;

    public File preferfile;
    /**
     * Directory scanned for cached files in getEntrySucess.
     */
    // 存储
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    /**
     * Checked by file name against listchooseid plus ".txt" when the fragment is hidden.
     */
    //多次打卡中的卡片数据
    // clock in file 集合
    private List<File> clockInFile = new ArrayList<>();
    private DBManager manager;
    private View cview;
    /**
     * This stays empty until a job is chosen; initdata fills it with the first job after sorting.
     * The job and clock buttons read it.
     */
    private String listchooseid = "";
    private View can_change_line;
    private List<JobLocal> joblist = new ArrayList<>();
    /**
     * When joblisCount is above 0 the job and clock buttons act on listchooseid. At 0 they open
     * BackGroundActivity instead.
     */
    private int joblisCount = 0;
    /**
     * These switch and value pairs have no access modifier, so other classes in this package can
     * read and change them. The int fields start at 0 and the double fields at 0.0.
     */
    int d_switch1=0;
    double h1=0.0;
    int d_switch2=0;
    double h2=0.0;
    int w_switch1=0;
    double wh1=0.0;
    int w_switch2=0;
    double wh2=0.0;
    private SQLiteDatabase db;
    //可以嵌套子项在里面的ScrollView
	//用于排序
    private PinyinComparator mComparator;
    private TimeComparator2 mComparator2;
    private BtTimeComparator mBtComparator;
    private DistanceComparator distanceComparator;
    //处于本周(月)中的位置
    private StartTimeComparator startTimeComparator;
    //自定义的转换控件，有黑白两个
    private NestedScrollView mScrollView;
    private View bottom_lineed, canChangeLine,bottom_lineTime;
    //allDetails(Hour)
    //Fragment
    private RelativeLayout money_no_data, time_no_data;
    private LinearLayout ba_close_ov;

    private View money_line1, time_line1;
    private View money_line2, time_line2;
    private RelativeLayout bg_changed_layout;
    private RelativeLayout h_m_lay, hrs_tt_lay, timer,timer2;
    //设置恒定的day的layout的高度
    //金额的高度
    private int Weight1, Height1;
    //金额的宽度
    //时间的高度
    private int Weight2, Height2;
    private ImageView location_fill;
    private RelativeLayout choosejob_btn;
    /**
     * These two codes also differ from every code declared at the top of the class.
     */
    private final static int duodianm = 78123;
    private final static int duodianmC = 4580;
    //转换型数字工具类
    private SportProgressView mSportProgressView;
    //带有刻度尺背景的layout
    private LinearLayout time_btn_layout, time_all_layout, money_btn_layout, money_all_layout, time_scale_text_layout, money_move_layout, time_move_layout, scale_text_layout;
    /**
     * Supplies the chart model (0, 1 or 2), the currency string, and the store for the clicked
     * index.
     */
    private MyApplication myApplication;
    private SharedPreferences.Editor editor;
    /**
     * Set to true on the first show. Later shows leave it true.
     */
    private boolean duodianCC = false;
    /**
     * Starts at the light-theme value. initBlack and initNormal overwrite it.
     */
    /**
     * Color for the smaller unit suffix in the hour and minute texts.
     */
    private String smallColor = "#b8b8b8";
    /**
     * This flag is package-private and is true for every new instance, so a recreated fragment
     * counts as a first start again.
     */
    /**
     * True until the first visible onResume, which then ignores the saved job id.
     */
    boolean isFirstStart = true;

    /**
     * Each case first drops pending copies of its own code, so repeated sends of one code run once
     * per dispatch.
     */
private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_CLOCK:
                    removeMessages(START_CLOCK);
                    mActivty.setUpClockInDialog();
                    break;
                case msg_database:
                    removeMessages(msg_database);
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
                        mhandler.removeMessages(MSG_BEGINTIMER);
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
                    // openOvClockIn is one-shot; the clock-in dialog opens through message START_CLOCK
                    // about 100 ms later.
                    if (myApplication.openOvClockIn){
                        myApplication.openOvClockIn = false;
                        mhandler.sendEmptyMessageDelayed(START_CLOCK,100);
                    }
                    break;
                case MSG_SWITCH:
                    removeMessages(MSG_SWITCH);
                    // This flag makes the next message MSG_BEGINTIMER refresh at once, without waiting for the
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
                                default:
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
                case getData:
                    removeMessages(getData);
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
                                mhandler.removeMessages(MSG_BEGINTIMER);
                            }
                        }
                    }
                    break;
                case START_CLOCKOUT:
                    Log.e("fgufgug","START_CLOCKOUT");
                    removeMessages(START_CLOCKOUT);
                    // showDetailCLock is set before the clock-out dialog opens.
                    myApplication.showDetailCLock = true;
                    mActivty.setUpClockOutDialog2();
                    break;
                case MSG_BEGINTIMER:
                    removeMessages(MSG_BEGINTIMER);
                    // Any exception is printed and no next tick is scheduled, so polling ends
                    // until message MSG_BEGINTIMER is sent again.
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
                            sendEmptyMessageDelayed(MSG_BEGINTIMER,1000);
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
                                removeMessages(MSG_BEGINTIMER);
                            }else{
                                mhandler.sendEmptyMessageDelayed(MSG_BEGINTIMER,1000);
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
                    case money_left_msg:
                        removeMessages(money_left_msg);
                        initMoneyScaleLayout();
                        // Scale layouts are rebuilt before the adapter is notified, so rebound
                        // columns use the new scale.
                        initMoneyScaleTextLayout();
                        columnAdapter.notifyDataSetChanged();
                        break;
                    case money_right_msg:
                        removeMessages(money_right_msg);
                        initMoneyScaleLayout();
                        initMoneyScaleTextLayout();
                        columnAdapter.notifyDataSetChanged();
                        break;
                    case time_left_msg:
                        removeMessages(time_left_msg);
                        initTimeScaleLayout();
                        initTimeScaleTextLayout();
                        columnTimeAdapter.notifyDataSetChanged();
                        break;
                    case time_right_msg:
                        removeMessages(time_right_msg);
                        initTimeScaleLayout();
                        initTimeScaleTextLayout();
                        columnTimeAdapter.notifyDataSetChanged();
                        break;
                case closedOutDialog:
                    removeMessages(closedOutDialog);
                    mActivty.switchFragmentJb();
                    break;
                case progress:
                    removeMessages(progress);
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

@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("overViewFragmentQi","onActivityCreated");

        // onResume reads view fields such as tanhao, h_m_lay and hrs_tt_lay, so they must be
        // assigned by the end of this method. It runs after the view is created and before
        // onResume.
        initView();
        initViewLight();
        initBlackView();
        getRecycleSize();
        getViewSize();
        initListener();

    }

    /**
     * Runs on the main thread. Only "syncMulti" triggers a refresh, and only while the fragment is
     * visible. It posts the same 6807 message as onResume, but after 50 ms instead of 200 ms.
     */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents event){
        Log.e("onStringEventJob", "events= " +event.msg);
        // event.msg must not be null, since equals is called on it.
        if(event.msg.equals("syncMulti") && isRunning){
            mhandler.sendEmptyMessageDelayed(getData,50);
        }

    }
@Override
    public void onAttach(Context context) {
        Log.e("overViewFragmentQi","onAttach");
        super.onAttach(context);
        // The host must be a MainActivity. Any other context makes this cast throw
        // ClassCastException.
        mActivty = (MainActivity) context;

    }
@Override
    public void onDetach() {
        Log.e("overViewFragmentQi","onDetach");
        super.onDetach();
        // Cleared so the detached activity is not kept. onHiddenChanged reads it again from
        // getActivity when it is null.
        mActivty = null;
    }

@Override
    public void onResume() {


        Log.e("overViewFragmentQi","onDetach");
        // While hidden, everything except super.onResume is skipped. Becoming visible later goes
        // through onHiddenChanged instead.
        if(!isHidden()){
            myApplication = MyApplication.getInstance();
            isRunning = true;
            myApplication.fastClick = false;
            Log.e("ovfragment", "onResume= "+myApplication.fastClick);
            if(checkPermission()){
                tanhao.setVisibility(View.GONE);
            }else{
                tanhao.setVisibility(View.VISIBLE);
            }
            // The first visible resume starts with no job chosen. Later resumes restore the id
            // saved under "ovclickid", so preferences must be assigned by then.
            if(isFirstStart){
                isFirstStart = false;
                listchooseid = "";
            }else{
                listchooseid = preferences.getString("ovclickid", "");
            }
            // Must come after listchooseid is set, because it checks that id against the job
            // table.
            checkedJobDelete();
            dplength = UIUtils.dp2Px2(mActivty,1.0f);
            needUpdate++;
            myApplication.setNeedUpdate(true);
            // getExternalFilesDir creates the nested app-specific directory if it does not exist
            // yet.
            multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            mhandler.sendEmptyMessageDelayed(getData,200);
            // Exactly one of the two layouts is shown: hours and minutes when hrs_zhidu is 0, the
            // hrs_tt layout for any other value. The show branch of onHiddenChanged repeats this
            // and must stay in step.
            if(myApplication.hrs_zhidu == 0){
                h_m_lay.setVisibility(View.VISIBLE);
                hrs_tt_lay.setVisibility(View.GONE);
            }else{
                h_m_lay.setVisibility(View.GONE);
                hrs_tt_lay.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }
    // Clears the remembered job selection when that job has been marked deleted
private void checkedJobDelete() {
        // Does nothing while detached. With no matching row or a read error, nummm stays 0 and the
        // selection is kept. If several rows match, the last row's deleted value decides.
        if(mActivty != null){
            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();
            int nummm = 0;
            Cursor cursor = db.query("job",null,"jobId=?",new String[]{listchooseid},null,null,null);
            try{
                while (cursor.moveToNext()){
                    nummm = cursor.getInt(cursor.getColumnIndex("deleted"));
                }
            }catch (Exception e){
                Log.e("ovfrag_e", Log.getStackTraceString(e));
            }finally {
                // The cursor is closed even when reading fails, and before the database goes back
                // to the manager.
                cursor.close();
            }
            manager.CloseDb(db);
            if(nummm == 1){
                listchooseid = "";
                editor.putString("ovclickid","");
                // commit writes synchronously, so the cleared id is stored before the next resume
                // reads "ovclickid".
                editor.commit();
            }
        }

    }

    /**
     * Null or empty input gives a new empty HashMap. Any other string goes to the parser and its
     * result is returned as is.
     */
private Map<String,Object> getSqLoc(String jsonString)
    {
        Map<String,Object> location;
        location = new HashMap<>();
        if ((jsonString != null) && !jsonString.equals("") && !jsonString.isEmpty()) {
            java.lang.reflect.Type type = new TypeToken<Map<String,Object>>(){}.getType();
            location = GsonUtils.getInstance().fromJson(jsonString, type);
        }

        return location;
    }

    /**
     * Hiding flags fast clicks, closes both clock panels and drops handler messages MSG_BEGINTIMER, MSG_SWITCH and
     * 24. It also sets isRunning to false so that syncMulti events are ignored. Messages 6807 and
     * 4580 stay queued. Showing reverses these steps and posts 4580.
     */
@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        int countClock = 0;
        Log.e("overViewFragmentQi", "onHiddenChanged");
        if(hidden){
            Log.e("overViewFragmentQi", "onHidden()hidden");
            myApplication.fastClick = true;
            mActivty.closeClockout();
            mActivty.closeClockIn();
            clearTubiaoLine();
            mhandler.removeMessages(MSG_BEGINTIMER);
            mhandler.removeMessages(MSG_SWITCH);
            mhandler.removeMessages(START_CLOCK);
            isRunning = false;
            // countClock only ever ends up 0 or 1. It becomes 1 when clockInFile holds a file
            // named "<listchooseid>.txt", and only then is the card moved down.
            if(clockInFile!= null){
                for (int i = 0; i < clockInFile.size(); i++) {
                    if((listchooseid+ ".txt").equals(clockInFile.get(i).getName())){
                        countClock = 1;
                    }
                }
            }
            Log.e("multiClock", "countClock= " +countClock);

            if(countClock > 0){
                moveCardViewDown();
            }

        }
        else
        {
            Log.e("overViewFragmentQi", "onHidden()show");
            // onDetach clears mActivty, so it is read again from getActivity before use.
            if(mActivty == null){
                mActivty = (MainActivity) getActivity();
            }
            isRunning = true;
            initBlackView();
            if(checkPermission()){
                tanhao.setVisibility(View.GONE);
            }else{
                tanhao.setVisibility(View.VISIBLE);
            }
            if(myApplication.hrs_zhidu == 0){
                h_m_lay.setVisibility(View.VISIBLE);
                hrs_tt_lay.setVisibility(View.GONE);
            }else{
                h_m_lay.setVisibility(View.GONE);
                hrs_tt_lay.setVisibility(View.VISIBLE);
            }
            myApplication = MyApplication.getInstance();
            myApplication.fastClick = false;
            // Dropping any pending 4580 first stops quick hide/show toggles from queuing it twice.
            // Only the newest one, 100 ms out, remains.
            mhandler.removeMessages(4580);
            if(!duodianCC){
                duodianCC = true;
            }
            mhandler.sendEmptyMessageDelayed(4580,100);
        }
    }
    /**
     * Dark theme. Every view set here must also be set in initNormal, and the reverse, or a view
     * keeps the other theme's look after a switch.
     */
private void initBlack() {
        ov_clock_1.setBackgroundResource(R.mipmap.clock_in_2_dark);
        ov_ex1.setTextColor(getResources().getColor(R.color.lan28));

        // Each theme shows exactly one of the two switch views.
        mSwitchViewDark.setVisibility(View.VISIBLE);
        mSwitchView.setVisibility(View.GONE);

        bg_changed_layout.setBackgroundResource(R.color.black1);
        location_fill.setBackgroundResource(R.mipmap.location_fill_dark);
        choosejob_btn.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        jobname_ov_title.setTextColor(getResources().getColor(R.color.hui2));
        can_change_line.setBackgroundResource(R.color.black1);

        tanhao.setBackgroundResource(R.mipmap.tanhao_dark);

        ov_parent_view.setBackgroundResource(R.color.black2);
        ji_layout.setBackgroundResource(R.color.black3);

        daily_earnings.setTextColor(getResources().getColor(R.color.hui1));
        daily_earning_value.setTextColor(getResources().getColor(R.color.hui2));
        hrs_tt_text.setTextColor(getResources().getColor(R.color.hui2));
        hrs_tt_text2.setTextColor(getResources().getColor(R.color.hui1));
        total_time_show.setTextColor(getResources().getColor(R.color.hui1));
        // Kept as a "#RRGGBB" string. initNormal puts back the light value "#b8b8b8".
        smallColor = "#A0A0A0";
        ov_h.setTextColor(getResources().getColor(R.color.hui2));
        ov_m.setTextColor(getResources().getColor(R.color.hui2));
        ov_earning_text.setTextColor(getResources().getColor(R.color.hui2));

        money_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        money_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        money_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        money_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);

        time_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        time_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        time_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        time_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);


        money_line1.setBackgroundResource(R.color.black2);
        money_line2.setBackgroundResource(R.color.black2);
        time_line1.setBackgroundResource(R.color.black2);
        time_line2.setBackgroundResource(R.color.black2);

        money_day_text.setTextColor(getResources().getColor(R.color.hui2));
        money_week_text.setTextColor(getResources().getColor(R.color.hui2));
        money_month_text.setTextColor(getResources().getColor(R.color.hui2));
        time_day_text.setTextColor(getResources().getColor(R.color.hui2));
        time_week_text.setTextColor(getResources().getColor(R.color.hui2));
        time_month_text.setTextColor(getResources().getColor(R.color.hui2));

        money_show.setTextColor(getResources().getColor(R.color.hui2));
        time_show.setTextColor(getResources().getColor(R.color.hui2));

        money_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg28);
        time_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg28);

        detail_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);

        detail_1_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_2_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_3_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_4_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_5_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_6_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_7_text.setTextColor(getResources().getColor(R.color.hui2));

        time_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);

        time_1_text.setTextColor(getResources().getColor(R.color.hui2));
        time_2_text.setTextColor(getResources().getColor(R.color.hui2));
        time_3_text.setTextColor(getResources().getColor(R.color.hui2));
        time_4_text.setTextColor(getResources().getColor(R.color.hui2));
        time_5_text.setTextColor(getResources().getColor(R.color.hui2));
        time_6_text.setTextColor(getResources().getColor(R.color.hui2));
        time_7_text.setTextColor(getResources().getColor(R.color.hui2));

        bottom_lineed.setBackgroundResource(R.color.black2c);
        bottom_lineTime.setBackgroundResource(R.color.black2c);
        money_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        time_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        money_nodata_text.setTextColor(getResources().getColor(R.color.hui2));
        time_nodata_text.setTextColor(getResources().getColor(R.color.hui2));

        money_left.setBackgroundResource(R.mipmap.left_dark);
        money_right.setBackgroundResource(R.mipmap.right_dark);
        time_right.setBackgroundResource(R.mipmap.right_dark);
        time_left.setBackgroundResource(R.mipmap.left_dark);
        timer.setBackgroundResource(R.drawable.layout_yuanjiao_bg35);
        timer2.setBackgroundResource(R.drawable.layout_yuanjiao_bg35);
        cardView1.setCardBackgroundColor(getResources().getColor(R.color.black1));
        cardView2.setCardBackgroundColor(getResources().getColor(R.color.black1));
        ov_ba_layout.setBackgroundResource(R.mipmap.ov_banner_dark);
        ov_duration.setTextColor(getResources().getColor(R.color.hui2));
        daily_week_total.setTextColor(getResources().getColor(R.color.hui2));
    }
    /**
     * Light theme, the counterpart of initBlack. It covers the same views with light resources.
     */
private void initNormal() {
        ov_clock_1.setBackgroundResource(R.mipmap.clock_in_2);
        ov_ex1.setTextColor(getResources().getColor(R.color.ov_time_color));
        ov_duration.setTextColor(getResources().getColor(R.color.black));
        ov_ba_layout.setBackgroundResource(R.mipmap.ov_banner);

        mSwitchViewDark.setVisibility(View.GONE);
        mSwitchView.setVisibility(View.VISIBLE);
        bg_changed_layout.setBackgroundResource(R.color.main_white);
        location_fill.setBackgroundResource(R.mipmap.location_fill);
        choosejob_btn.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);
        jobname_ov_title.setTextColor(getResources().getColor(R.color.black));
        can_change_line.setBackgroundResource(R.color.line_color);

        tanhao.setBackgroundResource(R.mipmap.tanhao);

        ov_parent_view.setBackgroundResource(R.color.background_main);
        ji_layout.setBackgroundResource(R.color.main_white);

        daily_earnings.setTextColor(getResources().getColor(R.color.recent_entries));
        daily_earning_value.setTextColor(getResources().getColor(R.color.black));
        hrs_tt_text.setTextColor(getResources().getColor(R.color.black));
        hrs_tt_text2.setTextColor(getResources().getColor(R.color.recent_entries));
        total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));

        smallColor = "#b8b8b8";
        ov_h.setTextColor(getResources().getColor(R.color.black));
        ov_m.setTextColor(getResources().getColor(R.color.black));
        ov_earning_text.setTextColor(getResources().getColor(R.color.black));


        money_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        money_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        money_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        money_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);

        time_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        time_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        time_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        time_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);


        money_line1.setBackgroundResource(R.color.background_main);
        money_line2.setBackgroundResource(R.color.background_main);
        time_line1.setBackgroundResource(R.color.background_main);
        time_line2.setBackgroundResource(R.color.background_main);

        money_day_text.setTextColor(getResources().getColor(R.color.black));
        money_week_text.setTextColor(getResources().getColor(R.color.black));
        money_month_text.setTextColor(getResources().getColor(R.color.black));
        time_day_text.setTextColor(getResources().getColor(R.color.black));
        time_week_text.setTextColor(getResources().getColor(R.color.black));
        time_month_text.setTextColor(getResources().getColor(R.color.black));

        money_show.setTextColor(getResources().getColor(R.color.black));
        time_show.setTextColor(getResources().getColor(R.color.black));

        money_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        time_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);

        detail_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);

        detail_1_text.setTextColor(getResources().getColor(R.color.black));
        detail_2_text.setTextColor(getResources().getColor(R.color.black));
        detail_3_text.setTextColor(getResources().getColor(R.color.black));
        detail_4_text.setTextColor(getResources().getColor(R.color.black));
        detail_5_text.setTextColor(getResources().getColor(R.color.black));
        detail_6_text.setTextColor(getResources().getColor(R.color.black));
        detail_7_text.setTextColor(getResources().getColor(R.color.black));

        time_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);

        time_1_text.setTextColor(getResources().getColor(R.color.black));
        time_2_text.setTextColor(getResources().getColor(R.color.black));
        time_3_text.setTextColor(getResources().getColor(R.color.black));
        time_4_text.setTextColor(getResources().getColor(R.color.black));
        time_5_text.setTextColor(getResources().getColor(R.color.black));
        time_6_text.setTextColor(getResources().getColor(R.color.black));
        time_7_text.setTextColor(getResources().getColor(R.color.black));

        bottom_lineed.setBackgroundResource(R.color.recent_entries);
        bottom_lineTime.setBackgroundResource(R.color.recent_entries);
        money_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
        time_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
        money_nodata_text.setTextColor(getResources().getColor(R.color.recent_entries));
        time_nodata_text.setTextColor(getResources().getColor(R.color.recent_entries));

        money_left.setBackgroundResource(R.mipmap.left);
        money_right.setBackgroundResource(R.mipmap.right);
        time_right.setBackgroundResource(R.mipmap.right);
        time_left.setBackgroundResource(R.mipmap.left);
        timer.setBackgroundResource(R.drawable.layout_yuanjiao_bg10);
        timer2.setBackgroundResource(R.drawable.layout_yuanjiao_bg10);
        cardView1.setCardBackgroundColor(getResources().getColor(R.color.main_white));
        cardView2.setCardBackgroundColor(getResources().getColor(R.color.main_white));
        daily_week_total.setTextColor(getResources().getColor(R.color.ov_job_name_color));
    }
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
                        mhandler.removeMessages(MSG_BEGINTIMER);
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
        mhandler.removeMessages(MSG_BEGINTIMER);
        mhandler.removeMessages(MSG_SWITCH);

        mhandler.removeMessages(START_CLOCK);
        mhandler.removeMessages(money_left_msg);
        mhandler.removeMessages(money_right_msg);
        mhandler.removeMessages(time_left_msg);
        mhandler.removeMessages(time_right_msg);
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
        mhandler.removeMessages(MSG_BEGINTIMER);
        mhandler.removeMessages(MSG_SWITCH);

        mhandler.removeMessages(money_left_msg);
        mhandler.removeMessages(money_right_msg);
        mhandler.removeMessages(time_left_msg);
        mhandler.removeMessages(time_right_msg);
        mhandler.removeMessages(closedOutDialog);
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
                if (minIndex == 60) {
                    h4++;
                    minIndex = 0;
                }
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
                if (minIndex == 60) {
                    h4++;
                    minIndex = 0;
                }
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


    /**
     * Recomputes today's and this week's worked seconds and money from the entries, and picks
     * which card to show. weekPo offsets which week is summed.
     */
private void getEntrySucess(List<Entrys> beans) {
        Log.e("getEntrySucess", "getEntrySucess:" + beans);
        // Seconds, the same unit as the entry stamps and the UIUtils day and week bounds compared
        // below.
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;

        //获取断点缓存
        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        // getFilesAll may return null, which is checked before scanning.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        int po = 0;
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                // A cached file named after the selected list id counts as content. The overview
                // card is then shown even when there are no entries.
                if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                    po = 1;
                }
            }
        }
        //操作ui
        if (beans.size() > 0 || po > 0) {
            cardView1.setVisibility(View.VISIBLE);
            cardView2.setVisibility(View.GONE);
        } else {
            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.VISIBLE);
        }

        // The charts are rebuilt only while isRunning.
        if(isRunning){
            getMoneyTuData(beans);
            getTimeTuData(beans);
        }


        // The totals are fields that persist across calls, so they must be zeroed before
        // accumulating. Otherwise each refresh would add onto the previous one.
        day_fireSecond = 0;
        day_moneyAll = 0;
        week_fireSecond = 0;
        week_moneyAll = 0;
        mostSmall = 0;
        List<Long> showDate = new ArrayList<>();
        Log.e("getEntrySucess", "week");
        week_fireSecond = 0;
        week_moneyAll = 0;
        day_fireSecond = 0;
        day_moneyAll = 0;

        //绘制上方半圆的数据
        long startWeek = UIUtils.getWeekBegin(timestamp, weekPo);
        long endWeek = UIUtils.getWeekEnd(startWeek, weekPo);

        Log.e("weekwrong", "startWeek= " + UIUtils.timeStampToString("" + startWeek, "MMM dd, yyyy HH:mm:ss"));
        Log.e("weekwrong", "endWeek= " + UIUtils.timeStampToString("" + endWeek, "MMM dd, yyyy HH:mm:ss"));

        long startDay = UIUtils.getDayStart(timestamp);
        long endDay = UIUtils.getDayEnd(timestamp);
        double week_m1 = 0;
        for (int i = 0; i < beans.size(); i++) {
            long timeStart = beans.get(i).startStamp;
            long timeEnd = beans.get(i).endStamp;
            Log.e("weekwrong", "weekM1= " + week_m1);
            //周统计
            if (timeStart >= startWeek && timeStart <= endWeek) {
                long start = timeStart;
                long end = timeEnd;
                // Worked seconds are the span minus the break, as getRealBreakTime reports it.
                long timefire = end - start - getRealBreakTime(beans.get(i).breakTime);
                if(myApplication.getTimeR()==1){
                    // With time rounding on, CalculationTRs yields hours and the result is scaled
                    // back to seconds. For example, 1.5 h becomes 5400 s.
                    long zhi = UIUtils.get4out5inLong(UIUtils.CalculationTRs(timefire,beans.get(i).timeRound.left,beans.get(i).timeRound.right,beans.get(i).timeRound.type)*3600.0);
                    week_fireSecond+=zhi;
                }else {
                    week_fireSecond += timefire;
                }

                week_moneyAll += beans.get(i).totalPrice;

                // Only the last in-week entry's weekly_money survives this loop, and it is added
                // once after the loop rather than summed per entry.
                week_m1 = beans.get(i).weekly_money;

            }
            //日统计
            if (timeStart >= startDay && timeStart <= endDay) {
                long start = timeStart;
                long end = timeEnd;
                long timefire = end - start - getRealBreakTime(beans.get(i).breakTime);
                if(myApplication.getTimeR()==1){
                    long zhi = UIUtils.get4out5inLong(UIUtils.CalculationTRs(timefire,beans.get(i).timeRound.left,beans.get(i).timeRound.right,beans.get(i).timeRound.type)*3600.0);
                    day_fireSecond+=zhi;
                }else {
                    day_fireSecond += timefire;
                }
                showDate.add(beans.get(i).startStamp);
                day_moneyAll += beans.get(i).totalPrice;
            }
        }
        week_moneyAll += week_m1;
        Log.e("weekwrong", "week_moneyAll= " + week_moneyAll);
        Log.e("weekwrong", "weekM= " + week_m1);


        // mostSmall was zeroed above before this call.
        getSmallTime(beans, startWeek, endWeek);
    }


    /**
     * 展示半圆数据
     */
private void showHalfCircleData() {
        Log.e("lllll", "showHalfCircleData");
        Log.e("lllll", "showHalfCircleData week_fireSecond= " + week_fireSecond);
        Log.e("lllll", "showHalfCircleData day_week= " + day_fireSecond);
        Log.e("lllll", "dayf= " + dayf);
        if (myApplication.getIsWeekly()) {
            float weekjindu = 0;
            long zhi_min = week_fireSecond / 60;
            // For example, 9000 s gives zhi_min 150, zhi_min2 30 and zhi_h 2, shown as "2hrs" and
            // "30mins", with 2.5 in hrs_tt_text.
            long zhi_min2 = zhi_min % 60;
            long zhi_h = week_fireSecond / 3600;
            weekjindu = week_fireSecond;

            double hour = UIUtils.get4out5in(week_fireSecond / 3600.0);
            hrs_tt_text.setText(hour + "");
            hrs_tt_text2.setText(hour == 1.0 ? " hr" : " hrs");

            String old_h = zhi_h + (zhi_h == 1 ? "hr" : "hrs");
            String old_m = zhi_min2 + (zhi_min2 == 1 ? "min" : "mins");

            // Sized and colored suffixes are applied only above API 23. Older versions get plain
            // text.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && old_h.length() > 1) {
                SpannableString tempSS = new SpannableString(old_h);
                // The span covers only the unit suffix, which is 2 chars for "hr" and 3 for "hrs".
                // For "12hrs" that is indices 2 to 5.
                int po = old_h.length() - (zhi_h == 1 ? 2 : 3);
                tempSS.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(tempSS);
                Log.e("kuiqian", "ov_h8");
            } else {
                ov_h.setText(old_h);
                Log.e("kuiqian", "ov_h88");
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && old_m.length() > 1) {
                SpannableString tempMI = new SpannableString(old_m);
                // The suffix is 3 chars for "min" and 4 for "mins". For "30mins" the span runs
                // from 2 to 6.
                int po = old_m.length() - (zhi_min2 == 1 ? 3 : 4);
                tempMI.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempMI.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(tempMI);
                Log.e("kuiqian", "ov_m8");
            } else {
                ov_m.setText(old_m);
                Log.e("kuiqian", "ov_m88");
            }

            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(week_moneyAll)));
            // The minute count is compared with weekf, but the overtime amount below subtracts
            // weektotal from hours. Both are treated as the same target, in minutes and in hours.
            if (zhi_min > weekf) {
                myApplication.setIsOvStatus(true);
                // Hours worked minus the target. For example, 45.5 h against 40 gives over = 5.5,
                // so h = 5 and min = 30.
                float over = weekjindu / 3600 - weektotal;
                int h = (int) over;
                int min = (int) UIUtils.get4out5in((over - h) * 60);
                // When hrs_zhidu is 0 the amount is shown as hours plus minutes, otherwise as
                // rounded decimal hours.
                if (myApplication.hrs_zhidu == 0) {
                    // over can still be zero or less here, because zhi_min is truncated and
                    // compared in minutes. In that case the "out of" target is shown even though
                    // the OT state was set.
                    if (over > 0) {
                        // In the weekly branch the OT text is written only while isRunning. The
                        // daily branch below writes the text regardless and guards only the color.
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                            total_time_show.setText("Weekly OT: " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                        }
                    } else {
                        h = (int) weektotal;
                        min = UIUtils.get4out5inInt((UIUtils.getXiaoshu(weektotal) * 60.0));
                        if (min == 60) {
                            h++;
                            min = 0;
                        }
                        total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    }
                } else {
                    if (over > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                            double dd = UIUtils.get4out5in(over);
                            total_time_show.setText("Weekly OT: " + dd + (dd == 1 ? " hr" : " hrs"));
                        }
                    } else {
                        total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        double dd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }
            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int h = (int) weektotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60.0);
                    if (min == 60) {
                        h++;
                        min = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                } else {
                    int h = (int) daytotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60.0);
                    if (min == 60) {
                        h++;
                        min = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(daytotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }
            }
            // Up to the target, the ring fills forward with worked minutes. Between one and two
            // targets it runs reversed with the excess minutes. Beyond twice the target it stays
            // pinned at the full target. For example, with weekf = 2400 and 2700 min worked, the
            // ring is reversed at 300.
            if (zhi_min <= weekf) {
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(zhi_min);
            } else if (zhi_min <= 2 * weekf) {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(zhi_min - weekf);
            } else {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(weekf);
            }


        } else {
            // Same layout as the weekly branch, driven by day_fireSecond, dayf and daytotal.
            long oldc = day_fireSecond;
            Log.e("oldcc", "oldc= " + oldc);
            Log.e("oldcc", "dayf= " + dayf);

            long zhi_min = oldc / 60;
            long zhi_min2 = zhi_min % 60;
            long zhi_h = oldc / 3600;

            double hour = UIUtils.get4out5in(oldc / 3600.0);
            hrs_tt_text.setText(hour + "");
            hrs_tt_text2.setText(hour == 1.0 ? " hr" : " hrs");

            String old_h = zhi_h + (zhi_h == 1 ? "hr" : "hrs");
            String old_m = zhi_min2 + (zhi_min2 == 1 ? "min" : "mins");

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && old_h.length() > 1) {
                SpannableString tempSS = new SpannableString(old_h);
                int po = old_h.length() - (zhi_h == 1 ? 2 : 3);
                tempSS.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(tempSS);
                Log.e("kuiqian", "ov_h7");
            } else {
                ov_h.setText(old_h);
                Log.e("kuiqian", "ov_h77");
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && old_m.length() > 1) {
                SpannableString tempMI = new SpannableString(old_m);
                int po = old_m.length() - (zhi_min2 == 1 ? 3 : 4);
                tempMI.setSpan(new android.text.style.AbsoluteSizeSpan(20, true), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempMI.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor(smallColor)), po, old_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(tempMI);
                Log.e("kuiqian", "ov_m7");
            } else {
                ov_m.setText(old_m);
                Log.e("kuiqian", "ov_m77");
            }

            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(day_moneyAll)));

            if (zhi_min > dayf) {
                myApplication.setIsOvStatus(true);
                // Float division keeps fractional hours. For example, 9000 s gives 2.5.
                float over = oldc / 3600f - daytotal;
                int h = (int) over;
                int min = (int) UIUtils.get4out5in((over - h) * 60);
                if (myApplication.hrs_zhidu == 0) {
                    if (over > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                        }
                        total_time_show.setText("Daily OT: " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        h = (int) daytotal;
                        min = UIUtils.get4out5inInt((UIUtils.getXiaoshu(daytotal) * 60.0));
                        if (min == 60) {
                            h++;
                            min = 0;
                        }
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        }
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    }
                } else {
                    if (over > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.blue));
                        }
                        double dd = UIUtils.get4out5in(over);
                        total_time_show.setText("Daily OT: " + dd + (dd == 1 ? " hr" : " hrs"));
                    } else {
                        if (isRunning) {
                            total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                        }
                        double dd = UIUtils.get4out5in(daytotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }
            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int h = (int) weektotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60.0);
                    if (min == 60) {
                        h++;
                        min = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                } else {
                    int h = (int) daytotal;
                    int min = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60.0);
                    if (min == 60) {
                        h++;
                        min = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        total_time_show.setText("out of " + h + (h != 1 ? "hrs " : "hr ") + min + (min == 1 ? "min" : "mins"));
                    } else {
                        double dd = UIUtils.get4out5in(daytotal);
                        total_time_show.setText("out of " + dd + (dd == 1 ? " hr" : " hrs"));
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }
            }
            if (zhi_min <= dayf) {
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(zhi_min);
            } else if (zhi_min <= 2 * dayf) {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(zhi_min - dayf);
            } else {
                mSportProgressView.setReverse(true);
                mSportProgressView.setProgress(dayf);
            }


        }
    }


    /**
     * 清除所有图标上的线
     */
private void clearTubiaoLine() {
        for (int i = 0; i < moneyTuBeans.size(); i++) {
            moneyTuBeans.get(i).setClick(false);
        }
        for (int i = 0; i < timeTuBeans.size(); i++) {
            timeTuBeans.get(i).setClick(false);
        }

        time_1.setVisibility(View.GONE);
        time_2.setVisibility(View.GONE);
        time_3.setVisibility(View.GONE);
        time_4.setVisibility(View.GONE);
        time_5.setVisibility(View.GONE);
        time_6.setVisibility(View.GONE);
        time_7.setVisibility(View.GONE);

        detail_1.setVisibility(View.GONE);
        detail_2.setVisibility(View.GONE);
        detail_3.setVisibility(View.GONE);
        detail_4.setVisibility(View.GONE);
        detail_5.setVisibility(View.GONE);
        detail_6.setVisibility(View.GONE);
        detail_7.setVisibility(View.GONE);

        if (isRunning) {
            if (columnAdapter != null && columnTimeAdapter != null) {
                columnAdapter.notifyDataSetChanged();
                columnTimeAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * 布局绘制完成后获取金额布局的宽高，再初始化可移动布局
     */
private void getViewSize() {
        // Posted so the sizes are read after layout. If width or height is still 0, the movable
        // layouts are not initialised.
        money_day.post(new Runnable() {
            @Override
            public void run() {
                money_day_width = money_day.getWidth();
                money_day_height = money_day.getHeight();
                money_month_width = money_month.getWidth();
                money_week_width = money_week.getWidth();

                Log.e("getviewsize", "money_day_width= " + money_day_width);
                Log.e("getviewsize", "money_month_width= " + money_month_width);
                Log.e("getviewsize", "money_year_width= " + money_week_width);

                if (money_day_width != 0 && money_day_height != 0) {
                    initMoneyMoveLayout();
                    initTimeMoveLayout();
                }
            }
        });
    }

    /**
     * 布局绘制完成后获取列表的宽度
     */
private void getRecycleSize() {
        // The width stays 0 until the list has been laid out.
        mountRecyc.post(new Runnable() {
            @Override
            public void run() {
                money_recycle_width = mountRecyc.getWidth();
            }
        });
    } //时间的宽度

	/**
	 * Builds the storage handles used by this screen; it touches no views, so it can run before
	 * the root view exists, but only after mActivty is set.
	 */
	private void initView() {
		//人物偏好设置初始化
		preferfile = new File(mActivty.getExternalFilesDir("TinyHours"),"Prefer.txt");

		//数字工具
		nf = NumberFormat.getInstance();
		// Without grouping, 1234.5 formats as "1234.5" rather than "1,234.5", so formatted text
		// contains only digits and the decimal separator.
		nf.setGroupingUsed(false);

		//用于排序的
		mComparator = new PinyinComparator();
		distanceComparator = new DistanceComparator();
		startTimeComparator = new StartTimeComparator();
		mComparator2 = new TimeComparator2();
		mBtComparator = new BtTimeComparator();

		//初始化事件的文件
		entryfile = new File(mActivty.getExternalFilesDir("TinyHours"),"Entrys.txt");
		//初始化Job文件
		jobfile = new File(mActivty.getExternalFilesDir("TinyHours"),"Job.txt");

		//初始化sp存储
		preferences = mActivty.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
		// A single editor is kept for the fragment; edits made through it are not persisted until
		// apply or commit is called.
		editor = preferences.edit();
	}

	/**
	 * Binds every view this fragment reads from mRootView, so it must run after the root view is
	 * inflated and before any of the fields below are used.
	 */
	private void initViewLight() {
		ov_duration=(TextView)mRootView.findViewById(R.id.ov_duration);
		ba_close_ov=(LinearLayout) mRootView.findViewById(R.id.ba_close_ov);
		ov_ba_layout = (RelativeLayout) mRootView.findViewById(R.id.ov_ba_layout);
		bg_changed_layout = (RelativeLayout) mRootView.findViewById(R.id.bg_changed_layout);
		location_fill = (ImageView) mRootView.findViewById(R.id.location_fill); //定位图标
		choosejob_btn =(RelativeLayout) mRootView.findViewById(R.id.choosejob_btn); //选择任务的按钮
		jobname_ov_title = (TextView) mRootView.findViewById(R.id.jobname_ov_title);
		// can_change_line and canChangeLine are looked up by the same id and refer to the same
		// view.
		can_change_line = (View) mRootView.findViewById(R.id.can_change_line);
		tanhao =(ImageView) mRootView.findViewById(R.id.tanhao);
		ov_parent_view = (LinearLayout) mRootView.findViewById(R.id.ov_parent_view); //总体父布局
		ji_layout = (LinearLayout) mRootView.findViewById(R.id.ji_layout);
		daily_earnings = (TextView) mRootView.findViewById(R.id.daily_earning);

		mSwitchView = (SwitchView) mRootView.findViewById(R.id.overview_SwitchView);//钱、时间的切换动画
		mSwitchViewDark = (SwitchView) mRootView.findViewById(R.id.overview_SwitchView_dark);//钱、时间的切换动画

		hrs_tt_text2=(TextView) mRootView.findViewById(R.id.hrs_tt_text2);
		ov_earning_text = (TextView)mRootView.findViewById(R.id.ov_earning_text);

		//金额或时间的日期选择
		money_btn_layout=mRootView.findViewById(R.id.money_btn_layout);
		time_btn_layout=mRootView.findViewById(R.id.time_btn_layout);
		money_line1=mRootView.findViewById(R.id.money_line1);
		money_line2=mRootView.findViewById(R.id.money_line2);
		time_line1=mRootView.findViewById(R.id.time_line1);
		time_line2=mRootView.findViewById(R.id.time_line2);
		money_day_text=(TextView)mRootView.findViewById(R.id.money_day_text);
		money_week_text=(TextView)mRootView.findViewById(R.id.money_week_text);
		money_month_text=(TextView)mRootView.findViewById(R.id.money_month_text);
		time_day_text=(TextView)mRootView.findViewById(R.id.time_day_text);
		time_week_text=(TextView)mRootView.findViewById(R.id.time_week_text);
		time_month_text=(TextView)mRootView.findViewById(R.id.time_month_text);

		money_all_layout=(LinearLayout)mRootView.findViewById(R.id.money_all_layout);
		time_all_layout=(LinearLayout)mRootView.findViewById(R.id.time_all_layout);
		bottom_lineed=(View)mRootView.findViewById(R.id.bottom_lineed);
		bottom_lineTime=(View)mRootView.findViewById(R.id.bottom_lineTime);

		ov_ex1=(TextView)mRootView.findViewById(R.id.ov_ex1);
		ov_clock_1=(ImageView)mRootView.findViewById(R.id.ov_clock_1); //时钟icon
		cview=(View)mRootView.findViewById(R.id.cview);
		mScrollView = (NestedScrollView) mRootView.findViewById(R.id.overview_scrollview);

		//自定义进度条
		mSportProgressView = (SportProgressView) mRootView.findViewById(R.id.half_circle_view);
		//小时和分钟
		ov_h=(TextView)mRootView.findViewById(R.id.ov_h);
		ov_m=(TextView)mRootView.findViewById(R.id.ov_min);
		canChangeLine=mRootView.findViewById(R.id.can_change_line);
		timer=(RelativeLayout)mRootView.findViewById(R.id.ov_clock);
		timer2=(RelativeLayout) mRootView.findViewById(R.id.ov_clock2);
		daily_earning_value=(TextView)mRootView.findViewById(R.id.daily_earning_value);
		clock_in=(TextView)mRootView.findViewById(R.id.clock_in);
		clock_in_value=(TextView)mRootView.findViewById(R.id.clock_in_value);


		daily_week_total=(TextView)mRootView.findViewById(R.id.daily_week_total);
		total_time_show = (TextView) mRootView.findViewById(R.id.time_count_value);
		//金钱刻度尺以及背景
		mountRecyc = (RecyclerView) mRootView.findViewById(R.id.money_tu);
		//时间刻度尺以及背景
		timeRecyc = (RecyclerView) mRootView.findViewById(R.id.time_tu);
		mountScaleLayout = (LinearLayout) mRootView.findViewById(R.id.money_scale);
		scale_text_layout = (LinearLayout) mRootView.findViewById(R.id.scale_text_layout);
		timeScaleLayout = (LinearLayout) mRootView.findViewById(R.id.time_scale);
		time_scale_text_layout = (LinearLayout)mRootView.findViewById(R.id.scale_timetext_layout);

		//滑动效果的区域,day,month,week
		money_day=(RelativeLayout)mRootView.findViewById(R.id.day);
		money_month=(RelativeLayout)mRootView.findViewById(R.id.mmonth);
		money_week=(RelativeLayout)mRootView.findViewById(R.id.week);
		money_move_layout=(LinearLayout)mRootView.findViewById(R.id.money_move_layout); //总模块
		money_visible0=(TextView)mRootView.findViewById(R.id.money_visible0);
		// ovtitle and jobname_ov_title are bound to the same id, so a change through either one
		// shows on the same TextView.
		ovtitle = (TextView)mRootView.findViewById(R.id.jobname_ov_title); //主界面任务名
		OT = (ImageView)mRootView.findViewById(R.id.ot);
		clock_img=(ImageView)mRootView.findViewById(R.id.clock_imag);

		time_day=(RelativeLayout)mRootView.findViewById(R.id.time_day);
		time_month=(RelativeLayout)mRootView.findViewById(R.id.time_mmonth);
		time_week=(RelativeLayout)mRootView.findViewById(R.id.time_week);
		time_move_layout=(LinearLayout)mRootView.findViewById(R.id.time_move_layout);
		time_visible0=(TextView)mRootView.findViewById(R.id.time_visible0);

		//没数据时的提醒
		money_no_data=(RelativeLayout)mRootView.findViewById(R.id.money_no_data);
		time_no_data=(RelativeLayout)mRootView.findViewById(R.id.time_no_data);
		money_nodata_text=(TextView)mRootView.findViewById(R.id.money_nodata_text);
		time_nodata_text=(TextView)mRootView.findViewById(R.id.time_nodata_text);

		//金钱界面下方所有Details,七个框
		detail_1=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_1);
		detail_2=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_2);
		detail_3=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_3);
		detail_4=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_4);
		detail_5=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_5);
		detail_6=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_6);
		detail_7=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_7);
		//金钱界面下方所有Details的text
		detail_1_text=(TextView)mRootView.findViewById(R.id.clickDetail_1_text);
		detail_2_text=(TextView)mRootView.findViewById(R.id.clickDetail_2_text);
		detail_3_text=(TextView)mRootView.findViewById(R.id.clickDetail_3_text);
		detail_4_text=(TextView)mRootView.findViewById(R.id.clickDetail_4_text);
		detail_5_text=(TextView)mRootView.findViewById(R.id.clickDetail_5_text);
		detail_6_text=(TextView)mRootView.findViewById(R.id.clickDetail_6_text);
		detail_7_text=(TextView)mRootView.findViewById(R.id.clickDetail_7_text);

		//金钱界面下方箭头
		money_left=(RelativeLayout)mRootView.findViewById(R.id.money_left);
		money_right=(RelativeLayout)mRootView.findViewById(R.id.money_right);

		//时间界面下方所有Details
		time_1=(RelativeLayout)mRootView.findViewById(R.id.clicktime_1);
		time_2=(RelativeLayout)mRootView.findViewById(R.id.clicktime_2);
		time_3=(RelativeLayout)mRootView.findViewById(R.id.clicktime_3);
		time_4=(RelativeLayout)mRootView.findViewById(R.id.clicktime_4);
		time_5=(RelativeLayout)mRootView.findViewById(R.id.clicktime_5);
		time_6=(RelativeLayout)mRootView.findViewById(R.id.clicktime_6);
		time_7=(RelativeLayout)mRootView.findViewById(R.id.clicktime_7);
		//时间界面下方所有Details的text
		time_1_text=(TextView)mRootView.findViewById(R.id.clicktime_1_text);
		time_2_text=(TextView)mRootView.findViewById(R.id.clicktime_2_text);
		time_3_text=(TextView)mRootView.findViewById(R.id.clicktime_3_text);
		time_4_text=(TextView)mRootView.findViewById(R.id.clicktime_4_text);
		time_5_text=(TextView)mRootView.findViewById(R.id.clicktime_5_text);
		time_6_text=(TextView)mRootView.findViewById(R.id.clicktime_6_text);
		time_7_text=(TextView)mRootView.findViewById(R.id.clicktime_7_text);

		//时间界面下方箭头
		time_left=(RelativeLayout)mRootView.findViewById(R.id.time_left);
		time_right=(RelativeLayout)mRootView.findViewById(R.id.time_right);

		money_show=(TextView)mRootView.findViewById(R.id.money_show);
		time_show=(TextView)mRootView.findViewById(R.id.time_show);
		cardView1=(CardView) mRootView.findViewById(R.id.ov_cardView);
		cardView2=(CardView) mRootView.findViewById(R.id.ov_cardView2);
		hrs_tt_lay=(RelativeLayout)mRootView.findViewById(R.id.hrs_tt_lay);
		hrs_tt_text=(TextView)mRootView.findViewById(R.id.hrs_tt_text);
		h_m_lay =(RelativeLayout)mRootView.findViewById(R.id.h_m_lay);

		// Both cards are set to main_white here regardless of light_dark.
		cardView1.setCardBackgroundColor(getResources().getColor(R.color.main_white));
		cardView2.setCardBackgroundColor(getResources().getColor(R.color.main_white));
	}

	
	/**
	 * money move
	 */
	private void initMoneyMoveLayout(){
		// Does nothing while mActivty is null, because inflating needs it as the context.
		if(mActivty != null) {
			//动态添加View
			Log.e("getviewsize", "money_move_layout.getChildCount()= " + money_move_layout.getChildCount());
			// The first call creates the sliding "Day" indicator; later calls rebuild it in place,
			// for example after the theme changes, so that it takes the current light or dark
			// resource.
			if (money_move_layout.getChildCount() == 0) {  //如果里面没有子View，那么就应该添加最初始图标
				// The size is fixed once, on first creation, from money_day_width and
				// money_day_height; if those are still 0, the indicator gets zero width and
				// height.
				Height1 = money_day_height;  //设置任何日期都有固定的宽高
				Weight1 = money_day_width;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Weight1, Height1);
				// A zero left margin places the indicator at the start of the row, which is where
				// "Day" sits.
				layoutParams.setMargins(0, 0, 0, 0);
				// light_dark 1 picks the light layout, 2 the dark one, and 0 follows the system
				// night bits (any mode but NIGHT_YES is light). For any other value, money_move
				// keeps its previous reference.
				if(myApplication.light_dark == 1) { //白天模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					// The mask keeps only the night-mode bits of uiMode, so other UI mode flags do
					// not affect the comparison.
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode != Configuration.UI_MODE_NIGHT_YES) {//白天模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
					}
				}
				money_move_text = (TextView)money_move.findViewById(R.id.money_move_text);
				money_move_text.setText("Day");//显示Day
				// The layout is inflated with a null parent, so its XML root layout parameters are
				// dropped; these explicit parameters are what give it its size.
				money_move.setLayoutParams(layoutParams);
				money_move_layout.addView(money_move);
				Log.e("childcount", "layout.childVount= "+money_move_layout.getChildCount());
			} else {  //如果有子View，那么不论任何日期都是需要更换背景图的
				// The current left offset and label are read before the old view is removed and
				// before money_move_text is reassigned below. That keeps the rebuilt indicator on
				// the same day, week or month slot.
				int money_move_left = money_move.getLeft();  //记录下之前字体的位移量
				String date = money_move_text.getText().toString(); //拿到原来日期的文字
				money_move_layout.removeAllViews(); //直接将原来的前景图移除，重新移动一个新资源的前景
				// The Weight1 and Height1 saved on first creation are reused, so the rebuilt
				// indicator keeps its original size.
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(Weight1, Height1);
				// The old left position becomes the new left margin, which places the fresh view
				// where the old one was drawn.
				layoutParams1.setMargins(money_move_left, 0, 0, 0);
				if(myApplication.light_dark == 1) { //白天模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode != Configuration.UI_MODE_NIGHT_YES) {//白天模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
					}
				}
				money_move_text = (TextView)money_move.findViewById(R.id.money_move_text);
				// The saved label is restored, so a rebuild does not reset the selection to "Day".
				money_move_text.setText(date);
				money_move.setLayoutParams(layoutParams1);
				money_move_layout.addView(money_move);
			}
		}
	}
	
	/**
	 * time move
	 */
	private void initTimeMoveLayout(){
		// This mirrors initMoneyMoveLayout for the time row, with the same null guard and the same
		// rules for choosing the theme.
		if(mActivty != null) {
			//动态添加View
			if (time_move_layout.getChildCount() == 0) {
				// The time indicator takes its size from the money day values, so both rows share
				// one size.
				Height2 = money_day_height;  //设置任何日期都有固定的宽高
				Weight2 = money_day_width;
				// As in the money row, light_dark values outside 0 to 2 leave time_move as it was.
				if(myApplication.light_dark == 1) {  //白天模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode != Configuration.UI_MODE_NIGHT_YES) {//白天模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
					}
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Weight2, Height2);
				layoutParams.setMargins(0, 0, 0, 0);
				time_move_text = (TextView)time_move.findViewById(R.id.time_move_text);
				time_move_text.setText("Day");//显示Day
				time_move.setLayoutParams(layoutParams);
				time_move_layout.addView(time_move);
			}else {  //如果有子View，那么不论任何日期都是需要更换背景图的
				// The offset and label are captured before removeAllViews and before
				// time_move_text is reassigned, so the new view can inherit them.
				int time_move_left = time_move.getLeft();  //记录下之前字体的位移量
				String date = time_move_text.getText().toString(); //拿到原来日期的文字
				time_move_layout.removeAllViews(); //直接将原来的前景图移除，重新移动一个新资源的前景
				if(myApplication.light_dark == 1) { //白天模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode != Configuration.UI_MODE_NIGHT_YES) {//白天模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
					}
				}
				// The size stays at Weight2 and Height2 from first creation, and the left margin
				// restores the previous horizontal position.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Weight2, Height2);
				layoutParams.setMargins(time_move_left, 0, 0, 0);
				time_move_text = (TextView) time_move.findViewById(R.id.time_move_text);
				time_move_text.setText(date);
				time_move.setLayoutParams(layoutParams);
				time_move_layout.addView(time_move);
			}
		}
	}







    /*
     * 对时间为范围内的金额数据进行处理
     * */
private void getMoneyTuData(List<Entrys> entryBeans) {
        // Builds one ColumnMoneyBean per day, week or month, depending on getMoneyTuModel(). The
        // columns are padded in blocks of 7 around the current period, and a window of up to 7
        // columns ending at the current period sets the scale and the arrow states.
        try {
            // Resets the position and reuses both lists, creating them only if they are null.
            curMoneyPosition = 0;
            if (entrysForMoneyLis != null) {
                entrysForMoneyLis.clear();
            } else {
                entrysForMoneyLis = new ArrayList<>();
            }

            if (moneyTuBeans != null) {
                moneyTuBeans.clear();
            } else {
                moneyTuBeans = new ArrayList<>();
            }
            Log.e("entryBeans","entryBeans.size()= "+entryBeans.size());

            // When isRunning is false, neither the views nor the range bounds are set here. The
            // columns are still built from tu_SmallTime and tu_BigTime as they stand.
            if (entryBeans.size() > 0) {
                if (isRunning) {
                    money_no_data.setVisibility(View.GONE);
                    money_visible0.setVisibility(View.VISIBLE);
                    tu_SmallTime = entryBeans.get(0).startStamp;
                    tu_BigTime = entryBeans.get(0).startStamp;
                }
            } else {
                if (isRunning) {
                    money_no_data.setVisibility(View.VISIBLE);
                    money_visible0.setVisibility(View.GONE);
                    // Timestamps are in seconds. With no entries the range is the day before now
                    // up to now. In the day view the padding below turns this into seven empty
                    // columns ending today: day = 2, yushu = 2, and the start moves back 5 days.
                    tu_BigTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    tu_SmallTime = tu_BigTime - 60 * 60 * 24;
                }
            }


            // Starts at 1 because index 0 seeded both bounds above. When isRunning is false the
            // bounds are not reseeded, so the min and max also include the values left from the
            // previous call.
            for (int i = 1; i < entryBeans.size();  i++) {
                if (entryBeans.get(i).startStamp < tu_SmallTime) {
                    tu_SmallTime = entryBeans.get(i).startStamp;
                }
                if (entryBeans.get(i).startStamp > tu_BigTime) {
                    tu_BigTime = entryBeans.get(i).startStamp;
                }
            }

            int defaultCount = 7;
            // Now, in seconds; the current day, week and month start all derive from it.
            long currentTime_forMoney = Calendar.getInstance().getTimeInMillis() / 1000;
            if (myApplication.getMoneyTuModel() == 0) {
                long current_DayStart = UIUtils.getDayStart(currentTime_forMoney);
                long small_DayStart = UIUtils.getDayStart(tu_SmallTime);
                long big_DayStart = UIUtils.getDayStart(tu_BigTime);

                if (big_DayStart <= current_DayStart) {
                    // Pads the start so the column count from the first day through today is a
                    // multiple of 7. For example, a first entry 10 days ago gives day = 11 and
                    // yushu = 4; the start moves back 3 days, giving 14 columns that end today.
                    int day = (int) ((current_DayStart - small_DayStart) / (60 * 60 * 24)); //默认从小开始
                    day += 1;
                    int yushu = day % 7;
                    if (yushu != 0) {
                        long a = 60 * 60 * 24 * (7 - yushu);
                        small_DayStart = small_DayStart - a;
                    }
                    big_DayStart = current_DayStart;
                } else if (small_DayStart >= current_DayStart) {
                    // Every entry is today or later. The view shows the six days before today plus
                    // today, then pads the days after today in blocks of 7. For example, a last
                    // entry 3 days ahead gives day = 3 and yushu = 3; the end moves 4 more days,
                    // for 14 columns in all.
                    small_DayStart = current_DayStart - 60 * 60 * 24 * 6;
                    int day = (int) ((big_DayStart - current_DayStart) / (60 * 60 * 24)); //默认从小开始
                    int yushu = day % 7;
                    if (yushu != 0) {
                        long a = 60 * 60 * 24 * (7 - yushu);
                        big_DayStart = big_DayStart + a;
                    }
                } else {
                    // The range spans today. The side up to and including today and the side after
                    // today are each padded on their own.
                    int day = (int) ((current_DayStart - small_DayStart) / (60 * 60 * 24) + 1); //默认从小开始
                    int yushu = day % 7;

                    int day2 = (int) ((big_DayStart - current_DayStart) / (60 * 60 * 24)); //默认从小开始
                    int yushu2 = day2 % 7;
                    if (yushu != 0) {
                        long a = 60 * 60 * 24 * (7 - yushu);
                        small_DayStart = small_DayStart - a;
                    }
                    if (yushu2 != 0) {
                        Log.e("getMoneyTuData", "yushu2 = " + yushu2);
                        long a = 60 * 60 * 24 * (7 - yushu2);
                        big_DayStart = big_DayStart + a;
                    }
                }

                // Columns are fixed 86400-second steps from small_DayStart. The long difference is
                // cast to int, which holds second counts for spans of several decades.
                int dayNum = (int) (big_DayStart - small_DayStart) / (int) (60 * 60 * 24) + 1;
                Log.e("TAG", "big:" + big_DayStart + ",small:" + small_DayStart + ",day:" + dayNum);

                entrysForMoneyLis.addAll(InitEntrysData(entryBeans));
                for (int i = 0; i < dayNum; i++) {

                    long start_time = small_DayStart + i * 60 * 60 * 24;
                    long end_time = UIUtils.getDayEnd(start_time);

                    ColumnMoneyBean moneyTuBean = new ColumnMoneyBean();

                    double tuTP = 0;
                    double normalTP = 0;
                    double dailyTP = 0;
                    for (int j = 0; j< entrysForMoneyLis.size(); j++) {
                        // Both bounds are inclusive. An entry lands in the column whose
                        // start..getDayEnd range contains its startStamp.
                        if (entrysForMoneyLis.get(j).startStamp >= start_time &&
                                entrysForMoneyLis.get(j).startStamp <= end_time) {
                            tuTP += entrysForMoneyLis.get(j).totalPrice;
                            normalTP += entrysForMoneyLis.get(j).normal_money;
                            // Only entries whose switchs is 0 add to the daily price. The total
                            // and normal price take every entry in the column.
                            if (entrysForMoneyLis.get(j).switchs == 0) {
                                dailyTP += entrysForMoneyLis.get(j).daily_money;
                            }
                            // nf must be set before any entry falls inside a day column. Otherwise
                            // this call throws and the build stops in the catch below.
                            Log.e("initMoneyTu","totalPrice= "+nf.format(entrysForMoneyLis.get(j).totalPrice));
                            Log.e("initMoneyTu","tuTP= "+nf.format(tuTP));
                        }
                    }
                    moneyTuBean.setTotalPrice(UIUtils.get4out5in(tuTP));
                    moneyTuBean.normalPrice = UIUtils.get4out5in(normalTP);
                    moneyTuBean.dailyPrice = UIUtils.get4out5in(dailyTP);
                    moneyTuBean.setMoneyBeanStart(start_time);
                    moneyTuBean.setMoneyBeanEnd(end_time);


                    Calendar calendar = Calendar.getInstance();
                    // start_time is in seconds; appending "000" turns it into milliseconds for
                    // Date.
                    Date date = new Date(Long.valueOf(start_time + "000"));
                    calendar.setTime(date);
                    moneyTuBean.setBottomName(UIUtils.weekdayStr(calendar.get(Calendar.DAY_OF_WEEK)));

                    moneyTuBeans.add(moneyTuBean);
                }


                // Finds the column that begins at today's start. If none matches, curMoneyPosition
                // stays 0 from the reset at the top.
                for (int i = 0; i < moneyTuBeans.size(); i++) {
                    if (current_DayStart == moneyTuBeans.get(i).getMoneyBeanStart()) {
                        curMoneyPosition = i;
                        Log.e("getMoneyTuData", "curMoneyPosition= " + curMoneyPosition);
                    }
                }

                // m is the first column of a window of defaultCount columns ending at the current
                // column, clamped at 0. For example, curMoneyPosition 13 gives m = 7 and the
                // window 7..13.
                int m = 0;
                if ((curMoneyPosition - defaultCount + 1) < 0) {
                    m = 0;
                } else {
                    m = curMoneyPosition - defaultCount + 1;
                }

                // With an empty column list this sets m to -1.
                if (m >= moneyTuBeans.size()) {
                    m = moneyTuBeans.size() - 1;
                }

                if (moneyTuBeans.size() != 0) {
                    // The window maximum starts from column m. If no columns exist it keeps its
                    // value from the previous call.
                    curView_BigPrice = moneyTuBeans.get(m).getTotalPrice();
                }

                for (int i = m; i <= curMoneyPosition; i++) {
                    if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                        curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                    }
                }
                // All three scale values come from the maximum of the visible window only, not
                // from every column. They are set here, before the layout calls below.
                moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                // No entries at all gives 3 divider lines and grey arrows on both sides. The arrow
                // checks that follow set both arrows again from m and curMoneyPosition.
                if (entryBeans.size() == 0) {
                    moneyDengfenLine = 3;
                    // light_dark 1 picks the light icons, 2 the dark icons, and 0 follows the
                    // system night mode. In mode 0 an undefined night mode leaves the background
                    // as it was.
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }

                // The left arrow is grey when the window already starts at the first column.
                if (m <= 0) {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                // The right arrow is grey when the current column is the last one, so no later
                // column exists.
                if (curMoneyPosition >= moneyTuBeans.size() - 1) {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                // A window whose maximum is 0 shows the no-data overlay even when entries exist,
                // overriding the visibility set at the top.
                if (curView_BigPrice == 0.0) {
                    moneyDengfenLine = 3;
                    money_no_data.setVisibility(View.VISIBLE);
                } else {
                    money_no_data.setVisibility(View.GONE);
                }

                initMoneyScaleLayout();
                initMoneyScaleTextLayout();
                // The same scale max is also stored on the application object.
                myApplication.setScaleMax(moneyMaxScale);
            }


            if (myApplication.getMoneyTuModel() == 1) {
                // Week view. weekPo is passed to every week-boundary call, so all week starts here
                // are computed with the same value.
                long weekStart = UIUtils.getWeekBegin(currentTime_forMoney, weekPo);
                long startTime = UIUtils.getWeekBegin(tu_SmallTime, weekPo);
                long endTime = UIUtils.getWeekBegin(tu_BigTime, weekPo);
                if (endTime <= weekStart) {
                    Log.e("newFunction", "111= ");
                    // Pads the start so the number of weeks through the current week is a multiple
                    // of 7. For example, a first entry 2 weeks back gives day = 3 and yushu = 3;
                    // the start moves back 4 weeks and is snapped to a week start, giving 7
                    // columns.
                    int day = (int) (weekStart - startTime) / ((int) 60 * 60 * 24 * 7) + 1; //默认从小开始
                    Log.e("newFunction", "week= " + day);
                    int yushu = day % 7;
                    if (yushu != 0) {
                        int da = 7 - yushu;
                        startTime = UIUtils.getWeekAgoOrLater(startTime, -da);
                        startTime = UIUtils.getWeekBegin(startTime, weekPo);
                    }
                    endTime = weekStart;
                } else if (startTime >= weekStart) {
                    Log.e("newFunction", "222= ");
                    // All entries fall in the current week or later. The view shows six weeks
                    // before the current week plus the current one.
                    startTime = UIUtils.getWeekAgoOrLater(weekStart, -6);
                    startTime = UIUtils.getWeekBegin(startTime, weekPo);

                    int day = (int) (endTime - weekStart) / ((int) 60 * 60 * 24 * 7) + 1; //默认从小开始
                    Log.e("newFunction", "week= " + day);
                    int yushu = day % 7;
                    if (yushu != 0) {
                        int da = 7 - yushu + 1;
                        endTime = UIUtils.getWeekAgoOrLater(endTime, da);
                        endTime = UIUtils.getWeekBegin(endTime, weekPo);
                    }
                } else {
                    Log.e("newFunction", "333= ");
                    int day = (int) (weekStart - startTime) / ((int) 60 * 60 * 24 * 7) + 1; //默认从小开始
                    int day2 = (int) (endTime - weekStart) /  (int) (60*60*24*7); //默认从小开始
                    int yushu = day % 7;
                    int yushu2 = day2 % 7;
                    if (yushu != 0) {
                        int da = 7 - yushu;
                        startTime = UIUtils.getWeekAgoOrLater(startTime, -da);
                        startTime = UIUtils.getWeekBegin(startTime, weekPo);
                    }
                    if (yushu2 != 0) {
                        int da = 7 - yushu2;
                        endTime = UIUtils.getWeekAgoOrLater(endTime, da);
                        endTime = UIUtils.getWeekBegin(endTime, weekPo);
                    }

                }

                // Counts weeks in fixed 604800-second steps. Each column start is then recomputed
                // with getWeekAgoOrLater and snapped by getWeekBegin.
                int weekNum = (int) (endTime - startTime) / (int) (60*60*24*7) +1;

                entrysForMoneyLis.addAll(InitEntrysData(entryBeans));

                for (int i = 0; i < weekNum; i++) {

                    long start_week = UIUtils.getWeekAgoOrLater(startTime, i);
                    start_week = UIUtils.getWeekBegin(start_week, weekPo);
                    long end_week = UIUtils.getWeekEnd(start_week, weekPo);

                    String weeklyNum = UIUtils.timeStampToString(start_week + "", "MMM")+"\n"+
                            UIUtils.timeStampToString(start_week + "", "dd");

                    ColumnMoneyBean moneyTuBean = new ColumnMoneyBean();

                    double tuTP = 0;
                    double weeklyTP = 0;
                    double dailyTP = 0;
                    double normalTP = 0;
                    for (int j = 0; j < entrysForMoneyLis.size(); j++) {
                        if (entrysForMoneyLis.get(j).startStamp >= start_week &&
                                entrysForMoneyLis.get(j).startStamp <= end_week) {
                            tuTP += entrysForMoneyLis.get(j).totalPrice;
                            normalTP += entrysForMoneyLis.get(j).normal_money;
                            if (entrysForMoneyLis.get(j).switchs == 0) {
                                weeklyTP = entrysForMoneyLis.get(j).weekly_money;
                                dailyTP += entrysForMoneyLis.get(j).daily_money;
                            }
                        }
                    }
                    // The weekly amount joins the column total once, after the per-entry sums, and
                    // the two are rounded together.
                    tuTP = UIUtils.get4out5in(tuTP+weeklyTP);
                    weeklyTP = UIUtils.get4out5in(weeklyTP);
                    dailyTP = UIUtils.get4out5in(dailyTP);
                    normalTP = UIUtils.get4out5in(normalTP);
                    moneyTuBean.weeklyPrice = weeklyTP;
                    moneyTuBean.dailyPrice = dailyTP;
                    moneyTuBean.normalPrice = normalTP;
                    moneyTuBean.setTotalPrice(tuTP);
                    moneyTuBean.setMoneyBeanStart(start_week);
                    moneyTuBean.setMoneyBeanEnd(end_week);
                    moneyTuBean.setBottomName(weeklyNum);

                    moneyTuBeans.add(moneyTuBean);
                }


                for (int i = 0; i < moneyTuBeans.size(); i++) {
                    if (weekStart == moneyTuBeans.get(i).getMoneyBeanStart()) {
                        curMoneyPosition = i;
                    }
                }

                int m = 0;
                if ((curMoneyPosition - defaultCount + 1) < 0) {
                    m = 0;
                } else {
                    m = curMoneyPosition - defaultCount + 1;
                }

                if (m >= moneyTuBeans.size()) {
                    m = moneyTuBeans.size() - 1;
                }

                // Reads the first window column only when one exists.
                if (moneyTuBeans.size() != 0 && m >= 0) {
                    curView_BigPrice = moneyTuBeans.get(m).getTotalPrice();
                }

                for (int i = m; i <= curMoneyPosition; i++) {
                    if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                        curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                    }
                }
                moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                if (entryBeans.size() == 0) {
                    moneyDengfenLine = 3;
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }

                if (m <= 0) {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if (curMoneyPosition >= moneyTuBeans.size() - 1) {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if (curView_BigPrice == 0.0) {
                    moneyDengfenLine = 3;
                    money_no_data.setVisibility(View.VISIBLE);
                } else {
                    money_no_data.setVisibility(View.GONE);
                }

                initMoneyScaleLayout();
                initMoneyScaleTextLayout();
                myApplication.setScaleMax(moneyMaxScale);
            }


            if (myApplication.getMoneyTuModel() == 2) {
                // Month view. Columns begin at getMonthBegin values, and the padding works as in
                // the day and week views, in whole months.
                long currentMonthStart = UIUtils.getMonthBegin(currentTime_forMoney);
                long startTime = UIUtils.getMonthBegin(tu_SmallTime);
                long endTime = UIUtils.getMonthBegin(tu_BigTime);

                if (endTime <= currentMonthStart) {
                    int a = UIUtils.getDurMonth(startTime, currentMonthStart) + 1; //默认从小开始
                    int yushu = a % 7;
                    if (yushu != 0) {
                        // Moves the start back 7 - yushu months so that a, the column count up to
                        // the current month, becomes a multiple of 7.
                        startTime = UIUtils.getMonthAgoOrLater(startTime, -(7 - yushu));
                        startTime = UIUtils.getMonthBegin(startTime);
                    }
                    endTime = currentMonthStart;
                } else if (startTime >= currentMonthStart) {
                    startTime = UIUtils.getMonthAgoOrLater(currentMonthStart, -6);
                    startTime = UIUtils.getMonthBegin(startTime);

                    int a = UIUtils.getDurMonth(currentMonthStart, endTime); //默认从小开始
                    int yushu = a % 7;
                    if (yushu != 0) {
                        endTime = UIUtils.getMonthAgoOrLater(endTime, 7 - yushu);
                        endTime = UIUtils.getMonthBegin(endTime);
                    }
                } else {
                    int aa = UIUtils.getDurMonth(startTime, currentMonthStart) + 1; //默认从小开始
                    int bb = UIUtils.getDurMonth(currentMonthStart, endTime); //默认从小开始
                    int yushu1 = aa % 7;
                    int yushu2 = bb % 7;
                    if (yushu1 != 0) {
                        startTime = UIUtils.getMonthAgoOrLater(startTime, -(7 - yushu1));
                        startTime = UIUtils.getMonthBegin(startTime);
                    }
                    if (yushu2 != 0) {
                        endTime = UIUtils.getMonthAgoOrLater(endTime, 7 - yushu2);
                        endTime = UIUtils.getMonthBegin(endTime);
                    }
                }

                int dayNum = UIUtils.getDurMonth(startTime, endTime) + 1;

                entrysForMoneyLis.addAll(InitEntrysData(entryBeans));

                for (int i = 0; i < dayNum; i++) {

                    long start_month = UIUtils.getMonthAgoOrLater(startTime, i);
                    start_month = UIUtils.getMonthBegin(start_month);
                    long end_month = UIUtils.getMonthEnd(start_month);

                    String monthStr = UIUtils.getMonthStr(start_month);

                    ColumnMoneyBean moneyTuBean = new ColumnMoneyBean();

                    // Collects the month's entries for the once-per-week weekly pass below.
                    List<Entrys> entrysMonthList = new ArrayList<>();
                    double tuTP = 0;
                    double weeklyTP = 0;
                    double normalTP = 0;
                    double dailyTP = 0;
                    for (int j = 0; j < entrysForMoneyLis.size(); j++) {
                        if (entrysForMoneyLis.get(j).startStamp >= start_month &&
                                entrysForMoneyLis.get(j).startStamp <= end_month) {
                            entrysMonthList.add(entrysForMoneyLis.get(j));
                            tuTP += entrysForMoneyLis.get(j).totalPrice;
                            normalTP += entrysForMoneyLis.get(j).normal_money;
                            Log.e("jisjis","normal_money= "+normalTP);
                            if (entrysForMoneyLis.get(j).switchs == 0) {

                                dailyTP += entrysForMoneyLis.get(j).daily_money;
                                Log.e("jisjis","entry= "+entrysForMoneyLis.get(j));
                                Log.e("jisjis","daily_money= "+dailyTP);
                            }
                        }
                    }

                    // weekly money counts once per week within the month
                    List<Entrys> needAddEnds = new ArrayList<>();
                    // Groups the month's entries by getWeeks(). Only the first unflagged entry of
                    // each group goes into needAddEnds, so weekly_money is counted once per week
                    // inside the month. The sameWeek flag is written on the entry objects
                    // themselves, so an entry that is already flagged when it arrives here is
                    // never picked.
                    for (int i1 = 0; i1 < entrysMonthList.size(); i1++) {
                        if (!entrysMonthList.get(i1).sameWeek) {
                            needAddEnds.add(entrysMonthList.get(i1));
                            entrysMonthList.get(i1).sameWeek = true;
                            for (int j = i1 + 1; j < entrysMonthList.size(); j++) {
                                if (entrysMonthList.get(j).getWeeks().equals(entrysMonthList.get(i1).getWeeks())) {
                                    entrysMonthList.get(j).sameWeek = true;
                                }
                            }
                        }
                    }
                    // Sums weekly_money from the chosen entries whatever their switchs value.
                    for (int i1 = 0; i1 < needAddEnds.size(); i1++) {
                        weeklyTP += needAddEnds.get(i1).weekly_money;
                    }
                    tuTP = UIUtils.get4out5in(tuTP+weeklyTP);
                    dailyTP = UIUtils.get4out5in(dailyTP);
                    weeklyTP = UIUtils.get4out5in(weeklyTP);
                    normalTP = UIUtils.get4out5in(normalTP);
                    moneyTuBean.setTotalPrice(tuTP);
                    moneyTuBean.setMoneyBeanStart(start_month);
                    moneyTuBean.setMoneyBeanEnd(end_month);
                    moneyTuBean.setBottomName(monthStr);
                    moneyTuBean.dailyPrice = dailyTP;
                    moneyTuBean.normalPrice = normalTP;
                    moneyTuBean.weeklyPrice = weeklyTP;
                    moneyTuBeans.add(moneyTuBean);
                }


                for (int i = 0; i < moneyTuBeans.size(); i++) {
                    if (currentMonthStart == moneyTuBeans.get(i).getMoneyBeanStart()) {
                        curMoneyPosition = i;
                    }
                }
                int m = 0;
                if ((curMoneyPosition - defaultCount + 1) < 0) {
                    m = 0;
                } else {
                    m = curMoneyPosition - defaultCount + 1;
                }

                if (m >= moneyTuBeans.size()) {
                    m = moneyTuBeans.size() - 1;
                }

                if (moneyTuBeans.size() != 0 && m >= 0) {
                    curView_BigPrice = moneyTuBeans.get(m).getTotalPrice();
                }

                for (int i = m; i <= curMoneyPosition; i++) {
                    if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                        curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                    }
                }
                moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                if (entryBeans.size() == 0) {
                    moneyDengfenLine = 3;
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }

                if (m <= 0) {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_left.setBackgroundResource(R.mipmap.left);
                    } else if (myApplication.light_dark == 2) {
                        money_left.setBackgroundResource(R.mipmap.left_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if (curMoneyPosition >= moneyTuBeans.size() - 1) {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right_huise);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                } else {
                    if (myApplication.light_dark == 1) {
                        money_right.setBackgroundResource(R.mipmap.right);
                    } else if (myApplication.light_dark == 2) {
                        money_right.setBackgroundResource(R.mipmap.right_dark);
                    } else if (myApplication.light_dark == 0) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            // Night mode is not active
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            // Night mode is active, we're using dark theme
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if (curView_BigPrice == 0.0) {
                    moneyDengfenLine = 3;
                    money_no_data.setVisibility(View.VISIBLE);
                } else {
                    money_no_data.setVisibility(View.GONE);
                }

                initMoneyScaleLayout();
                initMoneyScaleTextLayout();
                myApplication.setScaleMax(moneyMaxScale);
            }


            // Set after all three blocks. For a model value other than 0, 1 or 2 the lists stay
            // empty and this becomes 0.
            moneyRecycleCount = moneyTuBeans.size();

            initMoneyTuList();


        } catch (Exception e) {
            // Any exception lands here, including a null entryBeans at the first size call. In
            // that case initMoneyTuList is skipped, moneyRecycleCount keeps its previous value,
            // and the lists may be left cleared or only partly filled.
            e.printStackTrace();
        }

    }


    /**
     * Rebuilds the chart columns for the mode from getTimeTuModel(): 0 per day, 1 per week, 2 per
     * month. Any other value leaves the columns empty. All stamps here are in seconds. Any
     * exception, including a null entrysList, is caught at the end, after the lists were already
     * cleared.
     */
private void getTimeTuData(List<Entrys> entrysList) {
        try {
            curTimePosition = 0;
            // The lists are always emptied before the rebuild, so repeated calls never append to
            // old columns.
            if (entrysForTimeLis != null) {
                entrysForTimeLis.clear();
            } else {
                entrysForTimeLis = new ArrayList<>();
            }
            if (timeTuBeans != null) {
                timeTuBeans.clear();
            } else {
                timeTuBeans = new ArrayList<>();
            }

            if (entrysList.size() > 0) {
                time_no_data.setVisibility(View.GONE);
                time_visible0.setVisibility(View.VISIBLE);
                timetu_SmallTime = entrysList.get(0).startStamp;
                timetu_BigTime = entrysList.get(0).startStamp;
            } else {
                time_no_data.setVisibility(View.VISIBLE);//显示默认图表
                time_visible0.setVisibility(View.GONE);
                // With no entries, the range is the last 24 hours ending now, so every mode builds
                // around the current day, week or month.
                timetu_BigTime = Calendar.getInstance().getTimeInMillis() / 1000;
                timetu_SmallTime = timetu_BigTime  - 24 * 3600;
            }

            // The range uses start stamps only; entry end times play no part.
            for (int i = 1; i < entrysList.size(); i++) {
                if (entrysList.get(i).startStamp < timetu_SmallTime) {
                    timetu_SmallTime = entrysList.get(i).startStamp;
                }
                if (entrysList.get(i).startStamp > timetu_BigTime) {
                    timetu_BigTime = entrysList.get(i).startStamp;
                }
            }
            Calendar calendar = Calendar.getInstance();
            long curTimeStamp = calendar.getTimeInMillis()/1000;

            // light_dark: 1 浅色, 2 深色, 0 跟随系统
            if(myApplication.getTimeTuModel() == 0) { //按天显示，起止日期补齐到7天的整倍数
                int davar;
                long dateCur_Start = UIUtils.getDayStart(curTimeStamp);

                long dateSmall_Start = UIUtils.getDayStart(timetu_SmallTime);
                long dateSmall_Start0 = UIUtils.getDayStart(timetu_SmallTime);
                long dateSmall_End = UIUtils.getDayEnd(timetu_SmallTime);
                long dateBig_Start = UIUtils.getDayStart(timetu_BigTime);
                long dateBig_Start0 = UIUtils.getDayStart(timetu_BigTime);
                long dateBig_End = UIUtils.getDayEnd(timetu_BigTime);

                if(dateBig_Start0 <= dateCur_Start){
                    dateBig_Start = dateCur_Start;
                    // The day count includes both ends, and the start is moved back until that
                    // count is a multiple of 7. With no entries, Small is a day before now, so the
                    // count is 2, 2 % 7 = 2, and the start moves back 5 days: 7 columns ending
                    // today.
                    int yushu = (int) ((dateBig_Start - dateSmall_Start) / (24*3600) + 1) % 7;//记录都不晚于今天
                    if(yushu!= 0)
                        dateSmall_Start = dateSmall_Start0 - 24 * 3600*(7-yushu);
                }else{
                    if(dateSmall_Start0>=dateCur_Start){
                        dateBig_Start = dateBig_Start0;
                        // All entries start after today. The window starts 6 days before today, so
                        // today ends the first group of 7, and the end is padded forward. For
                        // example, a last entry 3 days after today gives 3 % 7 = 3, the end moves
                        // 4 more days to 7 days past today, and there are 14 columns in all.
                        int yushu = (int) ((dateBig_Start - dateCur_Start) / (24*3600)) % 7;
                        if(yushu!= 0)
                            dateBig_Start = dateBig_Start + 24 * 3600*(7-yushu);
                        dateSmall_Start = dateCur_Start - 6 * 24 * 3600;
                    }else{
                        // Entries lie on both sides of today. The past part (start through today,
                        // inclusive) and the future part (after today) are each padded to a
                        // multiple of 7 on their own.
                        int yushu1 = (int) ((dateCur_Start - dateSmall_Start) / (24*3600) + 1) % 7;
                        int yushu2 = (int) ((dateBig_Start - dateCur_Start) / (24*3600)) % 7;
                        if(yushu1!= 0)
                            dateSmall_Start = dateSmall_Start0 - 24 * 3600*(7-yushu1);
                        if(yushu2!= 0){
                            Log.e("getMoneyTuData","yushu2 = "+yushu2);
                            dateBig_Start = dateBig_Start0 + 24 * 3600*(7-yushu2);}
                    }
                }

                // The stamp difference is cast to int before dividing, so the span in seconds must
                // fit in an int. The count includes both ends.
                davar = (int) (dateBig_Start-dateSmall_Start)/(int) (24 * 3600)+1; //间隔天数
                // InitEntrysData sorts entrysList in place and writes into its entries, so this
                // list shares those objects with the caller.
                entrysForTimeLis.addAll(InitEntrysData(entrysList));

                for (int i = 0; i < davar; i++) {
                    long begin = dateSmall_Start + i * 24 * 3600; //每天开始时间.此日期内的数据
                    long end = UIUtils.getDayEnd(begin);

                    ColumnTimeBean t = new ColumnTimeBean();
                    double hour = 0;
                    double ovtime = 0;
                    for (int a = 0; a < entrysForTimeLis.size(); a++) {
                        // Each entry falls in the day of its start stamp, with both bounds
                        // inclusive. An entry that runs past midnight counts wholly in the day it
                        // starts.
                        if ((entrysForTimeLis.get(a).startStamp >= begin) && (entrysForTimeLis.get(a).startStamp <= end)) {
                            hour = hour + entrysForTimeLis.get(a).workHour;
                            // Only entries with switchs == 0 add their dailyH to overtime.
                            if(entrysForTimeLis.get(a).switchs == 0){
                                ovtime = ovtime + entrysForTimeLis.get(a).dailyH;
                            }
                        }
                    }
                    hour = UIUtils.get4out5in(hour); //四舍五入
                    ovtime = UIUtils.get4out5in(ovtime);
                    t.setTotalHour(hour);
                    t.setOvHour(ovtime);
                    // Normal hours are the rounded total less the rounded overtime.
                    t.setNomalHour(hour - ovtime);
                    t.dailyHour = ovtime;
                    t.setTimeBeanStart(begin);
                    t.setTimeBeanEnd(end);
                    // begin is in seconds; appending "000" gives milliseconds for Date.
                    String recive_day = begin + "000";
                    Date date = new Date(Long.valueOf(recive_day));
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date);
                    t.setBottomName(UIUtils.weekdayStr(calendar1.get(Calendar.DAY_OF_WEEK)));
                    timeTuBeans.add(t);

                }

                // Index of today's column. It stays 0 when no column starts at today.
                for(int a=0;a<timeTuBeans.size();a++){
                    if(dateCur_Start == timeTuBeans.get(a).getTimeBeanStart())
                        curTimePosition = a ;
                }
                // The window is up to 7 columns ending at the current one, clamped to start at 0,
                // and the scale uses the largest total in it. For example, a current index of 10
                // covers columns 4 to 10.
                int curPosition_small = curTimePosition - 6 < 0 ? 0 : curTimePosition - 6;
                if(curPosition_small >= timeTuBeans.size())
                    curPosition_small = timeTuBeans.size()-1;
                if(timeTuBeans.size()!= 0)
                    curView_BigHour = timeTuBeans.get(curPosition_small).getTotalHour();
                for(int a = curPosition_small; a<=curTimePosition;a++){
                    if(timeTuBeans.get(a).getTotalHour() > curView_BigHour)
                        curView_BigHour = timeTuBeans.get(a).getTotalHour();

                }
                // The scale values must be set before the layouts below are built from them.
                timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);


                // With no entries, both arrows are greyed and the grid uses 3 lines.
                if(entrysList.size() == 0){ // 无记录数据，默认显示
                    timeDengfenLine = 3;
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }
                // The left arrow greys when the window starts at column 0, since nothing earlier
                // can be scrolled to. light_dark 0 follows the system night mode, and a night mode
                // that is neither yes nor no leaves the background as it was.
                if (curPosition_small <= 0) {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                // The right arrow greys when the current column is the last one.
                if(curTimePosition >= timeTuBeans.size() - 1){
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                }else {
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                // A zero maximum shows the no-data view even when entries exist, overriding the
                // visibility set at the top.
                if(curView_BigHour==0) {
                    timeDengfenLine =3 ;
                    time_no_data.setVisibility(View.VISIBLE);
                }else{
                    time_no_data.setVisibility(View.GONE);
                }
                // The layouts are built after the last change to timeDengfenLine above.
                initTimeScaleLayout();
                initTimeScaleTextLayout();
                myApplication.setTimeScaleMax(timeMaxScale);
            }
            if(myApplication.getTimeTuModel() == 1) { //按周计算
                // weekPo is passed to every week helper, so begin, beginSmall, beginBig and each
                // column start use the same week boundaries.
                long begin = UIUtils.getWeekBegin(curTimeStamp,weekPo);
                long beginSmall=UIUtils.getWeekBegin(timetu_SmallTime,weekPo);
                long beginBig=UIUtils.getWeekBegin(timetu_BigTime,weekPo);
                if(beginBig <= begin){
                    // The (int) cast applies to the stamp difference, followed by integer division
                    // by a week in seconds. This counts weeks from the first through the current
                    // one, inclusive, and pads the start back to a multiple of 7.
                    int yushu = ((int) (begin - beginSmall) / (int) (7 * 24 * 3600) + 1) % 7;//记录都不晚于本周
                    if(yushu!= 0)
                        beginSmall=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginSmall,-(7-yushu)),weekPo);
                    beginBig =begin;
                }else{
                    if(beginSmall>=begin){
                        beginSmall=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(begin,-6),weekPo);
                        // Here the +1 sits in yushu2 and is balanced by the +1 in the move. For
                        // example, a last week 2 weeks after the current one gives (2 + 1) % 7 =
                        // 3, and the end moves 7 - 3 + 1 = 5 weeks, to 7 weeks past the current
                        // one.
                        int yushu2 = ((int) (beginBig - begin) / (int) (7 * 24 * 3600) + 1) % 7;
                        if(yushu2!= 0)
                            beginBig=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginBig,7-yushu2+1),weekPo);

                    }else{
                        int yushu1 = ((int) (begin - beginSmall) / (int) (7 * 24 * 3600) + 1) % 7;
                        int yushu2 = ((int) (beginBig - begin) / (int) (7 * 24 * 3600)) % 7;
                        if(yushu1!= 0)
                            beginSmall=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginSmall,-(7-yushu1)),weekPo);
                        if(yushu2!= 0)
                            beginBig=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginBig,7-yushu2),weekPo);
                    }
                }
                // Inclusive week count. The difference is cast to int first here as well.
                int davar = (int) (beginBig-beginSmall)/(int) (7 * 24 * 3600)+1; //间隔周

                entrysForTimeLis.addAll(InitEntrysData(entrysList));
                for(int i=0;i<davar;i++){
                    // Each column start is recomputed from beginSmall through the week helpers
                    // rather than by adding fixed seconds.
                    long begin2 = UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginSmall,i),weekPo); //每周开始时间.此周内的数据
                    long end2 =  UIUtils.getWeekEnd(begin2,weekPo);
                    String recive_day = UIUtils.timeStampToString(""+begin2, "MMM") +"\n"+UIUtils.timeStampToString(""+begin2, "dd");
                    ColumnTimeBean t = new ColumnTimeBean();
                    double hour = 0;
                    double week = 0; //周工时
                    double ovtime = 0;//日程加班时长
                    for(int a=0;a<entrysForTimeLis.size();a++){
                        if((entrysForTimeLis.get(a).startStamp >=begin2)&&(entrysForTimeLis.get(a).startStamp <= end2)){
                            hour = hour + entrysForTimeLis.get(a).workHour;
                            if(entrysForTimeLis.get(a).switchs == 0){
                                ovtime = ovtime + entrysForTimeLis.get(a).dailyH;
                                // weeklyH is assigned, not summed, so the column holds the value
                                // of the last matching entry in list order.
                                week = entrysForTimeLis.get(a).weeklyH;
                            }
                        }
                    }
                    hour = UIUtils.get4out5in(hour); //四舍五入
                    ovtime = UIUtils.get4out5in(ovtime);
                    // Week columns count both daily and weekly overtime. week is not rounded, so
                    // normal hours keep its full precision.
                    double allOvtime = ovtime+week;
                    t.setTotalHour(hour);
                    t.setOvHour(allOvtime);
                    t.setNomalHour(hour-allOvtime);
                    t.dailyHour = ovtime;
                    t.weekHour = week;
                    t.setTimeBeanStart(begin2);
                    t.setTimeBeanEnd(end2);
                    t.setBottomName(recive_day);
                    timeTuBeans.add(t);

                }
                for(int a=0;a<timeTuBeans.size();a++){
                    if(begin == timeTuBeans.get(a).getTimeBeanStart())
                        curTimePosition = a ;
                }
                int curPosition_small = curTimePosition - 6 < 0 ? 0 : curTimePosition - 6;
                if(curPosition_small >= timeTuBeans.size())
                    curPosition_small = timeTuBeans.size()-1;
                if(timeTuBeans.size()!= 0)
                    curView_BigHour = timeTuBeans.get(curPosition_small).getTotalHour();
                for(int a = curPosition_small; a<=curTimePosition;a++){
                    if(timeTuBeans.get(a).getTotalHour() > curView_BigHour)
                        curView_BigHour = timeTuBeans.get(a).getTotalHour();

                }
                timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);


                if(entrysList.size() == 0){ //无数据进入图表
                    timeDengfenLine = 3;
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }
                if (curPosition_small <= 0) {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if(curTimePosition >= timeTuBeans.size() - 1){
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                }else {
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if(curView_BigHour==0) {
                    timeDengfenLine =3 ;
                    time_no_data.setVisibility(View.VISIBLE);
                }else{
                    time_no_data.setVisibility(View.GONE);
                }
                initTimeScaleLayout();
                initTimeScaleTextLayout();
                myApplication.setTimeScaleMax(timeMaxScale);
            }
            if(myApplication.getTimeTuModel() == 2) { //按月计算
                long begin = UIUtils.getMonthBegin(curTimeStamp);
                long beginSmall=UIUtils.getMonthBegin(timetu_SmallTime);
                long beginBig=UIUtils.getMonthBegin(timetu_BigTime);

                if(beginBig <= begin){
                    Log.e("frfr","ww11");
                    // Months are counted inclusively from the first through the current one, and
                    // the start is padded back to a multiple of 7.
                    int yushu = ( UIUtils.getDurMonth(beginSmall,begin)+ 1) % 7;//记录都不晚于本月
                    if(yushu!= 0)
                        beginSmall=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginSmall,-(7-yushu)));
                    beginBig =begin;
                }else{
                    if(beginSmall>=begin){
                        Log.e("frfr","ww22");
                        beginSmall=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(begin,-6));
                        // There is no +1 here: the months after the current one are padded so that
                        // the future part is a multiple of 7.
                        int yushu2 = ( UIUtils.getDurMonth(begin,beginBig)) % 7;
                        if(yushu2!= 0)
                            beginBig=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginBig,7-yushu2));

                    }else{
                        int yushu1 = (( UIUtils.getDurMonth(beginSmall,begin))+ 1) % 7;
                        int yushu2 = ( UIUtils.getDurMonth(begin,beginBig)) % 7;
                        if(yushu1!= 0)
                            beginSmall=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginSmall,-(7-yushu1)));
                        if(yushu2!= 0)
                            beginBig=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginBig,7-yushu2));
                    }
                }

                // Inclusive month count.
                int davar = UIUtils.getDurMonth(beginSmall,beginBig)+ 1; //间隔月

                entrysForTimeLis.addAll(InitEntrysData(entrysList));
                for(int i=0;i<davar;i++){

                    long begin2 = UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginSmall,i));//每月开始时间.此月内的数据
                    long end2 =  UIUtils.getMonthEnd(begin2);
                    String recive_day = UIUtils.getMonthStr(begin2);
                    ColumnTimeBean t = new ColumnTimeBean();
                    double hour = 0;
                    List<Entrys> monthlyEntrysList = new ArrayList<>();
                    double week = 0; //周工时
                    double ovtime = 0;//日程加班时长
                    for(int a=0;a<entrysForTimeLis.size();a++){
                        if((entrysForTimeLis.get(a).startStamp >=begin2)&&(entrysForTimeLis.get(a).startStamp <= end2)){
                            monthlyEntrysList.add(entrysForTimeLis.get(a));
                            hour = hour + entrysForTimeLis.get(a).workHour;
                            if(entrysForTimeLis.get(a).switchs == 0){
                                ovtime = ovtime + entrysForTimeLis.get(a).dailyH;
                            }
                        }
                    }
                    // Weekly overtime is added once per distinct getWeeks() value within this
                    // month. sameWeek was cleared in InitEntrysData, and the flags set here stay
                    // on the shared entries until the next call to it.
                    List<Entrys> weekList = new ArrayList<>();
                    for(int m=0;m<monthlyEntrysList.size();m++){
                        if(monthlyEntrysList.get(m).sameWeek == false){
                            weekList.add(monthlyEntrysList.get(m));//每周只取一条记录
                            monthlyEntrysList.get(m).sameWeek = true;
                            for(int n=m+1;n<monthlyEntrysList.size();n++){
                                if(monthlyEntrysList.get(n).getWeeks().equals(monthlyEntrysList.get(m).getWeeks())){
                                    monthlyEntrysList.get(n).sameWeek = true;
                                }
                            }
                        }
                    }
                    Log.e("TAG","同周:"+weekList);
                    for(int v=0;v<weekList.size();v++){
                        week = week+ weekList.get(v).weeklyH;
                    }
                    hour = UIUtils.get4out5in(hour); //四舍五入
                    ovtime = UIUtils.get4out5in(ovtime);
                    week = UIUtils.get4out5in(week);
                    t.setTotalHour(hour);
                    // Month columns carry only daily overtime in ovHour; the weekly sum goes to
                    // weekHour alone.
                    t.setOvHour(ovtime);
                    t.setNomalHour(hour-ovtime);
                    t.dailyHour = ovtime;
                    t.weekHour = week;
                    t.setTimeBeanStart(begin2);
                    t.setTimeBeanEnd(end2);
                    t.setBottomName(recive_day);
                    timeTuBeans.add(t);

                }
                for(int a=0;a<timeTuBeans.size();a++){
                    if(begin == timeTuBeans.get(a).getTimeBeanStart())
                        curTimePosition = a ;
                }
                int curPosition_small = curTimePosition - 6 < 0 ? 0 : curTimePosition - 6;
                if(curPosition_small >= timeTuBeans.size())
                    curPosition_small = timeTuBeans.size()-1;
                if(timeTuBeans.size()!= 0)
                    curView_BigHour = timeTuBeans.get(curPosition_small).getTotalHour();
                for(int a = curPosition_small; a<=curTimePosition;a++){
                    if(timeTuBeans.get(a).getTotalHour() > curView_BigHour)
                        curView_BigHour = timeTuBeans.get(a).getTotalHour();

                }
                timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);


                if(entrysList.size() == 0){ //无数据进入图表
                    timeDengfenLine = 3;
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }
                if (curPosition_small <= 0) {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if(curTimePosition >= timeTuBeans.size() - 1){
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                }else {
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if(curView_BigHour==0) {
                    timeDengfenLine =3 ;
                    time_no_data.setVisibility(View.VISIBLE);
                }else{
                    time_no_data.setVisibility(View.GONE);
                }
                initTimeScaleLayout();
                initTimeScaleTextLayout();
                myApplication.setTimeScaleMax(timeMaxScale);
            }
            // Number of columns shown. It is 0 when the mode matched none of the branches.
            timeRecycleCount  = timeTuBeans.size();
            initTimeTuList();

        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Sorts the given list in place with mComparator2, sets each entry's workHour and clears
     * sameWeek, then runs overtime counting on the same list and returns it. The counting runs
     * only after every entry has been filled.
     */
private List<Entrys> InitEntrysData(List<Entrys> list) {
        //排序
        Collections.sort(list, mComparator2);
        for (int a = 0; a < list.size(); a++) {
            double workHour = CalculateWorkHour(list.get(a));
            // Must be cleared on every call, because month mode sets it to true when picking one
            // entry per week.
            list.get(a).sameWeek = false;//不同周
            list.get(a).workHour = workHour;
        }
        //加班时长计算
        UIUtils.overtimeCountForOTView(list, startTimeComparator, myApplication);
        return list;
    }


    /**
     * 柱状图加载
     */
private void initMoneyTuList() {

        // Seven bars per window; this count is handed to the adapter. The method needs
        // moneyTuBeans to be non-empty and curMoneyPosition below its size. Otherwise the get
        // calls below throw IndexOutOfBoundsException. mountRecyc, money_show, myApplication and
        // the detail views must already be set.
        money_partCount = 7;
        // Horizontal drag scrolling is turned off, so the user cannot move the window by swiping.
        // The visible bars are fixed by the programmatic scroll at the end of this method, which
        // keeps the click-to-slot arithmetic consistent.
        linearLayoutManager = new LinearLayoutManager(mActivty) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mountRecyc.setLayoutManager(linearLayoutManager);

        // The adapter gets the same list instance, so click flags set on beans here are what it
        // sees on the next rebind.
        columnAdapter = new ColumnCharAdapter(mActivty, money_recycle_width, moneyTuBeans, money_partCount);
        mountRecyc.setAdapter(columnAdapter);

        Log.e("initMoneyTuList","curMoneyPosition= "+curMoneyPosition);
        long starDay, endDay;
        // Window start is bar curMoneyPosition - 6, clamped to bar 0. Example: curMoneyPosition 10
        // spans bars 4 to 10. A value of 3 starts at bar 0, giving a shorter window.
        if (curMoneyPosition - 6 < 0) {
            starDay = moneyTuBeans.get(0).getMoneyBeanStart();// 开始时间
        } else {
            // Example: curMoneyPosition 10 reads bar 4's start time.
            starDay = moneyTuBeans.get(curMoneyPosition - 6)
                    .getMoneyBeanStart();
        }
        // A negative curMoneyPosition falls back to bar 0 for the end as well, so start and end
        // are the same bar.
        if (curMoneyPosition < 0) {
            endDay = moneyTuBeans.get(0).getMoneyBeanStart();// 结束时间
        } else {
            // Only model 1 ends the range at the last bar's end time. Models 0 and 2 use the last
            // bar's start time, so the range runs from first-bar start to last-bar start.
            if (myApplication.getMoneyTuModel() != 1) {
                endDay = moneyTuBeans.get(curMoneyPosition)
                        .getMoneyBeanStart();
            } else {
                endDay = moneyTuBeans.get(curMoneyPosition).getMoneyBeanEnd();
            }

        }

        // Day model header. Same month name gives "MMM dd - dd, yyyy", with the month printed
        // once. Otherwise it gives "MMM dd - MMM dd, yyyy". Only the end carries the year in
        // either case.
        if (myApplication.getMoneyTuModel() == 0) {
            String startTime = UIUtils.timeStampToString(""+starDay, "MMM dd");

            String endTime = UIUtils.timeStampToString(""+endDay, "dd, yyyy");

            String endTimeYear = UIUtils.timeStampToString(""+endDay, "MMM dd, yyyy");
            String monthStart = UIUtils.timeStampToString(""+starDay, "MMM");
            String monthEnd = UIUtils.timeStampToString(""+endDay,"MMM");
            // The comparison is on the month name text alone, not on month and year together.
            if (monthStart.equals(monthEnd)) {
                money_show.setText(startTime + " - " + endTime);
            } else {
                money_show.setText(startTime + " - "
                        + endTimeYear);
            }
        }

        // Model 1 header. Within one year it shows "MMM dd - MMM dd" with no year at all. Across
        // years both ends get "MMM dd,yyyy", with no space after the comma.
        if (myApplication.getMoneyTuModel() == 1) {
        	String yearStart = UIUtils.timeStampToString(""+starDay,"yyyy");
        	String yearEnd =UIUtils.timeStampToString(""+endDay,"yyyy");

            String startDateStart = UIUtils.timeStampToString(""+starDay, "MMM dd");
            String endDateEnd = UIUtils.timeStampToString(""+endDay, "MMM dd");
            String startDateEndyear = UIUtils.timeStampToString(""+starDay, "MMM dd,yyyy");
            String endDateEndyear =UIUtils.timeStampToString(""+endDay,"MMM dd,yyyy");
            // Year text comparison decides whether the year is shown.
            if (yearStart .equals(yearEnd)) {

                money_show.setText(startDateStart+" - "+endDateEnd);
            } else {
                money_show.setText(startDateEndyear+" - "+endDateEndyear);
            }
        }

        // Model 2 header is month-based. Same year gives "MMM - MMM, yyyy", with the year printed
        // once at the end. Different years give "MMM, yyyy - MMM, yyyy".
        if (myApplication.getMoneyTuModel() == 2) {
        	String month_start = UIUtils.timeStampToString(""+starDay, "MMM");
        	String year_start =UIUtils.timeStampToString(""+starDay, "yyyy");
        	String date_start = UIUtils.timeStampToString(""+starDay, "MMM, yyyy");
        	String date_end = UIUtils.timeStampToString(""+ endDay,"MMM, yyyy");

            // Only the year text decides whether the start shows its year.
            if (year_start.equals(UIUtils.timeStampToString(""+ endDay,"yyyy"))) {

                money_show.setText(month_start + " - " + date_end);
            } else {
                money_show.setText(date_start + " - " + date_end);
            }
        }


        // Click handler. It records the clicked index in myApplication, toggles that bean's click
        // flag, shows exactly one detail slot or hides all of them, and then refreshes the
        // adapter.
        columnAdapter.setOnItemClick(new ColumnCharAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                //点击每个项目时的具体操作（position）
                long startTime=moneyTuBeans.get(position).getMoneyBeanStart();
                long endTime=moneyTuBeans.get(position).getMoneyBeanEnd();
                
                // Single-day label, e.g. "EEE MMM dd, yyyy". It is used as the first line in model
                // 0.
                String timeText = UIUtils.timeStampToString(""+ startTime,"EEE MMM dd, yyyy");
                UIUtils.timeStampToString(""+ startTime,"MMM, yyyy");

                // Range label from the bar's start to its end, both "MMM dd". It is used as the
                // first line in models 1 and 2.
                String week =UIUtils.timeStampToString(""+ startTime,"MMM dd") + " - " + UIUtils.timeStampToString(""+ endTime,"MMM dd");
                // Currency string plus the formatted total price. This is the line the spans below
                // enlarge and bold.
                String totalHour = myApplication.getCurrencyString() + nf.format(moneyTuBeans.get(position).getTotalPrice());
                Log.e("onItemClick","totlprice = "+nf.format(moneyTuBeans.get(position).getTotalPrice()));
                Log.e("TAG","moneyToBean:"+moneyTuBeans.get(position));


                String dailyMessage = "Daily OT: "+myApplication.getCurrencyString()+nf.format(moneyTuBeans.get(position).dailyPrice);
                String weeklyMessage = "Weekly OT: "+myApplication.getCurrencyString()+nf.format(moneyTuBeans.get(position).weeklyPrice);
                // The "Normal" prefix here is what every span range searches for with indexOf. The
                // text must keep this word and must follow the total line.
                String noramlMessage = "Normal: "+myApplication.getCurrencyString()+nf.format(moneyTuBeans.get(position).normalPrice);



                Log.e("onItemClick","myApplication.getMoneyTuModel= "+myApplication.getMoneyTuModel());
                // Model 0 shows only the daily overtime line, never the weekly one.
                if (myApplication.getMoneyTuModel() == 0){

                    // The clicked index is stored before the total is checked, so a click on a
                    // zero bar is recorded too.
                    myApplication.setMoneyTuPo(position);

                    // A bar whose total is zero never opens a slot. Its flag is cleared and all
                    // slots are hidden instead (else branch).
                    if (moneyTuBeans.get(position).getTotalPrice() != 0) {

                        Log.e("onItemClick","getTotalPrice()!=0");
                        // Slot index is the clicked bar's offset from the first completely visible
                        // bar, modulo 7. Example: first fully visible 14, clicked 17, gives (17 -
                        // 14) % 7 = 3, so detail_4 opens. Java's % keeps the sign. A bar left of
                        // the first fully visible one (first 5, clicked 3, gives -2) matches none
                        // of the cf branches below. The click flag is still set, and every slot
                        // keeps its previous visibility.
                        int cf = (position - linearLayoutManager.findFirstCompletelyVisibleItemPosition()) % 7;

                        // The click flag toggles. An unset flag opens a slot and sets the flag; a
                        // set flag goes to the else branch, which clears it and hides every slot.
                        // Only this bean's flag changes. Flags on other beans stay as they were.
                        if (!moneyTuBeans.get(position).getClick()) {
                            moneyTuBeans.get(position).setClick(true);

                            // cf 0 to 6 maps to detail_1 to detail_7. Each branch makes exactly
                            // one slot VISIBLE and the other six GONE, so opening a new bar closes
                            // the previous slot.
                            if (cf == 0) {
                                Log.e("onItemClick", "yushu ==0");

                                detail_1.setVisibility(View.VISIBLE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                // With no daily overtime the text has three lines: day label,
                                // total, normal pay.
                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour + "\n" + noramlMessage;

                                        // Styled text only when SDK_INT is above 23. At 23 and
                                        // below the same string is shown unstyled.
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                            if (all_text.length() > 0) {
                                                SpannableString regularSpan = new SpannableString(all_text);
                                                // Bold and size spans cover the second line only,
                                                // the currency-and-total text. Example: the first
                                                // line is 16 chars and the total is "$12.50". Then
                                                // '\n' is at 16, the total at 17 to 22, the next
                                                // '\n' at 23 and "Normal" at 24. The span is 17 to
                                                // 23, end exclusive, which excludes the line break.
                                                // The range depends on the "Normal" prefix of
                                                // noramlMessage. If that word is missing, indexOf
                                                // returns -1, the end becomes -2, and setSpan throws
                                                // IndexOutOfBoundsException.
                                                regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                        all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                regularSpan.setSpan(
                                                        new AbsoluteSizeSpan(18, true),
                                                        all_text.indexOf("\n")+1,
                                                        all_text.indexOf("Normal")-1,
                                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                detail_1_text.setText(regularSpan);
                                            } else {
                                                detail_1_text.setText(all_text);
                                            }
                                        }else{
                                            detail_1_text.setText(all_text);
                                        }



                                }else{
                                    // With daily overtime a fourth line, "Daily OT", follows the
                                    // normal line. The span end still stops before "Normal", so
                                    // only the total line is styled.
                                    String all_text = timeText + "\n" + totalHour +"\n"+noramlMessage + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{
                                        detail_1_text.setText(all_text);
                                    }


                                }

                            }
                            // cf 1 opens detail_2; text rules as for cf 0.
                            if (cf == 1) {
                                Log.e("onItemClick", "yushu ==1");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.VISIBLE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0) {

                                    String all_text = timeText + "\n" + totalHour + "\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }

                                }else {

                                    String all_text = timeText + "\n" + totalHour + "\n"+ noramlMessage + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }

                                }

                            }

                            // cf 2 opens detail_3.
                            if (cf == 2) {
                                Log.e("onItemClick", "yushu ==2");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.VISIBLE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour + "\n" + noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" +noramlMessage + "\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{

                                        detail_3_text.setText(all_text);
                                    }

                                }

                            }
                            // cf 3 opens detail_4.
                            if (cf == 3) {
                                Log.e("onItemClick", "yushu ==3");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.VISIBLE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour + "\n"+noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {

                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" +noramlMessage +"\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }

                                }

                            }
                            // cf 4 opens detail_5.
                            if (cf == 4) {
                                Log.e("onItemClick", "yushu ==4");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.VISIBLE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" +noramlMessage + "\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{

                                        detail_5_text.setText(all_text);
                                    }

                                }

                            }

                            // cf 5 opens detail_6.
                            if (cf == 5) {
                                Log.e("onItemClick", "yushu ==5");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.VISIBLE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" + noramlMessage +"\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{

                                        detail_6_text.setText(all_text);
                                    }

                                }

                            }

                            // cf 6 opens detail_7, the rightmost column of the seven.
                            if (cf == 6) {
                                Log.e("onItemClick", "yushu ==6");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.VISIBLE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);
                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" + noramlMessage +"\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{

                                        detail_7_text.setText(all_text);
                                    }

                                }

                            }


                        } else {
                            // Second click on an open bar clears its flag and hides every slot,
                            // not only the one above it.
                            moneyTuBeans.get(position).setClick(false);
                            detail_1.setVisibility(View.GONE);
                            detail_2.setVisibility(View.GONE);
                            detail_3.setVisibility(View.GONE);
                            detail_4.setVisibility(View.GONE);
                            detail_5.setVisibility(View.GONE);
                            detail_6.setVisibility(View.GONE);
                            detail_7.setVisibility(View.GONE);

                        }

                        // Full refresh so the adapter rebinds every bar with the updated click
                        // flag.
                        columnAdapter.notifyDataSetChanged();

                    }else{

                        Log.e("onItemClick","click totalPrice==0");
                        // Zero total also forces the flag off, so a later non-zero value starts
                        // from the closed state.
                        moneyTuBeans.get(position).setClick(false);
                        detail_1.setVisibility(View.GONE);
                        detail_2.setVisibility(View.GONE);
                        detail_3.setVisibility(View.GONE);
                        detail_4.setVisibility(View.GONE);
                        detail_5.setVisibility(View.GONE);
                        detail_6.setVisibility(View.GONE);
                        detail_7.setVisibility(View.GONE);

                        // Refresh here as well, so the zero bar is redrawn with its cleared flag.
                        columnAdapter.notifyDataSetChanged();
                    }

                }
                // Models 1 and 2 share one branch. The only differences from model 0 are the range
                // label in place of the day label and the optional weekly overtime line.
                if (myApplication.getMoneyTuModel() == 1 || myApplication.getMoneyTuModel() == 2) {
                    // Stored before the price check, as in model 0.
                    myApplication.setMoneyTuPo(position);

                    // Zero total never opens a slot; see the else branch that clears the flag.
                    if (moneyTuBeans.get(position).getTotalPrice() != 0) {

                        Log.e("onItemClick","getTotalPrice()!=0");
                        // Same slot mapping as the model 0 branch: (position - first completely
                        // visible) % 7 picks detail_1 to detail_7. Example: first 21, clicked 27,
                        // gives 6, so detail_7 opens. Values outside 0 to 6 match no branch and
                        // leave the slots as they were.
                        int cf = (position - linearLayoutManager.findFirstCompletelyVisibleItemPosition()) % 7;

                        // Same toggle as model 0: unset opens a slot and sets the flag, set hides
                        // everything and clears it.
                        if (!moneyTuBeans.get(position).getClick()) {
                            moneyTuBeans.get(position).setClick(true);

                            // cf 0 opens detail_1. The four cases below cover every daily/weekly
                            // zero combination, so exactly one of them always runs.
                            if (cf == 0) {
                                Log.e("onItemClick", "yushu ==0");

                                detail_1.setVisibility(View.VISIBLE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                //有加班时间和没有加班时间一开始分类讨论


                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    // Both overtime amounts zero: three lines (range, total,
                                    // normal).
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+noramlMessage;


                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            // Same span rule as the day view: bold and 18dp apply
                                            // from just after the first '\n' to just before
                                            // "Normal", i.e. the total line. The week label is
                                            // built only from "MMM dd" parts and holds no line
                                            // break, so the first '\n' is the one after it.
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }



                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){

                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    // Weekly only: the weekly line follows normal.
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage +"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    // Daily only: the daily line follows normal.
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage +"\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    // Both present: the daily line comes before the weekly line,
                                    // five lines in all.
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage +"\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }


                                }

                            }
                            // cf 1 opens detail_2; the same four overtime cases follow.
                            if (cf == 1) {
                                Log.e("onItemClick", "yushu ==1");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.VISIBLE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){

                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage +"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage +"\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage +"\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }

                            }

                            // cf 2 opens detail_3.
                            if (cf == 2) {
                                Log.e("onItemClick", "yushu ==2");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.VISIBLE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }

                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){

                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage +  "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage+ "\n"+dailyMessage+ "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }


                                }

                            }
                            // cf 3 opens detail_4.
                            if (cf == 3) {
                                Log.e("onItemClick", "yushu ==3");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.VISIBLE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {

                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+"\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +  "\n" + noramlMessage +"\n"+ dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }

                            }
                            // cf 4 opens detail_5.
                            if (cf == 4) {
                                Log.e("onItemClick", "yushu ==4");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.VISIBLE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour +"\n" +noramlMessage+ "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage+ "\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }

                            }

                            // cf 5 opens detail_6.
                            if (cf == 5) {
                                Log.e("onItemClick", "yushu ==5");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.VISIBLE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour+ "\n" + noramlMessage  + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+ "\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }

                            }

                            // cf 6 opens detail_7.
                            if (cf == 6) {
                                Log.e("onItemClick", "yushu ==6");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.VISIBLE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour+ "\n" + noramlMessage  + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+"\n"+dailyMessage+"\n"+weeklyMessage;


                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }

                            }

                        } else {
                            // Second click closes: flag cleared and all seven slots hidden.
                            moneyTuBeans.get(position).setClick(false);
                            detail_1.setVisibility(View.GONE);
                            detail_2.setVisibility(View.GONE);
                            detail_3.setVisibility(View.GONE);
                            detail_4.setVisibility(View.GONE);
                            detail_5.setVisibility(View.GONE);
                            detail_6.setVisibility(View.GONE);
                            detail_7.setVisibility(View.GONE);

                        }

                        // Full rebind so the clicked bar's drawing follows its new flag.
                        columnAdapter.notifyDataSetChanged();

                    }else{

                        Log.e("onItemClick","click totalPrice==0");
                        // Zero total: flag cleared and every slot hidden, as in model 0.
                        moneyTuBeans.get(position).setClick(false);
                        detail_1.setVisibility(View.GONE);
                        detail_2.setVisibility(View.GONE);
                        detail_3.setVisibility(View.GONE);
                        detail_4.setVisibility(View.GONE);
                        detail_5.setVisibility(View.GONE);
                        detail_6.setVisibility(View.GONE);
                        detail_7.setVisibility(View.GONE);

                        // Rebind after clearing the flag.
                        columnAdapter.notifyDataSetChanged();
                    }

                }

            }
        });




        // Window start is six bars before curMoneyPosition, the same index starDay was read from.
        // Example: curMoneyPosition 20 puts bar 14 at the left edge, so bars 14 to 20 fill the
        // seven columns. The click handler's slot index counts from this first fully visible bar.
        // When the result is negative, no scroll is made and the list stays at bar 0, matching the
        // clamp on starDay.
        int firstPositions = curMoneyPosition - 6;
        if (firstPositions >= 0) {
            // scrollToPositionWithOffset with offset 0 pins the bar flush to the left edge;
            // scrollToPosition alone only brings it into view somewhere. This happens after
            // setAdapter, so the positions exist in the adapter.
            mountRecyc.scrollToPosition(firstPositions);
            ((LinearLayoutManager) mountRecyc.getLayoutManager())
                    .scrollToPositionWithOffset(firstPositions, 0);
        }



    }//新 - 时间列

  //初始化时间列
private void initTimeTuList() {
    time_partCount = 7;
    // Swiping is blocked so the visible page changes only through the scroll at the end of this
    // method. The slot arithmetic assumes that.
    linearLayoutManager2 = new LinearLayoutManager(mActivty) {
      @Override
      public boolean canScrollHorizontally() {//禁止横向滑动
        return false;
      }
    };
    linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
    timeRecyc.setLayoutManager(linearLayoutManager2);
    columnTimeAdapter = new ColumnTimeAdapter(mActivty, money_recycle_width, timeTuBeans, time_partCount);
    timeRecyc.setAdapter(columnTimeAdapter);

    long start = 0;
    long end = 0;

    // start is the first column of the seven-column page that ends at curTimePosition. Example:
    // curTimePosition 10 reads index 4, and curTimePosition 3 clamps to index 0. timeTuBeans must
    // hold at least one bean, or get(0) throws IndexOutOfBoundsException.
    if (curTimePosition - 6 < 0) {

      start = timeTuBeans.get(0).getTimeBeanStart();

    } else {

      start = timeTuBeans.get(curTimePosition - 6).getTimeBeanStart();

    }

    // Only mode 1 takes the end of the last column; every other mode takes its start. Mode 2
    // formats only month and year, so the start of the last column yields the same text.
    if (curTimePosition < 0) {

      end = timeTuBeans.get(0).getTimeBeanStart();

    } else {
      // Modes 0 and 2 end the range at the start of the last column; mode 1 uses its end.
      if (myApplication.getTimeTuModel() !=1) {
        end = timeTuBeans.get(curTimePosition).getTimeBeanStart();
      } else {
        end = timeTuBeans.get(curTimePosition).getTimeBeanEnd();
      }
    }

    //按周
    if (myApplication.getTimeTuModel() == 0) {
      //月+日
      String caltime_show = UIUtils.timeStampToString(start + "", "MMM dd") + " - " + UIUtils.timeStampToString(end + "", "dd, yyyy");
      String caltime_show1 = UIUtils.timeStampToString(start + "", "MMM dd") + " - " + UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
      //判断如果月相同
      String a = UIUtils.timeStampToString(start + "", "MMM");
      String b = UIUtils.timeStampToString(end + "", "MMM");
      if (a.equals(b)) {
        time_show.setText(caltime_show);
      } else {
        time_show.setText(caltime_show1);
      }
    }

    //年 按月
    if (myApplication.getTimeTuModel() == 1 ) {
      String a = UIUtils.timeStampToString(start + "", "yyyy");
      String b = UIUtils.timeStampToString(end + "", "yyyy");
      String month_day_start = UIUtils.timeStampToString(start + "", "MMM dd");
      String month_day_end = UIUtils.timeStampToString(end + "", "MMM dd");
      String month_day_start1 = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
      String month_day_end1 = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
      if (a.equals(b)) {
        String caltime_show = month_day_start + " - " + month_day_end;
        time_show.setText(caltime_show);
      } else {
        String caltime_show = month_day_start1 + " - " + month_day_end1;
        time_show.setText(caltime_show);
      }
    }

    //年菜单
    if (myApplication.getTimeTuModel() == 2 ) {
      String month = UIUtils.timeStampToString(start + "", "MMM");

      String a = UIUtils.timeStampToString(start + "", "yyyy");
      String b = UIUtils.timeStampToString(end + "", "yyyy");

      String yearmonth = UIUtils.timeStampToString(start + "", "MMM, yyyy");
      String month_day_end = UIUtils.timeStampToString(end + "", "MMM, yyyy");
      if (a.equals(b)) {
        String caltime_show_2 = month + " - " + month_day_end;
        time_show.setText(caltime_show_2);
      } else {
        String caltime_show_2 = yearmonth + " - " + month_day_end;
        time_show.setText(caltime_show_2);
      }
    }

    // Builds the tooltip for a tapped column and shows it in the time_N slot under that column.
    // Modes 1 and 2 share one branch; mode 0 has its own.
    columnTimeAdapter.setOnItemClick(new ColumnTimeAdapter.OnItemClick() {
      @Override
      public void onItemClick(View view, int position) {

        long start_click = timeTuBeans.get(position).getTimeBeanStart();
        long end_click = timeTuBeans.get(position).getTimeBeanEnd();

        // all_day labels a single day in week mode; the month and year branches use time, the
        // column's start-to-end range.
        String all_day = UIUtils.timeStampToString("" + start_click, "EEE MMM dd, yyyy");
        String all_month_trans = UIUtils.timeStampToString("" + start_click, "MMM, yyyy");

        //按周
        String time = UIUtils.timeStampToString("" + start_click, "MMM dd") +
                " - " + UIUtils.timeStampToString(end_click + "", "MMM dd");

        //默认小时和分钟数
        int cal_hours_in_int = (int) timeTuBeans.get(position).getTotalHour();
        //默认分钟数
        int cal_minutes_in_int = UIUtils.get4out5inInt((timeTuBeans.get(position).getTotalHour() - cal_hours_in_int) * 60);
        String calhours = "";
        //默认
        if (myApplication.hrs_zhidu == 0) {
          // Exactly 1 takes the singular form; 0 and every other value take the plural, so an
          // empty column reads "0hrs 0mins".
          calhours = cal_hours_in_int + (cal_hours_in_int == 1 ? "hr " : "hrs ") + cal_minutes_in_int + (cal_minutes_in_int == 1 ? "min" : "mins");
        } else {//十进制
          //小时数
          double cal_hours_in_double = UIUtils.get4out5in(timeTuBeans.get(position).getTotalHour());

          // A double concatenates with its decimal part, so a whole value reads like "8.0 hrs".
          // Only exactly 1.0 gets the singular.
          calhours = cal_hours_in_double + (cal_hours_in_double == 1 ? " hr" : " hrs");
        }

        //每日Overtime 小时和分钟数
        double dailyhours = timeTuBeans.get(position).dailyHour;
        //默认
        int dailyhours_2 = (int) timeTuBeans.get(position).dailyHour;
        //默认分钟数
        int dailyminutes_2 = UIUtils.get4out5inInt((timeTuBeans.get(position).dailyHour - dailyhours_2) * 60);
        // Filled below by unit mode; used only when daily overtime is shown.
        String dailyotString = "";


        //每周Overtime 小时和分钟数
        double weeklyhours = timeTuBeans.get(position).weekHour;
        //默认
        int weeklyhours_2 = (int) timeTuBeans.get(position).weekHour;
        //默认分钟数
        int weeklyminutes_2 = UIUtils.get4out5inInt((timeTuBeans.get(position).weekHour - weeklyhours_2) * 60);
        if (weeklyminutes_2 == 60) {
          weeklyhours_2++;
          weeklyminutes_2 = 0;
        }
        // Filled below by unit mode; shown only in the month and year branches.
        String weeklyotString = "";

        //默认
        if (myApplication.hrs_zhidu == 0) {
          // The overtime strings start with "Daily" and "Weekly". The span ends below locate them
          // with indexOf, so these prefixes must stay in step with those calls.
          dailyotString = "Daily OT: " + dailyhours_2 + (dailyhours_2 ==  1 ? "hr " :"hrs ") + dailyminutes_2 + (dailyminutes_2 == 1 ? "min" : "mins");
          weeklyotString = "Weekly OT: " + weeklyhours_2 + (weeklyhours_2 ==   1 ? "hr " :"hrs ") + weeklyminutes_2 + (weeklyminutes_2 ==  1 ? "min" : "mins");
        } else {//十进制
          // Rounded into a separate variable, leaving dailyhours untouched for the later zero
          // checks.
          double dailyhours_rounded = UIUtils.get4out5in(dailyhours);
          dailyotString = "Daily OT: " + dailyhours_rounded + (dailyhours_rounded == 1 ? " hr" : " hrs");
          // weeklyhours is overwritten with its rounded value in decimal mode only. The month and
          // year branches then test weeklyhours == 0 against the rounded value in decimal mode but
          // against the raw value in hours-and-minutes mode. dailyhours is never overwritten; its
          // rounded copy lives in dailyhours_rounded.
          weeklyhours = UIUtils.get4out5in(weeklyhours);
          weeklyotString = "Weekly OT: " + weeklyhours + (weeklyhours == 1 ? " hr" : " hrs");
        }


        //按周
        if (myApplication.getTimeTuModel() == 0) {
          // The tapped position is stored before the zero check, so it is recorded even for empty
          // columns.
          myApplication.setTimeTuPo(position);//记录点击位置

          // A column with zero total never opens a tooltip. Tapping it clears its flag and hides
          // all seven slots.
          if (timeTuBeans.get(position).getTotalHour() != 0) {
            Log.e("onItemClick2", "getTotalPrice()!=0");
            // The slot is the tapped column's offset from the first fully visible column, modulo
            // 7. With paging by sevens and swiping disabled, that offset is normally 0..6.
            // Example: first fully visible 14, tap 17 gives 3, which shows time_4. In Java a
            // negative difference leaves a negative remainder, which matches none of the yushu
            // branches, so no slot is shown.
            int yushu = (position - linearLayoutManager2.findFirstCompletelyVisibleItemPosition()) % 7;
            // The click flag toggles, so a second tap on an open column hides every slot. Only the
            // tapped bean's flag changes here.
            if (!timeTuBeans.get(position).getClick()) {
              timeTuBeans.get(position).setClick(true);
              if (yushu == 0) {
                Log.e("onItemClick2", "yushu ==0");
                time_1.setVisibility(View.VISIBLE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                //每日ot为0时不显示
                if((dailyhours_2==0) && (dailyminutes_2==0))
                {
                  String proDetailString = all_day + "\n" + calhours;
                  // Build.VERSION_CODES.M is 23, so spans apply only on API 24 and up. Older
                  // devices get the same text unstyled.
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // The span starts one past the first newline, so the date line keeps its
                      // default style and everything after it is bold. AbsoluteSizeSpan with true
                      // means 14 is in dp, not pixels.
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // The span ends at indexOf("Daily") - 1, the newline before the overtime
                      // line, so only the hours line is bold and 14dp. Example: "date\n7hrs
                      // 45mins\nDaily OT: ..." styles just "7hrs 45mins".
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                }

              }
              if (yushu == 1) {
                Log.e("onItemClick2", "yushu ==1");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.VISIBLE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)) {
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 2) {
                Log.e("onItemClick2", "yushu ==2");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.VISIBLE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)) {
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 3) {
                Log.e("onItemClick2", "yushu ==3");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.VISIBLE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  Log.e("onItemClick2", "时间:" + proDetailString);
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  Log.e("onItemClick2", "2时间:" + proDetailString);
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 4) {
                Log.e("onItemClick2", "yushu ==4");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.VISIBLE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 5) {
                Log.e("onItemClick2", "yushu ==5");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.VISIBLE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  Log.e("onItemClick2", "55时间:" + proDetailString);
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 6) {
                Log.e("onItemClick2", "yushu ==6");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.VISIBLE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                }
              }
            } else {
              // Closing on a second tap hides all slots, not only the one that was open.
              timeTuBeans.get(position).setClick(false);
              time_1.setVisibility(View.GONE);
              time_2.setVisibility(View.GONE);
              time_3.setVisibility(View.GONE);
              time_4.setVisibility(View.GONE);
              time_5.setVisibility(View.GONE);
              time_6.setVisibility(View.GONE);
              time_7.setVisibility(View.GONE);
            }

            // Rebinds every column after the flag change. Without it the columns keep showing the
            // old click state.
            columnTimeAdapter.notifyDataSetChanged();

          } else {
            Log.e("onItemClick2", "click totalPrice==0");
            // Clears the flag even if it was already false, keeping empty columns unselected.
            timeTuBeans.get(position).setClick(false);
            time_1.setVisibility(View.GONE);
            time_2.setVisibility(View.GONE);
            time_3.setVisibility(View.GONE);
            time_4.setVisibility(View.GONE);
            time_5.setVisibility(View.GONE);
            time_6.setVisibility(View.GONE);
            time_7.setVisibility(View.GONE);
            columnTimeAdapter.notifyDataSetChanged();
          }
        }  //按月
        // Month and year modes share this block. It differs from week mode in the range label and
        // in showing weekly overtime.
        if (myApplication.getTimeTuModel() == 1 || myApplication.getTimeTuModel() == 2) {
          myApplication.setTimeTuPo(position);
          //点击该位置的总时长不为0 展示布局
          if (timeTuBeans.get(position).getTotalHour() != 0) {
            //yushu 就是显示的布局所在的位置
            int yushu = (position - linearLayoutManager2.findFirstCompletelyVisibleItemPosition()) % 7;
            // Opening one slot hides the other six, so at most one tooltip is visible at a time.
            if (!timeTuBeans.get(position).getClick()) {
              timeTuBeans.get(position).setClick(true);
              if (yushu == 0) {
                time_1.setVisibility(View.VISIBLE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                // Picks one of four layouts from the raw daily value and the weekly value. The
                // date range comes first, then total hours, then any overtime lines, daily before
                // weekly.
                if (dailyhours == 0 && weeklyhours == 0) {
                  Log.e("dedeed", "dhall==0&&whall==0");
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0 && weeklyhours != 0) {
                  Log.e("dedeed", "dhall==0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // With only weekly overtime the text holds no "Daily", so the span end is
                      // found from "Weekly" instead. Moving the weekly line or renaming its prefix
                      // would shift that end.
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0 && dailyhours != 0) {
                  Log.e("dedeed", "whall==0&&dhall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  Log.e("dedeed", "dhall!=0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // With both overtime lines present, the span ends before "Daily". Daily is
                      // written first, so only the hours line is styled.
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 1) {
                Log.e("onItemClick2", "yushu ==1");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.VISIBLE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 2) {
                Log.e("onItemClick2", "yushu ==2");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.VISIBLE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 3) {
                Log.e("onItemClick2", "yushu ==3");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.VISIBLE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 4) {
                Log.e("onItemClick2", "yushu ==4");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.VISIBLE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 5) {
                Log.e("onItemClick2", "yushu ==5");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.VISIBLE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 6) {
                Log.e("onItemClick2", "yushu ==6");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.VISIBLE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0 && weeklyhours != 0) {
                  Log.e("dedeed", "dhall==0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0 && dailyhours != 0) {
                  Log.e("dedeed", "whall==0&&dhall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  Log.e("dedeed", "dhall!=0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                }
              }
            } else {
              timeTuBeans.get(position).setClick(false);
              time_1.setVisibility(View.GONE);
              time_2.setVisibility(View.GONE);
              time_3.setVisibility(View.GONE);
              time_4.setVisibility(View.GONE);
              time_5.setVisibility(View.GONE);
              time_6.setVisibility(View.GONE);
              time_7.setVisibility(View.GONE);
            }
            // Runs for both open and close so the column's selected state redraws.
            columnTimeAdapter.notifyDataSetChanged();
          } else {
            // Zero-total column: clears its flag and hides every slot, as in week mode.
            Log.e("onItemClick2", "click totalPrice==0");
            timeTuBeans.get(position).setClick(false);
            time_1.setVisibility(View.GONE);
            time_2.setVisibility(View.GONE);
            time_3.setVisibility(View.GONE);
            time_4.setVisibility(View.GONE);
            time_5.setVisibility(View.GONE);
            time_6.setVisibility(View.GONE);
            time_7.setVisibility(View.GONE);
            columnTimeAdapter.notifyDataSetChanged();
          }
        }
      }
    });

    //滑动到当前时间段所在的一页
    if (curTimePosition - 6 >= 0) {
      // Brings the target column into layout before the offset call aligns it.
      timeRecyc.scrollToPosition(curTimePosition - 6);
      LinearLayoutManager layoutManager = (LinearLayoutManager) timeRecyc.getLayoutManager();
      layoutManager.scrollToPositionWithOffset(curTimePosition - 6, 0);
    }
  }

private void initMoneyScaleLayout() {
        if (!this.isRunning) {
            return;
        }
        try {
            if (mountScaleLayout != null) {
                mountScaleLayout.removeAllViews();
            }
            for (int i = 0; i < moneyDengfenLine; i++) {
                // This first inflate is the fallback that is kept when the system night mode is
                // undefined or light_dark has any other value. For light_dark 1, the layout is
                // inflated a second time.
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item, null);
                if (myApplication.light_dark == 1) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item, null);
                } else if (myApplication.light_dark == 2) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item_dark, null);
                } else if (myApplication.light_dark == 0) {
                    int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (modeDark) {
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                        // 白天模式
                        case Configuration.UI_MODE_NIGHT_NO:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item, null);
                            break;
                        // 夜间模式
                        case Configuration.UI_MODE_NIGHT_YES:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item_dark, null);
                            break;
                    }
                }
                // The tag is the row index counted from the top.
                relativeLayout.setTag(i);
                // A height of 0 with weight 1 makes every row share the parent's height equally,
                // so the scale lines are evenly spaced.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                mountScaleLayout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initMoneyScaleLayout", Log.getStackTraceString(e));
        }
    }

private void initTimeScaleLayout() {
        if (!this.isRunning) {
            return;
        }
        try {
            if (timeScaleLayout != null) {
                timeScaleLayout.removeAllViews();
            }
            for (int i = 0; i < timeDengfenLine; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item, null);
                if (myApplication.light_dark == 1) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item, null);
                } else if (myApplication.light_dark == 2) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item_dark, null);
                } else if (myApplication.light_dark == 0) {
                    int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (modeDark) {
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                        // 白天模式
                        case Configuration.UI_MODE_NIGHT_NO:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item, null);
                            break;
                        // 夜间模式
                        case Configuration.UI_MODE_NIGHT_YES:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item_dark, null);
                            break;
                    }
                }
                relativeLayout.setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                timeScaleLayout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initTimeScaleLayout", Log.getStackTraceString(e));
        }
    }

private void initTimeScaleTextLayout() {
        try {
            if (time_scale_text_layout != null) {
                time_scale_text_layout.removeAllViews();
            }
            // The old labels are cleared before this early return, so a zero maximum leaves the
            // column empty.
            if (curView_BigHour == 0) {
                return;
            }
            for (int i = 0; i < timeDengfenLine; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_text, null);
                relativeLayout.setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                TextView textView = relativeLayout.findViewById(R.id.scale_text2);
                if (entrysLis2.size() != 0) {
                    // Row 0 gets the largest value. Example: 4 lines with a base of 2.5 give "10h
                    // ", "7.5h ", "5h ", "2.5h ".
                    float dataScale = (timeDengfenLine - i) * timeDengfenBase;
                    int dataScale2 = (int) (((timeDengfenLine - i) * timeDengfenBase));
                    // When getXiaoshu returns 0, the int form is shown, so whole values print
                    // without a trailing ".0".
                    if (UIUtils.getXiaoshu(dataScale) != 0) {
                        textView.setText(dataScale + "h ");
                    } else {
                        textView.setText(dataScale2 + "h ");
                    }
                } else {
                    textView.setText("");
                }
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                time_scale_text_layout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initTimeS", Log.getStackTraceString(e));
        }
    }


private void initMoneyScaleTextLayout() {
        try {
            if (scale_text_layout != null) {
                scale_text_layout.removeAllViews();
            }
            if (curView_BigPrice == 0) {
                return;
            }
            for (int i = 0; i < moneyDengfenLine; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_text, null);
                relativeLayout.setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);

                TextView textView = relativeLayout.findViewById(R.id.scale_text);
                if (entrysLis2.size() != 0) {
                    float dataScale = (moneyDengfenLine - i) * moneyDengfenBase;
                    int dataScale2 = (int) (((moneyDengfenLine - i) * moneyDengfenBase));
                    // 1000 itself stays unscaled because this check is <=. Example: a base of 1500
                    // over 3 lines gives "4.5k", "3k", "1.5k".
                    if (dataScale <= 1000) {
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText("" + dataScale);
                        } else {
                            textView.setText("" + dataScale2);
                        }

                    } else if (dataScale < 1000000) {
                        dataScale = dataScale / 1000;
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText(dataScale + "k");
                        } else {
                            textView.setText((int) dataScale + "k");
                        }

                    } else if (dataScale < 1000000000) {
                        dataScale = dataScale / 1000000;
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText(dataScale + "m");
                        } else {
                            textView.setText((int) dataScale + "m");
                        }
                    } else {
                        // Float division at this size can leave a small fraction, which selects
                        // the decimal form.
                        dataScale = dataScale / 1000000000;
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText(dataScale + "b");
                        } else {
                            textView.setText((int) dataScale + "b");
                        }
                    }
                } else {
                    textView.setText("");
                }
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                scale_text_layout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initMoneySc", Log.getStackTraceString(e));
        }
    }

public void initListener() {
        ba_close_ov.setOnClickListener(this);
        ov_ba_layout.setOnClickListener(this);
        choosejob_btn.setOnClickListener(this);
        mSportProgressView.setOnClickListener(this);
        timer.setOnClickListener(this);
        timer2.setOnClickListener(this);
        money_day.setOnClickListener(this);
        money_month.setOnClickListener(this);
        money_week.setOnClickListener(this);
        time_day.setOnClickListener(this);
        time_month.setOnClickListener(this);
        time_week.setOnClickListener(this);
        money_left.setOnClickListener(this);
        money_right.setOnClickListener(this);
        time_left.setOnClickListener(this);
        time_right.setOnClickListener(this);
        tanhao.setOnClickListener(this);

        mSwitchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                // Clearing any pending MSG_SWITCH before re-posting debounces the switch. Rapid toggles
                // within 500 ms produce only one message.
                mhandler.removeMessages(MSG_SWITCH);
                mhandler.sendEmptyMessageDelayed(MSG_SWITCH, 500);
                Log.e("timefff", "true");
            }
        });
        mSwitchViewDark.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                mhandler.removeMessages(MSG_SWITCH);
                mhandler.sendEmptyMessageDelayed(MSG_SWITCH, 500);
                Log.e("timefffDark", "true");
            }
        });
        //mscrollView滑动监听
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A larger scrollY means the content moved up. The header gets a shadow (elevation
                // on API 21+, a drawable below that), and the divider spans the full width.
                if (scrollY > oldScrollY) {
                    Log.e("=====", "手指上滑");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bg_changed_layout.setElevation(30);
                    } else {
                        bg_changed_layout.setBackgroundResource(R.drawable.shandow_layout);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canChangeLine.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.height = 3;
                    canChangeLine.setLayoutParams(layoutParams);

                }
                if (scrollY < oldScrollY) {
                    Log.e("=====", "手指下滑");
                }
                // At the top, the shadow is removed and the divider's 20dp side margins are
                // restored.
                if (scrollY == 0) {
                    Log.e("=====", "滑倒顶部");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bg_changed_layout.setElevation(0);
                    } else {
                        bg_changed_layout.setBackgroundResource(R.color.main_white);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canChangeLine.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.rightMargin = UIUtils.dp2Px(mActivty, 20);
                    layoutParams.leftMargin = UIUtils.dp2Px(mActivty, 20);
                    layoutParams.height = 3;
                    canChangeLine.setLayoutParams(layoutParams);
                }
                // The bottom is reached when scrollY equals the child's height minus the
                // viewport's height.
                if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                    Log.e("=====", "滑倒底部");
                }
            }
        });

    }

    /**
     * Shows the running card with the clock-out icon that matches the current theme, then starts
     * the multi-card timing.
     */
public void startClock() {
        cardView2.setVisibility(View.GONE);
        cardView1.setVisibility(View.VISIBLE);
        if (myApplication.light_dark == 1) {
            clock_img.setBackgroundResource(R.mipmap.clockout_img);
        } else if (myApplication.light_dark == 2) {
            clock_img.setBackgroundResource(R.mipmap.clockout_img_dark);
        } else if (myApplication.light_dark == 0 && isAdded()) {
            int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (modeDark) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
                // 白天模式
                case Configuration.UI_MODE_NIGHT_NO:
                    clock_img.setBackgroundResource(R.mipmap.clockout_img);
                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    clock_img.setBackgroundResource(R.mipmap.clockout_img_dark);
                    break;
            }
        }


        // multiClock compares card starts against the CurWeek_* and CurDay_* bounds, so those
        // bounds must be current before it runs.
        getCurDWSE();
        // The dialog is shown only when both flags are false.
        if (!myApplication.isOpenClickOut && !myApplication.isOtherOpen) {
            //弹出提示
            mActivty.setUpClockOutDialog();
        }


        multiClock();
    }


    /**
     * Recomputes the live day and week totals across all cards and reschedules itself via message
     * 64 every second while any card is still counting.
     */
private void multiClock() {
        readMultiData();
        int countClock = 0;
        if (clockInFile != null) {
            for (int k = 0; k < clockInFile.size(); k++) {
                // countClock only records whether a file named after the current job id exists; it
                // is never more than 1.
                if ((listchooseid + ".txt").equals(clockInFile.get(k).getName())) {
                    countClock = 1;
                }
            }
        }
        Log.e("multiClock", "countClock= " + countClock);

        if (countClock > 0) {
            moveCardViewUp();
        }

        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis() / 1000;
        for (int m = 0; m < multiCiList.size(); m++) {
            HorizonClockBean mci = new HorizonClockBean();
            mci = multiCiList.get(m);
            // Formatting and parsing back with a minute-only pattern drops the seconds. Example:
            // 09:15:42 becomes the stamp for 09:15:00, so every card is measured to the same whole
            // minute.
            String timeDate = UIUtils.timeStampToString(now + "", "MMM dd, yyyy HH:mm");
            long now2 = UIUtils.StringTotimeStamp(timeDate, "MMM dd, yyyy HH:mm");

            long curClockInStamp = mci.jobStartStamp;
            // Both bounds are inclusive. A card that starts after CurWeek_end is neither timed nor
            // counted in ovCount, which keeps the 1 s tick alive.
            if (curClockInStamp <= CurWeek_end && curClockInStamp >= CurWeek_start) { //如果开始时间处于本周之内，则周小时时间 = 周小时 + 该job到现在的时间
                if (curClockInStamp <= CurDay_end && curClockInStamp >= CurDay_start) {//处于开始日时把日单独算上
                    normalbegin(now2, mci);
                    //否则只给周数据计算
                } else {
                    onlyWeekBegin(now2, mci);
                }
            }
            // Cards that started before this week are counted as finished. Once every card is
            // finished, the tick stops. An empty multiCiList gives 0 == 0, which also stops it.
            if (curClockInStamp < CurWeek_start) {//如果该卡开始设定时间小于本周初，则都不计时
                ovCount = ovCount + 1;
                //用于表示当前统计的是，所有的多次卡片都多次结束了打卡状态（结束的卡片数量到达多次卡片总数量ovCount才可相等）
            }
        }
        // normalbegin and onlyWeekBegin must only add into the multi_* accumulators during the
        // loop; their totals are combined with the *_fireSecond base here.
        day_count = multi_allTime_noBtD + day_fireSecond;//对于正在点的卡片来说，他们的周/日数据 = 以前的周/日计时值（day_fireSecond） + 已点卡片的计时值（multi_allTime_noBtD）
        week_count = multi_allTime_noBtW + week_fireSecond;
        updateHalfCircleView();

        if (ovCount == multiCiList.size()) {
            mhandler.removeMessages(MSG_BEGINTIMER);
        } else {
            mhandler.sendEmptyMessageDelayed(MSG_BEGINTIMER, 1000);
        }
        // The accumulators are cleared after use so that the next tick sums from zero instead of
        // adding onto the previous second.
        multi_all_curMoneyD = 0;
        multi_all_curMoneyW = 0;
        multi_allTime_noBtD = 0;
        multi_allTime_noBtW = 0;//每次循环都重新初始化一次，下次遍历完成后的值才是下一秒的实时数据
        ovCount = 0;//这个值每次重新开始统计时，都归零一下
    }

    /**
     * Does nothing unless isRunning. The flag is set first, so it is already true while
     * getLocalData runs.
     */
public void stopClock() {
        if (isRunning) {
            fromStopClock = true;
            getLocalData();
        }
    }

    /**
     * Resets the icon to clock-in and stops the 1 s tick; the totals are left as they are.
     */
public void SignOutClear() {
        if (myApplication.light_dark == 1) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2);
        } else if (myApplication.light_dark == 2) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
        } else if (myApplication.light_dark == 0) {
            int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (modeDark) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
                // 白天模式
                case Configuration.UI_MODE_NIGHT_NO:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                    break;
            }
        }
        mhandler.removeMessages(MSG_BEGINTIMER);
    }

    /**
     * Re-reads the job files from multiPath. If the current job's file still exists, timing
     * continues through startClock; otherwise the view falls back to the idle state.
     */
public void cancelClock() {
        if (myApplication.light_dark == 1) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2);
        } else if (myApplication.light_dark == 2) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
        } else if (myApplication.light_dark == 0) {
            int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (modeDark) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
                // 白天模式
                case Configuration.UI_MODE_NIGHT_NO:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                    break;
            }
        }


        clockInFile = CacheUtils.getFilesAll(multiPath);

        int countClock = 0;

        if (clockInFile != null) {
            for (int k = 0; k < clockInFile.size(); k++) {
                if ((listchooseid + ".txt").equals(clockInFile.get(k).getName())) {
                    countClock = 1;
                    break;
                }
            }
        }

        if (countClock > 0) {
            Log.e("cancelClock", "clockInFile.size= " + countClock);
            startClock();
        } else {
            Log.e("cancelClock", "clockInFile.size= " + countClock);
            cview.setVisibility(View.GONE);
            showHalfCircleData();
            mhandler.removeMessages(MSG_BEGINTIMER);
            moveCardViewDown();

            Log.e("cancelClock", "entrysLis2.size= " + entrysLis2.size());
            // With no entries, cardView2 is shown instead of the chart card.
            if (entrysLis2.size() > 0) {
                cardView1.setVisibility(View.VISIBLE);
                cardView2.setVisibility(View.GONE);
            } else {
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns the total length of the union of this card's breaks up to timeStampNow, so
     * overlapping breaks are counted only once. Breaks that start at or after timeStampNow are
     * ignored. An empty list with no live break gives 0.
     */
private long getRealBreakTimeAdd(long timeStampNow, List<BreakItem> breakItemlist, HorizonClockBean mci) {
        long CIStart = mci.btStartStamp; //开始休息时间戳
        boolean isBreaking = mci.BreakTimeStart; //是否正在休息
        List<BtTime> btSet = new ArrayList<>();
        for (int i = 0; i < breakItemlist.size(); i++) {
            if (breakItemlist.get(i).btEndStamp <= timeStampNow) {//如果这条休息记录结束时间在检查时间前面，证明它是已完全生效的休息记录
                BtTime mBtTime = new BtTime();
                mBtTime.btStartStamp = breakItemlist.get(i).btStartStamp; //休息开始时间
                mBtTime.btEndStamp = breakItemlist.get(i).btEndStamp;
                btSet.add(mBtTime);
            }
            // The start must be strictly before timeStampNow; a break that starts exactly at
            // timeStampNow contributes nothing yet.
            if (breakItemlist.get(i).btStartStamp < timeStampNow && breakItemlist.get(i).btEndStamp > timeStampNow) {//如果休息记录的开始时间小于当前检查时间，结束时间大于当前检查时间，证明正在休息中，
                // 增加正在休息的休息时间
                BtTime mBtTime = new BtTime();
                mBtTime.btStartStamp = breakItemlist.get(i).btStartStamp; //休息开始时间
                mBtTime.btEndStamp = timeStampNow;//此时间应该为检查时间，而不是当前时间
                btSet.add(mBtTime);
            }
        }
        //这是针对当前正在进行的休息，把这段时间也增加进去
        if (isBreaking && CIStart != 0 && CIStart < timeStampNow) {
            Log.e("ovovov", "bt_BtnStartTime<curTime");
            BtTime mBtTime = new BtTime();
            mBtTime.btStartStamp = CIStart; //休息开始时间
            mBtTime.btEndStamp = timeStampNow;//此时间应该为检查时间，而不是当前时间
            btSet.add(mBtTime);
        }

        // The merge loop below counts overlaps correctly only when btSet is in ascending start
        // order. Example: [10,20], [15,30], [40,50] gives 10 + (30-20) + 10 = 30.
        Collections.sort(btSet, mBtComparator);
        long breakTotal = 0;
        if (btSet.size() != 0) {

            long lastStart = btSet.get(0).btStartStamp; //第一条的开始端
            long lastEnd = btSet.get(0).btEndStamp; //第一条的结束端
            breakTotal = lastEnd - lastStart; // 第一条的总休息时间，后面几条如果有正常情况要相加的，就再加
            for (int j1 = 0; j1 < btSet.size() - 1; j1++) {
                // A break that starts exactly at lastEnd is treated as adjacent: only the part
                // past lastEnd is added, and the span keeps growing.
                if (btSet.get(j1 + 1).btStartStamp <= lastEnd) { //如果下一条开始时间比上一条的结束时间小
                    if (btSet.get(j1 + 1).btEndStamp > lastEnd) { // 但是下一条的结束时间比上一条的结束时间大
                        breakTotal = breakTotal + btSet.get(j1 + 1).btEndStamp - lastEnd; // 只加超出上一条结束时间的部分
                        lastEnd = btSet.get(j1 + 1).btEndStamp; // 就把上一条的结束时间更新为下一条的结束时间
                    } // 否则则说明 下一条完全是被上一条休息时间包含的，那基本不算
                } else if (btSet.get(j1 + 1).btStartStamp > lastEnd) {//否则如果下一条开始时间比上一条的结束时间大
                    lastStart = btSet.get(j1 + 1).btStartStamp; // 改变开始时间
                    lastEnd = btSet.get(j1 + 1).btEndStamp; // 改变结束时间
                    breakTotal = breakTotal + lastEnd - lastStart;
                }
            }
        }

        return breakTotal;
    }

    // 获取真正的中间休息时间
private long getRealBreakTime(List<BreakItem> list) {
        long realTime = 0;
        // The list must not be null; an empty list gives zero break time.
        if (list.size() == 0) {
            return realTime;
        }
        List<BtTime> btTimes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BtTime btTime = new BtTime();
            btTime.btStartStamp = list.get(i).btStartStamp;
            btTime.btEndStamp = list.get(i).btEndStamp;
            btTimes.add(btTime);
        }
        Collections.sort(btTimes, mBtComparator);
        long btStart = btTimes.get(0).btStartStamp;
        long btEnd = btTimes.get(0).btEndStamp;
        realTime = btEnd - btStart;
        // The merge relies on the breaks being ordered by start stamp, so overlapping time is
        // counted once. For breaks [10,20], [15,30] and [40,50] the total is 10 + 10 + 10 = 30.
        for (int i = 0; i < btTimes.size() - 1; i++) {
            // A break starting inside the current merged span only adds the part reaching past
            // btEnd; a break lying wholly inside it adds nothing.
            if (btTimes.get(i + 1).btStartStamp <= btEnd) {
                // 重叠时只累加延长部分
                long newEnd = btTimes.get(i + 1).btEndStamp > btEnd ? btTimes.get(i + 1).btEndStamp : btEnd;
                realTime += (newEnd - btEnd);
                btEnd = newEnd;
            } else if (btTimes.get(i + 1).btStartStamp > btEnd) {
                btStart = btTimes.get(i + 1).btStartStamp;
                btEnd = btTimes.get(i + 1).btEndStamp;
                realTime += (btEnd - btStart);
            }
        }
        return realTime;
    }

private void updateDuringBt() {
        if (clockInFile != null) {
            clockInFile.clear();
        }
        // The file list is rebuilt from disk on every call. If the chosen job's file is no longer
        // there, the ring is refreshed.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        boolean isExist = false;
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                // A job's clock-in file is named by its id plus ".txt".
                if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                    isExist = true;
                }
            }
        }
        if (!isExist) {
            showHalfCircleData();
        }
    }

private void getCurDWSE() {
        // Stamps here are seconds derived from milliseconds. weekPo picks the first day of the
        // week, and each bound is widened to the start or end of its day.
        long curStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        Date day = UIUtils.timeStampToDate(curStamp);
        long start = UIUtils.getFirstDayOfWeekStamp(day, weekPo);
        long end = UIUtils.getLastDayOfWeekStamp(day, weekPo);
        CurWeek_start = UIUtils.getDayStart(start);
        CurWeek_end = UIUtils.getDayEnd(end);
        CurDay_start = UIUtils.getDayStart(curStamp);
        CurDay_end = UIUtils.getDayEnd(curStamp);
    }


    // 获取工作小时
private double CalculateWorkHour(Entrys data) {
        // Worked time is the entry span minus the merged breaks, so overlapping breaks are not
        // subtracted twice.
        long realBreakTime = getRealBreakTime(data.breakTime);
        long _realTotalTime = (data.endStamp - data.startStamp) - realBreakTime;
        double TotalHour = UIUtils.CalculationTR0(_realTotalTime, data);
        return TotalHour;
    }

    // 根据开始结束和休息时间计算工作小时
private double CalculaterHour(long curStamp, HorizonClockBean bean, long mbreak) {
        // Stamps are in seconds, so dividing by 3600 gives hours. Starting at 0, with now at 9000
        // and 1800 of breaks, this gives 7200 seconds or 2.0 hours.
        double _realTotalTime = (curStamp - bean.jobStartStamp) - mbreak;
        double TotalHour = _realTotalTime / 3600d;
        UIUtils.get4out5in(TotalHour);
        return TotalHour;
    }


    //当开工时间>= 0时调用
private void normalbegin(long curStamp, HorizonClockBean bean) {
        // Runs only once the job has started. Before that, the running totals keep their previous
        // values.
        if ((curStamp - bean.jobStartStamp) >= 0) {
            //多工作的休息时间
            long realBreakTimeAdd = getRealBreakTimeAdd(curStamp, bean.mBtList, bean);
            // The running session counts toward both today and this week, so the day and week
            // fields get the same values.
            multi_allTime_noBtW = (curStamp - bean.jobStartStamp) - realBreakTimeAdd;
            multi_allTime_noBtD = multi_allTime_noBtW;

            double cur_TotalHour = CalculaterHour(curStamp, bean, realBreakTimeAdd);
            double rate = bean.jRate;
            // With 2.0 hours at a rate of 15, the money is 30.
            double moneyy = cur_TotalHour * rate;
            double cur_money = UIUtils.get4out5in(moneyy);
            Log.e("cur_hour", "cur_TotalHour= " + cur_TotalHour);
            Log.e("cur_hour", "jrate= " + rate);
            Log.e("cur_hour", "money= " + moneyy);
            multi_all_curMoneyW = cur_money;
            multi_all_curMoneyD = cur_money;
        }
    }

    // 只更新周的时间和金额
private void onlyWeekBegin(long curStamp, HorizonClockBean bean) {
        //多工作的休息时间
        if ((curStamp - bean.jobStartStamp) >= 0) {
            // Only the week fields are set here; the day fields keep what they held before.
            long realBreakTimeAdd = getRealBreakTimeAdd(curStamp, bean.mBtList, bean);
            long allTime = (curStamp - bean.jobStartStamp) - realBreakTimeAdd;
            double cur_TotalHour = CalculaterHour(curStamp, bean, realBreakTimeAdd);
            double rate = bean.jRate;
            double money = UIUtils.get4out5in(cur_TotalHour * rate);
            multi_all_curMoneyW = money;
            multi_allTime_noBtW = allTime;
        }
    }

private void updateHalfCircleView() {
        // Shown earnings add the running session's money to the completed total.
        double all_money_showW = UIUtils.get4out5in(multi_all_curMoneyW + week_moneyAll);
        double all_money_showD = UIUtils.get4out5in(multi_all_curMoneyD + day_moneyAll);
        if (myApplication.getIsWeekly()) {
            long i = week_count;
            long f = week_fireSecond;
            long allm = i / 60;
            long allm_f = allm % 60;
            long alln = i / 3600;
            double ihr = (double) i / 3600d;
            ihr = UIUtils.get4out5in(ihr);
            hrs_tt_text.setText("" + ihr);
            hrs_tt_text2.setText((ihr == 1) ? " hr" : " hrs");

            // Only a value of exactly 1 gets the singular unit.
            String ovh = alln + ((alln == 1) ? "hr" : "hrs");
            String ovm = allm_f + ((allm_f == 1) ? "min" : "mins");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ovh.length() > 1) {//"0h" "nnh"
                SpannableString ss = new SpannableString(ovh);
                int bcsize = 20;
                // The span covers only the "hr" or "hrs" suffix, the same way as in the daily
                // branch.
                int from = ovh.length() - ((alln == 1) ? 2 : 3);
                int to = ovh.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(ss);
                Log.e("kuiqian", "ov_h001");
            } else {
                ov_h.setText(ovh);
                Log.e("kuiqian", "ov_h0001");
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ovm.length() > 1) {//"0m" "mm"
                SpannableString ss = new SpannableString(ovm);
                int bcsize = 20;
                int from = ovm.length() - ((allm_f == 1) ? 3 : 4);
                int to = ovm.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(ss);
                Log.e("kuiqian", "ov_m1");
            } else {
                ov_m.setText(ovm);
                Log.e("kuiqian", "ov_m11");
            }
            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(all_money_showW));

            float i_f = allm;
            if (i_f > weekf) {
                myApplication.setIsOvStatus(true);
                // As in the daily branch, overtime is taken from the completed seconds against
                // weektotal in hours.
                float f_hr = (float) f / 3600f;
                float ot = f_hr - weektotal;
                if (myApplication.hrs_zhidu == 0) {
                    if (ot > 0) {
                        int othr = (int) ot;
                        int otmin = (int) UIUtils.get4out5in((ot - othr) * 60f);
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        String otShow = "Weekly OT: " + othr + ((othr == 1) ? "hr " : "hrs ") + otmin + ((otmin == 1) ? "min" : "mins");
                        total_time_show.setText(otShow);
                    } else {
                        int totalhr = (int) weektotal;
                        int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60);
                        if (totalmin == 60) {
                            totalhr++;
                            totalmin = 0;
                        }
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    }
                } else {
                    if (ot > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        double othr = UIUtils.get4out5in(ot);
                        String otShow = "Weekly OT: " + othr + ((othr == 1) ? " hr" : " hrs");
                        total_time_show.setText(otShow);
                    } else {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        double totalhr = UIUtils.get4out5in(weektotal);
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }
            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int totalhr = (int) weektotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60);
                    if (totalmin == 60) {
                        totalhr++;
                        totalmin = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(weektotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                } else {
                    int totalhr = (int) daytotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60);
                    if (totalmin == 60) {
                        totalhr++;
                        totalmin = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(daytotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }

            }
            // The weekly ring follows the same three ranges, using weekf.
            if (i_f <= weekf) {
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(i_f);
            } else {
                if (i_f <= weekf * 2) {
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(i_f - weekf);
                } else {
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(weekf);
                }
            }
        } else {
            long i = day_count;
            long f = day_fireSecond;
            // i is in seconds: allm is total minutes, allm_f the minutes past the last whole hour,
            // alln the whole hours. For 5430 seconds these are 90, 30 and 1.
            long allm = i / 60;
            long allm_f = allm % 60;
            long alln = i / 3600;
            double ihr = (double) i / 3600d;
            ihr = UIUtils.get4out5in(ihr);
            hrs_tt_text.setText("" + ihr);
            hrs_tt_text2.setText((ihr == 1) ? " hr" : " hrs");

            Log.e("ovfragment", "i= " + allm);

            String ovh = alln + ((alln == 1) ? "hr" : "hrs");
            String ovm = allm_f + ((allm_f == 1) ? "min" : "mins");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ovh.length() > 1) {//"0h" "nnh"
                SpannableString ss = new SpannableString(ovh);
                int bcsize = 20;
                // Only the unit suffix is shrunk and greyed. "hr" is 2 characters and "hrs" is 3,
                // so in "1hr" the span is 1 to 3 and in "12hrs" it is 2 to 5.
                int from = ovh.length() - ((alln == 1) ? 2 : 3);
                int to = ovh.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_h.setText(ss);
                Log.e("kuiqian", "ov_h2");
            } else {
                ov_h.setText(ovh);
                Log.e("kuiqian", "ov_h22");
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ovm.length() > 1) {//"0m" "mm"
                SpannableString ss = new SpannableString(ovm);
                int bcsize = 20;
                // The same applies to minutes: "min" is 3 characters and "mins" is 4, so in
                // "30mins" the span is 2 to 6.
                int from = ovm.length() - ((allm_f == 1) ? 3 : 4);
                int to = ovm.length();
                ss.setSpan(new AbsoluteSizeSpan(bcsize, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(smallColor)), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ov_m.setText(ss);
                Log.e("kuiqian", "ov_m2");
            } else {
                ov_m.setText(ovm);
                Log.e("kuiqian", "ov_m22");
            }
            daily_earning_value.setText(myApplication.getCurrencyString() + nf.format(all_money_showD));

            // i_f is in minutes, so dayf must hold the daily target in minutes for this comparison
            // and for the ring.
            float i_f = allm;
            if (i_f > dayf) {
                myApplication.setIsOvStatus(true);
                // The overtime amount comes from the completed seconds f, not the running count.
                // It can therefore be zero or negative while i_f is past the target, and then the
                // target is shown instead.
                float f_hr = (float) f / 3600f;
                float ot = f_hr - daytotal;
                int othr = (int) ot;
                // For ot = 1.75 this gives othr 1 and otmin 45.
                int otmin = (int) UIUtils.get4out5in((ot - othr) * 60f);
                // When hrs_zhidu is 0, hours and minutes are shown; otherwise decimal hours.
                if (myApplication.hrs_zhidu == 0) {
                    if (ot > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        String otShow = "Daily OT: " + othr + ((othr == 1) ? "hr " : "hrs ") + otmin + ((otmin == 1) ? "min" : "mins");
                        total_time_show.setText(otShow);
                    } else {
                        int totalhr = (int) daytotal;
                        int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60);
                        if (totalmin == 60) {
                            totalhr++;
                            totalmin = 0;
                        }
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    }
                } else {
                    if (ot > 0) {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.blue));
                        }
                        double othrd = UIUtils.get4out5in(ot);
                        String otShow = "Daily OT: " + othrd + ((othrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(otShow);
                    } else {
                        if (isRunning) {
                            total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                        }
                        double totalhrd = UIUtils.get4out5in(daytotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.GONE) {
                    OT.setVisibility(View.VISIBLE);
                }

            } else {
                myApplication.setIsOvStatus(false);
                if (isRunning) {
                    total_time_show.setTextColor(this.getResources().getColor(R.color.recent_entries));
                }
                if (myApplication.getIsWeekly()) {
                    int totalhr = (int) weektotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(weektotal) * 60);
                    if (totalmin == 60) {
                        totalhr++;
                        totalmin = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(weektotal);
                        total_time_show.setText("out of " + totalhrd + " hrs");
                    }
                } else {
                    int totalhr = (int) daytotal;
                    int totalmin = UIUtils.get4out5inInt(UIUtils.getXiaoshu(daytotal) * 60);
                    if (totalmin == 60) {
                        totalhr++;
                        totalmin = 0;
                    }
                    if (myApplication.hrs_zhidu == 0) {
                        String totalShow = "out of " + totalhr + ((totalhr == 1) ? "hr " : "hrs ") + totalmin + ((totalmin == 1) ? "min" : "mins");
                        total_time_show.setText(totalShow);
                    } else {
                        double totalhrd = UIUtils.get4out5in(daytotal);
                        String totalShow = "out of " + totalhrd + ((totalhrd == 1) ? " hr" : " hrs");
                        total_time_show.setText(totalShow);
                    }
                }
                if (OT.getVisibility() == View.VISIBLE) {
                    OT.setVisibility(View.GONE);
                }
            }
            Log.e("ovfragment", "dayf=" + dayf);
            // Up to the target the ring fills forward. Between one and two targets it runs in
            // reverse and shows the excess. Beyond twice the target it stays full in reverse. With
            // a target of 480 and 600 minutes worked, progress is 120, reversed.
            if (i_f <= dayf) {
                Log.e("ovfragment", "i <= dayf dayf=" + dayf);
                mSportProgressView.setReverse(false);
                mSportProgressView.setProgress(i_f);
            } else {
                if (i_f <= dayf * 2) {
                    Log.e("ovfragment", "dayf*2 dayf*2=" + dayf * 2);
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(i_f - dayf);
                } else {
                    Log.e("ovfragment", "超过两圈");
                    mSportProgressView.setReverse(true);
                    mSportProgressView.setProgress(dayf);
                }
            }
        }
    }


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
            //多工作拾起所有文件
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
                    // Only the file of the currently chosen job is read.
                    if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                        HorizonClockBean dataHor = new HorizonClockBean();
                        dataHor = readMultiFile(clockInFile.get(i));
                        multiCiList.add(dataHor);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean dataHor = new HorizonClockBean();
        // If the file does not exist or reading fails, the new default bean is returned.
        if (file.exists() && file != null) {
            try {
                Reader itemSaved = CacheUtils.getInstance().readItems(file);
                if (itemSaved != null) {
                    dataHor = GsonUtils.getInstance().fromJson(itemSaved,
                            new TypeToken<HorizonClockBean>() {
                            }.getType());
                    itemSaved.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return dataHor;
    }

    /**
     * Each job's letters are set to its upper-cased jobName and its item type to item_type_nomal
     * before sorting. An empty joblist is not sorted and leaves listchooseid untouched.
     */
private void initdata() {
        for (int i = 0; i < joblist.size(); i++) {
            String pinyin = joblist.get(i).jobName;
            joblist.get(i).setLetters(pinyin.toUpperCase());
            joblist.get(i).setItemType(JobLocal.item_type_nomal);
        }
        if (joblist.size() > 0) {
            Collections.sort(joblist, mComparator);
            // Collections.sort is stable, so this second pass orders jobs by distance, and jobs
            // that tie on distance keep the order mComparator gave them. Swapping the two sorts
            // would make the letter order the primary key and distance only the tie-breaker.
            Collections.sort(joblist, distanceComparator);
            String listchooseid1 = listchooseid;
            // An empty listchooseid means no job has been picked yet. Only then is the first job
            // after sorting chosen and written to "ovclickid" with a synchronous commit. An
            // existing choice is kept even if re-sorting moves it away from the top.
            if (listchooseid1.length() == 0) {
                listchooseid = joblist.get(0).jobId;
                Log.e("daytotalssss", "选择的jobid:" + listchooseid);
                editor.putString("ovclickid", joblist.get(0).jobId);
                editor.commit();
            }
        }
    }


    /**
     * Checked means weekly. The shared isWeekly flag is set first, then the three labels are
     * swapped. updateDuringBt runs last in both branches, after the flag has changed.
     */
private void switchViewPAndan() {
        if (mSwitchView.isChecked()) {
            Log.e("mSwitchView.isChecked()", "true week");
            myApplication.setIsWeekly(true);
            daily_week_total.setText(weeklytext);
            daily_earnings.setText("Weekly Earnings");
            clock_in.setText("Start - End");
            updateDuringBt();
        } else {
            Log.e("mSwitchView.isChecked()", "false day");
            myApplication.setIsWeekly(false);
            daily_week_total.setText(dailytext);
            daily_earnings.setText("Daily Earnings");
            clock_in.setText("Clocked In");
            updateDuringBt();
        }
    }


    /**
     * This does the same as switchViewPAndan but reads mSwitchViewDark. Both write the same
     * isWeekly flag, so the labels follow whichever switch was handled last.
     */
private void switchViewDarkPAndan() {
        if (mSwitchViewDark.isChecked()) {
            Log.e("mSwitchView.isChecked()", "true week");
            myApplication.setIsWeekly(true);
            daily_week_total.setText(weeklytext);
            daily_earnings.setText("Weekly Earnings");
            clock_in.setText("Start - End");
            updateDuringBt();
        } else {
            Log.e("mSwitchView.isChecked()", "false day");
            myApplication.setIsWeekly(false);
            daily_week_total.setText(dailytext);
            daily_earnings.setText("Daily Earnings");
            clock_in.setText("Clocked In");
            updateDuringBt();
        }
    }

private boolean checkPermission() {
        // Above Android 9 (API 28) the LOCATIONMore set is checked, otherwise LOCATION. The result
        // is whatever PermissionManager.checkPermission reports for that set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!PermissionManager.checkPermission(mActivty, Constant.LOCATIONMore)) {
                return false;
            } else {
                return true;
            }
        } else {
            if (!PermissionManager.checkPermission(mActivty, Constant.LOCATION)) {
                return false;
            } else {
                return true;
            }
        }
    }


@Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.choosejob_btn://选择job
                // fromOV is set on every tap, including taps the duodianC check below ignores.
                myApplication.fromOV = true;
                // Every tap clears and re-posts 78123, so only one is queued and its delay counts
                // from the latest tap. duodianC is raised before any work, so a second tap inside
                // that window skips the body. onClick itself never lowers the flag.
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    myApplication.fastClick = true;
                    mhandler.removeMessages(4580);
                    if (mActivty != null) {
                        // The clock-out view is closed before any navigation, whether or not
                        // joblisCount is above 0.
                        mActivty.closeClockout();
                    }
                    if (joblisCount > 0) {
                        Log.e("chooseId", "listchooseid= " + listchooseid);
                        // The current choice is committed synchronously to "ovclickid" before
                        // switching or posting 2789. It is therefore already stored when either of
                        // those runs.
                        editor.putString("ovclickid", listchooseid);
                        editor.commit();
                        if (!myApplication.isOpenClickOut) {
                            if (mActivty != null) {
                                mActivty.switchFragmentJb();
                            }
                        } else {
                            //打开了clockout功能
                            if (mActivty != null) {
                                // With isOpenClickOut set, the switch is not done here; closedOutDialog is
                                // posted 200 ms later instead. The mActivty check only gates the
                                // posting.
                                mhandler.sendEmptyMessageDelayed(closedOutDialog, 200);
                            }
                        }
                    } else {
                        // With joblisCount at 0, BackGroundActivity is opened instead of switching
                        // fragments.
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }

                }
                mhandler.sendEmptyMessageDelayed(78123, 500);
                break;
            case R.id.ba_close_ov://关闭横幅广告条
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    ov_ba_layout.setVisibility(View.GONE);
                    // Closing the banner hides it now and stores true under
                    // "OVERVIEW_SHOW_BANNER". The tap on the banner itself below does the same.
                    SPUtils.put(getActivity(), "OVERVIEW_SHOW_BANNER", true);
                }
                mhandler.sendEmptyMessageDelayed(78123, 500);
                break;
            case R.id.ov_ba_layout:
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    ov_ba_layout.setVisibility(View.GONE);
                    SPUtils.put(getActivity(), "OVERVIEW_SHOW_BANNER", true);
                    // Tapping the banner always hides it and stores the flag. The share sheet is
                    // only offered when isRunning is true, and a usage event is logged first.
                    if (isRunning) {
                        UIUtils.logEvent(getActivity(), "OVERVIEW_BANNER_SHARE");
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);
                        share_intent.setType("text/plain");//设置分享内容的类型
                        share_intent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Share");//添加分享内容标题
                        share_intent.putExtra(Intent.EXTRA_TEXT, "I'm using Tiny Hours and recommending it to you. You can try it at https://share.example/app");//添加分享内容
                        //创建分享的Dialog
                        if (share_intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(Intent.createChooser(share_intent, "share"));
                        }
                    }

                }
                mhandler.sendEmptyMessageDelayed(78123, 500);
                break;
            case R.id.ov_clock://选择job 打卡
                Log.e("onClick", "ov_clock");
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    myApplication.setMainActivity(true);
                    myApplication.setExActivity(false);
                    // The graph line is cleared and the activity flags are set before the clock
                    // message is posted 100 ms later.
                    clearTubiaoLine();

                    if (joblisCount > 0) {
                        int countClock = 0;
                        if (clockInFile != null) {
                            // countClock becomes 1 if any file in clockInFile is named
                            // listchooseid + ".txt"; several matches still give 1. A null list or
                            // no match leaves 0, and START_CLOCK is posted instead of START_CLOCKOUT.
                            for (int i = 0; i < clockInFile.size(); i++) {
                                if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                                    countClock = 1;
                                }
                            }
                        }

                        Log.e("fgufgug", "countClock= " + countClock);
                        if (countClock > 0) {
                            mhandler.sendEmptyMessageDelayed(START_CLOCKOUT, 100);
                        } else {
                            mhandler.sendEmptyMessageDelayed(START_CLOCK, 100);
                        }
                    } else {
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }
                }
                // The clock buttons re-post 78123 with 1000 ms instead of the 500 ms the job and
                // banner buttons use.
                mhandler.sendEmptyMessageDelayed(78123, 1000);
                break;
            case R.id.ov_clock2://选择job打卡
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    myApplication.setMainActivity(true);
                    myApplication.setExActivity(false);
                    if (joblisCount > 0) {
                        // Unlike ov_clock, this button posts START_CLOCK without looking at clockInFile and
                        // without clearing the graph line.
                        mhandler.sendEmptyMessageDelayed(START_CLOCK, 100);
                    } else {
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }
                }
                mhandler.sendEmptyMessageDelayed(78123, 1000);
                break;
            case R.id.money_left://左
                int gdnumbs = moneyTuBeans.size();
                if (gdnumbs == 0) {
                    break;
                }
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mountRecyc.getLayoutManager();
                int firstItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();//可见第一位
                // The check 0 < firstItemPosition skips position 0, where the first bar is already
                // in view. It also skips -1, which LinearLayoutManager returns when no item is
                // fully visible.
                if (0 < firstItemPosition) {
                    for (int i = 0; i < moneyTuBeans.size(); i++) {//全设置为未选中
                        moneyTuBeans.get(i).setClick(false);
                    }

                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);

                    // With seven or fewer beans everything fits on one page, so both arrows get
                    // the *_huise backgrounds, the same ones used at either end of the list.
                    if (7 >= moneyTuBeans.size()) {//数量
                        // A light_dark of 1 picks the plain resources, 2 picks the _dark ones, and
                        // 0 follows the system night mode. Any other light_dark value, or an
                        // undefined night mode, leaves the arrow backgrounds as they were.
                        if (myApplication.light_dark == 1) {
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (myApplication.light_dark == 2) {
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_left.setBackgroundResource(R.mipmap.left_huise);
                                    money_right.setBackgroundResource(R.mipmap.right_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    break;
                            }
                        }

                    } else {
                        // After stepping back seven, a new start at or below 0 means the first
                        // page is reached, so the left arrow gets left_huise. The right arrow
                        // below always gets its normal image, since stepping left leaves a later
                        // page to return to.
                        if ((firstItemPosition - 7) <= 0) {
                            if (myApplication.light_dark == 1) {
                                money_left.setBackgroundResource(R.mipmap.left_huise);
                            } else if (myApplication.light_dark == 2) {
                                money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_left.setBackgroundResource(R.mipmap.left_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                money_left.setBackgroundResource(R.mipmap.left);
                            } else if (myApplication.light_dark == 2) {
                                money_left.setBackgroundResource(R.mipmap.left_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_left.setBackgroundResource(R.mipmap.left);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_left.setBackgroundResource(R.mipmap.left_dark);
                                        break;
                                }
                            }
                        }
                        if (myApplication.light_dark == 1) {
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (myApplication.light_dark == 2) {
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_right.setBackgroundResource(R.mipmap.right);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_right.setBackgroundResource(R.mipmap.right_dark);
                                    break;
                            }
                        }
                    }

                    if (firstItemPosition - 7 < 0) {//第一页
                        mountRecyc.scrollToPosition(0);
                        curView_BigPrice = moneyTuBeans.get(0).getTotalPrice();
                        // The first page is indices 0 to 6, so this loop needs at least seven
                        // beans in moneyTuBeans.
                        for (int i = 0; i <= 6; i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    } else {//不是第一页
                        mountRecyc.scrollToPosition(firstItemPosition - 7);
                        // scrollToPositionWithOffset with offset 0 pins the target bar to the left
                        // edge. That way the seven bars in view are exactly the ones the maximum
                        // below is taken over. scrollToPosition alone only brings the item
                        // somewhere into view.
                        mLayoutManager.scrollToPositionWithOffset(firstItemPosition - 7, 0);
                        curView_BigPrice = moneyTuBeans.get(firstItemPosition - 7).getTotalPrice();
                        // This takes the largest total over the new page. Example:
                        // firstItemPosition 14 gives bars 7 to 13. The three scale values are
                        // derived from this maximum, and the max scale is also handed to
                        // myApplication.setScaleMax.
                        for (int i = firstItemPosition - 7; i <= firstItemPosition - 1; i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    }

                    // The label is only rewritten when the new page starts at firstItemPosition -
                    // 7 or later. The jump back to the first page, taken when firstItemPosition is
                    // below 7, leaves money_show unchanged.
                    if (firstItemPosition - 7 >= 0) {
                        long start = moneyTuBeans.get(firstItemPosition - 7).getMoneyBeanStart();
                        long end;
                        // In week mode (1) each bar spans a range, so the label ends at the last
                        // bar's end time. In day and month modes the label ends at the last bar's
                        // start time.
                        if (myApplication.getMoneyTuModel() != 1) {
                            end = moneyTuBeans.get(firstItemPosition - 1).getMoneyBeanStart();
                        } else {
                            end = moneyTuBeans.get(firstItemPosition - 1).getMoneyBeanEnd();
                        }
                        if (myApplication.getMoneyTuModel() == 0) {
                            // Day mode: seven consecutive daily bars with the same month name are
                            // in the same month and year. Comparing "MMM" alone is enough to drop
                            // the repeated month from the end, giving "MMM dd - dd, yyyy".
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                money_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                money_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 1) {
                            // Week mode: the year is printed on both ends only when the page
                            // crosses into another year; otherwise both ends are "MMM dd" with no
                            // year.
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money + " - " + end_money);
                            } else {
                                money_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 2) {
                            // Month mode: within one year the start shows only the month and the
                            // year appears once at the end. Across years both ends carry their
                            // year.
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                money_show.setText(start_money + " - " + end_money_month);
                            }
                        }

                    }

                    // A page whose largest total is 0 gives nothing to scale against. In that case
                    // moneyDengfenLine is forced to 3 and the no-data overlay is shown; any other
                    // maximum hides the overlay again.
                    if (curView_BigPrice == 0) {
                        moneyDengfenLine = 3;
                        //没数据动画
                        money_no_data.setVisibility(View.VISIBLE);
                    } else {
                        money_no_data.setVisibility(View.GONE);
                    }
                    // Removing any pending money_left_msg first keeps at most one queued. Rapid taps on the
                    // arrow therefore end in a single 7234, 500 ms after the last tap.
                    mhandler.removeMessages(money_left_msg);
                    mhandler.sendEmptyMessageDelayed(money_left_msg, 500);
                }
                break;
            case R.id.money_right://右
                int gdnumbsq = moneyTuBeans.size();
                if (gdnumbsq == 0) {
                    break;
                }
                LinearLayoutManager mLayoutManagerq = (LinearLayoutManager) mountRecyc.getLayoutManager();
                mLayoutManagerq.findFirstCompletelyVisibleItemPosition();
                int endItemPosition3 = mLayoutManagerq.findLastCompletelyVisibleItemPosition();//可见最后


                // This runs only while the last fully visible bar is not the final bean. All
                // selections are cleared and all seven detail popups are hidden before the page
                // moves.
                if (endItemPosition3 < (moneyTuBeans.size() - 1)) {

                    for (int i = 0; i < moneyTuBeans.size(); i++) {//全设置为未选中
                        moneyTuBeans.get(i).setClick(false);
                    }

                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);


                    if (7 >= moneyTuBeans.size()) {
                        if (myApplication.light_dark == 1) {
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (myApplication.light_dark == 2) {
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_right.setBackgroundResource(R.mipmap.right_huise);
                                    money_left.setBackgroundResource(R.mipmap.left_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    break;
                            }
                        }
                    } else {
                        // Right-hand paging is bounded by moneyRecycleCount, not by
                        // moneyTuBeans.size(). The two must stay equal, or the get() calls below
                        // can index past the list. If the page after this step reaches the last
                        // bar, the right arrow gets the right_huise resources.
                        if ((endItemPosition3 + 7) >= (moneyRecycleCount - 1)) {
                            if (myApplication.light_dark == 1) {
                                money_right.setBackgroundResource(R.mipmap.right_huise);
                            } else if (myApplication.light_dark == 2) {
                                money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_right.setBackgroundResource(R.mipmap.right_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                money_right.setBackgroundResource(R.mipmap.right);
                            } else if (myApplication.light_dark == 2) {
                                money_right.setBackgroundResource(R.mipmap.right_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_right.setBackgroundResource(R.mipmap.right);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_right.setBackgroundResource(R.mipmap.right_dark);
                                        break;
                                }
                            }
                        }
                        // Stepping right always leaves an earlier page behind, so the left arrow
                        // gets its normal image here.
                        if (myApplication.light_dark == 1) {
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (myApplication.light_dark == 2) {
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_left.setBackgroundResource(R.mipmap.left);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_left.setBackgroundResource(R.mipmap.left_dark);
                                    break;
                            }
                        }

                    }

                    // This uses > while the arrow check above uses >=. So when endItemPosition3 +
                    // 7 equals moneyRecycleCount - 1, the right arrow turns to right_huise but the
                    // normal next-page branch still runs. Example: moneyRecycleCount 14 and last
                    // visible bar 6 give 13 == 13; the page becomes bars 7 to 13 and the label
                    // below is rewritten.
                    if ((endItemPosition3 + 7) > (moneyRecycleCount - 1)) {
                        mountRecyc.scrollToPosition(moneyRecycleCount - 1);
                        // This is the clamped last page. It always shows the final seven bars, so
                        // it can overlap the page already seen. Example: moneyRecycleCount 20 and
                        // last visible bar 13 give 20 > 19, so bars 13 to 19 are shown and bar 13
                        // appears again. Reading from moneyRecycleCount - 7 needs at least seven
                        // bars.
                        curView_BigPrice = moneyTuBeans.get(moneyRecycleCount - 7).getTotalPrice();
                        for (int i = (moneyRecycleCount - 7); i <= (moneyRecycleCount - 1); i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    } else {
                        mountRecyc.scrollToPosition(endItemPosition3 + 1);//下一个
                        // As on the left arrow, offset 0 pins bar endItemPosition3 + 1 to the left
                        // edge, so the page shown matches the range scanned below.
                        mLayoutManagerq.scrollToPositionWithOffset(endItemPosition3 + 1, 0);
                        curView_BigPrice = moneyTuBeans.get(endItemPosition3 + 1).getTotalPrice();
                        // Example: last visible bar 6 gives a page of bars 7 to 13. This branch
                        // only runs when endItemPosition3 + 7 <= moneyRecycleCount - 1, so the
                        // indices stay inside the list as long as moneyRecycleCount equals its
                        // size.
                        for (int i = endItemPosition3 + 1; i <= (endItemPosition3 + 7); i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    }

                    // The date label is only rewritten when a full seven-bar page follows the
                    // visible one. After the clamped jump to the last page, money_show keeps
                    // whatever text it had before.
                    if ((endItemPosition3 + 7) <= (moneyRecycleCount - 1)) {

                        long start = moneyTuBeans.get(endItemPosition3 + 1).getMoneyBeanStart();//可见位下一天开始时间
                        long end;
                        if (myApplication.getMoneyTuModel() != 1) {
                            end = moneyTuBeans.get(endItemPosition3 + 7).getMoneyBeanStart();
                        } else {
                            end = moneyTuBeans.get(endItemPosition3 + 7).getMoneyBeanEnd();
                        }
                        if (myApplication.getMoneyTuModel() == 0) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                money_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                money_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 1) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money + " - " + end_money);
                            } else {
                                money_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 2) {
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                money_show.setText(start_money + " - " + end_money_month);
                            }
                        }

                    }


                    // As on the left arrow, a zero maximum fixes moneyDengfenLine at 3 and shows
                    // the no-data overlay.
                    if (curView_BigPrice == 0) {
                        moneyDengfenLine = 3;
                        //没数据动画
                        money_no_data.setVisibility(View.VISIBLE);
                    } else {
                        money_no_data.setVisibility(View.GONE);
                    }
                    mhandler.removeMessages(money_right_msg);
                    // Only one 7235 stays queued, 500 ms after the last tap on the right arrow.
                    mhandler.sendEmptyMessageDelayed(money_right_msg, 500);

                }
                break;

            case R.id.day://天
                // The text of money_move_text is the tab state. Day, Week and Month sit 0, 1 and 2
                // steps of money_day_width apart, and each move adds the step difference to
                // leftMargin. The text must change together with the margin, or later moves land
                // at the wrong offset. Tapping the tab already shown does nothing.
                if (!(money_move_text.getText().equals("Day"))) {//不为天时
                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);
                    if (myApplication.getMoneyTuModel() != 0) {
                        //改变收入图表模式
                        myApplication.setMoneyTuModel(0);
                        getMoneyTuData(entrysLis2);
                    }
                    if (money_move_text.getText().equals("Week")) {//从周移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Week to Day is one step left. Example: with money_day_width 120, a
                        // margin of 240 becomes 120.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Day");
                    }
                    if (money_move_text.getText().equals("Month")) {//从月移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Month to Day is two steps left. Example: with money_day_width 120, the
                        // margin drops by 240.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width * 2;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Day");
                    }
                }
                break;

            case R.id.week://周
                if (!(money_move_text.getText().equals("Week"))) {//不为周时
                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);
                    if (myApplication.getMoneyTuModel() != 1) {
                        //改变收入图表模式
                        myApplication.setMoneyTuModel(1);
                        Log.e("test", "2222week");
                        getMoneyTuData(entrysLis2);
                    }
                    if (money_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Day to Week is one step right; the margin gains money_day_width.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Week");
                    }
                    if (money_move_text.getText().equals("Month")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Month to Week is one step left.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Week");
                    }
                }
                break;

            case R.id.mmonth://月
                Log.e("anjian month", "money_tu_text.text= " + money_move_text.getText().toString());
                if (!(money_move_text.getText().equals("Month"))) {//不为月时
                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);
                    if (myApplication.getMoneyTuModel() != 2) {
                        //改变收入图表模式
                        myApplication.setMoneyTuModel(2);
                        Log.e("test", "3333month");
                        getMoneyTuData(entrysLis2);
                    }
                    if (money_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Day to Month is two steps right. Example: with money_day_width 120, the
                        // margin grows by 240.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width * 2;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Month");
                    }
                    if (money_move_text.getText().equals("Week")) {//从周移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Week to Month is one step right.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Month");
                    }
                }
                break;


            case R.id.time_left://左
                int countz = timeTuBeans.size();
                if (countz == 0) {
                    break;
                }

                LinearLayoutManager mLayoutManagerz = (LinearLayoutManager) timeRecyc.getLayoutManager();
                int firtposition = mLayoutManagerz.findFirstCompletelyVisibleItemPosition();//可见第一位
                // This runs unless the first fully visible time bar is already at position 0.
                // Selections are cleared and the seven time popups hidden before paging.
                if (firtposition != 0) {


                    for (int i = 0; i < timeTuBeans.size(); i++) {//全设置为未选中
                        timeTuBeans.get(i).setClick(false);
                    }

                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);

                    // With seven or fewer time beans both time arrows get the *_huise backgrounds.
                    if (7 >= timeTuBeans.size()) {//数量
                        if (myApplication.light_dark == 1) {
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (myApplication.light_dark == 2) {
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_left.setBackgroundResource(R.mipmap.left_huise);
                                    time_right.setBackgroundResource(R.mipmap.right_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    break;
                            }
                        }
                    } else {
                        // Stepping back seven to a start at or below 0 reaches the first page, so
                        // the left arrow gets left_huise. The right arrow always gets its normal
                        // image.
                        if ((firtposition - 7) <= 0) {
                            if (myApplication.light_dark == 1) {
                                time_left.setBackgroundResource(R.mipmap.left_huise);
                            } else if (myApplication.light_dark == 2) {
                                time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_left.setBackgroundResource(R.mipmap.left_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                time_left.setBackgroundResource(R.mipmap.left);
                            } else if (myApplication.light_dark == 2) {
                                time_left.setBackgroundResource(R.mipmap.left_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_left.setBackgroundResource(R.mipmap.left);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_left.setBackgroundResource(R.mipmap.left_dark);
                                        break;
                                }
                            }
                        }
                        if (myApplication.light_dark == 1) {
                            time_right.setBackgroundResource(R.mipmap.right);
                        } else if (myApplication.light_dark == 2) {
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_right.setBackgroundResource(R.mipmap.right);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_right.setBackgroundResource(R.mipmap.right_dark);
                                    break;
                            }
                        }
                    }

                    if (firtposition - 7 < 0) {//第一页
                        timeRecyc.scrollToPosition(0);

                        if (timeTuBeans.size() != 0) {
                            curView_BigHour = timeTuBeans.get(0).getTotalHour();
                        }

                        // The first time page is indices 0 to 6, so at least seven time beans are
                        // needed.
                        for (int i = 0; i <= 6; i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }

                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    } else {//不是第一页
                        timeRecyc.scrollToPosition(firtposition - 7);
                        // Offset 0 pins bar firtposition - 7 to the left edge, so the seven bars
                        // shown are the ones scanned for the maximum.
                        mLayoutManagerz.scrollToPositionWithOffset(firtposition - 7, 0);

                        if (timeTuBeans.size() != 0) {
                            curView_BigHour = timeTuBeans.get(firtposition - 7).getTotalHour();
                        }

                        // Example: firtposition 14 scans bars 7 to 13. The resulting scale is
                        // handed to setTimeScaleMax.
                        for (int i = firtposition - 7; i <= firtposition - 1; i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }

                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    }

                    // The time label is only rewritten for pages starting at firtposition - 7 or
                    // later; the jump back to page 0 leaves time_show unchanged.
                    if (firtposition - 7 >= 0) {
                        long start = timeTuBeans.get(firtposition - 7).getTimeBeanStart();
                        long end;
                        // In week mode (1) the label ends at the last bar's end time; the other
                        // modes use its start time.
                        if (myApplication.getTimeTuModel() != 1) {
                            end = timeTuBeans.get(firtposition - 1).getTimeBeanStart();
                        } else {
                            end = timeTuBeans.get(firtposition - 1).getTimeBeanEnd();
                        }

                        if (myApplication.getTimeTuModel() == 0) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                time_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                time_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 1) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money + " - " + end_money);
                            } else {
                                time_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 2) {
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                time_show.setText(start_money + " - " + end_money_month);
                            }
                        }

                    }

                    // A zero maximum fixes timeDengfenLine at 3 and shows the time no-data
                    // overlay.
                    if (curView_BigHour == 0) {
                        timeDengfenLine = 3;
                        //没数据动画
                        time_no_data.setVisibility(View.VISIBLE);
                    } else {
                        time_no_data.setVisibility(View.GONE);
                    }
                    mhandler.removeMessages(time_left_msg);
                    // At most one 7236 stays queued, 500 ms after the last tap.
                    mhandler.sendEmptyMessageDelayed(time_left_msg, 500);
                }

                break;
            case R.id.time_right://右
                int countx = timeTuBeans.size();
                if (countx == 0) {
                    break;
                }
                LinearLayoutManager mLayoutManagerx = (LinearLayoutManager) timeRecyc.getLayoutManager();
                int lasttposition3 = mLayoutManagerx.findLastCompletelyVisibleItemPosition();//可见最后
                // This runs while the last fully visible bar is not the final time bean.
                if (lasttposition3 != (timeTuBeans.size() - 1)) {
                    for (int i = 0; i < timeTuBeans.size(); i++) {//全设置为未选中
                        timeTuBeans.get(i).setClick(false);
                    }

                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);

                    if (7 >= timeTuBeans.size()) {
                        if (myApplication.light_dark == 1) {
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (myApplication.light_dark == 2) {
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_right.setBackgroundResource(R.mipmap.right_huise);
                                    time_left.setBackgroundResource(R.mipmap.left_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    break;
                            }
                        }
                    } else {
                        // Time paging to the right is bounded by timeRecycleCount, which must
                        // equal timeTuBeans.size(). As on the money chart, >= here and > below
                        // differ when lasttposition3 + 7 equals timeRecycleCount - 1. In that case
                        // the right arrow gets right_huise, but the normal next-page branch still
                        // runs.
                        if ((lasttposition3 + 7) >= (timeRecycleCount - 1)) {
                            if (myApplication.light_dark == 1) {
                                time_right.setBackgroundResource(R.mipmap.right_huise);
                            } else if (myApplication.light_dark == 2) {
                                time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_right.setBackgroundResource(R.mipmap.right_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                time_right.setBackgroundResource(R.mipmap.right);
                            } else if (myApplication.light_dark == 2) {
                                time_right.setBackgroundResource(R.mipmap.right_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_right.setBackgroundResource(R.mipmap.right);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_right.setBackgroundResource(R.mipmap.right_dark);
                                        break;
                                }
                            }
                        }
                        // Stepping right always leaves an earlier page, so the left time arrow
                        // gets its normal image.
                        if (myApplication.light_dark == 1) {
                            time_left.setBackgroundResource(R.mipmap.left);
                        } else if (myApplication.light_dark == 2) {
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_left.setBackgroundResource(R.mipmap.left);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_left.setBackgroundResource(R.mipmap.left_dark);
                                    break;
                            }
                        }
                    }

                    if ((lasttposition3 + 7) > (timeRecycleCount - 1)) {
                        timeRecyc.scrollToPosition(timeRecycleCount - 1);

                        if (timeTuBeans.size() != 0) {
                            // This is the clamped last page: it always shows the final seven bars.
                            // Example: timeRecycleCount 20 and last visible bar 13 show bars 13 to
                            // 19. At least seven bars are required.
                            curView_BigHour = timeTuBeans.get(timeRecycleCount - 7).getTotalHour();
                        }

                        for (int i = (timeRecycleCount - 7); i <= (timeRecycleCount - 1); i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }

                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    } else {
                        timeRecyc.scrollToPosition(lasttposition3 + 1);
                        // Offset 0 pins bar lasttposition3 + 1 to the left edge so the scanned
                        // range is exactly what is shown.
                        mLayoutManagerx.scrollToPositionWithOffset(lasttposition3 + 1, 0);
                        if (timeTuBeans.size() != 0) {
                            curView_BigHour = timeTuBeans.get(lasttposition3 + 1).getTotalHour();
                        }
                        // Example: last visible bar 6 scans bars 7 to 13.
                        for (int i = lasttposition3 + 1; i <= (lasttposition3 + 7); i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }
                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    }
                    // The label is only rewritten when a full seven-bar page follows. After the
                    // clamped jump, time_show keeps its previous text.
                    if ((lasttposition3 + 7) <= (timeRecycleCount - 1)) {
                        long start = timeTuBeans.get(lasttposition3 + 1).getTimeBeanStart();//可见位下一天开始时间
                        long end;
                        if (myApplication.getTimeTuModel() != 1) {
                            end = timeTuBeans.get(lasttposition3 + 7).getTimeBeanStart();
                        } else {
                            end = timeTuBeans.get(lasttposition3 + 7).getTimeBeanEnd();
                        }
                        if (myApplication.getTimeTuModel() == 0) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                time_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                time_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 1) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");

                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");

                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money + " - " + end_money);
                            } else {
                                time_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 2) {
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                time_show.setText(start_money + " - " + end_money_month);
                            }
                        }
                    }

                    if (curView_BigHour == 0) {
                        timeDengfenLine = 3;
                        //没数据动画
                        time_no_data.setVisibility(View.VISIBLE);
                    } else {
                        time_no_data.setVisibility(View.GONE);
                    }
                    mhandler.removeMessages(time_right_msg);
                    // Only one 7237 stays queued; this one waits 1000 ms instead of the 500 ms of
                    // the other arrows.
                    mhandler.sendEmptyMessageDelayed(time_right_msg, 1000);

                }

                break;
            case R.id.time_day://天
                // time_move_text holds the time tab state the same way money_move_text does.
                // Tapping the tab already shown does nothing.
                if (!(time_move_text.getText().equals("Day"))) {
                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);
                    if (myApplication.getTimeTuModel() != 0) {
                        // The mode is stored before getTimeTuData runs, and the time data is only
                        // rebuilt from entrysLis2 when the mode changes.
                        myApplication.setTimeTuModel(0);
                        getTimeTuData(entrysLis2);
                    }
                    if (time_move_text.getText().equals("Week")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        // The time chart's indicator moves by the same money_day_width step as the
                        // money chart, so both tab rows must have equal step widths.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Day");
                    }
                    if (time_move_text.getText().equals("Month")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        // Month to Day is two steps left on the time tab.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width * 2;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Day");
                    }
                }

                break;

            case R.id.time_week://周
                if (!(time_move_text.getText().equals("Week"))) {//不为周时
                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);
                    if (myApplication.getTimeTuModel() != 1) {
                        //改变时间图表模式
                        myApplication.setTimeTuModel(1);
                        getTimeTuData(entrysLis2);
                    }
                    if (time_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Week");
                    }
                    if (time_move_text.getText().equals("Month")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Week");
                    }
                }
                break;

            case R.id.time_mmonth://月
                if (!(time_move_text.getText().equals("Month"))) {//不为月时
                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);
                    if (myApplication.getTimeTuModel() != 2) {
                        //改变时间图表模式
                        myApplication.setTimeTuModel(2);
                        getTimeTuData(entrysLis2);
                    }
                    if (time_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        // Day to Month is two steps right on the time tab.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width * 2;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Month");
                    }
                    if (time_move_text.getText().equals("Week")) {//从周移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Month");
                    }
                }
                break;

            case R.id.tanhao://权提示
                // Opens the location permission explanation screen on every tap, with no duodianC
                // guard.
                startActivity(new Intent(getActivity(), LocPermisActivity.class));
                break;
            default:
                break;
        }

    }


private class EntryRunnable implements Runnable {

        @Override
        public void run() {
            Log.e("EntryRunnable", "run");
            // The lists are cleared in place, so existing references see the refreshed contents.
            if (entrysLis2 != null) {
                entrysLis2.clear();
            } else {
                entrysLis2 = new ArrayList<>();
            }
            if (joblist != null) {
                joblist.clear();
            } else {
                joblist = new ArrayList<>();
            }
            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();
            Cursor tcursor = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            myApplication.temCount = tcursor.getCount();
            tcursor.close();

            Cursor joCursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);

            joblisCount = joCursor.getCount();
            if (joCursor.getCount() > 0) {
                try {
                    // The job list is only rebuilt when no selection id is set; otherwise joblist
                    // stays empty after the clear above.
                    if (listchooseid.length() == 0) {
                        joCursor.moveToFirst();
                        for (int i = 0; i < joCursor.getCount(); i++) {
                            JobLocal joblocal = new JobLocal();
                            joblocal.jobId = joCursor.getString(joCursor.getColumnIndex("jobId"));
                            joblocal.jobName = joCursor.getString(joCursor.getColumnIndex("jobName"));
                            String location = joCursor.getString(joCursor.getColumnIndex("location"));
                            joblocal.location = getSqLoc(location);
                            double latitude, longtitude;
                            Map<String, Object> getPosCode = getSqLoc(location);
                            latitude = Double.valueOf(getPosCode.get("latitude").toString());
                            longtitude = Double.valueOf(getPosCode.get("longitude").toString());
                            double doubleKM = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, latitude, longtitude);

                            // Jobs without stored coordinates get a sentinel distance
                            if (latitude == 0 && longtitude == 0) {
                                joblocal.distance = 12966652;
                            } else {
                                // The cast truncates, so 3.9 becomes 3.
                                joblocal.distance = (int) doubleKM;
                            }

                            joblist.add(joblocal);
                            joCursor.moveToNext();
                        }

                        int s = 0;
                        // s becomes 1 as soon as one job has a real distance, so the saved
                        // selection is read only when every job lacks coordinates.
                        for (int j = 0; j < joblist.size(); j++) {
                            JobLocal jol = joblist.get(j);
                            if (jol.distance != 12966652) {
                                s = 1;
                                break;
                            }
                        }
                        // No job has a location: fall back to the last clicked selection
                        if (s == 0) {

                            listchooseid = preferences.getString("ovclickid", "");


                        }

                    }
                } catch (Exception e) {
                    Log.e("ovfrag", Log.getStackTraceString(e));
                } finally {

                    joCursor.close();
                }
                // These run only after the job cursor is closed and before the database is closed,
                // since they may read the same open db.
                initdata();
                getEnData();
                manager.CloseDb(db);
                Log.e("ovView", "EntryRunnable= " + entrysLis2);
                mhandler.sendEmptyMessage(progress);
                mhandler.sendEmptyMessage(msg_database);
            } else {
                joCursor.close();
                manager.CloseDb(db);
                jobName = "";

                mhandler.sendEmptyMessage(progress);
                mhandler.sendEmptyMessage(msg_database);
            }
        }
    }

}
