/*
 * Shows JobLocal entries as RecyclerView rows with job name, hourly rate, place name and distance.
 * Text colors depend on the app-wide light_dark setting (1 light, 2 dark, 0 follow system) and on
 * whether the distance lies within the job's range. Each row is inflated in a light or dark
 * layout, and binding stores the row's position as its view tag. Clicks go to the adapter itself,
 * which reads that tag and forwards the view and position to the OnItemClickListener, if one is
 * set.
 */
package com.evvovo.tinyhours.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 描述：列表适配器
 */

public class SlideJobOffClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Created once in the constructor with grouping separators turned off.
     */
    private NumberFormat nf;
    private Activity mContext;

    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemClickListener onItemClick;//点击事件

    public OnItemClickListener getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
    /**
     * Source for the item count and every bind. Each JobLocal's select flag sets the background's
     * selected state, and its location map must hold a placeName entry.
     */
    public ArrayList<JobLocal> jobBeans = new ArrayList<>();

    public SlideJobOffClockAdapter(Activity context) {
        this.mContext = context;
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored as an Integer in onBindViewHolder, so the row must have
        // been bound before it is clicked.
        int position = (int) v.getTag();
        if (this.onItemClick != null) {
            int id = v.getId();
            switch (id) {
                default:
                    break;
            }
            this.onItemClick.onItemClick(v, position);
        }

    }


    @Override
    public int getItemCount() {
        return jobBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;


        // Chosen once per created holder, so recycled holders keep the layout of the theme they
        // were created under. Any value other than 2, or 0 with night mode off or undefined, gives
        // the light layout.
        int layout_id;
        //判断主题
        if(myApplication.light_dark==1){//明亮
            layout_id=R.layout.main_slide_job_list_item_off;
        }else if(myApplication.light_dark==2){//黑暗
            layout_id=R.layout.main_slide_job_list_item_off_dark;
        }else if(myApplication.light_dark==0){//跟随系统
            int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if( currentNightMode== Configuration.UI_MODE_NIGHT_YES){//夜晚
                layout_id=R.layout.main_slide_job_list_item_off_dark;
            }else if(currentNightMode== Configuration.UI_MODE_NIGHT_NO){//白天
                layout_id=R.layout.main_slide_job_list_item_off;
            }else{
                layout_id=R.layout.main_slide_job_list_item_off;
            }
        }else{
            layout_id=R.layout.main_slide_job_list_item_off;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout_id, parent, false);

        holder = new NormalJobHolder(view);
        // One adapter-wide listener serves every row; rows are told apart by their tag.
        holder.itemView.setOnClickListener(this);
        return holder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int i) {
        // Every holder is cast to NormalJobHolder, the type onCreateViewHolder builds; any other
        // holder type here would throw ClassCastException.
        NormalJobHolder holder = (NormalJobHolder) holder1;
        holder.background.setSelected(jobBeans.get(i).select);

        // Name, rate and position tag are set the same way whatever getNeedClockInGroup returns.
        // The rate reads as the currency string, then the rate formatted by UIUtils.get4out5inStr,
        // then "/h".
        if (myApplication.getNeedClockInGroup()) {
            holder.job_list_name.setText(jobBeans.get(i).jobName);
            holder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(i).rate) + "/h");
            holder.itemView.setTag(i);
        } else {
            holder.job_list_name.setText(jobBeans.get(i).jobName);
            holder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(i).rate) + "/h");
            holder.itemView.setTag(i);

        }

        // An empty placeName means no location. The distance is hidden and "Location not set" is
        // shown semibold in a red picked by theme. A missing placeName key would make toString
        // throw, and with follow-system and an undefined night mode the text color is left
        // unchanged.
        if (jobBeans.get(i).location.get("placeName").toString().length() == 0) {
            holder.distance.setVisibility(View.GONE);
            holder.loc_detail.setText("Location not set");
            UIUtils.setTypeFace(mContext, "semibold", holder.loc_detail);
            //判断主题
            if(myApplication.light_dark==1){//明亮
                holder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
            }else if(myApplication.light_dark==2){//黑暗
                holder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
            }else if(myApplication.light_dark==0){//跟随系统
               int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if( currentNightMode== Configuration.UI_MODE_NIGHT_YES){//夜晚
                     holder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
                }else if(currentNightMode== Configuration.UI_MODE_NIGHT_NO){//白天
                     holder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
                }
            }

        } else {
            //computer distance
            holder.distance.setVisibility(View.VISIBLE);
            // Distance is in meters. From 1000 upward it is divided by 1000 and shown in km, e.g.
            // 2500 becomes 2.5 before UIUtils.get4out5in. Smaller values are printed as stored,
            // followed by "m".
            if (jobBeans.get(i).distance >= 1000) {
                //换算成 千米
                double box1 = jobBeans.get(i).distance;
                double box2 = 0.0;
                box2 = box1 / 1000;
                double distanceOut = UIUtils.get4out5in(box2);
                holder.distance.setText(distanceOut + "km");
            } else {
                holder.distance.setText(jobBeans.get(i).distance + "m");
            }
            //判断当前距离是否超过范围
            boolean isOutRange = false;
            // The default range is 500 m. A stored range is in km and cast straight from the map,
            // so it must be a boxed Double; any other boxed number throws ClassCastException. It
            // is then scaled by 1000: a range of 0.2 gives 200, so a distance of 250 is out of
            // range while exactly 200 is not.
            double range = 500;
            if (jobBeans.get(i).location.containsKey("range")) {
                range = (double) jobBeans.get(i).location.get("range") * 1000;
            }
            if (jobBeans.get(i).distance > range) {
                isOutRange = true;
            }
            // Out-of-range distances get the gray pair and in-range ones the blue pair;
            // getDarkMode picks the shade within each pair.
            if (isOutRange) {
                if (getDarkMode()) {
                    holder.distance.setTextColor(getContext().getResources().getColor(R.color.color_a0a0a0));
                } else {
                    holder.distance.setTextColor(getContext().getResources().getColor(R.color.color_b8b8b8));
                }
            } else {
                if (getDarkMode()) {
                    holder.distance.setTextColor(getContext().getResources().getColor(R.color.color_28bafc));
                } else {
                    holder.distance.setTextColor(getContext().getResources().getColor(R.color.color_008cd8));
                }
            }


            // Names longer than 16 characters become their first 15 plus "...", so a 20-character
            // name shows as 18 characters. A name of exactly 16 stays whole.
            String locName = jobBeans.get(i).location.get("placeName").toString();
            String subName = locName;
            if (locName.length() > 16) {
                subName = locName.substring(0, 15) + "...";
            }
            holder.loc_detail.setText(subName);
            UIUtils.setTypeFace(mContext, "regular", holder.loc_detail);
            if (getDarkMode()) {
                holder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.color_a0a0a0));
            } else {
                holder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.color_b8b8b8));
            }
        }

        boolean isPer = myApplication.haveLocPermis;
    }
    /**
     * The Activity given to the constructor, used here for color resources.
     */
    public Context getContext() {
        return mContext;
    }
    /**
     * Returns true for light_dark 1, for follow-system in day or undefined night mode, and for any
     * value outside 0–2. It returns false for 2 and for follow-system at night. Callers use true
     * to pick the first color of each pair.
     */
    private boolean getDarkMode(){
        boolean isDark=true;
        //判断主题
        if(myApplication.light_dark==1){//明亮
            isDark=true;
        }else if(myApplication.light_dark==2){//黑暗
            isDark=false;
        }else if(myApplication.light_dark==0){//跟随系统
            int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if( currentNightMode== Configuration.UI_MODE_NIGHT_YES){//夜晚
                isDark=false;
            }else if(currentNightMode== Configuration.UI_MODE_NIGHT_NO){//白天
                isDark=true;
            }else{
                isDark=true;
            }
        }else {
            isDark=true;
        }
        return isDark;
    }



    public class NodataHolder extends RecyclerView.ViewHolder {
        public NodataHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one group heading, looked up by the group_Title id.
     */
    public class ClockGroupHolder extends RecyclerView.ViewHolder {
        public TextView groupTitle;
        public ClockGroupHolder(View itemView) {
            super(itemView);
            groupTitle = (TextView) itemView.findViewById(R.id.group_Title);
        }
    }


    /**
     * Looks up the five views every bind writes to, so these ids must exist in both the light and
     * the dark item layout.
     */
    public class NormalJobHolder extends RecyclerView.ViewHolder {
        public TextView job_list_name, job_list_rate;
        public TextView loc_detail;
        public TextView distance;

        public LinearLayout background;

        public NormalJobHolder(View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.main_slide_off_bac);
            job_list_name = (TextView) itemView.findViewById(R.id.main_slide_off_job_list_name);
            job_list_rate = (TextView) itemView.findViewById(R.id.main_slide_off_job_list_rate);
            loc_detail = (TextView) itemView.findViewById(R.id.main_slide_off_list_loc_name);
            distance = (TextView) itemView.findViewById(R.id.main_slide_off_distance);
        }
    }

    /**
     * Looks up views by the _cur ids, among them separate hour, separator and minute texts and
     * clock-in time and money fields.
     */
    public class CurrentJobHolder extends RecyclerView.ViewHolder {
        public TextView job_list_name, job_list_rate;
        public TextView clockjob_hour, job_clock_maohao, clockjob_min;
        public RelativeLayout clockInView;
        public TextView loc_detail;
        public TextView distance;
        public TextView clockMoney, clockTime;
        public LinearLayout background;
        public CurrentJobHolder(View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.current_layout);
            job_list_name = (TextView) itemView.findViewById(R.id.job_list_name_cur);
            job_list_rate = (TextView) itemView.findViewById(R.id.job_list_rate_cur);
            clockInView = (RelativeLayout) itemView.findViewById(R.id.clockin_view_cur);
            clockjob_hour = (TextView) itemView.findViewById(R.id.clockjob_hour_cur);
            job_clock_maohao = (TextView) itemView.findViewById(R.id.job_clock_maohao_cur);
            clockjob_min = (TextView) itemView.findViewById(R.id.clockjob_min_cur);

            loc_detail = (TextView) itemView.findViewById(R.id.list_loc_name_cur);
            distance = (TextView) itemView.findViewById(R.id.distance_cur);
            clockTime = (TextView) itemView.findViewById(R.id.list_clock_intime_cur);
            clockMoney = (TextView) itemView.findViewById(R.id.list_money_cur);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public enum ViewName {
        ITEM,
        CLOCK,
    }
}
