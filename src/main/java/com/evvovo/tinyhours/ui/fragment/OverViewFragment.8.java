package com.evvovo.tinyhours.ui.fragment;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.ColumnTimeBean;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OverViewFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout time_right,time_left,time_no_data;
    private TextView time_visible0;
    private MyApplication myApplication;


    /**
     * Passed to every week helper as it stands.
     */
    private int weekPo = 0;

    /**
     * Column count after the last rebuild.
     */
    private int timeRecycleCount  = 0;
    private List<ColumnTimeBean> timeTuBeans = new ArrayList<>();
    private long timetu_SmallTime = 0;//周期内所有记录中最小时间戳
    /**
     * Largest start stamp among the entries, in seconds; with no entries, now.
     */
    private long timetu_BigTime = 0;
    private List<Entrys> entrysForTimeLis = new ArrayList<>();
    private int curTimePosition = 0; //处于本周(月)中的位置



    private StartTimeComparator startTimeComparator;
    private TimeComparator2 mComparator2;
    private double curView_BigHour = 0;
    private float timeMaxScale = 0;
    private float timeDengfenBase = 0;
    private int timeDengfenLine = 0;


    /**
     * Rebuilds the chart columns for the mode from getTimeTuModel(): 0 per day, 1 per week, 2 per
     * month. Any other value leaves the columns empty. All stamps here are in seconds. Any
     * exception, including a null entrysList, is caught at the end, after the lists were already
     * cleared.
     */
    private void getTimeTuData(List<Entrys> entrysList) {
        try {
            curTimePosition = 0;
            // The lists are always emptied before the rebuild, so repeated calls never append to
            // old columns.
            if (entrysForTimeLis != null) {
                entrysForTimeLis.clear();
            } else {
                entrysForTimeLis = new ArrayList<>();
            }
            if (timeTuBeans != null) {
                timeTuBeans.clear();
            } else {
                timeTuBeans = new ArrayList<>();
            }

            if (entrysList.size() > 0) {
                time_no_data.setVisibility(View.GONE);
                time_visible0.setVisibility(View.VISIBLE);
                timetu_SmallTime = entrysList.get(0).startStamp;
                timetu_BigTime = entrysList.get(0).startStamp;
            } else {
                time_no_data.setVisibility(View.VISIBLE);//显示默认图表
                time_visible0.setVisibility(View.GONE);
                // With no entries, the range is the last 24 hours ending now, so every mode builds
                // around the current day, week or month.
                timetu_BigTime = Calendar.getInstance().getTimeInMillis() / 1000;
                timetu_SmallTime = timetu_BigTime  - 24 * 3600;
            }

            // The range uses start stamps only; entry end times play no part.
            for (int i = 1; i < entrysList.size(); i++) {
                if (entrysList.get(i).startStamp < timetu_SmallTime) {
                    timetu_SmallTime = entrysList.get(i).startStamp;
                }
                if (entrysList.get(i).startStamp > timetu_BigTime) {
                    timetu_BigTime = entrysList.get(i).startStamp;
                }
            }
            Calendar calendar = Calendar.getInstance();
            long curTimeStamp = calendar.getTimeInMillis()/1000;

            // light_dark: 1 浅色, 2 深色, 0 跟随系统
            if(myApplication.getTimeTuModel() == 0) { //按天显示，起止日期补齐到7天的整倍数
                int davar;
                long dateCur_Start = UIUtils.getDayStart(curTimeStamp);

                long dateSmall_Start = UIUtils.getDayStart(timetu_SmallTime);
                long dateSmall_Start0 = UIUtils.getDayStart(timetu_SmallTime);
                long dateSmall_End = UIUtils.getDayEnd(timetu_SmallTime);
                long dateBig_Start = UIUtils.getDayStart(timetu_BigTime);
                long dateBig_Start0 = UIUtils.getDayStart(timetu_BigTime);
                long dateBig_End = UIUtils.getDayEnd(timetu_BigTime);

                if(dateBig_Start0 <= dateCur_Start){
                    dateBig_Start = dateCur_Start;
                    // The day count includes both ends, and the start is moved back until that
                    // count is a multiple of 7. With no entries, Small is a day before now, so the
                    // count is 2, 2 % 7 = 2, and the start moves back 5 days: 7 columns ending
                    // today.
                    int yushu = (int) ((dateBig_Start - dateSmall_Start) / (24*3600) + 1) % 7;//记录都不晚于今天
                    if(yushu!= 0)
                        dateSmall_Start = dateSmall_Start0 - 24 * 3600*(7-yushu);
                }else{
                    if(dateSmall_Start0>=dateCur_Start){
                        dateBig_Start = dateBig_Start0;
                        // All entries start after today. The window starts 6 days before today, so
                        // today ends the first group of 7, and the end is padded forward. For
                        // example, a last entry 3 days after today gives 3 % 7 = 3, the end moves
                        // 4 more days to 7 days past today, and there are 14 columns in all.
                        int yushu = (int) ((dateBig_Start - dateCur_Start) / (24*3600)) % 7;
                        if(yushu!= 0)
                            dateBig_Start = dateBig_Start + 24 * 3600*(7-yushu);
                        dateSmall_Start = dateCur_Start - 6 * 24 * 3600;
                    }else{
                        // Entries lie on both sides of today. The past part (start through today,
                        // inclusive) and the future part (after today) are each padded to a
                        // multiple of 7 on their own.
                        int yushu1 = (int) ((dateCur_Start - dateSmall_Start) / (24*3600) + 1) % 7;
                        int yushu2 = (int) ((dateBig_Start - dateCur_Start) / (24*3600)) % 7;
                        if(yushu1!= 0)
                            dateSmall_Start = dateSmall_Start0 - 24 * 3600*(7-yushu1);
                        if(yushu2!= 0){
                            Log.e("getMoneyTuData","yushu2 = "+yushu2);
                            dateBig_Start = dateBig_Start0 + 24 * 3600*(7-yushu2);}
                    }
                }

                // The stamp difference is cast to int before dividing, so the span in seconds must
                // fit in an int. The count includes both ends.
                davar = (int) (dateBig_Start-dateSmall_Start)/(int) (24 * 3600)+1; //间隔天数
                // InitEntrysData sorts entrysList in place and writes into its entries, so this
                // list shares those objects with the caller.
                entrysForTimeLis.addAll(InitEntrysData(entrysList));

                for (int i = 0; i < davar; i++) {
                    long begin = dateSmall_Start + i * 24 * 3600; //每天开始时间.此日期内的数据
                    long end = UIUtils.getDayEnd(begin);

                    ColumnTimeBean t = new ColumnTimeBean();
                    double hour = 0;
                    double ovtime = 0;
                    for (int a = 0; a < entrysForTimeLis.size(); a++) {
                        // Each entry falls in the day of its start stamp, with both bounds
                        // inclusive. An entry that runs past midnight counts wholly in the day it
                        // starts.
                        if ((entrysForTimeLis.get(a).startStamp >= begin) && (entrysForTimeLis.get(a).startStamp <= end)) {
                            hour = hour + entrysForTimeLis.get(a).workHour;
                            // Only entries with switchs == 0 add their dailyH to overtime.
                            if(entrysForTimeLis.get(a).switchs == 0){
                                ovtime = ovtime + entrysForTimeLis.get(a).dailyH;
                            }
                        }
                    }
                    hour = UIUtils.get4out5in(hour); //四舍五入
                    ovtime = UIUtils.get4out5in(ovtime);
                    t.setTotalHour(hour);
                    t.setOvHour(ovtime);
                    // Normal hours are the rounded total less the rounded overtime.
                    t.setNomalHour(hour - ovtime);
                    t.dailyHour = ovtime;
                    t.setTimeBeanStart(begin);
                    t.setTimeBeanEnd(end);
                    // begin is in seconds; appending "000" gives milliseconds for Date.
                    String recive_day = begin + "000";
                    Date date = new Date(Long.valueOf(recive_day));
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date);
                    t.setBottomName(UIUtils.weekdayStr(calendar1.get(Calendar.DAY_OF_WEEK)));
                    timeTuBeans.add(t);

                }

                // Index of today's column. It stays 0 when no column starts at today.
                for(int a=0;a<timeTuBeans.size();a++){
                    if(dateCur_Start == timeTuBeans.get(a).getTimeBeanStart())
                        curTimePosition = a ;
                }
                // The window is up to 7 columns ending at the current one, clamped to start at 0,
                // and the scale uses the largest total in it. For example, a current index of 10
                // covers columns 4 to 10.
                int curPosition_small = curTimePosition - 6 < 0 ? 0 : curTimePosition - 6;
                if(curPosition_small >= timeTuBeans.size())
                    curPosition_small = timeTuBeans.size()-1;
                if(timeTuBeans.size()!= 0)
                    curView_BigHour = timeTuBeans.get(curPosition_small).getTotalHour();
                for(int a = curPosition_small; a<=curTimePosition;a++){
                    if(timeTuBeans.get(a).getTotalHour() > curView_BigHour)
                        curView_BigHour = timeTuBeans.get(a).getTotalHour();

                }
                // The scale values must be set before the layouts below are built from them.
                timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);


                // With no entries, both arrows are greyed and the grid uses 3 lines.
                if(entrysList.size() == 0){ // 无记录数据，默认显示
                    timeDengfenLine = 3;
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }
                // The left arrow greys when the window starts at column 0, since nothing earlier
                // can be scrolled to. light_dark 0 follows the system night mode, and a night mode
                // that is neither yes nor no leaves the background as it was.
                if (curPosition_small <= 0) {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                // The right arrow greys when the current column is the last one.
                if(curTimePosition >= timeTuBeans.size() - 1){
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                }else {
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                // A zero maximum shows the no-data view even when entries exist, overriding the
                // visibility set at the top.
                if(curView_BigHour==0) {
                    timeDengfenLine =3 ;
                    time_no_data.setVisibility(View.VISIBLE);
                }else{
                    time_no_data.setVisibility(View.GONE);
                }
                // The layouts are built after the last change to timeDengfenLine above.
                initTimeScaleLayout();
                initTimeScaleTextLayout();
                myApplication.setTimeScaleMax(timeMaxScale);
            }
            if(myApplication.getTimeTuModel() == 1) { //按周计算
                // weekPo is passed to every week helper, so begin, beginSmall, beginBig and each
                // column start use the same week boundaries.
                long begin = UIUtils.getWeekBegin(curTimeStamp,weekPo);
                long beginSmall=UIUtils.getWeekBegin(timetu_SmallTime,weekPo);
                long beginBig=UIUtils.getWeekBegin(timetu_BigTime,weekPo);
                if(beginBig <= begin){
                    // The (int) cast applies to the stamp difference, followed by integer division
                    // by a week in seconds. This counts weeks from the first through the current
                    // one, inclusive, and pads the start back to a multiple of 7.
                    int yushu = ((int) (begin - beginSmall) / (int) (7 * 24 * 3600) + 1) % 7;//记录都不晚于本周
                    if(yushu!= 0)
                        beginSmall=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginSmall,-(7-yushu)),weekPo);
                    beginBig =begin;
                }else{
                    if(beginSmall>=begin){
                        beginSmall=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(begin,-6),weekPo);
                        // Here the +1 sits in yushu2 and is balanced by the +1 in the move. For
                        // example, a last week 2 weeks after the current one gives (2 + 1) % 7 =
                        // 3, and the end moves 7 - 3 + 1 = 5 weeks, to 7 weeks past the current
                        // one.
                        int yushu2 = ((int) (beginBig - begin) / (int) (7 * 24 * 3600) + 1) % 7;
                        if(yushu2!= 0)
                            beginBig=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginBig,7-yushu2+1),weekPo);

                    }else{
                        int yushu1 = ((int) (begin - beginSmall) / (int) (7 * 24 * 3600) + 1) % 7;
                        int yushu2 = ((int) (beginBig - begin) / (int) (7 * 24 * 3600)) % 7;
                        if(yushu1!= 0)
                            beginSmall=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginSmall,-(7-yushu1)),weekPo);
                        if(yushu2!= 0)
                            beginBig=UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginBig,7-yushu2),weekPo);
                    }
                }
                // Inclusive week count. The difference is cast to int first here as well.
                int davar = (int) (beginBig-beginSmall)/(int) (7 * 24 * 3600)+1; //间隔周

                entrysForTimeLis.addAll(InitEntrysData(entrysList));
                for(int i=0;i<davar;i++){
                    // Each column start is recomputed from beginSmall through the week helpers
                    // rather than by adding fixed seconds.
                    long begin2 = UIUtils.getWeekBegin(UIUtils.getWeekAgoOrLater(beginSmall,i),weekPo); //每周开始时间.此周内的数据
                    long end2 =  UIUtils.getWeekEnd(begin2,weekPo);
                    String recive_day = UIUtils.timeStampToString(""+begin2, "MMM") +"\n"+UIUtils.timeStampToString(""+begin2, "dd");
                    ColumnTimeBean t = new ColumnTimeBean();
                    double hour = 0;
                    double week = 0; //周工时
                    double ovtime = 0;//日程加班时长
                    for(int a=0;a<entrysForTimeLis.size();a++){
                        if((entrysForTimeLis.get(a).startStamp >=begin2)&&(entrysForTimeLis.get(a).startStamp <= end2)){
                            hour = hour + entrysForTimeLis.get(a).workHour;
                            if(entrysForTimeLis.get(a).switchs == 0){
                                ovtime = ovtime + entrysForTimeLis.get(a).dailyH;
                                // weeklyH is assigned, not summed, so the column holds the value
                                // of the last matching entry in list order.
                                week = entrysForTimeLis.get(a).weeklyH;
                            }
                        }
                    }
                    hour = UIUtils.get4out5in(hour); //四舍五入
                    ovtime = UIUtils.get4out5in(ovtime);
                    // Week columns count both daily and weekly overtime. week is not rounded, so
                    // normal hours keep its full precision.
                    double allOvtime = ovtime+week;
                    t.setTotalHour(hour);
                    t.setOvHour(allOvtime);
                    t.setNomalHour(hour-allOvtime);
                    t.dailyHour = ovtime;
                    t.weekHour = week;
                    t.setTimeBeanStart(begin2);
                    t.setTimeBeanEnd(end2);
                    t.setBottomName(recive_day);
                    timeTuBeans.add(t);

                }
                for(int a=0;a<timeTuBeans.size();a++){
                    if(begin == timeTuBeans.get(a).getTimeBeanStart())
                        curTimePosition = a ;
                }
                int curPosition_small = curTimePosition - 6 < 0 ? 0 : curTimePosition - 6;
                if(curPosition_small >= timeTuBeans.size())
                    curPosition_small = timeTuBeans.size()-1;
                if(timeTuBeans.size()!= 0)
                    curView_BigHour = timeTuBeans.get(curPosition_small).getTotalHour();
                for(int a = curPosition_small; a<=curTimePosition;a++){
                    if(timeTuBeans.get(a).getTotalHour() > curView_BigHour)
                        curView_BigHour = timeTuBeans.get(a).getTotalHour();

                }
                timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);


                if(entrysList.size() == 0){ //无数据进入图表
                    timeDengfenLine = 3;
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }
                if (curPosition_small <= 0) {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if(curTimePosition >= timeTuBeans.size() - 1){
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                }else {
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if(curView_BigHour==0) {
                    timeDengfenLine =3 ;
                    time_no_data.setVisibility(View.VISIBLE);
                }else{
                    time_no_data.setVisibility(View.GONE);
                }
                initTimeScaleLayout();
                initTimeScaleTextLayout();
                myApplication.setTimeScaleMax(timeMaxScale);
            }
            if(myApplication.getTimeTuModel() == 2) { //按月计算
                long begin = UIUtils.getMonthBegin(curTimeStamp);
                long beginSmall=UIUtils.getMonthBegin(timetu_SmallTime);
                long beginBig=UIUtils.getMonthBegin(timetu_BigTime);

                if(beginBig <= begin){
                    Log.e("frfr","ww11");
                    // Months are counted inclusively from the first through the current one, and
                    // the start is padded back to a multiple of 7.
                    int yushu = ( UIUtils.getDurMonth(beginSmall,begin)+ 1) % 7;//记录都不晚于本月
                    if(yushu!= 0)
                        beginSmall=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginSmall,-(7-yushu)));
                    beginBig =begin;
                }else{
                    if(beginSmall>=begin){
                        Log.e("frfr","ww22");
                        beginSmall=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(begin,-6));
                        // There is no +1 here: the months after the current one are padded so that
                        // the future part is a multiple of 7.
                        int yushu2 = ( UIUtils.getDurMonth(begin,beginBig)) % 7;
                        if(yushu2!= 0)
                            beginBig=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginBig,7-yushu2));

                    }else{
                        int yushu1 = (( UIUtils.getDurMonth(beginSmall,begin))+ 1) % 7;
                        int yushu2 = ( UIUtils.getDurMonth(begin,beginBig)) % 7;
                        if(yushu1!= 0)
                            beginSmall=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginSmall,-(7-yushu1)));
                        if(yushu2!= 0)
                            beginBig=UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginBig,7-yushu2));
                    }
                }

                // Inclusive month count.
                int davar = UIUtils.getDurMonth(beginSmall,beginBig)+ 1; //间隔月

                entrysForTimeLis.addAll(InitEntrysData(entrysList));
                for(int i=0;i<davar;i++){

                    long begin2 = UIUtils.getMonthBegin(UIUtils.getMonthAgoOrLater(beginSmall,i));//每月开始时间.此月内的数据
                    long end2 =  UIUtils.getMonthEnd(begin2);
                    String recive_day = UIUtils.getMonthStr(begin2);
                    ColumnTimeBean t = new ColumnTimeBean();
                    double hour = 0;
                    List<Entrys> monthlyEntrysList = new ArrayList<>();
                    double week = 0; //周工时
                    double ovtime = 0;//日程加班时长
                    for(int a=0;a<entrysForTimeLis.size();a++){
                        if((entrysForTimeLis.get(a).startStamp >=begin2)&&(entrysForTimeLis.get(a).startStamp <= end2)){
                            monthlyEntrysList.add(entrysForTimeLis.get(a));
                            hour = hour + entrysForTimeLis.get(a).workHour;
                            if(entrysForTimeLis.get(a).switchs == 0){
                                ovtime = ovtime + entrysForTimeLis.get(a).dailyH;
                            }
                        }
                    }
                    // Weekly overtime is added once per distinct getWeeks() value within this
                    // month. sameWeek was cleared in InitEntrysData, and the flags set here stay
                    // on the shared entries until the next call to it.
                    List<Entrys> weekList = new ArrayList<>();
                    for(int m=0;m<monthlyEntrysList.size();m++){
                        if(monthlyEntrysList.get(m).sameWeek == false){
                            weekList.add(monthlyEntrysList.get(m));//每周只取一条记录
                            monthlyEntrysList.get(m).sameWeek = true;
                            for(int n=m+1;n<monthlyEntrysList.size();n++){
                                if(monthlyEntrysList.get(n).getWeeks().equals(monthlyEntrysList.get(m).getWeeks())){
                                    monthlyEntrysList.get(n).sameWeek = true;
                                }
                            }
                        }
                    }
                    Log.e("TAG","同周:"+weekList);
                    for(int v=0;v<weekList.size();v++){
                        week = week+ weekList.get(v).weeklyH;
                    }
                    hour = UIUtils.get4out5in(hour); //四舍五入
                    ovtime = UIUtils.get4out5in(ovtime);
                    week = UIUtils.get4out5in(week);
                    t.setTotalHour(hour);
                    // Month columns carry only daily overtime in ovHour; the weekly sum goes to
                    // weekHour alone.
                    t.setOvHour(ovtime);
                    t.setNomalHour(hour-ovtime);
                    t.dailyHour = ovtime;
                    t.weekHour = week;
                    t.setTimeBeanStart(begin2);
                    t.setTimeBeanEnd(end2);
                    t.setBottomName(recive_day);
                    timeTuBeans.add(t);

                }
                for(int a=0;a<timeTuBeans.size();a++){
                    if(begin == timeTuBeans.get(a).getTimeBeanStart())
                        curTimePosition = a ;
                }
                int curPosition_small = curTimePosition - 6 < 0 ? 0 : curTimePosition - 6;
                if(curPosition_small >= timeTuBeans.size())
                    curPosition_small = timeTuBeans.size()-1;
                if(timeTuBeans.size()!= 0)
                    curView_BigHour = timeTuBeans.get(curPosition_small).getTotalHour();
                for(int a = curPosition_small; a<=curTimePosition;a++){
                    if(timeTuBeans.get(a).getTotalHour() > curView_BigHour)
                        curView_BigHour = timeTuBeans.get(a).getTotalHour();

                }
                timeMaxScale = UIUtils.getScaleParams1(curView_BigHour);
                timeDengfenBase = UIUtils.getScaleParams2(curView_BigHour);
                timeDengfenLine = UIUtils.getScaleParams3(curView_BigHour);


                if(entrysList.size() == 0){ //无数据进入图表
                    timeDengfenLine = 3;
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                }
                if (curPosition_small <= 0) {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left_huise);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_huise_dark);
                        }
                    }
                } else {
                    if(myApplication.light_dark == 1){
                        time_left.setBackgroundResource(R.mipmap.left);
                    }else if(myApplication.light_dark == 2){
                        time_left.setBackgroundResource(R.mipmap.left_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_left.setBackgroundResource(R.mipmap.left);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_left.setBackgroundResource(R.mipmap.left_dark);
                        }
                    }
                }
                if(curTimePosition >= timeTuBeans.size() - 1){
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right_huise);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right_huise);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_huise_dark);
                        }
                    }
                }else {
                    if(myApplication.light_dark == 1){
                        time_right.setBackgroundResource(R.mipmap.right);
                    }else if(myApplication.light_dark == 2){
                        time_right.setBackgroundResource(R.mipmap.right_dark);
                    }else if(myApplication.light_dark == 0){
                        int currentNightMode_time = (getResources().getConfiguration( ).uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if(currentNightMode_time == Configuration.UI_MODE_NIGHT_NO){
                            time_right.setBackgroundResource(R.mipmap.right);
                        }else if(currentNightMode_time == Configuration.UI_MODE_NIGHT_YES){
                            time_right.setBackgroundResource(R.mipmap.right_dark);
                        }
                    }
                }
                if(curView_BigHour==0) {
                    timeDengfenLine =3 ;
                    time_no_data.setVisibility(View.VISIBLE);
                }else{
                    time_no_data.setVisibility(View.GONE);
                }
                initTimeScaleLayout();
                initTimeScaleTextLayout();
                myApplication.setTimeScaleMax(timeMaxScale);
            }
            // Number of columns shown. It is 0 when the mode matched none of the branches.
            timeRecycleCount  = timeTuBeans.size();
            initTimeTuList();

        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Sorts the given list in place with mComparator2, sets each entry's workHour and clears
     * sameWeek, then runs overtime counting on the same list and returns it. The counting runs
     * only after every entry has been filled.
     */
    private List<Entrys> InitEntrysData(List<Entrys> list) {
        //排序
        Collections.sort(list, mComparator2);
        for (int a = 0; a < list.size(); a++) {
            double workHour = CalculateWorkHour(list.get(a));
            // Must be cleared on every call, because month mode sets it to true when picking one
            // entry per week.
            list.get(a).sameWeek = false;//不同周
            list.get(a).workHour = workHour;
        }
        //加班时长计算
        UIUtils.overtimeCountForOTView(list, startTimeComparator, myApplication);
        return list;
    }
}
