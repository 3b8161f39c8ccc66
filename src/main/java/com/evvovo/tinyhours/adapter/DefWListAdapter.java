/*
 * Backs an adapter-view list of plain strings and highlights the row whose position matches the
 * selection stored in MyApplication, using a themed background and bold text. Row views are
 * recycled through convertView, and a ViewHolder kept in each view's tag means child lookups
 * happen once per inflated row. The light or dark row layout and the highlight background depend
 * on the MyApplication theme setting, with 0 following the system night mode. clearNode empties
 * the list and refreshes the view.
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

public class DefWListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list object is held by reference, not copied, so changes on either side show up
     * on the other.
     */
    private List<String> Beans;
    private MyApplication myApplication = MyApplication.getInstance();

    public DefWListAdapter(Context context, List<String> data) {
        super();
        this.context = context;
        Beans = data;
    }

    // 清除节点
    public void clearNode() {
        // Clears the shared list in place, which empties the caller's list too, then asks the view
        // to redraw with zero rows.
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
        // The id is just the position, so ids change whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();

            if (myApplication.light_dark == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pps_list_item, parent, false);
            } else if (myApplication.light_dark == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pps_list_item_dark, parent, false);
            } else if (myApplication.light_dark == 0) {
                int currentNightMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        convertView = LayoutInflater.from(context).inflate(R.layout.pps_list_item, parent, false);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        convertView = LayoutInflater.from(context).inflate(R.layout.pps_list_item_dark, parent, false);
                        break;
                }
            }

            // Fallback for a theme value outside 0 to 2 or an undefined night mode, where no
            // branch above inflated a row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pps_list_item, parent, false);
            }

            holder.peText = (TextView) convertView.findViewById(R.id.pps_choice);//寻找控件

            holder.layout = (RelativeLayout) convertView.findViewById(R.id.pps_layout);

            // Keeping the holder in the tag lets a recycled row skip findViewById next time.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.peText.setText(Beans.get(position));

        // Both branches restyle the row, because a recycled view may still show the bold highlight
        // of the row it displayed before.
        if(myApplication.getDefwPo()==position){
            if(myApplication.light_dark==1){
                holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                holder.peText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else if(myApplication.light_dark==2){
                holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
                holder.peText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else if(myApplication.light_dark==0){
                int currentNightMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                        holder.peText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
                        holder.peText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        break;
                }
            }
        }else{
            holder.layout.setBackgroundResource(R.color.transparent);
            holder.peText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }

        return convertView;
    }

    public Context getContext() {
        return context;
    }


    class ViewHolder {
        private RelativeLayout layout;
        private TextView peText;
    }

}
