/*
 * Connects PasscodeOffActivity's fields to the views with the off_-prefixed ids and releases them
 * on unbind. Bound in order are a text view, four plain views mima1 to mima4, ten image views shu0
 * to shu9, a delete image and a cancel layout. The one-argument constructor searches the activity
 * window's decor view. Unbind detaches the binder first, then sets every bound field back to null.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class PasscodeOffActivity_ViewBinding implements Unbinder {
  private PasscodeOffActivity target;

  public PasscodeOffActivity_ViewBinding(PasscodeOffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasscodeOffActivity_ViewBinding(PasscodeOffActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description, if no view with that id exists under
    // source or if it has the wrong type.
    target.off_passcode_text = Utils.findRequiredViewAsType(source, R.id.off_passcode_text, "field 'off_passcode_text'", TextView.class);
    // The mima fields are looked up without a type, so they are bound as plain View.
    target.mima1 = Utils.findRequiredView(source, R.id.off_mima1, "field 'mima1'");
    target.mima2 = Utils.findRequiredView(source, R.id.off_mima2, "field 'mima2'");
    target.mima3 = Utils.findRequiredView(source, R.id.off_mima3, "field 'mima3'");
    target.mima4 = Utils.findRequiredView(source, R.id.off_mima4, "field 'mima4'");
    // Each shu field maps to the off_shu id with the same digit, e.g. shu1 to off_shu1.
    target.shu1 = Utils.findRequiredViewAsType(source, R.id.off_shu1, "field 'shu1'", ImageView.class);
    target.shu2 = Utils.findRequiredViewAsType(source, R.id.off_shu2, "field 'shu2'", ImageView.class);
    target.shu3 = Utils.findRequiredViewAsType(source, R.id.off_shu3, "field 'shu3'", ImageView.class);
    target.shu4 = Utils.findRequiredViewAsType(source, R.id.off_shu4, "field 'shu4'", ImageView.class);
    target.shu5 = Utils.findRequiredViewAsType(source, R.id.off_shu5, "field 'shu5'", ImageView.class);
    target.shu6 = Utils.findRequiredViewAsType(source, R.id.off_shu6, "field 'shu6'", ImageView.class);
    target.shu7 = Utils.findRequiredViewAsType(source, R.id.off_shu7, "field 'shu7'", ImageView.class);
    target.shu8 = Utils.findRequiredViewAsType(source, R.id.off_shu8, "field 'shu8'", ImageView.class);
    target.shu9 = Utils.findRequiredViewAsType(source, R.id.off_shu9, "field 'shu9'", ImageView.class);
    target.shu0 = Utils.findRequiredViewAsType(source, R.id.off_shu0, "field 'shu0'", ImageView.class);
    target.shu_delete = Utils.findRequiredViewAsType(source, R.id.off_shu_delete, "field 'shu_delete'", ImageView.class);
    // The cancel area is the final binding; its field and id names differ only by the off_ prefix.
    target.off_cancel = Utils.findRequiredViewAsType(source, R.id.off_cancel, "field 'off_cancel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PasscodeOffActivity target = this.target;
    // A second unbind throws instead of silently nulling fields on a stale target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are cleared, so the binder no longer holds the activity.
    this.target = null;

    target.off_passcode_text = null;
    target.mima1 = null;
    target.mima2 = null;
    target.mima3 = null;
    target.mima4 = null;
    target.shu1 = null;
    target.shu2 = null;
    target.shu3 = null;
    target.shu4 = null;
    target.shu5 = null;
    target.shu6 = null;
    target.shu7 = null;
    target.shu8 = null;
    target.shu9 = null;
    target.shu0 = null;
    target.shu_delete = null;
    target.off_cancel = null;
  }
}
