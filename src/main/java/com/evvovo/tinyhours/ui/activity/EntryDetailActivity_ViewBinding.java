/*
 * Binds the views of the entry-detail activity's layout to that activity's fields. The view
 * lookups run once, in the constructor. unbind() later clears the same fields in the same order,
 * so both lists must be edited together whenever a view is added or removed. Many field names
 * differ from the view ids they are bound to, so when changing the layout, find the matching line
 * by the id, not by the field name.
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

public class EntryDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It stays set until unbind(), which nulls it so that a
   * second unbind() call can be detected.
   */
  private EntryDetailActivity target;

  /**
   * Searches the activity's whole window through its decor view, so it only works after the
   * activity's content view is set. Any earlier call finds none of the ids and fails on the first
   * lookup.
   */
  public EntryDetailActivity_ViewBinding(EntryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills every field from views found under source. Each lookup must succeed, so every id below
   * has to exist in the inflated layout or construction stops at that line.
   */
  public EntryDetailActivity_ViewBinding(EntryDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the view to the given class.
    // If the view is missing or of another class it throws, and the quoted description names the
    // field in the error.
    target.entry_detail_back = Utils.findRequiredViewAsType(source, R.id.entry_detail_back, "field 'entry_detail_back'", LinearLayout.class);
    target.entry_detail_x = Utils.findRequiredViewAsType(source, R.id.entry_detail_x, "field 'entry_detail_x'", LinearLayout.class);
    // This id is bound to the field with the _layout suffix, while the similarly named
    // et_name_value field holds the text view.
    target.et_job_name_layout = Utils.findRequiredViewAsType(source, R.id.et_job_name, "field 'et_job_name_layout'", RelativeLayout.class);
    target.et_name_value = Utils.findRequiredViewAsType(source, R.id.et_name_value, "field 'et_name_value'", TextView.class);
    target.delete_et_layout = Utils.findRequiredViewAsType(source, R.id.delete_et_layout, "field 'delete_et_layout'", LinearLayout.class);
    target.entry_detail_top = Utils.findRequiredViewAsType(source, R.id.entry_detail_top, "field 'entry_detail_top'", TextView.class);
    // The names cross over here. The field et_start_time holds the value TextView (id
    // et_start_time_value), while the id et_start_time goes to et_start_time_layout further down.
    // The end-time pair follows the same split.
    target.et_start_time = Utils.findRequiredViewAsType(source, R.id.et_start_time_value, "field 'et_start_time'", TextView.class);
    target.et_end_time = Utils.findRequiredViewAsType(source, R.id.et_end_value, "field 'et_end_time'", TextView.class);
    target.et_break_time_layout = Utils.findRequiredViewAsType(source, R.id.et_break_time_layout, "field 'et_break_time_layout'", LinearLayout.class);
    target.et_add_break_time = Utils.findRequiredViewAsType(source, R.id.et_add_break_time, "field 'et_add_break_time'", RelativeLayout.class);
    // The editable rate field and its TextView label come from ids with the same prefix. The
    // label's id is the rate id plus "_text".
    target.et_rate = Utils.findRequiredViewAsType(source, R.id.et_rate_vlaue, "field 'et_rate'", EditText.class);
    target.et_rate_text = Utils.findRequiredViewAsType(source, R.id.et_rate_vlaue_text, "field 'et_rate_text'", TextView.class);
    target.et_switch = Utils.findRequiredViewAsType(source, R.id.et_switch, "field 'et_switch'", Switch.class);
    target.et_start_time_layout = Utils.findRequiredViewAsType(source, R.id.et_start_time, "field 'et_start_time_layout'", RelativeLayout.class);
    target.et_end_time_layout = Utils.findRequiredViewAsType(source, R.id.et_end_time, "field 'et_end_time_layout'", RelativeLayout.class);
    target.entry_detail_t = Utils.findRequiredViewAsType(source, R.id.entry_detail_t, "field 'entry_detail_t'", TextView.class);
    target.et_notes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'et_notes'", RelativeLayout.class);
    // Bound as a plain View with no type check, so any view class may sit at this id. Only its
    // presence is required.
    target.note_change_line = Utils.findRequiredView(source, R.id.note_change_line, "field 'note_change_line'");
    target.ed_note_edit_layout = Utils.findRequiredViewAsType(source, R.id.ed_note_edit_layout, "field 'ed_note_edit_layout'", RelativeLayout.class);
    target.ed_note_edit = Utils.findRequiredViewAsType(source, R.id.ed_note_edit, "field 'ed_note_edit'", EditText.class);
    target.ed_min_edt = Utils.findRequiredViewAsType(source, R.id.ed_min_edt, "field 'ed_min_edt'", EditText.class);
    target.ed_h_edt = Utils.findRequiredViewAsType(source, R.id.ed_h_edt, "field 'ed_h_edt'", EditText.class);
    target.et_dur_h = Utils.findRequiredViewAsType(source, R.id.et_dur_h, "field 'et_dur_h'", TextView.class);
    target.et_dur_min = Utils.findRequiredViewAsType(source, R.id.et_dur_min, "field 'et_dur_min'", TextView.class);
    target.layout_all_et = Utils.findRequiredViewAsType(source, R.id.layout_all_et, "field 'layout_all_et'", LinearLayout.class);
    target.add_bt_text = Utils.findRequiredViewAsType(source, R.id.add_bt_text, "field 'add_bt_text'", TextView.class);
    target.et_overtime_free = Utils.findRequiredViewAsType(source, R.id.et_overtime_free, "field 'et_overtime_free'", RelativeLayout.class);
    target.enotfree_help = Utils.findRequiredViewAsType(source, R.id.enotfree_help, "field 'enotfree_help'", LinearLayout.class);
    // hrs_layout and h_m_layout come from duration ids (entry_duration_time02 and
    // et_duration_time), not from ids that share their names.
    target.hrs_layout = Utils.findRequiredViewAsType(source, R.id.entry_duration_time02, "field 'hrs_layout'", RelativeLayout.class);
    target.h_m_layout = Utils.findRequiredViewAsType(source, R.id.et_duration_time, "field 'h_m_layout'", RelativeLayout.class);
    target.hrs_text = Utils.findRequiredViewAsType(source, R.id.hrs_text_ed, "field 'hrs_text'", TextView.class);
    target.mark_et_layout = Utils.findRequiredViewAsType(source, R.id.mark_et_layout, "field 'mark_et_layout'", LinearLayout.class);
    target.tv_entry_mark_paid = Utils.findRequiredViewAsType(source, R.id.tv_entry_mark_paid, "field 'tv_entry_mark_paid'", TextView.class);
    target.tv_entry_detail_paid = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_paid, "field 'tv_entry_detail_paid'", TextView.class);
    // mTextViewMin and mTextViewHour are filled from the short ids et_min and et_hr, separate from
    // the et_dur_min and et_dur_h views above.
    target.mTextViewMin = Utils.findRequiredViewAsType(source, R.id.et_min, "field 'mTextViewMin'", TextView.class);
    target.mTextViewDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_time, "field 'mTextViewDetailTime'", TextView.class);
    target.mTextViewTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_total_price, "field 'mTextViewTotalPrice'", TextView.class);
    target.mTextViewDetailTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_time_total, "field 'mTextViewDetailTimeTotal'", TextView.class);
    target.mTextViewPaidTime = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_paid_working_time, "field 'mTextViewPaidTime'", TextView.class);
    target.mTextViewPaidMoney = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_paid_working_money, "field 'mTextViewPaidMoney'", TextView.class);
    target.mTextViewHrs = Utils.findRequiredViewAsType(source, R.id.gi3, "field 'mTextViewHrs'", TextView.class);
    target.mTextViewHour = Utils.findRequiredViewAsType(source, R.id.et_hr, "field 'mTextViewHour'", TextView.class);
    target.mLayoutHint = Utils.findRequiredViewAsType(source, R.id.ll_entry_detail_hint, "field 'mLayoutHint'", LinearLayout.class);
    target.mLayoutDailyOvertime = Utils.findRequiredViewAsType(source, R.id.ll_entry_detail_dailyovertime, "field 'mLayoutDailyOvertime'", LinearLayout.class);
    target.mLayoutDailyOvertime2 = Utils.findRequiredViewAsType(source, R.id.ll_entry_detail_dailyovertime2, "field 'mLayoutDailyOvertime2'", LinearLayout.class);
    // Like note_change_line, this is looked up as a plain View with no cast.
    target.mViewDailyOvertime = Utils.findRequiredView(source, R.id.view_entry_detail_dailyovertime, "field 'mViewDailyOvertime'");
    target.mTextViewDailyOvertime1 = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_daily_overtime1_time, "field 'mTextViewDailyOvertime1'", TextView.class);
    target.mTextViewDailyOvertime1Money = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_daily_overtime1_money, "field 'mTextViewDailyOvertime1Money'", TextView.class);
    target.mTextViewDailyOvertime2 = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_daily_overtime2_time, "field 'mTextViewDailyOvertime2'", TextView.class);
    target.mTextViewDailyOvertime2Money = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_daily_overtime2_money, "field 'mTextViewDailyOvertime2Money'", TextView.class);
    target.mTextViewDailyOvertimeTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_entry_detail_paid_daily_overtime_money, "field 'mTextViewDailyOvertimeTotalMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the clearing below after the field itself is
    // set to null.
    EntryDetailActivity target = this.target;
    // A second call, or a call after the fields are already cleared, fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so even a failure partway through cannot let unbind() run
    // twice.
    this.target = null;

    // Every field set in the constructor is set back to null. The activity then holds no
    // references to the layout's views, and any later use of them throws NullPointerException.
    target.entry_detail_back = null;
    target.entry_detail_x = null;
    target.et_job_name_layout = null;
    target.et_name_value = null;
    target.delete_et_layout = null;
    target.entry_detail_top = null;
    target.et_start_time = null;
    target.et_end_time = null;
    target.et_break_time_layout = null;
    target.et_add_break_time = null;
    target.et_rate = null;
    target.et_rate_text = null;
    target.et_switch = null;
    target.et_start_time_layout = null;
    target.et_end_time_layout = null;
    target.entry_detail_t = null;
    target.et_notes = null;
    target.note_change_line = null;
    target.ed_note_edit_layout = null;
    target.ed_note_edit = null;
    target.ed_min_edt = null;
    target.ed_h_edt = null;
    target.et_dur_h = null;
    target.et_dur_min = null;
    target.layout_all_et = null;
    target.add_bt_text = null;
    target.et_overtime_free = null;
    target.enotfree_help = null;
    target.hrs_layout = null;
    target.h_m_layout = null;
    target.hrs_text = null;
    target.mark_et_layout = null;
    target.tv_entry_mark_paid = null;
    target.tv_entry_detail_paid = null;
    target.mTextViewMin = null;
    target.mTextViewDetailTime = null;
    target.mTextViewTotalPrice = null;
    target.mTextViewDetailTimeTotal = null;
    target.mTextViewPaidTime = null;
    target.mTextViewPaidMoney = null;
    target.mTextViewHrs = null;
    target.mTextViewHour = null;
    target.mLayoutHint = null;
    target.mLayoutDailyOvertime = null;
    target.mLayoutDailyOvertime2 = null;
    target.mViewDailyOvertime = null;
    target.mTextViewDailyOvertime1 = null;
    target.mTextViewDailyOvertime1Money = null;
    target.mTextViewDailyOvertime2 = null;
    target.mTextViewDailyOvertime2Money = null;
    target.mTextViewDailyOvertimeTotalMoney = null;
  }
}
