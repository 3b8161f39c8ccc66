/*
 * Lays out one row of the table as a horizontal run of cells, one per WorkTableBeans entry,
 * choosing among six cell kinds: regular, narrow and wide, each in a data form and a header form.
 * onCreateViewHolder picks a light or dark layout from MyApplication.light_dark, or from the
 * system night mode when that setting is 0. It then forces the cell's width to the regular, narrow
 * or wide value given by the caller. onBindViewHolder writes the item text, switches to an
 * alternate text view for the first regular cell of a row, and hides data-cell bottom lines when
 * the row number given to the constructor is 6. onClick passes the view and the position read from
 * its tag to OnItemClick.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.WorkTableBeans;

import java.util.List;

public class WorkTableCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Cells of this row, kept by reference; each bean's item type picks the cell kind and its
     * itemName the text.
     */
    private List<WorkTableBeans> beans;
    private LayoutInflater mInflater;
    private OnItemClick onItemClick;
    private Context context;
    /**
     * Widths applied as each holder is created: cellWidth for regular cells, cellSmallWidth for
     * narrow ones and cellBigWidths for wide ones.
     */
    private int cellWidth = 0;
    private int cellSmallWidth = 0;
    private int cellBigWidths = 0;
    /**
     * Row number from the outer adapter; only the value 6 changes behavior, hiding the bottom
     * lines of data cells.
     */
    private int mbot = 0;

    /**
     * Read for light_dark, the theme choice checked in onCreateViewHolder.
     */
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * width, smallWidths and bigWidths are cell widths already worked out by the caller; bots
     * becomes mbot.
     */
    public WorkTableCellAdapter(Context context, int width, int smallWidths, int bigWidths, List<WorkTableBeans> beans, int smallCount, int bots) {
        mInflater = LayoutInflater.from(context);
        this.beans = beans;
        this.context = context;
        cellWidth = width;
        cellSmallWidth = smallWidths;
        cellBigWidths = bigWidths;
        mbot = bots;
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;

    }

    /**
     * 用于RecyclerView中的item被点击
     */
    @Override
    public void onClick(View view) {
        // Expects the clicked view to carry an Integer tag holding the position; a view without a
        // tag fails this unboxing cast before the listener check runs.
        int pos = (int) view.getTag();
        if (onItemClick != null) {

            // The horizon_moremm case and the default case make the same call, so every view id
            // reaches the listener in the same way.
            switch (view.getId()) {
                case R.id.horizon_moremm:
                    onItemClick.onItemClick(view, pos);
                    break;
                default:
                    onItemClick.onItemClick(view, pos);
                    break;
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Stays null when the type matches none of the six kinds, and that null is what gets
        // returned.
        RecyclerView.ViewHolder holder = null;
        Log.e("pdf3", "onCreateViewHolder " + type);
        if (type == WorkTableBeans.normal_item) {
            // The first inflate is the fallback. It stays in place when light_dark is not 0, 1 or
            // 2, or when it is 0 and night mode is neither yes nor no.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_nomal, viewGroup, false);
            // light_dark 1 forces the light layout, 2 forces the dark one, and 0 follows the
            // system night mode; the same three-way choice repeats for each cell kind below.
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_nomal, viewGroup, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_nomal_dark, viewGroup, false);
            } else if (myApplication.light_dark == 0) {
                // Masking uiMode keeps only the night bits, so the result can be compared with
                // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_YES.
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_nomal, viewGroup, false);
                } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_nomal_dark, viewGroup, false);
                }
            }
            holder = new NormalRVHolder(view);
            //给子view添加LayoutParams
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Inflating with the parent gives the item view layout params, and changing their
            // width in place is enough, without calling setLayoutParams again.
            params.width = cellWidth;
            Log.e("pdf3", "mCellWidth= " + cellWidth);
        } else if (type == WorkTableBeans.top_item) {
            // Header regular cells get the same cellWidth as data cells, so header and data
            // columns line up.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_top, viewGroup, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_top, viewGroup, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_top_dark, viewGroup, false);
            } else if (myApplication.light_dark == 0) {
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_top, viewGroup, false);
                } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_top_dark, viewGroup, false);
                }
            }
            holder = new TopHolder(view);

            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = cellWidth;
            Log.e("pdf3", "mCellWidth2= " + cellWidth);
        } else if (type == WorkTableBeans.small_item) {
            // Narrow data cells take cellSmallWidth; the layout pair is work_cell_item_small and
            // its dark form.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small, viewGroup, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small, viewGroup, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small_dark, viewGroup, false);
            } else if (myApplication.light_dark == 0) {
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small, viewGroup, false);
                } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small_dark, viewGroup, false);
                }
            }
            holder = new SmallHolder(view);
            //给子view添加LayoutParams
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = cellSmallWidth;
            Log.e("pdf3", "mCellWidth4= " + cellSmallWidth);
        } else if (type == WorkTableBeans.smallTop_item) {
            // Narrow header cells use the small2 layouts and the same cellSmallWidth, matching the
            // narrow data cells below them.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small2, viewGroup, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small2, viewGroup, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small2_dark, viewGroup, false);
            } else if (myApplication.light_dark == 0) {
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small2, viewGroup, false);
                } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_small2_dark, viewGroup, false);
                }
            }
            holder = new SmallTopHolder(view);
            //给子view添加LayoutParams
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = cellSmallWidth;
            Log.e("pdf3", "mCellWidth5= " + cellSmallWidth);
        } else if (type == WorkTableBeans.big_item) {
            // Wide data cells take cellBigWidths, which the outer adapter sets to 1.2 times a
            // regular cell's width.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big, viewGroup, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big, viewGroup, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big_dark, viewGroup, false);
            } else if (myApplication.light_dark == 0) {
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big, viewGroup, false);
                } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big_dark, viewGroup, false);
                }
            }
            holder = new BigHolder(view);
            //给子view添加LayoutParams
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = cellBigWidths;
            Log.e("pdf3", "mCellWidth6= " + cellBigWidths);
        } else if (type == WorkTableBeans.big_top_item) {
            // Wide header cells use the big2 layouts with the same cellBigWidths.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big2, viewGroup, false);
            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big2, viewGroup, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big2_dark, viewGroup, false);
            } else if (myApplication.light_dark == 0) {
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big2, viewGroup, false);
                } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_cell_item_big2_dark, viewGroup, false);
                }
            }
            holder = new BigTopHolder(view);
            //给子view添加LayoutParams
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = cellBigWidths;
            Log.e("pdf3", "mCellWidth7= " + cellBigWidths);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each bind sets both texts and both visibilities, because recycled holders keep the state
        // of the cell they showed before.
        if (viewHolder instanceof NormalRVHolder) {
            Log.e("pdf2", "onBindViewHolder= " + beans.get(position).itemName);
            NormalRVHolder normalRVHolder = ((NormalRVHolder) viewHolder);
            normalRVHolder.name.setText(beans.get(position).itemName);
            normalRVHolder.one_text.setText(beans.get(position).itemName);
            // mbot is fixed per adapter, so all data cells of a row share one bottom-line state;
            // with mbot 6, every bottom line in the row is gone.
            if (mbot == 6) {
                normalRVHolder.bottomLine.setVisibility(View.GONE);
            } else {
                normalRVHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            // The first cell shows one_text instead of name. Both hold the same text, so only
            // their visibility changes. Example: a regular cell at position 0 shows one_text,
            // while regular cells at positions 1, 2 and 3 show name.
            if (position == 0) {
                normalRVHolder.one_text.setVisibility(View.VISIBLE);
                normalRVHolder.name.setVisibility(View.GONE);
            } else {
                normalRVHolder.one_text.setVisibility(View.GONE);
                normalRVHolder.name.setVisibility(View.VISIBLE);
            }
        }
        if (viewHolder instanceof TopHolder) {
            Log.e("pdf2", "onBindViewHolderTop= " + beans.get(position).itemName);
            TopHolder topHolder = ((TopHolder) viewHolder);
            topHolder.top_name.setText(beans.get(position).itemName);
            topHolder.top_name_one.setText(beans.get(position).itemName);
            // Header cells follow the same first-cell rule with top_name_one and top_name; they
            // have no bottom line, so mbot is not checked.
            if (position == 0) {
                topHolder.top_name_one.setVisibility(View.VISIBLE);
                topHolder.top_name.setVisibility(View.GONE);
            } else {
                topHolder.top_name_one.setVisibility(View.GONE);
                topHolder.top_name.setVisibility(View.VISIBLE);
            }
        }
        // Narrow and wide data cells have no first-cell variant, only the bottom-line rule.
        if (viewHolder instanceof SmallHolder) {
            Log.e("pdf2", "onBindViewHolderSmall= " + beans.get(position).itemName);
            SmallHolder normalRVHolder = ((SmallHolder) viewHolder);
            normalRVHolder.small_name.setText(beans.get(position).itemName);
            if (mbot == 6) {
                normalRVHolder.botLine.setVisibility(View.GONE);
            } else {
                normalRVHolder.botLine.setVisibility(View.VISIBLE);
            }
        }
        // Narrow and wide header cells only take their text.
        if (viewHolder instanceof SmallTopHolder) {
            Log.e("pdf2", "onBindViewHolderSmallTop= " + beans.get(position).itemName);
            ((SmallTopHolder) viewHolder).smallTop_name.setText(beans.get(position).itemName);
        }
        if (viewHolder instanceof BigHolder) {
            Log.e("pdf2", "onBindViewHolderSmall= " + beans.get(position).itemName);
            BigHolder normalRVHolder = ((BigHolder) viewHolder);
            normalRVHolder.big_name.setText(beans.get(position).itemName);
            if (mbot == 6) {
                normalRVHolder.botLine.setVisibility(View.GONE);
            } else {
                normalRVHolder.botLine.setVisibility(View.VISIBLE);
            }
        }
        if (viewHolder instanceof BigTopHolder) {
            Log.e("pdf2", "onBindViewHolderSmallTop= " + beans.get(position).itemName);
            ((BigTopHolder) viewHolder).bigTop_name.setText(beans.get(position).itemName);
        }
    }


    @Override
    public int getItemCount() {
        // One cell per bean: in a data row this is the size of normalList, in the header row the
        // size of topList.
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type is the view type, which routes it to one of the six branches in
        // onCreateViewHolder.
        return beans.get(position).getItemType();
    }


    public Context getContext() {
        return context;
    }

    /**
     * Data cell holder: name and one_text are alternatives for the same text, and bottomLine is
     * the line hidden when mbot is 6.
     */
    public class NormalRVHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView one_text;
        View bottomLine;

        public NormalRVHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cell_nomal_text);
            bottomLine = itemView.findViewById(R.id.pdf_cell_bottom);
            one_text = itemView.findViewById(R.id.cell_nomal_text_one);
        }
    }

    /**
     * Header cell holder with the same pair of alternative texts as NormalRVHolder, but no bottom
     * line.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        TextView top_name;
        TextView top_name_one;

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            top_name = itemView.findViewById(R.id.cell_top_text);
            top_name_one = itemView.findViewById(R.id.cell_top_text_one);
        }
    }

    /**
     * Narrow data cell holder; botLine follows the mbot rule.
     */
    public class SmallHolder extends RecyclerView.ViewHolder {
        TextView small_name;
        View botLine;

        public SmallHolder(@NonNull View itemView) {
            super(itemView);
            small_name = itemView.findViewById(R.id.cell_small_text);
            botLine = itemView.findViewById(R.id.pdf_cell_bot_small);
        }
    }

    /**
     * Narrow header cell holder with a single text.
     */
    public class SmallTopHolder extends RecyclerView.ViewHolder {
        TextView smallTop_name;

        public SmallTopHolder(@NonNull View itemView) {
            super(itemView);
            smallTop_name = itemView.findViewById(R.id.cell_small_text2);
        }
    }

    /**
     * Wide data cell holder, with the same fields as SmallHolder but looked up by the big ids.
     */
    public class BigHolder extends RecyclerView.ViewHolder {
        TextView big_name;
        View botLine;

        public BigHolder(@NonNull View itemView) {
            super(itemView);
            big_name = itemView.findViewById(R.id.cell_big_text);
            botLine = itemView.findViewById(R.id.pdf_cell_bot_big);
        }
    }

    /**
     * Wide header cell holder with a single text.
     */
    public class BigTopHolder extends RecyclerView.ViewHolder {
        TextView bigTop_name;

        public BigTopHolder(@NonNull View itemView) {
            super(itemView);
            bigTop_name = itemView.findViewById(R.id.cell_big_text2);
        }
    }

    public interface OnItemClick {
        /**
         * 点击Item的接口
         */
        void onItemClick(View view, int position);
    }

}
