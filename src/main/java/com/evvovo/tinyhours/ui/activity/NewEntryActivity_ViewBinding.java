/*
 * Finds each widget of the new-entry screen by resource id and stores it in a field of
 * NewEntryActivity, then nulls those fields again in unbind. The one-argument constructor passes
 * the window's decor view to the two-argument one, which does all the lookups in a fixed order.
 * Each lookup is required: a missing id or a widget of the wrong class stops construction with an
 * exception that names the field given in the string argument. unbind may run once per binding
 * instance.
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

public class NewEntryActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private NewEntryActivity target;

  /**
   * The decor view is the root of the activity window, so this form works only after the
   * activity's layout is set; before that the ids are absent and the first required lookup throws.
   */
  public NewEntryActivity_ViewBinding(NewEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewEntryActivity_ViewBinding(NewEntryActivity target, View source) {
    this.target = target;

    target.breakTimeLayout = Utils.findRequiredViewAsType(source, R.id.break_time_layout, "field 'breakTimeLayout'", LinearLayout.class);
    target.entry_job_name = Utils.findRequiredViewAsType(source, R.id.entry_job_name, "field 'entry_job_name'", RelativeLayout.class);
    target.entry_start_time = Utils.findRequiredViewAsType(source, R.id.entry_start_time, "field 'entry_start_time'", RelativeLayout.class);
    target.start_time_value = Utils.findRequiredViewAsType(source, R.id.start_time_value, "field 'start_time_value'", TextView.class);
    target.new_e_name_value = Utils.findRequiredViewAsType(source, R.id.new_e_name_value, "field 'new_e_name_value'", TextView.class);
    target.entry_end_time = Utils.findRequiredViewAsType(source, R.id.entry_end_time, "field 'entry_end_time'", RelativeLayout.class);
    target.new_e_end_value = Utils.findRequiredViewAsType(source, R.id.new_e_end_value, "field 'new_e_end_value'", TextView.class);
    target.new_e_h_edt = Utils.findRequiredViewAsType(source, R.id.new_e_h_edt, "field 'new_e_h_edt'", EditText.class);
    // Field names and ids do not always match: dur_h and dur_min read new_dur_h_text and
    // new_dur_min_text. Renaming an id in the layout means editing the matching line here.
    target.dur_h = Utils.findRequiredViewAsType(source, R.id.new_dur_h_text, "field 'dur_h'", TextView.class);
    target.new_e_min_edt = Utils.findRequiredViewAsType(source, R.id.new_e_min_edt, "field 'new_e_min_edt'", EditText.class);
    target.dur_min = Utils.findRequiredViewAsType(source, R.id.new_dur_min_text, "field 'dur_min'", TextView.class);
    target.add_break_time = Utils.findRequiredViewAsType(source, R.id.add_break_time, "field 'add_break_time'", TextView.class);
    target.add_break_time_layout = Utils.findRequiredViewAsType(source, R.id.add_break_time_layout, "field 'add_break_time_layout'", RelativeLayout.class);
    // The ids new_e_rate_vlaue and new_e_rate_vlaue_text must be spelled exactly as in the layout,
    // or the lookup fails at construction.
    target.neRate_edit = Utils.findRequiredViewAsType(source, R.id.new_e_rate_vlaue, "field 'neRate_edit'", EditText.class);
    target.neRate_edit_text = Utils.findRequiredViewAsType(source, R.id.new_e_rate_vlaue_text, "field 'neRate_edit_text'", TextView.class);
    target.eSwitch = Utils.findRequiredViewAsType(source, R.id.new_entry_switch, "field 'eSwitch'", Switch.class);
    target.save_b = Utils.findRequiredViewAsType(source, R.id.save_b, "field 'save_b'", RelativeLayout.class);
    target.cancel_b = Utils.findRequiredViewAsType(source, R.id.cancel_b, "field 'cancel_b'", RelativeLayout.class);
    target.entry_notes = Utils.findRequiredViewAsType(source, R.id.entry_notes, "field 'entry_notes'", RelativeLayout.class);
    target.new_entry_et_notes = Utils.findRequiredViewAsType(source, R.id.new_entry_et_notes, "field 'new_entry_et_notes'", RelativeLayout.class);
    // The untyped lookup skips the class check, so ne_change_line receives a plain View and any
    // widget type with this id is accepted.
    target.ne_change_line = Utils.findRequiredView(source, R.id.ne_change_line, "field 'ne_change_line'");
    target.ne_note_edit_layout = Utils.findRequiredViewAsType(source, R.id.ne_note_edit_layout, "field 'ne_note_edit_layout'", RelativeLayout.class);
    target.ne_note_edit = Utils.findRequiredViewAsType(source, R.id.ne_note_edit, "field 'ne_note_edit'", EditText.class);
    target.layout_all_ne = Utils.findRequiredViewAsType(source, R.id.layout_all_ne, "field 'layout_all_ne'", LinearLayout.class);
    target.overtime_free = Utils.findRequiredViewAsType(source, R.id.overtime_free, "field 'overtime_free'", RelativeLayout.class);
    target.new_tem_this = Utils.findRequiredViewAsType(source, R.id.new_tem_this, "field 'new_tem_this'", RelativeLayout.class);
    target.temSwitch = Utils.findRequiredViewAsType(source, R.id.newTem_this_switch, "field 'temSwitch'", Switch.class);
    target.neotfree_help = Utils.findRequiredViewAsType(source, R.id.neotfree_help, "field 'neotfree_help'", LinearLayout.class);
    // The suffixed id entry_duration_time01 goes to hrs_layout, while the plain
    // entry_duration_time goes to h_m_layout.
    target.hrs_layout = Utils.findRequiredViewAsType(source, R.id.entry_duration_time01, "field 'hrs_layout'", RelativeLayout.class);
    target.h_m_layout = Utils.findRequiredViewAsType(source, R.id.entry_duration_time, "field 'h_m_layout'", RelativeLayout.class);
    target.hrs_text = Utils.findRequiredViewAsType(source, R.id.hrs_text_ne, "field 'hrs_text'", TextView.class);
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_newTem_normal, "field 'tvNormal'", TextView.class);
    target.tvFailed = Utils.findRequiredViewAsType(source, R.id.tv_newTem_failed, "field 'tvFailed'", TextView.class);
    target.mTextViewMin = Utils.findRequiredViewAsType(source, R.id.new_e_min, "field 'mTextViewMin'", TextView.class);
    target.mTextViewHour = Utils.findRequiredViewAsType(source, R.id.new_e_hr, "field 'mTextViewHour'", TextView.class);
    // mTextViewHrs reads gi2, an id unrelated to its field name, so search the layout by id rather
    // than by field before changing either.
    target.mTextViewHrs = Utils.findRequiredViewAsType(source, R.id.gi2, "field 'mTextViewHrs'", TextView.class);
  }

  @Override
  public void unbind() {
    NewEntryActivity target = this.target;
    // A second call finds the member already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here so the activity holds no view references
    // after unbinding; a binding added above must also be added to this list.
    target.breakTimeLayout = null;
    target.entry_job_name = null;
    target.entry_start_time = null;
    target.start_time_value = null;
    target.new_e_name_value = null;
    target.entry_end_time = null;
    target.new_e_end_value = null;
    target.new_e_h_edt = null;
    target.dur_h = null;
    target.new_e_min_edt = null;
    target.dur_min = null;
    target.add_break_time = null;
    target.add_break_time_layout = null;
    target.neRate_edit = null;
    target.neRate_edit_text = null;
    target.eSwitch = null;
    target.save_b = null;
    target.cancel_b = null;
    target.entry_notes = null;
    target.new_entry_et_notes = null;
    target.ne_change_line = null;
    target.ne_note_edit_layout = null;
    target.ne_note_edit = null;
    target.layout_all_ne = null;
    target.overtime_free = null;
    target.new_tem_this = null;
    target.temSwitch = null;
    target.neotfree_help = null;
    target.hrs_layout = null;
    target.h_m_layout = null;
    target.hrs_text = null;
    target.tvNormal = null;
    target.tvFailed = null;
    target.mTextViewMin = null;
    target.mTextViewHour = null;
    target.mTextViewHrs = null;
  }
}
