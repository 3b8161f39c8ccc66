/*
 * Shows a date-range filter panel with four preset rows (all time, last 7 days, last 30 days,
 * previous calendar month) and start and end date pickers, and passes the chosen range to
 * MainActivity. initData copies the filter flags from the MyApplication singleton into local
 * fields, applies the theme and fills the pickers. Preset taps call changeTime to recompute the
 * range. Picker edits go through judge7_30_month, which re-detects a matching preset and writes
 * the preset flags back to MyApplication at once. Apply commits the local flags and sends either
 * the two formatted dates or an all-time request; Clear restores the flags saved by initData, and
 * both buttons share a 500 ms Handler guard against repeated taps.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for every row and button, and switches on the tapped view's id.
 * All range state lives in plain fields that only the UI thread touches.
 */
public class FilterDateView extends RelativeLayout implements View.OnClickListener {
  private RelativeLayout date_pa1_layout, date_pa2_layout, frg_to, xia_layout13;
  private LinearLayout frg_end_timep_layout, frg_start_timep_layout, time_picker_layout, all_text_layout, bot_layout;
  private RelativeLayout date_all, last_7, last_30, last_month, frag_date_from, filter_date_clear, filter_date_apply, all_sto;
  private TextView entries_filter_title_date, cc_to, houmian_text, houmianText2, cc_cancel, cc_done, date_from_value, cc_from, all_text, last_7_text, last_30_text, last_month_text, frg_to_value;
  /**
   * Each picker exists as a light copy and a dark copy. initLightView and initDarkView show one
   * copy of each pair, and initStartPicker and initEndPicker give both copies the same logic, so
   * the visible one behaves the same in either theme.
   */
  private DatePicker frg_start_datePicker, frg_end_datePicker, frg_end_datePicker_dark, frg_start_datePicker_dark;
  private View frg_need_yincang, frg_need_yincang1, mView;
  private FrameLayout xia_layout1;
  private View xia_layout12;

  /**
   * Shared application state read and written here: light_dark selects the theme, the
   * all/7/30/month flags and fromT_filter/toT_filter carry the filter between showings of this
   * panel.
   */
  private MyApplication myApplication = MyApplication.getInstance();
  private MainActivity mainActivity;
  private Context context;
  private SharedPreferences preferences;
  private SharedPreferences.Editor editor;
  private LinearLayout entries_filter_parent_date;

  public FilterDateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // The context must be a MainActivity, because this cast throws otherwise. The reference is
    // used to show range errors and to deliver the result on Apply or Clear.
    mainActivity = (MainActivity) context;
    preferences = context.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
    editor = preferences.edit();
    // initView has to run before initListener, because the listener setup and every later method
    // use the view fields that initView fills.
    initView(context);
    initListener();
  }

  private void initView(Context context) {
    // Passing this as the parent inflates the layout into this view and returns this view, so the
    // lookups below search its new children.
    mView = View.inflate(context, R.layout.fragment_filter_date_dialog, this);
    entries_filter_title_date = (TextView) mView.findViewById(R.id.entries_filter_title_date);
    date_pa1_layout = (RelativeLayout) mView.findViewById(R.id.date_pa1_layout);
    date_pa2_layout = (RelativeLayout) mView.findViewById(R.id.date_pa2_layout);
    frg_end_datePicker_dark = (DatePicker) mView.findViewById(R.id.frg_end_datePicker_dark);
    frg_start_datePicker_dark = (DatePicker) mView.findViewById(R.id.frg_start_datePicker_dark);
    houmian_text = (TextView) mView.findViewById(R.id.houmian_text);
    houmianText2 = (TextView) mView.findViewById(R.id.houmianText2);
    xia_layout1 = (FrameLayout) mView.findViewById(R.id.xia_layout1);
    xia_layout12 = mView.findViewById(R.id.xia_layout12);
    xia_layout13 = (RelativeLayout) mView.findViewById(R.id.xia_layout13);
    frg_need_yincang1 = mView.findViewById(R.id.frg_need_yincang1);
    bot_layout = (LinearLayout) mView.findViewById(R.id.bot_layout);
    cc_cancel = (TextView) mView.findViewById(R.id.cc_cancel);
    cc_done = (TextView) mView.findViewById(R.id.cc_done);
    cc_from = (TextView) mView.findViewById(R.id.cc_from);
    cc_to = (TextView) mView.findViewById(R.id.cc_to);
    time_picker_layout = (LinearLayout) mView.findViewById(R.id.time_picker_layout);
    // The all-time text area has the id all_ss, and onClick matches that id, not the field name.
    all_sto = (RelativeLayout) mView.findViewById(R.id.all_ss);
    all_text_layout = (LinearLayout) mView.findViewById(R.id.all_text_layout);
    date_all = (RelativeLayout) mView.findViewById(R.id.date_all);
    last_7 = (RelativeLayout) mView.findViewById(R.id.last_7_date);
    last_30 = (RelativeLayout) mView.findViewById(R.id.last_30_date);
    last_month = (RelativeLayout) mView.findViewById(R.id.last_month_date);
    frag_date_from = (RelativeLayout) mView.findViewById(R.id.frag_date_from);
    date_from_value = (TextView) mView.findViewById(R.id.date_from_value);
    frg_start_timep_layout = (LinearLayout) mView.findViewById(R.id.frg_start_timep_layout);
    frg_start_datePicker = (DatePicker) mView.findViewById(R.id.frg_start_datePicker);
    frg_to = (RelativeLayout) mView.findViewById(R.id.frg_to);
    frg_need_yincang = mView.findViewById(R.id.frg_need_yincang);
    frg_to_value = (TextView) mView.findViewById(R.id.frg_to_value);
    frg_end_timep_layout = (LinearLayout) mView.findViewById(R.id.frg_end_timep_layout);
    frg_end_datePicker = (DatePicker) mView.findViewById(R.id.frg_end_datePicker);
    filter_date_clear = (RelativeLayout) mView.findViewById(R.id.filter_date_clear);
    filter_date_apply = (RelativeLayout) mView.findViewById(R.id.filter_date_apply);
    all_text = (TextView) mView.findViewById(R.id.date_all_text);
    last_7_text = (TextView) mView.findViewById(R.id.last_7_text_date);
    last_30_text = (TextView) mView.findViewById(R.id.last_30_text_date);
    last_month_text = (TextView) mView.findViewById(R.id.last_month_text_date);
    entries_filter_parent_date = (LinearLayout) mView.findViewById(R.id.entries_filter_parent_date);
  }

  private void initListener() {
    all_sto.setOnClickListener(this);
    // A clickable container consumes taps on its empty space, so those taps don't fall through to
    // views behind the panel.
    entries_filter_parent_date.setClickable(true);
    date_all.setOnClickListener(this);
    last_7.setOnClickListener(this);
    last_30.setOnClickListener(this);
    last_month.setOnClickListener(this);
    frag_date_from.setOnClickListener(this);
    frg_to.setOnClickListener(this);
    filter_date_clear.setOnClickListener(this);
    filter_date_apply.setOnClickListener(this);
  }


  private SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
  private SimpleDateFormat formatM = new SimpleDateFormat("MM");
  private SimpleDateFormat formatD = new SimpleDateFormat("dd");
  /**
   * The single text format for every date this view keeps: abbreviated month name, two-digit day
   * and four-digit year. The same pattern string is passed to UIUtils.StringTotimeStamp to turn
   * these strings back into comparable values, so changing it here means changing every parse
   * call. The month name follows the default locale.
   */
  private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");

  /**
   * Resolves the theme from light_dark: 1 is light, 2 is dark, and 0 follows the system night
   * mode. Any other value, or a system mode that is neither NO nor YES, applies no styling. Each
   * branch styles the fixed parts first and then calls light() or dark(), which read the selection
   * flags, so the flags must already be set.
   */
  private void initBlackView() {
    int light_dark = myApplication.light_dark;
    Log.e("initBlackView", "initBlackViewHidden po= " + light_dark);
    if (light_dark == 1) {//白昼模式
      initLightView();
      light();
    } else if (light_dark == 2) {//黑夜模式
      initDarkView();
      dark();
    } else if (light_dark == 0) {
      // Masking keeps only the night-mode bits of uiMode, so the comparisons below ignore the UI
      // type bits stored in the same int.
      int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
      if (uiMode == Configuration.UI_MODE_NIGHT_NO) {//白昼模式
        initLightView();
        light();
      } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {//黑夜模式
        initDarkView();
        dark();
      }
    }
  }

  /**
   * Light styling for titles, backgrounds, buttons and labels. The preset text colors set at the
   * end are overwritten by light() right afterwards, and light() highlights the selected row.
   */
  private void initLightView() {
    entries_filter_title_date.setTextColor(getResources().getColor(R.color.recent_entries));
    date_pa1_layout.setBackgroundResource(R.color.qian_white);
    date_pa2_layout.setBackgroundResource(R.color.qian_white);
    // Only the light copies of the two pickers are shown; initDarkView does the reverse. A hidden
    // copy keeps whatever date it was last given.
    frg_start_datePicker.setVisibility(VISIBLE);
    frg_start_datePicker_dark.setVisibility(GONE);
    frg_end_datePicker.setVisibility(VISIBLE);
    frg_end_datePicker_dark.setVisibility(GONE);
    frg_end_timep_layout.setBackgroundResource(R.color.main_white);
    frg_start_timep_layout.setBackgroundResource(R.color.main_white);
    frg_end_timep_layout.setBackgroundResource(R.color.main_white);
    frg_start_timep_layout.setBackgroundResource(R.color.main_white);
    time_picker_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
    houmian_text.setTextColor(getResources().getColor(R.color.recent_entries));
    houmianText2.setTextColor(getResources().getColor(R.color.ov_time_color));
    xia_layout1.setBackgroundResource(R.drawable.layout_yuanjiao_bg19);
    xia_layout12.setBackgroundResource(R.color.qian_white);
    xia_layout13.setBackgroundResource(R.drawable.layout_yuanjiao_bg19);
    frg_need_yincang1.setBackgroundResource(R.color.line_color);
    frg_need_yincang.setBackgroundResource(R.color.line_color);
    bot_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg19);
    filter_date_clear.setBackgroundResource(R.drawable.layout_yuanjiao_border6);
    filter_date_apply.setBackgroundResource(R.drawable.layout_yuanjiao_bg5);
    cc_cancel.setTextColor(getResources().getColor(R.color.ov_time_color));
    cc_done.setTextColor(getResources().getColor(R.color.main_white));
    cc_from.setTextColor(getResources().getColor(R.color.recent_entries));
    cc_to.setTextColor(getResources().getColor(R.color.recent_entries));
    date_from_value.setTextColor(getResources().getColor(R.color.black));
    frg_to_value.setTextColor(getResources().getColor(R.color.black));
    all_text.setTextColor(getResources().getColor(R.color.black));
    last_7_text.setTextColor(getResources().getColor(R.color.black));
    last_30_text.setTextColor(getResources().getColor(R.color.black));
    last_month_text.setTextColor(getResources().getColor(R.color.black));
  }

  /**
   * Dark counterpart of initLightView. It styles the same views with the dark resources and shows
   * the dark picker copies instead of the light ones.
   */
  private void initDarkView() {
    entries_filter_title_date.setTextColor(getResources().getColor(R.color.hui1));
    date_pa1_layout.setBackgroundResource(R.color.black1);
    date_pa2_layout.setBackgroundResource(R.color.black1);
    frg_start_datePicker.setVisibility(GONE);
    frg_start_datePicker_dark.setVisibility(VISIBLE);
    frg_end_datePicker.setVisibility(GONE);
    frg_end_datePicker_dark.setVisibility(VISIBLE);
    frg_end_timep_layout.setBackgroundResource(R.color.seweee1);
    frg_start_timep_layout.setBackgroundResource(R.color.seweee1);
    time_picker_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
    houmian_text.setTextColor(getResources().getColor(R.color.hui1));
    houmianText2.setTextColor(getResources().getColor(R.color.lan28));
    xia_layout1.setBackgroundResource(R.drawable.layout_yuanjiao_bg30);
    xia_layout12.setBackgroundResource(R.color.black1);
    xia_layout13.setBackgroundResource(R.drawable.layout_yuanjiao_bg30);
    frg_need_yincang1.setBackgroundResource(R.color.black33);
    frg_need_yincang.setBackgroundResource(R.color.black33);
    bot_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg30);
    filter_date_clear.setBackgroundResource(R.drawable.layout_yuanjiao_borderlan28);
    filter_date_apply.setBackgroundResource(R.drawable.layout_yuanjiao_bglan2810);
    cc_cancel.setTextColor(getResources().getColor(R.color.lan28));
    cc_done.setTextColor(getResources().getColor(R.color.black3));
    cc_from.setTextColor(getResources().getColor(R.color.hui1));
    cc_to.setTextColor(getResources().getColor(R.color.hui1));
    date_from_value.setTextColor(getResources().getColor(R.color.hui2));
    frg_to_value.setTextColor(getResources().getColor(R.color.hui2));
    all_text.setTextColor(getResources().getColor(R.color.hui2));
    last_7_text.setTextColor(getResources().getColor(R.color.hui2));
    last_30_text.setTextColor(getResources().getColor(R.color.hui2));
    last_month_text.setTextColor(getResources().getColor(R.color.hui2));
  }

  /**
   * Entry point each time the panel is shown. The four flags are copied so that preset taps can
   * change them locally, and MyApplication's all-time flag changes only on Apply. The shown_
   * snapshot is needed because upLight and updark write the 7, 30 and month flags to MyApplication
   * on every picker change, and Clear uses the snapshot to undo those writes.
   */
  public void initData() {
    all_select = myApplication.all_select_filter;
    last_7_select = myApplication.last_7_seleces_filter;
    last_30_select = myApplication.last_30_seleces_filter;
    last_month_select = myApplication.last_mon_seleces_filter;
    shown_7_filter = myApplication.last_7_seleces_filter;
    shown_30_filter = myApplication.last_30_seleces_filter;
    shown_mon_filter = myApplication.last_mon_seleces_filter;
    // The theme comes after the flag copies because light() and dark() pick the highlighted row
    // from them.
    initBlackView();
    Log.e("date_filter", "myApplication.last_7_seleces= " + myApplication.last_7_seleces_filter);
    Log.e("date_filter", "myApplication.last_30_seleces= " + myApplication.last_30_seleces_filter);
    Log.e("date_filter", "myApplication.last_mon_seleces= " + myApplication.last_mon_seleces_filter);
    // Fills the labels and pickers from MyApplication's flags and stored timestamps, which at this
    // point match the local copies.
    initTimeValue();
  }

  /**
   * Local selection, changed by taps and picker edits and copied to MyApplication on Apply. These
   * initial values only matter until initData overwrites them.
   */
  private boolean last_7_select = false;
  private boolean last_30_select = false;
  private boolean last_month_select = false;
  private boolean all_select = true;

  /**
   * Preset flags from MyApplication as they were when the panel was shown; Clear puts them back.
   */
  private boolean shown_7_filter, shown_30_filter, shown_mon_filter;

  /**
   * Paints the four preset rows for the light theme. The checks are separate ifs, so when more
   * than one flag is true the last matching block wins: with all_select and last_7_select both
   * true, the 7-day row ends up highlighted because its block runs after the all-time block. With
   * no flag true, nothing is painted here.
   */
  private void light() {
    if (all_select) {
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      all_text.setTextColor(getContext().getColor(R.color.ov_time_color));
      last_7_text.setTextColor(getContext().getColor(R.color.black));
      last_30_text.setTextColor(getContext().getColor(R.color.black));
      last_month_text.setTextColor(getContext().getColor(R.color.black));
    }
    if (last_7_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_7_text.setTextColor(getContext().getColor(R.color.ov_time_color));
      all_text.setTextColor(getContext().getColor(R.color.black));
      last_30_text.setTextColor(getContext().getColor(R.color.black));
      last_month_text.setTextColor(getContext().getColor(R.color.black));
    }
    if (last_30_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_7_text.setTextColor(getContext().getColor(R.color.black));
      last_30_text.setTextColor(getContext().getColor(R.color.ov_time_color));
      last_month_text.setTextColor(getContext().getColor(R.color.black));
      all_text.setTextColor(getContext().getColor(R.color.black));
    }
    if (last_month_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
      last_7_text.setTextColor(getContext().getColor(R.color.black));
      last_30_text.setTextColor(getContext().getColor(R.color.black));
      all_text.setTextColor(getContext().getColor(R.color.black));
      last_month_text.setTextColor(getContext().getColor(R.color.ov_time_color));
    }
  }

  /**
   * Dark twin of light(). It checks the flags in the same order with the same last-wins rule,
   * using the dark drawables and lan28 for the highlighted text.
   */
  private void dark() {
    if (all_select) {
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      all_text.setTextColor(getContext().getColor(R.color.lan28));
      last_7_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30_text.setTextColor(getContext().getColor(R.color.hui2));
      last_month_text.setTextColor(getContext().getColor(R.color.hui2));
    }
    if (last_7_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_7_text.setTextColor(getContext().getColor(R.color.lan28));
      all_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30_text.setTextColor(getContext().getColor(R.color.hui2));
      last_month_text.setTextColor(getContext().getColor(R.color.hui2));
    }
    if (last_30_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_7_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30_text.setTextColor(getContext().getColor(R.color.lan28));
      last_month_text.setTextColor(getContext().getColor(R.color.hui2));
      all_text.setTextColor(getContext().getColor(R.color.hui2));
    }
    if (last_month_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
      last_7_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30_text.setTextColor(getContext().getColor(R.color.hui2));
      all_text.setTextColor(getContext().getColor(R.color.hui2));
      last_month_text.setTextColor(getContext().getColor(R.color.lan28));
    }
  }

  /**
   * Sets the visible range from MyApplication. For all time it only swaps the visible blocks, and
   * the date fields and pickers keep their old values. Otherwise it uses one source, checked in
   * the order 7 days, 30 days, previous month, then the stored custom timestamps. It writes the
   * result to the labels, the date strings and the six int fields before building the pickers from
   * those ints.
   */
  private void initTimeValue() {
    if (myApplication.all_select_filter) {
      time_picker_layout.setVisibility(View.GONE);
      all_text_layout.setVisibility(View.VISIBLE);
    } else {
      time_picker_layout.setVisibility(View.VISIBLE);
      all_text_layout.setVisibility(View.GONE);
      String from = "";
      String to = "";
      Date d1, d2;
      if (myApplication.last_7_seleces_filter) {//Last 7 day:
        Calendar to_cc = Calendar.getInstance();//结束时间
        long day_start = UIUtils.getDayStart(to_cc.getTimeInMillis() / 1000);
        // Six calendar days before today's start gives a 7-day range that includes today;
        // for example, on the 10th the range starts on the 4th.
        long a = UIUtils.dayStartDaysBack(6);//开始
        d2 = UIUtils.timeStampToDate(a);
        from = formatYMD.format(d2);
        to = formatYMD.format(to_cc.getTime());
        // The end fields are read from the current time before to_cc is moved to the start day.
        // Swapping these steps would give both ends the start day.
        mYear2 = to_cc.get(Calendar.YEAR);
        mMonth2 = to_cc.get(Calendar.MONTH);
        mDay2 = to_cc.get(Calendar.DAY_OF_MONTH);
        to_cc.setTime(d2);
        mYear = to_cc.get(Calendar.YEAR);
        mMonth = to_cc.get(Calendar.MONTH);
        mDay = to_cc.get(Calendar.DAY_OF_MONTH);


      } else if (myApplication.last_30_seleces_filter) {//Last 30 day:
        Calendar to_cc = Calendar.getInstance();//结束时间
        long day_start = UIUtils.getDayStart(to_cc.getTimeInMillis() / 1000);
        // 29 days back plus today makes 30 days; on the 30th of a month the range starts on the
        // 1st.
        long a = UIUtils.dayStartDaysBack(29);//开始
        d2 = UIUtils.timeStampToDate(a);
        from = formatYMD.format(d2);
        to = formatYMD.format(to_cc.getTime());
        mYear2 = to_cc.get(Calendar.YEAR);
        mMonth2 = to_cc.get(Calendar.MONTH);
        mDay2 = to_cc.get(Calendar.DAY_OF_MONTH);
        to_cc.setTime(d2);
        mYear = to_cc.get(Calendar.YEAR);
        mMonth = to_cc.get(Calendar.MONTH);
        mDay = to_cc.get(Calendar.DAY_OF_MONTH);
      } else if (myApplication.last_mon_seleces_filter) {//Last month:
        // Moving back a month from the 31st clamps to the last day of a shorter month, and setting
        // day 1 afterwards still lands on the first of the previous month.
        Calendar strd = Calendar.getInstance();
        strd.add(Calendar.MONTH, -1);
        strd.set(Calendar.DAY_OF_MONTH, 1);
        from = formatYMD.format(strd.getTime());
        mYear = strd.get(Calendar.YEAR);
        mMonth = strd.get(Calendar.MONTH);
        mDay = strd.get(Calendar.DAY_OF_MONTH);
        Calendar end = Calendar.getInstance();
        // The default lenient Calendar accepts day 0 and rolls it back to the last day of the
        // previous month, for example the 30th when that month has 30 days. This becomes the
        // range's end.
        end.set(Calendar.DAY_OF_MONTH, 0);
        to = formatYMD.format(end.getTime());
        mYear2 = end.get(Calendar.YEAR);
        mMonth2 = end.get(Calendar.MONTH);
        mDay2 = end.get(Calendar.DAY_OF_MONTH);
      } else {
        //From:
        Calendar strd = Calendar.getInstance();
        // Custom range: the stored timestamps go through the same timeStampToDate helper as the
        // dayStartDaysBack results, so they must be in that helper's unit.
        d1 = UIUtils.timeStampToDate(myApplication.fromT_filter);
        strd.setTime(d1);
        mYear = strd.get(Calendar.YEAR);
        mMonth = strd.get(Calendar.MONTH);
        mDay = strd.get(Calendar.DAY_OF_MONTH);
        //To:
        Calendar end = Calendar.getInstance();
        d2 = UIUtils.timeStampToDate(myApplication.toT_filter);
        end.setTime(d2);
        mYear2 = end.get(Calendar.YEAR);
        mMonth2 = end.get(Calendar.MONTH);
        mDay2 = end.get(Calendar.DAY_OF_MONTH);
        from = formatYMD.format(d1);
        to = formatYMD.format(d2);
      }
      // Labels and strings are set before the pickers are built, because the picker listeners
      // compare new picks against date and date2.
      date_from_value.setText(from);
      frg_to_value.setText(to);
      date = from;
      date2 = to;
      // Both groups of int fields are non-zero here, so the builders skip their fallback and open
      // on these dates.
      initStartPicker();
      initEndPicker();
      Log.e("ddggg", "ff1= " + date);
      Log.e("ddggg", "ff2= " + date2);
    }
  }

  /**
   * Builds both start-picker copies on mYear, mMonth and mDay. A zero mYear, as left by clearData,
   * means no start date, and the start falls back to six days before today, the same start as the
   * 7-day preset. The Calendar c is shared by both listeners and reused on every change.
   */
  private void initStartPicker() {
    final Calendar c = Calendar.getInstance();
    long timeStart = c.getTimeInMillis() / 1000;
    long day_start = UIUtils.dayStartDaysBack(6);
    c.setTime(UIUtils.timeStampToDate(day_start));
    // Only the year is tested, because Calendar months are zero-based and a January start has
    // month 0 but a non-zero year.
    if (mYear == 0) {
      mYear = c.get(Calendar.YEAR);
      mMonth = c.get(Calendar.MONTH);
      mDay = c.get(Calendar.DAY_OF_MONTH);
      date = formatYMD.format(c.getTime());
    }
    Log.e("initStartPicker", "mm = " + mYear + " " + mMonth + " " + mDay);

    // DatePicker months are zero-based like Calendar.MONTH, so the fields pass straight through.
    frg_start_datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
      @Override
      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // set changes only the date and leaves c's time of day in place. The formatting below
        // drops the time, so the comparison is between whole days.
        c.set(year, monthOfYear, dayOfMonth);
        long StringTotimeStampget = UIUtils.StringTotimeStamp(formatYMD.format(c.getTime()), "MMM dd, yyyy");
        long StringTotimeStampend = UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy");
        // A start later than the current end shows the time_error message through TopWindowUtils,
        // and the fields, label and date keep their previous values. An equal day passes, so start
        // and end can be the same day for a one-day range.
        if (StringTotimeStampget > StringTotimeStampend && mainActivity != null) {
          TopWindowUtils.show(mainActivity, getResources().getString(R.string.time_error));
        } else {
          date = formatYMD.format(c.getTime());
          mYear = year;
          mMonth = monthOfYear;
          mDay = dayOfMonth;
          date_from_value.setText(date);
          // Each accepted change re-checks the range against the presets. This can highlight or
          // unhighlight a preset row and writes the flags to MyApplication.
          judge7_30_month(UIUtils.StringTotimeStamp(date, "MMM dd, yyyy"), UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy"));
        }
      }
    });
    // Dark copy with the same logic. It updates the same fields, so a change in either copy moves
    // the one shared start date.
    frg_start_datePicker_dark.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
      @Override
      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        c.set(year, monthOfYear, dayOfMonth);
        long StringTotimeStampget = UIUtils.StringTotimeStamp(formatYMD.format(c.getTime()), "MMM dd, yyyy");
        long StringTotimeStampend = UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy");
        if (StringTotimeStampget > StringTotimeStampend && mainActivity != null) {
          TopWindowUtils.show(mainActivity, getResources().getString(R.string.time_error));
        } else {
          date = formatYMD.format(c.getTime());
          mYear = year;
          mMonth = monthOfYear;
          mDay = dayOfMonth;
          date_from_value.setText(date);
          judge7_30_month(UIUtils.StringTotimeStamp(date, "MMM dd, yyyy"), UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy"));
        }
      }
    });
  }


  /**
   * Builds both end-picker copies on mYear2, mMonth2 and mDay2. A zero mYear2 means no end date
   * yet and falls back to today, which also sets date2.
   */
  private void initEndPicker() {
    final Calendar c = Calendar.getInstance();
    Log.e("initendPicker1", "mm = " + mYear2 + " " + mMonth2 + " " + mDay2);
    if (mYear2 == 0) {
      mYear2 = c.get(Calendar.YEAR);
      mMonth2 = c.get(Calendar.MONTH);
      mDay2 = c.get(Calendar.DAY_OF_MONTH);
      date2 = formatYMD.format(c.getTime());
    }

    frg_end_datePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
      @Override
      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        c.set(year, monthOfYear, dayOfMonth);
        long StringTotimeStampget = UIUtils.StringTotimeStamp(formatYMD.format(c.getTime()), "MMM dd, yyyy");
        long StringTotimeStampstart = UIUtils.StringTotimeStamp(date, "MMM dd, yyyy");
        // The stored start is compared against the newly picked end. An end earlier than the start
        // is rejected, and an end on the start's own day is accepted.
        if (StringTotimeStampstart > StringTotimeStampget && mainActivity != null) {
          TopWindowUtils.show(mainActivity, getResources().getString(R.string.time_error));
        } else {
          date2 = formatYMD.format(c.getTime());
          mYear2 = year;
          mMonth2 = monthOfYear;
          mDay2 = dayOfMonth;
          frg_to_value.setText(date2);
          judge7_30_month(UIUtils.StringTotimeStamp(date, "MMM dd, yyyy"), UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy"));
        }
      }
    });

    // Dark copy of the end picker, with the same checks and the same shared fields.
    frg_end_datePicker_dark.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
      @Override
      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        c.set(year, monthOfYear, dayOfMonth);
        long StringTotimeStampget = UIUtils.StringTotimeStamp(formatYMD.format(c.getTime()), "MMM dd, yyyy");
        long StringTotimeStampstart = UIUtils.StringTotimeStamp(date, "MMM dd, yyyy");
        if (StringTotimeStampstart > StringTotimeStampget && mainActivity != null) {
          TopWindowUtils.show(mainActivity, getResources().getString(R.string.time_error));
        } else {
          date2 = formatYMD.format(c.getTime());
          mYear2 = year;
          mMonth2 = monthOfYear;
          mDay2 = dayOfMonth;
          frg_to_value.setText(date2);
          judge7_30_month(UIUtils.StringTotimeStamp(date, "MMM dd, yyyy"), UIUtils.StringTotimeStamp(date2, "MMM dd, yyyy"));
        }
      }
    });
  }


  /**
   * Decides whether the edited range equals a preset. The parameters are parsed day values that
   * shadow the string fields of the same names. The targets are rebuilt from the clock on every
   * call: today's start, six and 29 days back, and the first and last day of the previous month.
   * Matching is by exact equality, so the parse and day-start helpers must yield the same midnight
   * value in the same unit. For example, on the 10th, a start on the 4th and an end on the 10th
   * selects the 7-day preset, while an end on the 9th selects none.
   */
  private void judge7_30_month(long date, long date2) {
    Log.e("judge1-30_month", "judge7_30_month");
    Calendar to_cc = Calendar.getInstance();//结束时间
    long day_start = UIUtils.getDayStart(to_cc.getTimeInMillis() / 1000);

    long a1 = UIUtils.dayStartDaysBack(29);
    long a2 = UIUtils.dayStartDaysBack(6);
    //month
    Calendar strd = Calendar.getInstance();
    strd.add(Calendar.MONTH, -1);
    strd.set(Calendar.DAY_OF_MONTH, 1);
    long d_month_start = UIUtils.getDayStart(strd.getTimeInMillis() / 1000);
    Calendar end = Calendar.getInstance();
    end.set(Calendar.DAY_OF_MONTH, 0);
    // The last day of the previous month comes from day 0 of this month, reduced to its day start
    // for comparison.
    long d_month_start2 = UIUtils.getDayStart(end.getTimeInMillis() / 1000);

    // The tests run in the order 7 days, 30 days, previous month. A match sets only its own flag
    // before updateView repaints.
    if (date == a2 && date2 == day_start) {
      last_7_select = true;
      updateView();
    } else if (date == a1 && date2 == day_start) {
      last_30_select = true;
      updateView();
    } else if (date == d_month_start && date2 == d_month_start2) {
      last_month_select = true;
      updateView();
    } else {
      // No preset matches, so all three preset flags are cleared; all_select is left as it is.
      last_7_select = false;
      last_30_select = false;
      last_month_select = false;
      updateView();
    }
  }

  /**
   * Uses the same theme rule as initBlackView, but repaints only the 7, 30 and month rows; the
   * all-time row keeps its look.
   */
  private void updateView() {
    if (myApplication.light_dark == 1) {//白昼模式
      upLight();
    } else if (myApplication.light_dark == 2) {//黑夜模式
      updark();
    } else if (myApplication.light_dark == 0) {
      int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
      if (uiMode == Configuration.UI_MODE_NIGHT_NO) {//白昼模式
        upLight();
      } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {//黑夜模式
        updark();
      }
    }

  }

  /**
   * Light repaint after a picker edit. The first true flag, checked as 7, 30, then month, wins and
   * clears the other two local flags. All three are then written to MyApplication immediately,
   * before Apply, and Clear later undoes this with the shown_ snapshot.
   */
  private void upLight() {
    if (last_7_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
      last_30_select = false;
      last_month_select = false;
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.ov_time_color));
      last_30_text.setTextColor(getContext().getColor(R.color.black));
      last_month_text.setTextColor(getContext().getColor(R.color.black));
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    } else if (last_30_select) {
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
      last_7_select = false;
      last_month_select = false;
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.black));
      last_30_text.setTextColor(getContext().getColor(R.color.ov_time_color));
      last_month_text.setTextColor(getContext().getColor(R.color.black));
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    } else if (last_month_select) {
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
      last_7_select = false;
      last_30_select = false;
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.black));
      last_30_text.setTextColor(getContext().getColor(R.color.black));
      last_month_text.setTextColor(getContext().getColor(R.color.ov_time_color));
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    } else {
      // No preset: the three false flags are still written to MyApplication, and every preset row
      // gets the plain style.
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.black));
      last_30_text.setTextColor(getContext().getColor(R.color.black));
      last_month_text.setTextColor(getContext().getColor(R.color.black));
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    }
  }

  /**
   * Dark twin of upLight. It has the same order of checks and the same write to MyApplication, and
   * uses the dark drawables and colors.
   */
  private void updark() {
    if (last_7_select) {
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
      last_30_select = false;
      last_month_select = false;
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.lan28));
      last_30_text.setTextColor(getContext().getColor(R.color.hui2));
      last_month_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    } else if (last_30_select) {
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
      last_7_select = false;
      last_month_select = false;
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30_text.setTextColor(getContext().getColor(R.color.lan28));
      last_month_text.setTextColor(getContext().getColor(R.color.hui2));
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    } else if (last_month_select) {
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
      last_7_select = false;
      last_30_select = false;
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30_text.setTextColor(getContext().getColor(R.color.hui2));
      last_month_text.setTextColor(getContext().getColor(R.color.lan28));
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    } else {
      myApplication.last_7_seleces_filter = last_7_select;
      myApplication.last_30_seleces_filter = last_30_select;
      myApplication.last_mon_seleces_filter = last_month_select;
      last_7_text.setTextColor(getContext().getColor(R.color.hui2));
      last_30_text.setTextColor(getContext().getColor(R.color.hui2));
      last_month_text.setTextColor(getContext().getColor(R.color.hui2));
      last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
      last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    }
  }

  /**
   * 重置参数
   */
  private void clearData() {
    // A zero year is the marker that initStartPicker and initEndPicker test for, so the next build
    // falls back to six days ago through today. The strings stay empty until a picker build or
    // changeTime fills them.
    mYear = 0;
    mMonth = 0;
    mDay = 0;
    date = "";
    mYear2 = 0;
    mMonth2 = 0;
    mDay2 = 0;
    date2 = "";
  }

  @Override
  public void onClick(View view) {
    date_all.setOnClickListener(this);
    last_7.setOnClickListener(this);
    last_30.setOnClickListener(this);
    last_month.setOnClickListener(this);
    frag_date_from.setOnClickListener(this);
    frg_to.setOnClickListener(this);
    filter_date_clear.setOnClickListener(this);
    filter_date_apply.setOnClickListener(this);
    // Preset taps change only the local flags, labels and pickers. MyApplication's all-time flag
    // is written only by the Apply case.
    switch (view.getId()) {
      // All time: the pickers are hidden, but the date fields keep their last values; Apply
      // ignores them and calls updateFilterDA.
      case R.id.date_all:
        all_select = true;
        last_7_select = false;
        last_30_select = false;
        last_month_select = false;
        // Same theme rule as initBlackView. For other light_dark values the repaint is skipped,
        // but the block swap below still happens.
        if (myApplication.light_dark == 1) {//白昼模式
          lightC1();
        } else if (myApplication.light_dark == 2) {//黑夜模式
          darkC1();
        } else if (myApplication.light_dark == 0) {
          int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
          if (uiMode == Configuration.UI_MODE_NIGHT_NO) {//白昼模式
            lightC1();
          } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {//黑夜模式
            darkC1();
          }
        }
        all_text_layout.setVisibility(View.VISIBLE);
        time_picker_layout.setVisibility(View.GONE);
        break;
      case R.id.last_7_date:
        // changeTime runs first, so the labels, strings and pickers already hold the 7-day range
        // when the row is highlighted.
        changeTime(1);
        last_7_select = true;
        last_30_select = false;
        last_month_select = false;
        all_select = false;
        if (myApplication.light_dark == 1) {//白昼模式
          lightC2();
        } else if (myApplication.light_dark == 2) {//黑夜模式
          darkC2();
        } else if (myApplication.light_dark == 0) {
          int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
          if (uiMode == Configuration.UI_MODE_NIGHT_NO) {//白昼模式
            lightC2();
          } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {//黑夜模式
            darkC2();
          }
        }
        all_text_layout.setVisibility(View.GONE);
        time_picker_layout.setVisibility(View.VISIBLE);
        break;
      case R.id.last_30_date:
        // 30-day preset: the same steps as the 7-day row, with changeTime(2) and the 30-day
        // highlight.
        changeTime(2);
        last_30_select = true;
        last_7_select = false;
        last_month_select = false;
        all_select = false;
        if (myApplication.light_dark == 1) {//白昼模式
          lightC3();
        } else if (myApplication.light_dark == 2) {//黑夜模式
          darkC3();
        } else if (myApplication.light_dark == 0) {
          int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
          if (uiMode == Configuration.UI_MODE_NIGHT_NO) {//白昼模式
            lightC3();
          } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {//黑夜模式
            darkC3();
          }
        }
        all_text_layout.setVisibility(View.GONE);
        time_picker_layout.setVisibility(View.VISIBLE);
        break;
      case R.id.last_month_date:
        // Previous month: changeTime(3) sets the range from the first to the last day of the
        // previous month.
        changeTime(3);
        last_month_select = true;
        last_7_select = false;
        last_30_select = false;
        all_select = false;
        if (myApplication.light_dark == 1) {//白昼模式
          lightC4();
        } else if (myApplication.light_dark == 2) {//黑夜模式
          darkC4();
        } else if (myApplication.light_dark == 0) {
          int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
          if (uiMode == Configuration.UI_MODE_NIGHT_NO) {//白昼模式
            lightC4();
          } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {//黑夜模式
            darkC4();
          }
        }
        all_text_layout.setVisibility(View.GONE);
        time_picker_layout.setVisibility(View.VISIBLE);
        break;
      // Tapping the all-time text area acts like the 7-day row: it loads the 7-day range and shows
      // the pickers. lightC5 and darkC5 paint the same as lightC2 and darkC2.
      case R.id.all_ss:
        changeTime(1);
        last_7_select = true;
        last_30_select = false;
        last_month_select = false;
        all_select = false;
        if (myApplication.light_dark == 1) {//白昼模式
          lightC5();
        } else if (myApplication.light_dark == 2) {//黑夜模式
          darkC5();
        } else if (myApplication.light_dark == 0) {
          int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
          if (uiMode == Configuration.UI_MODE_NIGHT_NO) {//白昼模式
            lightC5();
          } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {//黑夜模式
            darkC5();
          }
        }
        all_text_layout.setVisibility(View.GONE);
        time_picker_layout.setVisibility(View.VISIBLE);
        break;
      case R.id.frag_date_from:
        // Toggles the start picker. Opening it closes the end picker and shows frg_need_yincang;
        // closing it hides both pickers and that view.
        if (frg_start_timep_layout.getVisibility() == View.VISIBLE) {
          frg_need_yincang.setVisibility(GONE);
          frg_start_timep_layout.setVisibility(View.GONE);
          frg_end_timep_layout.setVisibility(View.GONE);
        } else {
          frg_need_yincang.setVisibility(VISIBLE);
          frg_start_timep_layout.setVisibility(View.VISIBLE);
          frg_end_timep_layout.setVisibility(View.GONE);
        }
        break;
      case R.id.frg_to:
        // Toggles the end picker. The start picker and frg_need_yincang are hidden in both
        // branches.
        if (frg_end_timep_layout.getVisibility() == View.VISIBLE) {
          frg_start_timep_layout.setVisibility(View.GONE);
          frg_end_timep_layout.setVisibility(View.GONE);
          frg_need_yincang.setVisibility(GONE);
        } else {
          frg_start_timep_layout.setVisibility(View.GONE);
          frg_end_timep_layout.setVisibility(View.VISIBLE);
          frg_need_yincang.setVisibility(GONE);
        }
        break;
      case R.id.filter_date_clear:
        // Repeated-tap guard: any pending release is dropped and a new one is posted below, so the
        // guard frees 500 ms after the latest tap. With taps at 0 ms and 300 ms, the first tap
        // runs, the second is ignored, and the release moves to 800 ms.
        mhandler.removeMessages(duodianm);
        if (!duodianC) {
          duodianC = true;
          // Restoring the snapshot undoes the flag writes made by picker edits. all_select_filter
          // is not changed by Clear.
          myApplication.last_7_seleces_filter = shown_7_filter;
          myApplication.last_30_seleces_filter = shown_30_filter;
          myApplication.last_mon_seleces_filter = shown_mon_filter;
          if (mainActivity != null)
            mainActivity.startFilterViewD();
          // Clear resets the local dates; the preset flags in MyApplication are set back to the
          // values they had when the panel was shown.
          clearData();//重置
        }
        // The release is posted on every tap, whether or not the tap was accepted; handleMessage
        // resets duodianC.
        mhandler.sendEmptyMessageDelayed(duodianm, 500);
        break;
      case R.id.filter_date_apply:
        mhandler.removeMessages(duodianm);
        if (!duodianC) {
          duodianC = true;
          if (mainActivity != null) {
            UIUtils.logEvent(mainActivity, "ENTRY9_FILTER_TIME");
            // The local flags, including all_select, are stored in MyApplication before
            // startFilterViewD and the update calls run, so they are in place during those calls.
            myApplication.all_select_filter = all_select;
            myApplication.last_7_seleces_filter = last_7_select;
            myApplication.last_30_seleces_filter = last_30_select;
            myApplication.last_mon_seleces_filter = last_month_select;
            mainActivity.startFilterViewD();
            Log.e("filterDate", "date= " + date);
            Log.e("filterDate", "date2= " + date2);
            Log.e("filterDate", "all_select_filter= " + myApplication.all_select_filter);
            if (!myApplication.all_select_filter) {
              // The range is sent as the two formatted strings shown in the labels, not as
              // timestamps.
              mainActivity.updateFilterD(date, date2);
            } else {
              UIUtils.logEvent(mainActivity, "ENTRY9_FILTER_ALLTIME");
              mainActivity.updateFilterDA();
            }
          }
          // The local dates are reset after delivery, so the next initData rebuilds them from
          // MyApplication.
          clearData();//重置
        }
        mhandler.sendEmptyMessageDelayed(duodianm, 500);
        break;
    }
  }

  /**
   * Light highlight for the all-time row with the other three rows plain; only the date_all tap
   * uses it.
   */
  private void lightC1() {
    Log.e("filterdate", "lightC1");
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
    all_text.setTextColor(getContext().getColor(R.color.ov_time_color));
    last_7_text.setTextColor(getContext().getColor(R.color.black));
    last_30_text.setTextColor(getContext().getColor(R.color.black));
    last_month_text.setTextColor(getContext().getColor(R.color.black));
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
  }

  /**
   * Dark version of lightC1, using the dark highlight drawable and lan28 text.
   */
  private void darkC1() {
    Log.e("filterdate", "darkC1");
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
    all_text.setTextColor(getContext().getColor(R.color.lan28));
    last_7_text.setTextColor(getContext().getColor(R.color.hui2));
    last_30_text.setTextColor(getContext().getColor(R.color.hui2));
    last_month_text.setTextColor(getContext().getColor(R.color.hui2));
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
  }

  /**
   * Light highlight for the 7-day row, with the all-time, 30-day and month rows plain.
   */
  private void lightC2() {
    Log.e("filterdate", "lightC2");
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
    last_7_text.setTextColor(getContext().getColor(R.color.ov_time_color));
    last_30_text.setTextColor(getContext().getColor(R.color.black));
    last_month_text.setTextColor(getContext().getColor(R.color.black));
    all_text.setTextColor(getContext().getColor(R.color.black));
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
  }

  /**
   * Dark version of lightC2.
   */
  private void darkC2() {
    Log.e("filterdate", "darkC2");
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
    last_7_text.setTextColor(getContext().getColor(R.color.lan28));
    last_30_text.setTextColor(getContext().getColor(R.color.hui2));
    last_month_text.setTextColor(getContext().getColor(R.color.hui2));
    all_text.setTextColor(getContext().getColor(R.color.hui2));
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
  }

  /**
   * Light highlight for the 30-day row, with the other three rows plain.
   */
  private void lightC3() {
    Log.e("filterdate", "lightC3");
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
    last_7_text.setTextColor(getContext().getColor(R.color.black));
    last_30_text.setTextColor(getContext().getColor(R.color.ov_time_color));
    last_month_text.setTextColor(getContext().getColor(R.color.black));
    all_text.setTextColor(getContext().getColor(R.color.black));
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
  }

  /**
   * Dark version of lightC3.
   */
  private void darkC3() {
    Log.e("filterdate", "darkC3");
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
    last_7_text.setTextColor(getContext().getColor(R.color.hui2));
    last_30_text.setTextColor(getContext().getColor(R.color.lan28));
    last_month_text.setTextColor(getContext().getColor(R.color.hui2));
    all_text.setTextColor(getContext().getColor(R.color.hui2));
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
  }

  /**
   * Light highlight for the previous-month row, with the other three rows plain.
   */
  private void lightC4() {
    Log.e("filterdate", "lightC4");
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
    last_7_text.setTextColor(getContext().getColor(R.color.black));
    last_30_text.setTextColor(getContext().getColor(R.color.black));
    all_text.setTextColor(getContext().getColor(R.color.black));
    last_month_text.setTextColor(getContext().getColor(R.color.ov_time_color));
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
  }

  /**
   * Dark version of lightC4.
   */
  private void darkC4() {
    Log.e("filterdate", "darkC4");
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
    last_7_text.setTextColor(getContext().getColor(R.color.hui2));
    last_30_text.setTextColor(getContext().getColor(R.color.hui2));
    all_text.setTextColor(getContext().getColor(R.color.hui2));
    last_month_text.setTextColor(getContext().getColor(R.color.lan28));
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
  }

  /**
   * Light highlight used by the all-time text area tap; it paints the rows exactly as lightC2
   * does.
   */
  private void lightC5() {
    Log.e("filterdate", "lightC5");
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg16);
    last_7_text.setTextColor(getContext().getColor(R.color.ov_time_color));
    last_30_text.setTextColor(getContext().getColor(R.color.black));
    last_month_text.setTextColor(getContext().getColor(R.color.black));
    all_text.setTextColor(getContext().getColor(R.color.black));
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg11);
  }

  /**
   * Dark version of lightC5, painting the same as darkC2.
   */
  private void darkC5() {
    Log.e("filterdate", "darkC5");
    last_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg2b16);
    last_7_text.setTextColor(getContext().getColor(R.color.lan28));
    last_30_text.setTextColor(getContext().getColor(R.color.hui2));
    last_month_text.setTextColor(getContext().getColor(R.color.hui2));
    all_text.setTextColor(getContext().getColor(R.color.hui2));
    last_30.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    last_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
    date_all.setBackgroundResource(R.drawable.layout_yuanjiao_bg2e50);
  }

  /**
   * Recomputes the range for a preset: 1 is the last 7 days, 2 the last 30 days and 3 the previous
   * month; any other value changes nothing. Each branch fills the labels, both strings and the six
   * int fields before rebuilding both pickers, because the builders read those ints and fall back
   * to defaults only when the year is zero.
   */
  private void changeTime(int p) {
    if (p == 1 || p == 2) {// last 7 / 30 days
      Date d1, d2;
      String from = "";
      String to = "";
      Calendar to_cc = Calendar.getInstance();//结束时间
      long day_start = UIUtils.getDayStart(to_cc.getTimeInMillis() / 1000);
      long a = 0;
      if (p == 1) {
        //Last 7 day
        a = UIUtils.dayStartDaysBack(6);//开始
      } else if (p == 2) {
        //Last 30 day
        a = UIUtils.dayStartDaysBack(29);//开始
      }
      d2 = UIUtils.timeStampToDate(a);
      //To:
      from = formatYMD.format(d2);
      to = formatYMD.format(to_cc.getTime());
      date_from_value.setText(from);
      frg_to_value.setText(to);
      // The end fields are taken from the current time before to_cc is moved to the start day.
      mYear2 = to_cc.get(Calendar.YEAR);
      mMonth2 = to_cc.get(Calendar.MONTH);
      mDay2 = to_cc.get(Calendar.DAY_OF_MONTH);
      date2 = to;
      //From:
      to_cc.setTime(d2);
      mYear = to_cc.get(Calendar.YEAR);
      mMonth = to_cc.get(Calendar.MONTH);
      mDay = to_cc.get(Calendar.DAY_OF_MONTH);
      date = from;
      initStartPicker();
      initEndPicker();
    }
    // Same previous-month calculation as initTimeValue: back one month and then day 1 for the
    // start, and day 0 of this month for the end.
    if (p == 3) {//last month
      Calendar strd = Calendar.getInstance();
      strd.add(Calendar.MONTH, -1);
      strd.set(Calendar.DAY_OF_MONTH, 1);
      String strdT = formatYMD.format(strd.getTime());
      mYear = strd.get(Calendar.YEAR);
      mMonth = strd.get(Calendar.MONTH);
      mDay = strd.get(Calendar.DAY_OF_MONTH);
      date = strdT;
      String monT;
      Calendar end = Calendar.getInstance();
      // Day 0 rolls back to the previous month's last day under the lenient Calendar.
      end.set(Calendar.DAY_OF_MONTH, 0);
      monT = formatYMD.format(end.getTime());
      mYear2 = end.get(Calendar.YEAR);
      mMonth2 = end.get(Calendar.MONTH);
      mDay2 = end.get(Calendar.DAY_OF_MONTH);
      date2 = monT;
      date_from_value.setText(strdT);
      frg_to_value.setText(monT);
      initStartPicker();
      initEndPicker();
    }
  }

  /**
   * Year, zero-based month and day of the start (no suffix) and of the end (suffix 2). A year of 0
   * means unset and triggers the builders' fallback.
   */
  private int mYear, mMonth, mDay, mYear2, mMonth2, mDay2;
  /**
   * Start and end in formatYMD text. The picker listeners parse them for the ordering checks, and
   * Apply sends them to MainActivity.
   */
  private String date, date2;

  /**
   * Message code for the guard release; it is only compared against msg.what inside mhandler.
   */
  private static final int duodianm = 4582;
  /**
   * True from an accepted Clear or Apply tap until the release message arrives. While it is true,
   * both buttons only reschedule the release.
   */
  private boolean duodianC = false;

  // Releases the double-click guard after the delayed message arrives
  private Handler mhandler = new Handler() {
    // The no-argument Handler runs on the Looper of the thread that builds this view, so duodianC
    // is set and cleared on that one thread.
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == duodianm) {
        // Any duplicate release still queued is dropped before the guard is freed.
        removeMessages(duodianm);
        duodianC = false;
      }
    }
  };
}
