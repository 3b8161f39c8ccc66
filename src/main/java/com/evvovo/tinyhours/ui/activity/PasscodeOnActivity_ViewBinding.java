/*
 * Connects PasscodeOnActivity's fields to views found by unprefixed ids and releases them on
 * unbind. It binds the same sort of set as the off screen: a text view, four plain mima views,
 * shu0 to shu9 image views, a delete image and a cancel layout. It adds a title text view and a
 * passon_x image. The one-argument constructor uses the window's decor view as the search root.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class PasscodeOnActivity_ViewBinding implements Unbinder {
  private PasscodeOnActivity target;

  public PasscodeOnActivity_ViewBinding(PasscodeOnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasscodeOnActivity_ViewBinding(PasscodeOnActivity target, View source) {
    this.target = target;

    // Each required lookup throws, with the quoted field description, when the id is absent from
    // source or has the wrong type.
    target.enter_passcode_text = Utils.findRequiredViewAsType(source, R.id.enter_passcode_text, "field 'enter_passcode_text'", TextView.class);
    // Bound as plain View with no type check, unlike the image and text fields.
    target.mima1 = Utils.findRequiredView(source, R.id.mima1, "field 'mima1'");
    target.mima2 = Utils.findRequiredView(source, R.id.mima2, "field 'mima2'");
    target.mima3 = Utils.findRequiredView(source, R.id.mima3, "field 'mima3'");
    target.mima4 = Utils.findRequiredView(source, R.id.mima4, "field 'mima4'");
    // The ids here have no off_ prefix, so these shu fields are distinct from the off screen's
    // even though the field names match.
    target.shu1 = Utils.findRequiredViewAsType(source, R.id.shu1, "field 'shu1'", ImageView.class);
    target.shu2 = Utils.findRequiredViewAsType(source, R.id.shu2, "field 'shu2'", ImageView.class);
    target.shu3 = Utils.findRequiredViewAsType(source, R.id.shu3, "field 'shu3'", ImageView.class);
    target.shu4 = Utils.findRequiredViewAsType(source, R.id.shu4, "field 'shu4'", ImageView.class);
    target.shu5 = Utils.findRequiredViewAsType(source, R.id.shu5, "field 'shu5'", ImageView.class);
    target.shu6 = Utils.findRequiredViewAsType(source, R.id.shu6, "field 'shu6'", ImageView.class);
    target.shu7 = Utils.findRequiredViewAsType(source, R.id.shu7, "field 'shu7'", ImageView.class);
    target.shu8 = Utils.findRequiredViewAsType(source, R.id.shu8, "field 'shu8'", ImageView.class);
    target.shu9 = Utils.findRequiredViewAsType(source, R.id.shu9, "field 'shu9'", ImageView.class);
    target.shu0 = Utils.findRequiredViewAsType(source, R.id.shu0, "field 'shu0'", ImageView.class);
    target.shu_delete = Utils.findRequiredViewAsType(source, R.id.shu_delete, "field 'shu_delete'", ImageView.class);
    // The field and id are spelled on_cancle, matching each other, and bound as a LinearLayout.
    target.on_cancle = Utils.findRequiredViewAsType(source, R.id.on_cancle, "field 'on_cancle'", LinearLayout.class);
    // The field name passonTitle differs from its id passon_title; only the id must match the
    // layout.
    target.passonTitle = Utils.findRequiredViewAsType(source, R.id.passon_title, "field 'passonTitle'", TextView.class);
    target.passon_x = Utils.findRequiredViewAsType(source, R.id.passon_x, "field 'passon_x'", ImageView.class);
  }

  @Override
  public void unbind() {
    PasscodeOnActivity target = this.target;
    // Only one unbind is allowed; a later call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binder stops holding the activity
    // even though the fields are nulled next.
    this.target = null;

    target.enter_passcode_text = null;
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
    target.on_cancle = null;
    target.passonTitle = null;
    target.passon_x = null;
  }
}
