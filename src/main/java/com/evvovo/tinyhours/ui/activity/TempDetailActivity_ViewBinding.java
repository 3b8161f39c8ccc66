/*
 * Connects the views of an activity's layout to that activity's fields and later disconnects them.
 * Construction looks up each view by resource id under a root view and writes it straight into a
 * field of the target activity. unbind() drops the held activity and sets every one of those
 * fields back to null. The activity must already have its content view in place when the binding
 * is created, and unbind() may run only once per binding.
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

public class TempDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is set to null by unbind() and doubles as the
   * already-unbound flag.
   */
  private TempDetailActivity target;

  /**
   * Convenience form that searches the whole window hierarchy under the decor view, so every id
   * below must be present in the activity's content view at construction time.
   */
  public TempDetailActivity_ViewBinding(TempDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is fetched through a required lookup, so a missing id or a view of the wrong class
   * fails at once with an exception that names the field, instead of leaving a null field.
   */
  public TempDetailActivity_ViewBinding(TempDetailActivity target, View source) {
    this.target = target;

    // Name, start-time and end-time views come first; the text views and the tappable layouts
    // around them are kept in separate fields.
    target.jobNameValue = Utils.findRequiredViewAsType(source, R.id.temdetail_name_value, "field 'jobNameValue'", TextView.class);
    target.job_name_layout = Utils.findRequiredViewAsType(source, R.id.temdetail_job_name, "field 'job_name_layout'", RelativeLayout.class);
    target.startTimeValue = Utils.findRequiredViewAsType(source, R.id.temdetail_startTime_value, "field 'startTimeValue'", TextView.class);
    target.endTimeValue = Utils.findRequiredViewAsType(source, R.id.temdetail_end_value, "field 'endTimeValue'", TextView.class);
    target.start_time_layout = Utils.findRequiredViewAsType(source, R.id.tempdetail_start_time, "field 'start_time_layout'", RelativeLayout.class);
    target.end_time_layout = Utils.findRequiredViewAsType(source, R.id.temdetail_end_time, "field 'end_time_layout'", RelativeLayout.class);
    // Duration is split into an hours pair and a minutes pair, each an editable field plus a text
    // view bound to neighbouring ids.
    target.dur_h_edt = Utils.findRequiredViewAsType(source, R.id.td_h_edt, "field 'dur_h_edt'", EditText.class);
    target.dur_h_text = Utils.findRequiredViewAsType(source, R.id.td_dur_h_text, "field 'dur_h_text'", TextView.class);
    target.dur_min_edt = Utils.findRequiredViewAsType(source, R.id.td_min_edt, "field 'dur_min_edt'", EditText.class);
    target.dur_min_text = Utils.findRequiredViewAsType(source, R.id.td_dur_min_text, "field 'dur_min_text'", TextView.class);
    target.breakTime_layout = Utils.findRequiredViewAsType(source, R.id.temdetail_breakTime_layout, "field 'breakTime_layout'", LinearLayout.class);
    target.add_break_btn = Utils.findRequiredViewAsType(source, R.id.temdetail_add_breakTime_layout, "field 'add_break_btn'", RelativeLayout.class);
    target.add_bt_text = Utils.findRequiredViewAsType(source, R.id.temdetail_add_breakTime_text, "field 'add_bt_text'", TextView.class);
    target.rate_edit = Utils.findRequiredViewAsType(source, R.id.temdetail_rate_vlaue, "field 'rate_edit'", EditText.class);
    target.rate_text = Utils.findRequiredViewAsType(source, R.id.temdetail_rate_vlaue_text, "field 'rate_text'", TextView.class);
    target.ovSwitch = Utils.findRequiredViewAsType(source, R.id.temdetail_switch, "field 'ovSwitch'", Switch.class);
    target.note_layout = Utils.findRequiredViewAsType(source, R.id.temdetail_notes, "field 'note_layout'", RelativeLayout.class);
    // Despite its name this field is typed as a RelativeLayout, so the element with this id in the
    // layout must be a RelativeLayout or the cast check fails.
    target.tem_detail_et_notes = Utils.findRequiredViewAsType(source, R.id.tem_detail_et_notes, "field 'tem_detail_et_notes'", RelativeLayout.class);
    target.note_edit_layout = Utils.findRequiredViewAsType(source, R.id.temdetail_note_edit_layout, "field 'note_edit_layout'", RelativeLayout.class);
    target.note_edit = Utils.findRequiredViewAsType(source, R.id.temdetail_note_edit, "field 'note_edit'", EditText.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.temdetail_save_b, "field 'save_btn'", RelativeLayout.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.temdetail_cancel_b, "field 'cancel_btn'", RelativeLayout.class);
    // Bound with the untyped lookup, so the field only needs to accept a plain View and the
    // element can be of any view class.
    target.tem_change_line = Utils.findRequiredView(source, R.id.temdetail_change_line, "field 'tem_change_line'");
    target.tem_overtime_free = Utils.findRequiredViewAsType(source, R.id.temdetail_overtime_free, "field 'tem_overtime_free'", RelativeLayout.class);
    target.template_layout_all = Utils.findRequiredViewAsType(source, R.id.temdetail_layout_all, "field 'template_layout_all'", LinearLayout.class);
    target.delete_layout = Utils.findRequiredViewAsType(source, R.id.delete_temdetial_layout, "field 'delete_layout'", LinearLayout.class);
    target.hrs_layout = Utils.findRequiredViewAsType(source, R.id.entry_duration_time04, "field 'hrs_layout'", RelativeLayout.class);
    target.h_m_layout = Utils.findRequiredViewAsType(source, R.id.temdetail_duration_time, "field 'h_m_layout'", RelativeLayout.class);
    target.hrs_text = Utils.findRequiredViewAsType(source, R.id.hrs_text_td, "field 'hrs_text'", TextView.class);
    target.mTextViewMin = Utils.findRequiredViewAsType(source, R.id.td_min, "field 'mTextViewMin'", TextView.class);
    target.mTextViewHour = Utils.findRequiredViewAsType(source, R.id.td_hr, "field 'mTextViewHour'", TextView.class);
    // This id is the only one here outside the screen's id prefixes, so renaming it in the layout
    // breaks only this binding.
    target.mTextViewHrs = Utils.findRequiredViewAsType(source, R.id.gi9, "field 'mTextViewHrs'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the field clearing use one reference after the field
    // itself is cleared.
    TempDetailActivity target = this.target;
    // A second call finds the field already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set above is cleared here in the same order, so the activity keeps no view
    // references after unbinding; a field added to the constructor also needs a matching line
    // here.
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
    target.tem_detail_et_notes = null;
    target.note_edit_layout = null;
    target.note_edit = null;
    target.save_btn = null;
    target.cancel_btn = null;
    target.tem_change_line = null;
    target.tem_overtime_free = null;
    target.template_layout_all = null;
    target.delete_layout = null;
    target.hrs_layout = null;
    target.h_m_layout = null;
    target.hrs_text = null;
    target.mTextViewMin = null;
    target.mTextViewHour = null;
    target.mTextViewHrs = null;
  }
}
