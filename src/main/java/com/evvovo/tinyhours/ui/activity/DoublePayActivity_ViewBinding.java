/*
 * Generated binder that fills DoublePayActivity's eleven view fields by id from a given root view
 * and clears them again. Each lookup is required, so binding fails if an id is missing or has the
 * wrong type. unbind can run only once, because it nulls its target.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class DoublePayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private DoublePayActivity target;

  public DoublePayActivity_ViewBinding(DoublePayActivity target) {
    // Used by ButterKnife.bind(activity): it searches the whole window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public DoublePayActivity_ViewBinding(DoublePayActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the view is missing or is not the
    // requested class.
    target.dp_x = Utils.findRequiredViewAsType(source, R.id.dp_x, "field 'dp_x'", LinearLayout.class);
    target.double_1 = Utils.findRequiredViewAsType(source, R.id.double_1, "field 'double_1'", TextView.class);
    target.double_2 = Utils.findRequiredViewAsType(source, R.id.double_2, "field 'double_2'", TextView.class);
    target.double_3 = Utils.findRequiredViewAsType(source, R.id.double_3, "field 'double_3'", TextView.class);
    target.double_4 = Utils.findRequiredViewAsType(source, R.id.double_4, "field 'double_4'", TextView.class);
    target.double_5 = Utils.findRequiredViewAsType(source, R.id.double_5, "field 'double_5'", TextView.class);
    target.double_6 = Utils.findRequiredViewAsType(source, R.id.double_6, "field 'double_6'", TextView.class);
    target.double_7 = Utils.findRequiredViewAsType(source, R.id.double_7, "field 'double_7'", TextView.class);
    target.double_8 = Utils.findRequiredViewAsType(source, R.id.double_8, "field 'double_8'", TextView.class);
    target.double_9 = Utils.findRequiredViewAsType(source, R.id.double_9, "field 'double_9'", TextView.class);
    target.double_10 = Utils.findRequiredViewAsType(source, R.id.double_10, "field 'double_10'", TextView.class);
  }

  @Override
  public void unbind() {
    DoublePayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dp_x = null;
    target.double_1 = null;
    target.double_2 = null;
    target.double_3 = null;
    target.double_4 = null;
    target.double_5 = null;
    target.double_6 = null;
    target.double_7 = null;
    target.double_8 = null;
    target.double_9 = null;
    target.double_10 = null;
  }
}
