/*
 * Lists one card per MultiSelBeans entry in a RecyclerView, showing the job name, the total price
 * and the normal, daily and weekly price parts, each prefixed with the app's currency string.
 * Amounts pass through UIUtils.get4out5in and then a NumberFormat with grouping turned off before
 * display. The card layout is picked from myApplication.light_dark when a holder is created, and
 * taps go to an optional OnItemClick listener along with the row's current layout position.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.MultiSelBeans;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.List;

public class MultiSelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    MyApplication myApplication = MyApplication.getInstance();
    private LayoutInflater mInflater;
    private NumberFormat nf;
    /**
     * Held by reference, so callers that edit this list must notify the adapter themselves.
     */
    public List<MultiSelBeans> beans;

    /**
     * Optional; while it is null, taps on cards do nothing.
     */
    private MultiSelAdapter.OnItemClick onItemClick;
    private int mergeStatus;
    private Context mContext;

    public MultiSelAdapter(Context context, List<MultiSelBeans> beans) {
        this.nf = NumberFormat.getInstance();
        // With grouping off, a value of 12345.5 prints as 12345.5 rather than 12,345.5 in locales
        // that group by thousands.
        nf.setGroupingUsed (false);
        mInflater = LayoutInflater.from(context);
        this.beans = beans;
        this.mContext = context;
    }

    public MultiSelAdapter.OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(MultiSelAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The light layout is inflated first, so light_dark 0 with an undefined night mode, or a
        // value outside 0 to 2, keeps this view; the branches below replace it only when they
        // match.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_sel_item,parent,false);
        if (myApplication.light_dark == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_sel_item,parent,false);
        }else if (myApplication.light_dark == 2){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_sel_item_dark,parent,false);
        }else if (myApplication.light_dark == 0){
            // When light_dark is 0, only the night-mode bits of uiMode decide which layout is
            // used.
            int currentNightMode = this.mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_sel_item,parent,false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_sel_item_dark,parent,false);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }

        final NormalRVHolder normalRVHolder = new NormalRVHolder(view);
        // The listener is set once per holder rather than on every bind, and it reads
        // getLayoutPosition() at tap time, so it reports the current position even after the
        // holder has been rebound to another item.
        normalRVHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClick!=null){
                    onItemClick.onItemClick(view,normalRVHolder.getLayoutPosition());
                }
            }
        });
        return normalRVHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds NormalRVHolder, so this check passes for every
        // holder this adapter creates.
        if(holder instanceof NormalRVHolder) {
            NormalRVHolder normalRVHolder = (NormalRVHolder) holder;
            normalRVHolder.jobname.setText(beans.get(position).jobName);
            normalRVHolder.alljiage.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(beans.get(position).alljiage)));
            normalRVHolder.multi_normal_jiage.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(beans.get(position).normalH_jiage)));
            normalRVHolder.multi_daily_jiage.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(beans.get(position).dailyH_jiage)));
            normalRVHolder.multi_weekly_jiage.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(beans.get(position).weeklyH_jiage)));
            // The normal line and its amount are hidden only when that amount is exactly 0, while
            // the daily and weekly lines stay visible whatever their values; both visibility
            // states are set on every bind so a recycled card does not keep a GONE left over from
            // earlier.
            if (beans.get(position).normalH_jiage != 0) {
                normalRVHolder.multi_normal.setVisibility(View.VISIBLE);
                normalRVHolder.multi_normal_jiage.setVisibility(View.VISIBLE);
            } else {
                normalRVHolder.multi_normal.setVisibility(View.GONE);
                normalRVHolder.multi_normal_jiage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }


    /**
     * Holds the eight text views of one card; multi_daily and multi_weekly are looked up here, but
     * binding never changes them.
     */
    public class NormalRVHolder extends RecyclerView.ViewHolder {
        TextView jobname ;
        TextView alljiage ;
        TextView multi_normal ;
        TextView multi_normal_jiage ;
        TextView multi_daily ;
        TextView multi_daily_jiage ;
        TextView multi_weekly ;
        TextView multi_weekly_jiage ;

        public NormalRVHolder(View itemview) {
            super(itemview);
            jobname = (TextView)itemview.findViewById(R.id.multi_jobName) ;
            alljiage = (TextView)itemview.findViewById(R.id.multi_all_jiage) ;
            multi_normal = (TextView)itemview.findViewById(R.id.multi_normal) ;
            multi_normal_jiage = (TextView)itemview.findViewById(R.id.multi_noraml_jiage) ;
            multi_daily = (TextView)itemview.findViewById(R.id.multi_daily) ;
            multi_daily_jiage = (TextView)itemview.findViewById(R.id.multi_daily_jiage) ;
            multi_weekly = (TextView)itemview.findViewById(R.id.multi_weekly) ;
            multi_weekly_jiage = (TextView)itemview.findViewById(R.id.multi_weekly_jiage) ;
        }
    }


    /**
     * Receives the tapped item view and its layout position at the moment of the tap.
     */
    public interface OnItemClick{
        void onItemClick(View view, int pos);
    }
    public Context getContext() {
        return mContext;
    }

    /**
     * Reads clickStatus from the private timeRound preferences, defaulting to 0, and caches it in
     * mergeStatus.
     */
    private int getMergeStatus() {
        SharedPreferences timeRoundPreferences = this.getContext().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        mergeStatus = timeRoundPreferences.getInt("clickStatus", 0);
        return mergeStatus;
    }
}
