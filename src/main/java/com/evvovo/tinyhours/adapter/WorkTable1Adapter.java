/*
 * Builds a table as a vertical list of rows, each row holding its own horizontal RecyclerView of
 * cells driven by WorkTableCellAdapter. The row count and each row's kind, header or data, come
 * from mmList. The cell texts come from the shared MyApplication lists: topList for the header row
 * and normalList for every data row. On each bind the column widths are worked out from topList so
 * that narrow, wide and regular columns together fill parentWidth. The same widths go to the
 * header and data rows, so their columns line up.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.WorkTableBeans;
import com.evvovo.tinyhours.beans.request.WorkTableBeans1;
import com.evvovo.tinyhours.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkTable1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Column counts from the last bind. smallCount counts the topList keys equal to durtations or
     * breakss; bigCount is 1 when any key equals notesd.
     */
    private int smallCount = 0;
    private int bigCount = 0;
    /**
     * Total width the columns must share, taken as given from the constructor.
     */
    private int parentWidth;
    /**
     * Widths derived in onBindViewHolder: a regular column gets cellWidth, a durations or breaks
     * column 0.6 of it, and a notes column 1.2 of it.
     */
    private int cellWidth = 0;
    private int cellSmallWidth = 0;
    private int cellBigWidth = 0;
    /**
     * Cell models for the row currently being bound, handed to that row's WorkTableCellAdapter.
     */
    private List<WorkTableBeans> mCellList;
    private LayoutInflater mInflater;
    /**
     * Row models; only their count and item type are read here, while the row content comes from
     * MyApplication.
     */
    public List<WorkTableBeans1> mmList;
    private OnItemClick onItemClick;
    private Context mContext;
    /**
     * Shared holder of topList, normalList and the key strings durtations, breakss and notesd that
     * decide each column's kind.
     */
    private MyApplication myApplication = MyApplication.getInstance();

    /**
     * width is the space the table's columns must fill; mList is kept by reference, so later
     * changes to it show once the adapter is notified.
     */
    public WorkTable1Adapter(Context context, int width, List<WorkTableBeans1> mList) {
        mInflater = LayoutInflater.from(context);
        mmList = mList;
        parentWidth = width;
        mContext = context;
        Log.e("getWith_hh", "parentWidth= " + parentWidth);
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Log.e("pdfest", "ad1_oncreateHolder= " + type);
        RecyclerView.ViewHolder holder = null;
        if (type == WorkTableBeans1.normal_item) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_table_view_cell, viewGroup, false);
            holder = new NormalRVHolder(view);
        } else if (type == WorkTableBeans1.top_item) {
            View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_table_view_cell2, viewGroup, false);
            holder = new TopHolder(view2);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Reset before counting, since the fields still hold the values of the previous bind.
        smallCount = 0;
        bigCount = 0;
        for (int i = 0; i < myApplication.topList.size(); i++) {
            if (myApplication.topList.get(i).equals(myApplication.durtations) || myApplication.topList.get(i).equals(myApplication.breakss)) {
                smallCount += 1;
            }
            if (myApplication.topList.get(i).equals(myApplication.notesd)) {
                // Set, not added, so several notes keys still count as a single wide column.
                bigCount = 1;
            }

        }

        // Each regular column has weight 1, each narrow one 0.6 and the wide one 1.2, so cellWidth
        // is parentWidth divided by the sum of the weights. Example: a topList of 5 keys with one
        // durations, one breaks and one notes key gives smallCount 2 and bigCount 1. The divisor
        // is 2*0.6 + 1.2 + 2 = 4.4, and with parentWidth 1000 the quotient is about 227.27 before
        // get4out5inInt turns it into an int.
        cellWidth = UIUtils.get4out5inInt(parentWidth / (smallCount * 0.6 + bigCount * 1.2 + (myApplication.topList.size() - smallCount - bigCount)));
        // The narrow and wide widths scale the already converted cellWidth, not the raw quotient.
        cellSmallWidth = UIUtils.get4out5inInt(cellWidth * 0.6);
        cellBigWidth = UIUtils.get4out5inInt(cellWidth * 1.2);
        Log.e("kokoko","cellSmallWidth= " + cellSmallWidth);
        if (viewHolder instanceof NormalRVHolder) {
            Log.e("pdfest", "ad1_onBindholder= " + mmList.size());
            NormalRVHolder normalRVHolder = ((NormalRVHolder) viewHolder);
            // mCellList gets a new list per row, since WorkTableCellAdapter keeps the
            // reference it is given.
            if (mCellList != null) {
                mCellList = new ArrayList<>();
            } else {
                mCellList = new ArrayList<>();
            }
            // Every data row is filled from the same normalList, whatever its position; position
            // only feeds the bottom-line rule in the cell adapter.
            for (int i = 0; i < myApplication.normalList.size(); i++){
                WorkTableBeans beans = new WorkTableBeans();
                // Data-row cell types come from the topList key of the same column, as used for
                // the widths above.
                String topKey = i < myApplication.topList.size() ? myApplication.topList.get(i) : null;
                if (topKey != null && (topKey.equals(myApplication.durtations) || topKey.equals(myApplication.breakss))) {
                    beans.setItemType(WorkTableBeans.small_item);
                } else if (topKey != null && topKey.equals(myApplication.notesd)) {
                    beans.setItemType(WorkTableBeans.big_item);
                } else {
                    beans.setItemType(WorkTableBeans.normal_item);
                }
                beans.itemName = myApplication.normalList.get(i);
                mCellList.add(beans);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false){
                //该ItemRecyclerView禁止横向滑动，交给外层RecyclerView处理
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            // Passing the outer position as the row number lets the cell adapter hide its cells'
            // bottom lines for the row at position 6.
            WorkTableCellAdapter workTableCellAdapter = new WorkTableCellAdapter(mContext, cellWidth, cellSmallWidth, cellBigWidth, mCellList, smallCount, position);
            normalRVHolder.tableCellRv.setLayoutManager(layoutManager);
            normalRVHolder.tableCellRv.setAdapter(workTableCellAdapter);
        }
        if (viewHolder instanceof TopHolder) {
            TopHolder normalRVHolder = ((TopHolder) viewHolder);
            if (mCellList != null) {
                mCellList = new ArrayList<>();
            } else {
                mCellList = new ArrayList<>();
            }
            // Header cells use the same topList checks as the width count, so each header column
            // gets the same narrow, wide or regular width as the data column under it.
            for (int i = 0; i < myApplication.topList.size(); i++){
                WorkTableBeans beans = new WorkTableBeans();
                if (myApplication.topList.get(i).equals(myApplication.durtations) || myApplication.topList.get(i).equals(myApplication.breakss)) {
                    beans.setItemType(WorkTableBeans.smallTop_item);
                } else if (myApplication.topList.get(i).equals(myApplication.notesd)){
                    beans.setItemType(WorkTableBeans.big_top_item);
                }else {
                    beans.setItemType(WorkTableBeans.top_item);
                }
                beans.itemName = myApplication.topList.get(i);
                mCellList.add(beans);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext , LinearLayoutManager.HORIZONTAL, false){
                //该ItemRecyclerView禁止横向滑动，交给外层RecyclerView处理
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            Log.e("kokoko","cellSmallWidth2= " + cellSmallWidth);
            // The header row always passes 0 as its row number.
            WorkTableCellAdapter workTableCellAdapter = new WorkTableCellAdapter(mContext, cellWidth, cellSmallWidth, cellBigWidth, mCellList, smallCount, 0);
            normalRVHolder.tableCellRv2.setLayoutManager(layoutManager);
            normalRVHolder.tableCellRv2.setAdapter(workTableCellAdapter);
        }

    }


    @Override
    public int getItemCount() {
        // One outer row per mmList entry; the header row, if any, is whichever entry has the
        // top_item type.
        return mmList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the model, so mmList decides where the header row sits.
        return mmList.get(position).getItemType();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Holder for a data row; its inner list shows one cell per normalList entry.
     */
    public class NormalRVHolder extends RecyclerView.ViewHolder {
        RecyclerView tableCellRv;

        public NormalRVHolder(@NonNull View itemView) {
            super(itemView);
            tableCellRv = itemView.findViewById(R.id.column_recycle);
        }
    }

    /**
     * Holder for the header row; it looks up the same view id as NormalRVHolder, but in the header
     * layout.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        RecyclerView tableCellRv2;

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            tableCellRv2 = itemView.findViewById(R.id.column_recycle);
        }
    }

    public interface OnItemClick {
        /**
         * 点击Item的接口
         */
        void onItemClick(View view, int position);
    }

}
