/*
 * Shows a bottom-anchored picker dialog for an hour duration with two decimals, then writes the
 * chosen value back to the application and the host activity. On view creation it binds views,
 * slides the panel up, and fills three NumberPickers from MyApplication.dur_hrs_te; the pickers'
 * change listeners keep number_h1, number_m1 and number_s1 current. Tapping outside the panel,
 * pressing back, or tapping the hrs_x view each start a single slide-out animation. When that
 * animation ends, it rebuilds the decimal from those three fields, stores it, notifies
 * NewEntryTemActivity and dismisses the dialog. onStart and onStop, together with the end of the
 * slide-out, switch the host's shade view and status bar styling to match whether the dialog is
 * visible.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.NewEntryTemActivity;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

/**
 * The host must be a NewEntryTemActivity: initView casts getActivity() to it and looks up
 * new_e_trans_bg2 in its layout.
 */
public class HrsDialogFragmentTE extends DialogFragment implements
        View.OnClickListener {
    private RelativeLayout mClear;
    private FrameLayout mParent;
    private View mView;
    private View bg_transparent;
    private Animation mIntoSlide;
    private NewEntryTemActivity newEntryTemActivity;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    MyApplication myApplication = MyApplication.getInstance();
    private View mDecorView;
    private boolean isClick = false; // 动画只执行一次

    private LinearLayout hrs_layout_ne;
    private NumberPicker aa1_h;// 1h
    private NumberPicker aa2_m;
    private NumberPicker aa3_s;

    /**
     * Hour labels "0" to "999", filled in initView; each label equals its index, so the picker
     * value is the hour itself.
     */
    private String[] hrsh = new String[1000];
    private String[] hrsm = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Allowed second decimal digits; number_s1 and the third picker hold an index into this array,
     * not the digit, so index 3 means 5.
     */
    private String[] hrss = {"0", "2", "3", "5", "7", "8"};

    /**
     * Current picker positions; initNumberPicker replaces these defaults with the stored duration,
     * the change listeners update them, and onAnimationEnd reads them.
     */
    private int number_h1 = 8;
    private int number_m1 = 0;
    private int number_s1 = 0;

    private Animation mOutSlide;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // This first inflation keeps mView set when light_dark is not 0, 1 or 2, or when the night
        // mode is undefined.
        mView = inflater.inflate(R.layout.hrs_dialog, container, false);

        // light_dark 1 forces the light layout, 2 the dark one, and 0 follows the system night
        // mode.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.hrs_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.hrs_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.hrs_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.hrs_dialog, container, false);
                    break;
            }
        }

        initDialogView();
        return mView;
    }

    private void initDialogView() {
        // getDialog() already exists here because DialogFragment creates its dialog before
        // inflating the view; mDecorView is kept for the outside-touch listener.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //显示dialog在屏幕上的位置
        params.gravity = Gravity.BOTTOM;
        //设置dialog宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //不让背景变暗
        params.dimAmount = 0f;
        //去除框体默认的padding
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the animation, the listeners and the pickers all use
        // the views and arrays it sets up.
        initView();
        initIntAnimation();
        initListener();
        initNumberPicker();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("timeRounddialog", "onStart");
        // Shown here and hidden in onStop and after the slide-out, so the shade follows the
        // dialog's visibility.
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
        if (mIntoSlide != null)
            mIntoSlide.cancel();
        if (mOutSlide != null) {
            // The listener is removed before cancel because cancelling a running animation fires
            // onAnimationEnd, which would save the value and call dismiss during destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    //NumberPicker 使用
    private void initNumberPicker() {
        // Takes the whole part as a1, then passes the remainder through Arith.sub2 and Arith.mul2
        // with 10 twice to get the two decimal digits a2 and a3.
        double dur_hrs_dur_hrs = myApplication.dur_hrs_te;
        double dur_hrs_dur_hrs_dur_hrs = dur_hrs_dur_hrs / 1;
        //整数部分、第一位小数、第二位小数
        int a1 = (int) dur_hrs_dur_hrs_dur_hrs;
        double aa = Arith.mul2(Arith.sub2(myApplication.dur_hrs_te, a1), 10);
        int a2 = (int) aa;

        double b = Arith.mul2((Arith.sub2(aa, a2)), 10);
        int a3 = (int) b;
        int a3_position = 0;

        // Maps the second digit to its index in hrss; digits with no entry (1, 4, 6, 9) fall to
        // index 0, so a stored second digit of 4 reopens showing 0.
        switch (a3) {
            case 0:
                a3_position = 0;
                break;
            case 2:
                a3_position = 1;
                break;
            case 3:
                a3_position = 2;
                break;
            case 5:
                a3_position = 3;
                break;
            case 7:
                a3_position = 4;
                break;
            case 8:
                a3_position = 5;
                break;
            default:
                a3_position = 0;
        }

        number_h1 = a1;
        number_m1 = a2;
        number_s1 = a3_position;

        //h
        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        // Displayed values are cleared before the range changes so an earlier array cannot
        // conflict with it; the array set afterwards has exactly max - min + 1 entries.
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length - 1);//显示最大数
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        aa1_h.setWrapSelectorWheel(false);//选择器不循环
        aa1_h.setValue(a1);

        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal= " + newVal);
                // Because hrsh[i] is i, the new index is the hour itself.
                number_h1 = newVal;
            }

        });

        //m
        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length - 1);//显示最大数
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);
        aa2_m.setWrapSelectorWheel(false);//选择器不循环
        aa2_m.setValue(a2);

        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                number_m1 = newVal;
            }

        });

        //s.
        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        aa3_s.setDisplayedValues(null);
        aa3_s.setMaxValue(hrss.length - 1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);
        aa3_s.setWrapSelectorWheel(false);
        aa3_s.setValue(a3_position);

        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                Log.e("onValueChange", "newVal_s= " + newVal);
                // Stores the index, which onAnimationEnd converts to a digit through hrss.
                number_s1 = newVal;
            }
        });

    }

    private void initView() {
        for (int i = 0; i < 1000; i++) {
            hrsh[i] = i + "";
        }
        newEntryTemActivity = (NewEntryTemActivity) getActivity();
        // These preferences are read only for the theme key in initBlack and initBlack2.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();//获取编辑器
        mClear = (RelativeLayout) mView.findViewById(R.id.hrs_x);
        mParent = mView.findViewById(R.id.hrs_parent);

        // The shade view belongs to the host activity's layout, not to the dialog's.
        bg_transparent = getActivity().findViewById(R.id.new_e_trans_bg2);

        aa1_h = mView.findViewById(R.id.aa1);
        aa2_m = mView.findViewById(R.id.aa2);
        aa3_s = mView.findViewById(R.id.aa3);
    }

    private void initListener() {
        // A clickable panel consumes its own touches, so the decor view's touch listener only
        // receives taps outside the panel.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null)
            mIntoSlide.cancel();
        // Slides from one own height below up to the resting position in 100 ms; fill-after keeps
        // the final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  //fromXType
                0f,                         //fromXValue
                Animation.RELATIVE_TO_SELF,  //toXType  以自己原始位置的百分比为坐标
                0f,                     //toXValue
                Animation.RELATIVE_TO_SELF,  //fromYType  Animation.RELATIVE_TO_PARENT是已父控件为坐标的百分比
                1f,                      //fromYValue
                Animation.RELATIVE_TO_SELF,  //toYType
                0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog2() {
        // Ignores further requests while a slide-out is running, so a tap and a back press
        // together save and dismiss only once; onAnimationEnd clears the flag.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null)
            mOutSlide.cancel();
        // Mirror of the slide-in: moves the panel down by one own height.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  //fromXType
                0f,                         //fromXValue
                Animation.RELATIVE_TO_SELF,  //toXType  以自己原始位置的百分比为坐标
                0f,                     //toXValue
                Animation.RELATIVE_TO_SELF,  //fromYType  Animation.RELATIVE_TO_PARENT是已父控件为坐标的百分比
                0f,                      //fromYValue
                Animation.RELATIVE_TO_SELF,  //toYType
                1f);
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
                // Concatenates hour, first digit and the hrss label: 8, 2 and index 3 give "8.25",
                // parsed as 8.25; index 0 gives "8.20", parsed as 8.2.
                double rounding_hrs = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                myApplication.dur_hrs_te = rounding_hrs;
                if (newEntryTemActivity != null)
                    newEntryTemActivity.updateDurationHrs(rounding_hrs);
                // Restores the status bar and hides the shade before dismissing, as onStop also
                // does.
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
     * 点击空白处关闭弹窗
     */
    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch reaching the decor view is consumed, but only ACTION_UP starts
                // closing, so a press-and-drag closes on release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    private void getFocus() {
        // Called in onViewCreated and again in onStart so the root holds focus and receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {

                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    // A back release while the dialog is showing runs the animated close and
                    // consumes the key; otherwise the key is passed on.
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    //设置状态栏颜色
    private void initBlack2() {
        // The key is the value of myApplication.black_theme; a missing entry reads as 0, which
        // follows the system night mode.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            // Themes 1 and 2 set a fixed status bar color while the dialog is shown; theme 2 also
            // turns immersive mode off.
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }

    private void initBlack() {
        // Undoes initBlack2 when the dialog closes: theme 1 and light-mode 0 return to a
        // translucent, immersive status bar, while theme 2 and dark-mode 0 keep the black1 color.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the hrs_x view is registered with this listener.
        if (v.getId() == R.id.hrs_x) {
            dimissDialog2();
        }
    }

}
