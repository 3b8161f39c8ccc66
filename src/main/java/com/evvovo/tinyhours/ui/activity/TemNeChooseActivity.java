/*
 * Shows a picker for starting a new time entry. A background task reads the non-deleted templates,
 * and the jobs they point to, from the local SQLite database. The main-thread handler stores both
 * lists, joins each template with its job to work out break and work durations, and rebuilds the
 * adapter's rows: two headers and an add-new row, then the sorted templates. Tapping a row opens a
 * template-based or a blank entry screen for a result, and a matching result closes this screen.
 * An EventBus "sync" message reloads the data while the screen is active, and taps are throttled
 * by a delayed handler message.
 */
package com.evvovo.tinyhours.ui.activity;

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
import android.widget.LinearLayout;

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
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TemTimeComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Field state is touched only on the main thread; the loader builds its own lists and hands them
 * over through mhandler.
 */
public class TemNeChooseActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.temHne_recycle)
    RecyclerView mRecycleView;
    /**
     * Raw templates from the last load; initTempListData fills in their job names and durations
     * and then sorts them.
     */
    private List<Template> mNoTitleLis = new ArrayList<>();
    /**
     * Rows shown by the adapter: header, add-new row, header, then templates; the same object is
     * given to the adapter in initList.
     */
    private List<Template> mTemplateLis = new ArrayList<>();
    private TemplateAdapter mTempalteAdapter;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.temHne_back)
    LinearLayout temp_list_back;
    private static final int msg_newentry = 0x471;
    private static final int New_Entry_Request = 0x30b;
    private static final int New_Entry_Result = 0x302;
    private MyRunnable myRunnable;
    private DBManager manager;
    private SQLiteDatabase database;
    private Context context;

    private static final int msg_readLocal = 0x4FF;
    private static final int duodianm = 0x512;

    private List<JobLocal> myjoblis = new ArrayList<>();
    private String curClickId = "";

    /**
     * Set while an opened screen is still locked against repeat taps; cleared only by the delayed
     * duodianm message.
     */
    private boolean duodianC = false;

    /**
     * True between onCreate/onResume and onPause/onDestroy; gates reloads requested over the event
     * bus.
     */
    private boolean misRunning = false;
    private LocalPreference mPrefer = new LocalPreference();

    private TemTimeComparator mComparator;
    private BtTimeComparator mBtComparator;

    // { event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents events) {
        // A "sync" event reloads from the database only while this screen is in the foreground;
        // other messages are ignored.
        Log.e("onStringEventJob", "events= " + events.msg);
        switch (events.msg) {
            case "sync":
                if (misRunning) {
                    getDataFromLocal();
                    break;
                }
        }
    }
    //  ebus }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the entry animation in onCreate so the screen slides out to the bottom.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the entry animation applies to this launch.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // Both theme layouts are inflated up front; initBlackView attaches only one, and
        // ButterKnife binds to whichever is attached.
        layoutWhite = inflater.inflate(R.layout.activity_tem_new_en, null);
        layoutDark = inflater.inflate(R.layout.activity_tem_new_en_dark, null);
        initBlackView();

        misRunning = true;
        mBtComparator = new BtTimeComparator();
        mComparator = new TemTimeComparator();

        context = this;
        if (!EventBus.getDefault().isRegistered(this)) //加上判断
        {
            EventBus.getDefault().register(this);
        }
        // Order matters: the view must be bound before initList uses mRecycleView, the preference
        // must be read before the adapter gets it, and the adapter must exist before the load's
        // handler message calls notifyDataSetChanged.
        mPrefer = getLocalPreferData();
        initList();
        getDataFromLocal();
        initView();
    }

    private View layoutWhite;
    private View layoutDark;

    private void initBlackView() {
        // A stored 1 forces the light layout, 2 forces the dark one, and 0 follows the system
        // night-mode flag.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            // light
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 2) {
            // dark
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {
            // 跟随系统
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            // 判断是不是暗色模式
            switch (currentNightMode) {
                // An undefined night mode falls through to the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO: {
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                }
                break;
                case Configuration.UI_MODE_NIGHT_YES: {
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the reload gate after onPause cleared it.
        misRunning = true;
    }

    @Override
    public void onPause() {
        misRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        misRunning = false;
        EventBus.getDefault().unregister(this);
        // getDataFromLocal sets context again before each load, since the loader passes it to
        // DBManager.
        context = null;
        super.onDestroy();
    }

    private void initView() {
        temp_list_back.setOnClickListener(this);
    }

    private void initList() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mTempalteAdapter = new TemplateAdapter(this, mTemplateLis, mPrefer);
        mRecycleView.setAdapter(mTempalteAdapter);
        initEvent();
    }

    private void initEvent() {
        // Both clickable row types share one throttle: each tap cancels the pending reset and
        // re-arms it 500 ms later. For example, taps at 0 ms and 300 ms open one screen, and the
        // lock lifts at 800 ms.
        mTempalteAdapter.setOnItemClick(new TemplateAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Header rows match neither branch, so tapping them does nothing.
                if (mTemplateLis.get(position).getItemType() == Template.item_type_nomal) {
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        UIUtils.logEvent(TemNeChooseActivity.this, "ENTRY3_ADD_TEMPLATE");
                        Intent intent1 = new Intent(TemNeChooseActivity.this, NewEntryTemActivity.class);
                        // Only the template id is passed; the next screen resolves the rest of the
                        // template itself.
                        intent1.putExtra("LocalTemId", mTemplateLis.get(position).templateId);
                        startActivityForResult(intent1, New_Entry_Request);
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                } else if (mTemplateLis.get(position).getItemType() == Template.item_type_add_en) {
                    mhandler.removeMessages(duodianm);
                    if (!duodianC) {
                        duodianC = true;
                        UIUtils.logEvent(TemNeChooseActivity.this, "ENTRY3_ADD_NEW");
                        Intent intent = new Intent(TemNeChooseActivity.this, NewEntryActivity.class);
                        startActivityForResult(intent, New_Entry_Request);
                    }
                    mhandler.sendEmptyMessageDelayed(duodianm, 500);
                }
            }


        });
    }

    /**
     * Loads templates and their jobs off the main thread. It uses a fresh DBManager handle and
     * local lists so that a running load never changes what the adapter is showing.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            // 读取本地数据
            // Each load fills its own lists and database handle; they are handed to the activity
            // fields on the main thread.
            final List<Template> mNoTitleLis = new ArrayList<>();
            final List<JobLocal> myjoblis = new ArrayList<>();
            DBManager manager = DBManager.getIntance(context);
            SQLiteDatabase database = manager.openDb();
            // Only templates whose deleted column is 0 are read.
            Cursor cursor = database.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            try {

                // The loop runs exactly getCount() times after moveToFirst, so an empty table adds
                // nothing.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Template tem = new Template();
                    tem.templateId = cursor.getString(cursor.getColumnIndex("templateId"));
                    tem.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                    tem.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    tem.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    tem.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                    tem.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                    tem.isTop = cursor.getInt(cursor.getColumnIndex("isTop"));
                    tem.lastUsedTime = cursor.getLong(cursor.getColumnIndex("lastUsedTime"));
                    tem.notes = cursor.getString(cursor.getColumnIndex("notes"));
                    tem.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
                    String brTime = cursor.getString(cursor.getColumnIndex("breakTime"));
                    tem.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                    tem.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    tem.templateFireId = cursor.getString(cursor.getColumnIndex("templateFireId"));
                    tem.isCrossDay = cursor.getInt(cursor.getColumnIndex("isCrossDay"));
                    tem.crossDay = cursor.getInt(cursor.getColumnIndex("crossDay"));
                    tem.breakTime = new ArrayList<>();
                    if (tem.breakTime != null) {
                        tem.breakTime.clear();
                    }
                    // A break JSON that fails to parse throws into the catch below: that row and
                    // all later rows are skipped, and the templates read so far are kept.
                    tem.breakTime.addAll(getSqbt(brTime));
                    mNoTitleLis.add(tem);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Log.e("template", Log.getStackTraceString(e));
            } finally {
                cursor.close();
            }
            // job
            String jobIdS = "";
            // Builds one bound placeholder per template; for three templates the clause becomes
            // "in (?,?,?)" with their three job ids as arguments.
            String[] jobIdArgs = new String[mNoTitleLis.size()];
            if (mNoTitleLis.size() > 0) {
                jobIdS = "?";
                jobIdArgs[0] = String.valueOf(mNoTitleLis.get(0).jobId);
                for (int m = 1; m < mNoTitleLis.size(); m++) {
                    jobIdS = jobIdS + "," + "?";
                    jobIdArgs[m] = String.valueOf(mNoTitleLis.get(m).jobId);
                }
            }
            // Jobs are fetched in a single query instead of one per template, and deleted jobs are
            // excluded.
            Cursor cursor2 = database.rawQuery("select * from  " + "job  where jobId  in (" + jobIdS + ") " + "and deleted=0", jobIdArgs);
            try {
                while (cursor2.moveToNext()) {
                    JobLocal jobLocal = new JobLocal();
                    jobLocal.jobId = cursor2.getString(cursor2.getColumnIndex("jobId"));
                    jobLocal.jobName = cursor2.getString(cursor2.getColumnIndex("jobName"));
                    jobLocal.rate = cursor2.getDouble(cursor2.getColumnIndex("rate"));

                    jobLocal.type = cursor2.getInt(cursor2.getColumnIndex("type"));
                    jobLocal.left = cursor2.getInt(cursor2.getColumnIndex("left"));
                    jobLocal.right = cursor2.getInt(cursor2.getColumnIndex("right"));

                    jobLocal.d_switch1 = cursor2.getInt(cursor2.getColumnIndex("d_switch1"));
                    jobLocal.h1 = cursor2.getDouble(cursor2.getColumnIndex("h1"));
                    jobLocal.rate11 = cursor2.getDouble(cursor2.getColumnIndex("rate11"));

                    jobLocal.d_switch2 = cursor2.getInt(cursor2.getColumnIndex("d_switch2"));
                    jobLocal.h2 = cursor2.getDouble(cursor2.getColumnIndex("h2"));
                    jobLocal.rate22 = cursor2.getDouble(cursor2.getColumnIndex("rate22"));

                    jobLocal.w_switch1 = cursor2.getInt(cursor2.getColumnIndex("w_switch1"));
                    jobLocal.wh1 = cursor2.getDouble(cursor2.getColumnIndex("wh1"));
                    jobLocal.wrate11 = cursor2.getDouble(cursor2.getColumnIndex("wrate11"));

                    jobLocal.w_switch2 = cursor2.getInt(cursor2.getColumnIndex("w_switch2"));
                    jobLocal.wh2 = cursor2.getDouble(cursor2.getColumnIndex("wh2"));
                    jobLocal.wrate22 = cursor2.getDouble(cursor2.getColumnIndex("wrate22"));
                    myjoblis.add(jobLocal);
                }
            } catch (Exception e) {
                Log.e("template", Log.getStackTraceString(e));
            } finally {
                cursor2.close();
            }
            manager.CloseDb(database);
            // The lists are swapped in on the handler's thread, and only then is msg_readLocal
            // queued, so initTempListData always sees a complete pair.
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    TemNeChooseActivity.this.mNoTitleLis = mNoTitleLis;
                    TemNeChooseActivity.this.myjoblis = myjoblis;
                    mhandler.sendEmptyMessage(msg_readLocal);
                }
            });
        }
    }

    private void getDataFromLocal() {
        Log.e("templateActivity", "getDataFromLocal");
        context = this;
        // Each call starts a new load; the handler's last post decides which lists are shown.
        myRunnable = new MyRunnable();
        ThreadManager.getInstance().exeute(myRunnable);

    }

    /**
     * Turns the stored break JSON into a list. Null or empty text yields an empty list; otherwise
     * Gson reads an array of BreakItem.
     */
    private List<BreakItem> getSqbt(String dbItem) {
        List<BreakItem> breaklis2 = new ArrayList<>();
        if (dbItem != null && !dbItem.equals("") && !dbItem.isEmpty()) {
            String breakData = dbItem;
            Gson gson3 = GsonUtils.getInstance();
            List<BreakItem> breaklis = gson3.fromJson(breakData, new TypeToken<ArrayList<BreakItem>>() {
            }.getType());
            breaklis2.addAll(breaklis);
        }
        return breaklis2;
    }

    /**
     * Each template takes its name and hour rules from the job with the same id; if several match,
     * the last one wins. A template with no matching job keeps its old jobName and allTime.
     */
    private void initTempListData() {
        int tType = 0, tRight = 0, tLeft = 0;
        for (int i = 0; i < mNoTitleLis.size(); i++) {
            for (int j = 0; j < myjoblis.size(); j++) {
                if (mNoTitleLis.get(i).jobId.equals(myjoblis.get(j).jobId)) {
                    mNoTitleLis.get(i).jobName = myjoblis.get(j).jobName;
                    tType = myjoblis.get(j).type;
                    tRight = myjoblis.get(j).right;
                    tLeft = myjoblis.get(j).left;
                    double calHour = CalculateWorkHour(mNoTitleLis.get(i), tType, tRight, tLeft);
                    mNoTitleLis.get(i).allTime = UIUtils.get4out5in(calHour);
                }
            }
        }
        // The list is cleared and refilled in place rather than reassigned, because the same
        // object was handed to the adapter in initList.
        if (mTemplateLis != null) {
            mTemplateLis.clear();
        }
        Template temNetitle = new Template();
        temNetitle.setItemType(Template.item_type_netitle);
        // The first header is marked blank, and the second one, placed above the templates, is
        // not.
        temNetitle.isBlank = true;
        mTemplateLis.add(temNetitle);


        Template temp2 = new Template();
        temp2.setItemType(Template.item_type_add_en);
        mTemplateLis.add(temp2);

        Template temNetitle2 = new Template();
        temNetitle2.setItemType(Template.item_type_netitle);
        temNetitle2.isBlank = false;
        mTemplateLis.add(temNetitle2);


        // Only the templates are sorted, after the fixed top three rows have been added.
        Collections.sort(mNoTitleLis, mComparator);
        mTemplateLis.addAll(mNoTitleLis);
    }

    /**
     * 计算出来
     * 1.休息时间 Template.breakTime
     * 2.不带item round的工作时间
     * 3.带item round的工作时间
     *
     * @param tem
     */
    private double CalculateWorkHour(Template tem, int tType, int tRight, int tLeft) {
        // 计算breakTime 并赋值hour min
        long[] breTime = new long[1];
        // Overlapping breaks are merged, so shared time is counted once.
        breTime[0] = getRealBreakTime(tem.breakTime);

        double breakTime = (double) breTime[0] / 3600;
        tem.breakHour = (int) breakTime;
        tem.breakMinute = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(breakTime) * 60));
        // Worked case: start 32400, end 61200, merged breaks 3600 gives lastTime 28800 and
        // WorkAllTime 25200, which is 7.0 hours, so workHour is 7.
        long lastTime = tem.endStamp - tem.startStamp;
        long WorkAllTime = lastTime - breTime[0];

        // For a shift that crosses midnight the raw span is negative. For example, start 79200 and
        // end 3600 with no break gives -75600, and adding 86400 makes it 10800, which is 3 hours.
        if (tem.isCrossDay == 1) {
            WorkAllTime = WorkAllTime + 86400L;
        }

        double allWorkTime = (double) WorkAllTime / 3600;

        tem.workHour = (int) allWorkTime;
        tem.workMinute = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(allWorkTime) * 60));

        // allDur holds the break length in hours, not the work length.
        tem.allDur = UIUtils.get4out5in(breakTime);

        // The job's type, right and left values decide the hours returned to initTempListData,
        // which stores them as allTime.
        double workHour = UIUtils.CalculationTR0Tem(WorkAllTime, tType, tRight, tLeft);
        Log.e("去了bt的工作的总小时", "workHour = " + workHour);
        return workHour;
    }

    /**
     * Returns 0 for no breaks. Otherwise it copies the breaks into BtTime items, sorts them, and
     * walks them while tracking the end of the current merged span.
     */
    private long getRealBreakTime(List<BreakItem> breThis) {
        long alBrTime = 0;
        if (breThis.size() != 0) {
            List<BtTime> bts = new ArrayList<BtTime>();
            for (int j = 0; j < breThis.size(); j++) {
                BtTime btt = new BtTime();
                btt.btStartStamp = breThis.get(j).btStartStamp;
                btt.btEndStamp = breThis.get(j).btEndStamp;
                bts.add(btt);
            }
            // 按开始时间排序后合并重叠的休息时间段，累加总休息时长
            Collections.sort(bts, mBtComparator);
            long lastStart = bts.get(0).btStartStamp;
            long lastEnd = bts.get(0).btEndStamp;
            long hebingbtTime = lastEnd - lastStart;
            // Example: sorted breaks [10,20], [15,30], [40,50] start with 10. The second overlaps
            // and extends the end to 30, adding 10. The third starts after 30 and adds 10, for a
            // total of 30.
            for (int i = 0; i < bts.size() - 1; i++) {
                int next = i + 1;
                if (bts.get(next).btStartStamp <= lastEnd) {
                    if (bts.get(next).btEndStamp > lastEnd) {
                        // 只累加超出上一段结束时间的部分
                        long increseTime = (bts.get(next).btEndStamp - lastEnd);
                        lastEnd = bts.get(next).btEndStamp;// 更新时间
                        hebingbtTime = hebingbtTime + increseTime;
                    }
                } else {
                    if (bts.get(next).btStartStamp > lastEnd) {
                        lastStart = bts.get(next).btStartStamp;
                        lastEnd = bts.get(next).btEndStamp;
                        long increseTime = (lastEnd - lastStart);
                        hebingbtTime = hebingbtTime + increseTime;
                    }
                }
            }
            alBrTime = hebingbtTime;

        }
        return alBrTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished entry, which returns New_Entry_Result, closes this picker; backing out
        // of the entry screen leaves it open.
        if (requestCode == New_Entry_Request && resultCode == New_Entry_Result) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temHne_back:
                // Calls the back handling directly so the overridden finish animation still runs.
                super.onBackPressed();
                break;
        }
    }

    /**
     * Created with no explicit looper while the activity is being built, so it runs its messages
     * on the main thread; it serves as the thread hand-off for the loader and as the tap-throttle
     * timer.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case duodianm:
                    removeMessages(duodianm);
                    // Lifts the tap lock so the next row tap can open a screen again.
                    duodianC = false;
                    break;
                case msg_readLocal:
                    // Rebuilds the rows from the lists just handed over, and then refreshes the
                    // adapter in the same message.
                    initTempListData();
                    mTempalteAdapter.notifyDataSetChanged();
                    break;
                case msg_newentry:
                    Intent intent = new Intent(TemNeChooseActivity.this, NewEntryActivity.class);
                    startActivity(intent);
                    // Closes the picker after opening the blank entry screen, so backing out of
                    // that screen does not return here.
                    finish();
                    break;
            }
        }
    };
}
