/*
 * Binds MainActivity's view fields to views found by id and clears them again on unbind, following
 * ButterKnife's generated-binder pattern. The one-argument constructor searches the window's decor
 * view; the two-argument one takes any root view and assigns each field with
 * Utils.findRequiredView or findRequiredViewAsType, which throw when an id is missing or the view
 * has the wrong type, using the string to name the field in that message. unbind may be called
 * once, after which the target reference is dropped.
 */
package com.evvovo.tinyhours;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.ui.customView.TipButton;
import com.jkb.slidemenu.SlideMenuLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  private MainActivity target;

  /**
   * Uses the decor view, so the activity's content view must already be set, or the lookups find
   * nothing and throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns fields directly on the target, so those fields must not be private; source may be any
   * root view that contains every listed id.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is independent, so their order doesn't matter; the first missing id throws
    // before later fields are set, leaving the earlier ones assigned.
    target.mBtnOverviewNew = Utils.findRequiredViewAsType(source, R.id.overview_new, "field 'mBtnOverviewNew'", RadioButton.class);
    target.mBtnOverview = Utils.findRequiredViewAsType(source, R.id.overview, "field 'mBtnOverview'", RadioButton.class);
    target.mBtnEntries = Utils.findRequiredViewAsType(source, R.id.entries, "field 'mBtnEntries'", RadioButton.class);
    target.mBtnJobs = Utils.findRequiredViewAsType(source, R.id.jobsLis, "field 'mBtnJobs'", RadioButton.class);
    target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mBtnMore'", TipButton.class);
    target.fg_contain = Utils.findRequiredViewAsType(source, R.id.fg_contain, "field 'fg_contain'", FrameLayout.class);
    // These three are kept as plain View, so no type check is made for them.
    target.mainBack = Utils.findRequiredView(source, R.id.main_trans_back, "field 'mainBack'");
    target.es_bg_half_transparent = Utils.findRequiredView(source, R.id.es_bg_half_transparent, "field 'es_bg_half_transparent'");
    target.cover_radiogroup_line = Utils.findRequiredView(source, R.id.cover_radiogroup_line, "field 'cover_radiogroup_line'");
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.fg_radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.layoutSlideLeft = Utils.findRequiredViewAsType(source, R.id.main_slide_left, "field 'layoutSlideLeft'", RelativeLayout.class);
    target.mTextViewSlideTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_slide_job_list_title, "field 'mTextViewSlideTitle'", TextView.class);
    target.mTextViewSlideSelect = Utils.findRequiredViewAsType(source, R.id.tv_main_slide_job_list_select, "field 'mTextViewSlideSelect'", TextView.class);
    target.mTextViewSlideOnClock = Utils.findRequiredViewAsType(source, R.id.tv_main_slide_on_clock, "field 'mTextViewSlideOnClock'", TextView.class);
    target.mTextViewSlideOffClock = Utils.findRequiredViewAsType(source, R.id.tv_main_slide_off_clock, "field 'mTextViewSlideOffClock'", TextView.class);
    target.mRecyclerViewOnClock = Utils.findRequiredViewAsType(source, R.id.rv_main_slide_on_clock, "field 'mRecyclerViewOnClock'", RecyclerView.class);
    target.mRecyclerViewOffClock = Utils.findRequiredViewAsType(source, R.id.rv_main_slide_off_clock, "field 'mRecyclerViewOffClock'", RecyclerView.class);
    // The slide menu class comes from an external library, yet it is type-checked the same way as
    // the platform widgets.
    target.mSlideMenuLayout = Utils.findRequiredViewAsType(source, R.id.sl_main, "field 'mSlideMenuLayout'", SlideMenuLayout.class);
    target.mLayoutOnClock = Utils.findRequiredViewAsType(source, R.id.rl_main_slide_on_clock, "field 'mLayoutOnClock'", LinearLayout.class);
    target.mLayoutOffClock = Utils.findRequiredViewAsType(source, R.id.rl_main_slide_off_clock, "field 'mLayoutOffClock'", LinearLayout.class);
    target.mLayoutCheckOverview = Utils.findRequiredViewAsType(source, R.id.ll_main_slide_check_overview, "field 'mLayoutCheckOverview'", LinearLayout.class);
    target.mTextViewCheckOverview = Utils.findRequiredViewAsType(source, R.id.tv_main_slide_check_overview, "field 'mTextViewCheckOverview'", TextView.class);
    target.mTextViewCheckOverviewSelect = Utils.findRequiredViewAsType(source, R.id.tv_main_slide_check_overview_select, "field 'mTextViewCheckOverviewSelect'", TextView.class);
    target.mImageViewCheckOverview = Utils.findRequiredViewAsType(source, R.id.iv_main_slide_check_overview, "field 'mImageViewCheckOverview'", ImageView.class);
    target.mCardViewCheckOverview = Utils.findRequiredViewAsType(source, R.id.cardview_overview_new, "field 'mCardViewCheckOverview'", CardView.class);
  }

  @Override
  public void unbind() {
    // Copies to a local so the field can be nulled before the target's view fields are cleared.
    MainActivity target = this.target;
    // A second unbind call lands here and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view references, so the activity no longer keeps those
    // views alive after unbinding.
    target.mBtnOverviewNew = null;
    target.mBtnOverview = null;
    target.mBtnEntries = null;
    target.mBtnJobs = null;
    target.mBtnMore = null;
    target.fg_contain = null;
    target.mainBack = null;
    target.es_bg_half_transparent = null;
    target.cover_radiogroup_line = null;
    target.radiogroup = null;
    target.layoutSlideLeft = null;
    target.mTextViewSlideTitle = null;
    target.mTextViewSlideSelect = null;
    target.mTextViewSlideOnClock = null;
    target.mTextViewSlideOffClock = null;
    target.mRecyclerViewOnClock = null;
    target.mRecyclerViewOffClock = null;
    target.mSlideMenuLayout = null;
    target.mLayoutOnClock = null;
    target.mLayoutOffClock = null;
    target.mLayoutCheckOverview = null;
    target.mTextViewCheckOverview = null;
    target.mTextViewCheckOverviewSelect = null;
    target.mImageViewCheckOverview = null;
    target.mCardViewCheckOverview = null;
  }
}
