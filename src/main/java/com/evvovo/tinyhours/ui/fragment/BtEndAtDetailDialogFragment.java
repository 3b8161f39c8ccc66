/*
 * Shows a bottom-anchored date and time picker that sets when the current job's running break
 * ends, then saves that break into the job's clock file. onCreateView builds the themed layout and
 * the window settings. onResume loads the clock bean and its break list from the file named by the
 * "currentJobId" preference and sets the pickers to the break start. The X button runs
 * dimissDialog, which checks the chosen end, appends a BreakItem, writes the JSON back, asks the
 * host activity to show its entry dialog and slides the sheet out. Back or a background tap only
 * slides out and posts MSG_CLOCK.
 */
package com.evvovo.tinyhours.ui.fragment;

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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择当前中断的结束时间
 */
public class BtEndAtDetailDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Host activity references set in onAttach from the application's active-screen flags and
     * cleared in onDetach; the handler fills them again from getActivity() if they are null.
     */
    private OverviewNewDetailActivity mainActivity;
    private EntryExpandActivity exActivity;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private RelativeLayout clock_atp_x;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    private LinearLayout mParent;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private View mView;
    /**
     * Guard against saving twice: set once a break is written, so further X taps during the 100 ms
     * exit animation return early; picker changes and the end of the exit animation clear it.
     */
    private boolean isClick = false;
    /**
     * Picked date and time fields; 0 in mYear means "not yet seeded", which initPicker checks and
     * onDestroy restores.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;

    /**
     * Display strings that dimissDialog joins and parses with "MMM dd, yyyy HH:mm" to get the end
     * stamp.
     */
    private String date = "";
    private String time = "";

    private View cobg_tranparentEx; //点击消失dialog，背景
    private View cibg_tranparent; //点击消失dialog，背景
    private View mDecorView;
    /**
     * Message codes for the handler: MSG_CLOCK follows a plain close and MSG_BT follows a saved
     * break.
     */
    public static final int MSG_CLOCK = 63008;
    private static final int MSG_BT = 6110;
    private File curClockInFile;
    private List<BreakItem> myBtList = new ArrayList<>();
    /**
     * Clock data read from curClockInFile; btStartStamp is the break start and mBtList the breaks
     * already stored.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean(); //横向Clock数据

    MyApplication myApplication = MyApplication.getInstance();

    /**
     * Both stamps are in the units of btStartStamp; dimissDialog divides their difference by
     * 3600.0 to get hours, so it treats them as seconds.
     */
    long btStartTime; //startTime
    long chTimeStamp; //endTime

    /**
     * Both formats use the default locale, so the parse in dimissDialog relies on month names
     * being written and read in that same locale.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");

    private String currentJobId = "";

    /**
     * Runs host callbacks 100 ms after a close starts, so they fire at the end of the 100 ms
     * slide-out; removeMessages drops any duplicate of the same code still queued.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // After a saved break, passes the start and end stamps with the "STOP_BREAK" tag
                // to the host's entry dialog; any exception is only logged.
                case MSG_BT:
                    removeMessages(MSG_BT);
                    Log.e("BtEndAtDialog_msg", "mainActivity= " + mainActivity);
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity == null) {
                                mainActivity = (OverviewNewDetailActivity) getActivity();
                            }
                            mainActivity.showEntryCreateDialog("STOP_BREAK", btStartTime, chTimeStamp);
                        }
                        if (myApplication.getExActivity()) {
                            if (exActivity == null) {
                                exActivity = (EntryExpandActivity) getActivity();
                            }
                            mainActivity.showEntryCreateDialog("STOP_BREAK", btStartTime, chTimeStamp);
                        }
                    } catch (Exception e) {
                        Log.e("BtEndAtDialog_msg", Log.getStackTraceString(e));
                    }
                    break;
                // Plain close path: when the overview screen is active it asks that screen to set
                // up its clock-out dialog.
                case MSG_CLOCK:
                    removeMessages(MSG_CLOCK);
                    if (myApplication.getMainActivity()) {
                        mainActivity.setUpClockOutDialog();
                    }
                    myApplication.getExActivity();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("BtEndAt", "onCreateView");
        mView = inflater.inflate(R.layout.clock_aep_dialog, container, false);
        // light_dark picks the layout: 1 gives the light one, 2 the dark one, and 0 follows the
        // system night mode.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clock_aep_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clock_aep_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_aep_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_aep_dialog_dark, container, false);
                    break;
            }
        }
        // initView must run first because it loads the preferences that onResume and initBlack
        // read later.
        initView();
        initDialogView();
        //返回dialog的布局
        return mView;
    }

    /**
     * Turns the dialog into a full-width sheet at the bottom with a transparent frame and no
     * dimming. FLAG_NOT_TOUCH_MODAL lets touches outside reach the activity, so the activity's
     * transparent back view can take the tap that closes the sheet.
     */
    private void initDialogView() {
        //去掉底部padding
        Window window01 = getDialog().getWindow();
        mDecorView = window01.getDecorView();
        //让原生的decorView背景为透明，拿到window，获取到decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        //去除背景变暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //获取dialog布局参数
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置dialog的窗口外的灰度表现
        layoutParams.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        //布局保存dialog参数
        window.setAttributes(layoutParams);
        //窗口外的触摸事件交给下层窗口
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("BtEndAt", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Casts the context to whichever activity the application reports as active; if that flag is
     * wrong for the host, the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (myApplication.getMainActivity()) {
            mainActivity = (OverviewNewDetailActivity) context;
        }
        if (myApplication.getExActivity()) {
            exActivity = (EntryExpandActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("btjiancejiance", "onDetach");
        if (mainActivity != null) {
            mainActivity = null;
        }
        if (exActivity != null) {
            exActivity = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Data and pickers are set up on every resume, but initPicker seeds from the file only while
     * mYear is 0, so a value picked before a pause is kept.
     */
    @Override
    public void onResume() {
        Log.e("BtEndAt", "onResume");
        super.onResume();
        // Marks another overlay as open for the rest of the app; onDestroy clears it.
        myApplication.isOtherOpen = true;

        initListener();
        getFocus();
        initData();
        initPicker();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        myApplication.getExActivity();
        // Recolours the status bar while the sheet is visible; onPause and the exit animation
        // restore it through initBlack.
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        myApplication.getExActivity();
    }

    /**
     * Cancels both animations and removes the exit listener so it cannot call dismiss on a
     * destroyed fragment, then resets the picker state so the next instance reseeds from the file.
     */
    @Override
    public void onDestroy() {
        myApplication.isOtherOpen = false;

        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }

        mYear = 0;
        mMonth = 0;
        mDay = 0;
        mHour = 0;
        mMinute = 0;

        date = "";
        time = "";
        super.onDestroy();
    }


    /**
     * 读取当前任务的Clock文件及中断列表
     */
    private void initData() {
        // An empty id, when the preference is missing, still builds a path (".txt"); readMultiFile
        // then returns an empty bean if that file does not exist.
        currentJobId = preferences.getString("currentJobId", "");

        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");

        // The bean is read here and the break list again below; dimissDialog writes back this bean
        // with the merged list.
        curClockBean = readMultiFile(curClockInFile);
        // Clearing first stops breaks from being added twice, because onResume runs this on each
        // resume.
        if (myBtList != null) {
            myBtList.clear();
        }
        myBtList.addAll(getLocalBtData());
    }

    /**
     * 读取Clock文件
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean bean = new HorizonClockBean();
        if (file.exists()) {
            try {
                Reader reader = CacheUtils.getInstance().readItems(file);
                if (reader != null) {
                    bean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return bean;
    }

    private void initView() {
        clock_atp_x = (RelativeLayout) mView.findViewById(R.id.clock_aep_x);
        mTimePicker = (TimePicker) mView.findViewById(R.id.clock_aep_timePicker);
        mDatePicker = (DatePicker) mView.findViewById(R.id.clock_aep_datePicker);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mParent = (LinearLayout) mView.findViewById(R.id.clock_aep_parent);
        // This view belongs to the host activity, not to the dialog layout; it is the backdrop
        // that closes the sheet when tapped.
        cibg_tranparent = getActivity().findViewById(R.id.view_detail_trans_back);
    }

    private void initListener() {
        // Making the sheet clickable takes its own taps, so they do not fall through to the
        // activity's backdrop behind it.
        mParent.setClickable(true);
        clock_atp_x.setOnClickListener(this);
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setOnClickListener(this);
        }
        myApplication.getExActivity();
    }

    /**
     * Sets up 24-hour pickers. Only when mYear is 0, it takes btStartStamp + 60, so the default
     * end is a little past the break start. The five fields and both strings come from that time.
     */
    private void initPicker() {
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
        final Calendar calendar = Calendar.getInstance();
        long btStartStamp = curClockBean.btStartStamp;
        if (mYear == 0) {
            Date dateEx = UIUtils.timeStampToDate(btStartStamp + 60);
            calendar.setTime(dateEx);
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(calendar.getTime());

            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            time = formatHM.format(calendar.getTime());
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
        }
        Log.e("BtEndAt", "mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("BtEndAt", "hhh = " + time);
        // init always runs, so the date picker shows the seeded or the kept date; each change
        // updates the fields and the date string and clears isClick.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                isClick = false;
                // The calendar keeps the hour from the seed, but only its date part is formatted,
                // so that does not matter.
                calendar.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(calendar.getTime());

                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isClick = false;
                // Builds the time string by hand, padding the minute to two digits: 9 h 5 min
                // gives "9:05", 14 h 30 min gives "14:30".
                if (minute < 10) {
                    time = "" + hourOfDay + ":0" + minute;
                } else {
                    time = "" + hourOfDay + ":" + minute;
                }
                mHour = hourOfDay;
                mMinute = minute;
            }
        });
    }

    /**
     * Slides the sheet up from one full height below to its place in 100 ms; fillAfter keeps it at
     * the end position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Reads the same clock file again and returns a copy of its break list, closing the reader in
     * finally; if reading fails the list comes from a default bean.
     */
    private List<BreakItem> getLocalBtData() {
        List<BreakItem> list = new ArrayList<>();
        HorizonClockBean bean = new HorizonClockBean();
        if (curClockInFile.exists()) {
            try {
                Reader reader = CacheUtils.getInstance().readItems(curClockInFile);
                if (reader != null) {
                    try {
                        bean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                        }.getType());
                    } finally {
                        reader.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        list.addAll(bean.mBtList);
        return list;
    }

    /**
     * Saves the break if the chosen end is valid. If the parsed stamp is 0 or below, the user sees
     * a toast. An end before the start shows the tip with the start time and nothing is saved.
     */
    private void dimissDialog() {
        Log.e("btjiancejiance", "dimissDialog");
        if (isClick) {
            return;
        }
        chTimeStamp = UIUtils.StringTotimeStamp(date + " " + time, "MMM dd, yyyy HH:mm");
        btStartTime = curClockBean.btStartStamp;
        String btStartTimeText = UIUtils.timeStampToString(btStartTime + "", "HH:mm");

        Log.e("btEndAt", "btStartTime= " + btStartTime);
        Log.e("btEndAt", "date= " + date + " time= " + time);
        Log.e("btEndAt", "chTimeStamp= " + chTimeStamp);
        if (chTimeStamp > 0) {
            if (chTimeStamp < btStartTime) {
                TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_f_tips) + btStartTimeText + ",please wait until " + btStartTimeText + " before continuing.");
            } else {
                // secondx is the length in hours and hour is its whole part: 5400 between start
                // and end gives secondx 1.5 and hour 1. minute is secondy times 60, cut down to an
                // int.
                double secondx = (chTimeStamp - btStartTime) / (3600.0);
                double secondy = UIUtils.getXiaoshu(secondx);
                int hour = (int) secondx;
                int minute = (int) (secondy * 60);
                BreakItem item = new BreakItem(btStartTime, chTimeStamp, hour, minute);
                // Set before the write so another X tap during the exit animation cannot add the
                // same break again.
                isClick = true;
                myBtList.add(item);
                // Replaces the bean's list with the full local list, the earlier breaks plus the
                // new one, and clears BreakTimeStart, so the whole bean is written back as JSON.
                curClockBean.mBtList.clear();
                curClockBean.mBtList.addAll(myBtList);
                curClockBean.BreakTimeStart = false;
                String json = GsonUtils.getInstance().toJson(curClockBean);
                CacheUtils.getInstance().writeItems(json, curClockInFile);

                // The host's entry dialog opens after the 100 ms delay, as the sheet finishes
                // sliding out.
                mhandler.sendEmptyMessageDelayed(MSG_BT, 100);
                initOutAnimation();
            }
        } else {
            Toast.makeText(getActivity(), "Time should not be blank.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels any exit slide still running, then moves the sheet down by its own height in 100 ms
     * and dismisses it when that ends.
     */
    private void initOutAnimation() {
        //创建位移动画，动画从自身位置的0, 0, 0, +1.0f
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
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
                // Clears the save guard and raises three application refresh flags for other
                // screens, then puts back the status bar and hides the backdrop before dismissing.
                isClick = false;
                myApplication.clockInUpCO = true;
                myApplication.clockInUpOV = true;
                myApplication.clockInUpJB = true;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                }
                myApplication.getExActivity();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Gives the root view focus so it receives keys; back on key-up, while the dialog is shown,
     * starts the exit animation and posts MSG_CLOCK, and returning true consumes the key.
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
                            initOutAnimation();
                            mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Puts back the activity's status bar from the preference under myApplication.black_theme. 1
     * gives translucent with immersive on, 2 gives immersive off on black1, and 0 picks between
     * the two by the system night mode.
     */
    private void initBlack() {
        int black = preferences.getInt(myApplication.black_theme, 0);
        if (black == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(this.getActivity(), true);
        } else if (black == 2) {
            StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black == 0) {
            int mode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(this.getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Status bar colour while the sheet shows, with the same preference values as initBlack: 1 or
     * day mode use na_color, and 2 or night mode use black1.
     */
    private void initBlack2() {
        int black = preferences.getInt(myApplication.black_theme, 0);
        if (black == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black == 2) {
            StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black == 0) {
            int mode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The X button saves through dimissDialog; either backdrop closes without saving and posts
        // MSG_CLOCK.
        switch (v.getId()) {
            case R.id.clock_aep_x:
                dimissDialog();
                break;
            case R.id.background_color_ex:
                //点击背景背景消失
                initOutAnimation();
                mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
                break;
            case R.id.view_detail_trans_back:
                //点击背景背景消失
                initOutAnimation();
                mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100); //等待退出动画结束
                break;
        }
    }
}
