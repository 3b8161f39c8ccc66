/*
 * Shows a bottom-anchored date picker dialog for choosing a pay-period start day, and keeps the
 * chosen day in shared MyApplication fields so a later opening starts from it. onCreateView picks
 * a light or dark layout and sets up the window. onActivityCreated captures the host activity and
 * loads the picker. onStart shows the host's overlay and recolours the status bar. A tap outside
 * the content, the back key or the close button all lead to dimissDialog2, which plays a slide-out
 * animation. When that animation ends, the handler saves the timestamp, builds the schedule texts,
 * calls the host's update method and dismisses the dialog.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the click listener for the close button, which onClick routes into the same
 * animated dismissal used by outside taps and the back key.
 */
public class Pe4DialogFragment extends DialogFragment implements View.OnClickListener{
    private View mView;
    private String date;
    private Date mDate;
    /**
     * Set to true from the first dismiss request until the slide-out ends, so repeated taps or
     * back presses during those 100 ms do not restart the exit animation.
     */
    private boolean isClick = false;
    /**
     * Shared state that outlives this fragment: the picker fields (timeP_*6, pe4_mDate, peStatus),
     * the schedule texts, and the flags saying which host activity is open.
     */
    private MyApplication myApplication;
    private DatePicker pe4DatePicker;

    /**
     * Overlay in the NewJobActivity layout; it is touched only when getNewJobActivity() is true,
     * because findViewById returns null in a host without that id.
     */
    private View bg_tranparent;
    private NewJobActivity newJobActivity;

    /**
     * Overlay in the JobDetailActivity layout, guarded by getJobDetailActivity() in the same way.
     */
    private View bg_trans2;
    private JobDetailActivity jobDetailActivity;

    private RelativeLayout mpeClear;
    private LinearLayout peParent;

    /**
     * Enter and exit slides, kept as fields so onDestroy can cancel them and detach the exit
     * listener.
     */
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private View mDecorView;
    /**
     * Opened in onActivityCreated, so initBlack and initBlack2 may only run after that callback.
     */
    private SharedPreferences preferences;

    private static final int allClick = 20803;

    /**
     * The singleton is fetched here, so myApplication is already set when onCreateView reads
     * light_dark.
     */
    public Pe4DialogFragment() {
        myApplication=MyApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog","onCreateView");
        // This light layout is the fallback that stays in place when light_dark is not 0, 1 or 2,
        // or when the system night mode is undefined.
        mView = inflater.inflate(R.layout.fragment_pe4_dialog,    container, false);

        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.fragment_pe4_dialog,    container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.fragment_pe4_dialog_dark,    container, false);
        } else if (myApplication.light_dark == 0) {
            // Keeps only the night bits of uiMode; the cases without a branch leave the layout
            // from the first inflation in place.
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.fragment_pe4_dialog,    container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.fragment_pe4_dialog_dark,    container, false);
                    break;
            }
        }

        mpeClear = mView.findViewById(R.id.pe4_x);
        peParent = mView.findViewById(R.id.pe4_parent);
        // Both lookups run whatever the host is, and each yields null in a host whose layout lacks
        // that id; every later use is therefore gated by the matching host flag.
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2 = getActivity().findViewById(R.id.job_detail_translate);

        pe4DatePicker = mView.findViewById(R.id.pe4_datePicker);
        // getDialog() already returns the dialog here, because DialogFragment creates it before
        // inflating the view.
        initDialogView();
        return mView;
    }

    public void initDialogView(){
        // A transparent decor background, zero padding and a width of -1 (MATCH_PARENT) let the
        // content span the full width at the bottom edge. dimAmount 0 turns off the system dim, so
        // the host overlay provides the shading instead.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = -1;
        attributes.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);//设置dialog四周的距离
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("pedialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the animation needs mView, touchOutShowDialog needs mDecorView from
        // initDialogView, and getFocus needs getView(), which is available only after onCreateView
        // has returned.
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs again on each start so that the view regains focus and the back-key listener stays
        // attached whenever the dialog becomes visible.
        getFocus();
        Log.e("pedialog","onStart");
        if(myApplication.getNewJobActivity()){
            // The overlay is shown while the dialog is visible and hidden again in onStop.
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        // Same overlay handling for the job-detail host.
        if(myApplication.getJobDetailActivity()){
            bg_trans2.setVisibility(View.VISIBLE);
        }
        // Reads preferences, which is safe because onActivityCreated, where they are opened, runs
        // before onStart.
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the host's status-bar styling. On a normal close this also ran in the
        // animation-end handler, so it runs twice with the same result.
        initBlack();
        if(myApplication.getNewJobActivity()){
            bg_tranparent.setVisibility(View.GONE);
        }
        if(myApplication.getJobDetailActivity()){
            bg_trans2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The casts assume that the application flags match the real host; a flag set while a
        // different activity hosts the dialog would throw ClassCastException.
        if(myApplication.getNewJobActivity()){
            newJobActivity = (NewJobActivity) getActivity();
        }
        if(myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) getActivity();
        }

        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        initData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references so that the fragment does not hold a detached activity.
        newJobActivity = null;
        jobDetailActivity = null;
    }

    @Override
    public void onDestroy() {
        // Cancels the entrance slide if it is still running when the fragment is destroyed.
        if(mIntoSlide!=null)

            mIntoSlide.cancel();

        if(mOutSlide!=null) {
            // The listener is removed before cancel(), because cancelling a started animation
            // fires onAnimationEnd, which would call the host and dismiss() on a destroyed
            // fragment.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }

        super.onDestroy();
    }

    private void initStatus() {
        if (myApplication.getJobDetailActivity()) {
            // peStatus is written by the exit handler as a one-element list holding the chosen day
            // in seconds, so this assumes a non-empty list whenever the job-detail flag is set.
            List<Long> list = myApplication.getPeStatus();
            long timeStamp = list.get(0);

            int year =Integer.valueOf(UIUtils.timeStampToString(timeStamp+"","yyyy"));
            int month =Integer.valueOf(UIUtils.timeStampToString(timeStamp+"","MM"));
            int day = Integer.valueOf(UIUtils.timeStampToString(timeStamp+"","dd"));
            String yes_date = UIUtils.timeStampToString(timeStamp+"","MMM dd, yyyy");
            Date date = UIUtils.timeStampToDate(timeStamp);

            myApplication.setTimeP_year6(year);
            // The "MM" text is 1-based while Calendar and DatePicker months are 0-based; for
            // March, "03" becomes 2.
            myApplication.setTimeP_month6(month - 1);
            myApplication.setTimeP_day6(day);
            myApplication.setPe4_mDate(date);
            myApplication.setTimeP_date6(yes_date);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // initStatus must run first, so that in the job-detail host the picker opens on the saved
        // peStatus day rather than on older picker state.
        initStatus();
        initPicker();
    }

    /**
     * 初始化监听事件
     */
    public void initListener() {
        // Making the content clickable lets it consume touches inside the sheet, so only touches
        // outside the content reach the decor listener in touchOutShowDialog.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
    }

    /**
     * 初始化日历
     */
    public void initPicker() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");

        Calendar c = Calendar.getInstance();
        // A year of 0 means nothing is stored yet. Today is then used and written back, so the
        // next opening reuses it until the user changes it.
        if (myApplication.getTimeP_year6()!=0){
            mYear = myApplication.getTimeP_year6();
            mMonth = myApplication.getTimeP_month6();
            mDay = myApplication.getTimeP_day6();
            mDate = myApplication.getPe4_mDate();
            date = myApplication.getTimeP_date6();

        }else {
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mDate = c.getTime();
            date = simpleDateFormat.format(mDate);

            myApplication.setTimeP_year6(mYear);
            myApplication.setTimeP_month6(mMonth);
            myApplication.setTimeP_day6(mDay);
            myApplication.setTimeP_date6(date);
            myApplication.setPe4_mDate(mDate);

        }

        // init sets the initial day without calling the listener; the listener runs only when the
        // user changes the date, and each change overwrites mDate, date and all the application
        // fields.
        pe4DatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
                // Calendar.set(year, month, day) leaves the other fields unchanged, so mDate keeps
                // the time of day from when initPicker ran; countJieSuan later reduces it to a
                // whole day.
                c.set(year, monthOfYear, dayOfMonth);
                mDate = c.getTime();
                date = simpleDateFormat.format(mDate);
                myApplication.setTimeP_date6(date);
                myApplication.setTimeP_year6(year);
                myApplication.setTimeP_month6(monthOfYear);
                myApplication.setTimeP_day6(dayOfMonth);
                myApplication.setPe4_mDate(mDate);
            }
        });
    }

    /**
     * 根据日期计算结算方式
     */
    private void countJieSuan() {
        // Today and the start day are both sent through the day-only "MMM dd, yyyy" format and
        // back, so the time of day drops out and the comparison below works on calendar days, in
        // seconds.
        long calendarTime = Calendar.getInstance().getTimeInMillis() / 1000;
        long today_second = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(calendarTime + "", "MMM dd, yyyy"), "MMM dd, yyyy");
        long startTime2 = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(mDate.getTime() / 1000 + "", "MMM dd, yyyy"), "MMM dd, yyyy");
        String startDate = UIUtils.getWeek(mDate);
        Date futureDate;

        // A start day before today is advanced repeatedly with getSomeDate2(…, 28) until the
        // result is no longer before today. A start of today or later is used unchanged.
        if (startTime2 < today_second) {
            futureDate = UIUtils.getSomeDate2(mDate, 28);
            while (futureDate.getTime() / 1000 < today_second) {
                futureDate = UIUtils.getSomeDate2(futureDate, 28);
            }
        } else {
            futureDate = mDate;
        }

        String futureDate2 = UIUtils.timeStampToString(futureDate.getTime() / 1000 + "", "MMM dd, yyyy");
        // The texts are stored on the application before the host update methods are called in the
        // exit handler, so those calls run after this method has finished.
        myApplication.setJiesuanText("Every fourth " + startDate);
        myApplication.setJiesuanDate("Next on " + futureDate2);
    }

    /**
     * 初始化进入动画
     */
    private void initIntAnimation(){
        if(mIntoSlide!=null){
            mIntoSlide.cancel();
        }
        // Slides the view from one full height of itself below its place (Y fraction 1) up to 0
        // over 100 ms; fillAfter keeps it in its final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * 选完后消失dialog
     */
    public void dimissDialog2(){
        // Any second request during the exit animation is ignored; isClick is cleared only in
        // onAnimationEnd.
        if(isClick){
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    /**
     * 初始化退出动画
     */
    private void initOutAnimation(){
        if(mOutSlide!=null){
            mOutSlide.cancel();
        }
        // Reverses the entrance, moving from 0 down to one full height of the view, so the sheet
        // slides off the bottom before dismiss().
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1);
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
                // Cleared before the rest of the handler runs, so a later opening of the same
                // instance can be dismissed again.
                isClick = false;
                List<Long> list = new ArrayList<>();
                // Stored in seconds; initStatus reads this value back the next time the dialog
                // opens in the job-detail host.
                list.add(mDate.getTime()/1000);
                myApplication.setPeStatus(list);
                // Must run before the host update calls, because it writes the schedule texts that
                // those calls follow.
                countJieSuan();
                if (myApplication.getNewJobActivity()){
                    newJobActivity.updateJiesuanType();

                }
                if (myApplication.getJobDetailActivity()){
                    jobDetailActivity.updatejdJiesuanType();
                }
                // Status bar and overlay are restored here as well as in onStop; doing it before
                // dismiss() removes the shading as soon as the slide ends.
                initBlack();
                if (myApplication.getNewJobActivity()){
                    bg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getJobDetailActivity()){
                    bg_trans2.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 在Dialog外触摸后自动消失
     */
    public void touchOutShowDialog() {
        // The decor's listener receives only the touches that no child consumed, which here means
        // touches outside the clickable content.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP事件
                if(event.getAction() == MotionEvent.ACTION_UP){
                    dimissDialog2();
                }
                // Returns true so each touch sequence is consumed; only the finger lift starts the
                // dismissal, so a drag that begins outside still closes the sheet once it ends.
                return true;
            }
        });
    }

    /**
     * Returns false for the key-down and true for the key-up of back while the dialog is showing.
     * This stops the dialog's own back handling, so the animated close runs instead of an
     * immediate cancel.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK){
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        Log.e("onKey","back键 getDialog().isShowing()1 = "+ getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey","back键 getDialog().isShowing()2 = "+ getDialog().isShowing());
                            dimissDialog2();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Colours the status bar while the dialog is visible; the black_theme value defaults to 0 when
     * absent, which follows the system night mode.
     */
    private void initBlack2() {
        int black_type = preferences.getInt(myApplication.black_theme, 0);
        if (black_type == 1) {//白天
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));

        } else if (black_type == 2) {//黑夜
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        } else if (black_type == 0) {//跟随系统

            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //深色模式
                    //状态栏为黑色
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //正常
                    //状态栏为白色
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    //默认
                    break;
            }
        }
    }

    /**
     * Undoes initBlack2 for the host screen: in the light cases it restores the translucent,
     * immersive status bar, and in the dark cases it applies the same black colour.
     */
    private void initBlack() {
        int black_type = preferences.getInt(myApplication.black_theme, 0);
        if (black_type == 1) {//白天
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The translucent status flag exists only from KitKat on, hence the version check.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (black_type == 2) {//黑夜
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        } else if (black_type == 0) {//跟随系统

            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //深色模式
                    //状态栏为黑色
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //正常
                    //状态栏为白色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    //默认
                    break;
            }
        }
    }

    /**
     * Initial picker day; mMonth is 0-based, as Calendar and DatePicker expect.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so that id is the only case
        // handled.
        switch (v.getId()) {
            case R.id.pe4_x:
                dimissDialog2();
                break;
        }
    }
}
