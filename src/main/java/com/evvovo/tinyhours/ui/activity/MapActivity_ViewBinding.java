/*
 * Connects nine view fields of MapActivity to the views with matching ids in its layout and clears
 * them again. Each lookup throws an exception naming the field when the id is missing or the view
 * has another type, so the layout must hold all nine views before MapActivity uses them.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.location = Utils.findRequiredViewAsType(source, R.id.location_detail, "field 'location'", TextView.class);
    target.location_search = Utils.findRequiredViewAsType(source, R.id.location_search, "field 'location_search'", CardView.class);
    target.map_done = Utils.findRequiredViewAsType(source, R.id.map_done, "field 'map_done'", TextView.class);
    target.map_cancel = Utils.findRequiredViewAsType(source, R.id.map_cancel, "field 'map_cancel'", TextView.class);
    target.location_detail_layout = Utils.findRequiredViewAsType(source, R.id.location_detail_layout, "field 'location_detail_layout'", LinearLayout.class);
    target.zhizhen = Utils.findRequiredViewAsType(source, R.id.zhizhen, "field 'zhizhen'", LinearLayout.class);
    target.zhizhen_point = Utils.findRequiredViewAsType(source, R.id.zhizhen_point, "field 'zhizhen_point'", LinearLayout.class);
    // These two are the title bar views that MapActivity recolours for light or dark mode.
    target.map_title_layout = Utils.findRequiredViewAsType(source, R.id.map_title_layout, "field 'map_title_layout'", RelativeLayout.class);
    target.map_title_text = Utils.findRequiredViewAsType(source, R.id.map_title_text, "field 'map_title_text'", TextView.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location = null;
    target.location_search = null;
    target.map_done = null;
    target.map_cancel = null;
    target.location_detail_layout = null;
    target.zhizhen = null;
    target.zhizhen_point = null;
    target.map_title_layout = null;
    target.map_title_text = null;
  }
}
