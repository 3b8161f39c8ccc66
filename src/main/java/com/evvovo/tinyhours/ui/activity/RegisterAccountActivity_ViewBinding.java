/*
 * Binds the views of an account registration screen, its inputs, clear icons, title and confirm
 * button, into a RegisterAccountActivity and nulls them on unbind(). Every lookup is required, so
 * a missing id or wrong view class throws during construction.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class RegisterAccountActivity_ViewBinding implements Unbinder {
  private RegisterAccountActivity target;

  public RegisterAccountActivity_ViewBinding(RegisterAccountActivity target) {
    // Searches the window's decor view, so it must be called after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterAccountActivity_ViewBinding(RegisterAccountActivity target, View source) {
    this.target = target;

    target.register_account_x = Utils.findRequiredViewAsType(source, R.id.register_account_x, "field 'register_account_x'", ImageView.class);
    // The field register_button is bound to the id register_confirm_button, so the names differ.
    target.register_button = Utils.findRequiredViewAsType(source, R.id.register_confirm_button, "field 'register_button'", RelativeLayout.class);
    target.register_email_edt = Utils.findRequiredViewAsType(source, R.id.register_email_edt, "field 'register_email_edt'", EditText.class);
    target.register_password_edt = Utils.findRequiredViewAsType(source, R.id.register_password_edt, "field 'register_password_edt'", EditText.class);
    target.create_account = Utils.findRequiredViewAsType(source, R.id.create_account, "field 'create_account'", TextView.class);
    target.register_email_x = Utils.findRequiredViewAsType(source, R.id.register_email_x, "field 'register_email_x'", ImageView.class);
    target.register_pass_x = Utils.findRequiredViewAsType(source, R.id.register_pass_x, "field 'register_pass_x'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_register_title, "field 'mTextViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterAccountActivity target = this.target;
    // The activity reference is cleared on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view the constructor bound, in the same order.
    target.register_account_x = null;
    target.register_button = null;
    target.register_email_edt = null;
    target.register_password_edt = null;
    target.create_account = null;
    target.register_email_x = null;
    target.register_pass_x = null;
    target.mTextViewTitle = null;
  }
}
