/*
 * Shows a bottom-anchored dialog in which the user picks a day of the month (1st to 31st/Last) on
 * a NumberPicker, and reports the choice to the host activity. The picker's zero-based index lives
 * in count3. It is seeded from today's date, or from the stored status when the host is
 * JobDetailActivity, and updated on every scroll. The X button, a tap outside the panel and the
 * back key all go through dimissDialog2. That method plays a 100 ms slide-out and, when the slide
 * ends, writes the day into MyApplication, builds the next settlement date text and calls the
 * host's update method before dismissing. While it is shown, the dialog also turns on a
 * translucent overlay view in the host and recolors the status bar from the saved theme
 * preference, and it restores both on exit.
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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 结算选择
 */
public class Pe3DialogFragment extends DialogFragment implements View.OnClickListener {

    private RelativeLayout mpeClear;
    /**
     * mView is the inflated dialog content. bg_tranparent and bg_trans2 are overlay views found in
     * the host activity, and only the one matching the current host flag is ever touched.
     */
    private View mView, bg_tranparent, bg_trans2;
    private LinearLayout peParent;

    private View mDecorView;
    private Animation mOutSlide;
    private Animation mIntoSlide;


    private SharedPreferences preferences;

    private static final int allClick = 20809;

    /**
     * Set while the exit animation runs, so repeated taps or back presses start only one
     * slide-out; it is cleared when the slide ends.
     */
    private boolean isClick = false;

    private MyApplication myApplication = MyApplication.getInstance();

    private NumberPicker daysPicker;
    /**
     * Zero-based picker index, so the selected calendar day is count3 + 1; on the 15th of a month
     * the default is 14, which shows "15th".
     */
    private int count3 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1; //默认值
    /**
     * 31 labels indexed 0..30, so label index = day - 1; the last entry covers months shorter than
     * 31 days, which countJiesuan clamps to the month's last day.
     */
    private String[] dayLists = new String[]{"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th",
            "11th", "12th", "13th", "14th", "15th", "16th", "17th", "18th", "19th", "20th",
            "21st", "22nd", "23rd", "24th", "25th", "26th", "27th", "28th", "29th", "30th", "31st/Last"};
    /**
     * Only the reference matching the host flag is assigned in onActivityCreated; both are cleared
     * in onDetach.
     */
    private NewJobActivity newJobActivity;
    private JobDetailActivity jobDetailActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog", "onCreateView");
        // This light-layout inflation stays in effect for any light_dark value other than 0, 1 or
        // 2, and for an undefined night mode under follow-system.
        mView = inflater.inflate(R.layout.fragment_pe3_dialog, container, false);

        //设置时间布局主题
        if (myApplication.light_dark == 1) {
            //浅色主题
            mView = inflater.inflate(R.layout.fragment_pe3_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            //深色主题
            mView = inflater.inflate(R.layout.fragment_pe3_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            //跟随系统
            int mode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            // Masked uiMode yields YES, NO or UNDEFINED; UNDEFINED matches no case and keeps the
            // layout inflated above.
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //深色
                    mView = inflater.inflate(R.layout.fragment_pe3_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //浅色
                    mView = inflater.inflate(R.layout.fragment_pe3_dialog, container, false);
                    break;
            }
        }

        mpeClear = mView.findViewById(R.id.pe3_x);
        peParent = mView.findViewById(R.id.pe3_parent);
        // Looked up in the host activity, not in the dialog; the id that the host lacks may
        // resolve to null, which is harmless because each is used only behind its host flag.
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2 = getActivity().findViewById(R.id.job_detail_translate);
        daysPicker = (NumberPicker) mView.findViewById(R.id.setting_days);
        // Relies on the dialog already existing, which DialogFragment guarantees before
        // onCreateView.
        initDialogView();
        return mView;
    }

    public void initDialogView() {
        // Makes the dialog window a full-width strip pinned to the bottom of the screen with no
        // window dim; the host's overlay view is shown in onStart to darken the screen instead.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Fully transparent color, so only the inflated layout is visible and not the default
            // dialog frame.
            mDecorView.setBackground(new ColorDrawable(0x0000000));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        //设置对话框占据屏幕宽
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;

        //让window的背景铺满全屏
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, because the animation targets mView and the touch listener is
        // attached to mDecorView, both set there.
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated here so the root view regains focus, and the back-key listener keeps receiving
        // keys, each time the dialog becomes visible.
        getFocus();
        Log.e("pedialog", "onStart");


        //设置时间布局的透明背景
        if (myApplication.getNewJobActivity()) {
            // The overlay and status bar set here are undone in onStop and again at the end of
            // the exit animation.
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.VISIBLE);
        }
        // Needs preferences, which onActivityCreated assigns before onStart.
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Also undoes the overlay and status bar when the dialog stops without the exit animation,
        // for example when the host goes to the background.
        initBlack();
        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The casts trust the host flags in MyApplication; when neither flag is set, neither
        // reference is assigned.
        if (myApplication.getNewJobActivity()) {
            newJobActivity = (NewJobActivity) getActivity();
        }
        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) getActivity();
        }
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE); //保存深色模式状态
        // initStatus must run before showDaysPicker so that the picker opens on the stored day
        // rather than today's.
        initData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        newJobActivity = null;
        jobDetailActivity = null;
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // Animation.cancel fires onAnimationEnd for a running animation, so the listener is
            // removed first; otherwise the end callback would update the host and call dismiss on
            // a fragment being destroyed.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取状态值
     */
    private void initStatus() {
        //JobDetailActivity情况较为特殊,需要提前获取当前结算方式
        if (myApplication.getJobDetailActivity()) {
            // The first stored entry is a 1-based day; a stored 15 becomes index 14. This expects
            // peStatus to be non-empty and numeric whenever the host is JobDetailActivity.
            String t = myApplication.getPeStatus().get(0).toString();
            count3 = Integer.valueOf(t).intValue() - 1;
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        initStatus(); //获取状态值

        showDaysPicker();
    }

    /**
     * 监听事件
     */
    public void initListener() {
        // A clickable panel consumes touches inside it, so only touches outside the panel reach
        // the decor view's listener and dismiss the dialog.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);

    }

    /**
     * 显示picker
     */
    private void showDaysPicker() {


        int day_month = count3;

        daysPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //防止弹出键盘
        // Displayed values are cleared before the range changes, because NumberPicker rejects a
        // max value that exceeds the length of the current displayed-values array.
        daysPicker.setDisplayedValues(null);
        // 设置显示最大值
        daysPicker.setMaxValue(dayLists.length - 1);
        // 设置最小值
        daysPicker.setMinValue(0);
        // 设置展示的数据
        daysPicker.setDisplayedValues(dayLists);
        // 设置不可循环滚动
        daysPicker.setWrapSelectorWheel(false);
        // 设置默认值
        daysPicker.setValue(day_month);
        // 滑动弹窗监听
        daysPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the index is kept here; the day is committed to MyApplication when the exit
                // animation ends.
                count3 = newVal;
            }
        });
    }

    /**
     * 计算结算时间
     */
    private void countJiesuan() {
        // Works out the next occurrence of the chosen day from today, in this month or the next,
        // clamped to the month's length. Month and year text comes from UIUtils with the "MMM" and
        // "yyyy" patterns applied to the timestamp in seconds.
        Calendar calendar = Calendar.getInstance();
        int day = count3 + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int MaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); //获取当前日期的最大值
        String str_month = UIUtils.timeStampToString(String.valueOf(calendar.getTimeInMillis() / 1000), "MMM");
        String str_year = UIUtils.timeStampToString(String.valueOf(calendar.getTimeInMillis() / 1000), "yyyy");
        // For example, on the 20th of a 30-day month, choosing the 25th gives this month's 25.
        if (day < MaxDay) {
            if (day >= nowDay) {
                myApplication.setJiesuanDate("Next on " + str_month + " " + day + ", " + str_year);
            }
            // Choosing the 10th on the 20th rolls over to next month; if next month is shorter
            // than the day, as with the 30th before a 28-day month, the date clamps to that
            // month's last day.
            if (day < nowDay) { //加一个月
                Calendar calendar1 = Calendar.getInstance();
                calendar1.add(Calendar.MONTH, 1);
                String month = UIUtils.timeStampToString(String.valueOf(calendar1.getTimeInMillis() / 1000), "MMM");
                String year = UIUtils.timeStampToString(String.valueOf(calendar1.getTimeInMillis() / 1000), "yyyy");
                int MaxDay1 = calendar1.getActualMaximum(Calendar.DAY_OF_MONTH); //获取下个月的当前日期的最大值
                if (day >= MaxDay1) {
                    myApplication.setJiesuanDate("Next on " + month + " " + MaxDay1 + ", " + year);
                }

                if (day < MaxDay1) {
                    myApplication.setJiesuanDate("Next on " + month + " " + day + ", " + year);
                }
            }
        }

        // Covers the last-day choice: on the 20th of a 30-day month, "31st/Last" gives day 31 >=
        // 30 and yields this month's 30. Since nowDay never exceeds MaxDay, this date is never
        // already past.
        if (day >= MaxDay) {
            myApplication.setJiesuanDate("Next on " + str_month + " " + MaxDay + ", " + str_year);
        }


        // Uses the raw day, so "31st/Last" reads "on the 31".
        myApplication.setJiesuanText("on the " + day);

    }

    /**
     * 进入动画
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        // Slides the content up from one full height below its own position to its resting place
        // in 100 ms; fillAfter keeps it at the end position.
        mIntoSlide = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 1f,//
                Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * 退出动画
     */
    public void dimissDialog2() {
        // Drops triggers arriving while a slide-out is already running.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    /**
     * 退出动画
     */
    private void initOutAnimation() {

        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        // Mirror of the entry slide: moves the content down by its own height, so it ends fully
        // off the bottom edge.
        mOutSlide = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached after startAnimation and still receives the end event, because
        // the animation only begins on the next frame.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                int day = count3 + 1;
                // 参数结果传到NewJobActivity页面中
                List<Long> peStatus = new ArrayList<>();
                // Replaces peStatus with a single-element list holding the 1-based day;
                // countJiesuan and the host update methods run after this write, so they see the
                // new value.
                peStatus.add((long) day);
                myApplication.setPeStatus(peStatus);
                countJiesuan();
                if (myApplication.getNewJobActivity()) {
                    newJobActivity.updateJiesuanType();
                }

                //JobDetailActivity情况较为特殊,需要调用不同的Activity更新
                if (myApplication.getJobDetailActivity()) {
                    // JobDetailActivity uses its own update method name.
                    jobDetailActivity.updatejdJiesuanType();
                }
                initBlack();
                if (myApplication.getNewJobActivity()) {
                    bg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getJobDetailActivity()) {
                    bg_trans2.setVisibility(View.GONE);
                }
                // Overlay and status bar are restored before dismiss so the host is already back
                // to normal when the window closes.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     *触摸外部的layout使之消失
     */
    public void touchOutShowDialog() {
        // Receives only touches that no child consumed, meaning taps outside the clickable panel;
        // dismissal waits for ACTION_UP so a single tap triggers one exit.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                // Every touch is consumed, so no touch passes to the window's default handling.
                return true;
            }
        });
    }

    /**
     * 获取focus
     */
    private void getFocus() {
        // The root view must be focusable and focused, otherwise the key listener below never
        // receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        //返回按键监听
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, int keyCode, KeyEvent event) {
                // Reacts only on key release while the dialog is showing and consumes the event,
                // so the animated exit runs instead of an immediate close; other keys fall
                // through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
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

    /**
     *初始化的时候设置的黑化状态
     */
    private void initBlack2() {
        // Theme preference: 1 is light, 2 is dark, 0 or a missing key follows the system night
        // mode.
        int black_light = preferences.getInt(myApplication.black_theme, 0);
        if (black_light == 1) {
            //浅色状态
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_light == 2) {
            //深色状态
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_light == 0) {
            //跟随系统

            int mode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //深色
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //浅色
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
            }
        }
    }

    /**
     *退出时的黑化状态
     */
    private void initBlack() {
        // On exit, the light cases switch the host back to a translucent, immersive status bar
        // instead of the na_color fill set in initBlack2, while the dark cases reapply the same
        // black1 settings.
        int black_light = preferences.getInt(myApplication.black_theme, 0);
        if (black_light == 1) {
            //浅色状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_light == 2) {
            //深色状态
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_light == 0) {
            //跟随系统
            int mode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //深色
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //浅色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Window window = getActivity().getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the X button is registered with this listener, so only it reaches dimissDialog2
        // here.
        switch (v.getId()) {

            case R.id.pe3_x:
                dimissDialog2();
                break;
            default:
                break;
        }
    }

}
