/*
 * Connects SubscribeLoginRegisterActivity's three annotated fields to views by id and type, and
 * clears them on unbind.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class SubscribeLoginRegisterActivity_ViewBinding implements Unbinder {
  private SubscribeLoginRegisterActivity target;

  public SubscribeLoginRegisterActivity_ViewBinding(SubscribeLoginRegisterActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeLoginRegisterActivity_ViewBinding(SubscribeLoginRegisterActivity target, View source) {
    this.target = target;

    target.login_x = Utils.findRequiredViewAsType(source, R.id.iv_subscribe_login_x, "field 'login_x'", ImageView.class);
    target.register_button = Utils.findRequiredViewAsType(source, R.id.rl_subscribe_register_button, "field 'register_button'", RelativeLayout.class);
    target.login_button = Utils.findRequiredViewAsType(source, R.id.rl_subscribe_login_button, "field 'login_button'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SubscribeLoginRegisterActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_x = null;
    target.register_button = null;
    target.login_button = null;
  }
}
