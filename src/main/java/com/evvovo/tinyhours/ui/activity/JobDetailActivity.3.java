package com.evvovo.tinyhours.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shows one stored job and pushes its settings into the shared application state for other
 * screens.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks {

    @BindView(R.id.job_detail_name)
    TextView job_detail_title;
    @BindView(R.id.job_detail_name_text)
    TextView job_detail_text;
    @BindView(R.id.job_detail_edit)
    EditText job_detail_edit;
    @BindView(R.id.job_detail_ra_ed_text)
    TextView rate_jd_text;
    @BindView(R.id.job_detail_ra_ed)
    EditText rate_jd;
    @BindView(R.id.remind_value_jd)
    TextView remind_value_jd;
    @BindView(R.id.time_round_value_jd)
    TextView time_round_value_jd;
    @BindView(R.id.daily_overtime_value_jd)
    TextView daily_overtime_jd_value;
    @BindView(R.id.weekly_overtime_value_jd)
    TextView weekly_overtime_jd_value;
    @BindView(R.id.pay_period_schedule_value_jd)
    TextView pps_jd_value;

    private double rate_edt;

    private String timeRemind;//时间+星期，显示在界面
    private String jobLocalId;
    private JobLocal jobLocalItem;
    private int right = 0;//时间取整 0,1,2,3
    private int tRLValue = 0;//时间取整的时间值，60min或30min等
    private String currencyStr = "$";
    //选择地址
    private String leaveId = "";
    private String arriveId = "";


    //数据库操作的数据
    //时间
    private List<Long> remindArr = new ArrayList<>();
    /**
     * A fresh instance is used, so allInHrs is whatever LocalPreference sets on construction.
     */
    private LocalPreference mPrefer = new LocalPreference();

    /**
     * Copies the stored job into the shared myApplication fields and fills every detail view.
     * Later screens read those fields, so each section writes them even when its view text does
     * not change.
     */
    private void updateViewFromLocal() {
        Log.e("jobDetail", "updateViewFromLocal");
        // This log dereferences jobLocalItem, so a null item throws here before any shared state
        // is changed.
        Log.e("jobItem", "updateViewFromLocal jobLocalItem.pe= " + jobLocalItem.pe);

        //时间
        remindArr.clear();

        // atTime is copied first because the reminder text below reads it from myApplication.
        myApplication.atTime = jobLocalItem.atTime;
        // Day flags are only ever set to true inside this loop. A day missing from the list keeps
        // whatever value myApplication already held, and only an empty or null list clears all
        // seven. Values outside 0..6 are skipped, and duplicates are added to remindArr again.
        if (jobLocalItem.week != null && jobLocalItem.week.size() > 0) {
            for (int i = 0; i < jobLocalItem.week.size(); i++) {
                if (jobLocalItem.week.get(i) == 0) {
                    myApplication.click_sun = true;
                    remindArr.add((long) 0);
                } else if (jobLocalItem.week.get(i) == 1) {
                    myApplication.click_mon = true;
                    remindArr.add((long) 1);
                } else if (jobLocalItem.week.get(i) == 2) {
                    myApplication.click_tue = true;
                    remindArr.add((long) 2);
                } else if (jobLocalItem.week.get(i) == 3) {
                    myApplication.click_wed = true;
                    remindArr.add((long) 3);
                } else if (jobLocalItem.week.get(i) == 4) {
                    myApplication.click_thu = true;
                    remindArr.add((long) 4);
                } else if (jobLocalItem.week.get(i) == 5) {
                    myApplication.click_fri = true;
                    remindArr.add((long) 5);
                } else if (jobLocalItem.week.get(i) == 6) {
                    myApplication.click_sat = true;
                    remindArr.add((long) 6);
                }
            }
        } else {
            myApplication.click_sun = false;
            myApplication.click_mon = false;
            myApplication.click_tue = false;
            myApplication.click_wed = false;
            myApplication.click_thu = false;
            myApplication.click_fri = false;
            myApplication.click_sat = false;
        }


        // The day start is computed from millis divided by 1000, so atTime is added to it in the
        // same unit. The sum is passed as a string and formatted as "hh:mm a".
        String atTimeFromLong = UIUtils.timeStampToStringAM(myApplication.atTime + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000) + "", "hh:mm a");
        // The reminder needs at least one day flag and a non-zero atTime, so an atTime of 0 shows
        // "Not Set" even when days are picked. Days are always listed Sun to Sat, whatever the
        // order of week. Every day but Sat adds a trailing space, e.g. "09:00 AM, Mon Wed ".
        if ((myApplication.click_sun || myApplication.click_fri || myApplication.click_mon || myApplication.click_sat ||
                myApplication.click_thu || myApplication.click_tue || myApplication.click_wed) && myApplication.atTime != 0) {
            String weekStr = "";
            weekStr = atTimeFromLong + ", ";
            if (myApplication.click_sun) {
                weekStr += "Sun ";
            }
            if (myApplication.click_mon) {
                weekStr += "Mon ";
            }
            if (myApplication.click_tue) {
                weekStr += "Tue ";
            }
            if (myApplication.click_wed) {
                weekStr += "Wed ";
            }
            if (myApplication.click_thu) {
                weekStr += "Thu ";
            }
            if (myApplication.click_fri) {
                weekStr += "Fri ";
            }
            if (myApplication.click_sat) {
                weekStr += "Sat";
            }
            // timeRemind always holds the same text as the reminder label.
            timeRemind = weekStr;
            remind_value_jd.setText(weekStr);
        } else {
            timeRemind = "Not Set";
            remind_value_jd.setText("Not Set");
        }

        //地址
        leaveId = jobLocalId + "l";
        arriveId = jobLocalId + "a";

        // Both branches load the location fields in the same way, so the permission result does
        // not change what is stored.
        if (checkPermission()) {
            // An empty placeName means no location is set, and the defaults apply (range 0.5f).
            // location must contain "placeName", otherwise toString() throws. arrive and leave are
            // parsed as float and then truncated, e.g. "5.9" becomes 5.
            if (jobLocalItem.location.get("placeName").toString().length() > 0) {
                myApplication.placeName = jobLocalItem.location.get("placeName").toString();
                myApplication.arrive = (int) Float.valueOf(jobLocalItem.location.get("arrive").toString()).floatValue();
                myApplication.leave = (int) Float.valueOf(jobLocalItem.location.get("leave").toString()).floatValue();
                myApplication.latitude = Double.valueOf(jobLocalItem.location.get("latitude").toString());
                myApplication.longitude = Double.valueOf(jobLocalItem.location.get("longitude").toString());
                myApplication.rangeAwareness = Float.valueOf(jobLocalItem.location.get("range").toString());
            } else {
                myApplication.placeName = "";
                myApplication.arrive = 0;
                myApplication.leave = 0;
                myApplication.latitude = 0;
                myApplication.longitude = 0;
                myApplication.rangeAwareness = 0.5f;
            }
        } else {
            if (jobLocalItem.location.get("placeName").toString().length() > 0) {
                myApplication.placeName = jobLocalItem.location.get("placeName").toString();
                myApplication.arrive = (int) Float.valueOf(jobLocalItem.location.get("arrive").toString()).floatValue();
                myApplication.leave = (int) Float.valueOf(jobLocalItem.location.get("leave").toString()).floatValue();
                myApplication.latitude = Double.valueOf(jobLocalItem.location.get("latitude").toString());
                myApplication.longitude = Double.valueOf(jobLocalItem.location.get("longitude").toString());
                myApplication.rangeAwareness = Float.valueOf(jobLocalItem.location.get("range").toString());

            } else {
                myApplication.placeName = "";
                myApplication.arrive = 0;
                myApplication.leave = 0;
                myApplication.latitude = 0;
                myApplication.longitude = 0;
                myApplication.rangeAwareness = 0.5f;

            }
        }


        //作业名称
        job_detail_title.setText(jobLocalItem.jobName);
        // Opens in display mode: the text view is shown and the edit box is hidden. The edit box
        // is pre-filled with the name so editing starts from the current value.
        job_detail_text.setVisibility(View.VISIBLE);
        job_detail_text.setText(jobLocalItem.jobName);
        job_detail_edit.setText(jobLocalItem.jobName);
        job_detail_edit.setHint(jobLocalItem.jobName);
        job_detail_edit.clearFocus();
        job_detail_edit.setVisibility(View.GONE);

        //时薪
        rate_edt = jobLocalItem.rate;
        rate_jd_text.setVisibility(View.VISIBLE);
        rate_jd_text.setText(currencyStr+ jobLocalItem.rate);
        rate_jd.setText(String.valueOf(jobLocalItem.rate));
        rate_jd.setHint(String.valueOf(jobLocalItem.rate));
        rate_jd.clearFocus();
        rate_jd.setVisibility(View.GONE);
        //时间取整  正常/小时
        tRLValue = jobLocalItem.left;
        if (tRLValue == 1) {
            myApplication.setTimeRLPo(0);
            myApplication.setTimeL(1);
        }
        if (tRLValue == 5) {
            myApplication.setTimeRLPo(1);
            myApplication.setTimeL(5);
        }
        if (tRLValue == 10) {
            myApplication.setTimeRLPo(2);
            myApplication.setTimeL(10);
        }
        if (tRLValue == 15) {
            myApplication.setTimeRLPo(3);
            myApplication.setTimeL(15);
        }
        if (tRLValue == 30) {
            myApplication.setTimeRLPo(4);
            myApplication.setTimeL(30);
        }
        if (tRLValue == 60) {
            myApplication.setTimeRLPo(5);
            myApplication.setTimeL(60);
        }
        right = jobLocalItem.right;
        myApplication.setTimeRRPo(right);

        int setTimeType = jobLocalItem.type;
        myApplication.setTimeType(setTimeType);
        // Only "No Rounding" is set here. Values 1 to 3 get their text below, and any other right
        // or type value leaves the previous text in place.
        if (right == 0) {
            time_round_value_jd.setText("No Rounding");
        }


        // hrs_zhidu 0 shows the step in minutes. Otherwise it shows fixed decimal hours, e.g. 10
        // min is 10/60 = 0.1667, shown as 0.17.
        int hrs2day = myApplication.hrs_zhidu;
        if (hrs2day == 0) {
            // Type 0 rounds whole durations, and type 1 rounds start and end times.
            if (jobLocalItem.type == 0) {
                if (right == 1) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations down to 1 hour");
                    } else {
                        // Only a 1-minute step uses the singular "min".
                        time_round_value_jd.setText("Durations down to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations to nearest 1 hour");
                    } else {
                        time_round_value_jd.setText("Durations to nearest " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations up to 1 hour");
                    } else {
                        time_round_value_jd.setText("Durations up to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
            }
            if (jobLocalItem.type == 1) {
                if (right == 1) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end down to 1 hour");
                    } else {
                        time_round_value_jd.setText("Start & end down to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end to nearest 1 hour");
                    } else {
                        time_round_value_jd.setText("Start & end to nearest " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end up to 1 hour");
                    } else {
                        time_round_value_jd.setText("Start & end up to " + tRLValue + (tRLValue == 1 ? " min" : " mins"));
                    }
                }
            }
        } else {

            if (jobLocalItem.type == 0) {

                if (right == 1) {
                    if (tRLValue == 60) {
                        // The hour labels have no space before the unit, e.g. "Durations down to
                        // 1hr".
                        time_round_value_jd.setText("Durations down to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Durations down to " + 0.02 + "hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Durations down to " + 0.08 + "hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Durations down to " + 0.17 + "hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Durations down to " + 0.25 + "hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Durations down to " + 0.5 + "hrs");
                        }
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations to nearest " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Durations to nearest 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Durations to nearest 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Durations to nearest 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Durations to nearest 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Durations to nearest 0.5hrs");
                        }
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Durations up to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Durations up to 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Durations up to 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Durations up to 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Durations up to 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Durations up to 0.5hrs");
                        }
                    }

                }
            }

            if (jobLocalItem.type == 1) {
                if (right == 1) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end down to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Start & end down to 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Start & end down to 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Start & end down to 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Start & end down to 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Start & end down to 0.5hrs");
                        }
                    }
                }
                if (right == 2) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end to nearest " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Start & end to nearest 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Start & end to nearest 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Start & end to nearest 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Start & end to nearest 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Start & end to nearest 0.5hrs");
                        }
                    }
                }
                if (right == 3) {
                    if (tRLValue == 60) {
                        time_round_value_jd.setText("Start & end up to " + 1 + "hr");
                    } else {
                        if (tRLValue == 1) {
                            time_round_value_jd.setText("Start & end up to 0.02hrs");
                        }
                        if (tRLValue == 5) {
                            time_round_value_jd.setText("Start & end up to 0.08hrs");
                        }
                        if (tRLValue == 10) {
                            time_round_value_jd.setText("Start & end up to 0.17hrs");
                        }
                        if (tRLValue == 15) {
                            time_round_value_jd.setText("Start & end up to 0.25hrs");
                        }
                        if (tRLValue == 30) {
                            time_round_value_jd.setText("Start & end up to 0.5hrs");
                        }
                    }

                }
            }
        }

        //每天加班费判断

        int d_Switch1 = jobLocalItem.d_switch1;
        int d_Switch2 = jobLocalItem.d_switch2;
        double hour1;
        double v_rate1;
        double hour2;
        double v_rate2;
        // A switch of 0 means this tier is off. Its hour and rate then come from the application
        // defaults and are still stored. The switch value itself is stored unchanged.
        if (d_Switch1 == 0) {
            hour1 = myApplication.getdayTotalTime();
            v_rate1 = myApplication.getOv1Str();
        } else {
            hour1 = jobLocalItem.h1;
            v_rate1 = jobLocalItem.rate11;
        }
        if (d_Switch2 == 0) {
            hour2 = myApplication.getdayTotalTime();
            v_rate2 = myApplication.getOv2Str();
        } else {
            hour2 = jobLocalItem.h2;
            v_rate2 = jobLocalItem.rate22;
        }
        myApplication.setDswitch1(d_Switch1);
        myApplication.setDswitch2(d_Switch2);
        myApplication.setDrate1(v_rate1);
        myApplication.setDrate2(v_rate2);
        myApplication.setHour1(hour1);
        myApplication.setHour2(hour2);

        // Splits each threshold into whole hours (the cast truncates) and a minutes count, which
        // are used by both label modes.
        int show_hr1 = (int) hour1;
        int show_min1 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(hour1) * 60);
        int show_hr2 = (int) hour2;
        int show_min2 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(hour2) * 60);
        // This label reads mPrefer.allInHrs from a fresh LocalPreference, while the rounding label
        // above reads myApplication.hrs_zhidu, so the two views can use different unit modes.
        if (mPrefer.allInHrs == 0) {
            if (d_Switch1 != 0 && d_Switch2 != 0) {
                // Both tiers on gives two lines, one tier gives one line, and none gives "None".
                // Only exactly 1 is singular, e.g. "1.5x after 8hrs 0mins".
                daily_overtime_jd_value.setText(v_rate1 + "x after " + show_hr1 + (show_hr1 == 1 ? "hr " : "hrs ") + show_min1 + (show_min1 == 1 ? "min\n" : "mins\n")
                        + v_rate2 + "x after " + show_hr2 + (show_hr2 == 1 ? "hr " : "hrs ") + show_min2 + (show_min2 == 1 ? "min" : "mins"));
            } else if (d_Switch1 != 0 && d_Switch2 == 0) {
                daily_overtime_jd_value.setText(v_rate1 + "x after " + show_hr1 + (show_hr1 == 1 ? "hr " : "hrs ") + show_min1 + (show_min1 == 1 ? "min" : "mins"));
            } else if (d_Switch1 == 0 && d_Switch2 != 0) {
                daily_overtime_jd_value.setText(v_rate2 + "x after " + show_hr2 + (show_hr2 == 1 ? "hr " : "hrs ") + show_min2 + (show_min2 == 1 ? "min" : "mins"));
            } else {
                daily_overtime_jd_value.setText("None");
            }
        } else {

            if (d_Switch1 != 0 && d_Switch2 != 0) {

                // The hours label is rebuilt from the rounded hour and minute values, so it
                // matches the minutes view. For example, 8 hrs 30 mins gives 8 + 30/60 = 8.5. This
                // runs after setHour1/setHour2, so the values already stored in myApplication keep
                // the unrounded thresholds.
                hour1 = UIUtils.get4out5in((double) show_hr1 + ((double) show_min1 / 60));
                hour2 = UIUtils.get4out5in((double) show_hr2 + ((double) show_min2 / 60));

                daily_overtime_jd_value.setText(v_rate1 + "x after " + hour1 + (hour1 == 1 ? " hr" : " hrs") + "\n" + v_rate2 + "x after " + hour2 + (hour2 == 1 ? " hr" : " hrs"));
            } else if (d_Switch1 != 0 && d_Switch2 == 0) {

                hour1 = UIUtils.get4out5in((double) show_hr1 + ((double) show_min1 / 60));

                daily_overtime_jd_value.setText(v_rate1 + "x after " + hour1 + (hour1 == 1 ? " hr" : " hrs"));
            } else if (d_Switch1 == 0 && d_Switch2 != 0) {

                hour2 = UIUtils.get4out5in((double) show_hr2 + ((double) show_min2 / 60));

                daily_overtime_jd_value.setText(v_rate2 + "x after " + hour2 + (hour2 == 1 ? " hr" : " hrs"));
            } else {
                daily_overtime_jd_value.setText("None");
            }

        }

        //每周加班费判断

        int w_Switch1 = jobLocalItem.w_switch1;
        int w_Switch2 = jobLocalItem.w_switch2;
        double wh1;
        double wv_rate1;
        double wh2;
        double wv_rate2;
        // Weekly tiers mirror the daily ones. When switched off they take getweekTotalTime and the
        // same getOv1Str/getOv2Str rates as daily.
        if (w_Switch1 == 0) {
            wh1 = myApplication.getweekTotalTime();
            wv_rate1 = myApplication.getOv1Str();
            Log.e("Wswitch1", "Wswitch1= " + w_Switch1);
            Log.e("Wswitch1", "wv_rate1= " + wv_rate1);
        } else {
            wh1 = jobLocalItem.wh1;
            wv_rate1 = jobLocalItem.wrate11;
            Log.e("Wswitch1", "2Wswitch1= " + w_Switch1);
            Log.e("Wswitch1", "2wv_rate1= " + wv_rate1);
        }

        if (w_Switch2 == 0) {
            wh2 = myApplication.getweekTotalTime();
            wv_rate2 = myApplication.getOv2Str();
        } else {
            wh2 = jobLocalItem.wh2;
            wv_rate2 = jobLocalItem.wrate22;
        }
        myApplication.setWswitch1(w_Switch1);
        myApplication.setWswitch2(w_Switch2);
        myApplication.setWrate1(wv_rate1);
        myApplication.setWrate2(wv_rate2);
        myApplication.setwHour1(wh1);
        myApplication.setwHour2(wh2);

        int show_hr_w1 = (int) wh1;
        int show_min_w1 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(wh1) * 60);
        int show_hr_w2 = (int) wh2;
        int show_min_w2 = UIUtils.get4out5inInt(UIUtils.getXiaoshu(wh2) * 60);
        if (mPrefer.allInHrs == 0) {

            if (w_Switch1 != 0 && w_Switch2 != 0) {

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + show_hr_w1 + (show_hr_w1 == 1 ? "hr " : "hrs ") + show_min_w1 + (show_min_w1 == 1 ? "min\n" : "mins\n")
                        + wv_rate2 + "x after " + show_hr_w2 + (show_hr_w2 == 1 ? "hr " : "hrs ") + show_min_w2 + (show_min_w2 == 1 ? "min" : "mins"));
            } else if (w_Switch1 != 0 && w_Switch2 == 0) {

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + show_hr_w1 + (show_hr_w1 == 1 ? "hr " : "hrs ") + show_min_w1 + (show_min_w1 == 1 ? "min" : "mins"));
            } else if (w_Switch1 == 0 && w_Switch2 != 0) {

                weekly_overtime_jd_value.setText(wv_rate2 + "x after " + show_hr_w2 + (show_hr_w2 == 1 ? "hr " : "hrs ") + show_min_w2 + (show_min_w2 == 1 ? "min" : "mins"));
            } else {
                weekly_overtime_jd_value.setText("None");
            }

        } else {//小时制
            if (w_Switch1 != 0 && w_Switch2 != 0) {

                wh1 = UIUtils.get4out5in((double) show_hr_w1 + ((double) show_min_w1 / 60));
                wh2 = UIUtils.get4out5in((double) show_hr_w2 + ((double) show_min_w2 / 60));

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + wh1 + (wh1 == 1 ? " hr" : " hrs") + "\n" + wv_rate2 + "x after " + wh2 + (wh2 == 1 ? " hr" : " hrs"));
            } else if (w_Switch1 != 0 && w_Switch2 == 0) {

                wh1 = UIUtils.get4out5in((double) show_hr_w1 + ((double) show_min_w1 / 60));

                weekly_overtime_jd_value.setText(wv_rate1 + "x after " + wh1 + (wh1 == 1 ? " hr" : " hrs"));
            } else if (w_Switch1 == 0 && w_Switch2 != 0) {

                wh2 = UIUtils.get4out5in((double) show_hr_w2 + ((double) show_min_w2 / 60));
                weekly_overtime_jd_value.setText(wv_rate2 + "x after " + wh2 + (wh2 == 1 ? " hr" : " hrs"));
            } else {
                weekly_overtime_jd_value.setText("None");
            }

        }

//pps结算类型
        int value_pps = jobLocalItem.pps;
        // The schedule position is stored before any pe check, so it is kept even when pe is null
        // or empty. A pps outside 0..4 leaves pps_jd_value unchanged.
        myApplication.setpositionPps(value_pps);

        Log.e("jobdetailcrash", "pps= " + jobLocalItem.pps);
        Log.e("jobdetailcrash", "pe= " + jobLocalItem.pe);

        // Weekly sets its label only when pe is present and non-empty, so with an empty pe the
        // label keeps its previous text. The other schedules set their label first and guard only
        // the calculation.
        if (value_pps == 0 && jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {

            // Each pe element is parsed with Integer.valueOf on its toString(), so an element such
            // as "1.0" throws NumberFormatException.
            int value_pe = Integer.valueOf(jobLocalItem.pe.get(0).toString());

            pps_jd_value.setText("Weekly");
            myApplication.setPeStatus(jobLocalItem.pe);
            countPe0Date(value_pe);
            updatejdJiesuanType();

        }
        if (value_pps == 1) {

            pps_jd_value.setText("Every Two Weeks");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                // Two-week and four-week schedules get the raw pe element, not a parsed int.
                countpe1JieSuan(jobLocalItem.pe.get(0));
                updatejdJiesuanType();
            }
        }
        if (value_pps == 2) {

            pps_jd_value.setText("Twice Per Month");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                int value_pe1 = Integer.valueOf(jobLocalItem.pe.get(0).toString());
                // Twice-per-month reads a second element, so a pe list holding only one entry
                // throws IndexOutOfBoundsException here.
                int value_pe2 = Integer.valueOf(jobLocalItem.pe.get(1).toString());
                countPe2Jiesuan(value_pe1, value_pe2);
                updatejdJiesuanType();
            }
        }
        if (value_pps == 3) {

            pps_jd_value.setText("Monthly");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                int value_pe = Integer.valueOf(jobLocalItem.pe.get(0).toString());
                countPe3Jiesuan(value_pe);
                updatejdJiesuanType();
            }
        }
        if (value_pps == 4) {
            pps_jd_value.setText("Every Four Weeks");
            if (jobLocalItem.pe != null && jobLocalItem.pe.size() != 0) {
                myApplication.setPeStatus(jobLocalItem.pe);
                countPe4JieSuan(jobLocalItem.pe.get(0));
                updatejdJiesuanType();
            }
        }

    }
}
