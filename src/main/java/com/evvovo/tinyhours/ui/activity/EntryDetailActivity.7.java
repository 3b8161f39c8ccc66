package com.evvovo.tinyhours.ui.activity;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.fragment.BreakTime2DialogFragment;
import com.evvovo.tinyhours.ui.fragment.HrsDialogFragmentED;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one time entry. Changes to start, end, breaks or hours are written into
 * entryItem and into the entry with the same id in entryListAll, then totals, prices and labels
 * are redrawn. Timestamps are in seconds, as the divisions by 3600 show.
 */
public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.et_dur_h)
    TextView et_dur_h;
    @BindView(R.id.et_dur_min)
    TextView et_dur_min;
    @BindView(R.id.et_start_time_value)
    TextView et_start_time;
    @BindView(R.id.et_end_value)
    TextView et_end_time;
    @BindView(R.id.et_break_time_layout)
    LinearLayout et_break_time_layout;
    @BindView(R.id.ed_h_edt)
    EditText ed_h_edt;
    @BindView(R.id.ed_min_edt)
    EditText ed_min_edt;
    @BindView(R.id.et_hr)
    TextView mTextViewHour;
    @BindView(R.id.et_min)
    TextView mTextViewMin;
    @BindView(R.id.tv_entry_detail_time)
    TextView mTextViewDetailTime;
    @BindView(R.id.tv_entry_detail_time_total)
    TextView mTextViewDetailTimeTotal;
    @BindView(R.id.tv_entry_detail_paid_working_time)
    TextView mTextViewPaidTime;
    @BindView(R.id.tv_entry_detail_total_price)
    TextView mTextViewTotalPrice;
    @BindView(R.id.tv_entry_detail_paid_working_money)
    TextView mTextViewPaidMoney;
    @BindView(R.id.hrs_text_ed)
    TextView hrs_text;
    @BindView(R.id.gi3)
    TextView mTextViewHrs;

    private StartTimeComparator startTimeComparator;
    /**
     * etlis, lisBt, viewlis and textviewlis are walked in step, so element i of each belongs to
     * the same break row.
     */
    private List<Map> etlis = new ArrayList<Map>();
    private List<BreakItem> lisBt = new ArrayList<>();
    private List<View> viewlis = new ArrayList<>();
    private List<View> textviewlis = new ArrayList<>();

    private String startTime;
    private String endTime;
    private Entrys entryItem;
    private List<Entrys> entryListAll;
    /**
     * In seconds.
     */
    private long startStamp, endStamp;

    private String entryLocalId = "";
    /**
     * Number of break rows; it is lowered by one for each break dropped when the start time moves.
     */
    private int btCount = 0;
    private boolean needChange = false;
    /**
     * End computed from a decimal hours value in updateDurationHrs. It is set back to 0 when an
     * end time is picked directly.
     */
    private long changeEndStamp = 0;


    private LinearLayout.LayoutParams layoutParams;

    private int edur_h, edur_m;
    private boolean isRunning = false;

    private BreakTime2DialogFragment breakTime2DialogFragment;

    private NumberFormat nf;
    private FragmentManager mMFragmentManager;
    private HrsDialogFragmentED hrsDialogFragmentED;

    private int Height;

    private LocalPreference mPrefer = new LocalPreference();

    /**
     * Sets the end from a decimal hours value counted from the current start, then refreshes
     * overtime, prices and the time labels.
     */
    public void updateDurationHrs(double dur_hrs_ed) {
        hrs_text.setText("" + dur_hrs_ed);
        long breakTotalTime = getRealBreakTime(lisBt);
        // Hours become whole minutes, then seconds. For example, 2.5 hrs gives 150 minutes, and
        // 9000 seconds are added to startStamp.
        int dur_min_ed = UIUtils.get4out5inInt(dur_hrs_ed * 60) * 60;
        changeEndStamp = startStamp + dur_min_ed;
        String endDate = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");

        endStamp = changeEndStamp;

        // endTime must keep the "MMM dd, yyyy HH:mm" shape, because updateEdStartTime and
        // updateEdEndTime parse it with that pattern.
        endTime = UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy") + " " +
                UIUtils.timeStampToString(endStamp + "", "HH:mm");
        myApplication.setBtBigStamp2(endStamp);

        entryItem.endStamp = endStamp;
        entryItem.workHour = CalculateWorkHour(entryItem);

        // The list entry must hold the new end before overtimeFuzhi runs over the whole list.
        // Entries with a null or empty id are skipped.
        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    entryListAll.set(i, entryItem);
                    break;
                }
            }
        }
        UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
        updateDailyOvertime();
        // Prices are read from the list entry after the overtime pass over the whole list.
        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                    break;
                }
            }
        }
        entryItem.endStamp = endStamp;
        UIUtils.CalculationTR0(endStamp - startStamp - breakTotalTime, entryItem);
        double allHoursE = (double) entryItem.durHour;
        double allMinutesE = (double) entryItem.durMin;
        double allTimeE = allHoursE + allMinutesE / 60;
        double allTimesE = UIUtils.get4out5in(allTimeE);
        // Exactly 1.0 takes the singular "hr"; anything else, including 0.0, takes "hrs".
        String times = "" + allTimesE + (allTimesE == 1.0 ? " hr" : " hrs");

        mTextViewDetailTimeTotal.setText(times);
        mTextViewPaidTime.setText("Paid working hours: " + times + getTimeRound());


        // When start and end fall on the same day, the start omits its date; the end always shows
        // it.
        boolean isSameData = UIUtils.isSameData(startStamp, endStamp);
        if (myApplication.getIs12_24tf() == 0) {
            String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "HH:mm")
                    : UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
            String eEnd = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
            String endStampStr = UIUtils.timeStampToString(startStamp + "", "HH:mm");
            String endTimeStr = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");
            String endDay = endDate + " " + "at" + " " + endTimeStr;
            et_end_time.setText("" + endDay);
            mTextViewDetailTime.setText(sStart + " - " + eEnd);
        } else {
            String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "hh:mm a")
                    : UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
            String eEnd = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
            String endStampStr = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
            String endTimeStr = UIUtils.timeStampToStringAM(changeEndStamp + "", "hh:mm a");
            String endDay = endDate + " " + "at" + " " + endTimeStr;
            // Shrinks the last two characters to 10dp. That covers the marker of "hh:mm a" when it
            // is two letters, such as AM or PM. The length check keeps setSpan from getting a
            // negative start.
            if (Build.VERSION.SDK_INT > 23 && endDay.length() > 1) {
                SpannableString spanString = new SpannableString(endDay);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_end_time.setText(spanString);
            } else {
                et_end_time.setText("" + endDay);
            }
            mTextViewDetailTime.setText(sStart + " - " + eEnd);
        }
    }


    /**
     * A new dialog is built on every call and replaces the previous reference.
     */
    private void initBreak2Dialog() {
        breakTime2DialogFragment = new BreakTime2DialogFragment();
        mMFragmentManager = getSupportFragmentManager();
        if (!breakTime2DialogFragment.isAdded()) {
            breakTime2DialogFragment.show(mMFragmentManager, "BreakTime2DialogFragment");
        }
    }

    /**
     * Reuses an existing fragment manager and dialog and creates only the one that is missing, so
     * repeated taps reach the same dialog instance.
     */
    private void initHrsDialog() {
        if (mMFragmentManager == null && hrsDialogFragmentED == null) {
            hrsDialogFragmentED = new HrsDialogFragmentED();
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager == null && hrsDialogFragmentED != null) {
            mMFragmentManager = getSupportFragmentManager();
        } else if (mMFragmentManager != null && hrsDialogFragmentED == null) {
            hrsDialogFragmentED = new HrsDialogFragmentED();
        }
        // Showing a fragment that is already added would throw, so a tap while it is open does
        // nothing.
        if (!hrsDialogFragmentED.isAdded()) {
            hrsDialogFragmentED.show(mMFragmentManager, "hrsDialogFragmentED");
        }
    }

    /**
     * Applies a new start. With an end present, the span is checked against the limit first; with
     * no end yet, only the start side is redrawn.
     */
    public void updateEdStartTime(String sYearmonthDay, String sHourMin) {
        startTime = sYearmonthDay + " " + sHourMin;
        UIUtils.getWeek(UIUtils.stringToDate(sYearmonthDay));
        long startStampEd = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");

        entryItem.startStamp = startStampEd;
        entryItem.workHour = CalculateWorkHour(entryItem);

        long endStampEd;
        if (endTime != null && endTime.length() > 0) {
            endStampEd = UIUtils.StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");
            long subTime = endStampEd - startStampEd;
            // limit in seconds: 1000 hours minus one minute
            if (subTime > 1000 * 60 * 60 - 60) {
                // The notice appears only while isRunning is true; otherwise an over-long span is
                // dropped without a message.
                if (isRunning) {
                    TopWindowUtils.show(this, getResources().getString(R.string.entry_long));
                }
            } else {

                String endDay = UIUtils.timeStampToString(startStampEd + "", "EEE MMM dd, yyyy");
                myApplication.setBtSmallStamp2(startStampEd);
                startStamp = startStampEd;
                endStamp = endStampEd;
                entryItem.endStamp = endStamp;
                entryItem.startStamp = startStamp;
                myApplication.setBtBigStamp2(endStamp);

                boolean isSameData = UIUtils.isSameData(startStamp, endStamp);
                if (myApplication.getIs12_24tf() == 0) {
                    String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "HH:mm")
                            : UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                    String eEnd = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                    String endStampStr = UIUtils.timeStampToString(endStamp + "", "HH:mm");
                    String endDays = endDay + " " + "at" + " " + sHourMin;
                    et_start_time.setText("" + endDays);
                    mTextViewDetailTime.setText(sStart + " - " + eEnd);
                } else {
                    String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "hh:mm a")
                            : UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                    String eEnd = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                    String endStampStr = UIUtils.timeStampToStringAM(endStamp + "", "hh:mm a");
                    String startTimeStr = UIUtils.timeStampToStringAM(startStampEd + "", "hh:mm a");
                    String endDays = endDay + " " + "at" + " " + startTimeStr;
                    endDay = endDays;
                    SpannableString spanString = new SpannableString(endDay);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                    spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_start_time.setText(spanString);
                    mTextViewDetailTime.setText(sStart + " - " + eEnd);
                }


                Iterator ilistBt = lisBt.iterator();
                Iterator ivid = viewlis.iterator();
                Iterator ited = etlis.iterator();
                Iterator itvid = textviewlis.iterator();
                // Removing through all four iterators together keeps the lists matched by index.
                // The loop stops only when lisBt or viewlis runs out, so etlis and textviewlis
                // must be at least as long or next() throws NoSuchElementException.
                while (ilistBt.hasNext() && ivid.hasNext()) {
                    BreakItem b = (BreakItem) ilistBt.next();
                    View v = (View) ivid.next();
                    Map p = (Map) ited.next();
                    View tv = (View) itvid.next();
                    // A break that starts or ends before the new start no longer fits inside the
                    // entry and is dropped.
                    if (b.btStartStamp < startStampEd || b.btEndStamp < startStampEd) {
                        ilistBt.remove();
                        ivid.remove();
                        ited.remove();
                        itvid.remove();
                        btCount--;
                    }
                }
                // The entry's break list becomes lisBt itself, so later removals from lisBt show
                // up there too. Every entry with a matching id is updated.
                for (int i = 0; i < entryListAll.size(); i++) {
                    if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                        if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.get(i).breakTime = lisBt;
                            entryListAll.get(i).workHour = CalculateWorkHour(entryListAll.get(i));
                        }
                    }
                }
                // Rows are re-added in list order at 55dp each. Each row's tag is reset to its new
                // index, so after removals the tags match positions in lisBt again.
                et_break_time_layout.removeAllViews();
                Height = UIUtils.dp2Px(this, 55);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
                TextView tx;
                for (int i = 0; i < viewlis.size(); i++) {
                    et_break_time_layout.addView(viewlis.get(i), layoutParams);
                    tx = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
                    RelativeLayout relativeLayout = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
                    relativeLayout.setTag(i);
                }
                // The end is unchanged here; updateDuration recomputes durations and prices from
                // the new start.
                updateDuration(startStampEd, endStampEd, false);
            }
        } else {
            String endDay = UIUtils.timeStampToString(startStampEd + "", "EEE MMM dd, yyyy");
            myApplication.setBtSmallStamp2(startStampEd);
            if (myApplication.getIs12_24tf() == 0) {
                et_start_time.setText("" + endDay + " " + "at" + " " + sHourMin);
                // With no end, the summary shows only the start followed by " - ".
                mTextViewDetailTime.setText(sHourMin + " - ");
            } else {
                String startTimeStr = UIUtils.timeStampToStringAM(startStampEd + "", "hh:mm a");
                String endDays = endDay + " " + "at" + " " + startTimeStr;
                endDay = endDays;
                SpannableString spanString = new SpannableString(endDay);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_start_time.setText(spanString);
                mTextViewDetailTime.setText(startTimeStr + " - ");
            }
            startStamp = startStampEd;
            myApplication.setBtBigStamp2(endStamp);

            Iterator ilistBt = lisBt.iterator();
            Iterator ivid = viewlis.iterator();
            Iterator ited = etlis.iterator();
            Iterator itvid = textviewlis.iterator();
            while (ilistBt.hasNext() && ivid.hasNext()) {
                BreakItem b = (BreakItem) ilistBt.next();
                View v = (View) ivid.next();
                Map p = (Map) ited.next();
                View tv = (View) itvid.next();
                if (b.btStartStamp > startStampEd || b.btEndStamp > startStampEd) {
                    ilistBt.remove();
                    ivid.remove();
                    ited.remove();
                    itvid.remove();
                    btCount--;
                }
            }
            for (int i = 0; i < entryListAll.size(); i++) {
                if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                    if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                        entryListAll.get(i).breakTime = lisBt;
                        entryListAll.get(i).workHour = CalculateWorkHour(entryListAll.get(i));
                    }
                }
            }

            et_break_time_layout.removeAllViews();
            Height = UIUtils.dp2Px(this, 55);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
            TextView tx;
            for (int i = 0; i < viewlis.size(); i++) {
                et_break_time_layout.addView(viewlis.get(i), layoutParams);
                tx = (TextView) viewlis.get(i).findViewById(R.id.start_end_b);
                RelativeLayout relativeLayout = (RelativeLayout) viewlis.get(i).findViewById(R.id.rl_break_time_item);
                relativeLayout.setTag(i);
            }
            updateDuration(startStampEd, endStamp, false);
        }

    }


    /**
     * Applies a new end picked as a date and a time. startTime must already hold a "MMM dd, yyyy
     * HH:mm" string.
     */
    public void updateEdEndTime(String sYearmonthDay, String sHourMin) {
        endTime = sYearmonthDay + " " + sHourMin;
        long startStampEd = UIUtils.StringTotimeStamp(startTime, "MMM dd, yyyy HH:mm");
        long endStampEd = UIUtils.StringTotimeStamp(endTime, "MMM dd, yyyy HH:mm");

        entryItem.endStamp = endStampEd;
        entryItem.workHour = CalculateWorkHour(entryItem);

        long subTime = endStampEd - startStampEd;
        // limit in seconds: 1000 hours minus one minute
        if (subTime > 1000 * 60 * 60 - 60) {
            if (isRunning) {
                TopWindowUtils.show(this, getResources().getString(R.string.entry_long));
            }
        } else {
            changeEndStamp = 0;
            String endDay = UIUtils.timeStampToString(endStampEd + "", "EEE MMM dd, yyyy");
            startStamp = startStampEd;
            endStamp = endStampEd;
            entryItem.endStamp = endStamp;
            entryItem.startStamp = startStamp;
            myApplication.setBtSmallStamp2(startStamp);
            myApplication.setBtBigStamp2(endStamp);

            boolean isSameData = UIUtils.isSameData(startStamp, endStamp);
            if (myApplication.getIs12_24tf() == 0) {
                String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "HH:mm")
                        : UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                String eEnd = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                String endDays = endDay + " " + "at" + " " + sHourMin;
                et_end_time.setText("" + endDays);
                mTextViewDetailTime.setText(sStart + " - " + eEnd);
            } else {
                String sStart = isSameData ? UIUtils.timeStampToString(startStamp + "", "hh:mm a")
                        : UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                String eEnd = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                String endStampStr = UIUtils.timeStampToStringAM(endStampEd + "", "hh:mm a");
                String startTimeStr = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
                String endDays = endDay + " " + "at" + " " + endStampStr;
                endDay = endDays;
                SpannableString spanString = new SpannableString(endDay);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                spanString.setSpan(span, endDay.length() - 2, endDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_end_time.setText(spanString);
                mTextViewDetailTime.setText(sStart + " - " + eEnd);
            }


            Iterator ilistBt = lisBt.iterator();
            Iterator ivid = viewlis.iterator();
            Iterator ited = etlis.iterator();
            while (ilistBt.hasNext() && ivid.hasNext()) {
                BreakItem b = (BreakItem) ilistBt.next();
                View v = (View) ivid.next();
                Map p = (Map) ited.next();
                // A break that starts or ends after the new end no longer fits inside the entry
                // and is dropped.
                if (b.btStartStamp > endStampEd || b.btEndStamp > endStampEd) {
                    ilistBt.remove();
                    ivid.remove();
                    ited.remove();
                }
            }

            for (int i = 0; i < entryListAll.size(); i++) {
                if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                    if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                        entryListAll.get(i).breakTime = lisBt;
                        entryListAll.get(i).workHour = CalculateWorkHour(entryListAll.get(i));
                    }
                }
            }
            et_break_time_layout.removeAllViews();
            Height = UIUtils.dp2Px(this, 55);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
            for (int i = 0; i < viewlis.size(); i++) {
                et_break_time_layout.addView(viewlis.get(i), layoutParams);
            }

            updateDuration(startStampEd, endStampEd, false);
        }
    }

    /**
     * Recomputes durations and prices for a start and an end given in seconds. flag is stored in
     * needChange only after the prices are shown.
     */
    public void updateDuration(long start, long end, boolean flag) {
        endTime = UIUtils.timeStampToString(end + "", "MMM dd, yyyy") + " " +
                UIUtils.timeStampToString(end + "", "HH:mm");
        // These run before the price labels below read totalPrice and normal_money from the list.
        updateEntryItem();
        updateDailyOvertime();
        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                    break;
                }
            }
        }
        this.needChange = flag;
        long breakTotalTime = getRealBreakTime(lisBt);
        long subTime = end - start;
        // paid duration (breaks excluded) in hours
        double dur_hrs_paid = (subTime - breakTotalTime) / 3600.0;
        int dur_min_paid = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(dur_hrs_paid) * 60.0));
        // total duration (breaks included) in hours
        double dur_hrs_total = subTime / 3600.0;
        // The cast truncates toward zero, so 9.75 hours gives 9.
        int dur_h = (int) dur_hrs_total;
        int dur_min_h = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(dur_hrs_total) * 60.0));

        edur_h = (int) dur_hrs_paid;
        edur_m = dur_min_paid;
        // durHour and durMin are read only after this call has been given entryItem and the paid
        // span, so keep it above the labels.
        UIUtils.CalculationTR0(entryItem.endStamp - entryItem.startStamp - breakTotalTime, entryItem);
        // When allInHrs is 0, hours and minutes are shown separately; any other value shows
        // decimal hours.
        if (mPrefer.allInHrs == 0) {
            et_dur_h.setText("" + dur_h);
            et_dur_min.setText("" + dur_min_h);
            ed_h_edt.setText("" + dur_h);
            ed_min_edt.setText("" + dur_min_h);

            String h = dur_h == 1 ? "hr" : "hrs";
            mTextViewHour.setText(h);
            String min = dur_min_h == 1 ? "min" : "mins";
            mTextViewMin.setText(min);
            // The edit fields are hidden and lose focus, leaving only the read-only labels.
            ed_h_edt.setVisibility(View.GONE);
            ed_h_edt.clearFocus();
            ed_min_edt.setVisibility(View.GONE);
            ed_min_edt.clearFocus();

            String time = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
            mTextViewDetailTimeTotal.setText(time);
            mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
        } else {
            UIUtils.get4out5in(dur_hrs_paid);
            double dur_hrs_ed = UIUtils.get4out5in(dur_hrs_total);
            // A span that is not positive, such as an end before the start, is stored as 0.
            if (dur_hrs_ed > 0) {
                myApplication.dur_hrs_ed = dur_hrs_ed;
            } else {
                myApplication.dur_hrs_ed = 0;
            }
            hrs_text.setText("" + dur_hrs_ed);
            mTextViewHrs.setText(dur_hrs_ed == 1.0 ? " hr" : " hrs");

            double allHoursE = (double) entryItem.durHour;
            double allMinutesE = (double) entryItem.durMin;
            double allTimeE = allHoursE + allMinutesE / 60;
            allTimeE = UIUtils.get4out5in(allTimeE);

            String times = "" + allTimeE + (allTimeE != 1 ? " hrs" : " hr");
            mTextViewDetailTimeTotal.setText(times);
            mTextViewPaidTime.setText("Paid working hours: " + times + getTimeRound());
        }

    }

}
