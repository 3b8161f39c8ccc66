/*
 * A bottom-anchored dialog for one job, whose id is read from the "timeRound" preferences under
 * "ovclickid", lets the user clock in now, clock in at a chosen time, or add a time entry.
 * onResume starts two worker tasks. One counts non-deleted templates and jobs. The other loads the
 * job row from SQLite, computes its distance from the app's current coordinates, and posts a
 * message to mhandler, which fills the name, distance and rate views on the main thread. Action
 * clicks are debounced through duodianC and either write a JSON clock record into the MultiClockIn
 * folder or hand off to the host OverviewNewDetailActivity through delayed handler messages.
 * Closing plays a slide-out animation, restores the host status bar and then dismisses.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.ui.activity.TemNeChooseActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.TimeHorisonComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself so the four action views and the host's transparent
 * backdrop share one switch in onClick.
 */
public class ClockInDetailDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Cleared at the end of the slide-out animation and by the recycle message.
     */
    private boolean isClick = false;
    private View mView;
    private View mDecorView;
    /**
     * Made clickable in initListener so taps on the sheet body are consumed there.
     */
    private FrameLayout clockInParent;
    /**
     * Hidden in initList; the single-job header mLinearLayoutSingle is shown instead.
     */
    private RecyclerView mHrecycleView;
    private LinearLayout mLinearLayoutSingle;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private RelativeLayout mLayoutBack;
    private RelativeLayout start_clock_now;
    private RelativeLayout start_clock_at;
    private RelativeLayout add_timer_entry;

    private TextView mTextViewJobName;
    private TextView mTextViewJobRate;
    private TextView mTextViewJobDistance;
    private HorizonJobAdapter mHorizonJobAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backs mHorizonJobAdapter; getLocalJobSucess clears and refills this same list instance.
     */
    private List<HorizonJobBean> horizonJobBeans = new ArrayList<>();
    private List<HorizonJobBean> horizonJobBeans2 = new ArrayList<>();
    private List<HorizonJobBean> horizonJobBeans3 = new ArrayList<>();
    private TimeHorisonComparator mComparator;
    private SharedPreferences preferences;

    private String userIds = "";
    private MyRunnable myRunnable;
    /**
     * Number of non-deleted job rows, written by MyRunnable on a worker thread. It stays at its
     * previous value, or zero, until that task finishes, and onClick uses it to choose which entry
     * screen to open.
     */
    private int jobCount;
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * Copied from mPrefer.badge on each load; a value of 1 makes clock-in-now post a notification.
     */
    private int badge = 0;
    private NotificationManager mNotificationManager;
    private String newJobId = "";
    private String recentJobId = "";
    private SharedPreferences.Editor editor;
    /**
     * Filled by LocalRunnable on a worker thread and read on the main thread only after the
     * database message arrives.
     */
    private List<JobLocal> myjoblisNodel = new ArrayList<>();
    /**
     * Parsed from Prefer.txt by LocalRunnable through getLocalPreferData.
     */
    private LocalPreference mPrefer;
    private File preferfile;
    /**
     * Points at ClockIn.txt inside the app's external TinyHours directory; set in
     * onActivityCreated.
     */
    public File btfile;
    private List<BreakItem> myBtList = new ArrayList<>();
    // 多任务clock相关
    private SQLiteDatabase db;
    /**
     * Set to <jobId>.txt in MultiClockIn right before initClockData, which writes the clock record
     * to it; it must be assigned before that call.
     */
    private File multiCiFile;
    /**
     * Shared by both runnables and initClockData. Each of them opens its own handle into the
     * shared db field and closes it before returning.
     */
    private DBManager manager;
    /**
     * Debounce flag. It is set by the first action click and cleared by the duodianm message one
     * second after the last click.
     */
    private boolean duodianC = false;
    private LocalRunnable localRunnable;
    /**
     * Names of the files in MultiClockIn; a file named <jobId>.txt marks that job as clocked in.
     */
    private List<String> fileNameLis = new ArrayList<>();
    private String multiPath = "";

    /**
     * Host activity reference. It is cleared in onDetach and after MSG_CLOCK_IN or MSG_CLOCK_AT is
     * handled, and re-fetched from getActivity in those two cases.
     */
    private OverviewNewDetailActivity mainActivity;
    /**
     * Found in the host activity's layout, not in the dialog. It is shown in onResume and hidden
     * on pause or dismissal, but only when myApplication.getMainActivity() is true.
     */
    private View cibg_tranparent;
    private MainActivity mMainActivity;
    /**
     * Starts at 205 and is replaced on clock-in-now by twice the job's reminder id. It serves both
     * as the notification id and as the notifyId stored in the clock record.
     */
    private int notifyIds = 205;
    /**
     * Handler message codes; their values only need to be distinct within mhandler's switch, and
     * all six are.
     */
    public static final int MSG_CLOCK_IN = 646;
    public static final int MSG_CLOCK_AT = 6480;
    public static final int MSG_single = 686;
    private static final int database = 1166;
    private static final int duodianm = 80960;
    private static final int recycle = 80969;
    /**
     * Id of the job this dialog acts on, read from "ovclickid" in onResume and again inside
     * LocalRunnable.
     */
    private String listchooseid = "";
    /**
     * Files currently in MultiClockIn; a size of at least one means some clock is running, which
     * matters when single_clock is 1.
     */
    private List<File> clockInFile = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("clockinDialog","onCreateView");
        // initBlackView must run first because it sets mView and preferences. initDialogView
        // touches only the dialog window, which DialogFragment has already created by the time
        // onCreateView runs.
        initBlackView(inflater,container);
        initDialogView();
        return mView;
    }

    private void initBlackView(LayoutInflater inflater, ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Stored theme: 1 inflates the light layout, 2 the dark one, and 0 follows the system. The
        // value is copied to myApplication.light_dark for getDarkMode. Any other value inflates
        // nothing and leaves mView null.
        int mode = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = mode;
        if (mode == 1) {
            mView = inflater.inflate(R.layout.clock_in_job_dialog, container, false);
        } else if (mode == 2) {
            mView = inflater.inflate(R.layout.clock_in_job_dialog_dark, container, false);
        } else if (mode == 0) {

            // Masking uiMode isolates the night bits. Because default shares the light branch, an
            // undefined system mode also gets the light layout.
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //黑色模式
                    mView = inflater.inflate(R.layout.clock_in_job_dialog_dark, container, false);
                    break;
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    //白色模式
                    mView = inflater.inflate(R.layout.clock_in_job_dialog, container, false);
                    break;
            }
        }
    }

    private void initDialogView() {
        // A transparent decor background with zero padding lets the layout reach the window edges,
        // and bottom gravity with full width pins the sheet to the bottom of the screen.
        mDecorView = getDialog().getWindow().getDecorView();
        // View.setBackground exists only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        // The dim flag is cleared and dimAmount set to 0 so the activity behind stays undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.dimAmount = 0;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog window to the activity. This is
        // how the backdrop view, which lives in the activity layout, reaches onClick.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.e("clockinDialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView must find the views and build the adapter before initListener attaches
        // listeners. getFocus needs getView, which is non-null only after onCreateView has
        // returned mView.
        initView();
        initIntAnimation();
        initListener();
        getFocus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated","click in");
        mComparator = new TimeHorisonComparator();
        mainActivity = (OverviewNewDetailActivity) getActivity();
        mMainActivity = MainActivity.getInstance();
        btfile = new File(getActivity().getExternalFilesDir("TinyHours"), "ClockIn" + ".txt");
        userIds = preferences.getString("userId", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests focus again each time the fragment starts, so the root view keeps receiving the
        // back key for the listener installed in getFocus.
        getFocus();
        Log.e("clockinDialog","onStart");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("clockinDialog","onResume");
        // Read here on the main thread for onClick; LocalRunnable reads the same key again for its
        // query.
        listchooseid = preferences.getString("ovclickid", "");

        Log.e("TAG", "id:" + listchooseid);

        // getExternalFilesDir creates the directory if it does not exist, so a path is available
        // on first use.
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        // The freshly scanned list replaces the one cleared above; onClick checks its size.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        // The same getMainActivity check guards the backdrop's listener in initListener and its
        // hiding on pause and dismissal.
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        initBlack2();

        // The two tasks run concurrently on ThreadManager with no fixed completion order. Only
        // LocalRunnable reports back, via the database message; MyRunnable just updates the counts
        // in place.
        myRunnable = new MyRunnable();
        ThreadManager.getInstance().exeute(myRunnable);

        // Must be set before LocalRunnable starts, because getLocalPreferData reads this file on
        // the worker thread.
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        if (fileNameLis != null) {
            fileNameLis.clear();
        } else {
            fileNameLis = new ArrayList<>();
        }
        // Filled before LocalRunnable starts; getLocalJobSucess reads it later to flag clocked-in
        // jobs.
        fileNameLis = CacheUtils.getFilesAllName(multiPath);
        localRunnable = new LocalRunnable();
        ThreadManager.getInstance().exeute(localRunnable);
    }

    /**
     * Returns a default LocalPreference when Prefer.txt is absent; otherwise Gson parses the
     * file's JSON into one.
     */
    private LocalPreference getLocalPreferData() {
        LocalPreference localPreference = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            localPreference = GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {

            }.getType());
        }
        return localPreference;
    }

    /**
     * Null or empty text gives an empty list; otherwise the text is parsed as a JSON array of
     * longs, e.g. "[3,5]" gives [3, 5].
     */
    private final List<Long> getSqPe(String sPe) {
        List<Long> pes = new ArrayList<>();
        if (sPe != null && !sPe.equals("") && !sPe.isEmpty()) {
            pes.addAll(GsonUtils.getInstance().fromJson(sPe, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return pes;
    }

    /**
     * Null or empty text gives an empty map. Gson maps JSON numbers in a Map<String,Object> to
     * Double, which is why callers cast "range" to Double; e.g.
     * {"latitude":1.5,"longitude":2.0,"range":0.3} gives range 0.3.
     */
    private final Map<String, Object> getSqLoc(String sLoc) {
        Map<String, Object> map = new HashMap<>();
        if (sLoc != null && !sLoc.equals("") && !sLoc.isEmpty()) {
            map = GsonUtils.getInstance().fromJson(sLoc, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return map;
    }

    /**
     * Runs on the main thread from the database message. It turns the loaded rows into adapter
     * beans, flags those with a clock file, then fills the header from element 0. At least one row
     * is required, because an empty list makes get(0) throw. The value lg is the in-range
     * threshold in metres, 500 unless the job's location carries a range.
     */
    private void getLocalJobSucess(List<JobLocal> jobLocals) {


        double lg = 500;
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


        //adapter数据的获取
        Collections.sort(jobLocals, mComparator);
        // Sorting by TimeHorisonComparator first means index 0 is the first job in that order; the
        // jobId query normally yields a single row.
        for (int i = 0; i < jobLocals.size(); i++) {
            HorizonJobBean horizonJobBean = new HorizonJobBean();
            horizonJobBean.setItemType(HorizonJobBean.item_type_nomal);
            horizonJobBean.jobId = jobLocals.get(i).jobId;
            horizonJobBean.jobName = jobLocals.get(i).jobName;
            horizonJobBean.rate = jobLocals.get(i).rate;
            horizonJobBean.isClickIn = false;
            horizonJobBean.distance = jobLocals.get(i).distance;
            horizonJobBeans.add(horizonJobBean);

        }
        // Each MultiClockIn file name is compared with jobId + ".txt"; e.g. a file "42.txt" sets
        // isClickIn on the job whose id is "42".
        for (int i = 0; i < fileNameLis.size(); i++) {
            for (int j = 0; j < horizonJobBeans.size(); j++) {
                if (fileNameLis.get(i).equals(horizonJobBeans.get(j).jobId + ".txt")) {
                    horizonJobBeans.get(j).isClickIn = true;
                }
            }
        }
        mTextViewJobName.setText(horizonJobBeans.get(0).jobName);
        // LocalRunnable assigns this sentinel distance when both coordinates are zero, so the
        // distance label is hidden.
        if (horizonJobBeans.get(0).distance == 12966652) {
            mTextViewJobDistance.setVisibility(View.GONE);
        } else {
            // Distances of 1000 and above are shown in kilometres after UIUtils.get4out5in; e.g.
            // 2345 becomes get4out5in(2.345) followed by "km", while 800 shows as "800m".
            if (horizonJobBeans.get(0).distance >= 1000) {
                double distance1 = UIUtils.get4out5in(horizonJobBeans.get(0).distance / 1000.0);
                mTextViewJobDistance.setText(distance1 + "km");

            } else {
                mTextViewJobDistance.setText(horizonJobBeans.get(0).distance + "m");
            }
            // The stored range is multiplied by 1000 to compare with the metre distance; e.g. a
            // range of 0.3 gives lg = 300, so a job 450 m away is out of range.
            if (jobLocals.get(0).location.containsKey("range")) {
                lg = (Double) jobLocals.get(0).location.get("range") * 1000;
            }
            // Out-of-range jobs get a grey label and in-range jobs a blue one. getDarkMode returns
            // true for the light theme, so the first colour of each pair is the light-theme
            // colour.
            if (jobLocals.get(0).distance > lg) {
                mTextViewJobDistance.setTextColor(getDarkMode() ? getContext().getResources().getColor(R.color.color_a0a0a0) : getContext().getResources().getColor(R.color.color_b8b8b8));
            } else {
                mTextViewJobDistance.setTextColor(getDarkMode() ? getContext().getResources().getColor(R.color.color_28bafc) : getContext().getResources().getColor(R.color.color_008cd8));
            }
        }
        // The app's currency string, then the rate, then "/h"; e.g. a rate of 12.5 shows as
        // <currency>12.5/h.
        mTextViewJobRate.setText(myApplication.getCurrencyString() + horizonJobBeans.get(0).rate + "/h");
    }
    //检测是否处于暗黑模式

    private boolean getDarkMode() {
        // Returns true for the light theme and false for the dark one. It starts at true, so an
        // undefined system mode or an unknown stored mode counts as light. It reads mainActivity's
        // resources and therefore needs mainActivity to be non-null.
        boolean myBannerMode = true;
        if (myApplication.light_dark == 1) {
            myBannerMode = true;
        } else if (myApplication.light_dark == 2) {
            myBannerMode = false;
        } else if (myApplication.light_dark == 0) {

            int nightModeFlags = mainActivity.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //黑色模式
                    myBannerMode = false;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //白色模式
                    myBannerMode = true;
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
        return myBannerMode;
    }

    /**
     * Worker task that loads the selected job and hands the result to the main thread. It writes
     * listchooseid, mPrefer and myjoblisNodel, which the main thread reads only after the database
     * message.
     */
    private class LocalRunnable implements Runnable {
        @Override
        public void run() {
            listchooseid = preferences.getString("ovclickid", "");
            Log.e("TAG", "22id:" + listchooseid);
            mPrefer = getLocalPreferData();
            if (myjoblisNodel != null) {
                myjoblisNodel.clear();
            } else {
                myjoblisNodel = new ArrayList<>();
            }
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            // Selects rows whose jobId equals listchooseid; an empty id matches nothing, leaving
            // the list empty.
            Cursor cursor = db.query("job", null, "jobId=?", new String[]{listchooseid}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    JobLocal jobSqlite = new JobLocal();
                    jobSqlite.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                    jobSqlite.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                    jobSqlite.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    jobSqlite.type = cursor.getInt(cursor.getColumnIndex("type"));
                    jobSqlite.left = cursor.getInt(cursor.getColumnIndex("left"));
                    jobSqlite.right = cursor.getInt(cursor.getColumnIndex("right"));
                    jobSqlite.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                    jobSqlite.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                    jobSqlite.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                    jobSqlite.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                    jobSqlite.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                    jobSqlite.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                    jobSqlite.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                    jobSqlite.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                    jobSqlite.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                    jobSqlite.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                    jobSqlite.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                    jobSqlite.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                    jobSqlite.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                    String sPe = cursor.getString(cursor.getColumnIndex("pe"));//String-数组
                    // A fresh list is created for each row and filled from the JSON text in the pe
                    // column.
                    jobSqlite.pe = new ArrayList<>();
                    if (jobSqlite.pe != null) {
                        jobSqlite.pe.clear();
                    }
                    jobSqlite.pe.addAll(getSqPe(sPe));
                    String sLoc = cursor.getString(cursor.getColumnIndex("location"));//String-map集合
                    // The location text is parsed twice: once to keep as the job's map and once to
                    // read the coordinates.
                    jobSqlite.location = getSqLoc(sLoc);
                    Map<String, Object> mapl = getSqLoc(sLoc);
                    // Both keys must be present. A missing key makes toString throw, which jumps
                    // to the catch below, so later rows are skipped and only rows added earlier
                    // are kept.
                    double curr_latitude = Double.valueOf(mapl.get("latitude").toString());
                    double curr_longitude = Double.valueOf(mapl.get("longitude").toString());

                    // Distance from the app's current coordinates to the job's, truncated to an
                    // int below and treated as metres by getLocalJobSucess.
                    double distance = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, curr_latitude, curr_longitude);
                    // Only when both coordinates are exactly zero is the job treated as having no
                    // location; if just one is zero, the computed distance is kept.
                    boolean b = curr_latitude == 0 ? true : false;
                    boolean b2 = curr_longitude == 0 ? true : false;
                    if (b && b2) {
                        jobSqlite.distance = 12966652;
                    } else {
                        jobSqlite.distance = (int) distance;
                    }
                    jobSqlite.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    jobSqlite.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                    jobSqlite.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                    myjoblisNodel.add(jobSqlite);
                }
            } catch (Exception e) {
                // Failures are only logged. The finally block still closes the cursor, and the
                // database message is still sent with whatever rows were read.
                Log.e("clockInDialog_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
            }
            manager.CloseDb(db);
            // Hands off to the main thread, where mhandler calls getLocalJobSucess with
            // myjoblisNodel.
            mhandler.sendEmptyMessage(database);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("jiancejiance", "onDetach");
        // Drops the activity reference so delayed handler messages do not use a detached host;
        // MSG_single then does nothing.
        if (mainActivity != null) {
            mainActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the host's status bar styling and hides the backdrop, just as the end of the
        // slide-out animation does.
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        // Clearing the out-animation listener before cancelling keeps onAnimationEnd from calling
        // dismiss on a destroyed fragment.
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
        // Looked up in the host activity, not in mView; it is used only when
        // myApplication.getMainActivity() is true.
        cibg_tranparent = getActivity().findViewById(R.id.view_detail_clock_in_back);
        clockInParent = mView.findViewById(R.id.clock_in_job_parent);
        start_clock_now = mView.findViewById(R.id.rl_dialog_start_clock_now);
        start_clock_at = mView.findViewById(R.id.rl_dialog_start_clock_at);
        mLayoutBack = mView.findViewById(R.id.rl_dialog_clock_in_back);
        add_timer_entry = mView.findViewById(R.id.rl_dialog_add_entry);
        mHrecycleView = mView.findViewById(R.id.rv_dialog_clock_in);
        mLinearLayoutSingle = mView.findViewById(R.id.ll_dialog_clock_in_single);
        mTextViewJobName = mView.findViewById(R.id.tv_dialog_clock_in_job_name);
        mTextViewJobDistance = mView.findViewById(R.id.tv_dialog_clock_in_job_distance);
        mTextViewJobRate = mView.findViewById(R.id.tv_dialog_clock_in_job_rate);
        // Must run after the views are found, since it binds the RecyclerView and the adapter.
        initList();

    }

    private void initListener() {
        // The listener is attached under the same condition that shows the backdrop in onResume.
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setOnClickListener(this);
        }
        clockInParent.setClickable(true);
        mLayoutBack.setOnClickListener(this);
        start_clock_now.setOnClickListener(this);
        start_clock_at.setOnClickListener(this);
        add_timer_entry.setOnClickListener(this);
    }


    private void initList() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHrecycleView.setLayoutManager(linearLayoutManager);
        // The adapter receives the horizonJobBeans instance itself, so refilling that list in
        // place changes what it holds.
        mHorizonJobAdapter = new HorizonJobAdapter(getActivity(), horizonJobBeans);
        mHrecycleView.setAdapter(mHorizonJobAdapter);
        // The horizontal list starts hidden and the single-job header is shown in its place.
        mHrecycleView.setVisibility(View.GONE);
        mLinearLayoutSingle.setVisibility(View.VISIBLE);

        initEvent();
    }

    private void initEvent() {

        mHorizonJobAdapter.setOnItemClick(new HorizonJobAdapter.OnItemClick() {


            @Override
            public void onItemClick(View view, int position) {
                // Only the item's chacha view reacts, and it closes the dialog with the slide-out
                // animation.
                if (view.getId() == R.id.chacha) {
                    dimissDialog();
                }
            }
        });
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the whole view up from one full height below its place to its resting position in
        // 100 ms; fillAfter keeps the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    public void dimissDialog() {
        Log.e("jiancejiance", "dimissDialog");
        // Acts only while the fragment is visible. The real dismiss happens at the end of the
        // slide-out animation, not here.
        if (isVisible()) {
            initOutAnimation();
        }
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Slides from the resting position down by one full height of the view in 100 ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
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
                // Runs once the sheet has slid out: it restores the status bar, hides the backdrop
                // and only then dismisses, so the animation is seen before the window goes.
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
     * 获取焦点实现按下后退键回上个界面
     */
    private void getFocus() {
        // Making the root focusable in touch mode lets it hold focus and receive key events. Only
        // the back key's ACTION_UP while the dialog is showing is consumed and turned into the
        // animated close; every other event returns false for default handling.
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

    private NotificationManager getNotificationManager() {
        // Cached after the first lookup.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    private NotificationCompat.Builder getNotificationBuilder() {
        // Android O and later require a channel, which is created on every call with the same id
        // used by the builder below; creating an existing channel id again does not add a new
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = "tiny_channel_id";
            String name = "tiny_clock";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.canBypassDnd();//可否绕过，请勿打扰模式
            mChannel.enableLights(false);//闪光
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏隐藏通知
            mChannel.canShowBadge();//桌面launcher消息角标
            mChannel.enableVibration(false);//振动
            mChannel.setVibrationPattern(new long[]{0});//震动的模式
            mChannel.setLightColor(Color.BLUE);//闪光灯颜色
            mChannel.setBypassDnd(true);//可否通过请勿打扰拦截，
            getNotificationManager().createNotificationChannel(mChannel);//向通知管理器添加通道
        }
        // autoCancel is false here, but the clock-now caller ORs FLAG_AUTO_CANCEL onto the built
        // notification, so it is removed when tapped. setNumber(1) gives the badge count.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "tiny_channel_id");
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title));
        builder.setContentText(getResources().getString(R.string.badge_msg_content));
        builder.setSmallIcon(UIUtils.setIcon(getActivity()));
        builder.setAutoCancel(false);
        builder.setNumber(1);
        return builder;
    }

    /**
     * Runs on the main thread from onClick. It copies the job's pay-rule columns into a
     * HorizonClockBean, marks it clocked in now with the given start stamp and notify id, and
     * writes it as JSON to multiCiFile. With no matching row the loop body never runs, and a bean
     * with default field values is still written.
     */
    private void initClockData(String id, long jobStartStamp, int notifyId) {
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        HorizonClockBean horizonClockBean = new HorizonClockBean();
        Cursor cursor = db.query("job", null, "jobId=?", new String[]{id}, null, null, null);
        try {
            while (cursor.moveToNext()) {

                horizonClockBean.jobId = id;
                horizonClockBean.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                horizonClockBean.jRate = cursor.getDouble(cursor.getColumnIndex("rate"));
                horizonClockBean.timeType = cursor.getInt(cursor.getColumnIndex("type"));
                horizonClockBean.timeLeft = cursor.getInt(cursor.getColumnIndex("left"));
                horizonClockBean.timeRight = cursor.getInt(cursor.getColumnIndex("right"));
                horizonClockBean.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                horizonClockBean.d_hour1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                horizonClockBean.d_rate1 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                horizonClockBean.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                horizonClockBean.d_hour2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                horizonClockBean.d_rate2 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                horizonClockBean.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                horizonClockBean.w_hour1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                horizonClockBean.w_rate1 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                horizonClockBean.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                horizonClockBean.w_hour2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                horizonClockBean.w_rate2 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                horizonClockBean.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                // The pe column is stored as raw JSON text here, unlike LocalRunnable, which
                // parses it into a list.
                horizonClockBean.pee = cursor.getString(cursor.getColumnIndex("pe"));
                horizonClockBean.jobStartStamp = jobStartStamp;
                horizonClockBean.clockIn = true;
                horizonClockBean.clockNow = true;
                horizonClockBean.notifyId = notifyId;
            }
        } catch (Exception e) {

            Log.e("OVFrag_e2", Log.getStackTraceString(e));
        } finally {
            cursor.close();
        }
        manager.CloseDb(db);
        // The record is serialised after the database is closed. Its file name makes the job count
        // as clocked in for the next fileNameLis scan.
        String js = GsonUtils.getInstance().toJson(horizonClockBean);
        CacheUtils.getInstance().writeItems(js, multiCiFile);
    }

    /**
     * Restores the host's status bar when the dialog goes away. In light mode it applies a
     * translucent status bar with immersive light icons; in dark mode it applies colour 121212. An
     * undefined system mode leaves the bar unchanged.
     */
    private void initBlack() {
        int mode = preferences.getInt(myApplication.black_theme, 0);
        if (mode == 1) {
            //白色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (mode == 2) {
            //黑色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (mode == 0) {
            //跟随系统
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //黑色模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //白色模式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Window window = getActivity().getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    /**
     * Applied in onResume while the dialog is shown. In light mode it sets only the na_color
     * status bar colour, and in dark mode it does the same as initBlack.
     */
    private void initBlack2() {
        int mode = preferences.getInt(myApplication.black_theme, 0);
        if (mode == 1) {
            //白色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (mode == 2) {
            //黑色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (mode == 0) {
            //跟随系统
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    //黑色模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    //白色模式
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dialog_add_entry://增加TimeEntry
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    //增加timeEntry时，将jobId保存
                    editor.putString("quickJobId", listchooseid);
                    // commit writes synchronously, so the activity started next can already read
                    // quickJobId.
                    editor.commit();

                    // With jobs and templates it opens the template chooser; with jobs but no
                    // templates, NewEntryActivity; with no jobs, BackGroundActivity. Both counts
                    // come from MyRunnable.
                    if (jobCount > 0) {
                        if (myApplication.temCount > 0) {
                            startActivity(new Intent(getActivity(), TemNeChooseActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), NewEntryActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), BackGroundActivity.class));
                    }
                    dimissDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;
            case R.id.rl_dialog_start_clock_now://clock out now
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;

                    // When single_clock is 1 and a clock file already exists, it does not clock in
                    // here. It flags fromClockNow and, 100 ms later, MSG_single asks the host to
                    // run setMul2Dialog.
                    if (clockInFile.size() >= 1 && myApplication.single_clock == 1) {
                        Log.e("TAG", "1qq");
                        myApplication.fromClockNow = true;
                        editor.putString("ovclickid", listchooseid);
                        editor.commit();
                        mhandler.sendEmptyMessageDelayed(MSG_single, 100);

                        dimissDialog();
                    } else {
                        Log.e("TAG", "点击clock out now");
                        multiCiFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), listchooseid + ".txt");
                        // Formatting with "MMM dd, yyyy HH:mm" and parsing back drops the seconds,
                        // so the start is truncated to the minute; e.g. 09:41:37 becomes 09:41:00.
                        long localStamp = Calendar.getInstance().getTimeInMillis();
                        String s = UIUtils.timeStampToString(localStamp / 1000 + "", "MMM dd, yyyy HH:mm");
                        long newJobStart = UIUtils.StringTotimeStamp(s, "MMM dd, yyyy HH:mm");//保存到额时间戳
                        // Doubling the job's reminder id gives an even notification id; e.g. 7
                        // gives 14.
                        notifyIds = 2 * UIUtils.getReminderId(listchooseid);
                        initClockData(listchooseid, newJobStart, notifyIds);
                        // Both ids are committed before the host refreshes, so updateClock sees
                        // the new current job.
                        editor.putString("currentJobId", listchooseid);
                        editor.putString("ovclickid", listchooseid);
                        editor.commit();
                        // badge comes from Prefer.txt via getLocalJobSucess; only a value of 1
                        // posts the notification.
                        if (badge == 1) {
                            Notification notification = getNotificationBuilder().build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            getNotificationManager().notify(notifyIds, notification);
                        }
                        Log.e("jijhuu", "mainActivity= " + mainActivity);
                        if (mainActivity != null) {
                            Log.e("TAG", "更新");
                            mainActivity.updateClock();
                        }
                        dimissDialog();
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;
            // The backdrop and the back button both just close the dialog.
            case R.id.view_detail_clock_in_back:
            case R.id.rl_dialog_clock_in_back://返回
                dimissDialog();
                break;
            case R.id.rl_dialog_start_clock_at:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;

                    // Uses the same single-clock check as clock-now. Otherwise it stores the ids
                    // and, 100 ms later, MSG_CLOCK_AT asks the host to run setUpClockPicDialog.
                    if (clockInFile.size() >= 1 && myApplication.single_clock == 1) {
                        myApplication.fromClockNow = false;
                        editor.putString("ovclickid", listchooseid);
                        editor.commit();
                        mhandler.sendEmptyMessageDelayed(MSG_single, 100);
                        dimissDialog();
                    } else {
                        editor.putString("currentJobId", listchooseid);
                        editor.putString("ovclickid", listchooseid);
                        editor.commit();
                        mhandler.sendEmptyMessageDelayed(MSG_CLOCK_AT, 100);
                        dimissDialog();
                    }

                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, here the
     * main thread, so every case runs on the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLOCK_IN:
                    mhandler.removeMessages(MSG_CLOCK_IN);
                    Log.e("MSG_CLOCK_IN", "myApplication.getMainActivity= " + myApplication.getMainActivity());
                    try {
                        // After detach getActivity returns null; the host call below then throws,
                        // and the catch logs the exception.
                        if (mainActivity == null) {
                            mainActivity = (OverviewNewDetailActivity) getActivity();
                        }
                        // Records the selected job under LAST_CLOCK before asking the host to show
                        // its clock-out dialog.
                        SPUtils.put(getActivity(), "LAST_CLOCK", listchooseid);
                        mainActivity.setUpClockOutDialog();
                    } catch (Exception e) {
                        Log.e("ClockInDialog_Msg", Log.getStackTraceString(e));
                    }
                    // The reference is cleared after use, so the next message fetches the host
                    // again.
                    if (mainActivity != null) {
                        mainActivity = null;
                    }
                    break;
                case MSG_CLOCK_AT:
                    mhandler.removeMessages(MSG_CLOCK_AT);
                    try {
                        Log.e("mainActivity", "mainActivity= " + mainActivity);
                        if (mainActivity == null) {
                            mainActivity = (OverviewNewDetailActivity) getActivity();
                        }
                        mainActivity.setUpClockPicDialog();
                    } catch (Exception e2) {
                        Log.e("ClockInDialog_Msg2", Log.getStackTraceString(e2));
                    }
                    if (mainActivity != null) {
                        mainActivity = null;
                    }
                    break;
                case MSG_single:
                    // Skipped once mainActivity has been cleared, for example after onDetach.
                    if (mainActivity != null) {
                        mainActivity.setMul2Dialog();
                    }
                    break;
                case duodianm:
                    mhandler.removeMessages(duodianm);
                    // One second after the last action click, this re-enables the action buttons.
                    duodianC = false;
                    break;
                case database:
                    mhandler.removeMessages(database);
                    // Builds the header on the main thread from the rows LocalRunnable loaded.
                    getLocalJobSucess(myjoblisNodel);
                    break;
                case recycle:
                    mhandler.removeMessages(recycle);
                    isClick = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Worker task that counts rows whose deleted column is "0" in template and job. It puts the
     * template count on myApplication and the job count in jobCount, and posts no message, so
     * onClick may still see older counts.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();
            Cursor temcur = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            myApplication.temCount = temcur.getCount();
            Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
            jobCount = cursor.getCount();
            temcur.close();
            cursor.close();
            manager.CloseDb(db);
        }
    }
}
