/*
 * Connects the activity's recycler and back-button fields to views found by id, either under the
 * window's decor view or under a given root. Both lookups are required and fail when a view is
 * missing. unbind clears both fields and throws if it is called a second time.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class TemNeChooseActivity_ViewBinding implements Unbinder {
  private TemNeChooseActivity target;

  public TemNeChooseActivity_ViewBinding(TemNeChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemNeChooseActivity_ViewBinding(TemNeChooseActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.temHne_recycle, "field 'mRecycleView'", RecyclerView.class);
    target.temp_list_back = Utils.findRequiredViewAsType(source, R.id.temHne_back, "field 'temp_list_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TemNeChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.temp_list_back = null;
  }
}
