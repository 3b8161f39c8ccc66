/*
 * Binds a list of job beans into RecyclerView rows for a clock-in job picker. Each row uses a
 * light or dark layout, chosen from the application's light_dark setting or from the system night
 * mode. A row shows the job name, the hourly rate with a currency prefix, its selection state, and
 * a hint that marks the last clocked-in job or the nearest one. Taps go to the adapter itself,
 * which reads the position stored in the row's tag and passes it to the listener given to
 * setOnItemClickListener, so that listener must be set before any row is tapped.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.HorizonJobBean;
import com.evvovo.tinyhours.utils.SPUtils;

import java.util.List;

public class HorizonJobNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Job id read once from preferences under "LAST_CLOCK" when the adapter is built; later
     * changes to that preference are not seen until a new adapter is created.
     */
    private String lastClockID = "";
    private int currentPosition;
    public List<HorizonJobBean> beans;
    private LayoutInflater mInflater;
    private Context context;

    public HorizonJobNewAdapter(Context context, List<HorizonJobBean> databases) {
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so changes the caller makes show up in
        // getItemCount and in binding after a notify call.
        this.beans = databases;
        this.context = context;
        lastClockID = (String) SPUtils.get(context, "LAST_CLOCK", "");
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder, so every view using this
        // listener must carry such a tag.
        mListener.onItemClick(v, (int) v.getTag());

    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    private onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Only the normal item type gets a holder. A light_dark value of 1 means light, 2 means
        // dark, and 0 follows the system night bits; the first inflate keeps the light layout for
        // any other value.
        if (viewType == HorizonJobBean.item_type_nomal) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_clock_in_job, parent, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_clock_in_job, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_clock_in_job_dark, parent, false);
            } else if (myApplication.light_dark == 0) {
                switch (context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_clock_in_job, parent, false);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_clock_in_job_dark, parent, false);
                        break;
                }
            }
            return new NormalRVHolder(view);
        }
        return null;
    }

    MyApplication myApplication = MyApplication.getInstance();

    /**
     * Shared by every binding: it turns false when row 0 is labelled nearest, and after that row 1
     * never gets the nearest hint.
     */
    private boolean nearest = true;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalRVHolder) {
            NormalRVHolder normalRVHolder = (NormalRVHolder) holder;
            normalRVHolder.jName.setText(beans.get(position).jobName);
            // Cleared first because holders are recycled, so a hint from an earlier position would
            // otherwise stay on screen.
            normalRVHolder.mTextViewHint.setText("");
            // Hints appear only when there are at least two jobs. For example, if row 0 is enabled
            // and its jobId equals lastClockID, it shows the last-selected hint and nearest stays
            // true, so row 1, if enabled and not at the placeholder distance, is marked nearest.
            if (beans.size() > 1) {
                // jobs with the placeholder distance 12966652 are never marked as nearest
                if (position == 0 && beans.get(position).enables) {
                    if (lastClockID.equals(beans.get(position).jobId)) {
                        normalRVHolder.mTextViewHint.setText(context.getString(R.string.LAST_SELECTED));
                    } else {
                        if (beans.get(position).distance != 12966652) {
                            nearest = false;
                            normalRVHolder.mTextViewHint.setText(context.getString(R.string.NEAREST));
                        }
                    }
                }
                if (nearest) {
                    if (position == 1) {
                        if (beans.get(position).enables) {
                            if (beans.get(position).distance != 12966652) {
                                normalRVHolder.mTextViewHint.setText(context.getString(R.string.NEAREST));
                            }
                        }
                    }
                }
            }
            normalRVHolder.jmoney.setText(myApplication.getCurrencyString() + beans.get(position).rate + "/h");
            normalRVHolder.mRelativeLayout.setSelected(beans.get(position).getSelected());
            // Disabled jobs are dimmed to 38% opacity and made unclickable; both properties are
            // reset in the enabled branch because a recycled view may still be disabled.
            if (!beans.get(position).enables) {
                normalRVHolder.mRelativeLayout.setEnabled(false);
                normalRVHolder.mRelativeLayout.setAlpha(0.38f);
            } else {
                normalRVHolder.mRelativeLayout.setAlpha(1.0f);
                normalRVHolder.mRelativeLayout.setEnabled(true);
            }
            normalRVHolder.mRelativeLayout.setOnClickListener(this);
            normalRVHolder.mRelativeLayout.setTag(position);
        }


    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes from the bean itself, and onCreateViewHolder only builds a holder for
        // item_type_nomal.
        return beans.get(position).getItemType();
    }

    public Context getContext() {
        return context;
    }

    private int getCurrentPosition() {
        // Reads the stored position from the "timeRound" preferences, or -1 if none is stored, and
        // caches it in currentPosition.
        return currentPosition = getContext().
                getSharedPreferences("timeRound", Context.MODE_PRIVATE).getInt("HorizonRecycleViewPo", -1);
    }


    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their content.
     */
    public class NormalRVHolder extends RecyclerView.ViewHolder {
        TextView jName;
        TextView jmoney;
        TextView mTextViewHint;
        RelativeLayout mRelativeLayout;

        public NormalRVHolder(@NonNull View itemView) {
            super(itemView);
            jName = itemView.findViewById(R.id.tv_item_dialog_clock_in_job_name);
            jmoney = itemView.findViewById(R.id.tv_item_dialog_clock_in_job_money);
            mTextViewHint = itemView.findViewById(R.id.tv_item_dialog_clock_in_job_hint);
            mRelativeLayout = itemView.findViewById(R.id.rl_item_dialog_clock_in);
        }
    }

    public class AddJobHolder extends RecyclerView.ViewHolder {


        public AddJobHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
