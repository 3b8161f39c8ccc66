/*
 * Bottom sheet dialog in which the user picks which columns go into the PDF chart export and
 * whether entries are organized by job or by date. On creation it reads the shared column list in
 * the application object to preselect the seven column toggles. Each tap flips one toggle and
 * refreshes the hint row, which also decides whether the dialog may close. Closing by the close
 * button, the back key or a tap outside the panel plays a slide-down animation, and only when it
 * ends are the shared header and sample lists rebuilt from the toggles and the host activity told
 * to redraw its chart. The sort choice, by contrast, is written to the static flags at once, and
 * while shown the dialog reveals an overlay view in the host activity and recolors its status bar,
 * undoing both when it stops.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.ArrayList;

//底部弹出选择标签dialog
public class ChartDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; every findViewById in initView and both slide animations work
     * on it.
     */
    private View mView;
    /**
     * Host activity, cast in initView; onAnimationEnd skips the list rebuild and chart refresh
     * once onDestroy has set it to null.
     */
    private PdfActivity pdfActivity;
    /**
     * Tappable rows, one per exportable column; the toggle handlers switch the background of these
     * and the typeface of the matching text views on the next line.
     */
    private RelativeLayout in_out, duration, chart_break, hourly_rate, pdf_daily, pdf_earning, pdf_notess;
    private TextView in_out_text, duration_text, chart_break_text, hourly_rate_text, pdf_daily_text, pdf_earning_text, pdf_notess_text;
    /**
     * Close button; its tap goes through dimissDialog2, so it is ignored while no column is
     * selected.
     */
    private RelativeLayout mClear;
    private FrameLayout mParent;
    /**
     * Job/date organize row, hidden when PdfActivity.isSeprate is set.
     */
    private LinearLayout mLinearLayoutOrganize;
    private RelativeLayout mLayoutJob;
    private RelativeLayout mLayoutDate;
    private TextView mTextViewJob;
    private TextView mTextViewDate;
    /**
     * Hint row whose selected state and text setHint switches between the no-column message and
     * the normal one.
     */
    private LinearLayout mLayoutColumn;
    private TextView mTextViewColumn;

    /**
     * Set when the slide-out starts and cleared in onAnimationEnd, so repeated taps or back
     * presses during the 100 ms animation do not start a second one.
     */
    private boolean isClick = false;
    /**
     * Preferences file "timeRound"; only its black_theme entry is read here, to choose status bar
     * colors.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Overlay view that belongs to the host activity's layout, not to this dialog; onStart shows
     * it, and onStop and onAnimationEnd hide it.
     */
    private View bg_transparent;
    /**
     * Application singleton holding the state shared with the export: the theme mode light_dark,
     * the column header strings, and the topList and normalList that updateList rewrites.
     */
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * One flag per column toggle, filled from topList by initLight or initDark and flipped by the
     * light and dark handlers; updateList turns them back into list entries. Clock-in and
     * clock-out share selected_inout.
     */
    private boolean selected_inout = false, selected_dur = false, selected_break = false, selected_rate = false, selected_daily = false, selected_earning = false, selected_notess = false;
    /**
     * False while no column is selected; setHint keeps it in step and dimissDialog2 refuses to
     * close while it is false, so none of the dialog's close paths can finish with no column
     * chosen.
     */
    private boolean canClose = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");

        // The light layout is inflated first so mView is set even when light_dark is outside 0..2
        // or the system night mode is undefined; the branches below only replace it.
        mView = inflater.inflate(R.layout.pdf_chart_dialog, container, false);
        // light_dark 1 forces the light layout, 2 forces the dark one, and 0 follows the
        // night-mode bits of the current uiMode.
        if (myApplication.light_dark == 1) {
            mView=inflater.inflate(R.layout.pdf_chart_dialog, container, false);
        }else if(myApplication.light_dark==2){
        mView = inflater.inflate(R.layout.pdf_chart_dialog_dark, container, false);}
        else  if(myApplication.light_dark==0){
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    mView=inflater.inflate(R.layout.pdf_chart_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    mView = inflater.inflate(R.layout.pdf_chart_dialog_dark, container, false);
                    break;
            }
        }

        // The dialog and its window already exist when onCreateView runs, so the window attributes
        // can be set before the view is returned.
        initDialogView();
        return mView;
    }

    //初始化dialog
    private void initDialogView() {
        // Kept in a field because touchOutShowDialog later installs the outside-tap listener on
        // this same decor view.
        mDecorView = getDialog().getWindow().getDecorView();
        // setBackground exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  //>= 16
            // Color 0 is fully transparent, removing the default dialog background so only the
            // inflated layout is visible.
            mDecorView.setBackground(new ColorDrawable(0));
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Pins the window to the bottom edge at full width and content height; with dimAmount 0
        // the screen behind is not darkened, and the activity's bg_transparent overlay is shown in
        // onStart.
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.0f;

        mDecorView.setPadding(0, 0, 0, 0);
        // The changed attributes take effect only once written back to the window.
        window.setAttributes(wl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds the views that initData, initIntAnimation and initListener
        // use, and initData runs setHint so canClose matches the restored selection before any
        // close path is wired.
        initView();
        initData();
        initIntAnimation();
        initListener();
        // touchOutShowDialog needs mDecorView, which initDialogView set during onCreateView.
        touchOutShowDialog();
        getFocus();
    }

    /**
     * Slide-in and slide-out animations, kept in fields so they can be cancelled in onDestroy or
     * before being replaced.
     */
    private Animation mIntoSlide;
    private Animation mOutSlide;
    /**
     * Decor view of the dialog window, set in initDialogView and used for the outside-tap
     * listener.
     */
    private View mDecorView;


    @Override
    public void onStart() {
        super.onStart();
        // Focus and the back-key listener are requested again each time the dialog starts; the
        // second call replaces the listener set in onViewCreated.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        // Shows the activity's overlay and switches the status bar to the dialog's colors; onStop
        // reverses both.
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the activity's regular status bar settings, undoing initBlack2 from onStart.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null) mIntoSlide.cancel();
        if (mOutSlide != null) {
            // Animation.cancel reports the end to a listener if the animation had started, so the
            // listener is cleared first to keep onAnimationEnd from running dismiss and the chart
            // update during destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        // Dropping the activity reference also makes the null check in onAnimationEnd skip
        // updateList and updateChart.
        pdfActivity=null;
        super.onDestroy();
    }

    /**
     * Restores the dialog from shared state: column toggles from topList using the same theme
     * choice as onCreateView, then the hint and canClose, then the organize row and the job/date
     * highlight.
     */
    private void initData() {
        if(myApplication.light_dark==1){
            initLight();
        }else if(myApplication.light_dark==2){
            initDark();
        }else if(myApplication.light_dark==0){

            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    initLight();
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    initDark();
                    break;
            }
        }
        // Must follow the toggle restore, since setHint reads the flags to set canClose.
        setHint();
        //设置同时导出时 分别导出隐藏
        mLinearLayoutOrganize.setVisibility(PdfActivity.isSeprate ? View.GONE : View.VISIBLE);
        // Exactly one of job and date is selected and bold, driven by the static isjobsort flag.
        mLayoutJob.setSelected(PdfActivity.isjobsort);
        mLayoutDate.setSelected(!PdfActivity.isjobsort);
        mTextViewJob.setTypeface(PdfActivity.isjobsort ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        mTextViewDate.setTypeface(PdfActivity.isjobsort ? Typeface.defaultFromStyle(Typeface.NORMAL) : Typeface.defaultFromStyle(Typeface.BOLD));

    }
    /**
     * Compares every topList entry with each column header using equals; a match sets that
     * column's flag, gives its row the bg6 highlight and bolds its text. The clock-in and
     * clock-out headers both map to the single in/out toggle, so either one selects it, and
     * duplicate entries just repeat the same assignment. Entries that match no header, such as the
     * job name, are ignored.
     */
    private void initLight() {
        for (int x = 0; x < myApplication.topList.size(); x++) {
            if (myApplication.topList.get(x).equals(myApplication.clockints)) {
                selected_inout = true;
                in_out.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                in_out_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            if (myApplication.topList.get(x).equals(myApplication.clockouts)) {
                selected_inout = true;
                in_out.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                in_out_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }


            if (myApplication.topList.get(x).equals(myApplication.durtations)) {
                selected_dur = true;
                duration.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                duration_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (myApplication.topList.get(x).equals(myApplication.breakss)) {
                selected_break = true;
                chart_break.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);

                chart_break_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            }
            if (myApplication.topList.get(x).equals(myApplication.hourlyRates)) {
                selected_rate = true;
                hourly_rate.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                hourly_rate_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (myApplication.topList.get(x).equals(myApplication.dailyotts)) {
                selected_daily = true;
                pdf_daily.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                pdf_daily_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (myApplication.topList.get(x).equals(myApplication.earningss)) {
                selected_earning = true;
                pdf_earning.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                pdf_earning_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (myApplication.topList.get(x).equals(myApplication.notesd)) {
                selected_notess = true;
                pdf_notess.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                pdf_notess_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * Dark counterpart of initLight: the same matching sets the flags and the bg33 highlight, but
     * leaves the text typeface as inflated.
     */
    private void initDark() {
        for (int x = 0; x < myApplication.topList.size(); x++) {
            if (myApplication.topList.get(x).equals(myApplication.clockints)) {
                selected_inout = true;
                in_out.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }

            if (myApplication.topList.get(x).equals(myApplication.clockouts)) {
                selected_inout = true;
                in_out.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }


            if (myApplication.topList.get(x).equals(myApplication.durtations)) {
                selected_dur = true;
                duration.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }
            if (myApplication.topList.get(x).equals(myApplication.breakss)) {
                selected_break = true;
                chart_break.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }
            if (myApplication.topList.get(x).equals(myApplication.hourlyRates)) {
                selected_rate = true;
                hourly_rate.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }
            if (myApplication.topList.get(x).equals(myApplication.dailyotts)) {
                selected_daily = true;
                pdf_daily.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }
            if (myApplication.topList.get(x).equals(myApplication.earningss)) {
                selected_earning = true;
                pdf_earning.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }
            if (myApplication.topList.get(x).equals(myApplication.notesd)) {
                selected_notess = true;
                pdf_notess.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            }
        }
    }

    private void initView() {

        // The host must be a PdfActivity; the cast throws otherwise.
        pdfActivity = (PdfActivity) getActivity();
        // Mode 0 is the private mode; the same file supplies the black_theme value read by
        // initBlack and initBlack2.
        preferences = getActivity().getSharedPreferences("timeRound", 0);
        editor = preferences.edit();

        mClear = mView.findViewById(R.id.pdf_chart_x);
        mParent = mView.findViewById(R.id.pdf_chart_parent);
        // Looked up in the activity's view tree rather than in mView, because the overlay belongs
        // to the host layout.
        bg_transparent = this.getActivity().findViewById(R.id.pdf_transparent);

        in_out = (RelativeLayout) mView.findViewById(R.id.in_out);
        duration = (RelativeLayout) mView.findViewById(R.id.duration);
        chart_break = (RelativeLayout) mView.findViewById(R.id.chart_break);
        hourly_rate = (RelativeLayout) mView.findViewById(R.id.hourly_rate);
        pdf_daily = (RelativeLayout) mView.findViewById(R.id.pdf_daily);
        pdf_earning = (RelativeLayout) mView.findViewById(R.id.pdf_earning);
        pdf_notess = (RelativeLayout) mView.findViewById(R.id.pdf_notess);

        in_out_text = (TextView) mView.findViewById(R.id.in_out_text);
        duration_text = (TextView) mView.findViewById(R.id.duration_text);
        chart_break_text = (TextView) mView.findViewById(R.id.chart_break_text);
        hourly_rate_text = (TextView) mView.findViewById(R.id.hourly_rate_text);
        pdf_daily_text = (TextView) mView.findViewById(R.id.pdf_daily_text);
        pdf_earning_text = (TextView) mView.findViewById(R.id.pdf_earning_text);
        pdf_notess_text = (TextView) mView.findViewById(R.id.pdf_notess_text);

        mLinearLayoutOrganize = mView.findViewById(R.id.ll_pdf_chart_dialog_organize);
        mLayoutJob = mView.findViewById(R.id.pdf_chart_dialog_job);
        mLayoutDate = mView.findViewById(R.id.pdf_chart_dialog_date);
        mTextViewJob = mView.findViewById(R.id.pdf_chart_dialog_job_text);
        mTextViewDate = mView.findViewById(R.id.pdf_chart_dialog_date_text);
        mLayoutColumn=mView.findViewById(R.id.ll_pdf_chart_dialog_column);
        mTextViewColumn=mView.findViewById(R.id.tv_pdf_chart_dialog_column);
    }

    private void initListener() {
        // A clickable panel consumes touches inside it, so only touches that no child handles
        // reach the decor view's listener from touchOutShowDialog and close the dialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        in_out.setOnClickListener(this);
        duration.setOnClickListener(this);
        chart_break.setOnClickListener(this);
        hourly_rate.setOnClickListener(this);
        pdf_daily.setOnClickListener(this);
        pdf_earning.setOnClickListener(this);
        pdf_notess.setOnClickListener(this);
        // The hint row mLayoutColumn gets no listener; it only mirrors the selection.
        mLayoutJob.setOnClickListener(this);
        mLayoutDate.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (null != mIntoSlide) {
            mIntoSlide.cancel();
        }
        // Y moves from 1.0 to 0 of the view's own height, so the panel starts one full height
        // below its resting place and slides up to it while X stays fixed.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);

        // The slide lasts 100 ms, and fill-after keeps the view at its end position.
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Common close path for the close button, the back key and outside taps. Nothing happens while
     * canClose is false (no column selected) or while isClick shows a slide-out already running.
     */
    private void dimissDialog2() {
        if(canClose){
            if (!isClick) {
                isClick = true;
                initOutAnimation();
            }}
    }

    private void initOutAnimation() {
        if (null != mOutSlide) {
            mOutSlide.cancel();
        }
        // Mirror of the slide-in: Y goes from 0 to 1.0 of the view's height, moving the panel
        // fully below its resting place, and fill-after keeps it there until dismiss runs.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);


        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);

        // The listener is attached right after startAnimation; the animation only begins on the
        // next drawn frame, so its end is still delivered here.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the re-entry guard set in dimissDialog2.
                isClick = false;
                // Skipped once onDestroy has nulled pdfActivity. Otherwise the logged event name
                // records the current job/date choice, and the shared lists are rebuilt before
                // updateChart is called.
                if (null != pdfActivity) {
                    //关闭日志
                    if (PdfActivity.isjobsort) {
                        UIUtils.logEvent(ChartDialogFragment.this.getActivity(), "EXPORT7_PDF_TITLE_ON_SPBG_OFF_JOB");
                    } else {
                        UIUtils.logEvent(ChartDialogFragment.this.getActivity(), "EXPORT7_PDF_TITLE_ON_SPBG_OFF_DATE");
                    }
                    updateList();
                    pdfActivity.updateChart();
                }
                // Restores the status bar and hides the overlay here, before dismiss, instead of
                // leaving both to onStop.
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
        // Returns true for every event so the decor view consumes them; only ACTION_UP triggers a
        // close attempt, so one tap makes one attempt rather than one on down and one on up.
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
        // The root view must be focusable in touch mode and focused to receive key events through
        // its OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release. While the dialog shows, back is consumed even when
                // canClose blocks the close, so the back key then does nothing; other keys return
                // false and pass on.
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

    //更新图片导出的列表数据
    private void updateList() {
        // Runs only when at least one column is selected; otherwise both lists keep their previous
        // contents. It is reached only after the canClose check, which already requires a
        // selection.
        if (selected_inout || selected_dur || selected_break || selected_rate|| selected_daily||selected_earning||selected_notess) {
            // An existing list is cleared in place, so any other reference to the same list object
            // sees the new contents; a null list is replaced by a new one.
            if (null != myApplication.topList) {
                myApplication.topList.clear();
            } else {
                myApplication.topList = new ArrayList<>();
            }
            if (null != myApplication.normalList) {
                myApplication.normalList.clear();
            } else {
                myApplication.normalList = new ArrayList<>();
            }
            // topList holds the column headers and normalList the sample value at the same index;
            // the job name column comes first, then the selected columns in this fixed order.
            // Example: with in/out and earnings selected, topList becomes jobnames, clockints,
            // clockouts, earningss and normalList gets the job sample, the two clock strings and
            // 107.5.
            myApplication.topList.add(myApplication.jobnames);
            myApplication.normalList.add("Job Name 1");
            // In/out adds two header and value pairs, clock-in then clock-out, which initLight and
            // initDark fold back into one toggle.
            if (selected_inout) {
                myApplication.topList.add(myApplication.clockints);
                myApplication.normalList.add("12-5-2020 8:00AM");
                myApplication.topList.add(myApplication.clockouts);
                myApplication.normalList.add("12-5-2020 5:00PM");
            }
            if (selected_dur) {
                myApplication.topList.add(myApplication.durtations);
                myApplication.normalList.add("8");
            }
            if (selected_break) {
                myApplication.topList.add(myApplication.breakss);
                myApplication.normalList.add("1");
            }
            if (selected_rate) {
                myApplication.topList.add(myApplication.hourlyRates);
                myApplication.normalList.add("12.5");
            }
            if (selected_daily) {
                myApplication.topList.add(myApplication.dailyotts);
                myApplication.normalList.add("7.5");
            }
            if (selected_earning) {
                myApplication.topList.add(myApplication.earningss);
                myApplication.normalList.add("107.5");
            }
            if (selected_notess) {
                myApplication.topList.add(myApplication.notesd);
                myApplication.normalList.add("Housekeepin...");
            }


        }

    }

    /**
     * Resets the status bar after the dialog. black_theme 1, or 0 with system light mode, sets the
     * translucent-status flag and light immersive mode; 2, or 0 with system dark mode, turns
     * immersive off and paints the bar black1. The choice comes from the stored black_theme
     * preference, not from light_dark, and values outside 0..2 change nothing.
     */
    private void initBlack() {
        int blackBackground = preferences.getInt(myApplication.black_theme, 0);
        if (blackBackground == 1) {
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the KitKat check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // KitKat
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }               // auto color
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (blackBackground == 2) {
            //黑色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false); //全局透明
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));// dark color
        } else if (blackBackground == 0) {
            int blackBackground2 = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (blackBackground2 == Configuration.UI_MODE_NIGHT_NO) {//白色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // KitKat
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }               // auto color
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

            } else if (blackBackground2 == Configuration.UI_MODE_NIGHT_YES) {//黑色
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false); //全局透明
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));// dark color

            }
        }
    }

    /**
     * Status bar while the dialog is up: the light cases color it na_color, and the dark cases use
     * the same black1 settings as initBlack. Called from onStart and undone by initBlack.
     */
    private void initBlack2() {
        int blackBackground = preferences.getInt(myApplication.black_theme, 0);
        if (blackBackground == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (blackBackground == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false); //全局透明
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));// dark color
        } else if (blackBackground == 0) {
            int blackBackground2 = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (blackBackground2 == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (blackBackground2 == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false); //全局透明
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));// dark color
            }

        }
    }
    /**
     * Derives the hint row and canClose from the seven flags. Example: deselecting the only
     * selected column makes every flag false, shows the no-column string and sets canClose to
     * false, so close attempts are ignored until a column is turned on again.
     */
    private void setHint(){
        if(!selected_inout && !selected_dur && !selected_break && !selected_rate&& !selected_daily&&!selected_earning&&!selected_notess){
            mLayoutColumn.setSelected(false);
            mTextViewColumn.setSelected(false);
            mTextViewColumn.setText(getString(R.string.entry_detail_column_null));
            canClose = false;
        }else{
          mLayoutColumn.setSelected(true);
          mTextViewColumn.setSelected(true);
          mTextViewColumn.setText(getString(R.string.entry_detail_column));
            canClose = true;
        }
    }
    /**
     * Flips the in/out toggle in the light theme: off gives the row the plain main_white
     * background and normal text, on gives the bg6 highlight and bold text. light2 to light7
     * follow the same pattern for their own flag and row.
     */
    private void light1() {
        Log.e("TAG","inout:"+selected_inout);
        if (selected_inout) {
            selected_inout = false;
            in_out.setBackgroundResource(R.color.main_white);
            in_out_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_inout = true;
            in_out.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            in_out_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Dark-theme version: off uses the black3 background, on uses the bg33 highlight, with the
     * same typeface change as light1; dark2 to dark7 repeat it for their rows.
     */
    private void dark1() {
        if (selected_inout) {
            selected_inout = false;
            in_out.setBackgroundResource(R.color.black3);
            in_out_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_inout = true;
            in_out.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            in_out_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Duration toggle, light theme; selected_dur adds the duration header with sample value 8 in
     * updateList.
     */
    private void light2() {
        if (selected_dur) {
            selected_dur = false;
            duration.setBackgroundResource(R.color.main_white);
            duration_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_dur = true;
            duration.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            duration_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Duration toggle, dark theme.
     */
    private void dark2() {
        if (selected_dur) {
            selected_dur = false;
            duration.setBackgroundResource(R.color.black3);
            duration_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_dur = true;
            duration.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            duration_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Break toggle, light theme; selected_break adds the break header with sample value 1 in
     * updateList.
     */
    private void light3() {
        if (selected_break) {
            selected_break = false;
            chart_break.setBackgroundResource(R.color.main_white);
            chart_break_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_break = true;
            chart_break.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            chart_break_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Break toggle, dark theme.
     */
    private void dark3() {
        if (selected_break) {
            selected_break = false;
            chart_break.setBackgroundResource(R.color.black3);
            chart_break_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_break = true;
            chart_break.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            chart_break_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Hourly-rate toggle, light theme; selected_rate adds the rate header with sample value 12.5.
     */
    private void light4() {
        if (selected_rate) {
            selected_rate = false;
            hourly_rate.setBackgroundResource(R.color.main_white);
            hourly_rate_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_rate = true;
            hourly_rate.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            hourly_rate_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Hourly-rate toggle, dark theme.
     */
    private void dark4() {
        if (selected_rate) {
            selected_rate = false;
            hourly_rate.setBackgroundResource(R.color.black3);
            hourly_rate_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_rate = true;
            hourly_rate.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            hourly_rate_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Daily toggle, light theme; selected_daily adds its header with sample value 7.5.
     */
    private void light5() {
        if (selected_daily) {
            selected_daily = false;
            pdf_daily.setBackgroundResource(R.color.main_white);
            pdf_daily_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_daily = true;
            pdf_daily.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            pdf_daily_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Daily toggle, dark theme.
     */
    private void dark5() {
        if (selected_daily) {
            selected_daily = false;
            pdf_daily.setBackgroundResource(R.color.black3);
            pdf_daily_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_daily = true;
            pdf_daily.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            pdf_daily_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Earnings toggle, light theme; selected_earning adds its header with sample value 107.5.
     */
    private void light6() {
        if (selected_earning) {
            selected_earning = false;
            pdf_earning.setBackgroundResource(R.color.main_white);
            pdf_earning_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_earning = true;
            pdf_earning.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            pdf_earning_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Earnings toggle, dark theme.
     */
    private void dark6() {
        if (selected_earning) {
            selected_earning = false;
            pdf_earning.setBackgroundResource(R.color.black3);
            pdf_earning_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_earning = true;
            pdf_earning.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            pdf_earning_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Notes toggle, light theme; selected_notess adds the notes header with a truncated sample
     * text, last in topList.
     */
    private void light7() {
        if (selected_notess) {
            selected_notess = false;
            pdf_notess.setBackgroundResource(R.color.main_white);
            pdf_notess_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_notess = true;
            pdf_notess.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            pdf_notess_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Notes toggle, dark theme.
     */
    private void dark7() {
        if (selected_notess) {
            selected_notess = false;
            pdf_notess.setBackgroundResource(R.color.black3);
            pdf_notess_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selected_notess = true;
            pdf_notess.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
            pdf_notess_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    @Override
    public void onClick(View v) {
        // Column taps change only the local flags, and topList is not touched until the slide-out
        // ends; the job and date taps instead write the sort flags immediately.
        switch (v.getId()) {
            // The close button shares the guarded close path.
            case R.id.pdf_chart_x:
                dimissDialog2();
                break;
            // Each column tap uses the same theme choice as onCreateView. setHint always runs
            // afterwards so canClose tracks the new selection.
            case R.id.in_out:
                if (myApplication.light_dark == 1) {
                    light1();
                }else if(myApplication.light_dark==2){
                    dark1();
                }else if(myApplication.light_dark==0){
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        // default sits beside UI_MODE_NIGHT_NO, so an undefined night mode falls
                        // back to the light handler here.
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            light1();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            dark1();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.duration:
                if (myApplication.light_dark == 1) {
                    light2();
                }else if(myApplication.light_dark==2){
                    dark2();
                }else if(myApplication.light_dark==0){
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            light2();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            dark2();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.chart_break:
                if (myApplication.light_dark == 1) {
                    light3();
                }else if(myApplication.light_dark==2){
                    dark3();
                }else if(myApplication.light_dark==0){
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            light3();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            dark3();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.hourly_rate:
                if (myApplication.light_dark == 1) {
                    light4();
                }else if(myApplication.light_dark==2){
                    dark4();
                }else if(myApplication.light_dark==0){
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            light4();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            dark4();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.pdf_daily:
                if (myApplication.light_dark == 1) {
                    light5();
                }else if(myApplication.light_dark==2){
                    dark5();
                }else if(myApplication.light_dark==0){
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            light5();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            dark5();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.pdf_earning:
                if (myApplication.light_dark == 1) {
                    light6();
                }else if(myApplication.light_dark==2){
                    dark6();
                }else if(myApplication.light_dark==0){
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            light6();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            dark6();
                            break;
                    }
                }
                setHint();
                break;
            case R.id.pdf_notess:
                if (myApplication.light_dark == 1) {
                    light7();
                }else if(myApplication.light_dark==2){
                    dark7();
                }else if(myApplication.light_dark==0){
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            light7();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            dark7();
                            break;
                    }
                }
                setHint();
                break;
            // Selects job ordering. The static PdfActivity flag read by initData and
            // onAnimationEnd and the application's isjSorts are set at once, and they stay set
            // even if closing is then blocked.
            case R.id.pdf_chart_dialog_job:
                mLayoutDate.setSelected(false);
                mLayoutJob.setSelected(true);
                mTextViewJob.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTextViewDate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                PdfActivity.isjobsort = true;
                myApplication.isjSorts = true;
                break;
            // Date ordering, the exact inverse of the job case.
            case R.id.pdf_chart_dialog_date:
                mLayoutDate.setSelected(true);
                mLayoutJob.setSelected(false);
                mTextViewJob.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTextViewDate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                PdfActivity.isjobsort = false;
                myApplication.isjSorts = false;
                break;
        }
    }

}
