/*
 * Binds the change-passcode screen's views to the fields of a ChangePassCodeActivity and clears
 * them again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any root it is given. Each lookup fails at once if the id is absent
 * or, for typed fields, if the view is of another class. unbind may run only once, and afterwards
 * the activity's view fields are null.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class ChangePassCodeActivity_ViewBinding implements Unbinder {
  private ChangePassCodeActivity target;

  @UiThread
  public ChangePassCodeActivity_ViewBinding(ChangePassCodeActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePassCodeActivity_ViewBinding(ChangePassCodeActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the error raised when the view is missing or is
    // not a TextView.
    target.change_passcode_text = Utils.findRequiredViewAsType(source, R.id.change_passcode_text, "field 'change_passcode_text'", TextView.class);
    // The four mima fields are fetched as plain View with no cast, so any view type under these
    // ids is accepted.
    target.mima1 = Utils.findRequiredView(source, R.id.change_mima1, "field 'mima1'");
    target.mima2 = Utils.findRequiredView(source, R.id.change_mima2, "field 'mima2'");
    target.mima3 = Utils.findRequiredView(source, R.id.change_mima3, "field 'mima3'");
    target.mima4 = Utils.findRequiredView(source, R.id.change_mima4, "field 'mima4'");
    target.shu1 = Utils.findRequiredViewAsType(source, R.id.change_shu1, "field 'shu1'", ImageView.class);
    target.shu2 = Utils.findRequiredViewAsType(source, R.id.change_shu2, "field 'shu2'", ImageView.class);
    target.shu3 = Utils.findRequiredViewAsType(source, R.id.change_shu3, "field 'shu3'", ImageView.class);
    target.shu4 = Utils.findRequiredViewAsType(source, R.id.change_shu4, "field 'shu4'", ImageView.class);
    target.shu5 = Utils.findRequiredViewAsType(source, R.id.change_shu5, "field 'shu5'", ImageView.class);
    target.shu6 = Utils.findRequiredViewAsType(source, R.id.change_shu6, "field 'shu6'", ImageView.class);
    target.shu7 = Utils.findRequiredViewAsType(source, R.id.change_shu7, "field 'shu7'", ImageView.class);
    target.shu8 = Utils.findRequiredViewAsType(source, R.id.change_shu8, "field 'shu8'", ImageView.class);
    target.shu9 = Utils.findRequiredViewAsType(source, R.id.change_shu9, "field 'shu9'", ImageView.class);
    target.shu0 = Utils.findRequiredViewAsType(source, R.id.change_shu0, "field 'shu0'", ImageView.class);
    target.shu_delete = Utils.findRequiredViewAsType(source, R.id.change_shu_delete, "field 'shu_delete'", ImageView.class);
    target.change_cancel = Utils.findRequiredViewAsType(source, R.id.change_cancel, "field 'change_cancel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassCodeActivity target = this.target;
    // A second call throws instead of passing silently, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected while the activity object itself lives
    // on.
    target.change_passcode_text = null;
    target.mima1 = null;
    target.mima2 = null;
    target.mima3 = null;
    target.mima4 = null;
    target.shu1 = null;
    target.shu2 = null;
    target.shu3 = null;
    target.shu4 = null;
    target.shu5 = null;
    target.shu6 = null;
    target.shu7 = null;
    target.shu8 = null;
    target.shu9 = null;
    target.shu0 = null;
    target.shu_delete = null;
    target.change_cancel = null;
  }
}
