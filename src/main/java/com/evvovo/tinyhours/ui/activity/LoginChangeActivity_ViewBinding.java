/*
 * Connects LoginChangeActivity's view fields to its layout views and releases them, following
 * ButterKnife's Unbinder pattern. The constructor looks up each id under the root view and assigns
 * it to the matching target field, and unbind nulls those fields; it can succeed only once.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class LoginChangeActivity_ViewBinding implements Unbinder {
  private LoginChangeActivity target;

  @UiThread
  public LoginChangeActivity_ViewBinding(LoginChangeActivity target) {
    // The decor view is the default root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginChangeActivity_ViewBinding(LoginChangeActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view type makes the required lookup throw
    // IllegalStateException.
    target.login_change_x = Utils.findRequiredViewAsType(source, R.id.login_change_x, "field 'login_change_x'", LinearLayout.class);
    // Most fields are bound to ids with a cc_ prefix and different names, for example email_layout
    // is the cc_email TextView and progressbar is progress_bar.
    target.email_layout = Utils.findRequiredViewAsType(source, R.id.cc_email, "field 'email_layout'", TextView.class);
    target.sync_time = Utils.findRequiredViewAsType(source, R.id.cc_sync_time, "field 'sync_time'", TextView.class);
    target.reset_pw_layout = Utils.findRequiredViewAsType(source, R.id.cc_reset_pw_layout, "field 'reset_pw_layout'", RelativeLayout.class);
    target.delet_account_layout = Utils.findRequiredViewAsType(source, R.id.cc_delet_account_layout, "field 'delet_account_layout'", RelativeLayout.class);
    target.login_out_layout = Utils.findRequiredViewAsType(source, R.id.cc_login_out_layout, "field 'login_out_layout'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginChangeActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_change_x = null;
    target.email_layout = null;
    target.sync_time = null;
    target.reset_pw_layout = null;
    target.delet_account_layout = null;
    target.login_out_layout = null;
    target.progressbar = null;
  }
}
