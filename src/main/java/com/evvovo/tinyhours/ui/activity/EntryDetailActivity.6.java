package com.evvovo.tinyhours.ui.activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Four parallel lists hold the break rows: etlis, lisBt, viewlis and textviewlis. They must stay
 * the same length and order, because a row's view tag is used as its index into all four.
 */
public class EntryDetailActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.ed_note_edit)
    EditText ed_note_edit;
    @BindView(R.id.et_rate_vlaue)
    EditText et_rate;
    @BindView(R.id.tv_entry_detail_time_total)
    TextView mTextViewDetailTimeTotal;
    @BindView(R.id.tv_entry_detail_total_price)
    TextView mTextViewTotalPrice;
    @BindView(R.id.tv_entry_detail_paid_working_time)
    TextView mTextViewPaidTime;
    @BindView(R.id.tv_entry_detail_paid_working_money)
    TextView mTextViewPaidMoney;
    @BindView(R.id.et_end_value)
    TextView et_end_time;
    @BindView(R.id.ed_h_edt)
    EditText ed_h_edt;
    @BindView(R.id.ed_min_edt)
    EditText ed_min_edt;
    @BindView(R.id.et_break_time_layout)
    LinearLayout et_break_time_layout;

    private int Height;

    private LinearLayout.LayoutParams layoutParams;
    private Entrys entryItem;
    private StartTimeComparator startTimeComparator;
    private LocalPreference mPrefer = new LocalPreference();

    private NumberFormat nf;

    private List<Map> etlis = new ArrayList<>();
    private List<BreakItem> lisBt = new ArrayList<>();
    private List<View> viewlis = new ArrayList<>();
    private List<View> textviewlis = new ArrayList<>();

    private List<Entrys> entryListAll;

    private String entryLocalId = "";
    private long endStamp ;
    private long startStamp;
    /**
     * Mirrors the number of break rows, so btCount - 1 is the index of the row just appended. Add
     * increments it and delete decrements it.
     */
    private int btCount = 0;

    private int changeH = 0,changeMin = 0;
    private boolean isRunning = false;

    /**
     * Adds a break row, or rewrites the row at getBtPosition() when getChangeBt() is set. Either
     * way it then recomputes the entry's work hours, overtime, pay and the displayed totals.
     */
    public void addBreakTimeItem(final long btStartStamp, final long btEndStamp, final int durH, final int durM, double dur_hour_out) {
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Height);

        // The change flag picks between append and edit. The edit branch clears it first, so the
        // next call appends again unless the flag is set anew.
        if (!myApplication.getChangeBt()) {//new break time
            final BreakItem bt = new BreakItem();

            int break_time_layout;
            // 1 forces the light row layout and 2 the dark one. 0 follows the system night mode.
            // Any other value falls back to light.
            if (myApplication.light_dark == 1) {
                break_time_layout = R.layout.break_time_item;
            }else if (myApplication.light_dark == 2){
                break_time_layout = R.layout.break_time_item_dark;
            }else if (myApplication.light_dark == 0){
                int uiMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (uiMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                    break_time_layout = R.layout.break_time_item;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                    break_time_layout = R.layout.break_time_item_dark;
                        break;
                    default:
                    break_time_layout = R.layout.break_time_item;
                        break;
                }
            }else{
                break_time_layout = R.layout.break_time_item;
            }

            final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(EntryDetailActivity.this).inflate(break_time_layout, null);

            final RelativeLayout break_time_item = (RelativeLayout) inflate.findViewById(R.id.rl_break_time_item);
            TextView break_time_value = (TextView) inflate.findViewById(R.id.break_time_value);
            // allInHrs == 0 shows hours and minutes, for example "1hr 5mins". Otherwise it shows
            // decimal hours. The singular form is used only when the value is exactly 1.
            if (mPrefer.allInHrs == 0) {
                break_time_value.setText( "" + durH + (durH == 1 ? "hr " : "hrs ") + durM + (durM == 1 ? "min" : "mins"));
            } else {
                break_time_value.setText( "" + dur_hour_out + (dur_hour_out == 1 ? " hr" : " hrs"));
            }

            TextView start_end_b = (TextView) inflate.findViewById(R.id.start_end_b);
            // On the same day the start shows only its time. The end always carries its date, for
            // example "(09:00 - 10:30, Mar 04)".
            boolean isSameDay = UIUtils.isSameData(btStartStamp, btEndStamp);
            // 0 selects 24-hour "HH:mm". Any other value uses 12-hour "hh:mm a".
            if (myApplication.getIs12_24tf() == 0) {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToString(btStartStamp + "", "HH:mm") : UIUtils.timeStampToString(btStartStamp + "", "HH:mm, MMM dd"))
                        + " - " + UIUtils.timeStampToString(btEndStamp + "", "HH:mm, MMM dd") + ")");
            } else {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a") : UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a, MMM dd"))
                        + " - " + UIUtils.timeStampToStringAM(btEndStamp + "", "hh:mm a, MMM dd") + ")");
            }

            ImageView break_time_delete = (ImageView) inflate.findViewById(R.id.break_time_delete);

            final Map map = new HashMap<>();
            map.put("durH", durH);
            map.put("durM", durM);
            map.put("btStartStamp", btStartStamp);
            map.put("btEndStamp", btEndStamp);

            bt.btStartStamp = btStartStamp;
            bt.btEndStamp = btEndStamp;
            bt.durH = durH;
            bt.durM = durM;

            // The counter and all four lists are updated together, before the tags below are
            // assigned from btCount - 1.
            btCount++;
            etlis.add(map);
            lisBt.add(bt);
            viewlis.add(inflate);
            textviewlis.add(break_time_item);

            // The entry's copy in entryListAll is replaced by matching entryId against
            // entryLocalId. Entries with an empty id are skipped. If no id matches, the list is
            // left unchanged.
            entryItem.breakTime = lisBt;
            entryItem.workHour = CalculateWorkHour(entryItem);

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        entryListAll.set(k, entryItem);
                        break;
                    }
                }
            }
            // Overtime is recomputed over the whole list before the totals are read back. So the
            // price shown comes from the list element, not directly from entryItem.
            UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
            updateDailyOvertime();

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).totalPrice)));
                        mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).normal_money)));
                        break;
                    }
                }
            }

            // The tag equals the new row's position in the lists. It is read back as the index
            // when the row is clicked for editing.
            inflate.setTag(btCount - 1);
            break_time_item.setTag(btCount - 1);

            break_time_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.e("add breakTimeDelete", "breakTimeDelete = " + v.getTag());
                    // The counter is lowered before the lists shrink. After renumbering, the
                    // counter again equals the row count, so the next added row gets the right
                    // tag.
                    btCount--;

                    // The row leaves the layout and all four lists together, keeping them aligned.
                    et_break_time_layout.removeView(inflate);
                    viewlis.remove(inflate);
                    textviewlis.remove(break_time_item);

                    etlis.remove(map);
                    lisBt.remove(bt);

                    // renumber the remaining items so their tags match list positions
                    for (int i = 0; i < etlis.size(); i++) {
                        viewlis.get(i).setTag(i);
                        textviewlis.get(i).setTag(i);
                    }

                    // Work time is recomputed from the remaining breaks, in the same order as when
                    // adding: lists, totals, overtime, then labels.
                    long breakMill = EntryDetailActivity.this.getRealBreakTime(lisBt);
                    changeHM(startStamp, endStamp, breakMill);
                    UIUtils.CalculationTR0((endStamp - startStamp) - breakMill, entryItem);
                    entryItem.breakTime = lisBt;
                    entryItem.workHour = EntryDetailActivity.this.CalculateWorkHour(entryItem);

                    for (int k = 0; k < entryListAll.size(); k++) {
                        if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                            if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                                entryListAll.set(k, entryItem);
                                break;
                            }
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();

                    for (int k = 0; k < entryListAll.size(); k++) {
                        if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                            if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                                mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).totalPrice)));
                                mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).normal_money)));
                                break;
                            }
                        }
                    }

                    if (mPrefer.allInHrs == 0) {
                        String total_time_out = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                        mTextViewDetailTimeTotal.setText(total_time_out);
                        mTextViewPaidTime.setText("Paid working hours: " + total_time_out + getTimeRound());
                    }else {
                        UIUtils.get4out5in(((endStamp - startStamp) - breakMill) / 3600.0);
                        // Dividing by 3600.0 reads the stamp difference as seconds, for example
                        // 30600 → 8.5. This span ignores breaks.
                        double breakTime_start_end = UIUtils.get4out5in((endStamp - startStamp) / 3600.0);
                        myApplication.dur_hrs_ed = breakTime_start_end;
                        double durHourF = (entryItem.durMin / 60.0);
                        double total_time_out = UIUtils.get4out5in(entryItem.durHour + durHourF);
                        String time = total_time_out + (total_time_out == 1 ? " hr" : " hrs");
                        mTextViewDetailTimeTotal.setText(time);
                        mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
                    }
                }
            });

            break_time_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.e("add b_start_end", "b_start_end = " + v.getTag());
                    // The tag is the row's current index, kept in step by the renumbering on
                    // delete.
                    int vvtag = (int) v.getTag();
                    //edit break time
                    if (et_end_time.getText().length() != 0) {//end time is not empty
                        if (myApplication.getBtBigStamp2() >= myApplication.getBtSmallStamp2()) {
                            myApplication.setChangeBt(true);
                            myApplication.setBtPosition(vvtag);
                            // Defaults are set only when the index is in range, so a stale tag
                            // does not throw here.
                            if (lisBt.size() > vvtag) {
                                myApplication.setBtStartDefaultStamp2(lisBt.get(vvtag).btStartStamp);
                                myApplication.setBtEndDefaultStamp2(lisBt.get(vvtag).btEndStamp);
                            }

                            // Focus is cleared from every input and the keyboard hidden, so the
                            // dialog is not covered and no field keeps editing underneath it.
                            et_rate.clearFocus();
                            ed_h_edt.clearFocus();
                            ed_min_edt.clearFocus();
                            ed_note_edit.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            initBreak2Dialog();
                        } else {
                            if (isRunning) {
                                TopWindowUtils.show(EntryDetailActivity.this, getResources().getString(R.string.time_error));
                            }
                        }
                    } else {
                        if (isRunning) {
                            TopWindowUtils.show(EntryDetailActivity.this, getResources().getString(R.string.end_time_error));
                        }
                    }

                }
            });

            // The empty listener makes the whole row clickable, so taps outside the inner item are
            // consumed by the row.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Each row is 55dp tall and fills the parent's width, as set in layoutParams.
            et_break_time_layout.addView(inflate, layoutParams);

            // getRealBreakTime totals the breaks in lisBt. Net work time is the entry span minus
            // that total.
            long mill = EntryDetailActivity.this.getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, mill);

            UIUtils.CalculationTR0((endStamp - startStamp) - mill, entryItem);

            if (mPrefer.allInHrs == 0) {
                Log.e("TAG", "111:" + changeH + "," + changeMin);
                String total_time_out = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                mTextViewDetailTimeTotal.setText(total_time_out);
                mTextViewPaidTime.setText("Paid working hours: " + total_time_out + getTimeRound());
            } else {//in decimal hrs
                UIUtils.get4out5in(((endStamp - startStamp) - mill) / 3600.0);
                double breakTime_start_end = UIUtils.get4out5in((endStamp - startStamp) / 3600.0);

                myApplication.dur_hrs_ed = breakTime_start_end;
                // Minutes become a fraction of an hour, for example 7 h 45 min → 7 + 45/60.0 =
                // 7.75.
                double durHourF = (entryItem.durMin / 60.0);
                double total_time_out = UIUtils.get4out5in(entryItem.durHour + durHourF);
                String time = total_time_out + (total_time_out == 1 ? " hr" : " hrs");
                mTextViewDetailTimeTotal.setText(time);
                mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
            }

        } else {//edit break time
            myApplication.setChangeBt(false);
            Log.e("vvtag", "vvtag = " + myApplication.getBtPosition());
            // The break is changed in place at the stored position. The tags and list order stay
            // as they are.
            if (lisBt != null) {
                if (lisBt.size() > myApplication.getBtPosition()) {
                    lisBt.get(myApplication.getBtPosition()).durH = durH;
                    lisBt.get(myApplication.getBtPosition()).durM = durM;
                    lisBt.get(myApplication.getBtPosition()).btStartStamp = btStartStamp;
                    lisBt.get(myApplication.getBtPosition()).btEndStamp = btEndStamp;
                }

            }

            entryItem.breakTime = lisBt;
            entryItem.workHour = CalculateWorkHour(entryItem);

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        entryListAll.set(k, entryItem);
                        break;
                    }
                }
            }
            UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
            updateDailyOvertime();

            for (int k = 0; k < entryListAll.size(); k++) {
                if (!TextUtils.isEmpty(entryListAll.get(k).entryId)) {
                    if (entryListAll.get(k).entryId.equals(entryLocalId)) {
                        mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).totalPrice)));
                        mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(k).normal_money)));
                        break;
                    }
                }
            }

            // The existing row views are reused. Only their two text labels are rewritten for the
            // edited break.
            TextView break_time_value = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.break_time_value);
            TextView start_end_b = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.start_end_b);

            boolean isSameDay = UIUtils.isSameData(btStartStamp, btEndStamp);
            if (myApplication.getIs12_24tf() == 0) {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToString(btStartStamp + "", "HH:mm") : UIUtils.timeStampToString(btStartStamp + "", "HH:mm, MMM dd"))
                        + " - " + UIUtils.timeStampToString(btEndStamp + "", "HH:mm, MMM dd") + ")");
            } else {
                start_end_b.setText("(" + (isSameDay ? UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a") : UIUtils.timeStampToStringAM(btStartStamp + "", "hh:mm a, MMM dd"))
                        + " - " + UIUtils.timeStampToStringAM(btEndStamp + "", "hh:mm a, MMM dd") + ")");
            }

            if (mPrefer.allInHrs == 0) {
                break_time_value.setText( "" + durH + (durH == 1 ? "hr " : "hrs ") + durM + (durM == 1 ? "min" : "mins") );
            } else {
                break_time_value.setText( "" + dur_hour_out + (dur_hour_out == 1 ? " hr" : " hrs") );
            }

            //remove all views,and add views
            et_break_time_layout.removeAllViews();
            // All rows are re-added in list order, so the on-screen order matches viewlis and the
            // tags.
            for (int k = 0; k < viewlis.size(); k++) {
                et_break_time_layout.addView(viewlis.get(k), layoutParams);
            }

            long mill = EntryDetailActivity.this.getRealBreakTime(lisBt);
            changeHM(startStamp, endStamp, mill);

            UIUtils.CalculationTR0((endStamp - startStamp) - mill, entryItem);

            if (mPrefer.allInHrs == 0) {
                Log.e("TAG", "222:" + changeH + "," + changeMin);
                String total_time_out = "" + entryItem.durHour + (entryItem.durHour == 1 ? "hr " : "hrs ") + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                mTextViewDetailTimeTotal.setText(total_time_out);
                mTextViewPaidTime.setText("Paid working hours: " + total_time_out + getTimeRound());
            } else {//in decimal hrs
                UIUtils.get4out5in(((endStamp - startStamp) - mill) / 3600.0);
                double breakTime_start_end = UIUtils.get4out5in((endStamp - startStamp) / 3600.0);

                // dur_hrs_ed holds the rounded entry span without breaks, for example 30600 → 8.5.
                myApplication.dur_hrs_ed = breakTime_start_end;

                double durHourF = (entryItem.durMin / 60.0);
                double total_time_out = UIUtils.get4out5in(entryItem.durHour + durHourF);
                String time = total_time_out + (total_time_out == 1 ? " hr" : " hrs");
                mTextViewDetailTimeTotal.setText(time);
                mTextViewPaidTime.setText("Paid working hours: " + time + getTimeRound());
            }
        }

    }

}
