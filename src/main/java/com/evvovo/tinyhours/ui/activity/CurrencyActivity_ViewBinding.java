/*
 * Binds CurrencyActivity's list and back-button fields to their views and sets them to null on
 * unbind. Lookups throw at once if an id is missing or if the view is not a RecyclerView or
 * RelativeLayout, and unbind throws on a second call.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class CurrencyActivity_ViewBinding implements Unbinder {
  private CurrencyActivity target;

  @UiThread
  public CurrencyActivity_ViewBinding(CurrencyActivity target) {
    // Searches the whole window, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrencyActivity_ViewBinding(CurrencyActivity target, View source) {
    this.target = target;

    target.currency_rv = Utils.findRequiredViewAsType(source, R.id.currency_rv, "field 'currency_rv'", RecyclerView.class);
    target.currency_back = Utils.findRequiredViewAsType(source, R.id.currency_back, "field 'currency_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currency_rv = null;
    target.currency_back = null;
  }
}
