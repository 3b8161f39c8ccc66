/*
 * A bottom-anchored dialog that lists the clock-in records cached as JSON files in the app's
 * MultiClockIn external folder and can clock out the last one read. Clocking out goes in three
 * steps. endEntry closes any open break, keeps only breaks inside the shift and computes the
 * worked duration on the main thread. WriteRunnable then inserts an "entrys" row on a
 * ThreadManager thread, deletes the cache file and posts new_entry. That message asks the activity
 * to stop its clock-in and starts the next one, either right away from the "job" table or through
 * the activity's picker. Closing always runs a 100 ms slide-down whose end restores the status
 * bar, hides the activity's overlay and dismisses.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Duration;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implementing OnClickListener lets all four buttons share one onClick that switches on the view
 * id.
 */
public class MultiTimeDialogFragment2 extends DialogFragment implements View.OnClickListener {

    private View mView;
    private RelativeLayout mClear;
    private FrameLayout mParent;
    /**
     * Opened from DBManager and closed again inside each use, in initClockData and WriteRunnable,
     * so no connection is held between calls.
     */
    private SQLiteDatabase db;

    /**
     * Set when the slide-out starts and reset in its end callback, so repeated close requests
     * during the 100 ms animation are ignored.
     */
    private boolean isClick = false;
    private View mDecorView;
    private View bg_transparent;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private MainActivity mainActivity;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private DBManager manager;
    private RelativeLayout cancel_btn;
    private RelativeLayout clockOut_btn;
    private RelativeLayout goSetting_btn;  //go preSetting

    private MyApplication myApplication = MyApplication.getInstance();

    /**
     * Posted 500 ms after each button tap, and handling it clears duodianC, which re-enables the
     * buttons.
     */
    private static final int duodianm = 5623;
    /**
     * While true, button taps are ignored. onClick sets it before acting.
     */
    private boolean duodianC = false;
    /**
     * Both clock messages are posted with a 100 ms delay so they run after the close animation has
     * begun.
     */
    private static final int MSG_CLOCK_AT = 5490;
    private static final int MSG_CLOCK_IN = 6785;
    /**
     * Filled in initData, and the same folder is used for writing in startClockNow and for
     * deleting in WriteRunnable.
     */
    private String multiPath = "";
    private ArrayList<HorizonClockBean> multiCiList = new ArrayList<>();
    private File multiCiFile;
    private List<File> clockInFile = new ArrayList<>();

    /**
     * Clock-out time in epoch seconds, truncated to the minute, set by endEntry and read later by
     * WriteRunnable on another thread.
     */
    private long endStampss = 0L;
    private long jobStartStamp = 0L;
    private boolean btStart = false;
    /**
     * The record being clocked out. endEntry replaces it, and WriteRunnable reads its fields after
     * endEntry has returned, so nothing may reassign it in between.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private WriteRunnable writeRunnable;

    /**
     * Posted by WriteRunnable once the row is stored. The handler runs it on its own looper
     * thread, not on the writer thread.
     */
    private static final int new_entry = 8900;

    private String uuid = "";
    private Duration duration;
    private List<BreakItem> lisBt;
    private String noteee = "";
    /**
     * Starts at 205 and is replaced in startClockNow with twice the reminder id of the chosen job.
     * It serves as the notification id and as the bean's notifyId.
     */
    private int notifyIds = 205;
    private static final int gotoSetting = 5923;
    private String listchooseid = "";
    private NotificationManager mNotificationManager = null;
    /**
     * startClockNow posts the clock-in notification only when this equals 1.
     */
    private int badge = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. All
     * delayed work from buttons, the writer thread and the clock restarts arrives here.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears the tap guard. Because onClick removes and re-posts this message on every
                // tap, the guard clears 500 ms after the latest tap.
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                // getActivity() returns null once the fragment is detached, so the resulting
                // exception is caught and logged instead of crashing.
                case MSG_CLOCK_AT:
                    removeMessages(MSG_CLOCK_AT);
                    try {
                        if (mainActivity==null)
                            mainActivity = (MainActivity) getActivity();
                        mainActivity.setUpClockPicDialog();
                    } catch (Exception e) {
                        Log.e("singlrss",Log.getStackTraceString(e));
                    }
                    break;
                // Only refreshes the cached activity reference. startClockNow calls startClockIn
                // on the activity directly.
                case MSG_CLOCK_IN:
                    removeMessages(MSG_CLOCK_IN);
                    try {
                        if (mainActivity==null)
                            mainActivity = (MainActivity) getActivity();
                    } catch (Exception e) {
                        Log.e("single",Log.getStackTraceString(e));
                    }
                    break;
                // Starts PreferenceActivity 100 ms after the "go" button, while the slide-out is
                // running. It is skipped when no activity reference was captured.
                case gotoSetting:
                    removeMessages(gotoSetting);
                    if (null != mainActivity) {
                        Intent intent = new Intent(mainActivity, PreferenceActivity.class);
                        startActivity(intent);
                    }
                    break;
                // Reached after WriteRunnable has stored the entry. The activity stops the old
                // clock first, then a new clock-in starts immediately or through the picker,
                // depending on myApplication.fromClockNow.
                case new_entry:
                    removeMessages(new_entry);
                    try {
                        if (mainActivity==null)
                            mainActivity = (MainActivity) getActivity();
                        mainActivity.stopClockIn();
                        if (myApplication.fromClockNow){
                            startClockNow();
                        }else {
                            startClockAt();
                        }
                    } catch (Exception e) {
                        Log.e("siglr",Log.getStackTraceString(e));
                    }
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // This first inflate is the fallback: any light_dark value other than 0, 1 or 2, or an
        // undefined night mode under 0, keeps the light layout.
        mView = inflater.inflate(R.layout.multi_time_dialog2, container, false);
        // light_dark 1 forces light and 2 forces dark. 0 follows the system night-mode bits of the
        // current configuration.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.multi_time_dialog2, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.multi_time_dialog2_dark, container, false);
        } else {
            if (myApplication.light_dark == 0) {
                int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (mode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        mView = inflater.inflate(R.layout.multi_time_dialog2, container, false);
                        break;
                    //夜间模式
                    case Configuration.UI_MODE_NIGHT_YES:
                        mView = inflater.inflate(R.layout.multi_time_dialog2_dark, container, false);
                        break;
                }

            }
        }

        initDialogView();
        return mView;
    }

    /**
     * Called from onCreateView, so the dialog window already exists. It clears the decor
     * background, removes dimming, anchors the window to the bottom at full width and zeroes the
     * decor padding so the panel touches the screen edges.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = getDialog().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0f;//阴影区域大小
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }


    // 加载布局，在此方法里面设置点击事件等操作 （初始化数据前）
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");

        // Order matters. initView binds views and mainActivity, which initData and initListener
        // use. The slide-in needs mView. touchOutShowDialog needs mDecorView, which was set during
        // onCreateView.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again on every start so the back-key listener on the root view keeps
        // receiving key events after the fragment returns to the foreground.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        // The activity's overlay shows while the dialog is visible. It is hidden in onStop and at
        // the end of the close animation.
        bg_transparent.setVisibility(View.VISIBLE);
        // Recolours the status bar to match the dialog while it is visible. initBlack in onStop
        // and at the end of the slide-out undoes this.
        initBlack2();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Restores the activity's status-bar style when the dialog stops without going through the
        // close animation.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        if (mOutSlide != null) {
            // The listener is detached before cancel so the end callback, which calls dismiss(),
            // cannot run on a fragment being destroyed.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }

        super.onDestroy();
    }

    /**
     * Rebuilds multiCiList with one bean per file that CacheUtils finds under multiPath, in the
     * order returned. A file that cannot be parsed still adds an empty bean. A null file list
     * leaves multiCiList empty.
     */
    private void readMultiData() {
        if (multiCiList != null)
            multiCiList.clear();
        if (clockInFile != null)
            clockInFile.clear();
        clockInFile = CacheUtils.getFilesAll(multiPath);

        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                HorizonClockBean clockBean = new HorizonClockBean();
                clockBean = readMultiFile(clockInFile.get(i));
                multiCiList.add(clockBean);
            }
        }
    }

    /**
     * Never returns null. A missing file, a null reader, a parse exception or a null Gson result
     * all yield a fresh, empty HorizonClockBean.
     */
    private HorizonClockBean readMultiFile(File cacheDir) {
        HorizonClockBean clockBean = new HorizonClockBean();
        if (cacheDir.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(cacheDir);
                if (reader != null) {
                    clockBean = (HorizonClockBean) GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    // The reader is closed here on success, and in the catch block on failure.
                    reader.close();
                }
            } catch (Exception e) {

                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (clockBean == null) {
            clockBean = new HorizonClockBean();
        }
        return clockBean;

    }

    private void initView() {
        mainActivity = (MainActivity) getActivity();
        // Uses the "timeRound" preferences file, which holds "ovclickid", "currentJobId",
        // "recentJobId" and the theme key used in initBlack/initBlack2.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mClear = mView.findViewById(R.id.mulr_time_x2);
        mParent = mView.findViewById(R.id.mulr_time_parent2);
        // The overlay belongs to the host activity's layout, not to this dialog, which is why it
        // must be hidden on every exit path.
        bg_transparent = getActivity().findViewById(R.id.main_trans_back);
        clockOut_btn = mView.findViewById(R.id.multr_clockout2);
        cancel_btn = mView.findViewById(R.id.multr_cancel2);
        goSetting_btn = mView.findViewById(R.id.multr_go);

    }

    private void initData() {

        // getExternalFilesDir creates the subfolder if needed. The same relative name is used by
        // startClockNow and WriteRunnable.
        multiPath = mainActivity.getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        readMultiData();

    }

    private void initListener() {

        // A clickable panel consumes taps on its body, so they do not fall through to the decor's
        // touch listener that closes the dialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        clockOut_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        goSetting_btn.setOnClickListener(this);
    }

    /**
     * Slides the panel up from one full height of itself below its final place over 100 ms.
     * fillAfter keeps it in place when the animation finishes.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        //  1. 顺序 fromX toX fromY toY 相对于自己
        //相对于自己

        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Mirror of the slide-in: the panel moves down by its own height in 100 ms. The listener then
     * performs the actual dismiss and cleanup.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        //  1. 顺序 fromX toX fromY toY 相对于自己
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);

        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resetting isClick before dismiss lets a later show of the same instance close
                // again.
                isClick = false;
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The single close entry point used by the buttons, touch-outside, the back key and both clock
     * starts. The isClick guard makes it a no-op while a slide-out is already running.
     */
    private void dimissDialog2() {
        if (isClick) {
            return;
        }

        isClick = true;
        initOutAnimation();
    }

    private void touchOutShowDialog() {

        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only touches the panel did not consume reach the decor, so a release anywhere
                // outside the panel closes the dialog. Returning true swallows every event.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    dimissDialog2();
                }
                return true;
            }

        });
    }

    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-up of BACK while the dialog is showing, closing with the
                // animation and returning true. Every other key and action returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        {
                            Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                            if (getDialog().isShowing()) {
                                Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                                dimissDialog2();
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return false;
            }
        });
    }



    /**
     * Keeps a break only when both its start and end lie within [jobStartStamp, end] and the start
     * is not after the end. It reads the jobStartStamp field, so endEntry must set that first.
     * Example with start 1000 and end 5000: a break 1200–1800 is kept, 900–1200 is dropped and
     * 4800–5100 is dropped.
     */
    private List<BreakItem> getNewBtLis(HorizonClockBean clockBean_multi, long end) {

        List<BreakItem> breakItemList = new ArrayList<>();


        for (int b = 0; b < clockBean_multi.mBtList.size(); b++) {
            if (
                    (clockBean_multi.mBtList.get(b).btStartStamp >= jobStartStamp) &&
                            (clockBean_multi.mBtList.get(b).btStartStamp <= end) &&
                            clockBean_multi.mBtList.get(b).btStartStamp <= clockBean_multi.mBtList.get(b).btEndStamp

                            &&
                            clockBean_multi.mBtList.get(b).btEndStamp >= jobStartStamp &&
                            clockBean_multi.mBtList.get(b).btEndStamp <= end) {
                breakItemList.add(clockBean_multi.mBtList.get(b));
            }
        }
        return breakItemList;

    }

    private void endEntry() {
        // The loop leaves the last bean of multiCiList in curClockBean. With an empty list,
        // curClockBean keeps its previous value.
        for (int i = 0; i < multiCiList.size(); i++) {
            curClockBean = multiCiList.get(i);
        }
        btStart = curClockBean.BreakTimeStart;
        jobStartStamp = curClockBean.jobStartStamp;
        Calendar currentTime = Calendar.getInstance();//获取系统当前时间
        // Current epoch seconds are passed through UIUtils with a pattern that has no seconds
        // field. The resulting stamp matches start stamps made the same way in startClockNow.
        endStampss = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(currentTime.getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");

        // When the clock-out time is not before the start, an entry is written. Otherwise the else
        // branch skips the write and goes straight to a new clock-in.
        if (endStampss >= jobStartStamp) {

            // Closes a running break at the clock-out time. Hours are the integer part, and
            // minutes come from the fractional hour times 60, passed through the UIUtils helpers.
            // For example, 5400 s gives 1.5 h, so 1 hour and 0.5 × 60 = 30 minutes.
            if (btStart) {
                Log.e("clock_out_dialog", "点击Clock_out_now带End");
                long btstart = curClockBean.btStartStamp;
                double curBreak = (endStampss - btstart) / 3600.0;
                int durH_cur = (int) (curBreak);
                int curBr = UIUtils.get4out5inInt(UIUtils.get4out5in((UIUtils.getXiaoshu(curBreak) * 60)));
                BreakItem b_Bt = new BreakItem(btstart, endStampss, durH_cur, curBr);
                curClockBean.mBtList.add(b_Bt);

                curClockBean.BreakTimeStart = false;
            }
            // Filtering happens after the open break is appended, so that break is checked against
            // the shift bounds like the others.
            List<BreakItem> keptBreaks = getNewBtLis(curClockBean, endStampss);
            curClockBean.mBtList.clear();
            curClockBean.mBtList.addAll(keptBreaks);
            // Marks the in-memory bean as no longer clocked in. Its cache file is removed later by
            // WriteRunnable.
            curClockBean.clockIn = false;
            curClockBean.clockNow = false;
            curClockBean.clockStopNow = true;
            // Becomes the "localEntryId" of the inserted row.
            uuid = UUID.randomUUID().toString();
            // Worked time is the whole span. Breaks are stored separately and are not subtracted
            // here. For example, 09:00 to 17:45 is 31500 s, which is 8.75 h, giving 8 hours and 45
            // minutes.
            long curStatuss = endStampss - jobStartStamp;
            double curSS = curStatuss / 3600.0;
            int durH_cur = (int) (curSS);
            int curDurM = UIUtils.get4out5inInt(UIUtils.get4out5in((UIUtils.getXiaoshu(curSS) * 60)));
            duration = new Duration(durH_cur, curDurM);

            List<Map<String, Object>> listm = new ArrayList<Map<String, Object>>();

            if (lisBt != null) {
                lisBt.clear();
            }
            // Field-by-field copies of the kept breaks. WriteRunnable serialises this list to JSON
            // for the "breakTime" column.
            lisBt = new ArrayList<BreakItem>();

            for (int j = 0; j < curClockBean.mBtList.size(); j++) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("durH", curClockBean.mBtList.get(j).durH);
                map.put("durM", curClockBean.mBtList.get(j).durM);
                map.put("btStartStamp", curClockBean.mBtList.get(j).btStartStamp);
                map.put("btEndStamp", curClockBean.mBtList.get(j).btEndStamp);
                listm.add(map);
                // 将多时间段转换
                BreakItem breakItem = new BreakItem();
                breakItem.btStartStamp = curClockBean.mBtList.get(j).btStartStamp;
                breakItem.btEndStamp = curClockBean.mBtList.get(j).btEndStamp;

                breakItem.durH = curClockBean.mBtList.get(j).durH;
                breakItem.durM = curClockBean.mBtList.get(j).durM;

                lisBt.add(breakItem);
            }
            noteee = curClockBean.note;
            curClockBean.clockInBtDef = 0;
            //写入数据库
            if (curClockBean.jobId == null || curClockBean.jobId.length() == 0) {
                return;
            }
            writeRunnable = new WriteRunnable();
            // The insert runs off the main thread. It reads curClockBean, endStampss, uuid and
            // lisBt, which were all set above.
            ThreadManager.getInstance().exeute(writeRunnable);
        } else {
            //比较结束时间小于开始时间
            if(myApplication.fromClockNow){
            startClockNow();}else {
                startClockAt();
            }
        }


    }
    /**
     * Starts a fresh clock-in for the job id stored under "ovclickid", with a minute-truncated
     * start time. The order matters: the cache file path and notifyIds must be set before
     * initClockData writes the bean.
     */
    private void startClockNow(){
        listchooseid = preferences.getString("ovclickid", "");
        multiCiFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), listchooseid + ".txt");
        Calendar currentTime = Calendar.getInstance();//获取系统当前时间
        long now = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(currentTime.getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
        notifyIds = UIUtils.getReminderId(listchooseid) * 2;
        initClockData(listchooseid, now, notifyIds);
        // Recorded as the current job before the activity is told to start its clock.
        editor.putString("currentJobId", listchooseid);
        editor.commit();
        //创建通知
        if (badge == 1) {
            Notification n = getNotificationBuilder().build();
            // FLAG_AUTO_CANCEL is added to the built notification even though the builder set
            // auto-cancel to false.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            getNotificationManager().notify(notifyIds, n);
        }
        // The activity reference is refreshed after 100 ms, and startClockIn is called right away
        // below when the reference exists.
        mhandler.sendEmptyMessageDelayed(MSG_CLOCK_IN, 100);
        Log.e("jijhuu","mainActivity= "+mainActivity);
        if (null != mainActivity) {
            mainActivity.startClockIn();
        }
        SPUtils.put(getActivity(),"LAST_CLOCK",curClockBean.jobId);
        dimissDialog2();
    }

    /**
     * Only records the chosen job and closes the dialog. After 100 ms the handler asks the
     * activity to show its clock picker.
     */
    private void startClockAt() {
        listchooseid = preferences.getString("ovclickid", "");
        editor.putString("currentJobId", listchooseid);
        editor.commit();
        mhandler.sendEmptyMessageDelayed(MSG_CLOCK_AT, 100);
        dimissDialog2();
    }


    private NotificationCompat.Builder getNotificationBuilder() {

        // On API 26 and above, notifications need a channel. Its id must equal the one passed to
        // the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //当sdk版本大于26
            String id = "tiny_channel_id";
            String name = "tiny_clock";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.canBypassDnd();//可否绕过，请勿打扰模式
            mChannel.enableLights(false);//闪光
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏隐藏通知
            mChannel.canShowBadge();//桌面launcher消息角标
            mChannel.enableVibration(false);//是否允许震动
            mChannel.setVibrationPattern(new long[]{0});//设置震动模式
            mChannel.setLightColor(Color.BLUE);//知识灯颜色
            mChannel.setBypassDnd(true);//绕过请勿打扰
            getNotificationManager().createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "tiny_channel_id");
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title))                            // required
                .setContentText(getResources().getString(R.string.badge_msg_content));
        builder.setSmallIcon(UIUtils.setIcon(getActivity()));
        builder.setAutoCancel(false);
        builder.setNumber(1);

        return builder;
    }
    /**
     * Copies the matching "job" row's rate, time-type and overtime columns into a new bean, then
     * marks it clocked in with the given start stamp and notification id. The bean is serialised
     * to multiCiFile. If no row matches, a bean with default fields is still written.
     */
    private void initClockData(String id, long sta, int number) {
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        HorizonClockBean clockBean = new HorizonClockBean();
        Cursor cursor = db.query("job", null, "jobId=?", new String[]{id}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String jobId = id;
                String jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                double rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int left = cursor.getInt(cursor.getColumnIndex("left"));
                int right = cursor.getInt(cursor.getColumnIndex("right"));
                //转化数据
                int d_swicth1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                double d_hour1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                double d_rate1 = cursor.getDouble(cursor.getColumnIndex("rate11"));

                int d_swicth2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                double d_hour2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                double d_rate2 = cursor.getDouble(cursor.getColumnIndex("rate22"));

                int w_swicth1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                double w_hour1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                double w_rate1 = cursor.getDouble(cursor.getColumnIndex("wrate11"));

                int w_swicth2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                double w_hour2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                double w_rate2 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                int pps = cursor.getInt(cursor.getColumnIndex("pps"));
                String pees = cursor.getString(cursor.getColumnIndex("pe"));

                clockBean.jobId = jobId;
                clockBean.jobName = jobName;
                clockBean.jRate = rate;
                clockBean.timeType = type;
                clockBean.timeLeft = left;
                clockBean.timeRight = right;
                //转化数据
                clockBean.d_switch1 = d_swicth1;
                clockBean.d_hour1 = d_hour1;
                clockBean.d_rate1 = d_rate1;
                clockBean.d_switch2 = d_swicth2;
                clockBean.d_hour2 = d_hour2;
                clockBean.d_rate2 = d_rate2;
                clockBean.w_switch1 = w_swicth1;
                clockBean.w_hour1 = w_hour1;
                clockBean.w_rate1 = w_rate1;
                clockBean.w_switch2 = w_swicth2;
                clockBean.w_hour2 = w_hour2;
                clockBean.w_rate2 = w_rate2;
                clockBean.pps = pps;
                clockBean.pee = pees;
                clockBean.jobStartStamp = sta;
                clockBean.clockIn = true;
                clockBean.clockNow = true;
                clockBean.notifyId = number;

            }
        } catch (Exception e) {
            Log.e("OVFrag_e2", Log.getStackTraceString(e));
        } finally {
            // The cursor is closed in finally even when reading a column throws. The database is
            // closed just after.
            cursor.close();
        }
        manager.CloseDb(db);
        String string = GsonUtils.getInstance().toJson(clockBean);
        CacheUtils.getInstance().writeItems(string, multiCiFile);

    }

    /**
     * Removes every bean whose jobId equals the value. The iterator's own remove avoids a
     * ConcurrentModificationException during the loop.
     */
    private static void remove(ArrayList<HorizonClockBean> a, String value) {
        Iterator<HorizonClockBean> iterator = a.iterator();
        while (iterator.hasNext()) {
            HorizonClockBean multi = iterator.next();
            if (multi.jobId.equals(value)) {
                iterator.remove();
            }
        }
    }

    /**
     * Fetched once from the activity and cached for later calls, including the cancel in
     * WriteRunnable.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Status bar while the dialog is shown. Theme 1 uses na_color, 2 uses color_121212 without
     * immersion, and 0 picks one of these from the system night mode.
     */
    private void initBlack2() {
        int it = preferences.getInt(myApplication.black_theme, 0);

        if (it == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (it == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (it == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                //夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
            }
        }
    }

    /**
     * Status bar after the dialog hides. Light cases return to a translucent immersive bar, and
     * dark cases keep the non-immersive color_121212 bar.
     */
    private void initBlack() {
        int it = preferences.getInt(myApplication.black_theme, 0);

        if (it == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (it == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (it == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }

                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                //夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Every case removes the pending unlock, acts only when unlocked, then re-posts the unlock
        // 500 ms ahead. Rapid repeated taps therefore trigger at most one action.
        switch (v.getId()) {
            case R.id.mulr_time_x2:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    dimissDialog2();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.multr_clockout2:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // Starts the clock-out. The dialog closes later, when the new clock-in starts.
                    endEntry();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.multr_cancel2:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    dimissDialog2();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.multr_go:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // The settings screen opens 100 ms later from the handler, while the slide-out
                    // runs.
                    mhandler.sendEmptyMessageDelayed(gotoSetting,100);
                    dimissDialog2();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            default:
                break;
        }
    }


    /**
     * Background half of clock-out. It stores the entry, clears the cached record and its
     * notification, then hands control back to the handler.
     */
    private class WriteRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(getActivity());
            // Opens its own connection on this thread and closes it right after the insert.
            db = manager.openDb();
            Calendar currentTime = Calendar.getInstance();//获取系统当前时间
            long ca = currentTime.getTimeInMillis() / 1000;

            String bts = GsonUtils.getInstance().toJson(lisBt);
            String uuid2 = UUID.randomUUID().toString();
            // Line breaks are stripped from the note before it is stored in "notes".
            String ssss = curClockBean.note.replaceAll("\r\n|\r|\n", "");
            ContentValues values = new ContentValues();
            values.put("localEntryId", uuid);
            values.put("localJobId", curClockBean.jobId);
            values.put("rate", curClockBean.jRate);
            values.put("startStamp", curClockBean.jobStartStamp);
            // Start and end both come from the minute-truncated stamps used in endEntry.
            values.put("endStamp", endStampss);
            values.put("notes", ssss);
            values.put("switchs", 0);
            values.put("breakTime", bts);
            values.put("editTime", ca);//修改时间
            values.put("createTime", ca);//创建时间
            values.put("deleted", 0);
            // needSync 1 and a new "fireid" UUID are stored with each new row.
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
            values.put("fireid", uuid2);

            db.insert("entrys", null, values);
            manager.CloseDb(db);
            // setNeedUpdate(true) is called right after the insert.
            myApplication.setNeedUpdate(true);


            editor.putString("recentJobId", curClockBean.jobId);
            editor.commit();
            getNotificationManager().cancel(curClockBean.notifyId);
            File fileCache = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), curClockBean.jobId + ".txt");
            // Deleting the cache file stops readMultiData from listing this record again.
            CacheUtils.deleteFile(fileCache);
            remove(multiCiList, curClockBean.jobId);
            // currentJobId is cleared only when no other cached record remains in the in-memory
            // list.
            if (multiCiList.size() <= 0) {
                editor.putString("currentJobId", "");
                editor.commit();
            }
            // Returns control to the handler, which stops the old clock and starts the next one.
            mhandler.sendEmptyMessage(new_entry);
        }
    }
}
