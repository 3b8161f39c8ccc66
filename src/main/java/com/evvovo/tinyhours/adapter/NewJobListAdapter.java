/*
 * Shows a RecyclerView list that mixes job-name rows with name/value rows, and each NewJobListBean
 * picks its own row kind through getItemType(). The bean list starts empty here; callers fill it
 * through the public Beans field and then make their own notify call. Both row kinds pass taps to
 * the optional OnItemClick listener with the holder's layout position.
 */
package com.evvovo.tinyhours.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.NewJobListBean;

import java.util.ArrayList;

public class NewJobListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount reports 0 until callers add beans.
     */
    public ArrayList<NewJobListBean> Beans = new ArrayList<> ();

    private OnItemClick onItemClick;

    public NewJobListAdapter.OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(NewJobListAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return Beans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes straight from getItemViewType, so it is compared against the bean's
        // item type constants.
        if(viewType == NewJobListBean.item_type_nomal){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_job_item,parent,false);
            final NormalHolder normalHolder = new NormalHolder(view);
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the listener is null the tap does nothing, and the log line is skipped
                    // as well.
                    if(onItemClick!=null){
                        onItemClick.onItemClick(view,normalHolder.getLayoutPosition());
                        Log.e("position", "NomalView_pos = " + normalHolder.getLayoutPosition());
                    }
                }
            });
            return normalHolder;
        }else if(viewType == NewJobListBean.item_job_name){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_name_view,parent,false);
            final JobNameHolder jobNameRVHolder = new JobNameHolder(view);
            jobNameRVHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClick!=null){
                        onItemClick.onItemClick(view,jobNameRVHolder.getLayoutPosition());
                        Log.e("position", "jobNameView_pos = " + jobNameRVHolder.getLayoutPosition());
                    }
                }
            });
            return jobNameRVHolder;
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Normal rows take their label from the bean, but their value text depends on position,
        // not on the bean: positions 2 to 6 get fixed strings, such as No Rounding at 2 or Every
        // Friday at 6, and any other position sets no value.
        if(holder instanceof NormalHolder){
            Log.e("onBindViewHolder","holder 1= ");
            NormalHolder normalHolder = (NormalHolder)holder;
            normalHolder.nomal_name.setText(Beans.get(position).getString());
            if (position == 2){
                normalHolder.nomal_value.setText("No Rounding");
            }else if (position == 3){
                normalHolder.nomal_value.setText("None");
            }else if (position == 4){
                normalHolder.nomal_value.setText("None");
            }else if (position == 5){
                normalHolder.nomal_value.setText("Weekly");
            }else if (position == 6){
                normalHolder.nomal_value.setText("Every Friday");
            }
        }else if (holder instanceof JobNameHolder){
            Log.e("onBindViewHolder","holder 1= ");
            JobNameHolder jobNameRVHolder = (JobNameHolder)holder;
            // Job-name rows show only the bean string, and name_edit is left as inflated.
            jobNameRVHolder.job_name.setText(Beans.get(position).getString());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type decides which layout and holder class onCreateViewHolder builds for
        // this position.
        return Beans.get(position).getItemType();
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView nomal_name;
        public TextView nomal_value;

        public NormalHolder(View itemView) {
            super(itemView);
            nomal_name = (TextView)itemView.findViewById(R.id.kind_name1) ;
            nomal_value = (TextView)itemView.findViewById(R.id.kind_value1) ;
        }
    }

    public class JobNameHolder extends RecyclerView.ViewHolder {
        public TextView job_name;
        public TextView name_edit;

        public JobNameHolder(View itemView) {
            super(itemView);
            job_name = (TextView)itemView.findViewById(R.id.job_name_h) ;
            name_edit = (TextView)itemView.findViewById(R.id.job_name_editw) ;
        }
    }

    /**
     * Callback for taps; pos is the holder's layout position at the moment of the tap.
     */
    public interface OnItemClick{
        void onItemClick(View view, int pos);
    }
}
