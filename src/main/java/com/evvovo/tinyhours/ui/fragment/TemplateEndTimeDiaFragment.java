/*
 * Shows a bottom-anchored dialog with a 24-hour end-time picker and a next-day switch, and hands
 * the chosen zero-padded "HH:mm" string and a 0/1 cross-day flag to whichever host activity the
 * application object marks as active. onResume seeds the picker from the end time stored in
 * MyApplication, or from the clock, and every picker change is written straight back there.
 * Lifting a touch on the window's decor view, pressing back or tapping the close view all go
 * through dimissDialog2. That method reports the result, plays a 100 ms slide-down and dismisses
 * when the slide ends. While the dialog shows, a host overlay is made visible and the status bar
 * is recoloured; onDestroy undoes both.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.NewTemplateActivity;
import com.evvovo.tinyhours.ui.activity.TempDetailActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registers itself as the click listener, but onClick reacts only to the close view.
 */
public class TemplateEndTimeDiaFragment extends DialogFragment implements View.OnClickListener {
    private View mView;
    private View mDecorView;
    private Animation mIntoSlide, mOutSlide;

    private RelativeLayout time_picker_x;
    private TimePicker mTimePicker;
    private TextView mTextViewEndTitle, mTextViewEndTime;
    private Switch mSwitch;
    private LinearLayout mParent;

    private TempDetailActivity tempDetailActivity;
    private NewTemplateActivity newTemplateActivity;

    /**
     * Set when closing starts and cleared when the exit slide ends, so a second tap or back press
     * during the slide does not report the result twice.
     */
    private boolean isClick = false;
    private int mHour = 0;
    private int mMinute = 0;
    /**
     * Always the zero-padded 24-hour text passed to the host, for example "09:05", whatever the
     * display format is.
     */
    private String time = "";
    SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");

    private SharedPreferences.Editor editor;
    /**
     * Opened in initView, so onResume must run before initBlack2, initBlack and onDestroy, which
     * read the theme value from it.
     */
    private SharedPreferences preferences;
    /**
     * Both views belong to the host activity's layout and are looked up there by id; only the one
     * matching the active host flag is shown or hidden.
     */
    private View mtranparent, tdtrans;
    MyApplication myApplication = MyApplication.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("TimePickerDialog", "onCreateView");
        // The light layout is inflated first so that mView is set even when light_dark has some
        // other value or the night mode is undefined.
        mView = inflater.inflate(R.layout.tempalte_end_dialog, container, false);
        // light_dark 1 forces the light layout, 2 forces the dark one, and 0 follows the system
        // night mode.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.tempalte_end_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.tempalte_end_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.tempalte_end_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.tempalte_end_dialog, container, false);
                    break;
            }
        }
        initDialogView();
        return mView;
    }

    private void initDialogView() {
        // Makes the window transparent, full width and pinned to the bottom, with dimAmount 0 so
        // the system adds no dimming behind it.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("TimePickerDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Starts the slide-in as soon as the view exists, moving it from one own height below its
        // place up to rest.
        initIntAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("TimePickerDialog", "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: initView finds the views and opens the preferences that later steps
        // use, and touchOutShowDialog relies on the mDecorView set during onCreateView. Because
        // this runs on every resume, the listeners are set again and the picker is reseeded each
        // time.
        initView();
        initListener();
        touchOutShowDialog();
        getFocus();
        initPicker();

        if (myApplication.getNewTempalteActivity()) {
            mtranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getTempalteDetaileActivity()) {
            tdtrans.setVisibility(View.VISIBLE);
        }
        initBlack2();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast relies on the flag matching the real host; if the flag is set while another
        // activity hosts the dialog, the cast throws ClassCastException.
        if (myApplication.getNewTempalteActivity()) {
            newTemplateActivity = (NewTemplateActivity) context;
        }
        if (myApplication.getTempalteDetaileActivity()) {
            tempDetailActivity = (TempDetailActivity) context;
        }
    }

    @Override
    public void onDetach() {
        // Drops the host references on detach; dimissDialog2 fetches the host again through
        // getActivity when a reference is null.
        super.onDetach();
        if (newTemplateActivity != null) {
            newTemplateActivity = null;
        }
        if (tempDetailActivity != null) {
            tempDetailActivity = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        initBlack();
        if (myApplication.getNewTempalteActivity()) {
            mtranparent.setVisibility(View.GONE);
        }
        if (myApplication.getTempalteDetaileActivity()) {
            tdtrans.setVisibility(View.GONE);
        }
        // The exit listener is removed before cancel, because Animation.cancel fires
        // onAnimationEnd on a running animation, which would otherwise call dismiss during
        // destroy.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        time_picker_x = mView.findViewById(R.id.template_end_x);
        mTimePicker = mView.findViewById(R.id.tempalte_end_timePicker);

        mTextViewEndTitle = mView.findViewById(R.id.template_end_endday);
        mTextViewEndTime = mView.findViewById(R.id.template_end_endtime);
        mSwitch = mView.findViewById(R.id.template_end_switch);

        preferences = getActivity().getSharedPreferences("timeRound",Activity.MODE_PRIVATE);
        editor = preferences.edit();

        mtranparent = getActivity().findViewById(R.id.tem_trans_bg);
        tdtrans = getActivity().findViewById(R.id.temdetail_trans_bg);

        mParent = mView.findViewById(R.id.template_endt_parent);

        mTimePicker.setIs24HourView(true);
        UIUtils.resizePicker(mTimePicker);

        // Cross-day value 1 checks the switch and gives the title "End (Next day)"; any other
        // value leaves it unchecked with "End".
        mSwitch.setChecked(myApplication.getIsCrossDay() == 1);

        if (mSwitch.isChecked()) {
            mTextViewEndTitle.setText("End (Next day)");
        } else {
            mTextViewEndTitle.setText("End");
        }

    }

    private void initListener() {
        // A clickable panel consumes taps inside itself, so they never reach the decor view's
        // touch listener, which closes the dialog.
        mParent.setClickable(true);
        time_picker_x.setOnClickListener(this);

        // The switch only changes the title here; its state is read when the dialog closes.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTextViewEndTitle.setText("End (Next day)");
                } else {
                    mTextViewEndTitle.setText("End");
                }
            }
        });
    }

    private void initPicker() {
        Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        time = formatHM.format(c.getTime());

        // A stored end is restored only when a stored "HH:mm" time exists. Without one (the break
        // dialogs store a stamp there), the current time taken above stays.
        if (String.valueOf(myApplication.getTemEnd_time()).contains(":")) {
            mHour = myApplication.getTemEnd_h();
            mMinute = myApplication.getTemEnd_min();
            time = myApplication.getTemEnd_time();
            // The stored values are applied before the change listener is attached, so restoring
            // them does not write anything back to MyApplication.
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
            updateEndValue(time);
        }

        Log.e("tempStartDialog", "mm = " + mHour + " " + mMinute);
        Log.e("tempStartDialog", "nn = " + time);

        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Each part under 10 gets a leading zero: hour 7, minute 5 gives "07:05", 14 and 3
                // give "14:03", and 9 and 30 give "09:30".
                if (hourOfDay < 10 && minute < 10) {
                    time = "0" + hourOfDay + ":" + "0" + minute;
                } else if (hourOfDay < 10) {
                    time = "0" + hourOfDay + ":" + minute;
                } else if (minute < 10) {
                    time = hourOfDay + ":" + "0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                // Saving on every change lets the next opening of the dialog restore the last
                // chosen time through the ":" check above.
                myApplication.setTemEnd_h(hourOfDay);
                myApplication.setTemEnd_min(minute);
                myApplication.setTemEnd_time(time);
                updateEndValue(time);
            }
        });
    }

    private void updateEndValue(String time2) {
        // A value of 0 shows the 24-hour text as it is. Otherwise the time is joined to today's
        // date as "MMM dd, yyyy HH:mm", turned into a timestamp and formatted as "hh:mm a", so
        // "14:05" becomes "02:05 PM"; the date is only there to make the text parseable.
        if (myApplication.getIs12_24tf() == 0) {
            mTextViewEndTime.setText(time2);
        } else {
            String timeshow = UIUtils.timeStampToString("" + Calendar.getInstance().getTimeInMillis() / 1000L, "MMM dd, yyyy");

            String time3 = timeshow + " " + time2;

            String aa = "" + UIUtils.StringTotimeStamp(time3, "MMM dd, yyyy HH:mm");
            String timeshow2 = UIUtils.timeStampToStringAM(aa, "hh:mm a");

            SpannableString string = new SpannableString(timeshow2);
            // Shrinks the last two characters, the AM/PM marker, to 10 dp; this relies on the
            // marker being exactly two characters long.
            string.setSpan(new AbsoluteSizeSpan(10, true), timeshow2.length() - 2, timeshow2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextViewEndTime.setText(string);
        }
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // Fill-after keeps the view at its final position once the 100 ms slide ends.
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog2() {
        if (isClick) {
            return;
        }
        isClick = true;

        // When both host flags are set, both hosts get the update. The host is fetched from
        // getActivity if the reference stored in onAttach is null.
        if (myApplication.getNewTempalteActivity()) {
            if (newTemplateActivity == null) {
                newTemplateActivity = (NewTemplateActivity) getActivity();
            }
            // The cross-day state is written to two MyApplication fields; initView reads
            // getIsCrossDay the next time the dialog opens. Only this new-template branch writes
            // them.
            myApplication.setIsCrossDay(mSwitch.isChecked() ? 1 : 0);
            myApplication.setCrossDay(mSwitch.isChecked() ? 1 : 0);

            newTemplateActivity.updateEndTime(time, mSwitch.isChecked() ? 1 : 0);
        }

        if (myApplication.getTempalteDetaileActivity()) {
            if (tempDetailActivity == null) {
                tempDetailActivity = (TempDetailActivity) getActivity();
            }
            // The detail host gets the same "HH:mm" string and the same 0/1 flag.
            tempDetailActivity.updateTDEndTime(time, mSwitch.isChecked() ? 1 : 0);
        }
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse of the slide-in: the view moves from its resting place down by one own
        // height.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached after the animation starts, but it still fires, because the
        // animation only advances on later frames.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // Dismissing only after the slide finishes lets the panel visibly leave first;
                // resetting isClick here reopens the guard.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void touchOutShowDialog() {
        // Returning true consumes every event that reaches the decor view, and only ACTION_UP
        // closes, so a drag that ends outside the panel closes the dialog too.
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

    private void getFocus() {
        // The root view must be focusable in touch mode and focused, or it never receives the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on key release only; the ACTION_DOWN event returns false and
                // falls through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    // When the dialog is not showing, false lets the default back handling run.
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
        // Reads the theme choice from the "timeRound" preferences, defaulting to 0. A value of 1
        // uses the light status bar colour, 2 uses black1 without immersive mode, and 0 follows
        // the system night mode.
        int x = preferences.getInt(myApplication.black_theme, 0);
        if (x == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (x == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (x == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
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
        // Restores the host's status bar when the dialog is destroyed. The light cases go back to
        // a translucent, immersive status bar, and the dark cases keep black1.
        int x = preferences.getInt(myApplication.black_theme, 0);
        if (x == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (x == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (x == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //透明状态栏
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view is handled; it takes the same closing path as an outside tap or the
        // back key.
        switch (v.getId()) {
            case R.id.template_end_x:
                dimissDialog2();
                break;
        }
    }
}
