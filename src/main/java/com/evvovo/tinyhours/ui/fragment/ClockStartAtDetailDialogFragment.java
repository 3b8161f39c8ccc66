/*
 * Shows a bottom-anchored panel where the user picks the date and time a job was started, then
 * saves that as a clock-in record. onCreateView builds the view and reads preferences,
 * onActivityCreated checks for an existing clock-in file, and onResume fills the pickers and
 * installs the touch, back-key and click handlers. The picker listeners keep the year, month, day,
 * hour and minute fields and the date and time strings in step. The close control turns those
 * strings into a timestamp, writes the job's data plus that timestamp as JSON to a per-job file,
 * may post a persistent notification, then slides the panel out and dismisses it. An outside touch
 * or the back key clears the stored current job id and dismisses without writing anything.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ClockStartAtDetailDialogFragment extends DialogFragment implements View.OnClickListener {

    private View mView;
    private RelativeLayout clock_atp_x;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private SharedPreferences.Editor editor;
    private LinearLayout mParent;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    /**
     * Set when a save starts so repeated taps are ignored during the exit animation. It is cleared
     * again when the animation ends or when either picker changes.
     */
    private boolean isClick = false;
    private View cibg_tranparent;
    private View cibg_tranparent2;
    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * The `what` code of the message that mhandler receives 100 ms after a save, or after a
     * dismiss when a clock-in file already existed.
     */
    public static final int MSG_CLOCK = 630;

    /**
     * Picked date and time parts. mMonth is zero-based, as in Calendar. A year of 0 means nothing
     * has been picked yet, so initPicker fills all five parts from the current time; onDestroy
     * sets them back to 0.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;

    /**
     * Joined as "date time" and parsed with the pattern "MMM dd, yyyy HH:mm" in dimissDialog. date
     * uses formatYMD, and time is written either by formatHM or by the time listener.
     */
    private String date = "";
    private String time = "";
    private View mDecorView;
    private OverviewNewDetailActivity mainActivity;
    private EntryExpandActivity exActivity;
    MyApplication myApplication = MyApplication.getInstance();

    private long jobStartStamp = 0;
    private SharedPreferences preferences;
    private long chTimeStamp = 0;
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private LocalPreference mPrefer;
    private File preferfile;

    /**
     * Copied from the local preference file. A value of 1 turns on the notification after a save
     * and makes onClick derive the notification id from the job id.
     */
    private int badge = 0;
    private NotificationManager mNotificationManager;
    /**
     * Notification id stored in the saved record and used when posting. It stays 205 unless badge
     * is 1, in which case onClick replaces it before each save.
     */
    private int notifyIds = 205;
    private String jobId = "";
    private String multiPath = "";
    private File multiCiFile;
    /**
     * Becomes 1 when the MultiClockIn directory already holds a file named after listchooseid.
     * dismissdialog2 sends the handler message only in that case.
     */
    private int countClock = 0;
    private String listchooseid = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
        // Picks the layout from light_dark: 1 is light, 2 is dark, and 0 follows the system night
        // mode. Any other value, or an undefined night mode, keeps the light layout inflated just
        // above.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);

        } else if (myApplication.light_dark == 0) {
            int currentNightMade = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            if (currentNightMade == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);

            } else if (currentNightMade == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);
            }

        }

        // initView runs here because onActivityCreated and onResume depend on the preferences,
        // views and backdrop reference it sets up.
        initDialogView();
        initView();
        return mView;
    }

    /**
     * Returns a default LocalPreference when Prefer.txt does not exist or is empty.
     */
    private LocalPreference getLocalPreferData() {
        LocalPreference mPrefer1 = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            mPrefer1 = (LocalPreference) GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {
            }.getType());
        }
        // Gson returns null for an empty file. This second fallback means the method always
        // returns a non-null LocalPreference.
        if (mPrefer1 == null) {
            mPrefer1 = new LocalPreference();
        }
        return mPrefer1;
    }

    private void initDialogView() {
        // Makes the dialog window transparent and pins it to the bottom at full width. Window
        // dimming is off, and the padding is zeroed so the panel reaches the screen edges.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        // The window's own dim is removed here. The host activity's half-transparent backdrop view
        // is shown in onResume instead.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;

        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("clockinDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast only when the application flag names that activity, so the other field
        // stays null. Code that uses mainActivity checks the same flag first.
        if (myApplication.getMainActivity()) {
            mainActivity = (OverviewNewDetailActivity) getActivity();
        }
        if (myApplication.getExActivity()) {
            exActivity = (EntryExpandActivity) getActivity();
        }
        // Runs here because it needs the preferences from initView and the activity's external
        // files directory.
        getMultiClockIn();

    }

    private void getMultiClockIn() {
        // The record is written to the file named by currentJobId, while the existence check below
        // matches the name stored under ovclickid. For example, if ovclickid is "12" and "12.txt"
        // is in the list, countClock becomes 1. A null or empty list leaves it at 0.
        listchooseid = preferences.getString("ovclickid", "");
        multiPath = getActivity().getExternalFilesDir("TinyHours/" + "MultiClockIn").getPath();
        jobId = preferences.getString("currentJobId", "");
        multiCiFile = new File(getActivity().getExternalFilesDir("TinyHours/" + "MultiClockIn"), jobId + ".txt");
        List<File> mList = CacheUtils.getFilesAll(multiPath);
        countClock = 0;

        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if ((listchooseid + ".txt").equals(mList.get(i).getName())) {
                    countClock = 1;
                }
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
        exActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts the status bar style back and hides the activity backdrop. onResume reverses both
        // steps.
        initBlack();

        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both animations and removes the exit listener so that a pending onAnimationEnd
        // cannot call dismiss on a destroyed fragment. The resets below make the next instance of
        // the pickers start from the current time.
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

    @Override
    public void onResume() {
        super.onResume();
        // Handlers are installed on every resume. initPicker reseeds only while mYear is 0, so a
        // choice made before a pause is kept.
        initListener();
        touchOutShowDialog();
        getFocus();

        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getExActivity()) {
        }
        initBlack2();
        initPicker();
    }

    private void initView() {
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        clock_atp_x = mView.findViewById(R.id.clock_atp_x);
        mTimePicker = mView.findViewById(R.id.clock_atp_timePicker);
        mDatePicker = mView.findViewById(R.id.clock_atp_datePicker);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mParent = mView.findViewById(R.id.clock_atp_parent);
        cibg_tranparent = getActivity().findViewById(R.id.view_detail_es_bg_half_transparent);
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
        mPrefer = getLocalPreferData();
        badge = mPrefer.badge;
    }

    private void initListener() {
        mParent.setClickable(true);
        clock_atp_x.setOnClickListener(this);
    }

    private void initPicker() {
        jobStartStamp = preferences.getLong("jobStartStamp", 0);
        Calendar calendar = Calendar.getInstance();
        // mYear of 0 is the "unset" marker; the other four fields are filled at the same moment.
        if (mYear == 0) {
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(calendar.getTime());
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            time = formatHM.format(calendar.getTime());
        }


        Log.e("clockStartAt", "initPicker mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("clockStartAt", "initPicker hhh = " + time);
        // The listener reuses the calendar from this call and changes only its date fields, which
        // is enough because only the date is formatted from it.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Any change to the date clears the save guard, so the close control works again.
                isClick = false;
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
                // Pads only the minute. For example, 9:05 becomes "9:05", whereas formatHM would
                // give "09:05".
                if (minute < 10) {
                    time = hourOfDay + ":0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                mHour = hourOfDay;
                mMinute = minute;
            }
        });

    }


    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the view up from one full height of itself below its resting place over 100 ms.
        // fillAfter keeps it at the end position.
        mIntoSlide =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1
                        , Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog() {
        // A save already in progress ends the call here.
        if (isClick) {
            return;
        }
        isClick = true;
        // Example: "Jan 05, 2024" plus "9:05" is parsed with "MMM dd, yyyy HH:mm". A result of 0
        // or less is treated as blank and only shows the toast, and isClick stays set, so further
        // taps do nothing until a picker changes.
        String a = date + " " + time;
        long b = UIUtils.StringTotimeStamp(a, "MMM dd, yyyy HH:mm");
        chTimeStamp = b;
        if (chTimeStamp > 0) {
            // The record is written first, so mainActivity.updateClock further down can read the
            // new clock-in.
            initClockData(jobId, b, notifyIds);
            if (badge == 1) {
                NotificationCompat.Builder mBuilder = getNotificationBuilder();
                Notification mNotification = mBuilder.build();
                // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
                // action.
                mNotification.flags |= Notification.FLAG_NO_CLEAR;
                getNotificationManager().notify(notifyIds, mNotification);
            }

            if (myApplication.getMainActivity()) {
                mainActivity.updateClock();
            }


            // The handler message runs about when the 100 ms exit animation ends, and that
            // animation then dismisses the dialog.
            mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
            initOutAnimation();
        } else {
            Toast.makeText(getActivity(), "Time should not be blank.", Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissdialog2() {
        // Used when the dialog is closed without saving. The LAST_CLOCK message is sent only if a
        // clock-in file already existed for listchooseid.
        if (countClock > 0) {
            mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
        }
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse of the entry slide: the view moves down by its own height over 100 ms.
        mOutSlide =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                        , Animation.RELATIVE_TO_SELF, 1);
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
                // When the slide ends, the save guard is released, the status bar and backdrop are
                // restored, and the dialog is dismissed.
                isClick = false;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getExActivity()) {
                }
                ClockStartAtDetailDialogFragment.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    public void touchOutShowDialog() {
        // mParent is clickable, so touches inside the panel are consumed there. Only touches
        // outside it reach this decor listener.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // On finger release, clears the stored current job id and closes the dialog
                    // without saving. The listener returns true, so it consumes every event it
                    // receives.
                    case MotionEvent.ACTION_UP:
                        editor.putString("currentJobId", "");
                        editor.commit();
                        dismissdialog2();
                        break;

                }
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clock_atp_x:
                if (badge == 1) {
                    // The id is the reminder id for this job times two; for example, a reminder id
                    // of 7 gives 14. Without badge, notifyIds keeps its previous value, 205 at
                    // first.
                    notifyIds = UIUtils.getReminderId(jobId) * 2;
                    dimissDialog();
                } else {
                    dimissDialog();
                }
                break;
        }
    }


     /*-----------------------------------------设置普通通知栏----------------------------------------- */


    private NotificationCompat.Builder getNotificationBuilder() {
        // On API 26 and above the channel is created on every call. Creating a channel whose id
        // already exists does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("tiny_channel_id", "tiny_clock",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();// 可否绕过，请勿打扰模式
            channel.enableLights(false); // 闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知内容
            channel.canShowBadge(); // 桌面launcher消息角标
            channel.enableVibration(false); // 是否允许震动

            channel.setVibrationPattern(new long[]{0});

            channel.setLightColor(Color.BLUE); //闪光颜色
            channel.setBypassDnd(true); // 设置可以绕过，请勿打扰模式
            getNotificationManager().createNotificationChannel(channel);
        }

        // Uses the same channel id, so the channel's settings apply on API 26 and above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity(), "tiny_channel_id");
        mBuilder.setContentTitle(getResources().getString(R.string.badge_msg_title))//设置通知栏标题
                .setContentText(getResources().getString(R.string.badge_msg_content)) //设置通知栏显示内容
                .setNumber(1) //设置通知集合的数量
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setSmallIcon(UIUtils.setIcon(getActivity()));//设置通知小ICON
        return mBuilder;
    }


    private NotificationManager getNotificationManager() {
        // Looked up once and cached for later posts.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }


    private void initClockData(String jobId, long jobStartStamp, int notifyId) {
        // Looks up the job row by jobId and copies its rate, type, interval and pay-setting
        // columns into a HorizonClockBean. If several rows match, the last one wins. If none
        // match, the bean keeps its defaults and is still written.
        manager = DBManager.getIntance(getActivity());

        db = manager.openDb();

        HorizonClockBean jobinfo = new HorizonClockBean();

        Cursor cJob = db.query("job", null, "jobId=?", new String[]{jobId}, null, null, null);

        try {
            while (cJob.moveToNext()) {
                jobinfo.jobId = jobId;
                jobinfo.jobName = cJob.getString(cJob.getColumnIndex("jobName"));

                jobinfo.jRate = cJob.getDouble(cJob.getColumnIndex("rate"));
                jobinfo.timeType = cJob.getInt(cJob.getColumnIndex("type"));
                jobinfo.timeLeft = cJob.getInt(cJob.getColumnIndex("left"));
                jobinfo.timeRight = cJob.getInt(cJob.getColumnIndex("right"));

                jobinfo.d_switch1 = cJob.getInt(cJob.getColumnIndex("d_switch1"));
                jobinfo.d_hour1 = cJob.getDouble(cJob.getColumnIndex("h1"));
                jobinfo.d_rate1 = cJob.getDouble(cJob.getColumnIndex("rate11"));
                jobinfo.d_switch2 = cJob.getInt(cJob.getColumnIndex("d_switch2"));
                jobinfo.d_hour2 = cJob.getDouble(cJob.getColumnIndex("h2"));
                jobinfo.d_rate2 = cJob.getDouble(cJob.getColumnIndex("rate22"));

                jobinfo.w_switch1 = cJob.getInt(cJob.getColumnIndex("w_switch1"));
                jobinfo.w_hour1 = cJob.getDouble(cJob.getColumnIndex("wh1"));
                jobinfo.w_rate1 = cJob.getDouble(cJob.getColumnIndex("wrate11"));
                jobinfo.w_switch2 = cJob.getInt(cJob.getColumnIndex("w_switch2"));
                jobinfo.w_hour2 = cJob.getDouble(cJob.getColumnIndex("wh2"));
                jobinfo.w_rate2 = cJob.getDouble(cJob.getColumnIndex("wrate22"));

                jobinfo.pps = cJob.getInt(cJob.getColumnIndex("pps"));
                jobinfo.pee = cJob.getString(cJob.getColumnIndex("pe"));
                // The stored start time is the value picked in the dialog, passed in by
                // dimissDialog, not the saved preference.
                jobinfo.jobStartStamp = jobStartStamp;

                jobinfo.clockIn = true;
                jobinfo.clockNow = false;
                jobinfo.notifyId = notifyId;
            }
        } catch (Exception e) {
            // Errors while reading are only logged. The cursor is still closed in finally, and the
            // database is closed and the JSON written afterwards.
            Log.e("OVFrag_e2", Log.getStackTraceString(e));
        } finally {
            cJob.close();
        }
        manager.CloseDb(db);
        String json = GsonUtils.getInstance().toJson(jobinfo);
        CacheUtils.getInstance().writeItems(json, multiCiFile);
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLOCK){
                // Removes any further queued copies so that a burst of sends is handled once. The
                // chosen list id is then saved as LAST_CLOCK.
                removeMessages(MSG_CLOCK);
                SPUtils.put(getActivity(),"LAST_CLOCK",listchooseid);
                if(myApplication.getMainActivity()){
                }
                if(myApplication.getExActivity()){
                }
            }
        }
    };


    private void initBlack() {
        /*0系统默认，1亮色，2暗色*/
        int status = preferences.getInt(myApplication.black_theme, 0);
        // The light theme adds the translucent status flag on KitKat and above, then calls
        // setImmersiveStatusBar with true. The dark theme passes false and sets color_121212.
        if (status == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (status == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (status == 0) {
            // With the system-default setting the light or dark branch is chosen from the current
            // night mode. An undefined night mode changes nothing.
            int currentNightMade = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentNightMade == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (currentNightMade == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            }
        }
    }

    /**
     * Used while the dialog is showing. Light styles set the status bar to na_color instead of the
     * translucent style that initBlack restores. Dark styles match initBlack.
     */
    private void initBlack2() {
        /*0系统默认，1亮色，2暗色*/
        int status = preferences.getInt(myApplication.black_theme, 0);
        if (status == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (status == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (status == 0) {
            int currentNightMade = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentNightMade == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (currentNightMade == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            }
        }
    }

    private void getFocus() {
        // The root view has to be focusable in touch mode and focused to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On release of back while the dialog is showing, clears the current job id,
                // starts the animated dismiss without saving, and consumes the key. All other keys
                // return false so default handling runs.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        editor.putString("currentJobId", "");
                        editor.commit();
                        dismissdialog2();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

}
