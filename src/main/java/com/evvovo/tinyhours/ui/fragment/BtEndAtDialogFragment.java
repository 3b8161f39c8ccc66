/*
 * Lets the user pick a date and time to end the current job's running break, then records that
 * break in the job's clock-in JSON file and hands the result to the hosting activity. onCreateView
 * inflates a light or dark layout and turns the dialog window into a full-width, undimmed bottom
 * sheet; onResume loads the clock bean for the job id held in the "timeRound" preferences and
 * seeds both pickers from the break start. Picker listeners keep the fields mYear to mMinute and
 * the date and time strings current, and dimissDialog validates them, appends a BreakItem,
 * rewrites the file and plays the slide-out animation whose end dismisses the dialog. A Handler
 * posts to the host activity 100 ms later, either to open the entry dialog with the break bounds
 * or to reopen the clock-out dialog when the user backs out.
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

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BtEndAtDialogFragment extends DialogFragment implements View.OnClickListener{

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private View cibg_tranparent,cobg_tranparentEx;
    private RelativeLayout clock_atp_x;
    private LinearLayout mParent;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    /**
     * Guards against a second save while the slide-out runs; set by a successful save and cleared
     * by any picker change or when the animation ends.
     */
    private boolean isClick = false;
    /**
     * Zero in mYear means the pickers have not been seeded yet; onDestroy resets all five so
     * seeding happens again.
     */
    private int mYear = 0,mMonth = 0,mDay = 0,mHour = 0,mMinute = 0;
    private View mView,mDecorView;
    private MainActivity mainActivity;
    private EntryExpandActivity exActivity;
    /**
     * Kept in the "MMM dd, yyyy" and "HH:mm" shapes because dimissDialog joins them and parses
     * them with the combined pattern.
     */
    private String date = "",time = "";
    private List<BreakItem> myBtList = new ArrayList<>();
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Both are set in dimissDialog and read later by the MSG_BT handler, so they carry the break
     * bounds across the 100 ms delay.
     */
    long btStartTime,chTimeStamp;
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
    private HorizonClockBean curClockBean = new HorizonClockBean();
    private File curClockInFile;
    private String currentJobId = "";
    /**
     * Message codes for mhandler: MSG_BT reports the saved break, MSG_CLOCK returns to the
     * clock-out dialog.
     */
    private static final int MSG_BT = 6110;
    public static final int MSG_CLOCK = 63008;

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        Log.e("BtEndAt","onCreateView");
        mView = inflater.inflate(R.layout.clock_aep_dialog, container, false);
        // The unconditional inflation above stays in effect when light_dark is none of 0, 1 or 2,
        // or when the system night mode is neither yes nor no.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clock_aep_dialog, container, false);
        }else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clock_aep_dialog_dark, container, false);
        }else if (myApplication.light_dark == 0) {
            // Keeps only the night-mode bits of uiMode so the switch can compare them with the
            // NIGHT_YES and NIGHT_NO constants.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // 深色模式
                    mView = inflater.inflate(R.layout.clock_aep_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // 非深色模式
                    mView = inflater.inflate(R.layout.clock_aep_dialog, container, false);
                    break;
            }
        }
        initView();
        initDialogView();
        return mView;
    }

    /**
     * Turns the dialog into a bottom sheet: transparent background, full width, no dimming and no
     * padding. FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity window,
     * which is how the activity's overlay view can receive the dismiss tap handled in onClick.
     */
    private void initDialogView(){
        mDecorView = getDialog().getWindow().getDecorView();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.0f;
        mDecorView.setPadding(0,0,0,0);
        dialogWindow.setAttributes(lp);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        Log.e("BtEndAt","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The slide-in starts here because mView must exist before an animation can be attached to
        // it.
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts assume the application flags match the actual host; a flag that disagrees with
        // the context would make the cast throw.
        if (myApplication.getMainActivity()) {
            mainActivity = (MainActivity) context;
        }
        if (myApplication.getExActivity()) {
            exActivity = (EntryExpandActivity)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("btjiancejiance","onDetach");
        // Clearing these references makes the MSG_BT handler fall back to getActivity if a message
        // arrives after detach.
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

    @Override
    public void onResume() {
        Log.e("BtEndAt","onResume");
        super.onResume();
        // isOtherOpen stays true for the whole life of the dialog and is cleared only in
        // onDestroy.
        myApplication.isOtherOpen = true;
        initListener();
        getFocus();
        // initData must run before initPicker, because the picker defaults come from
        // curClockBean.btStartStamp, which initData loads.
        initData();
        initPicker();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getExActivity()) {
            cobg_tranparentEx.setVisibility(View.VISIBLE);
        }
        // Applies the in-dialog status bar styling; onPause and the end of the slide-out call
        // initBlack to restore the activity's styling.
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
            cobg_tranparentEx.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Resetting the picker state forces initPicker to reseed from the break start if this
        // instance is resumed again.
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

    private void initData(){
        // An absent key yields an empty id, and the file name is then built from that empty id.
        currentJobId = preferences.getString("currentJobId","");
        curClockInFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"),currentJobId+".txt");
        curClockBean = readMultiFile(curClockInFile);
        // The list is cleared and refilled from the file so that repeated onResume calls do not
        // stack duplicate break items.
        if (myBtList != null) {
            myBtList.clear();
        }
        myBtList.addAll(getLocalBtData());
    }

    /**
     * Returns a fresh empty bean when the file is missing; read or parse exceptions are only
     * logged and also leave the empty bean in place.
     */
    private HorizonClockBean readMultiFile (File file) {
        //读多个
        HorizonClockBean clockBean = new HorizonClockBean();
        if (file.exists()) {
            try {
                Reader items = CacheUtils.getInstance().readItems(file);
                if (items != null) {
                    clockBean = GsonUtils.getInstance().fromJson(items, new TypeToken<HorizonClockBean>() {}.getType());
                    items.close();
                }
            }catch (Exception e) {
                Log.e("ClockOutDia_e",Log.getStackTraceString(e));
            }
        }
        return clockBean;
    }

    private void initView() {
        clock_atp_x = (RelativeLayout) mView.findViewById(R.id.clock_aep_x);
        mTimePicker = (TimePicker) mView.findViewById(R.id.clock_aep_timePicker);
        mDatePicker = (DatePicker)mView.findViewById(R.id.clock_aep_datePicker);
        // Mode 0 is Context.MODE_PRIVATE. The overlay views below belong to the host activity
        // rather than this dialog, so one of them may be absent depending on the host, which is
        // why their uses are gated by the application flags.
        preferences = getActivity().getSharedPreferences("timeRound",0);
        editor = preferences.edit();
        mParent = mView.findViewById(R.id.clock_aep_parent);
        cibg_tranparent = getActivity().findViewById(R.id.main_trans_back);
        cobg_tranparentEx = getActivity().findViewById(R.id.background_color_ex);
    }

    private void initListener() {
        mParent.setClickable(true);
        clock_atp_x.setOnClickListener(this);
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setOnClickListener(this);
        }
        if (myApplication.getExActivity()) {
            cobg_tranparentEx.setOnClickListener(this);
        }
    }

    //初始化时间选择
    private void initPicker() {
        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);
        UIUtils.resizePicker(mDatePicker);
        Calendar c = Calendar.getInstance();
        long btStartStamp = curClockBean.btStartStamp;
        // Seeding happens only once, so a date or time the user already changed survives a pause
        // and resume.
        if (mYear == 0) {
            //应该是 年 月 日 都刚开始为0,所以也不能单单只用比较月份
            c.setTime(UIUtils.timeStampToDate(btStartStamp + 60));
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(c.getTime());
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            time = formatHM.format(c.getTime());
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
        }
        Log.e("BtEndAt","mm = "+mYear+" "+mMonth+" "+mDay+" "+mHour+" "+mMinute);
        Log.e("BtEndAt","hhh = "+time);
        // The listener writes into the same Calendar c, so the stored date string follows the
        // picker, and resetting isClick allows a new save after any change.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isClick = false;
                // Only the minute is zero-padded: 9 and 5 give "9:05", while 14 and 30 give
                // "14:30".
                if (minute< 10) {
                    time = hourOfDay+":0"+minute;
                }else {
                    time = hourOfDay+":"+minute;
                }
                mHour = hourOfDay;
                mMinute = minute;
            }
        });
    }

    private void initIntAnimation(){
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the view from one full height below its place up to its place in 100 ms;
        // fillAfter keeps it at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);//设置动画显示时间
        mIntoSlide.setFillAfter(true);//保持动画结束的状态
        mIntoSlide.setFillEnabled(true);//保持动画结束的状态
        mView.startAnimation(mIntoSlide);
    }

    private List<BreakItem> getLocalBtData(){
        List<BreakItem> localBtList = new ArrayList<>();
        HorizonClockBean clockBean = new HorizonClockBean();
        if (curClockInFile.exists()) {
            try {
                Reader btItems = CacheUtils.getInstance().readItems(curClockInFile);
                clockBean = GsonUtils.getInstance().fromJson(btItems,new TypeToken<HorizonClockBean>(){}.getType());
                btItems.close();
            }catch (Exception e) {
                Log.e("ClockOutDia_e",Log.getStackTraceString(e));
            }
        }
        // Uses whatever mBtList the bean holds, so a missing or unreadable file yields the bean's
        // default list.
        localBtList.addAll(clockBean.mBtList);
        return localBtList;
    }

    /**
     * Confirm handler that saves the break end. It returns at once while a previous save's
     * slide-out is still running.
     */
    private void dimissDialog() {
        Log.e("btjiancejiance","dimissDialog");
        if (isClick) {
            return;
        }
        // A non-positive result is treated as a blank or unparseable time and leads to the toast
        // in the else branch.
        chTimeStamp = UIUtils.StringTotimeStamp(date+" "+time,"MMM dd, yyyy HH:mm");
        btStartTime = curClockBean.btStartStamp;
        String timeStampS = btStartTime+"";
        String timeStampShow = UIUtils.timeStampToString(timeStampS,"HH:mm");
        Log.e("btEndAt","btStartTime= "+btStartTime);
        Log.e("btEndAt","date= "+date+" time= "+time);
        Log.e("btEndAt","chTimeStamp= "+chTimeStamp);
        if (chTimeStamp > 0) {
            // An end equal to the start is accepted as a zero-length break; only an earlier end is
            // refused, with a message showing the start as HH:mm.
            if (chTimeStamp < btStartTime) {
                TopWindowUtils.show(getActivity(),getResources().getString(R.string.break_f_tips) + timeStampShow + ",please wait until " + timeStampShow + " before continuing.");
            }else {
                isClick = true;
                // Worked example: a start of 1000 and an end of 6400 give a difference of 5400,
                // 5400 / 3600 = 1.5, and the whole-hours part is 1; the minutes part is getXiaoshu
                // of 1.5 multiplied by 60 and truncated to an int.
                long chBtTime = chTimeStamp - btStartTime;
                double chBtTime_hours = (double)chBtTime/3600;
                int chBtTime_hours_Double = (int)chBtTime_hours;
                int chBtTime_ms_int = (int)(UIUtils.getXiaoshu(chBtTime_hours) * 60);
                BreakItem breakItem = new BreakItem(btStartTime,chTimeStamp,chBtTime_hours_Double,chBtTime_ms_int);
                myBtList.add(breakItem);
                // The file's list is replaced with the freshly loaded list plus the new item,
                // BreakTimeStart is cleared, and the whole bean is written back as JSON.
                curClockBean.mBtList.clear();
                curClockBean.mBtList.addAll(myBtList);
                curClockBean.BreakTimeStart = false;
                String json = GsonUtils.getInstance().toJson(curClockBean);
                CacheUtils.getInstance().writeItems(json, curClockInFile);
                // The 100 ms delay matches the slide-out duration, so the host is told about the
                // break about when the dialog dismisses itself.
                mhandler.sendEmptyMessageDelayed(MSG_BT,100);
                initOutAnimation();
            }
        }else {
            Toast.makeText(getActivity(),"Time should not be blank.",Toast.LENGTH_SHORT).show();
        }
    }

    private void initOutAnimation(){
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Mirror of the slide-in: moves the view from its place down by its own height in 100 ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);//设置动画显示时间
        mOutSlide.setFillEnabled(true);//保持动画结束的状态
        mOutSlide.setFillAfter(true);//保持动画结束的状态
        mView.startAnimation(mOutSlide);
        // The listener is attached right after startAnimation on the same thread, before any frame
        // runs, so onAnimationEnd is still delivered.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // These application flags are set only when a slide-out finishes, including
                // slide-outs started by back or an outside tap.
                myApplication.clockInUpCO = true;
                myApplication.clockInUpOV = true;
                myApplication.clockInUpJB = true;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getExActivity()) {
                    cobg_tranparentEx.setVisibility(View.GONE);
                }
                // dismiss runs only after the slide-out has ended and the status bar and overlay
                // are restored.
                dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Gives the root view focus so that it receives key events; back is handled on ACTION_UP only,
     * and only while the dialog is showing.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v,int keyCode,KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey","back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        initOutAnimation();
                        // Backing out saves nothing and instead asks the host to reopen its
                        // clock-out dialog after the slide-out.
                        mhandler.sendEmptyMessageDelayed(MSG_CLOCK,100);
                        //返回true代表已处理，外界不必再处理
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Restores the activity's status bar from the black_theme preference: 1 gives a translucent
     * immersive bar, 2 gives a solid black1 bar, and 0 follows the system night mode, choosing one
     * of those two looks.
     */
    private void initBlack() {
        int black_theme = preferences.getInt(myApplication.black_theme,0);
        if (black_theme == 1) {
            //状态栏全透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if (black_theme == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // 深色模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // 非深色模式
                    //状态栏全透明
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Window window = getActivity().getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                    break;
            }
        }
    }

    /**
     * Status bar styling while the dialog is shown; it differs from initBlack by using na_color
     * instead of the translucent immersive bar in the light cases.
     */
    private void initBlack2() {
        int black_theme = preferences.getInt(myApplication.black_theme,0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
        }else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if (black_theme == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // 深色模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // 非深色模式
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the fragment and
     * handleMessage runs there.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BT:
                    // Removing any still queued copy keeps a repeated send from handling the same
                    // message twice.
                    removeMessages(MSG_BT);
                    Log.e("BtEndAtDialog_msg","mainActivity= "+mainActivity);
                    // The try block keeps a host that has gone away, or a failed cast, from
                    // crashing the app; the exception is only logged.
                    try {
                        if (myApplication.getMainActivity()) {
                            if (mainActivity == null) {
                                mainActivity = (MainActivity) getActivity();
                            }
                            mainActivity.showEntryCreateDialog("STOP_BREAK",btStartTime,chTimeStamp);
                        }
                        if (myApplication.getExActivity()) {
                            if (exActivity == null) {
                                exActivity = (EntryExpandActivity)getActivity();
                            }
                            mainActivity.showEntryCreateDialog("STOP_BREAK",btStartTime,chTimeStamp);
                        }
                    }catch (Exception e) {
                        Log.e("BtEndAtDialog_msg", Log.getStackTraceString(e));
                    }
                    break;
                case MSG_CLOCK:
                    removeMessages(MSG_CLOCK);
                    // Unlike MSG_BT, this branch uses the stored host references without fetching
                    // them again through getActivity.
                    if (myApplication.getMainActivity()) {
                        mainActivity.setUpClockOutDialog();
                    }
                    if (myApplication.getExActivity()) {
                        exActivity.setUpClockOutDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button with id clock_aep_x is the one that saves the chosen break end.
            case R.id.clock_aep_x:
                dimissDialog();
                break;
            // A tap on either host overlay closes the dialog without saving and returns to the
            // clock-out dialog, the same path as the back key.
            case R.id.main_trans_back:
                initOutAnimation();
                mhandler.sendEmptyMessageDelayed(MSG_CLOCK,100);
                break;
            case R.id.background_color_ex:
                initOutAnimation();
                mhandler.sendEmptyMessageDelayed(MSG_CLOCK,100);
                break;
        }
    }
}
