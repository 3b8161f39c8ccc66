package com.evvovo.tinyhours.ui.fragment;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.evvovo.tinyhours.adapter.ColumnTimeAdapter;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Overview screen with a horizontal, non-swipeable row of seven time columns. Tapping a column
 * toggles a tooltip in one of seven fixed slots below the row.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {
  private ColumnTimeAdapter columnTimeAdapter; //新 - 时间列
  private LinearLayoutManager linearLayoutManager2;
  private MainActivity mActivty;
  private MyApplication myApplication;
  private RecyclerView timeRecyc;
  /**
   * time_1..time_7 are the tooltip slots, one per column offset in a page; the click handler keeps
   * at most one visible.
   */
  private RelativeLayout time_1;
  private TextView time_1_text;
  private RelativeLayout time_2;
  private TextView time_2_text;
  private RelativeLayout time_3;
  private TextView time_3_text;
  private RelativeLayout time_4;
  private TextView time_4_text;
  private RelativeLayout time_5;
  private TextView time_5_text;
  private RelativeLayout time_6;
  private TextView time_6_text;
  private RelativeLayout time_7;
  private TextView time_7_text;
  /**
   * Shows the date range of the visible page.
   */
  private TextView time_show;
  private int money_recycle_width = 0;//recycler view 宽
  /**
   * The columns of the chart, in order. Indexes here match adapter positions and curTimePosition.
   */
  private List<ColumnTimeBean> timeTuBeans = new ArrayList<>();//新 - 时间列
  /**
   * Index of the current period's column. The visible page runs from curTimePosition - 6 to
   * curTimePosition.
   */
  private int curTimePosition = 0;//新 - 时间列
  private int time_partCount = 0;//新 - 时间列

  //初始化时间列
  private void initTimeTuList() {
    time_partCount = 7;
    // Swiping is blocked so the visible page changes only through the scroll at the end of this
    // method. The slot arithmetic assumes that.
    linearLayoutManager2 = new LinearLayoutManager(mActivty) {
      @Override
      public boolean canScrollHorizontally() {//禁止横向滑动
        return false;
      }
    };
    linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
    timeRecyc.setLayoutManager(linearLayoutManager2);
    columnTimeAdapter = new ColumnTimeAdapter(mActivty, money_recycle_width, timeTuBeans, time_partCount);
    timeRecyc.setAdapter(columnTimeAdapter);

    long start = 0;
    long end = 0;

    // start is the first column of the seven-column page that ends at curTimePosition. Example:
    // curTimePosition 10 reads index 4, and curTimePosition 3 clamps to index 0. timeTuBeans must
    // hold at least one bean, or get(0) throws IndexOutOfBoundsException.
    if (curTimePosition - 6 < 0) {

      start = timeTuBeans.get(0).getTimeBeanStart();

    } else {

      start = timeTuBeans.get(curTimePosition - 6).getTimeBeanStart();

    }

    // Only mode 1 takes the end of the last column; every other mode takes its start. Mode 2
    // formats only month and year, so the start of the last column yields the same text.
    if (curTimePosition < 0) {

      end = timeTuBeans.get(0).getTimeBeanStart();

    } else {
      // Modes 0 and 2 end the range at the start of the last column; mode 1 uses its end.
      if (myApplication.getTimeTuModel() !=1) {
        end = timeTuBeans.get(curTimePosition).getTimeBeanStart();
      } else {
        end = timeTuBeans.get(curTimePosition).getTimeBeanEnd();
      }
    }

    //按周
    if (myApplication.getTimeTuModel() == 0) {
      //月+日
      String caltime_show = UIUtils.timeStampToString(start + "", "MMM dd") + " - " + UIUtils.timeStampToString(end + "", "dd, yyyy");
      String caltime_show1 = UIUtils.timeStampToString(start + "", "MMM dd") + " - " + UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
      //判断如果月相同
      String a = UIUtils.timeStampToString(start + "", "MMM");
      String b = UIUtils.timeStampToString(end + "", "MMM");
      if (a.equals(b)) {
        time_show.setText(caltime_show);
      } else {
        time_show.setText(caltime_show1);
      }
    }

    //年 按月
    if (myApplication.getTimeTuModel() == 1 ) {
      String a = UIUtils.timeStampToString(start + "", "yyyy");
      String b = UIUtils.timeStampToString(end + "", "yyyy");
      String month_day_start = UIUtils.timeStampToString(start + "", "MMM dd");
      String month_day_end = UIUtils.timeStampToString(end + "", "MMM dd");
      String month_day_start1 = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
      String month_day_end1 = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
      if (a.equals(b)) {
        String caltime_show = month_day_start + " - " + month_day_end;
        time_show.setText(caltime_show);
      } else {
        String caltime_show = month_day_start1 + " - " + month_day_end1;
        time_show.setText(caltime_show);
      }
    }

    //年菜单
    if (myApplication.getTimeTuModel() == 2 ) {
      String month = UIUtils.timeStampToString(start + "", "MMM");

      String a = UIUtils.timeStampToString(start + "", "yyyy");
      String b = UIUtils.timeStampToString(end + "", "yyyy");

      String yearmonth = UIUtils.timeStampToString(start + "", "MMM, yyyy");
      String month_day_end = UIUtils.timeStampToString(end + "", "MMM, yyyy");
      if (a.equals(b)) {
        String caltime_show_2 = month + " - " + month_day_end;
        time_show.setText(caltime_show_2);
      } else {
        String caltime_show_2 = yearmonth + " - " + month_day_end;
        time_show.setText(caltime_show_2);
      }
    }

    // Builds the tooltip for a tapped column and shows it in the time_N slot under that column.
    // Modes 1 and 2 share one branch; mode 0 has its own.
    columnTimeAdapter.setOnItemClick(new ColumnTimeAdapter.OnItemClick() {
      @Override
      public void onItemClick(View view, int position) {

        long start_click = timeTuBeans.get(position).getTimeBeanStart();
        long end_click = timeTuBeans.get(position).getTimeBeanEnd();

        // all_day labels a single day in week mode; the month and year branches use time, the
        // column's start-to-end range.
        String all_day = UIUtils.timeStampToString("" + start_click, "EEE MMM dd, yyyy");
        String all_month_trans = UIUtils.timeStampToString("" + start_click, "MMM, yyyy");

        //按周
        String time = UIUtils.timeStampToString("" + start_click, "MMM dd") +
                " - " + UIUtils.timeStampToString(end_click + "", "MMM dd");

        //默认小时和分钟数
        int cal_hours_in_int = (int) timeTuBeans.get(position).getTotalHour();
        //默认分钟数
        int cal_minutes_in_int = UIUtils.get4out5inInt((timeTuBeans.get(position).getTotalHour() - cal_hours_in_int) * 60);
        String calhours = "";
        //默认
        if (myApplication.hrs_zhidu == 0) {
          // Exactly 1 takes the singular form; 0 and every other value take the plural, so an
          // empty column reads "0hrs 0mins".
          calhours = cal_hours_in_int + (cal_hours_in_int == 1 ? "hr " : "hrs ") + cal_minutes_in_int + (cal_minutes_in_int == 1 ? "min" : "mins");
        } else {//十进制
          //小时数
          double cal_hours_in_double = UIUtils.get4out5in(timeTuBeans.get(position).getTotalHour());

          // A double concatenates with its decimal part, so a whole value reads like "8.0 hrs".
          // Only exactly 1.0 gets the singular.
          calhours = cal_hours_in_double + (cal_hours_in_double == 1 ? " hr" : " hrs");
        }

        //每日Overtime 小时和分钟数
        double dailyhours = timeTuBeans.get(position).dailyHour;
        //默认
        int dailyhours_2 = (int) timeTuBeans.get(position).dailyHour;
        //默认分钟数
        int dailyminutes_2 = UIUtils.get4out5inInt((timeTuBeans.get(position).dailyHour - dailyhours_2) * 60);
        // Filled below by unit mode; used only when daily overtime is shown.
        String dailyotString = "";


        //每周Overtime 小时和分钟数
        double weeklyhours = timeTuBeans.get(position).weekHour;
        //默认
        int weeklyhours_2 = (int) timeTuBeans.get(position).weekHour;
        //默认分钟数
        int weeklyminutes_2 = UIUtils.get4out5inInt((timeTuBeans.get(position).weekHour - weeklyhours_2) * 60);
        // Filled below by unit mode; shown only in the month and year branches.
        String weeklyotString = "";

        //默认
        if (myApplication.hrs_zhidu == 0) {
          // The overtime strings start with "Daily" and "Weekly". The span ends below locate them
          // with indexOf, so these prefixes must stay in step with those calls.
          dailyotString = "Daily OT: " + dailyhours_2 + (dailyhours_2 ==  1 ? "hr " :"hrs ") + dailyminutes_2 + (dailyminutes_2 == 1 ? "min" : "mins");
          weeklyotString = "Weekly OT: " + weeklyhours_2 + (weeklyhours_2 ==   1 ? "hr " :"hrs ") + weeklyminutes_2 + (weeklyminutes_2 ==  1 ? "min" : "mins");
        } else {//十进制
          // Rounded into a separate variable, leaving dailyhours untouched for the later zero
          // checks.
          double dailyhours_rounded = UIUtils.get4out5in(dailyhours);
          dailyotString = "Daily OT: " + dailyhours_rounded + (dailyhours_rounded == 1 ? " hr" : " hrs");
          // weeklyhours is overwritten with its rounded value in decimal mode only. The month and
          // year branches then test weeklyhours == 0 against the rounded value in decimal mode but
          // against the raw value in hours-and-minutes mode. dailyhours is never overwritten; its
          // rounded copy lives in dailyhours_rounded.
          weeklyhours = UIUtils.get4out5in(weeklyhours);
          weeklyotString = "Weekly OT: " + weeklyhours + (weeklyhours == 1 ? " hr" : " hrs");
        }


        //按周
        if (myApplication.getTimeTuModel() == 0) {
          // The tapped position is stored before the zero check, so it is recorded even for empty
          // columns.
          myApplication.setTimeTuPo(position);//记录点击位置

          // A column with zero total never opens a tooltip. Tapping it clears its flag and hides
          // all seven slots.
          if (timeTuBeans.get(position).getTotalHour() != 0) {
            Log.e("onItemClick2", "getTotalPrice()!=0");
            // The slot is the tapped column's offset from the first fully visible column, modulo
            // 7. With paging by sevens and swiping disabled, that offset is normally 0..6.
            // Example: first fully visible 14, tap 17 gives 3, which shows time_4. In Java a
            // negative difference leaves a negative remainder, which matches none of the yushu
            // branches, so no slot is shown.
            int yushu = (position - linearLayoutManager2.findFirstCompletelyVisibleItemPosition()) % 7;
            // The click flag toggles, so a second tap on an open column hides every slot. Only the
            // tapped bean's flag changes here.
            if (!timeTuBeans.get(position).getClick()) {
              timeTuBeans.get(position).setClick(true);
              if (yushu == 0) {
                Log.e("onItemClick2", "yushu ==0");
                time_1.setVisibility(View.VISIBLE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                //每日ot为0时不显示
                if((dailyhours_2==0) && (dailyminutes_2==0))
                {
                  String proDetailString = all_day + "\n" + calhours;
                  // Build.VERSION_CODES.M is 23, so spans apply only on API 24 and up. Older
                  // devices get the same text unstyled.
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // The span starts one past the first newline, so the date line keeps its
                      // default style and everything after it is bold. AbsoluteSizeSpan with true
                      // means 14 is in dp, not pixels.
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // The span ends at indexOf("Daily") - 1, the newline before the overtime
                      // line, so only the hours line is bold and 14dp. Example: "date\n7hrs
                      // 45mins\nDaily OT: ..." styles just "7hrs 45mins".
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                }

              }
              if (yushu == 1) {
                Log.e("onItemClick2", "yushu ==1");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.VISIBLE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)) {
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 2) {
                Log.e("onItemClick2", "yushu ==2");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.VISIBLE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)) {
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 3) {
                Log.e("onItemClick2", "yushu ==3");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.VISIBLE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  Log.e("onItemClick2", "时间:" + proDetailString);
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  Log.e("onItemClick2", "2时间:" + proDetailString);
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 4) {
                Log.e("onItemClick2", "yushu ==4");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.VISIBLE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 5) {
                Log.e("onItemClick2", "yushu ==5");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.VISIBLE);
                time_7.setVisibility(View.GONE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  Log.e("onItemClick2", "55时间:" + proDetailString);
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 6) {
                Log.e("onItemClick2", "yushu ==6");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.VISIBLE);
                if((dailyhours_2==0) && (dailyminutes_2==0)){
                  String proDetailString = all_day + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                }else{
                  String proDetailString = all_day + "\n" + calhours+ "\n" +dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                }
              }
            } else {
              // Closing on a second tap hides all slots, not only the one that was open.
              timeTuBeans.get(position).setClick(false);
              time_1.setVisibility(View.GONE);
              time_2.setVisibility(View.GONE);
              time_3.setVisibility(View.GONE);
              time_4.setVisibility(View.GONE);
              time_5.setVisibility(View.GONE);
              time_6.setVisibility(View.GONE);
              time_7.setVisibility(View.GONE);
            }

            // Rebinds every column after the flag change. Without it the columns keep showing the
            // old click state.
            columnTimeAdapter.notifyDataSetChanged();

          } else {
            Log.e("onItemClick2", "click totalPrice==0");
            // Clears the flag even if it was already false, keeping empty columns unselected.
            timeTuBeans.get(position).setClick(false);
            time_1.setVisibility(View.GONE);
            time_2.setVisibility(View.GONE);
            time_3.setVisibility(View.GONE);
            time_4.setVisibility(View.GONE);
            time_5.setVisibility(View.GONE);
            time_6.setVisibility(View.GONE);
            time_7.setVisibility(View.GONE);
            columnTimeAdapter.notifyDataSetChanged();
          }
        }  //按月
        // Month and year modes share this block. It differs from week mode in the range label and
        // in showing weekly overtime.
        if (myApplication.getTimeTuModel() == 1 || myApplication.getTimeTuModel() == 2) {
          myApplication.setTimeTuPo(position);
          //点击该位置的总时长不为0 展示布局
          if (timeTuBeans.get(position).getTotalHour() != 0) {
            //yushu 就是显示的布局所在的位置
            int yushu = (position - linearLayoutManager2.findFirstCompletelyVisibleItemPosition()) % 7;
            // Opening one slot hides the other six, so at most one tooltip is visible at a time.
            if (!timeTuBeans.get(position).getClick()) {
              timeTuBeans.get(position).setClick(true);
              if (yushu == 0) {
                time_1.setVisibility(View.VISIBLE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                // Picks one of four layouts from the raw daily value and the weekly value. The
                // date range comes first, then total hours, then any overtime lines, daily before
                // weekly.
                if (dailyhours == 0 && weeklyhours == 0) {
                  Log.e("dedeed", "dhall==0&&whall==0");
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0 && weeklyhours != 0) {
                  Log.e("dedeed", "dhall==0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // With only weekly overtime the text holds no "Daily", so the span end is
                      // found from "Weekly" instead. Moving the weekly line or renaming its prefix
                      // would shift that end.
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0 && dailyhours != 0) {
                  Log.e("dedeed", "whall==0&&dhall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  Log.e("dedeed", "dhall!=0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      // With both overtime lines present, the span ends before "Daily". Daily is
                      // written first, so only the hours line is styled.
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_1_text.setText(spannableString);
                    } else {
                      time_1_text.setText(proDetailString);
                    }
                  } else {
                    time_1_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 1) {
                Log.e("onItemClick2", "yushu ==1");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.VISIBLE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_2_text.setText(spannableString);
                    } else {
                      time_2_text.setText(proDetailString);
                    }
                  } else {
                    time_2_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 2) {
                Log.e("onItemClick2", "yushu ==2");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.VISIBLE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_3_text.setText(spannableString);
                    } else {
                      time_3_text.setText(proDetailString);
                    }
                  } else {
                    time_3_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 3) {
                Log.e("onItemClick2", "yushu ==3");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.VISIBLE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_4_text.setText(spannableString);
                    } else {
                      time_4_text.setText(proDetailString);
                    }
                  } else {
                    time_4_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 4) {
                Log.e("onItemClick2", "yushu ==4");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.VISIBLE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_5_text.setText(spannableString);
                    } else {
                      time_5_text.setText(proDetailString);
                    }
                  } else {
                    time_5_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 5) {
                Log.e("onItemClick2", "yushu ==5");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.VISIBLE);
                time_7.setVisibility(View.GONE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_6_text.setText(spannableString);
                    } else {
                      time_6_text.setText(proDetailString);
                    }
                  } else {
                    time_6_text.setText(proDetailString);
                  }
                }
              }
              if (yushu == 6) {
                Log.e("onItemClick2", "yushu ==6");
                time_1.setVisibility(View.GONE);
                time_2.setVisibility(View.GONE);
                time_3.setVisibility(View.GONE);
                time_4.setVisibility(View.GONE);
                time_5.setVisibility(View.GONE);
                time_6.setVisibility(View.GONE);
                time_7.setVisibility(View.VISIBLE);
                if (dailyhours == 0 && weeklyhours == 0) {
                  String proDetailString = time + "\n" + calhours;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                } else if (dailyhours == 0 && weeklyhours != 0) {
                  Log.e("dedeed", "dhall==0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Weekly") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                } else if (weeklyhours == 0 && dailyhours != 0) {
                  Log.e("dedeed", "whall==0&&dhall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                } else if ((dailyhours != 0) && (weeklyhours != 0)) {
                  Log.e("dedeed", "dhall!=0&&whall!=0");
                  String proDetailString = time + "\n" + calhours + "\n" + dailyotString + "\n" + weeklyotString;
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (proDetailString.length() > 0) {
                      SpannableString spannableString = new SpannableString(proDetailString);
                      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      spannableString.setSpan(new AbsoluteSizeSpan(14, true), proDetailString.indexOf("\n") + 1, proDetailString.indexOf("Daily") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      time_7_text.setText(spannableString);
                    } else {
                      time_7_text.setText(proDetailString);
                    }
                  } else {
                    time_7_text.setText(proDetailString);
                  }
                }
              }
            } else {
              timeTuBeans.get(position).setClick(false);
              time_1.setVisibility(View.GONE);
              time_2.setVisibility(View.GONE);
              time_3.setVisibility(View.GONE);
              time_4.setVisibility(View.GONE);
              time_5.setVisibility(View.GONE);
              time_6.setVisibility(View.GONE);
              time_7.setVisibility(View.GONE);
            }
            // Runs for both open and close so the column's selected state redraws.
            columnTimeAdapter.notifyDataSetChanged();
          } else {
            // Zero-total column: clears its flag and hides every slot, as in week mode.
            Log.e("onItemClick2", "click totalPrice==0");
            timeTuBeans.get(position).setClick(false);
            time_1.setVisibility(View.GONE);
            time_2.setVisibility(View.GONE);
            time_3.setVisibility(View.GONE);
            time_4.setVisibility(View.GONE);
            time_5.setVisibility(View.GONE);
            time_6.setVisibility(View.GONE);
            time_7.setVisibility(View.GONE);
            columnTimeAdapter.notifyDataSetChanged();
          }
        }
      }
    });

    //滑动到当前时间段所在的一页
    if (curTimePosition - 6 >= 0) {
      // Brings the target column into layout before the offset call aligns it.
      timeRecyc.scrollToPosition(curTimePosition - 6);
      LinearLayoutManager layoutManager = (LinearLayoutManager) timeRecyc.getLayoutManager();
      layoutManager.scrollToPositionWithOffset(curTimePosition - 6, 0);
    }
  }
}
