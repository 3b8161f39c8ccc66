/*
 * Shows jobs in a RecyclerView: each JobLocal in jobBeans becomes a card with name, hourly rate,
 * place name and distance. MyApplication.light_dark picks the theme (1 light, 2 dark, 0 follow the
 * system night mode). It decides both the layout inflated in onCreateViewHolder and the
 * backgrounds and colours that initLight or initDark apply at bind time. Taps reach the adapter's
 * own onClick, which reads the row position stored as the item view's tag during binding and hands
 * it to the registered OnItemClickListener.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FilterJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    MyApplication myApplication =MyApplication.getInstance();
    private Context mContext;
    /**
     * Callers fill or replace this public list directly; changes appear only after a notify call.
     */
    public ArrayList<JobLocal> jobBeans = new ArrayList<>();
    private NumberFormat nf;
    public FilterJobAdapter(Context mContext) {
        this.mContext = mContext;
        // Locale number format with grouping turned off, so 12345 prints as 12345 rather than
        // 12,345.
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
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
        // The tag is the Integer set in onBindViewHolder, so it is the position as of the row's
        // last bind, not a live lookup.
        int position = (Integer) v.getTag();
        if(onItemClick!=null){
            // The switch has only a default case, so every clicked view id leads to the same
            // listener call.
            switch (v.getId()){
                default:
                    onItemClick.onItemClick(v, position);
                    break;
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type JobLocal.item_type_nomal builds a holder here.
        RecyclerView.ViewHolder holder = null;
        if (viewType == JobLocal.item_type_nomal) {
            // The light layout is inflated first as the fallback. It is kept when light_dark is
            // none of 0, 1 or 2, or when the system night mode is neither yes nor no.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item, parent, false);
            if (myApplication.light_dark ==1){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item, parent,false);
            }else if (myApplication.light_dark ==2){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item_dark, parent,false);
            }else if (myApplication.light_dark ==0){
                // 日间/夜间 主题切换
                int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:

                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item, parent,false);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:

                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sj_item_dark, parent,false);
                        break;
                }
            }
            NormalJobHolder normalHolder = new NormalJobHolder(view);
            holder = normalHolder;
            // All rows share this adapter as click listener; which row was tapped comes from the
            // tag set at bind time.
            normalHolder.itemView.setOnClickListener(this);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalJobHolder) {

            NormalJobHolder normalHolder = (NormalJobHolder) holder;
            normalHolder.job_list_name.setText(jobBeans.get(position).jobName);
            // The rate text is the currency prefix, then UIUtils.get4out5inStr of the rate, then
            // "/h".
            normalHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate) + "/h");
            normalHolder.itemView.setTag(position);

            // The colour choice mirrors the layout choice, but here, with light_dark 0, an
            // undefined night mode falls through default to the light styling.
            if (myApplication.light_dark ==1){//日间
                initLight(normalHolder,position);
            }else if (myApplication.light_dark ==2){
                initDark(normalHolder,position);
            }else if (myApplication.light_dark ==0){
                // 日间/夜间 主题切换
                int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    default:
                    case Configuration.UI_MODE_NIGHT_NO:
                        initLight(normalHolder,position);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        initDark(normalHolder,position);
                        break;
                }
            }

            // This runs after initLight or initDark so that, without location permission, it
            // overrides the VISIBLE they set on distance.
            if (!myApplication.haveLocPermis){
                normalHolder.distance.setVisibility(View.GONE);
            }
        }
    }


    public class NormalJobHolder extends RecyclerView.ViewHolder {

        public TextView job_list_name,job_list_rate,distance,loc_detail;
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
     * Selected jobs get a bordered background and others a plain one. Both branches set it, so a
     * recycled holder never keeps a stale selection.
     */
    private void initLight(NormalJobHolder normalHolder, int position) {
        if (jobBeans.get(position).select) {
            normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_border11);
        }else {
            normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg12);
        }
        // An empty placeName hides the distance and shows a red "Location not set" in place of the
        // name.
        if ((jobBeans.get(position).location.get("placeName").toString()).length()==0){
            normalHolder.distance.setVisibility(View.GONE);
            normalHolder.loc_detail.setText("Location not set");
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
        }else {
            normalHolder.distance.setVisibility(View.VISIBLE);
            // Below 1000 the distance prints with "m", and from 1000 on it is divided by 1000.0
            // and printed with "km". For example, 2500 becomes 2.5 before UIUtils.get4out5in and
            // shows as that result plus "km", while 850 shows as "850m".
            if (jobBeans.get(position).distance >= 1000){
                double d = (double) ( jobBeans.get(position).distance / 1000.0 );
                d =  UIUtils.get4out5in(d);
                normalHolder.distance.setText(d+"km");
            }else {
                normalHolder.distance.setText(jobBeans.get(position).distance+"m");
            }
            String locName = jobBeans.get(position).location.get("placeName").toString();
            // Names longer than 16 characters are cut to their first 15 plus "...": a 20-character
            // name shows as 18 characters, while a 16-character name stays whole.
            if (locName.length()> 16){
                locName = locName.substring(0,15)+"...";
            }
            normalHolder.loc_detail.setText(locName);
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.recent_entries));
        }
    }
    /**
     * Follows the same rules as initLight but with dark backgrounds and colours.
     */
    private void initDark(NormalJobHolder normalHolder, int position) {
        if (jobBeans.get(position).select) {
            normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_borderlan28);
        }else {
            normalHolder.mparent.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        }
        if ((jobBeans.get(position).location.get("placeName").toString()).length()==0){
            normalHolder.distance.setVisibility(View.GONE);
            normalHolder.loc_detail.setText("Location not set");
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
        }else {
            normalHolder.distance.setVisibility(View.VISIBLE);
            if (jobBeans.get(position).distance >= 1000){
                double d = (double) ( jobBeans.get(position).distance / 1000.0 );
                d =  UIUtils.get4out5in(d);
                normalHolder.distance.setText(d+"km");
            }else {
                normalHolder.distance.setText(jobBeans.get(position).distance+"m");
            }
            String locName = jobBeans.get(position).location.get("placeName").toString();
            if (locName.length()> 16){
                locName = locName.substring(0,15)+"...";
            }
            normalHolder.loc_detail.setText(locName);
            normalHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.hui2));
        }
    }
    public Context getContext() {
        return mContext;
    }
}
