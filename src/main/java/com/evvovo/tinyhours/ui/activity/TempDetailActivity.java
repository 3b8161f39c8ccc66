/*
 * Edits one saved shift template. The row named by the "temLocalId" intent extra is read from the
 * local "template" table, and its job name comes from the "job" table; both are copied into
 * working fields such as startStamp, endStamp, rates and switchs_value, and onto the screen. Times
 * are kept as second offsets and become clock text by adding UIUtils.getDayStart of the current
 * time. Start, end, duration and break edits all trim breaks that fall out of range and recompute
 * the net duration through getRealBreakTime, while values the dialogs share travel through
 * myApplication. Save writes the row back with needSync set, and delete flags it deleted on a
 * worker thread.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.HrsDialogFragmentTD;
import com.evvovo.tinyhours.ui.fragment.TemDetailBtDialogFragment;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.MoneyTextWatcher;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every row registered in initListener, with onClick dispatching
 * by view id, and as the touch listener of the notes editor.
 */
public class TempDetailActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    @BindView(R.id.temdetail_change_line)
    View tem_change_line;
    @BindView(R.id.temdetail_layout_all)
    LinearLayout template_layout_all;
    @BindView(R.id.temdetail_job_name)
    RelativeLayout job_name_layout;
    @BindView(R.id.temdetail_name_value)
    TextView jobNameValue;



    @BindView(R.id.temdetail_end_time)
    RelativeLayout end_time_layout;
    @BindView(R.id.temdetail_overtime_free)
    RelativeLayout tem_overtime_free;
    @BindView(R.id.temdetail_duration_time)
    RelativeLayout h_m_layout;

    /**
     * Shown instead of h_m_layout when mPrefer.allInHrs is nonzero; tapping it opens the hours
     * dialog through initHrsDialog.
     */
    @BindView(R.id.entry_duration_time04)
    RelativeLayout hrs_layout;
    @BindView(R.id.hrs_text_td)
    TextView hrs_text;

    @BindView(R.id.temdetail_add_breakTime_layout)
    RelativeLayout add_break_btn;
    @BindView(R.id.temdetail_add_breakTime_text)
    TextView add_bt_text;

    @BindView(R.id.temdetail_notes)
    RelativeLayout note_layout;
    @BindView(R.id.tem_detail_et_notes)
    RelativeLayout tem_detail_et_notes;
    @BindView(R.id.temdetail_note_edit_layout)
    RelativeLayout note_edit_layout;

    @BindView(R.id.temdetail_switch)
    Switch ovSwitch;

    @BindView(R.id.temdetail_save_b)
    RelativeLayout save_btn;
    @BindView(R.id.temdetail_cancel_b)
    RelativeLayout cancel_btn;
    @BindView(R.id.tempdetail_start_time)
    RelativeLayout start_time_layout;
    @BindView(R.id.temdetail_startTime_value)
    TextView startTimeValue;

    @BindView(R.id.temdetail_end_value)
            TextView endTimeValue;
    @BindView(R.id.temdetail_breakTime_layout)
    LinearLayout breakTime_layout;
    @BindView(R.id.temdetail_rate_vlaue_text)
    TextView rate_text;
    /**
     * Paired with rate_text: only one of the two is visible at a time, and when the editor loses
     * focus its text, or its hint if left empty, is copied back into the label.
     */
    @BindView(R.id.temdetail_rate_vlaue)
    EditText rate_edit;

    @BindView(R.id.temdetail_note_edit)
    EditText note_edit;

    @BindView(R.id.td_dur_h_text)
    TextView dur_h_text;
    @BindView(R.id.td_dur_min_text)
    TextView dur_min_text;
    /**
     * Hour and minute editors paired with dur_h_text and dur_min_text; their text watchers move
     * the end time only while needChange is true.
     */
    @BindView(R.id.td_h_edt)
    EditText dur_h_edt;
    @BindView(R.id.td_min_edt)
    EditText dur_min_edt;

    @BindView(R.id.td_hr)
    TextView mTextViewHour;
    @BindView(R.id.td_min)
    TextView mTextViewMin;
    @BindView(R.id.gi9)
    TextView mTextViewHrs;

    @BindView(R.id.delete_temdetial_layout)
    LinearLayout delete_layout;

    private String jobName;
    /**
     * Rate that will be saved: taken from the template, replaced when a job is picked, and read
     * from the rate editor in saveData.
     */
    private Double rates;
    /**
     * Gates both duration watchers. Tapping the hour or minute label sets it true, and updateView
     * and updateDuration set it false, so the setText calls made during refreshes do not move the
     * end time.
     */
    private boolean needChange = false;
    /**
     * Raw text of the hour editor, stored even while needChange is false; the minute watcher
     * recomputes only while this is non-empty, and the hour watcher checks changeMinstr the same
     * way.
     */
    private String changeHstr = "0";//修改后的小时数
    private String changeMinstr = "0";//修改后的分钟数
    /**
     * True between onResume and onPause; every TopWindowUtils.show call in this class is wrapped
     * in a check of it, so messages appear only while the screen is in front.
     */
    private boolean isRunning = false;
    /**
     * templateId from the launching intent, used as the query key in getLocalData.
     */
    private String temLocalId = "";//本地数据表的id
    private LocalPreference mPrefer = new LocalPreference();//本地保存数据

    /**
     * Row as loaded from the database. saveData compares the working fields with it, and
     * writeLocalData uses its templateId as the update key; its endStamp already includes the
     * extra day on cross-day rows.
     */
    private Template template;
    /**
     * Job id that will be saved; when it is null or empty, saveData closes the screen without
     * writing.
     */
    private String localjobid;//job的id

    private String currencyStr = "$";

    /**
     * Hours and minutes last typed into, or clamped by, the duration editors; each watcher
     * combines its own new value with the other one's stored value.
     */
    private int changeH = 0;
    private int changeMin = 0;

    private SQLiteDatabase db;
    private DBManager manager;

    private boolean isShowNote = false;

    private LinearLayout.LayoutParams layoutParams;
    /**
     * Count of break rows, raised and lowered together with the lists below; a new row's tag is
     * btCount - 1, which equals its list index only while this count matches lisBt.size().
     */
    private  int btCount = 0;
    private LinearLayout.LayoutParams layoutParams1;
    private   int    Height;
    /**
     * 1 when the switch is checked, 0 when not; saved as the switchs column.
     */
    private int switchs_value = 0;//Switch按钮的状态数值
    /**
     * Template rate at load time, restored by updateTemdetailJobName when the job is cleared.
     */
    private Double  entryRate;


    /**
     * Hour and minute parts of the duration last computed by changeHM, updateView or
     * updateDuration; the break delete handlers and addBreakTimeItem copy them into the duration
     * labels.
     */
    private int edur_h;
    private int edur_m;
    /**
     * Four parallel break lists: lisBt holds the BreakItem data that is saved, viewlis the
     * inflated rows in display order, etlis a map copy of each row's values, and textviewlis each
     * row's clickable range layout. Every add or remove must touch all four at the same position.
     */
    private List<Map> etlis = new ArrayList<>();
    private List<BreakItem> lisBt = new ArrayList<>();
    private List<View> viewlis = new ArrayList<>();
    private List<View> textviewlis = new ArrayList<>();
    private MoneyTextWatcher rateWatcher;
    /**
     * End offset worked out by the duration editors or the hours dialog. Zero means no such edit
     * is pending, and the end picker then starts from endStamp instead.
     */
    private long changeEndStamp = 0L;



    //时间戳
    private long startStamp;
    /**
     * Working start and end offsets in seconds from the day start; on cross-day templates endStamp
     * includes the added day, so it can exceed 86400.
     */
    private long endStamp;

    /**
     * Latest break end, offered as the default start of the next new break.
     */
    private long bigBtTime = 0L;    //休息时间的结束最大的时间戳

    private   boolean  haveFocus = false;

    //判断休息时间是否都在范围内
    private   boolean   isDuringRange = false;

    private HrsDialogFragmentTD  hrsDialogFragmentTD;//dialog的fragment
    private FragmentManager mMFragmentManager;//全局的Fragment

    private TemDetailBtDialogFragment temDetailBtDialogFragment;

    //开始时间和结束时间
    private String startTime;
    /**
     * HH:mm text of the current end. updateTDStartTime and updateTDEndTime parse it against
     * today's date to rebuild endStamp.
     */
    private   String  endTime;

    private   BtTimeComparator mComparator;

    private Date  changeEndDate;
    /**
     * Formatters that split a Date into hour, minute and HH:mm text before the pickers open; they
     * use the device's default locale and time zone.
     */
    private SimpleDateFormat formatH = new SimpleDateFormat("HH");
    private SimpleDateFormat formatMin = new SimpleDateFormat("mm");
    private SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");

    /**
     * Refreshed in onResume from UIUtils.getDayStart and UIUtils.getDayEndNoS of the current time.
     * The duration editors and updateDurationHrs take daylast - dayleast, plus a day where they
     * allow it, as the latest end offset.
     */
    private long dayleast = 0L;
    private long daylast = 0L;

    private   DeleteRunnable   deleteRunnable;

    /**
     * Message code that clears duodianC. Guarded clicks set duodianC and post this code 500 ms
     * later, removing any earlier post first, so repeated taps are ignored until half a second
     * after the latest one.
     */
    private final static int duodianm = 6528;// 多次点击延迟
    private boolean duodianC = false;

    /**
     * Message code posted by DeleteRunnable once the row is flagged deleted; the handler then
     * closes the screen.
     */
    private final static int delete_c= 6720;

    private   deleteDialog  delDialog;

    /**
     * 换皮肤
     */
    private View layoutWhite;
    /**
     * Both skins are inflated up front in onCreate, and initBlackView installs one of them as the
     * content view.
     */
    private View layoutDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        //白色皮肤
        layoutWhite = inflater.inflate(R.layout.activity_temp_detail, null);
        //黑色皮肤
        layoutDark = inflater.inflate(R.layout.activity_temp_detail_dark, null);

        // Layout choice and binding come first because initData ends in updateView, which writes
        // to the bound views.
        initBlackView();
        //设置本地preference
        mPrefer=getLocalPreferData();

        // mPrefer is loaded before this call because updateView and showBreakTimeItem read
        // mPrefer.allInHrs.
        initData();
        // Listeners are attached only after the first fill, so the text watchers never see the
        // initial texts as user edits.
        initListener();
    }

    /**
     * 初始化黑白皮肤的切换
     */
    private void initBlackView() {
        //在Application里面保存dark_light的模式
        int  dark_light_type=preferences.getInt(myApplication.black_theme,0);
        // The value is kept in myApplication.light_dark, which the row builders and the delete
        // branch of onClick read later: 1 selects the light skin, 2 the dark one, and 0 follows
        // the system night mode.
        myApplication.light_dark=dark_light_type;

        if (myApplication.light_dark==1){
            //白色皮肤
            if (layoutWhite!=null){
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        }else  if (myApplication.light_dark==2){
            //进入黑色皮肤
            if (layoutDark!=null){
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }else  if (myApplication.light_dark==0){
            //自动进行切换皮肤颜色
            int  currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // The default label sits before NIGHT_NO and falls through into it, so an undefined
            // night mode also gets the light skin. A light_dark value other than 0, 1 or 2 sets no
            // content view at all.
            switch (currentNightMode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    if (layoutWhite!=null){
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    if (layoutDark!=null){
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so that popups are not raised while the screen is hidden.
        isRunning=false;
    }

    @Override
    protected void onDestroy() {
        // Clears the values this screen placed on myApplication for its dialogs (hours, break edit
        // mode and position, template start and end, cross-day flags), and resets the stored
        // job-list choice, so the next screen starts from defaults.
        TopWindowUtils.dismiss();
        myApplication.dur_hrs_td=0.00;
        myApplication.setChangeBt(false);
        myApplication.setBtPosition(0);

        myApplication.setTemStart_time("");
        myApplication.setTemStart_h(0);
        myApplication.setTemStart_min(0);
        myApplication.setTemEnd_time("");
        myApplication.setTemEnd_h(0);
        myApplication.setTemEnd_min(0);
        myApplication.setIsCrossDay(0);
        myApplication.setCrossDay(0);

        editor.putInt("ChooseJobRVPo",-1);
        editor.putBoolean("chooseSelected",false);
        editor.commit();

        // dismissAllowingStateLoss is used because the state may already be saved when onDestroy
        // runs, and a plain dismiss could then throw.
        if (temDetailBtDialogFragment!=null){
            if (temDetailBtDialogFragment.isAdded()){
                temDetailBtDialogFragment.dismissAllowingStateLoss();
            }
        }

        if (hrsDialogFragmentTD!=null){
            if (hrsDialogFragmentTD.isAdded()){
                hrsDialogFragmentTD.dismissAllowingStateLoss();
            }
        }

        super.onDestroy();
    }

    private void initData() {
        // The comparator must exist before getLocalData runs, because that chain ends in
        // updateView, which calls getRealBreakTime, and getRealBreakTime sorts with it.
        mComparator = new BtTimeComparator();
        temLocalId =getIntent().getStringExtra("temLocalId");
        getLocalData();
    }

    private void getLocalData() {
        // Reads the template row by templateId. If several rows matched, each pass would replace
        // template, so the last one wins; the cursor is closed in finally even when a column read
        // throws.
        manager = DBManager.getIntance(TempDetailActivity.this);
        db = manager.openDb();
        Cursor cursor  = db.query("template", null, "templateId=?", new String[]{temLocalId}, null, null, null);
        try{
            while (cursor.moveToNext()){
                template = new Template();
                template.templateId = cursor.getString(cursor.getColumnIndex("templateId"));
                template.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                template.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                template.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                template.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                template.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                template.isTop = cursor.getInt(cursor.getColumnIndex("isTop"));
                template.lastUsedTime = cursor.getLong(cursor.getColumnIndex("lastUsedTime"));
                template.notes = cursor.getString(cursor.getColumnIndex("notes"));
                template.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                String breakTime_Json = cursor.getString(cursor.getColumnIndex("breakTime"));
                template.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                template.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                template.templateFireId = cursor.getString(cursor.getColumnIndex("templateFireId"));

                //跨天
                template.isCrossDay = cursor.getInt(cursor.getColumnIndex("isCrossDay"));
                template.crossDay = cursor.getInt(cursor.getColumnIndex("crossDay"));
                // A cross-day row's stored end is moved forward by one day, and writeLocalData
                // takes the same 86400 seconds off on save; for example, a stored 7200 (02:00)
                // becomes 93600.
                if(template.isCrossDay==1){
                    template.endStamp=template.endStamp+24*3600;
                }

                // Break times come from the JSON text of the breakTime column; getSqbt returns an
                // empty list for null or empty text.
                template.breakTime = new ArrayList<BreakItem>();
                if(template.breakTime!=null){
                    template.breakTime.clear();
                }

                template.breakTime.addAll(getSqbt(breakTime_Json));
                //保存在局部变量
                switchs_value = template.switchs;
            }
        }catch (Exception e){
            Log.e("TemDetail", Log.getStackTraceString(e));
        }finally {
            cursor.close();
        }

        //查询本机job数据
        Cursor cursor2  = db.query("job", null, "jobId=?", new String[]{template.jobId}, null, null, null);
        // The job row fills both template.jobName and jobName. When no job matches, both keep
        // their earlier values, and jobName is null on the first load.
        try{
            while (cursor2.moveToNext()){
                template.jobName = cursor2.getString(cursor2.getColumnIndex("jobName"));
                jobName=cursor2.getString(cursor2.getColumnIndex("jobName"));
            }
        }catch (Exception e){
            Log.e("TemDetail", Log.getStackTraceString(e));
        }finally {
            cursor2.close();
        }
        // The database is closed before the views are filled; later writes reopen it through
        // DBManager.
        manager.CloseDb(db);
        getLocalSucess();
    }


    private void getLocalSucess() {
        // Puts zero placeholders into the rate views first; updateView, called last, overwrites
        // them with the template's rate.
        currencyStr = myApplication.getCurrencyString();

        rate_text.setText(currencyStr+"0.00");
        rate_text.setVisibility(View.VISIBLE);
        rate_edit.setText("0.00");
        rate_edit.setVisibility(View.GONE);
        rate_edit.setHint("0.00");
        rate_edit.clearFocus();

        updateView();
    }



    /**
     * Wires the click, switch, keyboard, text and focus listeners. It runs once, after the first
     * fill, so only later user edits reach the watchers.
     */
    public void initListener() {
        hrs_layout.setOnClickListener(this);
        tem_overtime_free.setOnClickListener(this);
        template_layout_all.setOnClickListener(this);
        add_bt_text.setOnClickListener(this);
        dur_h_text.setOnClickListener(this);
        dur_min_text.setOnClickListener(this);
        mTextViewMin.setOnClickListener(this);
        delete_layout.setOnClickListener(this);
        tem_detail_et_notes.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        add_break_btn.setOnClickListener(this);
        start_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        job_name_layout.setOnClickListener(this);
        rate_text.setOnClickListener(this);



        //滑动监听
        ovSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Only switchs_value changes here; template.switchs keeps the loaded value, so
                // saveData can compare the two.
                if(isChecked){
                    switchs_value = 1;
                }else{
                    switchs_value = 0;
                }
            }
        });

        note_edit.setOnTouchListener(this);

        //防止键盘遮住SaveButton
        rate_edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Treats the keyboard as open when more than a third of the root height lies below the
            // visible frame. For example, with a root 2400 px tall and a visible bottom of 1500,
            // the hidden part is 900 px, which is more than 800, so save and cancel are hidden and
            // cannot be pushed up over the keyboard.
            @Override
            public void onGlobalLayout() {
                //                获取root在窗体的可视区域
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //　　　　获取root在窗体的不可视区域高度(被遮挡的高度)
                //　　　　若不可视区域高度大于1/3屏幕高度，则键盘显示
                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight > getWindow().getDecorView().getRootView().getHeight() / 3) {
                    //　　　　　　键盘显示
                    Log.e("软键盘","软键盘显示");
                    save_btn.setVisibility(View.GONE);
                    cancel_btn.setVisibility(View.GONE);
                } else {
                    Log.e("软键盘","软键盘消失");
                    save_btn.setVisibility(View.VISIBLE);
                    cancel_btn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Retimes the shift from the typed hours. The end becomes start + hours + minutes +
        // breaks, clamped to end of day on the next day, and the cross-day flag and end text
        // follow the result.
        dur_h_edt.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Stored even while needChange is false, so the minute watcher can tell that the hour
            // box was blanked on focus and skip its own work.
            changeHstr = editable.toString();
            // Focusing blanks the box, so an empty editable reaches this point; the length checks
            // stop an empty box from being parsed.
            if(needChange&&editable.length()!=0&&changeMinstr.length()!=0){
                changeH = Integer.valueOf(changeHstr);
                // The break length is split into whole hours plus a minute part so it can be added
                // to the typed hours and minutes separately; bt_dur_h is its length in hours, for
                // example 0.5 for 1800 seconds.
                long  bt_dur = getRealBreakTime(lisBt);
                double bt_dur_h = (double) bt_dur/3600;
                // Worked case: with start 32400 (09:00), 8 typed hours, 0 minutes and 1800 seconds
                // of breaks whose minute part comes to 30, changeEndStamp is 32400 + 8*3600 +
                // 30*60 = 63000, which is 17:30.
                int bt_dur_m = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(bt_dur_h)*60));
                //修改后的结束时间戳=开始时间戳+时间+分钟+休息时间
                changeEndStamp=startStamp+(changeH+(int)bt_dur_h)*3600+(changeMin+bt_dur_m)*60;
                //判断此时间是否超出范围
                if (changeEndStamp+dayleast>daylast+24*3600){
                    //限制为最大可用时长
                    double bt_dur_all=(daylast-dayleast-startStamp-bt_dur)/3600.0+24;
                    // Clamp: bt_dur_all is the most net hours that fit before daylast on the next
                    // day. If daylast - dayleast is 86399, start is 32400 and there are no breaks,
                    // it is 53999 / 3600 + 24 ≈ 38.9997, so changeH becomes 38 and the minutes
                    // come from the fractional part.
                    int bt_dur_allm = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(bt_dur_all) * 60));

                    changeH = (int)bt_dur_all;
                    changeMin = bt_dur_allm;

                    // Setting dur_h_edt from inside its own watcher runs afterTextChanged again,
                    // this time with the clamped hours.
                    dur_h_edt.setText(""+changeH);
                    dur_min_text.setText(""+changeMin);
                    dur_min_edt.setText(""+changeMin);
                    dur_min_edt.setVisibility(View.GONE);
                    dur_min_edt.clearFocus();
                    dur_min_text.setVisibility(View.VISIBLE);

                }else{
                    //判断是否需要改成跨天的格式
                    endStamp = changeEndStamp;
                    // Accepted edit: the new end becomes endStamp and is also placed in
                    // td_btBigStamp, which the break range checks read.
                    myApplication.td_btBigStamp=endStamp;

                    long  newendStamp=dayleast+changeEndStamp;
                    //判断是否是跨天的格式
                    if(UIUtils.isSameData(startStamp+dayleast,newendStamp)){
                        // When UIUtils.isSameData does not hold for the start and the new end,
                        // both shifted by dayleast, the template is flagged cross-day and the end
                        // text gets a "+1D, " prefix.
                        template.isCrossDay = 0;
                        template.crossDay = 0;
                    }else{
                        template.isCrossDay = 1;
                        template.crossDay = 1;
                    }
                    String  endText ="";
                    if (myApplication.getIs12_24tf()==0){
                        endText = UIUtils.timeStampToString(newendStamp+"","HH:mm");
                        if (template.isCrossDay == 0) {
                            endTimeValue.setText(endText);
                        } else {
                            endTimeValue.setText("+1D, " + endText);
                        }
                    }else{
                        //上午下午调整  日期+时间
                        endText = UIUtils.timeStampToStringAM(newendStamp+"", "hh:mm a");
                        // From API 24 on, the last two characters of the 12-hour text, where the
                        // "a" pattern puts the AM/PM marker, are drawn at 10dp; older systems get
                        // plain text.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            if(endText.length()>1){
                                if (template.isCrossDay == 1) {
                                    endText = "+1D, "+endText;
                                }
                                SpannableString ss_end = new SpannableString(endText);
                                AbsoluteSizeSpan ass_end = new AbsoluteSizeSpan(10, true);
                                ss_end.setSpan(ass_end,endText.length()-2,endText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                endTimeValue.setText(ss_end);
                            }else{
                                if (template.isCrossDay == 0) {
                                    endTimeValue.setText(endText);
                                } else {
                                    endTimeValue.setText("+1D, "+endText);
                                }
                            }
                        } else {
                            if (template.isCrossDay == 0) {
                                endTimeValue.setText(endText);
                            } else {
                                endTimeValue.setText("+1D, "+endText);
                            }
                        }
                    }

                }
                // The unit label follows the typed hours: exactly 1 gives hr, any other value
                // gives hrs.
                if(Integer.parseInt(editable.toString())==1){
                    mTextViewHour.setText("hr");
                }else{
                    mTextViewHour.setText("hrs");
                }

                Log.e("grstt","endStampOnSwitch1= "+endStamp);
            }
        }
        });

        // Mirror of the hour watcher. The typed minutes replace changeMin and the stored changeH
        // is reused; when clamping, this watcher rewrites and closes the hour box rather than the
        // minute box.
        dur_min_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeMinstr = editable.toString();
                // Runs only after a label tap has set needChange and while both boxes hold text,
                // so blanking either box on focus changes nothing.
                if(needChange&&editable.length()!=0&&changeHstr.length()!=0){
                    changeMin = Integer.valueOf(changeMinstr);
                    long bt_dur = getRealBreakTime(lisBt);
                    double bt_dur_h = (double) bt_dur/3600;

                    int bt_dur_m = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(bt_dur_h)*60));

                    //修改后的结束时间戳=开始时间戳+时间+分钟+休息时间
                    changeEndStamp=startStamp+(changeH+(int)bt_dur_h)*3600+(changeMin+bt_dur_m)*60;
                    //判断此时间是否超出范围
                    if (changeEndStamp+dayleast>daylast+24*3600){
                        //限制为最大可用时长
                        double bt_dur_all=(daylast-dayleast-startStamp-bt_dur)/3600.0+24;
                        int bt_dur_allm = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(bt_dur_all) * 60));

                        changeH = (int)bt_dur_all;
                        changeMin = bt_dur_allm;

                        dur_h_text.setText(""+changeH);
                        dur_h_edt.setText(""+changeH);
                        dur_h_edt.setVisibility(View.GONE);
                        dur_h_edt.clearFocus();
                        dur_h_text.setVisibility(View.VISIBLE);
                        // Setting the minute box's own text runs this watcher again with the
                        // clamped minutes.
                        dur_min_edt.setText(""+changeMin);
                    }else {
                        //判断是否需要改成跨天的格式
                        endStamp = changeEndStamp;
                        // As in the hour watcher, the accepted end is placed in endStamp and
                        // td_btBigStamp.
                        myApplication.td_btBigStamp=endStamp;

                        long  newendStamp=dayleast+changeEndStamp;
                        //判断是否是跨天的格式
                        if(UIUtils.isSameData(startStamp+dayleast,newendStamp)){
                            template.isCrossDay = 0;
                            template.crossDay = 0;
                        }else{
                            template.isCrossDay = 1;
                            template.crossDay = 1;
                        }
                        String  endText ="";
                        if (myApplication.getIs12_24tf()==0){
                            endText = UIUtils.timeStampToString(newendStamp+"","HH:mm");
                            if (template.isCrossDay == 0) {
                                endTimeValue.setText(endText);
                            } else {
                                endTimeValue.setText("+1D, " + endText);
                            }
                        }else{
                            //上午下午调整  日期+时间
                            endText = UIUtils.timeStampToStringAM(newendStamp+"", "hh:mm a");
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                if(endText.length()>1){
                                    if (template.isCrossDay == 1) {
                                        endText = "+1D, "+endText;
                                    }
                                    SpannableString ss_end = new SpannableString(endText);
                                    AbsoluteSizeSpan ass_end = new AbsoluteSizeSpan(10, true);
                                    ss_end.setSpan(ass_end,endText.length()-2,endText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    endTimeValue.setText(ss_end);
                                }else{
                                    if (template.isCrossDay == 0) {
                                        endTimeValue.setText(endText);
                                    } else {
                                        endTimeValue.setText("+1D, "+endText);
                                    }
                                }
                            } else {
                                if (template.isCrossDay == 0) {
                                    endTimeValue.setText(endText);
                                } else {
                                    endTimeValue.setText("+1D, "+endText);
                                }
                            }
                        }

                    }
                    // The unit label follows the typed minutes: exactly 1 gives min, any other
                    // value gives mins.
                    if(Integer.parseInt(editable.toString())==1){
                        mTextViewMin.setText("min");
                    }else{
                        mTextViewMin.setText("mins");
                    }
                    Log.e("grstt","endStampOnSwitch= "+endStamp);
                }
            }
        });

        //限制时间的edt
        dur_h_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On focus, the shown value moves into the hint and the box is emptied so typing
            // starts fresh. On focus loss, an empty box takes its value back from the hint and the
            // plain label is shown again.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Log.e("onFocusChange","new_e_h_edt  hasFocus= "+hasFocus);
                    haveFocus=true;
                    dur_h_edt.setHint(dur_h_edt.getText().toString());
                    dur_h_edt.setText("");
                }else{
                    Log.e("onFocusChange","new_e_h_edt hasFocus lost = "+hasFocus);
                    dur_h_text.setVisibility(View.VISIBLE);
                    dur_h_edt.setVisibility(View.GONE);
                    if (dur_h_edt.getText().length()==0){
                        dur_h_text.setText(dur_h_edt.getHint());
                        dur_h_edt.setText(dur_h_edt.getHint());
                    }else {
                        dur_h_text.setText(dur_h_edt.getText().toString());
                    }
                    haveFocus=false;
                }
            }
        });

        // Same hint-swap scheme as the hour box, applied to the minutes.
        dur_min_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Log.e("onFocusChange","new_e_h_edt  hasFocus= "+hasFocus);
                    haveFocus=true;
                    dur_min_edt.setHint(dur_min_edt.getText().toString());
                    dur_min_edt.setText("");
                }else{
                    Log.e("onFocusChange","new_e_h_edt hasFocus lost = "+hasFocus);
                    dur_min_text.setVisibility(View.VISIBLE);
                    dur_min_edt.setVisibility(View.GONE);
                    if (dur_min_edt.getText().length()==0){
                        dur_min_text.setText(dur_min_edt.getHint());
                        dur_min_edt.setText(dur_min_edt.getHint());
                    }else{
                        dur_min_text.setText(dur_min_edt.getText().toString());
                    }
                    haveFocus=false;
                }
            }
        });



    // 限制金额的edt
    rate_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        // Same hint-swap scheme for the rate. The label adds currencyStr in front, so the text
        // 12.5 shows as $12.5 when currencyStr is $.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                Log.e("onFocusChange","hasFocus = "+hasFocus);
                haveFocus=true;
                rate_edit.setHint(rate_edit.getText().toString());
                rate_edit.setText("");
            }else{
                Log.e("onFocusChange","hasFocus lost = "+hasFocus);
                rate_text.setVisibility(View.VISIBLE);
                rate_edit.setVisibility(View.GONE);
                if (rate_edit.getText().length()==0){
                    rate_text.setText(currencyStr+rate_edit.getHint());
                    rate_edit.setText(rate_edit.getHint());
                }else {
                    rate_text.setText(currencyStr+rate_edit.getText().toString());
                }
                haveFocus=false;
            }
        }
    });

    }

    /**
     * 更新休息时间
     */
    private  void  updateBreakTime(){
        // Drops each break whose start or end, shifted by dayleast, lies past endStamp plus
        // crossDay days on cross-day rows. Each dropped break is removed from lisBt, viewlis and
        // etlis together and btCount is lowered; the remaining rows are then re-added with new
        // labels, day numbers and tags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        Iterator<BreakItem> iterator = lisBt.iterator();
        Iterator<View> iters_lr_disable_view = viewlis.iterator();
        Iterator<Map> iters_lr_disable_map = etlis.iterator();


        // The three iterators advance in step, so each removal takes the same position out of
        // every list.
        while (iterator.hasNext()&&iters_lr_disable_view.hasNext()){
            BreakItem item = iterator.next();
            View views_list = iters_lr_disable_view.next();
            Map maps = iters_lr_disable_map.next();
            if(item.btStartStamp+dayleast>endStamp+(template.isCrossDay==0?0:(template.crossDay*24*3600))
                    ||item.btEndStamp+dayleast>endStamp+(template.isCrossDay==0?0:(template.crossDay*24*3600))){
                iterator.remove();
                iters_lr_disable_view.remove();
                iters_lr_disable_map.remove();
                btCount--;
            }
        }

        breakTime_layout.removeAllViews();
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);
        for(int bt=0;bt<viewlis.size();bt++){
            breakTime_layout.addView(viewlis.get(bt), layoutParams);
            final TextView b_start_end = (TextView) viewlis.get(bt).findViewById(R.id.start_end_b);
            final   RelativeLayout    b_start_end_layout= (RelativeLayout) viewlis.get(bt).findViewById(R.id.rl_break_time_item);
            // A break start or end counts as day 1 when UIUtils.isSameData holds against
            // myApplication.ntem_btSmallStamp shifted by dayleast, and as day 2 otherwise.
            boolean    bt_left= UIUtils.isSameData(lisBt.get(bt).btStartStamp+dayleast,myApplication.ntem_btSmallStamp+dayleast);
            boolean    bt_right= UIUtils.isSameData(lisBt.get(bt).btEndStamp+dayleast,myApplication.ntem_btSmallStamp+dayleast);

            //修改休息时间是第一天还是第二天
            if(template.isCrossDay==1){
                lisBt.get(bt).btStartNumberDay=bt_left?1:2;
                lisBt.get(bt).btEndNumberDay=bt_right?1:2;
            }
            if (myApplication.getIs12_24tf()==0){
                String startText = UIUtils.timeStampToString(lisBt.get(bt).btStartStamp+dayleast+"","HH:mm");
                String endText = UIUtils.timeStampToString(lisBt.get(bt).btEndStamp+dayleast+"","HH:mm");
                b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
            }else{
                //上午下午调整  日期+时间
                String startText = UIUtils.timeStampToStringAM(lisBt.get(bt).btStartStamp+dayleast+"","hh:mm a");
                String endText = UIUtils.timeStampToStringAM(lisBt.get(bt).btEndStamp+dayleast+"","hh:mm a");
                b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
            }

            // The range layout's tag is its current position, which the range click handlers use
            // to index lisBt.
            b_start_end_layout.setTag(bt);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // dayleast and daylast are refreshed on every resume, so the duration limits follow the
        // current day.
        dayleast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);// 当天开始的时间戳
        daylast=UIUtils.getDayEndNoS(Calendar.getInstance().getTimeInMillis()/1000);

        isRunning=true;
        duodianC=false;
        // The money watcher is attached only on the first resume; later resumes keep that same
        // watcher.
        if (rateWatcher == null) {
            rateWatcher = new MoneyTextWatcher(rate_edit);
            rate_edit.addTextChangedListener(rateWatcher);
        }
        // Notes visibility is restored from isShowNote, which updateView and the notes click set.
        if(isShowNote){
            note_edit_layout.setVisibility(View.VISIBLE);
        }else{//为空时可以影藏
            note_edit_layout.setVisibility(View.GONE);
        }

        //控制Hrs
        if(mPrefer.allInHrs==0){
            h_m_layout.setVisibility(View.VISIBLE);
            hrs_layout.setVisibility(View.GONE);
        }else{
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the loaded template into the working fields and onto the screen, and hands its start,
     * end and cross-day values to myApplication for the dialogs. It then builds the break rows and
     * finally passes the start text to updateTDStartTime, which re-derives both offsets, trims
     * breaks and recomputes the net duration.
     */
    private void  updateView(){
        localjobid = template.jobId;
        jobNameValue.setText(jobName);
        startStamp = template.startStamp;
        endStamp = template.endStamp;

        myApplication.td_btSmallStamp=startStamp;
        myApplication.td_btBigStamp=endStamp;
        myApplication.isCrossDay=template.isCrossDay;
        myApplication.crossDay=template.crossDay;


        // changeHM first sets edur_h and edur_m from the net duration, but the lines below replace
        // them with the gross end minus start. For example, 63000 - 32400 gives 8.5 hours, so
        // edur_h is 8. The net split returns when updateTDStartTime calls updateDuration at the
        // end of this method.
        long bt_dur = getRealBreakTime(template.breakTime);

        changeHM(template.startStamp,template.endStamp,bt_dur);

        double pre_dur=(double) (template.endStamp-template.startStamp)/3600;
        int pre_h=(int)pre_dur;
        int pre_m= UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(pre_dur)*60));
        edur_h=pre_h;
        edur_m=pre_m;
        changeH=pre_h;
        changeMin=pre_m;

        //修改为Hr和mins
        if(mPrefer.allInHrs==0){
            // 默认值
            dur_h_text.setText("" +edur_h);
            dur_min_text.setText(""+edur_m);
            // needChange is cleared before the editors get their texts, so these setText calls
            // cannot move the end time even when watchers are attached.
            needChange = false;
            dur_h_edt.setText("" +edur_h);
            dur_h_edt.setVisibility(View.GONE);
            dur_h_edt.clearFocus();
            mTextViewHour.setText((edur_h==1)?"hr":"hrs");

            dur_min_edt.setText(""+edur_m);
            dur_min_edt.setVisibility(View.GONE);
            dur_min_edt.clearFocus();
            mTextViewMin.setText((edur_m==1)?"min":"mins");
        }else{
            h_m_layout.setVisibility(View.GONE);
            hrs_layout.setVisibility(View.VISIBLE);
            // Net hours for hours mode: (end - start - breaks) / 3600, for example (63000 - 32400
            // - 1800) / 3600 = 8.0. The value goes through get4out5in and is also stored in
            // myApplication.dur_hrs_td.
            double pre_hrs=(double)(template.endStamp-template.startStamp-bt_dur)/3600;

            pre_hrs=UIUtils.get4out5in(pre_hrs);
            hrs_text.setText(""+pre_hrs);
            myApplication.dur_hrs_td=pre_hrs;

            // The label compares the double with 1, so only exactly 1.0 gives hr.
            mTextViewHrs.setText((pre_hrs==1)?" hr":" hrs");
        }

        rates=template.rate;
        entryRate=template.rate;
        // The rate is shown in Double.toString form, for example 15.0, with currencyStr in front
        // on the label.
        rate_text.setText(currencyStr+template.rate.toString());
        rate_text.setVisibility(View.VISIBLE);
        rate_edit.setText(template.rate.toString());
        rate_edit.setHint(template.rate.toString());
        rate_edit.clearFocus();
        rate_edit.setVisibility(View.GONE);

        // Empty notes hide the editor and set isShowNote false, so onResume keeps it hidden;
        // notess takes the loaded text in both cases.
        if(template.notes.length()==0){//为空时可以影藏
            notess=template.notes;
            note_edit.setText("");
            note_edit_layout.setVisibility(View.GONE);
            isShowNote = false;
        }else{
            note_edit_layout.setVisibility(View.VISIBLE);
            note_edit.setText(template.notes);
            notess=template.notes;
            isShowNote = true;
        }

        // jumpDrawablesToCurrentState skips the toggle animation for this programmatic change.
        if(template.switchs==1){
            ovSwitch.setChecked(true);
            ovSwitch.jumpDrawablesToCurrentState();
        }else{
            ovSwitch.setChecked(false);
            ovSwitch.jumpDrawablesToCurrentState();
        }

        // Offsets become clock times by adding the day start of the current time. An end past
        // 86400 still prints its clock time, for example 93600 prints 02:00, and the "+1D, "
        // prefix marks the next day.
        long  day_start=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
        long  start_json=day_start+template.startStamp;
        long  end_json=day_start+template.endStamp;

        if (myApplication.getIs12_24tf()==0){
            String startTimeHM = UIUtils.timeStampToString(""+start_json,"HH:mm");
            String endTimeHM = UIUtils.timeStampToString(""+end_json,"HH:mm");

            startTimeValue.setText(startTimeHM);
            if (template.isCrossDay == 0) {
                endTimeValue.setText(endTimeHM);
            } else {
                endTimeValue.setText("+1D, " + endTimeHM);
            }

            Log.e("temkkk", "startTimeHM= "+startTimeHM);
            Log.e("temkkk", "startTime= "+UIUtils.timeStampToString(""+start_json,"MMM dd, yyyy HH:mm"));
        }else{
            //上午下午调整  日期+时间
            String startTimeHM_am = UIUtils.timeStampToStringAM(""+start_json, "hh:mm a");
            String endTimeHM_am = UIUtils.timeStampToStringAM(""+end_json, "hh:mm a");

            // From API 24 on, the AM/PM tail of both times is drawn at 10dp; the length checks
            // keep setSpan from receiving a negative start.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if(startTimeHM_am.length()>1){
                    SpannableString ss = new SpannableString(startTimeHM_am);
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
                    ss.setSpan(ass,startTimeHM_am.length()-2,startTimeHM_am.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startTimeValue.setText(ss);
                }else{
                    startTimeValue.setText(startTimeHM_am);
                }
                if(endTimeHM_am.length()>1){
                    if (template.isCrossDay == 1) {
                        endTimeHM_am = "+1D, "+endTimeHM_am;
                    }
                    SpannableString ss_end = new SpannableString(endTimeHM_am);
                    AbsoluteSizeSpan ass_end = new AbsoluteSizeSpan(10, true);
                    ss_end.setSpan(ass_end,endTimeHM_am.length()-2,endTimeHM_am.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    endTimeValue.setText(ss_end);
                }else{
                    if (template.isCrossDay == 0) {
                        endTimeValue.setText(endTimeHM_am);
                    } else {
                        endTimeValue.setText("+1D, " + endTimeHM_am);
                    }
                }
            } else {
                startTimeValue.setText(startTimeHM_am);

                if (template.isCrossDay == 0) {
                    endTimeValue.setText(endTimeHM_am);
                } else {
                    endTimeValue.setText("+1D, " + endTimeHM_am);
                }
            }

            Log.e("temkkk", "startTimeHM= "+startTimeHM_am);
            Log.e("temkkk", "startTime= "+UIUtils.timeStampToString(""+start_json,"MMM dd, yyyy hh:mm a"));

        }

        // This local startTime hides the field of the same name; the field is set only when
        // updateTDStartTime stores its argument. endTime here is the field itself, so
        // updateTDStartTime finds it set and rebuilds endStamp from it.
        String  startTime=UIUtils.timeStampToString(""+start_json,"HH:mm");
        endTime=UIUtils.timeStampToString(""+end_json,"HH:mm");

        /**
         * 刷新添加的布局
         */
        showBreakTimeItem();

        //保存开始时间
        updateTDStartTime(startTime);

    }

    /**
     * Builds one row for each break in template.breakTime and appends it to the four parallel
     * lists, but only while myApplication.getChangeBt() is false; when it is true, no rows are
     * made.
     */
    private   void   showBreakTimeItem(){
        Log.e("updateDuration","showBreakTimeItem");

        Height = UIUtils.dp2Px(this, 55);
        layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);
        for (int i = 0; i < template.breakTime.size(); i++) {
            //界面上控件的生成
            //使用checkBt获取当前的界面是否需要修改
            if(!myApplication.getChangeBt()){
                // The row layout follows the same skin rule as initBlackView. Here the switch has
                // no default label, so an undefined night mode keeps the light row chosen above.
                int break_item= R.layout.break_time_item;
                if (myApplication.light_dark==1){
                    //白色皮肤
                    break_item=R.layout.break_time_item;
                }else  if (myApplication.light_dark==2){
                    //进入黑色皮肤
                    break_item=R.layout.break_time_item_dark;
                }else  if (myApplication.light_dark==0){
                    //自动进行切换皮肤颜色
                    int  currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            //白色皮肤
                            break_item= R.layout.break_time_item;
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            //进入黑色皮肤
                            break_item= R.layout.break_time_item_dark;
                            break;
                    }
                }

                long  time_json=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
                long   b_jsone=time_json+template.breakTime.get(i).btStartStamp;
                long   b_jsontwo=time_json+template.breakTime.get(i).btEndStamp;

                // The D1 and D2 labels test each break end against the template's start: when
                // UIUtils.isSameData holds, the label is D1, otherwise D2.
                boolean    bt_left= UIUtils.isSameData(b_jsone,time_json+template.startStamp);
                boolean    bt_right= UIUtils.isSameData(b_jsontwo,time_json+template.startStamp);


                final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(break_item,null);
                final  RelativeLayout  b_start_end_layout=inflate.findViewById(R.id.rl_break_time_item);
                TextView time = (TextView) inflate.findViewById(R.id.break_time_value);

                // Hours-and-minutes mode shows the stored durH and durM, for example "1hr 30mins".
                // Hours mode shows (end - start) / 3600 after get4out5in, for example 5400 seconds
                // gives 1.5 before rounding, shown as "1.5 hrs".
                if(mPrefer.allInHrs==0){
                    int dur_h = template.breakTime.get(i).durH;
                    int dur_m = template.breakTime.get(i).durM;
                    time.setText(""+dur_h + (dur_h==1?"hr":"hrs") + " " +dur_m+ (dur_m==1?"min":"mins"));
                }else{
                    double  h_d=(double)(template.breakTime.get(i).btEndStamp-template.breakTime.get(i).btStartStamp)/3600;

                    double  hours_a=UIUtils.get4out5in(h_d);
                    time.setText(""+hours_a+(hours_a==1?" hr":" hrs"));
                }

                final TextView b_start_end = (TextView) inflate.findViewById(R.id.start_end_b);

                if (myApplication.getIs12_24tf()==0){
                    String startText = UIUtils.timeStampToString(""+b_jsone,"HH:mm");
                    String endText = UIUtils.timeStampToString(""+b_jsontwo,"HH:mm");

                    b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
                }else{
                    //上午下午调整  日期+时间
                    String startText = UIUtils.timeStampToStringAM(""+b_jsone, "hh:mm a");
                    String endText = UIUtils.timeStampToStringAM(""+b_jsontwo, "hh:mm a");

                    b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
                }
                final ImageView delete = (ImageView) inflate.findViewById(R.id.break_time_delete);

                /*本地存储生成控件后的时间*/
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("durH", template.breakTime.get(i).durH);
                map.put("durM", template.breakTime.get(i).durM);
                map.put("btStartStamp", template.breakTime.get(i).btStartStamp);
                map.put("btEndStamp", template.breakTime.get(i).btEndStamp);
                map.put("btStartNumberDay", template.breakTime.get(i).btStartNumberDay);
                map.put("btEndNumberDay", template.breakTime.get(i).btEndNumberDay);

                final  BreakItem   bt =new BreakItem();
                bt.btStartStamp=template.breakTime.get(i).btStartStamp;
                bt.btEndStamp= template.breakTime.get(i).btEndStamp;
                bt.durH=template.breakTime.get(i).durH;
                bt.durM=template.breakTime.get(i).durM;
                bt.btStartNumberDay=template.breakTime.get(i).btStartNumberDay;
                bt.btEndNumberDay=template.breakTime.get(i).btEndNumberDay;

                // btCount - 1 is the position the row is about to take in the lists while btCount
                // matches their size, so both tags name that position.
                btCount++;
                etlis.add(map);
                lisBt.add(bt);
                viewlis.add(inflate);
                textviewlis.add(b_start_end_layout);

                inflate.setTag(btCount - 1);
                b_start_end_layout.setTag(btCount-1);

                // Removes this row from the layout and from all four lists by object, then retags
                // the remaining rows with their new positions so later range clicks index lisBt
                // correctly. The duration is then recomputed from the breaks that are left.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Log.e("show breakTimeDelete","breakTimeDelete = "+arg0.getTag());
                        btCount--;
                        breakTime_layout.removeView(inflate);
                        viewlis.remove(inflate);//去掉删除的
                        textviewlis.remove(b_start_end_layout);//去掉删除的
                        etlis.remove(map);//去掉删除的
                        lisBt.remove(bt);
                        for (int i = 0; i < etlis.size(); i++) {
                            viewlis.get(i).setTag(i);//重传各View的tag
                            viewlis.get(i).findViewById(R.id.rl_break_time_item).setTag(i);//重传各View的tag
                        }
                        long bt_dur = getRealBreakTime(lisBt);
                        changeHM(startStamp,endStamp,bt_dur);
                        //动态修改时间
                        if (mPrefer.allInHrs==0){
                            dur_h_text.setText(""+edur_h);
                            dur_min_text.setText(""+edur_m);

                            dur_h_edt.setText("" +edur_h);
                            dur_h_edt.setVisibility(View.GONE);
                            dur_h_edt.clearFocus();
                            dur_min_edt.setText(""+edur_m);
                            dur_min_edt.setVisibility(View.GONE);
                            dur_min_edt.clearFocus();
                        }else{
                            // Hours mode shows the net hours after get4out5in and also updates
                            // dur_hrs_td.
                            double  h_d=(double)(endStamp-startStamp-bt_dur)/3600;

                            double  hours_a=UIUtils.get4out5in(h_d);
                            hrs_text.setText(""+hours_a);
                            myApplication.dur_hrs_td=hours_a;
                        }
                    }
                });

                //点击开始的界面
                b_start_end_layout.setOnClickListener(new View.OnClickListener() {
                    // Opening the break editor needs end text on screen and end ≥ start. The
                    // handler stores the row position and the break's current start and end on
                    // myApplication, and sets changeBt, which makes addBreakTimeItem rewrite this
                    // row instead of appending a new one.
                    @Override
                    public void onClick(View arg0) {
                        Log.e("show b_start_end","b_start_end = "+arg0.getTag());
                        // The tag holds the row's current position, which the delete handlers and
                        // the redraws keep up to date.
                        int status=(int)arg0.getTag();
                        if(endTimeValue.getText().length()!=0){
                            if(endStamp>=startStamp){
                                myApplication.setChangeBt(true);
                                //修改休息时间Item的position
                                myApplication.setBtPosition(status);
                                //传开始和结束时间的默认时间戳
                                myApplication.td_btStartDefaultStamp=lisBt.get(status).btStartStamp;
                                myApplication.td_btEndDefaultStamp=lisBt.get(status).btEndStamp;

                                // The loaded template start and end are passed as stamp strings,
                                // for example "32400" and "63000", not the edited startStamp and
                                // endStamp.
                                myApplication.setTemStart_time(""+template.startStamp);
                                myApplication.setTemEnd_time(""+ template.endStamp);
                                myApplication.setIsCrossDay(template.isCrossDay);
                                myApplication.setCrossDay(template.crossDay);

                                rate_edit.clearFocus();
                                dur_h_edt.clearFocus();
                                dur_min_edt.clearFocus();
                                note_edit.clearFocus();
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                initTemdetailBreakDialog();
                            }else{
                                if(isRunning){

                                    TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.time_error));
                                }
                            }
                        }else{
                            if(isRunning){
                                TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.end_time_error));
                            }
                        }
                    }
                });

                // An empty listener makes the row body clickable without any action.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });

                breakTime_layout.addView(inflate, layoutParams1);
            }
        }
    }


    /**
     * 点击按钮添加
     */
    public void addBreakTimeItem(final long btstart, final long btend, final int durH, final int durM,double hours) {
        // Takes a break as start and end offsets, plus durH and durM for the hours-and-minutes
        // text and hours for the hours text. When myApplication.getChangeBt() is false, a new row
        // is appended to the four lists; when it is true, the row at getBtPosition() is rewritten
        // in place and changeBt is cleared. In both cases the net duration is recomputed
        // afterwards.
        Log.e("grstt","addBreakTimeItem"+myApplication.getChangeBt());
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);
        if(!myApplication.getChangeBt()){
            int break_item= R.layout.break_time_item;
            if (myApplication.light_dark==1){
                //白色皮肤
                break_item=R.layout.break_time_item;
            }else  if (myApplication.light_dark==2){
                //进入黑色皮肤
                break_item=R.layout.break_time_item_dark;
            }else  if (myApplication.light_dark==0){
                //自动进行切换皮肤颜色
                int  currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        //白色皮肤
                        break_item= R.layout.break_time_item;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        //进入黑色皮肤
                        break_item= R.layout.break_time_item_dark;
                        break;
                }
            }

            final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(break_item,null);
            final  RelativeLayout  b_start_end_layout=inflate.findViewById(R.id.rl_break_time_item);
            final TextView time = (TextView) inflate.findViewById(R.id.break_time_value);

            if(mPrefer.allInHrs==0){
                time.setText(""+durH + (durH==1?"hr":"hrs") + " " +durM+ (durM==1?"min":"mins"));
            }else{
                // In hours mode the caller's hours value is printed as given, with hr only for
                // exactly 1.0.
                time.setText(""+hours+(hours==1?" hr":" hrs"));
            }

            final TextView b_start_end = (TextView) inflate.findViewById(R.id.start_end_b);
            long time_json=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
            long start_json=time_json+btstart;
            long end_json=time_json+btend;

            // D1 and D2 are judged against the loaded template.startStamp, not the edited
            // startStamp.
            boolean    bt_left= UIUtils.isSameData(start_json,template.startStamp+time_json);
            boolean    bt_right= UIUtils.isSameData(end_json,template.startStamp+time_json);

            if (myApplication.getIs12_24tf()==0){
                String startText = UIUtils.timeStampToString(""+start_json,"HH:mm");
                String endText = UIUtils.timeStampToString(""+end_json,"HH:mm");

                b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
            }else{
                //上午下午调整  日期+时间
                String startText = UIUtils.timeStampToStringAM(""+start_json, "hh:mm a");
                String endText = UIUtils.timeStampToStringAM(""+end_json, "hh:mm a");

                b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
            }

            final ImageView delete = (ImageView) inflate.findViewById(R.id.break_time_delete);

            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("durH", durH);
            map.put("durM", durM);
            map.put("btStartStamp", btstart);
            map.put("btEndStamp", btend);

            final  BreakItem   bt =new BreakItem();
            bt.btStartStamp=btstart;
            bt.btEndStamp=  btend;
            bt.durH=durH;
            bt.durM=durM;

            // Day numbers are set only on cross-day templates; otherwise the new BreakItem keeps
            // its own defaults, and writeLocalData sets them to zero for single-day saves.
            if(template.isCrossDay==1){
                map.put("btEndNumberDay", bt_right?1:2);
                map.put("btStartNumberDay", bt_left?1:2);

            }

            if(template.isCrossDay==1){
                bt.btStartNumberDay=bt_left?1:2;
                bt.btEndNumberDay=bt_right?1:2;
            }


            btCount++;
            etlis.add(map);
            lisBt.add(bt);
            viewlis.add(inflate);
            textviewlis.add(b_start_end_layout);

            inflate.setTag(btCount - 1);
            b_start_end_layout.setTag(btCount-1);
            // Same removal and retagging as in showBreakTimeItem; in addition, the unit labels and
            // the hours-mode label are refreshed.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Log.e("add breakTimeDelete","breakTimeDelete = "+arg0.getTag());
                    btCount--;//去一个
                    breakTime_layout.removeView(inflate);
                    viewlis.remove(inflate);//去掉删除的
                    textviewlis.remove(b_start_end_layout);//去掉删除的
                    etlis.remove(map);//去掉删除的
                    lisBt.remove(bt);
                    for (int i = 0; i < etlis.size(); i++) {
                        viewlis.get(i).setTag(i);//重传各View的tag
                        viewlis.get(i).findViewById(R.id.rl_break_time_item).setTag(i);//重传各View的tag
                    }
                    long bt_dur = getRealBreakTime(lisBt);
                    changeHM(startStamp,endStamp,bt_dur);
                    //动态修改时间
                    if (mPrefer.allInHrs==0){
                        dur_h_text.setText(""+edur_h);
                        dur_min_text.setText(""+edur_m);

                        dur_h_edt.setText("" +edur_h);
                        dur_h_edt.setVisibility(View.GONE);
                        dur_h_edt.clearFocus();
                        dur_min_edt.setText(""+edur_m);
                        dur_min_edt.setVisibility(View.GONE);
                        dur_min_edt.clearFocus();
                        //更新时间的布局
                        mTextViewHour.setText((edur_h==1)?"hr":"hrs");
                        mTextViewMin.setText((edur_m==1)?"min":"mins");
                    }else{
                        double  h_d=(double)(endStamp-startStamp-bt_dur)/3600;

                        double  hours_a=UIUtils.get4out5in(h_d);
                        hrs_text.setText(""+hours_a);
                        mTextViewHrs.setText((hours_a==1)?" hr":" hrs");
                        Log.e("grstt","ff= "+hours_a);
                    }
                }
            });

            //点击开始的界面
            b_start_end_layout.setOnClickListener(new View.OnClickListener() {
                // Same rules as the range click in showBreakTimeItem, except that the end ≥ start
                // check reads myApplication.td_btBigStamp and td_btSmallStamp rather than the
                // local fields.
                @Override
                public void onClick(View arg0) {
                    Log.e("add b_start_end","b_start_end = "+arg0.getTag());
                    int status=(int)arg0.getTag();
                    //保存position记录状态
                    if(endTimeValue.getText().length()!=0){
                        if(myApplication.td_btBigStamp>=myApplication.td_btSmallStamp){
                            myApplication.setChangeBt(true);
                            myApplication.setBtPosition(status);
                            //传开始和结束时间的默认时间戳
                            myApplication.td_btStartDefaultStamp=lisBt.get(status).btStartStamp;
                            myApplication.td_btEndDefaultStamp=lisBt.get(status).btEndStamp;
                            //设置TemDetail的开始和结束时间
                            myApplication.setTemStart_time(""+template.startStamp);
                            myApplication.setTemEnd_time(""+ template.endStamp);
                            myApplication.setIsCrossDay(template.isCrossDay);
                            myApplication.setCrossDay(template.crossDay);
                            rate_edit.clearFocus();
                            dur_h_edt.clearFocus();
                            dur_min_edt.clearFocus();
                            note_edit.clearFocus();
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            initTemdetailBreakDialog();
                        }else{
                            if(isRunning){
                                TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.time_error));
                            }
                        }
                    }else{
                        if(isRunning){
                            TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.end_time_error));
                        }
                    }
                }
            });

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            breakTime_layout.addView(inflate, layoutParams);
            //更新时间
            long bt_dur = getRealBreakTime(lisBt);
            changeHM(startStamp,endStamp,bt_dur);
            if(mPrefer.allInHrs==0){
                //更新时间的布局
                dur_h_text.setText(""+edur_h);
                dur_min_text.setText(""+edur_m);

                dur_h_edt.setText("" +edur_h);
                dur_h_edt.setVisibility(View.GONE);
                dur_h_edt.clearFocus();
                dur_min_edt.setText(""+edur_m);
                dur_min_edt.setVisibility(View.GONE);
                dur_min_edt.clearFocus();
                mTextViewHour.setText((edur_h==1)?"hr":"hrs");
                mTextViewMin.setText((edur_m==1)?"min":"mins");
            }else{
                double  h_d=(double)(endStamp-startStamp-bt_dur)/3600;//修改小时数
                h_d=UIUtils.get4out5in(h_d);
                hrs_text.setText(""+h_d);
                mTextViewHrs.setText((h_d==1)?" hr":" hrs");

                Log.e("grstt","endStamp9="+endStamp);
                Log.e("grstt","startStamp9="+startStamp);
                Log.e("grstt","bt_dur9="+bt_dur);

                Log.e("grstt","ff3= "+h_d);
            }
        }else{
            //修改完时间，点击布局不会跳转界面
            myApplication.setChangeBt(false);
            int btPo=myApplication.getBtPosition();
            Log.e("vvtag","vvtag = "+btPo);

            long  time_json=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
            long start_json=time_json+btstart;
            long end_json=time_json+btend;

            boolean    bt_left= UIUtils.isSameData(start_json,template.startStamp+time_json);
            boolean    bt_right= UIUtils.isSameData(end_json,template.startStamp+time_json);

            // getBtPosition must name an existing row, because viewlis is indexed with it directly
            // just below.
            if(lisBt != null && lisBt.size()>myApplication.getBtPosition()){
                lisBt.get(myApplication.getBtPosition()).durH=durH;
                lisBt.get(myApplication.getBtPosition()).durM=durM;
                lisBt.get(myApplication.getBtPosition()).btStartStamp=btstart;
                lisBt.get(myApplication.getBtPosition()).btEndStamp=btend;
                if(template.isCrossDay==1){
                    lisBt.get(myApplication.getBtPosition()).btStartNumberDay=bt_left?1:2;
                    lisBt.get(myApplication.getBtPosition()).btEndNumberDay=bt_right?1:2;
                }

            }

            TextView time = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.break_time_value);
            TextView b_start_end = (TextView) viewlis.get(myApplication.getBtPosition()).findViewById(R.id.start_end_b);

            if (myApplication.getIs12_24tf()==0){
                String startText = UIUtils.timeStampToString(""+start_json,"HH:mm");
                String endText = UIUtils.timeStampToString(""+end_json,"HH:mm");
                b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
            }else{
                //上午下午调整  日期+时间
                String startText = UIUtils.timeStampToStringAM(""+start_json, "hh:mm a");
                String endText = UIUtils.timeStampToStringAM(""+end_json, "hh:mm a");
                b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
            }
            if(mPrefer.allInHrs==0){
                time.setText(""+durH + (durH==1?"hr":"hrs") + " "+ durM+ (durM==1?"min":"mins"));
            }else{
                time.setText(""+hours+(hours==1?" hr":" hrs"));
            }
            // All rows are re-added in list order, so the layout matches viewlis.
            breakTime_layout.removeAllViews();
            for (int i = 0; i < viewlis.size(); i++) {
                breakTime_layout.addView(viewlis.get(i), layoutParams);
            }
            //更新界面
            long bt_dur = getRealBreakTime(lisBt);
            changeHM(startStamp,endStamp,bt_dur);
            if(mPrefer.allInHrs==0){
                // 默认值
                dur_h_text.setText("" +edur_h);
                dur_min_text.setText(""+edur_m);

                dur_h_edt.setText("" +edur_h);
                dur_h_edt.setVisibility(View.GONE);
                dur_h_edt.clearFocus();
                dur_min_edt.setText(""+edur_m);
                dur_min_edt.setVisibility(View.GONE);
                dur_min_edt.clearFocus();
                mTextViewHour.setText((edur_h==1)?"hr":"hrs");
                mTextViewMin.setText((edur_m==1)?"min":"mins");
            }else{
                double  h_d=(double)(endStamp-startStamp-bt_dur)/3600;
                h_d=UIUtils.get4out5in(h_d);
                hrs_text.setText(""+h_d);
                mTextViewHrs.setText((h_d==1)?" hr":" hrs");
                Log.e("grstt","ffw= "+h_d);
            }
        }
    }

    /**
     * 弹出休息时间的dialog
     */
    private void initTemdetailBreakDialog() {
        // A fresh fragment is made on every call. The callers set changeBt, the row position and
        // the default stamps on myApplication before calling this.
        temDetailBtDialogFragment =new TemDetailBtDialogFragment();
        mMFragmentManager = getSupportFragmentManager();
        if(!temDetailBtDialogFragment.isAdded()){
            temDetailBtDialogFragment.show(mMFragmentManager, "TemDetailBtDialogFragment");
        }
    }

    /**
     * 时间的dailog
     */
    private void initHrsDialog() {

        // The fragment and the manager are created on first use and reused afterwards, so the
        // isAdded check blocks a second show while the dialog is still attached.
        if(mMFragmentManager==null&&hrsDialogFragmentTD==null){
            hrsDialogFragmentTD=new HrsDialogFragmentTD();
            mMFragmentManager = getSupportFragmentManager();
        }else  if(mMFragmentManager==null&&hrsDialogFragmentTD!=null){
            mMFragmentManager = getSupportFragmentManager();
        }else  if(mMFragmentManager!=null&&hrsDialogFragmentTD==null){
            hrsDialogFragmentTD=new HrsDialogFragmentTD();
        }
        if(!hrsDialogFragmentTD.isAdded()){
            hrsDialogFragmentTD.show(mMFragmentManager, "hrsDialogFragmentTD");
        }
    }


    /**
     * 改变开始时间
     * @param startApi
     */
    public  void  updateTDStartTime(String   startApi){
        // Parses startApi as HH:mm on today's date and subtracts the day start; for example, 09:00
        // gives 32400 on a day without a clock change.
        startTime=startApi;
        long   time_json=Calendar.getInstance().getTimeInMillis()/1000;
        String  dateText=UIUtils.timeStampToString(""+time_json,"MMM dd, yyyy");
        String newStart=dateText + " " + startTime;
        long  day_start_1=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
        long   newStartStamp1=UIUtils.StringTotimeStamp(""+newStart,"MMM dd, yyyy HH:mm");

        Log.e("temkkk","newStart= "+ newStart);
        long  newStartStamp=newStartStamp1-day_start_1;
        //临时的smallStamp
        myApplication.td_btSmallStamp=newStartStamp;
        // endTime is null only until an end text has been stored. Otherwise the end is rebuilt the
        // same way, plus crossDay days on cross-day templates, and both offsets are replaced.
        if(endTime!=null){
            Log.e("updateEdStartTime","endTime = "+endTime);
            long   vvgg=UIUtils.StringTotimeStamp(dateText + " " + endTime,"MMM dd, yyyy HH:mm");
            long  newEndStamp= vvgg-day_start_1+(template.isCrossDay==0?0:template.crossDay*24*3600L);
            startStamp = newStartStamp;
            endStamp = newEndStamp;
            myApplication.td_btBigStamp=endStamp;

            // In 24-hour mode the picked text is shown as given; in 12-hour mode it is reformatted
            // and its AM/PM tail is drawn at 10dp.
            if (myApplication.getIs12_24tf()==0){
                startTimeValue.setText(startApi);
            }else{
                String startTimeHM_am = UIUtils.timeStampToStringAM(""+newStartStamp1, "hh:mm a");

                SpannableString ss = new SpannableString(startTimeHM_am);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
                ss.setSpan(ass,startTimeHM_am.length()-2,startTimeHM_am.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startTimeValue.setText(ss);
            }
        }else{
            Log.e("updateEdStartTime","endTime2 = "+endTime);
            if (myApplication.getIs12_24tf()==0){
                startTimeValue.setText(startApi);
            }else{
                String startTimeHM_am = UIUtils.timeStampToStringAM(""+newStartStamp1, "hh:mm a");
                SpannableString ss = new SpannableString(startTimeHM_am);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
                ss.setSpan(ass,startTimeHM_am.length()-2,startTimeHM_am.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startTimeValue.setText(ss);
            }

            startStamp = newStartStamp;
            myApplication.td_btBigStamp=endStamp;
        }

        // Drops each break that starts or ends before the new start, comparing absolute stamps,
        // and removes it from lisBt, viewlis and etlis together.
        Iterator<BreakItem> iterator = lisBt.iterator();
        Iterator<View> iters_lr_disable_view = viewlis.iterator();
        Iterator<Map> iters_lr_disable_map = etlis.iterator();
        while (iterator.hasNext()&&iters_lr_disable_view.hasNext()){
            BreakItem item = iterator.next();
            View views_list = iters_lr_disable_view.next();
            Map maps = iters_lr_disable_map.next();
            Log.e("TAG","时间更新:"+(item.btStartStamp+day_start_1)+","+(item.btEndStamp+day_start_1)+","+newStartStamp1);
            if(item.btStartStamp+day_start_1>=newStartStamp1&&
                    item.btEndStamp+day_start_1>=newStartStamp1){

            }else{
                Log.e("TAG","结束时间更新:"+newStartStamp1+","+item.btStartStamp+","+day_start_1);
                iterator.remove();
                iters_lr_disable_view.remove();
                iters_lr_disable_map.remove();
                btCount--;
            }

        }

        //删除休息时间的大小

        breakTime_layout.removeAllViews();

        // The remaining rows are re-added and retagged with their new positions; their D1 and D2
        // labels are left as they were.
        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);
        for(int bt=0;bt<viewlis.size();bt++){
            breakTime_layout.addView(viewlis.get(bt), layoutParams);
            final TextView b_start_end = (TextView) viewlis.get(bt).findViewById(R.id.start_end_b);
            final   RelativeLayout    b_start_end_layout= (RelativeLayout) viewlis.get(bt).findViewById(R.id.rl_break_time_item);

            b_start_end_layout.setTag(bt);
        }

        //更新hr和min
        updateDuration(newStartStamp,endStamp,false);

    }

    /**
     * 更新时间
     * @param startStamp
     * @param endStamp
     */
    public void  updateDuration(long startStamp,long endStamp,boolean needChange ){
        // needChange takes the passed flag, which is false in every call in this class, so
        // refreshing the editors below does not retime the shift.
        this.needChange=needChange;

        double  bt_dur1 = getRealBreakTime(lisBt);

        // bt_dur1 is a double, so the division keeps fractions. (63000 - 32400 - 1800) / 3600 =
        // 8.0 gives 8 hours and 0 minutes; a net of 30600 seconds gives 8.5, so pre_h is 8 and the
        // minutes come from the 0.5 part.
        double pre_dur=(endStamp-startStamp-bt_dur1)/3600;
        int pre_h=(int)pre_dur;
        int pre_m= UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(pre_dur)*60));
        edur_h=pre_h;
        edur_m=pre_m;
        changeH=pre_h;
        changeMin=pre_m;

        if(mPrefer.allInHrs==0){
            // 默认值
            dur_h_text.setText("" + pre_h);
            dur_min_text.setText(""+pre_m);
            dur_h_edt.setText("" +pre_h);
            dur_h_edt.setVisibility(View.GONE);
            dur_h_edt.clearFocus();
            dur_min_edt.setText(""+pre_m);
            dur_min_edt.setVisibility(View.GONE);
            dur_min_edt.clearFocus();

            mTextViewHour.setText((pre_h==1)?"hr":"hrs");
            mTextViewMin.setText((pre_m==1)?"min":"mins");

        }else{
            double  pre_hrs_1=UIUtils.get4out5in(pre_dur);
            hrs_text.setText(""+pre_hrs_1);
            mTextViewHrs.setText((pre_hrs_1==1)?" hr":" hrs");


            // A zero or negative result is stored as 0.00 in dur_hrs_td, while the label still
            // shows the computed value.
            if(pre_hrs_1>0){
                myApplication.dur_hrs_td=pre_hrs_1;
            }else{
                myApplication.dur_hrs_td=0.00;
            }
        }
    }

    /**
     * 改变时间
     * @param time
     */
    public void   updateTDEndTime(String time,int isCrossDay2){
        // A picked end replaces any end derived from the duration, so changeEndStamp is cleared
        // and the end picker next starts from endStamp.
        changeEndStamp = 0;
        endTime=time;


        int isCrossDay1=template.isCrossDay;
        // Both cross-day fields take isCrossDay2, so crossDay doubles as the number of days added
        // to the end.
        template.isCrossDay=isCrossDay2;
        template.crossDay=isCrossDay2;

        Log.e("TAG","跨天:"+isCrossDay2);

        String    dateText=UIUtils.timeStampToString(""+Calendar.getInstance().getTimeInMillis()/1000,"MMM dd, yyyy");
        String  s_time=dateText + " " + startTime;
        String  e_time=dateText + " " + endTime;

        long   day_start_1=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
        long    s_time_s=  UIUtils.StringTotimeStamp(""+s_time,"MMM dd, yyyy HH:mm");
        long    e_time_s=  UIUtils.StringTotimeStamp(""+e_time,"MMM dd, yyyy HH:mm");

        Log.e("TAG","时间是:"+s_time_s+","+e_time_s);

        long    s_time_json=s_time_s-day_start_1;
        // Worked case: a start of 22:00 and an end of 06:00 with isCrossDay2 set to 1 give a start
        // of 79200 and an end of 21600 + 86400 = 108000.
        long    e_time_json=e_time_s-day_start_1+(isCrossDay2==0?0:template.crossDay*24*3600L);

        Log.e("TAG","时间:"+s_time_json+","+e_time_json);

        startStamp = s_time_json;
        endStamp = e_time_json;

        myApplication.td_btSmallStamp=startStamp;
        myApplication.td_btBigStamp=endStamp;

        if (myApplication.getIs12_24tf()==0){
            if (isCrossDay2==0){
                endTimeValue.setText(endTime);
            }else{
                endTimeValue.setText("+1D, "+endTime);
            }
        }else{
            //上午下午调整  日期+时间
            String endTimeHM_am = UIUtils.timeStampToStringAM(""+e_time_s, "hh:mm a");
            if (isCrossDay2==1){
                endTimeHM_am="+1D, "+endTimeHM_am;
            }

            SpannableString ss_end = new SpannableString(endTimeHM_am);
            AbsoluteSizeSpan ass_end = new AbsoluteSizeSpan(10, true);
            ss_end.setSpan(ass_end,endTimeHM_am.length()-2,endTimeHM_am.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            endTimeValue.setText(ss_end);
        }




        // Drops each break whose start or end lies after the new end; both sides are compared as
        // today's day start plus the offset, with crossDay days added to the end.
        Iterator<BreakItem> iterator = lisBt.iterator();
        Iterator<View> iters_lr_disable_view = viewlis.iterator();
        Iterator<Map> iters_lr_disable_map = etlis.iterator();
        while (iterator.hasNext()&&iters_lr_disable_view.hasNext()){
            BreakItem item = iterator.next();
            View views_list = iters_lr_disable_view.next();
            Map maps = iters_lr_disable_map.next();
            Log.e("TAG","时间更新:"+(item.btStartStamp+day_start_1)+","+(item.btEndStamp+day_start_1)+","+(e_time_s+(isCrossDay2==0?0:template.crossDay*24*3600L)));
            if(item.btStartStamp+day_start_1<=(e_time_s+(isCrossDay2==0?0:template.crossDay*24*3600L))
                    &&item.btEndStamp+day_start_1<=(e_time_s+(isCrossDay2==0?0:template.crossDay*24*3600L))){

            }else{
                Log.e("TAG","结束时间更新:"+e_time_s+","+item.btStartStamp+","+day_start_1);
                iterator.remove();
                iters_lr_disable_view.remove();
                iters_lr_disable_map.remove();
                btCount--;
            }

        }

        breakTime_layout.removeAllViews();


        Height = UIUtils.dp2Px(this, 55);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Height);
        for(int bt=0;bt<viewlis.size();bt++){
            breakTime_layout.addView(viewlis.get(bt), layoutParams);
            final TextView b_start_end = (TextView) viewlis.get(bt).findViewById(R.id.start_end_b);
            final   RelativeLayout    b_start_end_layout= (RelativeLayout) viewlis.get(bt).findViewById(R.id.rl_break_time_item);
            // Day labels and day numbers are worked out against myApplication.ntem_btSmallStamp;
            // single-day templates get day numbers of 0.
            boolean    bt_left= UIUtils.isSameData(lisBt.get(bt).btStartStamp+day_start_1,myApplication.ntem_btSmallStamp+day_start_1);
            boolean    bt_right= UIUtils.isSameData(lisBt.get(bt).btEndStamp+day_start_1,myApplication.ntem_btSmallStamp+day_start_1);

            if(template.isCrossDay==1){
                lisBt.get(bt).btStartNumberDay=bt_left?1:2;
                lisBt.get(bt).btEndNumberDay=bt_right?1:2;
            }else{
                lisBt.get(bt).btStartNumberDay=0;
                lisBt.get(bt).btEndNumberDay=0;
            }


            if (myApplication.getIs12_24tf()==0){
                String startText = UIUtils.timeStampToString(""+(lisBt.get(bt).btStartStamp+day_start_1),"HH:mm");
                String endText = UIUtils.timeStampToString(""+(lisBt.get(bt).btEndStamp+day_start_1),"HH:mm");
                Log.e("TAG","24开始:"+(lisBt.get(bt).btStartStamp+day_start_1)+","+startText+","+(lisBt.get(bt).btEndStamp+day_start_1));
                //修改左右显示的是D1还是D2
                String  b_text=template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")";
                Log.e("tag","时间是:"+b_text);
                b_start_end.setText(b_text);
            }else{
                //上午下午调整  日期+时间
                String startText = UIUtils.timeStampToStringAM(""+(lisBt.get(bt).btStartStamp+day_start_1), "hh:mm a");
                String endText = UIUtils.timeStampToStringAM(""+(lisBt.get(bt).btEndStamp+day_start_1), "hh:mm a");
                Log.e("TAG","am开始:"+(lisBt.get(bt).btStartStamp+day_start_1)+","+(lisBt.get(bt).btEndStamp+day_start_1));
                //修改左右显示的是D1还是D2
                b_start_end.setText(template.isCrossDay==0?"("+startText+" - "+endText+")":"("+(bt_left?"D1, ":"D2, ")+startText+" - "+(bt_right?"D1, ":"D2, ")+endText+")");
            }
            b_start_end_layout.setTag(bt);
        }
        // The duration is recomputed from the new offsets with the trimmed breaks.
        updateDuration(s_time_json,e_time_json,false);

    }


    /**
     * Notes赋值
     */
    private String notess;
    /**
     * Notes输入框的滑动处理
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //Notes的相关滑动
        if(v.getId() == R.id.temdetail_note_edit){
            // While the notes editor can scroll, the parent is asked not to take over the touch
            // stream, and it gets it back on ACTION_UP. Returning false lets the editor handle the
            // event as usual.
            if (canVerticalScroll(note_edit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() ==MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the text layout's height with the visible height inside the padding. For example,
     * with a 900 px layout and 400 px visible, the difference is 500, and any scroll position from
     * 0 to 498 returns true. A difference of zero returns false, and shorter text gives a negative
     * difference, so a scroll of 0 also returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     *点击Jobname时，需要更新全部
     * @param name
     * @param id
     * @param rate
     */
    public void updateTemdetailJobName(String name ,String id,double rate){
        // A named job sets the job id and shows that job's rate, for example $20.0. An empty or
        // null name clears the job and goes back to entryRate, the rate loaded with the template.
        if (name!=null&&name.length()!=0){
            jobNameValue.setText(name);
            //设置金额为显示，修改的隐藏起来
            rate_text.setVisibility(View.VISIBLE);
            rate_text.setText(currencyStr+rate);
            rate_edit.setText(String.valueOf(rate));
            rate_edit.setVisibility(View.GONE);
            rate_edit.clearFocus();

            rates=rate;
            localjobid=id;
        }else{
            localjobid="";
            jobName="";
            jobNameValue.setText("");//界面的显示
            rates=entryRate;
            rate_text.setVisibility(View.VISIBLE);
            rate_text.setText(currencyStr+rates);
            rate_edit.setText(String.valueOf(rates));
            rate_edit.setVisibility(View.GONE);
            rate_edit.clearFocus();
        }

    }

    /**
     * Sets needUpdate on myApplication, remembers the saved job as recentJobId in preferences, and
     * closes the screen.
     */
    private  void    updateLocalEntrySucess(){
        myApplication.setNeedUpdate(true);
        editor.putString("recentJobId",localjobid);//记住选择
        editor.commit();
        finish();
    }

    /**
     * 删除本地数据成功
     */
    private  void    deleteLocalEntrySucess(){
        // Runs from the handler after DeleteRunnable finishes; it sets needUpdate and closes the
        // screen.
        myApplication.setNeedUpdate(true);
        finish();
    }

    private void writeLocalData() {
        // Logs analytics events for the cross-day, break and overtime-free states before writing.
        if (template.isCrossDay==1){
            UIUtils.logEvent(TempDetailActivity.this,"TEMPLATE10_CROSSDAY_ON");
        }else{
            UIUtils.logEvent(TempDetailActivity.this,"TEMPLATE10_CROSSDAY_OFF");
        }

        // On single-day templates every break's day numbers are set to zero first, so only a
        // cross-day template can have a break with nonzero day numbers. Such a break sets crossDay
        // to 1 and logs the break event as on.
        if(lisBt!=null&&lisBt.size()>0){
            int num_month=0;
            for (int i=0;i<lisBt.size();i++){
                if(template.isCrossDay==0){
                    lisBt.get(i).btStartNumberDay=0;
                    lisBt.get(i).btEndNumberDay=0;
                }
                if(lisBt.get(i).btStartNumberDay!=0||lisBt.get(i).btEndNumberDay!=0){
                    template.isCrossDay=1;
                    template.crossDay=1;
                    num_month=1;
                }
            }

            if(num_month==1){
                UIUtils.logEvent(TempDetailActivity.this,"TEMPLATE10_BREAKTIME_ON");
            }else{
                UIUtils.logEvent(TempDetailActivity.this,"TEMPLATE10_BREAKTIME_OFF");
            }
        }else{
            UIUtils.logEvent(TempDetailActivity.this,"TEMPLATE10_BREAKTIME_OFF");
        }

        if (switchs_value==0){
            UIUtils.logEvent(TempDetailActivity.this,"TEMPLATE10_OTFREE_OFF");
        }else{
            UIUtils.logEvent(TempDetailActivity.this,"TEMPLATE10_OTFREE_ON");
        }

        Log.e("savebtn_tem","writeLOcalData");

        // lisBt is saved as JSON, the same form getSqbt reads back on the next load.
        String  breakTime_add=GsonUtils.getInstance().toJson(lisBt);

        manager = DBManager.getIntance(TempDetailActivity.this);
        db = manager.openDb();
        long  time_json=Calendar.getInstance().getTimeInMillis()/1000;

        // Every kind of line break is stripped from the notes before saving, so "a\nb" is stored
        // as "ab".
        String    pp_notess=notess.replaceAll("\r\n|\r|\n", "");
        ContentValues cv = new ContentValues();
        cv.put("jobId", localjobid);
        cv.put("rate", rates);
        cv.put("startStamp", startStamp);//开始时间的时间戳
        // Cross-day ends are stored one day earlier, which reverses the +86400 added in
        // getLocalData; for example, 108000 is stored as 21600.
        if (template.isCrossDay==1){
            cv.put("endStamp", endStamp-24*3600);//时间
        }else{
            cv.put("endStamp", endStamp);//时间
        }

        cv.put("isTop", 0);//是否置顶
        cv.put("notes", pp_notess);
        cv.put("switchs", switchs_value);
        cv.put("breakTime", breakTime_add);
        cv.put("templateFireId", template.templateFireId);

        cv.put("editTime", time_json);
        cv.put("deleted", 0);
        // needSync is set to 1 and editTime to the current epoch seconds, so the row is flagged
        // for syncing.
        cv.put("needSync", 1);
        //跨天字段
        Log.e("synclocal","跟小:"+template.isCrossDay);
        cv.put("isCrossDay", template.isCrossDay);
        cv.put("crossDay", template.crossDay);
        db.update("template",cv, "templateId=?",new String[]{template.templateId});

        manager.CloseDb(db);

        // The update result is not checked before the screen closes.
        updateLocalEntrySucess();
    }

    /**
     * 获取实际的休息时间
     * @param list 需要筛选的数组
     * @return 实际休息时间
     */
    private   long   getRealBreakTime(List<BreakItem> list){
        // Returns the length of the union of the break intervals, so overlapping parts count once.
        // After sorting with BtTimeComparator, the loop keeps a running covered end. With
        // 32400–36000, 34200–37800 and 43200–44100, the total starts at 3600, the overlap adds
        // only 37800 - 36000 = 1800, and the separate break adds 900, giving 6300. An empty list
        // gives 0.
        if(list.size()!=0){
            List<BtTime> btTimeLis = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp=list.get(i).btStartStamp;
                btTime.btEndStamp=list.get(i).btEndStamp;
                btTimeLis.add(btTime);
            }
            Collections.sort(btTimeLis, mComparator);
            long    btSmallStamp=btTimeLis.get(0).btStartStamp;
            long    btBigStamp=btTimeLis.get(0).btEndStamp;

            long    d_t_b=btBigStamp-btSmallStamp;
            for(int m=0;m<btTimeLis.size()-1;m++){
                long newBigStamp;
                // When the next interval starts within the covered span, only the part past
                // btBigStamp is added; an interval fully inside the span adds 0.
                if(btTimeLis.get(m+1).btStartStamp<=btBigStamp){
                    //与前面的时间段重叠，只累加超出的部分
                    if(btTimeLis.get(m+1).btEndStamp>btBigStamp){
                        newBigStamp=btTimeLis.get(m+1).btEndStamp;
                    }else{
                        newBigStamp=btBigStamp;
                    }
                } else {
                    //不重叠，累加整段
                    btBigStamp=btTimeLis.get(m+1).btStartStamp;
                    newBigStamp=btTimeLis.get(m+1).btEndStamp;
                }
                d_t_b=d_t_b+newBigStamp-btBigStamp;
                btBigStamp=newBigStamp;
            }
            return d_t_b;
        }else{
            return 0;
        }
    }


    /**
     * 防止删除完时间，界面时间不同步
     * @param startStamp
     * @param endStamp
     * @param bt_dur1
     */
    private   void   changeHM(long startStamp,long endStamp,long   bt_dur1){
        // Net duration split: whole hours from the int cast, minutes from the fractional part. For
        // example, (63000 - 32400 - 1800) / 3600 = 8.0 gives edur_h 8.
        double time=(double)(endStamp-startStamp-bt_dur1)/3600;
        int pre_h=(int)time;
        int pre_m= UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(time)*60));
        edur_h=pre_h;
        edur_m=pre_m;
        Log.e("changeHM","edur_h = "+edur_h);
        Log.e("changeHM","edur_m = "+edur_m);

    }

    /**
     * 检查tem的休息时间是否都在范围内
     */
    private void  checkBreakTimeRange(){
        // Counts the breaks that lie wholly inside [td_btSmallStamp, td_btBigStamp], inclusive at
        // both ends. An empty list gives 0 == 0 and passes.
        int  matchBtRangeTime=0;
        for(int i=0; i<lisBt.size(); i++){
            if( (lisBt.get(i).btStartStamp>=myApplication.td_btSmallStamp)
                    &&(lisBt.get(i).btStartStamp<=myApplication.td_btBigStamp)
                    &&(lisBt.get(i).btEndStamp>=myApplication.td_btSmallStamp)
                    &&(lisBt.get(i).btEndStamp<=myApplication.td_btBigStamp)) {
                matchBtRangeTime++;
            }
        }

        if( (matchBtRangeTime==lisBt.size())){
            isDuringRange=true;
        }else{
            isDuringRange=false;
        }
    }
    /**
     * Null or empty text gives an empty list; anything else is parsed by Gson as a BreakItem list.
     */
    private List<BreakItem> getSqbt(String bt){
        List<BreakItem> list = new ArrayList<>();
        if(bt != null&&!bt.equals("")&&!bt.isEmpty()){
            list.addAll((ArrayList<BreakItem>)GsonUtils.getInstance().fromJson(bt, new TypeToken<ArrayList<BreakItem>>() {}.getType()));//sq的数据
        }
        return list;
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The guarded cases below share the duodianC debounce. The other cases only clear focus
        // and hide the keyboard, or open an editor in place.
        switch (v.getId()) {

            case R.id.td_dur_h_text://修改时间
                Log.e("temdetailh","temdetail_h");

                // Tapping the hour label is the only way, besides the minute label, that
                // needChange becomes true; this switches the watchers on for user edits.
                needChange=true;
                dur_h_text.setVisibility(View.GONE);
                dur_h_edt.setVisibility(View.VISIBLE);
                dur_h_edt.setFocusable(true);
                dur_h_edt.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dur_h_edt, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.td_dur_min_text:
            case R.id.td_min:
                needChange=true;
                dur_min_text.setVisibility(View.GONE);
                dur_min_edt.setVisibility(View.VISIBLE);
                dur_min_edt.setFocusable(true);
                dur_min_edt.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dur_min_edt, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.entry_duration_time04:
                // Only the first tap opens the hours dialog; each tap restarts the 500 ms timer
                // that clears duodianC.
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;
                    initHrsDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            // Swaps the rate label for its editor and forces the keyboard up.
            case R.id.temdetail_rate_vlaue_text:
                rate_text.setVisibility(View.GONE);
                rate_edit.setVisibility(View.VISIBLE);
                rate_edit.setFocusable(true);
                rate_edit.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(rate_edit, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.temdetail_cancel_b://取消按钮 功能
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Calls BaseActivity's onBackPressed directly and leaves without saving.
                    TempDetailActivity.super.onBackPressed();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.temdetail_save_b://保存按钮 功能
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;
                    Log.e("temDetail_save","saveBtn");
                    saveData();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.tempdetail_start_time://开始时间 功能
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;

                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // The current start offset is turned back into a time, for example 32400 gives
                    // 09:00 with hour 9 and minute 0, for the picker. The flags set below mark
                    // this screen as the template detail screen and clear the flags of the other
                    // screens.
                    long   day_start=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
                    Date    startDate=UIUtils.timeStampToDate(day_start+startStamp);
                    String startTimeHM=formatHM.format(startDate);
                    int  h=Integer.valueOf(formatH.format(startDate));
                    int  m=Integer.valueOf(formatMin.format(startDate));
                    myApplication.setTemStart_time(startTimeHM);
                    myApplication.setTemStart_h(h);
                    myApplication.setTemStart_min(m);

                    myApplication.setTemplateDetailActivity(true);//点击更新界面
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setNewEntryTemActivity(false);

                    initTemStartPickerDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.temdetail_end_time:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;
                    //退出后隐藏键盘  AlertDialog
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    myApplication.setTemplateDetailActivity(true);//点击更新界面
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    long  day_start=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
                    // changeEndStamp is nonzero after a duration or hours edit that no end pick
                    // has followed, so the picker opens at that edited end rather than at
                    // endStamp.
                    if(changeEndStamp!=0){
                        changeEndDate= UIUtils.timeStampToDate(day_start+changeEndStamp);
                        myApplication.setTemEnd_h(Integer.valueOf(formatH.format(changeEndDate)));
                        myApplication.setTemEnd_min(Integer.valueOf(formatMin.format(changeEndDate)));
                        myApplication.setTemEnd_time(formatHM.format(changeEndDate));

                        myApplication.setIsCrossDay(template.isCrossDay);
                        myApplication.setCrossDay(template.crossDay);
                    }else{
                        Date  endDate=UIUtils.timeStampToDate(day_start+endStamp);
                        String  endTimeHM=formatHM.format(endDate);
                        int  h=Integer.valueOf(formatH.format(endDate));
                        int  m=Integer.valueOf(formatMin.format(endDate));
                        myApplication.setTemEnd_time(endTimeHM);
                        myApplication.setTemEnd_h(h);
                        myApplication.setTemEnd_min(m);
                        myApplication.setIsCrossDay(template.isCrossDay);
                        myApplication.setCrossDay(template.crossDay);
                    }
                    initTemEndPickerDialog();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            // A tap on the break row itself only clears focus and the keyboard; breaks are added
            // from the text button.
            case R.id.temdetail_add_breakTime_layout://休息时间行  功能
                //退出后隐藏键盘  AlertDialog
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.temdetail_add_breakTime_text://添加休息时间按钮 功能
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;

                    //退出后隐藏键盘  AlertDialog
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    myApplication.setChangeBt(false);

                    // A new break needs end text on screen and end ≥ start; otherwise a message is
                    // shown, and only while the screen is in front.
                    if(endTimeValue.getText().length()!=0){
                        if(endStamp>=startStamp){
                            rate_edit.clearFocus();
                            dur_h_edt.clearFocus();
                            dur_min_edt.clearFocus();
                            note_edit.clearFocus();
                            if(lisBt.size() !=0){
                                //获取休息时间的最大值
                                bigBtTime=lisBt.get(0).btEndStamp;
                                for (int i = 1; i < lisBt.size(); i++) {
                                    if(bigBtTime<lisBt.get(i).btEndStamp){
                                        bigBtTime=lisBt.get(i).btEndStamp;
                                    }
                                }
                                //休息时间的默认值等于最大的休息时间
                                myApplication.td_btStartDefaultStamp=bigBtTime;
                            }else{
                                //tem小的时间戳 给到bt的默认开始时间
                                myApplication.td_btStartDefaultStamp=myApplication.td_btSmallStamp;
                            }

                            myApplication.isCrossDay=template.isCrossDay;
                            myApplication.crossDay=template.crossDay;
                            //设置TemDetail的开始和结束时间
                            myApplication.setTemStart_time(""+template.startStamp);
                            myApplication.setTemEnd_time(""+ template.endStamp);
                            initTemdetailBreakDialog();
                        }else{
                            if(isRunning){
                                TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.time_error));
                            }
                        }
                    }else{
                        if(isRunning){
                            TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.end_time_error));
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.temdetail_layout_all:
                //退出后隐藏键盘  AlertDialog
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.temdetail_overtime_free:
                //退出后隐藏键盘  AlertDialog
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();
                note_edit.clearFocus();
                InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.temdetail_job_name://JobName 功能
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;

                    //退出后隐藏键盘  AlertDialog
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm4 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm4.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    myApplication.setTemplateDetailActivity(true);//点击更新界面
                    myApplication.setNewTemplateActivity(false);
                    myApplication.setNewEntryActivity(false);
                    myApplication.setEntryDetailActivity(false);
                    myApplication.setNewEntryTemActivity(false);
                    initCjobDialog();
                    editor.putString("etlocalid",localjobid);
                    editor.commit();
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;

            case R.id.tem_detail_et_notes:
                //退出后隐藏键盘  AlertDialog
                rate_edit.clearFocus();
                dur_h_edt.clearFocus();
                dur_min_edt.clearFocus();

                // Tapping notes opens the editor only when it is empty; an editor that already has
                // text is left as it is.
                if(note_edit.getText().length()==0){
                    isShowNote = true;
                    note_edit_layout.setVisibility(View.VISIBLE);
                    note_edit.setFocusable(true);
                    note_edit.requestFocus();
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.delete_temdetial_layout:
                handler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC=true;
                    //退出后隐藏键盘  AlertDialog
                    rate_edit.clearFocus();
                    dur_h_edt.clearFocus();
                    dur_min_edt.clearFocus();
                    note_edit.clearFocus();
                    InputMethodManager imm4=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm4.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                     //是否删除，按皮肤选择弹窗
                    if (myApplication.light_dark==1){
                        SureDelete();
                    }else if (myApplication.light_dark==2){
                        showDarkDeleteDialog();
                    }else if (myApplication.light_dark==0){
                        int  currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentNightMode==Configuration.UI_MODE_NIGHT_NO){
                            SureDelete();
                        }else if (currentNightMode==Configuration.UI_MODE_NIGHT_YES){
                            showDarkDeleteDialog();
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            default:
                break;
        }
    }

    /**
     *删除模板
     */
    private class DeleteRunnable implements Runnable {
        /**
         * Runs on a ThreadManager thread with the db that deleteEntry opened, and closes it. The
         * row is only flagged deleted and marked for sync, not removed, and the screen closes when
         * delete_c reaches the handler.
         */
        @Override
        public void run() {
            long time = Calendar.getInstance().getTimeInMillis() / 1000;
            ContentValues cv = new ContentValues();
            cv.put("editTime", time);
            cv.put("deleted", 1);
            cv.put("needSync", 1);

            db.update("template", cv, "templateId = ?", new String[]{template.templateId});//更新本地 数据
            manager.CloseDb(db);

            handler.sendEmptyMessage(delete_c);
        }
    }

    /**
     * Light-skin confirmation: Delete dismisses the dialog and starts deleteEntry; Cancel only
     * dismisses it.
     */
    private void SureDelete(){
        final customDialog mCusDialog = new customDialog(this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle(getResources().getString(R.string.del_tem_title));
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));

        mCusDialog.setYesOnclickListener("Delete", new com.evvovo.tinyhours.ui.customView.customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                deleteEntry();
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new com.evvovo.tinyhours.ui.customView.customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }


    /**
     * Opens the database on the calling thread and leaves it in the db field for DeleteRunnable,
     * which uses and closes it.
     */
    private void deleteEntry() {

        manager = DBManager.getIntance(TempDetailActivity.this);
        db = manager.openDb();

        deleteRunnable=new DeleteRunnable();
        ThreadManager.getInstance().exeute(deleteRunnable);
    }

    /**
     * 黑色皮肤的删除弹窗
     */
    private void showDarkDeleteDialog(){
        // Dark-skin confirmation. The dim amount is set after show, and the window's attributes
        // are written back so the 0.6 dim takes effect.
        delDialog = new deleteDialog(this);
        delDialog.title = "Delete Template";
        delDialog.setMessageOne(getString(R.string.del_tem_content));
        delDialog.content = getResources().getString(R.string.job_delete_tips);
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteEntry();
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.show();
        WindowManager.LayoutParams attributes = delDialog.getWindow().getAttributes();
        attributes.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(attributes);
    }

    /**
     * A Handler built with no Looper argument is bound to the thread that creates the activity, so
     * both message cases run there, including the close after a delete.
     */
    private  Handler  handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case duodianm:
                    removeMessages(duodianm);
                    duodianC=false;
                    break;
                case  delete_c:
                    removeMessages(delete_c);
                    deleteLocalEntrySucess();//删除成功
                    break;
            }
        }

    };

    /**
     * 保存数据
     */
    private void  saveData(){
        // Checks, in order, that a job name is shown, that end ≥ start and that every break lies
        // within the shift, showing a message for the first check that fails. Only then are the
        // rate and notes read and the row written.
        rate_edit.clearFocus();
        dur_h_edt.clearFocus();
        dur_min_edt.clearFocus();
        note_edit.clearFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        if(jobNameValue.getText().length()!=0){
            if(endStamp>=startStamp){
                checkBreakTimeRange();
                if(isDuringRange){
                    // An empty rate editor keeps the current rates value; otherwise the typed text
                    // is parsed and passed through get4out5in.
                    if(rate_edit.getText().length()!=0){
                        rates=UIUtils.get4out5in(Double.valueOf(rate_edit.getText().toString()));
                    }
                    if(note_edit.getText().length()!=0){
                        notess=note_edit.getText().toString();
                    }else{
                        notess="";
                    }

                    // Without a job id nothing is written; the screen only sets needUpdate and
                    // closes.
                    if(localjobid == null || localjobid.length() == 0){//没有job时不保存
                        Log.e("savebtn_tem","saveData12");
                        myApplication.setNeedUpdate(true);
                        finish();
                    }else{
                        Log.e("savebtn_tem","saveData1");
                        Log.e("savebtn_tem","saveData2="+switchs_value);

                        Log.e("savebtn_tem","saveData3="+template.switchs);

                        // Whether or not the fields match the loaded template, each branch below
                        // recomputes the duration with changeHM and then calls writeLocalData, so
                        // every save that passes the checks rewrites the row.
                        if(template.jobId.equals(localjobid)&&(template.rate-rates==0)
                                &&(template.startStamp==startStamp)
                                &&template.endStamp==endStamp
                                &&template.notes.equals(notess)
                                &&template.switchs==switchs_value){
                            if(template.breakTime.size()==lisBt.size()){
                                Log.e("savebtn_tem","saveData2");
                                Log.e("TAG","-保存:"+template.breakTime);
                                Log.e("TAG","=保存:"+lisBt);
                                for(int i=0;i<template.breakTime.size();i++){//判断数据是否一样
                                    if(template.breakTime.get(i).btStartStamp == lisBt.get(i).btStartStamp
                                            && template.breakTime.get(i).btEndStamp == lisBt.get(i).btEndStamp
                                            &&(template.breakTime.get(i).durH==lisBt.get(i).durH)
                                            &&template.breakTime.get(i).durM==lisBt.get(i).durM){//判断编辑前和保存后的数据 开始 结束 时是否一样

                                    }else{
                                        break;
                                    }
                                }


                                //更新时间
                                long bt_dur = getRealBreakTime(lisBt);

                                changeHM(startStamp,endStamp,bt_dur);
                                writeLocalData();
                            }else{
                                Log.e("savebtn_tem","saveData4");
                                //更新时间
                                long bt_dur = getRealBreakTime(lisBt);

                                changeHM(startStamp,endStamp,bt_dur);
                                writeLocalData();
                            }

                        }else{
                            Log.e("savebtn_tem","saveData11");
                            //更新时间
                            long bt_dur = getRealBreakTime(lisBt);

                            changeHM(startStamp,endStamp,bt_dur);
                            writeLocalData();
                        }
                    }
                }else{
                    if(isRunning){
                        TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.break_duration_error));
                    }
                }
            }else{
                if(isRunning){
                    TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.time_error));
                }
            }
        }else{
            if(isRunning){
                TopWindowUtils.show(TempDetailActivity.this,getResources().getString(R.string.entry_jobname_tips));
            }
        }
    }

    /**
     * 根据选择的小时数修改结束时间
     * @param new_end_h_adjust：当前改变的时间
     */
    public  void  updateDurationHrs(double new_end_h_adjust ){
        // Sets the end from a net hour count: the hours become minutes and then seconds, and the
        // breaks are added to the start. For example, a start of 32400 with 8.5 hours (510
        // minutes, 30600 seconds) and 1800 seconds of breaks gives changeEndStamp 64800, which is
        // 18:00.
        long bt_dur = getRealBreakTime(lisBt);
        int new_end_h_a=UIUtils.get4out5inInt(60.0*new_end_h_adjust);// 转换成分钟

        //修改后的结束时间=开始时间+分钟+休息时间
        int  new_edur_h=(new_end_h_a*60);
        changeEndStamp=startStamp+new_edur_h+bt_dur;

        Log.e("TAG","changeEndStamp:"+changeEndStamp);



        //判断此时间是否超出范围
        if (changeEndStamp+dayleast>daylast+template.crossDay*24*3600L){
            // Clamp: the end may not pass daylast plus crossDay days. For example, if daylast -
            // dayleast is 86399, a start of 79200 with 4 hours and no breaks gives 93600, so the
            // end is pinned and durH2 is (86399 - 79200) / 3600 ≈ 1.9997 before get4out5in.
            Log.e("TAG","ff67= "+daylast+","+dayleast+","+startStamp+","+bt_dur);
            double   durH2=(double)(daylast-dayleast-startStamp-bt_dur)/3600+(template.isCrossDay==0?0:24*template.crossDay);
            Log.e("TAG","durNew:"+durH2);
            durH2 = UIUtils.get4out5in(durH2);

            hrs_text.setText(""+durH2);
            myApplication.dur_hrs_td=durH2;

            // The end is pinned to daylast's offset from today's start, plus a day per crossDay
            // on cross-day templates.
            endStamp=daylast-dayleast+(template.isCrossDay==0?0:template.crossDay*24*3600L);
            myApplication.td_btBigStamp=endStamp;


            Log.e("grstt","startStamp="+startStamp);
            Log.e("grstt","bt_dur="+bt_dur);
            Log.e("grstt","endStamp= "+endStamp);
            Log.e("grstt","daylast= "+daylast);

            // The end text is taken from daylast itself; on cross-day templates the next day is
            // marked only by the "+1D, " prefix.
            String  endText = UIUtils.timeStampToString(daylast+"", "HH:mm");
            if (myApplication.getIs12_24tf()==0){
                String endTextShow = UIUtils.timeStampToString(daylast+"","HH:mm");
                if (template.isCrossDay == 0) {
                    endTimeValue.setText(endTextShow);
                } else {
                    endTimeValue.setText("+1D, " + endTextShow);
                }
            }else{
                String endTextShow = UIUtils.timeStampToStringAM(daylast+"", "hh:mm a");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if(endTextShow.length()>1){
                        if (template.isCrossDay == 1) {
                            endTextShow = "+1D, "+endTextShow;
                        }
                        SpannableString ss_end = new SpannableString(endTextShow);
                        AbsoluteSizeSpan ass_end = new AbsoluteSizeSpan(10, true);
                        ss_end.setSpan(ass_end,endTextShow.length()-2,endTextShow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        endTimeValue.setText(ss_end);
                    }else{
                        if (template.isCrossDay == 0) {
                            endTimeValue.setText(endTextShow);
                        } else {
                            endTimeValue.setText("+1D, " + endTextShow);
                        }
                    }
                } else {
                    if (template.isCrossDay == 0) {
                        endTimeValue.setText(endTextShow);
                    } else {
                        endTimeValue.setText("+1D, " + endTextShow);
                    }
                }
            }
            // The clamped end is also stored in ntem_btBigStamp, while td_btBigStamp was set
            // above.
            endStamp=daylast-dayleast+(template.isCrossDay==0?0:template.crossDay*24*3600L);
            endTime=endText;
            myApplication.ntem_btBigStamp=endStamp;

        }else{
            // Accepted value: the label shows the hours exactly as passed in, and the end text is
            // formatted from dayleast plus changeEndStamp.
            hrs_text.setText(""+new_end_h_adjust);

            //得到修改之后的界面显示
            long    newEndStamp=dayleast+changeEndStamp;
            String    endTimeStr = UIUtils.timeStampToString(newEndStamp+"","HH:mm");
            if (myApplication.getIs12_24tf()==0){
                String endTimeShow = UIUtils.timeStampToString(newEndStamp+"","HH:mm");
                if (template.isCrossDay == 0) {
                    endTimeValue.setText(endTimeShow);
                } else {
                    endTimeValue.setText("+1D, " + endTimeShow);
                }
            }else{
                //上午下午调整  日期+时间
                String endTimeShow = UIUtils.timeStampToStringAM(newEndStamp+"", "hh:mm a");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if(endTimeShow.length()>1){
                        if (template.isCrossDay == 1) {
                            endTimeShow = "+1D, "+endTimeShow;
                        }

                        SpannableString ss_end = new SpannableString(endTimeShow);
                        AbsoluteSizeSpan ass_end = new AbsoluteSizeSpan(10, true);
                        ss_end.setSpan(ass_end,endTimeShow.length()-2,endTimeShow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        endTimeValue.setText(ss_end);
                    }else{
                        if (template.isCrossDay == 0) {
                            endTimeValue.setText(endTimeShow);
                        } else {
                            endTimeValue.setText("+1D, "+endTimeShow);
                        }
                    }
                } else {
                    if (template.isCrossDay == 0) {
                        endTimeValue.setText(endTimeShow);
                    } else {
                        endTimeValue.setText("+1D, "+endTimeShow);
                    }
                }
            }
            // The accepted end becomes endStamp and td_btBigStamp, and its HH:mm text becomes
            // endTime, which the start and end updates parse later.
            endStamp=changeEndStamp;
            endTime=endTimeStr;
            myApplication.td_btBigStamp=endStamp;
        }
    }
}
