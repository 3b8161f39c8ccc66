/*
 * Feeds a BaseAdapter list with one row per string, each row showing its string. The row layout
 * comes from the app-wide light_dark setting: 1 is light, 2 is dark, and 0 follows the system
 * night mode. getView styles the row whose 1-based index equals MyApplication.getTimeRRPo() with a
 * rounded background and bold text, and resets every other row to a transparent background and
 * normal weight.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * 描述：列表适配器
 */

public class RightListAdapter extends BaseAdapter {

    /**
     * Read on every getCount, getItem and getView call. The constructor stores the caller's
     * reference, so clearNode empties the caller's list as well.
     */
    public List<String> Beans;
    private Context context;
    /**
     * Written only by getCurrentPosition; the highlight in getView reads MyApplication instead.
     */
    private int currentPositionR;
    private MyApplication myApplication=MyApplication.getInstance();

    public RightListAdapter(Context context, List<String> Beans) {
        this.context=context;
        this.Beans=Beans;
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
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only when a new row view is inflated, so a recycled convertView
            // keeps the theme it was created under. Any light_dark value other than 2 falls back
            // to the light layout, and so does 0 unless night mode is on.
            int layout_id;
            //判断主题
            if(myApplication.light_dark==1){//明亮
                layout_id=R.layout.time_round_left;
            }else if(myApplication.light_dark==2){//黑暗
                layout_id=R.layout.time_round_left_dark;
            }else if(myApplication.light_dark==0){//跟随系统
                int currentNightMode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if( currentNightMode== Configuration.UI_MODE_NIGHT_YES){//夜晚
                    layout_id=R.layout.time_round_left_dark;
                }else if(currentNightMode== Configuration.UI_MODE_NIGHT_NO){//白天
                    layout_id=R.layout.time_round_left;
                }else{
                    layout_id=R.layout.time_round_left;
                }
            }else{
                layout_id=R.layout.time_round_left;
            }
            view = LayoutInflater.from(context).inflate(layout_id, parent, false);
            holder.durTextR = (TextView) view.findViewById(R.id.duration);
            holder.layoutR= (RelativeLayout) view.findViewById(R.id.dur_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Text and styling are reapplied on every call because a recycled view may have shown
        // another position. With follow-system and an undefined night mode, or a light_dark value
        // outside 0–2, neither styling method runs, so the row keeps its previous background and
        // typeface.
        holder.durTextR.setText(Beans.get(position));
        //判断主题
        if(myApplication.light_dark==1){//明亮
           light(holder,position);
        }else if(myApplication.light_dark==2){//黑暗
            dark(holder,position);
        }else if(myApplication.light_dark==0){//跟随系统
            int currentNightMode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if( currentNightMode== Configuration.UI_MODE_NIGHT_YES){//夜晚
                dark(holder,position);
            }else if(currentNightMode== Configuration.UI_MODE_NIGHT_NO){//白天
                light(holder,position);
            }
        }
        return view;
    }

    /**
     * getTimeRRPo is compared with position + 1, so the stored value is 1-based: 3 highlights
     * position 2, and 0 highlights no row. Non-matching rows are reset so a recycled view drops an
     * old highlight.
     */
    private void light(ViewHolder holder,int position){
        if(myApplication.getTimeRRPo()==position+1){//选中
            holder.layoutR.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            Typeface mtypeface = Typeface.defaultFromStyle(Typeface.BOLD);
            holder.durTextR.setTypeface(mtypeface);
        }else {
            holder.layoutR.setBackgroundResource(R.color.transparent);
            Typeface mtypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            holder.durTextR.setTypeface(mtypeface);
        }
    }
    /**
     * Same rule as light, with the dark-theme selected background.
     */
    private void dark(ViewHolder holder,int position){
        if(myApplication.getTimeRRPo()==position+1){//选中
            holder.layoutR.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
            Typeface mtypeface = Typeface.defaultFromStyle(Typeface.BOLD);
            holder.durTextR.setTypeface(mtypeface);
        }else {
            holder.layoutR.setBackgroundResource(R.color.transparent);
            Typeface mtypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            holder.durTextR.setTypeface(mtypeface);
        }
    }
    /**
     * Empties the shared list in place and asks the attached view to redraw with zero rows.
     */
    public void clearNode() {
        Log.e("updateNode","33333");
        Beans.clear();
        this.notifyDataSetChanged();//更新列表
    }
    class ViewHolder {
        TextView durTextR;
        RelativeLayout layoutR;
    }

    public Context getContext() {
        return context;
    }
    /**
     * Reads "CurrentPositionRight" from the private "timeRound" preferences, defaulting to 0 when
     * the key is absent, and caches it in currentPositionR.
     */
    private int getCurrentPosition(){
        SharedPreferences read = getContext().getSharedPreferences("timeRound",Context.MODE_PRIVATE);
        currentPositionR=read.getInt("CurrentPositionRight",0);
        return currentPositionR;
    }
}
