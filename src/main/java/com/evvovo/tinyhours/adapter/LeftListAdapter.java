/*
 * Backs an AdapterView list of plain strings, one row per entry, and marks the row whose index
 * equals the application's getTimeRLPo() value with a rounded background and bold text. Both the
 * row layout and the highlight drawable follow myApplication.light_dark: 1 forces the light
 * variant, 2 the dark one, and 0 follows the night-mode bits of the context's configuration. The
 * string list is held by reference, so any change to it needs a notifyDataSetChanged call before
 * the rows refresh, which clearNode does itself.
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

public class LeftListAdapter extends BaseAdapter {
    private MyApplication myApplication = MyApplication.getInstance();

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so clearNode and any outside edits both change
     * the same list in place.
     */
    public List<String> Beans;
    private int currentPosition;

    public LeftListAdapter(Context context, List<String> beans) {
        this.context = context;
        Beans = beans;
    }

    /**
     * Empties the shared list, which empties the caller's list too, then notifies observers so the
     * view redraws with zero rows.
     */
    public void clearNode() {
        Log.e("updateNode", "33333");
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

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with a string when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A layout is chosen only when a row is first inflated; a recycled view keeps the light or
        // dark layout it was built with even if light_dark changes later.
        if (convertView == null) {
            holder = new ViewHolder();
            int liden = R.layout.time_round_left_dark;
            if (myApplication.light_dark == 1) {
                liden = R.layout.time_round_left;
            } else if (myApplication.light_dark == 2) {
                liden = R.layout.time_round_left_dark;
            } else if (myApplication.light_dark == 0) {
                // Masking uiMode isolates the night bits; an undefined value falls to the default
                // case and gets the light layout.
                int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        liden = R.layout.time_round_left;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        liden = R.layout.time_round_left_dark;
                        break;
                    default:
                        liden = R.layout.time_round_left;
                        break;
                }
            } else {
                // Any light_dark value other than 0, 1 or 2 also gets the light layout.
                liden = R.layout.time_round_left;
            }
            convertView = LayoutInflater.from(context).inflate(liden, parent, false);
            holder.durText = convertView.findViewById(R.id.duration);
            holder.layout = convertView.findViewById(R.id.dur_layout);
            convertView.setTag(holder);
        } else {
            // Reuses the views found at inflation time instead of calling findViewById again on
            // every bind.
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every bind because a recycled row would otherwise still show the string
        // of the row it last displayed.
        holder.durText.setText(Beans.get(position));

        // Highlight is reapplied on each bind for the same reason; with light_dark 0 and an
        // undefined night mode, or a value outside 0 to 2, no branch runs and the row keeps the
        // background and typeface it already had.
        if (myApplication.light_dark == 1) {
            light(holder, position);
        } else if (myApplication.light_dark == 2) {
            dark(holder, position);
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    //-----------------亮模式--------------------
                    light(holder, position);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    //-----------------暗模式---------------------
                    dark(holder, position);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
        return convertView;
    }

    /**
     * The selected row, whose position equals getTimeRLPo(), gets the light rounded drawable and
     * bold text, and every other row is reset to a transparent background and normal weight; with
     * getTimeRLPo() returning 2, only row 2 is bold.
     */
    private void light(ViewHolder holder, int position) {
        if (myApplication.getTimeRLPo() == position) {
            Log.e("位置", "走myApplication 选中 po = " + myApplication.getTimeRLPo());
            holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            holder.durText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            Log.e("位置", "走myApplication 未选中 po = " + myApplication.getTimeRLPo());
            holder.layout.setBackgroundResource(R.color.transparent);
            holder.durText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Same selection rule as light, but the selected row gets the dark rounded drawable; the
     * unselected state is identical.
     */
    private void dark(ViewHolder holder, int position) {
        if (myApplication.getTimeRLPo() == position) {
            Log.e("位置", "走myApplication 选中 po = " + myApplication.getTimeRLPo());
            holder.layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg333);
            holder.durText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            Log.e("位置", "走myApplication 未选中 po = " + myApplication.getTimeRLPo());
            holder.layout.setBackgroundResource(R.color.transparent);
            holder.durText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Caches the duration text and its enclosing layout, and is stored as the row view's tag so a
     * recycled row can get them back.
     */
    class ViewHolder {
        TextView durText;
        RelativeLayout layout;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads CurrentPositionLeft from the private timeRound preferences, defaulting to 0 when
     * absent, and caches it in currentPosition; highlighting uses getTimeRLPo(), not this value.
     */
    private int getCurrentPosition() {
        SharedPreferences timeRoundPreferences = this.getContext().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        currentPosition = timeRoundPreferences.getInt("CurrentPositionLeft", 0);
        return currentPosition;
    }
}
