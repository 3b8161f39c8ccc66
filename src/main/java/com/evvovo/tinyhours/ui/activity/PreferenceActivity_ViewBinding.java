/*
 * Binds the views of a preferences screen into the fields of a PreferenceActivity and releases
 * them again in unbind(). The activity constructor looks up views from the window's decor view,
 * while the other constructor looks up each required id under the root it is given, one field at a
 * time. unbind() nulls the stored activity first, so it can succeed only once.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class PreferenceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value marks the binding as already released.
   */
  private PreferenceActivity target;

  /**
   * The decor view contains the content only after the layout is set, so this constructor belongs
   * after setContentView.
   */
  public PreferenceActivity_ViewBinding(PreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreferenceActivity_ViewBinding(PreferenceActivity target, View source) {
    this.target = target;

    target.prefer_back = Utils.findRequiredViewAsType(source, R.id.prefer_back, "field 'prefer_back'", ImageView.class);
    // Despite the field name, this help control is bound as a LinearLayout under the img_help id;
    // changing its layout class requires changing the type given here.
    target.doublepay_img = Utils.findRequiredViewAsType(source, R.id.img_help, "field 'doublepay_img'", LinearLayout.class);
    target.doublepay_switch = Utils.findRequiredViewAsType(source, R.id.prefer_switch, "field 'doublepay_switch'", Switch.class);
    target.ovd_img_help = Utils.findRequiredViewAsType(source, R.id.ovd_img_help, "field 'ovd_img_help'", LinearLayout.class);
    target.ovd_switch = Utils.findRequiredViewAsType(source, R.id.ovd_switch, "field 'ovd_switch'", Switch.class);
    target.canlendar_status = Utils.findRequiredViewAsType(source, R.id.canlendar_status, "field 'canlendar_status'", TextView.class);
    target.currency1_status = Utils.findRequiredViewAsType(source, R.id.currency1_status, "field 'currency1_status'", TextView.class);
    target.time_format_status = Utils.findRequiredViewAsType(source, R.id.time_format_status, "field 'time_format_status'", TextView.class);
    target.singleC_switch = Utils.findRequiredViewAsType(source, R.id.singleC_switch, "field 'singleC_switch'", Switch.class);
    target.hrs_switch = Utils.findRequiredViewAsType(source, R.id.hrs_switch, "field 'hrs_switch'", Switch.class);
    target.badges_switch = Utils.findRequiredViewAsType(source, R.id.badges_switch, "field 'badges_switch'", Switch.class);
    target.pyh_switch = Utils.findRequiredViewAsType(source, R.id.pyh_switch, "field 'pyh_switch'", Switch.class);
    // The field calendar_lay reads from the id canlendar_lay, so the two spellings differ and must
    // be kept in step by hand.
    target.calendar_lay = Utils.findRequiredViewAsType(source, R.id.canlendar_lay, "field 'calendar_lay'", RelativeLayout.class);
    target.currency1_lay = Utils.findRequiredViewAsType(source, R.id.currency1_lay, "field 'currency1_lay'", RelativeLayout.class);
    target.time_format_lay = Utils.findRequiredViewAsType(source, R.id.time_format_lay, "field 'time_format_lay'", RelativeLayout.class);
    target.black_theme = Utils.findRequiredViewAsType(source, R.id.black_theme, "field 'black_theme'", RelativeLayout.class);
    target.black_theme_text = Utils.findRequiredViewAsType(source, R.id.black_theme_text, "field 'black_theme_text'", TextView.class);
    target.app_icon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", RelativeLayout.class);
    target.app_icon_name = Utils.findRequiredViewAsType(source, R.id.app_icon_name, "field 'app_icon_name'", TextView.class);
    // Kept as a plain View with no type check, so any view class is accepted under this id.
    target.mViewRedDot = Utils.findRequiredView(source, R.id.view_prefer_red_dot, "field 'mViewRedDot'");
  }

  @Override
  public void unbind() {
    PreferenceActivity target = this.target;
    // Throws on a repeated call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, in the same order; a new binding needs a
    // matching line.
    target.prefer_back = null;
    target.doublepay_img = null;
    target.doublepay_switch = null;
    target.ovd_img_help = null;
    target.ovd_switch = null;
    target.canlendar_status = null;
    target.currency1_status = null;
    target.time_format_status = null;
    target.singleC_switch = null;
    target.hrs_switch = null;
    target.badges_switch = null;
    target.pyh_switch = null;
    target.calendar_lay = null;
    target.currency1_lay = null;
    target.time_format_lay = null;
    target.black_theme = null;
    target.black_theme_text = null;
    target.app_icon = null;
    target.app_icon_name = null;
    target.mViewRedDot = null;
  }
}
