/*
 * Shows a bottom-anchored dialog where the user picks a reminder time on a TimePicker and toggles
 * seven weekday buttons. Every choice is stored in shared fields of MyApplication (atTime,
 * click_sun through click_sat, canRemind), not in the fragment. The host is either
 * JobDetailActivity or NewJobActivity, told apart by MyApplication flags. While open, the fragment
 * shows that host's overlay view and recolours the status bar, and it restores both on pause or
 * close. Views are found in onCreateView, preferences and the host reference are set in
 * onActivityCreated, onStart reads those preferences, and onResume loads atTime into the picker.
 * The close button, an outside tap or Back recomputes canRemind and calls the host's update
 * method, while the clear row dismisses and then calls setNjCREDialog or setJdCREDialog on the
 * host.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as the single click listener for the close button, the seven day buttons and the clear row,
 * dispatching on view id in onClick.
 */
public class RemindDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Root of the inflated panel; both slide animations run on it, so it must be set in
     * onCreateView before onViewCreated starts the entry slide.
     */
    private View mView;
    /**
     * Decor view of the dialog window, set by initDialogView; its touch listener turns taps
     * outside the panel into a close.
     */
    private View mDecorView;

    private Animation mIntoSlide;
    private Animation mOutSlide;

    private LinearLayout peParent;

    /**
     * Guards the close paths: set when a slide-out starts and cleared only in that slide's
     * onAnimationEnd, so a second close request during the 100 ms slide is ignored.
     */
    private boolean isClick = false;
    private MyApplication myApplication;

    private RelativeLayout rem_x;
    private RelativeLayout sun, Mon, Tue, Wed, Thu, Fri, Sat, rem_clear;

    private JobDetailActivity jobDetailActivity;
    private NewJobActivity newJobActivity;

    private TimePicker mTimePicker;

    private View bg_tranparent, bg_tranparent_nj;

    private TextView rem_time_show;

    /**
     * Opened on the "timeRound" file in onActivityCreated; initBlack and initBlack2 read the
     * status bar setting through it, so neither may run before that callback.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * True from a clear-row tap until 500 ms pass with no further tap on that row; while it is
     * true, further taps neither close the dialog nor post start_ca again.
     */
    private boolean duodianC = false;
    /**
     * Handler message codes: start_ca triggers the host's dialog method and duodianm resets
     * duodianC; the two values only need to differ.
     */
    public static final int start_ca = 0x133c;
    private static final int duodianm = 0x1db9;

    /**
     * Takes the application singleton up front because every later step reads and writes shared
     * state on it, so the choices survive between openings of the dialog.
     */
    public RemindDialogFragment() {
        myApplication = MyApplication.getInstance();
    }

    /**
     * mHour and mMinute hold the time loaded into the picker by initPicker; time holds the picked
     * time as "HH:mm" text, zero-padded by the picker listener.
     */
    private int mHour = 0, mMinute = 0;
    private String time = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog", "onCreateView");
        mView = inflater.inflate(R.layout.fragment_remind_dialog, container, false);

        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.fragment_remind_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.fragment_remind_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (type == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.fragment_remind_dialog, container, false);
            } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.fragment_remind_dialog_dark, container, false);
            }
        }

        peParent = mView.findViewById(R.id.rem_parent_m);

        bg_tranparent = getActivity().findViewById(R.id.job_detail_translate);
        bg_tranparent_nj = getActivity().findViewById(R.id.bg_half_translate);

        rem_x = mView.findViewById(R.id.rem_x);
        sun = mView.findViewById(R.id.rem_sun);
        Mon = mView.findViewById(R.id.rem_mon);
        Tue = mView.findViewById(R.id.rem_tue);
        Wed = mView.findViewById(R.id.rem_wed);
        Thu = mView.findViewById(R.id.rem_thu);
        Fri = mView.findViewById(R.id.rem_fri);
        Sat = mView.findViewById(R.id.rem_sat);

        rem_time_show = mView.findViewById(R.id.rem_time_show);
        rem_clear = mView.findViewById(R.id.rem_clear_layout);

        mTimePicker = mView.findViewById(R.id.remind_picker);
        if (myApplication.getIs12_24tf() == 0) {
            mTimePicker.setIs24HourView(true);
        } else {
            mTimePicker.setIs24HourView(false);
        }

        // initDialogView needs getDialog(), which DialogFragment has already created by the time
        // onCreateView runs.
        initDialogView();
        return mView;
    }

    /**
     * Makes the dialog window a full-width strip anchored to the bottom, with a transparent
     * background and no padding. A dimAmount of 0 removes the window's own dimming, and the host
     * overlay shown in onStart covers the activity instead.
     */
    public void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        //获得dialog的window窗口
        Window window = getDialog().getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗口宽度为充满全屏
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        //消除边距
        mDecorView.setPadding(0, 0, 0, 0);
        //将属性设置给窗口
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("pedialog", "onStart");
        if (myApplication.getJobDetailActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }

        if (myApplication.getNewJobActivity()) {
            bg_tranparent_nj.setVisibility(View.VISIBLE);
        }

        initBlack2();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo", "onActivityCreated");
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) getActivity();
        }
        if (myApplication.getNewJobActivity()) {
            newJobActivity = (NewJobActivity) getActivity();
        }

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initPicker();
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();

        if (myApplication.getJobDetailActivity()) {
            bg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getNewJobActivity()) {
            bg_tranparent_nj.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null) mIntoSlide.cancel();
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");  //设置时间格式
    /**
     * A 24-hour, zero-padded pattern used for the first value of time; for example, 9:05 becomes
     * "09:05".
     */
    SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");  //设置时间格式

    /**
     * Sets time from the current clock. When atTime is non-zero, it adds atTime to the getDayStart
     * value for now, turns the sum into a Calendar and sets the picker to that hour and minute;
     * when atTime is 0, the picker keeps its own default. On the first call no listener is
     * attached yet, so setting the picker here does not run it.
     */
    private void initPicker() {
        Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        time = formatHM.format(calendar.getTime());

        Log.e("RemindDialog", "myApplication.atTime= " + myApplication.atTime);
        if (myApplication.atTime != 0) {
            //当前的时间
            Calendar c = Calendar.getInstance();
            // Works in seconds, not milliseconds, because atTime and the UIUtils helpers use
            // seconds; for example, 90500 ms becomes 90.
            long nowTime = c.getTimeInMillis() / 1000;//转化成时间戳 10位数的
            long dayMorgen = UIUtils.getDayStart(nowTime);

            //某一旧的时间
            Calendar calengar = Calendar.getInstance();// 获得一个日历
            calengar.setTime(UIUtils.timeStampToDate(dayMorgen + myApplication.atTime));// 时间插入到Calendar
            mHour = calengar.get(Calendar.HOUR_OF_DAY);
            mMinute = calengar.get(Calendar.MINUTE);

            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
        }
        Log.e("RemindDialog", "mm = " + mHour + " " + mMinute);

        // Each change rebuilds today's date text plus the picked time, parses that back to seconds
        // t, stores t minus today's getDayStart value as atTime, and refreshes the time text in
        // the user's 12- or 24-hour format.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // Pads single digits by hand: hour 7 and minute 5 give "07:05", hour 14 and minute
                // 3 give "14:03", and hour 7 and minute 30 give "07:30". The hour arrives as 0 to
                // 23 even in 12-hour view.
                if (hour < 10 && minute < 10) {
                    time = "0" + hour + ":" + "0" + minute;
                } else if (hour < 10) {
                    time = "0" + hour + ":" + minute;
                } else if (minute < 10) {
                    time = hour + ":" + "0" + minute;
                } else {
                    time = hour + ":" + minute;
                }

                // The date text and the time are joined so that StringTotimeStamp parses them
                // together with "MMM dd, yyyy HH:mm"; the date pattern here must stay in step with
                // that parse pattern.
                String morgen = UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy");
                morgen += " " + time;

                long timeDayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
                long t = UIUtils.StringTotimeStamp(morgen + "", "MMM dd, yyyy HH:mm");

                // Example: if t is 30600 seconds past timeDayStart, atTime becomes 30600, and
                // initView and initPicker later add it back to the day start to get the same clock
                // time.
                myApplication.atTime = t - timeDayStart;

                if (myApplication.getIs12_24tf() == 0) {
                    String r = UIUtils.timeStampToString(t + "", "HH:mm");
                    rem_time_show.setText(r);
                } else {
                    String r = UIUtils.timeStampToStringAM(t + "", "hh:mm a");
                    rem_time_show.setText(r);
                }
            }
        });
    }

    /**
     * Paints each day button from its click_ flag, making the same light or dark choice as
     * onCreateView so that the drawables match the inflated layout.
     */
    private void initView() {
        if (myApplication.light_dark == 1) {
            initLight();
        } else if (myApplication.light_dark == 2) {
            initDark();
        } else if (myApplication.light_dark == 0) {
            int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (type == Configuration.UI_MODE_NIGHT_NO) {
                initLight();
            } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                initDark();
            }
        }

        //默认提交的时间
        if (myApplication.atTime == 0) {
            // With no time chosen yet, atTime defaults to the seconds elapsed since getDayStart's
            // value for now, so the text and then the picker show the current time; exactly at
            // that day start it stays 0.
            long timeDayStart = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);

            long morgen = Calendar.getInstance().getTimeInMillis() / 1000;
            myApplication.atTime = morgen - timeDayStart;
        }

        // A getIs12_24tf() value of 0 gives "HH:mm" text; any other value uses timeStampToStringAM
        // with "hh:mm a", the same rule the picker listener follows.
        if (myApplication.getIs12_24tf() == 0) {
            String r = UIUtils.timeStampToString((UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000) + myApplication.atTime) + "", "HH:mm");
            rem_time_show.setText(r);
        } else {
            String r = UIUtils.timeStampToStringAM((UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000) + myApplication.atTime) + "", "hh:mm a");
            rem_time_show.setText(r);
        }
    }

    /**
     * In the light layout, bg6 marks a selected day and bg4 an unselected one; light1 to light7
     * flip between the same pair.
     */
    private void initLight() {
        if (myApplication.click_sun) {
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        } else {
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        }

        if (myApplication.click_mon) {
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        } else {
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        }

        if (myApplication.click_tue) {
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        } else {
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        }

        if (myApplication.click_wed) {
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        } else {
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        }

        if (myApplication.click_thu) {
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        } else {
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        }

        if (myApplication.click_fri) {
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        } else {
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        }

        if (myApplication.click_sat) {
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        } else {
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        }
    }

    /**
     * Dark counterpart: bg333 marks a selected day and bg24 an unselected one, matching dark1 to
     * dark7.
     */
    private void initDark() {
        if (myApplication.click_sun) {
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        } else {
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }

        if (myApplication.click_mon) {
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        } else {
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }

        if (myApplication.click_tue) {
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        } else {
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }

        if (myApplication.click_wed) {
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        } else {
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }

        if (myApplication.click_thu) {
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        } else {
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }

        if (myApplication.click_fri) {
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        } else {
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }

        if (myApplication.click_sat) {
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        } else {
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("jjj", "onDetach");

        if (jobDetailActivity != null) {
            jobDetailActivity = null;
        }

        if (newJobActivity != null) {
            newJobActivity = null;
        }
    }

    /**
     * Making the panel root clickable lets it consume taps inside the panel, so they never reach
     * the decor view's touch listener that closes the dialog.
     */
    private void initListener() {
        peParent.setClickable(true);
        rem_x.setOnClickListener(this);
        sun.setOnClickListener(this);
        Mon.setOnClickListener(this);
        Tue.setOnClickListener(this);
        Wed.setOnClickListener(this);
        Thu.setOnClickListener(this);
        Fri.setOnClickListener(this);
        Sat.setOnClickListener(this);
        rem_clear.setOnClickListener(this);
    }

    /**
     * Slides the panel up from one own height below its place to its resting position in 100 ms;
     * fill-after keeps it at the end position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,  //fromXDelta为动画开始时 X坐标 上的位置
                Animation.RELATIVE_TO_SELF, 0,  //toXDelta为动画结束时 X坐标 上的位置
                Animation.RELATIVE_TO_SELF, 1,  //fromYDelta为动画开始时Y坐标上的位置
                Animation.RELATIVE_TO_SELF, 0); //toYDelta为动画结束时 Y坐标 上的位置
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Normal close path for the close button, outside taps and Back. canRemind becomes true only
     * when at least one day is selected and atTime is non-zero; for example, Monday selected with
     * atTime 30600 gives true, and no day selected gives false whatever the time. The host is told
     * to refresh before the slide-out starts.
     */
    private void dimissDialog2() {
        if (isClick) return;
        isClick = true;

        if (!(myApplication.click_sun || myApplication.click_fri || myApplication.click_mon || myApplication.click_sat
                || myApplication.click_thu || myApplication.click_tue || myApplication.click_wed) || (myApplication.atTime == 0)) {
            myApplication.canRemind = false;
        } else {
            myApplication.canRemind = true;
        }

        if (myApplication.getNewJobActivity()) {
            newJobActivity.updateRemind();
        }

        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity.updateRemindJd();
        }

        initOutAnimation();
    }

    /**
     * Slides the panel down by its own height in 100 ms; only when that slide ends are isClick
     * reset, the status bar restored, the overlay hidden and the dialog dismissed.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,  //fromXDelta为动画开始时 X坐标 上的位置
                Animation.RELATIVE_TO_SELF, 0,  //toXDelta为动画结束时 X坐标 上的位置
                Animation.RELATIVE_TO_SELF, 0,  //fromYDelta为动画开始时Y坐标上的位置
                Animation.RELATIVE_TO_SELF, 1); //toYDelta为动画结束时 Y坐标 上的位置
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached just after startAnimation; this works because the animation
        // only advances on later frames, so the end callback is not missed.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;

                initBlack();
                if (myApplication.getJobDetailActivity()) {
                    bg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getNewJobActivity()) {
                    bg_tranparent_nj.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returning true for every event keeps the decor view receiving the gesture, so the closing
     * ACTION_UP arrives; only touches not consumed by the clickable panel land here.
     */
    private void touchOutShowDialog() {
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
     * The root view takes focus so that its key listener receives Back. On key release, while the
     * dialog shows, Back runs the normal animated close and is consumed; other keys return false
     * and pass on.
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
     * Close path for the clear row: it shares the isClick guard but skips the canRemind update and
     * the host refresh.
     */
    private void dimissDialogNOGone() {
        if (isClick) return;
        isClick = true;
        initOutAnimationNoGone();
    }

    /**
     * Same 100 ms slide-down as initOutAnimation, but its end only resets isClick and dismisses;
     * onPause then restores the status bar and hides the overlay.
     */
    private void initOutAnimationNoGone() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,  //fromXDelta为动画开始时 X坐标 上的位置
                Animation.RELATIVE_TO_SELF, 0,  //toXDelta为动画结束时 X坐标 上的位置
                Animation.RELATIVE_TO_SELF, 0,  //fromYDelta为动画开始时Y坐标上的位置
                Animation.RELATIVE_TO_SELF, 1); //toYDelta为动画结束时 Y坐标 上的位置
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
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Sets the status bar while the dialog is open, from the preference stored under
     * myApplication.black_theme (default 0). A value of 1 uses na_color, 2 turns immersive off and
     * uses black1, and 0 follows the system night mode in the same way. An undefined night mode
     * leaves the status bar unchanged.
     */
    private void initBlack2() {
        int them = preferences.getInt(myApplication.black_theme, 0);
        if (them == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (them == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (them == 0) {
            int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (type == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * Restores the host's status bar on close. For 1, or for 0 with night mode off, it adds
     * translucent status from KitKat on and turns immersive back on; for 2, or for 0 in night
     * mode, it keeps immersive off with black1.
     */
    private void initBlack() {
        int them = preferences.getInt(myApplication.black_theme, 0);
        if (them == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (them == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (them == 0) {
            int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (type == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * Toggles click_sun and repaints with the light pair; each light and dark method from 1 to 7
     * does the same for one day, from Sunday (1) to Saturday (7).
     */
    private void light1() {
        if (myApplication.click_sun) {
            myApplication.click_sun = false;
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        } else {
            myApplication.click_sun = true;
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        }
    }

    /**
     * Dark toggle: the flag changes in the same way and only the drawables differ, bg24 for off
     * and bg333 for on.
     */
    private void dark1() {
        if (myApplication.click_sun) {
            myApplication.click_sun = false;
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        } else {
            myApplication.click_sun = true;
            sun.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        }
    }

    private void light2() {
        if (myApplication.click_mon) {
            myApplication.click_mon = false;
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        } else {
            myApplication.click_mon = true;
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        }
    }

    private void dark2() {
        if (myApplication.click_mon) {
            myApplication.click_mon = false;
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        } else {
            myApplication.click_mon = true;
            Mon.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        }
    }

    private void light3() {
        if (myApplication.click_tue) {
            myApplication.click_tue = false;
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        } else {
            myApplication.click_tue = true;
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        }
    }

    private void dark3() {
        if (myApplication.click_tue) {
            myApplication.click_tue = false;
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        } else {
            myApplication.click_tue = true;
            Tue.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        }
    }

    private void light4() {
        if (myApplication.click_wed) {
            myApplication.click_wed = false;
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        } else {
            myApplication.click_wed = true;
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        }
    }

    private void dark4() {
        if (myApplication.click_wed) {
            myApplication.click_wed = false;
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        } else {
            myApplication.click_wed = true;
            Wed.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        }
    }

    private void light5() {
        if (myApplication.click_thu) {
            myApplication.click_thu = false;
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        } else {
            myApplication.click_thu = true;
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        }
    }

    private void dark5() {
        if (myApplication.click_thu) {
            myApplication.click_thu = false;
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        } else {
            myApplication.click_thu = true;
            Thu.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        }
    }

    private void light6() {
        if (myApplication.click_fri) {
            myApplication.click_fri = false;
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        } else {
            myApplication.click_fri = true;
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        }
    }

    private void dark6() {
        if (myApplication.click_fri) {
            myApplication.click_fri = false;
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        } else {
            myApplication.click_fri = true;
            Fri.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        }
    }

    private void light7() {
        if (myApplication.click_sat) {
            myApplication.click_sat = false;
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        } else {
            myApplication.click_sat = true;
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        }
    }

    private void dark7() {
        if (myApplication.click_sat) {
            myApplication.click_sat = false;
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        } else {
            myApplication.click_sat = true;
            Sat.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rem_x:
                dimissDialog2();
                break;
            case R.id.rem_sun:
                if (myApplication.light_dark == 1) {
                    light1();
                } else if (myApplication.light_dark == 2) {
                    dark1();
                } else if (myApplication.light_dark == 0) {
                    int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (type != Configuration.UI_MODE_NIGHT_YES) {
                        light1();
                    } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                        dark1();
                    }
                }
                break;
            case R.id.rem_mon:
                if (myApplication.light_dark == 1) {
                    light2();
                } else if (myApplication.light_dark == 2) {
                    dark2();
                } else if (myApplication.light_dark == 0) {
                    int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (type != Configuration.UI_MODE_NIGHT_YES) {
                        light2();
                    } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                        dark2();
                    }
                }
                break;
            case R.id.rem_tue:
                if (myApplication.light_dark == 1) {
                    light3();
                } else if (myApplication.light_dark == 2) {
                    dark3();
                } else if (myApplication.light_dark == 0) {
                    int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (type != Configuration.UI_MODE_NIGHT_YES) {
                        light3();
                    } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                        dark3();
                    }
                }
                break;
            case R.id.rem_wed:
                if (myApplication.light_dark == 1) {
                    light4();
                } else if (myApplication.light_dark == 2) {
                    dark4();
                } else if (myApplication.light_dark == 0) {
                    int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (type != Configuration.UI_MODE_NIGHT_YES) {
                        light4();
                    } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                        dark4();
                    }
                }
                break;
            case R.id.rem_thu:
                if (myApplication.light_dark == 1) {
                    light5();
                } else if (myApplication.light_dark == 2) {
                    dark5();
                } else if (myApplication.light_dark == 0) {
                    int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (type != Configuration.UI_MODE_NIGHT_YES) {
                        light5();
                    } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                        dark5();
                    }
                }
                break;
            case R.id.rem_fri:
                if (myApplication.light_dark == 1) {
                    light6();
                } else if (myApplication.light_dark == 2) {
                    dark6();
                } else if (myApplication.light_dark == 0) {
                    int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (type != Configuration.UI_MODE_NIGHT_YES) {
                        light6();
                    } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                        dark6();
                    }
                }
                break;
            case R.id.rem_sat:
                if (myApplication.light_dark == 1) {
                    light7();
                } else if (myApplication.light_dark == 2) {
                    dark7();
                } else if (myApplication.light_dark == 0) {
                    int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (type != Configuration.UI_MODE_NIGHT_YES) {
                        light7();
                    } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                        dark7();
                    }
                }
                break;
            case R.id.rem_clear_layout:
                // Every tap removes and reposts duodianm at 500 ms, so duodianC clears only after
                // 500 ms with no tap. For example, taps at 0 and 300 ms close the dialog once,
                // post start_ca for 100 ms, and clear duodianC at 800 ms; the 100 ms delay matches
                // the slide-out length.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    dimissDialogNOGone();

                    mhandler.sendEmptyMessageDelayed(start_ca, 100);
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; it carries the delayed start_ca call and the duodianm reset.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case start_ca:
                    // Calls the host's method once the 100 ms slide has had time to run; the null
                    // checks cover a host already released by onDetach.
                    mhandler.removeMessages(start_ca);
                    if (myApplication.getNewJobActivity()) {
                        if (newJobActivity != null) {
                            newJobActivity.setNjCREDialog();
                        }
                    }
                    if (myApplication.getJobDetailActivity()) {
                        if (jobDetailActivity != null) {
                            jobDetailActivity.setJdCREDialog();
                        }
                    }
                    break;
                case duodianm:
                    // Ends the clear-row block, so the next tap on that row can close the dialog
                    // again.
                    mhandler.removeMessages(duodianm);
                    duodianC = false;
                    break;
            }
        }
    };
}
