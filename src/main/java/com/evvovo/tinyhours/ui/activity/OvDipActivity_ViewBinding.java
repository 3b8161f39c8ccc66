/*
 * Wires the annotated fields of OvDipActivity to views. The constructor looks up each id under the
 * source view and stores the typed result straight into the activity's fields. It fails with an
 * exception if an id is missing or its view has another type. ButterKnife.bind(activity) goes
 * through the one-argument constructor, which searches the window's decor view, so content must
 * already be set. unbind clears those fields and may be called only once.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class OvDipActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private OvDipActivity target;

  public OvDipActivity_ViewBinding(OvDipActivity target) {
    // Uses the decor view as the search root, so views are found only after setContentView has
    // attached a layout.
    this(target, target.getWindow().getDecorView());
  }

  public OvDipActivity_ViewBinding(OvDipActivity target, View source) {
    this.target = target;

    // The string names the field in the failure message. Each lookup is required, so whichever
    // layout is bound must contain every one of these ids with the matching widget type.
    target.od_x = Utils.findRequiredViewAsType(source, R.id.od_x, "field 'od_x'", LinearLayout.class);
    target.tf1 = Utils.findRequiredViewAsType(source, R.id.tf1, "field 'tf1'", ImageView.class);
    target.tf2 = Utils.findRequiredViewAsType(source, R.id.tf2, "field 'tf2'", ImageView.class);
    target.tf3 = Utils.findRequiredViewAsType(source, R.id.tf3, "field 'tf3'", ImageView.class);
    target.tr0 = Utils.findRequiredViewAsType(source, R.id.tr0, "field 'tr0'", TextView.class);
    target.tr1 = Utils.findRequiredViewAsType(source, R.id.tr1, "field 'tr1'", TextView.class);
    target.tr11 = Utils.findRequiredViewAsType(source, R.id.tr11, "field 'tr11'", TextView.class);
    target.tr2 = Utils.findRequiredViewAsType(source, R.id.tr2, "field 'tr2'", TextView.class);
    target.tr22 = Utils.findRequiredViewAsType(source, R.id.tr22, "field 'tr22'", TextView.class);
    target.relay1 = Utils.findRequiredViewAsType(source, R.id.relay1, "field 'relay1'", RelativeLayout.class);
    target.relay2 = Utils.findRequiredViewAsType(source, R.id.relay2, "field 'relay2'", RelativeLayout.class);
    target.relay22 = Utils.findRequiredViewAsType(source, R.id.relay22, "field 'relay22'", RelativeLayout.class);
    target.relay3 = Utils.findRequiredViewAsType(source, R.id.relay3, "field 'relay3'", RelativeLayout.class);
    target.relay33 = Utils.findRequiredViewAsType(source, R.id.relay33, "field 'relay33'", RelativeLayout.class);
    target.relay01 = Utils.findRequiredViewAsType(source, R.id.relay01, "field 'relay01'", RelativeLayout.class);
    target.relay02 = Utils.findRequiredViewAsType(source, R.id.relay02, "field 'relay02'", RelativeLayout.class);
    target.relay022 = Utils.findRequiredViewAsType(source, R.id.relay022, "field 'relay022'", RelativeLayout.class);
    target.relay03 = Utils.findRequiredViewAsType(source, R.id.relay03, "field 'relay03'", RelativeLayout.class);
    target.relay033 = Utils.findRequiredViewAsType(source, R.id.relay033, "field 'relay033'", RelativeLayout.class);
    target.off1 = Utils.findRequiredViewAsType(source, R.id.off1, "field 'off1'", ImageView.class);
    target.off2 = Utils.findRequiredViewAsType(source, R.id.off2, "field 'off2'", ImageView.class);
    target.off3 = Utils.findRequiredViewAsType(source, R.id.off3, "field 'off3'", ImageView.class);
    target.off11 = Utils.findRequiredViewAsType(source, R.id.off11, "field 'off11'", TextView.class);
    target.off22 = Utils.findRequiredViewAsType(source, R.id.off22, "field 'off22'", TextView.class);
    target.off33 = Utils.findRequiredViewAsType(source, R.id.off33, "field 'off33'", TextView.class);
    target.off01 = Utils.findRequiredViewAsType(source, R.id.off01, "field 'off01'", ImageView.class);
    target.off02 = Utils.findRequiredViewAsType(source, R.id.off02, "field 'off02'", ImageView.class);
    target.off03 = Utils.findRequiredViewAsType(source, R.id.off03, "field 'off03'", ImageView.class);
    target.off011 = Utils.findRequiredViewAsType(source, R.id.off011, "field 'off011'", TextView.class);
    target.off022 = Utils.findRequiredViewAsType(source, R.id.off022, "field 'off022'", TextView.class);
    target.off033 = Utils.findRequiredViewAsType(source, R.id.off033, "field 'off033'", TextView.class);
    // Field ov_dip3 is looked up under id ov_03, matching its @BindView annotation.
    target.ov_dip3 = Utils.findRequiredViewAsType(source, R.id.ov_03, "field 'ov_dip3'", TextView.class);
    target.ov_dip1 = Utils.findRequiredViewAsType(source, R.id.ov_dip1, "field 'ov_dip1'", TextView.class);
    target.ov_dip2 = Utils.findRequiredViewAsType(source, R.id.ov_dip2, "field 'ov_dip2'", TextView.class);
    target.lan01 = Utils.findRequiredViewAsType(source, R.id.lan01, "field 'lan01'", ImageView.class);
    target.lan02 = Utils.findRequiredViewAsType(source, R.id.lan02, "field 'lan02'", ImageView.class);
    target.lan03 = Utils.findRequiredViewAsType(source, R.id.lan03, "field 'lan03'", ImageView.class);
    target.lan04 = Utils.findRequiredViewAsType(source, R.id.lan04, "field 'lan04'", ImageView.class);
  }

  @Override
  public void unbind() {
    OvDipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws instead of clearing again.
    this.target = null;

    // From here on the activity's view fields are null, and activity code that reads them after
    // unbind sees null.
    target.od_x = null;
    target.tf1 = null;
    target.tf2 = null;
    target.tf3 = null;
    target.tr0 = null;
    target.tr1 = null;
    target.tr11 = null;
    target.tr2 = null;
    target.tr22 = null;
    target.relay1 = null;
    target.relay2 = null;
    target.relay22 = null;
    target.relay3 = null;
    target.relay33 = null;
    target.relay01 = null;
    target.relay02 = null;
    target.relay022 = null;
    target.relay03 = null;
    target.relay033 = null;
    target.off1 = null;
    target.off2 = null;
    target.off3 = null;
    target.off11 = null;
    target.off22 = null;
    target.off33 = null;
    target.off01 = null;
    target.off02 = null;
    target.off03 = null;
    target.off011 = null;
    target.off022 = null;
    target.off033 = null;
    target.ov_dip3 = null;
    target.ov_dip1 = null;
    target.ov_dip2 = null;
    target.lan01 = null;
    target.lan02 = null;
    target.lan03 = null;
    target.lan04 = null;
  }
}
