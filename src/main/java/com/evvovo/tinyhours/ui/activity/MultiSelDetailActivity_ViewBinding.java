/*
 * ButterKnife binder that finds seven views by ID under a root view and assigns them to the
 * activity's package-visible fields. unbind sets the same fields to null. ButterKnife.bind(this)
 * in the activity creates it through the single-argument constructor.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class MultiSelDetailActivity_ViewBinding implements Unbinder {
  private MultiSelDetailActivity target;

  public MultiSelDetailActivity_ViewBinding(MultiSelDetailActivity target) {
    // The lookup searches the window's decor view, so it only finds the views after setContentView
    // has installed one of the two layouts.
    this(target, target.getWindow().getDecorView());
  }

  public MultiSelDetailActivity_ViewBinding(MultiSelDetailActivity target, View source) {
    this.target = target;

    // Required lookups fail when an ID is missing from the installed layout or has a different
    // view type, so both theme layouts must contain all seven IDs.
    target.nomal_layout = Utils.findRequiredViewAsType(source, R.id.nomal_layout, "field 'nomal_layout'", LinearLayout.class);
    target.daily_layout = Utils.findRequiredViewAsType(source, R.id.dailyhh_layout, "field 'daily_layout'", LinearLayout.class);
    target.weekly_layout = Utils.findRequiredViewAsType(source, R.id.weeklyhh_layout, "field 'weekly_layout'", LinearLayout.class);
    target.ms_daily = Utils.findRequiredViewAsType(source, R.id.ms_daily, "field 'ms_daily'", TextView.class);
    target.ms_weekly = Utils.findRequiredViewAsType(source, R.id.ms_weekly, "field 'ms_weekly'", TextView.class);
    target.mulsel_jobName = Utils.findRequiredViewAsType(source, R.id.mulsel_jobName, "field 'mulsel_jobName'", TextView.class);
    target.ms_clear = Utils.findRequiredViewAsType(source, R.id.ms_clear, "field 'ms_clear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultiSelDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of quietly nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nomal_layout = null;
    target.daily_layout = null;
    target.weekly_layout = null;
    target.ms_daily = null;
    target.ms_weekly = null;
    target.mulsel_jobName = null;
    target.ms_clear = null;
  }
}
