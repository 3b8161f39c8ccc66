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

/**
 * The class declares no constructor, so Java supplies the public no-argument one that Android
 * needs to recreate a Fragment after its state is restored. All view and data state lives in
 * instance fields, so a recreated instance starts again from the defaults below.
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
    private MainActivity mActivty;
    private RecyclerView timeRecyc;
    private RelativeLayout money_month, money_week, money_day, time_month, time_week, time_day;
    private RelativeLayout time_move, money_move, time_left, time_right, money_left, money_right;
    private TextView money_month_text, time_month_text, money_week_text, time_week_text, money_day_text, time_day_text;
    private TextView money_show, time_show, time_move_text, money_move_text, time_nodata_text, money_nodata_text;

    private TextView detail_1_text, detail_2_text, detail_3_text, detail_4_text, detail_5_text, detail_6_text, detail_7_text;
    private TextView time_1_text, time_2_text, time_3_text, time_4_text, time_5_text, time_6_text, time_7_text;
    private RelativeLayout detail_1, detail_2, detail_3, detail_4, detail_5, detail_6, detail_7;
    private RelativeLayout time_1, time_2, time_3, time_4, time_5, time_6, time_7;
    private ColumnCharAdapter columnAdapter;
    private ColumnTimeAdapter columnTimeAdapter;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager2;
    private RecyclerView mountRecyc;
    private NumberFormat nf;
    private long day_count = 0, week_count = 0;
    private long multi_allTime_noBtW = 0;
    private long multi_allTime_noBtD = 0;
    private double multi_all_curMoneyW = 0;
    private double multi_all_curMoneyD = 0;
    private View mRootView;
    private int ovCount = 0;
    private long dayEndStamp = 0;
    private long weekEndStamp = 0;
    private long day_fireSecond = 0;
    /**
     * The float literal 0.0f widens exactly to the double 0.0, so the starting value is the same
     * as writing 0.0.
     */
    private double day_moneyAll = 0.0f;
    private long week_fireSecond = 0;
    private double week_moneyAll = 0.0f;
    private SwitchView mSwitchView,mSwitchViewDark;
    private LinearLayout mountScaleLayout, timeScaleLayout;
    private RelativeLayout ov_ba_layout;
    private LinearLayout ov_parent_view;
    private ImageView OT;
    private TextView ov_earning_text, ov_duration, ov_h, ov_m, ovtitle, ov_ex1, clock_in, daily_week_total, daily_earning_value, daily_earnings, clock_in_value, total_time_show, hrs_tt_text, hrs_tt_text2, jobname_ov_title;
    private SharedPreferences preferences;
    private long mostSmall = 0;
    private String weeklytext = "WEEKLY TOTAL", dailytext = "DAILY TOTAL";
    private int weekPo = 0;
    /**
     * These totals are float while the money sums above are double, so a value copied from one
     * into the other loses precision past about seven significant digits.
     */
    private float daytotal = 0.0f, weektotal = 0.0f;
    private TextView time_visible0;
    private TextView money_visible0;

    private EntryRunnable entryRunnable;
    private CardView cardView1, cardView2;
    private int money_day_width = 0, money_month_width = 0;
    private int money_week_width = 0;
    private int money_day_height = 0;
    private LinearLayout ji_layout;
    private int money_recycle_width = 0;//recycleview的宽度
    private int moneyRecycleCount = 0;
    private int timeRecycleCount = 0;
    /**
     * These lists start out empty rather than null, so reading or iterating them before they are
     * filled gives zero items instead of a NullPointerException.
     */
    private List<ColumnMoneyBean> moneyTuBeans = new ArrayList<>();
    private List<ColumnTimeBean> timeTuBeans = new ArrayList<>();

    private long tu_SmallTime = 0;
    private long tu_BigTime = 0;

    private long timetu_SmallTime = 0;
    private long timetu_BigTime = 0;

    private List<Entrys> entrysForMoneyLis = new ArrayList<>();
    private List<Entrys> entrysForTimeLis = new ArrayList<>();
    private List<Entrys> entrysLis2 = new ArrayList<>();

    private int curMoneyPosition = 0;
    private int curTimePosition = 0;

    private double curView_BigPrice = 0.0;
    private double curView_BigHour = 0.0;

    private int money_partCount = 0;
    private double moneyMaxScale = 0.0;
    private float moneyDengfenBase = 0.0f;
    private int moneyDengfenLine = 0;


    private int time_partCount = 0;
    private float timeMaxScale = 0;
    private float timeDengfenBase = 0.0f;
    private int timeDengfenLine = 0;
    private String jobName = "";

    private ImageView tanhao, ov_clock_1;
    private float dayf = 0.0f;
    private float weekf = 0.0f;
    private String startW = "";
    private String endW = "";
    private long CurWeek_start = 0, CurWeek_end = 0, CurDay_start = 0, CurDay_end = 0;
    private boolean isRunning = false;
    private ImageView clock_img;
    private boolean fromStopClock = false;
    private int needUpdate = 0;
    private float dplength = 0.0f;
    private boolean duodianC = false;

    /**
     * These File fields are public and start as null until something assigns them, so they must be
     * checked before use.
     */
    public File jobfile;
    public File entryfile;

    public File preferfile;
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private List<File> clockInFile = new ArrayList<>();
    private DBManager manager;
    private View cview;
    private String listchooseid = "";
    private View can_change_line;
    private List<JobLocal> joblist = new ArrayList<>();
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
    private PinyinComparator mComparator;
    private TimeComparator2 mComparator2;
    private BtTimeComparator mBtComparator;
    private DistanceComparator distanceComparator;
    private StartTimeComparator startTimeComparator;
    private NestedScrollView mScrollView;
    private View bottom_lineed, canChangeLine,bottom_lineTime;
    private RelativeLayout money_no_data, time_no_data;
    private LinearLayout ba_close_ov;

    private View money_line1, time_line1;
    private View money_line2, time_line2;
    private RelativeLayout bg_changed_layout;
    private RelativeLayout h_m_lay, hrs_tt_lay, timer,timer2;
    private int Weight1, Height1;
    private int Weight2, Height2;
    private ImageView location_fill;
    private RelativeLayout choosejob_btn;
    /**
     * These two codes also differ from every code declared at the top of the class.
     */
    private final static int duodianm = 78123;
    private final static int duodianmC = 4580;
    private SportProgressView mSportProgressView;
    private LinearLayout time_btn_layout, time_all_layout, money_btn_layout, money_all_layout, time_scale_text_layout, money_move_layout, time_move_layout, scale_text_layout;
    private MyApplication myApplication;
    private SharedPreferences.Editor editor;
    private boolean duodianCC = false;
    private String smallColor = "#b8b8b8";
    /**
     * This flag is package-private and is true for every new instance, so a recreated fragment
     * counts as a first start again.
     */
    boolean isFirstStart = true;

}
