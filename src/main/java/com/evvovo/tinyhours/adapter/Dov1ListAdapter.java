/*
 * Backs a list of strings with one row per entry and highlights the row whose position equals
 * MyApplication's stored Dov1 value, using a background and bold text. Each getView call inflates
 * a new row instead of reusing convertView, so no styling carries over from other rows. clearNode
 * empties the shared list and redraws it.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

import java.util.List;

public class Dov1ListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and held by reference, so callers and this adapter see the same entries.
     */
    public List<String> Beans;
    private int currentPosition;

    private MyApplication myApplication = MyApplication.getInstance();

    public Dov1ListAdapter(Context context, List<String> data) {
        super();
        this.context = context;
        Beans = data;
    }

    // 清除节点
    public void clearNode() {
        // Clears the referenced list in place, emptying the caller's list too, then notifies the
        // view.
        Log.e("updateNode", "33333");
        Beans.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Beans.size();
    }

    @Override
    public Object getItem(int position) {
        return Beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Whatever convertView was passed is replaced by a freshly inflated row, so each row
        // starts from the layout's default styling.
        convertView = LayoutInflater.from(context).inflate(R.layout.dov1_item, parent, false);
        holder.dovText = (TextView) convertView.findViewById(R.id.dov1_rate);
        holder.layout = (RelativeLayout) convertView.findViewById(R.id.dov1_layout);
        convertView.setTag(holder);

        holder.dovText.setText(Beans.get(position));

        // A single highlight style is used here, with no separate dark background.
        if (myApplication.getDov1() == position) {
            Log.e("位置", "走myApplication 选中 po = " + myApplication.getTimeRLPo());

            holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            holder.dovText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            Log.e("位置", "走myApplication 未选中 po = " + myApplication.getTimeRLPo());
            holder.layout.setBackgroundResource(R.color.transparent);
            holder.dovText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }

    public Context getContext() {
        return context;
    }


    class ViewHolder {
        TextView dovText;
        RelativeLayout layout;
    }

}
