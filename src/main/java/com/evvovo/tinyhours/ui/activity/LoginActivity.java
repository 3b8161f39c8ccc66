/*
 * Signs a user in with Firebase email and password, clears the local job, template and entry
 * tables along with their geofences and notifications, then pulls the account's data back down and
 * opens MainActivity. The pull is a chain: each presenter callback starts a Runnable through
 * ThreadManager, and each Runnable posts an mhandler message whose case starts the next fetch.
 * Preferences come first, then jobs together with the transaction record, then templates, then
 * entries. The shared db field is opened by the job, template and entry callbacks and closed by
 * the Runnable each one starts. isClick blocks the login button, and mIsRunning gates every pop-up
 * message.
 */
package com.evvovo.tinyhours.ui.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.PreferenceViewUp;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Model.TransactionView;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.Presenter.TransactionPresenter;
import com.evvovo.tinyhours.Presenter.UpPreferencePresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.request.PermissionCheck;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.beans.response.TransactionHistory;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.StringUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for six presenters. The preference, job, template, entry and transaction
 * callbacks drive the login, while the preference-update and transaction-history callbacks are
 * empty.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PreferenceView, EntryListView, JobListView, TemplateListView, PreferenceViewUp, TransactionView {

    /**
     * These views are bound by ButterKnife only after initBlackView calls setContentView. A stored
     * theme value other than 0, 1 or 2 leaves all of them null.
     */
    @BindView(R.id.login_email_edt)
    EditText login_email_edt;
    @BindView(R.id.login_password_edt)
    EditText login_password_edt;
    @BindView(R.id.login_account_text)
    TextView login_account_text;
    @BindView(R.id.login_confirm_button)
    RelativeLayout login_button;
    @BindView(R.id.login_account_x)
    ImageView login_account_x;
    @BindView(R.id.login_email_x)
    ImageView login_email_x;
    @BindView(R.id.login_pass_x)
    ImageView login_pass_x;
    @BindView(R.id.forget_password)
    LinearLayout forget_password;
    /**
     * initView reads the visibility of this overlay as the sign that a login is under way.
     * updateDataToLocal shows it, and it is hidden again by a fetch failure or by the database_lis
     * stage.
     */
    @BindView(R.id.login_progress_bar)
    RelativeLayout login_progress_bar;
    /**
     * onCreate inflates both theme layouts up front, so initBlackView only has to pick one of
     * them.
     */
    private View layoutWhite;
    private View layoutDark;

    /**
     * Replaced with FirebaseAuth.getInstance() on every resume by initView; login and the reset
     * e-mail both go through it.
     */
    private FirebaseAuth mAuth;
    /**
     * These are message codes for mhandler. database is posted once preferences are stored and
     * starts the job and transaction fetches. database2 follows the job insert and starts the
     * template fetch. database3 follows the template insert and starts the entry fetch.
     * database_lis follows the entry insert and ends the login.
     */
    private static final int database = 2255;//账户的prefer存到本地
    private static final int database2 = 2266;//账户的job数据存到本地
    private static final int database3 = 2377;//账户的template数据存到本地
    private static final int database_lis = 1790;//所有数据存储到本地完成
    /**
     * clearData and the three insert Runnables share manager and db. Each success callback opens
     * db just before it starts its Runnable, and that Runnable closes db in its finally block.
     */
    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * The TextWatchers keep email and password in step with the edit texts. The forget-password
     * case and the light/dark helpers read these fields, not the views.
     */
    private String email = "", password = "";
    /**
     * Set only on the login success path. Every handler stage checks that it is non-empty before
     * fetching, and database_lis stores it under "userId".
     */
    private String uid = "";//uid是用户的唯一标识
    private FirebaseUser user;
    private UpPreferencePresenter upPreferencePresenter;
    private JobListPresenter jobListPresenter;
    private PreferencePresenter preferencePresenter;
    private EntryListPresenter entryListPresenter;
    private TemplateListPresenter temListPresenter;
    private TransactionPresenter mTransactionPresenter;
    /**
     * PrefersRunnable fills this from the first fetched preference row and writes it as JSON to
     * preferfile.
     */
    private LocalPreference myprefer = new LocalPreference();
    /**
     * firePrefer takes the presenter's list as it is. The job, template and entry lists are
     * cleared and refilled by their callbacks, then read by the Runnables through ThreadManager.
     */
    private List<Preference> firePrefer = new ArrayList<>();
    private List<Jobs> fireJobLis = new ArrayList<>();
    private List<Template> fireTemLis = new ArrayList<>();
    private List<Entrys> fireEntryLis = new ArrayList<>();
    /**
     * changeHM writes these for each entry while EntrysRunnable runs.
     */
    private int edur_h;
    private int edur_m;
    /**
     * A forget-password tap sets duodianC to true. It goes back to false when the duodianm message
     * fires, 500 ms after the latest tap.
     */
    private boolean duodianC = false;
    private static final int duodianm = 98230;      //俩次点击时间
    private EntrysRunnable entryRunnable;
    private JobsRunnable jobRunnable;
    private TemRunnable temRunnable;
    private PrefersRunnable preferRunnable;
    private boolean isVisible = false;
    /**
     * isClick true means the login button ignores taps. It starts true, so nothing happens until
     * initView or a TextWatcher re-evaluates the fields.
     */
    private boolean isClick = true;
    /**
     * isClickForget holds back further reset e-mails. It is cleared by the forget_button message,
     * which is posted 60000 ms after a send.
     */
    private boolean isClickForget = false;
    /**
     * mIsRunning is true only between onResume and onPause. Every TopWindowUtils.show call in this
     * class checks it first.
     */
    private boolean mIsRunning = false;
    private static final int forget_button = 2816;
    /**
     * forgetPass decides which wait message a blocked reset tap shows. It is set only when a reset
     * e-mail succeeds while the screen is running, and cleared on pause, on destroy or when a send
     * fails.
     */
    private boolean forgetPass = false;
    private static final int reset_pw = 1309;
    private GeofencingClient geofencingClient;
    /**
     * queryjob fills jobGeofence from the local jobs that are not deleted. clearData then fills
     * geoDeleteId with the geofence request ids to remove before the tables are wiped.
     */
    private List<JobLocal> jobGeofence = new ArrayList<>();
    private List<String> geoDeleteId = new ArrayList<>();
    private PendingIntent geofencePendingIntent;
    /**
     * JobsRunnable's reminder loop and getGeofencePendingIntent both overwrite this field. Each of
     * them assigns it before reading it.
     */
    private int notificationid = 105;
    private NotificationManager mNotificationManager;
    private File multiCiFile;
    private PendingIntent pi;

    /**
     * Applies out_to_bottom to this screen and fade_in to the one it returns to. This pairs with
     * the in_from_bottom animation set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    /**
     * Created with no Looper argument during field initialisation, so it binds to the main
     * thread's looper. Worker Runnables post here to get back onto the UI thread before touching
     * views or starting the next fetch.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Ends the 60-second lock on reset e-mails that onClick sets.
                case forget_button:
                    removeMessages(forget_button);
                    isClickForget = false;
                    break;
                // Ends the 500 ms guard against repeated forget-password taps.
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                // Jobs and the transaction record are requested side by side. Only the job
                // callback carries the chain on; the transaction callback just caches its result.
                case database:
                    Log.e("Login", "database");
                    if (uid.length() != 0) {
                        if (jobListPresenter != null) {
                            jobListPresenter.getJobListNODelete(uid);
                        }
                        if (mTransactionPresenter != null) {
                            Log.e("TAG", "登录后查transaction表");
                            mTransactionPresenter.getTransaction(uid);
                        }
                        if (uid.length() != 0) {
                            // Passes ExportCount.txt, in the app's external TinyHours directory,
                            // to BillingConstants.createExportFile on every login that reaches
                            // this stage.
                            BillingConstants.createExportFile(new File(getExternalFilesDir("TinyHours"), "ExportCount.txt"));
                        }
                    }
                    break;
                // Reached after JobsRunnable finishes, whether its insert committed or not.
                case database2:
                    Log.e("Login", "database2");
                    if (uid.length() != 0) {
                        if (temListPresenter != null) {
                            temListPresenter.getTemNDList(uid);
                        }
                    }
                    break;
                // Reached after TemRunnable finishes, whether its insert committed or not.
                case database3:
                    Log.e("Login", "database3");
                    if (uid.length() != 0) {
                        if (entryListPresenter != null) {
                            entryListPresenter.getEntryNDList(uid);
                        }
                    }
                    break;
                // The final stage, posted by EntrysRunnable. uid is saved only here, so a chain
                // that stops early leaves the earlier "userId" value in place.
                case database_lis:
                    Log.e("tag", "database_lis");
                    // commit writes synchronously, so the value is stored before MainActivity
                    // starts.
                    editor.putString("userId", uid);
                    editor.commit();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    login_progress_bar.setVisibility(View.GONE);
                    isClick = false;
                    EventBus.getDefault().post(new MainRefresh(true));
                    EventBus.getDefault().post(new PermissionCheck(true));
                    finish();
                    break;
            }
        }
    };

    /**
     * Sets the entry animation, inflates both layouts and applies the theme choice. It then
     * creates the geofencing client that JobsRunnable uses to register fences again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_login, null);
        layoutDark = inflater.inflate(R.layout.activity_login_dark, null);
        initBlackView();

        geofencingClient = LocationServices.getGeofencingClient(this);
    }

    /**
     * Picks the layout from the stored black_theme setting: 1 forces the light layout, 2 the dark
     * one, and 0 follows the system night mode. The value is also copied to
     * myApplication.light_dark for the TextWatchers. The default label sits before
     * UI_MODE_NIGHT_NO, so an undefined night mode falls through to the light layout.
     */
    private void initBlackView() {
        int light_dark_type = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark_type;
        if (light_dark_type == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (light_dark_type == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (light_dark_type == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES://深色模式
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
                default:
                case Configuration.UI_MODE_NIGHT_NO://浅色模式
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }

    /**
     * initData and initView run on every resume. Each return to this screen therefore creates new
     * presenters and a new FirebaseAuth reference, and registers the listeners again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsRunning = true;
        initData();
        initView();
    }


    /**
     * Clearing forgetPass means that after a pause, a blocked reset tap shows minte_later rather
     * than min_reset_password.
     */
    @Override
    public void onPause() {
        super.onPause();
        forgetPass = false;
        mIsRunning = false;
    }

    /**
     * Dismisses any pop-up and removes queued stages. The presenters are then nulled, and the
     * database, database2 and database3 cases each check their presenter for null, so a stage
     * still queued cannot start a fetch.
     */
    @Override
    public void onDestroy() {
        TopWindowUtils.dismiss();
        myApplication.multiSelActivity = false;
        forgetPass = false;
        mIsRunning = false;
        mhandler.removeMessages(forget_button);
        mhandler.removeMessages(database2);
        mhandler.removeMessages(database);
        mhandler.removeMessages(database_lis);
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
        if (upPreferencePresenter != null) {
            upPreferencePresenter = null;
        }
        super.onDestroy();
    }

    /**
     * Restores the e-mail that a successful login saved under "userEmail"; with nothing saved, the
     * field is left as it is. On the first resume the e-mail TextWatcher is not registered yet,
     * because initView runs after this method.
     */
    private void initData() {
        String email = preferences.getString("userEmail", "");
        if (email.length() != 0) {
            this.email = email;
            login_email_edt.setText(email);//首先启动的时候回复上次登录的邮箱
            login_email_x.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one presenter per data set with this activity as the callback, then wires the click
     * listeners and the two TextWatchers that keep email, password and isClick current.
     */
    private void initView() {
        mAuth = FirebaseAuth.getInstance();
        upPreferencePresenter = new UpPreferencePresenter(this);
        jobListPresenter = new JobListPresenter(this);
        preferencePresenter = new PreferencePresenter(this);
        entryListPresenter = new EntryListPresenter(this);
        temListPresenter = new TemplateListPresenter(this);
        mTransactionPresenter = new TransactionPresenter(this);
        StringUtils.setEditTextInputSpace(login_email_edt);
        StringUtils.setEditTextInputSpace(login_password_edt);
        login_account_x.setOnClickListener(this);
        login_button.setOnClickListener(this);
        // Each resume recomputes isClick from the current field contents. The button stays inert
        // only while a field is empty or a login is in progress.
        isClick = login_progress_bar.getVisibility() == View.VISIBLE
                || login_email_edt.getText().length() == 0 || login_password_edt.getText().length() == 0;
        forget_password.setOnClickListener(this);
        login_pass_x.setOnClickListener(this);
        login_email_x.setOnClickListener(this);
        // The watcher stores the text in email, shows the clear icon only when there is text, and
        // restyles the button through the helper for the active theme. With theme 0 and a night
        // mode that is neither YES nor NO, no helper runs and isClick keeps its previous value.
        login_email_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email = s.toString();
                if (s.length() != 0) {
                    login_email_x.setVisibility(View.VISIBLE);
                } else {
                    login_email_x.setVisibility(View.GONE);
                }
                if (myApplication.light_dark == 1) {  //lightMode
                    light1(s);
                } else if (myApplication.light_dark == 2) {    //darkMode
                    dark1(s);
                } else if (myApplication.light_dark == 0) {
                    switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:           //深色模式
                            dark1(s);
                            break;
                        case Configuration.UI_MODE_NIGHT_NO://浅色模式
                            light1(s);
                            break;
                    }
                }
            }
        });
        // Mirrors the e-mail watcher for the password field, storing into password and calling
        // light2 or dark2.
        login_password_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                if (s.length() != 0) {
                    login_pass_x.setVisibility(View.VISIBLE);
                } else {
                    login_pass_x.setVisibility(View.GONE);
                }
                if (myApplication.light_dark == 1) {  //lightMode
                    light2(s);
                } else if (myApplication.light_dark == 2) {    //darkMode
                    dark2(s);
                } else if (myApplication.light_dark == 0) {
                    switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES://深色模式
                            dark2(s);
                            break;
                        case Configuration.UI_MODE_NIGHT_NO://浅色模式
                            light2(s);
                            break;
                    }
                }
            }
        });
    }

    /**
     * light1 and dark1 serve the e-mail field and compare its new text with the stored password;
     * light2 and dark2 do the reverse. Each one sets isClick true when either field is empty and
     * false once both have text. The light and dark variants differ only in drawables and colours.
     */
    private void light1(Editable s) {
        if (s.toString().length() == 0 || password.length() == 0) {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            login_account_text.setTextColor(getResources().getColor(R.color.recent_entries));
            isClick = true;
        } else {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg5);
            login_account_text.setTextColor(getResources().getColor(R.color.main_white));
            isClick = false;
        }
    }

    /**
     * Dark-theme counterpart of light1, with the same isClick rule.
     */
    private void dark1(Editable s) {
        if (s.toString().length() == 0 || password.length() == 0) {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg30);
            login_account_text.setTextColor(getResources().getColor(R.color.hui1));
            isClick = true;
        } else {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bglan2810);
            login_account_text.setTextColor(getResources().getColor(R.color.black));
            isClick = false;
        }
    }

    /**
     * Password-side check: the new password text is compared with the stored email.
     */
    private void light2(Editable s) {
        if (s.toString().length() == 0 || email.length() == 0) {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            login_account_text.setTextColor(getResources().getColor(R.color.recent_entries));
            isClick = true;
        } else {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg5);
            login_account_text.setTextColor(getResources().getColor(R.color.main_white));
            isClick = false;
        }
    }

    /**
     * Dark-theme counterpart of light2, with the same isClick rule.
     */
    private void dark2(Editable s) {
        if (s.toString().length() == 0 || email.length() == 0) {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg30);
            login_account_text.setTextColor(getResources().getColor(R.color.hui1));
            isClick = true;
        } else {
            login_button.setBackgroundResource(R.drawable.layout_yuanjiao_bglan2810);
            login_account_text.setTextColor(getResources().getColor(R.color.black));
            isClick = false;
        }
    }

    /**
     * From API 26 the service is started with startForegroundService; earlier versions use plain
     * startService.
     */
    private void starService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LocationService.class));
        } else {
            startService(new Intent(this, LocationService.class));
        }
    }

    /**
     * Puts the shared entry filter back to its show-all state for the new login. all_select_filter
     * becomes true, every range flag false, both times 0, the note empty and the job list cleared.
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

    /**
     * A successful sign-in runs in a fixed order: remember the user and e-mail, reset the filters,
     * start LocationService, wipe local data, flag myApplication as needing an update, then start
     * the pull. clearData must run before updateDataToLocal, because the pull inserts into the
     * tables that clearData empties.
     */
    private void login(String email, String password) {
        Log.e("login", "login()");
        // Passing the activity as the first argument makes the listener activity-scoped, so the
        // Tasks API drops it when the activity stops.
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(LoginActivity.this,
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.e("login", "login——onComplete");
                            user = mAuth.getCurrentUser();//保存这个user
                            uid = user.getUid();
                            // The "userEmail" saved here is the value initData restores the next
                            // time this screen opens.
                            editor.putString("userEmail", user.getEmail());
                            editor.commit();
                            clearEntryFilterData();
                            starService();
                            Log.e("TAG", "login update");
                            clearData();
                            myApplication.setNeedUpdate(true);
                            updateDataToLocal();
                        } else {
                            Log.e("login", "login exception= " + task.getException());
                            // A failure unlocks the button. The exception text is matched against
                            // several resource strings, and each match shows its own message; an
                            // exception that matches none shows nothing.
                            isClick = false;
                            if (task.getException().toString().contains(getResources().getString(R.string.pw_user_wrong_e))) {
                                if (mIsRunning) {
                                    TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.pw_user_wrong));
                                }
                            }
                            if (task.getException().toString().contains(getResources().getString(R.string.nouser_e))) {
                                if (mIsRunning) {
                                    TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.nouser));
                                }
                            }
                            if (task.getException().toString().contains(getResources().getString(R.string.email_firabase_errorStr))) {
                                if (mIsRunning) {
                                    TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.pw_user_wrong));
                                }
                            }
                            if (task.getException().toString().contains(getResources().getString(R.string.firebase_error))) {
                                if (mIsRunning) {
                                    TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.firebase_login_error));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Splits the span between two stamps, taken as seconds, into whole hours and minutes. d is the
     * span in hours: a span of 0 to 5400 gives d = 1.5 and edur_h = 1. The minutes come from
     * UIUtils.getXiaoshu(d) times 60, passed through get4out5in and then get4out5inInt.
     */
    private void changeHM(long sta, long end) {
        double d = (end - sta) / (double) 3600;
        int m = UIUtils.get4out5inInt(UIUtils.get4out5in(UIUtils.getXiaoshu(d) * 60));
        edur_h = (int) d;
        edur_m = m;
    }

    /**
     * Hands the wake-up time, reminder id, job id and job name to UIUtils.setRemind, with this
     * activity as the context.
     */
    private void setRemind(long second, String id, String jobName, int reminderId) {
        UIUtils.setRemind(this, second, reminderId, id, jobName);
    }

    /**
     * Shows the overlay for the rest of the chain, then starts it with the preference fetch for
     * the current uid.
     */
    private void updateDataToLocal() {
        login_progress_bar.setVisibility(View.VISIBLE);
        Log.e("tag", "updateDataToLocal");
        preferencePresenter.getPrefer(uid);
    }

    /**
     * Keeps the presenter's list as firePrefer and hands it to PrefersRunnable. hasExpired is not
     * read.
     */
    @Override
    public void onGetPreferSucess(List<Preference> preferLis, boolean hasExpired) {
        Log.e("Login", "onGetPreferSucess");
        // With no preference rows, no runnable runs and the next stage is posted directly. A failed
        // fetch of preferences, jobs, templates or entries unlocks the login button.
        if (preferLis.size() > 0) {
            firePrefer = preferLis;
            preferRunnable = new PrefersRunnable();
            ThreadManager.getInstance().exeute(preferRunnable);
        } else {
            mhandler.sendEmptyMessage(database);
        }
    }

    /**
     * The shared failure path for the preference, job, template and entry fetches. It hides the
     * overlay; the tables wiped by clearData are left as they are, and rows inserted by earlier
     * stages stay.
     */
    @Override
    public void onGetPreferFail(String msg) {
        login_progress_bar.setVisibility(View.GONE);
        isClick = false;
        if (mIsRunning) {
            TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.firebase_login_error));
        }
    }

    /**
     * Copies the jobs into fireJobLis and opens db on this thread before JobsRunnable starts. The
     * Runnable relies on db being open and closes it itself.
     */
    @Override
    public void onJobListSuccess(List<Jobs> joblis, boolean hasExpired) {
        Log.e("Login", "onJobListSuccess");
        if (fireJobLis != null) {
            fireJobLis.clear();
        }
        fireJobLis.addAll(joblis);
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        jobRunnable = new JobsRunnable();
        ThreadManager.getInstance().exeute(jobRunnable);
    }

    /**
     * Copies the first preference row into myprefer and into the app-wide settings, writes
     * myprefer to preferfile, then posts database. Rows after the first are ignored.
     */
    private class PrefersRunnable implements Runnable {

        @Override
        public void run() {
            Log.e("Login", "PrefersRunnable");
            Log.e("Login", "firePrefer.size()= " + firePrefer.size());
            if (firePrefer.size() != 0) {
                myprefer.dov1 = firePrefer.get(0).overtimeRate.overtime1;
                myprefer.dov2 = firePrefer.get(0).overtimeRate.overtime2;
                myprefer.editTime = firePrefer.get(0).editTime;
                myprefer.createTime = firePrefer.get(0).createTime;
                myprefer.CalendarWeeks = firePrefer.get(0).CalendarWeeks;
                myprefer.timeFormat = firePrefer.get(0).timeFormat;
                myprefer.currency = firePrefer.get(0).currency;
                myprefer.badge = firePrefer.get(0).badge;
                myprefer.timeRound = firePrefer.get(0).timeRound;
                myprefer.dayTotalTime = firePrefer.get(0).dayTotalTime;
                myprefer.weekTotalTime = firePrefer.get(0).weekTotalTime;
                myprefer.userGrade = firePrefer.get(0).userGrade;
                // needSync 0 marks the local copy as matching the server row.
                myprefer.needSync = 0;
                myprefer.fireId = firePrefer.get(0).preferId;
                myprefer.doublepay = firePrefer.get(0).doublePay;
                myprefer.ovdip = firePrefer.get(0).overDipping;
                myprefer.singleClockIn = firePrefer.get(0).singleClockIn;
                myprefer.allInHrs = firePrefer.get(0).allInHrs;
                myprefer.isPopedImportantNoticeVC = firePrefer.get(0).isPopedImportantNoticeVC;

                // defstr holds seven day names indexed from 0 for Sunday to 6 for Saturday, and
                // tfstr holds three time-format labels. CalendarWeeks must be 0 to 6, timeFormat 0
                // to 2, and currency a valid index into myApplication.currencyStrings; otherwise
                // the lookups below throw.
                String[] defstr = new String[]{getResources().getString(R.string.sunday), getResources().getString(R.string.monday),
                        getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday),
                        getResources().getString(R.string.thursday), getResources().getString(R.string.friday),
                        getResources().getString(R.string.saturday),};
                String[] tfstr = new String[]{getResources().getString(R.string.system_tf), getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
                //保存设置
                myApplication.setOv1Str(firePrefer.get(0).overtimeRate.overtime1);
                myApplication.setOv2Str(firePrefer.get(0).overtimeRate.overtime2);
                myApplication.setTfPo(firePrefer.get(0).timeFormat);
                myApplication.setTfStr(tfstr[firePrefer.get(0).timeFormat]);
                myApplication.setCurrencyPo(firePrefer.get(0).currency);
                myApplication.setCurrencyString(myApplication.currencyStrings[firePrefer.get(0).currency]);
                myApplication.setBadge(firePrefer.get(0).badge);
                myApplication.setDefwPo(firePrefer.get(0).CalendarWeeks);
                myApplication.setDefws(defstr[firePrefer.get(0).CalendarWeeks]);
                myApplication.setdayTotalTime(firePrefer.get(0).dayTotalTime);
                myApplication.setTimeR(firePrefer.get(0).timeRound);
                myApplication.setweekTotalTime(firePrefer.get(0).weekTotalTime);
                myApplication.doublePayd = firePrefer.get(0).doublePay;
                myApplication.ovdip = firePrefer.get(0).overDipping;
                myApplication.single_clock = firePrefer.get(0).singleClockIn;
                myApplication.hrs_zhidu = firePrefer.get(0).allInHrs;
                //保存到本地
                String json = GsonUtils.getInstance().toJson(myprefer);
                CacheUtils.getInstance().writeItems(json, preferfile);
            }
            // Posted after the copy, so the chain moves on to the job fetch once preferences are
            // in memory and on file.
            mhandler.sendEmptyMessage(database);
        }
    }

    /**
     * Inserts every fetched job into the job table in one transaction, and for each job schedules
     * weekly reminders and registers arrive and leave geofences. If a step throws, the exception
     * is logged, the transaction rolls back and database2 is still posted. Reminders and fences
     * set before the throw stay in place.
     */
    private class JobsRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("Login", "JobsRunnable");
            // The listener only logs whether the batch committed or rolled back.
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onCommit() {
                    Log.e("Login job批量插入本地", "commit successful");
                }

                @Override
                public void onRollback() {
                    Log.e("Login job批量插入本地", "rollback");
                }
            });
            try {
                for (int i = 0; i < fireJobLis.size(); i++) {
                    String placeName = "";
                    // Defaults for a job with no location: range 0.5, zero coordinates and both
                    // actions off. The zero coordinates also keep the geofence step below from
                    // running for such a job.
                    float range = 0.5f;
                    double latitude = 0;
                    double longitude = 0;
                    int leave = 0;
                    int arrive = 0;
                    String locjson;
                    // The location is flattened into a JSON map with the keys placeName, range,
                    // latitude, longitude, leave and arrive. The null branch writes the same keys
                    // with default values, so getSqLoc and clearData always find arrive and leave
                    // in the stored column.
                    if (fireJobLis.get(i).location != null) {
                        placeName = fireJobLis.get(i).location.address.placeName;
                        range = fireJobLis.get(i).location.rangeAwareness;
                        latitude = fireJobLis.get(i).location.address.latitude;
                        longitude = fireJobLis.get(i).location.address.longitude;
                        leave = fireJobLis.get(i).location.actions.leave;
                        arrive = fireJobLis.get(i).location.actions.arrive;
                        Map<String, Object> jobAddr = new HashMap<String, Object>();
                        jobAddr.put("placeName", placeName);
                        jobAddr.put("range", range);
                        jobAddr.put("latitude", latitude);
                        jobAddr.put("longitude", longitude);
                        jobAddr.put("leave", leave);
                        jobAddr.put("arrive", arrive);
                        String myJson = GsonUtils.getInstance().toJson(jobAddr);
                        locjson = myJson;
                    } else {
                        Map<String, Object> nullloc = new HashMap<String, Object>();
                        nullloc.put("placeName", "");
                        nullloc.put("range", 0.5);
                        nullloc.put("latitude", 0);
                        nullloc.put("longitude", 0);
                        nullloc.put("leave", 0);
                        nullloc.put("arrive", 0);
                        String loc = GsonUtils.getInstance().toJson(nullloc);
                        locjson = loc;
                    }
                    String mJson = "";
                    long atTime = 0;
                    // With no time reminder, "week" stores an empty JSON array and atTime stays 0.
                    if (fireJobLis.get(i).timeReminder != null) {
                        List<Long> mLongs = fireJobLis.get(i).timeReminder.onWeek;
                        mJson = GsonUtils.getInstance().toJson(mLongs);
                        atTime = fireJobLis.get(i).timeReminder.atTime;
                    } else {
                        List<Long> nullWeek = new ArrayList<>();
                        mJson = GsonUtils.getInstance().toJson(nullWeek);
                    }
                    // periodEnd is stored as JSON text in the pe column.
                    String p_end_json = GsonUtils.getInstance().toJson(fireJobLis.get(i).periodEnd);
                    ContentValues values = new ContentValues();
                    values.put("jobId", fireJobLis.get(i).jobId);
                    values.put("jobName", fireJobLis.get(i).jobName);
                    values.put("rate", (double) fireJobLis.get(i).rate);
                    values.put("type", fireJobLis.get(i).timeRound.type);
                    values.put("left", fireJobLis.get(i).timeRound.left);
                    values.put("right", fireJobLis.get(i).timeRound.right);
                    values.put("d_switch1", fireJobLis.get(i).dailyOvertime.dailyOvertime1.switchs);
                    values.put("h1", (double) fireJobLis.get(i).dailyOvertime.dailyOvertime1.hour);
                    values.put("rate11", (double) fireJobLis.get(i).dailyOvertime.dailyOvertime1.rate);
                    values.put("d_switch2", fireJobLis.get(i).dailyOvertime.dailyOvertime2.switchs);
                    values.put("h2", (double) fireJobLis.get(i).dailyOvertime.dailyOvertime2.hour);
                    values.put("rate22", (double) fireJobLis.get(i).dailyOvertime.dailyOvertime2.rate);
                    values.put("w_switch1", fireJobLis.get(i).weeklyOvertime.weeklyOvertime1.switchs);
                    values.put("wh1", (double) fireJobLis.get(i).weeklyOvertime.weeklyOvertime1.hour);
                    values.put("wrate11", (double) fireJobLis.get(i).weeklyOvertime.weeklyOvertime1.rate);
                    values.put("w_switch2", fireJobLis.get(i).weeklyOvertime.weeklyOvertime2.switchs);
                    values.put("wh2", (double) fireJobLis.get(i).weeklyOvertime.weeklyOvertime2.hour);
                    values.put("wrate22", (double) fireJobLis.get(i).weeklyOvertime.weeklyOvertime2.rate);
                    values.put("pps", fireJobLis.get(i).payPeriod);
                    values.put("pe", p_end_json);
                    values.put("deleted", fireJobLis.get(i).deleted);
                    values.put("editTime", fireJobLis.get(i).editTime);
                    values.put("createTime", fireJobLis.get(i).createTime);
                    values.put("needSync", 0);
                    values.put("fireid", fireJobLis.get(i).FireJobId);
                    values.put("location", locjson);
                    values.put("atTime", atTime);
                    values.put("week", mJson);

                    // The return value of insert is not checked. SQLiteDatabase.insert returns -1
                    // on a failed row instead of throwing, so such a row is passed over and the
                    // loop continues.
                    db.insert("job", null, values);

                    if (fireJobLis.get(i).timeReminder != null) {
                        // Reminder ids are derived from the job id. lastId is getReminderId plus
                        // 7, and each weekday value other than 11 adds UIUtils.getIntRe of that
                        // value. For a reminder id of 1000, lastId is 1007. Reminders are set only
                        // when atTime is positive and onWeek has entries, and getWakeUpTime
                        // receives the weekday value plus 1.
                        notificationid = UIUtils.getReminderId(fireJobLis.get(i).jobId);
                        if (fireJobLis.get(i).timeReminder.atTime > 0 && fireJobLis.get(i).timeReminder.onWeek.size() > 0) {
                            int lastId = notificationid + 7;
                            for (int j = 0; j < fireJobLis.get(i).timeReminder.onWeek.size(); j++) {

                                if (fireJobLis.get(i).timeReminder.onWeek.get(j) != 11) {
                                    int nid_real = lastId + UIUtils.getIntRe(fireJobLis.get(i).timeReminder.onWeek.get(j));
                                    long notifyWakeUpTime = UIUtils.getWakeUpTime(fireJobLis.get(i).timeReminder.onWeek.get(j) + 1, fireJobLis.get(i).timeReminder.atTime);
                                    setRemind(notifyWakeUpTime, fireJobLis.get(i).jobId, fireJobLis.get(i).jobName, nid_real);
                                }
                            }
                        }
                    }
                    // Request ids are the job id plus "a" for the arrive fence and "l" for the
                    // leave fence. clearData builds the same ids when it removes them.
                    String arrid = fireJobLis.get(i).jobId + "a";
                    String leaveid = fireJobLis.get(i).jobId + "l";
                    // range is multiplied by 1000 to give the geofence radius in metres, so the
                    // default 0.5 becomes 500.
                    float geor = range * 1000;
                    // Coordinates stay zero when location is null, so this check also ensures
                    // location is non-null before its actions are read. A job that sits exactly on
                    // latitude 0 or longitude 0 gets no fence.
                    if (latitude != 0 && longitude != 0) {
                        if (fireJobLis.get(i).location.actions.arrive == 1) {
                            addGeoListA(arrid, latitude, longitude, geor, fireJobLis.get(i).jobId, fireJobLis.get(i).jobName);
                        }
                        if (fireJobLis.get(i).location.actions.leave == 1) {
                            addGeoListL(leaveid, latitude, longitude, geor, fireJobLis.get(i).jobId, fireJobLis.get(i).jobName);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("LoginAc_e", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
            // Sent after the finally block, whether the transaction committed or rolled back.
            mhandler.sendEmptyMessage(database2);
        }
    }

    /**
     * Job, template and entry failures all reuse the preference failure handling.
     */
    @Override
    public void onJobListFailed(String msg) {
        onGetPreferFail(msg);
    }

    /**
     * Same pattern as onJobListSuccess: copy into fireTemLis, open db, start TemRunnable.
     */
    @Override
    public void onTemPlateListSuccess(List<Template> temLis, boolean hasExpired) {
        if (fireTemLis != null) {
            fireTemLis.clear();
        }
        fireTemLis.addAll(temLis);
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        temRunnable = new TemRunnable();
        ThreadManager.getInstance().exeute(temRunnable);
    }

    /**
     * Inserts the fetched templates into the template table in one transaction, then posts
     * database3 whether it committed or not.
     */
    private class TemRunnable implements Runnable {

        @Override
        public void run() {
            Log.e("Login", "TemRunnable");
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onCommit() {
                    Log.e("Login tem批量插入本地", "commit successful");
                }

                @Override
                public void onRollback() {
                    Log.e("Login tem批量插入本地", "rollback");
                }
            });
            try {
                for (int i = 0; i < fireTemLis.size(); i++) {
                    // Break stamps whose day number is 2 are moved forward by 86400 seconds, one
                    // day; a btStartStamp of 3600 becomes 90000. The change is made on the fetched
                    // objects before they are turned into the breakTime JSON.
                    for (int j = 0; j < fireTemLis.get(i).breakTime.size(); j++) {
                        if (fireTemLis.get(i).breakTime.get(j).btStartNumberDay == 2) {
                            fireTemLis.get(i).breakTime.get(j).btStartStamp = fireTemLis.get(i).breakTime.get(j).btStartStamp + 86400;
                        }
                        if (fireTemLis.get(i).breakTime.get(j).btEndNumberDay == 2) {
                            fireTemLis.get(i).breakTime.get(j).btEndStamp = fireTemLis.get(i).breakTime.get(j).btEndStamp + 86400;
                        }
                    }
                    String breakListjson = GsonUtils.getInstance().toJson(fireTemLis.get(i).breakTime);
                    Log.e("TAG", "拉下来的:" + breakListjson);
                    ContentValues values = new ContentValues();
                    values.put("templateId", fireTemLis.get(i).templateId);
                    values.put("jobId", fireTemLis.get(i).jobId);
                    values.put("createTime", fireTemLis.get(i).createTime);
                    values.put("rate", fireTemLis.get(i).rate);
                    values.put("startStamp", fireTemLis.get(i).startStamp);
                    values.put("endStamp", fireTemLis.get(i).endStamp);
                    values.put("isTop", fireTemLis.get(i).isTop);
                    values.put("lastUsedTime", fireTemLis.get(i).lastUsedTime);
                    values.put("notes", fireTemLis.get(i).notes);
                    values.put("switchs", fireTemLis.get(i).switchs);
                    values.put("breakTime", breakListjson);
                    values.put("templateFireId", fireTemLis.get(i).templateFireId);
                    values.put("editTime", fireTemLis.get(i).editTime);
                    values.put("deleted", fireTemLis.get(i).deleted);
                    // Unlike jobs and entries, templates keep the needSync value of the server
                    // row.
                    values.put("needSync", fireTemLis.get(i).needSync);
                    values.put("isCrossDay", fireTemLis.get(i).isCrossDay);
                    values.put("crossDay", fireTemLis.get(i).crossDay);

                    db.insert("template", null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("LoginAc_e", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
            mhandler.sendEmptyMessage(database3);
        }
    }

    @Override
    public void onTemplateListFailed(String msg) {
        onGetPreferFail(msg);
    }

    /**
     * Same pattern again: copy into fireEntryLis, open db, start EntrysRunnable.
     */
    @Override
    public void onEntryListSuccess(List<Entrys> entryLis, boolean hasExpired) {
        Log.e("Login", "onEntryListSuccess");
        if (fireEntryLis != null) {
            fireEntryLis.clear();
        }
        fireEntryLis.addAll(entryLis);
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        entryRunnable = new EntrysRunnable();
        ThreadManager.getInstance().exeute(entryRunnable);
    }

    /**
     * Inserts the fetched entries into the entrys table in one transaction, mapping entryId and
     * jobId to localEntryId and localJobId. It then posts database_lis whether the insert
     * committed or not. Break times are stored as fetched, without the day shift applied to
     * templates.
     */
    private class EntrysRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("Login", "EntrysRunnable");
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onCommit() {
                    Log.e("Login entry批量插入本地", "commit successful");
                }

                @Override
                public void onRollback() {
                    Log.e("Login entry批量插入本地", "rollback");
                }
            });
            try {
                for (int i = 0; i < fireEntryLis.size(); i++) {
                    changeHM(fireEntryLis.get(i).startStamp, fireEntryLis.get(i).endStamp);
                    String breakListjson = GsonUtils.getInstance().toJson(fireEntryLis.get(i).breakTime);
                    String p_end_json = GsonUtils.getInstance().toJson(fireEntryLis.get(i).periodEnd);
                    ContentValues values = new ContentValues();
                    values.put("localEntryId", fireEntryLis.get(i).entryId);
                    values.put("localJobId", fireEntryLis.get(i).jobId);
                    values.put("rate", fireEntryLis.get(i).rate);
                    values.put("startStamp", fireEntryLis.get(i).startStamp);
                    values.put("endStamp", fireEntryLis.get(i).endStamp);
                    values.put("notes", fireEntryLis.get(i).notes);
                    values.put("switchs", fireEntryLis.get(i).switchs);
                    values.put("breakTime", breakListjson);
                    values.put("editTime", fireEntryLis.get(i).editTime);
                    values.put("createTime", fireEntryLis.get(i).createTime);
                    values.put("deleted", fireEntryLis.get(i).deleted);
                    values.put("isPaid", fireEntryLis.get(i).isPaid);
                    values.put("needSync", 0);
                    values.put("type", fireEntryLis.get(i).timeRound.type);
                    values.put("left", fireEntryLis.get(i).timeRound.left);
                    values.put("right", fireEntryLis.get(i).timeRound.right);
                    values.put("d_switch1", fireEntryLis.get(i).dailyOvertime.dailyOvertime1.switchs);
                    values.put("h1", (double) fireEntryLis.get(i).dailyOvertime.dailyOvertime1.hour);
                    values.put("rate11", (double) fireEntryLis.get(i).dailyOvertime.dailyOvertime1.rate);
                    values.put("d_switch2", fireEntryLis.get(i).dailyOvertime.dailyOvertime2.switchs);
                    values.put("h2", (double) fireEntryLis.get(i).dailyOvertime.dailyOvertime2.hour);
                    values.put("rate22", (double) fireEntryLis.get(i).dailyOvertime.dailyOvertime2.rate);
                    values.put("w_switch1", fireEntryLis.get(i).weeklyOvertime.weeklyOvertime1.switchs);
                    values.put("wh1", (double) fireEntryLis.get(i).weeklyOvertime.weeklyOvertime1.hour);
                    values.put("wrate11", (double) fireEntryLis.get(i).weeklyOvertime.weeklyOvertime1.rate);
                    values.put("w_switch2", fireEntryLis.get(i).weeklyOvertime.weeklyOvertime2.switchs);
                    values.put("wh2", (double) fireEntryLis.get(i).weeklyOvertime.weeklyOvertime2.hour);
                    values.put("wrate22", (double) fireEntryLis.get(i).weeklyOvertime.weeklyOvertime2.rate);
                    values.put("pps", fireEntryLis.get(i).payPeriod);
                    values.put("pe", p_end_json);
                    values.put("fireid", fireEntryLis.get(i).FireEntryId);
                    db.insert("entrys", null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("LoginAc_e", Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                manager.CloseDb(db);
            }
            mhandler.sendEmptyMessage(database_lis);
        }
    }

    @Override
    public void onEntryListFailed(String msg) {
        onGetPreferFail(msg);
    }

    /**
     * Caches one Transaction as JSON in transactionFile. That is the first fetched record if it
     * has an expiry date, a blank Transaction if the first record has none, and a blank one with
     * product id 6 if the list is null or empty. Nothing here carries the login chain forward.
     */
    @Override
    public void onGetTransactionSuccess(List<Transaction> transactionList, boolean isHas) {
        Transaction transaction = new Transaction();
        if (transactionList != null && transactionList.size() > 0) {
            if (transactionList.get(0).getExpiresDate() != null) {
                transaction = transactionList.get(0);
            }
        } else {
            transaction.setProductId(6);
        }
        String json = GsonUtils.getInstance().toJson(transaction);
        CacheUtils.getInstance().writeItems(json, transactionFile);
    }


    /**
     * The transaction-history and preference-update callbacks below are required by the view
     * interfaces and do nothing here.
     */
    @Override
    public void onGetTransactionHistorySuccess(List<TransactionHistory> transactionList, boolean isHas) {

    }

    @Override
    public void onGetTransactionHistoryFail(String msg) {

    }

    /**
     * A failed transaction fetch leaves transactionFile untouched and does not stop the job fetch
     * that runs beside it.
     */
    @Override
    public void onGetTransactionFail(String msg) {

    }

    @Override
    public void onUpdatePreferSucess() {

    }

    @Override
    public void onUpdatePreferFail(String msg) {

    }

    /**
     * Parses a stored location column back into a map; null or empty input gives an empty map.
     * Gson reads JSON numbers into an Object map as Double, so an arrive value of 1 comes back as
     * 1.0.
     */
    private Map<String, Object> getSqLoc(String locjson) {
        Map<String, Object> nullloc = new HashMap<String, Object>();
        if (locjson != null && !locjson.equals("") && !locjson.isEmpty()) {
            Gson gson = GsonUtils.getInstance();
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            nullloc = gson.fromJson(locjson, type);
        }
        return nullloc;
    }

    /**
     * Loads the jobId and parsed location of each non-deleted local job into jobGeofence. It reads
     * through the db field, so the caller must already have opened it, as clearData does.
     */
    private void queryjob() {

        if (jobGeofence != null) {
            jobGeofence.clear();
        }
        Cursor cursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
        try {
            // On an empty cursor moveToFirst returns false, but getCount is then 0 and the loop
            // body never runs.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                JobLocal job = new JobLocal();
                job.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                job.location = getSqLoc(cursor.getString(cursor.getColumnIndex("location")));
                jobGeofence.add(job);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("morefragment", Log.getStackTraceString(e));
        } finally {
            cursor.close();
        }
    }

    /**
     * Wipes the previous account's local state before the pull. It clears the ovclickid keys,
     * deletes the MultiClockIn directory, removes the arrive and leave geofences of non-deleted
     * jobs, cancels the app's notifications, and empties the job, template and entry tables. The
     * jobs must be read before the delete, because their location JSON supplies the geofence ids.
     */
    private void clearData() {
        editor.putString("ovclickid", "");
        editor.commit();
        SPUtils.put(this, "ovclickids", GsonUtils.getInstance().toJson(new ArrayList<>()));
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        queryjob();
        multiCiFile = new File(getExternalFilesDir("TinyHours"), "MultiClockIn");
        CacheUtils.deleteDirectory(multiCiFile);
        if (geoDeleteId != null) {
            geoDeleteId.clear();
        }

        for (int i = 0; i < jobGeofence.size(); i++) {
            String jobid = jobGeofence.get(i).jobId;
            // The flags come back as Doubles, so they are parsed through Float and cast to int;
            // "1.0" becomes 1.
            int isArrive = (int) Float.valueOf(jobGeofence.get(i).location.get("arrive").toString()).floatValue();
            int isLeave = (int) Float.valueOf(jobGeofence.get(i).location.get("leave").toString()).floatValue();
            String leaveid = jobid + "l";
            String arrid = jobid + "a";
            if (isArrive == 1) {
                geoDeleteId.add(arrid);
            }
            if (isLeave == 1) {
                geoDeleteId.add(leaveid);
            }
        }
        // removeGeofences runs asynchronously. The tables are deleted without waiting for it, and
        // its result is only logged.
        if (geoDeleteId.size() > 0) {
            deleteGeofence();
        }
        getNotificationManager().cancelAll();
        db.delete("job", null, null);
        db.delete("template", null, null);
        db.delete("entrys", null, null);
        manager.CloseDb(db);
    }

    /**
     * Looks up the NotificationManager once and reuses it afterwards.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * The login case sets isClick before any check, so a second tap during the request is ignored.
     * Every path that does not reach login() clears it again, and so does the login failure
     * callback.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //登录按钮
            case R.id.login_confirm_button:
                Log.e("isClick", "isClick= " + isClick);
                if (isClick) {
                    return;
                }
                isClick = true;
                // The fields are read again from the views here instead of relying on the watcher
                // copies.
                email = login_email_edt.getText().toString();
                password = login_password_edt.getText().toString();
                //验证是否有网络连接
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no active network, and a null
                // result counts as offline.
                NetworkInfo gprs = manager.getActiveNetworkInfo();
                boolean isenable = gprs != null && gprs.isConnectedOrConnecting();
                // An empty field here shows the pw_user_wrong message instead of attempting a
                // sign-in.
                if (email.length() != 0 && password.length() != 0) {
                    if (!isenable) {
                        isClick = false;
                        if (mIsRunning) {
                            TopWindowUtils.show(this, getResources().getString(R.string.net_error));
                        }
                    } else {
                        Log.e("isClick", "login_confirm_button login()");
                        long ntim = Calendar.getInstance().getTimeInMillis() / 1000;
                        // The current time in seconds is turned into text with the pattern "MMM
                        // dd, yyyy HH:mm" and parsed back; the pattern has no seconds field, so
                        // the stored syncTime is precise only to the minute. It is written before
                        // the sign-in result arrives, so a failed login also updates it.
                        long syncTime = UIUtils.StringTotimeStamp(UIUtils.timeStampToString(ntim + "", "MMM dd, yyyy HH:mm"), "MMM dd, yyyy HH:mm");
                        editor.putLong("syncTime", syncTime);
                        editor.commit();
                        login(email, password);
                    }
                } else {
                    isClick = false;
                    if (mIsRunning) {
                        TopWindowUtils.show(this, getResources().getString(R.string.pw_user_wrong));
                    }
                }
                break;
            // The close icon leaves the screen through the superclass's onBackPressed.
            case R.id.login_account_x:
                super.onBackPressed();

                break;
            case R.id.forget_password:
                // The pending duodianm is removed before the check and posted again at the end.
                // duodianC therefore stays true until 500 ms after the latest tap, and a burst of
                // rapid taps counts as one.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    ConnectivityManager manager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager2.getActiveNetworkInfo();
                    boolean isenable2 = info != null && info.isConnectedOrConnecting();
                    // email here is the watcher copy. When it is non-empty the reset mail goes
                    // straight to that address; when it is empty, ResetPWActivity opens and its
                    // result comes back in onActivityResult.
                    if (email.length() != 0) {
                        if (isenable2) {
                            //isClickForget 1分钟之内暂时无法重置密码
                            if (!isClickForget) {
                                isClickForget = true;
                                // The 60-second lock is posted right after the request, not when
                                // it completes, so it runs out 60000 ms after the tap even if the
                                // send fails.
                                mAuth.sendPasswordResetEmail(email)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log.e("reset password", "task = " + String.valueOf(task.getResult()));
                                                    if (mIsRunning) {
                                                        forgetPass = true;
                                                        TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.reset_password));
                                                    }
                                                } else {
                                                    forgetPass = false;
                                                    if (task.getException().toString().contains(getResources().getString(R.string.email_firabase_errorStr))) {
                                                        if (mIsRunning) {
                                                            TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.email_format_error));
                                                        }
                                                    }
                                                    if (task.getException().toString().contains(getResources().getString(R.string.firebase_error))) {
                                                        if (mIsRunning) {
                                                            TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.firebase_error_tips));
                                                        }
                                                    }
                                                    if (task.getException().toString().contains(getResources().getString(R.string.login_resetpw_tips))) {
                                                        if (mIsRunning) {
                                                            TopWindowUtils.show(LoginActivity.this, getResources().getString(R.string.nouser));
                                                        }
                                                    }
                                                    Log.e("LoginActivity", "resetPassword exception = " + task.getException().toString());
                                                }
                                            }
                                        });
                                mhandler.sendEmptyMessageDelayed(forget_button, 60000);

                            } else {
                                // While the lock holds, forgetPass decides between the
                                // min_reset_password and minte_later messages.
                                if (mIsRunning) {
                                    Log.e("forgetpasscode_button", "forgetPass= " + forgetPass);
                                    if (forgetPass) {
                                        TopWindowUtils.show(this, getResources().getString(R.string.min_reset_password));
                                    } else {
                                        TopWindowUtils.show(this, getResources().getString(R.string.minte_later));
                                    }
                                }
                            }
                        } else {
                            // Without a network the lock stays off, so a later tap with a
                            // connection can send at once.
                            isClickForget = false;
                            if (mIsRunning) {
                                TopWindowUtils.show(this, getResources().getString(R.string.net_error));
                            }
                        }
                    } else {
                        Intent intent = new Intent(LoginActivity.this, ResetPWActivity.class);
                        startActivityForResult(intent, reset_pw);
                    }
                }
                // Posted on every tap, including the one that was ignored, which is what extends
                // the guard window.
                mhandler.sendEmptyMessageDelayed(duodianm, 500);

                break;
            case R.id.login_email_x:
                login_email_edt.setText("");
                break;
            case R.id.login_pass_x:
                login_password_edt.setText("");
                break;
        }
    }

    /**
     * Handles only reset_pw; any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case reset_pw:
                //返回 1 说明发送重置邮件成功
                if (resultCode == 1) {
                    if (mIsRunning) {
                        TopWindowUtils.show(this, getResources().getString(R.string.reset_password));
                    }
                }
                break;
        }
    }

    /**
     * 添加到达/停留类型的地理围栏
     */
    private void addGeoListA(String arri, double lat, double longitude, float geofenceRadiu, String id, String jobname) {
        // The arrive fence fires on entry and on dwell after 5000 ms of loitering, and it never
        // expires. It is registered through addgeofencingA with the job's id and name for the
        // broadcast.
        Log.e("geofencetsxt", "addGeoListA");
        addgeofencingA(id, jobname, new Geofence.Builder()
                .setRequestId(arri)
                .setCircularRegion(lat, longitude, geofenceRadiu)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_DWELL)
                .build());
    }

    private void addGeoListL(String leave, double lat, double longitude, float geofenceRadiu, String id, String jobname) {

        Log.e("geofencetsxt", "addGeoListL");
        // The leave fence fires on exit only; the loitering delay has no effect without the dwell
        // transition.
        addgeofencingL(id, jobname, new Geofence.Builder()
                .setRequestId(leave)
                .setCircularRegion(lat, longitude, geofenceRadiu)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(
                        Geofence.GEOFENCE_TRANSITION_EXIT)
                .build());
    }

    /**
     * Registration happens only when checkLocPermission passes; otherwise the fence is dropped
     * with no message. A failure is only logged.
     */
    private void addgeofencingA(String Id, String Jobname, Geofence geofence) {
        // 添加fence
        if (checkLocPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestA(geofence),
                    getGeofencePendingIntent(Id, Jobname)).addOnSuccessListener(new
                                                                                        OnSuccessListener<Void>() {
                                                                                            @Override
                                                                                            public void onSuccess(Void aVoid) {
                                                                                                Log.e("newJob", "地理围栏服务开启 geolist");
                                                                                            }
                                                                                        }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e("nexJob", "add fail1= " + e.getMessage().toString());
                    Log.e("nexJob", "add fail21= " + e.getCause());
                    Log.e("nexJob", "add fail31= " + e.getMessage());
                }
            });
        }
    }

    private GeofencingRequest getGeofencingRequestA(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // An initial trigger of 0 sets none of the INITIAL_TRIGGER flags, so a device already
        // inside or outside the region gets no event when the fence is registered.
        builder.setInitialTrigger(0);
        builder.addGeofence(geofence);
        return builder.build();
    }

    /**
     * Same as addgeofencingA but with the exit-only request built by getGeofencingRequestL.
     */
    private void addgeofencingL(String Id, String Jobname, Geofence geofence) {
        // 添加fence
        if (checkLocPermission()) {
            geofencingClient.addGeofences(getGeofencingRequestL(geofence),
                    getGeofencePendingIntent(Id, Jobname)).addOnSuccessListener(new
                                                                                        OnSuccessListener<Void>() {
                                                                                            @Override
                                                                                            public void onSuccess(Void aVoid) {
                                                                                                Log.e("newJob", "地理围栏服务开启 geolist= ");
                                                                                            }
                                                                                        }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    Log.e("nexJob", "add fail2= " + e.getCause());
                    Log.e("nexJob", "add fail3= " + e.getMessage());
                }
            });
        }
    }

    private GeofencingRequest getGeofencingRequestL(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // Same request shape as getGeofencingRequestA: no initial trigger and a single fence.
        builder.setInitialTrigger(0);
        builder.addGeofence(geofence);
        return builder.build();
    }

    /**
     * Builds the broadcast to GeofenceBroadcastReceiver with the extras "jobid", "jobName" and
     * "notiicationId". As a side effect, the reminder id derived from the job id is also stored in
     * the notificationid field.
     */
    private PendingIntent getGeofencePendingIntent(String jobid, String jobName) {
        notificationid = UIUtils.getReminderId(jobid);
        Log.e("geofenceIntent", "jobd= " + jobid);
        Log.e("geofenceIntent", "jobd1= " + notificationid);
        Log.e("geofenceIntent", "jobd2= " + jobName);
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
        intent.putExtra("jobid", jobid);
        intent.putExtra("jobName", jobName);
        intent.putExtra("notiicationId", notificationid);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even while it is in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // From API 31 a PendingIntent must state its mutability. FLAG_MUTABLE is added there so the
        // geofence transition data can be filled in.
        // The request code comes from the jobId. The arrive and leave fences of one job therefore
        // share this PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }

    /**
     * Removes every id in geoDeleteId in one call. The listeners are activity-scoped and only log.
     */
    private void deleteGeofence() {
        geofencingClient.removeGeofences(geoDeleteId)
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("LoginActivity", "地理围栏服务delete_geolist");
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("LoginActivity", "地理围栏服务delete_failed");
                    }
                });

    }

    /**
     * 权限控制
     * 检测权限
     */
    private boolean checkLocPermission() {
        // Above API 28 the permission set Constant.LOCATIONMore_All is checked; on API 28 and
        // below, Constant.LOCATION_All.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return PermissionManager.checkPermission(this, Constant.LOCATIONMore_All);//先检测所有权限
        } else {
            return PermissionManager.checkPermission(this, Constant.LOCATION_All);//先检测所有权限
        }
    }

}
