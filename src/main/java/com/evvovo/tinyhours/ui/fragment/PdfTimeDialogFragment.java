/*
 * Shows a bottom-anchored dialog for choosing the from/to date range of the PDF export. It offers
 * three presets (last 7 days, last 30 days, previous calendar month) and two date pickers for a
 * custom range. The preset flags and the light/dark choice live on the shared MyApplication
 * instance, so the highlighted preset carries over between openings. Each opening rebuilds the
 * range from those flags, or from the stored fromT/toT timestamps when no flag is set. The close
 * button, a tap outside and the back key all go through dimissDialog2, which passes the two "MMM
 * dd, yyyy" strings to PdfActivity.updateTime and then slides the panel out before dismissing.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the single click handler for the close button, the three preset rows and the two rows
 * that toggle the pickers, all registered in initListener.
 */
public class PdfTimeDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * mView is the inflated root that both slide animations move. need_yincang is made visible
     * only together with the from picker (see onClick).
     */
    private View mView,need_yincang;
    /**
     * The dialog window's decor view. Its touch listener only receives touches that no child
     * consumed, which is how taps outside the panel are detected.
     */
    private View mDecorView;
    private DatePicker toDatePicker,fromDatePicker;
    private Animation mIntoSlide,mOutSlide;
    private RelativeLayout mClear;
    private FrameLayout mParent;
    private PdfActivity pdfActivity;
    /**
     * Belongs to the activity layout, not the dialog. It is shown from onResume to onPause as the
     * backdrop, since the window's own dim amount is set to zero.
     */
    private View bg_transparent;
    private LinearLayout from_picker_layout,to_picker_layout;
    private TextView fromValue,toValue;
    /**
     * mYear/mMonth/mDay hold the from day and the "2" fields hold the to day. Months are 0-based,
     * as Calendar.MONTH and DatePicker use them. A year of 0 means unset: the picker init methods
     * fill a default in that case, and onDestroy resets the fields to it.
     */
    private int mYear, mMonth, mDay,mYear2, mMonth2, mDay2;
    /**
     * Both hold dates in formatYMD's pattern. The picker listeners compare them by parsing them
     * back, and dimissDialog2 hands them to the activity as they are.
     */
    private String date,date2; // from, to
    /**
     * True from the start of a dismissal until the slide-out ends. A second tap or back press
     * during the 100 ms animation therefore neither sends the range twice nor starts a second
     * animation.
     */
    private boolean isClick = false;
    private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatM = new SimpleDateFormat("MM");
    private SimpleDateFormat formatD = new SimpleDateFormat("dd");
    /**
     * Built with the default locale, so the month abbreviation follows the device language. Every
     * string this class compares is both produced and parsed with this same pattern.
     */
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Shared state read and written here: light_dark, the three last_*_seleces preset flags,
     * fromT/toT for a custom range, and the black_theme preference key.
     */
    MyApplication myApplication = MyApplication.getInstance();
    private RelativeLayout last_7,last_30,last_month,pdf_from,pdf_to;
    private TextView last_7_text,last_30_text,last_month_text;
    /**
     * Local copies of the preset flags. At most one should end up true, which
     * updateLight/updateDark enforce when they run. initData overwrites all three from
     * MyApplication.
     */
    private boolean last_7_select = true;
    private boolean last_30_select = false;
    private boolean last_month_select = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog","onCreateView");
        // The light layout is inflated first so that mView is never null. This covers a light_dark
        // value other than 0, 1 or 2, and undefined night bits; the branches below may replace it.
        mView = inflater.inflate(R.layout.pdf_time_dialog,container,false);
        if(myApplication.light_dark == 1){
            mView = inflater.inflate(R.layout.pdf_time_dialog,container,false);
        }else if(myApplication.light_dark == 2){
            mView = inflater.inflate(R.layout.pdf_time_dialog_dark,container,false);
        }else if(myApplication.light_dark == 0){
            // Masks out the night bits of uiMode. If the mode is UI_MODE_NIGHT_UNDEFINED, neither
            // branch matches and the light layout inflated above stays.
            int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (status == Configuration.UI_MODE_NIGHT_NO){
                mView = inflater.inflate(R.layout.pdf_time_dialog,container,false);
            }else if(status == Configuration.UI_MODE_NIGHT_YES){
                mView = inflater.inflate(R.layout.pdf_time_dialog_dark,container,false);
            }
        }
        // The window is adjusted here because DialogFragment has already created the dialog by the
        // time onCreateView runs, so getDialog() returns it.
        initDialogView();
        return mView;
    }

    /**
     * Turns the dialog into a full-width sheet pinned to the bottom edge, with a transparent
     * background and no padding. dimAmount 0 turns off window dimming, leaving the activity's
     * bg_transparent as the only backdrop.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own backgrounds
            // are visible.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        // 显示在底部
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.f;
        mDecorView.setPadding(0, 0, 0, 0);
        // The edited attributes only reach the window when passed back through setAttributes;
        // changing wlp alone does nothing.
        window.setAttributes(wlp);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initData writes into views found by initView, and the animation,
        // listeners and decor touch handling all need mView and mDecorView already set.
        initView();
        initData();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The back-key listener only receives keys while the view holds focus, so focus is
        // requested again as the dialog starts.
        getFocus();
        Log.e("timeRounddialog","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the activity backdrop and switches the status bar to the dialog's colours while
        // the dialog is in the foreground. onPause undoes both steps in reverse.
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr","onDestroy = ");
        // Cancelling the animations and removing mOutSlide's listener keeps a pending
        // onAnimationEnd from calling dismiss() and touching bg_transparent after destruction.
        if(mIntoSlide != null){
            mIntoSlide.cancel();
        }
        if(mOutSlide != null){
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        // Restores the 0 and "" unset values that initStartPicker and initEndPicker check for.
        mYear = 0;mMonth = 0;mDay = 0;date="";
        mYear2 = 0;mMonth2 = 0;mDay2 = 0;date2="";
        // Later picker callbacks and dimissDialog2 each test pdfActivity for null, so clearing it
        // makes them skip the activity calls.
        pdfActivity = null;
        super.onDestroy();
    }

    private void initView(){
        // Casts the host to PdfActivity. The fragment uses it for updateTime, for the error window
        // and for event logging.
        pdfActivity = (PdfActivity) getActivity();
        // The "timeRound" preference file is where initBlack and initBlack2 read the theme stored
        // under myApplication.black_theme.
        preferences = getActivity().getSharedPreferences("timeRound",Context.MODE_PRIVATE);
        editor = preferences.edit();
        mClear = mView.findViewById(R.id.pdf_time_x);
        mParent = mView.findViewById(R.id.pdf_time_parent);

        // Looked up on the activity rather than in mView, so this view belongs to the activity
        // layout and outlives the dialog.
        bg_transparent = getActivity().findViewById(R.id.pdf_transparent);

        fromDatePicker = mView.findViewById(R.id.pdf_start_datePicker);
        toDatePicker = mView.findViewById(R.id.pdf_end_datePicker);
        from_picker_layout = mView.findViewById(R.id.pdf_start_timep_layout);
        to_picker_layout = mView.findViewById(R.id.pdf_end_timep_layout);

        last_7 = mView.findViewById(R.id.last_7); last_30 = mView.findViewById(R.id.last_30);
        last_month = mView.findViewById(R.id.last_month);pdf_from = mView.findViewById(R.id.pdf_from);
        pdf_to = mView.findViewById(R.id.pdf_to);

        last_7_text = mView.findViewById(R.id.last_7_text); last_30_text = mView.findViewById(R.id.last_30_text);
        last_month_text = mView.findViewById(R.id.last_month_text);

        UIUtils.resizePicker2(fromDatePicker);
        UIUtils.resizePicker2(toDatePicker);

        need_yincang = mView.findViewById(R.id.need_yincang);
        fromValue = mView.findViewById(R.id.from_value);
        toValue = mView.findViewById(R.id.to_value);

    }
    private void initData() {

        // Taken from MyApplication so that the preset chosen in an earlier opening is highlighted
        // again.
        last_7_select = myApplication.last_7_seleces;
        last_30_select = myApplication.last_30_seleces;
        last_month_select = myApplication.last_mon_seleces;
        // Chooses light or dark styling with the same light_dark rule onCreateView used, so the
        // colours match the layout that was inflated.
        if(myApplication.light_dark == 1){
            initLight();
        }else if(myApplication.light_dark == 2){
            initDark();
        }else if(myApplication.light_dark == 0){
            int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (status == Configuration.UI_MODE_NIGHT_NO){
                initLight();
            }else if(status == Configuration.UI_MODE_NIGHT_YES){
                initDark();
            }
        }

        Log.e("gigjig","myApplication.last_7_seleces= "+myApplication.last_7_seleces);
        Log.e("gigjig","myApplication.last_30_seleces= "+myApplication.last_30_seleces);
        Log.e("gigjig","myApplication.last_mon_seleces= "+myApplication.last_mon_seleces);

        // initTimeValue must run before the pickers so they open on the range derived from the
        // flags. The pickers' own defaults only apply where a year is still 0.
        initTimeValue();

        initStartPicker();
        initEndPicker();
    }
    /**
     * The three checks are independent, so if several flags are true, the last matching block's
     * styling is what remains. With none true, the layout's default styling is left untouched.
     */
    private void initLight(){
        if(last_7_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_7_text.setTextColor(getContext().getColor(R.color.ov_time_color));
            last_30_text.setTextColor(getContext().getColor(R.color.black));
            last_month_text.setTextColor(getContext().getColor(R.color.black));
        }
        if(last_30_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_7_text.setTextColor(getContext().getColor(R.color.black));
            last_30_text.setTextColor(getContext().getColor(R.color.ov_time_color));
            last_month_text.setTextColor(getContext().getColor(R.color.black));
        }
        if(last_month_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
            last_7_text.setTextColor(getContext().getColor(R.color.black));
            last_30_text.setTextColor(getContext().getColor(R.color.black));
            last_month_text.setTextColor(getContext().getColor(R.color.ov_time_color));
        }

    }

    private void initDark(){
        if(last_7_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_7_text.setTextColor(getContext().getColor(R.color.lan28));
            last_30_text.setTextColor(getContext().getColor(R.color.hui2));
            last_month_text.setTextColor(getContext().getColor(R.color.hui2));
        }
        if(last_30_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_7_text.setTextColor(getContext().getColor(R.color.hui2));
            last_30_text.setTextColor(getContext().getColor(R.color.lan28));
            last_month_text.setTextColor(getContext().getColor(R.color.hui2));
        }
        if(last_month_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
            last_7_text.setTextColor(getContext().getColor(R.color.hui2));
            last_30_text.setTextColor(getContext().getColor(R.color.hui2));
            last_month_text.setTextColor(getContext().getColor(R.color.lan28));
        }

    }

    /**
     * Sets both labels, date/date2 and the six picker fields from the first true flag, checked in
     * the order 7 days, 30 days, previous month. If no flag is set, it uses the stored custom
     * range fromT/toT. The rolling presets end at the current moment, and formatting keeps only
     * the day.
     */
    private void initTimeValue() {
        String ffn;
        String ffe;

        if(myApplication.last_7_seleces){
            Calendar cal2 = Calendar.getInstance();
            long timeNameNow2 = UIUtils.getDayStart(cal2.getTimeInMillis()/1000);
            // Six calendar days back. Counting today, the range covers seven calendar days. If
            // today is the 10th, it runs from the 4th to the 10th.
            Date date2 = UIUtils.timeStampToDate(UIUtils.dayStartDaysBack(6));
            String last_7_f = formatYMD.format(date2);
            ffn = last_7_f;
            String last_7_e = formatYMD.format(cal2.getTime());
            ffe = last_7_e;
            // The end fields are read before cal2 is moved to the start date, because the setTime
            // below overwrites it.
            mYear2 = cal2.get(Calendar.YEAR);
            mMonth2 = cal2.get(Calendar.MONTH);
            mDay2 = cal2.get(Calendar.DAY_OF_MONTH);

            cal2.setTime(date2);
            mYear = cal2.get(Calendar.YEAR);
            mMonth = cal2.get(Calendar.MONTH);
            mDay = cal2.get(Calendar.DAY_OF_MONTH);

        }else if(myApplication.last_30_seleces){
            Calendar cal2 = Calendar.getInstance();
            long timeNameNow2 = UIUtils.getDayStart(cal2.getTimeInMillis()/1000);
            // 29 calendar days back. Counting today, this gives thirty calendar days, so for
            // the 30th of a month the start is the 1st.
            Date date2 = UIUtils.timeStampToDate(UIUtils.dayStartDaysBack(29));
            String last_30_f = formatYMD.format(date2);
            ffn = last_30_f;
            String last_30_e = formatYMD.format(cal2.getTime());
            ffe = last_30_e;
            mYear2 = cal2.get(Calendar.YEAR);
            mMonth2 = cal2.get(Calendar.MONTH);
            mDay2 = cal2.get(Calendar.DAY_OF_MONTH);

            cal2.setTime(date2);
            mYear = cal2.get(Calendar.YEAR);
            mMonth = cal2.get(Calendar.MONTH);
            mDay = cal2.get(Calendar.DAY_OF_MONTH);

        }else if(myApplication.last_mon_seleces){
            // Example: on the 31st of March, add(MONTH, -1) clamps to the 28th or 29th of
            // February, and setting the day to 1 then gives the 1st of February. Setting the day
            // after the add means the clamping has no effect on the result.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            String timeNa = formatYMD.format(cal.getTime());
            ffn = timeNa;
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);

            Calendar cal2 = Calendar.getInstance();
            // last day of the previous month
            cal2.set(Calendar.DAY_OF_MONTH,0);
            ffe = formatYMD.format(cal2.getTime());
            mYear2 = cal2.get(Calendar.YEAR);
            mMonth2 = cal2.get(Calendar.MONTH);
            mDay2 = cal2.get(Calendar.DAY_OF_MONTH);

        }else{
            Calendar cal = Calendar.getInstance();
            // Custom range: both ends are converted with the same helper the presets use, so
            // reopening shows the range last stored.
            Date date = UIUtils.timeStampToDate(myApplication.fromT);
            cal.setTime(date);
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);

            Calendar cal2 = Calendar.getInstance();
            Date date2 = UIUtils.timeStampToDate(myApplication.toT);
            cal2.setTime(date2);
            mYear2 = cal2.get(Calendar.YEAR);
            mMonth2 = cal2.get(Calendar.MONTH);
            mDay2 = cal2.get(Calendar.DAY_OF_MONTH);

            ffn = formatYMD.format(date);
            ffe = formatYMD.format(date2);
        }

        // The labels and the strings get the same values, so what the user sees is exactly what
        // dimissDialog2 sends.
        fromValue.setText(ffn);
        toValue.setText(ffe);
        date = ffn;
        date2 = ffe;
        Log.e("ddggg","ff1= "+date);
        Log.e("ddggg","ff2= "+date2);
    }

    private void initListener(){
        // Making the panel root clickable lets it consume its own touches. The decor-view listener
        // from touchOutShowDialog then only sees taps outside the panel.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        last_month.setOnClickListener(this);
        last_30.setOnClickListener(this);
        last_7.setOnClickListener(this);
        pdf_to.setOnClickListener(this);
        pdf_from.setOnClickListener(this);
    }

    /**
     * Starts the from picker on mYear/mMonth/mDay, falling back to six days back when mYear is 0,
     * and installs the listener that checks and applies edits. changeTime calls it again; each
     * call replaces the listener with one bound to a new Calendar.
     */
    private void initStartPicker() {
        Calendar cal = Calendar.getInstance();
        long timeNameNow = UIUtils.getDayStart(cal.getTimeInMillis()/1000);
        Date startDate = UIUtils.timeStampToDate(UIUtils.dayStartDaysBack(6));
        cal.setTime(startDate);
        // The fallback also writes date, so the string that is compared and sent agrees with the
        // day the picker opens on.
        if(mYear == 0){
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
            date = formatYMD.format(cal.getTime());
        }

        Log.e("initStartPicker","mm = "+mYear+" "+mMonth+" "+mDay);

        fromDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The captured Calendar is reused for every change. Only year, month and day are
                // set, and the formatted string drops the time of day.
                cal.set(year,monthOfYear,dayOfMonth);
                // Both sides pass through "MMM dd, yyyy" before parsing, so whole days are
                // compared. A start of the 5th against an end of the 4th is rejected, while equal
                // days pass because the test is strictly greater. The pdfActivity check is part of
                // the same condition, so while it is null the edit takes the accepting branch.
                if(UIUtils.StringTotimeStamp(formatYMD.format(cal.getTime()),"MMM dd, yyyy") > UIUtils.StringTotimeStamp(date2,"MMM dd, yyyy") && pdfActivity!=null){
                    // On this branch, date, the m* fields and the label all keep their previous
                    // values.
                    TopWindowUtils.show(pdfActivity,getResources().getString(R.string.time_error));
                }else{
                    date = formatYMD.format(cal.getTime());
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    fromValue.setText(date);
                    // The preset highlight is recomputed after every accepted edit, so a
                    // hand-picked range that equals a preset lights that preset again.
                    judge7_30_month(UIUtils.StringTotimeStamp(date, "MMM dd, yyyy"), UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy"));
                }
            }
        });
    }
    /**
     * Mirrors initStartPicker for the to date. Its default when mYear2 is 0 is today, and its
     * check rejects an end earlier than the current from date.
     */
    private void initEndPicker(){
        Calendar cal = Calendar.getInstance();
        Log.e("initendPicker1","mm = "+mYear2+" "+mMonth2+" "+mDay2);
        if(mYear2 == 0){
            mYear2 = cal.get(Calendar.YEAR);
            mMonth2 = cal.get(Calendar.MONTH);
            mDay2 = cal.get(Calendar.DAY_OF_MONTH);
            date2 = formatYMD.format(cal.getTime());
        }

        toDatePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                cal.set(year,monthOfYear,dayOfMonth);
                // Example: with a start on the 10th, choosing the 9th as the end parses to a
                // smaller value, so the error window shows and date2 stays as it was. An end equal
                // to the start is accepted.
                if(UIUtils.StringTotimeStamp(date,"MMM dd, yyyy") > UIUtils.StringTotimeStamp(formatYMD.format(cal.getTime()),"MMM dd, yyyy") && pdfActivity!=null){
                    TopWindowUtils.show(pdfActivity,getResources().getString(R.string.time_error));
                }else {
                    date2 = formatYMD.format(cal.getTime());
                    mYear2 = year;
                    mMonth2 = monthOfYear;
                    mDay2 = dayOfMonth;
                    toValue.setText(date2);
                    judge7_30_month(UIUtils.StringTotimeStamp(date, "MMM dd, yyyy"), UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy"));
                }
            }
        });
    }
    /**
     * Slide-in: the panel starts one full height of itself below its place and moves up to it over
     * 100 ms. fillAfter keeps it at the end position.
     */
    private void initIntAnimation() {
        if(mIntoSlide != null){
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }
    /**
     * The one exit path from the dialog. The range is handed to the activity before the slide-out
     * starts, not when it ends. The early return ignores repeat triggers while a dismissal is
     * already running.
     */
    private void dimissDialog2(){
        if(isClick){
            return;
        }
        isClick = true;
        Log.e("koososo","000= "+date);
        Log.e("koososo","0002= "+date2);
        if(pdfActivity!=null){
            pdfActivity.updateTime(date,date2);
        }
        initOutAnimation();
    }
    private void initOutAnimation() {
        if(mOutSlide != null){
            mOutSlide.cancel();
        }
        // Reverse of the slide-in: from its place down by one height of itself. fillAfter keeps
        // the panel off-screen until dismiss() runs, so it does not jump back into view.
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // Setting the listener right after startAnimation still catches the end, because the
        // animation only advances on later frames.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the guard, then restores the status bar and hides the backdrop as onPause
                // does, before dismissing.
                isClick = false;
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Dismisses on ACTION_UP, so a full tap outside is needed. Returning true for every event
     * claims the whole gesture, so its later events, including the up, come back to this listener.
     */
    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        break;
                    case MotionEvent.ACTION_UP: // 弹起
                        dimissDialog2();
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Handles the back key only on its up event. Consuming it stops the Dialog's own back
     * handling, which would cancel the dialog without the slide-out and without calling
     * updateTime. When the dialog is not showing, false lets the event pass on.
     */
    private void getFocus(){
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey","back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * num 1 selects the last 7 days, 2 the last 30 days and 3 the previous month; any other value
     * changes nothing. It rewrites the labels, strings and picker fields, then re-initialises both
     * pickers so they jump to the new range. Their year fields are now non-zero, so the picker
     * defaults are skipped. The preset flags and colours are left to onClick.
     */
    private void changeTime(int num){
        if(num == 1 || num == 2){
            Calendar cal2 = Calendar.getInstance();
            long timeNameNow2 = UIUtils.getDayStart(cal2.getTimeInMillis()/1000);
            Date startDate = UIUtils.timeStampToDate(num == 1 ? UIUtils.dayStartDaysBack(6) : num == 2 ? UIUtils.dayStartDaysBack(29) : 0);
            String end_f = formatYMD.format(startDate);
            String end_e = formatYMD.format(cal2.getTime());
            fromValue.setText(end_f);
            toValue.setText(end_e);
            // The end fields are read before setTime moves cal2 to the start date.
            mYear2 = cal2.get(Calendar.YEAR);
            mMonth2 = cal2.get(Calendar.MONTH);
            mDay2 = cal2.get(Calendar.DAY_OF_MONTH);
            date2 = end_e;

            cal2.setTime(startDate);
            mYear = cal2.get(Calendar.YEAR);
            mMonth = cal2.get(Calendar.MONTH);
            mDay = cal2.get(Calendar.DAY_OF_MONTH);
            date = end_f;

            initStartPicker();
            initEndPicker();
        }
        // Uses the same previous-month calculation as initTimeValue. This range ends on the
        // previous month's last day, not today.
        if(num == 3){
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            String timeNa = formatYMD.format(cal.getTime());
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
            date = timeNa;

            Calendar cal2 = Calendar.getInstance();
            // last day of the previous month
            cal2.set(Calendar.DAY_OF_MONTH,0);
            String timeNa2 = formatYMD.format(cal2.getTime());
            mYear2 = cal2.get(Calendar.YEAR);
            mMonth2 = cal2.get(Calendar.MONTH);
            mDay2 = cal2.get(Calendar.DAY_OF_MONTH);
            date2 = timeNa2;
            fromValue.setText(timeNa);
            toValue.setText(timeNa2);

            initStartPicker();
            initEndPicker();
        }
    }


    /**
     * Receives start and end parsed from the "MMM dd, yyyy" strings and compares them for exact
     * equality with the three preset bounds computed here. The first match wins, and anything else
     * clears all three flags. The range therefore counts as a preset only when both ends equal
     * those values exactly.
     */
    private void judge7_30_month(long start, long end) {
        Log.e("judge1-30_month","judge7_30_month");
        Calendar cal2 = Calendar.getInstance();
        long timeNameNow2 = UIUtils.getDayStart(cal2.getTimeInMillis()/1000);
        // The 30-day preset ends at today's day start and begins 29 days back, matching
        // changeTime(2).
        long threeE = timeNameNow2;
        long threeS = UIUtils.dayStartDaysBack(29);

        long old7 = UIUtils.dayStartDaysBack(6);

        Calendar cal4 = Calendar.getInstance();
        cal4.add(Calendar.MONTH, -1);
        cal4.set(Calendar.DAY_OF_MONTH, 1);
        // Example: on the 20th of May, startM is the day start of the 1st of April and endM the
        // day start of the 30th of April.
        long startM = UIUtils.getDayStart(cal4.getTimeInMillis()/1000);

        // 获取上一月最后一天
        long endM;
        Calendar cal5 = Calendar.getInstance();
        cal5.set(Calendar.DAY_OF_MONTH,0);
        endM = UIUtils.getDayStart(cal5.getTimeInMillis()/1000);

        // The first branch sets only the flag that becomes true. updateView's chain checks last_7,
        // last_30 and last_month in this same order, and it clears the flags that were not set.
        if(start == old7 && end == timeNameNow2){
            last_7_select = true;
            updateView();
        }
        else if(start == threeS && end == threeE){
            last_7_select = false;
            last_30_select = true;
            updateView();
        }
        else if(start == startM && end == endM){
            last_7_select = false;
            last_30_select = false;
            last_month_select = true;
            updateView();
        }else{
            last_7_select = false;
            last_30_select = false;
            last_month_select = false;
            updateView();
        }
    }

    /**
     * Uses the same theme choice as elsewhere. When light_dark is 0 and night mode is undefined,
     * neither update runs, and the flags are not copied to MyApplication either.
     */
    private void updateView() {
        if(myApplication.light_dark == 1) {
            updateLight();
        }else if(myApplication.light_dark == 2) {
            updateDark();
        }else if(myApplication.light_dark == 0){
            int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (status == Configuration.UI_MODE_NIGHT_NO){
                updateLight();
            }else if(status == Configuration.UI_MODE_NIGHT_YES){
                updateDark();
            }
        }
    }

    /**
     * Highlights the first true flag, clears the other two and copies all three into
     * MyApplication. With none true, everything is drawn unselected and three false values are
     * stored, so the next opening takes initTimeValue's custom-range branch.
     */
    private void updateLight(){
        if(last_7_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
            last_30_select = false;
            last_month_select = false;
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.ov_time_color));
            last_30_text.setTextColor(getContext().getColor(R.color.black));
            last_month_text.setTextColor(getContext().getColor(R.color.black));
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
        }else if(last_30_select){
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
            last_7_select = false;
            last_month_select = false;
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.black));
            last_30_text.setTextColor(getContext().getColor(R.color.ov_time_color));
            last_month_text.setTextColor(getContext().getColor(R.color.black));
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
        }else if(last_month_select){
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
            last_7_select = false;
            last_30_select = false;
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.black));
            last_30_text.setTextColor(getContext().getColor(R.color.black));
            last_month_text.setTextColor(getContext().getColor(R.color.ov_time_color));
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
        }else{
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.black));
            last_30_text.setTextColor(getContext().getColor(R.color.black));
            last_month_text.setTextColor(getContext().getColor(R.color.black));
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
        }
    }

    /**
     * Same rules as updateLight, using the dark drawables and colours.
     */
    private void updateDark(){
        if(last_7_select){
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
            last_30_select = false;
            last_month_select = false;
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.lan28));
            last_30_text.setTextColor(getContext().getColor(R.color.hui2));
            last_month_text.setTextColor(getContext().getColor(R.color.hui2));
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
        }else if(last_30_select){
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
            last_7_select = false;
            last_month_select = false;
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.hui2));
            last_30_text.setTextColor(getContext().getColor(R.color.lan28));
            last_month_text.setTextColor(getContext().getColor(R.color.hui2));
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
        }else if(last_month_select){
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
            last_7_select = false;
            last_30_select = false;
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.hui2));
            last_30_text.setTextColor(getContext().getColor(R.color.hui2));
            last_month_text.setTextColor(getContext().getColor(R.color.lan28));
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
        }else{
            myApplication.last_7_seleces = last_7_select;
            myApplication.last_30_seleces = last_30_select;
            myApplication.last_mon_seleces = last_month_select;
            last_7_text.setTextColor(getContext().getColor(R.color.hui2));
            last_30_text.setTextColor(getContext().getColor(R.color.hui2));
            last_month_text.setTextColor(getContext().getColor(R.color.hui2));
            last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
            last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
        }
    }

    /**
     * Applied while the dialog is showing. It reads the theme from the "timeRound" preferences,
     * using 0 when the key is absent. Setting 1, or 0 with the system in light mode, gives an
     * na_color status bar. Setting 2, or 0 with the system in night mode, turns off immersive mode
     * and uses black1.
     */
    private void initBlack2() {
        int starTheme = preferences.getInt(myApplication.black_theme,0);
        if(starTheme == 1){
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
        }else if(starTheme == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if(starTheme == 0){
            int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (status == Configuration.UI_MODE_NIGHT_NO){
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
            }else if(status == Configuration.UI_MODE_NIGHT_YES){
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
            }
        }
    }
    /**
     * Restores the activity's status bar when the dialog leaves. The light cases add the
     * translucent-status flag again (KitKat and later) and switch immersive mode back on. The dark
     * cases set the same values as initBlack2.
     */
    private void initBlack() {
        int starTheme = preferences.getInt(myApplication.black_theme,0);
        if(starTheme == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if(starTheme == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if(starTheme == 0){
            int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (status == Configuration.UI_MODE_NIGHT_NO){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
            }else if(status == Configuration.UI_MODE_NIGHT_YES){
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * These six click* helpers only restyle the three preset rows. onClick sets the flags and the
     * MyApplication copies before calling them.
     */
    private void click7Light(){
        last_7_text.setTextColor(getContext().getColor(R.color.ov_time_color));
        last_30_text.setTextColor(getContext().getColor(R.color.black));
        last_month_text.setTextColor(getContext().getColor(R.color.black));
        last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
        last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
        last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    }
    private void click7Dark(){
        last_7_text.setTextColor(getContext().getColor(R.color.lan28));
        last_30_text.setTextColor(getContext().getColor(R.color.hui2));
        last_month_text.setTextColor(getContext().getColor(R.color.hui2));
        last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
        last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
        last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    }

    private void click30Light(){
        last_7_text.setTextColor(getContext().getColor(R.color.black));
        last_30_text.setTextColor(getContext().getColor(R.color.ov_time_color));
        last_month_text.setTextColor(getContext().getColor(R.color.black));
        last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
        last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
        last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    }

    private void click30Dark(){
        last_7_text.setTextColor(getContext().getColor(R.color.hui2));
        last_30_text.setTextColor(getContext().getColor(R.color.lan28));
        last_month_text.setTextColor(getContext().getColor(R.color.hui2));
        last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
        last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
        last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    }
    private void clickMonthLight(){
        last_7_text.setTextColor(getContext().getColor(R.color.black));
        last_30_text.setTextColor(getContext().getColor(R.color.black));
        last_month_text.setTextColor(getContext().getColor(R.color.ov_time_color));
        last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
        last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
        last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    }
    private void clickMonthDark(){
        last_7_text.setTextColor(getContext().getColor(R.color.hui2));
        last_30_text.setTextColor(getContext().getColor(R.color.hui2));
        last_month_text.setTextColor(getContext().getColor(R.color.lan28));
        last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
        last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
        last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pdf_time_x:
                dimissDialog2();
                break;
            case R.id.last_7:
                if(pdfActivity!=null){
                    // The event is logged before the range changes, and only while the activity
                    // reference is set.
                    UIUtils.logEvent(pdfActivity,"EXPORT7_A_DATE_7");
                }
                // changeTime updates the range first. The flags and their MyApplication copies are
                // written after it returns, and then the matching styling is applied.
                changeTime(1);
                last_7_select = true;
                last_30_select = false;
                last_month_select = false;
                myApplication.last_7_seleces = last_7_select;
                myApplication.last_30_seleces = last_30_select;
                myApplication.last_mon_seleces = last_month_select;
                if(myApplication.light_dark == 1) {
                    click7Light();
                }else if(myApplication.light_dark == 2) {
                    click7Dark();
                }else if(myApplication.light_dark == 0){
                    int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (status == Configuration.UI_MODE_NIGHT_NO){
                        click7Light();
                    }else if(status == Configuration.UI_MODE_NIGHT_YES){
                        click7Dark();
                    }
                }
                break;
            case R.id.last_30:
                if(pdfActivity!=null){
                    UIUtils.logEvent(pdfActivity,"EXPORT7_A_DATE_30");
                }
                changeTime(2);
                last_7_select = false;
                last_30_select = true;
                last_month_select = false;
                myApplication.last_7_seleces = last_7_select;
                myApplication.last_30_seleces = last_30_select;
                myApplication.last_mon_seleces = last_month_select;
                if(myApplication.light_dark == 1) {
                    click30Light();
                }else if(myApplication.light_dark == 2) {
                    click30Dark();
                }else if(myApplication.light_dark == 0){
                    int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (status == Configuration.UI_MODE_NIGHT_NO){
                        click30Light();
                    }else if(status == Configuration.UI_MODE_NIGHT_YES){
                        click30Dark();
                    }
                }
                break;
            case R.id.last_month:
                if(pdfActivity!=null){
                    UIUtils.logEvent(pdfActivity,"EXPORT7_A_DATE_LASTMONTH");
                }
                changeTime(3);
                last_7_select = false;
                last_30_select = false;
                last_month_select = true;
                myApplication.last_7_seleces = last_7_select;
                myApplication.last_30_seleces = last_30_select;
                myApplication.last_mon_seleces = last_month_select;
                if(myApplication.light_dark == 1) {
                    clickMonthLight();
                }else if(myApplication.light_dark == 2) {
                    clickMonthDark();
                }else if(myApplication.light_dark == 0){
                    int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (status == Configuration.UI_MODE_NIGHT_NO){
                        clickMonthLight();
                    }else if(status == Configuration.UI_MODE_NIGHT_YES){
                        clickMonthDark();
                    }
                }
                break;
            case R.id.pdf_from:
                // Toggles the from picker; opening it hides the to picker, so at most one picker
                // is visible. need_yincang is shown only together with the from picker.
                if(from_picker_layout.getVisibility() == View.VISIBLE){
                    need_yincang.setVisibility(View.GONE);
                    from_picker_layout.setVisibility(View.GONE);
                    to_picker_layout.setVisibility(View.GONE);
                }else{
                    need_yincang.setVisibility(View.VISIBLE);
                    from_picker_layout.setVisibility(View.VISIBLE);
                    to_picker_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.pdf_to:
                // Toggles the to picker and hides the from picker. need_yincang is hidden in both
                // branches.
                if(to_picker_layout.getVisibility() == View.VISIBLE){
                    from_picker_layout.setVisibility(View.GONE);
                    to_picker_layout.setVisibility(View.GONE);
                    need_yincang.setVisibility(View.GONE);
                }else{
                    from_picker_layout.setVisibility(View.GONE);
                    to_picker_layout.setVisibility(View.VISIBLE);
                    need_yincang.setVisibility(View.GONE);
                }
                break;
        }
    }
}
