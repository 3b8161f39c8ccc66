/*
 * Shows the saved work templates in a list with a light or dark layout, and lets the user open
 * one, add one, or soft-delete one. Each load runs MyRunnable on a ThreadManager worker, which
 * reads the undeleted template rows and their jobs from SQLite and hands both back to mhandler on
 * the main thread. The handler joins in job names and hours, sorts the list and appends a trailing
 * add or empty row for the shared TemplateAdapter. A delete goes from a long press to a popup,
 * then a confirmation dialog, then DeleteRunnable, whose delete_suc message starts the same
 * reload. Reloads also happen on every onResume and on a "sync" string event while the screen is
 * resumed.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.TemplateAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TemTimeComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the back button and for the popup's delete text; onClick
 * tells them apart by view id.
 */
public class TemplateListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.templeta_recycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.temp_list_back)
    LinearLayout temp_list_back;
    private View layoutWhite,layoutDark;
    /**
     * Shared with TemplateAdapter by reference, so it is only ever cleared and refilled in place,
     * never reassigned.
     */
    private List<Template> mTemplateLis = new ArrayList<>();
    /**
     * Replaced as a whole by a runnable posted from MyRunnable, then read by initTempListData to
     * join job data into templates.
     */
    private List<JobLocal> myjoblis = new ArrayList<>();
    private customDialog mCusDialog;
    private deleteDialog delDialog;
    /**
     * Click lock: true from the first click on a row until 500 ms after the last click, so rapid
     * taps start at most one activity.
     */
    private boolean duodianC = false;
    private static final int duodianm = 10830;
    private static final int delete_suc = 4096;
    /**
     * templateId of the row last long-pressed; DeleteRunnable marks the row with this id deleted.
     */
    private String curClickId = "";
    private Context context;
    private DBManager manager;
    private SQLiteDatabase database;
    private PopupWindow mPopWindow;
    private DeleteRunnable deleteRunnable;
    private MyRunnable myRunnable;
    /**
     * True only between onResume and onPause, so sync events arriving while the screen is hidden
     * do not trigger a load.
     */
    private boolean misRunning = false;
    private LocalPreference mPrefer = new LocalPreference();
    private static final int msg_readLocal = 7341;
    private LinearLayoutManager linearLayoutManager;
    private TemplateAdapter mTempalteAdapter;
    private TemTimeComparator mComparator;
    private BtTimeComparator mBtComparator;
    /**
     * Read from preferences on each resume and passed to the billing check when the add row is
     * tapped.
     */
    private String userIds = "";


    /**
     * Created as a field during construction on the main thread, so its messages and posted
     * runnables run on the main looper. This is where the worker threads' results are handled.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // DeleteRunnable has finished its update; reloading drops the row, because the
                // read only selects rows with deleted=0.
                case delete_suc:
                    getDataFromLocal();
                    break;
                case msg_readLocal:
                    // Runs on the main thread after MyRunnable has read the templates into a list of
                    // its own (msg.obj) and filled the job list; only here, on the main thread, do they
                    // go into the adapter's list. Job names
                    // and hours are joined in first and the list is sorted, and only then is the
                    // trailing row appended, so the sort never moves it. Any templates get an
                    // "add" row at the end; none gets a single "empty" row. The adapter holds this
                    // same list instance, so notifying is enough to redraw.
                    mTemplateLis.clear();
                    mTemplateLis.addAll((List<Template>) msg.obj);
                    initTempListData();
                    if(mTemplateLis.size() > 0){
                        Template template = new Template();
                        template.setItemType(Template.item_type_add);
                        mTemplateLis.add(template);
                    }else {
                        Template template = new Template();
                        template.setItemType(Template.item_type_empty);
                        mTemplateLis.add(template);
                    }
                    mTempalteAdapter.notifyDataSetChanged();
                    break;
                // Fired 500 ms after the latest row click, which unlocks clicks again.
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The exit animation is set after super.finish so that it applies to this finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the slide-in animation is used when the screen opens.
        overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_entry_template, null);
        layoutDark = inflater.inflate(R.layout.activity_entry_template_dark, null);
        initBlackView();
        mBtComparator = new BtTimeComparator();
        context = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPrefer = getLocalPreferData();
        initView();
    }

    /**
     * Theme mode from preferences: 1 forces the light layout, 2 the dark one, and 0 follows the
     * system night mode. Both layouts were inflated in onCreate; only the chosen one becomes the
     * content view, and ButterKnife binds its views.
     */
    private void initBlackView() {
        // The mode is copied to myApplication.light_dark so the popup and the delete dialogs can
        // pick a matching style later.
        int isMode = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = isMode;

        if (isMode==1) {
            if (layoutWhite!=null){
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        }else if (isMode==2) {
            if (layoutDark!=null){
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }else if (isMode == 0){
            // Masking uiMode keeps only the night bits, so values such as UI_MODE_NIGHT_UNDEFINED
            // fall into the light branch here.
            int st = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (st!=Configuration.UI_MODE_NIGHT_YES) {
                if (layoutWhite!=null){
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            }else if (st==Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark!=null){
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        misRunning = true;
        context = this;
        // Created before getDataFromLocal because initTempListData sorts with it when the load
        // result comes back.
        mComparator = new TemTimeComparator();
        // Builds a new layout manager and adapter on every resume. The adapter wraps the same
        // mTemplateLis, so the rows from the last load stay visible until the new load arrives.
        initList();
        getDataFromLocal();
        userIds = preferences.getString("userId", "");
    }

    /**
     * Delivered on the main thread. Only the "sync" message matters here, and it triggers a reload
     * only while the activity is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(final StringEvents event) {
        Log.e("onStringEventJob", "events= "+event.msg);
        if (event.msg.equals("sync")) {
            if(misRunning){
                getDataFromLocal();
            }
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so no sync event handled after this point starts a reload.
        misRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        misRunning = false;
        EventBus.getDefault().unregister(this);
        context = null;
        super.onDestroy();
    }

    private void initView(){
        temp_list_back.setOnClickListener(this);
    }

    private void initList(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // mPrefer is passed in as read in onCreate and is not read again on later resumes.
        mTempalteAdapter = new TemplateAdapter(this,mTemplateLis,mPrefer);
        mRecycleView.setAdapter(mTempalteAdapter);
        initEvent();
    }

    /**
     * Picks the popup layout from the same theme rules as initBlackView, and defaults to the light
     * layout for any other mode value. The popup is focusable (the last constructor argument is
     * true), so a touch outside it closes it.
     */
    private void showDelPopupWindow(View view, final int position){
        int popView = R.layout.tem_delete_dark;
        if (myApplication.light_dark==1){
            popView = R.layout.tem_delete;
        }else if (myApplication.light_dark==2){
            popView = R.layout.tem_delete_dark;
        }else if (myApplication.light_dark == 0){
            int st = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (st==Configuration.UI_MODE_NIGHT_YES) {
                popView = R.layout.tem_delete_dark;
            }else {
                popView = R.layout.tem_delete;
            }
        }else {
            popView = R.layout.tem_delete;
        }
        View contentView = LayoutInflater.from(this).inflate(popView, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        TextView textView = contentView.findViewById(R.id.tem_delete_text);
        textView.setOnClickListener(this);
        // For a row at or below the last visible position, the popup is lifted above the row. For
        // example, a 120 px tall row gives a y offset of -(120+160) = -280.
        if(position >= linearLayoutManager.findLastVisibleItemPosition()){
            mPopWindow.showAsDropDown(view,0,-(view.getHeight()+160));
        }else {
            mPopWindow.showAsDropDown(view,0,0);
        }
    }


    /**
     * Long press stores the row's id and shows the delete popup. A tap is routed by row type:
     * normal rows open the detail screen, the add row goes through the template-count check, and
     * the empty row opens the new-template screen directly.
     */
    private void initEvent(){
        mTempalteAdapter.setOnItemLongClick(new TemplateAdapter.OnItemLongClick() {
            @Override
            public void OnItemLongClick(View view, int position) {
                // The add and empty rows are plain new Template objects, so for those rows this
                // stores their templateId as it stands.
                curClickId = mTemplateLis.get(position).templateId;
                showDelPopupWindow(view,position);
            }
        });

        mTempalteAdapter.setOnItemClick(new TemplateAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                if (mTemplateLis.get(position).getItemType() == Template.item_type_nomal){
                    // Cancelling the pending unlock and posting a fresh one after the branch keeps
                    // the lock until 500 ms after the latest tap. For example, taps at 0 and 300
                    // ms keep it closed until 800 ms.
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        startActivity(new Intent(TemplateListActivity.this, TempDetailActivity.class).putExtra("temLocalId", mTemplateLis.get(position).templateId));
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }else if (mTemplateLis.get(position).getItemType() == Template.item_type_add){
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        // If the check passes, the new-template screen opens; otherwise the
                        // subscription screen opens.
                        if (BillingConstants.checkTemplateCount(TemplateListActivity.this, userIds, manager, database, transactionFile)){
                            startActivity(new Intent(TemplateListActivity.this, NewTemplateActivity.class));
                        }else {
                            startActivity(new Intent(TemplateListActivity.this, SubscribeActivity.class));
                        }

                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }else if (mTemplateLis.get(position).getItemType() == Template.item_type_empty){
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        startActivity(new Intent(TemplateListActivity.this, NewTemplateActivity.class));
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }

            }
        });
    }

    /**
     * Runs on a worker thread and never touches mTemplateLis. It builds its own lists and only
     * hands them to mhandler once both queries are done.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            List<Template> templates = new ArrayList<>();
            final List<JobLocal> jobs = new ArrayList<>();
            // These assignments overwrite the shared manager and database fields, which
            // DeleteRunnable and the add row's billing check also use.
            manager = DBManager.getIntance(context);
            database = manager.openDb();
            // Only rows whose deleted flag is "0" are read, so rows soft-deleted by DeleteRunnable
            // are left out.
            Cursor template = database.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            // Set before the rows are parsed, so it counts every undeleted row even if parsing
            // later fails part way.
            myApplication.temCount = template.getCount();
            try {
                template.moveToFirst();
                for (int k = 0; k < template.getCount(); k++) {
                    Template temLo = new Template();
                    temLo.templateId = template.getString(template.getColumnIndex("templateId"));
                    temLo.jobId = template.getString(template.getColumnIndex("jobId"));
                    temLo.createTime = template.getLong(template.getColumnIndex("createTime"));
                    temLo.rate = template.getDouble(template.getColumnIndex("rate"));
                    temLo.startStamp = template.getLong(template.getColumnIndex("startStamp"));
                    temLo.endStamp = template.getLong(template.getColumnIndex("endStamp"));
                    temLo.isTop = template.getInt(template.getColumnIndex("isTop"));
                    temLo.lastUsedTime = template.getLong(template.getColumnIndex("lastUsedTime"));
                    temLo.notes = template.getString(template.getColumnIndex("notes"));
                    temLo.switchs = template.getInt(template.getColumnIndex("switchs"));
                    String SQjson = template.getString(template.getColumnIndex("breakTime"));
                    temLo.editTime = template.getLong(template.getColumnIndex("editTime"));
                    temLo.deleted = template.getInt(template.getColumnIndex("deleted"));
                    temLo.templateFireId = template.getString(template.getColumnIndex("templateFireId"));
                    temLo.isCrossDay = template.getInt(template.getColumnIndex("isCrossDay"));
                    temLo.crossDay = template.getInt(template.getColumnIndex("crossDay"));
                    // Each template gets a fresh list; the saved breakTime JSON is parsed into it.
                    // A null or empty string leaves it empty.
                    temLo.breakTime = new ArrayList<>();
                    if(temLo.breakTime != null){
                        temLo.breakTime.clear();
                    }
                    temLo.breakTime.addAll(getSqbt(SQjson));
                    templates.add(temLo);
//                    moveToNext是移动游标，一开始的moveToFirst使游标在第一行
                    template.moveToNext();
                }

            } catch (Exception e) {
                Log.e("template", Log.getStackTraceString(e));
            } finally {
                // Closed in finally, so the cursor is released even when reading a column throws;
                // the templates parsed before the error are kept.
                template.close();
            }
            // job ids are bound as query arguments
            String jobIds = "";
            // One "?" is added per template, and each jobId is passed as the matching argument.
            // For example, three templates give "?,?,?" with three ids. With no templates, the IN
            // list is empty and jobArgs has length zero.
            String[] jobArgs = new String[templates.size()];
            if (templates.size() > 0) {
                jobIds = "?";
                jobArgs[0] = String.valueOf(templates.get(0).jobId);
                for (int j = 1; j < templates.size(); j++) {
                    jobIds += ",?";
                    jobArgs[j] = String.valueOf(templates.get(j).jobId);
                }
            }
            // Only jobs that are not deleted are read. A template whose job is missing or deleted
            // keeps a null jobName and unset hours.
            Cursor job = database.rawQuery("select * from  job  where jobId  in (" + jobIds + ") and deleted=0", jobArgs);
            try {
                // moveToNext on a new cursor moves to the first row, so no moveToFirst call is
                // needed before this loop.
                while (job.moveToNext()) {
                    JobLocal myjo = new JobLocal();
                    myjo.jobId = job.getString(job.getColumnIndex("jobId"));
                    myjo.jobName = job.getString(job.getColumnIndex("jobName"));
                    myjo.rate = job.getDouble(job.getColumnIndex("rate"));
                    myjo.type = job.getInt(job.getColumnIndex("type"));
                    myjo.left = job.getInt(job.getColumnIndex("left"));
                    myjo.right = job.getInt(job.getColumnIndex("right"));
                    myjo.d_switch1 = job.getInt(job.getColumnIndex("d_switch1"));
                    myjo.h1 = job.getDouble(job.getColumnIndex("h1"));
                    myjo.rate11 = job.getDouble(job.getColumnIndex("rate11"));
                    myjo.d_switch2 = job.getInt(job.getColumnIndex("d_switch2"));
                    myjo.h2 = job.getDouble(job.getColumnIndex("h2"));
                    myjo.rate22 = job.getDouble(job.getColumnIndex("rate22"));

                    myjo.w_switch1 = job.getInt(job.getColumnIndex("w_switch1"));
                    myjo.wh1 = job.getDouble(job.getColumnIndex("wh1"));
                    myjo.wrate11 = job.getDouble(job.getColumnIndex("wrate11"));
                    myjo.w_switch2 = job.getInt(job.getColumnIndex("w_switch2"));
                    myjo.wh2 = job.getDouble(job.getColumnIndex("wh2"));
                    myjo.wrate22 = job.getDouble(job.getColumnIndex("wrate22"));
                    jobs.add(myjo);
                }

            } catch (Exception e) {
                Log.e("template", Log.getStackTraceString(e));
            } finally {
                job.close();
            }

            // Both cursors are closed before this point, so the database can be closed before the
            // results go to the main thread.
            manager.CloseDb(database);
            // This is posted before the msg_readLocal message to the same handler, so myjoblis is
            // already replaced when that message runs initTempListData.
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    myjoblis = jobs;
                }
            });
            // The template list is passed as msg.obj; the handler copies it into mTemplateLis on
            // the main thread.
            mhandler.obtainMessage(msg_readLocal, templates).sendToTarget();
        }
    }

    /**
     * Each call queues a new MyRunnable, so overlapping reloads can run. Each one clears and
     * refills mTemplateLis when its message is handled.
     */
    private void getDataFromLocal(){
        Log.e("templateActivity","getDataFromLocal");
        context = this;
        myRunnable = new MyRunnable();
        ThreadManager.getInstance().exeute(myRunnable);
    }

    //从数据库获得破冰时间的实体集合
    private List<BreakItem> getSqbt(String json){
        // A null or empty string gives an empty list; otherwise the JSON is read as an array of
        // BreakItem.
        List<BreakItem> sqbtList = new ArrayList<>();
        if (json != null && !json.equals("")&&!json.isEmpty()){
            ArrayList<BreakItem> SQbs = GsonUtils.getInstance().fromJson(json, new TypeToken<ArrayList<BreakItem>>(){}.getType());
            sqbtList.addAll(SQbs);
        }

        return sqbtList;
    }

    /**
     * For each template, it finds the job with the same jobId, copies the job name, and stores
     * allTime, the result of CalculateWorkHour rounded by get4out5in. It then sorts with
     * mComparator. It runs before the add or empty row is appended, so that row stays last.
     */
    private void initTempListData(){
        for (int j = 0; j <mTemplateLis.size(); j++){
            for (int i=0;i<myjoblis.size();i++){
                if (mTemplateLis.get(j).jobId.equals(myjoblis.get(i).jobId)) {
                    mTemplateLis.get(j).jobName = myjoblis.get(i).jobName;
                    int type = myjoblis.get(i).type;
                    int r = myjoblis.get(i).right;
                    int left = myjoblis.get(i).left;
                    double x = CalculateWorkHour(mTemplateLis.get(j),type,r,left);
                    mTemplateLis.get(j).allTime = UIUtils.get4out5in(x);
                }
            }
        }

        Collections.sort(mTemplateLis, mComparator);
    }


    /** 计算工作的总时间（小时）*/
    private double CalculateWorkHour(Template template,int type,int p ,int left){
        // Overlapping breaks are merged first, so overlapping time is only subtracted once.
        long BreakTime = getRealBreakTime(template.breakTime);
        //破冰时间（小时）
        double B = BreakTime/3600.0;
        // Whole break hours are kept; for example 5400 s gives B = 1.5, so breakHour is 1.
        template.breakHour = (int) B;
        template.breakMinute = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(B)*60));
        // Work span in seconds, with breaks removed. For example, start 32400, end 61200 and 1800
        // s of breaks give 27000 s, so X = 7.5 and workHour = 7.
        long x = template.endStamp - template.startStamp - BreakTime;
        // For a template that ends the next day, one day of 86400 s is added back to the span.
        if(template.isCrossDay == 1){
            x +=86400;
        }
        //总时间（小时）
        double X = x/3600.0;
        template.workHour = (int)X;
        template.workMinute = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(X)*60));
        template.allDur = UIUtils.get4out5in(B);
        //计算后需要减去休息时间的工作总时间(小时)
        double workHour = UIUtils.CalculationTR0Tem(x,type,p,left);
        Log.e("去了bt的工作的总小时","workHour = "+workHour);
        return workHour;
    }

    /** 获取T0T1映射后的总破冰时间(秒) */
    private long getRealBreakTime(List<BreakItem> BT){
        // Stamps are copied into BtTime objects, so sorting does not reorder the template's own
        // breakTime list.
        if(BT.size() == 0){
            return 0;
        }else{

            List<BtTime> bTimes = new ArrayList<>();
            for (int i=0;i<BT.size();i++){
                BtTime bt = new BtTime();
                bt.btStartStamp = BT.get(i).btStartStamp;
                bt.btEndStamp = BT.get(i).btEndStamp;
                bTimes.add(bt);
            }
            Collections.sort(bTimes, mBtComparator);
            // Merges the sorted intervals: T0..T1 is the current merged block, and BtTime adds
            // only the new part of each interval. For example, sorted breaks 100-200, 150-300 and
            // 400-450 give 100, plus 100 from the extension to 300, plus 50, for a total of 250.
            long BtTime = 0,T0 = 0,T1 = 0;
            T0 = bTimes.get(0).btStartStamp;
            T1 = bTimes.get(0).btEndStamp;
            BtTime = T1 - T0;
            for(int i=0;i<bTimes.size()-1;i++){
                // An interval that starts inside the current block adds only the part that reaches
                // past T1. One that ends inside the block adds nothing.
                if(bTimes.get(i+1).btStartStamp<=T1){
                    if(bTimes.get(i+1).btEndStamp>T1){
                        BtTime = BtTime+(bTimes.get(i+1).btEndStamp-T1);
                        T1 = bTimes.get(i+1).btEndStamp;
                    }
                }else if(bTimes.get(i+1).btStartStamp>T1){
                    T0 = bTimes.get(i+1).btStartStamp;
                    T1 = bTimes.get(i+1).btEndStamp;
                    BtTime = BtTime+(T1 - T0);
                }

            }
            return BtTime;
        }
    }


    /**
     * Runs on the ThreadManager pool, like the load, so the database update stays off the main
     * thread.
     */
    private void deleteTemplate(){
        deleteRunnable = new DeleteRunnable();
        ThreadManager.getInstance().exeute(deleteRunnable);
    }

    /**
     * A soft delete: the row is kept but flagged deleted and needing sync, with editTime set in
     * whole seconds.
     */
    private class DeleteRunnable implements Runnable{

        @Override
        public void run() {
            manager = DBManager.getIntance(context);
            database = manager.openDb();
            long editStamp = Calendar.getInstance().getTimeInMillis() / 1000L;
            ContentValues cv0 = new ContentValues();
            cv0.put("editTime", editStamp);
            cv0.put("deleted", 1);
            cv0.put("needSync", 1);
            // Matches on the id captured at the last long press; if no row has that id, nothing
            // changes but the reload still happens.
            database.update("template", cv0, "templateId = ?", new String[]{curClickId});
            manager.CloseDb(database);
            // Clears context after the update; getDataFromLocal sets it again before the next load
            // reads it.
            context = null;
            mhandler.sendEmptyMessage(delete_suc);
        }
    }

    /**
     * Confirmation dialog for the light theme, dimmed lightly (0.2). Only the yes button goes on
     * to the delete.
     */
    private void showDelDialog(){
        mCusDialog = new customDialog(TemplateListActivity.this);
        mCusDialog.changeColor=true;
        mCusDialog.setTitle(getResources().getString(R.string.del_tem_title));
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                deleteTemplate();

            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
        // The window attributes are changed after show(), once the dialog's window exists.
        WindowManager.LayoutParams lp = mCusDialog.getWindow().getAttributes();
        lp.dimAmount=0.2f;
        mCusDialog.getWindow().setAttributes(lp);
    }

    /**
     * Confirmation dialog for the dark theme, dimmed more strongly (0.6). Delete is queued before
     * the dialog is dismissed.
     */
    private void showDarkDeleteDialog(){
        delDialog = new deleteDialog(TemplateListActivity.this);
        delDialog.title = "Delete Template";
        delDialog.setTitle(getResources().getString(R.string.del_tem_title));
        delDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        delDialog.content = getResources().getString(R.string.job_delete_tips);
        delDialog.setYesOnclickListener("Delete", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteTemplate();
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("Cancel", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.show();
        WindowManager.LayoutParams lp = delDialog.getWindow().getAttributes();
        lp.dimAmount=0.6f;
        delDialog.getWindow().setAttributes(lp);
    }

    /**
     * Back uses super.onBackPressed, so finish() runs and the exit animation plays.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temp_list_back:
                super.onBackPressed();
                break;
            case R.id.tem_delete_text:
                mPopWindow.dismiss();
                // Dialog choice follows the theme rules: 1 is light, 2 is dark, and 0 checks the
                // system night mode. In mode 0, any night value other than NO or YES shows no
                // dialog.
                if (myApplication.light_dark==1){
                    showDelDialog();
                }else if (myApplication.light_dark==2){
                    showDarkDeleteDialog();
                }else if (myApplication.light_dark == 0){
                    int st = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (st==Configuration.UI_MODE_NIGHT_NO) {
                        showDelDialog();
                    }else if (st==Configuration.UI_MODE_NIGHT_YES) {
                        showDarkDeleteDialog();
                    }
                }

                break;
            default:
                break;

        }
    }
}
