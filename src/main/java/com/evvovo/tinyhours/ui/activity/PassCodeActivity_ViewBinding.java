/*
 * Connects PassCodeActivity's switch, change row and back layout to views found by id under a
 * source view, which defaults to the window's decor view, and sets those fields back to null on
 * unbind.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class PassCodeActivity_ViewBinding implements Unbinder {
  private PassCodeActivity target;

  public PassCodeActivity_ViewBinding(PassCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PassCodeActivity_ViewBinding(PassCodeActivity target, View source) {
    this.target = target;

    // If the id is missing or has another type, the quoted field description goes into the thrown
    // error.
    target.passSwitch = Utils.findRequiredViewAsType(source, R.id.passcode_switch, "field 'passSwitch'", Switch.class);
    target.change_passcode = Utils.findRequiredViewAsType(source, R.id.change_passcode, "field 'change_passcode'", RelativeLayout.class);
    target.passcode_back = Utils.findRequiredViewAsType(source, R.id.pacsscode_back, "field 'passcode_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PassCodeActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passSwitch = null;
    target.change_passcode = null;
    target.passcode_back = null;
  }
}
