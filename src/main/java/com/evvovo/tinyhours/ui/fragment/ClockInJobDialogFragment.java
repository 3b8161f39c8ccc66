/*
 * Shows a bottom-anchored, slide-in dialog that lists the user's jobs from the local SQLite "job"
 * table and starts one of three actions for the chosen job: writing a clock-in record now, handing
 * off to the host activity through setUpClockPicDialog, or opening an entry screen. onResume reads
 * shared preferences and the per-job files in TinyHours/MultiClockIn, then starts two background
 * runnables. The first counts templates and jobs. The second loads job rows and posts the database
 * message to the handler. The handler orders the rows into horizonJobBeans, the list the adapter
 * holds, and switches between the horizontal list and a single-job card. Button taps are debounced
 * through delayed handler messages, and closing goes through the slide-out animation before
 * dismiss.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.HorizonJobNewAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.HorizonJobBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.BackGroundActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.ui.activity.TemNeChooseActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.DistanceJobComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator2;
import com.evvovo.tinyhours.utils.sortUtils.SpacesHorizontalItem2Decoration;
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
 * Implements OnClickListener so one onClick serves the four dialog buttons and the activity's
 * backdrop view; views are bound in onViewCreated, which runs before the onResume and onPause code
 * that touches cibg_tranparent.
 */
public class ClockInJobDialogFragment extends DialogFragment implements View.OnClickListener {

    private View cibg_tranparent;
    private View mView;
    private View mDecorView;
    private boolean isClick = false;
    private MainActivity mainActivity;
    private RelativeLayout mRelativeLayoutBack;
    private RelativeLayout mRelativeLayoutClockInNow;
    private RelativeLayout mRelativeLayoutClockAt;
    private RelativeLayout mRelativeLayoutAddEntry;
    private LinearLayout mLinearLayoutSingleJob;
    private RecyclerView mHrecycleView;
    private HorizonJobNewAdapter mHorizonJobAdapter;
    private TextView mTextViewJobName;
    private TextView mTextViewJobDistance;
    private TextView mTextViewJobRate;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list instance is passed to HorizonJobNewAdapter in initList, so it is only cleared
     * and refilled, never reassigned; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<HorizonJobBean> horizonJobBeans = new ArrayList<>();
    private List<HorizonJobBean> horizonJobBeans2 = new ArrayList<>();
    private List<HorizonJobBean> horizonJobBeans3 = new ArrayList<>();
    private SQLiteDatabase db;
    private DBManager manager;
    private PinyinComparator2 mComparator;
    private DistanceJobComparator mDistanceJobComparator;
    private String userIds = "";
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Message code posted by LocalRunnable once myjoblisNodel is filled; the handler then builds
     * the visible list on the thread the handler belongs to.
     */
    private static final int database = 1166;
    /**
     * Count of non-deleted jobs set by MyRunnable; the add-entry button reads it to choose between
     * the entry screens and BackGroundActivity, and it stays 0 until that runnable finishes.
     */
    private int jobCount;
    private LocalPreference mPrefer;
    /**
     * Copied from the stored LocalPreference when the job list loads; when it is 1, clocking in
     * now also posts a status-bar notification.
     */
    private int badge = 0;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private MyRunnable myRunnable;
    private NotificationManager mNotificationManager;
    private String newJobId = "";
    private String recentJobId = "";
    /**
     * Filled on a background thread by LocalRunnable and read by the handler only after the
     * database message arrives, so the handler sees the completed list.
     */
    private List<JobLocal> myjoblisNodel = new ArrayList<>();
    private List<BreakItem> myBtList = new ArrayList<>();
    public File btfile;
    /**
     * Debounce flag for the three action buttons; set on the first tap and cleared by the duodianm
     * message one second after the most recent tap.
     */
    private boolean duodianC = false;
    /**
     * Names of the files in the MultiClockIn folder; a job whose "<jobId>.txt" appears here is
     * marked isClickIn.
     */
    private List<String> fileNameLis = new ArrayList<>();
    private File preferfile;
    private String multiPath = "";
    /**
     * Files in the MultiClockIn folder, one per job that has a clock-in record; jobs with a file
     * are disabled in the list, and a non-empty list together with single_clock == 1 routes
     * clock-in taps to setMul2Dialog.
     */
    private List<File> clockInFile = new ArrayList<>();
    private File multiCiFile;
    /**
     * Notification id for the clock-in record, derived from the job id in onClick and stored
     * inside the record written by initClockData.
     */
    private int notifyIds = 205;
    /**
     * Id of the job the actions apply to; set from the saved one-entry choice list, from the
     * loaded selection, or by tapping a list item, and cleared to an empty string when the
     * selected item is tapped again.
     */
    private String listchooseid = "";
    private SharedPreferences preferences;
    private LocalRunnable localRunnable;
    /**
     * Job id saved under LAST_CLOCK by the MSG_CLOCK_IN message; when that job can be chosen, the
     * next load places it first.
     */
    private String lastClockID = "";
    private List<String> listchooseidList = new ArrayList<>();
    private SharedPreferences.Editor editor;
    /**
     * Message code that clears duodianC; sent with a one-second delay after each action tap.
     */
    private static final int duodianm = 80960;
    /**
     * Message code that clears isClick; onDestroy removes any pending one.
     */
    private static final int recycle = 80969;
    /**
     * Public message codes posted to the private handler with a 100 ms delay after the dialog
     * begins closing: MSG_CLOCK_IN saves the chosen job as LAST_CLOCK, MSG_CLOCK_AT calls
     * setUpClockPicDialog on the activity, and MSG_single calls setMul2Dialog.
     */
    public static final int MSG_CLOCK_IN = 646;
    public static final int MSG_CLOCK_AT = 6480;
    public static final int MSG_single = 686;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.e("clockinDialog", "onCreateView");
        // initBlackView assigns mView, which is returned below, and the shared preferences that
        // onActivityCreated reads later.
        initBlackView(inflater, container);
        initDialogView();

        return mView;
    }

    /**
     * Chooses the layout from the stored theme value: 1 gives clock_in_job_dialog, 2 the dark
     * variant, and 0 follows the system night flag; any other value leaves mView null. The value
     * is copied to myApplication.light_dark, which getDarkMode reads. Example: a stored 0 on a
     * device in night mode inflates the dark layout.
     */
    private void initBlackView(LayoutInflater inflater, @Nullable ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        int uiMode = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = uiMode;
        if (uiMode == 1) {
            mView = inflater.inflate(R.layout.clock_in_job_dialog, container, false);
        } else if (uiMode == 2) {
            mView = inflater.inflate(R.layout.clock_in_job_dialog_dark, container, false);
        } else if (uiMode == 0) {
            // Masking keeps only the night bits of the configuration, so the result is
            // UI_MODE_NIGHT_YES, NO or UNDEFINED; anything but YES, including undefined, gets the
            // light layout.
            uiMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (uiMode != Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.clock_in_job_dialog, container, false);
            } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.clock_in_job_dialog_dark, container, false);
            }
        }
    }

    /**
     * Turns the dialog window into a full-width strip pinned to the bottom with a transparent
     * background and no dimming, so the rest of the activity stays visible behind it.
     */
    private void initDialogView() {
        mDecorView = this.getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = this.getDialog().getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // When getMainActivity() is true the window is raised 50 dp from the bottom edge,
        // converted to pixels for the device density.
        if (myApplication.getMainActivity()) {
            layoutParams.y = UIUtils.dp2Px(getActivity(), 50);
        }

        layoutParams.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the activity beneath, which
        // is how a tap on the activity's main_clock_back view reaches onClick and closes the
        // dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("clockinDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView binds the views and creates the adapter that initListener
        // attaches to, and the slide-in needs mView, which onCreateView has already inflated.
        initView();
        initIntAnimation();
        initListener();
        getFocus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated", "click in");
        // The comparators are used only in getLocalJobSucess, which runs after onResume has
        // started LocalRunnable, so they exist by then.
        mComparator = new PinyinComparator2();
        mDistanceJobComparator = new DistanceJobComparator();
        // The host must be a MainActivity; any other host makes this cast throw.
        mainActivity = (MainActivity) getActivity();
        btfile = new File(getActivity().getExternalFilesDir("TinyHours"), "ClockIn.txt");

        // preferences was assigned in initBlackView and again in initView, both of which run
        // before this callback.
        userIds = preferences.getString("userId", "");

    }

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("clockinDialog", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag", "clock in job onResume");
        // "ovclickids" holds a JSON array of job ids; if parsing yields null, the check below
        // substitutes an empty list.
        String str = preferences.getString("ovclickids", "");
        listchooseidList = GsonUtils.getInstance().fromJson(str, new TypeToken<List<String>>() {
        }.getType());
        if (listchooseidList == null) {
            listchooseidList = new ArrayList<>();
        }
        // Only a list with exactly one id preselects a job; with zero or several ids listchooseid
        // keeps its previous value.
        if (listchooseidList != null && listchooseidList.size() == 1) {
            listchooseid = listchooseidList.get(0);
        }
        lastClockID = preferences.getString("LAST_CLOCK", "");
        // Each job with a clock-in record has a file named after its id in this folder; both
        // clockInFile and fileNameLis are refreshed from it on each resume.
        multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }

        // The cleared list is replaced by the helper's result, so clockInFile now refers to
        // whatever list getFilesAll returns.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        // The backdrop view in the activity is shown while the dialog is up; onPause and the end
        // of the slide-out hide it again.
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.VISIBLE);
        }
        initBlack2();
        // MyRunnable refreshes jobCount and myApplication.temCount in the background for the
        // add-entry button.
        myRunnable = new MyRunnable();
        ThreadManager.getInstance().exeute(myRunnable);
        // preferfile must be set before LocalRunnable starts, because its run reads it through
        // getLocalPreferData.
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        if (fileNameLis != null) {
            fileNameLis.clear();
        } else {
            fileNameLis = new ArrayList<>();
        }
        fileNameLis = CacheUtils.getFilesAllName(multiPath);
        // A new LocalRunnable on each resume reloads the jobs, so the list reflects changes made
        // while the dialog was paused.
        localRunnable = new LocalRunnable();
        ThreadManager.getInstance().exeute(localRunnable);
    }

    /**
     * Returns a default LocalPreference when Prefer.txt does not exist, otherwise the object Gson
     * parses from the file; it runs on the background thread inside LocalRunnable.
     */
    private LocalPreference getLocalPreferData() {
        LocalPreference local = new LocalPreference();

        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);

            local = GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {
            }.getType());
        }

        return local;
    }

    /**
     * Loads job rows on a ThreadManager thread into myjoblisNodel and then signals the handler;
     * all view work on the result happens in handleMessage.
     */
    private class LocalRunnable implements Runnable {

        @Override
        public void run() {
            // mPrefer is assigned before the database message is sent, so getLocalJobSucess can
            // read mPrefer.badge.
            mPrefer = getLocalPreferData();

            if (myjoblisNodel != null) {
                myjoblisNodel.clear();
            } else {
                myjoblisNodel = new ArrayList<>();
            }

            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();

            Cursor cursor = null;
            // With single_job equal to 0 only the row whose jobId equals listchooseid is read,
            // whatever its deleted value; otherwise every row with deleted = 0 is read.
            if (myApplication.getSingle_job() == 0) {
                cursor = db.query("job", null, "jobId=?", new String[]{listchooseid}, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        JobLocal jobLocal = new JobLocal();
                        jobLocal.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                        jobLocal.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                        jobLocal.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                        jobLocal.type = cursor.getInt(cursor.getColumnIndex("type"));
                        jobLocal.left = cursor.getInt(cursor.getColumnIndex("left"));
                        jobLocal.right = cursor.getInt(cursor.getColumnIndex("right"));
                        jobLocal.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                        jobLocal.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                        jobLocal.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                        jobLocal.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                        jobLocal.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                        jobLocal.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                        jobLocal.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                        jobLocal.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                        jobLocal.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                        jobLocal.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                        jobLocal.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                        jobLocal.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                        jobLocal.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                        // "pe" holds a JSON array of longs, turned into a list by getSqPe; null or
                        // empty text gives an empty list.
                        String pe = cursor.getString(cursor.getColumnIndex("pe"));
                        jobLocal.pe = new ArrayList<>();
                        if (jobLocal.pe != null) {
                            jobLocal.pe.clear();
                        }
                        jobLocal.pe.addAll(getSqPe(pe));
                        // The location JSON is parsed twice: once to keep on the JobLocal and once
                        // here to read the coordinates.
                        String loc = cursor.getString(cursor.getColumnIndex("location"));
                        jobLocal.location = getSqLoc(loc);
                        Map<String, Object> Location = getSqLoc(loc);
                        // A location map without a latitude or longitude key, including the empty
                        // map from missing text, throws here; the catch below logs it and the loop
                        // stops, keeping only the jobs already added.
                        double lat = Double.valueOf(Location.get("latitude").toString());
                        double lng = Double.valueOf(Location.get("longitude").toString());
                        // Distance from the device position stored in myApplication to the job,
                        // shown later as metres; the int cast below drops the fraction, e.g. 412.8
                        // becomes 412.
                        double distance = UIUtils.DistanceOfTwoPoints
                                (myApplication.curlatitude, myApplication.curlongtitude, lat, lng);
                        // Coordinates of exactly 0,0 mark a job without a location; it gets the
                        // sentinel distance 12966652, which getLocalJobSucess checks to hide the
                        // distance text.
                        if (lat == 0 && lng == 0) {
                            jobLocal.distance = 12966652;
                        } else {
                            jobLocal.distance = (int) distance;
                        }
                        jobLocal.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                        jobLocal.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                        jobLocal.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                        myjoblisNodel.add(jobLocal);
                    }

                } catch (Exception e) {
                    Log.e("clockInDialog_e", Log.getStackTraceString(e));
                } finally {
                    // The finally block closes the cursor even when a row fails to parse.
                    cursor.close();
                }

            } else {
                // Same row mapping as the branch above, applied to every job not marked deleted.
                cursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);

                try {
                    while (cursor.moveToNext()) {
                        JobLocal jobLocal = new JobLocal();
                        jobLocal.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                        jobLocal.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                        jobLocal.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                        jobLocal.type = cursor.getInt(cursor.getColumnIndex("type"));
                        jobLocal.left = cursor.getInt(cursor.getColumnIndex("left"));
                        jobLocal.right = cursor.getInt(cursor.getColumnIndex("right"));
                        jobLocal.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                        jobLocal.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                        jobLocal.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                        jobLocal.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                        jobLocal.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                        jobLocal.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                        jobLocal.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                        jobLocal.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                        jobLocal.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                        jobLocal.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                        jobLocal.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                        jobLocal.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                        jobLocal.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                        String pe = cursor.getString(cursor.getColumnIndex("pe"));
                        jobLocal.pe = new ArrayList<>();
                        jobLocal.pe.addAll(getSqPe(pe));
                        String loc = cursor.getString(cursor.getColumnIndex("location"));
                        jobLocal.location = getSqLoc(loc);
                        Map<String, Object> Location = getSqLoc(loc);

                        double lat = Double.valueOf(Location.get("latitude").toString());
                        double lng = Double.valueOf(Location.get("longitude").toString());
                        double distance = UIUtils.DistanceOfTwoPoints
                                (myApplication.curlatitude, myApplication.curlongtitude, lat, lng);
                        if (lat == 0 && lng == 0) {
                            jobLocal.distance = 12966652;
                        } else {
                            jobLocal.distance = (int) distance;
                        }
                        jobLocal.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                        jobLocal.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                        jobLocal.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                        myjoblisNodel.add(jobLocal);
                    }

                } catch (Exception e) {
                    Log.e("clockInDialog_e", Log.getStackTraceString(e));
                } finally {
                    cursor.close();
                }
            }
            // The database is closed before the handler is signalled; the handler works only on
            // the in-memory list.
            manager.CloseDb(db);
            // Posting the message moves the result to the handler's thread, where views may be
            // updated.
            mhandler.sendEmptyMessage(database);
        }
    }


    //处理数据加载、打卡跳转及防重复点击的消息
    private Handler mhandler = new Handler() {
        // A Handler built with no arguments uses the looper of the thread that creates it, here
        // the thread constructing the fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case database:
                    // Builds the visible job list from the rows LocalRunnable collected, unless
                    // the dialog was closed before the load finished.
                    mhandler.removeMessages(database);
                    if (isAdded()) {
                        getLocalJobSucess(myjoblisNodel);
                    }
                    break;
                // Ends the one-second debounce window opened by an action tap.
                case duodianm:
                    mhandler.removeMessages(duodianm);
                    duodianC = false;
                    break;
                case recycle:
                    mhandler.removeMessages(recycle);
                    isClick = false;
                    break;
                case MSG_CLOCK_AT:
                    // Runs 100 ms after the tap, once the slide-out has started; mainActivity is
                    // fetched again if onDetach or an earlier message cleared it, and it is
                    // cleared again afterwards.
                    mhandler.removeMessages(MSG_CLOCK_AT);
                    try {
                        Log.e("mainActivity", "mainActivity= " + mainActivity);
                        if (mainActivity == null) {
                            mainActivity = (MainActivity) getActivity();
                        }
                        // Inside a try block, so a null or detached activity only logs instead of
                        // crashing.
                        mainActivity.setUpClockPicDialog();
                    } catch (Exception e) {
                        Log.e("ClockInDialog_Msg2", Log.getStackTraceString(e));
                    }

                    if (mainActivity != null) {
                        mainActivity = null;
                    }

                    break;
                case MSG_CLOCK_IN:
                    // Saves the job just clocked in as LAST_CLOCK, which the next load uses to
                    // place that job first.
                    mhandler.removeMessages(MSG_CLOCK_IN);
                    Log.e("MSG_CLOCK_IN", "myApplication.getMainActivity= " + myApplication.getMainActivity());
                    try {
                        if (mainActivity == null) {
                            mainActivity = (MainActivity) getActivity();
                        }
                        SPUtils.put(getActivity(), "LAST_CLOCK", listchooseid);
                    } catch (Exception e) {
                        Log.e("ClockInDialog_Msg", Log.getStackTraceString(e));
                    }

                    if (mainActivity != null) {
                        mainActivity = null;
                    }
                    break;

                case MSG_single:
                    // Unlike the two cases above, this one does not fetch the activity again, so
                    // nothing happens if mainActivity is null by then.
                    if (mainActivity != null) {
                        mainActivity.setMul2Dialog();
                    }
                    break;
            }
        }
    };


    /**
     * Turns the stored "pe" text into a list of longs, e.g. "[1,2]" gives [1, 2]; null or empty
     * input gives an empty list.
     */
    private List<Long> getSqPe(String pee) {
        List<Long> pe = new ArrayList<>();

        if (pee == null || pee.equals("") || pee.isEmpty()) {

        } else {
            pe.addAll(GsonUtils.getInstance().fromJson(pee, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }

        return pe;
    }

    /**
     * Parses the stored location JSON into a map; Gson gives Double for JSON numbers in an Object
     * map, which the range cast in getLocalJobSucess relies on. Null or empty input gives an empty
     * map.
     */
    private Map<String, Object> getSqLoc(String loc) {
        Map<String, Object> location = new HashMap<>();

        if (loc == null || loc.equals("") || loc.isEmpty()) {

        } else {
            location = GsonUtils.getInstance().fromJson(loc, new TypeToken<Map<String, Object>>() {
            }.getType());
        }

        return location;
    }

    /**
     * Runs on the handler's thread after LocalRunnable; rebuilds horizonJobBeans in place from the
     * loaded rows, orders it, then picks the list or single-job layout, or closes the dialog when
     * no job was loaded.
     */
    private void getLocalJobSucess(List<JobLocal> jobLocals) {

        // badge comes from the preference that LocalRunnable loaded just before posting the
        // database message.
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
        // Rows are first sorted with PinyinComparator2; when single_job is 1, the branch below
        // re-sorts the enabled jobs by distance.
        Collections.sort(jobLocals, mComparator);
        for (int i = 0; i < jobLocals.size(); i++) {
            HorizonJobBean bean = new HorizonJobBean();
            bean.setItemType(HorizonJobBean.item_type_nomal);
            bean.jobId = jobLocals.get(i).jobId;
            bean.jobName = jobLocals.get(i).jobName;
            bean.rate = jobLocals.get(i).rate;
            bean.isClickIn = false;
            bean.distance = jobLocals.get(i).distance;
            // The inner check runs once per entry in listchooseidList without using z, so with an
            // empty list enables keeps the bean's default, and with several entries it repeats the
            // same result.
            for (int z = 0; z < listchooseidList.size(); z++) {
                boolean yy = true;
                for (int j = 0; j < clockInFile.size(); j++) {
                    // A file name is cut at ".txt" and compared with the job id, e.g. "abc.txt"
                    // gives "abc"; a job that already has a clock-in file gets enables false.
                    if (bean.jobId.equals(clockInFile.get(j).getName().split(".txt")[0])) {
                        yy = false;
                    }
                }
                bean.enables = yy;
                // A selected bean keeps its selection only while it is enabled.
                if (bean.getSelected()) {
                    bean.setSelected(yy);
                }
            }
            horizonJobBeans.add(bean);
        }

        List<HorizonJobBean> canChooses = new ArrayList<>();
        List<HorizonJobBean> noChooses = new ArrayList<>();
        // Multi-job ordering: enabled jobs come first, with the last clocked job at the front and
        // the rest by distance, then disabled jobs in name order. Example: A at 300 m, B at 100 m,
        // C last clocked at 900 m, and D with a clock-in file give C, B, A, D.
        if (myApplication.getSingle_job() == 1) {
            for (int i = 0; i < horizonJobBeans.size(); i++) {
                if (horizonJobBeans.get(i).enables) {
                    canChooses.add(horizonJobBeans.get(i));
                } else {
                    noChooses.add(horizonJobBeans.get(i));
                }
            }

            if (canChooses.size() > 0) {
                for (int i = 0; i < canChooses.size(); i++) {
                    // Removing the match and inserting it at index 0 shifts the earlier items
                    // right by one; only the job whose id equals lastClockID moves.
                    if (canChooses.get(i).jobId.equals(lastClockID)) {
                        HorizonJobBean temp = canChooses.remove(i);
                        canChooses.add(0, temp);
                    }
                }

                // When the front job is the last clocked one, only the remaining jobs are sorted
                // by distance, so that job stays first.
                if (canChooses.get(0).jobId.equals(lastClockID)) {
                    List<HorizonJobBean> canChooses2 = new ArrayList<>();
                    for (int i = 0; i < canChooses.size(); i++) {
                        if (i > 0) {
                            canChooses2.add(canChooses.get(i));
                        }
                    }

                    Collections.sort(canChooses2, mDistanceJobComparator);

                    canChooses2.add(0, canChooses.get(0));
                    canChooses.clear();
                    canChooses.addAll(canChooses2);
                } else {
                    Collections.sort(canChooses, mDistanceJobComparator);
                }
            }

            // Refilled rather than reassigned, so the adapter keeps the same list.
            horizonJobBeans.clear();
            horizonJobBeans.addAll(canChooses);
            horizonJobBeans.addAll(noChooses);

            // If several beans are selected, the last one in list order wins and is saved as
            // "ovclickid".
            for (int i = 0; i < horizonJobBeans.size(); i++) {
                if (horizonJobBeans.get(i).getSelected()) {
                    listchooseid = horizonJobBeans.get(i).jobId;
                    editor.putString("ovclickid", listchooseid);
                    editor.commit();
                }
            }

            // Marks jobs with a "<jobId>.txt" file in MultiClockIn as clocked in.
            for (int i = 0; i < fileNameLis.size(); i++) {
                for (int j = 0; j < horizonJobBeans.size(); j++) {
                    if (fileNameLis.get(i).equals(horizonJobBeans.get(j).jobId + ".txt")) {
                        horizonJobBeans.get(j).isClickIn = true;
                    }
                }
            }

        }


        Log.e("TAG", "file:" + clockInFile);
        // With more than one job the horizontal list is shown; the two clock-in buttons are usable
        // only while some item is selected and are dimmed to 38% alpha otherwise.
        if (horizonJobBeans.size() > 1) {
            mHrecycleView.setVisibility(View.VISIBLE);
            mHorizonJobAdapter.notifyDataSetChanged();
            mLinearLayoutSingleJob.setVisibility(View.GONE);

            boolean checkClock = false;
            for (int i = 0; i < horizonJobBeans.size(); i++) {
                if (horizonJobBeans.get(i).getSelected()) {
                    checkClock = true;
                    break;
                }
            }

            if (checkClock) {
                mRelativeLayoutClockInNow.setEnabled(true);
                mRelativeLayoutClockAt.setEnabled(true);
                mRelativeLayoutClockInNow.setAlpha(1f);
                mRelativeLayoutClockAt.setAlpha(1f);
            } else {
                mRelativeLayoutClockInNow.setEnabled(false);
                mRelativeLayoutClockAt.setEnabled(false);
                mRelativeLayoutClockInNow.setAlpha(0.38f);
                mRelativeLayoutClockAt.setAlpha(0.38f);
            }

            // The rate text is taken from the first bean in the ordered list.
            mTextViewJobRate.setText(myApplication.getCurrencyString() + horizonJobBeans.get(0).rate + "/h");
        } else if (horizonJobBeans.size() == 1) {
            mHrecycleView.setVisibility(View.GONE);
            mLinearLayoutSingleJob.setVisibility(View.VISIBLE);
            mTextViewJobName.setText(horizonJobBeans.get(0).jobName);
            // The sentinel distance set for jobs at 0,0 hides the distance text.
            if (horizonJobBeans.get(0).distance == 12966652) {
                mTextViewJobDistance.setVisibility(View.GONE);
            } else {
                // Distances of 1000 m or more are shown in km through get4out5in, e.g. 1534 passes
                // 1.534; shorter ones are shown in whole metres, e.g. "412m".
                if (horizonJobBeans.get(0).distance >= 1000) {
                    double d = UIUtils.get4out5in(horizonJobBeans.get(0).distance / 1000.0);
                    mTextViewJobDistance.setText(d + "km");
                } else {
                    mTextViewJobDistance.setText(horizonJobBeans.get(0).distance + "m");
                }
                // The range defaults to 0.5 km, and a stored "range" is in km, scaled to metres,
                // e.g. 0.2 gives 200. Beyond the range the text uses a grey color, within it a
                // blue one, each pair chosen by getDarkMode.
                double left = 0.5 * 1000;
                if (jobLocals.get(0).location.containsKey("range")) {
                    // The cast relies on Gson having parsed the range as a Double.
                    left = (Double) jobLocals.get(0).location.get("range") * 1000;
                }
                if (jobLocals.get(0).distance > left) {
                    mTextViewJobDistance.setTextColor(getDarkMode() ? getContext().getResources().getColor(R.color.color_a0a0a0) : getContext().getResources().getColor(R.color.color_b8b8b8));
                } else {
                    mTextViewJobDistance.setTextColor(getDarkMode() ? getContext().getResources().getColor(R.color.color_28bafc) : getContext().getResources().getColor(R.color.color_008cd8));
                }
            }
            mTextViewJobRate.setText(myApplication.getCurrencyString() + horizonJobBeans.get(0).rate + "/h");

        } else {
            // With no job to show, the dialog closes through the slide-out.
            dimissDialog();
        }
    }

    /**
     * Returns true for stored theme 1 or a system night flag of NO, and false for theme 2 or night
     * YES; it starts as true, so any other value, such as an undefined night flag, also returns
     * true. It reads mainActivity, so onActivityCreated must have set it.
     */
    private boolean getDarkMode() {
        boolean isDark = true;
        if (myApplication.light_dark == 1) {
            isDark = true;
        } else if (myApplication.light_dark == 2) {
            isDark = false;
        } else if (myApplication.light_dark == 0) {
            int uiMode = (mainActivity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                isDark = true;
            } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                isDark = false;
            }
        }
        return isDark;
    }

    @Override
    public void onDetach() {
        // Drops the activity reference, so later handler messages fetch it again or skip it.
        super.onDetach();
        Log.e("jiancejiance", "onDetach");
        if (mainActivity != null) {
            mainActivity = null;
        }
    }

    @Override
    public void onPause() {
        // Restores the activity's status bar and hides the backdrop whenever the dialog leaves the
        // foreground, even without the slide-out.
        super.onPause();
        initBlack();
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        // Removes the pending recycle message and cancels both animations; clearing the slide-out
        // listener keeps onAnimationEnd from calling dismiss on a destroyed fragment.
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

    /**
     * Binds the dialog's views plus main_clock_back, which lives in the activity's layout rather
     * than in mView, then builds the list.
     */
    private void initView() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        cibg_tranparent = getActivity().findViewById(R.id.main_clock_back);
        mRelativeLayoutBack = mView.findViewById(R.id.rl_dialog_clock_in_back);
        mRelativeLayoutClockInNow = mView.findViewById(R.id.rl_dialog_start_clock_now);
        mRelativeLayoutClockAt = mView.findViewById(R.id.rl_dialog_start_clock_at);
        mRelativeLayoutAddEntry = mView.findViewById(R.id.rl_dialog_add_entry);
        mHrecycleView = mView.findViewById(R.id.rv_dialog_clock_in);
        mLinearLayoutSingleJob = mView.findViewById(R.id.ll_dialog_clock_in_single);
        mTextViewJobName = mView.findViewById(R.id.tv_dialog_clock_in_job_name);
        mTextViewJobDistance = mView.findViewById(R.id.tv_dialog_clock_in_job_distance);
        mTextViewJobRate = mView.findViewById(R.id.tv_dialog_clock_in_job_rate);

        initList();
    }

    private void initListener() {
        // The backdrop gets a click listener only when getMainActivity() is true, matching the
        // cases where it is made visible.
        if (myApplication.getMainActivity()) {
            cibg_tranparent.setOnClickListener(this);
        }
        mRelativeLayoutBack.setOnClickListener(this);
        mRelativeLayoutClockInNow.setOnClickListener(this);
        mRelativeLayoutClockAt.setOnClickListener(this);
        mRelativeLayoutAddEntry.setOnClickListener(this);

        // Item taps keep at most one job selected: tapping the selected item clears it and
        // disables the buttons, while tapping another selects it, saves it as "ovclickid" and
        // enables them.
        mHorizonJobAdapter.setOnItemClickListener(new HorizonJobNewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < horizonJobBeans.size(); i++) {
                    if (i == position) {
                        if (horizonJobBeans.get(i).getSelected()) {
                            horizonJobBeans.get(i).setSelected(false);
                            listchooseid = "";
                            mRelativeLayoutClockInNow.setEnabled(false);
                            mRelativeLayoutClockAt.setEnabled(false);
                            mRelativeLayoutClockInNow.setAlpha(0.38f);
                            mRelativeLayoutClockAt.setAlpha(0.38f);
                        } else {
                            listchooseid = horizonJobBeans.get(i).jobId;
                            editor.putString("ovclickid", listchooseid);
                            editor.commit();
                            horizonJobBeans.get(i).setSelected(true);
                            mRelativeLayoutClockInNow.setEnabled(true);
                            mRelativeLayoutClockAt.setEnabled(true);
                            mRelativeLayoutClockInNow.setAlpha(1f);
                            mRelativeLayoutClockAt.setAlpha(1f);
                        }
                    } else {
                        horizonJobBeans.get(i).setSelected(false);
                    }
                }

                // notifyDataSetChanged redraws every item, because the selection of other items
                // may have changed too.
                mHorizonJobAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initList() {
        //线性布局管理器
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHrecycleView.addItemDecoration(new SpacesHorizontalItem2Decoration(16, getActivity()));
        mHrecycleView.setLayoutManager(linearLayoutManager);
        // Keeps up to 100 offscreen item views bound instead of recycling them.
        mHrecycleView.setItemViewCacheSize(100);
        // 关闭item变化动画
        ((SimpleItemAnimator) mHrecycleView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter wraps horizonJobBeans itself, so later in-place changes show after a notify
        // call.
        mHorizonJobAdapter = new HorizonJobNewAdapter(getActivity(), horizonJobBeans);
        mHrecycleView.setAdapter(mHorizonJobAdapter);

        // The initial layout follows single_job; getLocalJobSucess changes it later by the number
        // of jobs loaded.
        if (myApplication.getSingle_job() == 0) {
            mHrecycleView.setVisibility(View.GONE);
            mLinearLayoutSingleJob.setVisibility(View.VISIBLE);
        } else {
            mHrecycleView.setVisibility(View.VISIBLE);
            mLinearLayoutSingleJob.setVisibility(View.GONE);
        }

        initEvent();
    }

    private void initEvent() {
    }

    /**
     * Counts non-deleted templates and jobs in the background; the add-entry button uses the
     * counts to pick a screen, and they keep their older values until this finishes.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            manager = DBManager.getIntance(getActivity());
            db = manager.openDb();

            Cursor cursor1 = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            myApplication.temCount = cursor1.getCount();

            Cursor cursor2 = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
            jobCount = cursor2.getCount();

            cursor1.close();
            cursor2.close();
            manager.CloseDb(db);
        }
    }


    /**
     * Slides the content up from one full own height below its place into place in 100 ms;
     * fill-after keeps it at the final position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1
                , Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Public way to close the dialog: starts the slide-out only while the fragment is visible, so
     * calls after it is hidden do nothing, while a repeated call during the slide-out restarts it.
     */
    public void dimissDialog() {
        Log.e("jiancejiance", "dimissDialog");
        if (isVisible()) {
            initOutAnimation();
        }
    }

    /**
     * Slides the content down by its own height in 100 ms; the actual dismiss happens only in
     * onAnimationEnd.
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1);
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
                // Resets the click guard, restores the status bar and hides the backdrop before
                // the fragment goes away.
                isClick = false;
                initBlack();
                if (myApplication.getMainActivity()) {
                    cibg_tranparent.setVisibility(View.GONE);
                    if (mainActivity == null) {
                        mainActivity = (MainActivity) getActivity();
                    }
                    mainActivity.bringRadioButtonToFront();
                }

                // The current choice, possibly empty after a deselect, is saved as "ovclickid" on
                // each completed close.
                SPUtils.put(getActivity(), "ovclickid", listchooseid);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 取得焦点，监听back键
     */
    private void getFocus() {
        // The root view must be focusable and focused to get key events; releasing the back key
        // while the dialog shows starts the slide-out and consumes the event, and any other key is
        // passed on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());

                        dimissDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_clock_back:
            case R.id.rl_dialog_clock_in_back:
                dimissDialog();
                break;
            case R.id.rl_dialog_start_clock_now:
                // Debounce pattern shared by the three actions: remove any pending reset, act only
                // if duodianC is clear, then schedule the reset one second later, so a tap less
                // than a second after the previous tap is ignored.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // With at least one clock-in file and single_clock equal to 1, the tap is
                    // routed to setMul2Dialog through MSG_single instead of clocking in here;
                    // fromClockNow records which button led there.
                    if (clockInFile.size() >= 1 && myApplication.single_clock == 1) {
                        Log.e("TAG", "1qq");
                        myApplication.fromClockNow = true;
                        mhandler.sendEmptyMessageDelayed(MSG_single, 100);
                        dimissDialog();
                    } else {
                        Log.e("TAG", "点击clock in now:" + listchooseid);
                        // Record file for the chosen job; initClockData writes to it, so it must
                        // be set first.
                        multiCiFile = new File(getActivity().getExternalFilesDir("TinyHours/MultiClockIn"), listchooseid + ".txt");
                        // The start stamp is rounded down to the minute by formatting the current
                        // seconds as "MMM dd, yyyy HH:mm" and parsing the text back, e.g. 10:15:42
                        // becomes 10:15:00.
                        long currentClockStart = UIUtils.StringTotimeStamp(UIUtils.timeStampToString((Calendar.getInstance().getTimeInMillis() / 1000) + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                        // The notification id is the job's reminder id doubled, e.g. 7 gives 14;
                        // the same value goes into the record and into the notify call below.
                        notifyIds = UIUtils.getReminderId(listchooseid) * 2;
                        initClockData(listchooseid, currentClockStart, notifyIds);
                        editor.putString("currentJobId", listchooseid);
                        editor.commit();
                        Log.e("TAG", "先id:" + listchooseid);

                        // FLAG_AUTO_CANCEL is added to the built notification, so tapping it
                        // removes it whatever the builder set.
                        if (badge == 1) {
                            Notification notification = getNotificationBuilder().build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            getNotificationManager().notify(notifyIds, notification);
                        }
                        // MSG_CLOCK_IN saves LAST_CLOCK 100 ms later, while startClockIn is called
                        // at once when the activity is held.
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
            case R.id.rl_dialog_start_clock_at:
                // No record is written here; the choice is saved as currentJobId and ovclickid,
                // and the activity takes over through MSG_CLOCK_AT or MSG_single.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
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
            case R.id.rl_dialog_add_entry:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // quickJobId is saved only when a list item is selected or when the single-job
                    // card is shown. Screen choice: no jobs opens BackGroundActivity, jobs with
                    // templates open TemNeChooseActivity, and jobs without templates open
                    // NewEntryActivity.
                    boolean checkClock = false;
                    if (mHrecycleView.getVisibility() == View.VISIBLE) {
                        for (int i = 0; i < horizonJobBeans.size(); i++) {
                            if (horizonJobBeans.get(i).getSelected()) {
                                checkClock = true;
                            }
                        }
                    } else {
                        checkClock = true;
                    }
                    if (checkClock) {
                        editor.putString("quickJobId", listchooseid);
                        editor.commit();
                    }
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
            default:

                break;
        }
    }

    private NotificationManager getNotificationManager() {
        // Fetched once from the activity and reused for the channel and each notify call.
        if (mNotificationManager == null) {
            mNotificationManager =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return mNotificationManager;
    }

    /**
     * Shared by the channel created below and the builder, so notifications post to that channel
     * on Android 8 and later.
     */
    private final static String TINY_CHANNEL_ID = "tiny_channel_id";

    /**
     * 设置通知builder
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        // Android 8 and later require a channel; creating one with an existing id does not add a
        // second channel, so this runs on each clock-in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(TINY_CHANNEL_ID,
                    "tiny_clock",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();                         //可否绕过，请勿打扰模式
            channel.enableLights(false);                     //闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);     //锁屏显示通知
            channel.canShowBadge();                         //桌面launcher消息角标
            channel.enableVibration(false);                  //振动
            channel.setVibrationPattern(new long[]{0});      //设置一个空的数组让它不振动
            channel.setLightColor(Color.BLUE);              //指示灯
            channel.setBypassDnd(true);
            getNotificationManager().createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), TINY_CHANNEL_ID);
        builder.setContentTitle(getResources().getString(R.string.badge_msg_title))
                .setContentText(getResources().getString(R.string.badge_msg_content))
                .setSmallIcon(UIUtils.setIcon(getActivity()))
                .setAutoCancel(false)
                .setNumber(1);

        return builder;
    }

    /**
     * Reads the job row for id and writes it, with the start stamp and notification id, to
     * multiCiFile as JSON. An unknown id still writes a record with only default values, because
     * the fields are filled inside the row loop. The file's existence later disables the job in
     * the list and marks it clocked in.
     */
    private void initClockData(String id, long jobStartStamp, int notifyId) {
        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        HorizonClockBean clockData = new HorizonClockBean();
        Cursor cursor = db.query("job", null, "jobId=?", new String[]{id}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                clockData.jobId = id;
                clockData.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                clockData.jRate = cursor.getDouble(cursor.getColumnIndex("rate"));
                clockData.timeType = cursor.getInt(cursor.getColumnIndex("type"));
                clockData.timeLeft = cursor.getInt(cursor.getColumnIndex("left"));
                clockData.timeRight = cursor.getInt(cursor.getColumnIndex("right"));
                clockData.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                clockData.d_hour1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                clockData.d_rate1 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                clockData.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                clockData.d_hour2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                clockData.d_rate2 = cursor.getDouble(cursor.getColumnIndex("rate22"));
                clockData.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                clockData.w_hour1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                clockData.w_rate1 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                clockData.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
                clockData.w_hour2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                clockData.w_rate2 = cursor.getDouble(cursor.getColumnIndex("wrate22"));
                clockData.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                clockData.pee = cursor.getString(cursor.getColumnIndex("pe"));
                clockData.jobStartStamp = jobStartStamp;
                clockData.clockIn = true;
                clockData.clockNow = true;
                clockData.notifyId = notifyId;
            }
        } catch (Exception e) {
            Log.e("OVFrag_e2", Log.getStackTraceString(e));
        } finally {
            cursor.close();
        }

        // The database is closed before the file write, so the write does not hold it open.
        manager.CloseDb(db);
        String clockDta = GsonUtils.getInstance().toJson(clockData);
        CacheUtils.getInstance().writeItems(clockDta, multiCiFile);
    }


    //界面加载黑暗模式
    private void initBlack() {
        // Restores the activity's status bar when the dialog leaves: a translucent immersive bar
        // for theme 1 or a night flag of NO, and a non-immersive bar colored color_121212 for
        // theme 2 or night YES.
        int uiMode = preferences.getInt(myApplication.black_theme, 0);

        if (uiMode == 1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (uiMode == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (uiMode == 0) {
            uiMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                // 黑暗模式下需要修改的操作
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            }
        }

    }

    //界面加载黑暗模式
    private void initBlack2() {
        // Runs on each resume: sets the status bar to na_color for theme 1 or a night flag of NO,
        // and to color_121212 without immersion for theme 2 or night YES; an undefined night flag
        // changes nothing.
        int uiMode = preferences.getInt(myApplication.black_theme, 0);
        if (uiMode == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (uiMode == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
        } else if (uiMode == 0) {
            uiMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                // 黑暗模式下需要修改的操作
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_121212));
            }
        }
    }
}
