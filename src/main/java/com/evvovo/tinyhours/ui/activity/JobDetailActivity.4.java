package com.evvovo.tinyhours.ui.activity;
import android.util.Log;
import android.view.View;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.Calendar;
import java.util.Date;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The methods shown work out a recurring schedule's next date. They write the schedule text and a
 * "Next on ..." date to myApplication through setJiesuanText and setJiesuanDate.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Sets the text to "Every fourth" plus the start's weekday. Sets the date to the first 28-day
     * step from startTime that falls today or later.
     */
    private void countPe4JieSuan(long startTime) {
        // Formatting to "MMM dd, yyyy" and parsing back drops the time of day. That makes
        // currentTime and startTimeDay midnights in seconds, so the comparison below works by
        // calendar day. startTime is in seconds, like every timestamp handed to UIUtils here.
        String toDay=UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis()/1000+"","MMM dd, yyyy");
        long currentTime=UIUtils.StringTotimeStamp(toDay,"MMM dd, yyyy");
        Date date = UIUtils.timeStampToDate(startTime);

        String startTime2=UIUtils.timeStampToString(startTime+"","MMM dd, yyyy");
        long startTimeDay=UIUtils.StringTotimeStamp(startTime2,"MMM dd, yyyy");
        String week = UIUtils.getWeek(date);

        // A start of today or later is itself the next occurrence and is shown unchanged. Only a
        // past start is stepped forward in 28-day jumps.
        if (startTimeDay< currentTime){
            Date someDate = UIUtils.getSomeDate2(date, 28);
            // The stepped date keeps the start's time of day, but currentTime is today's midnight.
            // So an occurrence that falls today counts as not yet passed and is shown. Each
            // getSomeDate2 call has to move the date later, or this loop never ends. Example: with
            // a start 30 days ago, start+28 is still two days back and start+56 is 26 days ahead,
            // so start+56 is shown.
            while(someDate.getTime()/1000<currentTime){
                someDate=UIUtils.getSomeDate2(someDate,28);
            }
            String nextDate=UIUtils.timeStampToString(someDate.getTime()/1000+"","MMM dd, yyyy");
            myApplication.setJiesuanText("Every fourth " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);
        }else {
            String nextDate=UIUtils.timeStampToString(date.getTime()/1000+"","MMM dd, yyyy");
            myApplication.setJiesuanText("Every fourth " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);

        }
    }
    /**
     * Sets the date to the next occurrence of day countNum in a month, counting today. Every path
     * writes a date.
     */
    private void countPe3Jiesuan(int countNum) {
        Calendar cal=Calendar.getInstance();
        int nowDayOfMonth = cal.get(Calendar.DATE);
        int actualMaximum = cal.getActualMaximum(cal.DAY_OF_MONTH);
        String currentMonth=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","MMM");
        String currentYear=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","yyyy");
        if (countNum<actualMaximum){
            if (countNum >= nowDayOfMonth){
                myApplication.setJiesuanDate("Next on " + currentMonth+" "+countNum+", "+currentYear);
            }
            if (countNum<nowDayOfMonth){
                Calendar cal1=Calendar.getInstance();
                // Calendar.add clamps the day of month, so from a 31st this still lands in the
                // next month and not two months on. The year is also read from cal1, so December
                // rolls into January of the following year.
                cal1.add(Calendar.MONTH,1);
                String nextMonth=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","MMM");
                String nextYear=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","yyyy");
                int actualMaximum1 = cal1.getActualMaximum(cal.DATE);
                // Clamps to next month's last day. Example: today is the 30th of a 31-day month,
                // countNum is 29 and next month has 28 days, so the 28th is shown.
                if (countNum >= actualMaximum1){
                    myApplication.setJiesuanDate("Next on " + nextMonth+" "+actualMaximum1+", "+nextYear);
                }
                if (countNum < actualMaximum1){
                    myApplication.setJiesuanDate("Next on " + nextMonth+" "+countNum+", "+nextYear);
                }
            }
        }
        // Today can never be past the month's last day, so that day is always today or still
        // ahead. Example: countNum 31 in a 30-day month gives the 30th of this month.
        if (countNum>=actualMaximum){
            myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
        }
        // The text always shows countNum as given, even when the date was clamped to a shorter
        // month.
        myApplication.setJiesuanText("on the " + countNum);

    }

    /**
     * Payday twice a month, with the two days given in either order. The two outer branches mirror
     * each other, each treating the smaller day first. The text always lists the smaller day
     * first.
     */
    private void countPe2Jiesuan(int firstNum,int secondNum) {
        Calendar cal=Calendar.getInstance();
        int nowDayOfMonth = cal.get(Calendar.DATE);
        int actualMaximum = cal.getActualMaximum(cal.DAY_OF_MONTH);
        String currentMonth=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","MMM");
        String currentYear=UIUtils.timeStampToString(cal.getTimeInMillis()/1000+"","yyyy");
        // The blocks below run in turn, and a later one may overwrite an earlier one. They only
        // overlap when a day equals this month's length, and then they write the same date.
        if (firstNum<=secondNum){
            if (secondNum <= actualMaximum){
                if (firstNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+firstNum+", "+currentYear);
                }
                if (firstNum<nowDayOfMonth&&secondNum>=nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+secondNum+", "+currentYear);
                }
                // Both days have passed this month, so the earlier day in next month is used,
                // clamped to that month's length.
                if (secondNum<nowDayOfMonth){
                    Calendar cal1=Calendar.getInstance();
                    cal1.add(Calendar.MONTH,1);
                    String nextMonth=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","MMM");
                    String nextYear=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","yyyy");
                    int actualMaximum1 = cal1.getActualMaximum(cal.DATE);
                    if (firstNum >= actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+actualMaximum1+", "+nextYear);
                    }
                    if (firstNum < actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+firstNum+", "+nextYear);
                    }
                }
            }
            // The later day is at or beyond this month's last day, so it falls back to that last
            // day. Example: days 15 and 31 in a 30-day month with today the 20th give the 30th.
            if (firstNum<=actualMaximum&&secondNum>=actualMaximum){
                if (firstNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+firstNum+", "+currentYear);
                }
                if (firstNum<nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
                }
            }if (firstNum>=actualMaximum){
                myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
            }
            myApplication.setJiesuanText("on the " + firstNum+" and "+secondNum);
        }if (secondNum<firstNum){
            if (firstNum <= actualMaximum){
                if (secondNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+secondNum+", "+currentYear);
                }
                if (secondNum<nowDayOfMonth&&firstNum>=nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+firstNum+", "+currentYear);
                }
                if (firstNum<nowDayOfMonth){
                    Calendar cal1=Calendar.getInstance();
                    cal1.add(Calendar.MONTH,1);
                    String nextMonth=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","MMM");
                    String nextYear=UIUtils.timeStampToString(cal1.getTimeInMillis()/1000+"","yyyy");
                    int actualMaximum1 = cal1.getActualMaximum(cal.DATE);
                    Log.e("maxDayNext","maxDayNext2 = "+actualMaximum1);
                    if (secondNum >= actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+actualMaximum1+", "+nextYear);
                    }
                    if (secondNum < actualMaximum1){
                        myApplication.setJiesuanDate("Next on " + nextMonth+" "+secondNum+", "+nextYear);
                    }
                }
            }
            if (secondNum<=actualMaximum&&firstNum>=actualMaximum){
                if (secondNum >= nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+secondNum+", "+currentYear);
                }
                if (secondNum<nowDayOfMonth){
                    myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
                }
            }
            if (secondNum>=actualMaximum){
                myApplication.setJiesuanDate("Next on " + currentMonth+" "+actualMaximum+", "+currentYear);
            }
            myApplication.setJiesuanText("on the " + secondNum+" and "+firstNum);

        }
        Log.e("countPe2Jiesuan","countPe2Jiesuan = "+myApplication.getJiesuanDate());
    }

    /**
     * Same as countPe4JieSuan with a 14-day period and the text "Every other" plus the start's
     * weekday. startTs is in seconds.
     */
    private void countpe1JieSuan(long startTs) {
        String toDay=UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis()/1000+"","MMM dd, yyyy");
        long currentTime=UIUtils.StringTotimeStamp(toDay,"MMM dd, yyyy");
        Date date = UIUtils.timeStampToDate(startTs);

        String startTime2=UIUtils.timeStampToString(startTs+"","MMM dd, yyyy");
        long startTimeDay=UIUtils.StringTotimeStamp(startTime2,"MMM dd, yyyy");
        String week = UIUtils.getWeek(date);

        if (startTimeDay< currentTime){
            Date someDate = UIUtils.getSomeDate2(date, 14);
            // This is the same stepping as countPe4JieSuan with 14-day jumps. Example: with a
            // start 20 days ago, start+14 is 6 days back and start+28 is 8 days ahead, so start+28
            // is shown.
            while(someDate.getTime()/1000<currentTime){
                someDate=UIUtils.getSomeDate2(someDate,14);
            }
            String nextDate=UIUtils.timeStampToString(someDate.getTime()/1000+"","MMM dd, yyyy");
            myApplication.setJiesuanText("Every other " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);
        }else {
            String nextDate=UIUtils.timeStampToString(date.getTime()/1000+"","MMM dd, yyyy");
            myApplication.setJiesuanText("Every other " + week);
            myApplication.setJiesuanDate("Next on " + nextDate);

        }
    }

    /**
     * countNumber picks the weekday, from 0 for Sunday to 6 for Saturday. The offset is
     * (countNumber - today + 7) % 7 days, and an offset of 0 shows today. Example: on a Thursday
     * (4), countNumber 1 gives 4 days ahead. A countNumber outside 0..6 writes nothing and leaves
     * the previous values in myApplication.
     */
    private void countPe0Date(int countNumber) {
        Date currentDate = new Date();
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis()/1000;
        String currentTime=UIUtils.timeStampToString(currentTimeStamp+"","MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTime(UIUtils.timeStampToDate(currentTimeStamp));
        // Today's weekday is matched by name against the string resources. weekdayStrL therefore
        // has to return exactly the strings of R.string.sunday through R.string.saturday, or no
        // block matches and nothing is set.
        String week = UIUtils.weekdayStrL(cal.get(cal.DAY_OF_WEEK));

        if (week.equals(getResources().getString(R.string.sunday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        if (week.equals(getResources().getString(R.string.monday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        if (week.equals(getResources().getString(R.string.tuesday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }


        if (week.equals(getResources().getString(R.string.wednesday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }

        if (week.equals(getResources().getString(R.string.thursday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        if (week.equals(getResources().getString(R.string.friday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
        }
        if (week.equals(getResources().getString(R.string.saturday))) {
            if (countNumber == 0) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.sunday));
                String someDate = UIUtils.getSomeDate(currentDate, 1);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 1) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.monday));
                String someDate = UIUtils.getSomeDate(currentDate, 2);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 2) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.tuesday));
                String someDate = UIUtils.getSomeDate(currentDate, 3);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 3) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.wednesday));
                String someDate = UIUtils.getSomeDate(currentDate, 4);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 4) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.thursday));
                String someDate = UIUtils.getSomeDate(currentDate, 5);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 5) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.friday));
                String someDate = UIUtils.getSomeDate(currentDate, 6);
                myApplication.setJiesuanDate("Next on " + someDate);
            }
            if (countNumber == 6) {
                myApplication.setJiesuanText("Every " + getResources().getString(R.string.saturday));
                myApplication.setJiesuanDate("Next on " + currentTime);
            }
        }
    }

}
