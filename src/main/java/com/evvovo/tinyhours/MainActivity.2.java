package com.evvovo.tinyhours;

import android.app.Notification;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.request.PermissionCheck;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.LocationPermissionUpdate;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.RefreshSlide;
import com.evvovo.tinyhours.ui.customView.GiftLetterDialog;
import com.evvovo.tinyhours.ui.fragment.EntriesFragment;
import com.evvovo.tinyhours.ui.fragment.JobListFragment;
import com.evvovo.tinyhours.ui.fragment.MoreFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragmentNew;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.SlideJobGridLayoutManager;
import com.evvovo.tinyhours.utils.SlideJobLinearlayoutLayoutManager;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.jkb.slidemenu.OnSlideChangedListener;
import com.jkb.slidemenu.SlideMenuLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView, TemplateListView {
    /**
     * Shared by every instance. While false, vertical drags on the entries screen are not passed
     * to child views.
     */
    public static boolean entryCanClick = true;
    @BindView(R.id.ll_main_slide_check_overview)
    LinearLayout mLayoutCheckOverview;
    @BindView(R.id.sl_main)
    SlideMenuLayout mSlideMenuLayout;
    @BindView(R.id.rv_main_slide_on_clock)
    RecyclerView mRecyclerViewOnClock;
    @BindView(R.id.rv_main_slide_off_clock)
    RecyclerView mRecyclerViewOffClock;
    @BindView(R.id.tv_main_slide_job_list_select)
    TextView mTextViewSlideSelect;
    private Configuration mConfiguration;
    private Fragment mFragment;
    private EntriesFragment mEntriesFragment;
    private SharedPreferences mpreferences;
    private String userIds = "";
    private String useremail = "";
    private boolean isFromCreate = false;
    private int morenHeight = 0;
    private int zhi = 0;
    public MyApplication myApplication = MyApplication.getInstance();
    private SharedPreferences.Editor meditor;
    private boolean mIsRunning = false;
    private SQLiteDatabase db;
    private DBManager manager;
    private int handleCount = 0;
    private List<HorizonClockBean> multiCiList = new ArrayList<HorizonClockBean>();
    private boolean slideTogging = true;
    private BtTimeComparator mBtComparator;
    private GeofencingClient geofencingClient;
    private SlideJobGridLayoutManager mGridLayoutManagerOffClock;
    private SlideJobLinearlayoutLayoutManager mLinearLayoutManagerOnClock;
    private MyRunnable2 mRunnable2;
    private boolean canAppBack = true;
    private List<JobLocal> jobLisSave = new ArrayList<JobLocal>();
    private List<JobLocal> jobLisGroupParent = new ArrayList<JobLocal>();
    private Set<String> jobSelectSet = new TreeSet<>();
    private GiftLetterDialog mGiftLetterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("mainActivity","MainAc_onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Kept as a copy, so later changes to the live configuration can be compared against the
        // value at start.
        mConfiguration = new Configuration(getResources().getConfiguration());
        mIsRunning = true;
        mpreferences = getSharedPreferences("timeRound", 0);
        meditor = mpreferences.edit();
        userIds = mpreferences.getString("userId", "");
        useremail = mpreferences.getString("userEmail", "");

        // Crashlytics reports are tagged with the stored user id, or "not_login" when none is
        // stored.
        if (userIds != null && userIds.length() > 0) {
            FirebaseCrashlytics.getInstance().setUserId(userIds);
        } else {
            FirebaseCrashlytics.getInstance().setUserId("not_login");
        }

        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        // 54dp and 1dp converted to pixels for this screen. At density 2.0, that is 108 and 2.
        morenHeight = UIUtils.dp2Px(this, 54);
        zhi = UIUtils.dp2Px(this, 1);
        isFromCreate = true;
        handleCount = 0;
        initData(savedInstanceState);
        starService();//开启定位服务，用于location打卡
        geofencingClient = LocationServices.getGeofencingClient(MainActivity.this);

        initPrefer();
        readMultiData();
        myApplication.setMainActivity(true);
        myApplication.setExActivity(false);
        String openId = getIntent().getStringExtra("openId");
        // The notification that opened the activity says which job and which action. It shows the
        // clock-in dialog only for a job that is not in multiCiList, and the clock-out dialog only
        // for one that is. Any other pairing opens no dialog.
        int statusCode = getIntent().getIntExtra("statuscode", 0);//0:clockin    1:clockout
        if (openId != null && openId.length() > 0) {
            Log.e("mainActivity", "openId= " + openId);//jobId
            getNotificationManager().cancelAll();
            getIntent().getExtras().remove("openId");
            getIntent().getExtras().remove("statuscode");

            manager = DBManager.getIntance(MainActivity.this);
            db = manager.openDb();
            Cursor cursor = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", openId}, null, null, null);
            boolean isJobexist = false;
            try {
                // The loop only proves that at least one non-deleted row with this jobId exists.
                // No column is read.
                while (cursor.moveToNext()) {
                    isJobexist = true;
                }
            } catch (Exception ite) {
                Log.e("TAG", "出错了!");
            } finally {
                cursor.close();
            }
            manager.CloseDb(db);

            getIntent().getExtras().remove("alarmOpenId");
            if (isJobexist) {
                meditor.putString("ovclickid", openId);//单job时，设置当前clockin的job
                meditor.commit();

                if (multiCiList.size() > 0) {
                    boolean isMulti = false;
                    for (int i = 0; i < multiCiList.size(); i++) {
                        HorizonClockBean oneCList = multiCiList.get(i);
                        if (openId.equals(oneCList.jobId)) {
                            isMulti = true;
                            break;
                        }
                    }

                    if (!isMulti) {
                        if (statusCode == 0) {
                            myApplication.setSingle_job(0);
                            showClockInDialog();
                        }
                    } else {
                        if (statusCode == 1) {
                            // The clock-out dialog is delayed 500ms so it opens after onCreate has
                            // returned and the screen is laid out.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setUpClockOutDialog2();
                                }
                            }, 500);
                        }
                    }
                } else {
                    if (statusCode == 0) {
                        myApplication.setSingle_job(0);
                        showClockInDialog();
                    }
                }
            }
        }


        final String alarmOpenId = getIntent().getStringExtra("alarmOpenId");
        if (alarmOpenId != null && alarmOpenId.length() > 0) {
            Log.e("TAG", "jobLisSave:" + jobLisSave.size() + ",jobLisGroup:" + jobLisGroupParent.size());
            Log.e("mainActivity", "alarmOpenId= " + alarmOpenId);
            manager = DBManager.getIntance(MainActivity.this);
            db = manager.openDb();
            Cursor cursor = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", alarmOpenId}, null, null, null);
            boolean isJobexist = false;
            try {
                while (cursor.moveToNext()) {
                    isJobexist = true;
                }
            } catch (Exception ite) {
                Log.e("TAG", "出错了!");
            } finally {
                cursor.close();
            }
            manager.CloseDb(db);

            getIntent().getExtras().remove("alarmOpenId");
            if (isJobexist) {
                meditor.putString("ovclickid", alarmOpenId);
                meditor.commit();

                if (multiCiList.size() > 0) {
                    boolean isMulti = false;
                    for (int i = 0; i < multiCiList.size(); i++) {
                        // The loop stops at the first match. With badge mode 1, the non-clearable
                        // notification is posted only for entries up to and including the matched
                        // job.
                        if (myApplication.getBadge() == 1) {
                            Notification notification = getNotificationBuilder().build();
                            notification.flags |= Notification.FLAG_NO_CLEAR;
                            getNotificationManager().notify(multiCiList.get(i).notifyId, notification);
                        }

                        HorizonClockBean oneCList = multiCiList.get(i);
                        if (alarmOpenId.equals(oneCList.jobId)) {
                            isMulti = true;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setUpClockOutDialog2();
                                }
                            }, 500);
                            break;
                        }
                    }
                    // From an alarm, a job that is not clocked in always gets the clock-in dialog,
                    // with no status code check.
                    if (!isMulti) {
                        myApplication.setSingle_job(0);
                        showClockInDialog();
                    }
                } else {
                    myApplication.setSingle_job(0);
                    showClockInDialog();
                }
            }
        }
        getNotificationManager().cancelAll();//取消所有通知

        initData();

        mSlideMenuLayout.addOnSlideChangedListener(new OnSlideChangedListener() {
            @Override
            public void onSlideChanged(SlideMenuLayout slideMenuLayout, boolean isLeftOpen, boolean isRightOpen) {
                Log.e("TAG", "000000:" + isRightOpen + "," + isLeftOpen);
                // Closing the left menu asks listeners to refresh. Opening it re-reads the select
                // mode and the stored job selection so the menu matches current preferences.
                if (!isLeftOpen) {
                    EventBus.getDefault().post(new RefreshSlide(true));
                } else {
                    String mode = (String) SPUtils.get(MainActivity.this, "JOB_SELECT_MODE", "MULTI");
                    // In MULTI mode the overview check row is visible and the button offers single
                    // select. In any other mode both flip.
                    mLayoutCheckOverview.setVisibility(mode.equals("MULTI") ? View.VISIBLE : View.GONE);
                    mTextViewSlideSelect.setText(mode.equals("MULTI") ? getString(R.string.single_select) : getString(R.string.multi_select));
                    String jobSelects = preferences.getString("ovclickids", "");
                    jobSelectSet = GsonUtils.getInstance().fromJson(jobSelects, new TypeToken<Set<String>>() {
                    }.getType());
                }
            }
        });
        setListener();
    }

    private void showGiftLetterDialog() {
        mGiftLetterDialog = new GiftLetterDialog(this);
        mGiftLetterDialog.setCancelable(false);
        mGiftLetterDialog.show();
    }

    /**
     * Sets up the two slide-menu lists. Building their content is left to initSlideMenu.
     */
    private void initData() {
        ((SimpleItemAnimator) mRecyclerViewOnClock.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerViewOffClock.getItemAnimator()).setSupportsChangeAnimations(false);
        mBtComparator = new BtTimeComparator();

        mLinearLayoutManagerOnClock = new SlideJobLinearlayoutLayoutManager(this);
        mLinearLayoutManagerOnClock.setOrientation(LinearLayoutManager.VERTICAL);
        // Scrolling is turned off on both lists, so they do not take the touch from the slide
        // menu.
        mLinearLayoutManagerOnClock.setScrollEnabled(false);

        // Off-clock jobs are laid out in two columns, on-clock jobs in a single column.
        mGridLayoutManagerOffClock = new SlideJobGridLayoutManager(this, 2);
        mGridLayoutManagerOffClock.setOrientation(LinearLayoutManager.VERTICAL);
        mGridLayoutManagerOffClock.setScrollEnabled(false);

        String jobSelects = preferences.getString("ovclickids", "");
        jobSelectSet = GsonUtils.getInstance().fromJson(jobSelects, new TypeToken<Set<String>>() {
        }.getType());
        // Runs on the main thread 500ms after onCreate returns, once the views have been measured.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initSlideMenu();
            }
        }, 500);
    }

    /**
     * Delivered on the main thread. A refresh request reloads through MyRunnable2 on a worker
     * thread. Otherwise the menu is rebuilt directly from data already held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void refreshSlideMenu(MainRefresh mainRefresh) {
        Log.e("tag", "侧边栏更新!!!!!");
        String jobSelects = preferences.getString("ovclickids", "");
        jobSelectSet = GsonUtils.getInstance().fromJson(jobSelects, new TypeToken<Set<String>>() {
        }.getType());
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (mainRefresh.isRefresh()) {
            mRunnable2 = new MyRunnable2();
            ThreadManager.getInstance().exeute(mRunnable2);
        } else {
            initSlideMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LocationPermissionUpdate locationPermissionUpdate) {
        Log.e("TAG", "更新location相关数据!");
        starService();//开启定位服务，用于location打卡
        // The delay gives starService time to begin before the slide menu is rebuilt through
        // refreshSlideMenu.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new MainRefresh(false));
            }
        }, 500);
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event and does its
     * database work there.
     */
    @Subscribe
    public void requestPermission(PermissionCheck mPermissionCheck) {
        manager = DBManager.getIntance(MainActivity.this);
        db = manager.openDb();
        Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
        // Location permission is only asked for once at least one non-deleted job exists. It is
        // then asked only if one of them has a stored place.
        if (cursor.getCount() > 0) {//至少有一个job后提示location
            boolean isLocationNeed = false;
            try {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    JobLocal jobLocalBean = new JobLocal();
                    String place = cursor.getString(cursor.getColumnIndex("location"));
                    jobLocalBean.location = getSqLoc(place);
                    Map<String, Object> locMap = getSqLoc(place);
                    double jobLatitude = Double.valueOf(locMap.get("latitude").toString());
                    double jobLongitude = Double.valueOf(locMap.get("longitude").toString());
                    double distancejob = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, jobLatitude, jobLongitude);
                    // A place of exactly 0,0 is treated as "no location set". distancejob is only
                    // logged.
                    if (!(jobLatitude == 0d && jobLongitude == 0d)) {
                        isLocationNeed = true;
                        Log.e("TAG", "登录的账号job有location= " + distancejob);
                    }
                    cursor.moveToNext();
                }
            } catch (final Exception ite) {
                Log.e("tag", "cursor job error:" + Log.getStackTraceString(ite));
            } finally {
                cursor.close();
            }

            manager.CloseDb(db);
            // Permission is requested only when it is not already granted.
            if (isLocationNeed) {
                if (!checkLocPermission()) {
                    requestLocPermission();
                }
            }
        }
    }

    /**
     * The flag is also read by dispatchTouchEvent, so turning it off stops both menu toggling and
     * gesture-driven opening and closing.
     */
    public void setSlideEnable(boolean togging) {
        slideTogging = togging;
        mSlideMenuLayout.setAllowTogging(slideTogging);
        mSlideMenuLayout.setContentToggle(slideTogging);
    }

    private float lastX;
    private float lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (mFragment instanceof OverViewFragmentNew) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = ev.getX();
                        lastY = ev.getY();

                        if (mSlideMenuLayout.isLeftSlideOpen()) {
                            if (lastX < getWindowManager().getDefaultDisplay().getWidth() - 50) {
                                canAppBack = true;
                            } else {
                                canAppBack = false;
                            }
                        } else {
                            if (lastX <= 50) {
                                canAppBack = true;
                            } else {
                                canAppBack = false;
                            }
                        }
                        // This check alone sets the final value of canAppBack for ACTION_DOWN. On
                        // a 1080px-wide display, a press at x ≤ 50 or x > 1030 allows back. A
                        // press anywhere in between allows back only when sliding is turned off.
                        // The 50 is in raw pixels, not dp.
                        if (lastX <= 50 || lastX > getWindowManager().getDefaultDisplay().getWidth() - 50) {
                            canAppBack = true;
                        } else {
                            if (slideTogging) {
                                canAppBack = false;
                            } else {
                                canAppBack = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only a move that is more horizontal than vertical counts as a slide
                        // gesture. It needs more than 100px of travel from the ACTION_DOWN point:
                        // rightward opens the left menu, leftward closes it.
                        if ((Math.abs(ev.getX() - lastX)) > (Math.abs(ev.getY() - lastY))) {
                            if (ev.getX() - lastX > 100) {
                                if (!mSlideMenuLayout.isLeftSlideOpen()) {
                                    if (slideTogging) {
                                        mSlideMenuLayout.openLeftSlide();
                                    }
                                    // Back is allowed again once the gesture has been read as a
                                    // slide, even when slideTogging blocked the menu from actually
                                    // moving.
                                    canAppBack = true;
                                }
                            } else if ((lastX - ev.getX()) > 100) {
                                if (mSlideMenuLayout.isLeftSlideOpen()) {
                                    if (slideTogging) {
                                        mSlideMenuLayout.closeLeftSlide();
                                    }
                                    canAppBack = true;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger with the menu closed always allows back, whatever
                        // ACTION_DOWN decided.
                        if (!mSlideMenuLayout.isLeftSlideOpen()) {
                            canAppBack = true;
                        }
                        break;
                }
            } else if (mFragment instanceof EntriesFragment) {
                // Sliding is turned off on every touch while these fragments are shown. This keeps
                // it off even if another path turned it back on.
                mSlideMenuLayout.setAllowTogging(false);
                if (!entryCanClick) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = ev.getX();
                            lastY = ev.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // While entryCanClick is false, a mostly vertical move returns false
                            // without calling super. Child views then never see the move, so the
                            // list does not scroll or react.
                            if ((Math.abs(ev.getY() - lastY)) > (Math.abs(ev.getX() - lastX))) {
                                return entryCanClick;
                            }
                            break;
                    }
                }
            } else if (mFragment instanceof JobListFragment) {
                mSlideMenuLayout.setAllowTogging(false);
            } else if (mFragment instanceof MoreFragment) {
                mSlideMenuLayout.setAllowTogging(false);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.e("TAG", "点击出错:" + e.toString());
            // Any exception while routing the touch is logged and the event is reported as
            // consumed, so it never reaches the views below.
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment instanceof EntriesFragment) {
            // In selection mode, back leaves selection through the fragment's reply button instead
            // of leaving the activity.
            if (myApplication.getSelect()) {
                mEntriesFragment.handleReplyBtn();
            } else {
                super.onBackPressed();
            }
        } else if (mFragment instanceof JobListFragment) {
            // A job list opened from the overview returns to the overview on back. The flag is
            // cleared first so a second back leaves normally.
            if (myApplication.fromOV) {
                myApplication.fromOV = false;
                switchFragmentOV();
            } else {
                super.onBackPressed();
            }
        } else if (mFragment instanceof MoreFragment) {
            super.onBackPressed();
        } else {
            // On the overview, back is only honoured when the last touch sequence left canAppBack
            // true, so a half-done slide gesture does not also close the screen.
            if (canAppBack) {
                super.onBackPressed();
            }
        }
    }

}
