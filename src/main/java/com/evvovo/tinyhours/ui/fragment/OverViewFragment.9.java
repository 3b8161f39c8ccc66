package com.evvovo.tinyhours.ui.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.adapter.ColumnCharAdapter;
import com.evvovo.tinyhours.beans.request.ColumnMoneyBean;
import com.evvovo.tinyhours.utils.UIUtils;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart screen for money totals. A row of column bars sits below seven detail slots (detail_1 to
 * detail_7), one per visible column. Clicking a bar with a non-zero total opens the slot above
 * that column. The slot's text depends on getMoneyTuModel(): 0 gives a single-day label with a
 * daily overtime line only; 1 and 2 give a range label with daily and/or weekly lines.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {
    /**
     * Context for the layout manager and adapter.
     */
    private MainActivity mActivty;

    /**
     * Supplies the chart model (0, 1 or 2), the currency string, and the store for the clicked
     * index.
     */
    private MyApplication myApplication;
    //柱状图上面展示区
    private RelativeLayout detail_1;
    /**
     * Text view inside detail_1. Each detail_N_text is filled only by clicks on column N-1 of the
     * window.
     */
    private TextView detail_1_text;
    private RelativeLayout detail_2;
    private TextView detail_2_text;
    private RelativeLayout detail_3;
    private TextView detail_3_text;
    private RelativeLayout detail_4;
    private TextView detail_4_text;
    private RelativeLayout detail_5;
    private TextView detail_5_text;
    private RelativeLayout detail_6;
    private TextView detail_6_text;
    private RelativeLayout detail_7;
    private TextView detail_7_text;



    /**
     * Header line above the chart showing the date range of the current window.
     */
    private TextView money_show;


    /**
     * Kept in a field because the click handler asks it for the first completely visible position.
     */
    private LinearLayoutManager linearLayoutManager;

    private ColumnCharAdapter columnAdapter;


    //柱状图列表
    private RecyclerView mountRecyc;
    /**
     * Passed unchanged to the adapter at construction; later changes to this field do not reach
     * that adapter instance.
     */
    private int money_recycle_width = 0;
    //金额列表数据
    private List<ColumnMoneyBean> moneyTuBeans = new ArrayList<>();


    /**
     * Index of the last bar in the window. The window covers this bar and up to six before it.
     */
    private int curMoneyPosition = 0;// 状态显示显示在第几个
    /**
     * Set to 7 in initMoneyTuList. It matches the seven detail slots and the % 7 in the click
     * handler.
     */
    private int money_partCount = 0;
    private NumberFormat nf;


    /**
     * 柱状图加载
     */
    private void initMoneyTuList() {

        // Seven bars per window; this count is handed to the adapter. The method needs
        // moneyTuBeans to be non-empty and curMoneyPosition below its size. Otherwise the get
        // calls below throw IndexOutOfBoundsException. mountRecyc, money_show, myApplication and
        // the detail views must already be set.
        money_partCount = 7;
        // Horizontal drag scrolling is turned off, so the user cannot move the window by swiping.
        // The visible bars are fixed by the programmatic scroll at the end of this method, which
        // keeps the click-to-slot arithmetic consistent.
        linearLayoutManager = new LinearLayoutManager(mActivty) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mountRecyc.setLayoutManager(linearLayoutManager);

        // The adapter gets the same list instance, so click flags set on beans here are what it
        // sees on the next rebind.
        columnAdapter = new ColumnCharAdapter(mActivty, money_recycle_width, moneyTuBeans, money_partCount);
        mountRecyc.setAdapter(columnAdapter);

        Log.e("initMoneyTuList","curMoneyPosition= "+curMoneyPosition);
        long starDay, endDay;
        // Window start is bar curMoneyPosition - 6, clamped to bar 0. Example: curMoneyPosition 10
        // spans bars 4 to 10. A value of 3 starts at bar 0, giving a shorter window.
        if (curMoneyPosition - 6 < 0) {
            starDay = moneyTuBeans.get(0).getMoneyBeanStart();// 开始时间
        } else {
            // Example: curMoneyPosition 10 reads bar 4's start time.
            starDay = moneyTuBeans.get(curMoneyPosition - 6)
                    .getMoneyBeanStart();
        }
        // A negative curMoneyPosition falls back to bar 0 for the end as well, so start and end
        // are the same bar.
        if (curMoneyPosition < 0) {
            endDay = moneyTuBeans.get(0).getMoneyBeanStart();// 结束时间
        } else {
            // Only model 1 ends the range at the last bar's end time. Models 0 and 2 use the last
            // bar's start time, so the range runs from first-bar start to last-bar start.
            if (myApplication.getMoneyTuModel() != 1) {
                endDay = moneyTuBeans.get(curMoneyPosition)
                        .getMoneyBeanStart();
            } else {
                endDay = moneyTuBeans.get(curMoneyPosition).getMoneyBeanEnd();
            }

        }

        // Day model header. Same month name gives "MMM dd - dd, yyyy", with the month printed
        // once. Otherwise it gives "MMM dd - MMM dd, yyyy". Only the end carries the year in
        // either case.
        if (myApplication.getMoneyTuModel() == 0) {
            String startTime = UIUtils.timeStampToString(""+starDay, "MMM dd");

            String endTime = UIUtils.timeStampToString(""+endDay, "dd, yyyy");

            String endTimeYear = UIUtils.timeStampToString(""+endDay, "MMM dd, yyyy");
            String monthStart = UIUtils.timeStampToString(""+starDay, "MMM");
            String monthEnd = UIUtils.timeStampToString(""+endDay,"MMM");
            // The comparison is on the month name text alone, not on month and year together.
            if (monthStart.equals(monthEnd)) {
                money_show.setText(startTime + " - " + endTime);
            } else {
                money_show.setText(startTime + " - "
                        + endTimeYear);
            }
        }

        // Model 1 header. Within one year it shows "MMM dd - MMM dd" with no year at all. Across
        // years both ends get "MMM dd,yyyy", with no space after the comma.
        if (myApplication.getMoneyTuModel() == 1) {
        	String yearStart = UIUtils.timeStampToString(""+starDay,"yyyy");
        	String yearEnd =UIUtils.timeStampToString(""+endDay,"yyyy");

            String startDateStart = UIUtils.timeStampToString(""+starDay, "MMM dd");
            String endDateEnd = UIUtils.timeStampToString(""+endDay, "MMM dd");
            String startDateEndyear = UIUtils.timeStampToString(""+starDay, "MMM dd,yyyy");
            String endDateEndyear =UIUtils.timeStampToString(""+endDay,"MMM dd,yyyy");
            // Year text comparison decides whether the year is shown.
            if (yearStart .equals(yearEnd)) {

                money_show.setText(startDateStart+" - "+endDateEnd);
            } else {
                money_show.setText(startDateEndyear+" - "+endDateEndyear);
            }
        }

        // Model 2 header is month-based. Same year gives "MMM - MMM, yyyy", with the year printed
        // once at the end. Different years give "MMM, yyyy - MMM, yyyy".
        if (myApplication.getMoneyTuModel() == 2) {
        	String month_start = UIUtils.timeStampToString(""+starDay, "MMM");
        	String year_start =UIUtils.timeStampToString(""+starDay, "yyyy");
        	String date_start = UIUtils.timeStampToString(""+starDay, "MMM, yyyy");
        	String date_end = UIUtils.timeStampToString(""+ endDay,"MMM, yyyy");

            // Only the year text decides whether the start shows its year.
            if (year_start.equals(UIUtils.timeStampToString(""+ endDay,"yyyy"))) {

                money_show.setText(month_start + " - " + date_end);
            } else {
                money_show.setText(date_start + " - " + date_end);
            }
        }


        // Click handler. It records the clicked index in myApplication, toggles that bean's click
        // flag, shows exactly one detail slot or hides all of them, and then refreshes the
        // adapter.
        columnAdapter.setOnItemClick(new ColumnCharAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                //点击每个项目时的具体操作（position）
                long startTime=moneyTuBeans.get(position).getMoneyBeanStart();
                long endTime=moneyTuBeans.get(position).getMoneyBeanEnd();
                
                // Single-day label, e.g. "EEE MMM dd, yyyy". It is used as the first line in model
                // 0.
                String timeText = UIUtils.timeStampToString(""+ startTime,"EEE MMM dd, yyyy");
                UIUtils.timeStampToString(""+ startTime,"MMM, yyyy");

                // Range label from the bar's start to its end, both "MMM dd". It is used as the
                // first line in models 1 and 2.
                String week =UIUtils.timeStampToString(""+ startTime,"MMM dd") + " - " + UIUtils.timeStampToString(""+ endTime,"MMM dd");
                // Currency string plus the formatted total price. This is the line the spans below
                // enlarge and bold.
                String totalHour = myApplication.getCurrencyString() + nf.format(moneyTuBeans.get(position).getTotalPrice());
                Log.e("onItemClick","totlprice = "+nf.format(moneyTuBeans.get(position).getTotalPrice()));
                Log.e("TAG","moneyToBean:"+moneyTuBeans.get(position));


                String dailyMessage = "Daily OT: "+myApplication.getCurrencyString()+nf.format(moneyTuBeans.get(position).dailyPrice);
                String weeklyMessage = "Weekly OT: "+myApplication.getCurrencyString()+nf.format(moneyTuBeans.get(position).weeklyPrice);
                // The "Normal" prefix here is what every span range searches for with indexOf. The
                // text must keep this word and must follow the total line.
                String noramlMessage = "Normal: "+myApplication.getCurrencyString()+nf.format(moneyTuBeans.get(position).normalPrice);



                Log.e("onItemClick","myApplication.getMoneyTuModel= "+myApplication.getMoneyTuModel());
                // Model 0 shows only the daily overtime line, never the weekly one.
                if (myApplication.getMoneyTuModel() == 0){

                    // The clicked index is stored before the total is checked, so a click on a
                    // zero bar is recorded too.
                    myApplication.setMoneyTuPo(position);

                    // A bar whose total is zero never opens a slot. Its flag is cleared and all
                    // slots are hidden instead (else branch).
                    if (moneyTuBeans.get(position).getTotalPrice() != 0) {

                        Log.e("onItemClick","getTotalPrice()!=0");
                        // Slot index is the clicked bar's offset from the first completely visible
                        // bar, modulo 7. Example: first fully visible 14, clicked 17, gives (17 -
                        // 14) % 7 = 3, so detail_4 opens. Java's % keeps the sign. A bar left of
                        // the first fully visible one (first 5, clicked 3, gives -2) matches none
                        // of the cf branches below. The click flag is still set, and every slot
                        // keeps its previous visibility.
                        int cf = (position - linearLayoutManager.findFirstCompletelyVisibleItemPosition()) % 7;

                        // The click flag toggles. An unset flag opens a slot and sets the flag; a
                        // set flag goes to the else branch, which clears it and hides every slot.
                        // Only this bean's flag changes. Flags on other beans stay as they were.
                        if (!moneyTuBeans.get(position).getClick()) {
                            moneyTuBeans.get(position).setClick(true);

                            // cf 0 to 6 maps to detail_1 to detail_7. Each branch makes exactly
                            // one slot VISIBLE and the other six GONE, so opening a new bar closes
                            // the previous slot.
                            if (cf == 0) {
                                Log.e("onItemClick", "yushu ==0");

                                detail_1.setVisibility(View.VISIBLE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                // With no daily overtime the text has three lines: day label,
                                // total, normal pay.
                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour + "\n" + noramlMessage;

                                        // Styled text only when SDK_INT is above 23. At 23 and
                                        // below the same string is shown unstyled.
                                        if (Build.VERSION.SDK_INT > 23) {//判断版本
                                            if (all_text.length() > 0) {
                                                SpannableString regularSpan = new SpannableString(all_text);
                                                // Bold and size spans cover the second line only,
                                                // the currency-and-total text. Example: the first
                                                // line is 16 chars and the total is "$12.50". Then
                                                // '\n' is at 16, the total at 17 to 22, the next
                                                // '\n' at 23 and "Normal" at 24. The span is 17 to
                                                // 23, end exclusive, which excludes the line break.
                                                // The range depends on the "Normal" prefix of
                                                // noramlMessage. If that word is missing, indexOf
                                                // returns -1, the end becomes -2, and setSpan throws
                                                // IndexOutOfBoundsException.
                                                regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                        all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                regularSpan.setSpan(
                                                        new AbsoluteSizeSpan(18, true),
                                                        all_text.indexOf("\n")+1,
                                                        all_text.indexOf("Normal")-1,
                                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                detail_1_text.setText(regularSpan);
                                            } else {
                                                detail_1_text.setText(all_text);
                                            }
                                        }else{
                                            detail_1_text.setText(all_text);
                                        }



                                }else{
                                    // With daily overtime a fourth line, "Daily OT", follows the
                                    // normal line. The span end still stops before "Normal", so
                                    // only the total line is styled.
                                    String all_text = timeText + "\n" + totalHour +"\n"+noramlMessage + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{
                                        detail_1_text.setText(all_text);
                                    }


                                }

                            }
                            // cf 1 opens detail_2; text rules as for cf 0.
                            if (cf == 1) {
                                Log.e("onItemClick", "yushu ==1");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.VISIBLE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0) {

                                    String all_text = timeText + "\n" + totalHour + "\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }

                                }else {

                                    String all_text = timeText + "\n" + totalHour + "\n"+ noramlMessage + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }

                                }

                            }

                            // cf 2 opens detail_3.
                            if (cf == 2) {
                                Log.e("onItemClick", "yushu ==2");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.VISIBLE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour + "\n" + noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" +noramlMessage + "\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{

                                        detail_3_text.setText(all_text);
                                    }

                                }

                            }
                            // cf 3 opens detail_4.
                            if (cf == 3) {
                                Log.e("onItemClick", "yushu ==3");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.VISIBLE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour + "\n"+noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {

                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" +noramlMessage +"\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }

                                }

                            }
                            // cf 4 opens detail_5.
                            if (cf == 4) {
                                Log.e("onItemClick", "yushu ==4");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.VISIBLE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" +noramlMessage + "\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{

                                        detail_5_text.setText(all_text);
                                    }

                                }

                            }

                            // cf 5 opens detail_6.
                            if (cf == 5) {
                                Log.e("onItemClick", "yushu ==5");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.VISIBLE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" + noramlMessage +"\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{

                                        detail_6_text.setText(all_text);
                                    }

                                }

                            }

                            // cf 6 opens detail_7, the rightmost column of the seven.
                            if (cf == 6) {
                                Log.e("onItemClick", "yushu ==6");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.VISIBLE);

                                if (moneyTuBeans.get(position).dailyPrice == 0) {
                                    String all_text = timeText + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);
                                    }

                                }else{
                                    String all_text = timeText + "\n" + totalHour +
                                            "\n" + noramlMessage +"\n"+ dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{

                                        detail_7_text.setText(all_text);
                                    }

                                }

                            }


                        } else {
                            // Second click on an open bar clears its flag and hides every slot,
                            // not only the one above it.
                            moneyTuBeans.get(position).setClick(false);
                            detail_1.setVisibility(View.GONE);
                            detail_2.setVisibility(View.GONE);
                            detail_3.setVisibility(View.GONE);
                            detail_4.setVisibility(View.GONE);
                            detail_5.setVisibility(View.GONE);
                            detail_6.setVisibility(View.GONE);
                            detail_7.setVisibility(View.GONE);

                        }

                        // Full refresh so the adapter rebinds every bar with the updated click
                        // flag.
                        columnAdapter.notifyDataSetChanged();

                    }else{

                        Log.e("onItemClick","click totalPrice==0");
                        // Zero total also forces the flag off, so a later non-zero value starts
                        // from the closed state.
                        moneyTuBeans.get(position).setClick(false);
                        detail_1.setVisibility(View.GONE);
                        detail_2.setVisibility(View.GONE);
                        detail_3.setVisibility(View.GONE);
                        detail_4.setVisibility(View.GONE);
                        detail_5.setVisibility(View.GONE);
                        detail_6.setVisibility(View.GONE);
                        detail_7.setVisibility(View.GONE);

                        // Refresh here as well, so the zero bar is redrawn with its cleared flag.
                        columnAdapter.notifyDataSetChanged();
                    }

                }
                // Models 1 and 2 share one branch. The only differences from model 0 are the range
                // label in place of the day label and the optional weekly overtime line.
                if (myApplication.getMoneyTuModel() == 1 || myApplication.getMoneyTuModel() == 2) {
                    // Stored before the price check, as in model 0.
                    myApplication.setMoneyTuPo(position);

                    // Zero total never opens a slot; see the else branch that clears the flag.
                    if (moneyTuBeans.get(position).getTotalPrice() != 0) {

                        Log.e("onItemClick","getTotalPrice()!=0");
                        // Same slot mapping as the model 0 branch: (position - first completely
                        // visible) % 7 picks detail_1 to detail_7. Example: first 21, clicked 27,
                        // gives 6, so detail_7 opens. Values outside 0 to 6 match no branch and
                        // leave the slots as they were.
                        int cf = (position - linearLayoutManager.findFirstCompletelyVisibleItemPosition()) % 7;

                        // Same toggle as model 0: unset opens a slot and sets the flag, set hides
                        // everything and clears it.
                        if (!moneyTuBeans.get(position).getClick()) {
                            moneyTuBeans.get(position).setClick(true);

                            // cf 0 opens detail_1. The four cases below cover every daily/weekly
                            // zero combination, so exactly one of them always runs.
                            if (cf == 0) {
                                Log.e("onItemClick", "yushu ==0");

                                detail_1.setVisibility(View.VISIBLE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                //有加班时间和没有加班时间一开始分类讨论


                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    // Both overtime amounts zero: three lines (range, total,
                                    // normal).
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+noramlMessage;


                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            // Same span rule as the day view: bold and 18dp apply
                                            // from just after the first '\n' to just before
                                            // "Normal", i.e. the total line. The week label is
                                            // built only from "MMM dd" parts and holds no line
                                            // break, so the first '\n' is the one after it.
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }



                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){

                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    // Weekly only: the weekly line follows normal.
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage +"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    // Daily only: the daily line follows normal.
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage +"\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    // Both present: the daily line comes before the weekly line,
                                    // five lines in all.
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage +"\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_1_text.setText(regularSpan);
                                        } else {
                                            detail_1_text.setText(all_text);
                                        }
                                    }else{

                                        detail_1_text.setText(all_text);
                                    }


                                }

                            }
                            // cf 1 opens detail_2; the same four overtime cases follow.
                            if (cf == 1) {
                                Log.e("onItemClick", "yushu ==1");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.VISIBLE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){

                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage +"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage +"\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage +"\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_2_text.setText(regularSpan);
                                        } else {
                                            detail_2_text.setText(all_text);
                                        }
                                    }else{

                                        detail_2_text.setText(all_text);
                                    }


                                }

                            }

                            // cf 2 opens detail_3.
                            if (cf == 2) {
                                Log.e("onItemClick", "yushu ==2");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.VISIBLE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }

                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){

                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage +  "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n" + noramlMessage+ "\n"+dailyMessage+ "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_3_text.setText(regularSpan);
                                        } else {
                                            detail_3_text.setText(all_text);
                                        }
                                    }else{
                                        detail_3_text.setText(all_text);

                                    }


                                }

                            }
                            // cf 3 opens detail_4.
                            if (cf == 3) {
                                Log.e("onItemClick", "yushu ==3");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.VISIBLE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);

                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {

                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+"\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +  "\n" + noramlMessage +"\n"+ dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_4_text.setText(regularSpan);
                                        } else {
                                            detail_4_text.setText(all_text);
                                        }
                                    }else{
                                        detail_4_text.setText(all_text);

                                    }


                                }

                            }
                            // cf 4 opens detail_5.
                            if (cf == 4) {
                                Log.e("onItemClick", "yushu ==4");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.VISIBLE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour +"\n" +noramlMessage+ "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage+ "\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_5_text.setText(regularSpan);
                                        } else {
                                            detail_5_text.setText(all_text);
                                        }
                                    }else{
                                        detail_5_text.setText(all_text);

                                    }


                                }

                            }

                            // cf 5 opens detail_6.
                            if (cf == 5) {
                                Log.e("onItemClick", "yushu ==5");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.VISIBLE);
                                detail_7.setVisibility(View.GONE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour+ "\n" + noramlMessage  + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+ "\n"+dailyMessage+"\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_6_text.setText(regularSpan);
                                        } else {
                                            detail_6_text.setText(all_text);
                                        }
                                    }else{
                                        detail_6_text.setText(all_text);

                                    }


                                }

                            }

                            // cf 6 opens detail_7.
                            if (cf == 6) {
                                Log.e("onItemClick", "yushu ==6");

                                detail_1.setVisibility(View.GONE);
                                detail_2.setVisibility(View.GONE);
                                detail_3.setVisibility(View.GONE);
                                detail_4.setVisibility(View.GONE);
                                detail_5.setVisibility(View.GONE);
                                detail_6.setVisibility(View.GONE);
                                detail_7.setVisibility(View.VISIBLE);
                                if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice == 0) {
                                    Log.e("dedeed", "dhall==0&&whall==0");
                                    String all_text = week + "\n" + totalHour + "\n"+ noramlMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice == 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall==0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+  "\n"+weeklyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).weeklyPrice == 0 && moneyTuBeans.get(position).dailyPrice != 0){
                                    Log.e("dedeed", "whall==0&&dhall!=0");
                                    String all_text = week + "\n" + totalHour+ "\n" + noramlMessage  + "\n"+dailyMessage;

                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }else if (moneyTuBeans.get(position).dailyPrice != 0 && moneyTuBeans.get(position).weeklyPrice != 0){
                                    Log.e("dedeed", "dhall!=0&&whall!=0");
                                    String all_text = week + "\n" + totalHour +"\n"+ noramlMessage+"\n"+dailyMessage+"\n"+weeklyMessage;


                                    if (Build.VERSION.SDK_INT > 23) {//判断版本
                                        if (all_text.length() > 0) {
                                            SpannableString regularSpan = new SpannableString(all_text);
                                            regularSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                                    all_text.indexOf("\n")+1, all_text.indexOf("Normal")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            regularSpan.setSpan(
                                                    new AbsoluteSizeSpan(18, true),
                                                    all_text.indexOf("\n")+1,
                                                    all_text.indexOf("Normal")-1,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            detail_7_text.setText(regularSpan);
                                        } else {
                                            detail_7_text.setText(all_text);
                                        }
                                    }else{
                                        detail_7_text.setText(all_text);

                                    }


                                }

                            }

                        } else {
                            // Second click closes: flag cleared and all seven slots hidden.
                            moneyTuBeans.get(position).setClick(false);
                            detail_1.setVisibility(View.GONE);
                            detail_2.setVisibility(View.GONE);
                            detail_3.setVisibility(View.GONE);
                            detail_4.setVisibility(View.GONE);
                            detail_5.setVisibility(View.GONE);
                            detail_6.setVisibility(View.GONE);
                            detail_7.setVisibility(View.GONE);

                        }

                        // Full rebind so the clicked bar's drawing follows its new flag.
                        columnAdapter.notifyDataSetChanged();

                    }else{

                        Log.e("onItemClick","click totalPrice==0");
                        // Zero total: flag cleared and every slot hidden, as in model 0.
                        moneyTuBeans.get(position).setClick(false);
                        detail_1.setVisibility(View.GONE);
                        detail_2.setVisibility(View.GONE);
                        detail_3.setVisibility(View.GONE);
                        detail_4.setVisibility(View.GONE);
                        detail_5.setVisibility(View.GONE);
                        detail_6.setVisibility(View.GONE);
                        detail_7.setVisibility(View.GONE);

                        // Rebind after clearing the flag.
                        columnAdapter.notifyDataSetChanged();
                    }

                }

            }
        });




        // Window start is six bars before curMoneyPosition, the same index starDay was read from.
        // Example: curMoneyPosition 20 puts bar 14 at the left edge, so bars 14 to 20 fill the
        // seven columns. The click handler's slot index counts from this first fully visible bar.
        // When the result is negative, no scroll is made and the list stays at bar 0, matching the
        // clamp on starDay.
        int firstPositions = curMoneyPosition - 6;
        if (firstPositions >= 0) {
            // scrollToPositionWithOffset with offset 0 pins the bar flush to the left edge;
            // scrollToPosition alone only brings it into view somewhere. This happens after
            // setAdapter, so the positions exist in the adapter.
            mountRecyc.scrollToPosition(firstPositions);
            ((LinearLayoutManager) mountRecyc.getLayoutManager())
                    .scrollToPositionWithOffset(firstPositions, 0);
        }



    }

}
