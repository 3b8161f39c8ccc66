/*
 * Shows one running clock-in as a bottom sheet with a live hours-and-earnings card, and lets the
 * user clock out, start or end a break, add a note, edit or undo it. The clock-in is loaded from
 * the JSON file in the MultiClockIn folder whose name matches the id saved under "ovclickid".
 * onResume posts the Thread message; its handler runs LocalDatRunnable inline to load the beans
 * and pick curClockBean, then sends database, which sets isReady and starts the per-second ticker
 * through initStatus. Button clicks only act once isReady is set. The duodianC flag and its
 * delayed reset debounce repeated taps. Clocking out writes an "entrys" row on a pool thread,
 * which then posts new_entry back to the handler to refresh or close the sheet.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.HorizonClockAdapter;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.Duration;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EditClockInActivity;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.customView.undoDarkDialog;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.RateStarUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.XCircleIndicator;
import com.evvovo.tinyhours.utils.sortUtils.BtStartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * When MyApplication.getMainActivity() is true, onAttach casts the host to
 * OverviewNewDetailActivity, so the fragment must then be attached to that activity; every button
 * click is routed through the single onClick below.
 */
public class ClockOutDetailDialogFragment extends DialogFragment implements View.OnClickListener {


    private LinearLayout multi_bt_list;

    /**
     * Created in onViewCreated with grouping turned off, so 1234.5 formats as "1234.5" rather than
     * "1,234.5"; countTime needs it, so no recount may run before onViewCreated.
     */
    private NumberFormat nf;
    private View mView;

    private View mDecorView;
    private TextView bt_now_text;
    /**
     * Opened and closed inside WriteRunnable only, on the pool thread that runs it.
     */
    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * Generated fresh for each clock out and stored by WriteRunnable as the new row's
     * localEntryId.
     */
    private String uuid;
    /**
     * Both comparators are created in initdata, so the break merge and the break list stay
     * unusable until LocalDatRunnable has run once.
     */
    private BtTimeComparator mBtComparator;
    private BtStartTimeComparator btStartTimeComparator;

    private RelativeLayout ci_actions;
    private RelativeLayout ci_details;
    private ScrollView h_right;
    private RelativeLayout mRelativeLayoutBack;
    private LinearLayout h_left;
    private LinearLayout detailPanel;
    /**
     * Set in dimissDialog and cleared when the out animation ends or in onPause; other code here
     * only logs it.
     */
    private boolean isClick = false;
    /**
     * Shared application object that carries the cross-screen flags used below: fastClick,
     * isOpenClickOut, showDetailCLock, light_dark and the clockInUp* recount triggers.
     */
    MyApplication myApplication = MyApplication.getInstance();
    private LinearLayout clockOutParent;

    private RelativeLayout clock_out_now;
    private RelativeLayout clock_stop_at;

    private RelativeLayout cancel_clockIn;
    private RelativeLayout note;
    private RelativeLayout edit_clockIn;
    private int clock_duration_Bt = 0;
    /**
     * Working copy of curClockBean.BreakTimeStart; each handler reloads it from the bean before
     * using it, so it can be stale between clicks.
     */
    private boolean btStart = false;
    private boolean isClockNow = false;
    private boolean isClickStopNow = true;
    private ImageView clock_now_img;
    private ImageView clock_at_img;
    private RelativeLayout break_now_layout;
    private RelativeLayout break_at_layout;
    private TextView job_ci_rate;
    private TextView daily_ci_ov;

    private int currency = 5;

    /**
     * Total span from clock-in to clock-out, breaks included, built during clock out.
     */
    private Duration duration;

    private RecyclerView mTopRecycleView;
    /**
     * Inside this class the simple name Thread refers to this int message code, not to
     * java.lang.Thread.
     */
    private static final int Thread = 1093;

    /**
     * Message codes for mhandler; only their distinctness matters, since each handler case first
     * removes pending copies of its own code.
     */
    public static final int CLOCK_STOP_AT = 554;
    public static final int CLOCK_AT1 = 594;
    public static final int NOTE = 5594;
    public static final int Bt_START_AT = 584;
    public static final int Bt_END_AT = 5004;
    public static final int shouqi = 59408;
    public static final int new_entry = 190;
    public static final int new_entry_error = 19001;
    /**
     * Every action branch in onClick checks this flag. The database message sets it, and onPause
     * and onDestroy clear it, so clicks made before the data is reloaded are ignored.
     */
    private boolean isReady = false;//是否已加载好Adapters和localData等
    public static final int CLOSED_DIALOG = 184;
    private static final int coduodianm = 75090;
    /**
     * Handling this code clears duodianC; coduodianm does the same for coduodianC.
     */
    private static final int duodianm = 75006;
    private static final int database = 1177;
    private static final int out = 1187;


    /**
     * Latest break start and latest break end, filled by getBigBtSE just before clock out
     * validates its end time.
     */
    private long bigBtStart = 0;
    private long bigBtEnd = 0;
    private String noteee = "";
    /**
     * Clock-in start in epoch seconds, copied from curClockBean before each use.
     */
    private long jobStartStamp;
    /**
     * Clock-out time in seconds truncated to the minute; WriteRunnable stores it as endStamp.
     */
    private long endStampss;
    private long timeStamp;
    private TextView mTextViewJobName;

    private Animation mIntoSlide;
    private Animation mOutSlide;

    private LinearLayoutManager linearLayoutManager;
    private long bigBtTime = 0;
    private HorizonClockAdapter horizonClockAdapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private XCircleIndicator indicator;//圆点
    private boolean isRunning = false;//activity在运行
    private NotificationManager mNotificationManager;
    /**
     * Debounce flag. An action runs only while it is false and then sets it. Each click also
     * removes the pending duodianm message and posts a new one 100 or 500 ms later, so a burst of
     * taps keeps the flag set until the delay has passed after the last tap.
     */
    private boolean duodianC = false;
    private boolean coduodianC = false;

    /**
     * Overlay view owned by the host activity, not by this dialog; the code only touches it when
     * getMainActivity() is true.
     */
    private View cobg_tranparent;
    private File curClockInFile;
    private undoDarkDialog undoDarkDialog;

    /**
     * The adapter holds this same list instance, so getMultiClockIn clears and refills it in place
     * rather than assigning a new list; a new list would leave the adapter showing old rows.
     */
    private ArrayList<HorizonClockBean> horisonCBeansList = new ArrayList<>();
    private List<HorizonClockBean> HclockInList = new ArrayList<>();
    /**
     * Mirrors the "currentJobId" preference and names the cache file "<currentJobId>.txt" that
     * every action reads or writes.
     */
    private String currentJobId = "";
    /**
     * Always an element of horisonCBeansList once selected, not a copy, so changes to its fields
     * show up in the adapter row at curPo after a notify.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private String multiPath = "";
    /**
     * Stays -1 until LocalDatRunnable finds a bean whose jobId equals currentJobId.
     */
    private int curPo = -1;
    /**
     * Plain copy of the break list, rebuilt at clock out and serialized to JSON by WriteRunnable
     * into the breakTime column.
     */
    private List<BreakItem> lisBt;
    /**
     * Read from the "ovclickid" preference in initList; getMultiClockIn loads only files named
     * exactly this value plus ".txt".
     */
    private String listchooseid = "";

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. WriteRunnable posts new_entry to it from a pool thread, so the UI
     * work runs back on that looper.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSED_DIALOG://关闭对话框
                    removeMessages(CLOSED_DIALOG);
                    dimissDialog();
                    break;

                case duodianm://
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                case coduodianm://
                    removeMessages(coduodianm);
                    coduodianC = false;
                    break;

                // While the start is still ahead, for example 90 seconds ahead, the card shows
                // zero hours and zero money and the check repeats each second. Once the start is
                // reached, clockNow starts the regular ticker.
                case CLOCK_AT1://如果存在Clock_AT按钮,需要判断现在时间和Clock开始时间的关系
                    removeMessages(CLOCK_AT1);
                    if (curClockBean.clockIn) {
                        if (jobStartStamp - Calendar.getInstance().getTimeInMillis() / 1000 <= 0) {
                            clockNow();
                        } else {
                            Log.e("CLOCK_AT1", "CLOCK_AT1");
                            curClockBean.h = 0;
                            curClockBean.min = 0;
                            curClockBean.money_all = 0;
                            curClockBean.money_all_text = myApplication.getCurrencyString() + "0.00";
                            horizonClockAdapter.notifyItemChanged(curPo);
                            sendEmptyMessageDelayed(CLOCK_AT1, 1000);
                        }
                    }
                    break;

                case CLOCK_STOP_AT://点击Clock Stop At
                    Log.e("TAG", "1aa");
                    // The host's picker dialog is opened from this message, posted 100 ms after
                    // dimissDialog, the same length as the out animation. Any exception is logged,
                    // so a host failure does not crash this sheet.
                    removeMessages(CLOCK_STOP_AT);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity != null) {
                                mainActivity.setEndClockAtDialog();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("clockOut_msg", Log.getStackTraceString(e));
                    }
                    break;

                case Bt_START_AT:
                    removeMessages(Bt_START_AT);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity != null) {
                                mainActivity.setUpBtAtPicDialog();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("clockOutMsg2", Log.getStackTraceString(e));
                    }
                    break;

                case Bt_END_AT:
                    removeMessages(Bt_END_AT);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity != null) {
                                mainActivity.setEndBtAtPicDialog();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("clock_out_msg3", Log.getStackTraceString(e));
                    }
                    break;

                case NOTE:
                    removeMessages(NOTE);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity != null) {
                                mainActivity.setUpNoteDialog();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("clock_out_note", Log.getStackTraceString(e));
                    }
                    break;

                case new_entry: //结束或取消计时后刷新显示
                    removeMessages(new_entry);
                    try {
                        // The host recounts first. The sheet then either moves to the first
                        // remaining clock-in or closes when none is left.
                        if (myApplication.getMainActivity() && mainActivity != null) {
                            mainActivity.updateClock();
                        }
                    } catch (Exception e) {
                        Log.e("clock_out_msg4", Log.getStackTraceString(e));
                    }
                    if (horisonCBeansList.size() > 0) {
                        curPo = 0;
                        mTopRecycleView.scrollToPosition(0);
                        editor.putString("currentJobId", horisonCBeansList.get(curPo).jobId);
                        editor.commit();
                        currentJobId = horisonCBeansList.get(curPo).jobId;
                        curClockBean = horisonCBeansList.get(curPo);

                        // Formatting to "MMM dd, yyyy HH:mm" and parsing back drops the seconds,
                        // so 10:07:42 becomes 10:07:00 and the totals change only once per minute.
                        long timeStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000,
                                "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");

                        showDetailTitle();
                        countTime(timeStamp, curClockBean.mBtList);
                        horizonClockAdapter.notifyDataSetChanged();

                    } else {
                        // The ticker is stopped and nulled before closing so it cannot keep
                        // posting itself or update a row that no longer exists.
                        mhandler.removeCallbacks(mRunnable);
                        mRunnable = null;
                        mhandler.sendEmptyMessageDelayed(CLOSED_DIALOG, 100);
                    }
                    break;

                case new_entry_error:
                    removeMessages(new_entry_error);
                    Log.e("new_entry_error", "new_entry_error");
                    // The needUpdate flag tells other screens to refresh, and the host is recast
                    // from getActivity() if onAttach did not set it.
                    myApplication.setNeedUpdate(true);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity == null) {
                                mainActivity = (OverviewNewDetailActivity) getActivity();
                            }
                            mainActivity.updateClock();
                        }
                    } catch (Exception e) {
                        Log.e("new_entry_error", Log.getStackTraceString(e));
                    }
                    mhandler.sendEmptyMessageDelayed(CLOSED_DIALOG, 100);
                    break;

                case shouqi://点击收起
                    removeMessages(shouqi);
                    // Hides the host overlay, lets the host recount, animates the sheet out, and
                    // restores the normal status bar through initBlack.
                    if (myApplication.getMainActivity()) {
                        cobg_tranparent.setVisibility(View.GONE);
                    }
                    if (mainActivity != null) {
                        mainActivity.updateClock();
                    }
                    dimissDialog();
                    initBlack();

                    break;

                case Thread:
                    removeMessages(Thread);
                    // Work happens only while the fragment is resumed. The overlay and status bar
                    // are restored to match whether detailPanel is open. The data is then reloaded
                    // by calling LocalDatRunnable.run() directly, so the file reading runs here on
                    // the handler's thread and ends by sending database.
                    if (isRunning) {
                        Log.e("excedption", "ooo= " + detailPanel.getVisibility());
                        if (detailPanel.getVisibility() == View.GONE) {//如果ooo没展开
                            if (myApplication.getMainActivity()) {
                                cobg_tranparent.setVisibility(View.GONE);
                            }
                            initBlack();
                        } else { //如果ooo展开
                            Log.e("excedption", "ooo.getVisibility()==View.Visible");
                            if (myApplication.getMainActivity()) {
                                cobg_tranparent.setVisibility(View.VISIBLE);
                            }
                            initBlack2();
                        }
                        localDatRunnable = new LocalDatRunnable();
                        localDatRunnable.run();
                        horizonClockAdapter.notifyDataSetChanged();
                    }
                    break;

                case database:
                    removeMessages(database);
                    // isReady is set even when the fragment has paused, but initStatus, which
                    // starts the timers, runs only while resumed.
                    isReady = true;
                    if (isRunning) {
                        initStatus();
                    }
                    break;

                case out:
                    // Sent by getMultiClockIn when no matching clock-in file exists, so the sheet
                    // slides out instead of showing an empty card.
                    removeMessages(out);
                    initOutAnimation();
                    break;

            }
        }
    };


    /**
     * The order matters. initBlackView must inflate mView before initDialogView and initView look
     * up views in it. The fastClick flag is consumed here and starts dismissal, but the view is
     * still built and returned because onCreateView must return one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("clockOut启动顺序", "onCreateView");

        initBlackView(inflater, container);

        //快速点击时直接关闭
        if (myApplication.fastClick) {
            myApplication.fastClick = false;
            Log.e("快速点击", "onAnimationStart3333");
            dismiss();
        }
        myApplication.isOpenClickOut = true;
        isRunning = true;

        // The registration check avoids registering twice when the view is created again for the
        // same instance; EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initDialogView();
        initView();
        initListener();

        return mView;
    }

    //初始化不同模式View
    private void initBlackView(LayoutInflater inflater, ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark;

        if (light_dark == 1) {
            //亮模式
            mView = inflater.inflate(R.layout.clock_out_dialog, container, false);
        } else if (light_dark == 2) {
            //dark 模式
            mView = inflater.inflate(R.layout.clock_out_dialog_dark, container, false);
        } else if (light_dark == 0) {
            //跟随系统 的模式
            switch (getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) {
                // The default label sits on the light case, so any night-mode value other than
                // UI_MODE_NIGHT_YES, such as undefined, gets the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO://亮模式
                    mView = inflater.inflate(R.layout.clock_out_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: //dark 模式
                    mView = inflater.inflate(R.layout.clock_out_dialog_dark, container, false);
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread. Only a "syncMulti" event received while the fragment is
     * resumed schedules a reload, 50 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents stringEvents) {
        String eventsStr = stringEvents.msg;
        Log.e("onStringEventJob", "events= " + eventsStr);
        if (eventsStr.equals("syncMulti") && isRunning) {
            mhandler.sendEmptyMessageDelayed(Thread, 50);
        }
    }

    /**
     * cobg_tranparent is looked up in the host activity's views, not in mView. showDetailCLock is
     * a one-shot flag: it is cleared as soon as it opens detailPanel.
     */
    private void initView() {
        cobg_tranparent = getActivity().findViewById(R.id.view_detail_clock_in_back);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        cancel_clockIn = mView.findViewById(R.id.cancel_clockIn_layout);
        clockOutParent = mView.findViewById(R.id.clock_out_parent);
        clock_out_now = mView.findViewById(R.id.clock_out_now);
        clock_stop_at = mView.findViewById(R.id.stop_clock_at);
        note = mView.findViewById(R.id.note);
        edit_clockIn = mView.findViewById(R.id.edit_clockIn);

        bt_now_text = mView.findViewById(R.id.bt_now_text);

        break_now_layout = mView.findViewById(R.id.bt_now);
        break_at_layout = mView.findViewById(R.id.break_at);

        clock_now_img = mView.findViewById(R.id.clock_out_now_img);
        clock_at_img = mView.findViewById(R.id.clock_at_img);

        mTopRecycleView = mView.findViewById(R.id.clock_out_top);

        detailPanel = mView.findViewById(R.id.ooo);
        ci_actions = mView.findViewById(R.id.ci_actions);
        ci_details = mView.findViewById(R.id.ci_details);
        h_left = mView.findViewById(R.id.h_left);
        h_right = mView.findViewById(R.id.h_right);
        job_ci_rate = mView.findViewById(R.id.job_ci_rate);
        daily_ci_ov = mView.findViewById(R.id.daily_ci_ov);
        multi_bt_list = mView.findViewById(R.id.multi_bt_list);
        mTextViewJobName = mView.findViewById(R.id.tv_dialog_clock_out_job_name);
        mRelativeLayoutBack = mView.findViewById(R.id.rl_dialog_clock_out_back);

        Log.e("fgufgug", "myApplication.showDetailCLock= " + myApplication.showDetailCLock);
        if (myApplication.showDetailCLock) {
            myApplication.showDetailCLock = false;
            detailPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击事件
     */
    private void initListener() {

        ci_details.setOnClickListener(this);
        ci_actions.setOnClickListener(this);
        if (myApplication.getMainActivity()) {
            cobg_tranparent.setOnClickListener(this);
        }

        break_now_layout.setOnClickListener(this);
        break_at_layout.setOnClickListener(this);
        cancel_clockIn.setOnClickListener(this);

        clockOutParent.setClickable(true);
        clock_out_now.setOnClickListener(this);
        clock_stop_at.setOnClickListener(this);

        note.setOnClickListener(this);
        edit_clockIn.setOnClickListener(this);
        mRelativeLayoutBack.setOnClickListener(this);

    }


    /**
     * 初始化dialog 样式参数
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //dialog全屏显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
        // 消除边距
        mDecorView.setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        //点击外部取消事件监听
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }


    /**
     * initList depends on the preferences loaded in initBlackView. multiPath is set after
     * initList, which is still early enough because files are first read when the Thread message
     * posted in onResume arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("clockOut启动顺序", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        initIntAnimation();
        initList();
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();

    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("clockOut启动顺序", "onPause");
        // Pausing stops the ticker and the CLOCK_AT1 polling and clears isReady, so clicks are
        // ignored until onResume reloads the data.
        isRunning = false;
        isReady = false;
        isClick = false;
        myApplication.isOpenClickOut = false;
        mhandler.removeMessages(database);
        mhandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mhandler.removeMessages(CLOCK_AT1);
    }


    @Override
    public void onDestroy() {
        Log.e("clockOut启动顺序", "onDestroy");
        myApplication.isOpenClickOut = false;
        // Unregistering matches the register in onCreateView. Removing the out animation's
        // listener before cancelling keeps dismissAllowingStateLoss from being called on a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        initBlack();
        if (myApplication.getMainActivity()) {
            cobg_tranparent.setVisibility(View.GONE);
        }
        isRunning = false;
        isReady = false;
        mhandler.removeMessages(duodianm);
        mhandler.removeMessages(shouqi);
        mhandler.removeCallbacks(mRunnable);
        mRunnable = null;

        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("clockOut启动顺序", "onActivityCreated");
    }

    /**
     * The reload is posted 200 ms later instead of running inline; the Actions tab is selected and
     * back-key handling is attached each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("clockOut启动顺序", "onResume");
        isRunning = true;
        Log.e("TAG", "ID:" + listchooseid);
        myApplication.isOpenClickOut = true;
        showActions();
        getFocus();
        boolean shoqi = myApplication.needShouqi;
        mhandler.sendEmptyMessageDelayed(Thread, 200);

    }


    /**
     * The layout manager refuses horizontal scrolling, so the user cannot swipe between cards,
     * while scrollToPosition still works. With the item animator removed, the once-a-second
     * notifyItemChanged redraws the card without a change animation.
     */
    private void initList() {
        listchooseid = preferences.getString("ovclickid", "");

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mTopRecycleView.setLayoutManager(linearLayoutManager);

        horizonClockAdapter = new HorizonClockAdapter(getActivity(), horisonCBeansList);
        mTopRecycleView.setAdapter(horizonClockAdapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mTopRecycleView);
        mTopRecycleView.setItemAnimator(null);
        initEvent();

    }

    /**
     * Tapping a card toggles the detail panel through suoLuetu.
     */
    private void initEvent() {
        horizonClockAdapter.setOnItemClick(new HorizonClockAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int postion) {
                Log.e("clockOutDialog", "onItemClick");
                suoLuetu();
            }
        });
    }

    /**
     * The local currency string hides the int field of the same name. The overtime text joins both
     * daily multipliers with a comma when both switches are 1, shows one multiplier when only one
     * switch is on, and shows "None" otherwise.
     */
    private void showDetailTitle() {
        String currency = myApplication.getCurrencyString();
        job_ci_rate.setText(currency + curClockBean.jRate + "/hr");
        if (curClockBean.d_switch1 == 1 && curClockBean.d_switch2 == 1) {
            daily_ci_ov.setText(curClockBean.d_rate1 + "x" + "," + curClockBean.d_rate2 + "x");
        } else if (curClockBean.d_switch1 == 1) {
            daily_ci_ov.setText(curClockBean.d_rate1 + "x");
        } else if (curClockBean.d_switch2 == 1) {
            daily_ci_ov.setText(curClockBean.d_rate2 + "x");
        } else {
            daily_ci_ov.setText("None");
        }
    }

    /**
     * Counts an activity as gone when it is null, finishing, or, on API 17 and later, destroyed.
     */
    protected boolean isDestroy(Activity mActivity) {
        boolean isDestroy = false;

        if (mActivity == null) {
            isDestroy = true;
        } else if (mActivity.isFinishing()) {
            isDestroy = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) {
            isDestroy = true;
        }
        return isDestroy;
    }

    /**
     * Rebuilds horisonCBeansList from the cache folder. Only files named after listchooseid are
     * read, and beans with an empty jobId are dropped. The first loaded bean becomes currentJobId
     * and is saved to preferences, replacing any earlier value. With no folder listing, no files,
     * or no usable match, the out message closes the sheet.
     */
    private void getMultiClockIn() {
        currentJobId = preferences.getString("currentJobId", "");//当前正在前台显示的界面
        if (horisonCBeansList != null) {
            horisonCBeansList.clear();
        } else {
            horisonCBeansList = new ArrayList<>();
        }

        List<File> listFIles = CacheUtils.getFilesAll(multiPath);
        Log.e("ljk", "listchooseid= " + listchooseid);
        if (listFIles != null) {
            for (int i = 0; i < listFIles.size(); i++) {
                if ((listchooseid + ".txt").equals(listFIles.get(i).getName())) {
                    HorizonClockBean horizonClockBean = new HorizonClockBean();
                    horizonClockBean = readMultiFile(listFIles.get(i));
                    if (!TextUtils.isEmpty(horizonClockBean.jobId)) {
                        horisonCBeansList.add(horizonClockBean);
                        final String jobname = horizonClockBean.jobName;
                        if (getActivity() != null) {
                            // The label update is wrapped in runOnUiThread so it is safe even when
                            // this code runs off the main thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTextViewJobName.setText(jobname);
                                }
                            });
                        }
                    }
                }
            }
            Log.e("xiaoli", "horisonCBeansList= " + horisonCBeansList.size());
            if (horisonCBeansList.size() > 0) {
                currentJobId = horisonCBeansList.get(0).jobId;
                editor.putString("currentJobId", currentJobId);
                editor.commit();
                Log.e("xiaoli", "111= " + currentJobId);
            } else {
                mhandler.sendEmptyMessage(out);
            }

            if (listFIles.size() == 0) {
                mhandler.sendEmptyMessage(out);
            }
        } else {
            mhandler.sendEmptyMessage(out);
        }
        Log.e("LocalRunnable", "currentJobId= " + currentJobId);
    }

    /**
     * Never returns null. A missing file, a read or parse exception, or a null parse result all
     * yield a new empty HorizonClockBean, and the caller drops it when its jobId is empty.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean horizonClockBean = new HorizonClockBean();
        if (file.exists()) {
            try {
                Reader read = CacheUtils.getInstance().readItems(file);
                if (read != null) {
                    try {
                        horizonClockBean = GsonUtils.getInstance().fromJson(read, new TypeToken<HorizonClockBean>() {
                        }.getType());
                    } finally {
                        // The finally block closes the reader even when Gson throws; the outer
                        // catch then logs the error.
                        read.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        if (horizonClockBean == null) {
            horizonClockBean = new HorizonClockBean();
        }
        return horizonClockBean;
    }

    /**
     * Must run before any recount, because it creates the comparators that getRealBreakTimeAdd and
     * showBt use.
     */
    private void initdata() {
        getMultiClockIn();
        mBtComparator = new BtTimeComparator();
        btStartTimeComparator = new BtStartTimeComparator();

    }

    /**
     * Expects curClockBean to have been chosen by LocalDatRunnable. It starts the ticker either
     * now or once the start time is reached, sets the break button text from the bean's
     * running-break flag, and refreshes the title and the card.
     */
    private void initStatus() {
        mTopRecycleView.scrollToPosition(curPo);
        isClockNow = curClockBean.clockNow;
        Log.e("clock_out_dialog", "isClockNow= " + isClockNow);
        if (isClockNow) {
            clockNow();
        } else {
            clockAt();
        }
        btStart = curClockBean.BreakTimeStart;
        Log.e("clock_out_dialog", "btStart= " + btStart);
        if (btStart) {
            bt_now_text.setText(getActivity().getResources().getString(R.string.end_break_now));
        } else {
            bt_now_text.setText(getActivity().getResources().getString(R.string.break_now));
        }
        showDetailTitle();
        Log.e("initStatus", "0= " + curClockBean.jobName);
        Log.e("initStatus", "1= " + curPo);
        Log.e("initStatus", "2= " + curClockBean.money_all_text);
        Log.e("initStatus", "3= " + curClockBean.jobId);

        horizonClockAdapter.notifyDataSetChanged();
    }

    /**
     * The timestamp is truncated to the minute to match the ticker. A new MyRunnable is posted
     * only when none exists, so repeated calls from initStatus or CLOCK_AT1 never stack several
     * one-second loops; the first tick comes after 1 s.
     */
    private void clockNow() {
        jobStartStamp = curClockBean.jobStartStamp;
        timeStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"),
                "MMM dd, yyyy HH:mm");
        Log.e("cod_clockNow", "jobStartStamp= " + UIUtils.timeStampToString("" + jobStartStamp, "MMM dd, yyyy HH:mm:ss"));
        countTime(timeStamp, curClockBean.mBtList);
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
            mhandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Compares whole seconds. A start at or before now counts at once; a later start hands over to
     * the CLOCK_AT1 polling loop in the handler.
     */
    private void clockAt() {

        jobStartStamp = curClockBean.jobStartStamp;
        long curTime = Calendar.getInstance().getTimeInMillis() / 1000;
        if (curTime >= jobStartStamp) {
            Log.e("clock_out_dialog", "clockAt");
            clockNow();
        } else {
            mhandler.sendEmptyMessage(CLOCK_AT1);
        }
    }


    /**
     * Set in onAttach only for an overview host and cleared in onDetach, so every use checks it
     * for null or recasts getActivity().
     */
    private OverviewNewDetailActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (myApplication.getMainActivity()) {
            mainActivity = (OverviewNewDetailActivity) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mainActivity != null) {
            Log.e("smcock", "mainActivity2= " + mainActivity);
            mainActivity = null;
        }
    }

    /**
     * The field is static, so its value is shared by all instances of this fragment. Each stop
     * path nulls it so that clockNow can start a fresh loop.
     */
    private static MyRunnable mRunnable;

    /**
     * Runs every second while the bean is clocked in and always refreshes the card. It recounts
     * only when the minute of now differs from the minute three seconds earlier, which happens
     * when the seconds of now are 0, 1 or 2, or when clockInUpCO forces a recount. For example, at
     * 10:08:01 the earlier time is 10:07:58, so it recounts.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            boolean needClockInUp = curClockBean.clockIn;
            long timeStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000,
                    "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
            if (needClockInUp) {
                Calendar cal = Calendar.getInstance();
                long curTime = cal.getTimeInMillis() / 1000;
                Date curDate = UIUtils.timeStampToDate(curTime);
                Date preDate = UIUtils.timeStampToDate(curTime - 3);
                int curMin;
                int preMin;
                cal.setTime(curDate);
                curMin = cal.get(Calendar.MINUTE);

                cal.setTime(preDate);
                preMin = cal.get(Calendar.MINUTE);

                Log.e("xindeco", "co_curMin= " + curMin);
                Log.e("xindeco", "co_preMin= " + preMin);
                Log.e("xindeco", "needClockInUp= " + myApplication.clockInUpCO);
                if (preMin != curMin || myApplication.clockInUpCO) {
                    myApplication.clockInUpCO = false;
                    Log.e("xindeco", "clockIning ");
                    countTime(timeStamp, curClockBean.mBtList);
                }

                horizonClockAdapter.notifyItemChanged(curPo);
                mhandler.postDelayed(this, 1000);
            } else {
                mhandler.removeCallbacks(this);
            }
        }
    }


    /**
     * 获取bt 持续的时间（被除去的）
     */
    private long getRealBreakTimeAdd(long bt_BtnStartTime, boolean btStartBtn, long curTime, List<BreakItem> bl) {
        Log.e("clock_out_dialog", "bt_BtnStartTime= " + bt_BtnStartTime);
        Log.e("clock_out_dialog", "btStartBtn= " + btStartBtn);
        Log.e("clock_out_dialog", "curTime= " + curTime);
        List<BtTime> lisBts = new ArrayList<>();
        long bt_total = 0;
        Log.e("clock_out_dialog", "lisBts.size1= " + lisBts.size());
        //先判断bl中所有的bt_item 哪些 是在 当前时间段之前的（即完成了的）
        for (int i = 0; i < bl.size(); i++) {
            if (bl.get(i).btEndStamp <= curTime) {//如果是完成了的Bt
                Log.e("clock_out_dialog", "11");
                BtTime btTime = new BtTime();
                btTime.btStartStamp = bl.get(i).btStartStamp;
                btTime.btEndStamp = bl.get(i).btEndStamp;
                lisBts.add(btTime);
            }
            if (bl.get(i).btStartStamp < curTime&&bl.get(i).btEndStamp>curTime) {//如果是跨过当前时间的Bt，只算到当前时间
                Log.e("clock_out_dialog", "22");
                BtTime btTime = new BtTime();
                btTime.btStartStamp = bl.get(i).btStartStamp;
                btTime.btEndStamp = curTime;
                lisBts.add(btTime);
            }
        }

        // A zero start stamp means no button-started break was recorded, so it is skipped even
        // when the flag is set.
        if (btStartBtn && bt_BtnStartTime != 0 && bt_BtnStartTime < curTime) {
            Log.e("clock_out_dialog", "bt_BtnStartTime<curTime");
            BtTime btTime = new BtTime();
            btTime.btStartStamp = bt_BtnStartTime;
            btTime.btEndStamp = curTime;
            lisBts.add(btTime);
        }
        Log.e("clock_out_dialog", "lisBts.size()2= " + lisBts.size());
        Collections.sort(lisBts, mBtComparator);

        for (int i = 0; i < lisBts.size(); i++) {
            Log.e("clodoa", "lisbts_item= " + UIUtils.timeStampToString("" + lisBts.get(i).btStartStamp, "MMM dd, yyyy HH:mm"));
            Log.e("clodoa", "lisbts_item= " + UIUtils.timeStampToString("" + lisBts.get(i).btEndStamp, "MMM dd, yyyy HH:mm"));
            Log.e("clodoa", "lisbts_itemS= " + lisBts.get(i).btStartStamp);
            Log.e("clodoa", "lisbts_itemE= " + lisBts.get(i).btEndStamp);
        }

        //合并重叠的休息时间段后累加
        if (lisBts.size() != 0) {
            long start = lisBts.get(0).btStartStamp;
            long end = lisBts.get(0).btEndStamp;
            bt_total += end - start;
            for (int i = 0; i < lisBts.size() - 1; i++) {
                long newEnd;
                if (lisBts.get(i + 1).btStartStamp <= end) {
                    if (lisBts.get(i + 1).btEndStamp > end) {
                        newEnd = lisBts.get(i + 1).btEndStamp;
                    } else {
                        newEnd = end;
                    }
                    long dur2 = newEnd - end;
                    bt_total += dur2;
                    Log.e("clodoa", "wwwdur2= " + dur2);
                    Log.e("clodoa", "wwwdur= " + bt_total);
                }
                else {
                    newEnd = lisBts.get(i + 1).btEndStamp;
                    long dur3 = newEnd - lisBts.get(i + 1).btStartStamp;
                    bt_total += dur3;
                    Log.e("clodoa", "wwwdur3= " + dur3);
                    Log.e("clodoa", "wwwdur3dur= " + bt_total);
                }
                end = newEnd;
            }
            Log.e("clodoa", "lisbts_dur= " + bt_total);
        }
        return bt_total;
    }

    /**
     * Worked hours as a fraction. For example, 9000 s elapsed minus 1800 s of breaks gives 7200 /
     * 3600 = 2.0.
     */
    private double CalculaterHour(long curTime, long jobStartStamp, long bt_total) {
        double workTotalHour = (double) (curTime - jobStartStamp - bt_total) / (3600);
        UIUtils.get4out5in(workTotalHour);
        return workTotalHour;
    }


    /**
     * Takes time as a minute-truncated stamp in seconds. Example: a 09:00 start, time 11:30 and 30
     * minutes of merged breaks give 7200 s of work. That makes h 2 and min 0, and with jRate 20
     * money_all is 40, shown as the currency prefix plus "40". The min value is minutes within the
     * hour, so 9000 s gives h 2 and min 30.
     */
    private void countTime(long time, List<BreakItem> bl) {
        Log.e("clock_out_dialog", "bl.size() = " + bl.size());
        jobStartStamp = curClockBean.jobStartStamp;
        //得到BreakTime
        long bt_total = getRealBreakTimeAdd(curClockBean.btStartStamp, curClockBean.BreakTimeStart, time, bl);

        //工作总时间为curTime-jobStartStamp-bt_total
        long totalWorkTime = time - jobStartStamp - bt_total;
        long min = (totalWorkTime / 60) % 60;
        long h = totalWorkTime / 3600;
        Log.e("clock_out_dialog", "bt_total = " + bt_total);
        Log.e("clock_out_dialog", "jobStartStamp = " + jobStartStamp);
        Log.e("clock_out_dialog", "curTime-jobStartStamp = " + (time - jobStartStamp));
        double workTotalHour = CalculaterHour(time, jobStartStamp, bt_total);
        Log.e("clock_out_dialog", "workTotalHour = " + workTotalHour);

        double money_all = UIUtils.get4out5in(workTotalHour * curClockBean.jRate);

        curClockBean.min = min;
        curClockBean.h = h;
        curClockBean.money_all = money_all;
        curClockBean.money_all_text = myApplication.getCurrencyString() + nf.format(money_all);

    }


    /**
     * Only opens; an already visible panel is left unchanged.
     */
    public void zhankai() {
        if (detailPanel.getVisibility() == View.GONE) {
            detailPanel.setVisibility(View.VISIBLE);
            if (myApplication.getMainActivity()) {
                cobg_tranparent.setVisibility(View.VISIBLE);
            }
            initBlack2();
        }
    }


    /**
     * Slides the sheet up from one view-height below to its place in 100 ms; fillAfter keeps it at
     * the end position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }


    /**
     * Stops the data load, the ticker and the CLOCK_AT1 polling before the slide-out, so no timer
     * updates the card while it leaves. The dialog itself is dismissed only when the animation
     * ends.
     */
    public void dimissDialog() {
        Log.e("clockout", "dimissDialog= ");
        Log.e("clockout", "isClick= " + isClick);
        isClick = true;
        mhandler.removeMessages(database);
        mhandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mhandler.removeMessages(CLOCK_AT1);
        initOutAnimation();
    }

    /**
     * Any earlier out animation is cancelled before a new one starts. The end callback uses
     * dismissAllowingStateLoss because dismissal can come from delayed messages after the activity
     * has saved its state, where a plain dismiss would throw.
     */
    private void initOutAnimation() {
        Log.e("clockout", "initOutAnimation= ");
        Log.e("clockout", "mOutSlide= " + mOutSlide);
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);

        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("clockout", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                Log.e("clockout", "dimissDialog_onAnimationEnd= ");
                myApplication.isOpenClickOut = false;
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * Handles back on key release. With a non-overview host the sheet animates out itself; with
     * the overview host the press goes to the host's onBackPressed. The event is consumed only
     * while the dialog is showing.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            if (!myApplication.getMainActivity()) {
                                dimissDialog();
                            } else {
                                if (getDialog().isShowing()) {
                                    if (mainActivity != null) {
                                        mainActivity.onBackPressed();
                                    }
                                }
                            }
                            return true;
                        }
                    }
                }
                return false;
            }

        });
    }


    /**
     * Created on first use from the attached activity, so the first call needs the fragment to be
     * attached.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Removing through the iterator allows deletion during the walk without a
     * ConcurrentModificationException, and every bean with that jobId is removed, not just the
     * first.
     */
    public static void remove(ArrayList<HorizonClockBean> horizonClockBeans, String jobId) {
        for (Iterator<HorizonClockBean> iterator = horizonClockBeans.iterator(); iterator.hasNext(); ) {
            HorizonClockBean pi = iterator.next();
            if (pi.jobId.equals(jobId)) {
                iterator.remove();
            }
        }
    }


    private LocalDatRunnable localDatRunnable;

    /**
     * Called through run() directly, not on a thread. It loads the beans and picks the one whose
     * jobId equals currentJobId; the loop does not break, so the last match wins. It then sends
     * database to finish startup.
     */
    private class LocalDatRunnable implements Runnable {

        @Override
        public void run() {
            initdata();

            for (int i = 0; i < horisonCBeansList.size(); i++) {
                Log.e("localRunnable", "currentJobId= " + currentJobId);
                Log.e("xiaoli", "222= " + horisonCBeansList.get(i).jobId);
                if (!TextUtils.isEmpty(horisonCBeansList.get(i).jobId) && horisonCBeansList.get(i).jobId.equals(currentJobId)) {
                    curPo = i;
                    curClockBean = horisonCBeansList.get(i);
                    Log.e("localRunnable", "curPo= " + curPo);
                }

            }
            mhandler.sendEmptyMessage(database);
        }
    }

    //找出Bt中最大的开始时间和最大的结束时间
    private void getBigBtSE() {
        btStart = curClockBean.BreakTimeStart;
        long start = 0, end = 0;
        //先遍历，找出 开始时间最大的那个  结束时间最大的那个
        if (curClockBean.mBtList.size() != 0) {
            start = curClockBean.mBtList.get(0).btStartStamp;
            end = curClockBean.mBtList.get(0).btEndStamp;
        }

        for (int u = 1; u < curClockBean.mBtList.size(); u++) {
            if (start < curClockBean.mBtList.get(u).btStartStamp) {
                start = curClockBean.mBtList.get(u).btStartStamp;
            }
            if (end < curClockBean.mBtList.get(u).btEndStamp) {
                end = curClockBean.mBtList.get(u).btEndStamp;
            }
        }
        if (btStart) {
            if (start < curClockBean.btStartStamp) {
                start = curClockBean.btStartStamp;
            }
        }
        bigBtStart = start;
        bigBtEnd = end;
    }

    /**
     * 结束计时后把新条目写入数据库
     */
    private WriteRunnable writeRunnable;

    /**
     * Runs on a ThreadManager pool thread and reads uuid, endStampss, lisBt and curClockBean,
     * which the click handler set before submitting it. It inserts the row, reads the createTime
     * of every non-deleted entry for the rating check, closes the database, clears the
     * notification and the cache file, and removes the bean. It then hands control back to the
     * handler with new_entry.
     */
    private class WriteRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            long timeStamp = Calendar.getInstance().getTimeInMillis() / 1000;

            String brkT = GsonUtils.getInstance().toJson(lisBt);

            String fireId = UUID.randomUUID().toString();
            String noteee = curClockBean.note;
            // Line breaks are stripped before storing, so "a\r\nb" becomes "ab"; the note must not
            // be null here.
            noteee = noteee.replaceAll("\r\n|\r|\n", "");
            Log.e("writeRunnable", "cur_jobName= " + curClockBean.jobName);
            Log.e("writeRunnable", "cur_jobName= " + curClockBean.pee);
            ContentValues values = new ContentValues();
            values.put("localEntryId", uuid);
            values.put("localJobId", curClockBean.jobId);
            values.put("rate", curClockBean.jRate);
            values.put("startStamp", curClockBean.jobStartStamp);
            values.put("endStamp", endStampss);
            values.put("notes", noteee);
            // A new entry is stored as not deleted and marked needSync 1 so that sync picks it up;
            // fireid gets its own random UUID, separate from localEntryId.
            values.put("switchs", 0);
            values.put("breakTime", brkT);
            values.put("editTime", timeStamp);
            values.put("createTime", timeStamp);
            values.put("deleted", 0);
            values.put("needSync", 1);
            values.put("type", curClockBean.timeType);
            values.put("left", curClockBean.timeLeft);
            values.put("right", curClockBean.timeRight);
            values.put("d_switch1", curClockBean.d_switch1);
            values.put("h1", curClockBean.d_hour1);
            values.put("rate11", curClockBean.d_rate1);
            values.put("d_switch2", curClockBean.d_switch2);
            values.put("h2", curClockBean.d_hour2);
            values.put("rate22", curClockBean.d_rate2);
            values.put("w_switch1", curClockBean.w_switch1);
            values.put("wh1", curClockBean.w_hour1);
            values.put("wrate11", curClockBean.w_rate1);
            values.put("w_switch2", curClockBean.w_switch2);
            values.put("wh2", curClockBean.w_hour2);
            values.put("wrate22", curClockBean.w_rate2);
            values.put("pps", curClockBean.pps);
            values.put("pe", curClockBean.pee);
            values.put("fireid", fireId);
            db.insert("entrys", null, values);

            List<Entrys> list = new ArrayList<>();
            // Only createTime is read from each row, because RateStarUtils.entryJudgeTime gets
            // just the creation times.
            Cursor cursor = db.query("entrys", null, "deleted=?", new String[]{"0"}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    Entrys entrys = new Entrys();
                    entrys.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));
                    list.add(entrys);
                }
            } catch (Exception e) {
                Log.e("EntryExAc_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
            }

            manager.CloseDb(db);
            MainActivity.addNewEntry = true;
            RateStarUtils.entryJudgeTime(getActivity(), list, editor);
            myApplication.setNeedUpdate(true);
            editor.putString("recentJobId", currentJobId);
            editor.commit();

            getNotificationManager().cancel(curClockBean.notifyId);

            try {
                // requireNonNull throws when the fragment is detached, and the catch logs that
                // case instead of letting the worker thread crash.
                curClockInFile = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                CacheUtils.deleteFile(curClockInFile);
            } catch (Exception e) {
                Log.e("TAG", "删除文件异常");
            }
            remove(horisonCBeansList, curClockBean.jobId);
            Log.e("multiClock", "curClockInFile= " + curClockInFile.getName());
            Log.e("multiClock", "multi_jobname= " + curClockBean.jobName);
            Log.e("multiClock", "multi_jobId= " + curClockBean.jobId);
            Log.e("multiClock", "multi_size= " + horisonCBeansList.size());
            // With no clock-ins left, the saved current id is cleared so the next open does not
            // point at the deleted file.
            if (horisonCBeansList.size() <= 0) {
                editor.putString("currentJobId", "");
                editor.commit();
            }
            mhandler.sendEmptyMessage(new_entry);
        }
    }


    /**
     * Clock ov  show clockin delete,undo dialog  取消ClockIn
     */
    private void showUndoDialog() {
        final deleteDialog delDialog = new deleteDialog(getActivity());
        delDialog.title = "Undo clock in?";
        delDialog.setMessageOne("The entry will be deleted.");

        delDialog.setYesOnclickListener("Undo", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                CancelClockIn();
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("Cancel", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();

            }
        });
        delDialog.show();
        WindowManager.LayoutParams params = delDialog.getWindow().getAttributes();
        params.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(params);
        myApplication.cusDialogOpen = true;
    }

    /**
     * Light-mode variant of the undo confirmation, with the same Undo and Cancel actions.
     */
    private void CancleDialog() {
        customDialog mCusDialog = new customDialog(getActivity());
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Undo Clock In?");
        mCusDialog.setMessageOne(getString(R.string.cancel_clockIn));

        mCusDialog.setYesOnclickListener("Undo", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                CancelClockIn();
                mCusDialog.dismiss();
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

    /*取消开始计时 同时删除对应的缓存文件*/
    private void CancelClockIn() {
        getNotificationManager().cancel(curClockBean.notifyId);
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        CacheUtils.deleteFile(curClockInFile);
        remove(horisonCBeansList, currentJobId);
        try {
            if (myApplication.getMainActivity()) {
                if (mainActivity == null) {
                    mainActivity = (OverviewNewDetailActivity) getActivity();
                }
                mainActivity.updateClock();
            }
        } catch (Exception e) {
            Log.e("cancel_clockIn", Log.getStackTraceString(e));
        }

        List<File> listFiles = CacheUtils.getFilesAll(multiPath);
        int num = 0;
        if (listFiles != null) {
            num = listFiles.size();
        }
        if (num > 0) {
            mhandler.sendEmptyMessage(new_entry);
        } else {
            editor.putString("currentJobId", "");
            editor.commit();
            dimissDialog();
        }
    }


    /**
     * With the detail panel open, a card tap sends shouqi after 300 ms, which hides the overlay
     * and dismisses the whole sheet; otherwise it shows the overlay, switches the status bar, and
     * opens the panel.
     */
    private void suoLuetu() {
        Log.e("suoLuetu", "suoLuetu");
        if (detailPanel.getVisibility() == View.VISIBLE) {
            mhandler.sendEmptyMessageDelayed(shouqi, 300);
        } else {
            if (myApplication.getMainActivity()) {
                cobg_tranparent.setVisibility(View.VISIBLE);
            }
            initBlack2();
            detailPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same closing path as a card tap on an open panel, but it never opens the panel.
     */
    public void judgeOOOStatus() {
        if (detailPanel.getVisibility() == View.VISIBLE) {
            mhandler.sendEmptyMessageDelayed(shouqi, 300);
        }
    }

    /**
     * Reports whether detailPanel is open, which is when a close goes through the 300 ms delayed
     * shouqi path.
     */
    public boolean needYanchi() {
        if (detailPanel.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_detail_clock_in_back: //收起加号按钮面板
                dimissDialog();
                break;

            case R.id.clock_out_now: //结束计时
                // Acts only once the data is loaded and the card list has a visible item;
                // otherwise the tap is ignored apart from the debounce reset.
                if (isReady) {
                    Log.e("clock_out_now", "正常点击Clock_out_now= " + linearLayoutManager.findFirstVisibleItemPosition());
                    if (linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
                        btStart = curClockBean.BreakTimeStart;
                        jobStartStamp = curClockBean.jobStartStamp;
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            endStampss = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000,
                                    "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                            // Rejects an end before the clock-in start with time_error. It also
                            // rejects an end before the latest break start or end with
                            // break_duration_error; for example, a 12:00-12:30 break and a 12:15
                            // clock out fail.
                            if (endStampss >= jobStartStamp) {
                                getBigBtSE();
                                if (endStampss >= bigBtStart && endStampss >= bigBtEnd) {
                                    // A running break is closed at the clock-out minute. Example:
                                    // 12:00 to 12:45 gives temp_h 0.75, and its fraction times 60
                                    // gives 45, so the BreakItem holds 0 h and 45 min.
                                    if (btStart) {
                                        Log.e("clock_out_dialog", "点击Clock_out_now带End");
                                        long breakTimeStart = curClockBean.btStartStamp;
                                        String sesString = UIUtils.timeStampToString("" + breakTimeStart, "HH:mm");
                                        String seString = UIUtils.timeStampToString("" + endStampss, "HH:mm");
                                        double temp_h = (endStampss - breakTimeStart) / 3600.0;

                                        double temp_m = UIUtils.get4out5in(UIUtils.getXiaoshu(temp_h) * 60);
                                        int temp_min = UIUtils.get4out5inInt(temp_m);
                                        BreakItem breakItem = new BreakItem(breakTimeStart, endStampss, (int) temp_h, temp_min);
                                        curClockBean.mBtList.add(breakItem);
                                        curClockBean.BreakTimeStart = false;
                                    }
                                    curClockBean.clockIn = false;
                                    curClockBean.clockNow = false;
                                    curClockBean.clockStopNow = true;
                                    uuid = UUID.randomUUID().toString();
                                    // The span runs from start to end with breaks included; 09:00
                                    // to 17:30 gives 8.5 h, so 8 h and 30 min.
                                    double temp_h = (endStampss - jobStartStamp) / 3600.0;

                                    double temp_m = UIUtils.get4out5in(UIUtils.getXiaoshu(temp_h) * 60);
                                    int temp_min = UIUtils.get4out5inInt(temp_m);
                                    duration = new Duration((int) temp_h, temp_min);
                                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                                    lisBt = new ArrayList<>();
                                    for (int i = 0; i < curClockBean.mBtList.size(); i++) {
                                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                        hashMap.put("durH", curClockBean.mBtList.get(i).durH);
                                        hashMap.put("durM", curClockBean.mBtList.get(i).durM);
                                        hashMap.put("btStartStamp", curClockBean.mBtList.get(i).btStartStamp);
                                        hashMap.put("btEndStamp", curClockBean.mBtList.get(i).btEndStamp);
                                        list.add(hashMap);

                                        BreakItem breakItemm = new BreakItem();
                                        breakItemm.btStartStamp = curClockBean.mBtList.get(i).btStartStamp;
                                        breakItemm.btEndStamp = curClockBean.mBtList.get(i).btEndStamp;
                                        breakItemm.durH = curClockBean.mBtList.get(i).durH;
                                        breakItemm.durM = curClockBean.mBtList.get(i).durM;
                                        lisBt.add(breakItemm);
                                    }
                                    noteee = curClockBean.note;
                                    curClockBean.clockInBtDef = 0;

                                    // The row is written only when a current job id exists, since
                                    // the cache file to delete and the saved recentJobId both come
                                    // from it.
                                    if (currentJobId != null && currentJobId.length() != 0) {
                                        writeRunnable = new WriteRunnable();
                                        ThreadManager.getInstance().exeute(writeRunnable);
                                    }

                                } else {
                                    TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
                                }
                            } else {
                                TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
                            }
                        }
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }
                break;

            case R.id.stop_clock_at: //停止计时

                if (isReady) {
                    if (linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
                        // The bean is saved to its cache file first, so the file holds the latest
                        // in-memory state before the host's stop-time picker is opened by the
                        // delayed CLOCK_STOP_AT.
                        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                        String clockInJsonStr = GsonUtils.getInstance().toJson(curClockBean);
                        CacheUtils.getInstance().writeItems(clockInJsonStr, curClockInFile);
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            mhandler.sendEmptyMessageDelayed(CLOCK_STOP_AT, 100);
                            dimissDialog();
                        }
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }
                break;


            case R.id.edit_clockIn: //ClockIn编辑按钮
                Log.e("TAG", "ready:" + isReady);
                if (isReady) {
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        Log.e("TAG", "1223");
                        // The edit screen is opened while the sheet stays up; onResume's reload
                        // refreshes it on return.
                        Intent intent = new Intent(getActivity(), EditClockInActivity.class);
                        startActivity(intent);
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 100);
                }
                break;

            case R.id.note://点击note按钮
                if (isReady) {
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        // As with stop-at, the bean is saved before the sheet slides out and the
                        // host's note dialog is opened 100 ms later.
                        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                        String clockInJsonStr = GsonUtils.getInstance().toJson(curClockBean);
                        CacheUtils.getInstance().writeItems(clockInJsonStr, curClockInFile);
                        Log.e("notebtn", "currentJobId= " + currentJobId);
                        dimissDialog();
                        mhandler.sendEmptyMessageDelayed(NOTE, 100);
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 100);
                }
                break;
            case R.id.cancel_clockIn_layout:  //取消ClockIn
                if (isReady) {
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        // The confirmation style follows the same theme rule as the layout: 1 is
                        // light, 2 is dark, and 0 follows the system night mode.
                        if (myApplication.light_dark == 1) {
                            CancleDialog();
                        } else if (myApplication.light_dark == 2) {
                            showUndoDialog();
                        } else if (myApplication.light_dark == 0) {
                            switch (getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK) {
                                default:
                                case Configuration.UI_MODE_NIGHT_NO:
                                    CancleDialog();
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    showUndoDialog();
                                    break;
                            }
                        }
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }
                break;

            case R.id.bt_now://Break Now
                if (isReady) {
                    btStart = curClockBean.BreakTimeStart;
                    Log.e("bt_now", "btStart= " + btStart);
                    if (btStart) {//Break Now end
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            // The three clockInUp flags force an immediate recount on the next
                            // tick of each screen that checks them; this sheet's ticker checks
                            // clockInUpCO.
                            myApplication.clockInUpCO = true;
                            myApplication.clockInUpOV = true;
                            myApplication.clockInUpJB = true;
                            long breakTimeStart = curClockBean.btStartStamp;
                            long breakRealEnd = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000,
                                    "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                            String sesString = UIUtils.timeStampToString("" + breakTimeStart, "HH:mm");
                            String seString = UIUtils.timeStampToString("" + breakRealEnd, "HH:mm");
                            // An end before the recorded break start, as with a break set for
                            // later, shows a tip instead. Example: 12:00 to 12:37 gives about
                            // 0.617 h, and its fraction times 60 gives 37, so the BreakItem holds
                            // 0 h and 37 min; the bean is then saved to its file.
                            if (breakRealEnd >= breakTimeStart) {
                                bt_now_text.setText(getActivity().getResources().getString(R.string.break_now));
                                curClockBean.BreakTimeStart = false;

                                double temp_h = (breakRealEnd - breakTimeStart) / 3600.0;
                                double temp_m = UIUtils.get4out5in(UIUtils.getXiaoshu(temp_h) * 60);
                                int temp_min = UIUtils.get4out5inInt(temp_m);
                                BreakItem breakItem = new BreakItem(breakTimeStart, breakRealEnd, (int) temp_h, temp_min);
                                curClockBean.mBtList.add(breakItem);

                                curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                                String clockInJsonStr = GsonUtils.getInstance().toJson(curClockBean);
                                CacheUtils.getInstance().writeItems(clockInJsonStr, curClockInFile);
                            } else {
                                TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_f_tips) + sesString + "," +
                                        "please wait until " + sesString + " before continuing.");
                            }
                        }
                        mhandler.sendEmptyMessageDelayed(duodianm, 500);
                    } else {//Break Now Start
                        if (!btStart) {
                            Log.e("bt_now_button", "点击BreakNow");
                            mhandler.removeMessages(duodianm);
                            if (!duodianC) {
                                duodianC = true;
                                myApplication.clockInUpCO = true;
                                myApplication.clockInUpOV = true;
                                myApplication.clockInUpJB = true;
                                long startBt = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000,
                                        "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                                Log.e("bt_now_button", "startBt = " + UIUtils.timeStampToString("" + startBt, "MMM dd, yyyy HH:mm"));
                                Log.e("bt_now_button", "startBt2 = " + startBt);
                                // A break may not start before the clock-in start; the
                                // minute-truncated start is saved on the bean and written to the
                                // cache file at once.
                                if (startBt >= jobStartStamp) {
                                    bt_now_text.setText(getActivity().getResources().getString(R.string.end_break_now));
                                    curClockBean.btStartStamp = startBt;
                                    curClockBean.BreakTimeStart = true;

                                    curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                                    String clockInJsonStr = GsonUtils.getInstance().toJson(curClockBean);
                                    CacheUtils.getInstance().writeItems(clockInJsonStr, curClockInFile);

                                } else {
                                    TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
                                }
                            }
                            mhandler.sendEmptyMessageDelayed(duodianm, 500);
                        }
                    }
                }
                break;

            case R.id.break_at://Break at
                if (isReady) {
                    jobStartStamp = curClockBean.jobStartStamp;
                    btStart = curClockBean.BreakTimeStart;
                    // Ending a break at a chosen time is done by the host's picker, opened 100 ms
                    // after the sheet starts sliding out, once the bean has been saved.
                    if (btStart) {//end break at
                        Log.e("clock_out_dialog", "正常EndBreakAT");
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                            String clockInJsonStr = GsonUtils.getInstance().toJson(curClockBean);
                            CacheUtils.getInstance().writeItems(clockInJsonStr, curClockInFile);
                            mhandler.sendEmptyMessageDelayed(Bt_END_AT, 100);
                            dimissDialog();
                        }
                        mhandler.sendEmptyMessageDelayed(duodianm, 500);
                    } else {//start break at
                        Log.e("clock_out_dialog", "点击BreakAt");
                        Log.e("TAG", "take a break start:" + btStart);
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            // Before the host's break-start picker opens, clockInBtDef is set to
                            // the latest end among the recorded breaks and saved with the bean;
                            // with no breaks the earlier value stays.
                            if (curClockBean.mBtList.size() != 0) {
                                bigBtTime = curClockBean.mBtList.get(0).btEndStamp;
                                for (int i = 1; i < curClockBean.mBtList.size(); i++) {
                                    if (bigBtTime < curClockBean.mBtList.get(i).btEndStamp) {
                                        bigBtTime = curClockBean.mBtList.get(i).btEndStamp;
                                    }
                                }
                                curClockBean.clockInBtDef = bigBtTime;

                            }

                            curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                            String clockInJsonStr = GsonUtils.getInstance().toJson(curClockBean);
                            CacheUtils.getInstance().writeItems(clockInJsonStr, curClockInFile);
                            Log.e("bt_at_start", "clockInBtDef0= " + UIUtils.timeStampToString("" + curClockBean.clockInBtDef, "MMM dd, yyyy HH:mm"));
                            mhandler.sendEmptyMessageDelayed(Bt_START_AT, 100);
                            dimissDialog();
                        }
                        mhandler.sendEmptyMessageDelayed(duodianm, 500);
                    }
                }
                break;

            case R.id.ci_actions:
                showActions();
                break;
            case R.id.ci_details:
                showDetails();
                break;
            case R.id.rl_dialog_clock_out_back:
                dimissDialog();
                break;

        }
    }


    /**
     * Actions tab: shows the button column, hides the break details and marks the tab selected.
     */
    private void showActions() {
        h_right.setVisibility(View.GONE);
        h_left.setVisibility(View.VISIBLE);
        ci_actions.setSelected(true);
        ci_details.setSelected(false);
    }


    /**
     * The break list is rebuilt each time the Details tab opens, so it shows breaks added since
     * the last visit.
     */
    private void showDetails() {
        showBt();
        h_right.setVisibility(View.VISIBLE);
        h_left.setVisibility(View.GONE);
        ci_actions.setSelected(false);
        ci_details.setSelected(true);
    }


    /**
     * Sorts a copy, so the order of curClockBean.mBtList, which the recount and the file depend
     * on, stays unchanged. Rows are labelled "Break1", "Break2" and so on, with a start time in
     * 24-hour form when getIs12_24tf() is 0 and in 12-hour form otherwise.
     */
    private void showBt() {
        List<BreakItem> lib = new ArrayList<>();
        lib.addAll(curClockBean.mBtList);
        Collections.sort(lib, btStartTimeComparator);

        multi_bt_list.removeAllViews();

        for (int i = 0; i < lib.size(); i++) {
            String durOne = lib.get(i).durH + " hr " + lib.get(i).durM + " mins";
            String starTime = "";
            if (myApplication.getIs12_24tf() == 0) {
                starTime = UIUtils.timeStampToString("" + lib.get(i).btStartStamp, "HH:mm");
            } else {
                starTime = UIUtils.timeStampToStringAM("" + lib.get(i).btStartStamp, "hh:mm a");
            }
            RelativeLayout relativeLayout;
            if (myApplication.light_dark == 1) {
                relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.multi_bt_layout, null);
            } else if (myApplication.light_dark == 2) {
                relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.multi_bt_layout_dark, null);
            } else if (myApplication.light_dark == 0) {
                switch (getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.multi_bt_layout, null);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.multi_bt_layout_dark, null);
                        break;
                    default:
                        relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.multi_bt_layout, null);
                        break;
                }
            } else {
                relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.multi_bt_layout, null);
            }
            TextView dur_start = relativeLayout.findViewById(R.id.dur_start);
            TextView dag = relativeLayout.findViewById(R.id.title_bot);

            dur_start.setText(starTime + ", " + durOne);
            dag.setText("Break" + (i + 1));
            multi_bt_list.addView(relativeLayout);
        }
    }

    /**
     * Status bar colors used while the detail panel is open. Follow-system mode picks light or
     * dark from the current night mode, and any other night value leaves the bar unchanged.
     */
    private void initBlack2() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (light_dark == 1) {
            //亮模式
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (light_dark == 2) {//dark 模式
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (light_dark == 0) {
            //跟随系统 的模式
            switch (getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO://亮模式
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES: //dark 模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
            }
        }
    }


    /* Black 黑色主题模式*/
    private void initBlack() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (mainActivity != null) {
            if (light_dark == 1) {
                //亮模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (light_dark == 2) {
                //dark 模式
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            } else if (light_dark == 0) {
                //跟随系统 的模式
                switch (getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO://亮模式
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                        StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: //dark 模式
                        StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                        StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                        break;
                }
            }
        }

    }
}
