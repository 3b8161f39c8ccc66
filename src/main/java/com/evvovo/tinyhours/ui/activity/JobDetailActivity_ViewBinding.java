/*
 * Binds the views of the job detail layout to fields of a JobDetailActivity and clears them again.
 * A constructor looks up each id under a root view, checks its class and stores it on the target.
 * unbind() then nulls the same fields and drops the target reference. Construction must come after
 * the activity's content view is set, because each lookup fails when its id is absent. unbind()
 * may run only once.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

/**
 * Copies each view of the job detail screen into JobDetailActivity. Any field added in the
 * constructor must also be cleared in unbind().
 */
public class JobDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value here is how a second unbind() is
   * detected.
   */
  private JobDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole window, including the content
   * view, is searched; it must be called after setContentView.
   */
  public JobDetailActivity_ViewBinding(JobDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Butterknife's Utils.findRequiredViewAsType throws when the id is
   * missing or the view has another class, and the quoted field name goes into that error message.
   */
  public JobDetailActivity_ViewBinding(JobDetailActivity target, View source) {
    this.target = target;

    // The id and the field name differ here (job_detail_name to job_detail_title), so check both
    // sides when renaming either one.
    target.job_detail_title = Utils.findRequiredViewAsType(source, R.id.job_detail_name, "field 'job_detail_title'", TextView.class);
    target.job_detail_text = Utils.findRequiredViewAsType(source, R.id.job_detail_name_text, "field 'job_detail_text'", TextView.class);
    target.job_xbtn = Utils.findRequiredViewAsType(source, R.id.job_xbtn, "field 'job_xbtn'", LinearLayout.class);
    target.save_button = Utils.findRequiredViewAsType(source, R.id.job_save_cabtn, "field 'save_button'", LinearLayout.class);
    target.switch_job = Utils.findRequiredViewAsType(source, R.id.job_detail_switch, "field 'switch_job'", LinearLayout.class);
    target.job_detail_edit = Utils.findRequiredViewAsType(source, R.id.job_detail_edit, "field 'job_detail_edit'", EditText.class);
    target.rate_jd_text = Utils.findRequiredViewAsType(source, R.id.job_detail_ra_ed_text, "field 'rate_jd_text'", TextView.class);
    target.rate_jd = Utils.findRequiredViewAsType(source, R.id.job_detail_ra_ed, "field 'rate_jd'", EditText.class);
    target.job_detail_delete = Utils.findRequiredViewAsType(source, R.id.job_detail_delete, "field 'job_detail_delete'", LinearLayout.class);
    target.daily_overtime_jd_value = Utils.findRequiredViewAsType(source, R.id.daily_overtime_value_jd, "field 'daily_overtime_jd_value'", TextView.class);
    target.weekly_overtime_jd_value = Utils.findRequiredViewAsType(source, R.id.weekly_overtime_value_jd, "field 'weekly_overtime_jd_value'", TextView.class);
    target.pps_jd_value = Utils.findRequiredViewAsType(source, R.id.pay_period_schedule_value_jd, "field 'pps_jd_value'", TextView.class);
    target.pe_jd_value1 = Utils.findRequiredViewAsType(source, R.id.period_ends_value_jd, "field 'pe_jd_value1'", TextView.class);
    target.pe_jd_value2 = Utils.findRequiredViewAsType(source, R.id.period_ends_value2_jd, "field 'pe_jd_value2'", TextView.class);
    target.location_value_jd = Utils.findRequiredViewAsType(source, R.id.location_value_jd, "field 'location_value_jd'", TextView.class);
    target.jb_reminder = Utils.findRequiredViewAsType(source, R.id.jb_reminder, "field 'jb_reminder'", RelativeLayout.class);
    target.remind_value_jd = Utils.findRequiredViewAsType(source, R.id.remind_value_jd, "field 'remind_value_jd'", TextView.class);
    target.time_round_value_jd = Utils.findRequiredViewAsType(source, R.id.time_round_value_jd, "field 'time_round_value_jd'", TextView.class);
    // The row containers are RelativeLayouts and are bound separately from the value TextViews
    // above.
    target.weekly_overtime_jd = Utils.findRequiredViewAsType(source, R.id.weekly_overtime_jd, "field 'weekly_overtime_jd'", RelativeLayout.class);
    target.daily_overtime_jd = Utils.findRequiredViewAsType(source, R.id.daily_overtime_jd, "field 'daily_overtime_jd'", RelativeLayout.class);
    target.pay_period_schedule_jd = Utils.findRequiredViewAsType(source, R.id.pay_period_schedule_jd, "field 'pay_period_schedule_jd'", RelativeLayout.class);
    target.period_ends_jd = Utils.findRequiredViewAsType(source, R.id.period_ends_jd, "field 'period_ends_jd'", RelativeLayout.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", RelativeLayout.class);
    target.time_round_job_d = Utils.findRequiredViewAsType(source, R.id.time_round_job_d, "field 'time_round_job_d'", RelativeLayout.class);
    // Bound as a plain View with no class check, so any view type in the layout is accepted for
    // this id.
    target.job_detail_translate = Utils.findRequiredView(source, R.id.job_detail_translate, "field 'job_detail_translate'");
    target.job_detail_all = Utils.findRequiredViewAsType(source, R.id.job_detail_all, "field 'job_detail_all'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the reference to a local variable, so the fields can still be cleared after
    // this.target is nulled.
    JobDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the 26 fields that the constructor sets, one for one and in the same order.
    target.job_detail_title = null;
    target.job_detail_text = null;
    target.job_xbtn = null;
    target.save_button = null;
    target.switch_job = null;
    target.job_detail_edit = null;
    target.rate_jd_text = null;
    target.rate_jd = null;
    target.job_detail_delete = null;
    target.daily_overtime_jd_value = null;
    target.weekly_overtime_jd_value = null;
    target.pps_jd_value = null;
    target.pe_jd_value1 = null;
    target.pe_jd_value2 = null;
    target.location_value_jd = null;
    target.jb_reminder = null;
    target.remind_value_jd = null;
    target.time_round_value_jd = null;
    target.weekly_overtime_jd = null;
    target.daily_overtime_jd = null;
    target.pay_period_schedule_jd = null;
    target.period_ends_jd = null;
    target.location = null;
    target.time_round_job_d = null;
    target.job_detail_translate = null;
    target.job_detail_all = null;
  }
}
