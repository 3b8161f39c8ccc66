/*
 * Shows a bottom-anchored panel for one running clock-in, read from a JSON file in the app's
 * external MultiClockIn folder, and keeps its worked hours and earnings updated every second. From
 * the panel the user can start or end a break, add a note, cancel the clock-in, or clock out,
 * which writes a row to the SQLite entrys table. Loading and the final database write run on
 * ThreadManager workers. Their results return to the main thread as messages to mhandler, which
 * also schedules the delayed MainActivity dialogs and the per-second refresh. curClockBean is the
 * shared state: button handlers change it and rewrite its file, and the adapter shows it through
 * horisonCBeansList. Buttons do nothing until the database message sets isReady, and duodianC with
 * its delayed reset message stops a burst of taps from repeating an action.
 */
package com.evvovo.tinyhours.ui.fragment;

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

import androidx.annotation.Nullable;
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
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself, so one onClick switch handles every button, both tab
 * headers, the back row and the host activity's backdrop.
 */
public class ClockOutDialogFragment extends DialogFragment implements View.OnClickListener {
    private SharedPreferences preferences;
    private ImageView clock_now_img, clock_at_img;
    private RelativeLayout clock_out_now, clock_stop_at, note, edit_clockIn;
    private RelativeLayout break_now_layout, break_at_layout;
    private RelativeLayout cancel_clockIn;
    private TextView bt_now_text;
    private RelativeLayout ci_actions, ci_details;
    private ScrollView h_right;
    private LinearLayout h_left;
    private LinearLayout clockOutParent;
    private TextView job_ci_rate, daily_ci_ov;
    private LinearLayout multi_bt_list;

    private View mDecorView;
    /**
     * Set to true when dimissDialog starts the slide-out, and set back to false when that
     * animation ends or the fragment pauses; within this class it is only logged.
     */
    private boolean isClick = false;

    /**
     * Process-wide state read and written throughout: theme choice, currency string, one-shot
     * flags such as fastClick and showDetailCLock, and flags other screens read, such as
     * isOpenClickOut.
     */
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * The what codes handled by mhandler. Its switch picks a branch by value, so each code must
     * differ from every other code in that switch, including the private ones further down.
     */
    public static final int NOTE = 5594;
    public static final int CLOCK_STOP_AT = 554;

    public static final int CLOCK_AT1 = 594;
    public static final int Bt_START_AT = 584;
    public static final int Bt_END_AT = 5004;

    public static final int shouqi = 59408;

    public static final int CLOSED_DIALOG = 184;
    public static final int new_entry = 190;
    public static final int new_entry_error = 19001;

    /**
     * Delayed reset messages: duodianm clears duodianC, the tap guard that every action button in
     * onClick uses, and coduodianm clears coduodianC.
     */
    private static final int duodianm = 75006;
    private static final int coduodianm = 75090;

    /**
     * Mirrors curClockBean.BreakTimeStart; the handlers read the bean again into this field before
     * they use it, so a stale value never decides a branch.
     */
    private int clock_duration_Bt = 0;
    private boolean btStart = false;
    private boolean isClockNow = false;
    private boolean isClickStopNow = true;
    private int currency = 5;
    /**
     * Becomes true only in the database message, once a load has finished, and becomes false again
     * in onPause and onDestroy; every action button in onClick checks it first.
     */
    private boolean isReady = false;
    /**
     * Filled by getBigBtSE with the latest recorded break start and the latest break end;
     * clock-out now rejects an end time earlier than either.
     */
    private long bigBtStart = 0, bigBtEnd = 0;

    private SharedPreferences.Editor editor;

    private LinearLayout ooo;
    private boolean isRunning = false;
    private NumberFormat nf;

    private String uuid;

    private Duration duration;
    private List<BreakItem> lisBt;

    private File curClockInFile;
    private DBManager manager;
    private SQLiteDatabase db;
    private MainActivity mainActivity;

    /**
     * Message code that reloads the clock-in on a worker. Inside this class the name hides
     * java.lang.Thread, so any use of that class here needs its full name.
     */
    private static final int Thread = 1093;

    private static final int database = 1177;
    private static final int out = 1187;

    private undoDarkDialog undoDarkDialog;

    /**
     * Static, so one ticker reference is shared by every instance of this fragment. clockNow posts
     * a new ticker only when this is null. onPause, onDestroy, dimissDialog and new_entry remove
     * its callbacks and then null it, so the next clockNow can start a fresh one.
     */
    private static MyRunnable mRunnable;

    private View cobg_tranparent;

    private boolean duodianC = false;
    private boolean coduodianC = false;

    /**
     * timeStamp is the minute-rounded current time from the last clockNow. jobStartStamp is copied
     * from curClockBean before each calculation or check that needs it.
     */
    private long timeStamp, jobStartStamp;
    private View mView;
    private HorizonClockAdapter horizonClockAdapter;
    private RecyclerView mTopRecycleView;
    /**
     * The list the adapter shows. The database message replaces its contents with loadedBeansList,
     * and clock-out and cancel remove the finished job from it.
     */
    private ArrayList<HorizonClockBean> horisonCBeansList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private List<HorizonClockBean> HclockInList = new ArrayList<>();
    /**
     * Each clock-out creates a new WriteRunnable and hands it to ThreadManager; it reads uuid,
     * endStampss, lisBt and curClockBean, which onClick sets before queuing it.
     */
    private WriteRunnable writeRunnable;
    private String currentJobId = "";
    private LocalDatRunnable localDatRunnable;
    /**
     * The clock-in being shown and edited. LocalDatRunnable replaces it with the loaded bean whose
     * jobId matches currentJobId, and new_entry replaces it with the first remaining bean.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    /**
     * Written by getMultiClockIn on a worker and read by the database message on the main thread;
     * volatile makes the new list reference visible across those threads.
     */
    private volatile ArrayList<HorizonClockBean> loadedBeansList = new ArrayList<>();
    /**
     * Absolute path of the MultiClockIn folder, set in onViewCreated. That runs before the delayed
     * Thread message that first starts a load, so getMultiClockIn always has it.
     */
    private String multiPath = "";
    /**
     * Adapter index of curClockBean; stays -1 until LocalDatRunnable finds a bean whose jobId
     * matches.
     */
    private int curPo = -1;
    private BtTimeComparator mBtComparator;
    private BtStartTimeComparator btStartTimeComparator;
    /**
     * Minute-rounded clock-out time, computed in onClick and stored as endStamp by WriteRunnable.
     */
    private long endStampss;
    /**
     * Name of the only clock-in file that gets loaded, read from the ovclickid preference in
     * initList.
     */
    private String listchooseid = "";
    private TextView mTextViewJobName;
    private String jobName = "";
    private RelativeLayout mRelativeLayoutBack;
    /**
     * Latest break end among the recorded breaks, computed by the break-at handler and stored into
     * curClockBean.clockInBtDef.
     */
    private long bigBtTime=0;
    private String noteee = "";
    private XCircleIndicator indicator;
    /**
     * Cached by getNotificationManager on first use.
     */
    private NotificationManager mNotificationManager;

    /**
     * Picks the light or dark layout from the saved theme before inflating, then wires views and
     * listeners on the inflated tree and returns it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("clockOut启动顺序", "onCreateView");
        // timeRound is the preferences file used throughout this class, for the theme, ovclickid,
        // currentJobId and recentJobId.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Theme code: 1 inflates the light layout, 2 the dark layout, and 0 follows the system
        // night mode, where any night value other than yes gets the light layout.
        int aa = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = aa;
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clock_out_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clock_out_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_out_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_out_dialog_dark, container, false);
                    break;
            }
        }
        // fastClick is a one-shot flag. When it is set, the flag is cleared and the dialog is
        // dismissed at once, although the view is still built and returned.
        if (myApplication.fastClick) {
            myApplication.fastClick = false;
            Log.e("tag", "onAnimationStart3333");
            dismiss();
        }
        // Tells the rest of the app this panel is open. The flag is cleared in onPause, onDestroy
        // and at the end of the slide-out.
        myApplication.isOpenClickOut = true;
        isRunning = true;
        // The guard avoids a second registration, which EventBus does not allow. onDestroy
        // unregisters the fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册订阅者
        }
        // initListener must follow initView, because it attaches listeners to the views that
        // initView looks up.
        initDialogView();
        initView();
        initListener();
        return mView;
    }

    /**
     * Runs on the main thread. A syncMulti event schedules a reload through the Thread message 50
     * ms later, but only while the fragment is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents events) {
        Log.e("onStringEventJob", "events= " + events.msg);
        if (events.msg.equals("syncMulti")) {
            if (isRunning) {
                mhandler.sendEmptyMessageDelayed(Thread, 50);
            }
        }
    }

    /**
     * Looks up the panel's views. cobg_tranparent comes from the host activity, not from the
     * dialog, and every use of it in this class is guarded by myApplication.getMainActivity().
     */
    private void initView() {
        ooo = mView.findViewById(R.id.ooo);
        ci_actions = mView.findViewById(R.id.ci_actions);
        ci_details = mView.findViewById(R.id.ci_details);
        h_left = mView.findViewById(R.id.h_left);
        h_right = mView.findViewById(R.id.h_right);

        cobg_tranparent = getActivity().findViewById(R.id.main_clock_back);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        cancel_clockIn = mView.findViewById(R.id.cancel_clockIn_layout);
        clockOutParent = mView.findViewById(R.id.clock_out_parent);
        clock_now_img = mView.findViewById(R.id.clock_out_now_img);
        clock_at_img = mView.findViewById(R.id.clock_at_img);
        clock_out_now = mView.findViewById(R.id.clock_out_now);
        clock_stop_at = mView.findViewById(R.id.stop_clock_at);
        note = mView.findViewById(R.id.note);
        edit_clockIn = mView.findViewById(R.id.edit_clockIn);
        bt_now_text = mView.findViewById(R.id.bt_now_text);
        break_now_layout = mView.findViewById(R.id.bt_now);
        break_at_layout = mView.findViewById(R.id.break_at);
        mTopRecycleView = mView.findViewById(R.id.clock_out_top);
        job_ci_rate = mView.findViewById(R.id.job_ci_rate);
        daily_ci_ov = mView.findViewById(R.id.daily_ci_ov);
        multi_bt_list = mView.findViewById(R.id.multi_bt_list);
        mTextViewJobName = mView.findViewById(R.id.tv_dialog_clock_out_job_name);
        mRelativeLayoutBack = mView.findViewById(R.id.rl_dialog_clock_out_back);

        Log.e("fgufgug","myApplication.showDetailCLock= "+myApplication.showDetailCLock);
        // showDetailCLock is a one-shot flag: it is cleared here and opens the ooo panel already
        // expanded.
        if(myApplication.showDetailCLock){
            myApplication.showDetailCLock = false;
            ooo.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        ci_details.setOnClickListener(this);
        ci_actions.setOnClickListener(this);
        // The backdrop only belongs to MainActivity, so it is only wired when that is the host.
        if (myApplication.getMainActivity()) {
            cobg_tranparent.setOnClickListener(this);
        }
        break_now_layout.setOnClickListener(this);
        break_at_layout.setOnClickListener(this);
        cancel_clockIn.setOnClickListener(this);
        // A clickable container consumes taps on its empty areas, so those taps do not pass to
        // whatever lies behind it.
        clockOutParent.setClickable(true);
        clock_out_now.setOnClickListener(this);
        clock_stop_at.setOnClickListener(this);
        note.setOnClickListener(this);
        edit_clockIn.setOnClickListener(this);
        mRelativeLayoutBack.setOnClickListener(this);
    }

    /**
     * Makes the dialog window a transparent, undimmed strip pinned to the bottom and stretched to
     * full width.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        // View.setBackground needs this API level; on older devices the decor keeps its default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        // Removing the dim and setting dimAmount to 0 keeps the screen behind the panel at full
        // brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Inside MainActivity the panel sits 50 dp above the bottom edge, which leaves room for
        // whatever MainActivity shows there.
        if (myApplication.getMainActivity()) {
            params.y = UIUtils.dp2Px(getActivity(), 50);
        }
        params.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        // let touches outside the dialog reach the window behind it
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * Runs after onCreateView, so mView and the RecyclerView already exist when the slide-in
     * starts and the list is set up.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("clockOut启动顺序", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Grouping is turned off, so an amount of 1234.5 is formatted as 1234.5 rather than
        // 1,234.5.
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        initIntAnimation();
        // Sets up the adapter and reads listchooseid. Loading itself only starts from the Thread
        // message that onResume posts.
        initList();
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
    }

    /**
     * Stops the ticker, the not-yet-started loop and any pending database message, so nothing
     * refreshes while paused. It also clears isReady, so taps are ignored until the next load
     * finishes.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("clockOut启动顺序", "onPause");
        isRunning = false;
        isReady = false;
        isClick = false;
        myApplication.isOpenClickOut = false;
        mhandler.removeMessages(database);
        mhandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mhandler.removeMessages(CLOCK_AT1);
    }

    /**
     * Undoes onCreateView: unregisters from EventBus, restores the status bar, hides the backdrop
     * and cancels every pending timer and both animations.
     */
    @Override
    public void onDestroy() {
        Log.e("clockOut启动顺序", "onDestroy");
        myApplication.isOpenClickOut = false;
        // Unregisters to match the register in onCreateView.
        EventBus.getDefault().unregister(this);
        initBlack();
        if (myApplication.getMainActivity()) {
            cobg_tranparent.setVisibility(View.GONE);
        }
        isRunning = false;
        isReady = false;
        mhandler.removeMessages(duodianm);
        duodianC = false;
        mhandler.removeMessages(shouqi);
        mhandler.removeCallbacks(mRunnable);
        mRunnable = null;
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The end listener is removed first, so a cancelled slide-out cannot reach
        // dismissAllowingStateLoss after the fragment is destroyed.
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("clockOut启动顺序", "onActivityCreated");
    }

    /**
     * Each resume opens the Actions tab, takes key focus so the back key is handled, and schedules
     * a full reload 200 ms later through the Thread message.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("clockOut启动顺序", "onResume");
        isRunning = true;
        Log.e("TAG", "ID:" + listchooseid);

        myApplication.isOpenClickOut = true;
        if (mainActivity != null) {
            mainActivity.jiance();
        }
        // Both tab headers are set here because onResume always opens the Actions tab.
        ci_actions.setSelected(true);
        ci_details.setSelected(false);
        showActions();
        getFocus();
        boolean needShouqi = myApplication.needShouqi;
        // Every resume reloads from the file, so changes made by a screen opened from this panel
        // show up on return.
        mhandler.sendEmptyMessageDelayed(Thread, 200);
    }

    /**
     * Sets up the one-row horizontal list that shows the card for the current clock-in.
     */
    private void initList() {
        // Only the file named after this id is loaded by getMultiClockIn.
        listchooseid = preferences.getString("ovclickid", "");
        // canScrollHorizontally returns false, so the user cannot swipe between cards; the
        // position only changes through scrollToPosition.
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mTopRecycleView.setLayoutManager(linearLayoutManager);
        horizonClockAdapter = new HorizonClockAdapter(getActivity(), horisonCBeansList);
        mTopRecycleView.setAdapter(horizonClockAdapter);
        // The snap helper centres a card whenever the list settles.
        new PagerSnapHelper().attachToRecyclerView(mTopRecycleView);
        // With no item animator, the notifyItemChanged call made every second redraws the card
        // without a change animation.
        mTopRecycleView.setItemAnimator(null);
        initEvent();
    }

    /**
     * A tap on the card toggles the ooo section through suoLuetu.
     */
    private void initEvent() {
        horizonClockAdapter.setOnItemClick(new HorizonClockAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("clockOutDialog","onItemClick");
                suoLuetu();
            }
        });
    }

    /**
     * Fills the detail header with the hourly rate, for example currency plus rate plus /hr, and
     * lists whichever of the two daily multipliers are switched on. When both are on it shows
     * "<rate1>x,<rate2>x", and when neither is on it shows None.
     */
    private void showDetailTitle() {
        job_ci_rate.setText(myApplication.getCurrencyString() + curClockBean.jRate + "/hr");
        // A switch counts as on only when it equals 1.
        if ((curClockBean.d_switch1 == 1) && (curClockBean.d_switch2 == 1)) {
            daily_ci_ov.setText(curClockBean.d_rate1 + "x," + curClockBean.d_rate2 + "x");
        } else if (curClockBean.d_switch1 == 1) {
            daily_ci_ov.setText(curClockBean.d_rate1 + "x");
        } else if (curClockBean.d_switch2 == 1) {
            daily_ci_ov.setText(curClockBean.d_rate2 + "x");
        } else {
            daily_ci_ov.setText("None");
        }
    }

    /**
     * Runs on a worker thread. It reads at most the one file named listchooseid.txt, keeps the
     * bean only if its jobId is non-empty, and publishes the result to loadedBeansList. If nothing
     * usable is found, it asks mhandler to slide the dialog out.
     */
    private void getMultiClockIn() {
        // The currentJobId read here is kept only when nothing loads; a successful load replaces
        // it with the loaded bean's jobId.
        currentJobId = preferences.getString("currentJobId", "");
        ArrayList<HorizonClockBean> loaded = new ArrayList<HorizonClockBean>();
        List<File> filesAll = CacheUtils.getFilesAll(multiPath);
        Log.e("ljk", "listchooseid= " + listchooseid);
        if (filesAll != null) {
            for (int i = 0; i < filesAll.size(); i++) {
                // Compares by file name only, so other clock-in files in the folder are ignored.
                if ((listchooseid + ".txt").equals(filesAll.get(i).getName())) {
                    HorizonClockBean horizonClockBean = new HorizonClockBean();
                    horizonClockBean = readMultiFile(filesAll.get(i));
                    // Beans without a jobId are dropped, because every later step finds the card
                    // and its file by jobId.
                    if (!TextUtils.isEmpty(horizonClockBean.jobId)) {
                        loaded.add(horizonClockBean);
                        jobName = horizonClockBean.jobName;
                        // The view can only be touched on the UI thread, so the job name is posted
                        // through runOnUiThread; it is skipped when the host is not MainActivity.
                        if (mainActivity != null) {
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTextViewJobName.setText(jobName);
                                }
                            });
                        }
                    }
                }

            }
            Log.e("xiaoli", "horisonCBeansList= " + loaded.size());
            // The loaded job becomes the current job and is saved to preferences. That is why the
            // match in LocalDatRunnable succeeds for index 0.
            if (loaded.size() > 0) {
                currentJobId = loaded.get(0).jobId;
                editor.putString("currentJobId", currentJobId);
                editor.commit();
                Log.e("xiaoli", "111= " + currentJobId);
            } else {
                // No usable file means nothing to show, so the out message slides the dialog out
                // and dismisses it.
                mhandler.sendEmptyMessage(out);
            }
            if (filesAll.size() == 0) {
                mhandler.sendEmptyMessage(out);
            }
        } else {
            mhandler.sendEmptyMessage(out);
        }
        // Published last, after the loop, so the main thread only ever sees a complete list.
        loadedBeansList = loaded;
        Log.e("LocalRunnable", "currentJobId= " + currentJobId);
    }

    /**
     * Parses one clock-in file with Gson. It returns a new empty HorizonClockBean, never null,
     * when the file is missing, cannot be read, fails to parse or parses to null.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean horizonClockBean = new HorizonClockBean();
        if (file.exists()) {
            try {
                Reader readItemCaches = CacheUtils.getInstance().readItems(file);
                if (readItemCaches != null) {
                    try {
                        horizonClockBean = GsonUtils.getInstance().fromJson(readItemCaches,
                                new TypeToken<HorizonClockBean>() {
                                }.getType());
                    } finally {
                        // Closed in finally, so the reader is released even when parsing throws.
                        readItemCaches.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        // Gson can yield null for empty input; this check turns that into an empty bean.
        if (horizonClockBean == null) {
            horizonClockBean = new HorizonClockBean();
        }
        return horizonClockBean;
    }

    /**
     * The comparators are created here, on the load path. countTime and showBt therefore only work
     * after the first load has run.
     */
    private void initdata() {
        getMultiClockIn();
        mBtComparator = new BtTimeComparator();
        btStartTimeComparator = new BtStartTimeComparator();

    }

    /**
     * Main-thread follow-up to a load. It positions the card, starts the live counter or the
     * start-time wait, sets the break button label and refreshes the header.
     */
    private void initStatus() {
        // curPo can still be -1 here if no loaded bean matched currentJobId.
        mTopRecycleView.scrollToPosition(curPo);
        isClockNow = curClockBean.clockNow;
        Log.e("clock_out_dialog", "isClockNow= " + isClockNow);
        // clockNow is the flag for a clock-in that started at tap time. Otherwise clockAt checks
        // whether the chosen start has been reached.
        if (isClockNow) {
            clockNow();
        } else {
            clockAt();
        }
        // The break button label shows the opposite action: End Break while a break is open, Break
        // Now otherwise.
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
     * Computes the current totals once, then starts the one-second ticker if none is running.
     */
    private void clockNow() {
        jobStartStamp = curClockBean.jobStartStamp;
        // Formatting to minutes and parsing back drops the seconds. For example, a time of
        // 10:07:42 becomes the stamp for 10:07:00, so totals only move in whole minutes.
        timeStamp = (UIUtils.StringTotimeStamp(UIUtils.timeStampToString(
                Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm")
                , "MMM dd, yyyy HH:mm"));
        Log.e("cod_clockNow", "jobStartStamp= " + UIUtils.timeStampToString(jobStartStamp + "", "MMM dd, yyyy HH:mm:ss"));
        countTime(timeStamp, curClockBean.mBtList);
        // mRunnable is static and only nulled when a ticker is stopped, so this check avoids
        // running two tickers at once.
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
            mhandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * A start time that has already passed behaves like clockNow. A future start hands over to the
     * CLOCK_AT1 loop, which shows zero totals until that moment.
     */
    private void clockAt() {
        jobStartStamp = curClockBean.jobStartStamp;
        // The current time is compared unrounded, in seconds, with the start stamp.
        if ((Calendar.getInstance().getTimeInMillis() / 1000) >= jobStartStamp) {
            Log.e("clock_out_dialog", "clockAt");
            clockNow();
        } else {
            mhandler.sendEmptyMessage(CLOCK_AT1);
        }
    }

    /**
     * Keeps a MainActivity reference only when MainActivity is the host. Otherwise mainActivity
     * stays null, and every MainActivity call below either checks it or runs only under
     * getMainActivity().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (myApplication.getMainActivity()) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Drops the activity reference so it is not held after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mainActivity != null) {
            Log.e("smcock", "mainActivity2= " + mainActivity);
            mainActivity = null;
        }
    }

    /**
     * The one-second ticker. It recomputes the totals only near a minute change or when forced,
     * redraws the card on every tick, and stops rescheduling itself once the bean is no longer
     * clocked in.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            boolean clockIn = curClockBean.clockIn;
            // Minute-rounded time, the same rounding clockNow uses, so a recompute counts whole
            // minutes.
            long timeStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(
                    Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm")
                    , "MMM dd, yyyy HH:mm");
            // Once clock-out sets clockIn to false, the next tick stops the loop.
            if (clockIn) {
                Calendar calendar = Calendar.getInstance();
                long curTimeStamp = calendar.getTimeInMillis() / 1000;
                Date curTime = UIUtils.timeStampToDate(curTimeStamp);
                // Comparing the minute of now with the minute three seconds earlier detects a
                // recent minute change. For example, at 10:08:01 the earlier time is 10:07:58, the
                // minutes differ, and the totals are recomputed; this can happen on up to three
                // consecutive ticks.
                Date preTime = UIUtils.timeStampToDate(curTimeStamp - 3);

                calendar.setTime(curTime);
                int curMin = calendar.get(Calendar.MINUTE);
                calendar.setTime(preTime);
                int preMin = calendar.get(Calendar.MINUTE);
                Log.e("xindeco", "co_curMin= " + curMin);
                Log.e("xindeco", "co_preMin= " + preMin);
                Log.e("xindeco", "needClockInUp= " + myApplication.clockInUpCO);
                // clockInUpCO lets the break buttons force an immediate recompute, and it is
                // cleared here once used.
                if (preMin != curMin || myApplication.clockInUpCO) {
                    myApplication.clockInUpCO = false;
                    Log.e("xindeco", "clockIning ");
                    countTime(timeStamp, curClockBean.mBtList);
                }
                // Redraws the card even when nothing was recomputed, since the adapter reads the
                // bean's fields directly.
                horizonClockAdapter.notifyItemChanged(curPo);
                mhandler.postDelayed(this, 1000);
            } else {
                // Removes any copy of this runnable still queued, so the loop ends completely.
                mhandler.removeCallbacks(this);
            }
        }
    }

    /**
     * Returns the total break seconds up to curTime, counting overlapping breaks only once. A
     * break that ended by curTime counts in full, and one still running at curTime counts up to
     * curTime. A break that starts later does not count. An open break started with the break
     * button counts from its start to curTime. An empty result returns 0.
     */
    private long getRealBreakTimeAdd(long bt_BtnStartTime, boolean btStartBtn, long curTime, List<BreakItem> lisBs) {
        Log.e("clock_out_dialog", "bt_BtnStartTime= " + bt_BtnStartTime);
        Log.e("clock_out_dialog", "btStartBtn= " + btStartBtn);
        Log.e("clock_out_dialog", "curTime= " + curTime);
        int bt_total = 0;
        List<BtTime> lisBts = new ArrayList<>();
        Log.e("clock_out_dialog", "lisBts.size1= " + lisBts.size());
        // Each recorded break goes through both checks. They cannot both match, because one needs
        // an end at or before curTime and the other an end after it.
        for (int i = 0; i < lisBs.size(); i++) {
            if (lisBs.get(i).btEndStamp <= curTime) {
                Log.e("clock_out_dialog", "11");
                BtTime fc = new BtTime();
                fc.btStartStamp = lisBs.get(i).btStartStamp;
                fc.btEndStamp = lisBs.get(i).btEndStamp;
                lisBts.add(fc);
            }
            // A break that spans curTime is clipped. For example, start 600 and end 1500 with
            // curTime 1000 counts as 600 to 1000.
            if ((lisBs.get(i).btStartStamp < curTime) && (lisBs.get(i).btEndStamp > curTime)) {
                Log.e("clock_out_dialog", "22");
                BtTime fc = new BtTime();
                fc.btStartStamp = lisBs.get(i).btStartStamp;
                fc.btEndStamp = curTime;
                lisBts.add(fc);
            }
        }
        // The open break counts only once it has actually begun, that is when its start is set and
        // is before curTime.
        if ((btStartBtn) && (bt_BtnStartTime != 0) && (bt_BtnStartTime < curTime)) {
            Log.e("clock_out_dialog", "bt_BtnStartTime<curTime");
            BtTime btTime = new BtTime();
            btTime.btStartStamp = bt_BtnStartTime;
            btTime.btEndStamp = curTime;
            lisBts.add(btTime);
        }
        Log.e("clock_out_dialog", "lisBts.size()2= " + lisBts.size());
        // The merge below walks the intervals in the order mBtComparator gives and assumes that
        // order.
        Collections.sort(lisBts, mBtComparator);

        for (int i = 0; i < lisBts.size(); i++) {
            Log.e("clodoa", "lisbts_item= " + UIUtils.timeStampToString(lisBts.get(i).btStartStamp + "", "MMM dd, yyyy HH:mm"));
            Log.e("clodoa", "lisbts_item= " + UIUtils.timeStampToString(lisBts.get(i).btEndStamp + "", "MMM dd, yyyy HH:mm"));
            Log.e("clodoa", "lisbts_itemS= " + lisBts.get(i).btStartStamp);
            Log.e("clodoa", "lisbts_itemE= " + lisBts.get(i).btEndStamp);
        }
        // Example: sorted [600,900], [800,1200], [1500,1600]. The merge starts at dd=300 with
        // NSS=900. The second interval starts at 800, which is at or before 900, so only
        // 1200-900=300 is added, giving 600 with NSS=1200. The third does not overlap and adds
        // 100, for a total of 700.
        if (lisBts.size() != 0) {
            // merge the sorted breaks, counting overlapping time only once
            long NSS = lisBts.get(0).btEndStamp;
            long dd = lisBts.get(0).btEndStamp - lisBts.get(0).btStartStamp;
            for (int i = 0; i < lisBts.size() - 1; i++) {
                long sss;
                // An overlapping interval adds only the part past the current end NSS. One that
                // ends inside the current span adds 0.
                if (lisBts.get(i + 1).btStartStamp <= NSS) {
                    long newEnd = NSS;
                    if (lisBts.get(i + 1).btEndStamp > NSS) {
                        newEnd = lisBts.get(i + 1).btEndStamp;
                    }
                    sss = newEnd - NSS;
                    dd += sss;
                    NSS = newEnd;
                    Log.e("clodoa", "wwwdur2= " + sss);
                    Log.e("clodoa", "wwwdur= " + dd);
                } else {
                    sss = lisBts.get(i + 1).btEndStamp - lisBts.get(i + 1).btStartStamp;
                    dd += sss;
                    NSS = lisBts.get(i + 1).btEndStamp;
                    Log.e("clodoa", "wwwdur3= " + sss);
                    Log.e("clodoa", "wwwdur3dur= " + dd);
                }
            }
            Log.e("clodoa", "lisbts_dur= " + dd);
            return dd;
        }
        // No intervals means no break time.
        return bt_total;
    }

    /**
     * Converts worked seconds to hours as a double. For example, 9000 s elapsed minus 1800 s of
     * breaks gives 7200 / 3600 = 2.0. The value returned is that quotient as computed.
     */
    private double CalculaterHour(long nd_timeStamp, long sd_timeStamp, long bt) {
        double db = (nd_timeStamp - sd_timeStamp - bt) / 3600d;
        UIUtils.get4out5in(db);
        return db;
    }

    /**
     * Updates curClockBean's live totals. The whole hours and leftover minutes come from the
     * worked seconds, and the earnings are the worked hours times the hourly rate. Example: start
     * S, now S+9000 and 1800 s of breaks gives 7200 worked seconds, so h=2 and min=0; at a rate of
     * 15 the earnings are 30 and the text is the currency string plus 30.
     */
    private void countTime(long nD_TimeStamp, List<BreakItem> bl) {
        Log.e("clock_out_dialog", "bl.size() = " + bl.size());
        jobStartStamp = curClockBean.jobStartStamp;
        // The open break is passed in from the bean, so a break in progress already lowers the
        // totals.
        long bt_total = getRealBreakTimeAdd(curClockBean.btStartStamp, curClockBean.BreakTimeStart, nD_TimeStamp, bl);
        // A start later than now makes this negative; clockAt and CLOCK_AT1 keep countTime from
        // running before the start.
        long work_second_total = nD_TimeStamp - jobStartStamp - bt_total;
        // The modulo keeps only the minutes past the whole hours. For example, 7500 s gives 125
        // minutes, and 125 % 60 = 5.
        long end_min_total = (work_second_total / 60) % 60;
        long end_h_total = work_second_total / 3600;
        Log.e("clock_out_dialog", "bt_total = " + bt_total);
        Log.e("clock_out_dialog", "jobStartStamp = " + jobStartStamp);
        Log.e("clock_out_dialog", "curTime-jobStartStamp = " + (nD_TimeStamp - jobStartStamp));
        double workTotalHour = CalculaterHour(nD_TimeStamp, jobStartStamp, bt_total);
        Log.e("clock_out_dialog", "workTotalHour = " + workTotalHour);
        // Earnings are rounded through UIUtils.get4out5in before they are stored and formatted.
        double work_money_total_trim = (double) UIUtils.get4out5in(workTotalHour * curClockBean.jRate);

        curClockBean.min = end_min_total;
        curClockBean.h = end_h_total;
        curClockBean.money_all = work_money_total_trim;
        // nf, with grouping off, formats the amount; a whole value such as 30.0 prints as 30.
        curClockBean.money_all_text = myApplication.getCurrencyString() + nf.format(work_money_total_trim);
    }

    /**
     * Public entry for the host to open the ooo section. It shows the backdrop and switches the
     * status bar to the open look, and does nothing if the section is already showing.
     */
    public void zhankai() {
        if (ooo.getVisibility() == View.GONE) {
            ooo.setVisibility(View.VISIBLE);
            if (myApplication.getMainActivity()) {
                cobg_tranparent.setVisibility(View.VISIBLE);
            }
            initBlack2();
        }
    }

    /**
     * Kept as fields so onDestroy can cancel them and remove the slide-out's end listener.
     */
    private Animation mIntoSlide, mOutSlide;

    /**
     * Slides the whole panel up from one own-height below into place over 100 ms.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        // Y moves from 1.0 to 0.0 of the view's own height, that is from fully below its place to
        // its resting position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        // Fill-after keeps the final position once the animation ends, instead of snapping back.
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Stops the ticker, the start-time loop and any pending database message before sliding out,
     * so the card is not refreshed during the animation. The dialog itself is dismissed when the
     * slide-out ends.
     */
    public void dimissDialog() {
        Log.e("clockout","dimissDialog= ");
        Log.e("clockout","isClick= "+isClick);
        isClick = true;
        mhandler.removeMessages(database);
        mhandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mhandler.removeMessages(CLOCK_AT1);
        // Actual removal happens in the animation's end callback.
        initOutAnimation();
    }

    /**
     * Slides the panel down by its own height over 100 ms, then dismisses the dialog.
     */
    private void initOutAnimation() {
        Log.e("clockout","initOutAnimation= ");
        Log.e("clockout","mOutSlide= "+mOutSlide);
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        // Y moves from 0 to 1.0 of the view's own height, so the panel ends fully below its
        // resting place.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is set right after startAnimation; the animation only begins on the next
        // frame, so onAnimationEnd still fires for this run.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("clockout","onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the flags set while open, so the rest of the app sees the panel as closed
                // before the dialog goes away.
                isClick = false;
                Log.e("clockout","dimissDialog_onAnimationEnd= ");
                myApplication.isOpenClickOut = false;
                // mainActivity may have been nulled by onDetach, so it is fetched again from
                // getActivity before bringRadioButtonToFront is called.
                if (myApplication.getMainActivity()) {
                    if (mainActivity == null) {
                        mainActivity = (MainActivity) getActivity();
                    }
                    mainActivity.bringRadioButtonToFront();
                }
                // The state-loss variant does not throw when the activity has already saved its
                // state, for example when the animation ends after the app went to the background.
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Takes key focus so that a back key release reaches this listener. Outside MainActivity it
     * slides the dialog out; inside, it passes the key to MainActivity.onBackPressed. It returns
     * true so the key is consumed.
     */
    private void getFocus() {
        // Without touch-mode focus the view would not receive key events, and the dialog's default
        // back handling would dismiss it without the slide-out.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press triggers one action.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        // Outside MainActivity the dialog closes itself with the slide-out.
                        if (!myApplication.getMainActivity()) {
                            dimissDialog();
                        } else if (getDialog().isShowing() && mainActivity != null) {
                            mainActivity.onBackPressed();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Main-thread message hub. A no-argument Handler binds to the looper of the thread that
     * creates it, so this relies on the fragment being constructed on the main thread. Workers and
     * delayed actions send here to get back to the UI.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each case first removes its own pending copies, so a burst of the same message runs
            // once.
            switch (msg.what) {
                // Hides the backdrop, slides the dialog out and restores the status bar.
                case shouqi:
                    removeMessages(shouqi);
                    if (myApplication.getMainActivity()) {
                        cobg_tranparent.setVisibility(View.GONE);
                    }
                    dimissDialog();
                    initBlack();
                    break;
                // Waits for a start time that is still in the future. Each second it shows zero
                // hours and a zero amount until the start is reached, then switches to clockNow.
                // If the bean is no longer clocked in, the loop stops because nothing is
                // rescheduled.
                case CLOCK_AT1:
                    removeMessages(CLOCK_AT1);
                    boolean clockAt = curClockBean.clockIn;
                    long nd_timeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
                    if (clockAt) {
                        // Example: start 10:30:00 and now 10:29:58 gives 2, which is still
                        // positive, so zeros are shown again and the check repeats in 1 s.
                        if (jobStartStamp - nd_timeStamp <= 0) {
                            clockNow();
                        } else {
                            Log.e("CLOCK_AT1", "CLOCK_AT1");
                            // Zero totals are written into the bean, since the adapter draws the
                            // card from the bean.
                            curClockBean.h = 0;
                            curClockBean.min = 0;
                            curClockBean.money_all = 0;
                            curClockBean.money_all_text = myApplication.getCurrencyString() + "0.00";
                            horizonClockAdapter.notifyItemChanged(curPo);
                            sendEmptyMessageDelayed(CLOCK_AT1, 1000);
                        }
                    }
                    break;
                // NOTE and the picker cases below run 100 ms after their buttons, once the
                // slide-out has started. They ask MainActivity to open its dialog, and any
                // exception there is logged without stopping the handler.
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
                case CLOCK_STOP_AT:
                    Log.e("TAG", "1aa");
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
                // Closing reuses the animated path rather than dismissing at once.
                case CLOSED_DIALOG:
                    removeMessages(CLOSED_DIALOG);
                    dimissDialog();
                    break;
                // Runs after a clock-out or a cancel has removed a job. It asks MainActivity to
                // refresh. If cards remain, the first one becomes current, is saved and
                // recomputed; otherwise the ticker stops and the dialog closes 100 ms later.
                case new_entry:
                    removeMessages(new_entry);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity != null) {
                                mainActivity.updateData();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("clock_out_msg4", Log.getStackTraceString(e));
                    }
                    // The first remaining card becomes current; its jobId is saved so the next
                    // load picks it.
                    if (horisonCBeansList.size() > 0) {
                        curPo = 0;
                        mTopRecycleView.scrollToPosition(curPo);
                        editor.putString("currentJobId", horisonCBeansList.get(curPo).jobId);
                        editor.commit();
                        currentJobId = horisonCBeansList.get(curPo).jobId;
                        curClockBean = horisonCBeansList.get(curPo);
                        long timeStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(
                                Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm")
                                , "MMM dd, yyyy HH:mm");
                        showDetailTitle();
                        countTime(timeStamp, curClockBean.mBtList);
                        horizonClockAdapter.notifyDataSetChanged();
                    } else {
                        // The ticker is stopped before closing, since there is no bean left to
                        // count.
                        mhandler.removeCallbacks(mRunnable);
                        mRunnable = null;
                        mhandler.sendEmptyMessageDelayed(CLOSED_DIALOG, 100);
                    }
                    break;
                // Marks app data as needing an update, asks MainActivity to stop the clock-in, and
                // closes the dialog 100 ms later. A failed MainActivity call is logged and the
                // close still happens.
                case new_entry_error:
                    removeMessages(new_entry_error);
                    Log.e("new_entry_error", "new_entry_error");
                    myApplication.setNeedUpdate(true);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity == null) {
                                mainActivity = (MainActivity) getActivity();
                            }
                            mainActivity.stopClockIn();
                        }
                    } catch (Exception e) {
                        Log.e("new_entry_error", Log.getStackTraceString(e));
                    }
                    mhandler.sendEmptyMessageDelayed(CLOSED_DIALOG, 100);
                    break;

                // The only place where isReady becomes true. It copies the worker's result into
                // the adapter list, and applies it to the screen only while the fragment is
                // resumed.
                case database:
                    removeMessages(database);
                    horisonCBeansList.clear();
                    horisonCBeansList.addAll(loadedBeansList);
                    // Buttons start working from this point, after the list holds the loaded card.
                    isReady = true;
                    if (isRunning) {
                        initStatus();
                    }
                    break;
                // Used when loading finds nothing to show.
                case out:
                    removeMessages(out);
                    initOutAnimation();
                    break;

                // Matches the backdrop and status bar to whether ooo is open, then reloads the
                // clock-in on a worker. Skipped while paused, so a stale delayed message does
                // nothing.
                case Thread:
                    removeMessages(Thread);
                    if (isRunning) {
                        Log.e("excedption", "ooo= " + ooo.getVisibility());
                        // A closed ooo section means the closed status-bar style and no backdrop;
                        // an open one means the opposite.
                        if ((ooo.getVisibility() == View.GONE)) {
                            if (myApplication.getMainActivity()) {
                                cobg_tranparent.setVisibility(View.GONE);
                            }
                            initBlack();
                        } else {
                            Log.e("excedption", "ooo.getVisibility()==View.Visible");
                            if (myApplication.getMainActivity()) {
                                cobg_tranparent.setVisibility(View.VISIBLE);
                            }
                            initBlack2();
                        }
                        // A new runnable for each load. Its result comes back as the database
                        // message.
                        localDatRunnable = new LocalDatRunnable();
                        ThreadManager.getInstance().exeute(localDatRunnable);
                    }
                    break;
                // Bt_START_AT and Bt_END_AT open MainActivity's break start and break end pickers
                // after the slide-out has started.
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
                // Ends the tap-guard window: once this runs, the next tap on an action button is
                // accepted.
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                case coduodianm:
                    removeMessages(coduodianm);
                    coduodianC = false;
                    break;
            }
        }
    };

    /**
     * Worker-side load. It reads the file, then picks the loaded bean whose jobId equals
     * currentJobId as curClockBean and curPo, and sends database so the main thread applies the
     * result.
     */
    private class LocalDatRunnable implements Runnable {
        @Override
        public void run() {
            // getMultiClockIn sets currentJobId to the first loaded bean's jobId, so the loop
            // below matches at least that bean whenever anything loaded.
            initdata();
            ArrayList<HorizonClockBean> loaded = loadedBeansList;
            Log.e("TAG", "out:" + String.valueOf(loaded));
            // All beans are checked and the last match wins.
            for (int i = 0; i < loaded.size(); i++) {
                Log.e("localRunnable", "currentJobId= " + currentJobId);
                Log.e("xiaoli", "222= " + loaded.get(i).jobId);
                if (!TextUtils.isEmpty(loaded.get(i).jobId) &&
                        loaded.get(i).jobId.equals(currentJobId)) {
                    curPo = i;
                    curClockBean = loaded.get(i);
                    Log.e("localRunnable", "curPo= " + curPo);
                }
            }
            // Sent even when nothing loaded; the out message sent by getMultiClockIn closes the
            // dialog in that case.
            mhandler.sendEmptyMessage(database);
        }
    }

    /**
     * Looks up the system NotificationManager once and reuses it; it is used to cancel the
     * notification of a finished clock-in.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Removes every bean whose jobId equals removeJobId, not just the first. It uses the
     * iterator's remove, which allows removal during the traversal.
     */
    public static void remove(ArrayList<HorizonClockBean> data, String removeJobId) {
        Iterator<HorizonClockBean> it = data.iterator();
        while (it.hasNext()) {
            HorizonClockBean horizonClockBean = it.next();
            if (horizonClockBean.jobId.equals(removeJobId)) {
                it.remove();
            }
        }
    }

    /**
     * Despite its name, min also keeps the largest value. bigBtStart gets the latest break start,
     * raised to the open break's start if that is later, and bigBtEnd gets the latest break end.
     * Example: breaks [600,900] and [1000,1100] give 1000 and 1100. An empty list with no open
     * break gives 0 and 0.
     */
    private void getBigBtSE() {
        long max = 0;
        long min = 0;
        btStart = curClockBean.BreakTimeStart;
        // Both values are seeded from the first break; an empty list leaves them at 0.
        if (curClockBean.mBtList.size() != 0) {
            max = curClockBean.mBtList.get(0).btStartStamp;
            min = curClockBean.mBtList.get(0).btEndStamp;
        }
        for (int i = 1; i < curClockBean.mBtList.size(); i++) {
            if (max < curClockBean.mBtList.get(i).btStartStamp) {
                max = curClockBean.mBtList.get(i).btStartStamp;
            }
            // Uses the same comparison as max above, so bigBtEnd is the latest end.
            if (min < curClockBean.mBtList.get(i).btEndStamp) {
                min = curClockBean.mBtList.get(i).btEndStamp;
            }
        }
        // An open break has no end yet, so only its start can raise bigBtStart.
        if (btStart) {
            if (max < curClockBean.btStartStamp) {
                max = curClockBean.btStartStamp;
            }
        }
        bigBtStart = max;
        bigBtEnd = min;
    }

    /**
     * Confirmation used with the dark theme. Undo runs CancelClockIn and then closes the
     * confirmation.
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
        // The dim amount is set after show, on the dialog's live window attributes.
        WindowManager.LayoutParams params = delDialog.getWindow().getAttributes();
        params.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(params);
        // Marks that a custom dialog is open; other screens can read this flag.
        myApplication.cusDialogOpen = true;
    }

    /**
     * Confirmation used with the light theme; Undo runs the same CancelClockIn.
     */
    private void CancleDialog() {
        final customDialog mCusDialog = new customDialog(getActivity());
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

    /**
     * Discards the current clock-in without creating an entry. It cancels its notification,
     * deletes its file and removes its card. new_entry then moves to another card or closes the
     * dialog.
     */
    private void CancelClockIn() {
        getNotificationManager().cancel(curClockBean.notifyId);
        // The file is found by currentJobId, the same name the action buttons write to.
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        CacheUtils.deleteFile(curClockInFile);
        remove(horisonCBeansList, currentJobId);
        try {
            if (myApplication.getMainActivity()) {
                if (mainActivity == null) {
                    mainActivity = (MainActivity) getActivity();
                }
            }
        } catch (Exception e) {
            Log.e("cancel_clockIn", Log.getStackTraceString(e));
        }
        // The files still in the folder after the deletion decide whether any clock-in remains.
        List<File> filesAll = CacheUtils.getFilesAll(multiPath);
        int multi_size = 0;
        if (filesAll != null) {
            multi_size = filesAll.size();
        }
        // With no files left, the saved current job is cleared and the slide-out starts at once.
        // new_entry also refreshes MainActivity.
        if (multi_size <= 0) {
            editor.putString("currentJobId", "");
            editor.commit();
            mhandler.sendEmptyMessage(new_entry);
            dimissDialog();
        } else {
            mhandler.sendEmptyMessage(new_entry);
        }
    }

    /**
     * Toggles the ooo section. When it is open, a tap closes the whole dialog through shouqi after
     * 300 ms; when it is closed, a tap shows the backdrop, switches the status bar and opens the
     * section.
     */
    private void suoLuetu() {
        Log.e("suoLuetu","suoLuetu");
        if (ooo.getVisibility() == View.VISIBLE) {
            mhandler.sendEmptyMessageDelayed(shouqi, 300);
        } else {
            if (myApplication.getMainActivity()) {
                cobg_tranparent.setVisibility(View.VISIBLE);
            }
            initBlack2();
            ooo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public hook: if ooo is open, it schedules the same 300 ms shouqi close that suoLuetu uses.
     */
    public void judgeOOOStatus() {
        if (ooo.getVisibility() == View.VISIBLE) {
            mhandler.sendEmptyMessageDelayed(shouqi, 300);
        }
    }

    /**
     * Reports whether ooo is open, the case in which judgeOOOStatus schedules its 300 ms close.
     */
    public boolean needYanchi() {
        if (ooo.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Every action button first checks isReady. Most then use one pattern: remove any pending
     * duodianm, act only if duodianC is clear, set it, and post duodianm again. Taps that keep
     * coming within the window keep pushing the reset later, so a rapid series counts as one tap.
     */
    @Override
    public void onClick(View v) {
        // The backdrop, tab headers and back row skip the isReady check, since they do not touch
        // curClockBean.
        switch (v.getId()) {
            case R.id.cancel_clockIn_layout:
                Log.e("TAG", "cancel ready:" + isReady);
                // No confirmation is shown until a load has finished.
                if (isReady) {
                    // Removing the pending reset first means duodianC stays set until a full
                    // window passes after the latest tap.
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        if (myApplication.light_dark == 1) {
                            CancleDialog();
                        } else if (myApplication.light_dark == 2) {
                            showUndoDialog();
                        } else if (myApplication.light_dark == 0) {
                            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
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
                    // Reset 500 ms after the latest tap.
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }
                break;
            // Break at: with a break open, it opens the break end picker; otherwise it opens the
            // break start picker. In both cases curClockBean is saved to its file first and the
            // dialog slides out.
            case R.id.break_at:
                if (isReady) {
                    jobStartStamp = curClockBean.jobStartStamp;
                    btStart = curClockBean.BreakTimeStart;
                    // The open-break flag is read again from the bean here, not taken from the
                    // button label.
                    if (btStart) {
                        Log.e("clock_out_dialog", "正常EndBreakAT");
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            // The file is written before the picker opens, so it holds the current
                            // bean by then.
                            curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                            String content = GsonUtils.getInstance().toJson(curClockBean);
                            CacheUtils.getInstance().writeItems(content, curClockInFile);
                            mhandler.sendEmptyMessageDelayed(Bt_END_AT, 100);
                            dimissDialog();
                        }
                        mhandler.sendEmptyMessageDelayed(duodianm, 500);
                    } else {
                        Log.e("clock_out_dialog", "点击BreakAt");
                        Log.e("TAG", "take a break start:" + btStart);
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            // Stores the latest recorded break end in clockInBtDef. Example: ends
                            // 900, 1100 and 1000 give 1100. With no breaks, clockInBtDef keeps its
                            // previous value.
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
                            String content = GsonUtils.getInstance().toJson(curClockBean);
                            CacheUtils.getInstance().writeItems(content, curClockInFile);
                            Log.e("bt_at_start","clockInBtDef0= " + UIUtils.timeStampToString(curClockBean.clockInBtDef + "", "MMM dd, yyyy HH:mm"));
                            mhandler.sendEmptyMessageDelayed(Bt_START_AT, 100);
                            dimissDialog();
                        }
                        mhandler.sendEmptyMessageDelayed(duodianm, 500);
                    }
                }
                break;
            // Break now toggles: it ends the open break and records it, or starts a new one at the
            // current minute. Either change is saved to the clock-in file.
            case R.id.bt_now:
                if (isReady) {
                    btStart = curClockBean.BreakTimeStart;
                    Log.e("bt_now", "btStart= " + btStart);
                    if (btStart) {
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            // These flags force the break-dependent totals to refresh; clockInUpCO
                            // makes MyRunnable recompute on its next tick.
                            myApplication.clockInUpCO = true;
                            myApplication.clockInUpOV = true;
                            myApplication.clockInUpJB = true;
                            long bt_BtnStartTime = curClockBean.btStartStamp;
                            // End time rounded to the minute, matching the stamps used by the
                            // counter.
                            long curTimeStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm")
                                    , "MMM dd, yyyy HH:mm");
                            String styyy = UIUtils.timeStampToString(bt_BtnStartTime + "", "HH:mm");
                            String etyyy = UIUtils.timeStampToString(curTimeStamp + "", "HH:mm");
                            // An end before the break's own start is refused with a message, and
                            // the break stays open.
                            if (curTimeStamp >= bt_BtnStartTime) {
                                bt_now_text.setText(getActivity().getResources().getString(R.string.break_now));
                                curClockBean.BreakTimeStart = false;
                                // Break length in hours. For example, 10:00 to 11:45 is 6300 s,
                                // giving 1.75 and a stored durH of 1. durM comes from the part
                                // past the whole hours, put through the UIUtils helpers.
                                double db = (curTimeStamp - bt_BtnStartTime) / 3600d;
                                double a = UIUtils.getXiaoshu(db);
                                int btMin = UIUtils.get4out5inInt(UIUtils.get4out5in(a * 60));
                                BreakItem breakItem = new BreakItem(bt_BtnStartTime, curTimeStamp, (int) db, btMin);
                                curClockBean.mBtList.add(breakItem);
                                curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                                String content = GsonUtils.getInstance().toJson(curClockBean);
                                CacheUtils.getInstance().writeItems(content, curClockInFile);
                            } else {
                                TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_f_tips)
                                        + styyy + ",please wait until " + styyy + " before continuing.");
                            }
                        }
                        mhandler.sendEmptyMessageDelayed(duodianm, 500);
                    } else {
                        if (!btStart) {
                            Log.e("bt_now_button", "点击BreakNow");
                            mhandler.removeMessages(duodianm);
                            if (!duodianC) {
                                duodianC = true;
                                myApplication.clockInUpCO = true;
                                myApplication.clockInUpOV = true;
                                myApplication.clockInUpJB = true;
                                // Start rounded to the minute, the same rounding used by the
                                // counter and the clock-out check.
                                long startBt = (UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + ""
                                        , "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm"));
                                Log.e("bt_now_button", "startBt = " + UIUtils.timeStampToString(startBt + "", "MMM dd, yyyy HH:mm"));
                                Log.e("bt_now_button", "startBt2 = " + startBt);
                                // A break cannot start before the clock-in started; such a start
                                // is refused with a message.
                                if (startBt >= jobStartStamp) {
                                    bt_now_text.setText(getActivity().getResources().getString(R.string.end_break_now));
                                    curClockBean.btStartStamp = startBt;
                                    curClockBean.BreakTimeStart = true;
                                    curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                                    String content = GsonUtils.getInstance().toJson(curClockBean);
                                    CacheUtils.getInstance().writeItems(content, curClockInFile);
                                } else {
                                    TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
                                }
                            }
                            mhandler.sendEmptyMessageDelayed(duodianm, 500);
                        }
                    }
                }
                break;
            // Clock out now turns the clock-in into a saved entry. The end is the current minute
            // and must not come before the job start or the latest break. An open break is closed
            // at that end. The bean is marked clocked out, and WriteRunnable does the database
            // work on a worker.
            case R.id.clock_out_now:
                if (isReady) {
                    Log.e("clock_out_now", "正常点击Clock_out_now= " + linearLayoutManager.findFirstVisibleItemPosition());
                    // Needs a card on screen; -1 means the list shows nothing yet.
                    if (linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
                        btStart = curClockBean.BreakTimeStart;
                        jobStartStamp = curClockBean.jobStartStamp;
                        mhandler.removeMessages(duodianm);
                        if (!duodianC) {
                            duodianC = true;
                            // Rounded to the minute, like every other stamp in this class.
                            endStampss = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + ""
                                    , "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                            // An end before the job start is refused with time_error.
                            if (endStampss >= jobStartStamp) {
                                // The end must not fall before any recorded break start or break
                                // end, or before an open break's start.
                                getBigBtSE();
                                if (endStampss < bigBtStart || endStampss < bigBtEnd) {
                                    TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
                                } else {
                                    // An open break is recorded as ending at the clock-out time,
                                    // so it is counted before the entry is written.
                                    if (btStart) {
                                        Log.e("clock_out_dialog", "点击Clock_out_now带End");
                                        long saveBt = curClockBean.btStartStamp;
                                        String styyy = UIUtils.timeStampToString(saveBt + "", "HH:mm");
                                        String etyyy = UIUtils.timeStampToString(endStampss + "", "HH:mm");
                                        double db = (endStampss - saveBt) / 3600d;
                                        double a = UIUtils.getXiaoshu(db);
                                        int btMin = UIUtils.get4out5inInt(UIUtils.get4out5in(a * 60));
                                        BreakItem breakItem = new BreakItem(saveBt, endStampss, (int) db, btMin);
                                        curClockBean.mBtList.add(breakItem);
                                        curClockBean.BreakTimeStart = false;
                                    }
                                    // Setting clockIn to false also makes the next MyRunnable tick
                                    // stop the counter.
                                    curClockBean.clockIn = false;
                                    curClockBean.clockNow = false;
                                    curClockBean.clockStopNow = true;
                                    uuid = UUID.randomUUID().toString();
                                    // Duration spans the whole interval from start to end, with
                                    // breaks not subtracted. Example: 09:00 to 17:30 is 30600 s,
                                    // giving 8.5 and a stored whole-hour part of 8.
                                    double db = (endStampss - jobStartStamp) / 3600d;
                                    double a = UIUtils.getXiaoshu(db);
                                    int work_total_min_trim = UIUtils.get4out5inInt(UIUtils.get4out5in(a * 60));
                                    duration = new Duration((int) db, work_total_min_trim);
                                    Map<String, Object> map = null;
                                    List<Map<String, Object>> breakTimes = new ArrayList<>();
                                    // A fresh copy of the breaks; WriteRunnable serialises it as
                                    // the entry's breakTime.
                                    lisBt = new ArrayList<>();
                                    for (int i = 0; i < curClockBean.mBtList.size(); i++) {
                                        map = new HashMap<>();
                                        map.put("durH", curClockBean.mBtList.get(i).durH);
                                        map.put("durM", curClockBean.mBtList.get(i).durM);
                                        map.put("btStartStamp", curClockBean.mBtList.get(i).btStartStamp);
                                        map.put("btEndStamp", curClockBean.mBtList.get(i).btEndStamp);
                                        breakTimes.add(map);

                                        BreakItem breakitem = new BreakItem();
                                        breakitem.btStartStamp = curClockBean.mBtList.get(i).btStartStamp;
                                        breakitem.btEndStamp = curClockBean.mBtList.get(i).btEndStamp;
                                        breakitem.durH = curClockBean.mBtList.get(i).durH;
                                        breakitem.durM = curClockBean.mBtList.get(i).durM;
                                        lisBt.add(breakitem);
                                    }
                                    noteee = curClockBean.note;
                                    curClockBean.clockInBtDef = 0;
                                    // With no current job id there is no file or card to finish,
                                    // so no entry is written.
                                    if (currentJobId != null && currentJobId.length() != 0) {
                                        writeRunnable = new WriteRunnable();
                                        ThreadManager.getInstance().exeute(writeRunnable);
                                    }
                                }
                            } else {
                                TopWindowUtils.show(getActivity(), getResources().getString(R.string.time_error));
                            }
                        }
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }
                break;
            // Stop clock at saves the bean, then opens MainActivity's end-time picker 100 ms later
            // while the dialog slides out.
            case R.id.stop_clock_at:
                if (isReady) {
                    if (linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
                        // The file is written before the tap guard is checked, so every tap
                        // rewrites it.
                        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                        String content = GsonUtils.getInstance().toJson(curClockBean);
                        CacheUtils.getInstance().writeItems(content, curClockInFile);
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
            // Note saves the bean and opens MainActivity's note dialog; it uses a shorter 100 ms
            // tap window.
            case R.id.note:
                if (isReady) {
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                        String content = GsonUtils.getInstance().toJson(curClockBean);
                        CacheUtils.getInstance().writeItems(content, curClockInFile);
                        Log.e("notebtn", "currentJobId= " + currentJobId);
                        dimissDialog();
                        mhandler.sendEmptyMessageDelayed(NOTE, 100);
                    }
                    // The window here is 100 ms, shorter than the 500 ms used by the break and
                    // clock-out buttons.
                    mhandler.sendEmptyMessageDelayed(duodianm, 100);
                }
                break;
            // Opens the edit screen over this panel without closing it; onResume reloads the file
            // when the user comes back.
            case R.id.edit_clockIn:
                if (isReady) {
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        startActivity(new Intent(getActivity(), EditClockInActivity.class));
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 100);
                }
                break;
            // Tapping the backdrop closes the panel.
            case R.id.main_clock_back:
                dimissDialog();
                break;
            // The two headers switch between the actions pane and the details pane; the selected
            // state marks which tab is active.
            case R.id.ci_actions:
                ci_actions.setSelected(true);
                ci_details.setSelected(false);
                showActions();
                break;

            case R.id.ci_details:
                ci_details.setSelected(true);
                ci_actions.setSelected(false);
                showDetails();
                break;
            case R.id.rl_dialog_clock_out_back:
                dimissDialog();
                break;
        }
    }

    /**
     * Actions pane: shows the buttons and hides the details.
     */
    private void showActions() {
        h_right.setVisibility(View.GONE);
        h_left.setVisibility(View.VISIBLE);
    }

    /**
     * Details pane: the break rows are rebuilt first, so they reflect the bean at the moment of
     * the switch.
     */
    private void showDetails() {
        showBt();
        h_right.setVisibility(View.VISIBLE);
        h_left.setVisibility(View.GONE);
    }

    /**
     * Rebuilds one row per recorded break, sorted by btStartTimeComparator. Each row shows the
     * start time and the length, for example "10:00, 1 hr 45 mins", with titles Break1, Break2 and
     * so on in sorted order.
     */
    private void showBt() {
        List<BreakItem> list = new ArrayList<>();
        // Sorting a copy leaves the order of curClockBean.mBtList, which is saved to the file,
        // unchanged.
        list.addAll(curClockBean.mBtList);
        Collections.sort(list, btStartTimeComparator);
        multi_bt_list.removeAllViews();
        TextView mTextViewDurStart;
        TextView mTextViewTitleBot;
        for (int i = 0; i < list.size(); i++) {
            String dur = list.get(i).durH + " hr " + list.get(i).durM + " mins";
            String durTime = "";
            // A setting of 0 gives 24-hour times; any other value gives a 12-hour time with AM or
            // PM.
            if(myApplication.getIs12_24tf()==0){
                 durTime = UIUtils.timeStampToString(list.get(i).btStartStamp + "", "HH:mm");
            }else {
                 durTime = UIUtils.timeStampToStringAM(list.get(i).btStartStamp + "", "hh:mm a");
            }
            int light_dark = myApplication.light_dark;
            // Row layout follows the same theme rule as the panel: 1 gives light, 2 gives dark, 0
            // follows the system night mode, and any other value gives light.
            int layoutId = R.layout.multi_bt_layout_dark;
            if (myApplication.light_dark == 1) {
                layoutId = R.layout.multi_bt_layout;
            } else if (myApplication.light_dark == 2) {
                layoutId = R.layout.multi_bt_layout_dark;
            } else if (myApplication.light_dark == 0) {
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        layoutId = R.layout.multi_bt_layout_dark;
                        break;
                    default:
                        layoutId = R.layout.multi_bt_layout;
                        break;
                }
            } else {
                layoutId = R.layout.multi_bt_layout;
            }
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(layoutId, null);
            mTextViewDurStart = view.findViewById(R.id.dur_start);
            mTextViewTitleBot = view.findViewById(R.id.title_bot);
            mTextViewDurStart.setText(durTime + ", " + dur);
            // Numbering starts at 1 and follows the sorted order.
            mTextViewTitleBot.setText("Break" + (i + 1));
            multi_bt_list.addView(view);
        }
    }

    /**
     * Status bar look while ooo is open: the na_color bar for the light theme, and a non-immersive
     * color_121212 bar for the dark theme. Theme 0 picks one of these from the system night mode.
     */
    private void initBlack2() {
        int aa = preferences.getInt(myApplication.black_theme, 0);
        if (aa == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.na_color));
        } else if (aa == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (aa == 0) {
            switch (getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
            }
        }
    }

    /**
     * Restores the status bar for the closed state: translucent and immersive for light, and
     * color_121212 for dark. It does nothing without a MainActivity reference.
     */
    private void initBlack() {
        int aa = preferences.getInt(myApplication.black_theme, 0);
        // Only changes the status bar when MainActivity is the host and still referenced.
        if (mainActivity != null) {
            if (aa == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.
                            FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (aa == 2) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            } else if (aa == 0) {
                switch (getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.
                                    FLAG_TRANSLUCENT_STATUS);
                        }
                        StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                        StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                        break;
                }
            }
        }
    }

    /**
     * Worker-side clock-out. It inserts one entrys row built from curClockBean and the values set
     * in onClick, reads back every non-deleted createTime for RateStarUtils, saves recentJobId,
     * cancels the notification, deletes the clock-in file and removes the card. It then sends
     * new_entry so the main thread moves on.
     */
    private class WriteRunnable implements Runnable {
        @Override
        public void run() {
            // The database is opened for this write and closed once the read-back is done.
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            // createTime and editTime use the same second, since the entry is new.
            long editTimeStamp = (Calendar.getInstance().getTimeInMillis()) / 1000;
            long createTimeStamp = editTimeStamp;

            // lisBt holds copies of the breaks, made in onClick before this runnable was queued.
            String breaks = GsonUtils.getInstance().toJson(lisBt);

            String fireId = UUID.randomUUID().toString();

            // Line breaks are removed from the note, so "a\nb" is stored as "ab".
            String notes = curClockBean.note.replaceAll("\r\n|\r|\n", "");
            int switchs = 0;

            Log.e("writeRunnable", "cur_jobName= " + curClockBean.jobName);
            Log.e("writeRunnable", "cur_jobName= " + curClockBean.pee);
            ContentValues values = new ContentValues();
            values.put("localEntryId", uuid);
            values.put("localJobId", curClockBean.jobId);
            values.put("rate", curClockBean.jRate);
            values.put("startStamp", curClockBean.jobStartStamp);
            values.put("endStamp", endStampss);
            values.put("notes", notes);
            values.put("switchs", switchs);
            values.put("breakTime", breaks);
            values.put("editTime", editTimeStamp);
            values.put("createTime", createTimeStamp);
            values.put("deleted", 0);
            // New rows start not deleted and marked as needing sync.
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

            // The row's own id is uuid, created in onClick, and fireid gets a separate new random
            // id.
            db.insert("entrys", null, values);

            // Only createTime is read from each non-deleted row; the list goes to
            // RateStarUtils.entryJudgeTime.
            List<Entrys> mList = new ArrayList<>();
            Cursor cursor = db.query("entrys", null, "deleted" + "=?", new String[]{"0"},
                    null, null, null);
            try {
                Entrys entrys = null;
                while (cursor.moveToNext()) {
                    entrys = new Entrys();
                    entrys.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));
                    mList.add(entrys);
                }
            } catch (Exception e) {
                Log.e("EntryExAc_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
            }
            // Closed only after the cursor is finished, and before the preference and file work.
            manager.CloseDb(db);
            // Static flag that MainActivity reads to learn that a new entry was added.
            MainActivity.addNewEntry = true;
            RateStarUtils.entryJudgeTime(getActivity(), mList, editor);

            myApplication.setNeedUpdate(true);
            editor.putString("recentJobId", currentJobId);
            editor.commit();

            // Removes the notification of the clock-in that just ended.
            getNotificationManager().cancel(curClockBean.notifyId);
            try {
                // If the activity is gone by now, requireNonNull throws inside this try. That is
                // caught and logged, and the inserted row stays.
                curClockInFile = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
                CacheUtils.deleteFile(curClockInFile);
            } catch (Exception e) {
                Log.e("TAG", "删除文件异常");
            }

            // Removes the finished job's card by its jobId.
            remove(horisonCBeansList, curClockBean.jobId);
            Log.e("multiClock", "curClockInFile= " + curClockInFile.getName());
            Log.e("multiClock", "multi_jobname= " + curClockBean.jobName);
            Log.e("multiClock", "multi_jobId= " + curClockBean.jobId);
            Log.e("multiClock", "multi_size= " + horisonCBeansList.size());
            // With no cards left, the saved current job is cleared, so the next load starts
            // without one.
            if (horisonCBeansList.size() <= 0) {
                editor.putString("currentJobId", "");
                editor.commit();
            }
            // Hands back to the main thread, which either selects the next card or closes the
            // dialog.
            mhandler.sendEmptyMessage(new_entry);
        }
    }
}
