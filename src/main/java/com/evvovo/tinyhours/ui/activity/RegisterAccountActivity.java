/*
 * Registers an email-and-password account with FirebaseAuth and, once that succeeds, uploads the
 * locally stored preference, jobs, templates and entries to Firestore in one write batch. onCreate
 * picks a light or dark layout, wires the inputs and starts LocalRunnable on a worker thread. That
 * runnable purges soft-deleted rows and loads the rest into the activity's lists, and the confirm
 * button stays inert until isLoaded is set. Records without a fireid get a random UUID before
 * upload and are remembered in the Ago lists. When BatchPresenter reports success, those ids are
 * written back to SQLite and the preference cache, the account ids are saved to shared preferences
 * and the screen closes.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Actions;
import com.evvovo.tinyhours.beans.response.Address;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.StringUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the click handler for its four controls and as the BatchView that BatchPresenter calls
 * back with the batch result, since initView passes this activity to the presenter.
 */
public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener, BatchView {

    /**
     * Both layouts are inflated in onCreate, but initBlackView installs only one of them as the
     * content view and binds the annotated views below to it.
     */
    private View layoutWhite;
    private View layoutDark;

    /**
     * Bound by ButterKnife inside initBlackView. If no layout was chosen there, these stay null.
     */
    @BindView(R.id.register_email_edt)
    EditText register_email_edt;
    @BindView(R.id.register_email_x)
    ImageView register_email_x;
    @BindView(R.id.register_password_edt)
    EditText register_password_edt;
    @BindView(R.id.register_pass_x)
    ImageView register_pass_x;
    @BindView(R.id.register_account_x)
    ImageView register_account_x;
    @BindView(R.id.tv_register_title)
    TextView mTextViewTitle;
    @BindView(R.id.create_account)
    TextView create_account;
    @BindView(R.id.register_confirm_button)
    RelativeLayout register_button;

    /**
     * user and uid are set only after a successful sign-up. uid is passed to every batch call and
     * saved as "userId" after the upload succeeds.
     */
    private FirebaseAuth mAuth;
    private FirebaseUser user;
    /**
     * Mirror the field text through the TextWatchers so each watcher can check the other field,
     * and onClick re-reads both before use.
     */
    private String email = "";
    private String password = "";
    private String uid = "";
    /**
     * Set from the preference's fireId during upload, whether that id is new or existing, and
     * saved as "preferId" in onBatchSuccess.
     */
    private String preferid = "";
    /**
     * Filled by LocalRunnable on a worker thread and read on the main thread after isLoaded is
     * true. The upload assigns fireid values to these items in place.
     */
    private List<JobLocal> myjoblis = new ArrayList<>();
    private List<EntrysLocal> myEntrylis = new ArrayList<>();
    private LocalPreference myprefer = new LocalPreference();
    private List<Template>myTemlis = new ArrayList<>();

    //把没有firebaseid的筛选出来
    private List<JobLocal> myjoblisAgo = new ArrayList<>();
    private List<EntrysLocal> myEntrylisAgo = new ArrayList<>();
    /**
     * After upload generates a preference id this refers to the same object as myprefer, so
     * serialising it later writes the updated preference, id included.
     */
    private LocalPreference mypreferAgo = new LocalPreference();

    /**
     * Shared by LocalRunnable and updataLocFireId. Each of them opens a connection into db and
     * closes it again before returning.
     */
    private DBManager manager;
    private SQLiteDatabase db;
    /**
     * Set at the end of loading to the number of loaded jobs, entries and templates plus one.
     */
    private int count = 0;
    private LocalRunnable localRunnable;
    /**
     * volatile because the worker thread writes it while onClick reads it on the main thread.
     */
    private volatile boolean isLoaded = false;
    private BatchPresenter batchPresenter;
    /**
     * Despite its name, true blocks the confirm button. It starts true, turns false when both
     * fields have text, goes true again while a request runs, and every failure path sets it back
     * to false.
     */
    private boolean isClick = true;
    /**
     * True only between onResume and onPause. Error popups are shown only while it is set, so a
     * failure that arrives in the background stays silent.
     */
    private boolean isRunning = false;
    /**
     * Overwritten in initView by the intent extra "type", which selects the title text.
     */
    private String source = "normal";

    /**
     * Leaves with a fade-in and a slide down to the bottom, the reverse of the entry animation set
     * in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enters by sliding in from the bottom, which pairs with the exit animation in finish.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_login_account, null);
        layoutDark = inflater.inflate(R.layout.activity_login_account_dark, null);
        // The layout must be set and bound before initView touches the bound views. getLocaldata
        // runs last and starts the background load that eventually unlocks the confirm button.
        initBlackView();
        initView();
        getLocaldata();
    }

    /**
     * Chooses the layout from the saved theme setting: 1 forces light, 2 forces dark and 0 follows
     * the system. For example, a setting of 0 with the phone in night mode gives the dark layout.
     * Any other stored value sets no layout and binds nothing.
     */
    private void initBlackView() {
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1 && (layoutWhite != null)) {
            setContentView(layoutWhite);
            ButterKnife.bind(this);
        } else if (myApplication.light_dark == 2 && (layoutDark != null)) {
            setContentView(layoutDark);
            ButterKnife.bind(this);
        } else if (myApplication.light_dark == 0){
            // Masks uiMode down to its night bits so the result can be compared with the
            // UI_MODE_NIGHT constants. Anything other than night-yes, undefined included, gets the
            // light layout.
            int phoneMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (phoneMode != Configuration.UI_MODE_NIGHT_YES && (layoutWhite != null)) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            } else if (phoneMode == Configuration.UI_MODE_NIGHT_YES && (layoutDark != null)){
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Allows error popups from here until onPause.
        this.isRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, failure callbacks update state but show nothing.
        this.isRunning = false;
    }

    @Override
    public void onDestroy() {
        // Drops the presenter reference before the activity is torn down.
        if (batchPresenter != null) {
            batchPresenter = null;

        }
        super.onDestroy();
    }

    public void initView() {
        source = getIntent().getStringExtra("type");
        // The value "normal" shows the what's-account title, and any other type shows the
        // create-account title.
        mTextViewTitle.setText(source.equals("normal") ? getString(R.string.MSG_WhatsAccount) : getString(R.string.MSG_CreateAccount));


        mAuth = FirebaseAuth.getInstance();
        batchPresenter = new BatchPresenter(this);
        StringUtils.setEditTextInputSpace(register_email_edt);
        StringUtils.setEditTextInputSpace(register_password_edt);
        register_email_x.setOnClickListener(this);
        register_pass_x.setOnClickListener(this);
        register_account_x.setOnClickListener(this);
        register_button.setOnClickListener(this);
        // Starts blocked, and the TextWatchers clear it once both fields hold text.
        isClick = true;
        register_email_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps email in step with the field and shows the clear icon only while there is
                // text. It then updates the button state using the stored password.
                email = editable.toString();
                if (editable.length() != 0) {
                    register_email_x.setVisibility(View.VISIBLE);
                } else {
                    register_email_x.setVisibility(View.GONE);
                }
                // light1 and dark1 apply the same rule. With theme 0 and a night mode that is
                // neither yes nor no, neither one runs and the button keeps its previous state.
                if (myApplication.light_dark == 1){
                    light1(editable);
                } else if (myApplication.light_dark == 2){
                    dark1(editable);
                } else if (myApplication.light_dark == 0){
                    int phoneMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (phoneMode == Configuration.UI_MODE_NIGHT_NO){
                        light1(editable);
                    } else if (phoneMode == Configuration.UI_MODE_NIGHT_YES){
                        dark1(editable);
                    }
                }
            }
        });
        register_password_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Password-side twin of the email watcher: it stores the text, toggles the clear
                // icon, then checks against the stored email.
                password = editable.toString();
                if (editable.length() != 0) {
                    register_pass_x.setVisibility(View.VISIBLE);
                } else {
                    register_pass_x.setVisibility(View.GONE);
                }
                if (myApplication.light_dark == 1){
                    light2(editable);
                } else if (myApplication.light_dark == 2){
                    dark2(editable);
                } else if (myApplication.light_dark == 0){
                    int phoneMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (phoneMode == Configuration.UI_MODE_NIGHT_NO){
                        light2(editable);
                    } else if (phoneMode == Configuration.UI_MODE_NIGHT_YES){
                        dark2(editable);
                    }
                }
            }
        });
    }

    /**
     * Unblocks the button at full opacity only when the email just typed and the stored password
     * are both non-empty. For example, email "a" with an empty password leaves alpha at 0.38 and
     * isClick true.
     */
    private void light1(Editable editable){
        if (editable.toString().length() != 0 && password.length() != 0){
            isClick = false;
            register_button.setAlpha(1.0f);
        } else {
            register_button.setAlpha(0.38f);
            isClick = true;
        }
    }

    /**
     * Same rule as light1, used when the dark theme is active.
     */
    private void dark1(Editable editable){
        if (editable.toString().length() != 0 && password.length() != 0){
            register_button.setAlpha(1.0f);
            isClick = false;
        } else {
            register_button.setAlpha(0.38f);
            isClick = true;
        }
    }

    /**
     * Counterpart for the password field: checks the new password text against the stored email.
     */
    private void light2(Editable editable){
        if (editable.toString().length() != 0 && email.length() != 0) {
            register_button.setAlpha(1.0f);
            isClick = false;
        } else {
            register_button.setAlpha(0.38f);
            isClick = true;
        }
    }

    /**
     * Same rule as light2, used when the dark theme is active.
     */
    private void dark2(Editable editable){
        if (editable.toString().length() != 0 && email.length() != 0) {
            register_button.setAlpha(1.0f);
            isClick = false;
        } else {
            register_button.setAlpha(0.38f);
            isClick = true;
        }
    }

    /**
     * Creates the account asynchronously. The listener is scoped to this activity, so the Tasks
     * API removes it when the activity stops. On success the upload starts, and on failure the
     * exception text picks the popup.
     */
    private void register(String email, String password) {
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Raises the sync flag for the duration of the upload. Both batch
                            // callbacks lower it again.
                            myApplication.setSync(true);
                            user = mAuth.getCurrentUser();
                            // uid set here becomes the owner value in every batch write queued by
                            // upDataTofirebase.
                            uid = user.getUid();
                            editor.putString("userEmail", user.getEmail());
                            editor.commit();
                            Log.e("userId", "userId = " + uid);
                            upDataTofirebase();
                        } else {
                            Log.e("register", "failed = " + task.getException());
                            myApplication.setSync(false);
                            // Releases the button so the user can try again after any sign-up
                            // failure.
                            isClick = false;
                            // Matches by substring of the exception's toString against four
                            // resource strings in order, and the first match chooses the popup.
                            // For example, a message containing none of them falls through to the
                            // generic "Register failed!".
                            if (task.getException().toString().contains(getResources().
                                    getString(R.string.email_firabase_errorStr))) {
                                if (isRunning) {
                                    TopWindowUtils.show(RegisterAccountActivity.this, getResources().
                                            getString(R.string.pw_user_wrong));
                                }
                            } else if (task.getException().toString().contains(getResources().
                                    getString(R.string.pw_least_firebase))) {
                                if (isRunning) {
                                    TopWindowUtils.show(RegisterAccountActivity.this, getResources().
                                            getString(R.string.pw_least_tips));
                                }
                            } else if (task.getException().toString().contains(getResources().
                                    getString(R.string.registe_account_firebase))) {
                                if (isRunning) {
                                    TopWindowUtils.show(RegisterAccountActivity.this, getResources().
                                            getString(R.string.registe_account_tips));
                                }
                            } else if (task.getException().toString().contains(getResources().
                                    getString(R.string.firebase_error))) {
                                if (isRunning) {
                                    TopWindowUtils.show(RegisterAccountActivity.this, getResources().
                                            getString(R.string.firebase_register_error));
                                }
                            } else {
                                if (isRunning) {
                                    TopWindowUtils.show(RegisterAccountActivity.this, "Register failed!");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Parses a JSON array of longs; for example, "[1,3]" becomes [1, 3]. Null or empty text yields
     * an empty list. Malformed text throws, which ends LocalRunnable's read loop. Used for both
     * the pe and week columns.
     */
    private List<Long> getSqPe(String PE) {
        List<Long> pe = new ArrayList<>();
        if (PE != null && !PE.equals("") && !PE.isEmpty()) {
            Gson gson = GsonUtils.getInstance();
            pe.addAll(gson.fromJson(PE, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return pe;
    }

    /**
     * Parses a JSON array of BreakItem objects with the same rules as getSqPe: null or empty text
     * gives an empty list.
     */
    private List<BreakItem> getSqbt(String Breaktime) {
        List<BreakItem> breakTime = new ArrayList<>();
        Gson gson = GsonUtils.getInstance();
        if (Breaktime != null && !Breaktime.equals("") && !Breaktime.isEmpty()) {
            breakTime.addAll(gson.fromJson(Breaktime, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return breakTime;
    }

    /**
     * Empties the lists, then hands the database read to ThreadManager. onCreate therefore returns
     * before the data is loaded, and isLoaded signals when it is done.
     */
    private void getLocaldata() {
        if (myjoblis != null) {
            myjoblis.clear();
        }
        if (myEntrylis != null) {
            myEntrylis.clear();
        }
        if (myTemlis != null) {
            myTemlis.clear();
        }
        localRunnable = new LocalRunnable();
        ThreadManager.getInstance().exeute(localRunnable);
    }

    /**
     * Parses the location JSON object into a map. Gson turns JSON numbers inside an Object-valued
     * map into Double, which is why upDataTofirebase converts these values through text. Null or
     * empty text yields an empty map.
     */
    private Map<String, Object> getSqLoc(String location) {
        Map<String, Object> loc = new HashMap<>();
        Gson gson = GsonUtils.getInstance();
        if (location != null && !location.equals("") && !location.isEmpty()) {
            loc = gson.fromJson(location, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return loc;
    }

    /**
     * Runs after a successful sign-up. It rechecks connectivity and pushes the preference values
     * into the application globals. It then queues one preference write plus one write per loaded
     * job, template and entry into a single WriteBatch and runs it.
     */
    private void upDataTofirebase() {
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        // Counts connected-or-connecting as online, and no active network as offline.
        boolean isconnected = info != null && info.isConnectedOrConnecting();
        if (isconnected) {
            // Emptied first so the Ago lists hold only ids generated in this call. A fireid
            // assigned by an earlier call stays on its item, so that item is not collected again.
            if (myjoblisAgo != null) {
                myjoblisAgo.clear();
            }
            if (myEntrylisAgo != null) {
                myEntrylisAgo.clear();
            }
            // This local db is the Firestore instance and shadows the SQLiteDatabase field of the
            // same name inside this method.
            FirebaseFirestore db = myApplication.cancelFirebaseCache();
            WriteBatch batch = db.batch();
            // One list is reused for every template and entry and cleared before each record, so
            // breaks of one record don't carry into the next.
            List<Map> breakTime = new ArrayList<>();
            double dov1 = myprefer.dov1;
            double dov2 = myprefer.dov2;
            int badge = myprefer.badge;
            int round = myprefer.timeRound;
            int timeFormat = myprefer.timeFormat;
            int weekPo = myprefer.CalendarWeeks;
            int currency = myprefer.currency;
            float totaltime = myprefer.dayTotalTime;
            float weeklytotaltime = myprefer.weekTotalTime;
            long lastupdate = myprefer.editTime;
            long preferCreateTime = myprefer.createTime;
            long versionCode = UIUtils.getVersionCode(this);
            int doublePay = myprefer.doublepay;
            int ovdip = myprefer.ovdip;
            int im = myprefer.isPopedImportantNoticeVC;
            int singleClock = myprefer.singleClockIn;
            int hrs_zhidu = myprefer.allInHrs;

            // Localized day names indexed by weekPo, with 0 for Sunday through 6 for Saturday.
            String[] dayweek = new String[7];
            dayweek[0] = getResources().getString(R.string.sunday);
            dayweek[1] = getResources().getString(R.string.monday);
            dayweek[2] = getResources().getString(R.string.tuesday);
            dayweek[3] = getResources().getString(R.string.wednesday);
            dayweek[4] = getResources().getString(R.string.thursday);
            dayweek[5] = getResources().getString(R.string.friday);
            dayweek[6] = getResources().getString(R.string.saturday);

            String[] timeformat = {getResources().getString(R.string.system_tf),
                    getResources().getString(R.string.hour_12),
                    getResources().getString(R.string.hour_24)};

            // The application's overtime values are set to the fixed 0.2 and 0.5. dov1 and dov2 go
            // only into the preference batch write.
            myApplication.setOv1Str(0.2);
            myApplication.setOv2Str(0.5);

            myApplication.setTfPo(timeFormat);
            // timeFormat indexes the three-entry array: 0 is system, 1 is 12-hour and 2 is
            // 24-hour, so it must lie in 0 to 2.
            myApplication.setTfStr(timeformat[timeFormat]);
            myApplication.setCurrencyPo(currency);
            // currency likewise must be a valid index into the application's currencyStrings.
            myApplication.setCurrencyString(myApplication.currencyStrings[currency]);
            myApplication.setBadge(badge);
            myApplication.setDefwPo(weekPo);
            // weekPo picks the day name, for example 1 gives the Monday string.
            myApplication.setDefws(dayweek[weekPo]);
            myApplication.setTimeR(round);

            myApplication.setdayTotalTime(totaltime);
            myApplication.setweekTotalTime(weeklytotaltime);

            // These four settings go straight into public fields of the application rather than
            // through setters.
            myApplication.doublePayd = doublePay;
            myApplication.ovdip = ovdip;
            myApplication.single_clock = singleClock;
            myApplication.hrs_zhidu = hrs_zhidu;
            Log.e("register", "register im=" + im);
            Log.e("register", "register cws=" + weekPo);
            Log.e("register", "register weekPo=" + myApplication.getDefwPo());
            Log.e("register", "register daytotal= " + totaltime);
            Log.e("register", "register setdayTotalTime= " + myApplication.getdayTotalTime());
            String id = null;
            Log.e("litest", "prefer_random fireid= " + myprefer.fireId);
            // Generates the preference id only when it is missing. mypreferAgo then refers to
            // myprefer, which is what later makes onBatchSuccess call updataLocFireId and rewrite
            // the cache.
            if (myprefer.fireId == null || myprefer.fireId.isEmpty() || myprefer.fireId.length() == 0) {
                //作为id，存入数据库,避免重复
                myprefer.fireId = UUID.randomUUID().toString();
                mypreferAgo = myprefer;
                Log.e("litest", "mypreferAgo1= " + mypreferAgo.isPopedImportantNoticeVC);
                Log.e("register", "prefer_random fireid= " + preferid);
            }
            // id and preferid both take the fireId, whether it was just generated or already
            // stored.
            id = myprefer.fireId;
            preferid = myprefer.fireId;

            // The preference document is the first write queued in the batch.
            batchPresenter.addbatchPrefer(db, batch, uid, dov1, dov2, badge, timeFormat,
                    weekPo, currency, lastupdate, totaltime, weeklytotaltime, versionCode, round,
                    id, preferCreateTime, doublePay, ovdip, im, singleClock, hrs_zhidu);

            for (int i = 0; i < myjoblis.size(); i++) {

                String jobName = myjoblis.get(i).jobName;
                double rate = myjoblis.get(i).rate;
                int type = myjoblis.get(i).type;
                int left = myjoblis.get(i).left;
                int right = myjoblis.get(i).right;
                int d_switch1 = myjoblis.get(i).d_switch1;
                double h1 = myjoblis.get(i).h1;
                double rate11 = myjoblis.get(i).rate11;
                int d_switch2 = myjoblis.get(i).d_switch2;
                double h2 = myjoblis.get(i).h2;
                double rate22 = myjoblis.get(i).rate22;
                int w_switch1 = myjoblis.get(i).w_switch1;
                double wh1 = myjoblis.get(i).wh1;
                double wrate11 = myjoblis.get(i).wrate11;
                int w_switch2 = myjoblis.get(i).w_switch2;
                double wh2 = myjoblis.get(i).wh2;
                double wrate22 = myjoblis.get(i).wrate22;
                int pps = myjoblis.get(i).pps;
                String jobId = myjoblis.get(i).jobId;
                long editTime = myjoblis.get(i).editTime;
                int deleted = myjoblis.get(i).deleted;
                long createTime = myjoblis.get(i).createTime;

                Actions action = new Actions();
                // Location values arrive as Double from getSqLoc, so they go through text. For
                // example, arrive 15.0 becomes "15.0", then 15.0f, then the int 15. Each job's map
                // must contain arrive, leave, placeName, latitude, longitude and range.
                action.arrive = (int) Float.valueOf(myjoblis.get(i).location.get("arrive").toString()).floatValue();
                action.leave = (int) Float.valueOf(myjoblis.get(i).location.get("leave").toString()).floatValue();

                Address addres = new Address();
                addres.placeName = myjoblis.get(i).location.get("placeName").toString();
                addres.latitude = Double.valueOf(myjoblis.get(i).location.get("latitude").toString());
                addres.longitude = Double.valueOf(myjoblis.get(i).location.get("longitude").toString());

                Locations locations = new Locations();
                locations.actions = action;
                locations.address = addres;
                locations.rangeAwareness = Float.valueOf(myjoblis.get(i).location.get("range").toString());

                Log.e("litest", "myjoblis.get(i)= " + myjoblis.get(i).fireid);
                // Only jobs that lacked an id are collected for the local write-back. Jobs that
                // already had one are sent with it unchanged.
                if (myjoblis.get(i).fireid == null || myjoblis.get(i).fireid.isEmpty() || myjoblis.get(i).fireid.length() == 0) {
                    //作为id，存入数据库,避免重复
                    myjoblis.get(i).fireid = UUID.randomUUID().toString();
                    myjoblisAgo.add(myjoblis.get(i));
                    Log.e("register", "job_random fireid= " + myjoblis.get(i).fireid);
                }
                String fireid = myjoblis.get(i).fireid;
                Log.e("register", "jobbatch createtime= " + createTime);

                batchPresenter.addbatchJob(db, batch, uid, jobName, rate, type, left, right, d_switch1, h1, rate11,
                        d_switch2, h2, rate22, w_switch1, wh1, wrate11, w_switch2, wh2, wrate22, pps,
                        myjoblis.get(i).pe, jobId, editTime, deleted, fireid, locations, createTime,
                        myjoblis.get(i).atTime, myjoblis.get(i).week);
            }
            //插入template*=============================
            for (int i = 0; i < myTemlis.size(); i++) {
                // Templates carry their own templateFireId from the table, so no id is generated
                // for them and none are written back.
                breakTime.clear();
                String jobId = myTemlis.get(i).jobId;
                long startStamp = myTemlis.get(i).startStamp;
                long endStamp = myTemlis.get(i).endStamp;
                double rate = myTemlis.get(i).rate;
                int switchs = myTemlis.get(i).switchs;
                String notes = myTemlis.get(i).notes;
                String templateId = myTemlis.get(i).templateId;
                String templateFireId = myTemlis.get(i).templateFireId;
                int deleted = myTemlis.get(i).deleted;
                long editTime = myTemlis.get(i).editTime;
                long createTime = myTemlis.get(i).createTime;
                int isTop = myTemlis.get(i).isTop;
                long lastUsedTime = myTemlis.get(i).lastUsedTime;
                int isCrossDay = myTemlis.get(i).isCrossDay;
                int crossDay = myTemlis.get(i).crossDay;

                // Each BreakItem becomes a map with four keys: durH, durM, btStartStamp and
                // btEndStamp.
                for (int j = 0; j < myTemlis.get(i).breakTime.size(); j++) {
                    Map<String, Object> a = new HashMap<>();
                    a.put("durH", myTemlis.get(i).breakTime.get(j).durH);
                    a.put("durM", myTemlis.get(i).breakTime.get(j).durM);
                    a.put("btStartStamp", myTemlis.get(i).breakTime.get(j).btStartStamp);
                    a.put("btEndStamp", myTemlis.get(i).breakTime.get(j).btEndStamp);
                    breakTime.add(a);
                }
                batchPresenter.addbatchTem(db, batch, uid, templateId, templateFireId, jobId,
                        startStamp, endStamp, rate, switchs, notes, breakTime, deleted, editTime,
                        createTime, lastUsedTime, isTop, isCrossDay, crossDay);
            }

            //插入每个job下的entry*=============================
            for (int i = 0; i < myEntrylis.size(); i++) {
                // Entries follow the job pattern: the break list is rebuilt from the entry's own
                // BreakItems, and a missing fireid is generated and collected in myEntrylisAgo.
                breakTime.clear();
                String jobId = myEntrylis.get(i).localJobId;
                long startStamp = myEntrylis.get(i).startStamp;
                long endStamp = myEntrylis.get(i).endStamp;
                double rate = myEntrylis.get(i).rate;
                int switchs = myEntrylis.get(i).switchs;
                String notes = myEntrylis.get(i).notes;
                String entryId = myEntrylis.get(i).localEntryId;
                int deleted = myEntrylis.get(i).deleted;
                long editTime = myEntrylis.get(i).editTime;
                long createTime = myEntrylis.get(i).createTime;

                for (int j = 0; j < myEntrylis.get(i).breakTime.size(); j++) {
                    Map<String, Object> a = new HashMap<>();
                    a.put("durH", myEntrylis.get(i).breakTime.get(j).durH);
                    a.put("durM", myEntrylis.get(i).breakTime.get(j).durM);
                    a.put("btStartStamp", myEntrylis.get(i).breakTime.get(j).btStartStamp);
                    a.put("btEndStamp", myEntrylis.get(i).breakTime.get(j).btEndStamp);
                    breakTime.add(a);
                }
                int type = myEntrylis.get(i).type;
                int left = myEntrylis.get(i).left;
                int right = myEntrylis.get(i).right;
                int d_switch1 = myEntrylis.get(i).d_switch1;
                double h1 = myEntrylis.get(i).h1;
                double rate11 = myEntrylis.get(i).rate11;
                int d_switch2 = myEntrylis.get(i).d_switch2;
                double h2 = myEntrylis.get(i).h2;
                double rate22 = myEntrylis.get(i).rate22;
                int w_switch1 = myEntrylis.get(i).w_switch1;
                double wh1 = myEntrylis.get(i).wh1;
                double wrate11 = myEntrylis.get(i).wrate11;
                int w_switch2 = myEntrylis.get(i).w_switch2;
                double wh2 = myEntrylis.get(i).wh2;
                double wrate22 = myEntrylis.get(i).wrate22;
                int isPaid = myEntrylis.get(i).isPaid;
                int pps = myEntrylis.get(i).pps;

                Log.e("redidid", "myEntrylis.get(i).pe= " + myEntrylis.get(i).pe);
                // A generated id is written to the item and recorded, so updataLocFireId can store
                // it against the entry's localEntryId.
                if (myEntrylis.get(i).fireid == null || myEntrylis.get(i).fireid.isEmpty() || myEntrylis.get(i).fireid.length() == 0) {
                    //作为id，存入数据库,避免重复
                    myEntrylis.get(i).fireid = UUID.randomUUID().toString();
                    myEntrylisAgo.add(myEntrylis.get(i));
                    Log.e("register", "random fireid= " + myEntrylis.get(i).fireid);
                }
                String fireid = myEntrylis.get(i).fireid;

                batchPresenter.addbatchEntry(db, batch, uid, jobId, startStamp, endStamp, rate,
                        switchs, notes, breakTime, entryId, deleted, editTime, type, left, right,
                        d_switch1, h1, rate11, d_switch2, h2, rate22, w_switch1, wh1, wrate11,
                        w_switch2, wh2, wrate22, pps, myEntrylis.get(i).pe, fireid, createTime, isPaid);
            }
            // Commits every queued write together. The outcome comes back through onBatchSuccess
            // or onBatchFailed.
            batchPresenter.runBatch(batch);
        } else {
            // Offline after sign-up: nothing is uploaded and the button is released for another
            // attempt.
            isClick = false;
            if (isRunning) {
                TopWindowUtils.show(this, getResources().getString(R.string.net_error));
            }
        }
    }

    /**
     * Called by BatchPresenter after the batch commits. Ids are written back whenever this run
     * produced any; for example, one new entry id and nothing else still triggers it. Then it
     * lowers the sync flag, sets the need-update flag, saves preferId and userId, and closes the
     * screen.
     */
    @Override
    public void onBatchSuccess(Task<Void> task) {
        Log.e("litest", "mypreferAgo.fireId.length()= " + mypreferAgo.fireId.length());
        Log.e("litest", "myjoblisAgo.size()= " + myjoblisAgo.size());
        Log.e("litest", "myEntrylisAgo.size()>0= " + myEntrylisAgo.size());
        if (mypreferAgo.fireId.length() > 0 || myjoblisAgo.size() > 0 || myEntrylisAgo.size() > 0) {
            updataLocFireId();
        }
        myApplication.setSync(false);
        myApplication.setNeedUpdate(true);
        editor.putString("preferId", preferid);
        editor.putString("userId", uid);
        // commit writes the preferences synchronously, so both ids are stored before finish runs.
        editor.commit();
        Log.e("ovfragment", "onBatchSuccess weekPo=" + myApplication.getDefwPo());
        Log.e("ovfragment", "onBatchSuccess setdayTotalTime= " + myApplication.getdayTotalTime());
        finish();
    }

    /**
     * Called when the batch fails. It lowers the sync flag, releases the button and shows the
     * register error only while resumed.
     */
    @Override
    public void onBatchFailed(String error) {
        myApplication.setSync(false);
        isClick = false;
        if (isRunning) {
            TopWindowUtils.show(this, getResources().getString(R.string.firebase_register_error));
        }
    }

    /**
     * Stores the fireIds generated by this upload in the job and entrys tables, then overwrites
     * the preference cache file when this upload generated the preference id.
     */
    private void updataLocFireId() {
        Log.e("updataLocFireId", "updataLocFireId");
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        // Both loops run in one transaction. setTransactionSuccessful is reached only if no update
        // throws, so endTransaction keeps all the id updates or none.
        db.beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onCommit() {
                Log.e("startActivity", "批量job commit successful");
            }

            @Override
            public void onRollback() {
            }
        });
        try {
            //修改job的fireid
            for (int i = 0; i < myjoblisAgo.size(); i++) {
                // Rows are matched by jobId, the local key, so each generated fireid lands on the
                // job that was uploaded with it.
                ContentValues cv = new ContentValues();
                cv.put("fireid", myjoblisAgo.get(i).fireid);
                String where = "jobId = ?";
                String[] whereValue = {myjoblisAgo.get(i).jobId};
                db.update("job", cv, where, whereValue);
            }
            //修改entry的fireid
            for (int i = 0; i < myEntrylisAgo.size(); i++) {
                // Entry rows are matched by localEntryId in the entrys table.
                ContentValues cv = new ContentValues();
                cv.put("fireid", myEntrylisAgo.get(i).fireid);
                String where = "localEntryId = ?";
                String[] whereValue = {myEntrylisAgo.get(i).localEntryId};
                db.update("entrys", cv, where, whereValue);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("syncToLocJob", Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
            // Closing in finally releases the connection whether or not the transaction committed.
            manager.CloseDb(db);
        }
        Log.e("litest", "updataLocFireId im= " + mypreferAgo.isPopedImportantNoticeVC);
        //直接覆盖
        Gson gson = GsonUtils.getInstance();
        // Writes mypreferAgo even when the database updates rolled back, but only if a preference
        // id was generated in this run.
        if (mypreferAgo.fireId.length() > 0) {
            String pre = gson.toJson(mypreferAgo);
            CacheUtils.getInstance().writeItems(pre, preferfile);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Clearing a field fires its TextWatcher with empty text, which
        // sets isClick back to true and dims the button.
        switch (view.getId()) {
            case R.id.register_email_x:
                register_email_edt.setText("");
                break;
            case R.id.register_pass_x:
                register_password_edt.setText("");
                break;
            case R.id.register_account_x:
                super.onBackPressed();
                break;
            case R.id.register_confirm_button:
                // Ignores the tap while the fields are incomplete, a request is pending or the
                // local data is still loading.
                if (isClick || !isLoaded) {
                    return;
                }
                // Blocks further taps before the asynchronous work starts. Each failure path
                // below, in register and in the batch callbacks, sets it false again.
                isClick = true;
                // Re-reads both fields here rather than relying on the copies kept by the
                // watchers.
                email = register_email_edt.getText().toString();
                password = register_password_edt.getText().toString();
                //判断是否有网络
                ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cwjManager.getActiveNetworkInfo();
                boolean isconnected = info != null && info.isConnectedOrConnecting();

                // Checks empty fields before the network, so with both missing the user sees the
                // credentials message, not the network one.
                if ((email.length() == 0) || (password.length() == 0)) {
                    isClick = false;
                    if (isRunning) {
                        TopWindowUtils.show(RegisterAccountActivity.this, getResources().
                                getString(R.string.pw_user_wrong));
                    }
                } else if (!isconnected) {
                    isClick = false;
                    if (isRunning) {
                        TopWindowUtils.show(RegisterAccountActivity.this, getResources().
                                getString(R.string.net_error));
                    }
                } else {
                    // Formats the current time with a pattern that has no seconds field and parses
                    // it back, so the stored syncTime is cut to the minute; for example, 10:15:42
                    // becomes the stamp for 10:15.
                    long date = Calendar.getInstance().getTimeInMillis();
                    String dstr = UIUtils.timeStampToString(date / 1000 + "", "MMM dd, yyyy HH:mm");
                    long syncTime = UIUtils.StringTotimeStamp(dstr, "MMM dd, yyyy HH:mm");
                    editor.putLong("syncTime", syncTime);
                    editor.commit();

                    register(email, password);
                }
                break;
        }
    }

    /**
     * Runs on a ThreadManager worker. It reads the preference, permanently removes rows flagged
     * deleted=1 from job, template and entrys, then loads every deleted=0 row into the three
     * lists. Any exception stops the remaining reads, but cursors and the database are still
     * closed and isLoaded is still set.
     */
    private class LocalRunnable implements Runnable {
        @Override
        public void run() {
            manager = DBManager.getIntance(RegisterAccountActivity.this);
            db = manager.openDb();
            myprefer = getLocalPreferData();
            // Deletes soft-deleted rows from the database for good, not only from this upload.
            db.delete("job", "deleted=?", new String[]{"1"});
            db.delete("template", "deleted=?", new String[]{"1"});
            db.delete("entrys", "deleted=?", new String[]{"1"});
            Cursor jobCursor = db.query("job", null,
                    "deleted=?",
                    new String[]{"0"}, null, null, null);
            Cursor entryCursor = db.query("entrys", null,
                    "deleted=?",
                    new String[]{"0"}, null, null, null);
            Cursor temCursor = db.query("template", null,
                    "deleted=?",
                    new String[]{"0"}, null, null, null);

            try {
                // Each column is looked up by name. pe and week hold JSON arrays of longs, and
                // location holds a JSON object.
                while (jobCursor.moveToNext()) {
                    JobLocal tempJob = new JobLocal();
                    tempJob.jobId = jobCursor.getString(jobCursor.getColumnIndex("jobId"));
                    tempJob.jobName = jobCursor.getString(jobCursor.getColumnIndex("jobName"));
                    tempJob.rate = jobCursor.getDouble(jobCursor.getColumnIndex("rate"));
                    tempJob.type = jobCursor.getInt(jobCursor.getColumnIndex("type"));
                    tempJob.left = jobCursor.getInt(jobCursor.getColumnIndex("left"));
                    tempJob.right = jobCursor.getInt(jobCursor.getColumnIndex("right"));
                    tempJob.d_switch1 = jobCursor.getInt(jobCursor.getColumnIndex("d_switch1"));
                    tempJob.h1 = jobCursor.getDouble(jobCursor.getColumnIndex("h1"));
                    tempJob.rate11 = jobCursor.getDouble(jobCursor.getColumnIndex("rate11"));
                    tempJob.d_switch2 = jobCursor.getInt(jobCursor.getColumnIndex("d_switch2"));
                    tempJob.h2 = jobCursor.getDouble(jobCursor.getColumnIndex("h2"));
                    tempJob.rate22 = jobCursor.getDouble(jobCursor.getColumnIndex("rate22"));
                    tempJob.w_switch1 = jobCursor.getInt(jobCursor.getColumnIndex("w_switch1"));
                    tempJob.wh1 = jobCursor.getDouble(jobCursor.getColumnIndex("wh1"));
                    tempJob.wrate11 = jobCursor.getDouble(jobCursor.getColumnIndex("wrate11"));
                    tempJob.w_switch2 = jobCursor.getInt(jobCursor.getColumnIndex("w_switch2"));
                    tempJob.wh2 = jobCursor.getDouble(jobCursor.getColumnIndex("wh2"));
                    tempJob.wrate22 = jobCursor.getDouble(jobCursor.getColumnIndex("wrate22"));
                    tempJob.pps = jobCursor.getInt(jobCursor.getColumnIndex("pps"));

                    String pe = jobCursor.getString(jobCursor.getColumnIndex("pe"));
                    String week = jobCursor.getString(jobCursor.getColumnIndex("week"));
                    tempJob.atTime = jobCursor.getLong(jobCursor.getColumnIndex("atTime"));

                    tempJob.pe = new ArrayList<>();
                    if (tempJob.pe != null) {
                        tempJob.pe.clear();
                    }
                    tempJob.pe.addAll(getSqPe(pe));

                    tempJob.week = new ArrayList<>();
                    if (tempJob.week != null) {
                        tempJob.week.clear();
                    }
                    tempJob.week.addAll(getSqPe(week));
                    Log.e("register", "weekstr=" + week);
                    String loc = jobCursor.getString(jobCursor.getColumnIndex("location"));
                    tempJob.location = getSqLoc(loc);

                    tempJob.deleted = jobCursor.getInt(jobCursor.getColumnIndex("deleted"));
                    tempJob.editTime = jobCursor.getLong(jobCursor.getColumnIndex("editTime"));
                    tempJob.createTime = jobCursor.getLong(jobCursor.getColumnIndex("createTime"));
                    tempJob.needSync = jobCursor.getInt(jobCursor.getColumnIndex("needSync"));
                    tempJob.fireid = jobCursor.getString(jobCursor.getColumnIndex("fireid"));
                    myjoblis.add(tempJob);
                }
                // Templates are read after jobs and before entries. breakTime holds a JSON array
                // of break items.
                while (temCursor.moveToNext()) {
                    Template tempTem = new Template();
                    tempTem.templateId = temCursor.getString(temCursor.getColumnIndex("templateId"));
                    tempTem.jobId = temCursor.getString(temCursor.getColumnIndex("jobId"));
                    tempTem.createTime = temCursor.getLong(temCursor.getColumnIndex("createTime"));
                    tempTem.rate = temCursor.getDouble(temCursor.getColumnIndex("rate"));
                    tempTem.startStamp = temCursor.getLong(temCursor.getColumnIndex("startStamp"));
                    tempTem.endStamp = temCursor.getLong(temCursor.getColumnIndex("endStamp"));
                    tempTem.isTop = temCursor.getInt(temCursor.getColumnIndex("isTop"));
                    tempTem.lastUsedTime = temCursor.getLong(temCursor.getColumnIndex("lastUsedTime"));
                    tempTem.notes = temCursor.getString(temCursor.getColumnIndex("notes"));
                    tempTem.switchs = temCursor.getInt(temCursor.getColumnIndex("switchs"));
                    String breaktime = temCursor.getString(temCursor.getColumnIndex("breakTime"));
                    tempTem.editTime = temCursor.getLong(temCursor.getColumnIndex("editTime"));
                    tempTem.createTime = temCursor.getLong(temCursor.getColumnIndex("createTime"));
                    tempTem.deleted = temCursor.getInt(temCursor.getColumnIndex("deleted"));
                    tempTem.templateFireId = temCursor.getString(temCursor.getColumnIndex("templateFireId"));

                    tempTem.breakTime = new ArrayList<>();
                    if (tempTem.breakTime != null) {
                        tempTem.breakTime.clear();
                    }
                    tempTem.breakTime.addAll(getSqbt(breaktime));
                    myTemlis.add(tempTem);
                }
                // Entries read their fireid from the table; empty or null ones are filled in
                // during upload.
                while (entryCursor.moveToNext()) {
                    EntrysLocal tempEntry = new EntrysLocal();
                    tempEntry.fireid = entryCursor.getString(entryCursor.getColumnIndex("fireid"));
                    tempEntry.localEntryId = entryCursor.getString(entryCursor.getColumnIndex("localEntryId"));
                    tempEntry.localJobId = entryCursor.getString(entryCursor.getColumnIndex("localJobId"));
                    tempEntry.rate = entryCursor.getDouble(entryCursor.getColumnIndex("rate"));
                    tempEntry.startStamp = entryCursor.getLong(entryCursor.getColumnIndex("startStamp"));
                    tempEntry.endStamp = entryCursor.getLong(entryCursor.getColumnIndex("endStamp"));
                    tempEntry.notes = entryCursor.getString(entryCursor.getColumnIndex("notes"));
                    tempEntry.switchs = entryCursor.getInt(entryCursor.getColumnIndex("switchs"));
                    String breaktime = entryCursor.getString(entryCursor.getColumnIndex("breakTime"));
                    tempEntry.deleted = entryCursor.getInt(entryCursor.getColumnIndex("deleted"));
                    tempEntry.editTime = entryCursor.getLong(entryCursor.getColumnIndex("editTime"));
                    tempEntry.createTime = entryCursor.getLong(entryCursor.getColumnIndex("createTime"));
                    tempEntry.type = entryCursor.getInt(entryCursor.getColumnIndex("type"));
                    tempEntry.left = entryCursor.getInt(entryCursor.getColumnIndex("left"));
                    tempEntry.right = entryCursor.getInt(entryCursor.getColumnIndex("right"));
                    tempEntry.d_switch1 = entryCursor.getInt(entryCursor.getColumnIndex("d_switch1"));
                    tempEntry.h1 = entryCursor.getDouble(entryCursor.getColumnIndex("h1"));
                    tempEntry.rate11 = entryCursor.getDouble(entryCursor.getColumnIndex("rate11"));
                    tempEntry.d_switch2 = entryCursor.getInt(entryCursor.getColumnIndex("d_switch2"));
                    tempEntry.h2 = entryCursor.getDouble(entryCursor.getColumnIndex("h2"));
                    tempEntry.rate22 = entryCursor.getDouble(entryCursor.getColumnIndex("rate22"));
                    tempEntry.w_switch1 = entryCursor.getInt(entryCursor.getColumnIndex("w_switch1"));
                    tempEntry.wh1 = entryCursor.getDouble(entryCursor.getColumnIndex("wh1"));
                    tempEntry.wrate11 = entryCursor.getDouble(entryCursor.getColumnIndex("wrate11"));
                    tempEntry.w_switch2 = entryCursor.getInt(entryCursor.getColumnIndex("w_switch2"));
                    tempEntry.wh2 = entryCursor.getDouble(entryCursor.getColumnIndex("wh2"));
                    tempEntry.wrate22 = entryCursor.getDouble(entryCursor.getColumnIndex("wrate22"));
                    tempEntry.pps = entryCursor.getInt(entryCursor.getColumnIndex("pps"));
                    String pe = entryCursor.getString(entryCursor.getColumnIndex("pe"));

                    tempEntry.pe = new ArrayList<>();
                    if (tempEntry.pe != null) {
                        tempEntry.pe.clear();
                    }
                    tempEntry.pe.addAll(getSqPe(pe));

                    tempEntry.breakTime = new ArrayList<>();
                    if (tempEntry.breakTime != null) {
                        tempEntry.breakTime.clear();
                    }
                    tempEntry.breakTime.addAll(getSqbt(breaktime));
                    myEntrylis.add(tempEntry);
                }
            } catch (Exception e) {
                Log.e("registerActivity_e", Log.getStackTraceString(e));
            } finally {
                // Closed in finally so a parse failure in any loop still releases all three
                // cursors and the connection.
                jobCursor.close();
                entryCursor.close();
                temCursor.close();
                manager.CloseDb(db);
            }

            count = myjoblis.size() + myEntrylis.size() + myTemlis.size() + 1;
            // Set last, after the lists are complete, so the volatile write publishes them to the
            // main thread before onClick can use them.
            isLoaded = true;
            Log.e("register", "LocalRunnable=");
        }
    }
}
