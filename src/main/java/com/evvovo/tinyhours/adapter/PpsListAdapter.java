/*
 * Shows a list of strings and draws the row whose index equals myApplication.getpositionPps() on a
 * rounded background in bold. Each getView call either inflates a themed row (light_dark 1 light,
 * 2 dark, 0 system night mode) and caches its views in a ViewHolder tag, or reuses convertView
 * with its tag. It then sets the text and the highlight. The selected index is read from the
 * application object, so the highlight moves only when rows are drawn again.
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

public class PpsListAdapter extends BaseAdapter {
    private MyApplication myApplication = MyApplication.getInstance();
    private Context context;

    /**
     * This is the caller's own list object, shared rather than copied.
     */
    private List<String> Beans;


    public PpsListAdapter(Context context, List<String> Beans) {
        this.context = context;
        this.Beans = Beans;
    }

    /**
     * Clears the caller's list in place, then notifies so the view shows no rows.
     */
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View rowview = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only on inflation, and convertView reuse skips this step, so a
            // theme change shows up only in newly inflated rows.
            int idd = R.layout.pps_list_item;
            if (myApplication.light_dark==1){
                idd = R.layout.pps_list_item;
            }else if (myApplication.light_dark==2){
                idd = R.layout.pps_list_item_dark;
            }else if (myApplication.light_dark==0) {
                switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        idd = R.layout.pps_list_item_dark;
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        idd = R.layout.pps_list_item;
                        break;
                    default:
                        idd = R.layout.pps_list_item;
                }
            }
            rowview = LayoutInflater.from(context).inflate(idd, parent, false);
            holder.ppsText = (TextView) rowview.findViewById(R.id.pps_choice);
            holder.layout = (RelativeLayout) rowview.findViewById(R.id.pps_layout);
            rowview.setTag(holder);

        } else {
            rowview = convertView;
            // The tag set at inflation holds the ViewHolder, so reused rows repeat no view
            // lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is reset each time because a recycled row still holds the string of its earlier
        // position.
        holder.ppsText.setText(Beans.get(position));
        if (myApplication.light_dark==1) {
            light(holder, position);
        } else if (myApplication.light_dark==2) {
            dark(holder, position);
        } else if (myApplication.light_dark==0) {
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    dark(holder, position);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    light(holder, position);
                    break;
            }
        }
        return rowview;
    }

    private void light(ViewHolder holder,int position){
        // Each call resets both the background and the typeface, so a reused row drops any
        // highlight left from another position.
        if (myApplication.getpositionPps() == position) {
            holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            holder.ppsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.layout.setBackgroundResource(R.color.transparent);
            holder.ppsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Mirrors light with the dark rounded background; the unselected rows stay transparent in both
     * themes.
     */
    private void dark(ViewHolder holder,int position){
        if (myApplication.getpositionPps() == position) {
            holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
            holder.ppsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.layout.setBackgroundResource(R.color.transparent);
            holder.ppsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    public Context getContext() {
        return context;
    }

    class ViewHolder {
        TextView ppsText;
        RelativeLayout layout;

    }

}
