/*
 * Fills BackEnActivity's three @BindView fields from a view tree and clears them again on unbind.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class BackEnActivity_ViewBinding implements Unbinder {
  private BackEnActivity target;

  @UiThread
  public BackEnActivity_ViewBinding(BackEnActivity target) {
    // The one-argument form searches the activity's whole decor view, so it only finds the views
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackEnActivity_ViewBinding(BackEnActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.asken_x = Utils.findRequiredViewAsType(source, R.id.asken_x, "field 'asken_x'", ImageView.class);
    target.asken_clockin = Utils.findRequiredViewAsType(source, R.id.asken_clockin, "field 'asken_clockin'", RelativeLayout.class);
    target.asken_en = Utils.findRequiredViewAsType(source, R.id.asken_en, "field 'asken_en'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BackEnActivity target = this.target;
    // unbind may run once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asken_x = null;
    target.asken_clockin = null;
    target.asken_en = null;
  }
}
