/*
 * Shows a bottom-anchored dialog with two wheel pickers for choosing two days of the month, and on
 * close turns the choice into a schedule summary for the host screen. The picks start at day 5,
 * or, when hosted by JobDetailActivity, at the pair held in MyApplication's pe status; each picker
 * change sets date1 or date2 to its index plus one. Tapping the X, tapping outside the panel or
 * releasing Back all go through dimissDialog2. That plays a slide-out animation whose end saves
 * both days, computes the next date and text with countJiesuan, tells the host activity to
 * refresh, restores the status bar and dismisses. While the dialog is visible, the host's overlay
 * is shown and the status bar recoloured; onStop undoes both, so preferences must already be
 * loaded in onActivityCreated.
 */
package com.evvovo.tinyhours.ui.fragment;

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

public class Pe2DialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Decor view of the dialog window; its background and padding are cleared, and it receives the
     * outside taps that close the dialog.
     */
    private View                       mDecorView;
    private RelativeLayout             mpeClear;
    /**
     * Host references, each set only when MyApplication's flag for that host is on, and cleared in
     * onDetach.
     */
    private NewJobActivity             newJobActivity;
    private JobDetailActivity          jobDetailActivity;
    private LinearLayout               peParent;
    private Animation                  mIntoSlide; /*进入动画*/
    private Animation                  mOutSlide;  /*退出滑动*/
    /**
     * Overlay views from the host activity's layout, not this dialog; each is touched only when
     * the matching host flag is set, since the other host may not have it.
     */
    private View bg_tranparent;
    private View bg_trans2;
    private View                       mView; //当前视图
    /**
     * Reset to false only in onAnimationEnd, so close requests that arrive while the exit slide
     * plays are ignored.
     */
    private boolean                    isClick        = false; //防止重复触发退出动画
    private MyApplication              myApplication  = MyApplication.getInstance();
    private SharedPreferences preferences;
    private NumberPicker               daysPicker1;
    private NumberPicker               daysPicker2;
    /**
     * Selected days as 1-based day numbers (1–31), always the picker index plus one; the default 5
     * shows "5th".
     */
    private int                        date1          = 5;
    private int                        date2          = 5;

    /**
     * Labels for picker indexes 0–30, where index i stands for day i+1; the last entry stands for
     * day 31 and is clamped to the month's end in countJiesuan.
     */
    private String[] dayLists1 = {"1st",
            "2nd",
            "3rd",
            "4th",
            "5th",
            "6th",
            "7th",
            "8th",
            "9th",
            "10th",
            "11th",
            "12th",
            "13th",
            "14th",
            "15th",
            "16th",
            "17th",
            "18th",
            "19th",
            "20th",
            "21st",
            "22nd",
            "23rd",
            "24th",
            "25th",
            "26th",
            "27th",
            "28th",
            "29th",
            "30th",
            "31st/Last",

    };

    /**
     * Same 31 labels for the second picker, kept as a separate array.
     */
    private String[] dayLists2 = {"1st",
            "2nd",
            "3rd",
            "4th",
            "5th",
            "6th",
            "7th",
            "8th",
            "9th",
            "10th",
            "11th",
            "12th",
            "13th",
            "14th",
            "15th",
            "16th",
            "17th",
            "18th",
            "19th",
            "20th",
            "21st",
            "22nd",
            "23rd",
            "24th",
            "25th",
            "26th",
            "27th",
            "28th",
            "29th",
            "30th",
            "31st/Last",

    };



    private String[] dayCount  = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31",
            };

    private static final int allClick      = 20909;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog","onCreateView");
        // The light layout is inflated first so mView is set even when the system night-mode value
        // matches neither case below.
        mView = inflater.inflate(R.layout.fragment_pe2_dialog, container, false);
        // light_dark 1 forces the light layout, 2 the dark one, and 0 follows the system
        // night-mode bits.
        if( myApplication.light_dark==1){
            mView=inflater.inflate(R.layout.fragment_pe2_dialog, container, false);
        }else if (myApplication.light_dark==2){
            mView=inflater.inflate(R.layout.fragment_pe2_dialog_dark, container, false);
        }else if(myApplication.light_dark==0){
            int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentMode) {
                //亮色模式
                case Configuration.UI_MODE_NIGHT_NO:
                    mView=inflater.inflate(R.layout.fragment_pe2_dialog, container, false);
                    break;
                //暗色模式
                case Configuration.UI_MODE_NIGHT_YES:
                    mView=inflater.inflate(R.layout.fragment_pe2_dialog_dark, container, false);
                    break;
            }
        }

        mpeClear=(RelativeLayout) mView.findViewById(R.id.pe2_x);
        peParent=(LinearLayout)mView.findViewById(R.id.pe2_parent);
        // Looked up in the host activity, so either may be null in a host without that view; later
        // uses check the host flag first.
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2=getActivity().findViewById(R.id.job_detail_translate);
        daysPicker1=(NumberPicker) mView.findViewById(R.id.pe2_setting_days);
        daysPicker2=(NumberPicker) mView.findViewById(R.id.pe2_setting_days2);
        // getDialog() is available here because DialogFragment creates the dialog before
        // onCreateView runs.
        initDialogView();
        return mView;
    }

    //初始化dialog显示
    public void initDialogView() {
        // A transparent decor background and zero padding let the panel reach the screen edges;
        // dimAmount 0 turns off the window dim, leaving the host overlay to darken the screen.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with full width anchors the panel to the bottom edge, which is where the
        // slide-in animation starts.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0F;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the animation needs mView, touchOutShowDialog needs mDecorView from
        // initDialogView, and getFocus needs getView(), which is non-null only after onCreateView
        // has returned.
        initIntAnimation();
        initListener();
        touchOutShowDialog(); //点击外部关闭dialog
        getFocus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each flag must be set only while that activity type hosts this dialog, since the cast
        // would otherwise fail.
        if (myApplication.getNewJobActivity()) {
            newJobActivity = (NewJobActivity) getActivity();
        }
        if (myApplication.getJobDetailActivity()){
            jobDetailActivity=(JobDetailActivity) getActivity();
        }
        // Must be loaded before onStart and onStop, since initBlack and initBlack2 read it.
        preferences = getActivity().getSharedPreferences("timeRound", 0);
        // Runs after onViewCreated, so the pickers filled here already exist.
        initData();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no activity after detach.
        newJobActivity = null;
        jobDetailActivity=null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus and the Back listener are requested again each time the dialog becomes visible, so
        // Back handling resumes after a stop.
        getFocus();
        Log.e("pedialog","onStart");
        // Overlay is shown while visible and hidden in onStop, so it does not stay behind if the
        // dialog is paused without the exit animation.
        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getJobDetailActivity()){
            bg_trans2.setVisibility(View.VISIBLE);
        }
        // Recolours the status bar for the open dialog; initBlack in onStop reverses it.
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        if (myApplication.getNewJobActivity()){
            bg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getJobDetailActivity()){
            bg_trans2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling both animations and clearing the exit listener keeps onAnimationEnd from
        // saving, calling the host and dismissing after destroy.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initStatus(){
        if (myApplication.getJobDetailActivity()){
            // The pe status list is read as [first day, second day]; onAnimationEnd stores Longs,
            // so toString and Integer.valueOf turn them back, e.g. [12, 26] gives date1 12 and
            // date2 26. A list with fewer than two items throws here.
            date1 = Integer.valueOf(myApplication.getPeStatus().get(0).toString());
            date2 = Integer.valueOf(myApplication.getPeStatus().get(1).toString());
        }
    }

    private void initData() {

        // Status must be read before the pickers use date1 and date2 as their starting positions.
        initStatus();
        showDaysPicker1();
        showDaysPicker2();
    }

    /**
     * 初始化点击事件监听
     */
    public void initListener() {
        // A clickable parent consumes touches inside the panel, so they never fall through to the
        // decor view's listener, which would close the dialog.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
    }

    private void showDaysPicker1() {
        // Index is day minus one: date1 5 gives index 4, labelled "5th".
        int position = date1-1;
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard, so only the wheel changes the value.
        daysPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Labels are cleared before the range is set, so old labels are never paired with a new
        // min and max.
        daysPicker1.setDisplayedValues(null);
        daysPicker1.setMaxValue(dayLists1.length - 1);
        daysPicker1.setMinValue(0);
        daysPicker1.setDisplayedValues(dayLists1);
        // No wrapping, so scrolling stops at 1st and at 31st/Last.
        daysPicker1.setWrapSelectorWheel(false);
        daysPicker1.setValue(position);
        daysPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the 0-based index; choosing "21st" (index 20) sets date1 to 21.
                date1 = newVal + 1;

            }
        });
    }

    private void showDaysPicker2() {
        // Mirrors showDaysPicker1 for date2.
        int position = date2-1;
        daysPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        daysPicker2.setDisplayedValues(null);
        daysPicker2.setMaxValue(dayLists2.length - 1);
        daysPicker2.setMinValue(0);
        daysPicker2.setDisplayedValues(dayLists2);
        daysPicker2.setWrapSelectorWheel(false);
        daysPicker2.setValue(position);
        daysPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                date2 = newVal + 1;

            }
        });
    }

    /**
     * Builds MyApplication's next-date label from date1 and date2, comparing them with today and
     * with the current month's length. The checks run in sequence, so a later matching check
     * overwrites an earlier result. The summary text lists the smaller day first.
     */
    private void countJiesuan(){
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Length of the current month, e.g. 30 in April, used to clamp days past the month's end.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String month = UIUtils.timeStampToString(calendar.getTimeInMillis() / 1000 + "", "MMM");
        String year = UIUtils.timeStampToString(calendar.getTimeInMillis() / 1000 + "", "yyyy");
        // Example with today the 10th and a 30-day month: days 5 and 20 give the 20th of this
        // month; days 5 and 8 are both past, so the 5th of next month is used.
        if (date1<=date2) {   //日期1小于或等于日期2
            if ( date2<= maxDay) {  //日期2不大于最大日
                if (date1 >= today) {  //日期1大于或等于today
                    myApplication.setJiesuanDate("Next on " + month + " " + date1 + ", " + year);
                }
                    if (date1 < today && date2 >= today) {   //日期1小于today,日期2大于或等于today
                        myApplication.setJiesuanDate("Next on " + month + " " + date2 + ", " + year);
                    }
                    if (date2 < today) {
                        Calendar calendar2 = Calendar.getInstance();
                        // Calendar.add clamps the day of month, so the month label and maxDay2
                        // always describe the following month, e.g. Jan 31 becomes the end of
                        // February.
                        calendar2.add(Calendar.MONTH, 1); //next month
                        String month2 = UIUtils.timeStampToString(calendar2.getTimeInMillis() / 1000 + "", "MMM");
                        String year2 = UIUtils.timeStampToString(calendar2.getTimeInMillis() / 1000 + "", "yyyy");
                        int maxDay2 = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
                        // A date1 past next month's length is clamped to its last day, e.g. 31 in
                        // a 30-day month gives 30.
                        if (date1 >= maxDay2) {
                            myApplication.setJiesuanDate("Next on " + month2 + " " + maxDay2 + ", " + year2);
                        }
                        if (date1 < maxDay2) {
                            myApplication.setJiesuanDate("Next on " + month2 + " " + date1 + ", " + year2);
                         }
                    }
                }

                // Runs after the block above when date2 reaches or passes the month's end: days 5
                // and 31 in a 30-day month with today the 10th give the 30th of this month,
                // because 31 is clamped to maxDay.
                if (date1<=maxDay&&date2>=maxDay) {  //日期2大于或等于最大日
                    if (date1 >= today) {
                        myApplication.setJiesuanDate("Next on " + month + " " + date1 + ", " + year);
                    }
                    if (date1 < today) {
                        myApplication.setJiesuanDate("Next on " + month + " " + maxDay + ", " + year);
                    }
                     }
                     // When both days are at or past the month's end, the result collapses to
                     // maxDay and overrides any earlier result.
                     if (date1 >= maxDay) {   //日期1大于或等于最大日，取最大日
                         myApplication.setJiesuanDate("Next on " + month + " " + maxDay + ", " + year);
                     }
                     // The text keeps the chosen numbers unclamped, e.g. "on the 5 and 31".
                     myApplication.setJiesuanText("on the " + date1 + " and " + date2);

       }
       // Mirror case with date2 as the earlier day; equal days take only the first block, because
       // this test is strict.
       if (date2<date1) {   //日期1大于日期2
           if (date1 <= maxDay){  //日期1不大于最大日
               if (date2 >= today) {  //日期2大于或等于today
                   myApplication.setJiesuanDate("Next on " + month + " " + date2 + ", " + year);
               }
               if (date2 < today&&date1>=today) {   //date2小于today,date1大于或等于today
                   myApplication.setJiesuanDate("Next on " + month + " " + date1 + ", " + year);
               }
               if (date1 < today) {
                   Calendar calendar2 = Calendar.getInstance();
                   calendar2.add(Calendar.MONTH, 1); //next month
                   String month2 = UIUtils.timeStampToString(calendar2.getTimeInMillis() / 1000 + "", "MMM");
                   String year2 = UIUtils.timeStampToString(calendar2.getTimeInMillis() / 1000 + "", "yyyy");
                   int maxDay2 = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
                   Log.e("maxDayNext","maxDayNext2 = "+maxDay2);
                   if (date2 >= maxDay2) {
                       myApplication.setJiesuanDate("Next on " + month2 + " " + maxDay2 + ", " + year2);
                   }
                   if (date2 < maxDay2) {
                       myApplication.setJiesuanDate("Next on " + month2 + " " + date2 + ", " + year2);
                   }
               }
           }

           // Mirror of the month-end clamp above, with the roles of date1 and date2 swapped.
           if (date2<=maxDay&&date1>=maxDay) {  //日期1大于或等于最大日
               if (date2 >= today) {
                   myApplication.setJiesuanDate("Next on " + month + " " + date2 + ", " + year);
               }
               if (date2 < today) {
                   myApplication.setJiesuanDate("Next on " + month + " " + maxDay + ", " + year);
               }
           }
           if (date2 >= maxDay) {   //日期2大于或等于最大日，取最大日
               myApplication.setJiesuanDate("Next on " + month + " " + maxDay + ", " + year);
           }

           // Smaller day first: picks of 20 and 3 give "on the 3 and 20".
           myApplication.setJiesuanText("on the " + date2 + " and " + date1);

       }
    }


    /**
     * 弹窗初始化进入动画
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        //fromXType、toXType表示Animation在开始和结束时的X坐标上的移动类型，有三种：（1、ABSOLUTE：表示从自身初始位置开始。 2、RELATIVE_TO_SELF：表示从相对于自己本身偏移。 3、RELATIVE_TO_PARENT：表示从父容器偏移。）
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        // Y runs from 1.0 to 0.0 of the panel's own height, sliding it up from just below its
        // resting place over 100 ms; fillAfter holds the final position.
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * 弹窗退出dismiss
     */
    public void dimissDialog2() {
        // Any second or later call while the exit slide runs returns here.
        if (this.isClick) {  //是否点击
            return;
        }
        this.isClick = true;
        initOutAnimation();
    }

    /**
     * 设置退出动画
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Reverse of the entry slide: Y runs from 0 to 1.0 of the panel's own height, moving it
        // down out of view.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // Setting the listener right after startAnimation still catches the end, because the
        // animation only begins on a later frame.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick=false;
                 // Days are stored as Longs in the order [date1, date2], the same order initStatus
                 // reads back.
                 List<Long> peSta = new ArrayList<>();
                 int peDate1 = date1;
                 int peDate2 = date2;
                 peSta.add(Long.valueOf(peDate1));
                 peSta.add(Long.valueOf(peDate2));
                 myApplication.setPeStatus(peSta);
                 // The status is saved and the label computed before the host callbacks below run.
                 countJiesuan();
                if (myApplication.getNewJobActivity()){
                    newJobActivity.updateJiesuanType();
                }
                if (myApplication.getJobDetailActivity()){
                    jobDetailActivity.updatejdJiesuanType();
                }
                // Restores the status bar and hides the overlay before dismissing, the same as
                // onStop does.
                initBlack();
                if (myApplication.getNewJobActivity()){
                    bg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getJobDetailActivity()) {
                    bg_trans2.setVisibility(View.GONE);
                }
                // dismiss leads to onStop, which repeats initBlack and hides the overlay again.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 点击外部退出
     */
    public void touchOutShowDialog() {
        // The decor view only gets touches that no child consumed, which are those outside the
        // clickable panel. Each release there starts the close, and returning true consumes every
        // touch.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    private void getFocus() {
        // The root view must be focusable and focused for its key listener to receive Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts on release only, so one press closes once and is consumed; other keys
                // return false and get default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey","back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initBlack2() {
        // blackTheme 1 and 2 force light or dark, and 0 follows the system night mode; a missing
        // key reads as 0.
        int blackTheme = preferences.getInt(myApplication.black_theme, 0);
        // Light uses a na_color bar; dark turns off immersive mode and uses black1.
        if (blackTheme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (blackTheme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (blackTheme == 0){
            int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentMode) {
                //亮色模式
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                //暗色模式
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    private void initBlack() {
        // On close, the light branches make the status bar translucent and immersive again, while
        // dark keeps the black1 bar set by initBlack2.
        int blackTheme = preferences.getInt(myApplication.black_theme, 0);
        if (blackTheme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (blackTheme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (blackTheme == 0){
            int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentMode) {
                //亮色模式
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                //暗色模式
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }



    @Override
    public void onClick(View view) {
        // Only the X container is registered with this listener.
        switch (view.getId()) {
            case R.id.pe2_x:
                dimissDialog2();
                break;

        }
    }

}
