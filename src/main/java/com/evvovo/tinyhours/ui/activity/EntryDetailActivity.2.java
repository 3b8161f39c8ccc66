package com.evvovo.tinyhours.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 时间条目详情
 */
public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.entry_duration_time02)
    RelativeLayout hrs_layout;//时,分设置
    @BindView(R.id.entry_detail_back)
    LinearLayout entry_detail_back;//返回按钮
    @BindView(R.id.entry_detail_x)
    LinearLayout entry_detail_x;
    @BindView(R.id.et_add_break_time)
    RelativeLayout et_add_break_time;//增加休息时间布局
    @BindView(R.id.et_job_name)
    RelativeLayout et_job_name_layout;//job选择的布局
    @BindView(R.id.et_start_time)
    RelativeLayout et_start_time_layout;//开始时间的布局
    @BindView(R.id.et_end_time)
    RelativeLayout et_end_time_layout;//结束时间的布局
    @BindView(R.id.et_rate_vlaue_text)
    TextView et_rate_text;//改动金额textview
    @BindView(R.id.et_rate_vlaue)
    EditText et_rate;//改动金额edittext
    @BindView(R.id.et_end_value)
    TextView et_end_time;//结束时间
    @BindView(R.id.et_overtime_free)
    RelativeLayout et_overtime_free;
    @BindView(R.id.layout_all_et)
    LinearLayout layout_all_et;
    @BindView(R.id.add_bt_text)
    TextView add_bt_text;
    @BindView(R.id.delete_et_layout)
    LinearLayout delete_et_layout;
    @BindView(R.id.mark_et_layout)
    LinearLayout mark_et_layout;
    @BindView(R.id.et_notes)
    RelativeLayout et_notes;//添加note的布局
    @BindView(R.id.et_min)
    TextView mTextViewMin;//修改小时分钟的min
    @BindView(R.id.et_hr)
    TextView mTextViewHour;//修改时间的 hr
    @BindView(R.id.et_switch)
    Switch et_switch;//开关
    @BindView(R.id.ed_min_edt)
    EditText ed_min_edt;
    @BindView(R.id.et_dur_h)
    TextView et_dur_h;
    @BindView(R.id.ed_h_edt)
    EditText ed_h_edt;
    @BindView(R.id.et_dur_min)
    TextView et_dur_min;
    @BindView(R.id.ed_note_edit)
    EditText ed_note_edit;//添加note的edittext
    @BindView(R.id.enotfree_help)
    LinearLayout enotfree_help;//overtimefree 选择的问号帮助

    @BindView(R.id.tv_entry_detail_time)
    TextView mTextViewDetailTime;//选定的年月的详细时间
    @BindView(R.id.tv_entry_detail_time_total)
    TextView mTextViewDetailTimeTotal;//几小时几分钟
    @BindView(R.id.tv_entry_detail_total_price)
    TextView mTextViewTotalPrice;//总金额
    @BindView(R.id.tv_entry_detail_paid_working_time)
    TextView mTextViewPaidTime;//付费工时
    @BindView(R.id.tv_entry_detail_paid_working_money)
    TextView mTextViewPaidMoney;//小计金额
    @BindView(R.id.ll_entry_detail_hint)
    LinearLayout mLayoutHint;//Total Amount 小提示的hint
    /**
     * Start and end stamps are in seconds, as the hour and minute watchers add durations in those
     * units.
     */
    private long startStamp;//开始时间戳
    private long endStamp;//结束时间戳
    private String endTime;//结束时间 格式的字符串
    private StartTimeComparator startTimeComparator;
    private List<Entrys> entryListAll;//总的时间条目数据
    /**
     * Holds 1 when the switch is on and 0 when it is off. It is copied into entryItem.switchs.
     */
    private int et_switchs_value = 0;//switch 默认是0
    /**
     * The break list the hour and minute watchers subtract from the shown duration.
     */
    private List<BreakItem> lisBt = new ArrayList<>();
    private NumberFormat nf;
    private String currencyStr = "$";
    private Entrys entryItem;
    private String entryLocalId = "";
    /**
     * True while one of the hour, minute or rate fields has focus. It is cleared when that field
     * loses focus.
     */
    private boolean haveFocus = false;
    private int changeH = 0;
    private int changeMin = 0;
    /**
     * The last hour and minute text. The other field's watcher checks that this is non-empty
     * before recomputing.
     */
    private String changeHstr = "0";
    private String changeMinstr = "0";
    /**
     * Nothing is recomputed from the hour and minute fields while this is false.
     */
    private boolean needChange = false;
    /**
     * The end stamp derived from start plus the typed hours and minutes. It is copied into
     * endStamp.
     */
    private long changeEndStamp = 0L;

    /**
     * Wires every click, text and focus handler. Each edit of the switch, hours, minutes or rate
     * writes entryItem back into entryListAll and refreshes the totals.
     */
    public void initListener() {
        hrs_layout.setOnClickListener(this);
        enotfree_help.setOnClickListener(this);
        et_overtime_free.setOnClickListener(this);
        mTextViewMin.setOnClickListener(this);
        layout_all_et.setOnClickListener(this);
        add_bt_text.setOnClickListener(this);
        et_dur_h.setOnClickListener(this);
        et_dur_min.setOnClickListener(this);
        delete_et_layout.setOnClickListener(this);
        mark_et_layout.setOnClickListener(this);
        et_notes.setOnClickListener(this);
        entry_detail_back.setOnClickListener(this);
        entry_detail_x.setOnClickListener(this);
        et_add_break_time.setOnClickListener(this);
        et_start_time_layout.setOnClickListener(this);
        et_end_time_layout.setOnClickListener(this);
        et_job_name_layout.setOnClickListener(this);
        et_rate_text.setOnClickListener(this);
        et_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing focus runs the focus-loss handlers first, so a half-typed value is
                // committed or restored from the hint before the totals are recomputed. Hiding the
                // keyboard keeps it from staying over the changed layout.
                et_rate.clearFocus();
                ed_h_edt.clearFocus();
                ed_min_edt.clearFocus();
                ed_note_edit.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (isChecked) {
                    et_switchs_value = 1;
                } else {
                    et_switchs_value = 0;
                }
                // switchs is set before CalculateWorkHour so the item it receives carries the new
                // switch state (1 on, 0 off).
                entryItem.switchs = et_switchs_value;
                entryItem.workHour = CalculateWorkHour(entryItem);
                // Only the first entry whose non-empty entryId equals entryLocalId is replaced.
                // Entries with an empty id are never matched, and if nothing matches the list is
                // left unchanged.
                for (int i = 0; i < entryListAll.size(); i++) {
                    if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                        entryListAll.set(i, entryItem);
                        break;
                    }
                }
                // The order matters: replace the entry, run overtimeFuzhi over the whole list,
                // update daily overtime, then read the totals back. Reading them earlier would
                // show values from before that pass.
                UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                updateDailyOvertime();
                //更新大总金额 Total Amount:
                for (int i = 0; i < entryListAll.size(); i++) {
                    if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                        mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                        mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                        break;
                    }
                }

            }
        });
        ed_note_edit.setOnTouchListener(this);

        ed_h_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String hourStr = s.toString();
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0
                        && Float.valueOf(s.toString()) > 999) {
                    // setText runs this watcher again with "999" before the outer call resumes.
                    // That is why hourStr is also set by hand here.
                    ed_h_edt.setText("999");
                    hourStr = "999";
                }
                changeHstr = hourStr;
                // Gaining focus clears the field, which fires this watcher with empty text. The
                // length checks stop a recompute until both hour and minute text are present
                // again. needChange must also be true.
                if (needChange && s.length() != 0 && changeMinstr.length() != 0) {
                    changeH = Integer.valueOf(changeHstr);
                    long breakSum = getRealBreakTime(lisBt);
                    UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(breakSum / 3600.0) * 60));
                    Log.e("TAG", "fen xiao时:" + changeH + "<" + changeMin);
                    // Stamps are in seconds, so the entered duration is added as hours*3600 +
                    // minutes*60. For example, 8 hrs 30 mins gives startStamp + 28800 + 1800 =
                    // startStamp + 30600. With hours capped at 999, 999*3600 = 3,596,400, which
                    // fits in an int.
                    changeEndStamp = startStamp + changeH * 3600 + changeMin * 60;
                    String date04 = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");
                    endStamp = changeEndStamp;
                    String date03 = UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy");
                    String date04time = UIUtils.timeStampToString(endStamp + "", "HH:mm");
                    endTime = date03 + " " + date04time;
                    myApplication.setBtBigStamp2(endStamp);
                    entryItem.endStamp = endStamp;
                    entryItem.workHour = CalculateWorkHour(entryItem);
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.set(i, entryItem);
                            break;
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();
                    //更新大总金额 Total Amount:
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                            mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));

                            break;
                        }
                    }

                    //显示开始、结束时间
                    boolean isSameDay = UIUtils.isSameData(startStamp, endStamp);
                    // A value of 0 selects 24-hour display. Any other value uses the 12-hour
                    // "hh:mm a" form.
                    if (myApplication.getIs12_24tf() == 0) {
                        String date1 = "";
                        // When start and end fall on the same day, the start omits its date. The
                        // end always shows its date.
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                        String date3 = UIUtils.timeStampToString(startStamp + "", "HH:mm");
                        String date4 = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");

                        et_end_time.setText(date04 + " at " + date4);
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    } else {
                        String date3 = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
                        String endTimeText = date04 + " at " + UIUtils.timeStampToStringAM(changeEndStamp + "", "hh:mm a");
                        // Shrinks the last two characters, AM or PM, to 10dip. This only happens
                        // above API 23, and the length check keeps the span start from going
                        // negative.
                        if (Build.VERSION.SDK_INT > 23 && endTimeText.length() > 1) {
                            SpannableString spannableString = new SpannableString(endTimeText);
                            int indexString = endTimeText.length();
                            //末尾两个字符（AM/PM）用小号字体
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
                            spannableString.setSpan(absoluteSizeSpan, indexString - 2, indexString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_end_time.setText(spannableString);
                        } else {
                            et_end_time.setText(endTimeText);
                        }

                        String date1 = "";
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    }
                    // The stamps are written back before CalculationTR0 fills durHour and durMin
                    // on the same item.
                    entryItem.startStamp = startStamp;
                    entryItem.endStamp = endStamp;
                    //扣除休息时间后计算几小时几分钟
                    UIUtils.CalculationTR0(endStamp - startStamp - breakSum, entryItem);
                    String date2 = "", date3 = "";
                    // A value of exactly 1 takes the singular "hr". Zero and every other value
                    // take "hrs".
                    if (entryItem.durHour == 1) {
                        date2 = entryItem.durHour + "hr ";
                    } else {
                        date2 = entryItem.durHour + "hrs ";
                    }

                    // A value of exactly 1 takes the singular "min". Zero and every other value
                    // take "mins".
                    if (entryItem.durMin == 1) {
                        date3 = entryItem.durMin + "min";
                    } else {
                        date3 = entryItem.durMin + "mins";
                    }

                    String showTimes = date2 + date3;
                    mTextViewDetailTimeTotal.setText(showTimes);
                    mTextViewPaidTime.setText("Paid working hours: " + showTimes + getTimeRound());
                    // The unit label follows the typed hour, not durHour, because durHour has the
                    // breaks already taken off.
                    if (Integer.parseInt(s.toString()) == 1) {
                        mTextViewHour.setText("hr");
                    } else {
                        mTextViewHour.setText("hrs");
                    }
                }
            }
        });
        ed_min_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String minStr = s.toString();
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0
                        && Float.valueOf(s.toString()) > 59) {
                    // setText runs this watcher again with "59" before the outer call resumes.
                    // That is why minStr is also set by hand here.
                    ed_min_edt.setText("59");
                    minStr = "59";
                }
                changeMinstr = minStr;
                if (needChange && s.length() != 0 && changeHstr.length() != 0) {
                    changeMin = Integer.valueOf(changeMinstr);
                    long breakSum = getRealBreakTime(lisBt);
                    UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(breakSum / 3600.0) * 60));
                    Log.e("TAG", "xiao时:" + changeH + "<" + changeMin);
                    changeEndStamp = startStamp + changeH * 3600 + changeMin * 60;
                    String date04 = UIUtils.timeStampToString(changeEndStamp + "", "EEE MMM dd, yyyy");
                    endStamp = changeEndStamp;
                    String date03 = UIUtils.timeStampToString(endStamp + "", "MMM dd, yyyy");
                    String date04time = UIUtils.timeStampToString(endStamp + "", "HH:mm");
                    endTime = date03 + " " + date04time;
                    myApplication.setBtBigStamp2(endStamp);
                    entryItem.endStamp = endStamp;
                    entryItem.workHour = CalculateWorkHour(entryItem);
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.set(i, entryItem);
                            break;
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();
                    //更新大总金额 Total Amount:
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                            mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                            break;
                        }
                    }

                    //显示开始、结束时间
                    boolean isSameDay = UIUtils.isSameData(startStamp, endStamp);
                    if (myApplication.getIs12_24tf() == 0) {
                        String date1 = "";
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "HH:mm, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "HH:mm, MMM dd");
                        String date3 = UIUtils.timeStampToStringAM(startStamp + "", "HH:mm");
                        String date4 = UIUtils.timeStampToString(changeEndStamp + "", "HH:mm");

                        et_end_time.setText(date04 + " at " + date4);
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    } else {
                        String date3 = UIUtils.timeStampToStringAM(startStamp + "", "hh:mm a");
                        String endTimeText = date04 + " at " + UIUtils.timeStampToStringAM(changeEndStamp + "", "hh:mm a");
                        if (Build.VERSION.SDK_INT > 23 && endTimeText.length() > 1) {
                            SpannableString spannableString = new SpannableString(endTimeText);
                            int indexString = endTimeText.length();
                            //末尾两个字符（AM/PM）用小号字体
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
                            spannableString.setSpan(absoluteSizeSpan, indexString - 2, indexString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_end_time.setText(spannableString);
                        } else {
                            et_end_time.setText(endTimeText);
                        }

                        String date1 = "";
                        if (isSameDay) {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a");
                        } else {
                            date1 = UIUtils.timeStampToString(startStamp + "", "hh:mm a, MMM dd");
                        }
                        String date2 = UIUtils.timeStampToString(endStamp + "", "hh:mm a, MMM dd");
                        mTextViewDetailTime.setText(date1 + " - " + date2);
                    }

                    entryItem.startStamp = startStamp;
                    entryItem.endStamp = endStamp;
                    //扣除休息时间后计算几小时几分钟
                    UIUtils.CalculationTR0(endStamp - startStamp - breakSum, entryItem);
                    String date2 = "", date3 = "";
                    if (entryItem.durHour == 1) {
                        date2 = entryItem.durHour + "hr ";
                    } else {
                        date2 = entryItem.durHour + "hrs ";
                    }

                    if (entryItem.durMin == 1) {
                        date3 = entryItem.durMin + "min";
                    } else {
                        date3 = entryItem.durMin + "mins";
                    }

                    String showTimes = date2 + date3;
                    mTextViewDetailTimeTotal.setText(showTimes);
                    mTextViewPaidTime.setText("Paid working hours: " + showTimes + getTimeRound());
                    // The unit label follows the typed minute, not durMin, because durMin has the
                    // breaks already taken off.
                    if (Integer.parseInt(s.toString()) == 1) {
                        mTextViewMin.setText("min");
                    } else {
                        mTextViewMin.setText("mins");
                    }
                }
            }
        });
        ed_h_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the current value moves into the hint and the field is cleared, so
                // typing starts fresh. If nothing is typed before focus leaves, the hint is put
                // back.
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    ed_h_edt.setHint(ed_h_edt.getText().toString());
                    ed_h_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    // Losing focus swaps the controls back: the label is shown with the final
                    // value and the edit text is hidden.
                    et_dur_h.setVisibility(View.VISIBLE);
                    ed_h_edt.setVisibility(View.GONE);
                    if (ed_h_edt.getText().length() != 0) {
                        et_dur_h.setText(ed_h_edt.getText().toString());
                    } else {
                        // Putting the hint back into the edit text runs its watcher again with the
                        // old value, so the entry is recomputed from it.
                        et_dur_h.setText(ed_h_edt.getHint());
                        ed_h_edt.setText(ed_h_edt.getHint());
                    }
                    haveFocus = false;
                }
            }
        });
        ed_min_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This works the same way as the hour field: the old value is held in the hint
                // while the field is being edited.
                if (hasFocus) {
                    Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
                    haveFocus = true;
                    ed_min_edt.setHint(ed_min_edt.getText().toString());
                    ed_min_edt.setText("");
                } else {
                    Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
                    et_dur_min.setVisibility(View.VISIBLE);
                    ed_min_edt.setVisibility(View.GONE);
                    if (ed_min_edt.getText().length() != 0) {
                        et_dur_min.setText(ed_min_edt.getText().toString());
                    } else {
                        et_dur_min.setText(ed_min_edt.getHint());
                        ed_min_edt.setText(ed_min_edt.getHint());
                    }
                    haveFocus = false;
                }
            }
        });

        et_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two decimal places, so "12.345" becomes "12.34". Each setText here
                // runs the watcher again with the trimmed text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        et_rate.setText(s);
                        et_rate.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor is placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_rate.setText(s);
                    et_rate.setSelection(2);
                }
                // A leading zero may only be followed by a dot. For example, "05" is cut back to
                // "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    //不是小数点则删除掉
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_rate.setText(s.subSequence(0, 1));
                        et_rate.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !s.toString().isEmpty() && !s.toString().equals("") && !s.toString().equals(".") && s.length() != 0) {

                    // Caps the rate at 9999999. The rate is then parsed from the field rather than
                    // from s, so it picks up the capped text.
                    if (Float.valueOf(s.toString()) > 9999999) {
                        et_rate.setText("9999999");
                    }
                    entryItem.rate = Double.parseDouble(et_rate.getText().toString());

                    // Break time here comes from entryItem.breakTime. The hour and minute watchers
                    // use lisBt instead.
                    long breakTimeSum = getRealBreakTime(entryItem.breakTime);

                    changeHM(startStamp, endStamp, breakTimeSum);

                    long mEndStamp = entryItem.endStamp;
                    long mBeginStamp = entryItem.startStamp;
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            entryListAll.set(i, entryItem);
                            break;
                        }
                    }
                    UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                    updateDailyOvertime();
                    Log.e("TAG", "这里的:" + entryListAll);
                    //更新大总金额 Total Amount:
                    for (int i = 0; i < entryListAll.size(); i++) {
                        if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                            mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                            mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                            break;
                        }
                    }
                }
            }
        });
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On focus, the shown rate moves into the hint and the field is cleared. If it is
                // left empty, the hint is restored on focus loss.
                if (hasFocus) {
                    Log.e("onFocusChange", "hasFocus = " + hasFocus);
                    haveFocus = true;
                    et_rate.setHint(et_rate.getText().toString());
                    et_rate.setText("");
                } else {
                    Log.e("onFocusChange", "hasFocus lost = " + hasFocus);
                    et_rate_text.setVisibility(View.VISIBLE);
                    et_rate.setVisibility(View.GONE);

                    if (et_rate.getText().length() != 0) {
                        // The label is prefixed with currencyStr. The totals use the application's
                        // currency string instead.
                        et_rate_text.setText(currencyStr + et_rate.getText().toString());
                    } else {
                        et_rate_text.setText(currencyStr + et_rate.getHint());
                        et_rate.setText(et_rate.getHint());
                    }
                    haveFocus = false;
                }

            }
        });


        mLayoutHint.setOnClickListener(view1 -> {
            // light_dark 1 always shows the light dialog and 2 the dark one. 0 follows the system
            // night mode. Any other value, or an undefined night mode, shows no dialog.
            if (myApplication.light_dark == 1) {
                showHintDialogLight();
            } else if (myApplication.light_dark == 2) {
                showHintDialogDark();
            } else if (myApplication.light_dark == 0) {
                int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        showHintDialogLight();
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        showHintDialogDark();
                        break;
                }
            }
        });

    }
}
