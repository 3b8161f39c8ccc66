package com.evvovo.tinyhours.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvovo.tinyhours.utils.ClickUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtStartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one entry; each break row shown here stays paired by index with one element of
 * lisBt, etlis, viewlis and textviewlis.
 */
public class EntryDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    @BindView(R.id.et_break_time_layout)
    LinearLayout et_break_time_layout;
    @BindView(R.id.ed_h_edt)
    EditText ed_h_edt;
    @BindView(R.id.ed_min_edt)
    EditText ed_min_edt;
    @BindView(R.id.ed_note_edit)
    EditText ed_note_edit;
    @BindView(R.id.et_end_value)
    TextView et_end_time;
    @BindView(R.id.et_rate_vlaue)
    EditText et_rate;
    @BindView(R.id.tv_entry_detail_time_total)
    TextView mTextViewDetailTimeTotal;
    @BindView(R.id.tv_entry_detail_paid_working_money)
    TextView mTextViewPaidMoney;
    @BindView(R.id.tv_entry_detail_paid_working_time)
    TextView mTextViewPaidTime;
    @BindView(R.id.tv_entry_detail_total_price)
    TextView mTextViewTotalPrice;


    private int Height;

    private List<Map> etlis = new ArrayList<>();

    private List<BreakItem> lisBt = new ArrayList<>();


    private List<View> viewlis = new ArrayList<>();
    private List<View> textviewlis = new ArrayList<>();

    private long startStamp;
    private long endStamp;

    private BtStartTimeComparator mBtStartComparator;


    private Entrys entryItem;
    private String entryLocalId = "";


    private int btCount = 0;

    private boolean isRunning = false;

    private StartTimeComparator startTimeComparator;

    private List<Entrys> entryListAll;

    private LinearLayout.LayoutParams layoutParams1;

    private NumberFormat nf;

    private LocalPreference mPrefer = new LocalPreference();

    private boolean canClick = true;

    /**
     * Builds one row per break and appends it to et_break_time_layout. Rows, the four lists and
     * btCount are added to, never reset here, so each call adds to what is already present.
     */
    private void showBreakTimeItem() {
        Log.e("updateDuration", "showBreakTimeItem");

        // Sorting first makes row order, tag values and lisBt order all follow break start time.
        Collections.sort(entryItem.breakTime, mBtStartComparator);
        Height = UIUtils.dp2Px(this, 55);
        layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Height);
        for (int i = 0; i < entryItem.breakTime.size(); i++) {
            // While getChangeBt() is true, no rows are built and nothing is added to the lists.
            if (!myApplication.getChangeBt()) {
                int layoutResID;
                // 1 selects break_time_item, 2 selects break_time_item_dark, and 0 follows the
                // system night mode; any other value, or an undefined night mode, falls back to
                // break_time_item.
                if (myApplication.light_dark == 1) {
                    layoutResID = R.layout.break_time_item;
                } else if (myApplication.light_dark == 2) {
                    layoutResID = R.layout.break_time_item_dark;
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                        layoutResID = R.layout.break_time_item;
                    } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                        layoutResID = R.layout.break_time_item_dark;
                    } else {
                        layoutResID = R.layout.break_time_item;
                    }
                } else {
                    layoutResID = R.layout.break_time_item;
                }

                // Inflating with a null parent drops the root's XML layout params, so
                // layoutParams1 supplies width and height when the row is added.
                RelativeLayout breaktimeItem = (RelativeLayout) LayoutInflater.from(this).inflate(layoutResID, null);
                RelativeLayout b_start_end = breaktimeItem.findViewById(R.id.rl_break_time_item);
                TextView break_time_value = breaktimeItem.findViewById(R.id.break_time_value);

                // The stamps are divided by 3600 to get hours, so a 5400 difference shows as "1.5
                // hrs". The singular form is used only for exactly 1.
                if (mPrefer.allInHrs == 0) {
                    break_time_value.setText(entryItem.breakTime.get(i).durH + (entryItem.breakTime.get(i).durH == 1 ? "hr" : "hrs")
                            + " " + entryItem.breakTime.get(i).durM + (entryItem.breakTime.get(i).durM == 1 ? "min" : "mins"));
                } else {
                    double time = UIUtils.get4out5in((double) (entryItem.breakTime.get(i).btEndStamp - entryItem.breakTime.get(i).btStartStamp) / 3600);
                    break_time_value.setText(time + (time == 1.0 ? " hr" : " hrs"));
                }


                TextView start_end_b = breaktimeItem.findViewById(R.id.start_end_b);
                // When isSameData holds for start and end, the start omits the date; the end
                // always carries it.
                boolean startstop = UIUtils.isSameData(entryItem.breakTime.get(i).btStartStamp, entryItem.breakTime.get(i).btEndStamp);
                String start_end_string;
                // 0 uses 24-hour patterns; any other value uses 12-hour patterns with AM/PM.
                if (myApplication.getIs12_24tf() == 0) {
                    start_end_string = "(" +
                            (startstop ?
                                    UIUtils.timeStampToString(entryItem.breakTime.get(i).btStartStamp + "",
                                            "HH:mm")
                                    : UIUtils.timeStampToString(entryItem.breakTime.get(i).btStartStamp + "",
                                    "HH:mm, MMM dd"))
                            + " - " + UIUtils.timeStampToString(entryItem.breakTime.get(i).btEndStamp + "",
                            "HH:mm, MMM dd") + ")";
                } else {
                    start_end_string = "(" +
                            (startstop ?
                                    UIUtils.timeStampToStringAM(entryItem.breakTime.get(i).btStartStamp + "",
                                            "hh:mm a")
                                    : UIUtils.timeStampToStringAM(entryItem.breakTime.get(i).btStartStamp + "",
                                    "hh:mm a, MMM dd"))
                            + " - " + UIUtils.timeStampToStringAM(entryItem.breakTime.get(i).btEndStamp + "",
                            "hh:mm a, MMM dd") + ")";
                }

                start_end_b.setText(start_end_string);

                ImageView break_time_delete = breaktimeItem.findViewById(R.id.break_time_delete);

                // map and bt are per-row copies captured by the delete listener and later removed
                // by equality. HashMap equality compares contents, so two breaks with identical
                // values give equal maps.
                Map map = new HashMap<>();
                map.put("durH", entryItem.breakTime.get(i).durH);
                map.put("durM", entryItem.breakTime.get(i).durM);
                map.put("btStartStamp", entryItem.breakTime.get(i).btStartStamp);
                map.put("btEndStamp", entryItem.breakTime.get(i).btEndStamp);

                BreakItem bt = new BreakItem();
                bt.btStartStamp = entryItem.breakTime.get(i).btStartStamp;
                bt.btEndStamp = entryItem.breakTime.get(i).btEndStamp;
                bt.durH = entryItem.breakTime.get(i).durH;
                bt.durM = entryItem.breakTime.get(i).durM;

                btCount++;

                etlis.add(map);
                lisBt.add(bt);
                viewlis.add(breaktimeItem);
                textviewlis.add(b_start_end);

                // The tag equals the row's index in the lists only while btCount matches their
                // size; the click handler below uses it to index lisBt.
                breaktimeItem.setTag(btCount - 1);
                b_start_end.setTag(btCount - 1);

                break_time_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()) {
                            canClick = false;
                            Log.e("show breakTimeDelete", "breakTimeDelete = " + v.getTag());

                            btCount--;
                            // All four lists shrink together so index i still refers to the same
                            // break in each.
                            et_break_time_layout.removeView(breaktimeItem);
                            viewlis.remove(breaktimeItem);
                            textviewlis.remove(b_start_end);
                            etlis.remove(map);
                            lisBt.remove(bt);

                            // re-index the remaining break rows
                            for (int i = 0; i < etlis.size(); i++) {
                                viewlis.get(i).setTag(i);
                                textviewlis.get(i).setTag(i);
                            }

                            // Break time to deduct is recomputed from the remaining breaks only.
                            long needDeductBt = getRealBreakTime(lisBt);

                            changeHM(startStamp, endStamp, needDeductBt);

                            Log.e("TAG", "删除:" + startStamp + "," + entryItem.startStamp + "<" + endStamp + "," + entryItem.endStamp);
                            UIUtils.CalculationTR0(endStamp - startStamp - needDeductBt, entryItem);
                            // entryItem.breakTime now refers to the same list as lisBt, so later
                            // changes to lisBt also change the entry.
                            entryItem.breakTime = lisBt;

                            entryItem.workHour = CalculateWorkHour(entryItem);

                            // Only the first entry whose non-empty entryId matches is replaced;
                            // entries with an empty id are never matched.
                            for (int i = 0; i < entryListAll.size(); i++) {
                                if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                                    entryListAll.set(i, entryItem);
                                    break;
                                }
                            }

                            // Overtime is recalculated across all entries before totalPrice and
                            // normal_money are read back below, so these steps must stay in this
                            // order.
                            UIUtils.overtimeFuzhi(entryListAll, startTimeComparator, myApplication);
                            updateDailyOvertime();

                            for (int i = 0; i < entryListAll.size(); i++) {
                                if (!TextUtils.isEmpty(entryListAll.get(i).entryId) && entryListAll.get(i).entryId.equals(entryLocalId)) {
                                    mTextViewTotalPrice.setText(myApplication.getCurrencyString()
                                            + nf.format(UIUtils.get4out5in(entryListAll.get(i).totalPrice)));
                                    mTextViewPaidMoney.setText("Subtotal: " + myApplication.getCurrencyString()
                                            + nf.format(UIUtils.get4out5in(entryListAll.get(i).normal_money)));
                                    break;
                                }
                            }
                            if (mPrefer.allInHrs == 0) {
                                String durationStr = entryItem.durHour + (entryItem.durHour == 1 ? "hr" : "hrs") + " " + entryItem.durMin + (entryItem.durMin == 1 ? "min" : "mins");
                                mTextViewDetailTimeTotal.setText(durationStr);
                                mTextViewPaidTime.setText("Paid working hours: " + durationStr + getTimeRound());


                            } else {
                                UIUtils.get4out5in(((double) (endStamp - startStamp - needDeductBt) / 3600));
                                // dur_hrs_ed holds the gross span without break deduction, e.g.
                                // 32400 seconds gives 9.0.
                                double r = UIUtils.get4out5in(((double) (endStamp - startStamp) / 3600));
                                myApplication.dur_hrs_ed=r;
                                // Converts the net hours and minutes to decimal hours, e.g. 7 h 45
                                // min becomes 7.75.
                                double br = entryItem.durMin / 60.0;
                                br = UIUtils.get4out5in((entryItem.durHour + br));
                                String durationStr = br + (br == 1.0 ? " hr" : " hrs");
                                mTextViewDetailTimeTotal.setText(durationStr);
                                mTextViewPaidTime.setText("Paid working hours: " + durationStr + getTimeRound());

                            }
                        }
                    }
                });

                // Opens the edit dialog for break j. This needs a non-empty end time and end at or
                // after start; error toasts appear only while isRunning.
                b_start_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()) {
                            Log.e("show b_start_end tag", "b_start_end = " + v.getTag() + "," + lisBt.size());
                            int j = (int) v.getTag();
                            if (et_end_time.getText().length() == 0) {
                                if (isRunning) {
                                    TopWindowUtils.show(EntryDetailActivity.this, getResources().getString(R.string.end_time_error));
                                }
                            } else {
                                if (endStamp >= startStamp) {
                                    // Sets the change flag, which makes showBreakTimeItem skip
                                    // building rows while it stays set.
                                    myApplication.setChangeBt(true);
                                    myApplication.setBtPosition(j);

                                    myApplication.setBtStartDefaultStamp2(lisBt.get(j).btStartStamp);
                                    myApplication.setBtEndDefaultStamp2(lisBt.get(j).btEndStamp);

                                    Log.e("TTAG", "点击了:" + lisBt.get(j).btStartStamp + "," + lisBt.get(j).btEndStamp);

                                    // Focus is cleared and the keyboard hidden before the dialog
                                    // opens so no text field keeps input behind it.
                                    et_rate.clearFocus();
                                    ed_h_edt.clearFocus();
                                    ed_min_edt.clearFocus();
                                    ed_note_edit.clearFocus();

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                                    initBreak2Dialog();
                                } else {
                                    if (isRunning) {
                                        TopWindowUtils.show(EntryDetailActivity.this,
                                                getResources().getString(R.string.time_error));
                                    }
                                }
                            }
                        }
                    }
                });

                // swallow clicks on the row itself
                breaktimeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Every row gets a fixed 55dp height and full width.
                et_break_time_layout.addView(breaktimeItem, layoutParams1);
            }
        }

    }


}
