/*
 * Shows a bottom-anchored, non-modal dialog that lists every running multi-job clock-in with its
 * elapsed hours and minutes (net of breaks) and the amount earned so far. onResume parses each
 * JSON file in the app's external "TinyHours/MultiClockIn" directory into multiCiList, then posts
 * a delayed database message. That message copies the beans into the adapter's list and starts a
 * one-second update_clockIn tick on mhandler. Each tick re-lists the files, reloads them when the
 * minute changes or the app sets clockInUpJB, and recomputes the figures at minute precision.
 * Tapping a row saves its job id, slides the panel out and asks MainActivity to open its clock-out
 * dialog.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ClockRunningAdapter;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.MaxHeightRecyclerView;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.SpacesVerticalItemDecoration;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for two dismiss targets: the activity's main_clock_back view and
 * the dialog's rl_dialog_clock_running_back area.
 */
public class ClockRunningDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Looked up in the hosting activity's layout, not in the dialog. It is only wired, shown and
     * hidden when myApplication.getMainActivity() is true.
     */
    private View cobg_tranparent;

    private RelativeLayout mRelativeLayoutBack;
    private MaxHeightRecyclerView mRecyclerView;

    private Animation mIntoSlide;
    private Animation mOutSlide;
    private BtTimeComparator mBtComparator;

    private ClockRunningAdapter horizonClockAdapter;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private View mView;
    private MainActivity mainActivity;

    private LinearLayoutManager linearLayoutManager;

    private View mDecorView;

    private boolean isClick = false;

    /**
     * The application singleton carries the cross-screen flags this dialog reads and writes:
     * fastClick, isOpenClickOut, clockInUpJB, needShouqi, the theme key and the main-activity
     * flag.
     */
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * True from onCreateView/onResume until onPause/onDestroy. While it is false, database
     * messages and syncMulti events leave the list untouched.
     */
    private boolean isRunning = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView must be inflated first, because initView and initListener look up children in it.
        // initDialogView only needs the Dialog, which DialogFragment already has at this point.
        Log.e("clockOut启动顺序", "onCreateView");

        initBlackView(inflater, container);

        // A pending fast-click flag is consumed and a dismiss is requested. The rest of the setup
        // still runs, so a view is returned either way.
        if (myApplication.fastClick) {
            myApplication.fastClick = false;
            Log.e("快速点击", "onAnimationStart3333");
            dismiss();
        }

        // Marks the clock-out panel as open app-wide. The flag is cleared at the end of the
        // slide-out animation and again in onDestroy.
        myApplication.isOpenClickOut = true;
        isRunning = true;
        // EventBus throws if the same subscriber registers twice, so the guard covers a repeated
        // onCreateView on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDialogView();
        initView();
        initListener();
        return mView;
    }

    /**
     * Reads the theme from the "timeRound" preferences under the myApplication.black_theme key: 1
     * picks the light layout, 2 the dark one, and 0 follows the system night mode. Only these
     * three values inflate a layout. The value is also mirrored into myApplication.light_dark.
     */
    private void initBlackView(LayoutInflater inflater, @Nullable ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", 0);
        editor = preferences.edit();
        int theme = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = theme;
        if (theme == 1) {
            mView = inflater.inflate(R.layout.clock_running_dialog, container, false);
        } else if (theme == 2) {
            mView = inflater.inflate(R.layout.clock_running_dialog_dark, container, false);
        } else if (theme == 0) {
            // Masking uiMode keeps only the night bits. The default label shares the NIGHT_NO
            // branch, so an undefined night mode gets the light layout.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_running_dialog_dark, container, false);
                    break;
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_running_dialog, container, false);
                    break;
            }
        }
    }


    /**
     * Runs on the main thread. A "syncMulti" event schedules a list rebuild 50 ms later, and only
     * while the dialog is running. The database handler removes other pending database messages
     * when it runs, so a burst of events inside that window yields a single rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onStringEvent(final StringEvents events) {
        Log.e("onStringEventJob", "events= " + events.msg);
        if (events.msg.equals("syncMulti") && isRunning) {
            mhandler.sendEmptyMessageDelayed(database, 50);
        }
    }


    /**
     * Formatter for the money text, created in onViewCreated with grouping off, so 1234.5 renders
     * as "1234.5" rather than "1,234.5".
     */
    private NumberFormat nf;

    private void initView() {

        // Found through getActivity(), so this is a view in the activity behind the dialog rather
        // than in mView.
        cobg_tranparent = getActivity().findViewById(R.id.main_clock_back);
        preferences = getActivity().getSharedPreferences("timeRound", 0);
        editor = preferences.edit();

        mRelativeLayoutBack = (RelativeLayout) mView.findViewById(R.id.rl_dialog_clock_running_back);
        mRecyclerView = (MaxHeightRecyclerView) mView.findViewById(R.id.rv_clock_running);
        Log.e("fgufgug", "myApplication.showDetailCLock= " + myApplication.showDetailCLock);
        mBtComparator = new BtTimeComparator();
    }

    /**
     * The activity backdrop only gets a listener under the same main-activity condition that
     * controls its visibility in onResume and onDestroy.
     */
    private void initListener() {
        if (myApplication.getMainActivity()) {
            cobg_tranparent.setOnClickListener(this);
        }
        mRelativeLayoutBack.setOnClickListener(this);
    }

    /**
     * Styles the window as a transparent, undimmed, full-width sheet pinned to the bottom of the
     * screen, sized to its content.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window d = getDialog().getWindow();

        d.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams p = d.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (myApplication.getMainActivity()) {
            // With BOTTOM gravity, y lifts the window that far above the bottom edge, so the panel
            // sits 50 dp up when hosted by the main activity.
            p.y = UIUtils.dp2Px(getActivity(), 50);
        }
        p.dimAmount = 0;
        mDecorView.setPadding(0, 0, 0, 0);
        d.setAttributes(p);

        // FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the windows behind it. That
        // is how a tap on the activity's main_clock_back view can reach onClick.
        d.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("clockOut启动顺序", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // nf must exist before the first countTime call. That first call comes from the database
        // message posted in onResume, which runs after this method.
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        initIntAnimation();

        initList();

        // Directory that holds one JSON file per running clock-in. It is read by readMultiData and
        // listed again on every tick.
        multiPath = this.getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("clockOut启动顺序", "onPause");
        isRunning = false;
        isClick = false;
        // Stops a pending list refresh and the one second tick. With isRunning false, a refresh
        // that still arrives is ignored.
        mhandler.removeMessages(database);
        mhandler.removeMessages(update_clockIn);
    }

    @Override
    public void onDestroy() {
        // Restores the activity's status bar and backdrop, and stops both animations before the
        // fragment goes away.
        Log.e("clockOut启动顺序", "onDestroy");
        myApplication.isOpenClickOut = false;
        EventBus.getDefault().unregister(this);

        initBlack();

        if (myApplication.getMainActivity()) {
            cobg_tranparent.setVisibility(View.GONE);
        }
        isRunning = false;
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // The listener is dropped before cancel, because cancelling a started animation can
            // report its end. That would otherwise run dismissAllowingStateLoss on a destroyed
            // fragment.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("clockOut启动顺序", "onActivityCreated");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("clockOut启动顺序", "onResume");
        isRunning = true;
        // The previously chosen job id is read from the same "ovclickid" key that a row tap saves
        // through SPUtils.
        listchooseid = preferences.getString("ovclickid", "");
        myApplication.isOpenClickOut = true;
        if (myApplication.getMainActivity()) {
            cobg_tranparent.setVisibility(View.VISIBLE);
        }

        getFocus();

        initBlack2();

        // The file read is synchronous, so multiCiList is already filled when the database message
        // copies it 200 ms later.
        readMultiData();
        mhandler.sendEmptyMessageDelayed(database, 200);
    }


    /**
     * The list shown on screen. The same instance is handed to the adapter and is only changed in
     * place with clear and addAll.
     */
    private ArrayList<HorizonClockBean> horisonCBeansList = new ArrayList<>();


    private void initList() {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        horizonClockAdapter = new ClockRunningAdapter(getActivity(), horisonCBeansList);

        mRecyclerView.setAdapter(horizonClockAdapter);
        mRecyclerView.addItemDecoration(new SpacesVerticalItemDecoration(8, getActivity()));
        // With no item animator, the full notifyDataSetChanged that runs every second redraws rows
        // without change animations.
        mRecyclerView.setItemAnimator(null);

        initEvent();

    }

    /**
     * A tap saves the row's jobId under "ovclickid", but only when a MainActivity is attached. It
     * then starts the slide-out and posts clock_out with no delay, so the activity's clock-out
     * dialog is requested after the current click has finished.
     */
    private void initEvent() {
        horizonClockAdapter.setOnItemClick(new ClockRunningAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int pos) {
                Log.e("TAG", "onItemClick:" + horisonCBeansList.get(pos).jobName);
                if (mainActivity != null) {
                    SPUtils.put(mainActivity, "ovclickid", horisonCBeansList.get(pos).jobId);
                }
                dimissDialog();

                mhandler.sendEmptyMessageDelayed(clock_out, 0);
            }
        });
    }


    /**
     * Rebuilds multiCiList from the directory listing, one bean per file. A file that cannot be
     * read still adds an empty bean, so the list size matches the file count. A null listing
     * leaves the list empty.
     */
    private void readMultiData() {
        if (multiCiList != null) {
            multiCiList.clear();
        } else {
            multiCiList = new ArrayList<>();
        }
        clockInFile = CacheUtils.getFilesAll(multiPath);
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                HorizonClockBean cBean = new HorizonClockBean();
                cBean = readMultiFile(clockInFile.get(i));
                multiCiList.add(cBean);
            }
        }
    }


    /**
     * Codes for mhandler's what field. The database code, 1177, is declared further down.
     */
    private static final int Thread = 1093;
    private static final int clock_out = 999;
    private static final int update_clockIn = 909;

    /**
     * Truncates the current time to the minute by formatting it as "MMM dd, yyyy HH:mm" and
     * parsing it back. For example, 10:15:42 becomes the stamp for 10:15:00, so the figures only
     * change when the minute does. It computes once now, then starts the one-second tick.
     */
    private void startClock() {
        long nowMinuteStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
        countTime(nowMinuteStamp, multiCiList, true);
        mhandler.sendEmptyMessageDelayed(update_clockIn, 1000);
    }

    /**
     * For each parsed bean, the elapsed seconds are the minute stamp minus jobStartStamp, less the
     * merged break seconds. For example, a start at 09:00, now 11:30 and 30 minutes of breaks give
     * 7200 s, so h is 2, min is 0 and the money is 2.0 times jRate, rounded. A start in the future
     * leaves all three figures at zero. Hours are not wrapped, so 30 hours shows as 30.
     */
    private void countTime(long curMiStamp, List<HorizonClockBean> ciList, boolean isFirst) {
        for (int i = 0; i < ciList.size(); i++) {
            HorizonClockBean cBean = new HorizonClockBean();
            cBean = ciList.get(i);
            long h = 0;
            long min = 0;
            double money_all = 0;
            long time_diff_multi = curMiStamp - cBean.jobStartStamp;
            if (time_diff_multi >= 0) {
                long br_add = getRealBreakTimeAdd(curMiStamp, cBean.mBtList, cBean);
                time_diff_multi = time_diff_multi - br_add;
                min = (time_diff_multi / 60) % 60;
                h = (time_diff_multi / 3600);
                money_all = UIUtils.get4out5in(CalculaterHour(curMiStamp, cBean.jobStartStamp, br_add) * cBean.jRate);
            }

            //根据jobId匹配，更新时长和金额
            for (int p = 0; p < horisonCBeansList.size(); p++) {
                // Updates only rows already in the visible list with a matching jobId. A job newly
                // found in the files appears only after the next database rebuild copies
                // multiCiList across.
                if (horisonCBeansList.get(p).jobId.equals(cBean.jobId)) {
                    horisonCBeansList.get(p).min = min;
                    horisonCBeansList.get(p).h = h;
                    horisonCBeansList.get(p).money_all = money_all;
                    horisonCBeansList.get(p).money_all_text = myApplication.getCurrencyString() + nf.format(money_all);
                    horisonCBeansList.get(p).jobStartStamp = cBean.jobStartStamp;
                }
            }
        }
        horizonClockAdapter.notifyDataSetChanged();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (myApplication.getMainActivity()) {
            // The cast is made only when the app flag says the host is MainActivity. Otherwise
            // mainActivity stays null, and every call into it below is skipped.
            mainActivity = (MainActivity) context;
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

    //合并重叠的休息时段，返回截至curStamp的休息总秒数
    private long getRealBreakTimeAdd(long curStamp, List<BreakItem> btList, HorizonClockBean cBean) {
        // Gathers the break intervals up to curStamp: finished breaks whole, listed breaks still
        // in progress clipped to curStamp, and the open break held on the bean. A break that
        // starts at or after curStamp is ignored.
        long btStartStamp = cBean.btStartStamp;
        boolean isBreaking = cBean.BreakTimeStart;
        List<BtTime> timeList = new ArrayList<>();
        for (int i = 0; i < btList.size(); i++) {
            if (btList.get(i).btEndStamp <= curStamp) {
                BtTime time = new BtTime();
                time.btStartStamp = btList.get(i).btStartStamp;
                time.btEndStamp = btList.get(i).btEndStamp;
                timeList.add(time);
            }
            if (btList.get(i).btStartStamp < curStamp && btList.get(i).btEndStamp > curStamp) {
                BtTime time = new BtTime();
                time.btStartStamp = btList.get(i).btStartStamp;
                time.btEndStamp = curStamp;
                timeList.add(time);
            }
        }
        // An open break counts from btStartStamp to now, but only when the bean flags a break as
        // started and a nonzero start lies before curStamp.
        if (isBreaking && btStartStamp != 0 && btStartStamp < curStamp) {
            BtTime time = new BtTime();
            time.btStartStamp = btStartStamp;
            time.btEndStamp = curStamp;
            timeList.add(time);
        }
        // The merge sweep below relies on this sort putting the intervals in ascending start
        // order.
        Collections.sort(timeList, mBtComparator);
        if (timeList.size() != 0) {
            // Sweeps the sorted intervals, keeping the end of the merged run so far. An
            // overlapping interval adds only its part past that end, a contained one adds nothing,
            // and a disjoint one adds its full length. Example: 10:00-10:30, 10:20-10:50 and
            // 11:00-11:10 give 1800 + 1200 + 600 = 3600 seconds.
            long start = timeList.get(0).btStartStamp;
            long end = timeList.get(0).btEndStamp;
            long total = end - start;
            int i = 0;
            while (i < timeList.size() - 1) {
                i++;
                long newEnd;
                if (timeList.get(i).btStartStamp <= end) {
                    if (timeList.get(i).btEndStamp > end) {
                        newEnd = timeList.get(i).btEndStamp;
                    } else {
                        newEnd = end;
                    }
                } else {
                    if (timeList.get(i).btStartStamp <= end) {
                        continue;
                    }
                    end = timeList.get(i).btStartStamp;
                    newEnd = timeList.get(i).btEndStamp;
                }
                total += newEnd - end;
                end = newEnd;
            }
            return total;
        }
        return 0;
    }

    /**
     * Converts the net seconds to fractional hours, so 9000 s elapsed less 1800 s of breaks
     * returns 2.0. The returned value is the unrounded quotient, and countTime rounds the money
     * product instead.
     */
    private double CalculaterHour(long curStamp, long startStamp, long breakAdd) {
        double hours = (curStamp - startStamp - breakAdd) / 3600.0;
        UIUtils.get4out5in(hours);
        return hours;
    }


    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case update_clockIn:
                    // Clearing other pending ticks first keeps a single tick chain alive, even
                    // when startClock posts one while another is still queued.
                    removeMessages(update_clockIn);
                    if (clockInFile != null) {
                        clockInFile.clear();
                    }
                    clockInFile = CacheUtils.getFilesAll(multiPath);
                    int msNum = 0;
                    if (clockInFile != null) {
                        msNum = clockInFile.size();
                    }
                    long curSecondStamp = Calendar.getInstance().getTimeInMillis() / 1000;
                    String curMinuteString = UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000, "MMM dd, yyyy HH:mm");
                    long curMinuteStamp = UIUtils.StringTotimeStamp(curMinuteString, "MMM dd, yyyy HH:mm");
                    // With no clock-in files the tick chain ends. It restarts only through a later
                    // database rebuild.
                    if (msNum > 0) {

                        Calendar cur_cal = Calendar.getInstance();
                        Date cur_d = UIUtils.timeStampToDate(curSecondStamp);
                        Date last_d = UIUtils.timeStampToDate(curSecondStamp - 3);
                        int cur_min = 0;
                        int last_min = 0;
                        cur_cal.setTime(cur_d);
                        cur_min = cur_cal.get(Calendar.MINUTE);
                        cur_cal.setTime(last_d);
                        last_min = cur_cal.get(Calendar.MINUTE);
                        // Compares the minute of now with the minute 3 seconds earlier. The files
                        // are therefore reloaded on roughly the first three ticks of each new
                        // minute: at 10:16:01 the earlier time 10:15:58 differs, but at 10:16:05
                        // it does not. They are also reloaded whenever another screen sets
                        // clockInUpJB.
                        if (last_min != cur_min || myApplication.clockInUpJB) {
                            myApplication.clockInUpJB = false;
                            readMultiData();
                        }

                        countTime(curMinuteStamp, multiCiList, true);
                        sendEmptyMessageDelayed(update_clockIn, 1000);
                    } else {
                        removeMessages(update_clockIn);
                    }
                    break;
                case clock_out:
                    removeMessages(clock_out);
                    // Resets needShouqi and marks the main activity as the host before asking it
                    // to open its clock-out dialog.
                    myApplication.needShouqi = false;
                    myApplication.setMainActivity(true);
                    if (mainActivity != null) {
                        mainActivity.setUpClockOutDialog2();
                    }
                    break;
                case database:
                    removeMessages(database);
                    // Replaces the visible rows with the parsed beans and restarts the clock.
                    // While paused or dismissed, the message is dropped.
                    if (isRunning) {
                        if (horisonCBeansList != null && horisonCBeansList.size() > 0) {
                            horisonCBeansList.clear();
                        }
                        horisonCBeansList.addAll(multiCiList);
                        startClock();
                    }
            }
        }
    };


    /**
     * Latest directory listing. It is replaced on every tick and by readMultiData.
     */
    private List<File> clockInFile;
    private String multiPath = "";

    /**
     * Beans parsed from the clock-in files, and the source that countTime reads from.
     */
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private String currentJobId = "";
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private int curPo = -1;

    /**
     * Parses one clock-in file with Gson. A missing file, a null reader, a parse exception or a
     * null result all yield an empty HorizonClockBean, so callers never receive null. The reader
     * is closed in finally whether or not parsing succeeded.
     */
    private HorizonClockBean readMultiFile(File clockInFile) {
        HorizonClockBean cBean = new HorizonClockBean();
        if (clockInFile.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(clockInFile);
                if (reader != null) {
                    cBean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        Log.e("ClockOutDia_e", Log.getStackTraceString(e));
                    }
                }
            }
        }
        if (cBean == null) {
            cBean = new HorizonClockBean();
        }
        return cBean;
    }


    private static final int database = 1177;

    private String listchooseid = "";

    private void getFocus() {
        // The root view must be focusable and hold focus to receive key events at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back is handled on key-up, and only while the dialog is showing. Outside the
                // main activity it runs the animated dismiss; inside it, the key is handed to the
                // activity's onBackPressed. Returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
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
                return false;
            }
        });
    }

    /**
     * Slides mView up from one full height of its own below its place to rest over 100 ms.
     * fillAfter keeps the final position once the animation ends.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Cancels a pending rebuild so the list is not refilled while leaving. The real dismissal
     * happens only when the slide-out animation ends.
     */
    public void dimissDialog() {
        Log.e("clockout", "dimissDialog= ");
        Log.e("clockout", "isClick= " + isClick);
        isClick = true;
        mhandler.removeMessages(database);
        initOutAnimation();
    }

    private void initOutAnimation() {
        Log.e("clockout", "initOutAnimation= ");
        Log.e("clockout", "mOutSlide= " + mOutSlide);
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Mirror of the entry slide: the view moves down by its own height over 100 ms.
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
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
                if (myApplication.getMainActivity()) {
                    if (mainActivity == null) {
                        mainActivity = (MainActivity) getActivity();
                        mainActivity.bringRadioButtonToFront();
                    }
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the activity backdrop and the dialog's back area close the panel the same animated
        // way.
        switch (v.getId()) {
            case R.id.main_clock_back:
                dimissDialog();
                break;
            case R.id.rl_dialog_clock_running_back:
                dimissDialog();
                break;
        }
    }


    /**
     * Colors the status bar to match the dialog while it is shown, using the theme values from
     * initBlackView. An undefined night mode under theme 0 changes nothing.
     */
    private void initBlack2() {
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (theme == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }

    /**
     * Runs from onDestroy to return the status bar to the activity's look. Light themes re-add the
     * translucent status flag and turn immersive mode on, while dark themes keep color_121212.
     * Nothing is changed when no MainActivity is attached.
     */
    private void initBlack() {
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (mainActivity != null) {
            if (theme == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//sdk19是4.4以上，设置透明状态栏
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (theme == 2) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            } else if (theme == 0) {
                int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (mode) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                        StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//sdk19是4.4以上，设置透明状态栏
                        }
                        StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                        break;
                }
            }
        }
    }

}
