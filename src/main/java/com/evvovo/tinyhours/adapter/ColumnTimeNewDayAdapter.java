/*
 * Lays out one fixed-width column per ColumnTimeBean in a RecyclerView. Each column holds a
 * day-style vertical time bar and a bottom label. A column's width is the total list width divided
 * by the column count. That width is set when a holder is created and again on every bind, so a
 * refreshWidth call that changes the count also reaches recycled holders. The light or dark row
 * layout is picked from the shared MyApplication theme setting when a holder is created, and
 * binding copies the bean's times, hour values, maximum, padding, alpha and radius into the bar,
 * together with the stamp last passed to refreshWidth.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.utils.VerticalTimeProgressBarNewDay;

import java.util.List;

public class ColumnTimeNewDayAdapter extends RecyclerView.Adapter<ColumnTimeNewDayAdapter.ViewHolder> {
    private List<ColumnTimeBean> mList;
    private Context mContext;
    private int listWidth = 0;
    private int partCount = 0;
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Time stamp handed to every bar on bind; it stays 0 until refreshWidth supplies one.
     */
    private long curTimeStamp;

    private OnItemClick onItemClick;

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvColumnName;
        private VerticalTimeProgressBarNewDay columnProgress;
        private View ditactor_line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvColumnName = (TextView) itemView.findViewById(R.id.tv_column_new_day_name2);
            columnProgress = itemView.findViewById(R.id.column_new_day_progress2);
            ditactor_line = itemView.findViewById(R.id.ditactor_line2_new_day);
        }
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(View v, int pos);
    }

    /**
     * Width is the full pixel width shared by all columns and count is the number of columns; a
     * count of 0 leaves each row at the width its layout declares.
     */
    public ColumnTimeNewDayAdapter(Context context, int width, List<ColumnTimeBean> list, int count) {
        this.mContext = context;
        this.listWidth = width;
        this.mList = list;
        this.partCount = count;
    }

    /**
     * Replaces the list, width, column count and the time stamp given to every bar, then rebinds
     * all rows. The new width reaches every row, because width is also applied on bind.
     */
    public void refreshWidth(List<ColumnTimeBean> list, int width, int count, long stamp) {
        this.mList = list;
        this.listWidth = width;
        this.partCount = count;
        this.curTimeStamp = stamp;
        notifyDataSetChanged();
    }

    @Override
    public ColumnTimeNewDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The light layout is inflated first so it is what remains when light_dark holds a value
        // other than 0, 1 or 2, or when the system night mode is undefined.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_day_char, parent, false);

        if (myApplication.light_dark == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_day_char, parent, false);

        } else if (myApplication.light_dark == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_day_char_dark, parent, false);

        } else if (myApplication.light_dark == 0) {
            // Mode 0 follows the system: the night bits of the current configuration choose
            // between the light and dark row.
            int currentNightMode = mContext.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_day_char, parent, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_time_column_new_day_char_dark, parent, false);
                    break;
            }
        }

        final ColumnTimeNewDayAdapter.ViewHolder viewHolder = new ColumnTimeNewDayAdapter.ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Integer division drops the remainder, so a width of 1000 over 7 columns gives 142 pixels
        // each and leaves 6 pixels unfilled.
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        if (partCount != 0) {
            int width = listWidth / partCount;
            params.width = width;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ColumnTimeNewDayAdapter.ViewHolder holder, final int position) {
        final ColumnTimeBean bean = mList.get(position);
        holder.tvColumnName.setText(bean.getBottomName());
        // The stamp passed here is whatever refreshWidth last stored, or 0 before its first call.
        holder.columnProgress.setEntryTime(bean.getTimeBeanStart(), bean.getTimeBeanEnd(), bean.getOvTimeStart(), bean.getBreakItem(), curTimeStamp);
        holder.columnProgress.setProgress((float) bean.getTotalHour());
        holder.columnProgress.setMax(bean.getMax());
        holder.columnProgress.setNomal((float) bean.getNomalHour());
        holder.columnProgress.setOv((float) bean.getOvHour());
        holder.columnProgress.setTopBottomPadding(bean.top, bean.bottom);

        holder.columnProgress.setAlpha(bean.crossDay);
        holder.columnProgress.setRadius(bean.radius);
        // The divider line is hidden on every day column.
        holder.ditactor_line.setVisibility(View.GONE);
        // The width is applied again because holders are reused and may have been created under an
        // older width or count.
        if (partCount != 0) {
            holder.itemView.getLayoutParams().width = listWidth / partCount;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty chart instead of failing.
        return mList == null ? 0 : mList.size();
    }
}
