/*
 * Lists saved jobs as selectable cards, one per JobLocal in the public jobBeans list that callers
 * fill before notifying the adapter. View types come from each item's getItemType, and only the
 * normal type gets a holder. Both the inflated layout and the bind styling follow the app's
 * light_dark setting (1 light, 2 dark, 0 system night mode). The light and dark variants differ
 * only in backgrounds and text colours. Each card shows the name, the hourly rate, the place name
 * and a distance, and clicks reach the OnItemClickListener with the position kept in the row's
 * tag.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class PdfSjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Owned and filled by callers; every bind, view-type lookup and count indexes straight into
     * this list.
     */
    public ArrayList<JobLocal> jobBeans = new ArrayList<>();
    private Context mContext;
    private NumberFormat nf;
    MyApplication myApplication = MyApplication.getInstance();
    public PdfSjAdapter(Context context){
        this.mContext=context;
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
    }


    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private OnItemClickListener onItemClick;

    public OnItemClickListener getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        // The tag is written by light and dark on each bind, so it names the position the row
        // currently shows.
        int position = (Integer)v.getTag();
        // Clicks that arrive before a listener is set are ignored.
        if(onItemClick!=null){
            switch (v.getId()){
                default:
                    onItemClick.onItemClick(v,position);
            }
        }
    }


    @Override
    public int getItemCount() {
        return jobBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return jobBeans.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other view type returns null instead of a holder, so the list must contain only
        // item_type_nomal entries.
        if (viewType== JobLocal.item_type_nomal){

            // The light layout is inflated first as the fallback. The branches below inflate again
            // when the setting or the system mode calls for dark, and an undefined night flag
            // keeps the light layout.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sj_item, parent, false);
            if (myApplication.light_dark==1){
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sj_item, parent, false);
            }else if (myApplication.light_dark==2){
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sj_item_dark, parent, false);
            }else if (myApplication.light_dark==0) {
                switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        v = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.sj_item_dark, parent, false);
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        v = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.sj_item, parent, false);
                        break;
                }
            }

            NormalJobHolder holder = new NormalJobHolder(v);
            // The click listener is attached once per holder rather than per bind; the tag set
            // during binding tells onClick which position was tapped.
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalJobHolder) {
                NormalJobHolder normalJobHolder = (NormalJobHolder) holder;
                if (myApplication.light_dark==1) {
                    light(normalJobHolder, position);
                } else if (myApplication.light_dark==2) {
                    dark(normalJobHolder, position);
                } else if (myApplication.light_dark==0) {
                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            dark(normalJobHolder, position);
                            break;
                        // The default label sits with NIGHT_NO, so an undefined night flag binds
                        // the light styling.
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            light(normalJobHolder, position);
                            break;
                    }
                }

        }
    }

    /**
     * Binds a card with light-theme drawables and colours; the select flag picks the bordered
     * background over the plain one.
     */
    private void light(NormalJobHolder normalJobHolder,int position){
        if (jobBeans.get(position).select) {
            normalJobHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_border6);
        } else {
            normalJobHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
        }
        normalJobHolder.job_list_name.setText(jobBeans.get(position).jobName);
        // The rate text is the currency string, followed by the rate from UIUtils.get4out5inStr
        // and a /h suffix.
        normalJobHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate)+"/h");
        normalJobHolder.itemView.setTag(position);
        // An empty placeName means no location is set, so the distance is hidden and the label
        // turns red. The location map must contain placeName, because toString is called on it
        // directly.
        if (jobBeans.get(position).location.get("placeName").toString().length() == 0) {
            normalJobHolder.distance.setVisibility(View.GONE);
            normalJobHolder.loc_detail.setText("Location not set");
            normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            normalJobHolder.distance.setVisibility(View.VISIBLE);

            // distance is in metres. Below 1000 it is shown as is, for example 850m. Otherwise it
            // is divided by 1000 and rounded with get4out5in, so 2345 becomes 2.345 before that
            // call, and is shown with km.
            if (jobBeans.get(position).distance < 1000) {
                normalJobHolder.distance.setText(
                        jobBeans.get(position).distance + "m"
                );
            } else {
                double dm = UIUtils.get4out5in(jobBeans.get(position).distance / 1000.00);
                normalJobHolder.distance.setText(
                        dm + "km"
                );
            }
            String loc_detail_text = jobBeans.get(position).location.get("placeName").toString();
            // Names over 16 characters are cut to the first 15 plus an ellipsis, so a 20-character
            // name shows as 18 characters, while a 16-character name is kept whole.
            if (loc_detail_text.length()>16){
                loc_detail_text = loc_detail_text.substring(0,15)+"...";
            }
            normalJobHolder.loc_detail.setText(
                    loc_detail_text
            );
            normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.recent_entries));
        }
        // This check runs last, so a missing location permission hides the distance even after the
        // branch above made it visible.
        if (!myApplication.haveLocPermis){
            normalJobHolder.distance.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rules as light, using dark-theme backgrounds and text colours; changes to
     * the card logic have to be made in both methods to keep the themes matching.
     */
    private void dark(NormalJobHolder normalJobHolder,int position){
        if (jobBeans.get(position).select) {
            normalJobHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_borderlan28);
        } else {
            normalJobHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }
        normalJobHolder.job_list_name.setText(jobBeans.get(position).jobName);
        normalJobHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate)+"/h");
        normalJobHolder.itemView.setTag(position);
        if (jobBeans.get(position).location.get("placeName").toString().length() == 0) {
            normalJobHolder.distance.setVisibility(View.GONE);
            normalJobHolder.loc_detail.setText("Location not set");
            normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));

        } else {
            normalJobHolder.distance.setVisibility(View.VISIBLE);

            if (jobBeans.get(position).distance < 1000) {
                normalJobHolder.distance.setText(
                        jobBeans.get(position).distance + "m"
                );
            } else {
                double dm = UIUtils.get4out5in(jobBeans.get(position).distance / 1000.00);
                normalJobHolder.distance.setText(
                        dm + "km"
                );
            }
            String loc_detail_text = jobBeans.get(position).location.get("placeName").toString();
            if (loc_detail_text.length()>16){
                loc_detail_text = loc_detail_text.substring(0,15)+"...";
            }
            normalJobHolder.loc_detail.setText(
                    loc_detail_text
            );
            normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.hui1));
        }
        if (!myApplication.haveLocPermis){
            normalJobHolder.distance.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the card views, found once per inflation; mparent is the view whose background shows
     * the selection.
     */
    public class NormalJobHolder extends RecyclerView.ViewHolder{
        public TextView job_list_name;
        public TextView job_list_rate;
        public TextView loc_detail;
        public TextView distance;
        public RelativeLayout mparent;
        public NormalJobHolder(View itemView) {
            super(itemView);
            job_list_name = (TextView) itemView.findViewById(R.id.sj_name);
            job_list_rate = (TextView) itemView.findViewById(R.id.sj_rate);
            loc_detail = (TextView) itemView.findViewById(R.id.sj_loc_name);
            distance = (TextView) itemView.findViewById(R.id.sj_distance);
            mparent = (RelativeLayout) itemView.findViewById(R.id.item_parent);
        }
    }

    /**
     * Used by light and dark to resolve colour resources.
     */
    public Context getContext() {
        return mContext;
    }
}
