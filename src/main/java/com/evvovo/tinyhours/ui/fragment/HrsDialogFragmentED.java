/*
 * Shows a bottom-anchored dialog where the user picks a decimal hour count on three wheels: whole
 * hours 0–999, a tenths digit, and a hundredths digit drawn only from 0, 2, 3, 5, 7 and 8.
 * initNumberPicker splits myApplication.dur_hrs_ed into wheel positions, and the wheel listeners
 * keep number_h1, number_m1 and number_s1 current. The close button, a touch outside the panel, or
 * the back key runs dimissDialog2, which slides the panel down. When that slide ends, the three
 * fields are joined back into a decimal, stored in dur_hrs_ed and passed to the host activity.
 * onStart and onStop show and hide the activity's backdrop view and switch the status bar styling
 * from a stored theme value.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.evvovo.tinyhours.ui.activity.EntryDetailActivity;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class HrsDialogFragmentED extends DialogFragment implements View.OnClickListener {
    private View mView,mDecorView, bg_transparent;
    private FrameLayout  mParent;
    private RelativeLayout mClear;
    private Animation mIntoSlide, mOutSlide;
    private LinearLayout hrs_layout_ne;
    private SharedPreferences preferences;
    private boolean isClick = false;
    private EntryDetailActivity entryDetailActivity;
    private SharedPreferences.Editor editor;
    private NumberPicker hourPicker, minutePicker, secondPicker;
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Filled with "0" to "999" by initView, which onViewCreated runs before initNumberPicker
     * applies it as the hour wheel labels.
     */
    private String[] hrsh = new String[1000];
    private String[] hrsm = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Labels of the third wheel; number_s1 holds an index into this array, not the digit itself,
     * and the label string is what is written after the tenths digit.
     */
    private String[] hrss = new String[]{"0", "2", "3", "5", "7", "8"};
    /**
     * Overwritten by initNumberPicker from dur_hrs_ed before the user can move a wheel.
     */
    private int number_h1 = 8, number_m1 = 0, number_s1 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // The light layout is inflated first so mView is still set when light_dark is not 0, 1 or
        // 2, or when the night-mode bits match neither case below.
        mView = inflater.inflate(R.layout.hrs_dialog, container, false);
        if (myApplication.light_dark==1) {
            mView = inflater.inflate(R.layout.hrs_dialog, container, false);
        } else if (myApplication.light_dark==2) {
            mView = inflater.inflate(R.layout.hrs_dialog_dark, container, false);
        } else if (myApplication.light_dark==0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.hrs_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.hrs_dialog_dark, container, false);
                    break;
            }
        }
        initDialogView();
        return mView;
    }

    private void initDialogView() {
        // The decor view is kept because touchOutShowDialog later puts the outside-touch listener
        // on it.
        mDecorView = getDialog().getWindow().getDecorView();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // No window dimming; the backdrop view shown in onStart covers the activity instead.
        layoutParams.dimAmount = 0f;

        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because it finds every view the later steps use, and getFocus
        // needs getView(), which is only non-null once onCreateView has returned mView.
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
        // Focus and the key listener are requested again each time the dialog becomes visible, so
        // the back key keeps reaching this view.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the activity's status bar and hides the backdrop when the dialog stops without
        // the slide-out ending, for example when the app goes to the background.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        // The slide-out listener is cleared so a pending onAnimationEnd cannot call dismiss() or
        // update the activity after this fragment is destroyed.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initNumberPicker() {
        // Example with dur_hrs_ed 7.45: the whole part is 7; 0.45 times 10 gives 4.5, so the
        // tenths wheel gets 4; the leftover 0.5 times 10 gives 5, which the switch maps to index
        // 3.
        int h_1 = (int) (myApplication.dur_hrs_ed);
        double s_hrs = Arith.sub2(myApplication.dur_hrs_ed, h_1);
        double m_hrs_d = Arith.mul2(s_hrs, 10);
        int m_hrs = (int) m_hrs_d;
        double e_m_hrs = Arith.sub2(m_hrs_d, m_hrs);
        int s_1 = (int) Arith.mul2(e_m_hrs, 10);
        int position;
        switch (s_1) {
            case 0:
                position = 0;
                break;
            case 2:
                position = 1;
                break;
            case 3:
                position = 2;
                break;
            case 5:
                position = 3;
                break;
            case 7:
                position = 4;
                break;
            case 8:
                position = 5;
                break;
            // Digits 1, 4, 6 and 9 have no label, so they fall back to index 0 and the wheel shows
            // "0".
            default:
                position = 0;
                break;
        }
        number_h1 = h_1;
        number_m1 = m_hrs;
        number_s1 = position;

        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Labels are cleared before the range is set and applied again afterwards, so the label
        // array and the range agree in length; for hours that is 1000 entries for values 0 to 999.
        hourPicker.setDisplayedValues(null);
        hourPicker.setMaxValue(hrsh.length - 1);
        hourPicker.setMinValue(0);
        hourPicker.setDisplayedValues(hrsh);
        // Without wrapping, scrolling past 999 does not roll back to 0.
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setValue(h_1);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int j) {
                Log.e("onValueChange", "newVal= " + j);

                // For the hour and tenths wheels the index equals the digit, because each label is
                // its own index.
                number_h1 = j;
            }
        });

        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDisplayedValues(null);
        minutePicker.setMaxValue(hrsm.length - 1);
        minutePicker.setMinValue(0);
        minutePicker.setDisplayedValues(hrsm);
        minutePicker.setWrapSelectorWheel(false);
        minutePicker.setValue(m_hrs);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int j) {
                number_m1 = j;
            }
        });

        secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secondPicker.setDisplayedValues(null);
        secondPicker.setMaxValue(hrss.length - 1);
        secondPicker.setMinValue(0);
        secondPicker.setDisplayedValues(hrss);
        secondPicker.setWrapSelectorWheel(false);
        secondPicker.setValue(position);
        secondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int j) {
                Log.e("onValueChange", "newVal_s= " + j);

                // This is an index into hrss; onAnimationEnd turns it back into a digit.
                number_s1 = j;
            }
        });
    }

    private void initView() {
        for (int i = 0; i < 1000; i++) {
            hrsh[i] = i + "";
        }
        // The cast ties this dialog to EntryDetailActivity; any other host activity throws
        // ClassCastException here.
        entryDetailActivity = (EntryDetailActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mClear = mView.findViewById(R.id.hrs_x);
        mParent = mView.findViewById(R.id.hrs_parent);
        // Looked up in the host activity's layout rather than the dialog's, because it is the
        // backdrop behind the dialog window.
        bg_transparent = getActivity().findViewById(R.id.et_trans_bg);
        hourPicker = mView.findViewById(R.id.aa1);
        minutePicker = mView.findViewById(R.id.aa2);
        secondPicker = mView.findViewById(R.id.aa3);
    }

    private void initListener() {
        // A clickable panel consumes taps inside it, so only touches outside the panel reach the
        // decor view's listener set in touchOutShowDialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        // Moves from one full panel height below to its resting place, sliding up over 100 ms;
        // fillAfter keeps the panel at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);

        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);

        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog2() {
        // Repeated taps or back presses during the slide-out are ignored; onAnimationEnd clears
        // the flag.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        // Reverse of the slide-in: from rest down by one panel height, so the panel is off-screen
        // when it is dismissed.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);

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

                // The string is built as hours, a dot, the tenths digit, then the hrss label; for
                // example h=7, m=4 and s index 3 give "7.45", which parses to 7.45.
                double s = (double) (Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]));
                myApplication.dur_hrs_ed=s;
                if (entryDetailActivity != null) {
                    // The new value is also stored in dur_hrs_ed above, so reopening the dialog
                    // starts the wheels at it.
                    entryDetailActivity.updateDurationHrs(s);
                }

                // Status bar and backdrop are restored here too, because dismiss() follows right
                // after.
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger lift closes the dialog; returning true for every event keeps the
                // touch from reaching anything else.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听到返回按钮点击事件
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    // When the dialog is not showing, false is returned so the back key is handled
                    // normally.
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initBlack2() {
        // A stored 1 uses the na_color status bar, 2 uses black1, and 0 follows the system night
        // mode; any other value leaves the status bar unchanged.
        int black_value = preferences.getInt(myApplication.black_theme, 0);
        if (black_value == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_value == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_value == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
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

    /**
     * Reverses initBlack2 when the dialog goes away: value 1, or 0 with light system mode, sets
     * the translucent status flag and turns on immersive mode, while value 2, or 0 with night
     * mode, turns off immersive mode and sets black1.
     */
    private void initBlack() {
        int black_value = preferences.getInt(myApplication.black_theme, 0);
        if (black_value == 1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_value == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_value == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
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

    @Override
    public void onClick(View v) {
        // hrs_x is the only view given this listener, in initListener.
        switch (v.getId()) {
            case R.id.hrs_x:
                dimissDialog2();
                break;
        }
    }
}
