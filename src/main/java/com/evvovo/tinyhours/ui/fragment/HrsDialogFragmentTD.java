/*
 * A bottom-anchored dialog over TempDetailActivity for picking a decimal duration in hours on
 * three wheels: whole hours from 0 to 999, the first decimal digit, and a second digit from a
 * fixed set. It seeds the wheels from the application's dur_hrs_td and keeps the live picks in the
 * number_* fields. The X button, the back key and a tap outside all close through dimissDialog2.
 * That plays a slide-down animation, and its end rebuilds the decimal, writes it to dur_hrs_td,
 * hands it to the activity and dismisses. While shown, it reveals the activity's overlay view and
 * recolors the status bar from the saved theme, then restores both.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.TempDetailActivity;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class HrsDialogFragmentTD extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mClear;
    private FrameLayout mParent;
    private View mView;
    private View mDecorView;
    private Animation mIntoSlide, mOutSlide;
    private TempDetailActivity tempDetailActivity;


    private View bg_transparent;
    private LinearLayout hrs_layout_ne;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Re-entry guard for closing: set when the exit animation starts and cleared when it ends, so
     * repeated taps or back presses start only one exit.
     */
    private boolean isClick = false;
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * Labels "0" to "999" for the hour wheel, filled in initView; the wheel's index equals the
     * hour itself.
     */
    private String[] hrsh = new String[1000];
    private String[] hrsm = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Only these second decimal digits can be picked; number_s1 holds an index into this array,
     * not the digit.
     */
    private String[] hrss = {"0", "2", "3", "5", "7", "8"};


    /**
     * These defaults are overwritten by initNumberPicker before the user can change anything.
     */
    private int number_h1 = 8;
    private int number_m1 = 0;
    private int number_s1 = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // Light layout as the fallback: if light_dark is outside 0 to 2, or follow-system reports
        // neither night mode, this view is kept.
        mView = inflater.inflate(R.layout.hrs_dialog, container, false);
        if (myApplication.light_dark == 1) {//light
            mView = inflater.inflate(R.layout.hrs_dialog, container, false);
        } else if (myApplication.light_dark == 2) {//dark
            mView = inflater.inflate(R.layout.hrs_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {//follow system
            int res = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (res == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.hrs_dialog, container, false);
            } else if (res == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.hrs_dialog_dark, container, false);
            }
        }

        initDialogView();
        return mView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDialogView() {
        // The decor view is needed again in touchOutShowDialog, where it catches outside taps.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0x00000000));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;//放在底部
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度

        // The dialog itself does not dim; the activity's overlay view, shown in onStart, shades
        // the screen instead.
        layoutParams.dimAmount = 0.0f;//弹窗背景不变暗
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first, because the listener setup and the picker setup use the views
        // and prefs it looks up.
        initView();
        initIntAnimation();
        initListener();

        initNumberPicker();

        //点击外部关闭dialog
        touchOutShowDialog();
        // Focus is also requested in onStart, so the back-key listener is attached to the
        // fragment's view each time it starts.
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("timeRounddialog", "onStart");

        // The overlay belongs to the activity, so it is hidden again in onStop and at the end of
        // the exit animation.
        bg_transparent.setVisibility(View.VISIBLE);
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
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // Detaching the listener stops a cancelled exit from committing a value or calling
            // dismiss after destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initNumberPicker() {

        // Splits the stored duration into one digit per wheel, e.g. 7.35 gives hour 7, Min 3.5,
        // minu 3, second 5.
        int hour = (int)myApplication.dur_hrs_td;
        double Min = Arith.mul2(Arith.sub2(myApplication.dur_hrs_td, hour),10);
        int minu = (int)Min;
        int second = (int) Arith.mul2(Arith.sub2(Min,minu),10);
        // map the second decimal digit to its index in hrss
        int sec = 0;
        // Turns the digit into its hrss index, e.g. 5 becomes 3. A digit not listed, such as 4,
        // leaves sec at 0, so 7.34 reopens as 7.30.
        switch (second){
            case 0:
                sec = 0;
                break;
            case 2:
                sec = 1;
                break;
            case 3:
                sec = 2;
                break;
            case 5:
                sec = 3;
                break;
            case 7:
                sec = 4;
                break;
            case 8:
                sec = 5;
                break;

        }
        number_h1 = hour;
        number_m1 = minu;
        number_s1 = sec;

        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Displayed values are cleared before the range is changed and set again after it, so the
        // label array never has to match a stale min/max range.
        hourPicker.setDisplayedValues(null);
        hourPicker.setMaxValue(hrsh.length - 1);
        hourPicker.setMinValue(0);
        hourPicker.setDisplayedValues(hrsh);
        // Without wrapping, the wheel stops at 0 and 999 instead of cycling.
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setValue(hour);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal= " + newVal);
                number_h1 = newVal;
            }
        });
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDisplayedValues(null);
        minutePicker.setMaxValue(hrsm.length - 1);
        minutePicker.setMinValue(0);
        minutePicker.setDisplayedValues(hrsm);
        minutePicker.setWrapSelectorWheel(false);
        minutePicker.setValue(minu);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                number_m1 = newVal;
            }
        });
        secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secondPicker.setDisplayedValues(null);
        secondPicker.setMaxValue(hrss.length - 1);
        secondPicker.setMinValue(0);
        secondPicker.setDisplayedValues(hrss);
        secondPicker.setWrapSelectorWheel(false);
        secondPicker.setValue(sec);
        secondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal_s= " + newVal);
                number_s1 = newVal;
            }
        });
    }

    /**
     * Looks up the views and the "timeRound" preferences used by the rest of the dialog; the
     * activity cast assumes the host is TempDetailActivity.
     */
    private void initView() {
        //实例化view
        for (int i = 0; i < hrsh.length; i++) {
            hrsh[i] = i + "";
        }

        tempDetailActivity = (TempDetailActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);

        editor = preferences.edit();

        mClear = (RelativeLayout) mView.findViewById(R.id.hrs_x);
        mParent = (FrameLayout) mView.findViewById(R.id.hrs_parent);

        // This view is found in the activity's layout, not in the dialog's.
        bg_transparent = (View) getActivity().findViewById(R.id.temdetail_trans_bg);

        hourPicker = (NumberPicker) mView.findViewById(R.id.aa1);
        minutePicker = (NumberPicker) mView.findViewById(R.id.aa2);
        secondPicker = (NumberPicker) mView.findViewById(R.id.aa3);
    }

    private void initListener() {
        // A clickable panel consumes touches on the dialog body, so they never reach the decor
        // view's outside-tap listener.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
    }

    //dialog进入动画
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the content up from one full own height below its position over 100 ms;
        // fill-after keeps it at the final position.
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
     * The single exit path for every way of closing; even the X button commits the current wheel
     * values.
     */
    private void dimissDialog2() {
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }


    //dialog退出动画
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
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
                isClick = false;
                // Rebuilds the value as text, e.g. hour 7, minute 3 and index 3 give "7.35", which
                // Double.valueOf parses to 7.35.
                String s = number_h1 + "." + number_m1 + hrss[number_s1];
                double duration = Double.valueOf(s);

                // Stored on the application object, so the next opening of the dialog starts from
                // this value.
                myApplication.dur_hrs_td = duration;
                if (tempDetailActivity != null) {
                    tempDetailActivity.updateDurationHrs(duration);
                }

                initBlack();
                bg_transparent.setVisibility(View.GONE);
                // Status bar and overlay are reset here before dismiss, and onStop repeats the
                // same reset.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //点击外部，关闭dialog
    @SuppressLint("ClickableViewAccessibility")
    private void touchOutShowDialog() {
        // Returning true consumes every touch that reaches the decor view; only ACTION_UP starts
        // the close, so a tap closes once.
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

    /**
     * Makes the fragment view focusable and attaches a key listener, so the back key runs the
     * animated close instead of the dialog's default dismissal.
     */
    private void getFocus() {
        //获取焦点
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acting only on ACTION_UP handles one back press once; other keys, and back while
                // the dialog is not showing, return false and pass on.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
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
     * Sets the status bar while the dialog shows, from the theme stored under
     * myApplication.black_theme: 1 is light, 2 is dark, 0 follows the system night mode.
     */
    private void initBlack2() {
        // A missing entry reads as 0, so the system night-mode setting decides.
        int i = preferences.getInt(myApplication.black_theme, 0);
        if (i == 1) {//浅色主题
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (i == 2) {//深色主题
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (i == 0) {//跟随系统默认设置
            int res = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (res == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (res == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }


    }

    /**
     * Restores the activity's status bar after the dialog: light themes put back the translucent
     * flag and the immersive style, and dark themes keep the black1 color.
     */
    private void initBlack() {
        int i = preferences.getInt(myApplication.black_theme, 0);
        if (i == 1) {//浅色主题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (i == 2) {//深色主题
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (i == 0) {//跟随系统默认设置
            int res = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (res == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (res == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the X button is registered with this listener, through initListener.
        if (v.getId() == R.id.hrs_x) {//取消 按钮
            dimissDialog2();
        }
    }
}
