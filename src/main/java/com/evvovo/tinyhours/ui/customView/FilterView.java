/*
 * Shows an entries filter panel inside MainActivity and keeps every choice in shared MyApplication
 * fields: the date range (fromT_filter, toT_filter and the preset flags), the selected jobs
 * (mfilterJobCount, nofilterJob) and the note text (note_filter). initData applies the colour
 * theme, shows the stored range and note, and starts loading the non-deleted rows of the "job"
 * table on a ThreadManager worker. The worker posts the loaded list back through mhandler, which
 * stores it in jobList and refreshes the job label. Date and job taps hand off to MainActivity
 * pickers, whose results come back through updateDateTime, updateDateTimeA and updateFilterJob.
 * Apply and Clear set or reset the shared state, then have MainActivity refresh entries and close
 * the panel.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterView extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout filter_date_range, filter_job_range,filter_apply,filter_clear;
    private TextView filter_date_text,filter_job_text;
    private EditText filter_notes_edit;
    private MainActivity mainActivity;
    private Context context;
    private MyApplication myApplication = MyApplication.getInstance();
    // 防止重复点击：500ms内只响应一次
    private static final int duodianm = 7542;
    private static final int updateFilterJob = 8946;
    private boolean duodianC = false;
    private SQLiteDatabase database;
    private DBManager manager;
    /**
     * Read on the UI thread by onClick and updateFilterJob. Each reload builds a new list on a
     * worker thread, and the handler swaps it in on the UI thread.
     */
    private List<JobLocal> jobList = new ArrayList<>();
    private TextView apply_1,clear_1,note_text_1,job_1,date_text_1,entries_filter_title;
    private LinearLayout note_layout_1,entries_filter_parent;
    private RelativeLayout rela_1,filte_parent_layout;
    private View view_1;
    private MyRunnable runnable;
    private SimpleDateFormat formatYMD = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Takes its Context as the hosting MainActivity, so this view can only be inflated inside that
     * activity.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast throws ClassCastException for any other Context.
        mainActivity = (MainActivity)context;
        preferences = context.getSharedPreferences("timeRound", context.MODE_PRIVATE);
        editor = preferences.edit();
        initView(context);
        initListener();
    }

    public void initView(Context context){
        // Inflating with this as root attaches the layout as children of this RelativeLayout, so
        // all the lookups below search those children.
        View view = View.inflate(context, R.layout.fragment_filter_dialog, this);
        apply_1 = (TextView)view.findViewById(R.id.apply_1);
        clear_1 = (TextView)view.findViewById(R.id.clear_1);
        note_text_1 = (TextView) view.findViewById(R.id.note_text_1);
        note_layout_1 = (LinearLayout) view.findViewById(R.id.note_layout_1);
        job_1 = (TextView) view.findViewById(R.id.job_1);
        date_text_1 = (TextView) view.findViewById(R.id.date_text_1);
        rela_1 = (RelativeLayout) view.findViewById(R.id.rela_1);
        filte_parent_layout = (RelativeLayout) view.findViewById(R.id.filte_parent_layout);
        entries_filter_title = (TextView) view.findViewById(R.id.entries_filter_title);
        view_1 = view.findViewById(R.id.view_1);

        filter_date_range = (RelativeLayout)view.findViewById(R.id.filter_date_range);
        filter_job_range = (RelativeLayout)view.findViewById(R.id.filter_job);
        filter_date_text = (TextView) view.findViewById(R.id.filter_date_text);
        filter_job_text = (TextView) view.findViewById(R.id.filter_job_text);
        filter_notes_edit = (EditText)view.findViewById(R.id.filter_notes);
        filter_clear = (RelativeLayout) view.findViewById(R.id.filter_clear);
        filter_apply = (RelativeLayout) view.findViewById(R.id.filter_apply);
        entries_filter_parent = (LinearLayout)view.findViewById(R.id.entries_filter_parent);

        filter_notes_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes each edit into note_filter at once, so the note filter changes before
                // Apply. Programmatic setText calls in initTimeValue and clearData also pass
                // through here.
                myApplication.note_filter = s.toString();
            }
        });
    }

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Day-bounded range held by this view, set by initTimeValue and updateDateTime, alongside the
     * shared fromT_filter/toT_filter.
     */
    private long fromTime=0;
    private long toTime=0;
    private void initListener(){
        // With the root clickable, taps on the panel background reach onClick, which only hides
        // the keyboard.
        entries_filter_parent.setClickable(true);
        entries_filter_parent.setOnClickListener(this);
        filter_date_range.setOnClickListener(this);
        filter_job_range.setOnClickListener(this);
        filter_apply.setOnClickListener(this);
        filter_clear.setOnClickListener(this);
    }

    /**
     * Order matters: theme first, then texts from the stored state, then an async job load whose
     * result reaches the job label later via mhandler. Each call starts a new background load.
     */
    public void initData(){
        initBlackView();
        initTimeValue();
        getJobList();

    }
    private void initBlackView(){
        // light_dark 1 forces light and 2 forces dark. 0 follows the system night mode. Any other
        // value leaves the current colours as they are.
        if(myApplication.light_dark==1)
        {
            light();
        }else if(myApplication.light_dark==2) {
            dark();

        }else if(myApplication.light_dark==0){

            // Masking uiMode keeps only the night bits. UI_MODE_NIGHT_UNDEFINED matches neither
            // case, so no theme is applied.
            int showWhat = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (showWhat) {
                case Configuration.UI_MODE_NIGHT_YES:
                    dark();
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    light();
                    break;
            }
        }

    }

    /**
     * light and dark style the same set of views, so each fully replaces the other. A view styled
     * in only one would keep stale colours after a theme switch.
     */
    private void light(){
        apply_1.setTextColor(getResources().getColor(R.color.main_white));
        filter_apply.setBackgroundResource(R.drawable.layout_yuanjiao_bg5);
        clear_1.setTextColor(getResources().getColor(R.color.ov_time_color));
        filter_clear.setBackgroundResource(R.drawable.layout_yuanjiao_border6);
        filter_notes_edit.setTextColor(getResources().getColor(R.color.black));
        filter_notes_edit.setHintTextColor(getResources().getColor(R.color.recent_entries));
        note_text_1.setTextColor(getResources().getColor(R.color.recent_entries));
        note_layout_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        filter_job_text.setTextColor(getResources().getColor(R.color.black));
        job_1.setTextColor(getResources().getColor(R.color.recent_entries));
        filter_job_range.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        filter_date_text.setTextColor(getResources().getColor(R.color.black));
        date_text_1.setTextColor(getResources().getColor(R.color.recent_entries));
        filter_date_range.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        rela_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg19);
        view_1.setBackgroundResource(R.color.qian_white);
        filte_parent_layout.setBackgroundResource(R.color.qian_white);
        entries_filter_title.setTextColor(getResources().getColor(R.color.recent_entries));
    }
    private void dark(){
        apply_1.setTextColor(getResources().getColor(R.color.black3));
        filter_apply.setBackgroundResource(R.drawable.layout_yuanjiao_bglan2810);
        clear_1.setTextColor(getResources().getColor(R.color.lan28));
        filter_clear.setBackgroundResource(R.drawable.layout_yuanjiao_borderlan28);
        filter_notes_edit.setTextColor(getResources().getColor(R.color.hui2));
        filter_notes_edit.setHintTextColor(getResources().getColor(R.color.hui61));
        note_text_1.setTextColor(getResources().getColor(R.color.hui1));
        note_layout_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        filter_job_text.setTextColor(getResources().getColor(R.color.hui2));
        job_1.setTextColor(getResources().getColor(R.color.hui1));
        filter_job_range.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        filter_date_text.setTextColor(getResources().getColor(R.color.hui2));
        date_text_1.setTextColor(getResources().getColor(R.color.hui1));
        filter_date_range.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        rela_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2715);
        view_1.setBackgroundResource(R.color.black1);
        filte_parent_layout.setBackgroundResource(R.color.black1);
        entries_filter_title.setTextColor(getResources().getColor(R.color.hui1));
    }
    /****获取数据库的数据*****/
    private void getJobList() {
        // Each call creates a new MyRunnable. The runnable field keeps only the latest one.
        runnable = new MyRunnable();
        ThreadManager.getInstance().exeute(runnable);
    }
    /**
     * Runs on a worker thread and never touches views. It reads job rows into a fresh list, seeds
     * the shared selection, and posts the list to mhandler so the UI thread swaps it in.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("filterJobView","MyRunnable");
            if (context != null) {
                manager = DBManager.getIntance(context);
                database = manager.openDb();
                List<JobLocal> loadedJobs = new ArrayList<>();

                // null columns returns every column, which the by-name index lookups below need.
                // The "0" is bound to the placeholder.
                Cursor job = database.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
                // Any exception while reading ends the loop but keeps the rows already added.
                // finally closes the cursor in every case.
                try {
                    job.moveToFirst();
                    // Iterates by count, calling moveToNext at the end of each pass. With zero
                    // rows the body never runs and an empty list is posted.
                    for (int i = 0; i < job.getCount(); i++) {
                        JobLocal jobLocal = new JobLocal();
                        jobLocal.jobId = job.getString(job.getColumnIndex("jobId"));
                        jobLocal.jobName = job.getString(job.getColumnIndex("jobName"));
                        jobLocal.rate = job.getDouble(job.getColumnIndex("rate"));
                        jobLocal.type = job.getInt(job.getColumnIndex("type"));
                        jobLocal.left = job.getInt(job.getColumnIndex("left"));
                        jobLocal.right = job.getInt(job.getColumnIndex("right"));
                        jobLocal.d_switch1 = job.getInt(job.getColumnIndex("d_switch1"));
                        jobLocal.h1 = job.getDouble(job.getColumnIndex("h1"));
                        jobLocal.rate11 = job.getDouble(job.getColumnIndex("rate11"));
                        jobLocal.d_switch2 = job.getInt(job.getColumnIndex("d_switch2"));
                        jobLocal.h2 = job.getDouble(job.getColumnIndex("h2"));
                        jobLocal.rate22 = job.getDouble(job.getColumnIndex("rate22"));
                        jobLocal.w_switch1 = job.getInt(job.getColumnIndex("w_switch1"));
                        jobLocal.wh1 = job.getDouble(job.getColumnIndex("wh1"));
                        jobLocal.wrate11 = job.getDouble(job.getColumnIndex("wrate11"));
                        jobLocal.w_switch2 = job.getInt(job.getColumnIndex("w_switch2"));
                        jobLocal.wh2 = job.getDouble(job.getColumnIndex("wh2"));
                        jobLocal.wrate22 = job.getDouble(job.getColumnIndex("wrate22"));
                        jobLocal.pps = job.getInt(job.getColumnIndex("pps"));

                        /**pe*/
                        String pe_sql = job.getString(job.getColumnIndex("pe"));
                        // pe always starts as a new empty list here, then takes the Longs parsed
                        // from the JSON in the pe column.
                        jobLocal.pe = new ArrayList<>();
                        if (jobLocal.pe != null) {
                            jobLocal.pe.clear();
                        }

                        jobLocal.pe.addAll(getSqPe(pe_sql));
                        String location = job.getString(job.getColumnIndex("location"));

                        // The location column is parsed twice: once into the job and once into
                        // locationMap for the distance.
                        jobLocal.location = getSqLoc(location);
                        Map<String, Object> locationMap = getSqLoc(location);
                        // Values go through toString before Double.valueOf, so Gson's Double
                        // numbers and numeric strings both parse. If either key is absent, the
                        // exception is caught below and loading stops at this row.
                        double latitude = Double.valueOf(locationMap.get("latitude").toString());
                        double longitude = Double.valueOf(locationMap.get("longitude").toString());
                        double distance = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude,
                                myApplication.curlongtitude, latitude, longitude);
                        // Coordinates of exactly 0,0 are treated as no location and get the fixed
                        // distance 12966652 instead of the computed one.
                        if (latitude == 0.0 && longitude == 0.0) {
                            jobLocal.distance = 12966652;
                        } else {
                            jobLocal.distance = (int) distance;
                        }
                        jobLocal.deleted = job.getInt(job.getColumnIndex("deleted"));
                        jobLocal.editTime = job.getLong(job.getColumnIndex("editTime"));
                        jobLocal.needSync = job.getInt(job.getColumnIndex("needSync"));
                        // Every loaded job starts unselected.
                        jobLocal.select = false;
                        loadedJobs.add(jobLocal);
                        job.moveToNext();
                    }
                } catch (Exception e) {
                    Log.e("filterJobView", Log.getStackTraceString(e));
                } finally {
                    job.close();
                }

                // Closed only after the cursor is closed in the finally block.
                manager.CloseDb(database);
                // Seeds the selection with all loaded jobs only when it is null or empty. Example:
                // 2 of 5 jobs selected stays 2. After Clear empties it, the next load fills it
                // with all 5.
                if(myApplication.mfilterJobCount ==null){
                    myApplication.mfilterJobCount = new ArrayList<>();
                    myApplication.mfilterJobCount.addAll(loadedJobs);
                }else{
                    if(myApplication.mfilterJobCount.size()==0){
                        myApplication.mfilterJobCount.addAll(loadedJobs);
                    }
                }

                // The list travels as msg.obj and is assigned to jobList on the handler's thread,
                // not here.
                mhandler.obtainMessage(updateFilterJob, loadedJobs).sendToTarget();
            }

        }
    }

    /****解析数据库中的pe*****/
    private List<Long> getSqPe(String pe_sql) {
        // Returns a new list: empty for null or "" input, otherwise the Longs from the JSON array.
        // Malformed JSON throws from fromJson, which MyRunnable's catch handles.
        List<Long> pe = new ArrayList<>();
        if (pe_sql != null && !pe_sql.equals("") && !pe_sql.isEmpty()) {
            // The anonymous TypeToken keeps the generic type ArrayList<Long> at runtime, so Gson
            // builds Long elements rather than its default Double for numbers.
            java.lang.reflect.Type type = new TypeToken<ArrayList<Long>>() {
            }.getType();
            List<Long> parsed = GsonUtils.getInstance().fromJson(pe_sql, type);
            pe.addAll(parsed);
        }
        return pe;
    }

    /****解析数据库中的location*****/
    private Map<String, Object> getSqLoc(String location_sql) {
        // Returns an empty HashMap for null or "" input, otherwise the map Gson builds. With
        // Object values, Gson turns JSON numbers into Double.
        Map<String, Object> location = new HashMap<>();
        if (location_sql != null && !location_sql.equals("") && !location_sql.isEmpty()) {
            java.lang.reflect.Type type = new TypeToken<Map<String, Object>>(){}.getType();
            Map<String, Object> parsed = GsonUtils.getInstance().fromJson(location_sql, type);
            location = parsed;
        }

        return location;
    }


    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper (the UI
     * thread here). Both the guard reset and the job list update run there.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case duodianm: {
                    // Only reopens the click guard. removeMessages drops any further pending
                    // resets.
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                }
                case updateFilterJob: {
                    // Discards any other load result still queued, so only the list in this
                    // message is applied.
                    removeMessages(updateFilterJob);
                    jobList = (List<JobLocal>) msg.obj;
                    updateFilterJob();
                    break;
                }
            }

        }
    };

    /**
     * Compares only the counts of selected and loaded jobs. Example: 5 loaded and 5 selected shows
     * "All jobs" and sets nofilterJob. 1 selected shows that job's name. 3 selected shows "3 jobs
     * selected". An empty selection with loaded jobs leaves the label and nofilterJob unchanged.
     */
    public void updateFilterJob() {
        if (myApplication.mfilterJobCount.size() == jobList.size()) {
            filter_job_text.setText("All jobs");
            myApplication.nofilterJob = true;
        } else if(myApplication.mfilterJobCount.size() == 1){
            myApplication.nofilterJob = false;
            filter_job_text.setText(myApplication.mfilterJobCount.get(0).jobName);
        } else if(myApplication.mfilterJobCount.size() > 0) {
            myApplication.nofilterJob = false;
            filter_job_text.setText(myApplication.mfilterJobCount.size() + " jobs selected");
        }
    }
    /**
     * fromT_filter 0 means "All time" and resets the preset flags. Otherwise the stored range is
     * snapped to day start and end, shown as "MMM dd, yyyy - MMM dd, yyyy", and copied into
     * fromTime/toTime.
     */
    private void initTimeValue(){

        Log.e("initTimeValue","initTimeValue= "+myApplication.fromT_filter);
        //All time
        if(myApplication.fromT_filter==0){
            filter_date_text.setText("All time");
            myApplication.all_select_filter = true;
            myApplication.last_7_seleces_filter = false;
            myApplication.last_30_seleces_filter = false;
            myApplication.last_mon_seleces_filter = false;
        }else {
            long fromTime1 = UIUtils.getDayStart(myApplication.fromT_filter); //开一始时间
            long toTime1 = UIUtils.getDayEnd(myApplication.toT_filter);        //结束时间
            Date fromTimeTime = UIUtils.timeStampToDate(fromTime1);//开一始日期
            Date toTimeTime = UIUtils.timeStampToDate(toTime1);//结束日期
            String fromTimeDate = formatYMD.format(fromTimeTime); //开始日期
            String toTimeDate = formatYMD.format(toTimeTime); //结束日期
            String datetimeDate = fromTimeDate + " - " + toTimeDate;
            filter_date_text.setText(datetimeDate);

            fromTime = fromTime1;
            toTime = toTime1;
        }
        // This setText fires the watcher, which writes the same value back to note_filter.
        filter_notes_edit.setText(myApplication.note_filter);
    }

    /**
     * Receives the picker's two dates as "MMM dd, yyyy" strings. It shows them joined by " - " and
     * parses them to timestamps, snapping the end to the end of its day for this view's range.
     */
    public void updateDateTime(String fromTime_cleader,String toTime_cleader){
        String fromTime_cleader_n = fromTime_cleader;
        String toTime_cleader_h = toTime_cleader;
        filter_date_text.setText(fromTime_cleader_n+" - "+toTime_cleader_h);

        long fromTime_cleader_l = UIUtils.StringTotimeStamp(fromTime_cleader_n, "MMM dd, yyyy");
        long toTime_cleader_l = UIUtils.StringTotimeStamp(toTime_cleader_h, "MMM dd, yyyy");
        long toTime_cleader_l_end = UIUtils.getDayEnd(toTime_cleader_l);
        fromTime = fromTime_cleader_l;
        toTime = toTime_cleader_l_end;

        // Passes the unsnapped end, because the presets are matched against today's day start.
        judge7_30_month(fromTime_cleader_l,toTime_cleader_l);
        Log.e("pdfAc","updateTime_fromTime= "+fromTime_cleader+" updateTime_toTime= "+toTime_cleader);
    }
    /**
     * Applies "All time" to the shared state only. This view's fromTime/toTime keep their previous
     * values.
     */
    public void updateDateTimeA(){
        filter_date_text.setText("All time");
        myApplication.fromT_filter = 0;
        myApplication.toT_filter = 0;
        myApplication.all_select_filter = true;
        myApplication.last_7_seleces_filter = false;
        myApplication.last_30_seleces_filter = false;
        myApplication.last_mon_seleces_filter = false;
    }

    /**
     * Matches the chosen range against three presets: last 7 days, last 30 days and last calendar
     * month. It sets at most one preset flag and logs one analytics event through
     * UIUtils.logEvent. It then stores the resulting range in fromT_filter/toT_filter. Preset ends
     * are widened to the end of today or of last month's last day. A custom range keeps the day
     * start and end computed below.
     */
    private void judge7_30_month(long fromTime,long toTime){
        long fromTime_lo = UIUtils.getDayStart(fromTime);
        long toTime_lo = UIUtils.getDayEnd(toTime);

        //最近7天
        Calendar cale = null;
        cale = Calendar.getInstance();
        long cale_long = cale.getTimeInMillis();   //获取当前时间的毫秒
        // Dividing milliseconds by 1000 gives seconds, the unit passed to the UIUtils day helpers
        // in this method.
        long calsj_long = cale_long /1000;   //转成秒
        long cale_todaystart = UIUtils.getDayStart(calsj_long);
        long cale_todayend = UIUtils.getDayEnd(calsj_long);
        // The start of the day six calendar days back spans seven days including today.
        long last7_7 = UIUtils.dayStartDaysBack(6);

        //最近30天
        long last30_30 = UIUtils.dayStartDaysBack(29);
        //上个月
        Calendar calendar = Calendar.getInstance();
        // Moving back one month and then to day 1 gives the first of the previous month at the
        // current time of day. Example: on March 15 it gives Feb 1, and getDayStart snaps that to
        // midnight.
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        long last_mon_1 = calendar.getTimeInMillis() ;
        long last_mon_1_L = last_mon_1/1000;
        long old_mon_1 = UIUtils.getDayStart(last_mon_1_L);
        Calendar calendar1 = Calendar.getInstance();
        // Under the lenient default Calendar, day 0 rolls back to the previous month's last day.
        // Example: on March 15 it gives Feb 28 or 29.
        calendar1.set(Calendar.DAY_OF_MONTH,0);
        long last_month_4 = calendar1.getTimeInMillis();
        long last_month_5 = last_month_4/1000;
        long old_month_4 = UIUtils.getDayStart(last_month_5);
        // Exact equality: the start must be the day start six days back and the end must be
        // today's start. Any time-of-day offset in the inputs falls through to the custom case.
        if(fromTime== last7_7 && toTime == cale_todaystart){
            myApplication.last_7_seleces_filter = true;
            myApplication.last_30_seleces_filter = false;
            myApplication.last_mon_seleces_filter = false;
            if(mainActivity!=null){
                UIUtils.logEvent(mainActivity,"ENTRY9_FILTER_LAST7");
            }
            fromTime_lo = last7_7;
            toTime_lo = cale_todayend;
        }else if(fromTime==last30_30 && toTime == cale_todaystart){
            myApplication.last_7_seleces_filter = false;
            myApplication.last_30_seleces_filter = true;
            myApplication.last_mon_seleces_filter = false;
            if(mainActivity!=null){
                UIUtils.logEvent(mainActivity,"ENTRY9_FILTER_LAST30");
            }
            fromTime_lo = last30_30;
            toTime_lo = cale_todayend;
        }else if(fromTime==old_mon_1 && toTime == old_month_4){
            myApplication.last_7_seleces_filter = false;
            myApplication.last_30_seleces_filter = false;
            myApplication.last_mon_seleces_filter = true;
            if(mainActivity!=null){
                UIUtils.logEvent(mainActivity,"ENTRY9_FILTER_LASTMONTH");
            }
            fromTime_lo = old_mon_1;
            // Widens the end to the end of last month's final day.
            toTime_lo = UIUtils.getDayEnd(last_month_5);
        }else{
            myApplication.last_7_seleces_filter = false;
            myApplication.last_30_seleces_filter = false;
            myApplication.last_mon_seleces_filter = false;
            if(mainActivity!=null){
                UIUtils.logEvent(mainActivity,"ENTRY9_FILTER_SPECIFY");
            }
        }
        myApplication.fromT_filter = fromTime_lo;
        myApplication.toT_filter = toTime_lo;
    }

    /**
     * Resets every shared filter field to the unfiltered state. mfilterJobCount is emptied rather
     * than nulled, so the next job load refills it with all jobs.
     */
    private void clearData() {
        myApplication.nofilterJob = true;
        myApplication.isFilterStatus = false;
        myApplication.last_7_seleces_filter = false;
        myApplication.last_30_seleces_filter = false;
        myApplication.last_mon_seleces_filter = false;
        myApplication.all_select_filter = true;
        myApplication.fromT_filter = 0;
        myApplication.toT_filter = 0;
        myApplication.note_filter = "";
        // Also fires the watcher, which writes "" to note_filter again.
        filter_notes_edit.setText("");
        if (myApplication.mfilterJobCount != null) {
            myApplication.mfilterJobCount.clear();
        }
    }
    public void hideKeyboard(){
        if(context!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(filter_notes_edit.getWindowToken(),0);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.entries_filter_parent:
               hideKeyboard();
                break;
            case R.id.filter_date_range:
                // Drop the pending reset, act only while the guard is open, then re-arm a 500 ms
                // reset. Ignored taps also re-arm it. Example: taps at 0, 300 and 600 ms act once,
                // and the guard reopens at 1100 ms.
                mhandler.removeMessages(duodianm);
                if (duodianC == false) {
                    duodianC = true;
                    hideKeyboard();
                    if (mainActivity != null) {
                        mainActivity.startFilterDate();
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.filter_job:
                mhandler.removeMessages(duodianm);
                if (duodianC == false) {
                    duodianC = true;
                    hideKeyboard();
                    if (mainActivity != null) {
                        // Clears the select flags, then hands this view's own jobList object to
                        // the picker.
                        for (int i = 0; i < jobList.size(); i++) {
                            jobList.get(i).select = false;
                        }
                        mainActivity.startFilterJob(jobList);
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.filter_apply:
                mhandler.removeMessages(duodianm);
                if (duodianC == false) {
                    duodianC = true;
                    hideKeyboard();
                    if (mainActivity != null) {
                        // The filter counts as active unless all three hold: all time, all jobs
                        // and an empty note.
                        if(myApplication.all_select_filter && myApplication.nofilterJob && myApplication.note_filter.length()==0){
                            myApplication.isFilterStatus = false;
                        }else{
                            myApplication.isFilterStatus = true;
                        }
                        // Entries are refreshed with the new state before the panel is closed.
                        mainActivity.updateFilterEntry();
                        mainActivity.endFilterView();
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.filter_clear:
                mhandler.removeMessages(duodianm);
                if (duodianC == false) {
                    duodianC = true;
                    hideKeyboard();
                    clearData();
                    mainActivity.updateFilterEntry();
                    mainActivity.endFilterView();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
        }

    }

}
