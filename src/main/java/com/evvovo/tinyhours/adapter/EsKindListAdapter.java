/*
 * Feeds a ListView with plain strings, inflating time_round_left rows and marking one row as
 * current with a rounded background and bold text. The current row is
 * MyApplication.getpositionEsL() when that is not -1; otherwise it is the "CurrentPositionEsLeft"
 * value in the "timeRound" SharedPreferences, which is read again on every getView call.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

public class EsKindListAdapter  extends BaseAdapter {

    private MyApplication myApplication =MyApplication.getInstance();
    /**
     * The field holds the caller's own list reference, not a copy, so clearNode empties the
     * caller's list too. Outside edits show only after notifyDataSetChanged.
     */
    public List<String> Beans;
    private Context context;

    public EsKindListAdapter(Context context, List<String> Beans) {

        this.context = context;
        this.Beans = Beans;
    }
    /**
     * Empties the shared list in place and refreshes, so the list view then shows no rows.
     */
    public void clearNode() {
        Log.e("updateNode","33333");
        Beans.clear();
        this.notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        return Beans.size();
    }

    @Override
    public Object getItem(int position) {
        return Beans.get(position);
    }

    /**
     * The position doubles as the row id, so ids shift when earlier items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.time_round_left,parent,false);
            viewHolder.esLText = (TextView)convertView.findViewById(R.id.duration);
            viewHolder.eslayout =(RelativeLayout) convertView.findViewById(R.id.dur_layout);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.esLText.setText(Beans.get(position));

        // Both branches set background and typeface for every row, because a recycled row may
        // still carry the bold highlight of the row it showed before. Example: with
        // getpositionEsL() at -1 and 2 stored in preferences, row 2 gets layout_yuanjiao_bg6 and
        // bold text, and every other row turns transparent and normal.
        if (myApplication.getpositionEsL()!=-1){
            if (myApplication.getpositionEsL()==position) {
                viewHolder.eslayout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                viewHolder.esLText.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            }else {
                viewHolder.eslayout.setBackgroundResource(R.color.transparent);
                viewHolder.esLText.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
            }
        }else {
            if (getCurrentPosition()==position) {
                viewHolder.eslayout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
                viewHolder.esLText.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            }else {
                viewHolder.eslayout.setBackgroundResource(R.color.transparent);
                viewHolder.esLText.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
            }
        }
        return convertView;
    }
    private int currentPosition;
    public Context getContext() {
        return context;
    }
    /**
     * Mode 0 is the private preferences mode. With nothing stored, the first row (0) counts as
     * current. The value is also cached in currentPosition.
     */
    private int getCurrentPosition() {
        //SharedPreferences数据区域
        SharedPreferences tt = getContext().getSharedPreferences("timeRound",
                0);
        currentPosition= tt.getInt("CurrentPositionEsLeft",0);
        return currentPosition;
    }
    class ViewHolder {
        private TextView esLText;
        private RelativeLayout eslayout;

    }


}
