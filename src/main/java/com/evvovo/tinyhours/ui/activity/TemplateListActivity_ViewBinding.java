/*
 * Binds the template list activity's views: the constructors look up the recycler view and the
 * back layout by id inside the given root (the window's decor view by default) and assign them to
 * the activity's fields, and unbind clears those fields again.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class TemplateListActivity_ViewBinding implements Unbinder {
  private TemplateListActivity target;

  public TemplateListActivity_ViewBinding(TemplateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemplateListActivity_ViewBinding(TemplateListActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.templeta_recycleView, "field 'mRecycleView'", RecyclerView.class);
    target.temp_list_back = Utils.findRequiredViewAsType(source, R.id.temp_list_back, "field 'temp_list_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TemplateListActivity target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.temp_list_back = null;
  }
}
