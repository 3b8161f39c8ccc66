package com.evvovo.tinyhours.ui.fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.ColumnMoneyBean;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.ui.activity.LocPermisActivity;
import com.evvovo.tinyhours.ui.customView.SwitchView;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.DistanceComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overview screen with two paged seven-bar charts, one for money and one for time. Each chart can
 * switch between day, week and month modes and page left or right seven bars at a time. The screen
 * also has job choice, clock, banner and permission buttons.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {

    private MainActivity mActivty;

    private DistanceComparator distanceComparator;

    private MyApplication myApplication;

    private SharedPreferences.Editor editor;

    private TextView money_show;
    private RelativeLayout time_no_data;
    private RecyclerView timeRecyc;

    private RecyclerView mountRecyc;

    private TextView clock_in;
    private TextView daily_earnings;
    private TextView daily_week_total;
    private RelativeLayout detail_1;
    private RelativeLayout detail_2;
    private RelativeLayout detail_3;
    private RelativeLayout detail_4;
    private RelativeLayout detail_5;
    private RelativeLayout detail_6;
    private RelativeLayout detail_7;
    private RelativeLayout money_left;
    private RelativeLayout money_move;
    private TextView money_move_text;
    private RelativeLayout money_no_data;
    private RelativeLayout money_right;
    private RelativeLayout time_1;
    private RelativeLayout time_2;
    private RelativeLayout time_3;
    private RelativeLayout time_4;
    private RelativeLayout time_5;
    private RelativeLayout time_6;
    private RelativeLayout time_7;
    private RelativeLayout time_left;
    private RelativeLayout time_move;
    private TextView time_move_text;
    private RelativeLayout time_right;
    private TextView time_show;

    private SwitchView mSwitchView;

    private SwitchView mSwitchViewDark;

    private RelativeLayout ov_ba_layout;//横幅广告条

    /**
     * These are put on daily_week_total when the weekly switch changes.
     */
    private String weeklytext = "WEEKLY TOTAL";
    private String dailytext = "DAILY TOTAL";
    /**
     * This is the width of one Day/Week/Month step for both sliding tab indicators. While it is 0,
     * tab moves leave the indicators in place.
     */
    private int money_day_width = 0;
    /**
     * Right-arrow paging on the money chart indexes by this count, so it must equal
     * moneyTuBeans.size().
     */
    private int moneyRecycleCount = 0;
    /**
     * Right-arrow paging on the time chart indexes by this count, so it must equal
     * timeTuBeans.size().
     */
    private int timeRecycleCount = 0;
    private List<ColumnMoneyBean> moneyTuBeans = new ArrayList<>();
    private List<ColumnTimeBean> timeTuBeans = new ArrayList<>();

    private List<Entrys> entrysLis2 = new ArrayList<>();

    /**
     * This is the largest total on the money page in view. A value of 0 shows the no-data overlay
     * and three grid lines.
     */
    private double curView_BigPrice = 0.0;
    /**
     * This is the largest total on the time page in view. A value of 0 shows the time no-data
     * overlay and three grid lines.
     */
    private double curView_BigHour = 0.0;
    private double moneyMaxScale = 0.0;
    private float moneyDengfenBase = 0.0F;
    private int moneyDengfenLine = 0;
    private float timeMaxScale = 0.0F;
    private float timeDengfenBase = 0.0F;
    private int timeDengfenLine = 0;
    private String jobName = "";
    private boolean isRunning = false;

    /**
     * duodianC is raised by the job, banner and clock buttons to ignore repeat taps; onClick never
     * lowers it.
     */
    private boolean duodianC = false;

    private List<File> clockInFile = new ArrayList<>();

    private PinyinComparator mComparator;

    /**
     * This stays empty until a job is chosen; initdata fills it with the first job after sorting.
     * The job and clock buttons read it.
     */
    private String listchooseid = "";

    private List<JobLocal> joblist = new ArrayList<>();

    /**
     * When joblisCount is above 0 the job and clock buttons act on listchooseid. At 0 they open
     * BackGroundActivity instead.
     */
    private int joblisCount = 0;

    /**
     * Each job's letters are set to its upper-cased jobName and its item type to item_type_nomal
     * before sorting. An empty joblist is not sorted and leaves listchooseid untouched.
     */
    private void initdata() {
        for (int i = 0; i < joblist.size(); i++) {
            String pinyin = joblist.get(i).jobName;
            joblist.get(i).setLetters(pinyin.toUpperCase());
            joblist.get(i).setItemType(JobLocal.item_type_nomal);
        }
        if (joblist.size() > 0) {
            Collections.sort(joblist, mComparator);
            // Collections.sort is stable, so this second pass orders jobs by distance, and jobs
            // that tie on distance keep the order mComparator gave them. Swapping the two sorts
            // would make the letter order the primary key and distance only the tie-breaker.
            Collections.sort(joblist, distanceComparator);
            String listchooseid1 = listchooseid;
            // An empty listchooseid means no job has been picked yet. Only then is the first job
            // after sorting chosen and written to "ovclickid" with a synchronous commit. An
            // existing choice is kept even if re-sorting moves it away from the top.
            if (listchooseid1.length() == 0) {
                listchooseid = joblist.get(0).jobId;
                Log.e("daytotalssss", "选择的jobid:" + listchooseid);
                editor.putString("ovclickid", joblist.get(0).jobId);
                editor.commit();
            }
        }
    }


    /**
     * Checked means weekly. The shared isWeekly flag is set first, then the three labels are
     * swapped. updateDuringBt runs last in both branches, after the flag has changed.
     */
    private void switchViewPAndan() {
        if (mSwitchView.isChecked()) {
            Log.e("mSwitchView.isChecked()", "true week");
            myApplication.setIsWeekly(true);
            daily_week_total.setText(weeklytext);
            daily_earnings.setText("Weekly Earnings");
            clock_in.setText("Start - End");
            updateDuringBt();
        } else {
            Log.e("mSwitchView.isChecked()", "false day");
            myApplication.setIsWeekly(false);
            daily_week_total.setText(dailytext);
            daily_earnings.setText("Daily Earnings");
            clock_in.setText("Clocked In");
            updateDuringBt();
        }
    }


    /**
     * This does the same as switchViewPAndan but reads mSwitchViewDark. Both write the same
     * isWeekly flag, so the labels follow whichever switch was handled last.
     */
    private void switchViewDarkPAndan() {
        if (mSwitchViewDark.isChecked()) {
            Log.e("mSwitchView.isChecked()", "true week");
            myApplication.setIsWeekly(true);
            daily_week_total.setText(weeklytext);
            daily_earnings.setText("Weekly Earnings");
            clock_in.setText("Start - End");
            updateDuringBt();
        } else {
            Log.e("mSwitchView.isChecked()", "false day");
            myApplication.setIsWeekly(false);
            daily_week_total.setText(dailytext);
            daily_earnings.setText("Daily Earnings");
            clock_in.setText("Clocked In");
            updateDuringBt();
        }
    }

    private boolean checkPermission() {
        // Above Android 9 (API 28) the LOCATIONMore set is checked, otherwise LOCATION. The result
        // is whatever PermissionManager.checkPermission reports for that set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!PermissionManager.checkPermission(mActivty, Constant.LOCATIONMore)) {
                return false;
            } else {
                return true;
            }
        } else {
            if (!PermissionManager.checkPermission(mActivty, Constant.LOCATION)) {
                return false;
            } else {
                return true;
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.choosejob_btn://选择job
                // fromOV is set on every tap, including taps the duodianC check below ignores.
                myApplication.fromOV = true;
                // Every tap clears and re-posts 78123, so only one is queued and its delay counts
                // from the latest tap. duodianC is raised before any work, so a second tap inside
                // that window skips the body. onClick itself never lowers the flag.
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    myApplication.fastClick = true;
                    mhandler.removeMessages(4580);
                    if (mActivty != null) {
                        // The clock-out view is closed before any navigation, whether or not
                        // joblisCount is above 0.
                        mActivty.closeClockout();
                    }
                    if (joblisCount > 0) {
                        Log.e("chooseId", "listchooseid= " + listchooseid);
                        // The current choice is committed synchronously to "ovclickid" before
                        // switching or posting 2789. It is therefore already stored when either of
                        // those runs.
                        editor.putString("ovclickid", listchooseid);
                        editor.commit();
                        if (!myApplication.isOpenClickOut) {
                            if (mActivty != null) {
                                mActivty.switchFragmentJb();
                            }
                        } else {
                            //打开了clockout功能
                            if (mActivty != null) {
                                // With isOpenClickOut set, the switch is not done here; 2789 is
                                // posted 200 ms later instead. The mActivty check only gates the
                                // posting.
                                mhandler.sendEmptyMessageDelayed(2789, 200);
                            }
                        }
                    } else {
                        // With joblisCount at 0, BackGroundActivity is opened instead of switching
                        // fragments.
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }

                }
                mhandler.sendEmptyMessageDelayed(78123, 500);
                break;
            case R.id.ba_close_ov://关闭横幅广告条
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    ov_ba_layout.setVisibility(View.GONE);
                    // Closing the banner hides it now and stores true under
                    // "OVERVIEW_SHOW_BANNER". The tap on the banner itself below does the same.
                    SPUtils.put(getActivity(), "OVERVIEW_SHOW_BANNER", true);
                }
                mhandler.sendEmptyMessageDelayed(78123, 500);
                break;
            case R.id.ov_ba_layout:
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    ov_ba_layout.setVisibility(View.GONE);
                    SPUtils.put(getActivity(), "OVERVIEW_SHOW_BANNER", true);
                    // Tapping the banner always hides it and stores the flag. The share sheet is
                    // only offered when isRunning is true, and a usage event is logged first.
                    if (isRunning) {
                        UIUtils.logEvent(getActivity(), "OVERVIEW_BANNER_SHARE");
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);
                        share_intent.setType("text/plain");//设置分享内容的类型
                        share_intent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Share");//添加分享内容标题
                        share_intent.putExtra(Intent.EXTRA_TEXT, "I'm using Tiny Hours and recommending it to you. You can try it at https://share.example/app");//添加分享内容
                        //创建分享的Dialog
                        if (share_intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(Intent.createChooser(share_intent, "share"));
                        }
                    }

                }
                mhandler.sendEmptyMessageDelayed(78123, 500);
                break;
            case R.id.ov_clock://选择job 打卡
                Log.e("onClick", "ov_clock");
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    myApplication.setMainActivity(true);
                    myApplication.setExActivity(false);
                    // The graph line is cleared and the activity flags are set before the clock
                    // message is posted 100 ms later.
                    clearTubiaoLine();

                    if (joblisCount > 0) {
                        int countClock = 0;
                        if (clockInFile != null) {
                            // countClock becomes 1 if any file in clockInFile is named
                            // listchooseid + ".txt"; several matches still give 1. A null list or
                            // no match leaves 0, and 24 is posted instead of 5709.
                            for (int i = 0; i < clockInFile.size(); i++) {
                                if ((listchooseid + ".txt").equals(clockInFile.get(i).getName())) {
                                    countClock = 1;
                                }
                            }
                        }

                        Log.e("fgufgug", "countClock= " + countClock);
                        if (countClock > 0) {
                            mhandler.sendEmptyMessageDelayed(5709, 100);
                        } else {
                            mhandler.sendEmptyMessageDelayed(24, 100);
                        }
                    } else {
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }
                }
                // The clock buttons re-post 78123 with 1000 ms instead of the 500 ms the job and
                // banner buttons use.
                mhandler.sendEmptyMessageDelayed(78123, 1000);
                break;
            case R.id.ov_clock2://选择job打卡
                mhandler.removeMessages(78123);
                if (!duodianC) {
                    duodianC = true;
                    myApplication.setMainActivity(true);
                    myApplication.setExActivity(false);
                    if (joblisCount > 0) {
                        // Unlike ov_clock, this button posts 24 without looking at clockInFile and
                        // without clearing the graph line.
                        mhandler.sendEmptyMessageDelayed(24, 100);
                    } else {
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }
                }
                mhandler.sendEmptyMessageDelayed(78123, 1000);
                break;
            case R.id.money_left://左
                int gdnumbs = moneyTuBeans.size();
                if (gdnumbs == 0) {
                    break;
                }
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mountRecyc.getLayoutManager();
                int firstItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();//可见第一位
                // The check 0 < firstItemPosition skips position 0, where the first bar is already
                // in view. It also skips -1, which LinearLayoutManager returns when no item is
                // fully visible.
                if (0 < firstItemPosition) {
                    for (int i = 0; i < moneyTuBeans.size(); i++) {//全设置为未选中
                        moneyTuBeans.get(i).setClick(false);
                    }

                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);

                    // With seven or fewer beans everything fits on one page, so both arrows get
                    // the *_huise backgrounds, the same ones used at either end of the list.
                    if (7 >= moneyTuBeans.size()) {//数量
                        // A light_dark of 1 picks the plain resources, 2 picks the _dark ones, and
                        // 0 follows the system night mode. Any other light_dark value, or an
                        // undefined night mode, leaves the arrow backgrounds as they were.
                        if (myApplication.light_dark == 1) {
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (myApplication.light_dark == 2) {
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_left.setBackgroundResource(R.mipmap.left_huise);
                                    money_right.setBackgroundResource(R.mipmap.right_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    break;
                            }
                        }

                    } else {
                        // After stepping back seven, a new start at or below 0 means the first
                        // page is reached, so the left arrow gets left_huise. The right arrow
                        // below always gets its normal image, since stepping left leaves a later
                        // page to return to.
                        if ((firstItemPosition - 7) <= 0) {
                            if (myApplication.light_dark == 1) {
                                money_left.setBackgroundResource(R.mipmap.left_huise);
                            } else if (myApplication.light_dark == 2) {
                                money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_left.setBackgroundResource(R.mipmap.left_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                money_left.setBackgroundResource(R.mipmap.left);
                            } else if (myApplication.light_dark == 2) {
                                money_left.setBackgroundResource(R.mipmap.left_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_left.setBackgroundResource(R.mipmap.left);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_left.setBackgroundResource(R.mipmap.left_dark);
                                        break;
                                }
                            }
                        }
                        if (myApplication.light_dark == 1) {
                            money_right.setBackgroundResource(R.mipmap.right);
                        } else if (myApplication.light_dark == 2) {
                            money_right.setBackgroundResource(R.mipmap.right_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_right.setBackgroundResource(R.mipmap.right);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_right.setBackgroundResource(R.mipmap.right_dark);
                                    break;
                            }
                        }
                    }

                    if (firstItemPosition - 7 < 0) {//第一页
                        mountRecyc.scrollToPosition(0);
                        curView_BigPrice = moneyTuBeans.get(0).getTotalPrice();
                        // The first page is indices 0 to 6, so this loop needs at least seven
                        // beans in moneyTuBeans.
                        for (int i = 0; i <= 6; i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    } else {//不是第一页
                        mountRecyc.scrollToPosition(firstItemPosition - 7);
                        // scrollToPositionWithOffset with offset 0 pins the target bar to the left
                        // edge. That way the seven bars in view are exactly the ones the maximum
                        // below is taken over. scrollToPosition alone only brings the item
                        // somewhere into view.
                        mLayoutManager.scrollToPositionWithOffset(firstItemPosition - 7, 0);
                        curView_BigPrice = moneyTuBeans.get(firstItemPosition - 7).getTotalPrice();
                        // This takes the largest total over the new page. Example:
                        // firstItemPosition 14 gives bars 7 to 13. The three scale values are
                        // derived from this maximum, and the max scale is also handed to
                        // myApplication.setScaleMax.
                        for (int i = firstItemPosition - 7; i <= firstItemPosition - 1; i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    }

                    // The label is only rewritten when the new page starts at firstItemPosition -
                    // 7 or later. The jump back to the first page, taken when firstItemPosition is
                    // below 7, leaves money_show unchanged.
                    if (firstItemPosition - 7 >= 0) {
                        long start = moneyTuBeans.get(firstItemPosition - 7).getMoneyBeanStart();
                        long end;
                        // In week mode (1) each bar spans a range, so the label ends at the last
                        // bar's end time. In day and month modes the label ends at the last bar's
                        // start time.
                        if (myApplication.getMoneyTuModel() != 1) {
                            end = moneyTuBeans.get(firstItemPosition - 1).getMoneyBeanStart();
                        } else {
                            end = moneyTuBeans.get(firstItemPosition - 1).getMoneyBeanEnd();
                        }
                        if (myApplication.getMoneyTuModel() == 0) {
                            // Day mode: seven consecutive daily bars with the same month name are
                            // in the same month and year. Comparing "MMM" alone is enough to drop
                            // the repeated month from the end, giving "MMM dd - dd, yyyy".
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                money_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                money_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 1) {
                            // Week mode: the year is printed on both ends only when the page
                            // crosses into another year; otherwise both ends are "MMM dd" with no
                            // year.
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money + " - " + end_money);
                            } else {
                                money_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 2) {
                            // Month mode: within one year the start shows only the month and the
                            // year appears once at the end. Across years both ends carry their
                            // year.
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                money_show.setText(start_money + " - " + end_money_month);
                            }
                        }

                    }

                    // A page whose largest total is 0 gives nothing to scale against. In that case
                    // moneyDengfenLine is forced to 3 and the no-data overlay is shown; any other
                    // maximum hides the overlay again.
                    if (curView_BigPrice == 0) {
                        moneyDengfenLine = 3;
                        //没数据动画
                        money_no_data.setVisibility(View.VISIBLE);
                    } else {
                        money_no_data.setVisibility(View.GONE);
                    }
                    // Removing any pending 7234 first keeps at most one queued. Rapid taps on the
                    // arrow therefore end in a single 7234, 500 ms after the last tap.
                    mhandler.removeMessages(7234);
                    mhandler.sendEmptyMessageDelayed(7234, 500);
                }
                break;
            case R.id.money_right://右
                int gdnumbsq = moneyTuBeans.size();
                if (gdnumbsq == 0) {
                    break;
                }
                LinearLayoutManager mLayoutManagerq = (LinearLayoutManager) mountRecyc.getLayoutManager();
                mLayoutManagerq.findFirstCompletelyVisibleItemPosition();
                int endItemPosition3 = mLayoutManagerq.findLastCompletelyVisibleItemPosition();//可见最后


                // This runs only while the last fully visible bar is not the final bean. All
                // selections are cleared and all seven detail popups are hidden before the page
                // moves.
                if (endItemPosition3 < (moneyTuBeans.size() - 1)) {

                    for (int i = 0; i < moneyTuBeans.size(); i++) {//全设置为未选中
                        moneyTuBeans.get(i).setClick(false);
                    }

                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);


                    if (7 >= moneyTuBeans.size()) {
                        if (myApplication.light_dark == 1) {
                            money_right.setBackgroundResource(R.mipmap.right_huise);
                            money_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (myApplication.light_dark == 2) {
                            money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_right.setBackgroundResource(R.mipmap.right_huise);
                                    money_left.setBackgroundResource(R.mipmap.left_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    money_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    break;
                            }
                        }
                    } else {
                        // Right-hand paging is bounded by moneyRecycleCount, not by
                        // moneyTuBeans.size(). The two must stay equal, or the get() calls below
                        // can index past the list. If the page after this step reaches the last
                        // bar, the right arrow gets the right_huise resources.
                        if ((endItemPosition3 + 7) >= (moneyRecycleCount - 1)) {
                            if (myApplication.light_dark == 1) {
                                money_right.setBackgroundResource(R.mipmap.right_huise);
                            } else if (myApplication.light_dark == 2) {
                                money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_right.setBackgroundResource(R.mipmap.right_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                money_right.setBackgroundResource(R.mipmap.right);
                            } else if (myApplication.light_dark == 2) {
                                money_right.setBackgroundResource(R.mipmap.right_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        money_right.setBackgroundResource(R.mipmap.right);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        money_right.setBackgroundResource(R.mipmap.right_dark);
                                        break;
                                }
                            }
                        }
                        // Stepping right always leaves an earlier page behind, so the left arrow
                        // gets its normal image here.
                        if (myApplication.light_dark == 1) {
                            money_left.setBackgroundResource(R.mipmap.left);
                        } else if (myApplication.light_dark == 2) {
                            money_left.setBackgroundResource(R.mipmap.left_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    money_left.setBackgroundResource(R.mipmap.left);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    money_left.setBackgroundResource(R.mipmap.left_dark);
                                    break;
                            }
                        }

                    }

                    // This uses > while the arrow check above uses >=. So when endItemPosition3 +
                    // 7 equals moneyRecycleCount - 1, the right arrow turns to right_huise but the
                    // normal next-page branch still runs. Example: moneyRecycleCount 14 and last
                    // visible bar 6 give 13 == 13; the page becomes bars 7 to 13 and the label
                    // below is rewritten.
                    if ((endItemPosition3 + 7) > (moneyRecycleCount - 1)) {
                        mountRecyc.scrollToPosition(moneyRecycleCount - 1);
                        // This is the clamped last page. It always shows the final seven bars, so
                        // it can overlap the page already seen. Example: moneyRecycleCount 20 and
                        // last visible bar 13 give 20 > 19, so bars 13 to 19 are shown and bar 13
                        // appears again. Reading from moneyRecycleCount - 7 needs at least seven
                        // bars.
                        curView_BigPrice = moneyTuBeans.get(moneyRecycleCount - 7).getTotalPrice();
                        for (int i = (moneyRecycleCount - 7); i <= (moneyRecycleCount - 1); i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    } else {
                        mountRecyc.scrollToPosition(endItemPosition3 + 1);//下一个
                        // As on the left arrow, offset 0 pins bar endItemPosition3 + 1 to the left
                        // edge, so the page shown matches the range scanned below.
                        mLayoutManagerq.scrollToPositionWithOffset(endItemPosition3 + 1, 0);
                        curView_BigPrice = moneyTuBeans.get(endItemPosition3 + 1).getTotalPrice();
                        // Example: last visible bar 6 gives a page of bars 7 to 13. This branch
                        // only runs when endItemPosition3 + 7 <= moneyRecycleCount - 1, so the
                        // indices stay inside the list as long as moneyRecycleCount equals its
                        // size.
                        for (int i = endItemPosition3 + 1; i <= (endItemPosition3 + 7); i++) {
                            if (moneyTuBeans.get(i).getTotalPrice() > curView_BigPrice) {
                                curView_BigPrice = moneyTuBeans.get(i).getTotalPrice();
                            }
                        }
                        moneyMaxScale = UIUtils.getScaleParams1(curView_BigPrice);
                        moneyDengfenBase = UIUtils.getScaleParams2(curView_BigPrice);
                        moneyDengfenLine = UIUtils.getScaleParams3(curView_BigPrice);
                        myApplication.setScaleMax(moneyMaxScale);
                    }

                    // The date label is only rewritten when a full seven-bar page follows the
                    // visible one. After the clamped jump to the last page, money_show keeps
                    // whatever text it had before.
                    if ((endItemPosition3 + 7) <= (moneyRecycleCount - 1)) {

                        long start = moneyTuBeans.get(endItemPosition3 + 1).getMoneyBeanStart();//可见位下一天开始时间
                        long end;
                        if (myApplication.getMoneyTuModel() != 1) {
                            end = moneyTuBeans.get(endItemPosition3 + 7).getMoneyBeanStart();
                        } else {
                            end = moneyTuBeans.get(endItemPosition3 + 7).getMoneyBeanEnd();
                        }
                        if (myApplication.getMoneyTuModel() == 0) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                money_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                money_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 1) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money + " - " + end_money);
                            } else {
                                money_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getMoneyTuModel() == 2) {
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                money_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                money_show.setText(start_money + " - " + end_money_month);
                            }
                        }

                    }


                    // As on the left arrow, a zero maximum fixes moneyDengfenLine at 3 and shows
                    // the no-data overlay.
                    if (curView_BigPrice == 0) {
                        moneyDengfenLine = 3;
                        //没数据动画
                        money_no_data.setVisibility(View.VISIBLE);
                    } else {
                        money_no_data.setVisibility(View.GONE);
                    }
                    mhandler.removeMessages(7235);
                    // Only one 7235 stays queued, 500 ms after the last tap on the right arrow.
                    mhandler.sendEmptyMessageDelayed(7235, 500);

                }
                break;

            case R.id.day://天
                // The text of money_move_text is the tab state. Day, Week and Month sit 0, 1 and 2
                // steps of money_day_width apart, and each move adds the step difference to
                // leftMargin. The text must change together with the margin, or later moves land
                // at the wrong offset. Tapping the tab already shown does nothing.
                if (!(money_move_text.getText().equals("Day"))) {//不为天时
                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);
                    if (myApplication.getMoneyTuModel() != 0) {
                        //改变收入图表模式
                        myApplication.setMoneyTuModel(0);
                        getMoneyTuData(entrysLis2);
                    }
                    if (money_move_text.getText().equals("Week")) {//从周移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Week to Day is one step left. Example: with money_day_width 120, a
                        // margin of 240 becomes 120.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Day");
                    }
                    if (money_move_text.getText().equals("Month")) {//从月移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Month to Day is two steps left. Example: with money_day_width 120, the
                        // margin drops by 240.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width * 2;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Day");
                    }
                }
                break;

            case R.id.week://周
                if (!(money_move_text.getText().equals("Week"))) {//不为周时
                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);
                    if (myApplication.getMoneyTuModel() != 1) {
                        //改变收入图表模式
                        myApplication.setMoneyTuModel(1);
                        Log.e("test", "2222week");
                        getMoneyTuData(entrysLis2);
                    }
                    if (money_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Day to Week is one step right; the margin gains money_day_width.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Week");
                    }
                    if (money_move_text.getText().equals("Month")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Month to Week is one step left.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Week");
                    }
                }
                break;

            case R.id.mmonth://月
                Log.e("anjian month", "money_tu_text.text= " + money_move_text.getText().toString());
                if (!(money_move_text.getText().equals("Month"))) {//不为月时
                    detail_1.setVisibility(View.GONE);
                    detail_2.setVisibility(View.GONE);
                    detail_3.setVisibility(View.GONE);
                    detail_4.setVisibility(View.GONE);
                    detail_5.setVisibility(View.GONE);
                    detail_6.setVisibility(View.GONE);
                    detail_7.setVisibility(View.GONE);
                    if (myApplication.getMoneyTuModel() != 2) {
                        //改变收入图表模式
                        myApplication.setMoneyTuModel(2);
                        Log.e("test", "3333month");
                        getMoneyTuData(entrysLis2);
                    }
                    if (money_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Day to Month is two steps right. Example: with money_day_width 120, the
                        // margin grows by 240.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width * 2;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Month");
                    }
                    if (money_move_text.getText().equals("Week")) {//从周移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) money_move.getLayoutParams();
                        // Week to Month is one step right.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        money_move.setLayoutParams(layoutParams);
                        money_move_text.setText("Month");
                    }
                }
                break;


            case R.id.time_left://左
                int countz = timeTuBeans.size();
                if (countz == 0) {
                    break;
                }

                LinearLayoutManager mLayoutManagerz = (LinearLayoutManager) timeRecyc.getLayoutManager();
                int firtposition = mLayoutManagerz.findFirstCompletelyVisibleItemPosition();//可见第一位
                // This runs unless the first fully visible time bar is already at position 0.
                // Selections are cleared and the seven time popups hidden before paging.
                if (firtposition != 0) {


                    for (int i = 0; i < timeTuBeans.size(); i++) {//全设置为未选中
                        timeTuBeans.get(i).setClick(false);
                    }

                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);

                    // With seven or fewer time beans both time arrows get the *_huise backgrounds.
                    if (7 >= timeTuBeans.size()) {//数量
                        if (myApplication.light_dark == 1) {
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        } else if (myApplication.light_dark == 2) {
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_left.setBackgroundResource(R.mipmap.left_huise);
                                    time_right.setBackgroundResource(R.mipmap.right_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    break;
                            }
                        }
                    } else {
                        // Stepping back seven to a start at or below 0 reaches the first page, so
                        // the left arrow gets left_huise. The right arrow always gets its normal
                        // image.
                        if ((firtposition - 7) <= 0) {
                            if (myApplication.light_dark == 1) {
                                time_left.setBackgroundResource(R.mipmap.left_huise);
                            } else if (myApplication.light_dark == 2) {
                                time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_left.setBackgroundResource(R.mipmap.left_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                time_left.setBackgroundResource(R.mipmap.left);
                            } else if (myApplication.light_dark == 2) {
                                time_left.setBackgroundResource(R.mipmap.left_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_left.setBackgroundResource(R.mipmap.left);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_left.setBackgroundResource(R.mipmap.left_dark);
                                        break;
                                }
                            }
                        }
                        if (myApplication.light_dark == 1) {
                            time_right.setBackgroundResource(R.mipmap.right);
                        } else if (myApplication.light_dark == 2) {
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_right.setBackgroundResource(R.mipmap.right);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_right.setBackgroundResource(R.mipmap.right_dark);
                                    break;
                            }
                        }
                    }

                    if (firtposition - 7 < 0) {//第一页
                        timeRecyc.scrollToPosition(0);

                        if (timeTuBeans.size() != 0) {
                            curView_BigHour = timeTuBeans.get(0).getTotalHour();
                        }

                        // The first time page is indices 0 to 6, so at least seven time beans are
                        // needed.
                        for (int i = 0; i <= 6; i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }

                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    } else {//不是第一页
                        timeRecyc.scrollToPosition(firtposition - 7);
                        // Offset 0 pins bar firtposition - 7 to the left edge, so the seven bars
                        // shown are the ones scanned for the maximum.
                        mLayoutManagerz.scrollToPositionWithOffset(firtposition - 7, 0);

                        if (timeTuBeans.size() != 0) {
                            curView_BigHour = timeTuBeans.get(firtposition - 7).getTotalHour();
                        }

                        // Example: firtposition 14 scans bars 7 to 13. The resulting scale is
                        // handed to setTimeScaleMax.
                        for (int i = firtposition - 7; i <= firtposition - 1; i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }

                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    }

                    // The time label is only rewritten for pages starting at firtposition - 7 or
                    // later; the jump back to page 0 leaves time_show unchanged.
                    if (firtposition - 7 >= 0) {
                        long start = timeTuBeans.get(firtposition - 7).getTimeBeanStart();
                        long end;
                        // In week mode (1) the label ends at the last bar's end time; the other
                        // modes use its start time.
                        if (myApplication.getTimeTuModel() != 1) {
                            end = timeTuBeans.get(firtposition - 1).getTimeBeanStart();
                        } else {
                            end = timeTuBeans.get(firtposition - 1).getTimeBeanEnd();
                        }

                        if (myApplication.getTimeTuModel() == 0) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                time_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                time_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 1) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money + " - " + end_money);
                            } else {
                                time_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 2) {
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                time_show.setText(start_money + " - " + end_money_month);
                            }
                        }

                    }

                    // A zero maximum fixes timeDengfenLine at 3 and shows the time no-data
                    // overlay.
                    if (curView_BigHour == 0) {
                        timeDengfenLine = 3;
                        //没数据动画
                        time_no_data.setVisibility(View.VISIBLE);
                    } else {
                        time_no_data.setVisibility(View.GONE);
                    }
                    mhandler.removeMessages(7236);
                    // At most one 7236 stays queued, 500 ms after the last tap.
                    mhandler.sendEmptyMessageDelayed(7236, 500);
                }

                break;
            case R.id.time_right://右
                int countx = timeTuBeans.size();
                if (countx == 0) {
                    break;
                }
                LinearLayoutManager mLayoutManagerx = (LinearLayoutManager) timeRecyc.getLayoutManager();
                int lasttposition3 = mLayoutManagerx.findLastCompletelyVisibleItemPosition();//可见最后
                // This runs while the last fully visible bar is not the final time bean.
                if (lasttposition3 != (timeTuBeans.size() - 1)) {
                    for (int i = 0; i < timeTuBeans.size(); i++) {//全设置为未选中
                        timeTuBeans.get(i).setClick(false);
                    }

                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);

                    if (7 >= timeTuBeans.size()) {
                        if (myApplication.light_dark == 1) {
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        } else if (myApplication.light_dark == 2) {
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_right.setBackgroundResource(R.mipmap.right_huise);
                                    time_left.setBackgroundResource(R.mipmap.left_huise);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                    time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                                    break;
                            }
                        }
                    } else {
                        // Time paging to the right is bounded by timeRecycleCount, which must
                        // equal timeTuBeans.size(). As on the money chart, >= here and > below
                        // differ when lasttposition3 + 7 equals timeRecycleCount - 1. In that case
                        // the right arrow gets right_huise, but the normal next-page branch still
                        // runs.
                        if ((lasttposition3 + 7) >= (timeRecycleCount - 1)) {
                            if (myApplication.light_dark == 1) {
                                time_right.setBackgroundResource(R.mipmap.right_huise);
                            } else if (myApplication.light_dark == 2) {
                                time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_right.setBackgroundResource(R.mipmap.right_huise);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                                        break;
                                }
                            }
                        } else {
                            if (myApplication.light_dark == 1) {
                                time_right.setBackgroundResource(R.mipmap.right);
                            } else if (myApplication.light_dark == 2) {
                                time_right.setBackgroundResource(R.mipmap.right_dark);
                            } else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode
                                        & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:
                                        // Night mode is not active, we're using the light theme
                                        time_right.setBackgroundResource(R.mipmap.right);
                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        // Night mode is active, we're using dark theme
                                        time_right.setBackgroundResource(R.mipmap.right_dark);
                                        break;
                                }
                            }
                        }
                        // Stepping right always leaves an earlier page, so the left time arrow
                        // gets its normal image.
                        if (myApplication.light_dark == 1) {
                            time_left.setBackgroundResource(R.mipmap.left);
                        } else if (myApplication.light_dark == 2) {
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        } else if (myApplication.light_dark == 0) {
                            int currentNightMode = getResources().getConfiguration().uiMode
                                    & Configuration.UI_MODE_NIGHT_MASK;
                            switch (currentNightMode) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    // Night mode is not active, we're using the light theme
                                    time_left.setBackgroundResource(R.mipmap.left);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    // Night mode is active, we're using dark theme
                                    time_left.setBackgroundResource(R.mipmap.left_dark);
                                    break;
                            }
                        }
                    }

                    if ((lasttposition3 + 7) > (timeRecycleCount - 1)) {
                        timeRecyc.scrollToPosition(timeRecycleCount - 1);

                        if (timeTuBeans.size() != 0) {
                            // This is the clamped last page: it always shows the final seven bars.
                            // Example: timeRecycleCount 20 and last visible bar 13 show bars 13 to
                            // 19. At least seven bars are required.
                            curView_BigHour = timeTuBeans.get(timeRecycleCount - 7).getTotalHour();
                        }

                        for (int i = (timeRecycleCount - 7); i <= (timeRecycleCount - 1); i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }

                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    } else {
                        timeRecyc.scrollToPosition(lasttposition3 + 1);
                        // Offset 0 pins bar lasttposition3 + 1 to the left edge so the scanned
                        // range is exactly what is shown.
                        mLayoutManagerx.scrollToPositionWithOffset(lasttposition3 + 1, 0);
                        if (timeTuBeans.size() != 0) {
                            curView_BigHour = timeTuBeans.get(lasttposition3 + 1).getTotalHour();
                        }
                        // Example: last visible bar 6 scans bars 7 to 13.
                        for (int i = lasttposition3 + 1; i <= (lasttposition3 + 7); i++) {
                            if (timeTuBeans.get(i).getTotalHour() > curView_BigHour) {
                                curView_BigHour = timeTuBeans.get(i).getTotalHour();
                            }
                        }
                        timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                        timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                        timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);
                        myApplication.setTimeScaleMax(timeMaxScale);
                    }
                    // The label is only rewritten when a full seven-bar page follows. After the
                    // clamped jump, time_show keeps its previous text.
                    if ((lasttposition3 + 7) <= (timeRecycleCount - 1)) {
                        long start = timeTuBeans.get(lasttposition3 + 1).getTimeBeanStart();//可见位下一天开始时间
                        long end;
                        if (myApplication.getTimeTuModel() != 1) {
                            end = timeTuBeans.get(lasttposition3 + 7).getTimeBeanStart();
                        } else {
                            end = timeTuBeans.get(lasttposition3 + 7).getTimeBeanEnd();
                        }
                        if (myApplication.getTimeTuModel() == 0) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money_mon = UIUtils.timeStampToString(end + "", "dd, yyyy");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");
                            String stsmon = UIUtils.timeStampToString(start + "", "MMM");
                            String endmon = UIUtils.timeStampToString(end + "", "MMM");
                            if (stsmon.equals(endmon)) {
                                time_show.setText(start_money + " - " + end_money_mon);
                            } else {
                                time_show.setText(start_money + " - " + end_money);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 1) {
                            String start_money = UIUtils.timeStampToString(start + "", "MMM dd");
                            String end_money = UIUtils.timeStampToString(end + "", "MMM dd");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");

                            String start_money_month = UIUtils.timeStampToString(start + "", "MMM dd, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM dd, yyyy");

                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money + " - " + end_money);
                            } else {
                                time_show.setText(start_money_month + " - " + end_money_month);
                            }
                        }
                        if (myApplication.getTimeTuModel() == 2) {
                            String start_money_m = UIUtils.timeStampToString(start + "", "MMM");
                            String start_money_y = UIUtils.timeStampToString(start + "", "yyyy");
                            String start_money = UIUtils.timeStampToString(start + "", "MMM, yyyy");
                            String end_money_month = UIUtils.timeStampToString(end + "", "MMM, yyyy");
                            String end_money_y = UIUtils.timeStampToString(end + "", "yyyy");
                            if (start_money_y.equals(end_money_y)) {
                                time_show.setText(start_money_m + " - " + end_money_month);
                            } else {
                                time_show.setText(start_money + " - " + end_money_month);
                            }
                        }
                    }

                    if (curView_BigHour == 0) {
                        timeDengfenLine = 3;
                        //没数据动画
                        time_no_data.setVisibility(View.VISIBLE);
                    } else {
                        time_no_data.setVisibility(View.GONE);
                    }
                    mhandler.removeMessages(7237);
                    // Only one 7237 stays queued; this one waits 1000 ms instead of the 500 ms of
                    // the other arrows.
                    mhandler.sendEmptyMessageDelayed(7237, 1000);

                }

                break;
            case R.id.time_day://天
                // time_move_text holds the time tab state the same way money_move_text does.
                // Tapping the tab already shown does nothing.
                if (!(time_move_text.getText().equals("Day"))) {
                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);
                    if (myApplication.getTimeTuModel() != 0) {
                        // The mode is stored before getTimeTuData runs, and the time data is only
                        // rebuilt from entrysLis2 when the mode changes.
                        myApplication.setTimeTuModel(0);
                        getTimeTuData(entrysLis2);
                    }
                    if (time_move_text.getText().equals("Week")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        // The time chart's indicator moves by the same money_day_width step as the
                        // money chart, so both tab rows must have equal step widths.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Day");
                    }
                    if (time_move_text.getText().equals("Month")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        // Month to Day is two steps left on the time tab.
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width * 2;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Day");
                    }
                }

                break;

            case R.id.time_week://周
                if (!(time_move_text.getText().equals("Week"))) {//不为周时
                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);
                    if (myApplication.getTimeTuModel() != 1) {
                        //改变时间图表模式
                        myApplication.setTimeTuModel(1);
                        getTimeTuData(entrysLis2);
                    }
                    if (time_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Week");
                    }
                    if (time_move_text.getText().equals("Month")) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin - money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Week");
                    }
                }
                break;

            case R.id.time_mmonth://月
                if (!(time_move_text.getText().equals("Month"))) {//不为月时
                    time_1.setVisibility(View.GONE);
                    time_2.setVisibility(View.GONE);
                    time_3.setVisibility(View.GONE);
                    time_4.setVisibility(View.GONE);
                    time_5.setVisibility(View.GONE);
                    time_6.setVisibility(View.GONE);
                    time_7.setVisibility(View.GONE);
                    if (myApplication.getTimeTuModel() != 2) {
                        //改变时间图表模式
                        myApplication.setTimeTuModel(2);
                        getTimeTuData(entrysLis2);
                    }
                    if (time_move_text.getText().equals("Day")) {//从天移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        // Day to Month is two steps right on the time tab.
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width * 2;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Month");
                    }
                    if (time_move_text.getText().equals("Week")) {//从周移动过来
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) time_move.getLayoutParams();
                        layoutParams.leftMargin = layoutParams.leftMargin + money_day_width;
                        time_move.setLayoutParams(layoutParams);
                        time_move_text.setText("Month");
                    }
                }
                break;

            case R.id.tanhao://权提示
                // Opens the location permission explanation screen on every tap, with no duodianC
                // guard.
                startActivity(new Intent(getActivity(), LocPermisActivity.class));
                break;
            default:
                break;
        }

    }
}
