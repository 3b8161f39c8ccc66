/*
 * Fills BackGroundActivity's four @BindView fields from a view tree and clears them on unbind.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class BackGroundActivity_ViewBinding implements Unbinder {
  private BackGroundActivity target;

  @UiThread
  public BackGroundActivity_ViewBinding(BackGroundActivity target) {
    // Looks the views up in the activity's decor view, which holds them only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackGroundActivity_ViewBinding(BackGroundActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail with an exception naming the
    // field.
    target.kanjian_x = Utils.findRequiredViewAsType(source, R.id.kanjian_x, "field 'kanjian_x'", ImageView.class);
    target.init_login = Utils.findRequiredViewAsType(source, R.id.init_login, "field 'init_login'", TextView.class);
    target.switch_account = Utils.findRequiredViewAsType(source, R.id.switch_account, "field 'switch_account'", TextView.class);
    target.zhixiang = Utils.findRequiredViewAsType(source, R.id.zhixiang, "field 'zhixiang'", ImageView.class);
  }

  @Override
  public void unbind() {
    BackGroundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.kanjian_x = null;
    target.init_login = null;
    target.switch_account = null;
    target.zhixiang = null;
  }
}
