/*
 * Generated binder for EditClockInActivity that looks up thirteen views by id in a root view and
 * assigns them to the activity's fields, failing if any is missing or of the wrong type. unbind
 * nulls every field and the target; a second call throws IllegalStateException.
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

public class EditClockInActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private EditClockInActivity target;

  public EditClockInActivity_ViewBinding(EditClockInActivity target) {
    // Searches the activity's window decor view, so its content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EditClockInActivity_ViewBinding(EditClockInActivity target, View source) {
    this.target = target;

    target.edit_startTime = Utils.findRequiredViewAsType(source, R.id.edit_startTime, "field 'edit_startTime'", RelativeLayout.class);
    target.edit_startTime_text = Utils.findRequiredViewAsType(source, R.id.edit_startTime_text, "field 'edit_startTime_text'", TextView.class);
    target.edit_cibt_layout = Utils.findRequiredViewAsType(source, R.id.edit_cibt_layout, "field 'edit_cibt_layout'", LinearLayout.class);
    // The field name differs from the view id, so renaming the id in the layout means changing
    // this lookup, not the field.
    target.addBreakTime = Utils.findRequiredViewAsType(source, R.id.edit_ciBt_text, "field 'addBreakTime'", TextView.class);
    target.edit_note = Utils.findRequiredViewAsType(source, R.id.edit_ci_note, "field 'edit_note'", RelativeLayout.class);
    // Plain findRequiredView with no class check, since this field only needs a View.
    target.edit_cnote_line = Utils.findRequiredView(source, R.id.edit_cnote_line, "field 'edit_cnote_line'");
    target.edit_ci_note_layout = Utils.findRequiredViewAsType(source, R.id.edit_ci_note_layout, "field 'edit_ci_note_layout'", RelativeLayout.class);
    target.ci_note_edit = Utils.findRequiredViewAsType(source, R.id.ci_note_edit, "field 'ci_note_edit'", EditText.class);
    target.edit_ci_save = Utils.findRequiredViewAsType(source, R.id.edit_ci_save, "field 'edit_ci_save'", RelativeLayout.class);
    target.edit_ci_cancel = Utils.findRequiredViewAsType(source, R.id.edit_ci_cancel, "field 'edit_ci_cancel'", RelativeLayout.class);
    target.btStart_show_layout = Utils.findRequiredViewAsType(source, R.id.btStart_show_layout, "field 'btStart_show_layout'", RelativeLayout.class);
    // The field uses btStart_ but the id uses btstart_; they only have to match this generated
    // lookup.
    target.btStart_show_title = Utils.findRequiredViewAsType(source, R.id.btstart_show_title, "field 'btStart_show_title'", TextView.class);
    target.btstart_show_time = Utils.findRequiredViewAsType(source, R.id.btstart_show_time, "field 'btstart_show_time'", TextView.class);
  }

  @Override
  public void unbind() {
    EditClockInActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_startTime = null;
    target.edit_startTime_text = null;
    target.edit_cibt_layout = null;
    target.addBreakTime = null;
    target.edit_note = null;
    target.edit_cnote_line = null;
    target.edit_ci_note_layout = null;
    target.ci_note_edit = null;
    target.edit_ci_save = null;
    target.edit_ci_cancel = null;
    target.btStart_show_layout = null;
    target.btStart_show_title = null;
    target.btstart_show_time = null;
  }
}
