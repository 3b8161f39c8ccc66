/*
 * Binds LoginPasscodeActivity's passcode text view, four mima views and the shu0 to shu9 and
 * shu_delete image views to the activity's fields, following ButterKnife's Unbinder pattern. The
 * constructor resolves every id under the root view, and unbind nulls all of those fields plus its
 * own target reference, after which a further unbind throws.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class LoginPasscodeActivity_ViewBinding implements Unbinder {
  private LoginPasscodeActivity target;

  @UiThread
  public LoginPasscodeActivity_ViewBinding(LoginPasscodeActivity target) {
    // The decor view is the default root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPasscodeActivity_ViewBinding(LoginPasscodeActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when its id is absent from the layout or,
    // for typed lookups, the view has another type.
    target.loginP_passcode_text = Utils.findRequiredViewAsType(source, R.id.loginP_passcode_text, "field 'loginP_passcode_text'", TextView.class);
    // The mima fields use findRequiredView, which returns a plain View with no type check, so any
    // view type at those ids is accepted.
    target.mima1 = Utils.findRequiredView(source, R.id.loginP_mima1, "field 'mima1'");
    target.mima2 = Utils.findRequiredView(source, R.id.loginP_mima2, "field 'mima2'");
    target.mima3 = Utils.findRequiredView(source, R.id.loginP_mima3, "field 'mima3'");
    target.mima4 = Utils.findRequiredView(source, R.id.loginP_mima4, "field 'mima4'");
    // The shu fields are bound in id order 1 to 9, then 0, then delete; each must be an ImageView
    // in the layout.
    target.shu1 = Utils.findRequiredViewAsType(source, R.id.loginP_shu1, "field 'shu1'", ImageView.class);
    target.shu2 = Utils.findRequiredViewAsType(source, R.id.loginP_shu2, "field 'shu2'", ImageView.class);
    target.shu3 = Utils.findRequiredViewAsType(source, R.id.loginP_shu3, "field 'shu3'", ImageView.class);
    target.shu4 = Utils.findRequiredViewAsType(source, R.id.loginP_shu4, "field 'shu4'", ImageView.class);
    target.shu5 = Utils.findRequiredViewAsType(source, R.id.loginP_shu5, "field 'shu5'", ImageView.class);
    target.shu6 = Utils.findRequiredViewAsType(source, R.id.loginP_shu6, "field 'shu6'", ImageView.class);
    target.shu7 = Utils.findRequiredViewAsType(source, R.id.loginP_shu7, "field 'shu7'", ImageView.class);
    target.shu8 = Utils.findRequiredViewAsType(source, R.id.loginP_shu8, "field 'shu8'", ImageView.class);
    target.shu9 = Utils.findRequiredViewAsType(source, R.id.loginP_shu9, "field 'shu9'", ImageView.class);
    target.shu0 = Utils.findRequiredViewAsType(source, R.id.loginP_shu0, "field 'shu0'", ImageView.class);
    target.shu_delete = Utils.findRequiredViewAsType(source, R.id.loginP_shu_delete, "field 'shu_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPasscodeActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binder no longer holds the activity.
    this.target = null;

    target.loginP_passcode_text = null;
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
  }
}
