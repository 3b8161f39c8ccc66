/*
 * Looks up the new-job screen's widgets by id and stores them in fields of NewJobActivity, then
 * nulls them in unbind. The one-argument constructor uses the window's decor view as the search
 * root, so it depends on the activity's layout already being set. Each lookup is required and
 * typed: a missing id or wrong widget class ends construction with an exception naming the field.
 * unbind may be called once; a second call throws.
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

public class NewJobActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses that null to refuse a repeated call.
   */
  private NewJobActivity target;

  public NewJobActivity_ViewBinding(NewJobActivity target) {
    // Decor view as search root: valid only once the layout has been inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  public NewJobActivity_ViewBinding(NewJobActivity target, View source) {
    this.target = target;

    // layout_visible_change is bound to visible_change_layout, a different word order from its
    // field name.
    target.layout_visible_change = Utils.findRequiredViewAsType(source, R.id.visible_change_layout, "field 'layout_visible_change'", LinearLayout.class);
    target.time_round = Utils.findRequiredViewAsType(source, R.id.time_round, "field 'time_round'", RelativeLayout.class);
    target.time_round_value = Utils.findRequiredViewAsType(source, R.id.time_round_value, "field 'time_round_value'", TextView.class);
    target.show_more = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'show_more'", RelativeLayout.class);
    target.show_more_changed = Utils.findRequiredViewAsType(source, R.id.show_more_change, "field 'show_more_changed'", TextView.class);
    target.daily_overtime = Utils.findRequiredViewAsType(source, R.id.daily_overtime, "field 'daily_overtime'", RelativeLayout.class);
    target.pay_period_schedule = Utils.findRequiredViewAsType(source, R.id.pay_period_schedule, "field 'pay_period_schedule'", RelativeLayout.class);
    target.period_ends = Utils.findRequiredViewAsType(source, R.id.period_ends, "field 'period_ends'", RelativeLayout.class);
    target.job_name_edit = Utils.findRequiredViewAsType(source, R.id.job_name_edit, "field 'job_name_edit'", EditText.class);
    target.job_name_text = Utils.findRequiredViewAsType(source, R.id.job_name_text, "field 'job_name_text'", TextView.class);
    target.rate_edit = Utils.findRequiredViewAsType(source, R.id.rate_edit, "field 'rate_edit'", EditText.class);
    target.save_button = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'save_button'", RelativeLayout.class);
    target.period_ends_text = Utils.findRequiredViewAsType(source, R.id.period_ends_text, "field 'period_ends_text'", TextView.class);
    target.period_ends_date = Utils.findRequiredViewAsType(source, R.id.period_ends_date, "field 'period_ends_date'", TextView.class);
    // pps_value reads pay_period_schedule_value, the value text for the pay_period_schedule row
    // bound earlier.
    target.pps_value = Utils.findRequiredViewAsType(source, R.id.pay_period_schedule_value, "field 'pps_value'", TextView.class);
    target.cancel_button = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel_button'", RelativeLayout.class);
    target.daily_overtime_value = Utils.findRequiredViewAsType(source, R.id.daily_overtime_value, "field 'daily_overtime_value'", TextView.class);
    target.weekly_overtime = Utils.findRequiredViewAsType(source, R.id.weekly_overtime, "field 'weekly_overtime'", RelativeLayout.class);
    target.weekly_overtime_value = Utils.findRequiredViewAsType(source, R.id.weekly_overtime_value, "field 'weekly_overtime_value'", TextView.class);
    target.rate_edit_text = Utils.findRequiredViewAsType(source, R.id.rate_edit_text, "field 'rate_edit_text'", TextView.class);
    target.nj_all_layout = Utils.findRequiredViewAsType(source, R.id.nj_all_layout, "field 'nj_all_layout'", LinearLayout.class);
    target.nj_location = Utils.findRequiredViewAsType(source, R.id.nj_location, "field 'nj_location'", RelativeLayout.class);
    // location_value_jd is bound to location_value_nj; the field and id suffixes differ, so search
    // by id when editing the layout.
    target.location_value_jd = Utils.findRequiredViewAsType(source, R.id.location_value_nj, "field 'location_value_jd'", TextView.class);
    target.remind_value_nj = Utils.findRequiredViewAsType(source, R.id.remind_value_nj, "field 'remind_value_nj'", TextView.class);
    target.nj_reminder = Utils.findRequiredViewAsType(source, R.id.nj_reminder, "field 'nj_reminder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewJobActivity target = this.target;
    // Throws when the bindings were already cleared, so unbind must pair with exactly one
    // construction.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set above is nulled so the activity drops its view references; add any new
    // binding to both lists.
    target.layout_visible_change = null;
    target.time_round = null;
    target.time_round_value = null;
    target.show_more = null;
    target.show_more_changed = null;
    target.daily_overtime = null;
    target.pay_period_schedule = null;
    target.period_ends = null;
    target.job_name_edit = null;
    target.job_name_text = null;
    target.rate_edit = null;
    target.save_button = null;
    target.period_ends_text = null;
    target.period_ends_date = null;
    target.pps_value = null;
    target.cancel_button = null;
    target.daily_overtime_value = null;
    target.weekly_overtime = null;
    target.weekly_overtime_value = null;
    target.rate_edit_text = null;
    target.nj_all_layout = null;
    target.nj_location = null;
    target.location_value_jd = null;
    target.remind_value_nj = null;
    target.nj_reminder = null;
  }
}
