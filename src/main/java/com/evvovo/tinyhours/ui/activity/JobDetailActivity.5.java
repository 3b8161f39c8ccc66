package com.evvovo.tinyhours.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Function: 编辑Job界面
 */
public class JobDetailActivity extends BaseActivity implements View
        .OnClickListener,EasyPermissions.PermissionCallbacks {


    @BindView(R.id.period_ends_value_jd)
    TextView pe_jd_value1;
    @BindView(R.id.period_ends_value2_jd)
    TextView pe_jd_value2;
    @BindView(R.id.daily_overtime_value_jd)
    TextView daily_overtime_jd_value;
    @BindView(R.id.weekly_overtime_value_jd)
    TextView weekly_overtime_jd_value;
    @BindView(R.id.time_round_value_jd)
    TextView time_round_value_jd;
    @BindView(R.id.pay_period_schedule_value_jd)
    TextView pps_jd_value;
    private NotificationManager mNotificationManager;

    private List<String> jobNameLis = new ArrayList<>();
    private deleteDialog delDialog;
    private deleteDialog deleteDialog;
    private String leaveId = "";
    private String arriveId = "";
    /**
     * Base id for this job's notification. The reminder request codes are derived from it by
     * adding 7 to 13.
     */
    private int notificationid = 105;

    /**
     * 更新时间round
     */
    public void updateJdTimeRound() {
        // RRPo 0 means no rounding, and only the RRPo 0 check sets that text. Every later branch
        // needs RRPo 1, 2 or 3, so the checks never overlap. Values outside the handled ranges
        // leave the label unchanged.
        if (myApplication.getTimeRRPo() == 0) {
            time_round_value_jd.setText("No Rounding");
        }
        // hrs_zhidu 0 shows increments in minutes; any other value shows the same increments as
        // decimal hours.
        if (myApplication.hrs_zhidu == 0) {

            // TimeType 0 labels round the worked duration; TimeType 1 labels round the start and
            // end times.
            if (myApplication.getTimeType() == 0) {

                // RRPo picks the direction (1 down, 2 nearest, 3 up). RLPo 0 to 5 picks the
                // increment: 1, 5, 10, 15, 30 or 60 minutes.
                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 1 hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 5 mins");
                }

                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 1 hour");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 &&
                        myApplication
                                .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 1 hour");
                }


            }
            // Same RLPo and RRPo table as above, worded for start and end times.
            if (myApplication.getTimeType() == 1) {

                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 1 hour");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 10 " +
                            "mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 15 " +
                            "mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 30 " +
                            "mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Start & end to nearest 1 " +
                            "hour");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 1 min");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 5 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 10 mins");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 15 mins");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 30 mins");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 1 hour");
                }


            }

        } else {

            // The decimal-hour labels are the same increments divided by 60 and rounded to two
            // places, for example 10 / 60 = 0.1667, shown as 0.17hrs.
            if (myApplication.getTimeType() == 0) {

                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Durations down to 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText("Durations to nearest 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 &&
                        myApplication
                                .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Durations up to 1hr");
                }


            }
            // Same decimal-hour table, worded for start and end times.
            if (myApplication.getTimeType() == 1) {

                if (myApplication.getTimeRLPo() == 0 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 1) {
                    time_round_value_jd.setText("Start & end down to 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 2) {
                    time_round_value_jd.setText
                            ("Start & end to nearest 1hr");
                }


                if (myApplication.getTimeRLPo
                        () == 0 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.02hrs");
                }
                if (myApplication.getTimeRLPo() == 1 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.08hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 2 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.17hrs");
                }
                if (myApplication.getTimeRLPo() == 3 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.25hrs");
                }
                if (myApplication.getTimeRLPo
                        () == 4 && myApplication.getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 0.5hrs");
                }
                if (myApplication.getTimeRLPo() == 5 && myApplication
                        .getTimeRRPo() == 3) {
                    time_round_value_jd.setText("Start & end up to 1hr");
                }

            }

        }

    }

    /**
     * 更新jobDaily
     */
    public void update_jd_Daily(String value) {
        daily_overtime_jd_value.setText(value);
    }

    /**
     * weekly
     */
    public void update_jd_Weekly(String value) {
        weekly_overtime_jd_value.setText(value);
    }

    /**
     * 更新Pps
     */
    public void updatePps_jd() {
        // positionPps 0 to 4 maps to the five pay schedules. Any other value leaves the label as
        // it was, but the period end is still recomputed below.
        if (myApplication.getpositionPps() == 0) {
            pps_jd_value.setText("Weekly");
        }

        if (myApplication.getpositionPps() == 1) {
            pps_jd_value.setText("Every Two Weeks");
        }

        if (myApplication.getpositionPps() == 2) {
            pps_jd_value.setText("Twice Per Month");
        }

        if (myApplication.getpositionPps() == 3) {
            pps_jd_value.setText("Monthly");
        }

        if (myApplication.getpositionPps() == 4) {
            pps_jd_value.setText("Every Four Weeks");
        }
        // updateJdPe must run before updatejdJiesuanType, because it writes the text and date that
        // updatejdJiesuanType then shows.
        updateJdPe();
        updatejdJiesuanType();
    }

    /**
     * 更新结算方式
     */
    public void updatejdJiesuanType() {
        // Only displays values already stored in myApplication; it computes nothing itself.
        pe_jd_value1.setText(myApplication.getJiesuanText());
        pe_jd_value2.setText(myApplication.getJiesuanDate());
    }

    /**
     * 根据pps来更新PE
     */
    private void updateJdPe() {
        // The old list is emptied in place before a new one is stored, so anyone still holding the
        // old list sees it empty. If no branch below matches, the status stays cleared and the
        // text and date keep their previous values.
        if (!(myApplication.getPeStatus() == null)) {
            myApplication.getPeStatus().clear();
        }
        Calendar calendar = Calendar.getInstance();
        String date = UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "MMM dd, yyyy");
        UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "MMM, yyyy");
        String date_month = UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "MMM");
        String date_year = UIUtils.timeStampToString("" + calendar
                .getTimeInMillis() / 1000, "yyyy");
        int date_str = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar numbers the weekdays 1 for Sunday through 7 for Saturday; weekdayStrL turns
        // that number into the name compared below.
        String week = calendar.get(Calendar.DAY_OF_WEEK) + "";// 得到是周几
        String week_n = UIUtils.weekdayStrL(Integer.parseInt(week));
        // Timestamps here are in seconds, not milliseconds, the same unit passed to
        // timeStampToString above.
        long curr_tamp = (calendar.getTimeInMillis()) / 1000;
        List<Long> peS = new ArrayList<>();
        // 每周
        if (myApplication.getpositionPps() == 0) {
            // Weekly period ends are stored as 0 for Sunday through 6 for Saturday, so a Wednesday
            // stores 3. If week_n matches none of the weekday strings, peS stays empty.
            if (week_n.equals(getResources().getString(R.string.sunday))) {
                peS.add((long) 0);
            }
            if (week_n.equals(getResources().getString(R.string.monday))) {
                peS.add((long) 1);
            }
            if (week_n.equals(getResources().getString(R.string.tuesday))) {
                peS.add((long) 2);
            }
            if (week_n.equals(getResources().getString(R.string.wednesday))) {
                peS.add((long) 3);
            }
            if (week_n.equals(getResources().getString(R.string.thursday))) {
                peS.add((long) 4);
            }
            if (week_n.equals(getResources().getString(R.string.friday))) {
                peS.add((long) 5);
            }
            if (week_n.equals(getResources().getString(R.string.saturday))) {
                peS.add((long) 6);
            }

            myApplication.setPeStatus(peS);
            // The "Next on" date for this schedule is today's date.
            myApplication.setJiesuanDate("Next on " + date);
            myApplication.setJiesuanText("Every " + week_n);
        }

        if (myApplication.getpositionPps() == 1) {

            // Every-two-weeks and every-four-weeks store the current time in seconds as the anchor
            // point, not a weekday number.
            peS.add(curr_tamp);
            myApplication.setPeStatus(peS);
            myApplication.setJiesuanText("Every other " + week_n);
            myApplication.setJiesuanDate("Next on " + date);
        }
        // 半月
        if (myApplication.getpositionPps() == 2) {
            // Both period-end days of the twice-per-month schedule are stored as 5, matching the
            // fixed "on the 5 and 5" text below.
            peS.add((long) 5);
            peS.add((long) 5);
            myApplication.setPeStatus(peS);
            // On or before the 5th the next date is the 5th of this month; after it, the 5th of
            // next month. For example, on the 12th of a month it reads "Next on <next month> 5,
            // <year>".
            if (date_str > 5) {
                Calendar instance = Calendar.getInstance();
                // Month and year are both read from the shifted calendar, so in December the year
                // moves forward along with the month.
                instance.add(Calendar.MONTH, 1);
                String date_month_s = UIUtils.timeStampToString("" +
                        instance.getTimeInMillis() / 1000, "MMM");
                String date_year_s = UIUtils.timeStampToString("" +
                        instance.getTimeInMillis() / 1000, "yyyy");
                myApplication.setJiesuanDate("Next on " + date_month_s + " 5," +
                        " " + date_year_s);
            } else {
                myApplication.setJiesuanDate("Next on " + date_month + " 5, " + date_year);
            }

            myApplication.setJiesuanText("on the 5 and 5");


        }
        // 每月
        if (myApplication.getpositionPps() == 3) {
            // A second Calendar is read here, but the displayed text below uses date_str from the
            // first one.
            Calendar calendar2 = Calendar.getInstance();
            int date_p = calendar2.get(Calendar.DAY_OF_MONTH);
            peS.add((long) date_p);
            myApplication.setPeStatus(peS);
            myApplication.setJiesuanDate("Next on " + date);
            // Shows the current day of the month as the monthly period-end day.
            myApplication.setJiesuanText("on the " + date_str);
        }
        // 每四周
        if (myApplication.getpositionPps() == 4) {
            peS.add(curr_tamp);
            myApplication.setPeStatus(peS);
            myApplication.setJiesuanText("Every fourth " + week_n);
            myApplication.setJiesuanDate("Next on " + date);
        }
    }

    /**
     * The NotificationManager is looked up once and then reused for later calls.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {

            mNotificationManager = (NotificationManager) getSystemService
                    (Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Returns true when jobName exactly equals an entry in jobNameLis. The match is
     * case-sensitive, an empty list gives false, and a null jobName throws NullPointerException.
     */
    private boolean checkJobName(String jobName) {
        Log.e("checkJobName", "jobNameLis.size= " + jobNameLis.size());
        for (int i = 0; i < jobNameLis.size(); i++) {
            if (jobName.equals(jobNameLis.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void showDarkDeleteDialog() {
        delDialog = new deleteDialog(JobDetailActivity.this);

        delDialog.title = "Delete Job";
        delDialog.setMessageOne(getString(R.string.del_tem_content));
        delDialog.content = getResources().getString(R.string.job_delete_tips_job);
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                // Reminder request codes run from notificationid + 7 to notificationid + 13, that
                // is 112 to 118 with notificationid at 105. They must match the codes used when
                // the reminders were set, or those reminders stay active.
                int notid_months = notificationid + 7;
                for (int i = 0; i < 7; i++) {
                    int code = notid_months + i;// 得到该闹钟的requestCode
                    cancelRemind(code);// 取消闹钟

                }
                // The update flag is set before the job is removed, and the geofences and ongoing
                // notification are cleared after it, before the dialog closes.
                myApplication.setNeedUpdate(true);
                deleteJob();
                deleteGeofence(leaveId);
                deleteGeofence(arriveId);
                // Removes the notification posted under the base id 105, separate from the
                // reminder codes cancelled above.
                getNotificationManager().cancel(notificationid);
                delDialog.dismiss();

            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });

        delDialog.show();
        // The dim is set after show(). 0.6 darkens the screen behind the dialog to 60%, between 0
        // (no dim) and 1 (fully dark).
        WindowManager.LayoutParams lp = delDialog.getWindow()
                .getAttributes();
        lp.dimAmount = 0.6f; // 设置背景透明度
        delDialog.getWindow().setAttributes(lp);

    }

    private void SureDelete() {
        // Declared final so the click listeners below can dismiss it.
        final customDialog mCusDialog = new customDialog(JobDetailActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Delete Job");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.job_delete_tips_job));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Same reminder request codes 112 to 118 as in showDarkDeleteDialog; both delete
                // paths have to stay in step.
                int notid_months = notificationid + 7;
                for (int i = 0; i < 7; i++) {
                    int code = notid_months + i;// 得到该闹钟的requestCode
                    cancelRemind(code);// 取消闹钟
                }
                myApplication.setNeedUpdate(true);
                deleteJob();
                deleteGeofence(leaveId);
                deleteGeofence(arriveId);
                getNotificationManager().cancel(notificationid);
                mCusDialog.dismiss();

            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();

            }
        });
        mCusDialog.show();

    }


}
