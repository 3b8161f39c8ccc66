/*
 * Draws a bar chart of money totals as a RecyclerView of equal-width columns, each a
 * VerticalProgressBar with a bottom label, and passes column taps to an OnItemClick. Every bar
 * uses the maximum from MyApplication.getScaleMax, so bar heights can be compared. The selected
 * column is the position from getMoneyTuPo. Binding that column shows its indicator line when its
 * click flag is set and records 1 or 0 through setClickcount. Binding any other column clears its
 * flag.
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
import com.evvovo.tinyhours.beans.request.ColumnMoneyBean;
import com.evvovo.tinyhours.utils.VerticalProgressBar;

import java.util.List;

public class ColumnCharAdapter extends RecyclerView.Adapter<ColumnCharAdapter.ViewHolder> {
    MyApplication myApplication = MyApplication.getInstance();
    private int listWidth = 0;//列表展示的宽度
    private int partCount = 0;//列表份数
    private Context mContext;
    private List<ColumnMoneyBean> mList;

    public ColumnCharAdapter(Context mContext,int listWidth,List<ColumnMoneyBean> mList,int partCount) {
        this.mContext = mContext;
        this.listWidth = listWidth;
        this.mList = mList;
        this.partCount = partCount;
    }

    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    private OnItemClick onItemClick;

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_column_char, parent, false);
        if (myApplication.light_dark == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_column_char, parent, false);
        } else if (myApplication.light_dark == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_column_char_dark, parent, false);
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = mContext.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO: // 日间模式
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_list_column_char, parent, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_list_column_char_dark, parent, false);
                    break;
            }
        }
        // The width set just below uses integer division: 700 over 7 gives 100 px per column, and
        // 705 over 7 also gives 100, dropping the remainder. partCount must be nonzero, or the
        // division throws ArithmeticException.
        final ViewHolder mHolder = new ViewHolder(view);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    // getLayoutPosition is read at tap time, so the index is correct after
                    // recycling.
                    onItemClick.onItemClick(view, mHolder.getLayoutPosition()); // 子布局监听onItemClick 传出数据
                    Log.e("position","pos = "+mHolder.getLayoutPosition());
                }
            }
        });
        //利用 layoutparams设置固定具体的宽度 ：总宽度（listWidth） 除以 份数（partCount）
        mHolder.itemView.getLayoutParams().width = listWidth/partCount;
        return mHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ColumnMoneyBean bean = mList.get(position);
        holder.tvColumnName.setText(bean.getBottomName());
        holder.columnProgress.setProgress((float) bean.getTotalPrice());
        // The maximum comes from MyApplication, not from this list, so every column is scaled
        // against one shared value and only rescales when it is bound again.
        holder.columnProgress.setMax((float) myApplication.getScaleMax());
        // getMoneyTuPo holds the selected column index; only that column can show the indicator
        // line.
        if (myApplication.getMoneyTuPo() == position) {
            if (mList.get(position).getClick()) {
                holder.ditactor_line.setVisibility(View.VISIBLE);
                // Clickcount is written only when the selected column itself binds, so it reflects
                // that column's flag as of its last bind.
                myApplication.setClickcount(1);
            } else {
                Log.e("onBindViewHolder","position0 = "+position);
                Log.e("onBindViewHolder","click = "+mList.get(position).getClick());
                holder.ditactor_line.setVisibility(View.GONE);
                myApplication.setClickcount(0);
            }
        } else {
            Log.e("onBindViewHolder","position1 = "+position);
            // Clearing the flag here means a column loses its selection as soon as it binds while
            // another position is selected.
            mList.get(position).setClick(false);
            holder.ditactor_line.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList==null?0:mList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvColumnName;
        private VerticalProgressBar columnProgress;
        private View ditactor_line;

        public ViewHolder(View view) {
            super(view);
            tvColumnName = (TextView) view.findViewById(R.id.tv_column_name);
            columnProgress = (VerticalProgressBar) view.findViewById(R.id.column_progress);
            ditactor_line = view.findViewById(R.id.ditactor_line) ;
        }
    }
}
