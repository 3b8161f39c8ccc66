/*
 * Renders work entries as rows that show a start-end time range, the hours worked and the total
 * price. The row layout comes from myApplication.light_dark when a holder is created. Binding then
 * takes the time format from the app's getTimeTuModel() and getIs12_24tf() values and the
 * hour-text style from hrs_zhidu. The divider line is hidden on the last row only, so it separates
 * entries without trailing the list.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.List;

public class OverviewNewDetailEntryAdapter extends RecyclerView.Adapter<OverviewNewDetailEntryAdapter.OverviewNewDetailEntryAdapterViewHolder> {
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Held by reference and may be null, which getItemCount treats as an empty list.
     */
    private List<Entrys> mEntrysList ;

    private Context mContext;
    /**
     * Grouping is left at NumberFormat's default, unlike in MultiSelAdapter, so large amounts may
     * show locale thousands separators.
     */
    private NumberFormat nf;

    public OverviewNewDetailEntryAdapter(Context context, List<Entrys> entrysList) {
        this.mContext = context;
        this.mEntrysList = entrysList;
        this.nf = NumberFormat.getInstance();
    }

    @Override
    public OverviewNewDetailEntryAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Dark is only a starting value: every branch below assigns a layout, and only light_dark
        // 2, or 0 with night mode YES, ends on the dark one.
        int liden = R.layout.item_overview_new_detail_entry_dark;
        if (myApplication.light_dark == 1){
            liden = R.layout.item_overview_new_detail_entry;
        }else if (myApplication.light_dark == 2){
            liden = R.layout.item_overview_new_detail_entry_dark;
        }else if (myApplication.light_dark == 0){
            int currentNightMode = this.mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    liden = R.layout.item_overview_new_detail_entry;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    liden = R.layout.item_overview_new_detail_entry_dark;
                    break;
                default:
                    liden = R.layout.item_overview_new_detail_entry;
                    break;
            }
        }else {
            liden = R.layout.item_overview_new_detail_entry;
        }

        View itemView = LayoutInflater.from(mContext).inflate(liden, parent, false);
        return new OverviewNewDetailEntryAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OverviewNewDetailEntryAdapterViewHolder holder, int position) {
        // Both stamps are reduced to their day start, so the comparison below tests whether the
        // entry begins and ends on the same calendar day, not at the same instant.
        long start = UIUtils.getDayStart (mEntrysList.get (position).startStamp) ;
        long end = UIUtils.getDayStart (mEntrysList.get (position).endStamp) ;
        String startString ;
        String endString ;
        // With getTimeTuModel() at 0, a same-day entry shows times only, such as 9:00 - 17:30; an
        // entry that spans days, or any other mode, adds month and day through the "MMM d"
        // pattern.
        if (myApplication.getTimeTuModel() == 0 ){
            if (start == end){
                // A getIs12_24tf() value of 0 selects 24-hour patterns, and any other value uses
                // 12-hour patterns with an AM/PM marker, such as 5:30 PM.
                if (myApplication.getIs12_24tf() == 0){
                    startString = UIUtils.timeStampToString(mEntrysList.get (position).startStamp, "H:mm");
                    endString = UIUtils.timeStampToString(mEntrysList.get (position).endStamp, "H:mm");
                }else {
                    // The AM variant takes the stamp as a string, which is why each stamp is
                    // concatenated with an empty string.
                    startString =  UIUtils.timeStampToStringAM(mEntrysList.get (position).startStamp+"", "h:mm a");
                    endString =  UIUtils.timeStampToStringAM(mEntrysList.get (position).endStamp+"", "h:mm a");
                }
            }else {
                if (myApplication.getIs12_24tf() == 0){
                    startString = UIUtils.timeStampToString(mEntrysList.get (position).startStamp, "H:mm, MMM d");
                    endString = UIUtils.timeStampToString(mEntrysList.get (position).endStamp, "H:mm, MMM d");
                }else {
                    startString =  UIUtils.timeStampToStringAM(mEntrysList.get (position).startStamp+"", "h:mm a, MMM d");
                    endString =  UIUtils.timeStampToStringAM(mEntrysList.get (position).endStamp+"", "h:mm a, MMM d");
                }
            }
        }else {
            if (myApplication.getIs12_24tf() == 0){
                startString = UIUtils.timeStampToString(mEntrysList.get (position).startStamp, "H:mm, MMM d");
                endString = UIUtils.timeStampToString(mEntrysList.get (position).endStamp, "H:mm, MMM d");
            }else {
                startString =  UIUtils.timeStampToStringAM(mEntrysList.get (position).startStamp+"", "h:mm a, MMM d");
                endString =  UIUtils.timeStampToStringAM(mEntrysList.get (position).endStamp+"", "h:mm a, MMM d");
            }
        }
        // Visibility is set both ways on every bind, so a holder that last showed the final row
        // gets its divider back when it is reused for another row.
        holder.mView.setVisibility(position == (mEntrysList.size() - 1) ? View.GONE : View.VISIBLE);
        holder.mTextViewHour.setText(getHourText(mEntrysList.get(position).workHour));
        holder.mTextViewPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(mEntrysList.get(position).totalPrice)));
        holder.mTextViewTime.setText(startString + " - " + endString);
    }

    /**
     * Turns decimal hours into display text. With hrs_zhidu at 0 it keeps the whole hours, scales
     * getXiaoshu(hrs) by 60 and passes the result to get4out5inInt for whole minutes, and a unit
     * is singular only when its count is exactly 1, giving text such as 1hr 1min. Any other
     * hrs_zhidu shows get4out5in(hrs) followed by hr or hrs.
     */
    public String getHourText(double hrs){
        String ourText = "";
        int h = (int)hrs;
        int m = UIUtils.get4out5inInt(UIUtils.getXiaoshu(hrs)*60);
        // When the minutes come out as 60 they carry into the hour, so 2 hours and 60 minutes
        // reads 3hrs 0mins.
        if (m == 60){
            h++;
            m = 0;
        }
        if (myApplication.hrs_zhidu == 0){
            ourText = h +  (h == 1 ? "hr " : "hrs ") + m +  (m == 1 ? "min" :"mins");
        }else {
            double aDouble4out5in = UIUtils.get4out5in (hrs);
            ourText = "" + aDouble4out5in + (aDouble4out5in == 1 ? " hr" : " hrs");
        }
        return ourText;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of calling size
        // on null.
        return mEntrysList == null ? 0 : mEntrysList.size();
    }

    /**
     * Holds the time, hour and price texts plus the divider view that is hidden on the last row.
     */
    public class OverviewNewDetailEntryAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTime, mTextViewHour, mTextViewPrice;
        private View mView;

        public OverviewNewDetailEntryAdapterViewHolder(View itemView) {
            super(itemView);
            mTextViewTime = (TextView) itemView.findViewById(R.id.tv_item_overview_new_detail_entry_time);
            mTextViewHour = (TextView) itemView.findViewById(R.id.tv_item_overview_new_detail_entry_hour);
            mTextViewPrice = (TextView) itemView.findViewById(R.id.tv_item_overview_new_detail_entry_price);
            mView = (View) itemView.findViewById(R.id.view_item_overview_new_detail_entry_line);
        }
    }
}
