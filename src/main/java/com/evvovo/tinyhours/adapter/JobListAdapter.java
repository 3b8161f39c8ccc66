/*
 * Feeds a RecyclerView of jobs from the public jobBeans list, where each JobLocal's item type
 * picks one of five row kinds: normal job, current job, empty, no-data or group title.
 * onCreateViewHolder inflates a light or dark layout for that row kind. The choice comes from the
 * shared MyApplication light_dark setting or, when that setting is 0, from the system night mode.
 * onBindViewHolder then fills in name, rate, clock-in details, distance and place text, again
 * picking colors by mode. Clicks on job rows reach this adapter's onClick, which reads the
 * position stored as the view tag during binding and forwards it to the registered
 * OnItemClickListener.
 */
package com.evvovo.tinyhours.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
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
 * The adapter is itself the click listener for every normal and current row it creates, so one
 * instance handles all row clicks and hands them to onItemClick.
 */
public class JobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public enum ViewName {
        ITEM,
        CLOCK
    }

    /**
     * Rows in display order, where list index i is adapter position i. Each entry's item type must
     * match one of the JobLocal constants tested in onCreateViewHolder. Job rows also need a
     * location map holding a non-null placeName. Callers that change this list must notify the
     * adapter themselves.
     */
    public ArrayList<JobLocal> jobBeans = new ArrayList<>();
    /**
     * Kept as the Activity and used for resources, the current configuration and typefaces;
     * getContext returns it.
     */
    private Activity mContext;
    private JobListAdapter.OnItemClickListener onItemClick;
    /**
     * A number format for the default locale with grouping turned off, so clocked money prints
     * without thousands separators. In an English locale 12345.5 prints as 12345.5, not 12,345.5.
     */
    private NumberFormat nf;
    /**
     * Application singleton read on every create and bind. It supplies the theme setting
     * (light_dark: 1 light, 2 dark, 0 follow system), the clock-in grouping flag, the currency
     * string, the 12/24-hour setting and the location permission flag.
     */
    MyApplication myApplication = MyApplication.getInstance();


    public JobListAdapter(Activity mContext) {
        this.mContext = mContext;
        // Built once per adapter and reused for every bind instead of being created per row.
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
    }

    public JobListAdapter.OnItemClickListener getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(JobListAdapter.OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position written in onBindViewHolder. Only normal and current
        // rows get both the tag and this listener, and the int cast depends on that. With no
        // listener set, the click is dropped after the tag is read.
        int pos = (int) v.getTag();
        if (onItemClick != null) {
            v.getId();
            onItemClick.onItemClick(v, pos);
        }
    }

    @Override
    public int getItemCount() {
        return jobBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Hands back the JobLocal's own type constant, which onCreateViewHolder maps to a holder
        // class.
        return jobBeans.get(position).getItemType();
    }

    /**
     * Each branch resolves its layout the same way. light_dark 1 gives the light layout and 2 the
     * dark one. 0 reads the night bits of the current configuration: night yes gives dark, while
     * no or undefined gives light. Any other value gives light. The dark layout assigned first is
     * overwritten in every path. The layout is fixed when the holder is created, so a later theme
     * change shows up in existing rows only when new holders are created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == JobLocal.item_type_nomal) {
            int shows = R.layout.job_list_item_dark;
            if (myApplication.light_dark == 1) {
                shows = R.layout.job_list_item;
            } else if (myApplication.light_dark == 2) {
                shows = R.layout.job_list_item_dark;
            } else if (myApplication.light_dark == 0) {
                // Masking with UI_MODE_NIGHT_MASK keeps only the night bits of uiMode, leaving
                // NIGHT_YES, NIGHT_NO or NIGHT_UNDEFINED to switch on.
                int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (which) {
                    case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                    // default shares the NIGHT_NO case, so an undefined night mode falls back to
                    // the light layout.
                    default:
                        shows = R.layout.job_list_item;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                        shows = R.layout.job_list_item_dark;
                        break;
                }
            } else {
                shows = R.layout.job_list_item;
            }
            view = LayoutInflater.from(parent.getContext()).inflate(shows, parent, false);
            NormalJobHolder holder = new NormalJobHolder(view);
            // Row clicks go to onClick, which needs the position tag set later in
            // onBindViewHolder.
            holder.itemView.setOnClickListener(this);
            return holder;
        } else if (viewType == JobLocal.item_type_current) {
            int shows = R.layout.job_list_current_dark;
            if (myApplication.light_dark == 1) {
                shows = R.layout.job_list_current;
            } else if (myApplication.light_dark == 2) {
                shows = R.layout.job_list_current_dark;
            } else if (myApplication.light_dark == 0) {
                int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (which) {
                    case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                    default:
                        shows = R.layout.job_list_current;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                        shows = R.layout.job_list_current_dark;
                        break;
                }
            } else {
                shows = R.layout.job_list_current;
            }
            view = LayoutInflater.from(parent.getContext()).inflate(shows, parent, false);
            CurrentJobHolder holder = new CurrentJobHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        } else if (viewType == JobLocal.item_type_empty) {
            int shows = R.layout.job_items_empty_dark;
            if (myApplication.light_dark == 1) {
                shows = R.layout.job_items_empty;
            } else if (myApplication.light_dark == 2) {
                shows = R.layout.job_items_empty_dark;
            } else if (myApplication.light_dark == 0) {
                int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (which) {
                    case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                    default:
                        shows = R.layout.job_items_empty;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                        shows = R.layout.job_items_empty_dark;
                        break;
                }
            } else {
                shows = R.layout.job_items_empty;
            }
            view = LayoutInflater.from(parent.getContext()).inflate(shows, parent, false);
            return new EmptyHolder(view);
        } else if (viewType == JobLocal.item_type_nodata) {
            int shows = R.layout.sort_job_items_nodata_dark;
            if (myApplication.light_dark == 1) {
                shows = R.layout.sort_job_items_nodata;
            } else if (myApplication.light_dark == 2) {
                shows = R.layout.sort_job_items_nodata_dark;
            } else if (myApplication.light_dark == 0) {
                int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (which) {
                    case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                    default:
                        shows = R.layout.sort_job_items_nodata;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                        shows = R.layout.sort_job_items_nodata_dark;
                        break;
                }
            } else {
                shows = R.layout.sort_job_items_nodata;
            }
            view = LayoutInflater.from(parent.getContext()).inflate(shows, parent, false);
            return new NodataHolder(view);
        } else if (viewType == JobLocal.item_type_title) {
            int shows = R.layout.job_items_group_dark;
            if (myApplication.light_dark == 1) {
                shows = R.layout.job_items_group;
            } else if (myApplication.light_dark == 2) {
                shows = R.layout.job_items_group_dark;
            } else if (myApplication.light_dark == 0) {
                int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (which) {
                    case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                    default:
                        shows = R.layout.job_items_group;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                        shows = R.layout.job_items_group_dark;
                        break;
                }
            } else {
                shows = R.layout.job_items_group;
            }
            view = LayoutInflater.from(parent.getContext()).inflate(shows, parent, false);
            return new ClockGroupHolder(view);
        }
        return null;
    }

    /**
     * Binding goes by holder class, not view type, through three independent instanceof blocks.
     * EmptyHolder and NodataHolder rows carry no data, so nothing is bound for them. Every job
     * field is read from jobBeans at the given position, so the list must not shrink between
     * notify and bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalJobHolder) {
            NormalJobHolder itemHolder = (NormalJobHolder) holder;
            // When clock-in grouping is off, the clock panel is hidden whatever the job's
            // isClockIn flag says.
            if (myApplication.getNeedClockInGroup()) {
                //判断是否有 计时的组件
                if (jobBeans.get(position).isClockIn) {
                    itemHolder.clockInView.setVisibility(View.VISIBLE);
                    // Flips the visibility of job_clock_maohao on every bind, so each rebind of a
                    // clocked-in row switches it between shown and hidden.
                    if (itemHolder.job_clock_maohao.getVisibility() == View.VISIBLE) {
                        itemHolder.job_clock_maohao.setVisibility(View.GONE);
                    } else {
                        itemHolder.job_clock_maohao.setVisibility(View.VISIBLE);
                    }

                    itemHolder.clockjob_hour.setText(jobBeans.get(position).clock_hour);
                    itemHolder.clockjob_min.setText(jobBeans.get(position).clock_min);
                    itemHolder.job_list_name.setText(jobBeans.get(position).jobName);
                    // Rate text is the currency string, then the rate passed through
                    // UIUtils.get4out5inStr, then "/h".
                    itemHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate) + "/h");
                    itemHolder.itemView.setTag(position);
                    // A setting of 0 selects 24-hour HH:mm. Any other value selects hh:mm with an
                    // AM/PM marker. jobStartStamp is turned into a string before it is handed to
                    // the formatter.
                    if (myApplication.getIs12_24tf() == 0) {
                        String time = UIUtils.timeStampToString(jobBeans.get(position).jobStartStamp + "", "HH:mm");
                        itemHolder.clockTime.setText("Clocked in at " + time);
                    } else {
                        String time = UIUtils.timeStampToStringAM(jobBeans.get(position).jobStartStamp + "", "hh:mm a");
                        itemHolder.clockTime.setText("Clocked in at " + time);
                    }

                    // Money goes through nf, so large amounts show without grouping separators.
                    itemHolder.clockMoney.setText(myApplication.getCurrencyString() + nf.format(jobBeans.get(position).money));
                } else {
                    itemHolder.clockInView.setVisibility(View.GONE);
                    itemHolder.job_list_name.setText(jobBeans.get(position).jobName);
                    itemHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate) + "/h");
                    // In every branch the tag is set to the current position, so a recycled holder
                    // never keeps an old position for onClick.
                    itemHolder.itemView.setTag(position);
                }
            } else {
                itemHolder.job_list_name.setText(jobBeans.get(position).jobName);
                itemHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate) + "/h");
                itemHolder.itemView.setTag(position);
                itemHolder.clockInView.setVisibility(View.GONE);
            }
            // A placeName of length 0 means no location. The distance is hidden and a semibold
            // "Location not set" label is shown. toString is called on the map value, so placeName
            // must be present and non-null.
            if (jobBeans.get(position).location.get("placeName").toString().length() == 0) {
                itemHolder.distance.setVisibility(View.GONE);
                itemHolder.loc_detail.setText("Location not set");
                UIUtils.setTypeFace(mContext, "semibold", itemHolder.loc_detail);
                //判断黑夜和白天模式
                if (myApplication.light_dark == 1) {
                    itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
                } else if (myApplication.light_dark == 2) {
                    itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
                } else if (myApplication.light_dark == 0) {
                    int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (which) {
                        case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                            itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                            itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
                            break;
                    }
                }

            } else {
                //dark模式下，到达位置的字为色号：28bafc，未到位置的字为色号：a0a0a0
                //超过16个字符时只显示前15个
                itemHolder.distance.setVisibility(View.VISIBLE);
                // Distances of 1000 m and above are shown in kilometers. For example, 2345 m
                // becomes 2.345 before get4out5in rounds it and "km" is appended. Below 1000 the
                // raw value is shown, so 850 prints as "850m".
                if (jobBeans.get(position).distance >= 1000) {
                    double distances = (double) jobBeans.get(position).distance / 1000;
                    //四舍五入
                    distances = UIUtils.get4out5in(distances);
                    itemHolder.distance.setText(distances + "km");
                } else {
                    itemHolder.distance.setText(jobBeans.get(position).distance + "m");
                }
                //判断是否到达了边界内部 (米)
                double r;
                // The range entry is read in kilometers and converted to meters. For example, a
                // range of 0.3 gives r = 300, so a distance of 450 is outside and 250 is inside.
                // Without a range key the radius is 500 m. The stored value has to unbox as a
                // Double for this cast.
                if (jobBeans.get(position).location.containsKey("range")) {
                    r = (double) jobBeans.get(position).location.get("range");
                    r = r * 1000;//公里转米
                } else {
                    r = 500;//默认500米
                }
                // A distance exactly equal to r counts as inside, since only a strictly greater
                // value is outside.
                if (jobBeans.get(position).distance > r) {
                    //区域外
                    if (getDarkMode()) {
                        itemHolder.distance.setTextColor(getContext().getResources().getColor(R.color.color_a0a0a0));
                    } else {
                        itemHolder.distance.setTextColor(getContext().getResources().getColor(R.color.color_b8b8b8));
                    }
                } else {
                    //区域内
                    if (getDarkMode()) {
                        itemHolder.distance.setTextColor(getContext().getResources().getColor(R.color.color_28bafc));
                    } else {
                        itemHolder.distance.setTextColor(getContext().getResources().getColor(R.color.color_008cd8));
                    }
                }
                String name = jobBeans.get(position).location.get("placeName").toString();
                String firstStr;
                // Names longer than 16 characters keep their first 15 plus "...". A 20-character
                // name shows as 18 characters, and a 16-character name is shown whole.
                if (name.length() > 16) {
                    firstStr = name.substring(0, 15) + "...";
                } else {
                    firstStr = name;
                }
                itemHolder.loc_detail.setText(firstStr);
                UIUtils.setTypeFace(mContext, "regular", itemHolder.loc_detail);
                //判断dark模式
                if (getDarkMode()) {
                    itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.color_a0a0a0));
                } else {
                    itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.color_b8b8b8));
                }
            }
            // This check comes last so that, without location permission, the distance stays
            // hidden even after the branch above made it visible.
            if (!myApplication.haveLocPermis) {
                itemHolder.distance.setVisibility(View.GONE);
            }
        }
        // Mirrors the normal-row binding with the _cur view ids, with two differences. The
        // distance color is not set from the range. A set place label always uses hui1, whatever
        // the mode.
        if (holder instanceof CurrentJobHolder) {
            CurrentJobHolder itemHolder = (CurrentJobHolder) holder;
            if (myApplication.getNeedClockInGroup()) {
                //判断是否有 计时的组件
                if (jobBeans.get(position).isClockIn) {
                    itemHolder.clockInView.setVisibility(View.VISIBLE);
                    if (itemHolder.job_clock_maohao.getVisibility() == View.VISIBLE) {
                        itemHolder.job_clock_maohao.setVisibility(View.GONE);
                    } else {
                        itemHolder.job_clock_maohao.setVisibility(View.VISIBLE);
                    }

                    itemHolder.clockjob_hour.setText(jobBeans.get(position).clock_hour);
                    itemHolder.clockjob_min.setText(jobBeans.get(position).clock_min);
                    itemHolder.job_list_name.setText(jobBeans.get(position).jobName);
                    itemHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate) + "/h");
                    // The position tag is set here too, because current rows also route clicks
                    // through onClick.
                    itemHolder.itemView.setTag(position);
                    if (myApplication.getIs12_24tf() == 0) {
                        String time = UIUtils.timeStampToString(jobBeans.get(position).jobStartStamp + "", "HH:mm");
                        itemHolder.clockTime.setText("Clocked in at " + time);
                    } else {
                        String time = UIUtils.timeStampToStringAM(jobBeans.get(position).jobStartStamp + "", "hh:mm a");
                        itemHolder.clockTime.setText("Clocked in at " + time);
                    }

                    itemHolder.clockMoney.setText(myApplication.getCurrencyString() + nf.format(jobBeans.get(position).money));
                } else {
                    // Logs each bind of a current row that is not clocked in while clock-in
                    // grouping is on.
                    Log.e("jobListAdapter", "cur_没有计时的数据");
                    itemHolder.clockInView.setVisibility(View.GONE);
                    itemHolder.job_list_name.setText(jobBeans.get(position).jobName);
                    itemHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate) + "/h");
                    itemHolder.itemView.setTag(position);
                }
            } else {
                itemHolder.job_list_name.setText(jobBeans.get(position).jobName);
                itemHolder.job_list_rate.setText(myApplication.getCurrencyString() + UIUtils.get4out5inStr(jobBeans.get(position).rate) + "/h");
                itemHolder.itemView.setTag(position);
                itemHolder.clockInView.setVisibility(View.GONE);
            }
            if (jobBeans.get(position).location.get("placeName").toString().length() == 0) {
                itemHolder.distance.setVisibility(View.GONE);
                itemHolder.loc_detail.setText("Location not set");
                UIUtils.setTypeFace(mContext, "semibold", itemHolder.loc_detail);
                //判断黑夜和白天模式
                if (myApplication.light_dark == 1) {
                    itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
                } else if (myApplication.light_dark == 2) {
                    itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
                } else if (myApplication.light_dark == 0) {
                    int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (which) {
                        case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                            itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red));
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                            itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.red1));
                            break;
                    }
                }

            } else {
                //超过16个字符时只显示前15个
                itemHolder.distance.setVisibility(View.VISIBLE);
                // Same kilometer and meter formatting as normal rows, e.g. 1500 m becomes 1.5
                // before rounding and "km".
                if (jobBeans.get(position).distance >= 1000) {
                    double distances = (double) jobBeans.get(position).distance / 1000;
                    //四舍五入
                    distances = UIUtils.get4out5in(distances);
                    itemHolder.distance.setText(distances + "km");
                } else {
                    itemHolder.distance.setText(jobBeans.get(position).distance + "m");
                }
                String name = jobBeans.get(position).location.get("placeName").toString();
                String firstStr;
                if (name.length() > 16) {
                    firstStr = name.substring(0, 15) + "...";
                } else {
                    firstStr = name;
                }
                itemHolder.loc_detail.setText(firstStr);
                UIUtils.setTypeFace(mContext, "regular", itemHolder.loc_detail);
                itemHolder.loc_detail.setTextColor(getContext().getResources().getColor(R.color.hui1));
            }
            // Runs after the distance was made visible, so missing location permission still hides
            // it on current rows.
            if (!myApplication.haveLocPermis) {
                itemHolder.distance.setVisibility(View.GONE);
            }
        }
        // Only the exact title "On the Clock" gets the highlighted color; every other group title
        // gets the muted color for the mode. equals is called on groupTitle, so title rows must
        // carry a non-null groupTitle.
        if (holder instanceof ClockGroupHolder) {
            //title
            ClockGroupHolder itemHolder = (ClockGroupHolder) holder;
            //判断是否是现在的时钟第一项，不是的话都是灰色
            if (jobBeans.get(position).groupTitle.equals("On the Clock")) {

                // Same mode rule as elsewhere: 1 light, 2 dark, 0 follows the system night mode.
                // Other values, or an undefined night mode, set no color here.
                if (myApplication.light_dark == 1) {
                    itemHolder.groupTitle.setTextColor(Color.parseColor("#008cd8"));
                } else if (myApplication.light_dark == 2) {
                    itemHolder.groupTitle.setTextColor(Color.parseColor("#28BAFC"));
                } else if (myApplication.light_dark == 0) {
                    int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (which) {
                        case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                            itemHolder.groupTitle.setTextColor(Color.parseColor("#008cd8"));
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                            itemHolder.groupTitle.setTextColor(Color.parseColor("#28BAFC"));
                            break;
                    }
                }
            } else {
                // Muted color for every group other than "On the Clock", chosen by the same
                // three-way mode test.
                if (myApplication.light_dark == 1) {
                    itemHolder.groupTitle.setTextColor(Color.parseColor("#b8b8b8"));
                } else if (myApplication.light_dark == 2) {
                    itemHolder.groupTitle.setTextColor(Color.parseColor("#A0A0A0"));
                } else if (myApplication.light_dark == 0) {
                    int which = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (which) {
                        case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                            itemHolder.groupTitle.setTextColor(Color.parseColor("#b8b8b8"));
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                            itemHolder.groupTitle.setTextColor(Color.parseColor("#A0A0A0"));
                            break;
                    }
                }
            }

            itemHolder.groupTitle.setVisibility(View.VISIBLE);
            itemHolder.groupTitle.setText(jobBeans.get(position).groupTitle);
        }
    }

    /**
     * Returns the Activity given to the constructor; color lookups in binding go through it.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets values. The
     * ids belong to the job_list_item layouts, light and dark. Both layouts must define the same
     * ids, or a field stays null.
     */
    public class NormalJobHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public TextView job_list_name, job_list_rate, loc_detail, clockTime, distance, clockMoney;
        //计时item
        public RelativeLayout clockInView;
        public TextView clockjob_hour, clockjob_min, job_clock_maohao;

        public NormalJobHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bac);
            job_list_name = itemView.findViewById(R.id.job_list_name);
            job_list_rate = itemView.findViewById(R.id.job_list_rate);
            clockInView = itemView.findViewById(R.id.clockin_view);
            clockjob_hour = itemView.findViewById(R.id.clockjob_hour);
            job_clock_maohao = itemView.findViewById(R.id.job_clock_maohao);
            clockjob_min = itemView.findViewById(R.id.clockjob_min);
            loc_detail = itemView.findViewById(R.id.list_loc_name);
            distance = itemView.findViewById(R.id.distance);
            clockTime = itemView.findViewById(R.id.list_clock_intime);
            clockMoney = itemView.findViewById(R.id.list_money);
        }
    }

    /**
     * Same fields as NormalJobHolder, but taken from the _cur ids of the job_list_current layouts,
     * so the two holders can be filled by parallel binding code.
     */
    public class CurrentJobHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public TextView job_list_name, job_list_rate, loc_detail, clockTime, distance, clockMoney;
        //计时item
        public RelativeLayout clockInView;
        public TextView clockjob_hour, clockjob_min, job_clock_maohao;

        public CurrentJobHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.current_layout);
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
     * Holds only the title text view of the job_items_group layouts.
     */
    public class ClockGroupHolder extends RecyclerView.ViewHolder {
        public TextView groupTitle;

        public ClockGroupHolder(@NonNull View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.group_Title);
        }
    }

    /**
     * A static row; the adapter binds nothing to it and attaches no click listener.
     */
    public class NodataHolder extends RecyclerView.ViewHolder {
        public NodataHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * A static row like NodataHolder, inflated from the job_items_empty layouts and never bound.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the clicked row view and the position taken from its tag at bind time.
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param view     被点击的 View
         * @param position 下标
         */
        void onItemClick(View view, int position);
    }

    //判断是否为dark模式
    private boolean getDarkMode() {
        // Returns true only for light_dark 2, or light_dark 0 while the system reports night mode.
        // A value of 1, unknown values, and a day or undefined system mode all give false. This
        // matches how onCreateViewHolder picks dark layouts, so text colors agree with the
        // inflated layout.
        boolean flag = false;
        if (myApplication.light_dark == 1) {
            flag = false;
        } else if (myApplication.light_dark == 2) {
            flag = true;
        } else if (myApplication.light_dark == 0) {
            // Same night mask as in layout selection; any bits other than NIGHT_YES fall to the
            // default branch.
            int which = mContext.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (which) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're at night!
                    flag = true;
                    break;
                default:
                    // Night mode is not active, we're in day time
                    flag = false;
                    break;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
