/*
 * Turns Entrys into RecyclerView rows for a sortable job list, plus a blank spacer row at the
 * bottom. Each row shows either a single entry or, when the stored merge flag is 1, "T: "-prefixed
 * totals. onCreateViewHolder picks a light or dark layout from the app's light_dark setting, using
 * the system night mode when it is 0, and attaches the click and long-click callbacks.
 * onBindViewHolder reads the merge flag from SharedPreferences for each data row, fills the row,
 * sets the checkbox icon and chooses which of the spacer's two views is visible. refreshAdapter
 * lets callers redraw every row after changing beans, select mode, the merge flag or
 * isMulSelStatus.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.List;

public class EntriesSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference; after mutating it, callers must call refreshAdapter or another notify
     * method so rows are rebound.
     */
    public List<Entrys> beans;

    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Formatter with grouping turned off in the constructor, so 1234.5 prints as "1234.5".
     */
    private NumberFormat nf= NumberFormat.getInstance();

    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClick onItemClick;
    public OnItemClick getOnItemClick() {
        return onItemClick;
    }
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    private OnItemLongClick onItemLongClick;
    public OnItemLongClick getOnItemLongClick() {
        return onItemLongClick;
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick){
        this.onItemLongClick=onItemLongClick;
    }

    /**
     * Rebinds every row. This is needed after changes the adapter cannot detect itself, such as a
     * new merge flag, select mode or isMulSelStatus, which are read only during binding.
     */
    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    /**
     * beans must be non-null, since getItemCount and getItemViewType use it without checks.
     */
    public EntriesSortAdapter(Context context, List<Entrys> beans){
        nf.setGroupingUsed(false);
        mInflater= LayoutInflater.from(context);
        this.beans=beans;
        mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //数据列表
        if(viewType==Entrys.item_type_nomal){
            // This light layout stays in use when light_dark is not 0, 1 or 2, or when the system
            // night mode is undefined.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_job_items, parent, false);

            if (myApplication.light_dark==1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_job_items, parent, false);
            } else if (myApplication.light_dark==2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_job_items_dark, parent, false);
            } else if (myApplication.light_dark==0) {
                // light_dark 0 follows the system: the night bits of uiMode choose the light or
                // dark layout.
                int mode = (mContext.getResources().getConfiguration().uiMode&Configuration.UI_MODE_NIGHT_MASK);
                if (mode==Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_job_items, parent, false);
                } else if (mode==Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_job_items_dark, parent, false);
                }
            }

            final NormalRVHolder normalRVHolder = new NormalRVHolder(view);
            // Attached once per holder, so recycled rows keep them; getLayoutPosition is read at
            // click time, giving the row's current position in beans.
            normalRVHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClick!=null){
                        onItemClick.onItemClick(view,normalRVHolder.getLayoutPosition());
                        Log.e("position","NormalType_pos = "+normalRVHolder.getLayoutPosition());
                    }

                }
            });

            normalRVHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(onItemLongClick!=null){
                        onItemLongClick.OnItemLongClick(view,normalRVHolder.getLayoutPosition());
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // run.
                    return true;
                }
            });
            return normalRVHolder;

        }
        //最下面的空行
        else if(viewType==Entrys.item_type_empty_bottom){
            // Bottom spacer row, themed like the data rows; onBindViewHolder later chooses which
            // of its two inner views is visible.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_empty, parent, false);

            if (myApplication.light_dark==1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_empty, parent, false);
            } else if (myApplication.light_dark==2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_empty_dark, parent, false);
            } else if (myApplication.light_dark==0) {
                int mode = (mContext.getResources().getConfiguration().uiMode&Configuration.UI_MODE_NIGHT_MASK);
                if (mode==Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_empty, parent, false);
                } else if (mode==Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_empty_dark, parent, false);
                }
            }

            return new EmptyBottomHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof NormalRVHolder){
            NormalRVHolder normalRVHolder = (NormalRVHolder)holder;
            // With an empty list getItemCount is 0, so no row reaches this point; the check still
            // keeps the get(position) calls below from running on an empty list.
            if(beans.size()!=0) {
                normalRVHolder.jobName.setText(beans.get(position).jobName);
                // The merge flag is read from SharedPreferences on every data-row bind. Any value
                // but 1 shows the single-entry layout, with the paid tag, rounded pay, duration
                // and time range.
                if(getMergeStatus()!=1){
                    normalRVHolder.paid.setVisibility(beans.get(position).isPaid == 0 ? View.GONE : View.VISIBLE);
                    // Here the price goes through get4out5in before formatting, whereas the merged
                    // branch formats totalPrice as stored.
                    normalRVHolder.money.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(beans.get(position).totalPrice)));
                    // hrs_zhidu 0 gives "2hrs 5mins" for durHour 2 and durMin 5, using "hr" or
                    // "min" when the value is 1. Otherwise minutes become a fraction of an hour,
                    // e.g. 1 h 30 min gives 1.5; this is rounded by get4out5in and shown with "
                    // hrs", or " hr" only for 1.0.
                    if(myApplication.hrs_zhidu==0){
                        normalRVHolder.timeDur.setText(beans.get(position).durHour+(beans.get(position).durHour==1?"hr ":"hrs ")+beans.get(position).durMin+
                                (beans.get(position).durMin==1?"min":"mins"));
                    }else{
                        double minToHour=beans.get(position).durMin/60.0;
                        double totalDur=UIUtils.get4out5in(beans.get(position).durHour+minToHour);
                        normalRVHolder.timeDur.setText(totalDur+(totalDur==1.0?" hr":" hrs"));
                    }
                    if (myApplication.getIs12_24tf() == 0) {
                        String startStr = UIUtils.timeStampToString(beans.get(position).startStamp + "", "HH:mm");
                        String endStr = UIUtils.timeStampToString(beans.get(position).endStamp + "", "HH:mm");
                        normalRVHolder.timeStamp.setText(startStr + " - " + endStr);
                    } else {
                        String startStr = UIUtils.timeStampToStringAM(beans.get(position).startStamp + "", "hh:mm a");
                        String endStr = UIUtils.timeStampToStringAM(beans.get(position).endStamp + "", "hh:mm a");
                        String startEndStr = startStr + " - " + endStr;
                        SpannableString ss = new SpannableString(startEndStr);
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);//设置字体大小 true表示单位是sp
                        // In "09:30 AM - 05:00 PM", indexes 6–8 and 17 to the end hold the two
                        // markers, which are drawn at 10sp; the offsets line up when each time is
                        // five characters, a space and a two-letter marker.
                        ss.setSpan(ass, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan aass = new AbsoluteSizeSpan(10, true);//设置字体大小 true表示单位是sp
                        ss.setSpan(aass, 17, startEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        normalRVHolder.timeStamp.setText(ss);
                    }
                }else{
                    // Merged rows hide the paid tag and clear the time range, and prefix pay and
                    // duration with "T: ", e.g. "T: 3hrs 20mins". Clearing rather than skipping
                    // timeStamp keeps a recycled row from showing a previous entry's range.
                    normalRVHolder.paid.setVisibility(View.GONE);
                    normalRVHolder.money.setText("T: "+myApplication.getCurrencyString() + nf.format(beans.get(position).totalPrice));
                    normalRVHolder.timeStamp.setText("");

                    if(myApplication.hrs_zhidu==0){
                        normalRVHolder.timeDur.setText("T: "+beans.get(position).durHour+(beans.get(position).durHour==1?"hr ":"hrs ")+beans.get(position).durMin+
                                (beans.get(position).durMin==1?"min":"mins"));
                    }else{
                        double minToHour=beans.get(position).durMin/60.0;
                        double totalDur=UIUtils.get4out5in(beans.get(position).durHour+minToHour);
                        normalRVHolder.timeDur.setText("T: "+totalDur+(totalDur==1.0?" hr":" hrs"));
                    }

                }
                // Select mode here comes from getSelect, not getExSelect. With it on, names over
                // 10 characters become the first 10 plus "..."; otherwise the cut is at 15 and the
                // arrow replaces the checkbox.
                if (myApplication.getSelect()) {
                    if(beans.get(position).jobName != null && beans.get(position).jobName.length() > 10) {
                        String strDot = beans.get(position).jobName.substring(0, 10) + "...";
                        normalRVHolder.jobName.setText(strDot);
                    }
                    normalRVHolder.select.setVisibility(View.VISIBLE);
                    normalRVHolder.select_layout.setVisibility(View.VISIBLE);
                    normalRVHolder.jiantou.setVisibility(View.GONE);
                } else {
                    if(beans.get(position).jobName != null && beans.get(position).jobName.length() > 15) {
                        String strDot = beans.get(position).jobName.substring(0, 15) + "...";
                        normalRVHolder.jobName.setText(strDot);
                    }
                    normalRVHolder.select.setVisibility(View.GONE);
                    normalRVHolder.select_layout.setVisibility(View.GONE);
                    normalRVHolder.jiantou.setVisibility(View.VISIBLE);
                }

                //标签状态
                if (beans.get(position).getSelected()) {
                    // The icon follows the entry's getSelected flag and the same theme rule as the
                    // layouts: 1 light, 2 dark, 0 the system night mode.
                    if (myApplication.light_dark==1) {
                        normalRVHolder.select.setBackgroundResource(R.mipmap.selected);
                    } else if (myApplication.light_dark==2) {
                        normalRVHolder.select.setBackgroundResource(R.mipmap.selected_dark);
                    } else if (myApplication.light_dark==0) {
                        int mode = (mContext.getResources().getConfiguration().uiMode&Configuration.UI_MODE_NIGHT_MASK);
                        if (mode==Configuration.UI_MODE_NIGHT_NO) {
                            normalRVHolder.select.setBackgroundResource(R.mipmap.selected);
                        } else if (mode==Configuration.UI_MODE_NIGHT_YES) {
                            normalRVHolder.select.setBackgroundResource(R.mipmap.selected_dark);
                        }
                    }


                } else {
                    if (myApplication.light_dark==1) {
                        normalRVHolder.select.setBackgroundResource(R.mipmap.unselected);
                    } else if (myApplication.light_dark==2) {
                        normalRVHolder.select.setBackgroundResource(R.mipmap.unselected_dark);
                    } else if (myApplication.light_dark==0) {
                        int mode = (mContext.getResources().getConfiguration().uiMode&Configuration.UI_MODE_NIGHT_MASK);
                        if (mode==Configuration.UI_MODE_NIGHT_NO) {
                            normalRVHolder.select.setBackgroundResource(R.mipmap.unselected);
                        } else if (mode==Configuration.UI_MODE_NIGHT_YES) {
                            normalRVHolder.select.setBackgroundResource(R.mipmap.unselected_dark);
                        }
                    }

                }

            }
        }

        // For spacer rows, bigView shows while isMulSelStatus is set and smallView otherwise;
        // because the flag is read only at bind, changing it takes effect only after
        // refreshAdapter.
        if(holder instanceof EmptyBottomHolder){
            EmptyBottomHolder emptyHolder = (EmptyBottomHolder)holder;
            if (myApplication.isMulSelStatus) {
                emptyHolder.bigView.setVisibility(View.VISIBLE);
                emptyHolder.smallView.setVisibility(View.GONE);
            } else {
                emptyHolder.bigView.setVisibility(View.GONE);
                emptyHolder.smallView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * 功能说明：获取itemType
     */
    @Override
    public int getItemViewType(int position) {
        // Spacer rows are Entrys in beans with item_type_empty_bottom, so they share position
        // numbers with data rows.
        return beans.get(position).getItemType();
    }

    /**
     * 功能说明：Item的点击事件接口
     */
    public interface OnItemClick{
        void onItemClick(View view, int postion);
    }
    /**
     * 功能说明：Item的长点击事件接口
     */
    public interface OnItemLongClick{
        void OnItemLongClick(View view,int position);
    }

    /**
     * Views are looked up once per inflated layout; both sort_job_items variants need these ids,
     * because binding uses the views without null checks.
     */
    public class NormalRVHolder extends RecyclerView.ViewHolder{
        TextView jobName,money,timeStamp,timeDur,paid;
        ImageView select,jiantou;
        RelativeLayout select_layout;
        public NormalRVHolder(View view){
            super(view);
            jobName=(TextView)view.findViewById(R.id.es_job_name);
            money=(TextView)view.findViewById(R.id.sort_job_money);
            timeStamp=(TextView)view.findViewById(R.id.timestamp);
            timeDur=(TextView)view.findViewById(R.id.time_dur);
            select=(ImageView)view.findViewById(R.id.entry_selectss);
            select_layout=(RelativeLayout)view.findViewById(R.id.entry_selectss_layout);
            jiantou=(ImageView)view.findViewById(R.id.jiantou10);
            paid = view.findViewById(R.id.tv_sort_job_paid);
        }

    }

    public class EmptyHolder extends RecyclerView.ViewHolder{
        public EmptyHolder(View view){
            super(view);
        }
    }

    public class NodataHolder extends RecyclerView.ViewHolder{
        public NodataHolder(View view){
            super(view);
        }
    }

    /**
     * bigView and smallView must exist in both items_empty layouts, since onBindViewHolder toggles
     * them without null checks.
     */
    public class EmptyBottomHolder extends RecyclerView.ViewHolder{
        View bigView,smallView;
        public EmptyBottomHolder(View view){
            super(view);
            bigView = view.findViewById(R.id.bigView);
            smallView = view.findViewById(R.id.smallView);
        }
    }

    //申请一个上下文 以便获取sharepreferences
    public Context getContext() {
        return mContext;
    }

    /**
     * Overwritten by every getMergeStatus call with the stored value.
     */
    private int mergeStatus;

    //从SharedPreferences读取合并显示状态，1表示合并
    private int getMergeStatus(){
        // Mode 0 is Context.MODE_PRIVATE; a missing "clickStatus" key yields 0, so rows show
        // unmerged until 1 is stored.
        SharedPreferences settings = getContext().getSharedPreferences("timeRound", 0);
        mergeStatus = settings.getInt("clickStatus", 0);
        return mergeStatus;
    }
}
