/*
 * Renders running clock-in cards in a RecyclerView from HorizonClockBean entries: job name, money
 * so far, start time, hours and minutes, a blinking seconds marker and a break notice. The layout
 * follows MyApplication.light_dark (1 light, 2 dark, 0 system night mode). The time format follows
 * getIs12_24tf(), with 0 meaning 24-hour text. Item taps are handled by a listener attached to
 * each holder, which asks for its layout position at tap time and passes it to OnItemClick, rather
 * than by the adapter-level onClick.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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

public class HorizonClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    MyApplication myApplication = MyApplication.getInstance();
    private LayoutInflater mInflater;
    public List<HorizonClockBean> beans;
    private Context context;
    private int currentPosition;

    /**
     * Stores the caller's list itself, so whatever the caller puts there is what gets bound after
     * a notify.
     */
    public HorizonClockAdapter(Context context,List<HorizonClockBean> beans) {
        mInflater = LayoutInflater.from(context);
        this.beans = beans;
        this.context=context;
    }

    private OnItemClick onItemClick;

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    //接口：onItemClick点击方法
    public interface OnItemClick{
        void onItemClick(View view, int position);
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == HorizonClockBean.item_type_nomal) {
            // The light layout comes first and is kept as the fallback when light_dark is outside
            // 0 to 2 or the night mode is undefined.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.clock_horizon_scrollview, parent, false);

            if (myApplication.light_dark ==1){
                view = LayoutInflater.from(getContext()).inflate(R.layout.clock_horizon_scrollview, parent,false);
            }else if (myApplication.light_dark ==2){
                view = LayoutInflater.from(getContext()).inflate(R.layout.clock_horizon_scrollview_dark, parent,false);
            }else if (myApplication.light_dark ==0){
                // 日间/夜间 主题切换
                int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        view = LayoutInflater.from(getContext()).inflate(R.layout.clock_horizon_scrollview, parent,false);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        view = LayoutInflater.from(getContext()).inflate(R.layout.clock_horizon_scrollview_dark, parent,false);
                        break;
                }
            }
            final NormalRVHolder normalHolder = new NormalRVHolder(view);
            holder = normalHolder;


            // getLayoutPosition is read when the tap happens, so the reported index follows the
            // row even after items move.
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick!=null){

                        onItemClick.onItemClick(v,normalHolder.getLayoutPosition());
                        Log.e("position", "NomalView_pos = "+normalHolder.getLayoutPosition());
                    }
                }
            });

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalRVHolder) {
            Log.e("onBindViewHolder", "holder 2= ");
            NormalRVHolder nHolder = (NormalRVHolder) holder;
            nHolder.money_all.setText(beans.get(position).money_all_text);
            nHolder.clock_job_name.setText(beans.get(position).jobName);
            // In 24-hour mode the start stamp goes through the "HH:mm" pattern and is prefixed
            // with "Clocked in at ".
            if (myApplication.getIs12_24tf()==0) {
                // The stamp is turned into a string first because the UIUtils helpers take text.
                String str = UIUtils.timeStampToString(beans.get(position).jobStartStamp+"","HH:mm");
                nHolder.clock_in_status.setText("Clocked in at "+str);
            }else {
                String str = UIUtils.timeStampToStringAM(beans.get(position).jobStartStamp+"","hh:mm a");
                str = "Started "+str;
                // The span is applied only above API level M. It covers the last two characters:
                // for a 16-character "Started 09:05 PM" it spans indexes 14 to 16 and sizes them
                // at 12, with the true flag meaning density-independent units.
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M&&str.length()>0){
                    SpannableString spannableString = new SpannableString(str);
                    // shrink the trailing AM/PM marker
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12,true);
                    spannableString.setSpan(absoluteSizeSpan,str.length()-2,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nHolder.clock_in_status.setText(spannableString);
                }else {
                    nHolder.clock_in_status.setText(str);
                }
            }
            // Appending "" makes these Strings; passing an int to setText would be read as a
            // string resource id.
            nHolder.clock_hour.setText(beans.get(position).h+"");
            nHolder.clock_min.setText(beans.get(position).min+"");
            // Each bind flips the marker's visibility, so rebinding the row on every tick makes it
            // blink. Its state depends on what the recycled holder showed last.
            if (nHolder.seconds_flicker.getVisibility()==View.VISIBLE){
                nHolder.seconds_flicker.setVisibility(View.INVISIBLE);
            }else nHolder.seconds_flicker.setVisibility(View.VISIBLE);
            // An active break shows "On break" in both time formats. With no break the text is
            // cleared and the view removed from layout with GONE.
            if (beans.get(position).BreakTimeStart){

                if (myApplication.getIs12_24tf()==0) {
                    String str = UIUtils.timeStampToString(beans.get(position).btStartStamp+"","HH:mm");
                    nHolder.clock_bt_status.setText("On break");
                }else {
                    String str = UIUtils.timeStampToStringAM(beans.get(position).btStartStamp+"","hh:mm a");
                    str = "Break at "+str;

                    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M&&str.length()>0){
                        SpannableString spannableString = new SpannableString(str);
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12,true);
                        spannableString.setSpan(absoluteSizeSpan,str.length()-2,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }nHolder.clock_bt_status.setText("On break");
                }
                nHolder.clock_bt_status.setVisibility(View.VISIBLE);
            }else {
                nHolder.clock_bt_status.setText("");
                nHolder.clock_bt_status.setVisibility(View.GONE);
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

    public class NormalRVHolder extends RecyclerView.ViewHolder{
        TextView clock_in_status,money_all,clock_bt_status,clock_job_name,clock_hour,clock_min,seconds_flicker;

        public NormalRVHolder(View itemView) {
            super(itemView);
            clock_in_status = (TextView) itemView.findViewById(R.id.clock_in_status);
            money_all = (TextView) itemView.findViewById(R.id.clock_money);
            clock_bt_status = (TextView) itemView.findViewById(R.id.clock_bt_status);
            clock_job_name = (TextView) itemView.findViewById(R.id.clock_job_name);
            clock_hour = (TextView) itemView.findViewById(R.id.clock_hour);
            seconds_flicker = (TextView) itemView.findViewById(R.id.seconds_flicker);
            clock_min = (TextView) itemView.findViewById(R.id.clock_min);

        }
    }
}
