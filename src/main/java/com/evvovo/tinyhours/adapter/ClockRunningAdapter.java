/*
 * Shows running clock entries as RecyclerView rows with a job name, precomputed money text, a
 * start time, and hour and minute counters, and passes row taps to an OnItemClick.
 * MyApplication.light_dark picks the layout: 1 light, 2 dark, and 0 follows the system night-mode
 * bits. Each bind toggles a seconds indicator, so the caller rebinding rows again and again makes
 * it blink.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.utils.UIUtils;

import java.util.List;

public class ClockRunningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private int currentPosition;
    MyApplication myApplication = MyApplication.getInstance();
    private LayoutInflater mInflater;
    /**
     * Public, so callers can edit or replace entries directly; getItemCount and binding read it
     * live.
     */
    public List<HorizonClockBean> beans;

    private Context context;

    public ClockRunningAdapter(Context context, List<HorizonClockBean> beans) {
        mInflater = LayoutInflater.from(context);
        this.beans = beans;
        this.context = context;
    }

    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    private OnItemClick onItemClick;

    public ClockRunningAdapter.OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(ClockRunningAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than item_type_nomal gets null from this method.
        if (viewType == HorizonClockBean.item_type_nomal) {
            // item_clock_running is kept when light_dark is outside 0 to 2, or when it is 0 and
            // the night-mode bits are neither NO nor YES.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_clock_running, parent, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_clock_running, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_clock_running_dark, parent, false);
            } else if (myApplication.light_dark == 0) {
                int currentNightMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // 日间模式
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_clock_running, parent, false);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_clock_running_dark, parent, false);
                        break;
                }
            }
            final NormalRVHolder normalRVHolder = new NormalRVHolder(view); // new一个ViewHolder 将子布局悉数收入ViewHolder控制
            normalRVHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClick != null) {
                        // getLayoutPosition is read at tap time, so the index matches the row as
                        // currently laid out even after the holder has been recycled to another
                        // position.
                        onItemClick.onItemClick(view, normalRVHolder.getLayoutPosition()); // 子布局监听onItemClick 传出数据
                        Log.e("position", "NomalView_pos = " + normalRVHolder.getLayoutPosition());
                    }
                }
            });
            return normalRVHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) { // onBindViewHolder加载指定布局属性
        if (holder instanceof NormalRVHolder) {
            Log.e("onBindViewHolder", "holder " + 2 + "= ");
            NormalRVHolder normalHolder = (NormalRVHolder) holder;

            normalHolder.mTextViewMoney.setText(beans.get(position).money_all_text);
            normalHolder.mTextViewJobName.setText(beans.get(position).jobName);


            String clockAt = "";
            // jobStartStamp is compared with the current time in seconds: a start still in the
            // future reads "Clock in at ", and one already reached reads "Clocked in at ".
            if (beans.get(position).jobStartStamp > (System.currentTimeMillis() / 1000)) {
                clockAt = "Clock in at ";
            } else {
                clockAt = "Clocked in at ";
            }
            String clockTime = "";
            // A value of 0 selects the 24-hour "HH:mm" pattern, and any other value the 12-hour
            // "hh:mm a" pattern with its separate formatter.
            if (myApplication.getIs12_24tf() == 0) {
                clockTime = UIUtils.timeStampToString(beans.get(position).jobStartStamp + "", "HH:mm"); // 24h
            } else {
                clockTime = UIUtils.timeStampToStringAM(beans.get(position).jobStartStamp + "", "hh:mm a"); // 12h
            }
            normalHolder.mTextViewClock.setText(clockAt + clockTime);

            normalHolder.mTextViewHour.setText(beans.get(position).h + "");
            normalHolder.mTextViewMin.setText(beans.get(position).min + "");
            // The blink state lives in the view, not in the bean. Each bind flips VISIBLE to
            // INVISIBLE or back, so a holder's phase depends on its own bind history, and recycled
            // holders can be out of step with each other.
            if (normalHolder.mTextViewFicker.getVisibility() == View.VISIBLE) {
                normalHolder.mTextViewFicker.setVisibility(View.INVISIBLE);
            } else {
                normalHolder.mTextViewFicker.setVisibility(View.VISIBLE);
            }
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


    public Context getContext() {
        return context;
    }

    public class NormalRVHolder extends RecyclerView.ViewHolder {
        TextView mTextViewJobName;
        TextView mTextViewClock;
        TextView mTextViewMoney;
        TextView mTextViewHour;
        TextView mTextViewFicker;
        TextView mTextViewMin;

        public NormalRVHolder(View view) {
            super(view);
            mTextViewJobName = (TextView) view.findViewById(R.id.tv_item_clock_running_job_name);
            mTextViewClock = (TextView) view.findViewById(R.id.tv_item_clock_running_clock_at);
            mTextViewMoney = (TextView) view.findViewById(R.id.tv_item_clock_running_money);
            mTextViewHour = (TextView) view.findViewById(R.id.tv_item_clock_running_hour);
            mTextViewFicker = (TextView) view.findViewById(R.id.tv_item_clock_running_seconds_flicker);
            mTextViewMin = (TextView) view.findViewById(R.id.tv_item_clock_running_min);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
