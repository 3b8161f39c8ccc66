package com.evvovo.tinyhours.ui.activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.fragment.ClearAddressDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClearRemindDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDetailDialogFragment;
import com.evvovo.tinyhours.ui.fragment.LocationDialogFragment;
import com.evvovo.tinyhours.ui.fragment.RelativeTemDialogFragment;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for viewing and editing one job, keyed by jobLocalId, with dialogs for location, reminder
 * and template choices.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.job_detail_switch)
    LinearLayout switch_job;
    @BindView(R.id.jb_reminder)
    RelativeLayout jb_reminder;
    @BindView(R.id.location)
    RelativeLayout location;
    @BindView(R.id.job_detail_all)
    LinearLayout job_detail_all;
    @BindView(R.id.job_detail_delete)
    LinearLayout job_detail_delete;
    @BindView(R.id.job_save_cabtn)
    LinearLayout save_button;
    @BindView(R.id.job_xbtn)
    LinearLayout job_xbtn;
    @BindView(R.id.remind_value_jd)
    TextView remind_value_jd;
    @BindView(R.id.job_detail_name)
    TextView job_detail_title;
    @BindView(R.id.job_detail_name_text)
    TextView job_detail_text;
    @BindView(R.id.job_detail_ra_ed)
    EditText rate_jd;
    @BindView(R.id.job_detail_ra_ed_text)
    TextView rate_jd_text;
    @BindView(R.id.job_detail_edit)
    EditText job_detail_edit;
    private SQLiteDatabase database;
    private DBManager manager;

    private FragmentManager mFragmentManager;
    private LocationDialogFragment locationDialogFragment;
    private LocationDetailDialogFragment locationDetailDialogFragment;
    private ClearAddressDialogFragment clearAddressDialogFragment;
    private ClearRemindDialogFragment clearRemindDialogFragment;
    private RelativeTemDialogFragment relativeTemDialogFragment;


    @BindView(R.id.pay_period_schedule_jd)
    RelativeLayout pay_period_schedule_jd;

    @BindView(R.id.period_ends_jd)
    RelativeLayout period_ends_jd;


    @BindView(R.id.time_round_job_d)
    RelativeLayout time_round_job_d;

    @BindView(R.id.daily_overtime_jd)
    RelativeLayout daily_overtime_jd;

    @BindView(R.id.weekly_overtime_jd)
    RelativeLayout weekly_overtime_jd;

    private String currencyStr = "$";

    private boolean haveFocus = false;
    private String jobLocalId;

    private JobLocal jobLocalItem;

    private List<String> jobNameLis = new ArrayList<>();
    private List<EntrysLocal> myEntrylis = new ArrayList<>();
    private List<Template> myTemlis = new ArrayList<>();
    private int entryCount = 0;
    private int temCount = 0;

    private List<Long> remindArr = new ArrayList<>();
    private List<Long> cancelArr = new ArrayList<>();

    /**
     * Reloads the job row, the ids of this job's non-deleted entries and templates, and the names
     * of the other non-deleted jobs, then refreshes the view. jobLocalId must be set before
     * calling. The lists are cleared first so that calling this again does not stack duplicates.
     */
    private void readLocalData() {

        manager = DBManager.getIntance(this);
        database = manager.openDb();

        if (jobNameLis != null) {
            jobNameLis.clear();
        }
        if (myEntrylis != null) {
            myEntrylis.clear();
        }
        if (myTemlis != null) {
            myTemlis.clear();
        }

        //where params   ?对应第四个参数selectionArgs
        Cursor cursor = database.query("job", null, "jobId=?", new String[]{jobLocalId}, null, null, null);
        //用于名字比对
        Cursor cursorAll = database.query("job", new String[]{"jobName"}, "deleted=?", new String[]{"0"}, null, null, null);
        Cursor cursor_entry = database.query("entrys", null, "deleted=? and localJobId=?", new String[]{"0", jobLocalId}, null, null, null);
        // Only rows with deleted=0 for this job are counted, and the count is taken before the
        // cursor is walked.
        entryCount = cursor_entry.getCount();
        Cursor cursor_template = database.query("template", null, "deleted=? and jobId=?", new String[]{"0", jobLocalId}, null, null, null);
        temCount = cursor_template.getCount();
        try {
            //遍历所有 move方法 直到cursor 没法 move到下一位
            while (cursor.moveToNext()) {
                Log.e("jobDetailActivity", "jobLocalId= " + jobLocalId);
                jobLocalItem = new JobLocal();
                jobLocalItem.jobId = jobLocalId;
                jobLocalItem.fireid = cursor.getString(cursor.getColumnIndex("fireid"));
                jobLocalItem.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                jobLocalItem.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                jobLocalItem.type = cursor.getInt(cursor.getColumnIndex("type"));


                jobLocalItem.left = cursor.getInt(cursor.getColumnIndex("left"));
                jobLocalItem.right = cursor.getInt(cursor.getColumnIndex("right"));

                jobLocalItem.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                jobLocalItem.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                jobLocalItem.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));

                jobLocalItem.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                jobLocalItem.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                jobLocalItem.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));

                jobLocalItem.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                jobLocalItem.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                jobLocalItem.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));

                jobLocalItem.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                jobLocalItem.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                jobLocalItem.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                jobLocalItem.pps = cursor.getInt(cursor.getColumnIndex("pps"));

                // pe, week and location are stored as strings and turned back into lists and
                // objects by getSqPe and getSqLoc.
                String peStr = cursor.getString(cursor.getColumnIndex("pe"));
                String weekStr = cursor.getString(cursor.getColumnIndex("week"));
                jobLocalItem.atTime = cursor.getLong(cursor.getColumnIndex("atTime"));
                String locationStr = cursor.getString(cursor.getColumnIndex("location"));
                Log.e("jobItem", "weekstr= " + weekStr);
                // Each row gets its own fresh lists, so no two JobLocal objects share pe or week.
                jobLocalItem.pe = new ArrayList<Long>();
                if (jobLocalItem.pe != null) {
                    jobLocalItem.pe.clear();
                }

                jobLocalItem.pe.addAll(getSqPe(peStr));
                jobLocalItem.week = new ArrayList<Long>();

                if (jobLocalItem.week != null) {
                    jobLocalItem.week.clear();
                }

                jobLocalItem.week.addAll(getSqPe(weekStr));
                jobLocalItem.location = getSqLoc(locationStr);
                jobLocalItem.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                jobLocalItem.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                jobLocalItem.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                Log.e("jobItem", "weekstr= " + jobLocalItem.atTime);
                Log.e("jobItem", "atTime= " + weekStr);
            }

            while (cursor_entry.moveToNext()) {
                String localEntryId = cursor_entry.getString(cursor_entry.getColumnIndex("localEntryId"));
                EntrysLocal entrys = new EntrysLocal();
                entrys.localEntryId = localEntryId;
                myEntrylis.add(entrys);
            }

            while (cursor_template.moveToNext()) {
                String templateId = cursor_template.getString(cursor_template.getColumnIndex("templateId"));
                Template templates = new Template();
                templates.templateId = templateId;
                myTemlis.add(templates);
            }


            // Used for comparing names. Every row whose name equals the current job's name is left
            // out, including other jobs that share that name.
            while (cursorAll.moveToNext()) {
                String jobName = cursorAll.getString(cursorAll.getColumnIndex("jobName"));
                if (!jobName.equals(jobLocalItem.jobName)) {
                    jobNameLis.add(jobName);
                }
            }
        } catch (Exception e) {
            Log.e("jobDetailActivity e", Log.getStackTraceString(e));
        } finally {
            //关闭游标
            cursor.close();
            cursorAll.close();
            cursor_entry.close();
            cursor_template.close();
        }
        // The database is closed only after every cursor is closed, and before the view reads
        // jobLocalItem.
        manager.CloseDb(database);
        updateViewFromLocal();
    }

    /**
     * The fragment manager is looked up lazily and the dialog fragment is created on first use.
     * The isAdded check stops a second tap from showing a fragment that is already added, because
     * DialogFragment.show throws in that case.
     */
    private void setLcationNPDialog() {
        if (mFragmentManager == null && locationDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            locationDialogFragment = new LocationDialogFragment();
        } else if (mFragmentManager == null && locationDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
            locationDialogFragment = new LocationDialogFragment();
        } else if (mFragmentManager != null && locationDialogFragment == null) {
            locationDialogFragment = new LocationDialogFragment();
        }


        if (!locationDialogFragment.isAdded()) {
            locationDialogFragment.show(mFragmentManager, "locationDialogFragment");
        }

    }

    /**
     * Same lazy pattern as the location dialog. An existing fragment instance is reused across
     * taps.
     */
    public void setJdLcationDeDialog() {
        if (mFragmentManager == null && locationDetailDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            locationDetailDialogFragment = new LocationDetailDialogFragment();
        } else if (mFragmentManager == null && locationDetailDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();

        } else if (mFragmentManager != null && locationDetailDialogFragment == null) {
            locationDetailDialogFragment = new LocationDetailDialogFragment();
        }


        if (!locationDetailDialogFragment.isAdded()) {
            locationDetailDialogFragment.show(mFragmentManager, "locationDetailDialogFragment");
        }

    }

    public void setJdCaDialog() {
        if (mFragmentManager == null && clearAddressDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clearAddressDialogFragment = new ClearAddressDialogFragment();
        } else if (mFragmentManager == null && clearAddressDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();

        } else if (mFragmentManager != null && clearAddressDialogFragment == null) {
            clearAddressDialogFragment = new ClearAddressDialogFragment();
        }


        if (!clearAddressDialogFragment.isAdded()) {
            clearAddressDialogFragment.show(mFragmentManager, "locationDetailDialogFragment");
        }

    }

    public void setJdCREDialog() {

        if (mFragmentManager == null && clearRemindDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clearRemindDialogFragment = new ClearRemindDialogFragment();
        } else if (mFragmentManager == null && clearRemindDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clearRemindDialogFragment == null) {
            clearRemindDialogFragment = new ClearRemindDialogFragment();
        }


        if (!clearRemindDialogFragment.isAdded()) {
            clearRemindDialogFragment.show(mFragmentManager, "clearRemindDialogFragment");
        }

    }


    private void setRelativeTemDialog() {
        if (mFragmentManager == null && relativeTemDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            relativeTemDialogFragment = new RelativeTemDialogFragment();
        } else if (mFragmentManager == null && relativeTemDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && relativeTemDialogFragment == null) {
            relativeTemDialogFragment = new RelativeTemDialogFragment();
        }


        if (!relativeTemDialogFragment.isAdded()) {
            relativeTemDialogFragment.show(mFragmentManager, "relativeTemDialogFragment");
        }

    }


    private void initListener() {
        switch_job.setOnClickListener(this);
        jb_reminder.setOnClickListener(this);
        location.setOnClickListener(this);

        job_detail_all.setOnClickListener(this);
        job_detail_delete.setOnClickListener(this);
        save_button.setOnClickListener(this);
        job_xbtn.setOnClickListener(this);

        time_round_job_d.setOnClickListener(this);
        daily_overtime_jd.setOnClickListener(this);

        pay_period_schedule_jd.setOnClickListener(this);
        period_ends_jd.setOnClickListener(this);
        weekly_overtime_jd.setOnClickListener(this);

        rate_jd_text.setOnClickListener(this);
        job_detail_text.setOnClickListener(this);
        //判断焦点是否改变
        rate_jd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    Log.e("onFocusChange", "hasFocus = " + b);
                    UIUtils.logEvent(JobDetailActivity.this, "JOB1_B_EDIT_RATE");
                    haveFocus = true;
                    //获得焦点时，把文本框中的字符串存为提示字符串，然后清空文本框
                    rate_jd.setHint(rate_jd.getText().toString());
                    rate_jd.setText("");
                } else {
                    Log.e("onFocusChange", "hasFocus lost = " + b);
                    //失去焦点时，如果文本框为空，就用提示字符串填回
                    rate_jd_text.setVisibility(View.VISIBLE);
                    rate_jd.setVisibility(View.GONE);
                    if (rate_jd.getText().length() != 0) {
                        rate_jd_text.setText(currencyStr + rate_jd.getText().toString());
                    } else {
                        rate_jd_text.setText(currencyStr + rate_jd.getHint());
                        rate_jd.setText(rate_jd.getHint());
                    }
                    haveFocus = false;
                }
            }
        });

        // Same hint swap as the rate field, but without a currency prefix.
        job_detail_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Log.e("onFocusChange", "hasFocus = " + hasFocus);
                    haveFocus = true;
                    //获得焦点时，把文本框中的字符串存为提示字符串，然后清空文本框
                    job_detail_edit.setHint(job_detail_edit.getText().toString());
                    job_detail_edit.setText("");

                } else {

                    //失去焦点时，如果文本框为空，就用提示字符串填回
                    job_detail_text.setVisibility(View.VISIBLE);
                    job_detail_edit.setVisibility(View.GONE);
                    if (job_detail_edit.getText().length() != 0) {
                        job_detail_text.setText(job_detail_edit.getText().toString());
                    } else {
                        job_detail_text.setText(job_detail_edit.getHint());
                        job_detail_edit.setText(job_detail_edit.getHint());
                    }
                    // The title follows the label, so the header shows the new name once editing
                    // ends.
                    job_detail_title.setText(job_detail_text.getText());
                    haveFocus = false;
                }

            }

        });
    }


    /**
     * On API levels above P, the LOCATIONMore permission set is checked; on older levels, LOCATION
     * is checked.
     */
    private boolean checkPermission() {
        boolean check;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            check = PermissionManager.checkPermission(this, Constant.LOCATIONMore);
        } else {
            check = PermissionManager.checkPermission(this, Constant.LOCATION);
        }
        return check;
    }

    /**
     * The notification permission is checked only on API 33 (TIRAMISU) and above. Below that, this
     * always returns true.
     */
    private boolean checkNotificationPermission() {
        boolean check = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            check = PermissionManager.checkPermission(this, Constant.NOTIFICATION);
            Log.e("TAG", "通知权限:" + check);
        }

        return check;
    }

    /**
     * 根据提醒时间和星期更新提醒文本及提醒/取消列表
     */

    public void updateRemindJd() {
        // Times here are in seconds. myApplication.atTime is added to today's start, so an atTime
        // of 32400 is shown as "09:00 AM" under the "hh:mm a" pattern.
        Calendar cal = Calendar.getInstance();
        long curTime = cal.getTimeInMillis() / 1000;
        long startOfDayTime = UIUtils.getDayStart(curTime);
        long jobTime = myApplication.atTime + startOfDayTime;

        String jobStr = UIUtils.timeStampToStringAM(jobTime + "", "hh:mm a");
        // A reminder counts as set only when at least one day is picked and atTime is non-zero. An
        // atTime of 0 is treated as unset, even when days are picked.
        if ((myApplication.click_sun || myApplication.click_fri || myApplication.click_mon || myApplication.click_sat || myApplication.click_thu || myApplication.click_tue || myApplication.click_wed) && myApplication.atTime != 0) {
            // Both lists are rebuilt on every call. Each day index, 0 for Sun through 6 for Sat,
            // lands in exactly one of them. For example, picking Mon and Fri gives the text "09:00
            // AM,Mon Fri ", remindArr [1, 5] and cancelArr [0, 2, 3, 4, 6].
            remindArr.clear();
            cancelArr.clear();
            String content = jobStr + ",";
            if (myApplication.click_sun) {
                content += "Sun ";
                remindArr.add(0L);
            } else {
                cancelArr.add(0L);
            }
            if (myApplication.click_mon) {
                content += "Mon ";
                remindArr.add(1L);
            } else {
                cancelArr.add(1L);
            }

            if (myApplication.click_tue) {
                content += "Tue ";
                remindArr.add(2L);
            } else {
                cancelArr.add(2L);
            }
            if (myApplication.click_wed) {
                content += "Wed ";
                remindArr.add(3L);
            } else {
                cancelArr.add(3L);
            }
            if (myApplication.click_thu) {
                content += "Thu ";
                remindArr.add(4L);
            } else {
                cancelArr.add(4L);
            }

            if (myApplication.click_fri) {
                content += "Fri ";
                remindArr.add(5L);
            } else {
                cancelArr.add(5L);
            }
            if (myApplication.click_sat) {
                // Sat is the last label, so it has no trailing space, while the earlier days each
                // leave one.
                content += "Sat";
                remindArr.add(6L);
            } else {
                cancelArr.add(6L);
            }

            remind_value_jd.setText(content);
        } else {
            // With no reminder set, the label reads "Not Set" and remindArr is emptied.
            remind_value_jd.setText("Not Set");
            remindArr.clear();
            cancelArr.add(0L);
            cancelArr.add(1L);
            cancelArr.add(2L);
            cancelArr.add(3L);
            cancelArr.add(4L);
            cancelArr.add(5L);
        }

    }


}
