/*
 * Lets a signed-in user sign out, reset the password or delete the account, and wipes local data
 * when the account is left. Sign out first reads the cloud preference through
 * delpreferencePresenter; unless it is marked deleted, a chained sync fetches the preference,
 * jobs, templates and entries in turn, merges each on a ThreadManager worker through
 * SwipeRefreshUtils, then queues local changes into one Firestore WriteBatch. Every end of that
 * chain, success or failure, posts database2 to mhandler, which counts records still flagged for
 * upload and running clock-ins before picking a confirmation dialog. Confirming runs a worker that
 * resets preferences to defaults, cancels geofences, reminders and notifications, empties the job,
 * entry and template tables, then signs out and closes on the main thread. Account deletion marks
 * the cloud preference deleted, deletes the Firebase user and wipes local data the same way.
 */
package com.evvovo.tinyhours.ui.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.PreferenceViewUp;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.Presenter.UpPreferencePresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.beans.response.timeReminder;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.DeleteUserDialogFragment1;
import com.evvovo.tinyhours.ui.fragment.DeleteUserDialogFragment2;
import com.evvovo.tinyhours.ui.fragment.DeleteUserDialogFragment3;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.SwipeRefreshUtils;
import com.evvovo.tinyhours.utils.SystemUtil;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenters' view interfaces so each cloud read or write reports back to this
 * activity. Those callbacks can arrive after the screen has been destroyed or after an earlier
 * stage gave up, so most of them check mcontext and the app-wide sync flag before doing anything,
 * and every dead end posts database2 so the user still reaches the sign-out dialog.
 */
public class LoginChangeActivity extends BaseActivity implements View.OnClickListener, EntryListView, JobListView, PreferenceView, BatchView, TemplateListView, PreferenceViewUp, DelPreferenceView {
    /**
     * Bound by ButterKnife.bind in initBlackView from whichever layout was set as content, so the
     * light and dark layouts must both define every id bound here. Tapping this view closes the
     * screen.
     */
    @BindView(R.id.login_change_x)
    LinearLayout login_change_x;
    @BindView(R.id.cc_delet_account_layout)
    RelativeLayout delet_account_layout;
    @BindView(R.id.cc_login_out_layout)
    RelativeLayout login_out_layout;
    @BindView(R.id.cc_reset_pw_layout)
    RelativeLayout reset_pw_layout;
    @BindView(R.id.cc_email)
    TextView email_layout;
    /**
     * Shown when SyncData starts a run and hidden again by the database2, clock_database and
     * database_list branches of mhandler.
     */
    @BindView(R.id.progress_bar)
    RelativeLayout progressbar;
    /**
     * Shows the text built by getSyncTime; it is refreshed in onResume, not after a sync finishes.
     */
    @BindView(R.id.cc_sync_time)
    TextView sync_time;
    /**
     * Shared by every worker and by queryjob: each worker fetches the DBManager, opens db into
     * this field and closes it when done. queryjob uses whatever db currently holds, so it must
     * only run after CheckRunnable has opened it.
     */
    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * Message codes for mhandler. Their values carry no meaning beyond being distinct from one
     * another so each switch branch is reached only by its own sender.
     */
    private final static int filterClickm = 0x22CD;
    private final static int duodianm = 0x1067E;
    private final static int clock_database = 0x1e14;

    private final static int database_list = 0x73c;
    private final static int database_list2 = 0x71E;
    private final static int database2 = 0x95d;
    private final static int check_sync = 0x191E;

    private final static int setUpDel3 = 0x782;

    /**
     * Tap debounce flag: set when a button's action runs and cleared by the delayed duodianm
     * message, so a second tap inside the window does nothing.
     */
    private boolean duodianC = false;

    /**
     * True from onCreate/onResume until onPause or onDestroy; the password reset callbacks show
     * their top-window messages only while this is set.
     */
    private boolean mIsRunning = false;
    /**
     * Password reset gate: set when a reset email is requested and cleared sixty seconds later by
     * filterClickm, or earlier by onResume and onPause.
     */
    private boolean filterClick = false;
    /**
     * Becomes true once a reset email was sent successfully, and picks which wait message a repeat
     * tap sees while filterClick is still set.
     */
    private boolean forgetPass = false;
    /**
     * Cached by getEmail from the stored "userEmail" value; an empty string blocks the password
     * reset branch.
     */
    private String email = "";
    /**
     * Number of local records flagged for upload since the last sync. It is zeroed only by the
     * sign-out tap, raised by CheckRunnable and queryjob, and read by dialogLight and dialogDark
     * to choose the dialog.
     */
    private int needSyncCount = 0;
    private CheckRunnable checkRunnable;
    /**
     * geoDeleteId gathers the geofence request ids to remove during a wipe; jobGeofence holds
     * every non-deleted job read by queryjob, which is the only source the wipe workers use to
     * find geofences and reminders.
     */
    private List<String> geoDeleteId = new ArrayList<>();
    private List<JobLocal> jobGeofence = new ArrayList<>();

    private EntryRunnable entryRunnable;
    private JobRunnable jobRunnable;
    private TemRunnable temRunnable;
    private PreferRunnable prefRunnable;

    /**
     * Passed by value into the SwipeRefreshUtils calls; nothing in this class assigns them, so
     * those helpers always receive false from here.
     */
    private boolean findEntry = false;
    private boolean findJob = false;
    private boolean findTem = false;

    /**
     * Holds the stored syncTime read at the moment SyncData starts a run.
     */
    private long msyncTime = 0;

    private CleanRunnable cleanRunnable;
    private CleanRunnable2 cleanRunnable2;
    private StopClockInRunnable stopClockInRunnable;
    private StopClockInRunnable2 stopClockInRunnable2;
    private DelPreferencePresenter delpreferencePresenter;
    private EntryListPresenter entryListPresenter;
    private JobListPresenter jobListPresenter;
    private PreferencePresenter preferencePresenter;
    private UpPreferencePresenter upPreferencePresenter;
    private TemplateListPresenter temListPresenter;
    private BatchPresenter batchPresenter;
    /**
     * One WriteBatch is created per SyncData run from firdb; syncFirePrefer, syncFireJob,
     * syncFireTem and syncFireEntry all add to it, and only syncFireEntry commits it.
     */
    private WriteBatch batch;
    private FirebaseFirestore firdb;

    private List<JobLocal> myJobList = new ArrayList<>();
    private List<EntrysLocal> myEntryList = new ArrayList<>();
    private List<Template> myTemList = new ArrayList<>();
    private List<Preference> preferLis = new ArrayList<>();
    private List<Entrys> entryLis = new ArrayList<>();
    private List<Template> temLis = new ArrayList<>();
    private List<Jobs> jobLis = new ArrayList<>();

    /**
     * Upload queues: each is cleared by its stage's success callback before the merge worker runs,
     * filled during the merge, then read by the syncFire methods. When all four are empty at the
     * end of syncFireEntry no batch is committed.
     */
    private List<Entrys> entryToNet = new ArrayList<>();
    private List<Template> temToNet = new ArrayList<>();
    private List<Jobs> jobToNet = new ArrayList<>();
    private List<Preference> preferToNet = new ArrayList<>();

    private List<JobLocal> jobAddToLocal = new ArrayList<>();
    private List<JobLocal> jobUpToLocal = new ArrayList<>();
    private List<EntrysLocal> entryAddToLocal = new ArrayList<>();
    private List<EntrysLocal> entryUpToLocal = new ArrayList<>();
    private List<Template> temAddToLocal = new ArrayList<>();
    private List<Template> temUpToLocal = new ArrayList<>();
    /**
     * Reset to zero by SyncData and recomputed by EntryRunnable for logging.
     */
    private int countSync = 0;
    /**
     * User id read from the stored "userId" value; every wipe worker writes an empty string back,
     * which makes firstAuth and SyncData do nothing afterwards.
     */
    private String userIds = "";

    private Context mcontext = null;

    /**
     * Replaced by the local preference in CheckRunnable and PreferRunnable, and by a freshly built
     * default preference in each wipe worker.
     */
    private LocalPreference myPrefer = new LocalPreference();
    /**
     * Created lazily by the setDelUserDialog methods; onDestroy only dismisses dialog fragments
     * when this is non-null.
     */
    private FragmentManager mFragmentManager;

    private DeleteUserDialogFragment1 deleteUserDialogFragment1;
    private DeleteUserDialogFragment2 deleteUserDialogFragment2;
    private DeleteUserDialogFragment3 deleteUserDialogFragment3;

    /**
     * Path of the MultiClockIn directory; the number of files in it is taken as the number of
     * running clock-ins.
     */
    private String multiPath = "";
    /**
     * Deleted flag of the first preference returned to onGetPreferSucess during the sync.
     */
    private int delPrefer = 0;
    private File multiCiFile;


    /**
     * Both layouts are inflated in onCreate so initBlackView can choose one by theme.
     */
    private View layoutWhite;
    private View layoutDark;
    private NotificationManager mNotificationManager;
    /**
     * Built in onResume and used by deleteGeofence, which runs on a worker thread during a wipe.
     */
    private GeofencingClient geofencingClient;
    /**
     * Currency symbols indexed by the preference's currency position; the wipe workers look up the
     * default preference's entry here, and a position outside the array would throw
     * ArrayIndexOutOfBoundsException on the worker thread.
     */
    private String[] currencyString = {"Lek", "Kz", "$", "\u0564\u0580.", "Afl.", "$", "AZN", "$", "\u09f3", "$", "BYR",
            "$ ", "$", "Nu.", "Bs", "KM", "P", "R$", "\u00a3", "$", "\u043b\u0432.", "FBu", "BHD", "BDT", "BND", "$",
            "$", "$", "CFA", "FCFA", "F", "$", "\uffe5", "$", "CF", "F", "\u20a1 ", "Kn", "$MN", "K\u010d", "kr", "$",
            "$", "$", "$", "kr", "$", "\u20ac", "EGP", "\u00a3", "FJ$", "D", "GEL", "GH\u00a2", "\u00a3", "Q", "FG",
            "$", "GRD", "G", "L", "$", "Ft", "kr", "Rs", "Rp", "\u20aa", "IRR", "$", "\uffe5", "\u3012", "KSh", "KGS",
            "KWD", "\u062f.\u0643", "\u20ad", "Ls", "L", "L$", "Lt", "LYD", "MOP", "MDen", "MGA", "MK", "RM", "MRf",
            "R", "UM", "$", "MDL", "\u20ae", "MTn", "K", "MVR", "MMK", "MAD", "N$", "\u0930\u0942.", "\u0192", "NT$",
            "$", "\u20a6", "C$", "\u20a9", "kr", "PKR", "B/.", "K", "Gs", "S/.", "\u20b1", "z\u0142", "\u00a3", "PHP",
            "RON", "\u0440\u0443\u0431.", "RF", "\u00a3", "Db", "RSD", "SR", "Le", "$", "SI$", "$", "\u20a9 ", "R",
            "SL Rs", "SDG", "$", "L", "kr", "CHF", "LKR", "SAR", "\u0631\u064a\u0627\u0644", "TJS", "TSh", "\u0e3f",
            "T$", "TT$", "TL", "AED", "USh", "rpH.", "COU", "$U", "$", "US$", "so\u2018m", "Vt", "Bs.", "\u20ab", "WS$",
            "ZK"};

    /**
     * Created as a field, so the no-argument Handler binds to the main thread's Looper and every
     * branch runs on the UI thread. The workers and Firebase callbacks post here to touch views,
     * sign out or start activities.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by StopClockInRunnable after a sign-out wipe with running clock-ins: signs
                // out of Firebase and closes this screen without starting MainActivity.
                case clock_database:
                    progressbar.setVisibility(View.GONE);
                    FirebaseAuth.getInstance().signOut();
                    finish();
                    break;
                // Sent by CleanRunnable: signs out, opens MainActivity and posts MainRefresh(true)
                // on the EventBus so subscribers reload their now-empty data, then closes this
                // screen.
                case database_list:
                    progressbar.setVisibility(View.GONE);
                    FirebaseAuth.getInstance().signOut();
                    startActivity(new Intent(LoginChangeActivity.this, MainActivity.class));
                    EventBus.getDefault().post(new MainRefresh(true));
                    finish();
                    break;
                // Sent by both account deletion workers: dismisses the progress dialog if it is
                // attached, then opens MainActivity and posts MainRefresh like database_list, but
                // does not call signOut.
                case database_list2:
                    if (deleteUserDialogFragment2 != null && deleteUserDialogFragment2.isAdded()) {
                        deleteUserDialogFragment2.dimissDialog();
                    }
                    startActivity(new Intent(LoginChangeActivity.this, MainActivity.class));
                    EventBus.getDefault().post(new MainRefresh(true));
                    finish();
                    break;
                // End of every sync path. Several stages can post database2 in one run, so pending
                // copies are removed first, which collapses those already queued into a single
                // count. The sync flag is cleared before CheckRunnable counts, so the dialog
                // choice later rests on needSyncCount and the clock-in files.
                case database2:
                    mhandler.removeMessages(database2);
                    progressbar.setVisibility(View.GONE);
                    myApplication.setSync(false);
                    checkRunnable = new CheckRunnable();
                    ThreadManager.getInstance().exeute(checkRunnable);
                    break;
                // Lifts the tap debounce once the delay set in onClick has passed.
                case duodianm:
                    mhandler.removeMessages(duodianm);
                    duodianC = false;
                    break;
                // Lifts the sixty-second password reset gate.
                case filterClickm:
                    mhandler.removeMessages(filterClickm);
                    filterClick = false;
                    break;
                // Shows the deletion-failed dialog; posted with a short delay after the progress
                // dialog is dismissed.
                case setUpDel3://删除失败设置
                    mhandler.removeMessages(setUpDel3);
                    setDelUserDialog3();
                    break;
                // Posted by CheckRunnable once needSyncCount is final. Counts clock-in files,
                // treating a null listing as zero, and picks the light or dark dialog set from the
                // theme value that initBlackView stored.
                case check_sync:
                    multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
                    List<File> mulList = CacheUtils.getFilesAll(multiPath);
                    int countClock = 0;
                    if (mulList != null) {
                        countClock = mulList.size();
                    }
                    Log.e("check_sync", "getSync= " + myApplication.getSync());
                    Log.e("check_sync", "needSyncCount= " + needSyncCount);
                    Log.e("check_sync", "countClock= " + countClock);
                    if (myApplication.light_dark == 1) {
                        dialogLight(countClock);
                    } else if (myApplication.light_dark == 2) {
                        dialogDark(countClock);
                    } else if (myApplication.light_dark == 0) {
                        // Theme value 0 follows the system night mode; only the YES and NO values
                        // pick a dialog here.
                        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightModeFlags) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                dialogDark(countClock);
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                dialogLight(countClock);
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Applies the exit animation after super.finish so it replaces the default transition,
     * mirroring the entry animation set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(
                android.R.anim.fade_in,
                R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The entry transition is set before super.onCreate so it takes effect for this activity's
        // opening.
        overridePendingTransition(
                R.anim.slide_right_in,
                android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        // Both layouts are inflated with no parent; only the one passed to setContentView is shown
        // and bound.
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_login_change, null);
        layoutDark = inflater.inflate(R.layout.activity_login_change_dark, null);

        initBlackView();

        mIsRunning = true;
        initView();
    }

    /**
     * Reads the stored theme value (1 light, 2 dark, 0 follow the system) and copies it to
     * myApplication.light_dark, which the check_sync branch reads later. Example: value 0 with the
     * system in night mode YES sets layoutDark. ButterKnife.bind runs after each setContentView,
     * so the bound fields point into the chosen layout; a value other than 0, 1 or 2 sets no
     * layout.
     */
    private void initBlackView() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark;
        if (light_dark == 1) {//亮色
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (light_dark == 2) {//暗色
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (light_dark == 0) {//自动
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
                // The default label sits before NO, so any night mode other than YES, including
                // undefined, uses the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }



    /**
     * Rebuilds all presenters on every resume, so each callback path after onResume has them;
     * onDestroy nulls them and the code that calls them checks for null first.
     */
    @Override
    public void onResume() {
        super.onResume();
        // mcontext is the liveness marker: callbacks and workers skip their work when it is null,
        // which happens only after onDestroy.
        mcontext = LoginChangeActivity.this;
        mIsRunning = true;
        filterClick = false;
        userIds = preferences.getString("userId", "");
        mAuth = FirebaseAuth.getInstance();

        // The first call refreshes the email field used by the reset branch; the second supplies
        // the same value for display.
        getEmail();
        email_layout.setText(getEmail());
        sync_time.setText("Last Synced: " + getSyncTime());
        geofencingClient = LocationServices.getGeofencingClient(this);
        jobListPresenter = new JobListPresenter(LoginChangeActivity.this);
        preferencePresenter = new PreferencePresenter(LoginChangeActivity.this);
        entryListPresenter = new EntryListPresenter(LoginChangeActivity.this);
        temListPresenter = new TemplateListPresenter(LoginChangeActivity.this);
        batchPresenter = new BatchPresenter(LoginChangeActivity.this);
        upPreferencePresenter = new UpPreferencePresenter(LoginChangeActivity.this);
        delpreferencePresenter = new DelPreferencePresenter(LoginChangeActivity.this);
    }

    /**
     * Clears both reset gates, so coming back to the screen allows a new reset request even inside
     * the sixty-second window.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsRunning = false;
        filterClick = false;
        forgetPass = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsRunning = false;
        forgetPass = false;
        mcontext = null;
        // dismissAllowingStateLoss is used because the activity state may already be saved at this
        // point, where a plain dismiss would throw IllegalStateException.
        if (deleteUserDialogFragment1 != null && mFragmentManager != null && deleteUserDialogFragment1.isAdded()) {
            deleteUserDialogFragment1.dismissAllowingStateLoss();
        }
        if (deleteUserDialogFragment2 != null && mFragmentManager != null && deleteUserDialogFragment2.isAdded()) {
            deleteUserDialogFragment2.dismissAllowingStateLoss();
        }
        if (deleteUserDialogFragment3 != null && mFragmentManager != null && deleteUserDialogFragment3.isAdded()) {
            deleteUserDialogFragment3.dismissAllowingStateLoss();
        }
        // Nulling the presenters makes later calls through firstAuth, delFirePrefer and the
        // syncFire methods take their null branches instead of starting new requests.
        if (delpreferencePresenter != null) {
            delpreferencePresenter = null;
        }
        if (jobListPresenter != null) {
            jobListPresenter = null;
        }
        if (preferencePresenter != null) {
            preferencePresenter = null;
        }
        if (entryListPresenter != null) {
            entryListPresenter = null;
        }
        if (temListPresenter != null) {
            temListPresenter = null;
        }
        if (batchPresenter != null) {
            batchPresenter = null;
        }
        if (upPreferencePresenter != null) {
            upPreferencePresenter = null;
        }
    }

    /**
     * Only these four views get click handling; onClick dispatches on their ids.
     */
    private void initView() {
        login_change_x.setOnClickListener(this);
        reset_pw_layout.setOnClickListener(this);
        delet_account_layout.setOnClickListener(this);
        login_out_layout.setOnClickListener(this);
    }

    /**
     * Offers OK, which only dismisses, and Contact Us, which opens a mail chooser prefilled with
     * the device model, Android version and app version.
     */
    private void firebaseErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(LoginChangeActivity.this);
        dialog.setTitle("Error");
        dialog.setMessage(R.string.firebase_error_tips);
        dialog.setCancelable(true);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Contact Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String[] email = {"contact@mail.example"};
                String model = SystemUtil.getSystemModel();
                String androidVersion = SystemUtil.getSystemVersion();
                String tinyHoursVersion = UIUtils.getVersionName(LoginChangeActivity.this);
                // ACTION_SENDTO with a bare mailto URI limits the chooser to email apps; the
                // recipient goes in EXTRA_EMAIL.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Feedback");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Model:" + model + "\nRelease:" + androidVersion + "\nApp:" + tinyHoursVersion);
                startActivity(Intent.createChooser(emailIntent, "Contact Us"));
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private FirebaseAuth mAuth;

    /**
     * Every branch removes any pending duodianm and posts it again, so a burst of taps keeps the
     * lock in place until taps stop. Example: two taps on the close button 300 ms apart; the first
     * finishes the screen and locks, the second only restarts the 500 ms timer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_change_x:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500L);
                break;
            // needSyncCount is zeroed here because CheckRunnable and queryjob only add to it;
            // without this a second sign-out attempt would count the first attempt's records
            // again.
            case R.id.cc_login_out_layout://退出登录
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    needSyncCount = 0;
                    firstAuth();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000L);
                break;
            case R.id.cc_reset_pw_layout://重置密码
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;

                    // getActiveNetworkInfo returns null with no network, so the null check counts
                    // as offline.
                    ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connect.getActiveNetworkInfo();
                    boolean net = info != null && info.isConnectedOrConnecting();
                    if (email.length() != 0) {
                        if (net) {
                            // Only one reset request per sixty seconds: the request is sent when
                            // the gate is open and the gate is then closed until filterClickm
                            // arrives.
                            if (!filterClick) {
                                filterClick = true;
                                // The Play services task listener runs on the main thread, so it
                                // can show messages directly. Success sets forgetPass so later
                                // taps inside the window see the "already sent" message.
                                mAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Log.e("reset password", "task = " + task.getResult());
                                            if (mIsRunning) {
                                                forgetPass = true;
                                                TopWindowUtils.show(LoginChangeActivity.this, getResources().getString(R.string.reset_password));
                                            }
                                        } else {
                                            forgetPass = false;
                                            // The error kind is found by matching the exception
                                            // text against string resources. The two checks are
                                            // independent, so a text matching both shows the
                                            // format message and the error dialog.
                                            if (task.getException().toString().contains(getResources().getString(R.string.email_firabase_errorStr))) {
                                                if (mIsRunning) {
                                                    TopWindowUtils.show(LoginChangeActivity.this, getResources().getString(R.string.email_format_error));
                                                }
                                            }
                                            if (task.getException().toString().contains(getResources().getString(R.string.firebase_error))) {
                                                firebaseErrorDialog();
                                            }
                                            Log.e("moreFrag_resetPw", "resetPassword exception = " + task.getException().toString());
                                        }
                                    }
                                });

                                // 60 * 1000L is sixty seconds in milliseconds; the gate reopens
                                // when filterClickm is handled.
                                mhandler.sendEmptyMessageDelayed(filterClickm, 60 * 1000L);
                            } else {
                                if (mIsRunning) {
                                    if (forgetPass) {
                                        TopWindowUtils.show(LoginChangeActivity.this, getResources().getString(R.string.min_reset_password));
                                    } else {
                                        TopWindowUtils.show(LoginChangeActivity.this, getResources().getString(R.string.minte_later));
                                    }
                                }

                            }
                        } else {
                            if (mIsRunning) {
                                TopWindowUtils.show(LoginChangeActivity.this, getResources().getString(R.string.net_error));
                            }
                        }
                    } else {
                        if (mIsRunning) {
                            TopWindowUtils.show(LoginChangeActivity.this, getResources().getString(R.string.email_error));
                        }
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500L);
                break;
            // Opens the first deletion dialog; deleteUserData is the public entry point that
            // continues the deletion.
            case R.id.cc_delet_account_layout:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    setDelUserDialog();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000L);
                break;
        }
    }

    /**
     * Re-reads the user id; with none stored nothing happens and no dialog appears. Otherwise the
     * delete-flow presenter fetches the cloud preference and the result arrives in
     * onGetPreferSucessDel.
     */
    private void firstAuth() {
        userIds = preferences.getString("userId", "");
        if (userIds == null || userIds.length() == 0) {
            return;
        }
        if (delpreferencePresenter != null) {
            delpreferencePresenter.getPrefer(userIds);
        }
    }

    /**
     * onNext true ends the flow at once, and so does having no network. If the first preference is
     * marked deleted (deleted == 1), the stored email is cleared and local data is wiped through
     * del_local without syncing; otherwise, including when no preference exists, SyncData starts
     * the upload chain.
     */
    @Override
    public void onGetPreferSucessDel(List<Preference> prefers, boolean onNext) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        final boolean netWorkOn = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (onNext) {
            return;
        }
        if (netWorkOn) {
            if (prefers.size() > 0) {
                if (prefers.get(0).deleted == 1) {
                    editor.putString("userEmail", "");
                    editor.commit();
                    Log.e("TAG", "11");
                    del_local();
                } else {
                    Log.e("TAG", "22");
                    SyncData();
                }
            } else {
                Log.e("TAG", "33");
                SyncData();
            }
        }
    }

    /**
     * Only logs; the sign-out flow ends here without a dialog.
     */
    @Override
    public void onGetPreferFailDel(String msg) {
        Log.e("delete_user", "onGetPreferFailDel= " + msg);
    }

    /**
     * Public entry point for account deletion; items is passed unchanged to updatePrefer. The
     * progress dialog is shown before the network step so it is up while the request runs.
     */
    public void deleteUserData(String items) {
        setDelUserDialog2();
        delFirePrefer(items);
        CacheUtils.getInstance().writeTransactionItems(transactionFile);
    }

    /**
     * Online, the cloud preference is updated with the delete flag 1 and the result arrives in
     * onUpdatePreferSucess or onUpdatePreferFail. Offline, a network message is shown and the
     * progress dialog is dismissed through a post: show commits its transaction asynchronously, so
     * the posted isAdded check runs later on the main thread.
     */
    private void delFirePrefer(String items) {
        //更新云端prefer为删除状态
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        final boolean netWorkOn = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (netWorkOn) {
            if (upPreferencePresenter != null) {
                upPreferencePresenter.updatePrefer(userIds, items, 1);
            }
        } else {
            TopWindowUtils.show(LoginChangeActivity.this, getResources().getString(R.string.net_error));
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (deleteUserDialogFragment2 != null && deleteUserDialogFragment2.isAdded()) {
                        deleteUserDialogFragment2.dimissDialog();
                    }
                }
            });
        }
    }

    /**
     * The cloud preference is marked deleted before the Firebase user is removed.
     */
    @Override
    public void onUpdatePreferSucess() {
        delFirebaseUser();
    }

    /**
     * Dismisses the progress dialog and shows the failure dialog 100 ms later through setUpDel3.
     */
    @Override
    public void onUpdatePreferFail(String msg) {
        if (deleteUserDialogFragment2 != null && deleteUserDialogFragment2.isAdded()) {
            deleteUserDialogFragment2.dimissDialog();
        }
        mhandler.sendEmptyMessageDelayed(setUpDel3, 100L);
    }

    /**
     * On success the stored email is cleared and local data is wiped; on failure the progress
     * dialog is dismissed and the failure dialog follows after 100 ms, as in onUpdatePreferFail.
     */
    private void delFirebaseUser() {
        //删除用户
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        user.delete()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.e("del_user", "User account deleted.");
                            editor.putString("userEmail", "");
                            editor.commit();
                            del_local();
                        } else {
                            if (deleteUserDialogFragment2 != null && deleteUserDialogFragment2.isAdded()) {
                                deleteUserDialogFragment2.dimissDialog();
                            }

                            mhandler.sendEmptyMessageDelayed(setUpDel3, 100L);
                        }
                    }
                });
    }

    /**
     * Chooses the deletion wipe by running clock-ins: any file in MultiClockIn selects
     * StopClockInRunnable2, which also removes that directory; none selects CleanRunnable2. A null
     * listing counts as zero. Both workers end in database_list2.
     */
    public void del_local() {
        multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        List<File> mulList = CacheUtils.getFilesAll(multiPath);
        int countClock = 0;
        if (mulList != null) {
            countClock = mulList.size();
        }
        if (countClock > 0) {
            stopClockInRunnable2 = new StopClockInRunnable2();
            ThreadManager.getInstance().exeute(stopClockInRunnable2);
        } else {
            cleanRunnable2 = new CleanRunnable2();
            ThreadManager.getInstance().exeute(cleanRunnable2);
        }
    }

    /**
     * Refreshes the email field from storage and returns it, empty when none is stored.
     */
    private String getEmail() {
        email = preferences.getString("userEmail", "");
        return email;
    }

    /**
     * Builds "month day, year time" from the stored syncTime, which is 0 when none was saved.
     * getIs12_24tf() == 0 selects a 24-hour "HH:mm:ss" time; any other value uses the 12-hour
     * pattern with an AM/PM marker.
     */
    private String getSyncTime() {
        String syT = "";
        long timeStam = preferences.getLong("syncTime", 0);
        String month = UIUtils.timeStampToString("" + timeStam, "MMM");
        String day = UIUtils.timeStampToString("" + timeStam, "dd");
        String year = UIUtils.timeStampToString("" + timeStam, "yyyy");
        String time;
        if (myApplication.getIs12_24tf() == 0) {
            time = UIUtils.timeStampToString("" + timeStam, "HH:mm:ss");
        } else {
            time = UIUtils.timeStampToStringAM("" + timeStam, "hh:mm:ss a");
        }
        Log.e("month", "month = " + month + "day= " + day + "year= " + year);
        Log.e("getSyncTime", "time= " + time);
        syT = month + " " + day + ", " + year + " " + time;
        return syT;
    }

    /**
     * The three branches cover each combination in which the fragment manager or the fragment is
     * still null; when both exist they are reused. The isAdded check keeps a second show of an
     * attached fragment from throwing IllegalStateException. setDelUserDialog2 and
     * setDelUserDialog3 follow the same pattern for their fragments.
     */
    private void setDelUserDialog() {
        if (mFragmentManager == null && deleteUserDialogFragment1 == null) {
            mFragmentManager = getSupportFragmentManager();
            deleteUserDialogFragment1 = new DeleteUserDialogFragment1();
        } else if (mFragmentManager == null && deleteUserDialogFragment1 != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && deleteUserDialogFragment1 == null) {
            deleteUserDialogFragment1 = new DeleteUserDialogFragment1();
        }
        if (!deleteUserDialogFragment1.isAdded()) {
            deleteUserDialogFragment1.show(mFragmentManager, "deleteUserDialogFragment1");
        }
    }

    /**
     * Shows the progress dialog for account deletion; it is dismissed by database_list2 or by any
     * failure path.
     */
    private void setDelUserDialog2() {
        if (mFragmentManager == null && deleteUserDialogFragment2 == null) {
            mFragmentManager = getSupportFragmentManager();
            deleteUserDialogFragment2 = new DeleteUserDialogFragment2();
        } else if (mFragmentManager == null && deleteUserDialogFragment2 != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && deleteUserDialogFragment2 == null) {
            deleteUserDialogFragment2 = new DeleteUserDialogFragment2();
        }

        if (!deleteUserDialogFragment2.isAdded()) {
            deleteUserDialogFragment2.show(mFragmentManager, "deleteUserDialogFragment2");
        }
    }

    /**
     * Shows the deletion-failed dialog; reached only through the setUpDel3 message.
     */
    private void setDelUserDialog3() {
        if (mFragmentManager == null && deleteUserDialogFragment3 == null) {
            mFragmentManager = getSupportFragmentManager();
            deleteUserDialogFragment3 = new DeleteUserDialogFragment3();
        } else if (mFragmentManager == null && deleteUserDialogFragment3 != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && deleteUserDialogFragment3 == null) {
            deleteUserDialogFragment3 = new DeleteUserDialogFragment3();
        }

        if (!deleteUserDialogFragment3.isAdded()) {
            deleteUserDialogFragment3.show(mFragmentManager, "deleteUserDialogFragment3");
        }

    }

    /**
     * Resets the app-wide entry filter to show everything: all period flags off except
     * all_select_filter, no time range, no note and no job filter.
     */
    private void clearEntryFilterData() {
        myApplication.isFilterStatus = false;
        myApplication.last_7_seleces_filter = false;
        myApplication.last_30_seleces_filter = false;
        myApplication.last_mon_seleces_filter = false;
        myApplication.all_select_filter = true;
        myApplication.fromT_filter = 0;
        myApplication.toT_filter = 0;
        myApplication.note_filter = "";
        if (myApplication.mfilterJobCount != null) {
            myApplication.mfilterJobCount.clear();
        }
    }

    // Picks the sign-out dialog from the running clock-ins and pending sync state
    private void dialogLight(int countClock) {
        // Offline always gives the pending-sync dialog. Online, clock-ins plus pending records
        // gives BothDialog, clock-ins alone ClockInDialog, pending records alone haveSyncDialog,
        // neither SignOutDialog. Example: online, two clock-in files and needSyncCount 0 picks
        // ClockInDialog.
        ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connect.getActiveNetworkInfo();
        boolean updateNet = info != null && info.isConnectedOrConnecting();
        if (updateNet) {
            if (countClock > 0 && (myApplication.getSync() || needSyncCount > 0)) {
                Log.e("check_sync", "1oooo ");
                BothDialog();
            } else if (countClock > 0) {
                Log.e("check_sync", "2oooo ");
                ClockInDialog();
            } else if (myApplication.getSync() || needSyncCount > 0) {
                Log.e("check_sync", "3oooo ");
                haveSyncDialog();
            } else {
                Log.e("check_sync", "4oooo ");
                SignOutDialog();
            }
        } else {
            Log.e("check_sync", "5oooo ");
            haveSyncDialog();
        }
    }

    /**
     * Same decision order as dialogLight with the dark dialogs and a separate log tag; the two
     * must be changed together to keep both themes consistent.
     */
    private void dialogDark(int countClock) {
        ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connect.getActiveNetworkInfo();
        boolean updateNet = info != null && info.isConnectedOrConnecting();
        if (updateNet) {
            if (countClock > 0 && (myApplication.getSync() || needSyncCount > 0)) {
                Log.e("check_sync_dark", "1oooo ");
                BothDialogDark();
            } else if (countClock > 0) {
                Log.e("check_sync_dark", "2oooo ");
                ClockInDialogDark();
            } else if (myApplication.getSync() || needSyncCount > 0) {
                Log.e("check_sync_dark", "3oooo ");
                haveSyncDialogDark();
            } else {
                Log.e("check_sync_dark", "4oooo ");
                SignOutDialogDark();
            }
        } else {
            Log.e("check_sync_dark", "5oooo ");
            haveSyncDialogDark();
        }
    }

    /**
     * Confirming marks that an update is needed and runs CleanRunnable, which ends in
     * database_list; Cancel only dismisses and leaves the user signed in.
     */
    private void SignOutDialog() {
        customDialog mCusDialog = new customDialog(LoginChangeActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Sign out");
        mCusDialog.setMessageOne("Sure to sign out?");
        mCusDialog.setMessageTwo("Local data will be all cleared.");

        mCusDialog.setYesOnclickListener("Sign out", new customDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                clearData();

                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });

        mCusDialog.show();
    }

    /**
     * Dark variant of SignOutDialog with the same outcome. The dim amount of 0.6 darkens the
     * screen behind the dialog and is applied to the window after show.
     */
    private void SignOutDialogDark() {
        deleteDialog delDialog = new deleteDialog(LoginChangeActivity.this);
        delDialog.title = "Sign out";
        delDialog.setMessageOne("Sure to sign out?");
        delDialog.content = "Local data will be all cleared.";

        delDialog.setYesOnclickListener("Sign out", new deleteDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                clearData();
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
        lp.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(lp);
    }

    /**
     * Confirming goes through stopClockIn, whose worker also deletes the MultiClockIn directory
     * and the entry filter, then finishes without opening MainActivity.
     */
    private void ClockInDialog() {
        customDialog mCusDialog = new customDialog(LoginChangeActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Sign out");
        mCusDialog.setMessageOne("Sure to sign out?");
        mCusDialog.setMessageTwo(getString(R.string.clock_in_tips));


        mCusDialog.setYesOnclickListener("Sign out", new customDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                stopClockIn();

                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    /**
     * Dark variant of ClockInDialog; confirming runs stopClockIn as well.
     */
    private void ClockInDialogDark() {
        deleteDialog delDialog = new deleteDialog(LoginChangeActivity.this);
        delDialog.title = "Sign out";
        delDialog.setMessageOne("Sure to sign out?");
        delDialog.content = getResources().getString(R.string.both_tips);

        delDialog.setYesOnclickListener("Sign out", new deleteDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                stopClockIn();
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
        lp.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(lp);
    }

    /**
     * Shown when records are still flagged for upload or the device is offline; confirming still
     * wipes local data through CleanRunnable.
     */
    private void haveSyncDialog() {
        customDialog mCusDialog = new customDialog(LoginChangeActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Sign out");
        mCusDialog.setMessageOne("Sure to sign out?");
        mCusDialog.setMessageTwo(getString(R.string.sync_continue_tips));


        mCusDialog.setYesOnclickListener("Sign out", new customDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                clearData();

                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    /**
     * Dark variant of haveSyncDialog with the same outcome.
     */
    private void haveSyncDialogDark() {
        deleteDialog delDialog = new deleteDialog(LoginChangeActivity.this);
        delDialog.title = "Sign out";
        delDialog.setMessageOne("Sure to sign out?");
        delDialog.content = getResources().getString(R.string.sync_continue_tips);

        delDialog.setYesOnclickListener("Sign out", new deleteDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                clearData();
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
        lp.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(lp);
    }

    /**
     * Shown when both clock-ins and pending records exist; confirming runs stopClockIn like
     * ClockInDialog.
     */
    private void BothDialog() {
        customDialog mCusDialog = new customDialog(LoginChangeActivity.this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Sign out");
        mCusDialog.setMessageOne("Sure to sign out?");
        mCusDialog.setMessageTwo(getString(R.string.clock_in_tips));


        mCusDialog.setYesOnclickListener("Sign out", new customDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                stopClockIn();

                mCusDialog.dismiss();
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    /**
     * Dark variant of BothDialog; the confirm button runs stopClockIn and the other button only
     * dismisses.
     */
    private void BothDialogDark() {
        deleteDialog delDialog = new deleteDialog(LoginChangeActivity.this);
        delDialog.title = "Sign out";
        delDialog.setMessageOne("Sure to sign out?");
        delDialog.content = getResources().getString(R.string.both_tips);

        delDialog.setYesOnclickListener("Sign out", new deleteDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                myApplication.setNeedUpdate(true);
                stopClockIn();

                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("Delete", new deleteDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });

        delDialog.show();
        WindowManager.LayoutParams lp = delDialog.getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        delDialog.getWindow().setAttributes(lp);
    }

    /**
     * Runs the clock-in wipe on a ThreadManager worker so the database and file work stay off the
     * main thread.
     */
    private void stopClockIn() {
        stopClockInRunnable = new StopClockInRunnable();
        ThreadManager.getInstance().exeute(stopClockInRunnable);
    }

    /**
     * Sign-out wipe used when clock-ins are running. In order: clears login and sync flags and the
     * stored ids, writes a default preference and updates app state from it, cancels geofences and
     * reminders for the jobs that CheckRunnable collected, cancels notifications, empties the
     * three tables, deletes the MultiClockIn directory, clears the entry filter and posts
     * clock_database. The geofence step relies on jobGeofence having been filled before the tables
     * are emptied.
     */
    private class StopClockInRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();

            // Index order matters: defweeks runs Sunday to Saturday and is indexed by
            // CalendarWeeks, tfs holds system, 12-hour and 24-hour and is indexed by timeFormat.
            String[] defweeks = {getResources().getString(R.string.sunday), getResources().getString(R.string.monday), getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday), getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
            String[] tfs = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
            // Clearing login, sync and the stored user id makes firstAuth and SyncData inert until
            // a new sign-in.
            myApplication.setLogin(false);
            myApplication.setSync(false);
            editor.putString("userId", "");
            editor.putString(myApplication.ovclickid, "");
            editor.commit();
            // Gson turns the empty list into "[]", so the stored id list becomes an empty JSON
            // array rather than a missing value.
            SPUtils.put(LoginChangeActivity.this, myApplication.ovclickids, GsonUtils.getInstance().toJson(new ArrayList<>()));
            myApplication.setNeedUpdate(true);
            CacheUtils.getInstance().writeTransactionItems(transactionFile);

            // Uses the live version code while the activity is alive and falls back to the stored
            // PreVersionCode, or 0, when mcontext has been cleared.
            long pre = 0;
            if (mcontext != null) {
                pre = UIUtils.getVersionCode(mcontext);
            } else {
                pre = preferences.getLong("PreVersionCode", 0L);
            }
            // The default preference gets a new random id and the current time in seconds for its
            // two time arguments; its other arguments are fixed values.
            String uuid = UUID.randomUUID().toString();
            LocalPreference prefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, Calendar.getInstance().getTimeInMillis() / 1000, 0, 8, 40, pre, 1, uuid, Calendar.getInstance().getTimeInMillis() / 1000, 0, 0, 1, 0, 0);
            myPrefer = prefer;
            String json = GsonUtils.getInstance().toJson(myPrefer);
            // Written to preferfile so screens opened afterwards read the defaults; the fields
            // copied into myApplication below keep the in-memory state in step with that file.
            CacheUtils.getInstance().writeItems(json, preferfile);
            myApplication.setCurrencyPo(myPrefer.currency);
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(defweeks[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(tfs[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;
            Log.e("doublepay", "loginChangedAc4");
            myApplication.ovdip = myPrefer.ovdip;

            myApplication.single_clock = myPrefer.singleClockIn;
            myApplication.hrs_zhidu = myPrefer.allInHrs;

            // Geofence request ids are the job id plus "a" for arrival and "l" for leaving, added
            // only when that trigger is 1. Example: job "J1" with arrive 1 and leave 0 adds only
            // "J1a".
            if (geoDeleteId != null) {
                geoDeleteId.clear();
            }
            for (int i = 0; i < jobGeofence.size(); i++) {
                String id = jobGeofence.get(i).jobId;
                // The location map comes from Gson with Object values, so numbers arrive as Double
                // and print like "1.0"; parsing as Float and casting turns that into 1, where
                // Integer.parseInt would throw.
                int arrive = (int) Float.valueOf(jobGeofence.get(i).location.get("arrive").toString()).floatValue();
                int leave = (int) Float.valueOf(jobGeofence.get(i).location.get("leave").toString()).floatValue();
                String leaveId = id + "l";
                String arriveId = id + "a";
                if (arrive == 1) {
                    geoDeleteId.add(arriveId);

                }
                if (leave == 1) {
                    geoDeleteId.add(leaveId);
                }

                // Reminders are cancelled only for jobs with atTime above 0 and a non-empty week
                // list. Seven request codes are cancelled starting seven above the job's reminder
                // id: for a reminder id of 40, codes 47 to 53.
                Long atTime = jobGeofence.get(i).atTime;
                if(atTime>0&&jobGeofence.get(i).week.size()>0){
                    int rid = UIUtils.getReminderId(jobGeofence.get(i).jobId);
                    int rid2 = rid + 7;
                    for (int ii = 0; ii < 7; ii++) {
                        cancelRemind(rid2 + ii);
                    }
                }
            }
            // removeGeofences runs asynchronously and its result is only logged, so the wipe
            // continues without waiting for it.
            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();
            // A null where clause deletes every row, so each table is emptied, not dropped.
            db.delete("job", null, null);
            db.delete("entrys", null, null);
            db.delete("template", null, null);
            manager.CloseDb(db);

            // Removing the MultiClockIn directory makes the next clock-in count zero.
            multiCiFile = new File(getExternalFilesDir("TinyHours"), "MultiClockIn");
            CacheUtils.deleteDirectory(multiCiFile);
            clearEntryFilterData();
            mhandler.sendEmptyMessage(clock_database);
        }
    }

    /**
     * Rebuilds a PendingIntent with the same receiver, action and request code so
     * AlarmManager.cancel matches the alarm set with it; Intent matching ignores extras. From
     * Android S onward a mutability flag is required, hence FLAG_IMMUTABLE. Nothing is cancelled
     * once mcontext is null.
     */
    private void cancelRemind(int id) {
        Log.e("getRemind", "cancelRemindID= " + id);
        if(mcontext!=null) {
            Intent intent = new Intent(mcontext, AlarmReceiver.class);
            intent.setAction("com.tiny.AlarmNotification");
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(mcontext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Removes all ids gathered in geoDeleteId with one request; success and failure are only
     * logged.
     */
    private void deleteGeofence() {
        geofencingClient.removeGeofences(geoDeleteId)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("MoreFragment", "地理围栏服务delete_geo_success!!= ");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("MoreFragment", "地理围栏服务delete_faile!");
                    }
                });
    }

    /**
     * Fetches the notification service once and reuses it for later wipes.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Deletion-path copy of StopClockInRunnable: the same reset, geofence, reminder, table and
     * directory steps, but it leaves the entry filter untouched and posts database_list2 instead
     * of clock_database.
     */
    private class StopClockInRunnable2 implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();

            String[] defweeks = {getResources().getString(R.string.sunday), getResources().getString(R.string.monday), getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday), getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
            String[] tfs = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
            myApplication.setLogin(false);
            myApplication.setSync(false);
            editor.putString("userId", "");
            editor.putString(myApplication.ovclickid, "");
            editor.commit();
            SPUtils.put(LoginChangeActivity.this, myApplication.ovclickids, GsonUtils.getInstance().toJson(new ArrayList<>()));
            myApplication.setNeedUpdate(true);
            CacheUtils.getInstance().writeTransactionItems(transactionFile);

            long pre = 0;
            if (mcontext != null) {
                pre = UIUtils.getVersionCode(mcontext);
            } else {
                pre = preferences.getLong("PreVersionCode", 0L);
            }
            String uuid = UUID.randomUUID().toString();
            LocalPreference prefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, Calendar.getInstance().getTimeInMillis() / 1000, 0, 8, 40, pre, 1, uuid, Calendar.getInstance().getTimeInMillis() / 1000, 0, 0, 1, 0, 0);
            myPrefer = prefer;
            String json = GsonUtils.getInstance().toJson(myPrefer);
            CacheUtils.getInstance().writeItems(json, preferfile);
            myApplication.setCurrencyPo(myPrefer.currency);
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(defweeks[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(tfs[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;

            myApplication.ovdip = myPrefer.ovdip;

            myApplication.single_clock = myPrefer.singleClockIn;
            myApplication.hrs_zhidu = myPrefer.allInHrs;

            if (geoDeleteId != null) {
                geoDeleteId.clear();
            }
            for (int i = 0; i < jobGeofence.size(); i++) {
                String id = jobGeofence.get(i).jobId;
                int arrive = (int) Float.valueOf(jobGeofence.get(i).location.get("arrive").toString()).floatValue();
                int leave = (int) Float.valueOf(jobGeofence.get(i).location.get("leave").toString()).floatValue();
                String leaveId = id + "l";
                String arriveId = id + "a";
                if (arrive == 1) {
                    geoDeleteId.add(arriveId);

                }
                if (leave == 1) {
                    geoDeleteId.add(leaveId);
                }
                Long atTime = jobGeofence.get(i).atTime;
                if(atTime>0&&jobGeofence.get(i).week.size()>0){
                    int rid = UIUtils.getReminderId(jobGeofence.get(i).jobId);
                    int rid2 = rid + 7;
                    for (int ii = 0; ii < 7; ii++) {
                        cancelRemind(rid2 + ii);
                    }
                }
            }
            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();
            db.delete("job", null, null);
            db.delete("entrys", null, null);
            db.delete("template", null, null);
            manager.CloseDb(db);

            multiCiFile = new File(getExternalFilesDir("TinyHours"), "MultiClockIn");
            CacheUtils.deleteDirectory(multiCiFile);
            mhandler.sendEmptyMessage(database_list2);
        }
    }

    /**
     * Runs the plain wipe on a ThreadManager worker.
     */
    private void clearData() {
        cleanRunnable = new CleanRunnable();
        ThreadManager.getInstance().exeute(cleanRunnable);
    }

    /**
     * Sign-out wipe without clock-in handling: the same reset steps as StopClockInRunnable except
     * that the MultiClockIn directory is kept. It clears the entry filter and posts database_list,
     * which opens MainActivity.
     */
    private class CleanRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();
            String[] defweeks = {getResources().getString(R.string.sunday), getResources().getString(R.string.monday), getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday), getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
            String[] tfs = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
            myApplication.setLogin(false);
            myApplication.setSync(false);
            editor.putString("userId", "");
            editor.putString(myApplication.ovclickid, "");
            editor.commit();
            SPUtils.put(LoginChangeActivity.this, myApplication.ovclickids, GsonUtils.getInstance().toJson(new ArrayList<>()));
            myApplication.setNeedUpdate(true);
            CacheUtils.getInstance().writeTransactionItems(transactionFile);
            long pre = 0;
            if (mcontext != null) {
                pre = UIUtils.getVersionCode(mcontext);
            } else {
                pre = preferences.getLong("PreVersionCode", 0L);
            }
            String uuid = UUID.randomUUID().toString();
            LocalPreference prefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, Calendar.getInstance().getTimeInMillis() / 1000, 0, 8, 40, pre, 1, uuid, Calendar.getInstance().getTimeInMillis() / 1000, 0, 0, 1, 0, 0);
            myPrefer = prefer;
            String json = GsonUtils.getInstance().toJson(myPrefer);
            CacheUtils.getInstance().writeItems(json, preferfile);
            myApplication.setCurrencyPo(myPrefer.currency);
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(defweeks[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(tfs[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;
            Log.e("doublepay", "loginChangedAc3");
            myApplication.ovdip = myPrefer.ovdip;

            myApplication.hrs_zhidu = myPrefer.allInHrs;
            myApplication.single_clock = myPrefer.singleClockIn;
            if (geoDeleteId != null) {
                geoDeleteId.clear();
            }
            for (int i = 0; i < jobGeofence.size(); i++) {
                String id = jobGeofence.get(i).jobId;
                int arrive = (int) Float.valueOf(jobGeofence.get(i).location.get("arrive").toString()).floatValue();
                int leave = (int) Float.valueOf(jobGeofence.get(i).location.get("leave").toString()).floatValue();
                String leaveId = id + "l";
                String arriveId = id + "a";
                if (arrive == 1) {
                    geoDeleteId.add(arriveId);

                }
                if (leave == 1) {
                    geoDeleteId.add(leaveId);
                }
                Long atTime = jobGeofence.get(i).atTime;
                if(atTime>0&&jobGeofence.get(i).week.size()>0){
                    int rid = UIUtils.getReminderId(jobGeofence.get(i).jobId);
                    int rid2 = rid + 7;
                    for (int ii = 0; ii < 7; ii++) {
                        cancelRemind(rid2 + ii);
                    }
                }
            }
            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();
            db.delete("job", null, null);
            db.delete("template", null, null);
            db.delete("entrys", null, null);
            manager.CloseDb(db);
            clearEntryFilterData();

            mhandler.sendEmptyMessage(database_list);
        }
    }

    /**
     * Deletion-path wipe chosen by del_local only when no clock-in files were found, so it skips
     * the directory removal. It leaves the entry filter untouched and posts database_list2.
     */
    private class CleanRunnable2 implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();
            String[] defweeks = {getResources().getString(R.string.sunday), getResources().getString(R.string.monday), getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday), getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
            String[] tfs = {getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
            myApplication.setLogin(false);
            myApplication.setSync(false);
            editor.putString("userId", "");
            editor.putString(myApplication.ovclickid, "");
            editor.commit();
            SPUtils.put(LoginChangeActivity.this, myApplication.ovclickids, GsonUtils.getInstance().toJson(new ArrayList<>()));
            myApplication.setNeedUpdate(true);
            Log.e("TAG","清空之前订阅");

            CacheUtils.getInstance().writeTransactionItems(transactionFile);
            long pre = 0;
            if (mcontext != null) {
                pre = UIUtils.getVersionCode(mcontext);
            } else {
                pre = preferences.getLong("PreVersionCode", 0L);
            }
            String uuid = UUID.randomUUID().toString();
            LocalPreference prefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, Calendar.getInstance().getTimeInMillis() / 1000, 0, 8, 40, pre, 1, uuid, Calendar.getInstance().getTimeInMillis() / 1000, 0, 0, 1, 0, 0);
            myPrefer = prefer;
            String json = GsonUtils.getInstance().toJson(myPrefer);
            CacheUtils.getInstance().writeItems(json, preferfile);
            myApplication.setCurrencyPo(myPrefer.currency);
            myApplication.setCurrencyString(currencyString[myApplication.getCurrencyPo()]);
            myApplication.setDefwPo(myPrefer.CalendarWeeks);
            myApplication.setDefws(defweeks[myApplication.getDefwPo()]);
            myApplication.setTfPo(myPrefer.timeFormat);
            myApplication.setTfStr(tfs[myApplication.getTfPo()]);
            myApplication.setBadge(myPrefer.badge);
            myApplication.setTimeR(myPrefer.timeRound);
            myApplication.setdayTotalTime(myPrefer.dayTotalTime);
            myApplication.setweekTotalTime(myPrefer.weekTotalTime);
            myApplication.doublePayd = myPrefer.doublepay;

            myApplication.ovdip = myPrefer.ovdip;

            myApplication.hrs_zhidu = myPrefer.allInHrs;
            myApplication.single_clock = myPrefer.singleClockIn;
            if (geoDeleteId != null) {
                geoDeleteId.clear();
            }
            for (int i = 0; i < jobGeofence.size(); i++) {
                String id = jobGeofence.get(i).jobId;
                int arrive = (int) Float.valueOf(jobGeofence.get(i).location.get("arrive").toString()).floatValue();
                int leave = (int) Float.valueOf(jobGeofence.get(i).location.get("leave").toString()).floatValue();
                String leaveId = id + "l";
                String arriveId = id + "a";
                if (arrive == 1) {
                    geoDeleteId.add(arriveId);

                }
                if (leave == 1) {
                    geoDeleteId.add(leaveId);
                }
                Long atTime = jobGeofence.get(i).atTime;
                if(atTime>0&&jobGeofence.get(i).week.size()>0){
                    int rid = UIUtils.getReminderId(jobGeofence.get(i).jobId);
                    int rid2 = rid + 7;
                    for (int ii = 0; ii < 7; ii++) {
                        cancelRemind(rid2 + ii);
                    }
                }
            }
            if (geoDeleteId.size() > 0) {
                deleteGeofence();
            }
            getNotificationManager().cancelAll();
            db.delete("job", null, null);
            db.delete("template", null, null);
            db.delete("entrys", null, null);
            manager.CloseDb(db);

            mhandler.sendEmptyMessage(database_list2);
        }
    }

    /**
     * Counts records changed since the last sync that are still flagged for upload. The local
     * preference adds 1 when its editTime is at least syncTime and needSync is 1; jobs are counted
     * in queryjob, entries and templates by query. Example: pending preference, two jobs, three
     * entries, no templates gives needSyncCount 6 after the tap reset it to 0. It then posts
     * check_sync.
     */
    private class CheckRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(mcontext);
            db = manager.openDb();
            Cursor cursor2;
            Cursor cursor3;
            long syT = preferences.getLong("syncTime", 0);
            // jobGeofence is emptied first so it holds only the jobs read in this pass, which the
            // wipe workers use afterwards.
            if (jobGeofence != null) {
                jobGeofence.clear();
            } else {
                jobGeofence = new ArrayList<>();
            }
            myPrefer = getLocalPreferData();
            if (myPrefer.editTime >= syT && myPrefer.needSync == 1) {
                Log.e("CheckRunnable", "myPrefer.needSync= " + myPrefer.needSync);
                needSyncCount = needSyncCount + 1;
            }
            queryjob(syT);

            // Selects rows whose editTime is at least the stored syncTime and whose needSync is 1;
            // only the row count is used, so two columns are enough.
            cursor2 = db.query("entrys", new String[]{"editTime", "needSync"}, "editTime>=? and needSync=?", new String[]{String.valueOf(syT), "1"}, null, null, null);
            if (cursor2 != null) {
                needSyncCount = needSyncCount + cursor2.getCount();
                Log.e("CheckRunnable", "cursor2.getCount()2= " + cursor2.getCount());
            }
            cursor2.close();

            cursor3 = db.query("template", new String[]{"editTime", "needSync"}, "editTime>=? and needSync=?", new String[]{String.valueOf(syT), "1"}, null, null, null);
            if (cursor3 != null) {
                needSyncCount = needSyncCount + cursor3.getCount();

                Log.e("CheckRunnable", "cursor3.getCount()3= " + cursor3.getCount());

            }
            cursor3.close();
            Log.e("CheckRunnable", "needSyncCount33= " + needSyncCount);
            // The database is closed before check_sync is posted, so no connection stays open
            // while the dialog waits for the user.
            manager.CloseDb(db);
            mhandler.sendEmptyMessage(check_sync);
        }
    }

    /**
     * Reads every job with deleted 0 into a JobLocal holding its id, reminder time, weekday list,
     * location map and sync fields; every such job is added to jobGeofence whatever its sync
     * state. needSyncCount grows by one for each job edited at or after syncTime with needSync 1.
     * An exception stops the loop and is only logged, keeping the jobs read so far; the cursor is
     * closed in finally either way.
     */
    private void queryjob(long syT) {
        Cursor cursor1 = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
        try {
            cursor1.moveToFirst();
            for (int i = 0; i < cursor1.getCount(); i++) {

                JobLocal job = new JobLocal();
                String jId = cursor1.getString(cursor1.getColumnIndex("jobId"));
                job.jobId = jId;
                // The week column holds a JSON array of numbers; getSqPe turns null or empty text
                // into an empty list.
                String week = cursor1.getString(cursor1.getColumnIndex("week"));
                Long atTime = cursor1.getLong(cursor1.getColumnIndex("atTime"));
                job.atTime = atTime;
                job.week = new ArrayList<>();
                if (job.week != null) {
                    job.week.clear();
                }
                job.week.addAll(getSqPe(week));
                // The location column holds a JSON object; getSqLoc turns null or empty text into
                // an empty map.
                String location = cursor1.getString(cursor1.getColumnIndex("location"));
                job.location = getSqLoc(location);
                //此处需标志deleted以及needSync
                int del = cursor1.getInt(cursor1.getColumnIndex("deleted"));
                long editTime = cursor1.getLong(cursor1.getColumnIndex("editTime"));
                long needSync = cursor1.getInt(cursor1.getColumnIndex("needSync"));
                job.editTime = editTime;
                job.needSync = (int) needSync;
                job.deleted = del;
                jobGeofence.add(job);
                if (editTime >= syT && needSync == 1) {
                    needSyncCount = needSyncCount + 1;
                }
                cursor1.moveToNext();
            }
        } catch (Exception ex) {
            Log.e("morefragment", Log.getStackTraceString(ex));
        } finally {
            cursor1.close();
        }
    }

    /**
     * Returns an empty map for null or empty text, otherwise the Gson parse of the JSON object.
     * Numeric values come back as Double, so {"arrive":1} yields arrive 1.0.
     */
    private Map<String, Object> getSqLoc(String loc) {
        String location = "";
        Map<String, Object> map = new HashMap<>();
        if (loc != null && !loc.equals("") && !loc.isEmpty()) {
            location = loc;
        }
        if (location != null && !location.equals("") && !location.isEmpty()) {
            map = GsonUtils.getInstance().fromJson(location, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return map;
    }

    // Starts the cloud sync by fetching the preference first
    private void SyncData() {
        ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connect.getActiveNetworkInfo();
        boolean updateNet = info != null && info.isConnectedOrConnecting();
        // Offline skips straight to database2 and the dialog. Online, a run starts only with a
        // stored user id and no run in progress; if a run is already in progress nothing is posted
        // here.
        if (updateNet) {
            Log.e("SyncData", "myApplication.getSync = " + myApplication.getSync());
            userIds = preferences.getString("userId", "");
            if (userIds.length() > 0 && !myApplication.getSync()) {
                progressbar.setVisibility(View.VISIBLE);
                // A new batch is created for each run, so writes queued by an earlier run are not
                // committed again.
                firdb = myApplication.cancelFirebaseCache();
                batch = firdb.batch();

                long syT = preferences.getLong("syncTime", 0);
                msyncTime = syT;
                // Setting the sync flag marks the run in progress; every later stage checks it and
                // stops with database2 once any stage clears it.
                myApplication.setSync(true);
                long curTime = Calendar.getInstance().getTimeInMillis() / 1000;

                // The current time is formatted with a pattern that has no seconds field and
                // parsed back before being stored as synCurtime.
                String currTime = UIUtils.timeStampToString("" + curTime, "MMM dd, yyyy HH:mm");
                long synCurtime = UIUtils.StringTotimeStamp(currTime, "MMM dd, yyyy HH:mm");
                editor.putLong("synCurtime", synCurtime);
                editor.commit();
                countSync = 0;
                CacheUtils.getInstance().writeTransactionItems(transactionFile);
                // The user id was already checked above, so in practice a missing presenter after
                // onDestroy leads here; the run is cancelled and the dialog path taken.
                if (userIds == null || userIds.length() == 0 || preferencePresenter == null) {
                    Log.e("SyncData", "preferencePresenter异常 = ");
                    myApplication.setSync(false);
                    mhandler.sendEmptyMessage(database2);
                } else {
                    preferencePresenter.getPrefer(userIds);
                }
                Log.e("SyncData", "执行后的Sync值 = " + myApplication.getSync());
            }
        } else {
            myApplication.setSync(false);
            mhandler.sendEmptyMessage(database2);
        }
    }

    //prefer
    @Override
    public void onGetPreferSucess(List<Preference> prefer, boolean onNext) {
        // Records the first preference's deleted flag. Nothing runs after onDestroy; onNext true
        // or no network aborts with database2. If the sync flag is still set, the result is copied
        // into preferLis and PreferRunnable merges it on a worker.
        if (prefer.size() > 0) {
            delPrefer = prefer.get(0).deleted;
        }

        if (mcontext != null) {
            Log.e("morefrag_sync", "preferLis.size= " + prefer.size());
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (onNext) {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                return;
            }
            if (updateNet) {
                if (myApplication.getSync()) {
                    if (preferToNet != null) {
                        preferToNet.clear();
                    }
                    if (preferLis != null) {
                        preferLis.clear();
                    }
                    preferLis.addAll(prefer);
                    prefRunnable = new PreferRunnable();
                    ThreadManager.getInstance().exeute(prefRunnable);
                } else {
                    mhandler.sendEmptyMessage(database2);
                }
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("morefrag_sync", "onGetPreferSucess 断网了！！！");
            }
        }

    }

    /**
     * A failed preference read cancels the run; database2 is posted only while the activity is
     * alive.
     */
    @Override
    public void onGetPreferFail(String error) {
        myApplication.setSync(false);
        if (mcontext != null) {
            mhandler.sendEmptyMessage(database2);
        }
    }

    /**
     * Merges the local preference with the server list through SwipeRefreshUtils, which fills
     * preferToNet. Each stage's merge call is given the presenter of the following stage: jobs
     * here, then templates, then entries.
     */
    private class PreferRunnable implements Runnable {

        @Override
        public void run() {

            if (mcontext != null) {
                myPrefer = getLocalPreferData();
                SwipeRefreshUtils.prefer(myApplication, myPrefer, preferLis, preferToNet, userIds, jobListPresenter, true);
            }
        }
    }

    //线程
    private class JobRunnable implements Runnable {

        /**
         * Opens the database and merges the server jobs with local ones through SwipeRefreshUtils,
         * passing the template presenter on.
         */
        @Override
        public void run() {
            if (mcontext != null) {
                manager = DBManager.getIntance(mcontext);
                db = manager.openDb();
                SwipeRefreshUtils.job(myApplication, myJobList, jobAddToLocal, jobUpToLocal, db, manager, findJob, jobLis, jobToNet, mcontext, userIds, temListPresenter);
            }
        }
    }

    @Override
    public void onJobListSuccess(List<Jobs> job, boolean onNext) {
        if (mcontext != null) {
            Log.e("morefrag_sync", "onJobListSuccess job.size= " + job.size());
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (onNext) {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("morefrag_sync", "onJobListSuccess firebase链接断开了！！！");
                return;
            }
            if (updateNet) {
                if (myApplication.getSync()) {
                    if (jobToNet != null) {
                        jobToNet.clear();
                    }
                    if (jobLis != null) {
                        jobLis.clear();
                    }
                    jobLis.addAll(job);
                    jobRunnable = new JobRunnable();
                    ThreadManager.getInstance().exeute(jobRunnable);
                } else {
                    mhandler.sendEmptyMessage(database2);
                }
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("morefrag_sync", "onJobListSuccess 断网了！！！");
            }
        }
    }

    /**
     * A failed job read cancels the run and goes to the dialog path while the activity is alive.
     */
    @Override
    public void onJobListFailed(String error) {
        myApplication.setSync(false);
        if (mcontext != null) {
            mhandler.sendEmptyMessage(database2);
        }
    }

    //线程
    private class TemRunnable implements Runnable {

        /**
         * Opens the database and merges the server templates through SwipeRefreshUtils, passing
         * the entry presenter on.
         */
        @Override
        public void run() {
            if (mcontext != null) {
                manager = DBManager.getIntance(mcontext);
                db = manager.openDb();
                SwipeRefreshUtils.tem(myApplication, myTemList, temAddToLocal, temUpToLocal, db, manager, findTem, temLis, temToNet, mcontext, userIds, entryListPresenter);
            }
        }
    }

    @Override
    public void onTemPlateListSuccess(List<Template> temBeans, boolean onNext) {
        if (mcontext != null) {
            Log.e("morefrag_sync", "onTemPlateListSuccess temBeans= " + temBeans.size());
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (onNext) {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("morefrag_sync", "onTemPlateListSuccess 链接断开了！！！");
                return;
            }
            if (updateNet) {
                if (myApplication.getSync()) {
                    if (temToNet != null) {
                        temToNet.clear();
                    }
                    if (temLis != null) {
                        temLis.clear();
                    }
                    temLis.addAll(temBeans);
                    temRunnable = new TemRunnable();
                    ThreadManager.getInstance().exeute(temRunnable);
                } else {
                    mhandler.sendEmptyMessage(database2);
                }
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("morefrag_sync", "onTemListSuccess 断网了！！！");
            }
        }
    }

    /**
     * A failed template read cancels the run and goes to the dialog path.
     */
    @Override
    public void onTemplateListFailed(String error) {
        myApplication.setSync(false);
        if (mcontext != null) {
            mhandler.sendEmptyMessage(database2);
        }
    }

    //线程
    private class EntryRunnable implements Runnable {

        /**
         * Last merge stage: merges entries, then calls syncDataToLF on this same worker thread, so
         * the syncFire methods run off the main thread and reach the UI only through mhandler. If
         * the sync flag was cleared meanwhile, it posts database2 instead.
         */
        @Override
        public void run() {
            if (mcontext != null) {
                manager = DBManager.getIntance(mcontext);
                db = manager.openDb();
                if (myApplication.getSync()) {
                    for (int i = 0; i < entryLis.size(); i++) {
                    }
                    SwipeRefreshUtils.entry(myEntryList, entryAddToLocal, entryUpToLocal, db, manager, findEntry, entryLis, entryToNet, mcontext);
                    // The sum of the upload list sizes as written here, used only by the log lines
                    // that follow.
                    countSync = preferToNet.size() + jobToNet.size() + jobToNet.size() + entryToNet.size() + entryToNet.size();
                    Log.e("entryfrag_sync", "entryList sucess preferToNet= " + preferToNet);
                    Log.e("entryfrag_sync", "entryList sucess jobToNet= " + jobToNet);
                    Log.e("entryfrag_sync", "entryList sucess entryToNet= " + entryToNet);
                    Log.e("entryfrag_sync", "entryList sucess countSync= " + countSync);
                    syncDataToLF();
                } else {
                    mhandler.sendEmptyMessage(database2);
                }
            }
        }
    }

    @Override
    public void onEntryListSuccess(List<Entrys> entry, boolean onNext) {
        if (mcontext != null) {
            Log.e("morefrag_sync", "onEntryListSuccess");
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (onNext) {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("morefrag_sync", "onEntryListSuccess firebase链接断开了！！！");
                return;
            }
            if (updateNet) {
                if (myApplication.getSync()) {
                    if (entryToNet != null) {
                        entryToNet.clear();
                    } else {
                        entryToNet = new ArrayList<>();
                    }
                    if (entryLis != null) {
                        entryLis.clear();
                    } else {
                        entryLis = new ArrayList<>();
                    }
                    entryLis.addAll(entry);
                    manager = DBManager.getIntance(mcontext);
                    db = manager.openDb();
                    entryRunnable = new EntryRunnable();
                    ThreadManager.getInstance().exeute(entryRunnable);
                } else {
                    mhandler.sendEmptyMessage(database2);
                }
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("morefrag_sync", "onEntryListSuccess 断网了！！！");
            }
        }
    }

    /**
     * A failed entry read cancels the run and goes to the dialog path.
     */
    @Override
    public void onEntryListFailed(String error) {
        myApplication.setSync(false);
        if (mcontext != null) {
            mhandler.sendEmptyMessage(database2);
        }
    }

    /**
     * Queues uploads in a fixed order: preference, jobs, templates, entries. Only syncFireEntry
     * commits the batch, so it must stay last or later additions would miss the commit.
     */
    private void syncDataToLF() {
        if (mcontext != null) {
            Log.e("syncDataToLF", "myApplication.getSync= " + myApplication.getSync());
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (updateNet) {
                if (!myApplication.getSync()) {
                    Log.e("syncDataToLF", "myApplication.getSync= false");
                    mhandler.sendEmptyMessage(database2);
                    return;
                }
                syncFirePrefer();
                syncFireJob();
                syncFireTem();
                syncFireEntry();
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("syncDataToLF", "断网了！！！");
            }
        }
    }

    /**
     * Adds one preference write per item in preferToNet to the shared batch, copying each field
     * out first. A missing batchPresenter cancels the run; with no network this method adds
     * nothing and leaves the next stages to detect it.
     */
    private void syncFirePrefer() {
        if (mcontext != null) {
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (updateNet) {
                if (myApplication.getSync()) {
                    double overtime1;
                    double overtime2;
                    int badge;
                    int timeRound;
                    int timeFormat;
                    int CalendarWeeks;
                    int currency;
                    float dayTotalTime;
                    float weekTotalTime;
                    long editTime;
                    long createTime;
                    String preferId;
                    long userGrade;
                    int doublepay;
                    int ovdip;
                    int singleClock;
                    int allInHrs;
                    int isPopedImportantNoticeVC;
                    Log.e("syncFireData", "preferToNet= " + preferToNet.size());
                    for (int i = 0; i < preferToNet.size(); i++) {
                        overtime1 = preferToNet.get(i).overtimeRate.overtime1;
                        overtime2 = preferToNet.get(i).overtimeRate.overtime2;
                        badge = preferToNet.get(i).badge;
                        timeRound = preferToNet.get(i).timeRound;
                        timeFormat = preferToNet.get(i).timeFormat;
                        CalendarWeeks = preferToNet.get(i).CalendarWeeks;
                        currency = preferToNet.get(i).currency;
                        dayTotalTime = preferToNet.get(i).dayTotalTime;
                        weekTotalTime = preferToNet.get(i).weekTotalTime;
                        editTime = preferToNet.get(i).editTime;
                        createTime = preferToNet.get(i).createTime;
                        preferId = preferToNet.get(i).preferId;
                        userGrade = preferToNet.get(i).userGrade;
                        doublepay = preferToNet.get(i).doublePay;
                        ovdip = preferToNet.get(i).overDipping;
                        singleClock = preferToNet.get(i).singleClockIn;
                        allInHrs = preferToNet.get(i).allInHrs;
                        isPopedImportantNoticeVC = preferToNet.get(i).isPopedImportantNoticeVC;
                        if (batchPresenter != null) {
                            batchPresenter.addbatchPrefer(firdb, batch, userIds, overtime1, overtime2, badge, timeFormat, CalendarWeeks, currency, editTime, dayTotalTime, weekTotalTime, userGrade, timeRound, preferId, createTime, doublepay, ovdip, isPopedImportantNoticeVC, singleClock, allInHrs);
                        } else {
                            myApplication.setSync(false);
                            mhandler.sendEmptyMessage(database2);
                            return;
                        }
                    }
                } else {
                    mhandler.sendEmptyMessage(database2);
                }
            }
        }
    }

    /**
     * Adds one job write per item in jobToNet. A job without a timeReminder uploads atTime 0 and
     * an empty weekday list; a missing batchPresenter or no network cancels the run with
     * database2.
     */
    private void syncFireJob() {
        if (mcontext != null) {
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (updateNet) {
                if (!myApplication.getSync()) {
                    mhandler.sendEmptyMessage(database2);
                    return;
                }
                String name;
                double rate;
                long editTime;
                long createTime;
                int deleted;
                int itype;
                int ileft;
                int iright;
                int bswitchs1;
                double dhour1;
                double drate1;
                int bswitchs2;
                double dhour2;
                double drate2;
                int wSwitchs1;
                double wHour1;
                double wRrate1;
                int wSwitchs2;
                double wHour2;
                double wRrate2;
                int payPeriod;
                List<Long> periodEnd;
                String jobId;
                String Fire_jobId;
                Log.e("syncFireData", "syncJob jobToNet= " + jobToNet.size());
                for (int i = 0; i < jobToNet.size(); i++) {
                    editTime = jobToNet.get(i).editTime;
                    createTime = jobToNet.get(i).createTime;
                    deleted = jobToNet.get(i).deleted;
                    name = jobToNet.get(i).jobName;
                    rate = jobToNet.get(i).rate;
                    itype = jobToNet.get(i).timeRound.type;
                    ileft = jobToNet.get(i).timeRound.left;
                    iright = jobToNet.get(i).timeRound.right;
                    bswitchs1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
                    dhour1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.hour;
                    drate1 = jobToNet.get(i).dailyOvertime.dailyOvertime1.rate;
                    bswitchs2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
                    dhour2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.hour;
                    drate2 = jobToNet.get(i).dailyOvertime.dailyOvertime2.rate;
                    wSwitchs1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                    wHour1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
                    wRrate1 = jobToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;
                    wSwitchs2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                    wHour2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
                    wRrate2 = jobToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;
                    payPeriod = jobToNet.get(i).payPeriod;
                    periodEnd = jobToNet.get(i).periodEnd;
                    jobId = jobToNet.get(i).jobId;
                    Fire_jobId = jobToNet.get(i).FireJobId;
                    Locations location = jobToNet.get(i).location;
                    timeReminder reminder = jobToNet.get(i).timeReminder;
                    long atTime = reminder != null ? reminder.atTime : 0;
                    if (batchPresenter != null) {
                        batchPresenter.addbatchJob(firdb, batch, userIds, name, rate, itype, ileft, iright, bswitchs1, dhour1, drate1,
                                bswitchs2, dhour2, drate2, wSwitchs1, wHour1, wRrate1, wSwitchs2, wHour2, wRrate2, payPeriod, periodEnd,
                                jobId, editTime, deleted, Fire_jobId,location,createTime,atTime,reminder != null ? reminder.onWeek : new ArrayList<Long>());
                    } else {
                        myApplication.setSync(false);
                        mhandler.sendEmptyMessage(database2);
                        return;
                    }
                }
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
                Log.e("syncFireData", "syncFireJob 断网了！！！");
            }
        }

    }

    /**
     * Adds one template write per item in temToNet, converting break times to maps. A break stamp
     * marked as falling on the second day (number day 2) and above 86400, one day in seconds, is
     * reduced by 86400: a start of 90000 is uploaded as 3600. The number-day fields are sent only
     * for templates with isCrossDay 1.
     */
    private void syncFireTem() {
        if (mcontext != null) {
            String tStartId;
            long startStamp;
            long endStamp;
            double rate;
            int switchs;
            String notes;
            String templateId;
            String templateFireId;
            int deleted;
            long editTime;
            long createTime;
            int isTop;
            long lastUsedTime;
            int isCrossDay = 0;
            int crossDay = 0;
            List<Map> temBreakTime = new ArrayList<>();
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (updateNet) {
                if (!myApplication.getSync()) {
                    mhandler.sendEmptyMessage(database2);
                    return;
                }
                Log.e("syncFireData", "syncTem temToNet= " + temToNet.size());
                for (int i = 0; i < temToNet.size(); i++) {
                    // temBreakTime is reused for every template and cleared at the start of each
                    // one.
                    temBreakTime.clear();
                    tStartId = temToNet.get(i).jobId;
                    startStamp = temToNet.get(i).startStamp;
                    endStamp = temToNet.get(i).endStamp;
                    rate = temToNet.get(i).rate;
                    switchs = temToNet.get(i).switchs;
                    notes = temToNet.get(i).notes;
                    templateId = temToNet.get(i).templateId;
                    templateFireId = temToNet.get(i).templateFireId;
                    deleted = temToNet.get(i).deleted;
                    editTime = temToNet.get(i).editTime;
                    createTime = temToNet.get(i).createTime;
                    isTop = temToNet.get(i).isTop;
                    lastUsedTime = temToNet.get(i).lastUsedTime;
                    isCrossDay = temToNet.get(i).isCrossDay;
                    crossDay = temToNet.get(i).crossDay;
                    Log.e("TAG","跨天上传:"+isCrossDay);
                    for (int c = 0; c < temToNet.get(i).breakTime.size(); c++) {
                        Map<String, Object> mapS = new HashMap<>();
                        mapS.put("durH", temToNet.get(i).breakTime.get(c).durH);
                        mapS.put("durM", temToNet.get(i).breakTime.get(c).durM);
                        if(temToNet.get(i).breakTime.get(c).btStartNumberDay==2){
                            Log.e("TAG","上传起始减了"+temToNet.get(i).breakTime.get(c).btStartStamp);
                            if(temToNet.get(i).breakTime.get(c).btStartStamp>86400){
                                mapS.put("btStartStamp", temToNet.get(i).breakTime.get(c).btStartStamp-86400);
                            }else {
                                mapS.put("btStartStamp", temToNet.get(i).breakTime.get(c).btStartStamp);
                            }
                        }else {
                            mapS.put("btStartStamp", temToNet.get(i).breakTime.get(c).btStartStamp);
                        }

                        if(temToNet.get(i).breakTime.get(c).btEndNumberDay==2){
                            Log.e("TAG","上传结束减了"+temToNet.get(i).breakTime.get(c).btEndStamp);
                            if(temToNet.get(i).breakTime.get(c).btEndStamp>86400){
                                mapS.put("btEndStamp", temToNet.get(i).breakTime.get(c).btEndStamp-86400);
                            }else {
                                mapS.put("btEndStamp", temToNet.get(i).breakTime.get(c).btEndStamp);
                            }
                        }else {
                            mapS.put("btEndStamp", temToNet.get(i).breakTime.get(c).btEndStamp);
                        }

                        if(isCrossDay==1){
                            mapS.put("btStartNumberDay", temToNet.get(i).breakTime.get(c).btStartNumberDay);
                            mapS.put("btEndNumberDay", temToNet.get(i).breakTime.get(c).btEndNumberDay);
                        }

                        temBreakTime.add(mapS);
                    }
                    if (batchPresenter != null) {
                        batchPresenter.addbatchTem(firdb, batch, userIds, templateId, templateFireId, tStartId, startStamp, endStamp, rate, switchs, notes, temBreakTime, deleted, editTime, createTime, lastUsedTime,isTop,isCrossDay,crossDay);
                    } else {
                        myApplication.setSync(false);
                        mhandler.sendEmptyMessage(database2);
                        return;
                    }
                }
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
            }
        }
    }

    /**
     * Adds one entry write per item in entryToNet; a missing timeRound is replaced by a default
     * TimeR, and break times are uploaded unchanged. Afterwards, if all four upload lists are
     * empty nothing is committed and the run ends with database2; otherwise runBatch commits every
     * queued write and the result arrives in onBatchSuccess or onBatchFailed.
     */
    private void syncFireEntry() {
        if (mcontext != null) {
            String eJobId;
            long eStampStart;
            long eStampEnd;
            double erate;
            int eswitchs;
            String enotes;
            String eId;
            String eFireId;
            int estatus;
            long eedit;
            long ecreate;
            int itype;
            int ileft;
            int iright;
            int bswitchs1;
            double dhour1;
            double drate1;
            int bswitchs2;
            double dhour2;
            double drate2;
            int wSwitchs1;
            double wHour1;
            double wRrate1;
            int wSwitchs2;
            double wHour2;
            double wRrate2;
            int isPaid;
            int payPeriod;
            List<Long> periodEnd;
            List<Map> entBreakTime = new ArrayList<>();
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean updateNet = info != null && info.isConnectedOrConnecting();
            if (updateNet) {
                if (!myApplication.getSync()) {
                    mhandler.sendEmptyMessage(database2);
                    return;
                }
                Log.e("syncFireData", "syncEntry entryToNet= " + entryToNet.size());
                for (int i = 0; i < entryToNet.size(); i++) {
                    entBreakTime.clear();
                    eJobId = entryToNet.get(i).jobId;
                    eStampStart = entryToNet.get(i).startStamp;
                    eStampEnd = entryToNet.get(i).endStamp;
                    erate = entryToNet.get(i).rate;
                    eswitchs = entryToNet.get(i).switchs;
                    enotes = entryToNet.get(i).notes;
                    eId = entryToNet.get(i).entryId;
                    eFireId = entryToNet.get(i).FireEntryId;
                    estatus = entryToNet.get(i).deleted;
                    eedit = entryToNet.get(i).editTime;
                    ecreate = entryToNet.get(i).createTime;
                    //timeRound
                    TimeR round = entryToNet.get(i).timeRound != null ? entryToNet.get(i).timeRound : new TimeR();
                    itype = round.type;
                    ileft = round.left;
                    iright = round.right;
                    //dailyOvertime
                    bswitchs1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.switchs;
                    dhour1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.hour;
                    drate1 = entryToNet.get(i).dailyOvertime.dailyOvertime1.rate;
                    bswitchs2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.switchs;
                    dhour2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.hour;
                    drate2 = entryToNet.get(i).dailyOvertime.dailyOvertime2.rate;
                    //weeklyOvertime
                    wSwitchs1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.switchs;
                    wHour1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.hour;
                    wRrate1 = entryToNet.get(i).weeklyOvertime.weeklyOvertime1.rate;
                    wSwitchs2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.switchs;
                    wHour2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.hour;
                    wRrate2 = entryToNet.get(i).weeklyOvertime.weeklyOvertime2.rate;
                    isPaid = entryToNet.get(i).isPaid;
                    payPeriod = entryToNet.get(i).payPeriod;
                    periodEnd = entryToNet.get(i).periodEnd;
                    for (int c = 0; c < entryToNet.get(i).breakTime.size(); c++) {
                        Map<String, Object> mapS = new HashMap<>();
                        mapS.put("durH", entryToNet.get(i).breakTime.get(c).durH);
                        mapS.put("durM", entryToNet.get(i).breakTime.get(c).durM);
                        mapS.put("btStartStamp", entryToNet.get(i).breakTime.get(c).btStartStamp);
                        mapS.put("btEndStamp", entryToNet.get(i).breakTime.get(c).btEndStamp);
                        entBreakTime.add(mapS);
                    }

                    if (batchPresenter != null) {
                        batchPresenter.addbatchEntry(firdb, batch, userIds, eJobId, eStampStart, eStampEnd, erate, eswitchs, enotes, entBreakTime, eId, estatus, eedit, itype, ileft, iright, bswitchs1, dhour1, drate1, bswitchs2, dhour2, drate2, wSwitchs1, wHour1, wRrate1, wSwitchs2, wHour2, wRrate2, payPeriod, periodEnd, eFireId, ecreate, isPaid);
                    } else {
                        myApplication.setSync(false);
                        mhandler.sendEmptyMessage(database2);
                        return;
                    }
                }
                // Re-checked because an earlier stage may have cleared the sync flag while this
                // one was queuing writes.
                if (!myApplication.getSync()) {
                    mhandler.sendEmptyMessage(database2);
                    return;
                }
                if (preferToNet.size() == 0 && jobToNet.size() == 0 && entryToNet.size() == 0 && temToNet.size() == 0) {
                    Log.e("syncFireData", "没有任何东西需要同步");
                    myApplication.setSync(false);
                    mhandler.sendEmptyMessage(database2);
                } else {
                    if (batchPresenter != null) {
                        batchPresenter.runBatch(batch);
                    } else {
                        myApplication.setSync(false);
                        mhandler.sendEmptyMessage(database2);
                        return;
                    }
                }
            } else {
                myApplication.setSync(false);
                mhandler.sendEmptyMessage(database2);
            }
        }
    }

    @Override
    public void onBatchSuccess(Task<Void> task) {
        if (task.isSuccessful()) {
            mhandler.sendEmptyMessage(database2);
        } else {
            myApplication.setSync(false);
            mhandler.sendEmptyMessage(database2);
        }
    }

    @Override
    public void onBatchFailed(String msg) {
        myApplication.setSync(false);
        mhandler.sendEmptyMessage(database2);
    }

    /**
     * Parses a JSON array of numbers into a list of Long, for example "[1,3]" into 1 and 3; null
     * or empty text gives an empty list rather than null.
     */
    private List<Long> getSqPe(String pe) {
        List<Long> week = new ArrayList<>();
        if (pe != null && !pe.equals("") && !pe.isEmpty()) {
            week.addAll(GsonUtils.getInstance().fromJson(pe, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return week;
    }

}
