/*
 * Shows a bottom-anchored dialog with a date picker and a 24-hour time picker so a job's clock-in
 * can start at a chosen moment. The lifecycle order matters: onCreateView inflates the themed
 * layout and loads preferences, onActivityCreated resolves the host activity and reads job ids
 * from the "timeRound" SharedPreferences, and onResume wires listeners and seeds the pickers.
 * Confirming with the clock_atp_x view turns the picked text into a timestamp and copies the job's
 * row from the SQLite "job" table into a HorizonClockBean. It writes that bean as JSON to a
 * per-job file under TinyHours/MultiClockIn and then notifies the host. Touching outside or
 * pressing back clears currentJobId and closes without writing; every close runs a slide-out whose
 * end restores the status bar and dismisses.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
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

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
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

/**
 * Listens for clicks on the confirm view only. The fields keep the picker choices across pause and
 * resume, plus the handles shared by the confirm path and the cancel path.
 */
public class ClockStartAtDialogFragment extends DialogFragment implements View.OnClickListener {
    //Selectable Date/Time Dialog --- ClockIn at -- from clockin button etc.
    public static final int MSG_CLOCK = 630;
    private View cibg_tranparent;
    private View cibg_tranparent2;
    private View mView;
    private View mDecorView;
    private Animation mOutSlide;
    private Animation mIntoSlide;
    /**
     * Blocks repeat confirms. dimissDialog sets it, and any picker change or the end of the
     * slide-out clears it.
     */
    private boolean isClick = false;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private RelativeLayout clock_atp_x;
    private LinearLayout mParent;
    /**
     * Zero in mYear marks the pickers as unseeded. initPicker then fills all five fields from the
     * current time, and onDestroy puts them back to zero.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    /**
     * The picker listeners keep date and time current, and dimissDialog joins them with a space
     * for the "MMM dd, yyyy HH:mm" parse.
     */
    private String date = "";
    private String time = "";
    MyApplication myApplication = MyApplication.getInstance();
    private DBManager manager;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private long jobStartStamp = 0;
    private long chTimeStamp = 0;
    /**
     * The month abbreviation follows the device's default locale.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private NotificationManager mNotificationManager;
    /**
     * Copied from the stored LocalPreference. The value 1 makes a confirm also post a notification
     * that cannot be swiped away.
     */
    private int badge = 0;
    /**
     * Stored in the clock record. It stays 205 until a notification is posted, which replaces it
     * with a per-job id.
     */
    private int notifyIds = 205;
    private LocalPreference mPrefer;
    private File preferfile;
    private EntryExpandActivity exActivity;
    private MainActivity mainActivity;
    private SQLiteDatabase db;
    private String jobId = "";
    private File multiCiFile;
    private String multiPath = "";
    /**
     * Set to 1 when a file named after listchooseid already exists in MultiClockIn. It decides
     * whether cancelling still posts MSG_CLOCK.
     */
    private int countClock = 0;
    private String listchooseid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The light layout is inflated first, so mView is set even when light_dark or the night
        // mode matches none of the branches below.
        mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
        if(myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
        }
        else if(myApplication.light_dark==2){
            mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);
        }
        else if(myApplication.light_dark==0){
            // light_dark 0 follows the system: the night bits of uiMode pick the light layout or
            // the dark layout.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);
                    break;
            }
        }
        // Both calls need the dialog window and mView ready. initView must run before
        // onActivityCreated, because getMultiClockIn reads the preferences assigned there.
        initDialogView();
        initView();
        return mView;
    }

    /**
     * Returns a default LocalPreference when Prefer.txt is absent; otherwise it returns that
     * file's JSON as parsed by Gson.
     */
    private LocalPreference getLocalPreferData() {
        LocalPreference localPreference1 = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            localPreference1 = GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {
            }.getType());
        }
        return localPreference1;
    }

    private void initDialogView() {
        // Clears the window background so only the inflated layout shows, pins the window to the
        // bottom at full width and turns off window dimming. onResume shows the host's overlay
        // view instead.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("clockinDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Slides the content up as soon as the view exists.
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MyApplication's flags tell which host opened the dialog, and each cast runs only when
        // its own flag is set.
        if (myApplication.getMainActivity()) {
            mainActivity = (MainActivity) getActivity();
        }
        if (myApplication.getExActivity()) {
            exActivity = (EntryExpandActivity) getActivity();
        }
        getMultiClockIn();
    }

    private void getMultiClockIn() {
        // listchooseid (key ovclickid) is the job used for the existing-file check, while jobId
        // (key currentJobId) names the file this dialog writes.
        listchooseid = preferences.getString("ovclickid", "");
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        jobId = preferences.getString("currentJobId", "");
        multiCiFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), jobId + ".txt");
        List<File> multiFileAll = CacheUtils.getFilesAll(multiPath);
        // Check whether the selected job already has a running clock-in file
        countClock = 0;
        if (multiFileAll != null) {
            for (int i = 0; i < multiFileAll.size(); i++) {
                // For example, with listchooseid "12", a file named 12.txt sets countClock to 1;
                // an empty or missing directory leaves it at 0.
                if ((listchooseid + ".txt").equals(multiFileAll.get(i).getName())) {
                    countClock = 1;
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references after detach; the delayed handler message checks exActivity
        // for null before using it.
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
        // Restores the status bar and hides the host overlay whenever the dialog leaves the
        // foreground; onResume reverses both.
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
            cibg_tranparent2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the slide-out and dropping its listener keeps onAnimationEnd from calling
        // dismiss() on a destroyed fragment.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        // Returns the fields to the unseeded state that initPicker checks for.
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
        // Listeners and pickers are set up again on every resume. initPicker keeps the earlier
        // choice then, because mYear is already nonzero.
        initListener();
        touchOutShowDialog();
        getFocus();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getExActivity()) {
            cibg_tranparent2.setVisibility(View.VISIBLE);
        }
        initBlack2();
        initPicker();
    }

    private void initView() {
        // Prefer.txt lives in app-specific external storage. preferences and editor are shared by
        // the job lookup, the cancel paths and the status-bar code.
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        clock_atp_x = mView.findViewById(R.id.clock_atp_x);
        mTimePicker = mView.findViewById(R.id.clock_atp_timePicker);
        mDatePicker = mView.findViewById(R.id.clock_atp_datePicker);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mParent = mView.findViewById(R.id.clock_atp_parent);
        // Each overlay view belongs to one host layout, and later code shows or hides only the one
        // that matches the current host flag.
        cibg_tranparent = getActivity().findViewById(R.id.es_bg_half_transparent);
        cibg_tranparent2 = getActivity().findViewById(R.id.background_color_ex);
        // The 24-hour view keeps the picked hour in 0 to 23, which matches the HH part of the
        // parse pattern.
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
        mPrefer = getLocalPreferData();
        badge = mPrefer.badge;
    }

    private void initListener() {
        // A clickable content view consumes its own touches, so only touches outside it reach the
        // decor-view listener that cancels the dialog.
        mParent.setClickable(true);
        clock_atp_x.setOnClickListener(this);
    }

    private void initPicker() {
        jobStartStamp = preferences.getLong("jobStartStamp", 0);
        final Calendar c = Calendar.getInstance();
        // Initialize with the current time
        if (mYear == 0) {
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // Date and time text come from the same Calendar instant, so they agree with the
            // numeric fields set alongside.
            date = formatYMD.format(c.getTime());
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            time = formatHM.format(c.getTime());
        }
        Log.e("clockStartAt", "initPicker mm = " + mYear + " " + mMonth + " " + mDay + " " + mHour + " " + mMinute);
        Log.e("clockStartAt", "initPicker hhh = " + time);
        //DatePicker
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Clearing isClick lets a confirm go through again after one was blocked, for
                // example after the toast branch in dimissDialog.
                isClick = false;
                c.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(c.getTime());
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });

        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int min) {
                isClick = false;
                // Only the minute is padded: hour 9 with minute 5 gives "9:05", while hour 14 with
                // minute 30 gives "14:30".
                if (min < 10) {
                    time = hour + ":" + "0" + min;
                } else {
                    time = hour + ":" + min;
                }
                mHour = hour;
                mMinute = min;
            }
        });
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Moves the content from one full height of its own below (y 1.0) to its resting place (y
        // 0.0) in 100 ms, and fillAfter keeps it there.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Both close paths post to it with a 100 ms delay.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLOCK) {
                // Drops any queued duplicate, so LAST_CLOCK is recorded once per handled message.
                removeMessages(MSG_CLOCK);
                if (getActivity() != null) {
                    // LAST_CLOCK stores listchooseid, not jobId.
                    SPUtils.put(getActivity(), "LAST_CLOCK", listchooseid);
                }
                if (myApplication.getExActivity()) {
                    if (exActivity != null) {
                        // Only an EntryExpandActivity host gets this follow-up; a MainActivity
                        // host is told directly in dimissDialog.
                        exActivity.setUpClockOutDialog();
                    }
                }
            }
        }
    };

    /**
     * Confirm path, guarded by isClick: it saves the clock record, starts the clock in
     * MainActivity, posts MSG_CLOCK and slides out. A non-positive timestamp shows a toast instead
     * and leaves the dialog open.
     */
    private void dimissDialog() {
        // After the toast branch isClick stays true, so further confirms are ignored until a
        // picker changes.
        if (isClick) {
            return;
        }
        isClick = true;
        chTimeStamp = UIUtils.StringTotimeStamp(date + " " + time, "MMM dd, yyyy HH:mm");
        if (chTimeStamp > 0) {
            // jobId (from currentJobId) selects both the job row and the output file. notifyIds
            // holds the id of any notification onClick just posted, or the previous value
            // otherwise.
            initClockData(jobId, chTimeStamp, notifyIds);
            if (myApplication.getMainActivity()) {
                // mainActivity is assigned in onActivityCreated whenever this same flag is on.
                mainActivity.startClockIn();
            }
            mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
            initOutAnimation();
        } else {
            Toast.makeText(getActivity(), "Time should not be blank.", Toast.LENGTH_SHORT).show();
        }
    }

    // Closes the dialog without clocking in
    private void dismissdialog2() {
        // The cancel path writes nothing. It still posts MSG_CLOCK when the chosen job already has
        // a clock-in file, so LAST_CLOCK and the EntryExpandActivity follow-up run for that
        // existing clock-in.
        if (countClock > 0) {
            mhandler.sendEmptyMessageDelayed(MSG_CLOCK, 100);
        }
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse of the slide-in: the content moves down by one full height of its own in 100
        // ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached right after startAnimation; the animation only begins on the
        // next drawn frame, so onAnimationEnd still reaches it.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the guard, restores the status bar and hides the overlay before
                // dismissing, the same steps onPause runs.
                isClick = false;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getExActivity()) {
                    cibg_tranparent2.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void touchOutShowDialog() {
        // ACTION_UP on the decor view counts as an outside tap. Returning true consumes every
        // event that reaches this listener.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // commit() writes synchronously, so currentJobId is already empty when the
                    // dialog starts closing.
                    editor.putString("currentJobId", "");
                    editor.commit();
                    dismissdialog2();
                }
                return true;
            }
        });
    }

    private void getFocus() {
        // The root view must be focusable and focused to receive key events through this listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on key release and only while the dialog shows; other keys return
                // false, so default handling continues.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back\u952e" + " getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back\u952e" + " getDialog().isShowing()2 = " + getDialog().isShowing());
                        editor.putString("currentJobId", "");
                        editor.commit();
                        dismissdialog2();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * From Android O a notification needs a channel. Creating it again with the same id keeps the
     * existing channel, so each confirm may call this.
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("tiny_channel_id", "tiny_clock", NotificationManager.IMPORTANCE_DEFAULT);//IMPORTANCE_DEFAULT
            channel.canBypassDnd();
            channel.enableLights(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.canShowBadge();
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setLightColor(Color.BLUE);
            channel.setBypassDnd(true);
            getNotificationManager().createNotificationChannel(channel);
        }
        // The builder's channel id matches the channel created above. setAutoCancel removes the
        // notification when tapped, and setNumber(1) sets its badge count.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "tiny_channel_id");
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title))
                .setContentText(getResources().getString(R.string.badge_msg_content))
                .setSmallIcon(UIUtils.setIcon(getActivity())).setNumber(1).setAutoCancel(true);
        return builder;
    }

    private NotificationManager getNotificationManager() {
        // Fetched once on first use and cached for later notifications.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Copies one job row into a HorizonClockBean marked clockIn true and clockNow false, with the
     * chosen start stamp and notification id, then stores it as JSON in multiCiFile. The parameter
     * jobStartStamp shadows the field of the same name.
     */
    private void initClockData(String jobIds, long jobStartStamp, int notifyId) {
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        HorizonClockBean horizonClockBean1 = new HorizonClockBean();
        Cursor cs1 = db.query("job", null, "jobId=?", new String[]{jobIds}, null, null, null);
        try {
            // If several rows match, the last one wins. If none match, the bean keeps its
            // defaults, including jobStartStamp, and is still written.
            while (cs1.moveToNext()) {
                horizonClockBean1.jobId = jobIds;
                horizonClockBean1.jobName = cs1.getString(cs1.getColumnIndex("jobName"));
                horizonClockBean1.jRate = cs1.getDouble(cs1.getColumnIndex("rate"));
                horizonClockBean1.timeType = cs1.getInt(cs1.getColumnIndex("type"));
                horizonClockBean1.timeLeft = cs1.getInt(cs1.getColumnIndex("left"));
                horizonClockBean1.timeRight = cs1.getInt(cs1.getColumnIndex("right"));
                horizonClockBean1.d_switch1 = cs1.getInt(cs1.getColumnIndex("d_switch1"));
                horizonClockBean1.d_hour1 = cs1.getDouble(cs1.getColumnIndex("h1"));
                horizonClockBean1.d_rate1 = cs1.getDouble(cs1.getColumnIndex("rate11"));
                horizonClockBean1.d_switch2 = cs1.getInt(cs1.getColumnIndex("d_switch2"));
                horizonClockBean1.d_hour2 = cs1.getDouble(cs1.getColumnIndex("h2"));
                horizonClockBean1.d_rate2 = cs1.getDouble(cs1.getColumnIndex("rate22"));
                horizonClockBean1.w_switch1 = cs1.getInt(cs1.getColumnIndex("w_switch1"));
                horizonClockBean1.w_hour1 = cs1.getDouble(cs1.getColumnIndex("wh1"));
                horizonClockBean1.w_rate1 = cs1.getDouble(cs1.getColumnIndex("wrate11"));
                horizonClockBean1.w_switch2 = cs1.getInt(cs1.getColumnIndex("w_switch2"));
                horizonClockBean1.w_hour2 = cs1.getDouble(cs1.getColumnIndex("wh2"));
                horizonClockBean1.w_rate2 = cs1.getDouble(cs1.getColumnIndex("wrate22"));
                horizonClockBean1.pps = cs1.getInt(cs1.getColumnIndex("pps"));
                horizonClockBean1.pee = cs1.getString(cs1.getColumnIndex("pe"));
                horizonClockBean1.jobStartStamp = jobStartStamp;
                horizonClockBean1.clockIn = true;
                horizonClockBean1.clockNow = false;
                horizonClockBean1.notifyId = notifyId;
            }
        } catch (Exception e) {
            Log.e("OVFrag_e2", Log.getStackTraceString(e));
        } finally {
            // The cursor is closed in every case before the database is closed.
            cs1.close();
        }
        manager.CloseDb(db);
        String jsonstr = GsonUtils.getInstance().toJson(horizonClockBean1);
        CacheUtils.getInstance().writeItems(jsonstr, multiCiFile);
    }

    // Restores the status bar style when the dialog goes away
    private void initBlack() {
        // black_theme 1, or a light system mode, gives a translucent immersive status bar;
        // black_theme 2, or a dark system mode, gives a solid black1 bar.
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (theme == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    // Status bar style while the dialog is shown
    private void initBlack2() {
        // While the dialog shows, light modes color the status bar with na_color and dark modes
        // use black1, matching initBlack's dark branch.
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (theme == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clock_atp_x:
                // With badge on, a notification the user cannot swipe away (FLAG_NO_CLEAR) is
                // posted before saving. If getReminderId returns 7, the notification id is 14.
                if (badge == 1) {
                    notifyIds = UIUtils.getReminderId(jobId) * 2;
                    Notification notification = getNotificationBuilder().build();
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    getNotificationManager().notify(notifyIds, notification);
                }
                // The notification stays posted even when dimissDialog then rejects the time or
                // ignores a repeat tap.
                dimissDialog();
                break;
        }
    }
}
