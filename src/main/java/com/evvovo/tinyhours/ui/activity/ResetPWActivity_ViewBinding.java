/*
 * Connects ResetPWActivity's five annotated fields to views in its layout by id and type, and
 * clears them again on unbind.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class ResetPWActivity_ViewBinding implements Unbinder {
  private ResetPWActivity target;

  public ResetPWActivity_ViewBinding(ResetPWActivity target) {
    // With only the activity given, the views are looked up under the window's decor view, which
    // holds whichever layout setContentView installed.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPWActivity_ViewBinding(ResetPWActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and class under source; the quoted field name is used
    // to describe a failure.
    target.resetpw_back_layout = Utils.findRequiredViewAsType(source, R.id.resetpw_back_layout, "field 'resetpw_back_layout'", LinearLayout.class);
    target.reset_pw_edt = Utils.findRequiredViewAsType(source, R.id.reset_pw_edt, "field 'reset_pw_edt'", EditText.class);
    target.reset_pw_clear = Utils.findRequiredViewAsType(source, R.id.reset_pw_x, "field 'reset_pw_clear'", ImageView.class);
    target.reset_pw_button = Utils.findRequiredViewAsType(source, R.id.reset_pw_button, "field 'reset_pw_button'", RelativeLayout.class);
    target.reset_pw_btn_text = Utils.findRequiredViewAsType(source, R.id.reset_pw_btn_text, "field 'reset_pw_btn_text'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetPWActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetpw_back_layout = null;
    target.reset_pw_edt = null;
    target.reset_pw_clear = null;
    target.reset_pw_button = null;
    target.reset_pw_btn_text = null;
  }
}
