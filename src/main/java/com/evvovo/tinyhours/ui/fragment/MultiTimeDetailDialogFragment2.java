/*
 * A bottom-anchored dialog over the detail screen that ends a running clock entry, saves it and
 * then starts the next clock. On creation it picks a light or dark layout, clears the window dim,
 * loads every saved timer JSON file from the app's MultiClockIn folder into multiCiList, and
 * slides the panel in. The clock-out button calls endEntry, which closes any open break and keeps
 * only breaks inside the shift. When the bean has a job id, it hands a WriteRunnable to
 * ThreadManager. That runnable inserts an "entrys" row, deletes the timer file and posts new_entry
 * to mhandler, which starts a new clock now or at a picked time. Every button, outside tap and
 * back press closes the dialog through dimissDialog2 and the exit animation, whose end restores
 * the status bar and hides the host's backdrop view.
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

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Duration;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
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

public class MultiTimeDetailDialogFragment2 extends DialogFragment implements View.OnClickListener {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private RelativeLayout mClear;
    private FrameLayout mParent;
    private RelativeLayout clockOut_btn;
    private RelativeLayout cancel_btn;
    private RelativeLayout goSetting_btn;
    /**
     * True from the start of the exit animation until its end, so repeated taps or back presses
     * start the slide-out only once.
     */
    private boolean isClick = false;
    private Animation mIntoSlide;//设置进入动画
    private View mDecorView;
    private Animation mOutSlide;
    private OverviewNewDetailActivity mainActivity;
    private MyApplication myApplication = MyApplication.getInstance();
    private View mView;
    private DBManager manager;
    private SQLiteDatabase db;
    private View bg_transparent;
    /**
     * Message that clears duodianC 500 ms after the last button tap, debouncing the four buttons.
     */
    private static final int duodianm = 5623;
    private static final int MSG_CLOCK_AT = 5490;
    private static final int MSG_CLOCK_IN = 6785;
    private static final int gotoSetting = 5923;

    private static final int new_entry = 8900;
    private boolean duodianC = false;
    private String multiPath = "";
    /**
     * One bean per timer file, filled by readMultiData; WriteRunnable removes the ended job from
     * it and checks whether it is empty.
     */
    private ArrayList<HorizonClockBean> multiCiList = new ArrayList<>();
    private File multiCiFile;
    private List<File> clockInFile = new ArrayList<>();
    private NotificationManager mNotificationManager;

    /**
     * End time of the entry being closed, in seconds truncated to the minute; set by endEntry and
     * read by getNewBtLis and WriteRunnable.
     */
    private long endStampss = 0;
    private long jobStartStamp = 0;
    private boolean btStart = false;
    /**
     * Bean being ended; endEntry fills it and WriteRunnable reads it on the worker thread.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private String uuid = "";
    private String noteee = "";
    private Duration duration;
    private List<BreakItem> lisBt;
    private int notifyIds = 205;
    private String listchooseid = "";
    private WriteRunnable writeRunnable;
    /**
     * startClockNow posts the badge notification only when this equals 1.
     */
    private int badge = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // The light layout is inflated first as a default, so mView is set even if light_dark
        // holds another value or the system night mode is undefined.
        mView = inflater.inflate(R.layout.multi_time_dialog2, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.multi_time_dialog2, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.multi_time_dialog2_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode isolates the night bits; for example, light_dark 0 with the system in
            // night mode inflates the dark layout.
            int modeNight = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (modeNight == Configuration.UI_MODE_NIGHT_NO) {
                //亮色模式
                mView = inflater.inflate(R.layout.multi_time_dialog2, container, false);
            } else if (modeNight == Configuration.UI_MODE_NIGHT_YES) {
                //黑夜模式
                mView = inflater.inflate(R.layout.multi_time_dialog2_dark, container, false);
            }
        }
        initDialogView();
        return mView;
    }


    /**
     * 设置dialog显示出来后的内边距
     */

    private void initDialogView() {
        //获取dialog所在的窗口对象
        Window window = getDialog().getWindow();
        //获取dialog根布局
        mDecorView = getDialog().getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A transparent decor background lets only the layout's own shape show at the bottom
            // of the screen.
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        //去掉dialog背景蒙层
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //获取dialog的布局属性参数
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置dialog显示在底部
        layoutParams.gravity = Gravity.BOTTOM;
        //设置dialog宽度、Dialog的内边距
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //dim_amount就是Dialog边框外围的透明度
        layoutParams.dimAmount = 0.0f;
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses mainActivity and initListener uses the
        // views it finds. touchOutShowDialog relies on mDecorView, which initDialogView set in
        // onCreateView.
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
        // Focus is requested again on every start so the root view keeps receiving the back key
        // after the dialog returns from the background.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        // bg_transparent belongs to the host activity, not the dialog. It is shown while the
        // dialog is started and hidden again in onStop and after the exit animation.
        bg_transparent.setVisibility(View.VISIBLE);
        // Sets the status bar colour used while the dialog is visible; initBlack in onStop puts
        // back the host's look.
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null) mIntoSlide.cancel();
        if (mOutSlide != null) {
            // The listener is removed before cancelling, so cancel cannot reach onAnimationEnd,
            // which would call dismiss and touch the host's backdrop during destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    /**
     * 从json中读出对象
     */

    private void readMultiData() {
        if (multiCiList != null) {
            // Clearing first keeps repeated loads from duplicating beans.
            multiCiList.clear();
        }
        if (clockInFile != null) clockInFile.clear();

        // The list is replaced by the folder listing; a null result leaves multiCiList empty.
        clockInFile = CacheUtils.getFilesAll(multiPath);

        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                HorizonClockBean horizonClockBean = new HorizonClockBean();
                // Adds one bean per file in listing order; a file that fails to parse still adds
                // an empty bean.
                horizonClockBean = readMultiFile(clockInFile.get(i));
                multiCiList.add(horizonClockBean);
            }
        }

    }

    /**
     * 读取单个计时文件
     */

    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean horizonClockBean = new HorizonClockBean();
        if (file.exists()) {
            // try-with-resources closes the reader even when Gson throws; the exception is only
            // logged.
            try (Reader reader = CacheUtils.getInstance().readItems(file)) {
                if (reader != null) {
                    horizonClockBean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        // Gson can return null for empty content, so callers get an empty bean instead.
        if (horizonClockBean == null) {
            horizonClockBean = new HorizonClockBean();
        }
        return horizonClockBean;
    }

    private void initView() {
        // The cast requires the host to be OverviewNewDetailActivity; the later steps read it as
        // mainActivity.
        mainActivity = (OverviewNewDetailActivity) this.getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mClear = (RelativeLayout) mView.findViewById(R.id.mulr_time_x2);
        mParent = (FrameLayout) mView.findViewById(R.id.mulr_time_parent2);
        // This view is looked up in the host activity, not in the dialog layout.
        bg_transparent = getActivity().findViewById(R.id.view_detail_trans_back);
        clockOut_btn = mView.findViewById(R.id.multr_clockout2);
        cancel_btn = mView.findViewById(R.id.multr_cancel2);
        goSetting_btn = mView.findViewById(R.id.multr_go);
    }

    private void initData() {
        // Same app-specific external folder that startClockNow writes to and WriteRunnable deletes
        // from.
        multiPath = mainActivity.getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        readMultiData();
    }

    private void initListener() {

        // A clickable panel consumes taps inside it, so only taps outside reach the decor touch
        // listener that dismisses the dialog.
        mParent.setClickable(true);

        mClear.setOnClickListener(this);
        clockOut_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        goSetting_btn.setOnClickListener(this);
    }

    //进入动画
    private void initIntAnimation() {
        if (mIntoSlide != null) mIntoSlide.cancel();
        // Moves the view from one own height below its place up to its resting position in 100 ms;
        // fillAfter keeps the final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    //退出的时候
    private void dimissDialog2() {
        // Returns while an exit is already running; isClick is reset in onAnimationEnd.
        if (isClick) return;
        isClick = true;
        initOutAnimation();

    }

    //退出动画
    private void initOutAnimation() {

        if (mOutSlide != null) mOutSlide.cancel();
        // Reverse of the entry slide: from its place down by its own height, in 100 ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);//启用fill设置
        mOutSlide.setFillAfter(true);//是否保留在动画结束时的状态
        mView.startAnimation(mOutSlide);

        // The listener is attached right after startAnimation, but the animation only advances on
        // later frames, so its end still reaches this listener.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Order matters: reset the guard, restore the host status bar, hide the backdrop,
                // and only then dismiss the fragment.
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
     * 点击外部取消dialog
     */
    private void touchOutShowDialog() {
        //获取根布局设置触摸监听
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP dismisses; returning true for every event keeps this listener
                // receiving the rest of the gesture after ACTION_DOWN.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //隐藏dialog
                    dimissDialog2();
                }
                return true;
            }
        });
    }


    /**
     * 获取焦点
     */
    private void getFocus() {
        // The root view must be focusable in touch mode to hold focus and receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one back press once. Returning true stops the
                // dialog's own back handling, so the exit animation runs first.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Keeps a break only when its start and end both lie in [jobStartStamp, endStampss] and its
     * start is not after its end. With a job from 1000 to 5000, a 900–1200 break is dropped and a
     * 1200–1800 break is kept. It reads the jobStartStamp field, so endEntry sets that first.
     */
    private List<BreakItem> getNewBtLis(HorizonClockBean horizonClockBean, long endStampss) {
        List<BreakItem> breakItems = new ArrayList<>();
        for (int i = 0; i < horizonClockBean.mBtList.size(); i++) {
            boolean m1 = (horizonClockBean.mBtList.get(i).btStartStamp >= jobStartStamp) && (horizonClockBean.mBtList.get(i).btStartStamp <= endStampss);
            boolean m2 = horizonClockBean.mBtList.get(i).btStartStamp <= horizonClockBean.mBtList.get(i).btEndStamp;
            boolean m3 = (horizonClockBean.mBtList.get(i).btEndStamp >= jobStartStamp) && (horizonClockBean.mBtList.get(i).btEndStamp <= endStampss);
            if (m1 && m2 && m3) {
                breakItems.add(horizonClockBean.mBtList.get(i));
            }
        }

        return breakItems;
    }

    private void endEntry() {
        // After the loop curClockBean is the last loaded bean; with an empty list it keeps its
        // previous value.
        for (int i = 0; i < multiCiList.size(); i++) {
            curClockBean = multiCiList.get(i);
        }
        btStart = curClockBean.BreakTimeStart;
        jobStartStamp = curClockBean.jobStartStamp;

        // Current time in seconds, the unit used by every stamp in the beans.
        long endTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String currentTime = UIUtils.timeStampToString(endTimeStamp + "", "MMM dd, yyyy HH:mm");
        // Formatting to "MMM dd, yyyy HH:mm" and parsing back drops the seconds, so 09:15:42
        // becomes 09:15:00.
        endStampss = UIUtils.StringTotimeStamp(currentTime, "MMM dd, yyyy HH:mm");

        // An end before the start means the clock has not begun yet. No entry is saved; the next
        // clock starts at once, and the method returns.
        if (endStampss < jobStartStamp) {
            if (myApplication.fromClockNow) {
                startClockNow();
            } else {
                startClockAt();
            }
            return;
        }

        // An open break is closed at the entry's end time before the breaks are filtered.
        if (btStart) {
            Log.e("clock_out_dialog", "点击Clock_out_now带End");

            long btStartStamps = curClockBean.btStartStamp;
            long endStamps = endStampss;
            // Seconds to hours, then the fraction to minutes: a 3000 s break gives 0.8333 h, so
            // durH 0 and 0.8333 × 60 = 50 minutes.
            double btDur = (endStamps - btStartStamps);
            double btDurm = btDur / 3600;
            double bt = UIUtils.getXiaoshu(btDurm);              //小数点后
            double aa = UIUtils.get4out5in(bt * 60);

            int durH = (int) (btDurm);
            int durM = UIUtils.get4out5inInt(aa);
            BreakItem breakItem = new BreakItem(btStartStamps, endStamps, durH, durM);
            curClockBean.mBtList.add(breakItem);
            curClockBean.BreakTimeStart = false;

        }

        // The filtered list replaces the bean's breaks, so out-of-range breaks are not stored in
        // the entry.
        List<BreakItem> breakItemsCopy = getNewBtLis(curClockBean, endStampss);
        curClockBean.mBtList.clear();
        curClockBean.mBtList.addAll(breakItemsCopy);

        // Marks the bean as stopped rather than running or clocked in.
        curClockBean.clockIn = false;
        curClockBean.clockNow = false;
        curClockBean.clockStopNow = true;

        // Fresh id written by WriteRunnable as the entry's localEntryId.
        uuid = UUID.randomUUID().toString();

        // Whole shift length, not reduced by breaks: 30600 s is 8.5 h, giving durH 8 and 0.5 × 60
        // = 30 minutes.
        double dur = (endStampss - jobStartStamp);
        double durm = dur / 3600;
        double bt = UIUtils.getXiaoshu(durm);              //小数点后
        double aa = UIUtils.get4out5in(bt * 60);

        int durH = (int) (durm);
        int durM = UIUtils.get4out5inInt(aa);

        duration = new Duration(durH, durM);

        List<Map<String, Object>> breakT = new ArrayList<Map<String, Object>>();
        if (lisBt != null) lisBt.clear();
        // lisBt holds field-by-field copies of the kept breaks; WriteRunnable serializes it into
        // the breakTime column.
        lisBt = new ArrayList<>();
        for (int i = 0; i < curClockBean.mBtList.size(); i++) {
            Map<String, Object> breakTime = new HashMap<String, Object>();
            breakTime.put("durH", curClockBean.mBtList.get(i).durH);
            breakTime.put("durM", curClockBean.mBtList.get(i).durM);
            breakTime.put("btStartStamp", curClockBean.mBtList.get(i).btStartStamp);
            breakTime.put("btEndStamp", curClockBean.mBtList.get(i).btEndStamp);
            breakT.add(breakTime);

            BreakItem breakItem = new BreakItem();
            breakItem.btStartStamp = curClockBean.mBtList.get(i).btStartStamp;
            breakItem.btEndStamp = curClockBean.mBtList.get(i).btEndStamp;
            breakItem.durH = curClockBean.mBtList.get(i).durH;
            breakItem.durM = curClockBean.mBtList.get(i).durM;
            lisBt.add(breakItem);

        }

        noteee = curClockBean.note;
        curClockBean.clockInBtDef = 0;

        // The save, file removal and next clock all depend on the bean having a non-empty job id.
        if (curClockBean.jobId != null && curClockBean.jobId.length() != 0) {
            writeRunnable = new WriteRunnable();
            // The database write runs off the main thread; its follow-up comes back through
            // mhandler's new_entry message.
            ThreadManager.getInstance().exeute(writeRunnable);
        }


    }

    private void startClockNow() {
        // Job id the overview stored as the one clicked; it names both the timer file and the job
        // row to copy.
        listchooseid = preferences.getString("ovclickid", "");

        // initClockData writes to this field, so it must be set before that call.
        multiCiFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), listchooseid + ".txt");


        // This local shadows the jobStartStamp field; only the minute-truncated value below is
        // stored in the bean.
        long jobStartStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String startTime = UIUtils.timeStampToString(jobStartStamp + "", "MMM dd, yyyy HH:mm");
        long jobStartStamps = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        // Notification id derived from the job's reminder id times two; it is kept in the bean so
        // WriteRunnable can cancel it later.
        notifyIds = UIUtils.getReminderId(listchooseid) * 2;

        initClockData(listchooseid, jobStartStamps, notifyIds);

        // commit writes synchronously, so the current job id is stored before the host refreshes.
        editor.putString("currentJobId", listchooseid);
        editor.commit();


        //显示数字标
        if (badge == 1) {
            // FLAG_AUTO_CANCEL is added to the built notification, although the builder set
            // auto-cancel false.
            Notification notification = getNotificationBuilder().build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            getNotificationManager().notify(notifyIds, notification);
        }


        Log.e("jijhuu", "mainActivity= " + mainActivity);

        if (mainActivity != null) {
            mainActivity.updateClock();
        }

        // curClockBean here is still the bean closed by endEntry, not the one just started.
        SPUtils.put(getActivity(), "LAST_CLOCK", curClockBean.jobId);
        dimissDialog2();

    }

    private void startClockAt() {
        listchooseid = preferences.getString("ovclickid", "");

        editor.putString("currentJobId", listchooseid);
        editor.commit();

        // The host opens its time picker 100 ms later from mhandler while this dialog slides out.
        mhandler.sendEmptyMessageDelayed(MSG_CLOCK_AT, 100L);
        dimissDialog2();
    }

    @NonNull
    private NotificationCompat.Builder getNotificationBuilder() {
        // Notification channels exist only from Android O; recreating a channel with the same id
        // updates it rather than adding a second one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = "tiny_channel_id";
            String name = "tiny_clock";
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.canBypassDnd();//可否绕过，请勿打扰模式
            mChannel.enableLights(false);//闪光
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            mChannel.canShowBadge();//桌面launcher消息角标
            mChannel.enableVibration(false); //是否需要震动
            mChannel.setVibrationPattern(new long[]{0});//震动的模式
            mChannel.setLightColor(Color.BLUE);//闪关灯颜色
            mChannel.setBypassDnd(true);
            // 最后在notificationmanager中创建该通知渠道
            getNotificationManager().createNotificationChannel(mChannel);
        }

        // The channel id must match the one created above for the notification to post on O and
        // later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "tiny_channel_id");

        builder.setContentTitle(getResources().getString(R.string.badge_msg_title));
        builder.setContentText(getResources().getString(R.string.badge_msg_content));
        //设置小图标
        builder.setSmallIcon(UIUtils.setIcon(getActivity()));
        //点击信息后不自动清除信息
        builder.setAutoCancel(false);
        // Badge count shown by launchers that display one.
        builder.setNumber(1);
        return builder;
    }

    private void initClockData(String listchooseid, long jobStartStamps, int notifyIds) {
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        HorizonClockBean horizonClockBean = new HorizonClockBean();

        // Copies the job's pay settings into a new running bean. When no row matches, the default
        // bean is still written to the file.
        Cursor cursor = db.query("job", null, "jobId=?", new String[]{listchooseid}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                horizonClockBean.jobId = listchooseid;
                horizonClockBean.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                horizonClockBean.jRate = cursor.getDouble(cursor.getColumnIndex("rate"));

                horizonClockBean.timeType = cursor.getInt(cursor.getColumnIndex("type"));
                horizonClockBean.timeLeft = cursor.getInt(cursor.getColumnIndex("left"));
                horizonClockBean.timeRight = cursor.getInt(cursor.getColumnIndex("right"));

                horizonClockBean.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                horizonClockBean.d_hour1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                horizonClockBean.d_rate1 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                horizonClockBean.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                horizonClockBean.d_hour2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                horizonClockBean.d_rate2 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                horizonClockBean.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                horizonClockBean.w_hour1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                horizonClockBean.w_rate1 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                horizonClockBean.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                horizonClockBean.w_hour2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                horizonClockBean.w_rate2 = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                horizonClockBean.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                horizonClockBean.pee = cursor.getString(cursor.getColumnIndex("pe"));

                // Run state: start time, clocked-in-now flags and the notification id to cancel
                // later.
                horizonClockBean.jobStartStamp = jobStartStamps;
                horizonClockBean.clockIn = true;
                horizonClockBean.clockNow = true;
                horizonClockBean.notifyId = notifyIds;

            }
        } catch (Exception e) {
            Log.e("OVFrag_e2", Log.getStackTraceString(e));
        } finally {
            // The cursor is closed in finally even if a column lookup throws inside the loop.
            cursor.close();
        }
        manager.CloseDb(db);
        String json = GsonUtils.getInstance().toJson(horizonClockBean);
        // Writes to multiCiFile, which the caller set to the job's timer file.
        CacheUtils.getInstance().writeItems(json, multiCiFile);

    }

    /**
     * Removes every bean with this job id; removing through the iterator avoids a
     * ConcurrentModificationException while looping.
     */
    private static void remove(ArrayList<HorizonClockBean> multiCiList, String jobId) {
        Iterator<HorizonClockBean> iterator = multiCiList.iterator();
        while (iterator.hasNext()) {
            HorizonClockBean x = iterator.next();
            if (x.jobId.equals(jobId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Looked up once and reused by the builder, the notify call and WriteRunnable's cancel.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    private void initBlack2() {
        // black_theme 1 forces light, 2 forces dark, and 0 follows the system night mode; these
        // colours apply while the dialog is shown.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            //设置颜色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.color_121212));
        } else if (black_theme == 0) {
            //跟随系统获取系统当前模式，判断模式
            int modeNight = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (modeNight == Configuration.UI_MODE_NIGHT_NO) {
                //亮色模式
                StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.na_color));
            } else if (modeNight == Configuration.UI_MODE_NIGHT_YES) {
                //黑夜模式
                //设置颜色
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.color_121212));
            }
        }
    }

    private void initBlack() {
        // Restores the host's status bar with the same theme rules: a translucent bar with dark
        // icons for light, and a dark colour for dark.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            //设置状态栏深色浅色切换
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_theme == 2) {
            //设置颜色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.color_121212));
        } else if (black_theme == 0) {
            //跟随系统获取系统当前模式，判断模式
            int modeNight = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (modeNight == Configuration.UI_MODE_NIGHT_NO) {
                //亮色模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //透明状态栏
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                //设置状态栏深色浅色切换
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (modeNight == Configuration.UI_MODE_NIGHT_YES) {
                //黑夜模式
                //设置颜色
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), this.getResources().getColor(R.color.color_121212));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mulr_time_x2:
                // Each tap removes the pending reset and reposts it, so duodianC stays true until
                // 500 ms after the last tap. With taps at 0 and 300 ms, only the first acts and
                // the reset comes at 800 ms.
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
                    // Settings opens 100 ms later from mhandler, while the dialog's exit animation
                    // is running.
                    mhandler.sendEmptyMessageDelayed(gotoSetting, 100);
                    dimissDialog2();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);

                break;


        }
    }

    /**
     * Created on the fragment's thread, normally the main thread, so work posted from
     * WriteRunnable's worker runs back on the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case duodianm:
                    mhandler.removeMessages(duodianm);
                    duodianC = false;
                    break;

                // Sent after the entry is saved: starts the next clock now or at a picked time,
                // following fromClockNow; failures are only logged.
                case new_entry:
                    mhandler.removeMessages(new_entry);
                    try {
                        if (mainActivity == null) {
                            mainActivity = (OverviewNewDetailActivity) MultiTimeDetailDialogFragment2.this.getActivity();
                        }
                        if (myApplication.fromClockNow) {
                            startClockNow();
                        } else {
                            startClockAt();
                        }
                    } catch (Exception e) {
                        Log.e("siglr", Log.getStackTraceString(e));
                    }

                    break;

                case gotoSetting:
                    mhandler.removeMessages(gotoSetting);
                    if (mainActivity != null) {
                        Intent goSetting = new Intent(mainActivity, PreferenceActivity.class);
                        startActivity(goSetting);
                    }
                    break;

                // Only resolves mainActivity if it is missing.
                case MSG_CLOCK_IN:
                    mhandler.removeMessages(MSG_CLOCK_IN);
                    try {
                        if (mainActivity == null) {
                            mainActivity = (OverviewNewDetailActivity) MultiTimeDetailDialogFragment2.this.getActivity();
                        }
                    } catch (Exception e) {
                        Log.e("single", Log.getStackTraceString(e));
                    }
                    break;

                case MSG_CLOCK_AT:
                    mhandler.removeMessages(MSG_CLOCK_AT);
                    try {
                        if (mainActivity == null) {
                            mainActivity = (OverviewNewDetailActivity) MultiTimeDetailDialogFragment2.this.getActivity();
                        }
                        // Asks the host to show its picker for a start time.
                        mainActivity.setUpClockPicDialog();

                    } catch (Exception e) {
                        Log.e("singlrss", Log.getStackTraceString(e));
                    }
                    break;

                default:
                    break;


            }
        }
    };

    /**
     * Runs on a ThreadManager thread after endEntry. It reads uuid, lisBt, endStampss and
     * curClockBean, which endEntry sets before scheduling it.
     */
    private class WriteRunnable implements Runnable {
        @Override
        public void run() {
            //写入数据库
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();

            // One creation time in seconds, used for both editTime and createTime.
            long createStamp = Calendar.getInstance().getTimeInMillis() / 1000;

            String breakTime = GsonUtils.getInstance().toJson(lisBt);
            String fireid = UUID.randomUUID().toString();

            // Line breaks are removed before the note is stored.
            String notess = curClockBean.note.replaceAll("\r\n|\r|\n", "");

            ContentValues values = new ContentValues();
            values.put("localEntryId", uuid);
            values.put("localJobId", curClockBean.jobId);
            values.put("rate", curClockBean.jRate);
            values.put("startStamp", curClockBean.jobStartStamp);
            values.put("endStamp", endStampss);
            values.put("notes", notess);
            values.put("switchs", 0);
            values.put("breakTime", breakTime);
            values.put("editTime", createStamp);
            values.put("createTime", createStamp);
            values.put("deleted", 0);
            // Flags the new row for sync; fireid below is a separate random id for the row.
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

            values.put("fireid", fireid);


            db.insert("entrys", null, values);
            manager.CloseDb(db);

            // Tells other screens that the entries changed.
            myApplication.setNeedUpdate(true);

            editor.putString("recentJobId", curClockBean.jobId);
            editor.commit();

            // Removes the running notification posted under this bean's notifyId.
            getNotificationManager().cancel(curClockBean.notifyId);

            // Deletes the ended job's timer file and its bean, so that job no longer counts as
            // running.
            File file = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), curClockBean.jobId + ".txt");
            CacheUtils.deleteFile(file);
            remove(multiCiList, curClockBean.jobId);

            // With no timers left, currentJobId is cleared.
            if (multiCiList.size() <= 0) {
                editor.putString("currentJobId", "");
                editor.commit();
            }


            // Returns to the main thread to start the next clock.
            mhandler.sendEmptyMessage(new_entry);

        }
    }


}
