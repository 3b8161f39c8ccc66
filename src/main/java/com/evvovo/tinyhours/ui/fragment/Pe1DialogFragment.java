/*
 * A date-picker dialog that slides up from the bottom of the screen. It stores the picked date in
 * shared application state and, on close, works out the next date on a 14-day cycle before telling
 * the host activity to refresh. onCreateView picks a light or dark layout and sets up the window.
 * onViewCreated starts the slide-in and wires the dismiss triggers, and onActivityCreated resolves
 * the host and loads the date into the picker. An outside tap, the back key and the close button
 * all go through dimissDialog2, whose slide-out end saves the date, restores the status bar and
 * host overlay, and dismisses. While the dialog is shown, onStart shows a host overlay view and
 * recolours the status bar, and onStop undoes both.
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

public class Pe1DialogFragment extends DialogFragment implements View.OnClickListener {
    private View mView;
    private RelativeLayout mpeClear;
    /**
     * Only matched as a case label in onClick, where a click from a view with this id is consumed
     * with no action.
     */
    private static final int allClick = 20906;
    private LinearLayout peParent;
    private View mDecorView;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    /**
     * Guards dimissDialog2 so repeated taps or back presses start only one exit animation; it is
     * reset in onAnimationEnd.
     */
    private boolean isClick = false;
    private DatePicker pe2DatePicker;
    private SharedPreferences preferences;

    private View bg_tranparent;
    private View bg_trans2;

    private NewJobActivity newJobActivity;
    private JobDetailActivity jobDetailActivity;
    private MyApplication myApplication;

    /**
     * Current selection, with month held zero-based as Calendar and DatePicker expect (January is
     * 0).
     */
    private Date mDate;
    private String date;
    private int mYear;
    private int mMonth;
    private int mDay;
    private SimpleDateFormat format1;
    private SimpleDateFormat format2;

    /**
     * Caches the application singleton, which every lifecycle step reads for theme, host flags and
     * the shared picker state.
     */
    public Pe1DialogFragment() {
        myApplication = MyApplication.getInstance();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("pedialog", "onCreateView");

        // The light layout is the result whenever no branch below matches, for example a
        // light_dark value outside 0 to 2 or an undefined night mode.
        mView = inflater.inflate(R.layout.fragment_pe1_dialog, container, false);


        // A value of 1 forces light, 2 forces dark, and 0 follows the system night mode.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.fragment_pe1_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.fragment_pe1_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int diff = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (diff) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.fragment_pe1_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.fragment_pe1_dialog_dark, container, false);
                    break;
            }
        }

        mpeClear = (RelativeLayout) mView.findViewById(R.id.pe1_x);
        peParent = (LinearLayout) mView.findViewById(R.id.pe1_parent);
        // These overlay views belong to the host activity, so one of them may be null; each is
        // only touched behind the matching application flag.
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2 = getActivity().findViewById(R.id.job_detail_translate);

        pe2DatePicker = (DatePicker) mView.findViewById(R.id.pe1_datePicker);

        initDialogView();

        return mView;
    }

    /**
     * Makes the dialog window transparent, full width, pinned to the bottom and undimmed, so the
     * panel sits flush at the screen edge; onStart shows the host overlay view in place of the
     * window dim.
     */
    public void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度MATCH_PARENT

        attributes.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        //把属性设置给窗体
        window.setAttributes(attributes);
    }

    /**
     * The slide-in needs mView from onCreateView, and focus is requested here so the back-key
     * listener in getFocus receives events.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("pedialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        initIntAnimation();
        initListener();
        touchOutShowDialog();

        getFocus();
    }


    /**
     * Focus is requested again because it can be lost while the fragment is stopped; the overlay
     * and status-bar colour stay in effect until onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("pedialog", "onStart");

        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }

        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.VISIBLE);
        }

        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        initBlack();

        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.GONE);
        }

        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.GONE);
        }

    }

    /**
     * Clearing the listener keeps a cancelled exit animation from running onAnimationEnd, which
     * would dismiss and call into the host after destruction.
     */
    @Override
    public void onDestroy() {
        if (mIntoSlide != null) mIntoSlide.cancel();
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    /**
     * The casts rely on the application flags naming the real host; a wrong flag throws
     * ClassCastException. preferences must be set here because onStart reads it in initBlack2.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo", "onActivityCreated");

        if (myApplication.getNewJobActivity()) {
            newJobActivity = (NewJobActivity) getActivity();
        }

        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) getActivity();
        }
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);

        initData();
    }

    /**
     * Drops the host references so the fragment does not hold the activity after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        newJobActivity = null;
        jobDetailActivity = null;
    }

    /**
     * Only when hosted by JobDetailActivity, seeds the shared picker state from the first stored
     * status timestamp (seconds, as written in onAnimationEnd). The month is lowered by one
     * because "MM" gives 1 to 12, so a March stamp yields 3 and is stored as 2.
     */
    private void initStatus() {
        Log.e("lolo", "initStatus1");

        if (myApplication.getJobDetailActivity()) {
            Log.e("lolo", "initStatus2");

            // Throws if the status list is empty, so it must hold at least one timestamp by this
            // point.
            List<Long> statusList = myApplication.getPeStatus();
            long longStamp = statusList.get(0);

            int year = Integer.valueOf(UIUtils.timeStampToString(longStamp + "", "yyyy"));
            int month = Integer.valueOf(UIUtils.timeStampToString(longStamp + "", "MM"));
            int day = Integer.valueOf(UIUtils.timeStampToString(longStamp + "", "dd"));
            String date = UIUtils.timeStampToString(longStamp + "", "MMM dd, yyyy");
            Date mDate = UIUtils.timeStampToDate(longStamp);

            myApplication.setTimeP_year5(year);
            myApplication.setTimeP_month5(month - 1);
            myApplication.setTimeP_day5(day);
            myApplication.setPe1_mDate(mDate);
            myApplication.setTimeP_date5(date);
        }
    }

    /**
     * The formats must exist before initPicker, and initStatus must run first so the picker opens
     * on the stored date and not today.
     */
    private void initData() {
        Log.e("lolo", "initData");

        format1 = new SimpleDateFormat("MMM dd, yyyy");
        format2 = new SimpleDateFormat("HH:mm");

        initStatus();

        initPicker();
    }

    public void initListener() {
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
    }

    /**
     * A stored year of 0 means nothing has been picked yet, so today is used and written back;
     * after this call the application state always holds a date. The listener mirrors every change
     * into mDate and the shared state.
     */
    public void initPicker() {
        // Captured by the listener; set(year, month, day) keeps the time of day from this instant,
        // so mDate carries that clock time rather than midnight.
        Calendar c = Calendar.getInstance();

        if (myApplication.getTimeP_year5() != 0) {
            Log.e("lolo", "lolo");
            mYear = myApplication.getTimeP_year5();
            mMonth = myApplication.getTimeP_month5();
            mDay = myApplication.getTimeP_day5();
            mDate = myApplication.getPe1_mDate();
            date = myApplication.getTimeP_date5();
        } else {
            Log.e("lolo", "lolo2");
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mDate = c.getTime();
            date = format1.format(mDate);

            myApplication.setTimeP_year5(mYear);
            myApplication.setTimeP_month5(mMonth);
            myApplication.setTimeP_day5(mDay);
            myApplication.setTimeP_date5(date);

            myApplication.setPe1_mDate(mDate);
        }


        Log.e("hello", " mYear= " + mYear + " mMonth= " + mMonth + " mDay= " + mDay + " mDate= " + mDate + " date= " + date);
        pe2DatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                c.set(year, month, dayOfMonth);
                mDate = c.getTime();
                date = format1.format(mDate);

                myApplication.setTimeP_date5(date);
                myApplication.setTimeP_year5(year);
                myApplication.setTimeP_month5(month);
                myApplication.setTimeP_day5(dayOfMonth);
                myApplication.setPe1_mDate(mDate);
            }
        });
    }

    /**
     * Round-trips today and the chosen date through "MMM dd, yyyy" to drop the time of day, then,
     * if the chosen day is before today, steps forward in getSomeDate2(..., 14) hops until it is
     * no longer before today. The loop only ends if each hop moves the date forward. If each hop
     * adds 14 days, a day picked 20 days ago goes to 6 days ago and then to 8 days ahead.
     */
    private void countJieSuan() {
        Date daytoday = Calendar.getInstance().getTime();
        long dayTimestamp = daytoday.getTime() / 1000;
        String dayText = UIUtils.timeStampToString(dayTimestamp + "", "MMM dd, yyyy");
        long realToday = UIUtils.StringTotimeStamp(dayText, "MMM dd, yyyy");

        String dayText2 = UIUtils.timeStampToString(mDate.getTime() / 1000 + "", "MMM dd, yyyy");
        long chooseDay2 = UIUtils.StringTotimeStamp(dayText2, "MMM dd, yyyy");

        // A chosen day of today or later is itself the next date.
        Date lastOne = mDate;
        //如果pe1日期时间小于当前日期（实际今天）
        if (chooseDay2 < realToday) {
            lastOne = UIUtils.getSomeDate2(mDate, 14);
            long date4 = lastOne.getTime() / 1000;

            // date4 keeps mDate's time of day while realToday is midnight, so a day picked exactly
            // 28 days ago stops on today.
            while (date4 < realToday) {
                lastOne = UIUtils.getSomeDate2(lastOne, 14);
                date4 = lastOne.getTime() / 1000;
            }
        }

        String date3 = UIUtils.timeStampToString(lastOne.getTime() / 1000 + "", "MMM dd, yyyy");

        String str = UIUtils.getWeek(mDate);

        // The weekday comes from the originally chosen date, which every 14-day hop keeps.
        myApplication.setJiesuanText("Every other " + str);
        myApplication.setJiesuanDate("Next on " + date3);
    }


    /**
     * Slides the view from one full height of itself below its place up to its place in 100 ms.
     * fillAfter keeps the end position, and any earlier run is cancelled first.
     */
    private void initIntAnimation() {

        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Single dismissal entry for the close button, outside taps and the back key; it dismisses
     * only after the slide-out ends.
     */
    public void dimissDialog2() {
        if (isClick) return;
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        // The reverse of the slide-in, moving from its place to one full height below.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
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

                // Stored in seconds as a one-element list; initStatus reads element 0 when the
                // dialog is reopened from JobDetailActivity.
                List<Long> statusList = new ArrayList<>();
                statusList.add(mDate.getTime() / 1000);
                myApplication.setPeStatus(statusList);

                // Fills the two texts in the application state before the host is told to update.
                countJieSuan();

                // The host references are non-null only when onActivityCreated set them under the
                // same flag.
                if (myApplication.getNewJobActivity()) {
                    newJobActivity.updateJiesuanType();
                }

                if (myApplication.getJobDetailActivity()) {
                    jobDetailActivity.updatejdJiesuanType();
                }

                // Restores the status bar and hides the overlay before dismiss(), matching what
                // onStop does.
                initBlack();

                if (myApplication.getNewJobActivity()) {
                    bg_tranparent.setVisibility(View.GONE);
                }

                if (myApplication.getJobDetailActivity()) {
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
     * The decor view only receives touches its children do not consume, and peParent is clickable,
     * so taps on the panel itself do not close it. Returning true consumes the whole gesture,
     * which is needed to receive the ACTION_UP that closes the dialog.
     */
    public void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        dimissDialog2();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The root view must be focusable to receive key events. A back-key release while the dialog
     * is showing is consumed and routed to the animated close.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
     * Reads the theme preference (0 when unset) to colour the status bar while the dialog is
     * shown: 1 light, 2 dark and non-immersive, 0 follows the system night mode.
     */
    private void initBlack2() {//状态栏主题色
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (theme == 0) {
            int diff = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (diff) {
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
     * Restores the status bar when the dialog goes away: the light cases return to a translucent
     * immersive bar, and the dark cases match initBlack2.
     */
    private void initBlack() {//状态栏主题色
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (theme == 0) {
            int diff = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (diff) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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


    /**
     * Only mpeClear is registered with this listener in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pe1_x:
                dimissDialog2();
                break;
            case allClick:
                break;
        }
    }
}
