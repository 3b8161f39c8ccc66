/*
 * Binds the views of the expanded-entries screen to EntryExpandActivity's fields, including its
 * RecyclerView and a CardView. The constructor looks each view up and casts it. unbind() then
 * nulls the same fields, and it may run only once.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class EntryExpandActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until the first unbind().
   */
  private EntryExpandActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public EntryExpandActivity_ViewBinding(EntryExpandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EntryExpandActivity_ViewBinding(EntryExpandActivity target, View source) {
    this.target = target;

    // Several fields take ids with other names: recyclerView comes from entries_recycleview2,
    // enf_entry from enf_entry_ex, back_enex from back_ex, and ex_enshare from ex_neshare.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.entries_recycleview2, "field 'recyclerView'", RecyclerView.class);
    target.enf_cardView_ex = Utils.findRequiredViewAsType(source, R.id.enf_cardView_ex, "field 'enf_cardView_ex'", CardView.class);
    target.enf_entry = Utils.findRequiredViewAsType(source, R.id.enf_entry_ex, "field 'enf_entry'", RelativeLayout.class);
    target.ex_title = Utils.findRequiredViewAsType(source, R.id.ex_title, "field 'ex_title'", TextView.class);
    target.ex_more_choose = Utils.findRequiredViewAsType(source, R.id.ex_more_choose, "field 'ex_more_choose'", ImageView.class);
    target.back_enex = Utils.findRequiredViewAsType(source, R.id.back_ex, "field 'back_enex'", LinearLayout.class);
    target.ex_bg_parent = Utils.findRequiredViewAsType(source, R.id.ex_bg_parent, "field 'ex_bg_parent'", RelativeLayout.class);
    target.ex_select_layout = Utils.findRequiredViewAsType(source, R.id.ex_select_layout, "field 'ex_select_layout'", RelativeLayout.class);
    target.ex_delete_enf = Utils.findRequiredViewAsType(source, R.id.ex_delete_enf, "field 'ex_delete_enf'", ImageView.class);
    target.ex_enshare = Utils.findRequiredViewAsType(source, R.id.ex_neshare, "field 'ex_enshare'", ImageView.class);
    target.ex_reply_btn = Utils.findRequiredViewAsType(source, R.id.ex_reply_btn, "field 'ex_reply_btn'", TextView.class);
    target.ex_tips_layout = Utils.findRequiredViewAsType(source, R.id.ex_tips_layout, "field 'ex_tips_layout'", RelativeLayout.class);
    target.ex_jisuantips_x = Utils.findRequiredViewAsType(source, R.id.ex_jisuantips_x, "field 'ex_jisuantips_x'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // If the target is already null, unbind() has run before and an exception is thrown.
    EntryExpandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same thirteen fields the constructor filled. The activity keeps no view
    // references after this.
    target.recyclerView = null;
    target.enf_cardView_ex = null;
    target.enf_entry = null;
    target.ex_title = null;
    target.ex_more_choose = null;
    target.back_enex = null;
    target.ex_bg_parent = null;
    target.ex_select_layout = null;
    target.ex_delete_enf = null;
    target.ex_enshare = null;
    target.ex_reply_btn = null;
    target.ex_tips_layout = null;
    target.ex_jisuantips_x = null;
  }
}
