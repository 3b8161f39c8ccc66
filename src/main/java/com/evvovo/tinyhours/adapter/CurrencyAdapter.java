/*
 * Shows currency names in a RecyclerView and marks one of them as selected with a highlighted
 * background, bold text and a check mark. A row is highlighted only when its position equals the
 * selected position stored in MyApplication and its bean's click flag is set. Binding any other
 * row clears that row's flag in the bean itself. Row layouts and highlight backgrounds follow the
 * MyApplication theme setting, where 1 is light, 2 is dark and 0 follows the system night mode.
 * Taps are passed, with the holder's current position, to an optional OnItemClick callback.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.CurrencyBean;

import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cuName;
        ImageView duigou;
        RelativeLayout currency_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            cuName = (TextView) itemView.findViewById(R.id.currency_name);
            duigou = (ImageView) itemView.findViewById(R.id.currency_select);
            currency_layout = (RelativeLayout) itemView.findViewById(R.id.currency_layout);
        }
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClick {
        void onItemClick(View v, int pos);
    }

    private OnItemClick onItemClick;

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private LayoutInflater mInflater;
    /**
     * This list is public and shared with callers, and binding writes click flags back into these
     * beans.
     */
    public List<CurrencyBean> beans;

    private Context mContext;

    MyApplication myApplication = MyApplication.getInstance();

    /**
     * The list must be non-null, because the item count reads its size directly.
     */
    public CurrencyAdapter(Context context, List<CurrencyBean> data) {
        mInflater = LayoutInflater.from(context);
        beans = data;
        mContext=context;
    }

    @Override
    public CurrencyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The light layout is inflated first so it stays for any theme value outside 0 to 2 or for
        // an undefined night mode.
        View view = mInflater.inflate(R.layout.currency_item, parent, false);

        if (myApplication.light_dark == 1) {
            view = mInflater.inflate(R.layout.currency_item, parent, false);

        } else if (myApplication.light_dark == 2) {
            view = mInflater.inflate(R.layout.currency_item_dark, parent, false);

        } else if (myApplication.light_dark == 0) {
            int currentNightMode = mContext.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    view = mInflater.inflate(R.layout.currency_item, parent, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    view = mInflater.inflate(R.layout.currency_item_dark, parent, false);
                    break;
            }
        }

        final CurrencyAdapter.ViewHolder mHolder = new ViewHolder(view);

        //监听事件
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered callback a tap does nothing. The position is read at tap
                // time with getLayoutPosition rather than captured at bind, so it follows rows
                // that have moved.
                if (onItemClick != null) {
                    onItemClick.onItemClick(v, mHolder.getLayoutPosition());
                    Log.e("position", "pos = " + mHolder.getLayoutPosition());
                }
            }
        });
        return mHolder;
    }


    @Override
    public void onBindViewHolder(final CurrencyAdapter.ViewHolder holder, final int position) {
        holder.cuName.setText(beans.get(position).getCurrency());

        // Both conditions are needed: the row must be the stored selection and its bean must be
        // flagged. A selected position whose flag is false is drawn plain.
        if (myApplication.getCurrencyPo() == position) {
            if (beans.get(position).getClick()) {
                if (myApplication.light_dark == 1) {
                    holder.currency_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                    holder.cuName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (myApplication.light_dark == 2) {
                    holder.currency_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg28);
                    holder.cuName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = mContext.getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            holder.currency_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                            holder.cuName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            holder.currency_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg28);
                            holder.cuName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            break;
                    }
                }
                // The check mark is shown for a highlighted row whichever theme branch ran.
                holder.duigou.setVisibility(View.VISIBLE);
            } else {
                // Each style the highlight sets is undone here and below, because a recycled
                // holder may still carry another row's highlight.
                holder.currency_layout.setBackgroundResource(R.color.transparent);
                holder.cuName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.duigou.setVisibility(View.GONE);
            }
        } else {
            // Clearing the flag on every row that is not the selection lets stale flags drop away
            // as those rows are bound after the stored selection moves.
            beans.get(position).setClick(false);
            holder.currency_layout.setBackgroundResource(R.color.transparent);
            holder.cuName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.duigou.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public Context getContext() {
        return mContext;
    }
}
