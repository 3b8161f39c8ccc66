/*
 * Fills a RecyclerView with one row per JobLocal in jobBeans, showing the job name, hourly rate,
 * an optional clocked-in panel and the location with its distance. onCreateViewHolder picks a
 * light or dark row layout from MyApplication.light_dark (1 light, 2 dark, 0 follows the system
 * night flag). onBindViewHolder writes each row's data and stores the row index as the view's tag.
 * Row clicks reach this adapter's onClick, which reads that tag and passes the view and index to
 * the listener set through setOnItemClick. The list and the shared MyApplication settings are read
 * on every bind, so changes to either show only in rows bound afterwards.
 */
package com.evvovo.tinyhours.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * Acts as the click listener of every row view it inflates, so one instance handles clicks for all
 * rows.
 */
public class SlideJobOnClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Activity used for configuration, color lookups and typeface loading, and returned by
     * getContext.
     */
    private Activity mContext;
    /**
     * Formats earned money; it is configured once in the constructor.
     */
    private NumberFormat nf;
    /**
     * Data read by index in getItemCount and onBindViewHolder; callers that change it must call
     * one of RecyclerView's notify methods before rows update.
     */
    public ArrayList<JobLocal> jobBeans = new ArrayList<>();
    /*记录item中的view*/
    public enum ViewName{ITEM, CLOCK}
    /**
     * May stay null, in which case onClick forwards nothing.
     */
    private OnItemClickListener onItemClick;
    /**
     * Shared settings consulted on each create and bind: theme choice, clock-in grouping,
     * 12/24-hour choice and currency.
     */
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * item内点击事件
     */
    public interface OnItemClickListener{
        /**
         * pos is the adapter index stored in the view's tag during the clicked row's last bind.
         */
        void onItemClick(View v, int pos);
    }

    public OnItemClickListener getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer that onBindViewHolder stores, and each of its branches sets it,
        // so a bound row always carries its current index.
        int position = (int) v.getTag();
        if (onItemClick != null){
            int id = v.getId();
            onItemClick.onItemClick(v, position);
        }

    }



    public SlideJobOnClockAdapter(Activity context) {
        this.mContext = context;
        nf = NumberFormat.getInstance();
        // With grouping off, 1234.5 earned shows as 1234.5 rather than 1,234.5; the locale's
        // decimal separator still applies.
        nf.setGroupingUsed(false);
    }

    @Override
    public int getItemCount() {
        return jobBeans.size();
    }

    /**
     * The layout is chosen only at inflation, so a holder that already exists keeps its layout
     * when it is reused after the theme setting changes.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        int lightdark;
        if (myApplication.light_dark == 1){ // 浅色模式
            lightdark = R.layout.main_slide_job_list_item;
        }else if (myApplication.light_dark == 2){ // 深色模式
            lightdark = R.layout.main_slide_job_list_item_dark;

        }else if (myApplication.light_dark == 0){ // 系统默认
            // Masking uiMode keeps only the night bits; an undefined night state falls to the
            // default case and gets the light layout, as does any setting outside 0–2.
            int mode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // 深色模式
                    lightdark = R.layout.main_slide_job_list_item_dark;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // 浅色模式
                    lightdark = R.layout.main_slide_job_list_item;
                    break;
                default:
                    lightdark = R.layout.main_slide_job_list_item;
                    break;
            }
        }else {
            lightdark = R.layout.main_slide_job_list_item;
        }
        // attachToRoot is false, so the row takes layout params from the parent while the
        // RecyclerView itself does the attaching.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(lightdark, viewGroup, false);
        NormalJobHolder dataHolder = new NormalJobHolder(view);
        // The row's index is not known here; it reaches onClick later through the tag set in bind.
        view.setOnClickListener(this);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        NormalJobHolder normalJobHolder = (NormalJobHolder)viewHolder;
        // The selected state is reapplied on every bind, so a recycled row never keeps another
        // job's highlight.
        normalJobHolder.background.setSelected(jobBeans.get(i).select);
        // With grouping on, a clocked-in job shows the panel with hours, minutes, start time and
        // money, and a job that is not clocked in hides it; with grouping off, the panel is always
        // hidden.
        if (myApplication.getNeedClockInGroup()) {
            if (jobBeans.get(i).isClockIn) {
                normalJobHolder.clockInView.setVisibility(View.VISIBLE);
                // Each bind flips the separator between visible and gone, so repeated rebinds of
                // the row make it alternate, starting from whatever state the reused view last
                // had.
                if (normalJobHolder.job_clock_maohao.getVisibility() == View.VISIBLE) {
                    normalJobHolder.job_clock_maohao.setVisibility(View.GONE);
                } else {
                    normalJobHolder.job_clock_maohao.setVisibility(View.VISIBLE);
                }
                normalJobHolder.clockjob_hour.setText(jobBeans.get(i).clock_hour);
                normalJobHolder.clockjob_min.setText(jobBeans.get(i).clock_min);
                normalJobHolder.job_list_name.setText(jobBeans.get(i).jobName);
                // The rate text is the currency string, then the rate rounded by
                // UIUtils.get4out5inStr, then "/h".
                normalJobHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(i).rate) + "/h");
                normalJobHolder.itemView.setTag(i);//再为item设置tag方便后面点击事件能知道当前点击位置
                // A setting of 0 formats the start stamp as 24-hour HH:mm; any other value uses
                // hh:mm a through the AM-aware UIUtils helper.
                if (myApplication.getIs12_24tf() == 0) {
                    String format = "HH:mm";
                    // The stamp is turned into a string because both UIUtils helpers take it as
                    // text.
                    String time_hm = "" + jobBeans.get(i).jobStartStamp;// 上一次计时开始的时间戳
                    String format_hm_str = UIUtils.timeStampToString(time_hm, format);
                    normalJobHolder.clockTime.setText("Clocked in at " + format_hm_str);
                }else {
                    String format = "hh:mm a";
                    String time_hm = "" + jobBeans.get(i).jobStartStamp;// 上一次计时开始的时间戳
                    String format_hm_str = UIUtils.timeStampToStringAM(time_hm, format);
                    normalJobHolder.clockTime.setText("Clocked in at " + format_hm_str);
                }
                normalJobHolder.clockMoney.setText(myApplication.getCurrencyString() + nf.format(jobBeans.get(i).money));
            } else {
                // Logged at error level for every grouped row without a running clock-in. The
                // panel is hidden because a reused view may have shown it for another job.
                Log.e("jobListAdapter", "没有计时的数据");
                normalJobHolder.clockInView.setVisibility(View.GONE);
                normalJobHolder.job_list_name.setText(jobBeans.get(i).jobName);
                normalJobHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(i).rate) + "/h");
                normalJobHolder.itemView.setTag(i);//再为item设置tag方便后面点击事件能知道当前点击位置
            }
        } else {
            normalJobHolder.job_list_name.setText(jobBeans.get(i).jobName);
            normalJobHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(i).rate) + "/h");
            normalJobHolder.itemView.setTag(i);//再为item设置tag方便后面点击事件能知道当前点击位置
            normalJobHolder.clockInView.setVisibility(View.GONE);
        }

        // The location map must hold "placeName". An empty name hides the distance and shows a
        // semibold "Location not set" in R.color.red or red1, depending on the theme.
        if (jobBeans.get(i).location.get("placeName").toString().length() == 0){
            // 未设置地点
            normalJobHolder.distance.setVisibility(View.GONE);
            normalJobHolder.loc_detail.setText("Location not set");
            UIUtils.setTypeFace(mContext,"semibold", normalJobHolder.loc_detail);
            if (myApplication.light_dark == 1) { // 浅色
                normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
            }else if (myApplication.light_dark == 2) { // 深色
                normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
            }else if (myApplication.light_dark == 0) { // 默认模式
                // If the night state is neither yes nor no, or the setting is outside 0–2, no
                // color is written and the view keeps its previous one.
                int mode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (mode) {
                    case Configuration.UI_MODE_NIGHT_YES: // 深色模式
                        normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
                        break;
                    case Configuration.UI_MODE_NIGHT_NO: // 浅色模式
                        normalJobHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
                        break;
                }
            }
        }else {
            normalJobHolder.distance.setVisibility(View.VISIBLE);
            // Distance is in meters. From 1000 up it is shown in kilometers: 2345 becomes 2.345,
            // is rounded by UIUtils.get4out5in, and gets "km". 850 shows as "850m".
            if (jobBeans.get(i).distance >= 1000){
                double den_m = (((double) jobBeans.get(i).distance) / 1000D);
                double four5five = UIUtils.get4out5in(den_m);
                normalJobHolder.distance.setText(four5five + "km");
            }else {
                normalJobHolder.distance.setText(jobBeans.get(i).distance + "m");
            }
            // The default range is 500 meters. A "range" entry is read as kilometers and must be a
            // Double: 0.2 gives 200 meters. A distance beyond the range uses color_a0a0a0 or
            // color_b8b8b8, one within it uses color_28bafc or color_008cd8.
            double milerange = 500D;
            if (jobBeans.get(i).location.containsKey("range")) {
                milerange = ((Double) jobBeans.get(i).location.get("range")).doubleValue() * 1000D;
            }
            if (jobBeans.get(i).distance > milerange) {
                normalJobHolder.distance.setTextColor(getDarkMode() ? getContext().getResources().getColor(R.color.color_a0a0a0):getContext().getResources().getColor(R.color.color_b8b8b8));
            }else {
                normalJobHolder.distance.setTextColor(getDarkMode() ? getContext().getResources().getColor(R.color.color_28bafc):getContext().getResources().getColor(R.color.color_008cd8));
            }
            String placename = jobBeans.get(i).location.get("placeName").toString();
            // A name over 16 characters is cut to 15 plus "...", so a 20-character name shows as
            // 18 characters. A 16-character name stays whole.
            if (placename.length() > 16) {
                String replace = placename.substring(0, 15) + "...";
                normalJobHolder.loc_detail.setText(replace);
            }else {
                normalJobHolder.loc_detail.setText(placename);
            }
            // Regular type is set again because the unset-location branch makes this same view
            // semibold, and a recycled holder would otherwise keep that.
            UIUtils.setTypeFace(mContext,"regular", normalJobHolder.loc_detail);
            normalJobHolder.loc_detail.setTextColor(getDarkMode() ? getContext().getResources().getColor(R.color.color_a0a0a0):getContext().getResources().getColor(R.color.color_b8b8b8));
        }
    }

    // 根据浅色模式获取当前布尔值
    private boolean getDarkMode() {
        // Returns true for setting 1, for setting 0 when night mode is off or undefined, and for
        // any value outside 0–2. Returns false for setting 2, and for setting 0 with night mode
        // on. In bind a true result picks the first color of each ternary.
        if (myApplication.light_dark == 1){ // 浅色模式
            return true;
        }else if (myApplication.light_dark == 2) { // 深色模式
            return false;
        }else if (myApplication.light_dark == 0) { // 跟随系统
            int mode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES: // 深色模式
                    return false;
                case Configuration.UI_MODE_NIGHT_NO: // 浅色模式
                    return true;
                default: // 其他模式
                    return true;
            }
        }
        return true;
    }

    public Context getContext() {return mContext;}

    /**
     * The only holder type that onCreateViewHolder builds. It looks each row view up once, so bind
     * does not search the view tree again.
     */
    public class NormalJobHolder extends RecyclerView.ViewHolder {
        public TextView job_list_name, job_list_rate, clockjob_hour, job_clock_maohao, clockjob_min, loc_detail, distance, clockTime, clockMoney;
        public LinearLayout background;
        public RelativeLayout clockInView;

        public NormalJobHolder(@NonNull View itemView) {
            super(itemView);
            // Both the light and dark row layouts must define these main_slide ids, since either
            // one may be inflated.
            background = (LinearLayout)itemView.findViewById(R.id.main_slide_bac);
            job_list_name = itemView.findViewById(R.id.main_slide_job_list_name);
            job_list_rate = itemView.findViewById(R.id.main_slide_job_list_rate);
            clockInView = itemView.findViewById(R.id.main_slide_clockin_view);
            clockjob_hour = itemView.findViewById(R.id.main_slide_clockjob_hour);
            job_clock_maohao = itemView.findViewById(R.id.main_slide_job_clock_maohao);
            clockjob_min = itemView.findViewById(R.id.main_slide_clockjob_min);
            loc_detail = itemView.findViewById(R.id.main_slide_list_loc_name);
            distance = itemView.findViewById(R.id.main_slide_distance);
            clockTime = itemView.findViewById(R.id.main_slide_list_clock_intime);
            clockMoney = itemView.findViewById(R.id.main_slide_list_money);
        }
    }

    /**
     * Holds the same set of views as NormalJobHolder, looked up by the "_cur" ids instead.
     */
    public class CurrentJobHolder extends RecyclerView.ViewHolder {
        public TextView job_list_name, job_list_rate, clockjob_hour, job_clock_maohao, clockjob_min, loc_detail, distance, clockTime, clockMoney;
        public LinearLayout background;
        public RelativeLayout clockInView;

        public CurrentJobHolder(@NonNull View itemView) {
            super(itemView);
            background = (LinearLayout)itemView.findViewById(R.id.current_layout);
            job_list_name = itemView.findViewById(R.id.job_list_name_cur);
            job_list_rate = itemView.findViewById(R.id.job_list_rate_cur);
            clockInView = itemView.findViewById(R.id.clockin_view_cur);
            clockjob_hour = itemView.findViewById(R.id.clockjob_hour_cur);
            job_clock_maohao = itemView.findViewById(R.id.job_clock_maohao_cur);
            clockjob_min = itemView.findViewById(R.id.clockjob_min_cur);
            loc_detail = itemView.findViewById(R.id.list_loc_name_cur);
            distance = itemView.findViewById(R.id.distance_cur);
            clockTime = itemView.findViewById(R.id.list_clock_intime_cur);
            clockMoney = itemView.findViewById(R.id.list_money_cur);
        }
    }

    /**
     * Holds a single title view, found by group_Title.
     */
    public class ClockGroupHolder extends RecyclerView.ViewHolder {
        public TextView groupTitle;

        public ClockGroupHolder(@NonNull View itemView) {
            super(itemView);
            groupTitle = (TextView) itemView.findViewById(R.id.group_Title);
        }
    }

    /**
     * Keeps nothing beyond the row view itself.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class NodataHolder extends RecyclerView.ViewHolder {

        public NodataHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
