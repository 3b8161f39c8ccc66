/*
 * Connects the three view fields of LoginRegisterActivity to the views with matching ids and
 * clears them again. Each lookup throws an exception naming the field when the id is missing or
 * the view has another type.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  private LoginRegisterActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target, View source) {
    this.target = target;

    target.login_x = Utils.findRequiredViewAsType(source, R.id.login_x, "field 'login_x'", ImageView.class);
    target.register_button = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'register_button'", RelativeLayout.class);
    target.login_button = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login_button'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginRegisterActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_x = null;
    target.register_button = null;
    target.login_button = null;
  }
}
