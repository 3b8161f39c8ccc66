/*
 * Lets the user pick the date and time at which a break starts in the job's current clock-in, and
 * saves that choice to the job's clock-in record. The record is read as JSON from a per-job file
 * under the app's external files directory, and the job id comes from the "timeRound" preferences.
 * The pickers are filled from the record's default break time, or from the job start when that is
 * zero. Confirming writes the break start back and posts a Handler message; the handler plays a
 * slide-out animation, whose end dismisses the dialog, and asks the host activity to open its next
 * dialog. Lifecycle callbacks show a backdrop in the host activity and restyle the status bar
 * while the dialog is open, then restore both.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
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
import java.util.Calendar;

public class BtStartAtDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    private View mView;
    private LinearLayout mParent;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;

    private RelativeLayout clock_atp_x;

    /**
     * Posted only after a break start has been written to the file; the handler turns it into the
     * slide-out plus the entry-creation dialog on the host.
     */
    private static final int MSG_BT = 6599;
    /**
     * Posted with a 100 ms delay by the back key and by backdrop taps; the handler only relays it
     * to MSG_CLOCK.
     */
    public static final int justBack = 13069;
    private View mDecorView;
    private View cibg_tranparent;
    private View cobg_tranparentEx;
    private OverviewNewDetailActivity mainActivity;
    private EntryExpandActivity exActivity;
    private Animation mIntoSlide;

    /**
     * Blocks repeated confirms: dimissDialog sets it, and it is cleared by any picker change or by
     * the end of the slide-out. After a rejected time, confirming again does nothing until a
     * picker is changed.
     */
    private boolean isClick = false;

    /**
     * These fields mirror the pickers. mMonth is zero-based like Calendar, and date and time hold
     * the text that dimissDialog joins and parses back.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    private String date = "";
    private String time = "";

    MyApplication myApplication = MyApplication.getInstance();
    /**
     * The two patterns together must match the "MMM dd, yyyy HH:mm" pattern used for parsing in
     * dimissDialog; for example 9:07 formats as "09:07".
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    /**
     * Kept as a field because the handler reads it after dimissDialog has returned.
     */
    private long chTimeStamp;
    private File curClockInFile;
    /**
     * Starts as an empty bean so initPicker can still run when no record file exists; its stamps
     * are then zero.
     */
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private String currentJobId = "";
    private long jobStartStamp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BtStartAt", "onCreateView");
        // This first inflate is the fallback view, used when light_dark is not 0, 1 or 2, or when
        // the system night mode is undefined. Otherwise 1 forces light, 2 forces dark and 0
        // follows the system.
        mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
        if (myApplication.light_dark == 1) {//Light or Dark
            mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clock_atp_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clock_atp_dialog_dark, container, false);
                    break;
            }
        }

        initDialogView();

        return mView;
    }

    private void initDialogView() {
        // Makes the dialog window transparent and undimmed, and pins it to the bottom at full
        // width so it looks like a sheet over the activity.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.dimAmount = 0f;

        mDecorView.setPadding(0, 0, 0, 0);

        window.setAttributes(params);

        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the activity behind it,
        // which is how taps on the host's backdrop view get to onClick.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.e("BtStartAt", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it looks up a view in the host activity
        // and reads the host's preferences.
        initData();
    }

    private SharedPreferences preferences ;
    private SharedPreferences.Editor editor ;

    private void initData() {

        clock_atp_x = mView.findViewById(R.id.clock_atp_x);

        mTimePicker = mView.findViewById(R.id.clock_atp_timePicker);
        mDatePicker = mView.findViewById(R.id.clock_atp_datePicker);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();//获取编辑器
        mParent = mView.findViewById(R.id.clock_atp_parent);
        // This view belongs to the host activity, not to this layout, and may be null when the
        // host has no such id. Every use is therefore guarded by getMainActivity().
        cibg_tranparent = getActivity().findViewById(R.id.view_detail_trans_back);
        mTimePicker.setIs24HourView(true);//设置24小时制
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);

        currentJobId = preferences.getString("currentJobId","");
        // The record is read only once per fragment instance, but initPicker reseeds the pickers
        // from it on every resume.
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), currentJobId + ".txt");
        curClockBean = readMultiFile(curClockInFile);

    }

    /**
     * Returns a fresh empty bean when the file is missing, cannot be read or fails to parse.
     * Errors are logged, not thrown, and the reader is closed in finally even when parsing fails.
     */
    private HorizonClockBean readMultiFile(File mFile) {
        HorizonClockBean curBean = new HorizonClockBean();
        if (mFile.exists()) {
            try {
                Reader reader = CacheUtils.getInstance().readItems(mFile);
                if (reader != null) {
                    try {
                        curBean = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                        }.getType());
                    } finally {
                        reader.close();
                    }
                }
            } catch (Exception e) {
                Log.e("ClockOutDia_e", Log.getStackTraceString(e));
            }
        }
        return curBean;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application flags decide which host type the context is cast to; if a flag does not
        // match the real host, the cast throws here.
        if(myApplication.getMainActivity()){
            mainActivity = (OverviewNewDetailActivity) context;
        }
        if(myApplication.getExActivity()){
            exActivity = (EntryExpandActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("btsdssss","onDetach");
        // References are dropped on detach; the handler takes them again from getActivity() if it
        // runs while they are null.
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
        // Marks another dialog as open for the application; it is only reset in onDestroy, not in
        // onPause.
        myApplication.isOtherOpen = true;
        initListener();
        getFocus();
        // Pickers are reseeded on every resume, so edits made before a pause are replaced by the
        // saved record's time.
        initPicker();
        if(myApplication.getMainActivity()) cibg_tranparent.setVisibility(View.VISIBLE);
        myApplication.getExActivity();

        // Colors the status bar for the open dialog; initBlack undoes this in onPause and
        // onDestroy.
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        if(myApplication.getMainActivity()) cibg_tranparent.setVisibility(View.GONE);
        myApplication.getExActivity();
    }

    @Override
    public void onDestroy() {
        Log.e("btsdssss","onDestroy");
        initBlack();
        if(myApplication.getMainActivity()) cibg_tranparent.setVisibility(View.GONE);
        myApplication.getExActivity();
        myApplication.isOtherOpen = false;
        // The listener is removed before cancelling so that a pending end callback cannot call
        // dismiss() on a destroyed fragment.
        if (null != mIntoSlide) {
            mIntoSlide.cancel();
        }
        if (null != mOutSlide) {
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
        // Being clickable makes the sheet body consume its own taps.
        mParent.setClickable(true);
        clock_atp_x.setOnClickListener(this);
        if(myApplication.getMainActivity())cibg_tranparent.setOnClickListener(this);
        myApplication.getExActivity();
    }

    private void initPicker() {
        Calendar c = Calendar.getInstance();
        Log.e("bt_at_start","curbean_clockinbtdef3= "+ curClockBean.jobName);
        Log.e("bt_at_start","curbean_clockinbtdef= "+ UIUtils.timeStampToString(curClockBean.clockInBtDef+"","MMM dd, yyyy HH:mm"));
        Log.e("bt_at_start","curbean_clockinbtdef2= "+ UIUtils.timeStampToString(curClockBean.jobStartStamp+"","MMM dd, yyyy HH:mm"));
        // Uses the record's default break time when it is non-zero, otherwise the job start. For
        // example, if clockInBtDef is 0 and the job started at 08:30, the pickers show the job's
        // start day at 08:30 and time becomes "08:30".
        long bigStamp = 0;
        if(curClockBean.clockInBtDef!=0){
            bigStamp =  curClockBean.clockInBtDef;
            Log.e("BtStartAtDia","bigStamp= "+ UIUtils.timeStampToString(bigStamp+"","MMM dd, yyyy HH:mm"));
            c.setTime(UIUtils.timeStampToDate(bigStamp));
            mYear = c.get(Calendar.YEAR);//获取年
            mMonth = c.get(Calendar.MONTH);//获取月
            mDay = c.get(Calendar.DAY_OF_MONTH);//获取日
            date = formatYMD.format(c.getTime());

            mHour = c.get(Calendar.HOUR_OF_DAY);//获取小时
            mMinute = c.get(Calendar.MINUTE);//获取分钟
            time = formatHM.format(c.getTime());
            mTimePicker.setCurrentHour(mHour);//设置小时，分钟
            mTimePicker.setCurrentMinute(mMinute);

        }else{
            bigStamp =  curClockBean.jobStartStamp;
            c.setTime(UIUtils.timeStampToDate(bigStamp));
            mYear = c.get(Calendar.YEAR);//获取年
            mMonth = c.get(Calendar.MONTH);//获取月
            mDay = c.get(Calendar.DAY_OF_MONTH);//获取日
            date = formatYMD.format(c.getTime());

            mHour = c.get(Calendar.HOUR_OF_DAY);//获取小时
            mMinute = c.get(Calendar.MINUTE);//获取分钟
            time = formatHM.format(c.getTime());
            mTimePicker.setCurrentHour(mHour);//设置小时，分钟
            mTimePicker.setCurrentMinute(mMinute);
        }

        Log.e("BtStartAt","mm = "+mYear + " "+mMonth + " "+mDay + " "+mHour  + " "+mMinute);
        Log.e("BtStartAt","hhh = "+time);

        // init sets the date and installs the listener in one call. Each change keeps the date
        // fields, and the formatted text, in step with the picker.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                isClick = false;
                // This reuses the Calendar captured from initPicker, so its time of day is left as
                // it was; only the formatted date part is used.
                c.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(c.getTime());
                mYear = year;
                mMonth = monthOfYear;//月份0开始
                mDay = dayOfMonth;
            }
        });
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isClick = false;
                // The text is built by hand: minutes are padded but hours are not, so 9:05 becomes
                // "9:05", whereas formatHM would give "09:05".
                if (minute < 10) {
                    time = hourOfDay + ":" + "0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                mMinute = minute;
                mHour = hourOfDay;
            }
        });
    }

    private void initIntAnimation() {
        if (null != mIntoSlide) {
            mIntoSlide.cancel();
        }
        // Slides the view up from one full view height below its place to its final position in
        // 100 ms; fill-after keeps it at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Joins date and time and parses them. A non-positive result counts as blank and shows a
     * toast. A time before the job start shows an error and saves nothing; for example, with the
     * job started at 08:30, choosing 08:15 is rejected. Otherwise the break start is written and
     * MSG_BT is posted.
     */
    private void dimissDialog() {
        if (isClick){
            return;
        }
        isClick = true;
        String s = date + " " + time;
        chTimeStamp = UIUtils.StringTotimeStamp(s, "MMM dd, yyyy HH:mm");
        jobStartStamp = curClockBean.jobStartStamp;

        if (chTimeStamp > 0) {
            if(chTimeStamp < jobStartStamp){
                TopWindowUtils.show(getActivity(),getResources().getString(R.string.break_duration_error));
            }else{
                Log.e("BtStartAt","btStartTime2222 = "+UIUtils.timeStampToString(chTimeStamp+"","MMM dd, yyyy HH:mm"));

                // The bean is written to the file before the message is posted, so the host reads
                // a record that already has the break start.
                curClockBean.BreakTimeStart = true;
                curClockBean.btStartStamp = chTimeStamp;
                String curString = GsonUtils.getInstance().toJson(curClockBean);
                CacheUtils.getInstance().writeItems(curString,curClockInFile);
                mhandler.sendEmptyMessage(MSG_BT);
            }

        } else {
            Toast.makeText(getActivity(), "Time" + " should not " + "be blank.", Toast.LENGTH_SHORT).show();
        }
    }


    private Animation mOutSlide;

    private void initOutAnimation() {
        if (null != mOutSlide) {
            mOutSlide.cancel();
        }
        // The reverse of the slide-in: the view moves from its place down by its own height.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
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
                // Dismissal waits for the slide-out to end; the three application flags are set
                // just before dismissing.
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

    public static final int MSG_CLOCK = 13008;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_BT:
                    // Removing queued copies means repeated posts collapse into one run.
                    removeMessages(MSG_BT);
                    initOutAnimation();
                    try {
                        if(myApplication.getMainActivity()){
                            if(mainActivity==null) mainActivity = (OverviewNewDetailActivity) getActivity();
                            // Opens the host's entry-creation dialog with the chosen stamp as both
                            // start and end. Exceptions are caught and logged so that a missing
                            // host cannot crash the fragment.
                            mainActivity.showEntryCreateDialog("START_BREAK",chTimeStamp,chTimeStamp);
                        }
                        if(myApplication.getExActivity()){
                            if(exActivity==null) exActivity = (EntryExpandActivity) getActivity();
                            mainActivity.showEntryCreateDialog("START_BREAK",chTimeStamp,chTimeStamp);
                        }

                    } catch (Exception ex) {
                        Log.e("btStartDia"  ,"ex= " + Log.getStackTraceString(ex));
                    }
                    break;

                // Back presses and backdrop taps end up here, and reach the clock-out path through
                // MSG_CLOCK.
                case justBack: {
                    removeMessages(justBack);
                    sendEmptyMessage(MSG_CLOCK);
                    break;
                }

                case MSG_CLOCK:
                    removeMessages(MSG_CLOCK);
                    //----------Clock Section-------------
                    Log.e("msg_lock", "msg_lock");
                    // Closing without confirming still plays the slide-out, which dismisses the
                    // dialog, and then reopens the host's clock-out dialog.
                    initOutAnimation();
                    try {
                        if(myApplication.getMainActivity()){
                            if(mainActivity==null)mainActivity = (OverviewNewDetailActivity) getActivity();
                            mainActivity.setUpClockOutDialog();
                        }

                        if(myApplication.getExActivity()){
                            if(exActivity==null)exActivity = (EntryExpandActivity) getActivity();
                            exActivity.setUpClockOutDialog();
                        }

                    } catch (Exception ex) {
                        Log.e("BtMSG_CLOCK" , "ex= " + Log.getStackTraceString(ex));
                    }
                    break;
            }
        }
    };

    /**
     * Only a back key on ACTION_UP, while the dialog is showing, is consumed; it posts justBack
     * after 100 ms. Other keys return false and pass on.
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
                        if (getDialog().isShowing()) {//dialog是否显示
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            mhandler.sendEmptyMessageDelayed(justBack,100);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Restores the host's status bar when the dialog closes. black_theme 1 means translucent and
     * immersive, 2 means solid black1, and 0 follows the system night mode. Any other value leaves
     * the bar as it is.
     */
    private void initBlack() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                    break;
            }
        }
    }

    /**
     * Styles the status bar while the dialog is open. It is the same as initBlack, except that
     * light modes get a solid na_color bar instead of a translucent one.
     */
    private void initBlack2() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }


    /**
     * The clock_atp_x view is the one that confirms the choice; both backdrop ids close the dialog
     * by posting justBack after 100 ms.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clock_atp_x :
                dimissDialog();
                break;
            case R.id.view_detail_trans_back:
                mhandler.sendEmptyMessageDelayed(justBack,100);
                break;
            case R.id.background_color_ex:
                mhandler.sendEmptyMessageDelayed(justBack,100);
                break;
        }
    }
}
