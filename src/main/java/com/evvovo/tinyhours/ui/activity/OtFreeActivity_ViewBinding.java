/*
 * Binds the views of OtFreeActivity's layout to the activity's package-visible fields and clears
 * them again. The two-argument constructor looks up 13 views by resource id under a source view
 * and casts each to its field's type. unbind nulls those fields so the activity stops holding the
 * view tree. unbind works once per binding.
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

public class OtFreeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call is detected and rejected.
   */
  private OtFreeActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must be set first.
   * OtFreeActivity calls bind only after setContentView.
   */
  public OtFreeActivity_ViewBinding(OtFreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. A missing id or a view of the wrong class makes ButterKnife throw an
   * IllegalStateException naming the quoted field, and later fields stay unassigned.
   */
  public OtFreeActivity_ViewBinding(OtFreeActivity target, View source) {
    this.target = target;

    target.otfree_x = Utils.findRequiredViewAsType(source, R.id.otfree_x, "field 'otfree_x'", LinearLayout.class);
    target.relay01 = Utils.findRequiredViewAsType(source, R.id.relay01_ot, "field 'relay01'", RelativeLayout.class);
    target.relay02 = Utils.findRequiredViewAsType(source, R.id.relay02_ot, "field 'relay02'", RelativeLayout.class);
    target.relay022 = Utils.findRequiredViewAsType(source, R.id.relay022_ot, "field 'relay022'", RelativeLayout.class);
    target.relay03 = Utils.findRequiredViewAsType(source, R.id.relay03_ot, "field 'relay03'", RelativeLayout.class);
    target.relay033 = Utils.findRequiredViewAsType(source, R.id.relay033_ot, "field 'relay033'", RelativeLayout.class);
    target.otfree_1 = Utils.findRequiredViewAsType(source, R.id.otfree_1, "field 'otfree_1'", TextView.class);
    target.otfree_2 = Utils.findRequiredViewAsType(source, R.id.otfree_2, "field 'otfree_2'", TextView.class);
    target.otfree_3 = Utils.findRequiredViewAsType(source, R.id.otfree_3, "field 'otfree_3'", TextView.class);
    target.lan01 = Utils.findRequiredViewAsType(source, R.id.lan01_ot, "field 'lan01'", ImageView.class);
    target.lan02 = Utils.findRequiredViewAsType(source, R.id.lan02_ot, "field 'lan02'", ImageView.class);
    target.lan03 = Utils.findRequiredViewAsType(source, R.id.lan03_ot, "field 'lan03'", ImageView.class);
    target.lan04 = Utils.findRequiredViewAsType(source, R.id.lan04_ot, "field 'lan04'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a repeated call see null and throw.
    OtFreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 13 fields the constructor assigned, releasing the activity's references to
    // its views.
    target.otfree_x = null;
    target.relay01 = null;
    target.relay02 = null;
    target.relay022 = null;
    target.relay03 = null;
    target.relay033 = null;
    target.otfree_1 = null;
    target.otfree_2 = null;
    target.otfree_3 = null;
    target.lan01 = null;
    target.lan02 = null;
    target.lan03 = null;
    target.lan04 = null;
  }
}
