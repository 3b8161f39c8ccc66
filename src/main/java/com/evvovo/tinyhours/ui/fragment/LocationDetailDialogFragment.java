/*
 * Shows a full-width bottom sheet over either the job-detail screen or the new-job screen. The
 * sheet shows the saved place name, offers four awareness ranges (0.5, 1, 1.5, 2), arrive and
 * leave switches, a map shortcut and a clear-address action. All settings live on the shared
 * MyApplication instance (placeName, rangeAwareness, arrive, leave, light_dark): they are read
 * when the view is built or resumed and written as soon as a control is tapped. The host is picked
 * by the getJobDetailActivity()/getNewJobActivity() flags, and onActivityCreated stores the
 * activity in the matching field, which permission checks, analytics and host callbacks then use.
 * The sheet slides in on creation, and every animated close slides it out for 100 ms and dismisses
 * it from the animation-end callback.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.MapActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

/**
 * Implements OnClickListener so every control in the sheet goes through the single onClick switch,
 * keyed on view id.
 */
public class LocationDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mClear;
    private View mView;
    private View mDecorView;
    private TextView mLocTextView;
    private View bg_tranparent;
    private View bg_tranparent_nj;
    private JobDetailActivity jobDetailActivity;
    private NewJobActivity newJobActivity;
    /**
     * True from the start of an out-slide until its end callback; while set, a second close
     * request is ignored, so two close paths cannot stack animations.
     */
    private boolean isClick = false;
    /**
     * Captured when the fragment is constructed; each theme, range, switch and place-name value
     * below is read from and written to this shared object.
     */
    private MyApplication myApplication = MyApplication.getInstance();
    private RelativeLayout range_05, range_1, range_105, range_2;
    private TextView range_05_txt, range_1_txt, range_105_txt, range_2_txt;
    /**
     * Opened on the "timeRound" file in onActivityCreated and read by initBlack/initBlack2 for the
     * theme under myApplication.black_theme; it is null before onActivityCreated runs.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    private Switch leave, arrive;
    private RelativeLayout clearLocation;
    /**
     * Message codes for mhandler: duodianm resets the double-tap guard duodianC, and start_ca asks
     * the host to open its clear-address dialog.
     */
    private static final int duodianm = 0x1e81;//多次点击
    public static final int start_ca = 0xf54;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog", "onCreateView");
        // This first inflation is the light layout; it is what remains when light_dark is 0 but
        // the night bits are UI_MODE_NIGHT_UNDEFINED, or when light_dark holds any value other
        // than 0, 1 or 2.
        mView = inflater.inflate(R.layout.fragment_location_de_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.fragment_location_de_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.fragment_location_de_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode keeps only the night bits, so the switch sees exactly one of NO, YES
            // or UNDEFINED.
            int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (night_mode_bit) {
                case Configuration.UI_MODE_NIGHT_NO://白色
                    mView = inflater.inflate(R.layout.fragment_location_de_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES://黑色
                    mView = inflater.inflate(R.layout.fragment_location_de_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
        // Ids missing from the inflated layout make findViewById return null, so the chosen light
        // or dark layout must define every id looked up here.
        mClear = (RelativeLayout) mView.findViewById(R.id.location_de_x);
        peParent = (LinearLayout) mView.findViewById(R.id.location_de_parent);
        mLocTextView = (TextView) mView.findViewById(R.id.location_de_text);
        // Both overlay views are looked up in the host activity, not in the sheet; a host defines
        // only its own, so each is used only behind the matching host flag.
        bg_tranparent = getActivity().findViewById(R.id.job_detail_translate);
        bg_tranparent_nj = getActivity().findViewById(R.id.bg_half_translate);
        range_05 = (RelativeLayout) mView.findViewById(R.id.range_05km);
        range_1 = (RelativeLayout) mView.findViewById(R.id.range_1km);
        range_105 = (RelativeLayout) mView.findViewById(R.id.range_105km);
        range_2 = (RelativeLayout) mView.findViewById(R.id.range_2km);
        range_05_txt = (TextView) mView.findViewById(R.id.range_05km_text);
        range_1_txt = (TextView) mView.findViewById(R.id.range_1km_text);
        range_105_txt = (TextView) mView.findViewById(R.id.range_105km_text);
        range_2_txt = (TextView) mView.findViewById(R.id.range_2km_text);
        leave = (Switch) mView.findViewById(R.id.leave_sw);
        arrive = (Switch) mView.findViewById(R.id.arrive_sw);
        clearLocation = (RelativeLayout) mView.findViewById(R.id.clear_addr);

        // initDialogView needs getDialog(), which a DialogFragment has created by the time
        // onCreateView runs; initView needs the views looked up above.
        initDialogView();
        initView();
        return mView;
    }

    public void initDialogView() {
        // The transparent decor background, zero padding and zero dim let the layout's own shape
        // show, while the host's overlay view, shown in onStart, takes the place of the window
        // dim.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0x00000000));
        }

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity with MATCH_PARENT width pins the sheet along the bottom edge, the edge
        // the in and out slides move from and to.
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        Log.e("locationDetail", "myApplication.rangeAwareness= " + myApplication.rangeAwareness);
        // Sets the text once here; onResume sets it again when the shared name is non-empty.
        mLocTextView.setText(myApplication.placeName);
        if (myApplication.light_dark == 1) {
            // Same three-way choice as the layout inflation, so the range highlight uses the
            // drawable that fits the layout that was inflated.
            initLight();
        } else if (myApplication.light_dark == 2) {
            initDark();
        } else if (myApplication.light_dark == 0) {
            int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (night_mode_bit) {
                case Configuration.UI_MODE_NIGHT_NO://白色
                    initLight();
                    break;
                case Configuration.UI_MODE_NIGHT_YES://黑色
                    initDark();
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
        Log.e("locationDetail", "myApplication.arrive= " + myApplication.arrive);
        Log.e("locationDetail", "myApplication.leave= " + myApplication.leave);
    }

    /**
     * Highlights the range button equal to rangeAwareness with the light rounded drawable and bold
     * text, and clears the other three. The comparisons are exact, which works because 0.5, 1, 1.5
     * and 2 are exact in float; a stored value outside these four leaves all buttons as the layout
     * drew them.
     */
    private void initLight() {
        if (myApplication.rangeAwareness == 0.5f) {
            range_05.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
            range_1.setBackgroundResource(R.color.transparent);
            range_105.setBackgroundResource(R.color.transparent);
            range_2.setBackgroundResource(R.color.transparent);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (myApplication.rangeAwareness == 1) {
            range_05.setBackgroundResource(R.color.transparent);
            range_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
            range_105.setBackgroundResource(R.color.transparent);
            range_2.setBackgroundResource(R.color.transparent);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (myApplication.rangeAwareness == 1.5f) {
            range_05.setBackgroundResource(R.color.transparent);
            range_1.setBackgroundResource(R.color.transparent);
            range_105.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
            range_2.setBackgroundResource(R.color.transparent);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (myApplication.rangeAwareness == 2) {
            range_05.setBackgroundResource(R.color.transparent);
            range_1.setBackgroundResource(R.color.transparent);
            range_105.setBackgroundResource(R.color.transparent);
            range_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Dark counterpart of initLight: the same four exact matches, but the selected button gets the
     * layout_yuanjiao_bg333 drawable.
     */
    private void initDark() {
        if (myApplication.rangeAwareness == 0.5f) {
            range_05.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
            range_1.setBackgroundResource(R.color.transparent);
            range_105.setBackgroundResource(R.color.transparent);
            range_2.setBackgroundResource(R.color.transparent);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (myApplication.rangeAwareness == 1) {
            range_05.setBackgroundResource(R.color.transparent);
            range_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
            range_105.setBackgroundResource(R.color.transparent);
            range_2.setBackgroundResource(R.color.transparent);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (myApplication.rangeAwareness == 1.5f) {
            range_05.setBackgroundResource(R.color.transparent);
            range_1.setBackgroundResource(R.color.transparent);
            range_105.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
            range_2.setBackgroundResource(R.color.transparent);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (myApplication.rangeAwareness == 2) {
            range_05.setBackgroundResource(R.color.transparent);
            range_1.setBackgroundResource(R.color.transparent);
            range_105.setBackgroundResource(R.color.transparent);
            range_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
            range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Returns the location permission result from PermissionManager for the current host. Above
     * API 28 it checks Constant.LOCATIONMore, otherwise Constant.LOCATION. With neither host flag
     * set it returns false, and if both were set the new-job check, which runs last, decides.
     */
    private boolean checkPermission() {
        boolean permiss = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (myApplication.getJobDetailActivity()) {
                permiss = PermissionManager.checkPermission(jobDetailActivity, Constant.LOCATIONMore);
            }
            if (myApplication.getNewJobActivity()) {
                permiss = PermissionManager.checkPermission(newJobActivity, Constant.LOCATIONMore);
            }
        } else {
            if (myApplication.getJobDetailActivity()) {
                permiss = PermissionManager.checkPermission(jobDetailActivity, Constant.LOCATION);
            }
            if (myApplication.getNewJobActivity()) {
                permiss = PermissionManager.checkPermission(newJobActivity, Constant.LOCATION);
            }
        }
        return permiss;
    }

    /**
     * Below API 33 it returns true without any check. On 33 and above a job-detail host checks
     * Constant.NOTIFICATION; otherwise the result starts as false and is then replaced by the
     * new-job host's check when that flag is set.
     */
    private boolean checkNotificationPermission() {
        boolean permiss = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (myApplication.getJobDetailActivity()) {
                permiss = PermissionManager.checkPermission(jobDetailActivity, Constant.NOTIFICATION);
            } else {
                permiss = false;
            }
            if (myApplication.getNewJobActivity()) {
                permiss = PermissionManager.checkPermission(newJobActivity, Constant.NOTIFICATION);
            }
            Log.e("TAG", "通知权限:" + permiss);
        }
        return permiss;
    }

    /**
     * dialog布局的位移动画
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so mView and getView() exist. The slide-in starts first, then
        // the listeners are attached, then getFocus hooks the back key on the root view.
        Log.e("pedialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
        initListener();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for focus again once the dialog window is showing, so back-key events reach the
        // root view; calling it again replaces the earlier key listener.
        getFocus();
        Log.e("pedialog", "onStart");
        // Shows the host's half-transparent overlay behind the sheet; onPause and the close
        // animation hide it again.
        if (myApplication.getJobDetailActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getNewJobActivity()) {
            bg_tranparent_nj.setVisibility(View.VISIBLE);
        }
        // Recolours the host status bar while the sheet is open; initBlack undoes this on pause
        // and on the animated close.
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("locationDetailDialog", "onResume");
        // The text is replaced only when the name is non-empty, so coming back with an empty name
        // keeps what is already shown.
        if (myApplication.placeName.length() > 0) {
            mLocTextView.setText(myApplication.placeName);
        }
        // Re-syncs both switches from the shared ints on every resume (0 is off, any other value
        // is on), which picks up changes made while MapActivity or a permission prompt was in
        // front.
        if (myApplication.arrive == 0) {
            Log.e("locationDetail", "关闭switch");
            arrive.setChecked(false);
        } else {
            arrive.setChecked(true);
        }
        if (myApplication.leave == 0) {
            leave.setChecked(false);
        } else {
            leave.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the status bar and hides the overlay whenever the fragment pauses. This covers
        // leaving for MapActivity and the clear path, whose close animation does neither.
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
        // Clearing the out-slide listener before cancel matters because Animation.cancel() fires
        // onAnimationEnd for a running animation, which would otherwise call dismiss() on a
        // fragment that is being destroyed.
        if (null != mIntoSlide) {
            mIntoSlide.cancel();
        }
        if (null != mOutSlide) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo", "onActivityCreated");
        // Preferences need the activity, so they are opened here. This runs before onStart, the
        // first place initBlack2 reads them.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The cast matches the host flag; if the flag said job detail while another activity
        // hosted the sheet, the cast would throw. A field stays null when its flag is off, and
        // every later use checks the same flag first.
        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) getActivity();
        }
        if (myApplication.getNewJobActivity()) {
            newJobActivity = (NewJobActivity) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("jjj", "onDetach");
        // Clears the host references once the fragment leaves its activity, so they are not held
        // after detach.
        if (jobDetailActivity != null) {
            jobDetailActivity = null;
        }
        if (newJobActivity != null) {
            newJobActivity = null;
        }
    }

    /**
     * Asks NotificationManagerCompat whether notifications are enabled for the app as a whole, a
     * separate question from the runtime permission checked in checkNotificationPermission.
     */
    private boolean isNotificationEnable(Activity context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 位移动画、并且对其中的控件进行监听
    ///////////////////////////////////////////////////////////////////////////

    private LinearLayout peParent;
    private Animation mIntoSlide;

    private void initListener() {
        // Making the sheet root clickable makes it consume taps on its empty area instead of
        // passing them on.
        peParent.setClickable(true);

        // Every control shares this fragment's onClick; the place-name text is clickable too and
        // opens the map.
        leave.setOnClickListener(this);
        arrive.setOnClickListener(this);
        mClear.setOnClickListener(this);
        clearLocation.setOnClickListener(this);
        mLocTextView.setOnClickListener(this);
        range_05.setOnClickListener(this);
        range_1.setOnClickListener(this);
        range_105.setOnClickListener(this);
        range_2.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (null != mIntoSlide) {
            mIntoSlide.cancel();
        }
        // The Y offset starts at 1.0 of the view's own height and ends at 0, so the sheet rises
        // from fully below its slot into place over 100 ms; fill-after holds the final position.
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private Animation mOutSlide;

    /**
     * 隐藏本界面 并且位移
     */
    private void dimissDialog2() {
        // Makes closing idempotent until the animation ends. For example, a back press and an X
        // tap 50 ms apart start only one out-slide, because the second call sees isClick already
        // true.
        if (isClick)
            return;
        isClick = true;
        initOutAnimation();
    }

    /**
     * 位移 并且监听
     */
    private void initOutAnimation() {
        if (null != mOutSlide) {
            mOutSlide.cancel();
        }
        // The mirror of the slide-in: the Y offset goes from 0 to 1.0 of the view's height, and
        // fill-after keeps the sheet off-screen so it does not snap back during the frames before
        // dismiss().
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached right after startAnimation in the same main-thread call, before
        // the first animated frame is drawn, so the end callback is not missed.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isClick is reset before anything else, so a later show of the same fragment can
                // close again. Then the analytics event is logged, the host chrome is restored and
                // the sheet is dismissed.
                isClick = false;

                if (myApplication.getJobDetailActivity()) {
                    // Logs at most one event per host, for the range stored when the sheet closes:
                    // 0.5 gives JOB1_C_RANGE_500, and 2 gives JOB1_C_RANGE_2000. A value outside
                    // the four logs nothing. Comparing the float with the double 0.5 is exact.
                    if (myApplication.rangeAwareness == 0.5) {
                        UIUtils.logEvent(jobDetailActivity, "JOB1_C_RANGE_500");
                    }
                    if (myApplication.rangeAwareness == 1) {
                        UIUtils.logEvent(jobDetailActivity, "JOB1_C_RANGE_1000");
                    }
                    if (myApplication.rangeAwareness == 1.5f) {
                        UIUtils.logEvent(jobDetailActivity, "JOB1_C_RANGE_1500");
                    }
                    if (myApplication.rangeAwareness == 2) {
                        UIUtils.logEvent(jobDetailActivity, "JOB1_C_RANGE_2000");
                    }
                }

                if (myApplication.getNewJobActivity()) {
                    if (myApplication.rangeAwareness == 0.5) {
                        UIUtils.logEvent(newJobActivity, "JOB1_C_RANGE_500");
                    }
                    if (myApplication.rangeAwareness == 1) {
                        UIUtils.logEvent(newJobActivity, "JOB1_C_RANGE_1000");
                    }
                    if (myApplication.rangeAwareness == 1.5f) {
                        UIUtils.logEvent(newJobActivity, "JOB1_C_RANGE_1500");
                    }
                    if (myApplication.rangeAwareness == 2) {
                        UIUtils.logEvent(newJobActivity, "JOB1_C_RANGE_2000");
                    }
                }

                // Restoring the status bar and hiding the overlay before dismiss() leaves the host
                // looking as it did before the sheet opened, with no wait for onPause.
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
     * 隐藏本界面 并且位移
     */
    private void dimissDialogNOGone() {
        if (isClick)
            return;
        isClick = true;
        initOutAnimationNoGone();
    }

    /**
     * 位移 并且监听
     */
    private void initOutAnimationNoGone() {
        // Uses the same 100 ms downward slide and the same mOutSlide field, so onDestroy cancels
        // it the same way.
        if (null != mOutSlide) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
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
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    private void getFocus() {
        // Focusable-in-touch-mode plus requestFocus make the root view the focused view, so
        // hardware key events are sent to its key listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one back press closes once. Returning true while the
                // dialog shows consumes the release, so the dialog's own back handling does not
                // dismiss it without the slide; otherwise false lets normal handling run.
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
     * Double-tap guard for the edit-address and clear-address taps; true while a tap's 500 ms
     * quiet window is open.
     */
    private boolean duodianC = false;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * constructs the fragment, so its callbacks touch views and hosts on that thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int addOrLess = msg.what;
            switch (addOrLess) {
                case duodianm:
                    // Removing pending copies keeps only the message being handled, so a stale
                    // duplicate cannot clear the guard later.
                    removeMessages(duodianm);
                    duodianC = false;
                    break;

                case start_ca:
                    removeMessages(start_ca);
                    // Arrives 100 ms after a clear tap, the length of the out-slide, so the host's
                    // clear dialog opens as this sheet finishes leaving.
                    if (myApplication.getNewJobActivity()) {
                        newJobActivity.setNjCaDialog();
                    }
                    if (myApplication.getJobDetailActivity()) {
                        jobDetailActivity.setJdCaDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids with no case fall to default and do
        // nothing.
        switch (v.getId()) {
            // The two host overlay ids share one branch, and either one closes the sheet through
            // the same guarded slide-out as the X button.
            case R.id.bg_half_translate:
            case R.id.job_detail_translate:
                dimissDialog2();
                break;

            // Opens MapActivity from the host with no permission checks, unlike the edit-address
            // branch below.
            case R.id.location_de_text://地址查看
                if (myApplication.getJobDetailActivity()) {
                    startActivity(new Intent(jobDetailActivity, MapActivity.class));
                }
                if (myApplication.getNewJobActivity()) {
                    startActivity(new Intent(newJobActivity, MapActivity.class));
                }
                break;

            case R.id.loc_detail_text://修改地址
                Log.e("loc_detail_text", "checkPermission= " + checkPermission());
                // Debounce trace: a first tap finds duodianC false, acts, and queues a reset for
                // 500 ms later. A second tap at 200 ms drops that reset, is ignored, and queues a
                // new one, so the guard clears 500 ms after the last tap.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // Checks in order: notification permission first, and if it is missing only
                    // that is requested. Only with notifications allowed is location checked,
                    // opening the map when granted or requesting it otherwise. The sheet then
                    // closes in every case.
                    if (!checkNotificationPermission()) {
                        if (myApplication.getJobDetailActivity()) {
                            jobDetailActivity.requestNotificationPermission();
                        }
                        if (myApplication.getNewJobActivity()) {
                            newJobActivity.requestNotificationPermission();
                        }
                    } else {
                        if (checkPermission()) {
                            if (myApplication.getJobDetailActivity()) {
                                startActivity(new Intent(jobDetailActivity, MapActivity.class));
                            }
                            if (myApplication.getNewJobActivity()) {
                                startActivity(new Intent(newJobActivity, MapActivity.class));
                            }
                        } else {
                            // This fallback assumes a new-job host whenever the job-detail flag is
                            // off.
                            if (myApplication.getJobDetailActivity()) {
                                jobDetailActivity.requestPermission();
                            } else {
                                newJobActivity.requestPermission();
                            }
                        }
                    }
                    dimissDialog2();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.clear_addr://清空地址
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // Closes without the status-bar and overlay restore; the 100 ms start_ca
                    // message then asks the host to show its clear-address dialog.
                    dimissDialogNOGone();
                    mhandler.sendEmptyMessageDelayed(start_ca, 100);
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.location_de_x://关闭dialog
                dimissDialog2();
                break;

            case R.id.leave_sw:

                // A Switch flips its own checked state before its click listener runs, so each
                // branch sets the state explicitly. From off, turning on needs app notifications
                // enabled; if they are off, the host's notification dialog opens with 0x02 and the
                // switch is put back off. From on, any tap turns it off with no check.
                if (myApplication.leave == 0) {
                    if (myApplication.getJobDetailActivity()) {
                        if (!isNotificationEnable(jobDetailActivity)) {
                            jobDetailActivity.showCusNotifyDialog(jobDetailActivity, 0x02);
                            leave.setChecked(false);
                            myApplication.leave = 0;
                        } else {
                            leave.setChecked(true);
                            myApplication.leave = 1;
                        }
                    }
                    if (myApplication.getNewJobActivity()) {
                        if (!isNotificationEnable(newJobActivity)) {
                            newJobActivity.showCusNotifyDialog(newJobActivity, 0x02);
                            leave.setChecked(false);
                            myApplication.leave = 0;
                        } else {
                            leave.setChecked(true);
                            myApplication.leave = 1;
                        }
                    }
                } else {
                    leave.setChecked(false);
                    myApplication.leave = 0;
                }
                break;

            case R.id.arrive_sw:

                // Same rules as the leave switch, but the host dialog gets 0x01. setSwitch later
                // checks arrive for 1 and leave for 2, the same pairing.
                if (myApplication.arrive == 0) {
                    if (myApplication.getJobDetailActivity()) {
                        if (!isNotificationEnable(jobDetailActivity)) {
                            jobDetailActivity.showCusNotifyDialog(jobDetailActivity, 0x01);
                            arrive.setChecked(false);
                            myApplication.arrive = 0;
                        } else {
                            arrive.setChecked(true);
                            myApplication.arrive = 1;
                        }
                    }
                    if (myApplication.getNewJobActivity()) {
                        if (!isNotificationEnable(newJobActivity)) {
                            newJobActivity.showCusNotifyDialog(newJobActivity, 0x01);
                            arrive.setChecked(false);
                            myApplication.arrive = 0;
                        } else {
                            arrive.setChecked(true);
                            myApplication.arrive = 1;
                        }
                    }
                } else {
                    arrive.setChecked(false);
                    myApplication.arrive = 0;
                }
                break;

            case R.id.range_05km:
                // The range is written to shared state before restyling, so it takes effect even
                // when UNDEFINED night bits leave the buttons unstyled. It is logged for analytics
                // only on the dimissDialog2 close.
                myApplication.rangeAwareness = 0.5f;
                if (myApplication.light_dark == 1) {
                    light1();
                } else if (myApplication.light_dark == 2) {
                    dark1();
                } else if (myApplication.light_dark == 0) {
                    int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (night_mode_bit) {
                        case Configuration.UI_MODE_NIGHT_NO://白色
                            light1();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES://黑色
                            dark1();
                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                    }
                }
                break;

            case R.id.range_1km:
                myApplication.rangeAwareness = 1;
                if (myApplication.light_dark == 1) {
                    light2();
                } else if (myApplication.light_dark == 2) {
                    dark2();
                } else if (myApplication.light_dark == 0) {
                    int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (night_mode_bit) {
                        case Configuration.UI_MODE_NIGHT_NO://白色
                            light2();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES://黑色
                            dark2();
                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                    }
                }
                break;

            case R.id.range_105km:
                myApplication.rangeAwareness = 1.5f;
                if (myApplication.light_dark == 1) {
                    light3();
                } else if (myApplication.light_dark == 2) {
                    dark3();
                } else if (myApplication.light_dark == 0) {
                    int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (night_mode_bit) {
                        case Configuration.UI_MODE_NIGHT_NO://白色
                            light3();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES://黑色
                            dark3();
                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                    }
                }
                break;

            case R.id.range_2km:
                myApplication.rangeAwareness = 2;
                if (myApplication.light_dark == 1) {
                    light4();
                } else if (myApplication.light_dark == 2) {
                    dark4();
                } else if (myApplication.light_dark == 0) {
                    int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (night_mode_bit) {
                        case Configuration.UI_MODE_NIGHT_NO://白色
                            light4();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES://黑色
                            dark4();
                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only ever turns a switch on (1 for arrive, 2 for leave; other values are ignored) and does
     * not write myApplication.arrive or leave, so the next onResume resets both switches from the
     * shared ints.
     */
    public void setSwitch(int switchF) {
        Log.e("notify", "al= " + switchF);
        if (switchF == 1) {
            arrive.setChecked(true);
        } else if (switchF == 2) {
            leave.setChecked(true);
        }
    }

    /**
     * Restores the host status bar when the sheet closes or pauses. The theme value defaults to 0
     * when absent: 1 adds the translucent status flag and sets immersive on, 2 sets immersive off
     * with a black1 bar colour, and 0 applies one of these by the system night bits.
     */
    private void initBlack() {
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//可以实现透明状态栏
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);//设置状态栏字体颜色

        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);//设置状态栏字体颜色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//设置状态栏背景底色
        } else if (theme == 0) {
            int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (night_mode_bit) {
                case Configuration.UI_MODE_NIGHT_NO://白色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//可以实现透明状态栏
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);//设置状态栏字体颜色
                    break;
                case Configuration.UI_MODE_NIGHT_YES://黑色

                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);//设置状态栏字体颜色
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//设置状态栏背景底色
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    /**
     * Styles the host status bar while the sheet is open. It differs from initBlack in the light
     * case, which sets an na_color bar instead of the translucent flag; the dark case is the same.
     * Undefined night bits or an unknown theme value change nothing.
     */
    private void initBlack2() {
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));//设置状态栏背景底色
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);//设置状态栏字体颜色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//设置状态栏背景底色
        } else if (theme == 0) {
            int night_mode_bit = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (night_mode_bit) {
                case Configuration.UI_MODE_NIGHT_NO://白色
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));//设置状态栏背景底色
                    break;
                case Configuration.UI_MODE_NIGHT_YES://黑色
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);//设置状态栏字体颜色
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//设置状态栏背景底色
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    /**
     * Marks the 0.5 button as selected in light style; used by clicks, while initLight does the
     * same from the stored value.
     */
    private void light1() {
        range_05.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
        range_1.setBackgroundResource(R.color.transparent);
        range_105.setBackgroundResource(R.color.transparent);
        range_2.setBackgroundResource(R.color.transparent);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Marks the 0.5 button as selected in dark style, with the bg333 drawable and bold text, and
     * clears the others.
     */
    private void dark1() {
        range_05.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        range_1.setBackgroundResource(R.color.transparent);
        range_105.setBackgroundResource(R.color.transparent);
        range_2.setBackgroundResource(R.color.transparent);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Marks the 1 button as selected in light style and clears the 0.5, 1.5 and 2 buttons.
     */
    private void light2() {
        range_05.setBackgroundResource(R.color.transparent);
        range_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
        range_105.setBackgroundResource(R.color.transparent);
        range_2.setBackgroundResource(R.color.transparent);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Marks the 1 button as selected in dark style and clears the other three.
     */
    private void dark2() {
        range_05.setBackgroundResource(R.color.transparent);
        range_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        range_105.setBackgroundResource(R.color.transparent);
        range_2.setBackgroundResource(R.color.transparent);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Marks the 1.5 button, the range_105 view, as selected in light style.
     */
    private void light3() {
        range_05.setBackgroundResource(R.color.transparent);
        range_1.setBackgroundResource(R.color.transparent);
        range_105.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
        range_2.setBackgroundResource(R.color.transparent);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Marks the 1.5 button as selected in dark style and clears the other three.
     */
    private void dark3() {
        range_05.setBackgroundResource(R.color.transparent);
        range_1.setBackgroundResource(R.color.transparent);
        range_105.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        range_2.setBackgroundResource(R.color.transparent);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Marks the 2 button as selected in light style and clears the 0.5, 1 and 1.5 buttons.
     */
    private void light4() {
        range_05.setBackgroundResource(R.color.transparent);
        range_1.setBackgroundResource(R.color.transparent);
        range_105.setBackgroundResource(R.color.transparent);
        range_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Marks the 2 button as selected in dark style; with the other seven helpers it exactly
     * mirrors the four branches of initLight and initDark.
     */
    private void dark4() {
        range_05.setBackgroundResource(R.color.transparent);
        range_1.setBackgroundResource(R.color.transparent);
        range_105.setBackgroundResource(R.color.transparent);
        range_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
        range_05_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_1_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_105_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        range_2_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

}
