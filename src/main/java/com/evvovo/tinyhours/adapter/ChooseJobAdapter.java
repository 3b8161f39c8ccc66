/*
 * Shows a list of jobs as RecyclerView rows, each with a name, an hourly rate prefixed by the
 * app's currency string, a place name and a distance, and passes row taps to a caller-supplied
 * OnItemClick. MyApplication.light_dark picks the layout and styling: 1 uses the light layout, 2
 * the dark one, and 0 follows the system night-mode bits. The highlighted row is a position stored
 * in SharedPreferences, read again on every bind. Binding clears the selected flag of every other
 * job, so the adapter writes back into the caller's list. Taps reach onClick on the adapter
 * itself, which reads the position from the tag set during binding.
 */
package com.evvovo.tinyhours.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonJobResponse;
import com.evvovo.tinyhours.utils.UIUtils;

import java.util.List;

public class ChooseJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Read on each create or bind, so changes to light_dark, the currency string or haveLocPermis
     * show only on rows created or bound afterwards.
     */
    MyApplication myApplication = MyApplication.getInstance();
    private LayoutInflater mInflater;
    /**
     * Kept as the caller's list object: getItemCount and binding read it live, and
     * initLight/initDark write selection flags into it.
     */
    private List<HorizonJobResponse> beans;
    private Context context;

    private int currentPosition;


    public ChooseJobAdapter(Context context, List<HorizonJobResponse> beans) {
        mInflater = LayoutInflater.from(context);
        this.beans = beans;
        this.context = context;
    }

    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    private OnItemClick onItemClick;

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position stored in onBindViewHolder, so the reported index is the
        // one from the row's last bind, not a fresh adapter position.
        int pos = (int) view.getTag();
        if (onItemClick != null) {
            // The horizon_moremm case falls through to default, so every view id is forwarded the
            // same way.
            switch (view.getId()) {
                case R.id.horizon_moremm:
                default:
                    onItemClick.onItemClick(view, pos);
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only item_type_nomal gets a holder; for any other view type this method returns null.
        if (viewType == HorizonJobResponse.item_type_nomal) {
            // sj_item is kept when light_dark is outside 0 to 2, or when it is 0 and the
            // night-mode bits are neither NO nor YES.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item, parent, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item_1, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item_1_dark, parent, false);
            } else if (myApplication.light_dark == 0) {
                int currentNightMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // 日间模式
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item_1, parent, false);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item_1_dark, parent, false);
                        break;
                }
            }
            NormalRVHolder normalRVHolder = new NormalRVHolder(view);
            // One listener is shared by all rows, so the position has to come from the view tag
            // rather than being captured here.
            normalRVHolder.itemView.setOnClickListener(ChooseJobAdapter.this);
            return normalRVHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalRVHolder) {
            Log.e("onBindViewHolder", "holder " + 2 + "= ");
            NormalRVHolder normalHolder = (NormalRVHolder) holder;
            normalHolder.jName1
                    .setText(beans.get(position).getJname());
            normalHolder.jmoney1.setText(myApplication.getCurrencyString() + beans.get(position).getJmoney()
                    + "/h");
            // Must be set on every bind because recycled holders move between positions, and
            // onClick depends on this tag.
            normalHolder.itemView.setTag(position);
            // Same choice as in onCreateViewHolder, so the styling matches the inflated layout.
            if (myApplication.light_dark == 1) {
                initLight(normalHolder,position);
            } else if (myApplication.light_dark == 2) {
                initDark(normalHolder,position);
            } else if (myApplication.light_dark == 0) {
                int currentNightMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;

                switch (currentNightMode) {
                    default:
                    case Configuration.UI_MODE_NIGHT_NO: // 白天模式
                        initLight(normalHolder,position);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // 黑天模式
                        initDark(normalHolder,position);
                        break;
                }
            }
            // Runs after initLight/initDark, which may set distance to VISIBLE, so without
            // location permission the distance stays hidden whatever those methods chose.
            if (!myApplication.haveLocPermis) {
                normalHolder.distance.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only the row at the stored position keeps the bordered background, and only while its
     * selected flag is true. Every other row has its flag reset to false, so picking a new
     * position clears the old one the next time that row binds. With nothing stored the position
     * is -1, which matches no row.
     */
    private void initLight(NormalRVHolder normalHolder,int position){
        if (getCurrentPosition() == position) {
            if (beans.get(position).getSelected()) {
                normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_border11);
            } else {
                normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
            }

        } else {
            beans.get(position).setSelected(false);
            normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
        }
        // An empty placeName counts as no location: the distance is hidden and a red placeholder
        // text is shown instead.
        if (beans.get(position).location.get("placeName").toString().length() == 0) {
            normalHolder.distance.setVisibility(View.GONE);
            normalHolder.loc_detail.setText("Location not set");
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            normalHolder.distance.setVisibility(View.VISIBLE);
            // Below 1000 the raw value gets an "m" suffix, e.g. 999 shows "999m". From 1000 up it
            // is divided by 1000, e.g. 1500 gives 1.5, which goes through UIUtils.get4out5in
            // before "km" is appended.
            if (beans.get(position).distance >= 1000) {
                double ddd = UIUtils.get4out5in((double) beans.get(position).distance / (double) 1000);
                normalHolder.distance.setText(ddd + "km");
            } else {
                normalHolder.distance.setText(beans.get(position).distance + "m");
            }
            String fromLoc = beans.get(position).location.get("placeName").toString();
            // Names of up to 16 characters are shown whole; a 20-character name becomes its first
            // 15 characters plus "...".
            if (fromLoc.length() > 16) {
                fromLoc = fromLoc.substring(0, 15) + "...";
            }
            normalHolder.loc_detail.setText(fromLoc);
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.recent_entries));
        }
    }

    /**
     * Follows the same rules as initLight with dark drawables and colours, so the two methods must
     * change together when selection or location display changes.
     */
    private void initDark(NormalRVHolder normalHolder,int position){
        if (getCurrentPosition() == position) {
            if (beans.get(position).getSelected()) {
                normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_borderlan28);
            } else {
                normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            }

        } else {
            beans.get(position).setSelected(false);
            normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }
        if (beans.get(position).location.get("placeName").toString().length() == 0) {
            normalHolder.distance.setVisibility(View.GONE);
            normalHolder.loc_detail.setText("Location not set");
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
        } else {
            normalHolder.distance.setVisibility(View.VISIBLE);
            if (beans.get(position).distance >= 1000) {
                double ddd = UIUtils.get4out5in((double) beans.get(position).distance / (double) 1000);
                normalHolder.distance.setText(ddd + "km");
            } else {
                normalHolder.distance.setText(beans.get(position).distance + "m");
            }
            String fromLoc = beans.get(position).location.get("placeName").toString();
            if (fromLoc.length() > 16) {
                fromLoc = fromLoc.substring(0, 15) + "...";
            }
            normalHolder.loc_detail.setText(fromLoc);
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.hui2));
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getItemType();
    }

    public class NormalRVHolder extends RecyclerView.ViewHolder {
        public TextView jName1;
        public TextView jmoney1;
        public TextView loc_detail;
        public TextView distance;
        public RelativeLayout mparent;

        public NormalRVHolder(View view) {
            super(view);
            jName1 = (TextView) view.findViewById(R.id.sj_name1);
            jmoney1 = (TextView) view.findViewById(R.id.sj_rate1);
            loc_detail = (TextView) view.findViewById(R.id.sj_loc_name1);
            distance = (TextView) view.findViewById(R.id.sj_distance1);
            mparent = (RelativeLayout) view.findViewById(R.id.item_parent1);
        }
    }

    public Context getContext() {
        return context;
    }
    private int getCurrentPosition() {
        // Reads the "timeRound" preferences file on every call, so the highlight follows whatever
        // value other code last stored under ChooseJobRVPo; it returns -1 when nothing is stored.
        currentPosition = getContext().getSharedPreferences("timeRound", Activity.MODE_PRIVATE).getInt("ChooseJobRVPo", -1);
        return currentPosition;
    }
}
