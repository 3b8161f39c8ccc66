/*
 * Shows a bottom-anchored dialog where the user picks a duration in hours with three wheels: whole
 * hours from 0 to 999, a tenths digit, and a hundredths digit limited to 0, 2, 3, 5, 7 or 8. The
 * wheels start from the value in myApplication.dur_hrs_nt. The close button, the back key and a
 * tap outside the panel all go through dimissDialog2. That method plays a slide-out animation and
 * then rebuilds the decimal from the three wheel positions. The result is written back to the
 * shared application field and passed to the host NewTemplateActivity before the dialog dismisses
 * itself.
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

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.NewTemplateActivity;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class HrsDialogFragmentNT extends DialogFragment implements View.OnClickListener {

    private View mView;
    private View mDecorView;
    private View bg_transparent;
    private RelativeLayout mClear;
    private LinearLayout hrs_layout_ne;
    private Animation mOutSlide;
    private Animation mIntoSlide;
    private FrameLayout mParent;
    private boolean isClick = false;
    private NewTemplateActivity newTemplateActivity;
    MyApplication myApplication = MyApplication.getInstance();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    //NumberPicker para
    private NumberPicker aa1_h,aa2_m,aa3_s;
    /**
     * Labels for the hour wheel, filled with "0" to "999" in initView so that the index equals the
     * hour value.
     */
    private String[] hrsh = new String[1000];
    private String[] hrsm = {"0","1","2","3","4","5","6","7","8","9"};
    /**
     * Allowed hundredths digits. The hundredths wheel's value is an index into this array, not the
     * digit itself, so index 3 means the digit 5.
     */
    private String[] hrss = {"0","2","3","5","7","8"};
    /**
     * These defaults are overwritten by initNumberPicker before the user can change anything.
     * After that they track the current wheel indices, which onAnimationEnd reads.
     */
    private int number_h1 = 8;
    private int number_m1 = 0;
    private int number_s1 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // The light layout is inflated first so mView is never null when light_dark is another
        // value or the system night mode is undefined.
        mView = inflater.inflate(R.layout.hrs_dialog,container,false);
        if (myApplication.light_dark == 1){
            //浅色
            mView = inflater.inflate(R.layout.hrs_dialog,container,false);

        }else if (myApplication.light_dark == 2){
            //深色
            mView = inflater.inflate(R.layout.hrs_dialog_dark,container,false);

        }else if (myApplication.light_dark == 0){
            //跟随系统
            int mode = getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // 日间模式
                    mView = inflater.inflate(R.layout.hrs_dialog,container,false);

                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    // 夜间模式
                    mView = inflater.inflate(R.layout.hrs_dialog_dark,container,false);

                    break;
            }
        }

        initDialogView();
        return mView;
    }

    private void initDialogView() {
        // The window decor is made transparent and padding-free, pinned to the bottom at full
        // width and left undimmed, so only the inflated panel is visible.
        mDecorView = getDialog().getWindow().getDecorView();
        //背景会占据全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        //获取dialog的window
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f; //去除阴影
        //去除dialog的内边距
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView must look up the views before the animation, listeners and
        // pickers use them. touchOutShowDialog also needs mDecorView, which was set in
        // onCreateView.
        initView();
        initIntAnimation();
        initListener();
        initNumberPicker();
        //点击背景隐藏
        touchOutShowDialog();
        //监听back键事件
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        //监听back键事件
        getFocus();
        Log.e("timeRounddialog", "onStart");
        // Shown here and hidden in onStop or on dismiss, so the backdrop never outlives the
        // visible dialog. initBlack2 colours the status bar for the dialog, and initBlack restores
        // the activity's own style.
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the activity's status bar style that initBlack2 changed in onStart.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        // Both animations are cancelled, and the exit listener is detached, so onAnimationEnd
        // cannot write the value or call dismiss() after the fragment is destroyed.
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

        // The stored duration is split digit by digit. If Arith.sub2 and Arith.mul2 give the exact
        // difference and product, 7.25 gives hours 7, remainder 0.25, double1 2.5, min 2, double3
        // 5.0 and sec 5.
        int hours = (int) myApplication.dur_hrs_nt;
        double hours_last = Arith.sub2(myApplication.dur_hrs_nt, hours);
        double double1 = Arith.mul2(hours_last, 10);
        int min = (int)double1;
        double double2 = Arith.sub2(double1, min);
        double double3 = Arith.mul2(double2, 10);
        int sec = (int)double3;
        // The hundredths digit is mapped to its index in hrss, so 5 becomes 3. Any digit not in
        // hrss falls back to index 0, so a stored 7.24 reopens as 7.20.
        switch (sec){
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
            default:
                sec = 0;
                break;
        }
        number_h1 = hours;
        number_m1 = min;
        number_s1 = sec;

        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard, so values can only be changed by scrolling.
        aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Old labels are cleared before the range changes, so NumberPicker never pairs the new
        // range with a label array of a different length. The new labels are set only after the
        // min and max match the array.
        aa1_h.setDisplayedValues(null);
        aa1_h.setMaxValue(hrsh.length-1);
        aa1_h.setMinValue(0);
        aa1_h.setDisplayedValues(hrsh);
        aa1_h.setWrapSelectorWheel(false);
        aa1_h.setValue(hours);
        // Only the index of the newest selection is kept. Nothing is saved until the exit
        // animation ends.
        aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                Log.e("onValueChange", "newVal= "+i1);
                number_h1 = i1;
            }
        });

        aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa2_m.setDisplayedValues(null);
        aa2_m.setMaxValue(hrsm.length-1);
        aa2_m.setMinValue(0);
        aa2_m.setDisplayedValues(hrsm);
        aa2_m.setWrapSelectorWheel(false);
        aa2_m.setValue(min);
        aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                number_m1 = i1;
            }
        });

        aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        aa3_s.setDisplayedValues(null);
        // The maximum is 5, the last index of hrss, so number_s1 always stays a valid index when
        // onAnimationEnd reads it.
        aa3_s.setMaxValue(hrss.length-1);
        aa3_s.setMinValue(0);
        aa3_s.setDisplayedValues(hrss);
        aa3_s.setWrapSelectorWheel(false);
        aa3_s.setValue(sec);
        aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                Log.e("onValueChange", "newVal_s= "+i1);
                number_s1 = i1;
            }
        });
    }

    private void initView() {
        for (int i = 0; i < 1000; i++) {
            hrsh[i] = "" + i;
        }
        // The host must be NewTemplateActivity, otherwise this cast throws. The host layout must
        // also contain tem_trans_bg, because onStart and onStop use it without a null check.
        newTemplateActivity = (NewTemplateActivity)getActivity();
        // editor is created here, but in this class only preferences is read, in initBlack2 and
        // initBlack.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        mClear = (RelativeLayout) mView.findViewById(R.id.hrs_x);
        mParent = (FrameLayout) mView.findViewById(R.id.hrs_parent);
        // This view is looked up in the host activity, not in the dialog, because it is the
        // dimming backdrop drawn behind the dialog window.
        bg_transparent = getActivity().findViewById(R.id.tem_trans_bg);
        aa1_h = (NumberPicker)mView.findViewById(R.id.aa1);
        aa2_m = (NumberPicker)mView.findViewById(R.id.aa2);
        aa3_s = (NumberPicker)mView.findViewById(R.id.aa3);


    }

    private void initListener() {
        // Making the panel clickable lets it consume touches inside itself. Those touches then
        // never reach the decor view's touch listener, so only taps outside the panel dismiss the
        // dialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);

    }

    //弹窗从屏幕底层滑到中央
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the panel from one full panel height below its place up to its place in 100 ms.
        // fillAfter keeps it at the final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    //弹窗在屏幕中央隐藏滑向屏幕底层
    private void dimissDialog2(){
        // isClick stops repeated taps or back presses from starting the exit animation again. It
        // is reset only in onAnimationEnd.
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
        // This is the reverse of the enter slide: it moves the panel down by its own height.
        // fillAfter keeps it off-screen until dismiss() runs.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // The decimal is rebuilt as text from the three wheels. Hours 7, tenths 2 and
                // hundredths index 3 give "7.2"+"5", so "7.25" parses to 7.25, the same value
                // initNumberPicker split.
                String hrs_s = number_h1+"."+number_m1+hrss[number_s1];
                double hrs = Double.valueOf(hrs_s);
                myApplication.dur_hrs_nt = hrs;
                // The value is written to the application field first. The null check skips only
                // the activity callback, so the value is stored either way.
                if (newTemplateActivity != null) newTemplateActivity.updateDurationHrs(hrs);

                // The status bar and backdrop are restored here as well as in onStop, so they
                // revert as soon as the animation finishes.
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    //点击背景隐藏DialogFragment
    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true, so it consumes every touch that reaches the decor
                // view. Dismissal starts on ACTION_UP so that a full tap is needed.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    //监听返回键
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of the back key is handled, and only while the dialog is showing.
                // It then returns true so the default back handling does not also close the dialog
                // without the animation or saving the value. Every other key returns false and
                // passes through.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()){
                        Log.e("onKey", "back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initBlack2(){
        // The theme is read from the "timeRound" preferences under the key held in
        // myApplication.black_theme, defaulting to 0. Here 1 is light, 2 is dark and 0 follows the
        // system night mode. Other values leave the status bar unchanged.
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1){
            //浅色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        }else if (theme == 2){
            //深色
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (theme == 0){
            //跟随系统
            int mode = getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // 日间模式
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    // 夜间模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Mirrors initBlack2 for the same theme values. In light mode, though, it makes the status bar
     * translucent and immersive on KITKAT and later instead of setting a solid colour.
     */
    private void initBlack(){
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1){
            //浅色
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if (theme == 2){
            //深色
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (theme == 0){
            //跟随系统
            int mode = getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // 日间模式
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    // 夜间模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, in initListener, so it is the only id
        // handled.
        switch (v.getId()) {
            case R.id.hrs_x :
                dimissDialog2();
                break;
        }
    }
}
