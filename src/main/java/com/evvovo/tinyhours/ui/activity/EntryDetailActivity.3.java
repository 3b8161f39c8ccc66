package com.evvovo.tinyhours.ui.activity;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.BreakTime2DialogFragment;
import com.evvovo.tinyhours.ui.fragment.HrsDialogFragmentED;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single time entry: its job, times, break, duration, rate, notes, paid state and money
 * totals.
 */
public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.et_rate_vlaue)
    EditText et_rate;
    @BindView(R.id.et_dur_h)
    TextView et_dur_h;
    @BindView(R.id.et_dur_min)
    TextView et_dur_min;
    @BindView(R.id.et_name_value)
    TextView et_name_value;
    @BindView(R.id.et_start_time_value)
    TextView et_start_time;
    @BindView(R.id.et_end_value)
    TextView et_end_time;

    @BindView(R.id.et_switch)
    Switch et_switch;
    @BindView(R.id.ed_h_edt)
    EditText ed_h_edt;
    @BindView(R.id.ed_min_edt)
    EditText ed_min_edt;
    @BindView(R.id.tv_entry_detail_time)
    TextView mTextViewDetailTime;
    @BindView(R.id.tv_entry_detail_time_total)
    TextView mTextViewDetailTimeTotal;  //总工作时间
    @BindView(R.id.tv_entry_detail_total_price)
    TextView mTextViewTotalPrice;
    @BindView(R.id.tv_entry_detail_paid_working_time)
    TextView mTextViewPaidTime;
    @BindView(R.id.tv_entry_detail_paid_working_money)
    TextView mTextViewPaidMoney;
    @BindView(R.id.et_rate_vlaue_text)
    TextView et_rate_text;
    @BindView(R.id.et_hr)
    TextView mTextViewHour;
    @BindView(R.id.et_min)
    TextView mTextViewMin;
    @BindView(R.id.tv_entry_mark_paid)
    TextView tv_entry_mark_paid;
    @BindView(R.id.tv_entry_detail_paid)
    TextView tv_entry_detail_paid;
    @BindView(R.id.ed_note_edit_layout)
    RelativeLayout ed_note_edit_layout;
    @BindView(R.id.ed_note_edit)
    EditText ed_note_edit;
    @BindView(R.id.entry_detail_top)
    TextView entry_detail_top;
    @BindView(R.id.gi3)
    TextView mTextViewHrs;

    @BindView(R.id.hrs_text_ed)
    TextView hrs_text;
    @BindView(R.id.et_duration_time)
    RelativeLayout h_m_layout;
    @BindView(R.id.entry_duration_time02)
    RelativeLayout hrs_layout;//隐藏的item

    private String entryLocalId = "";
    private List<Entrys> entryListAll;
    private int edur_h;
    private int edur_m;
    private List<Long> newPe = new ArrayList<>();

    private BreakTime2DialogFragment breakTime2DialogFragment;
    private HrsDialogFragmentED hrsDialogFragmentED;
    private int d_switch1;
    private int d_switch2;
    private double h1; //daily第一个H
    private double rate11;
    private double h2;
    private double rate22;

    private int w_switch1;
    private int w_switch2;
    private double wh1; //weekly第一个H
    private double wrate11;
    private double wh2;
    private double wrate22;

    private String entryParentId;


    private String jobName;
    private int pps;

    private Double rates;
    private long startStamp;
    private long endStamp;
    private String endTime;
    private Entrys entryItem;
    private Double entryRate;
    private boolean isPaid;
    private String notess;
    private int type;
    private int left;
    private int right;
    private String localjobid;
    private NumberFormat nf;

    private String currencyStr = "$"; //货币符号
    private boolean isShowNote = false;

    private int changeH = 0;
    private int changeMin = 0;
    private boolean needChange = false;

    private boolean isRunning = false; //是否在前台  runningInForeground
    private boolean duodianC = false;
    private String userIds = "";

    private LocalPreference mPrefer = new LocalPreference();


    /**
     * Both buttons and a tap outside simply close this hint. showHintDialogDark shows the same
     * text in the other dialog style.
     */
    private void showHintDialogLight() {
        final customDialog mCusDialog = new customDialog(this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("How’s Total calculated?");
        mCusDialog.setMessageOne("Total is the result of subtotal plus daily overtime pay.");
        mCusDialog.setMessageTwo(getString(R.string.entry_detail_hint_msg));
        mCusDialog.setYesOnclickListener("", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.setCancelable(true);
        mCusDialog.show();
        mCusDialog.setCancel();

    }

    private void showHintDialogDark() {
        final deleteDialog delDialog = new deleteDialog(this);
        delDialog.title = "How’s Total calculated?";
        delDialog.setMessageOne("Total is the result of subtotal plus daily overtime pay.");
        delDialog.content = getResources().getString(R.string.entry_detail_hint_msg);
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.setCancelable(true);
        delDialog.show();
        // The dim amount is set after show(), once the dialog window exists, which darkens the
        // screen behind it to 60%.
        WindowManager.LayoutParams lp = delDialog.getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(lp);
        delDialog.setCancel();

    }

    /**
     * Note visibility and the hours/minutes versus decimal-hours layout are applied again on every
     * resume, from isShowNote and allInHrs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        // duodianC is reset on each resume. isRunning stays true only between onResume and
        // onPause.
        duodianC = false;

        userIds = preferences.getString("userId", "");
        if (isShowNote) {
            ed_note_edit_layout.setVisibility(View.VISIBLE);
        } else {
            ed_note_edit_layout.setVisibility(View.GONE);
        }
        // When allInHrs is 0, the hours and minutes row is shown. Any other value shows the single
        // decimal-hours row.
        if (mPrefer.allInHrs == 0) {
            h_m_layout.setVisibility(View.VISIBLE);
            hrs_layout.setVisibility(View.GONE);
        } else {
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;

    }

    /**
     * This clears the shared time-picker and break state so the next screen starts from zero. The
     * selected-job preference is also reset to -1 and unselected.
     */
    @Override
    protected void onDestroy() {
        TopWindowUtils.dismiss();

        myApplication.dur_hrs_ed = 0d;
        myApplication.setChangeBt(false);
        myApplication.setBtPosition(0);
        myApplication.setTimeP_time("");
        myApplication.setTimeP_date("");
        myApplication.setTimeP_year(0);
        myApplication.setTimeP_month(0);
        myApplication.setTimeP_day(0);
        myApplication.setTimeP_h(0);
        myApplication.setTimeP_min(0);
        myApplication.setTimeP_time2("");
        myApplication.setTimeP_date2("");
        myApplication.setTimeP_year2(0);
        myApplication.setTimeP_month2(0);
        myApplication.setTimeP_day2(0);
        myApplication.setTimeP_h2(0);
        myApplication.setTimeP_min2(0);


        editor.putInt("ChooseJobRVPo", -1);
        editor.putBoolean("chooseSelected", false);
        // commit writes the preferences synchronously before the activity goes away.
        editor.commit();
        // The dialogs are dismissed allowing state loss, because state may already have been saved
        // by this point.
        if (breakTime2DialogFragment != null && breakTime2DialogFragment.isAdded()) {
            breakTime2DialogFragment.dismissAllowingStateLoss();
        }
        if (hrsDialogFragmentED != null && hrsDialogFragmentED.isAdded()) {
            hrsDialogFragmentED.dismissAllowingStateLoss();
        }

        // super.onDestroy runs last, after all shared state has been reset.
        super.onDestroy();

    }

    /**
     * This fills every field and view from entryItem. entryItem, entryListAll, nf and jobName must
     * already be set, and entryItem.rate and notes must be non-null.
     */
    private void updateEntryView() {
        localjobid = entryItem.jobId;
        entryParentId = entryItem.jobId;
        type = entryItem.timeRound.type;
        left = entryItem.timeRound.left;
        right = entryItem.timeRound.right;
        d_switch1 = entryItem.dailyOvertime.dailyOvertime1.switchs;
        h1 = entryItem.dailyOvertime.dailyOvertime1.hour;
        rate11 = entryItem.dailyOvertime.dailyOvertime1.rate;
        d_switch2 = entryItem.dailyOvertime.dailyOvertime2.switchs;
        h2 = entryItem.dailyOvertime.dailyOvertime2.hour;
        rate22 = entryItem.dailyOvertime.dailyOvertime2.rate;
        w_switch1 = entryItem.weeklyOvertime.weeklyOvertime1.switchs;
        wh1 = entryItem.weeklyOvertime.weeklyOvertime1.hour;
        wrate11 = entryItem.weeklyOvertime.weeklyOvertime1.rate;
        w_switch2 = entryItem.weeklyOvertime.weeklyOvertime2.switchs;
        wh2 = entryItem.weeklyOvertime.weeklyOvertime2.hour;
        wrate22 = entryItem.weeklyOvertime.weeklyOvertime2.rate;
        pps = entryItem.payPeriod;
        // newPe is set at declaration, so it is cleared before refilling and repeated calls do not
        // pile up period ends.
        if (newPe != null) {
            newPe.clear();
        }
        newPe.addAll(entryItem.periodEnd);
        et_name_value.setText(jobName);
        startStamp = entryItem.startStamp;
        endStamp = entryItem.endStamp;

        myApplication.setBtSmallStamp2(startStamp);
        myApplication.setBtBigStamp2(endStamp);

        entry_detail_top.setText(jobName);

        long realBreakTime = getRealBreakTime(entryItem.breakTime);

        changeHM(startStamp, endStamp, realBreakTime);

        // The stamps are in seconds. longD is the whole span from start to end, and durS is that
        // span minus the break.
        long longD = entryItem.endStamp - entryItem.startStamp;
        long durS = longD - realBreakTime;

        UIUtils.CalculationTR0(durS, entryItem);

        // The hour and minute fields come from the gross span longD, not the net durS, so the
        // break is not taken off what is shown here.
        double dur2 = UIUtils.getXiaoshu(longD / 3600.0) * 60;

        // The cast truncates, so 30600 seconds gives 8.5 and then 8 hrs. The leftover half hour
        // reaches the minutes through dur2.
        int dur_h = (int) (longD / 3600.0);
        double dur_m_temp1 = UIUtils.get4out5in(dur2);

        int dur_m_temp = UIUtils.get4out5inInt(dur_m_temp1);  //四舍五入

        edur_h = dur_h;
        edur_m = dur_m_temp;
        // The editable copies start out equal to the displayed duration.
        changeH = edur_h;
        changeMin = edur_m;

        if (mPrefer.allInHrs == 0) {
            h_m_layout.setVisibility(View.VISIBLE);
            hrs_layout.setVisibility(View.GONE);
            et_dur_h.setText(edur_h + "");
            et_dur_min.setText(edur_m + "");
            // The hour and minute edit fields are refilled but kept hidden and unfocused until
            // editing begins.
            needChange = false;
            ed_h_edt.setText(edur_h + "");
            ed_h_edt.setVisibility(View.GONE);
            ed_h_edt.clearFocus();
            ed_min_edt.setText(edur_m + "");
            ed_min_edt.setVisibility(View.GONE);
            ed_min_edt.clearFocus();

            // Every other count, including 0, gets the plural label.
            mTextViewHour.setText(edur_h == 1 ? "hr" : "hrs");
            mTextViewMin.setText(edur_m == 1 ? "min" : "mins");

            // The total row uses the entry's stored durHour/durMin, not edur_h/edur_m computed
            // above, so the two rows can differ.
            String totalTime = entryItem.durHour + (entryItem.durHour == 1 ? "hr" : "hrs") + " " + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
            mTextViewDetailTimeTotal.setText(totalTime);
            mTextViewPaidTime.setText("Paid working hours: " + totalTime + getTimeRound());
        } else {
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);

            //durS
            double hrs01 = durS / 3600d;
            hrs01 = UIUtils.get4out5in(hrs01);

            double hrs02 = longD / 3600d;
            hrs02 = UIUtils.get4out5in(hrs02);
            hrs_text.setText(hrs02 + "");
            // The gross hours are kept in shared application state, and onDestroy resets them to
            // 0.
            myApplication.dur_hrs_ed = hrs02;

            // The singular is used only when the rounded value equals exactly 1.0. A value of 0
            // also reads "hrs".
            mTextViewHrs.setText(hrs02 == 1d ? " hr" : " hrs");

            // The stored hours and minutes become decimal hours, so 7 hrs 45 mins gives 7 + 0.75 =
            // 7.75.
            double dur_m = entryItem.durMin / 60d;
            double dur_t = entryItem.durHour + dur_m;
            dur_t = UIUtils.get4out5in(dur_t);
            String durTotal = dur_t + (dur_t == 1d ? " hr" : " hrs");
            mTextViewDetailTimeTotal.setText(durTotal);  //总工作时间
            mTextViewPaidTime.setText("Paid working hours: " + durTotal + getTimeRound());

        }

        rates = entryItem.rate;
        entryRate = entryItem.rate;
        // The rate text uses currencyStr, which starts as "$". The totals further down use
        // myApplication.getCurrencyString().
        et_rate_text.setText(currencyStr + entryItem.rate.toString());
        et_rate_text.setVisibility(View.VISIBLE);
        et_rate.setText(entryItem.rate.toString());
        et_rate.setHint(entryItem.rate.toString());
        et_rate.clearFocus();
        et_rate.setVisibility(View.GONE);

        // notes must not be null here. isShowNote records the result so that onResume can restore
        // the note row's visibility.
        if (entryItem.notes.length() == 0) {
            notess = entryItem.notes;
            ed_note_edit.setText("");
            ed_note_edit_layout.setVisibility(View.GONE);
            isShowNote = false;
        } else {
            ed_note_edit_layout.setVisibility(View.VISIBLE);
            ed_note_edit.setText(entryItem.notes);
            notess = entryItem.notes;
            isShowNote = true;
        }

        if (entryItem.switchs == 1) {
            et_switch.setChecked(true);
            // Jumping the drawables skips the toggle animation, so the switch shows its loaded
            // state at once.
            et_switch.jumpDrawablesToCurrentState();
        } else {
            et_switch.setChecked(false);
            et_switch.jumpDrawablesToCurrentState();
        }
        String data = UIUtils.timeStampToString(entryItem.startStamp + "", "MMM dd, yyyy");
        String fromatLongTime = UIUtils.timeStampToString(entryItem.startStamp + "", "EEE MMM dd, yyyy");
        String endDateTime = UIUtils.timeStampToString(entryItem.endStamp + "", "MMM dd, yyyy"); //跨天显示的格式
        String fromatLongTime2 = UIUtils.timeStampToString(entryItem.endStamp + "", "EEE MMM dd, yyyy");
        boolean isSameData = UIUtils.isSameData(entryItem.startStamp, entryItem.endStamp); //是否同一天

        String dateShowTime;

        // A value of 0 takes the 24-hour "HH:mm" patterns. Any other value takes the 12-hour
        // "hh:mm a" patterns.
        if (myApplication.getIs12_24tf() == 0) {
            // This local String h1 (and h2 below) shadows the daily overtime fields h1 and h2 of
            // type double, so those fields are not touched inside this branch.
            String h1 = "";
            // On a single day the start shows only the time. The end always carries its date.
            if (isSameData) {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm"); //时间的格式
            } else {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm, MMM dd"); //时间的格式
            }

            String h2 = UIUtils.timeStampToString(entryItem.endStamp + "", "HH:mm, MMM dd"); //时间的格式
            String mStartTime = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm");
            String mEndTime = UIUtils.timeStampToString(entryItem.endStamp + "", "HH:mm");
            String showStartTime = fromatLongTime + " at " + mStartTime;
            String showEndTime = fromatLongTime2 + " at " + mEndTime;

            et_start_time.setText(showStartTime);
            et_end_time.setText(showEndTime);

            dateShowTime = h1 + " - " + h2;
            mTextViewDetailTime.setText(dateShowTime);

        } else {
            String h1 = "";
            if (isSameData) {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "hh:mm a"); //时间的格式
            } else {
                h1 = UIUtils.timeStampToString(entryItem.startStamp + "", "hh:mm a, MMM dd"); //时间的格式
            }
            String h2 = UIUtils.timeStampToString(entryItem.endStamp + "", "hh:mm a, MMM dd"); //时间的格式

            String mStartTime = UIUtils.timeStampToStringAM(entryItem.startStamp + "", "hh:mm a");
            String showStartTime = fromatLongTime + " at " + mStartTime;
            String mEndTime = UIUtils.timeStampToStringAM(entryItem.endStamp + "", "hh:mm a");
            String showEndTime = fromatLongTime2 + " at " + mEndTime;

            String showTotalTime = mStartTime + " - " + mEndTime;

            // the AM/PM marker at the end is drawn smaller
            SpannableString styled1 = new SpannableString(showStartTime);
            SpannableString styled2 = new SpannableString(showEndTime);
            // Only on API 24 and above does the AM/PM marker get a 10dp span over the last two
            // characters. The length check keeps the span start from going negative.
            if (Build.VERSION.SDK_INT > 23 && styled1.length() > 1) {
                styled1.setSpan(new AbsoluteSizeSpan(10, true), styled1.length() - 2, styled1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_start_time.setText(styled1);
            } else {
                et_start_time.setText(showStartTime);
            }
            if (Build.VERSION.SDK_INT > 23 && styled2.length() > 1) {
                styled2.setSpan(new AbsoluteSizeSpan(10, true), styled2.length() - 2, styled2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_end_time.setText(styled2);
            } else {
                et_end_time.setText(showEndTime);
            }
            dateShowTime = h1 + " - " + h2;
            mTextViewDetailTime.setText(dateShowTime);
        }

        // endTime is always built with 24-hour "HH:mm", whatever the 12/24 setting.
        String h_startTimeV = UIUtils.timeStampToString(entryItem.startStamp + "", "HH:mm");
        String h_endTimeV = UIUtils.timeStampToString(entryItem.endStamp + "", "HH:mm");

        endTime = endDateTime + " " + h_endTimeV;

        showBreakTimeItem();

        updateEdStartTime(data, h_startTimeV);
        if (entryItem.isPaid == 0) {
            tv_entry_detail_paid.setVisibility(View.GONE);
            tv_entry_mark_paid.setText("Mark Paid");
            isPaid = false;
        } else {
            tv_entry_detail_paid.setVisibility(View.VISIBLE);
            tv_entry_mark_paid.setText("Unmark Paid");
            isPaid = true;
        }

        // The totals come from the first list item whose entryId equals entryLocalId. Items with
        // an empty id are skipped, and if nothing matches, both price texts keep their earlier
        // value.
        for (int i = 0; i < entryListAll.size(); i++) {
            if (!TextUtils.isEmpty(entryListAll.get(i).entryId)) {
                if (entryListAll.get(i).entryId.equals(entryLocalId)) {
                    mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));


                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                    break;
                }
            }
        }

        updateEntryItem();

        updateDailyOvertime();
    }

}
