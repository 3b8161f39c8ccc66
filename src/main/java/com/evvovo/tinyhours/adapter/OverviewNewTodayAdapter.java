/*
 * Shows one card per job entry for today. The row layout is picked from the app's light_dark
 * setting: 1 is light, 2 is dark, and 0 follows the system night mode. Each bind fills a circle
 * chart, the job name, the worked time and the day's earnings, and writes the row position into
 * the row's tag. Clicks forward that tag to the registered onItemClickListener. refreshData swaps
 * the list and the formatter, zeroes the totals and redraws every row.
 */
package com.evvovo.tinyhours.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.EntrysNew;
import com.evvovo.tinyhours.beans.response.TodayData;
import com.evvovo.tinyhours.ui.customView.CircleWorkHoursView;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists one card per job for today. Once the last row is bound it adds up the hours and earnings
 * of every row and publishes the totals.
 */
public class OverviewNewTodayAdapter extends RecyclerView.Adapter<OverviewNewTodayAdapter.OverviewNewTodayAdapterViewHolder>
    implements View.OnClickListener {
  private Activity mContext;
  private onItemClickListener mListener;
  private List<EntrysNew> mEntrysNewList;

  /**
   * Default-locale formatter for the earnings text, so the decimal mark and digit grouping follow
   * the device locale.
   */
  private NumberFormat nf;
  MyApplication myApplication = MyApplication.getInstance();




  public OverviewNewTodayAdapter(List<EntrysNew> entrysNewList, Activity context) {
    mEntrysNewList = entrysNewList;
    mContext = context;
    nf = NumberFormat.getInstance();
    // The running totals start at zero for each new adapter and are summed in onBindViewHolder.
    todayP=0;
    todayH=0;
  }

  @Override public void onClick(View v) {
    // The tag holds the position written in onBindViewHolder; setOnItemClickListener must have
    // been called before any row is clicked.
    mListener.onItemClick(v, (int) v.getTag());
  }

  public void setOnItemClickListener(onItemClickListener listener) {
    mListener = listener;
  }

  /**
   * Takes over the caller's list object and context, so later binds read whatever that list holds.
   */
  public void refreshData(List<EntrysNew> entrysNewList,Activity context){
      mEntrysNewList = entrysNewList;
      mContext = context;
      nf = NumberFormat.getInstance();
      todayP=0;
      todayH=0;
      notifyDataSetChanged();
  }

  @Override public OverviewNewTodayAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      int id = R.layout.item_over_view_new_today;
       // Values other than 0, 1 and 2 keep the light layout set above, and in follow-system mode
       // an undefined night flag also falls back to light.
       if (myApplication.light_dark==1){
           id = R.layout.item_over_view_new_today;
       } else if (myApplication.light_dark==2){
           id = R.layout.item_over_view_new_today_dark;
       } else if (myApplication.light_dark==0) {
           switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
               case Configuration.UI_MODE_NIGHT_YES:
                   id = R.layout.item_over_view_new_today_dark;
                   break;

               case Configuration.UI_MODE_NIGHT_NO:
                   id = R.layout.item_over_view_new_today;
                   break;

               default:
                   id = R.layout.item_over_view_new_today;
           }
       }
    View view =
        LayoutInflater.from(mContext).inflate(id, parent, false);
    OverviewNewTodayAdapterViewHolder holder = new OverviewNewTodayAdapterViewHolder(view);
    return holder;
  }

  /**
   * Today's total hours and earnings across all rows; they hold the full sums only after the last
   * position has been bound.
   */
  private double todayH;
  private double todayP;


  @Override public void onBindViewHolder(OverviewNewTodayAdapterViewHolder holder, int position) {
    // The circle is sized at 40 dp with a 4 dp stroke, both converted to pixels for this context.
    holder.mCircleWorkHoursView.setCircleParameter(mContext, UIUtils.dp2Px(mContext, 40),UIUtils.dp2Px(mContext,4),
                                   mEntrysNewList.get(position).getDailyOvertime(),
                                   mEntrysNewList.get(position).getDayTotal(),
                                   mEntrysNewList.get(position).getD_switch1(),
                                   mEntrysNewList.get(position).getH1(),
                                   mEntrysNewList.get(position).getD_switch2(),
                                   mEntrysNewList.get(position).getH2(),"");
    holder.mTextViewJobName.setText(mEntrysNewList.get(position).getJobName());
    // getDayTotal is in seconds, and the cast applies before the division, so 5400 s gives hr 1
    // and the fractional 0.5 h gives min 30.
    int hr = (int) mEntrysNewList.get(position).getDayTotal()/3600;
    int min = UIUtils.get4out5inInt(60 * UIUtils.getXiaoshu(mEntrysNewList.get(position).getDayTotal() / 3600f));
    // When the minute part comes out as 60 it is carried into the hour, so the text reads 2hrs
    // 0mins rather than 1hr 60mins.
    if (min == 60) {
      hr++;
      min = 0;
    }
    String hrS="";
    // hrs_zhidu 0 shows hours and minutes; any other value shows decimal hours from
    // UIUtils.get4out5in. The singular form appears only for exactly 1, so zero reads 0mins.
    if (myApplication.hrs_zhidu==0){
      hrS = hr+(hr ==1?"hr ":"hrs ")+min+(min==1?"min":"mins");
    }else {
      double hr2 =UIUtils.get4out5in(mEntrysNewList.get(position).getDayTotal()/3600f);
       hrS=hr2+(hr2==1?" hr":" hrs");
    }
    holder.mTextViewWorkHour.setText(hrS);
    holder.mTextViewTotalPrice.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(mEntrysNewList.get(position).getDayPrice())));

    // The last row sums every row into the totals that it publishes.
    if (position == mEntrysNewList.size()-1) {
      // Reset first, because the last row can be bound again after scrolling or a refresh and must
      // not add onto earlier sums.
      todayH=0;
      todayP=0;
      for (EntrysNew entry : mEntrysNewList) {
        todayH +=entry.getDayTotal()/3600;
        // Each row's earnings go through the same UIUtils.get4out5in call as the price shown on
        // its card, so the total matches the visible amounts.
        todayP +=UIUtils.get4out5in(entry.getDayPrice());
      }
    }

    // Every row but the last gets a divider; the last row uses INVISIBLE, which keeps the
    // divider's space.
    if (position<mEntrysNewList.size()-1) {
      holder.mViewLine.setVisibility(View.VISIBLE);
    }else {
      holder.mViewLine.setVisibility(View.INVISIBLE);
      TodayData todayData = new TodayData();
      todayData.setTotalH(todayH);
      todayData.setTotalP(todayP);
      // The event is posted on every bind of the last position, so subscribers can receive the
      // same totals more than once.
      EventBus.getDefault().post(todayData);
    }

    // The tag is refreshed on each bind because holders are reused for other positions.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(this);
  }

  @Override public int getItemCount() {
    return mEntrysNewList.size();
  }

  public interface onItemClickListener {
    void onItemClick(View view, int position);
  }

  @SuppressWarnings("unused") public class OverviewNewTodayAdapterViewHolder extends RecyclerView.ViewHolder {
    private CircleWorkHoursView mCircleWorkHoursView;
    private TextView mTextViewJobName,mTextViewWorkHour,mTextViewTotalPrice;
    private View mViewLine;

    public OverviewNewTodayAdapterViewHolder(View itemView) {
      super(itemView);
      mCircleWorkHoursView = itemView.findViewById(R.id.cwh_item_over_view_new_today);
      mTextViewJobName = itemView.findViewById(R.id.tv_item_over_view_new_today_job_name);
      mTextViewWorkHour = itemView.findViewById(R.id.tv_item_over_view_new_today_work_hour);
      mTextViewTotalPrice = itemView.findViewById(R.id.tv_item_over_view_new_today_total_money);
      mViewLine=itemView.findViewById(R.id.view_item_over_time_new);
    }
  }
}
