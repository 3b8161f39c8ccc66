/*
 * Binds the template-entry screen's widgets to fields of NewEntryTemActivity by id and clears them
 * in unbind. Most ids carry a trailing 2 (or a number such as 05 or 7) that sets them apart from
 * the ids bound for the new-entry screen, so these lookups expect that layout. The one-argument
 * constructor searches from the window's decor view and delegates to the two-argument one. Any
 * missing or wrongly typed widget stops construction with an exception naming the field.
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

public class NewEntryTemActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state makes a second unbind throw.
   */
  private NewEntryTemActivity target;

  public NewEntryTemActivity_ViewBinding(NewEntryTemActivity target) {
    // Searching from the decor view needs the activity's content already inflated; otherwise the
    // first required id is not found.
    this(target, target.getWindow().getDecorView());
  }

  public NewEntryTemActivity_ViewBinding(NewEntryTemActivity target, View source) {
    this.target = target;

    target.et_job_name_layout = Utils.findRequiredViewAsType(source, R.id.entry_job_name2, "field 'et_job_name_layout'", RelativeLayout.class);
    target.et_name_value = Utils.findRequiredViewAsType(source, R.id.new_e_name_value2, "field 'et_name_value'", TextView.class);
    // et_start_time and et_end_time are the value text views (start_time_value2,
    // new_e_end_value2); the tappable rows are et_start_time_layout and et_end_time_layout further
    // down.
    target.et_start_time = Utils.findRequiredViewAsType(source, R.id.start_time_value2, "field 'et_start_time'", TextView.class);
    target.et_end_time = Utils.findRequiredViewAsType(source, R.id.new_e_end_value2, "field 'et_end_time'", TextView.class);
    target.et_break_time_layout = Utils.findRequiredViewAsType(source, R.id.break_time_layout2, "field 'et_break_time_layout'", LinearLayout.class);
    // et_add_break_time is the row layout add_break_time_layout2, while the text inside it,
    // add_break_time2, is bound later as add_bt_text.
    target.et_add_break_time = Utils.findRequiredViewAsType(source, R.id.add_break_time_layout2, "field 'et_add_break_time'", RelativeLayout.class);
    target.et_rate = Utils.findRequiredViewAsType(source, R.id.new_e_rate_vlaue2, "field 'et_rate'", EditText.class);
    target.et_rate_text = Utils.findRequiredViewAsType(source, R.id.new_e_rate_vlaue_text2, "field 'et_rate_text'", TextView.class);
    target.et_switch = Utils.findRequiredViewAsType(source, R.id.new_entry_switch2, "field 'et_switch'", Switch.class);
    target.et_start_time_layout = Utils.findRequiredViewAsType(source, R.id.entry_start_time2, "field 'et_start_time_layout'", RelativeLayout.class);
    target.et_end_time_layout = Utils.findRequiredViewAsType(source, R.id.entry_end_time2, "field 'et_end_time_layout'", RelativeLayout.class);
    target.et_notes = Utils.findRequiredViewAsType(source, R.id.entry_notes2, "field 'et_notes'", RelativeLayout.class);
    target.new_entry_tem_et_notes = Utils.findRequiredViewAsType(source, R.id.new_entry_tem_et_notes, "field 'new_entry_tem_et_notes'", RelativeLayout.class);
    // Untyped lookup: note_change_line is a plain View with no class check.
    target.note_change_line = Utils.findRequiredView(source, R.id.ne_change_line2, "field 'note_change_line'");
    target.ed_note_edit_layout = Utils.findRequiredViewAsType(source, R.id.ne_note_edit_layout2, "field 'ed_note_edit_layout'", RelativeLayout.class);
    target.ed_note_edit = Utils.findRequiredViewAsType(source, R.id.ne_note_edit2, "field 'ed_note_edit'", EditText.class);
    // The hour and minute edit fields use the ed_ prefix while their labels below use et_; both
    // prefixes belong to this same activity.
    target.ed_h_edt = Utils.findRequiredViewAsType(source, R.id.new_e_h_edt2, "field 'ed_h_edt'", EditText.class);
    target.ed_min_edt = Utils.findRequiredViewAsType(source, R.id.new_e_min_edt2, "field 'ed_min_edt'", EditText.class);
    target.et_dur_h = Utils.findRequiredViewAsType(source, R.id.new_dur_h_text2, "field 'et_dur_h'", TextView.class);
    target.et_dur_min = Utils.findRequiredViewAsType(source, R.id.new_dur_min_text2, "field 'et_dur_min'", TextView.class);
    target.layout_all_et = Utils.findRequiredViewAsType(source, R.id.layout_all_ne2, "field 'layout_all_et'", LinearLayout.class);
    target.add_bt_text = Utils.findRequiredViewAsType(source, R.id.add_break_time2, "field 'add_bt_text'", TextView.class);
    target.et_overtime_free = Utils.findRequiredViewAsType(source, R.id.overtime_free2, "field 'et_overtime_free'", RelativeLayout.class);
    target.save_b = Utils.findRequiredViewAsType(source, R.id.save_b2, "field 'save_b'", RelativeLayout.class);
    target.cancel_b = Utils.findRequiredViewAsType(source, R.id.cancel_b2, "field 'cancel_b'", RelativeLayout.class);
    // entry_duration_time05 fills hrs_layout and entry_duration_time2 fills h_m_layout.
    target.hrs_layout = Utils.findRequiredViewAsType(source, R.id.entry_duration_time05, "field 'hrs_layout'", RelativeLayout.class);
    target.h_m_layout = Utils.findRequiredViewAsType(source, R.id.entry_duration_time2, "field 'h_m_layout'", RelativeLayout.class);
    target.hrs_text = Utils.findRequiredViewAsType(source, R.id.hrs_text_te, "field 'hrs_text'", TextView.class);
    target.mTextViewMin = Utils.findRequiredViewAsType(source, R.id.new_e_min2, "field 'mTextViewMin'", TextView.class);
    target.mTextViewHour = Utils.findRequiredViewAsType(source, R.id.new_e_hr2, "field 'mTextViewHour'", TextView.class);
    // gi7 is the id for mTextViewHrs; the name gives no hint of it, so check the layout before
    // renaming.
    target.mTextViewHrs = Utils.findRequiredViewAsType(source, R.id.gi7, "field 'mTextViewHrs'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before the member is nulled so the fields can still be cleared through it.
    NewEntryTemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same fields, same order as the constructor; a binding added there needs a matching null here
    // or the activity keeps that view alive.
    target.et_job_name_layout = null;
    target.et_name_value = null;
    target.et_start_time = null;
    target.et_end_time = null;
    target.et_break_time_layout = null;
    target.et_add_break_time = null;
    target.et_rate = null;
    target.et_rate_text = null;
    target.et_switch = null;
    target.et_start_time_layout = null;
    target.et_end_time_layout = null;
    target.et_notes = null;
    target.new_entry_tem_et_notes = null;
    target.note_change_line = null;
    target.ed_note_edit_layout = null;
    target.ed_note_edit = null;
    target.ed_h_edt = null;
    target.ed_min_edt = null;
    target.et_dur_h = null;
    target.et_dur_min = null;
    target.layout_all_et = null;
    target.add_bt_text = null;
    target.et_overtime_free = null;
    target.save_b = null;
    target.cancel_b = null;
    target.hrs_layout = null;
    target.h_m_layout = null;
    target.hrs_text = null;
    target.mTextViewMin = null;
    target.mTextViewHour = null;
    target.mTextViewHrs = null;
  }
}
