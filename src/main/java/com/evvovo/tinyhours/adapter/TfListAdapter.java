/*
 * Backs a ListView of plain strings and highlights the row whose index equals the application's
 * getTfPo() value with bold text and a rounded background. getView reuses convertView through a
 * ViewHolder stored in its tag. It inflates the light or dark row layout from the app-wide
 * light_dark setting only when a new view is needed. Every call restyles the row, so a reused view
 * drops another row's highlight. clearNode empties the list and asks the ListView to redraw.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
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

public class TfListAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in, so clearNode also empties the caller's list.
     */
    private List<String> Beans;
    private Context context;
    private MyApplication myApplication = MyApplication.getInstance();

    public TfListAdapter(Context context, List<String> nodes) {
        this.context = context;
        this.Beans = nodes;
    }

    public void clearNode() {
        Log.e("clearNode", "clearNode");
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
        // Positions double as ids, so an id changes whenever items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New row views are inflated only here, and a view keeps its light or dark layout for as
        // long as the ListView recycles it.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // 1 picks the light row and 2 the dark row; 0 follows the system night mode, with NO
            // giving light and YES giving dark.
            if (myApplication.light_dark == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tf_item, parent, false);
            } else if (myApplication.light_dark == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tf_item_dark, parent, false);
            } else {
                if (myApplication.light_dark == 0) {

                    switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            convertView = LayoutInflater.from(context).inflate(R.layout.tf_item, parent, false);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            convertView = LayoutInflater.from(context).inflate(R.layout.tf_item_dark, parent, false);
                            break;
                    }

                }
            }

            viewHolder.tfText = (TextView) convertView.findViewById(R.id.tf_choice);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.tf_layout);
            // Storing the holder as the tag lets later calls with a recycled view skip the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tfText.setText(Beans.get(position));

        // getTfPo is read on each call, so a new selection shows once the list redraws, e.g. after
        // notifyDataSetChanged. The selected row is bold in both themes and differs only in its
        // background drawable.
        if (myApplication.getTfPo() == position) {
            if (myApplication.light_dark == 1) {
                viewHolder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                viewHolder.tfText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (myApplication.light_dark == 2) {
                viewHolder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
                viewHolder.tfText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                if (myApplication.light_dark == 0) {

                    switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            viewHolder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                            viewHolder.tfText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            viewHolder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
                            viewHolder.tfText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            break;
                    }

                }
            }

        } else {
            // Non-selected rows are reset explicitly, because a recycled view may have been the
            // highlighted row before.
            viewHolder.layout.setBackgroundResource(R.color.transparent);
            viewHolder.tfText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Caches the text and background layout of one row; it is attached to the row view as its tag.
     */
    class ViewHolder {
        private TextView tfText;
        private RelativeLayout layout;
    }

}
