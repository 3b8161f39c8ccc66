/*
 * Lists jobs as horizontal cards in a RecyclerView, plus an add-job card type. Each
 * HorizonJobBean's getItemType picks the card. Normal cards show name and currency-prefixed rate,
 * and they carry their position as tag on both the card and its chacha image; the add card binds
 * no data. Taps on a normal card or its chacha go to the adapter's onClick, which reads that tag,
 * while taps on the add card report the holder's layout position. Both reach the one OnItemClick
 * listener, which can tell them apart by the view passed in.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonJobBean;

import java.util.List;

public class HorizonJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    MyApplication myApplication = MyApplication.getInstance();
    private LayoutInflater mInflater;
    public List<HorizonJobBean> beans;
    private Context context;
    private int currentPosition;

    public HorizonJobAdapter(Context context,List<HorizonJobBean> beans) {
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
        // The tag is the Integer set in onBindViewHolder on both itemView and chacha, so either
        // view reports its row.
        int position = (Integer) v.getTag();
        if(onItemClick!=null){
            // Both cases make the same call; the listener gets the clicked view and can check its
            // id to tell a chacha tap from a card tap.
            switch (v.getId()){
                case R.id.chacha:
                    onItemClick.onItemClick(v, position);
                    break;
                default:
                    onItemClick.onItemClick(v, position);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == HorizonJobBean.item_type_nomal) {
            // The light layout is inflated first, as the fallback for light_dark outside 0 to 2 or
            // an undefined night mode.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_horizon_scrollview, parent, false);
            if (myApplication.light_dark ==1){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_horizon_scrollview, parent,false);
            }else if (myApplication.light_dark ==2){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_horizon_scrollview_dark, parent,false);
            }else if (myApplication.light_dark ==0){
                // 日间/夜间 主题切换
                int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_horizon_scrollview, parent,false);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_horizon_scrollview_dark, parent,false);
                        break;
                }
            }
            NormalRVHolder normalHolder = new NormalRVHolder(view);
            holder = normalHolder;
            normalHolder.itemView.setOnClickListener(this);
            normalHolder.chacha.setOnClickListener(this);
        }else if (viewType == HorizonJobBean.item_type_add){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.h_add_job,parent,false);
            final AddJobHolder normalHolder1 = new AddJobHolder(view);
            holder = normalHolder1;
            normalHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick!=null){

                        onItemClick.onItemClick(v,normalHolder1.getLayoutPosition());
                        Log.e("position", "NormalType_pos = "+normalHolder1.getLayoutPosition());
                    }
                }
            });

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only normal cards are bound; the add card needs no data from its bean.
        if (holder instanceof NormalRVHolder) {
            NormalRVHolder nHolder = (NormalRVHolder) holder;
            Log.e("onBindViewHolder", "po= " + position);
            Log.e("onBindViewHolder", "po= " + beans.get(position).isClickIn);
            Log.e("onBindViewHolder", "isEnabled= " + nHolder.itemView.isEnabled());
            nHolder.jName.setText(beans.get(position).jobName);
            // The rate is shown as stored, with no rounding step, between the currency prefix and
            // "/h".
            nHolder.jmoney.setText(myApplication.getCurrencyString()+beans.get(position).rate + "/h");
            // Both tags must be refreshed on every bind, since onClick trusts them and a recycled
            // holder would otherwise report its previous row.
            nHolder.itemView.setTag(position);
            nHolder.chacha.setTag(position);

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

    /**
     * Reads "HorizonRecycleViewPo" from the private "timeRound" preferences, giving -1 when
     * nothing is stored, and caches it in currentPosition.
     */
    private int getCurrentPosition() {
        //SharedPreferences数据区域
        SharedPreferences tt = getContext().getSharedPreferences("timeRound",
                0);
        currentPosition= tt.getInt("HorizonRecycleViewPo",-1);

        return currentPosition;
    }

    public class NormalRVHolder extends RecyclerView.ViewHolder{
        TextView jName,jmoney;
        ImageView chacha;

        public NormalRVHolder(View itemView) {
            super(itemView);
            jName = (TextView) itemView.findViewById(R.id.horizon_job_name);
            jmoney = (TextView) itemView.findViewById(R.id.horizon_job_money);
            chacha = (ImageView) itemView.findViewById(R.id.chacha);
        }
    }
    public class AddJobHolder extends RecyclerView.ViewHolder{

        public AddJobHolder(View itemView) {
            super(itemView);
        }
    }
}
