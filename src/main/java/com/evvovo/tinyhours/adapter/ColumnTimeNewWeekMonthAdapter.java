/*
 * Lays out week or month columns in a RecyclerView, each with a vertical time bar, a label and a
 * divider line. Column width is the list width divided by the column count; it is set when a
 * holder is created and corrected on bind only when it differs, so refreshWidth can resize
 * existing holders without replacing the list. The bean's type decides what each column shows:
 * type 0 hides the label area and the line, type 1 shows them, and any other type shows the label
 * and line only on every fourth column. Row layouts are picked light or dark from the shared
 * MyApplication theme setting. Clicks go to a registered listener through the adapter's own
 * onClick, which reads the position from the clicked view's tag.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.utils.VerticalTimeProgressBarNewWM;

import java.util.List;

/**
 * The adapter itself is the click listener, so one instance can be attached to many views.
 */
public class ColumnTimeNewWeekMonthAdapter extends RecyclerView.Adapter<ColumnTimeNewWeekMonthAdapter.ViewHolder> implements View.OnClickListener {
    private List<ColumnTimeBean> mList;
    private Context mContext;
    private int listWidth = 0;
    private int partCount = 0;
    MyApplication myApplication = MyApplication.getInstance();

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinearLayout;
        private TextView tvColumnName;
        private VerticalTimeProgressBarNewWM columnProgress;
        private View ditactor_line;

        public ViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = itemView.findViewById(R.id.tv_column_new_name2_lay);
            tvColumnName = (TextView) itemView.findViewById(R.id.tv_column_new_name2);
            columnProgress = itemView.findViewById(R.id.column_new_progress2);
            ditactor_line = itemView.findViewById(R.id.ditactor_line2_new);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Precondition: the clicked view's tag holds its position as an Integer and a listener has
     * been set, since both the cast and the call depend on them.
     */
    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        mListener.onItemClick(v, (int) v.getTag());
    }

    private onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public ColumnTimeNewWeekMonthAdapter(Context context, int width, List<ColumnTimeBean> list, int count) {
        this.mContext = context;
        this.listWidth = width;
        this.mList = list;
        this.partCount = count;
    }

    /**
     * Only the width and count change; the list stays the same. Holders that already exist take
     * the new width when they are bound again.
     */
    public void refreshWidth(int width, int count) {
        this.listWidth = width;
        this.partCount = count;
        notifyDataSetChanged();
    }

    @Override
    public ColumnTimeNewWeekMonthAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The light layout is inflated first so it remains when light_dark is outside 0 to 2 or
        // the system night mode is undefined.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_char, parent, false);

        if (myApplication.light_dark == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_char, parent, false);

        } else if (myApplication.light_dark == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_char_dark, parent, false);

        } else if (myApplication.light_dark == 0) {
            int currentNightMode = mContext.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_char, parent, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_char_dark, parent, false);
                    break;
            }
        }

        final ColumnTimeNewWeekMonthAdapter.ViewHolder viewHolder = new ColumnTimeNewWeekMonthAdapter.ViewHolder(view);

        // Integer division, for example a 900-pixel list with 4 columns gives 225 pixels each; a
        // count of 0 keeps the layout's own width.
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        if (partCount != 0) {
            int width = listWidth / partCount;
            params.width = width;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ColumnTimeNewWeekMonthAdapter.ViewHolder holder, final int position) {
        final ColumnTimeBean bean = mList.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The null and changed-width checks mean setLayoutParams, which asks for a new layout
        // pass, runs only when a column really needs resizing, such as after refreshWidth changes
        // the count from 7 to 5.
        if (partCount != 0 && params != null && params.width != listWidth / partCount) {
            params.width = listWidth / partCount;
            holder.itemView.setLayoutParams(params);
        }
        holder.columnProgress.setProgress((float) bean.getTotalHour());
        holder.columnProgress.setMax(bean.getMax());
        holder.columnProgress.setNomal((float) bean.getNomalHour());
        holder.columnProgress.setOv((float) bean.getOvHour());
        holder.columnProgress.setTopBottomPadding(bean.top, bean.bottom);

        // For types other than 0 and 1 the label shows on zero-based positions 3, 7, 11 and so on:
        // position 3 gives (3 + 1) % 4 == 0 and is shown, while position 4 gives 1 and stays
        // hidden.
        if (bean.type == 0) {
            holder.tvColumnName.setVisibility(View.GONE);
        } else if (bean.type == 1) {
            holder.tvColumnName.setVisibility(View.VISIBLE);
        } else {
            if ((position + 1) % 4 == 0) {
                holder.tvColumnName.setVisibility(View.VISIBLE);
            } else {
                holder.tvColumnName.setVisibility(View.GONE);
            }
        }

        holder.tvColumnName.setText(bean.getBottomName());
        // The label's container uses a simpler rule than the label: it is hidden only for type 0
        // and visible for every other type, whatever the position.
        if (bean.type == 0) {
            holder.mLinearLayout.setVisibility(View.GONE);
        } else {
            holder.mLinearLayout.setVisibility(View.VISIBLE);
        }

        // The divider follows exactly the same rule as the label, so a line appears wherever a
        // label does.
        if (bean.type == 0) {
            holder.ditactor_line.setVisibility(View.GONE);
        } else if (bean.type == 1) {
            holder.ditactor_line.setVisibility(View.VISIBLE);
        } else {
            if ((position + 1) % 4 == 0) {
                holder.ditactor_line.setVisibility(View.VISIBLE);
            } else {
                holder.ditactor_line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty chart.
        return mList == null ? 0 : mList.size();
    }
}
