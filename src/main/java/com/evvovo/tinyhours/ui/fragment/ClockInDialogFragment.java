/*
 * Shows a bottom-anchored, undimmed panel that lets the user clock in now, clock in at a chosen
 * time, or add a time entry for the job id stored under "ovclickid". On resume it lists the
 * MultiClockIn folder and runs two worker tasks: one counts live template rows, the other loads
 * the chosen job's rows and posts them to mhandler, which builds the adapter's items on the main
 * thread. Clocking in now writes that job's settings as JSON to MultiClockIn/<jobId>.txt, may post
 * a notification, and asks MainActivity to start the clock and then open the clock-out dialog
 * through delayed handler messages. Closing runs a slide-out animation whose end restores the
 * status bar and dismisses the fragment. A one-second debounce flag guards the three buttons.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.HorizonJobAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.HorizonJobBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.TimeHorisonComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ClockInDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Message codes handled by mhandler; onClick posts the three public ones 100 ms after a tap,
     * which is also the length of the slide-out animation.
     */
    public static final int MSG_CLOCK_IN = 646;
    public static final int MSG_CLOCK_AT = 6480;
    public static final int MSG_single = 686;
    private static final int recycle = 80969;
    /**
     * Carries the List<JobLocal> built by LocalRunnable from the worker thread to
     * getLocalJobSucess on the handler's thread.
     */
    private static final int database = 1166;
    /**
     * Posted 1000 ms after every button tap; handling it clears duodianC and ends the debounce
     * window.
     */
    private static final int duodianm = 80960;
    private View mView;
    private View mDecorView;
    private FrameLayout clockInParent;
    private RelativeLayout start_clock_now, start_clock_at, add_timer_entry;
    private RecyclerView mHrecycleView;
    private Animation mIntoSlide, mOutSlide;
    private LinearLayoutManager linearLayoutManager;
    private HorizonJobAdapter mHorizonJobAdapter;
    private boolean isClick = false;
    /**
     * horizonJobBeans is the same list instance handed to HorizonJobAdapter in initList, so it is
     * cleared and refilled in place; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<HorizonJobBean> horizonJobBeans = new ArrayList<>();
    private List<HorizonJobBean> horizonJobBeans2 = new ArrayList<>();
    private List<HorizonJobBean> horizonJobBeans3 = new ArrayList<>();
    private TimeHorisonComparator mComparator;
    private MainActivity mainActivity;
    private DBManager manager;
    private SQLiteDatabase db;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String userIds = "";
    /**
     * Points to TinyHours/ClockIn.txt in the app's external files dir; set in onActivityCreated.
     */
    public File btfile;
    private File preferfile;
    private NotificationManager mNotificationManager;
    MyApplication myApplication = MyApplication.getInstance();
    private LocalPreference mPrefer;
    /**
     * Copied from the loaded LocalPreference when job data arrives; a value of 1 makes "clock in
     * now" post a status bar notification.
     */
    private int badge = 0;
    private MyRunnable myRunnable;
    private String newJobId = "";
    private String recentJobId = "";
    /**
     * LocalRunnable assigns it the same list it then fills, so both names refer to one list.
     */
    private List<JobLocal> myjoblisNodel = new ArrayList<>();

    private List<BreakItem> myBtList = new ArrayList<>();
    /**
     * True while a button tap is being debounced; taps during that time do nothing, and it returns
     * to false one second after the latest tap.
     */
    private boolean duodianC = false;
    private LocalRunnable localRunnable;
    /**
     * File names in MultiClockIn; a name equal to "<jobId>.txt" marks that job as currently
     * clocked in.
     */
    private List<String> fileNameLis = new ArrayList<>();
    private String multiPath = "";
    private View cibg_tranparent;
    /**
     * Notification id; starts at 205 and is replaced on each "clock in now" by
     * UIUtils.getReminderId(jobId) * 2.
     */
    private int notifyIds = 205;
    /**
     * Target file for initClockData; onClick sets it just before calling that method.
     */
    private File multiCiFile;
    private ImageView start_clock1, start_clock2;
    private TextView start_clock1_txt, start_clock2_txt;

    /**
     * Job id read from the "ovclickid" preference in onResume; it is the query key, the clock file
     * name, and the value saved as currentJobId or quickJobId.
     */
    private String listchooseid = "";
    /**
     * Files already in MultiClockIn; one or more of them together with single_clock == 1 sends the
     * clock buttons to the multi-clock dialog instead of starting a new clock.
     */
    private List<File> clockInFile = new ArrayList<>();

    /**
     * Inflates the themed layout first and then styles the dialog window, returning mView as the
     * fragment's root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("clockinDialog", "onCreateView");
        // initBlackView also sets preferences and editor, which onActivityCreated and onResume
        // read later, so it must run first.
        initBlackView(inflater, container);
        initDialogView();
        return mView;
    }

    private void initBlackView(LayoutInflater inflater, ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The stored theme choice is copied into myApplication.light_dark so other screens share
        // it.
        int a = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = a;
        // A stored value of 1 uses clock_in_dialog, 2 uses clock_in_dialog_dark, and 0 follows the
        // system night mode (any night mode but YES takes the light layout). Any other value
        // inflates nothing and leaves mView null.
        if (a == 1) {
            mView = inflater.inflate(R.layout.clock_in_dialog, container, false);
        } else if (a == 2) {
            mView = inflater.inflate(R.layout.clock_in_dialog_dark, container, false);
        } else if (a == 0) {
            int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (night != Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.clock_in_dialog, container, false);
            } else if (night == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.clock_in_dialog_dark, container, false);
            }
        }
    }

    private void initDialogView() {
        // Makes the dialog window transparent, undimmed, full width and pinned to the bottom so
        // only the inflated panel is visible.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (myApplication.getMainActivity()) {//判断是fg还是activity
            attr.y = UIUtils.dp2Px(getActivity(), 50);//给fg的情况下要添加底部导航栏的高度布局;
        }
        attr.dimAmount = 0.0f; // 不需要遮罩
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(attr);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the activity below,
        // which is how a tap on the activity's main_clock_back view reaches onClick and closes the
        // panel.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * Order matters: initView finds the views and binds the adapter, the slide-in needs mView, and
     * the listeners need the views that initView found.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("clockinDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initView();
        initIntAnimation();
        initListener();
        getFocus();
    }

    /**
     * The cast requires the host to be MainActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated", "click in");
        mComparator = new TimeHorisonComparator();
        mainActivity = (MainActivity) getActivity();
        btfile = new File(getActivity().getExternalFilesDir("TinyHours"), "ClockIn.txt");
        // Reads the stored user id from the preferences opened in initBlackView.
        userIds = preferences.getString("userId", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("clockinDialog", "onStart");
    }

    /**
     * listchooseid and the file listings are read here on every resume, so a job chosen elsewhere,
     * or a clock started elsewhere, is picked up each time the panel returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("clockinDialog", "onResume");
        listchooseid = preferences.getString("ovclickid", "");
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        // The clear above only empties the previous list object; the field then points to the
        // fresh listing of MultiClockIn.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        // The backdrop view in the activity is only used in the MainActivity case, matching the
        // check in initListener and onPause.
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        // Sets the status bar colour to match the panel while it is shown; initBlack undoes this
        // on pause and on dismissal.
        initBlack2();
        myRunnable = new MyRunnable();
        // MyRunnable runs on a ThreadManager worker and only refreshes myApplication.temCount.
        ThreadManager.getInstance().exeute(myRunnable);
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        if (fileNameLis != null) {
            fileNameLis.clear();
        } else {
            fileNameLis = new ArrayList<>();
        }
        // fileNameLis is filled before LocalRunnable starts, so it is ready when getLocalJobSucess
        // matches file names against job ids on the handler's thread.
        fileNameLis = CacheUtils.getFilesAllName(multiPath);
        localRunnable = new LocalRunnable();
        ThreadManager.getInstance().exeute(localRunnable);

    }

    /**
     * When Prefer.txt does not exist or is empty, a default LocalPreference is returned instead of
     * null.
     */
    private LocalPreference getLocalPreferData() {
        // Called from LocalRunnable, so the file read and JSON parse happen off the main thread.
        LocalPreference preferences = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            preferences = GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {
            }.getType());
        }
        if (preferences == null) {
            preferences = new LocalPreference();
        }
        return preferences;
    }

    /**
     * @param pe json string
     * @return List<Long>
     */
    private List<Long> getSqPe(String pe) {
        List<Long> list = new ArrayList<>();
        if (pe == null || pe.equals("") || pe.isEmpty()) {
            return list;
        } else {
            Collection<Long> l = GsonUtils.getInstance().fromJson(pe, new TypeToken<ArrayList<Long>>() {
            }.getType());
            list.addAll(l);
            return list;
        }
    }

    /**
     * Runs on the handler's thread after LocalRunnable has set mPrefer and posted the rows, so
     * mPrefer is never null here. It rebuilds the adapter items from the sorted rows and then
     * flags those that already have a clock file.
     */
    private void getLocalJobSucess(List<JobLocal> jobLocals) {
        badge = mPrefer.badge;
        recentJobId = preferences.getString("recentJobId", "");
        if (horizonJobBeans != null) {
            horizonJobBeans.clear();
        }
        if (horizonJobBeans2 != null) {
            horizonJobBeans2.clear();
        }
        if (horizonJobBeans3 != null) {
            horizonJobBeans3.clear();
        }
        // Sorts the list from LocalRunnable in place with TimeHorisonComparator before the items
        // are built, so the adapter shows that order.
        Collections.sort(jobLocals, mComparator);//排序

        for (int j = 0; j < jobLocals.size(); j++) {
            HorizonJobBean horizonJobBean = new HorizonJobBean();
            horizonJobBean.setItemType(HorizonJobBean.item_type_nomal);
            horizonJobBean.jobId = jobLocals.get(j).jobId;
            horizonJobBean.jobName = jobLocals.get(j).jobName;
            horizonJobBean.rate = jobLocals.get(j).rate;
            // Every item starts as not clocked in; the loop below sets the flag only where a
            // matching file name exists.
            horizonJobBean.isClickIn = false;
            horizonJobBeans.add(horizonJobBean);
        }

        // For each file name, every job whose id plus ".txt" equals it is flagged; for example a
        // file "42.txt" flags the job with jobId "42".
        for (int i = 0; i < fileNameLis.size(); i++) {
            for (int j = 0; j < horizonJobBeans.size(); j++) {
                if (fileNameLis.get(i).equals(horizonJobBeans.get(j).jobId + ".txt")) {
                    horizonJobBeans.get(j).isClickIn = true;
                }
            }

        }
        // The adapter holds horizonJobBeans itself, so this is all that is needed to show the
        // rebuilt items.
        mHorizonJobAdapter.notifyDataSetChanged();

    }

    /**
     * Counts template rows whose deleted column is "0" and stores the count in
     * myApplication.temCount. Like LocalRunnable and initClockData, it assigns the shared manager
     * and db fields.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            // The cursor is closed before the database is handed back to DBManager.
            Cursor ca = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);

            myApplication.temCount = ca.getCount();
            ca.close();
            manager.CloseDb(db);

        }
    }

    /**
     * Loads the local preference, then reads every job row whose jobId equals listchooseid into
     * JobLocal objects and posts the list to mhandler as a database message.
     */
    private class LocalRunnable implements Runnable {

        @Override
        public void run() {
            mPrefer = getLocalPreferData();
            List<JobLocal> jobs = new ArrayList<>();
            myjoblisNodel = jobs;
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            // Filtering on listchooseid means only rows for the chosen job are loaded; an empty id
            // matches no job id other than an empty one.
            Cursor c = db.query("job", null, "jobId=?", new String[]{listchooseid}, null, null, null);
            try {
                while (c.moveToNext()) {
                    JobLocal mJobLocal = new JobLocal();
                    mJobLocal.jobId = c.getString(c.getColumnIndex("jobId"));
                    mJobLocal.jobName = c.getString(c.getColumnIndex("jobName"));
                    mJobLocal.rate = c.getDouble(c.getColumnIndex("rate"));
                    mJobLocal.type = c.getInt(c.getColumnIndex("type"));
                    mJobLocal.left = c.getInt(c.getColumnIndex("left"));
                    mJobLocal.right = c.getInt(c.getColumnIndex("right"));
                    mJobLocal.d_switch1 = c.getInt(c.getColumnIndex("d_switch1"));
                    mJobLocal.h1 = c.getDouble(c.getColumnIndex("h1"));
                    mJobLocal.rate11 = c.getDouble(c.getColumnIndex("rate11"));
                    mJobLocal.d_switch2 = c.getInt(c.getColumnIndex("d_switch2"));
                    mJobLocal.h2 = c.getDouble(c.getColumnIndex("h2"));
                    mJobLocal.rate22 = c.getDouble(c.getColumnIndex("rate22"));

                    mJobLocal.w_switch1 = c.getInt(c.getColumnIndex("w_switch1"));
                    mJobLocal.wh1 = c.getDouble(c.getColumnIndex("wh1"));
                    mJobLocal.wrate11 = c.getDouble(c.getColumnIndex("wrate11"));
                    mJobLocal.w_switch2 = c.getInt(c.getColumnIndex("w_switch2"));
                    mJobLocal.wh2 = c.getDouble(c.getColumnIndex("wh2"));
                    mJobLocal.wrate22 = c.getDouble(c.getColumnIndex("wrate22"));

                    mJobLocal.pps = c.getInt(c.getColumnIndex("pps"));
                    String pe = c.getString(c.getColumnIndex("pe"));
                    // Each row gets a fresh pe list filled from the parsed column.
                    mJobLocal.pe = new ArrayList<>();
                    if (mJobLocal.pe != null) {
                        mJobLocal.pe.clear();
                    }

                    mJobLocal.pe.addAll(getSqPe(pe));
                    mJobLocal.deleted = c.getInt(c.getColumnIndex("deleted"));
                    mJobLocal.editTime = c.getLong(c.getColumnIndex("editTime"));
                    mJobLocal.needSync = c.getInt(c.getColumnIndex("needSync"));
                    jobs.add(mJobLocal);
                }
            } catch (Exception e2) {
                Log.e("clockInDialog_e", Log.getStackTraceString(e2));
            } finally {
                c.close();
            }
            manager.CloseDb(db);
            // mhandler is bound to the looper of the thread that constructed the fragment, so
            // getLocalJobSucess runs there rather than on this worker.
            mhandler.sendMessage(mhandler.obtainMessage(database, jobs));
        }
    }

    /**
     * Drops the cached MainActivity so the fragment holds no reference to a detached host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("jiancejiance", "onDetach");
        if (mainActivity != null) {
            mainActivity = null;
        }
    }

    /**
     * Restores the status bar for the screen underneath and hides the activity's backdrop while
     * the panel is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
    }

    /**
     * Removes pending recycle messages and stops both animations; clearing the out-slide listener
     * keeps onAnimationEnd from calling initBlack and dismiss on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        mhandler.removeMessages(recycle);
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Looked up in the activity's own layout, not in mView; it is only touched when
        // myApplication.getMainActivity() is true.
        cibg_tranparent = getActivity().findViewById(R.id.main_clock_back);
        clockInParent = (FrameLayout) mView.findViewById(R.id.clock_in_parent);
        start_clock_now = (RelativeLayout) mView.findViewById(R.id.start_clock_now);
        start_clock_at = (RelativeLayout) mView.findViewById(R.id.start_clock_at);
        add_timer_entry = (RelativeLayout) mView.findViewById(R.id.add_time_entry);
        mHrecycleView = (RecyclerView) mView.findViewById(R.id.horizon_scroll);

        start_clock1 = (ImageView) mView.findViewById(R.id.start_clock1);
        start_clock2 = (ImageView) mView.findViewById(R.id.start_clock2);
        start_clock1_txt = (TextView) mView.findViewById(R.id.start_clock1_txt);
        start_clock2_txt = (TextView) mView.findViewById(R.id.start_clock2_txt);
        initList();
    }

    private void initListener() {
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setOnClickListener(this);
        }
        // A clickable panel consumes taps inside it, so they do not fall through to views behind
        // it.
        clockInParent.setClickable(true);
        start_clock_now.setOnClickListener(this);
        start_clock_at.setOnClickListener(this);
        add_timer_entry.setOnClickListener(this);

    }

    /**
     * Sets up a horizontal list whose adapter shares the horizonJobBeans list instance.
     */
    private void initList() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHrecycleView.setLayoutManager(linearLayoutManager);
        mHorizonJobAdapter = new HorizonJobAdapter(getActivity(), horizonJobBeans);
        mHrecycleView.setAdapter(mHorizonJobAdapter);

        initEvent();
    }

    /**
     * Only a click on an item's chacha view closes the panel; clicks on other item views are
     * ignored here.
     */
    private void initEvent() {
        mHorizonJobAdapter.setOnItemClick(new HorizonJobAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.chacha) {
                    dimissDialog();
                }
            }
        });

    }

    /**
     * Slides the panel up from one full height below its place to its place in 100 ms; for a 300
     * px tall panel it starts 300 px lower. Fill-after keeps it at the final position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Does nothing when the fragment is not visible; when visible, a second call cancels the
     * running slide-out and starts a new one.
     */
    public void dimissDialog() {
        Log.e("jiancejiance", "dimissDialog");
        if (isVisible()) {
            initOutAnimation();
        }
    }

    /**
     * Slides the panel down by its own full height in 100 ms; only when that ends are the status
     * bar restored and dismiss() called, so closing always waits for the animation.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets state, restores the status bar and hides the backdrop before dismiss(),
                // so the screen underneath is restored even if the fragment is removed right away.
                isClick = false;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Each button removes the pending duodianm message, acts only when duodianC is false, and then
     * posts duodianm again, so the lock lasts until one second after the last tap; taps at 0 ms
     * and 600 ms run only the first and unlock at 1600 ms.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_clock_back:
                dimissDialog();
                break;
            case R.id.start_clock_now:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // When a clock file already exists and single_clock is 1, no new clock is
                    // started; fromClockNow records which button was used and MSG_single asks
                    // MainActivity for the multi-clock dialog.
                    if (clockInFile.size() >= 1 && myApplication.single_clock == 1) {
                        Log.e("TAG", "1qq");
                        myApplication.fromClockNow = true;
                        mhandler.sendEmptyMessageDelayed(MSG_single, 100);
                        dimissDialog();
                    } else {
                        Log.e("TAG", "点击clock out now");
                        // The clock file is named after the chosen job id, the same name
                        // getLocalJobSucess matches to flag a job as clocked in.
                        multiCiFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), listchooseid + ".txt");
                        // The format has no seconds field, so converting the current time to this
                        // text and back drops the seconds; 10:15:42 becomes 10:15:00.
                        long startStamp = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(Calendar.getInstance().getTimeInMillis() / 1000 + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                        int notifyId = UIUtils.getReminderId(listchooseid) * 2;
                        notifyIds = notifyId;
                        // Runs a database query and a file write on the calling (main) thread;
                        // multiCiFile must already be set, as it is just above.
                        initClockData(listchooseid, startStamp, notifyId);
                        // commit() writes the current job id synchronously, so it is stored before
                        // MainActivity is asked to start the clock.
                        editor.putString("currentJobId", listchooseid);
                        editor.commit();
                        // The notification uses notifyIds, the same id stored in the clock file by
                        // initClockData.
                        if (badge == 1) {
                            Notification notification = getNotificationBuilder().build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            getNotificationManager().notify(notifyIds, notification);
                        }
                        // Posted after startClockIn, so the clock-out dialog opens 100 ms later,
                        // in step with the 100 ms slide-out.
                        mhandler.sendEmptyMessageDelayed(MSG_CLOCK_IN, 100);
                        Log.e("jijhuu", "mainActivity= " + mainActivity);
                        if (mainActivity != null) {
                            mainActivity.startClockIn();
                        }
                        dimissDialog();
                    }

                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;
            case R.id.start_clock_at:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (clockInFile.size() >= 1 && myApplication.single_clock == 1) {
                        myApplication.fromClockNow = false;
                        mhandler.sendEmptyMessageDelayed(MSG_single, 100);
                        dimissDialog();
                    } else {
                        // Saves the current job id, then MSG_CLOCK_AT asks MainActivity for the
                        // time picker dialog 100 ms later.
                        editor.putString("currentJobId", listchooseid);
                        editor.commit();
                        mhandler.sendEmptyMessageDelayed(MSG_CLOCK_AT, 100);
                        dimissDialog();
                    }

                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;
            case R.id.add_time_entry:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // Passes the chosen job to NewEntryActivity through the quickJobId preference;
                    // unlike the other buttons this one leaves the panel open.
                    editor.putString("quickJobId", listchooseid);
                    editor.commit();
                    startActivity(new Intent(getActivity(), NewEntryActivity.class));
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;

        }
    }

    /**
     * Makes the root view take key focus so a back-key release while the dialog is showing runs
     * the slide-out and is consumed; all other keys and the key-down event return false and pass
     * on.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            dimissDialog();
                            return true;
                        }
                    }

                }
                return false;
            }
        });
    }


    /**
     * The system NotificationManager is looked up once and cached in mNotificationManager.
     */
    private NotificationManager getNotificationManager() {
        //获取系统的通知管理器
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * On Android 8.0 and later the channel "tiny_channel_id" is created on every call; creating a
     * channel whose id already exists does not reset its settings.
     */
    private NotificationCompat.Builder getNotificationBuilder() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0以上必须包，设置NotificationChannel
            NotificationChannel channel = new NotificationChannel("tiny_channel_id", "tiny_clock", NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.enableLights(false);//闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏可见性
            channel.canShowBadge();//桌面launcher消息角标
            channel.enableVibration(false);//是否允许震动
            channel.setVibrationPattern(new long[]{0});//震动的模式，{0}为不震动
            channel.setLightColor(Color.BLUE);//指定闪光是的灯光
            channel.setBypassDnd(true);//可否绕过，请勿打扰模式
            getNotificationManager().createNotificationChannel(channel);
        }
        // The builder uses the same channel id created above, which Android 8.0+ requires for the
        // notification to be shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "tiny_channel_id");
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title));
        builder.setContentText(getResources().getString(R.string.badge_msg_content));
        builder.setSmallIcon(UIUtils.setIcon(getActivity()));
        builder.setAutoCancel(false);//点击消息不从通知栏消失
        builder.setNumber(1);//消息数量
        return builder;
    }

    /**
     * Copies the job's pay settings from its database row into a HorizonClockBean, adds the start
     * stamp, the clock flags and the notification id, and writes it as JSON to multiCiFile.
     */
    private void initClockData(String jobId, long jobStartStamp, int notifyId) {
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        HorizonClockBean m = new HorizonClockBean();
        Cursor sd = db.query("job", null, "jobId=?", new String[]{jobId}, null, null, null);
        try {
            // If several rows share the id, the last one wins; if none match, the bean keeps its
            // default values and is still written.
            while (sd.moveToNext()) {
                m.jobId = jobId;
                m.jobName = sd.getString(sd.getColumnIndex("jobName"));
                m.jRate = sd.getDouble(sd.getColumnIndex("rate"));
                m.timeType = sd.getInt(sd.getColumnIndex("type"));
                m.timeLeft = sd.getInt(sd.getColumnIndex("left"));
                m.timeRight = sd.getInt(sd.getColumnIndex("right"));
                m.d_switch1 = sd.getInt(sd.getColumnIndex("d_switch1"));
                m.d_hour1 = sd.getDouble(sd.getColumnIndex("h1"));
                m.d_rate1 = sd.getDouble(sd.getColumnIndex("rate11"));
                m.d_switch2 = sd.getInt(sd.getColumnIndex("d_switch2"));
                m.d_hour2 = sd.getDouble(sd.getColumnIndex("h2"));
                m.d_rate2 = sd.getDouble(sd.getColumnIndex("rate22"));

                m.w_switch1 = sd.getInt(sd.getColumnIndex("w_switch1"));
                m.w_hour1 = sd.getDouble(sd.getColumnIndex("wh1"));
                m.w_rate1 = sd.getDouble(sd.getColumnIndex("wrate11"));
                m.w_switch2 = sd.getInt(sd.getColumnIndex("w_switch2"));
                m.w_hour2 = sd.getDouble(sd.getColumnIndex("wh2"));
                m.w_rate2 = sd.getDouble(sd.getColumnIndex("wrate22"));

                m.pps = sd.getInt(sd.getColumnIndex("pps"));
                m.pee = sd.getString(sd.getColumnIndex("pe"));
                m.jobStartStamp = jobStartStamp;
                m.clockIn = true;
                m.clockNow = true;
                m.notifyId = notifyId;
            }
        } catch (Exception e2) {
            Log.e("OVFrag_e2", Log.getStackTraceString(e2));
        } finally {
            sd.close();
        }
        manager.CloseDb(db);

        // The JSON file is what marks the job as clocked in for getLocalJobSucess on later
        // resumes.
        String btj = GsonUtils.getInstance().toJson(m);
        CacheUtils.getInstance().writeItems(btj, multiCiFile);
    }

    /**
     * Restores the status bar after the panel closes: theme 1, or system light mode under theme 0,
     * becomes translucent and immersive; theme 2, or system night mode under theme 0, gets the
     * 121212 colour. An undefined night mode under theme 0 changes nothing.
     */
    private void initBlack() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (light_dark == 1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (light_dark == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (light_dark == 0) {
            int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (night == Configuration.UI_MODE_NIGHT_NO) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    Window window = getActivity().getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (night == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            }
        }

    }

    /**
     * Applied while the panel is shown: light cases set na_color on the status bar, dark cases
     * match initBlack's dark branch.
     */
    private void initBlack2() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (light_dark == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (light_dark == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (light_dark == 0) {
            int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (night == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (night == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            }
        }
    }

    /**
     * Runs the delayed steps that follow a tap and receives the worker's job rows.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLOCK_IN:
                    // Removing the same code first drops any duplicate still pending from a second
                    // tap.
                    mhandler.removeMessages(MSG_CLOCK_IN);
                    Log.e("MSG_CLOCK_IN", "myApplication.getMainActivity= " + myApplication.getMainActivity());
                    try {
                        // The reference may have been cleared by onDetach or a previous message,
                        // so it is looked up again; if the fragment is detached, getActivity() is
                        // null and the resulting exception is caught and logged.
                        if (mainActivity == null) {
                            mainActivity = (MainActivity) getActivity();
                        }
                        mainActivity.setUpClockOutDialog();
                    } catch (Exception e) {
                        Log.e("ClockInDialog_Msg", Log.getStackTraceString(e));
                    }
                    // The reference is dropped after use so the handler keeps no hold on the
                    // activity.
                    if (mainActivity != null) {
                        mainActivity = null;
                    }
                    break;
                case MSG_CLOCK_AT:
                    mhandler.removeMessages(MSG_CLOCK_AT);
                    try {
                        Log.e("mainActivity", "mainActivity= " + mainActivity);
                        if (mainActivity == null) {
                            mainActivity = (MainActivity) getActivity();
                        }

                        mainActivity.setUpClockPicDialog();

                    } catch (Exception e) {
                        Log.e("ClockInDialog_Msg2", Log.getStackTraceString(e));
                    }
                    if (mainActivity != null) {
                        mainActivity = null;
                    }
                    break;
                // Unlike the other two cases there is no lookup here, so the multi-clock dialog is
                // only requested while mainActivity is still set.
                case MSG_single:
                    if (mainActivity != null) {
                        mainActivity.setMul2Dialog();
                    }
                    break;
                case recycle:
                    mhandler.removeMessages(recycle);
                    // Handling recycle resets isClick, the same reset the slide-out end performs.
                    isClick = false;
                    break;
                case duodianm:
                    mhandler.removeMessages(duodianm);
                    duodianC = false;
                    break;
                // The obj is the List<JobLocal> posted by LocalRunnable; the cast is unchecked.
                case database:
                    mhandler.removeMessages(database);
                    getLocalJobSucess((List<JobLocal>) msg.obj);
                    break;
            }

        }
    };
}
