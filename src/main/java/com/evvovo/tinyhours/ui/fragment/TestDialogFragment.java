/*
 * Shows a bottom sheet with a "from" and a "to" date picker over the PDF screen, plus last-7,
 * last-30 and last-month rows. onCreateView inflates it and reshapes the dialog window.
 * onViewCreated wires views, pickers, the slide-in, outside-touch handling and back handling.
 * onStart shows the host overlay and colours the status bar, and onStop reverts both. Every close
 * goes through dimissDialog2, which plays the slide-out and then restores the status bar, hides
 * the overlay and calls dismiss(). Picked dates live in fields as year, 0-based month, day and an
 * "MMM dd, yyyy" string, all reset in onDestroy.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TestDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Containers of the two pickers; they and the three range rows are registered with onClick,
     * which acts only on the close button.
     */
    private LinearLayout from_picker_layout,to_picker_layout;
    private RelativeLayout mClear;
    private FrameLayout mParent;
    private DatePicker fromDatePicker,toDatePicker;
    private View mView;
    /**
     * Set when a dismissal starts and cleared when the slide-out ends, so repeated taps or back
     * presses start only one slide-out.
     */
    private boolean isClick = false;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private View bg_transparent;
    private View mDecorView;
    /**
     * Months are 0-based as in Calendar and DatePicker, so March is 2; a year of 0 means no date
     * chosen yet.
     */
    private int mYear,mMonth,mDay,mYear2,mMonth2,mDay2;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Chosen start and end dates formatted "MMM dd, yyyy", in the default locale.
     */
    private String date,date2;
    private PdfActivity pdfActivity;
    private RelativeLayout last_7,last_30,last_month;
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    MyApplication myApplication = MyApplication.getInstance();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog","onCreateView");
        mView=inflater.inflate(R.layout.pdf_time_dialog,container,false);
        // The dialog window exists by onCreateView, so its padding, gravity and width can be set
        // here.
        initDialogView();
        if (myApplication.light_dark == 1) {
        } else if (myApplication.light_dark == 2) {
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = this.getResources().getConfiguration().uiMode;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    break;
            }
        }
        return mView;
    }

    private void initDialogView(){
        //去掉dialog默认的padding
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Dimming is off because the host's overlay view, shown in onStart, shades the screen.
        params.dimAmount=0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        win.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first because the pickers, listeners and animation use the views it
        // finds; getView() is already set when onViewCreated runs, which getFocus relies on.
        initView();
        initData();
        initIntAnimation();
        initListener();
        touchOutShowDialog();//触摸外部消失
        getFocus(); //获取焦点，监听Back
    }


    @Override
    public void onStart() {
        super.onStart();
        // Requesting focus again on each start keeps back presses reaching the key listener after
        // the dialog returns to view.
        getFocus(); //获取焦点，监听Back
        Log.e("timeRounddialog","onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts back the translucent, immersive status bar and hides the overlay when the dialog
        // leaves view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr","onDestroy = ");
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        // Zeroing the fields makes the picker setup treat the dates as unset and seed them from
        // today again.
        mYear = mMonth = mDay = 0;
        date = "";
        mYear2 = mMonth2 = mDay2 = 0;
        date2 = "";
        pdfActivity = null;
        super.onDestroy();
    }
    private void initData(){
        initStartPicker();
        initEndPicker();
    }

    private void initView() {
        // The host is assumed to be PdfActivity; the cast fails for any other activity.
        pdfActivity = (PdfActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", 0);
        editor = preferences.edit();
        mClear = (RelativeLayout) mView.findViewById(R.id.pdf_time_x);
        mParent = (FrameLayout) mView.findViewById(R.id.pdf_time_parent);
        bg_transparent = getActivity().findViewById(R.id.pdf_transparent);
        fromDatePicker = (DatePicker)mView.findViewById(R.id.pdf_start_datePicker);
        toDatePicker = (DatePicker)mView.findViewById(R.id.pdf_end_datePicker);
        from_picker_layout = (LinearLayout) mView.findViewById(R.id.pdf_start_timep_layout);
        to_picker_layout = (LinearLayout) mView.findViewById(R.id.pdf_end_timep_layout);
        last_7 = (RelativeLayout) mView.findViewById(R.id.last_7);
        last_30 = (RelativeLayout) mView.findViewById(R.id.last_30);
        last_month = (RelativeLayout) mView.findViewById(R.id.last_month);

        UIUtils.resizePicker(fromDatePicker);
        UIUtils.resizePicker(toDatePicker);


    }

    private void initListener(){
        // A clickable parent consumes taps inside the sheet so they never reach the decor view's
        // dismiss listener.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        last_month.setOnClickListener(this);
        last_30.setOnClickListener(this);
        last_7.setOnClickListener(this);
        from_picker_layout.setOnClickListener(this);
        to_picker_layout.setOnClickListener(this);
    }

    private void initStartPicker(){
        final Calendar c = Calendar.getInstance();
        // Seeds the start date from today only when none is held, so a value already in the fields
        // is kept.
        if (mYear == 0 ){
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(c.getTime());
        }
        Log.e("initStartPicker","mm = "+mYear+" "+mMonth+" "+mDay);
        fromDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The shared Calendar is moved to the picked day so formatYMD can turn it into the
                // date string; the month arrives 0-based, as the fields store it.
                c.set(year, monthOfYear, dayOfMonth);
                date = formatYMD.format(c.getTime());
                mYear  = year;
                mMonth = monthOfYear;
                mDay   = dayOfMonth;
            }
        });
    }
    private void initEndPicker(){
        final Calendar c = Calendar.getInstance();
        Log.e("initendPicker1","mm = "+mYear2+" "+mMonth2+" "+mDay2);
            // Same seeding rule as the start picker, applied to the end-date fields.
            if (mYear2 == 0) {
                mYear2 = c.get(Calendar.YEAR);
                mMonth2 = c.get(Calendar.MONTH);
                mDay2 = c.get(Calendar.DAY_OF_MONTH);
                date2 = formatYMD.format(c.getTime());
            }
        toDatePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                date2 = formatYMD.format(c.getTime());
                mYear2  = year;
                mMonth2 = monthOfYear;
                mDay2   = dayOfMonth;
            }
        });
    }

    /**
     * Slides the sheet up from one own-height below to rest in 100 ms and keeps the end position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100L);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }
    /**
     * Single exit path; the guard ignores calls while a slide-out is already running.
     */
    private void dimissDialog2(){
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }
    /**
     * Slides the sheet down by its own height; the listener is attached right after
     * startAnimation, which only schedules it, so the end callback still fires.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100L);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // The status bar and overlay are restored before dismiss, matching what onStop
                // does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    //触摸外部消失
    private void touchOutShowDialog() {
        // Touches reaching the decor view fall outside the sheet; all are consumed, and only
        // ACTION_UP starts the close.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }
    //获取焦点，监听Back
    private void getFocus(){
        // The view must be focusable in touch mode and focused to get key events; consuming back's
        // ACTION_UP replaces the dialog's immediate close with the animated one.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()){
                        Log.e("onKey","back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                    }else {
                        return false;
                    }
                    return true; //true :不让其传递,false:让其传递，其他事件让父容器处理
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close button id leads to a dismissal here.
        if (v.getId() ==  R.id.pdf_time_x) {
            dimissDialog2();
        }
    }
}
