package com.evvovo.tinyhours.ui.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.customView.SportProgressView;
import com.evvovo.tinyhours.ui.customView.SwitchView;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class OverViewFragment extends Fragment implements View.OnClickListener {
    private MainActivity mActivty;
    private View cview;
    //需要循环检查的时间timeDetail
    private long day_count = 0; //当前活动日的打卡时间
    private long week_count = 0;//当前活动周的打卡时间
    private long multi_allTime_noBtW = 0;//当前周实时累计工作时间，不计休息
    private long multi_allTime_noBtD = 0;//当前日实时累计工作时间，不计休息
    private double multi_all_curMoneyW = 0; //当前卡的多次分段打卡时的实时累计收入，周
    private double multi_all_curMoneyD = 0; //当前卡的多次分段打卡时的实时累计收入，日
    /**
     * Counts the cards that need no timing during one multiClock pass; it is reset to 0 at the end
     * of each pass.
     */
    private int ovCount = 0;
    private long day_fireSecond = 0;  //所有卡周/日从周/天开始到当前的正计时秒数统计值，不包括不是当周/当日的卡
    private long week_fireSecond = 0;

    private List<Entrys> entrysLis2 = new ArrayList<>();
    private BtTimeComparator mBtComparator;

    private void initMoneyScaleLayout() {
        if (!this.isRunning) {
            return;
        }
        try {
            if (mountScaleLayout != null) {
                mountScaleLayout.removeAllViews();
            }
            for (int i = 0; i < moneyDengfenLine; i++) {
                // This first inflate is the fallback that is kept when the system night mode is
                // undefined or light_dark has any other value. For light_dark 1, the layout is
                // inflated a second time.
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item, null);
                if (myApplication.light_dark == 1) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item, null);
                } else if (myApplication.light_dark == 2) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item_dark, null);
                } else if (myApplication.light_dark == 0) {
                    int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (modeDark) {
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                        // 白天模式
                        case Configuration.UI_MODE_NIGHT_NO:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item, null);
                            break;
                        // 夜间模式
                        case Configuration.UI_MODE_NIGHT_YES:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_item_dark, null);
                            break;
                    }
                }
                // The tag is the row index counted from the top.
                relativeLayout.setTag(i);
                // A height of 0 with weight 1 makes every row share the parent's height equally,
                // so the scale lines are evenly spaced.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                mountScaleLayout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initMoneyScaleLayout", Log.getStackTraceString(e));
        }
    }

    private void initTimeScaleLayout() {
        if (!this.isRunning) {
            return;
        }
        try {
            if (timeScaleLayout != null) {
                timeScaleLayout.removeAllViews();
            }
            for (int i = 0; i < timeDengfenLine; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item, null);
                if (myApplication.light_dark == 1) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item, null);
                } else if (myApplication.light_dark == 2) {
                    relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item_dark, null);
                } else if (myApplication.light_dark == 0) {
                    int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (modeDark) {
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                        // 白天模式
                        case Configuration.UI_MODE_NIGHT_NO:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item, null);
                            break;
                        // 夜间模式
                        case Configuration.UI_MODE_NIGHT_YES:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_item_dark, null);
                            break;
                    }
                }
                relativeLayout.setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                timeScaleLayout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initTimeScaleLayout", Log.getStackTraceString(e));
        }
    }

    private LinearLayout ba_close_ov;
    private RelativeLayout ov_ba_layout;
    private RelativeLayout choosejob_btn;
    private CardView cardView1;
    private ImageView clock_img;
    private NestedScrollView mScrollView;
    private RelativeLayout bg_changed_layout;
    private View canChangeLine;
    private SportProgressView mSportProgressView;
    private RelativeLayout timer, timer2;
    private LinearLayout mountScaleLayout, scale_text_layout;
    private LinearLayout timeScaleLayout, time_scale_text_layout;
    private RelativeLayout money_day, money_week, money_month;
    private RelativeLayout time_day, time_month, time_week;
    private RelativeLayout money_left, money_right, time_left, time_right;
    private ImageView tanhao;
    private MyApplication myApplication;
    private SwitchView mSwitchView, mSwitchViewDark;
    private CardView cardView2;

    private double curView_BigPrice = 0;//因为正常情况下每一条money的百分比小数点可能会很多位，所以curView_BigPrice要以高精度存储，防止精度的损失导致各单个豆状图的不准确
    private double curView_BigHour = 0;
    /**
     * The label of row i is (lines - i) * base, so base times lines is the value at the top row.
     */
    private float moneyDengfenBase = 0;    //moneyDengfenBase是中间零刻度线以上（或以下）的每格刻度值基数；timeDengfenBase则是小时的基数
    private int moneyDengfenLine = 0;//对应moneyDengfenBase的行数
    private float timeDengfenBase = 0;
    private int timeDengfenLine = 0;

    ////////////////////////////////////周日的开始、结束时间，余下是所有卡当周/当日的变量（而不是只针对当前活动的某单张卡）//////////////////////////////////
    private long CurWeek_start = 0;
    private long CurWeek_end = 0;
    private long CurDay_start = 0;
    private long CurDay_end = 0;

    ////////////////////////////////多次打卡相关////////////////////////////////////////
    private boolean isRunning = false;
    private boolean fromStopClock = false;
    private String multiPath = "";
    private List<HorizonClockBean> multiCiList = new ArrayList<>();//多次打卡中的卡片数据
    private List<File> clockInFile = new ArrayList<>();
    private String listchooseid = "";

    private void initTimeScaleTextLayout() {
        try {
            if (time_scale_text_layout != null) {
                time_scale_text_layout.removeAllViews();
            }
            // The old labels are cleared before this early return, so a zero maximum leaves the
            // column empty.
            if (curView_BigHour == 0) {
                return;
            }
            for (int i = 0; i < timeDengfenLine; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_scale_text, null);
                relativeLayout.setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                TextView textView = relativeLayout.findViewById(R.id.scale_text2);
                if (entrysLis2.size() != 0) {
                    // Row 0 gets the largest value. Example: 4 lines with a base of 2.5 give "10h
                    // ", "7.5h ", "5h ", "2.5h ".
                    float dataScale = (timeDengfenLine - i) * timeDengfenBase;
                    int dataScale2 = (int) (((timeDengfenLine - i) * timeDengfenBase));
                    // When getXiaoshu returns 0, the int form is shown, so whole values print
                    // without a trailing ".0".
                    if (UIUtils.getXiaoshu(dataScale) != 0) {
                        textView.setText(dataScale + "h ");
                    } else {
                        textView.setText(dataScale2 + "h ");
                    }
                } else {
                    textView.setText("");
                }
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                time_scale_text_layout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initTimeS", Log.getStackTraceString(e));
        }
    }


    private void initMoneyScaleTextLayout() {
        try {
            if (scale_text_layout != null) {
                scale_text_layout.removeAllViews();
            }
            if (curView_BigPrice == 0) {
                return;
            }
            for (int i = 0; i < moneyDengfenLine; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_scale_text, null);
                relativeLayout.setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);

                TextView textView = relativeLayout.findViewById(R.id.scale_text);
                if (entrysLis2.size() != 0) {
                    float dataScale = (moneyDengfenLine - i) * moneyDengfenBase;
                    int dataScale2 = (int) (((moneyDengfenLine - i) * moneyDengfenBase));
                    // 1000 itself stays unscaled because this check is <=. Example: a base of 1500
                    // over 3 lines gives "4.5k", "3k", "1.5k".
                    if (dataScale <= 1000) {
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText("" + dataScale);
                        } else {
                            textView.setText("" + dataScale2);
                        }

                    } else if (dataScale < 1000000) {
                        dataScale = dataScale / 1000;
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText(dataScale + "k");
                        } else {
                            textView.setText((int) dataScale + "k");
                        }

                    } else if (dataScale < 1000000000) {
                        dataScale = dataScale / 1000000;
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText(dataScale + "m");
                        } else {
                            textView.setText((int) dataScale + "m");
                        }
                    } else {
                        // Float division at this size can leave a small fraction, which selects
                        // the decimal form.
                        dataScale = dataScale / 1000000000;
                        if (UIUtils.getXiaoshu(dataScale) != 0) {
                            textView.setText(dataScale + "b");
                        } else {
                            textView.setText((int) dataScale + "b");
                        }
                    }
                } else {
                    textView.setText("");
                }
                layoutParams.weight = 1.0f;
                relativeLayout.setLayoutParams(layoutParams);
                scale_text_layout.addView(relativeLayout);
            }
        } catch (Exception e) {
            Log.e("initMoneySc", Log.getStackTraceString(e));
        }
    }

    public void initListener() {
        ba_close_ov.setOnClickListener(this);
        ov_ba_layout.setOnClickListener(this);
        choosejob_btn.setOnClickListener(this);
        mSportProgressView.setOnClickListener(this);
        timer.setOnClickListener(this);
        timer2.setOnClickListener(this);
        money_day.setOnClickListener(this);
        money_month.setOnClickListener(this);
        money_week.setOnClickListener(this);
        time_day.setOnClickListener(this);
        time_month.setOnClickListener(this);
        time_week.setOnClickListener(this);
        money_left.setOnClickListener(this);
        money_right.setOnClickListener(this);
        time_left.setOnClickListener(this);
        time_right.setOnClickListener(this);
        tanhao.setOnClickListener(this);

        mSwitchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                // Clearing any pending 874 before re-posting debounces the switch. Rapid toggles
                // within 500 ms produce only one message.
                mhandler.removeMessages(874);
                mhandler.sendEmptyMessageDelayed(874, 500);
                Log.e("timefff", "true");
            }
        });
        mSwitchViewDark.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                mhandler.removeMessages(874);
                mhandler.sendEmptyMessageDelayed(874, 500);
                Log.e("timefffDark", "true");
            }
        });
        //mscrollView滑动监听
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A larger scrollY means the content moved up. The header gets a shadow (elevation
                // on API 21+, a drawable below that), and the divider spans the full width.
                if (scrollY > oldScrollY) {
                    Log.e("=====", "手指上滑");
                    if (Build.VERSION.SDK_INT >= 21) {
                        bg_changed_layout.setElevation(30);
                    } else {
                        bg_changed_layout.setBackgroundResource(R.drawable.shandow_layout);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canChangeLine.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.height = 3;
                    canChangeLine.setLayoutParams(layoutParams);

                }
                if (scrollY < oldScrollY) {
                    Log.e("=====", "手指下滑");
                }
                // At the top, the shadow is removed and the divider's 20dp side margins are
                // restored.
                if (scrollY == 0) {
                    Log.e("=====", "滑倒顶部");
                    if (Build.VERSION.SDK_INT >= 21) {
                        bg_changed_layout.setElevation(0);
                    } else {
                        bg_changed_layout.setBackgroundResource(R.color.main_white);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canChangeLine.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.rightMargin = UIUtils.dp2Px(mActivty, 20);
                    layoutParams.leftMargin = UIUtils.dp2Px(mActivty, 20);
                    layoutParams.height = 3;
                    canChangeLine.setLayoutParams(layoutParams);
                }
                // The bottom is reached when scrollY equals the child's height minus the
                // viewport's height.
                if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                    Log.e("=====", "滑倒底部");
                }
            }
        });

    }

    /**
     * Shows the running card with the clock-out icon that matches the current theme, then starts
     * the multi-card timing.
     */
    public void startClock() {
        cardView2.setVisibility(View.GONE);
        cardView1.setVisibility(View.VISIBLE);
        if (myApplication.light_dark == 1) {
            clock_img.setBackgroundResource(R.mipmap.clockout_img);
        } else if (myApplication.light_dark == 2) {
            clock_img.setBackgroundResource(R.mipmap.clockout_img_dark);
        } else if (myApplication.light_dark == 0 && isAdded()) {
            int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (modeDark) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
                // 白天模式
                case Configuration.UI_MODE_NIGHT_NO:
                    clock_img.setBackgroundResource(R.mipmap.clockout_img);
                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    clock_img.setBackgroundResource(R.mipmap.clockout_img_dark);
                    break;
            }
        }


        // multiClock compares card starts against the CurWeek_* and CurDay_* bounds, so those
        // bounds must be current before it runs.
        getCurDWSE();
        // The dialog is shown only when both flags are false.
        if (!myApplication.isOpenClickOut && !myApplication.isOtherOpen) {
            //弹出提示
            mActivty.setUpClockOutDialog();
        }


        multiClock();
    }


    /**
     * Recomputes the live day and week totals across all cards and reschedules itself via message
     * 64 every second while any card is still counting.
     */
    private void multiClock() {
        readMultiData();
        int countClock = 0;
        if (clockInFile != null) {
            for (int k = 0; k < clockInFile.size(); k++) {
                // countClock only records whether a file named after the current job id exists; it
                // is never more than 1.
                if ((listchooseid + ".txt").equals(clockInFile.get(k).getName())) {
                    countClock = 1;
                }
            }
        }
        Log.e("multiClock", "countClock= " + countClock);

        if (countClock > 0) {
            moveCardViewUp();
        }

        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis() / 1000;
        for (int m = 0; m < multiCiList.size(); m++) {
            HorizonClockBean mci = new HorizonClockBean();
            mci = multiCiList.get(m);
            // Formatting and parsing back with a minute-only pattern drops the seconds. Example:
            // 09:15:42 becomes the stamp for 09:15:00, so every card is measured to the same whole
            // minute.
            String timeDate = UIUtils.timeStampToString(now + "", "MMM dd, yyyy HH:mm");
            long now2 = UIUtils.StringTotimeStamp(timeDate, "MMM dd, yyyy HH:mm");

            long curClockInStamp = mci.jobStartStamp;
            // Both bounds are inclusive. A card that starts after CurWeek_end is neither timed nor
            // counted in ovCount, which keeps the 1 s tick alive.
            if (curClockInStamp <= CurWeek_end && curClockInStamp >= CurWeek_start) { //如果开始时间处于本周之内，则周小时时间 = 周小时 + 该job到现在的时间
                if (curClockInStamp <= CurDay_end && curClockInStamp >= CurDay_start) {//处于开始日时把日单独算上
                    normalbegin(now2, mci);
                    //否则只给周数据计算
                } else {
                    onlyWeekBegin(now2, mci);
                }
            }
            // Cards that started before this week are counted as finished. Once every card is
            // finished, the tick stops. An empty multiCiList gives 0 == 0, which also stops it.
            if (curClockInStamp < CurWeek_start) {//如果该卡开始设定时间小于本周初，则都不计时
                ovCount = ovCount + 1;
                //用于表示当前统计的是，所有的多次卡片都多次结束了打卡状态（结束的卡片数量到达多次卡片总数量ovCount才可相等）
            }
        }
        // normalbegin and onlyWeekBegin must only add into the multi_* accumulators during the
        // loop; their totals are combined with the *_fireSecond base here.
        day_count = multi_allTime_noBtD + day_fireSecond;//对于正在点的卡片来说，他们的周/日数据 = 以前的周/日计时值（day_fireSecond） + 已点卡片的计时值（multi_allTime_noBtD）
        week_count = multi_allTime_noBtW + week_fireSecond;
        updateHalfCircleView();

        if (ovCount == multiCiList.size()) {
            mhandler.removeMessages(64);
        } else {
            mhandler.sendEmptyMessageDelayed(64, 1000);
        }
        // The accumulators are cleared after use so that the next tick sums from zero instead of
        // adding onto the previous second.
        multi_all_curMoneyD = 0;
        multi_all_curMoneyW = 0;
        multi_allTime_noBtD = 0;
        multi_allTime_noBtW = 0;//每次循环都重新初始化一次，下次遍历完成后的值才是下一秒的实时数据
        ovCount = 0;//这个值每次重新开始统计时，都归零一下
    }

    /**
     * Does nothing unless isRunning. The flag is set first, so it is already true while
     * getLocalData runs.
     */
    public void stopClock() {
        if (isRunning) {
            fromStopClock = true;
            getLocalData();
        }
    }

    /**
     * Resets the icon to clock-in and stops the 1 s tick; the totals are left as they are.
     */
    public void SignOutClear() {
        if (myApplication.light_dark == 1) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2);
        } else if (myApplication.light_dark == 2) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
        } else if (myApplication.light_dark == 0) {
            int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (modeDark) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
                // 白天模式
                case Configuration.UI_MODE_NIGHT_NO:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                    break;
            }
        }
        mhandler.removeMessages(64);
    }

    /**
     * Re-reads the job files from multiPath. If the current job's file still exists, timing
     * continues through startClock; otherwise the view falls back to the idle state.
     */
    public void cancelClock() {
        if (myApplication.light_dark == 1) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2);
        } else if (myApplication.light_dark == 2) {
            clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
        } else if (myApplication.light_dark == 0) {
            int modeDark = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (modeDark) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
                // 白天模式
                case Configuration.UI_MODE_NIGHT_NO:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2);
                    break;
                // 夜间模式
                case Configuration.UI_MODE_NIGHT_YES:
                    clock_img.setBackgroundResource(R.mipmap.clock_in_2_dark);
                    break;
            }
        }


        clockInFile = CacheUtils.getFilesAll(multiPath);

        int countClock = 0;

        if (clockInFile != null) {
            for (int k = 0; k < clockInFile.size(); k++) {
                if ((listchooseid + ".txt").equals(clockInFile.get(k).getName())) {
                    countClock = 1;
                    break;
                }
            }
        }

        if (countClock > 0) {
            Log.e("cancelClock", "clockInFile.size= " + countClock);
            startClock();
        } else {
            Log.e("cancelClock", "clockInFile.size= " + countClock);
            cview.setVisibility(View.GONE);
            showHalfCircleData();
            mhandler.removeMessages(64);
            moveCardViewDown();

            Log.e("cancelClock", "entrysLis2.size= " + entrysLis2.size());
            // With no entries, cardView2 is shown instead of the chart card.
            if (entrysLis2.size() > 0) {
                cardView1.setVisibility(View.VISIBLE);
                cardView2.setVisibility(View.GONE);
            } else {
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns the total length of the union of this card's breaks up to timeStampNow, so
     * overlapping breaks are counted only once. Breaks that start at or after timeStampNow are
     * ignored. An empty list with no live break gives 0.
     */
    private long getRealBreakTimeAdd(long timeStampNow, List<BreakItem> breakItemlist, HorizonClockBean mci) {
        long CIStart = mci.btStartStamp; //开始休息时间戳
        boolean isBreaking = mci.BreakTimeStart; //是否正在休息
        List<BtTime> btSet = new ArrayList<>();
        for (int i = 0; i < breakItemlist.size(); i++) {
            if (breakItemlist.get(i).btEndStamp <= timeStampNow) {//如果这条休息记录结束时间在检查时间前面，证明它是已完全生效的休息记录
                BtTime mBtTime = new BtTime();
                mBtTime.btStartStamp = breakItemlist.get(i).btStartStamp; //休息开始时间
                mBtTime.btEndStamp = breakItemlist.get(i).btEndStamp;
                btSet.add(mBtTime);
            }
            // The start must be strictly before timeStampNow; a break that starts exactly at
            // timeStampNow contributes nothing yet.
            if (breakItemlist.get(i).btStartStamp < timeStampNow && breakItemlist.get(i).btEndStamp > timeStampNow) {//如果休息记录的开始时间小于当前检查时间，结束时间大于当前检查时间，证明正在休息中，
                // 增加正在休息的休息时间
                BtTime mBtTime = new BtTime();
                mBtTime.btStartStamp = breakItemlist.get(i).btStartStamp; //休息开始时间
                mBtTime.btEndStamp = timeStampNow;//此时间应该为检查时间，而不是当前时间
                btSet.add(mBtTime);
            }
        }
        //这是针对当前正在进行的休息，把这段时间也增加进去
        if (isBreaking && CIStart != 0 && CIStart < timeStampNow) {
            Log.e("ovovov", "bt_BtnStartTime<curTime");
            BtTime mBtTime = new BtTime();
            mBtTime.btStartStamp = CIStart; //休息开始时间
            mBtTime.btEndStamp = timeStampNow;//此时间应该为检查时间，而不是当前时间
            btSet.add(mBtTime);
        }

        // The merge loop below counts overlaps correctly only when btSet is in ascending start
        // order. Example: [10,20], [15,30], [40,50] gives 10 + (30-20) + 10 = 30.
        Collections.sort(btSet, mBtComparator);
        long breakTotal = 0;
        if (btSet.size() != 0) {

            long lastStart = btSet.get(0).btStartStamp; //第一条的开始端
            long lastEnd = btSet.get(0).btEndStamp; //第一条的结束端
            breakTotal = lastEnd - lastStart; // 第一条的总休息时间，后面几条如果有正常情况要相加的，就再加
            for (int j1 = 0; j1 < btSet.size() - 1; j1++) {
                // A break that starts exactly at lastEnd is treated as adjacent: only the part
                // past lastEnd is added, and the span keeps growing.
                if (btSet.get(j1 + 1).btStartStamp <= lastEnd) { //如果下一条开始时间比上一条的结束时间小
                    if (btSet.get(j1 + 1).btEndStamp > lastEnd) { // 但是下一条的结束时间比上一条的结束时间大
                        breakTotal = breakTotal + btSet.get(j1 + 1).btEndStamp - lastEnd; // 只加超出上一条结束时间的部分
                        lastEnd = btSet.get(j1 + 1).btEndStamp; // 就把上一条的结束时间更新为下一条的结束时间
                    } // 否则则说明 下一条完全是被上一条休息时间包含的，那基本不算
                } else if (btSet.get(j1 + 1).btStartStamp > lastEnd) {//否则如果下一条开始时间比上一条的结束时间大
                    lastStart = btSet.get(j1 + 1).btStartStamp; // 改变开始时间
                    lastEnd = btSet.get(j1 + 1).btEndStamp; // 改变结束时间
                    breakTotal = breakTotal + lastEnd - lastStart;
                }
            }
        }

        return breakTotal;
    }


}
