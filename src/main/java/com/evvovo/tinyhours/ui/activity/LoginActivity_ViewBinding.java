/*
 * Connects LoginActivity's view fields to the views of its layout and later releases them,
 * following the ButterKnife Unbinder pattern. The constructor looks up each id under the given
 * root view, checks its type and assigns it to the matching field of the target. unbind clears
 * those fields and this binder's own reference, so it can succeed only once.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.login_account_x = Utils.findRequiredViewAsType(source, R.id.login_account_x, "field 'login_account_x'", ImageView.class);
    target.login_email_edt = Utils.findRequiredViewAsType(source, R.id.login_email_edt, "field 'login_email_edt'", EditText.class);
    target.login_email_x = Utils.findRequiredViewAsType(source, R.id.login_email_x, "field 'login_email_x'", ImageView.class);
    target.login_password_edt = Utils.findRequiredViewAsType(source, R.id.login_password_edt, "field 'login_password_edt'", EditText.class);
    target.login_pass_x = Utils.findRequiredViewAsType(source, R.id.login_pass_x, "field 'login_pass_x'", ImageView.class);
    // The field name differs from the id it is bound to: this field holds the login_confirm_button
    // view.
    target.login_button = Utils.findRequiredViewAsType(source, R.id.login_confirm_button, "field 'login_button'", RelativeLayout.class);
    target.login_account_text = Utils.findRequiredViewAsType(source, R.id.login_account_text, "field 'login_account_text'", TextView.class);
    target.forget_password = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forget_password'", LinearLayout.class);
    target.login_progress_bar = Utils.findRequiredViewAsType(source, R.id.login_progress_bar, "field 'login_progress_bar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_account_x = null;
    target.login_email_edt = null;
    target.login_email_x = null;
    target.login_password_edt = null;
    target.login_pass_x = null;
    target.login_button = null;
    target.login_account_text = null;
    target.forget_password = null;
    target.login_progress_bar = null;
  }
}
