/*
 * Shows a full-width panel at the bottom of the screen where the user picks the date and time a
 * break starts for the current job, checks that choice against the job's start, and saves it into
 * that job's clock-in record. initData reads the record from a per-job JSON file (the job id comes
 * from the timeRound preferences), and every resume seeds the pickers from it. Tapping the confirm
 * view rewrites the record when the choice is not before jobStartStamp. Every close goes through
 * mhandler: a valid save posts MSG_BT so the host opens its break-entry dialog, while back or an
 * outside tap posts justBack and then MSG_CLOCK so the host sets up its clock-out dialog; either
 * way the slide-out animation plays and the dialog is dismissed only when it ends. Flags on
 * MyApplication decide whether the host is MainActivity or EntryExpandActivity, and the dialog
 * shows and hides that host's overlay view and status bar style along with itself.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BtStartAtDialogFragment extends DialogFragment implements View.OnClickListener {
    private View mView;

    private MainActivity mainActivity;
    private EntryExpandActivity exActivity;

    private RelativeLayout clock_atp_x;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private LinearLayout mParent;
    /**
     * These overlay views belong to the host activity, not to this dialog's layout; they are shown
     * on resume and hidden on pause, so taps outside the dialog land on them.
     */
    private View cibg_tranparent, cobg_tranparentEx;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    /**
     * Guards dimissDialog against repeated taps: the first tap sets it, and it is cleared when a
     * picker changes or when the slide-out animation ends.
     */
    private boolean isClick = false;
    /**
     * Parts of the selected date and time; mMonth is zero-based, as Calendar.MONTH and DatePicker
     * both use it.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    /**
     * The picked values as text; dimissDialog joins them with a space and parses them with the
     * pattern formed by formatYMD and formatHM.
     */
    private String date = "";
    private String time = "";
    private Animation mIntoSlide, mOutSlide;
    private View mDecorView;

    MyApplication myApplication = MyApplication.getInstance();

    /**
     * jobStartStamp is copied from the record at confirm time; chTimeStamp is the parsed choice,
     * kept in a field because mhandler passes it to the host after the save.
     */
    private long jobStartStamp, chTimeStamp;
    private static final int MSG_BT = 6599;
    private File curClockInFile;
    private String currentJobId = "";


    /**
     * Message codes for mhandler: MSG_BT follows a successful save, MSG_CLOCK closes without
     * saving, and justBack is the delayed step that turns a back press or outside tap into
     * MSG_CLOCK.
     */
    public static final int MSG_CLOCK = 13008;
    public static final int justBack = 13069;
    /**
     * Starts as an empty bean so initPicker has something to read when no file exists; initData
     * replaces it with what readMultiFile returns.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();

    /**
     * Together these patterns must match the "MMM dd, yyyy HH:mm" pattern that dimissDialog passes
     * to StringTotimeStamp; with no locale given, the month name follows the default locale.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BtStartAt", "onCreateView");
        // The light layout is inflated first so mView is never null: it stays in place when
        // light_dark is not 0, 1 or 2, or when the system night bits are neither yes nor no.
        mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);

        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // A light_dark of 0 follows the system, and the night bits of uiMode pick the layout.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
                    // Night mode is not active, we're using the light theme
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);
                    // Night mode is active, we're using dark theme
                    break;
            }
        }

        // In a DialogFragment, getDialog() already exists by onCreateView, so the window can be
        // styled before the view is returned.
        initDialogView();
        return mView;
    }


    /**
     * Turns the dialog window into a full-width strip at the bottom with a transparent background
     * and no dimming. FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the activity
     * behind it, which is how taps on the host's overlay view reach onClick.
     */
    private void initDialogView() {//设置对话框窗口属性
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0x00000000));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.e("BtStartAt", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The slide-in starts as soon as the view exists; onDestroy cancels it if it is still
        // running.
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the host activity's views and external files dir, and it must run before
        // onResume uses the fields it fills.
        initData();
    }

    private void initData() {
        clock_atp_x = (RelativeLayout) mView.findViewById(R.id.clock_atp_x);
        mTimePicker = (TimePicker) mView.findViewById(R.id.clock_atp_timePicker);
        mDatePicker = (DatePicker) mView.findViewById(R.id.clock_atp_datePicker);

        // The same timeRound preferences also hold the theme choice that initBlack and initBlack2
        // read.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        mParent = (LinearLayout) mView.findViewById(R.id.clock_atp_parent);
        cibg_tranparent = getActivity().findViewById(R.id.main_trans_back);
        cobg_tranparentEx = getActivity().findViewById(R.id.background_color_ex);

        // The 24-hour view keeps the picker in step with the HH:mm pattern used for time.
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);

        currentJobId = preferences.getString("currentJobId", "");


        // The per-job record lives under the app's external files dir and is named after the job
        // id from preferences.
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        curClockBean = readMultiFile(curClockInFile);
    }

    //读单个记录
    private HorizonClockBean readMultiFile(File picFile) {
        // Falls back to a fresh empty bean when the file is missing, when the reader is null, or
        // when reading throws; the exception is only logged.
        HorizonClockBean tempPersons = new HorizonClockBean();
        if (picFile.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(picFile);

                if (reader != null) {
                    Type type = new TypeToken<HorizonClockBean>() {
                    }.getType();
                    tempPersons = (HorizonClockBean) GsonUtils.getInstance().fromJson(reader, type);
                    // The reader is closed here on success and in the catch on failure.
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
        return tempPersons;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The MyApplication flags decide which host type the context is cast to; handleMessage
        // later calls into these references.
        if (myApplication.getMainActivity()) {
            mainActivity = (MainActivity) context;
        }
        if (myApplication.getExActivity()) {
            exActivity = (EntryExpandActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("btsdssss", "onDetach");
        // Cleared so a detached fragment holds no host; handleMessage falls back to getActivity()
        // when they are null.
        mainActivity = null;
        exActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("BtStartAt", "onResume");
        // Marks in shared application state that another dialog is open, until onDestroy clears
        // it.
        myApplication.isOtherOpen = true;
        initListener();
        getFocus();
        // Runs on each resume, so the pickers are reset from curClockBean every time the dialog
        // comes back to the front.
        initPicker();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getExActivity()) {
            cobg_tranparentEx.setVisibility(View.VISIBLE);
        }
        // Colors the host status bar for the dialog; initBlack restores it when the dialog hides.
        initBlack2();//夜间模式需要
    }


    @Override
    public void onPause() {
        super.onPause();
        initBlack();//隐藏起来之后要把mainActivity老顶状态拿去。
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
            cobg_tranparentEx.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        Log.e("btsdssss", "onDestroy");
        // Repeats the onPause restore and hides the overlay again, then clears the shared open
        // flag.
        initBlack();//隐藏起来之后要把mainActivity老顶状态拿去。
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
            cobg_tranparentEx.setVisibility(View.GONE);
        }
        myApplication.isOtherOpen = false;
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // Dropping the listener stops a slide-out that is still running from calling dismiss
            // after destruction.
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

    private void initListener() {
        mParent.setClickable(true);//这种0透明度的窗体要把拦截点击时间这个开关设置成true
        clock_atp_x.setOnClickListener(this);

        if (myApplication.getMainActivity()) {
            // Taps on the host overlay count as taps outside the dialog and close it through
            // onClick.
            cibg_tranparent.setOnClickListener(this);
        }
        if (myApplication.getExActivity()) {
            cobg_tranparentEx.setOnClickListener(this);
        }
    }

    /**
     * Seeds both pickers from clockInBtDef when it is set, and otherwise from jobStartStamp,
     * filling the m* fields and the date and time strings to match. The listeners then keep those
     * fields in step with user changes, so confirming without any change saves the seeded value.
     */
    private void initPicker() {
        // One Calendar is shared by both branches and by the date listener below.
        final Calendar calendar = Calendar.getInstance();
        Log.e("bt_at_start", "curbean_clockinbtdef3= " + curClockBean.jobName);
        Log.e("bt_at_start", "curbean_clockinbtdef= " + UIUtils.timeStampToString(curClockBean.clockInBtDef + "", "MMM dd, yyyy HH:mm"));
        Log.e("bt_at_start", "curbean_clockinbtdef2= " + UIUtils.timeStampToString(curClockBean.jobStartStamp + "", "MMM dd, yyyy HH:mm"));
        // A clockInBtDef of 0 means no default break time is stored, so the job start is used
        // instead.
        if (curClockBean.clockInBtDef != 0) {
            long bigStamp = curClockBean.clockInBtDef;
            Log.e("BtStartAtDia", "bigStamp= " + UIUtils.timeStampToString(bigStamp + "", "MMM dd, yyyy HH:mm"));
            calendar.setTime(UIUtils.timeStampToDate(bigStamp));
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(calendar.getTime());

            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);

            time = formatHM.format(calendar.getTime());
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
        } else {//无时间戳
            calendar.setTime(UIUtils.timeStampToDate(curClockBean.jobStartStamp));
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

        Log.e("BtStartAt", "mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("BtStartAt", "hhh = " + time);

        // Both listeners clear isClick, so the user can confirm again after a choice was rejected.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                isClick = false;
                // formatYMD reads only the date part of calendar here, so its leftover hour and
                // minute do not matter.
                calendar.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(calendar.getTime());
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker picker, int hour, int minute) {
                isClick = false;
                // The hour is not padded and the minute is padded by hand: hour 9 and minute 5
                // give "9:05", and hour 14 and minute 30 give "14:30", whereas the seeded text
                // from formatHM would be "09:05".
                if (minute >= 10) {
                    time = hour + ":" + minute;
                } else {
                    time = hour + ":" + 0 + minute;
                }
                mMinute = minute;
                mHour = hour;
            }
        });
    }


    private void initIntAnimation() {//默认进入动画
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Moves the view up from one full view height below its resting place over 100 ms;
        // fillAfter keeps it at rest.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * The confirm path. isClick blocks repeat taps until the slide-out ends or a picker changes;
     * when the choice is rejected, isClick stays set, so further taps do nothing until the date or
     * time is changed. A time earlier than the job start shows an error and a non-positive parse
     * shows a toast. Otherwise the record is marked as in a break and saved, and MSG_BT is posted.
     */
    private void dimissDialog() {//按钮事件内容
        if (isClick) return;
        isClick = true;
        //条形框中的限定时间，晚于要开始的工作的时间

        String JobDate = date + " " + time;
        // The joined text follows "MMM dd, yyyy HH:mm", the same pattern used to build date and
        // time.
        chTimeStamp = UIUtils.StringTotimeStamp(JobDate, "MMM dd, yyyy HH:mm");

        jobStartStamp = curClockBean.jobStartStamp;

        // A non-positive result is treated as no time being chosen.
        if (chTimeStamp > 0) {
            // A break may start exactly at the job start, but not before it.
            if (chTimeStamp < jobStartStamp) {
                TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));

            } else {
                Log.e("BtStartAt", "btStartTime2222 = " + UIUtils.timeStampToString(chTimeStamp + "", "MMM dd, yyyy HH:mm"));
                curClockBean.BreakTimeStart = true;
                curClockBean.btStartStamp = chTimeStamp;
                String tempBeanStr = GsonUtils.getInstance().toJson(curClockBean);
                // The whole bean is rewritten, keeping its other fields as they were loaded in
                // initData.
                CacheUtils.getInstance().writeItems(tempBeanStr, curClockInFile);

                // The host is told through mhandler, which also starts the slide-out.
                mhandler.sendEmptyMessage(MSG_BT);
            }

        } else {
            Toast.makeText(getActivity(), "Time should not be blank.", Toast.LENGTH_SHORT).show();
        }
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Mirror of the slide-in: moves from rest down by one full view height over 100 ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // dismiss waits for onAnimationEnd so that the slide-out is seen before the window goes.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {//当出去动画停止的时候再去执行回调
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enables confirm and raises three refresh flags on MyApplication before
                // closing.
                isClick = false;

                myApplication.clockInUpCO = true;
                myApplication.clockInUpOV = true;
                myApplication.clockInUpJB = true;

                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Key events reach the view only while it has focus, so focus is taken first. A back key-up
     * while the dialog shows is consumed and posts justBack after 100 ms, the same close path as
     * an outside tap.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handling only ACTION_UP keeps a single press from acting twice.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                            if (getDialog().isShowing()) {
                                Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                                mhandler.sendEmptyMessageDelayed(justBack, 100);
                                return true;
                            }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Restores the host's status bar when the dialog hides. Theme 1 adds the translucent status
     * flag on KitKat and later and calls setImmersiveStatusBar with true; theme 2 calls it with
     * false and paints black1; theme 0 chooses between these two by the system night mode.
     */
    private void initBlack() {
        // myApplication.black_theme holds the preference key; a missing value reads as 0, which
        // follows the system.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明化
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        } else if (black_theme == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明化，避免遮挡
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    // Night mode is not active, we're using the light theme
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    // Night mode is active, we're using dark theme
                    break;
            }
        }

    }

    /**
     * Sets the status bar style while the dialog shows: light modes paint the bar na_color, and
     * dark modes use the same black1 as initBlack.
     */
    private void initBlack2() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    // Night mode is not active, we're using the light theme
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    // Night mode is active, we're using dark theme
                    break;
            }
        }
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * fragment; messages run after the current event finishes.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BT:
                    // Drops any queued copy so the host's dialog opens only once.
                    removeMessages(MSG_BT);
                    // The slide-out plays while the host opens its next dialog; dismiss comes when
                    // the animation ends.
                    initOutAnimation();
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity == null) {
                                mainActivity = (MainActivity) getActivity();
                            }
                            // Passes the chosen stamp as both the second and third arguments, with
                            // the START_BREAK tag.
                            mainActivity.showEntryCreateDialog("START_BREAK", chTimeStamp, chTimeStamp);//开这个特殊对话框一般就是开始休息的意思。
                        }
                        if (myApplication.getExActivity()) {
                            if (exActivity == null) {
                                exActivity = (EntryExpandActivity) getActivity();
                            }
                            mainActivity.showEntryCreateDialog("START_BREAK", chTimeStamp, chTimeStamp);//开这个特殊对话框一般就是开始休息的意思。
                        }

                    } catch (Exception e) {
                        // Host failures are only logged; the slide-out has already started, so the
                        // dialog still closes.
                        Log.e("btStartDia", "ex= " + Log.getStackTraceString(e));
                    }

                    break;
                // Closes without saving: the host gets setUpClockOutDialog instead of the break
                // entry.
                case MSG_CLOCK:
                    removeMessages(MSG_CLOCK);
                    Log.e("msg_lock", "msg_lock");
                    initOutAnimation();
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity == null) {
                                mainActivity = (MainActivity) getActivity();
                            }
                            mainActivity.setUpClockOutDialog();
                        }
                        if (myApplication.getExActivity()) {
                            if (exActivity == null) {
                                exActivity = (EntryExpandActivity) getActivity();
                            }
                            exActivity.setUpClockOutDialog();
                        }

                    } catch (Exception e) {
                        Log.e("BtMSG_CLOCK", "ex= " + Log.getStackTraceString(e));
                    }

                    break;
                case justBack:
                    // back or outside tap: close the dialog via MSG_CLOCK
                    removeMessages(justBack);
                    sendEmptyMessage(MSG_CLOCK);
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The two overlay ids come from the host layouts; both close without saving, after the
        // same 100 ms delay as back.
        switch (v.getId()) {
            case R.id.clock_atp_x:
                dimissDialog();//这里包含保存
                break;
            case R.id.main_trans_back:
                mhandler.sendEmptyMessageDelayed(justBack, 100);
                break;
            case R.id.background_color_ex:
                mhandler.sendEmptyMessageDelayed(justBack, 100);
                break;
        }
    }
}
