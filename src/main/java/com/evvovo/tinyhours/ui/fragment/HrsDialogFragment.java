/*
 * Shows a bottom-anchored dialog with three number wheels for picking an hour duration: whole
 * hours 0 to 999, a first decimal digit 0 to 9, and a second decimal digit limited to 0, 2, 3, 5,
 * 7 or 8. The wheels start from MyApplication's dur_hrs_ne, split into digits. The close button, a
 * tap outside the panel and the back key all lead into one guarded slide-out. When it ends, the
 * decimal is rebuilt, written back to dur_hrs_ne, passed to the host NewEntryActivity, and the
 * dialog is dismissed. onCreateView picks a light or dark layout and shapes the window,
 * onViewCreated wires everything in a fixed order, and onStart/onStop toggle a dimming view in the
 * host activity and restyle its status bar from a saved preference.
 */
package com.evvovo.tinyhours.ui.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

/**
 * The host must be a NewEntryActivity whose layout contains new_e_trans_bg, because initView casts
 * getActivity() and looks that view up in the activity.
 */
public class HrsDialogFragment extends DialogFragment  implements View.OnClickListener{
    private RelativeLayout mClear;
    private Animation mIntoSlide, mOutSlide;
    private FrameLayout mParent;
    /**
     * Set while the slide-out runs so that repeated taps or back presses start only one exit
     * animation; it is cleared in onAnimationEnd.
     */
    private boolean isClick = false;
    private View bg_transparent;
    private NewEntryActivity newEntryActivity;
    private LinearLayout hrs_layout_ne;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private View mDecorView;
    private View mView;
    /**
     * Shared app state: light_dark picks the layout, dur_hrs_ne seeds the wheels and receives the
     * result, and black_theme is the preference key read by the status-bar methods.
     */
    MyApplication myApplication = MyApplication.getInstance();

    private NumberPicker aa1_h, aa2_m, aa3_s;
    /**
     * Labels "0" to "999" for the hour wheel, filled in initView; a label's index equals its
     * value, so a wheel position is used directly as hours.
     */
    private String[] hrsh = new String[1000];
    private String[] hrsm = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",};
    /**
     * Allowed second decimal digits; that wheel's position is an index into this array, not the
     * digit itself.
     */
    private String[] hrss = new String[]{"0", "2", "3", "5", "7", "8"};
    /**
     * Current wheel positions, updated by the change listeners and read when the dialog closes;
     * these defaults are replaced in initNumberPicker before the wheels are shown.
     */
    private int number_h1 = 8;
    private int number_m1 = 0;
    private int number_s1 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // Inflates the light layout first so mView is set even when light_dark holds another value
        // or the night flag is undefined.
        mView = inflater.inflate(R.layout.hrs_dialog, container, false);
        if(myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.hrs_dialog, container, false);
        }else if(myApplication.light_dark==2){
            mView = inflater.inflate(R.layout.hrs_dialog_dark, container, false);
        }else if(myApplication.light_dark==0){
            // Mode 0 follows the system night setting.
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

        // Runs here because the dialog and its window already exist when onCreateView is called.
        initDialogView();
        return mView;

    }

    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Clears the window background so only the inflated panel is drawn.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        //设置dialog的位置在底部
        params.gravity = Gravity.BOTTOM;
        //设置dialog的宽度为当前手机屏幕的宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        // No dimming behind the dialog; the host's bg_transparent view is shown instead in
        // onStart.
        params.dimAmount = 0.0f;
        //去掉Dialog默认的padding
        mDecorView.setPadding(0, 0, 0, 0);
        // Changes to params take effect only once written back to the window.
        window.setAttributes(params);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView fills hrsh and finds the pickers, panel and button that the
        // later calls use, and touchOutShowDialog relies on mDecorView set in initDialogView.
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
        // Requests focus again each time the dialog starts so the back-key listener on the root
        // view keeps receiving keys.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Counterpart of initBlack2 in onStart, returning the host's status bar to its own style.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {

        Log.e("timr", "onDestroy = " );
        // Cancels both animations and drops the exit listener so an exit ending after destruction
        // doesn't store the value or call dismiss.
        if (mIntoSlide != null){
            mIntoSlide.cancel();
        }
        if (mOutSlide != null){
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initNumberPicker() {

        // Splits dur_hrs_ne into three digits. For 7.75, with the Arith helpers giving the exact
        // difference and product, integerPart is 7, the fraction 0.75 times 10 truncates to b = 7,
        // and the remaining 0.5 times 10 gives c = 5; any further digits are dropped.
        int integerPart = (int) myApplication.dur_hrs_ne;
        double decimalPart = Arith.sub2((double)myApplication.dur_hrs_ne,integerPart);
        double a = Arith.mul2(decimalPart,10);
        int b = (int) a;
        int c = 0;
        decimalPart = Arith.sub2(a,b);
        a = Arith.mul2(decimalPart,10);
        c = (int) a;
        // map the second decimal digit to its index in hrss
        int itemIndex = 0;
        // Digits absent from hrss (1, 4, 6, 9) fall to the default and leave index 0, so that
        // wheel shows 0; c = 5 maps to index 3.
        switch (c) {
            case 0:
                itemIndex = 0;
                break;
            case 2:
                itemIndex = 1;
                break;
            case 3:
                itemIndex = 2;
                break;
            case 5:
                itemIndex = 3;
                break;
            case 7:
                itemIndex = 4;
                break;
            case 8:
                itemIndex = 5;
                break;
            default:
                break;
        }
        number_h1 = integerPart;
        number_m1 = b;
        number_s1 = itemIndex;
        // Blocks focus on the picker's inner text field so the value changes by scrolling only.
        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clears the old labels before changing the range so the picker doesn't index a label
        // array that no longer fits; the labels are reattached once min and max are set.
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length-1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        // No wrap-around, so scrolling past 999 doesn't jump back to 0.
        aa1_h.setWrapSelectorWheel(false);
        // Hours map straight to a position because label i is "i"; with wrapping off, values above
        // 999 are clamped to the maximum.
        aa1_h.setValue(integerPart);
        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal= " + newVal);
                number_h1 = newVal;
            }
        });


        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length-1);
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);
        aa2_m.setWrapSelectorWheel(false);
        aa2_m.setValue(b);
        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                number_m1 = newVal;
            }
        });

        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa3_s.setDisplayedValues(null);
        aa3_s.setMaxValue(hrss.length-1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);
        aa3_s.setWrapSelectorWheel(false);
        // Positions the wheel on the index found above, not on the digit c.
        aa3_s.setValue(itemIndex);
        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.e("onValueChange", "newVal_s= " + newVal);
                number_s1 = newVal;
            }
        });

    }

    private void initView() {
        for (int i=0;i<1000;i++){
            int nn = i;
            hrsh[i] = nn+"";
        }
        // Throws ClassCastException if the host is any other activity.
        newEntryActivity = (NewEntryActivity)getActivity();
        // The "timeRound" preferences hold the status bar mode under the black_theme key.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        mClear = mView.findViewById(R.id.hrs_x);
        mParent = mView.findViewById(R.id.hrs_parent);
        // Looked up in the activity rather than in mView, so it is a view behind the dialog.
        bg_transparent = getActivity().findViewById(R.id.new_e_trans_bg);

        aa1_h = (NumberPicker)mView.findViewById(R.id.aa1);
        aa2_m = (NumberPicker)mView.findViewById(R.id.aa2);
        aa3_s = (NumberPicker)mView.findViewById(R.id.aa3);

    }

    private void initListener() {
        // A clickable panel consumes taps inside it, so only touches outside the panel reach the
        // decor view's listener in touchOutShowDialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
    }


    private void initIntAnimation() {

        if (mIntoSlide != null){
            mIntoSlide.cancel();
        }

        // Slides the panel up from one full height below into place over 100 ms.
        mIntoSlide= new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,//fromX
                Animation.RELATIVE_TO_SELF, 0f,//toX
                Animation.RELATIVE_TO_SELF, 1f,//fromY
                Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        //如果不添加setFillEnabled和setFillAfter则动画执行结束后会自动恢复到执行动画前的状态
        //setFillEnable设置为true，动画结束后会应用动画结束后的状态
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog2() {
        // Ignores further dismiss requests until the running exit animation ends.
        if(isClick) return;
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {

        if (mOutSlide != null){
            mOutSlide.cancel();
        }

        // Reverse of mIntoSlide: moves the panel down by its own height.
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);

        mOutSlide.setDuration(100);
        //动画执行结束后会应用动画结束后的状态
        mOutSlide.setFillEnabled(true);
        //动画结束后状态
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);

        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // Rebuilds the duration as text and parses it: hours 7, first digit 7 and hrss[3]
                // = "5" give "7.75". number_h1 and number_m1 are used as values because their
                // labels equal their positions, while number_s1 must go through hrss.
                double hrs = Double.valueOf(number_h1+"."+number_m1+hrss[number_s1]);
                myApplication.dur_hrs_ne = hrs;

                // Hands the value to the host for display; dur_hrs_ne already holds it for later
                // reads.
                if(newEntryActivity!=null){
                    newEntryActivity.updateDurationHrs(hrs);
                }

                // Restores the status bar before dismissing, matching what onStop does.
                initBlack();
                bg_transparent.setVisibility(View.GONE);

                // Runs last, after the value is stored and the status bar restored; onStop then
                // repeats the status-bar and overlay steps.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void touchOutShowDialog(){

        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts; returning true consumes every touch that
                // reaches the decor view, including the preceding down.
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
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts on key release; returning true keeps the dialog's own back handling from
                // running, so the animated exit replaces it, while other keys fall through.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if(getDialog().isShowing()){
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

    private void initBlack2(){
        // Mode 1 and 2 force a status bar colour, and 0 follows the system night flag; any other
        // value leaves the status bar unchanged.
        int ii = preferences.getInt(myApplication.black_theme, 0);
        if(ii==1){
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        }else if(ii==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if(ii==0){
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
    /**
     * Used on stop and after the exit animation: mode 1 and non-night mode 0 return the activity
     * to a translucent immersive status bar, while the dark cases keep the black1 colour.
     */
    private void initBlack(){
        int ii = preferences.getInt(myApplication.black_theme, 0);
        if(ii==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        }else if(ii==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if(ii==0){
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
    public void onClick(View view) {
        int id = view.getId();
        // The close button takes the same animated exit as an outside tap or the back key.
        if(id == R.id.hrs_x){
            dimissDialog2();
        }
    }

}
