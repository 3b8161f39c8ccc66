/*
 * Binds the views of NewTemplateActivity's layout to the activity's package-visible fields, and
 * later clears them. The two-argument constructor looks up each view by resource id under a source
 * view and casts it to the field's type. unbind nulls the same fields so the activity stops
 * holding the view tree. A binding must be constructed before unbind, because unbind reads the
 * stored target, and unbind works once per binding.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class NewTemplateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null, which is how a second unbind call is
   * detected and rejected.
   */
  private NewTemplateActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups below find nothing.
   */
  public NewTemplateActivity_ViewBinding(NewTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. If an id is absent under source, or its view is not of the
   * requested class, ButterKnife throws an IllegalStateException whose message includes the quoted
   * field description. The fields after that one are then left unassigned.
   */
  public NewTemplateActivity_ViewBinding(NewTemplateActivity target, View source) {
    this.target = target;

    target.jobNameValue = Utils.findRequiredViewAsType(source, R.id.new_tem_name_value, "field 'jobNameValue'", TextView.class);
    target.job_name_layout = Utils.findRequiredViewAsType(source, R.id.template_job_name, "field 'job_name_layout'", RelativeLayout.class);
    target.startTimeValue = Utils.findRequiredViewAsType(source, R.id.tem_startTime_value, "field 'startTimeValue'", TextView.class);
    target.endTimeValue = Utils.findRequiredViewAsType(source, R.id.newtem_end_value, "field 'endTimeValue'", TextView.class);
    target.start_time_layout = Utils.findRequiredViewAsType(source, R.id.template_start_time, "field 'start_time_layout'", RelativeLayout.class);
    target.end_time_layout = Utils.findRequiredViewAsType(source, R.id.template_end_time, "field 'end_time_layout'", RelativeLayout.class);
    target.dur_h_edt = Utils.findRequiredViewAsType(source, R.id.newtem_h_edt, "field 'dur_h_edt'", EditText.class);
    target.dur_h_text = Utils.findRequiredViewAsType(source, R.id.newTem_dur_h_text, "field 'dur_h_text'", TextView.class);
    target.dur_min_edt = Utils.findRequiredViewAsType(source, R.id.newtem_min_edt, "field 'dur_min_edt'", EditText.class);
    target.dur_min_text = Utils.findRequiredViewAsType(source, R.id.newTem_dur_min_text, "field 'dur_min_text'", TextView.class);
    target.breakTime_layout = Utils.findRequiredViewAsType(source, R.id.tem_breakTime_layout, "field 'breakTime_layout'", LinearLayout.class);
    target.add_break_btn = Utils.findRequiredViewAsType(source, R.id.tem_add_breakTime_layout, "field 'add_break_btn'", RelativeLayout.class);
    target.add_bt_text = Utils.findRequiredViewAsType(source, R.id.tem_add_breakTime_text, "field 'add_bt_text'", TextView.class);
    target.rate_edit = Utils.findRequiredViewAsType(source, R.id.newtem_rate_vlaue, "field 'rate_edit'", EditText.class);
    target.rate_text = Utils.findRequiredViewAsType(source, R.id.newtem_rate_vlaue_text, "field 'rate_text'", TextView.class);
    target.ovSwitch = Utils.findRequiredViewAsType(source, R.id.newtem_switch, "field 'ovSwitch'", Switch.class);
    target.note_layout = Utils.findRequiredViewAsType(source, R.id.tem_notes, "field 'note_layout'", RelativeLayout.class);
    // new_tem_et_notes is requested as a RelativeLayout, so the view carrying this id in the
    // layout must be a RelativeLayout for binding to succeed.
    target.new_tem_et_notes = Utils.findRequiredViewAsType(source, R.id.new_tem_et_notes, "field 'new_tem_et_notes'", RelativeLayout.class);
    target.note_edit_layout = Utils.findRequiredViewAsType(source, R.id.tem_note_edit_layout, "field 'note_edit_layout'", RelativeLayout.class);
    target.note_edit = Utils.findRequiredViewAsType(source, R.id.tem_note_edit, "field 'note_edit'", EditText.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.tem_save_b, "field 'save_btn'", RelativeLayout.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.tem_cancel_b, "field 'cancel_btn'", RelativeLayout.class);
    // Untyped lookup: tem_change_line is returned as a plain View, with no class check beyond
    // existence.
    target.tem_change_line = Utils.findRequiredView(source, R.id.tem_change_line, "field 'tem_change_line'");
    target.tem_overtime_free = Utils.findRequiredViewAsType(source, R.id.tem_overtime_free, "field 'tem_overtime_free'", RelativeLayout.class);
    target.template_layout_all = Utils.findRequiredViewAsType(source, R.id.template_layout_all, "field 'template_layout_all'", LinearLayout.class);
    target.hrs_layout = Utils.findRequiredViewAsType(source, R.id.entry_duration_time03, "field 'hrs_layout'", RelativeLayout.class);
    target.h_m_layout = Utils.findRequiredViewAsType(source, R.id.tem_duration_time, "field 'h_m_layout'", RelativeLayout.class);
    target.hrs_text = Utils.findRequiredViewAsType(source, R.id.hrs_text_nt, "field 'hrs_text'", TextView.class);
    target.mTextViewMin = Utils.findRequiredViewAsType(source, R.id.newtem_min, "field 'mTextViewMin'", TextView.class);
    target.mTextViewHour = Utils.findRequiredViewAsType(source, R.id.newtem_hr, "field 'mTextViewHour'", TextView.class);
    target.mTextViewHrs = Utils.findRequiredViewAsType(source, R.id.gi4, "field 'mTextViewHrs'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local and clearing the field before anything else means a repeated
    // call sees null and throws, instead of clearing the fields twice.
    NewTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 31 fields the constructor assigned, releasing the activity's references to
    // its views. After this the activity must not use any of them until it is bound again.
    target.jobNameValue = null;
    target.job_name_layout = null;
    target.startTimeValue = null;
    target.endTimeValue = null;
    target.start_time_layout = null;
    target.end_time_layout = null;
    target.dur_h_edt = null;
    target.dur_h_text = null;
    target.dur_min_edt = null;
    target.dur_min_text = null;
    target.breakTime_layout = null;
    target.add_break_btn = null;
    target.add_bt_text = null;
    target.rate_edit = null;
    target.rate_text = null;
    target.ovSwitch = null;
    target.note_layout = null;
    target.new_tem_et_notes = null;
    target.note_edit_layout = null;
    target.note_edit = null;
    target.save_btn = null;
    target.cancel_btn = null;
    target.tem_change_line = null;
    target.tem_overtime_free = null;
    target.template_layout_all = null;
    target.hrs_layout = null;
    target.h_m_layout = null;
    target.hrs_text = null;
    target.mTextViewMin = null;
    target.mTextViewHour = null;
    target.mTextViewHrs = null;
  }
}
