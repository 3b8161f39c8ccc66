/*
 * Holds process-wide state for the app. When the system starts it, it installs multidex, opens the
 * "timeRound" shared preferences, turns crash reporting on only for non-debuggable builds and
 * starts the Mobile Ads SDK. Beyond that it is a large in-memory store of plain fields, read and
 * written through getter and setter pairs or directly through public fields. Screens pass values
 * to each other by setting them here before another screen reads them. It also keeps a static list
 * of activities that exit() finishes, and a Firestore handle set up without local persistence.
 * None of the fields are saved by this class, so each returns to its declared default when the
 * process restarts.
 */
package com.evvovo.tinyhours;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementing Configuration.Provider makes WorkManager take its settings from
 * getWorkManagerConfiguration when it initialises itself on first use.
 */
public class MyApplication extends MultiDexApplication implements Configuration.Provider {
    /**
     * positionL and positionR are reached through getTimeRLPo and getTimeRRPo, and positionPps
     * through getpositionPps. Being package-private, all three can also be written directly by
     * classes in this package, bypassing the setters.
     */
    int positionL = 0;
    int positionR = 0;
    int positionPps = 0;
    /**
     * Starts as an empty list rather than null. setPeStatus replaces the reference, so a caller
     * that stores null gets null back from getPeStatus.
     */
    private List<Long> peStatus = new ArrayList<>();

    int positionPe = 0;
    /**
     * positionEsL, positionEsR and clickStatus start at -1 while the neighbouring positions start
     * at 0, so code that compares these against 0 must allow for the -1 default.
     */
    int positionEsL = -1;
    int positionEsR = -1;
    private int clickStatus = -1;
    private int timeType = 0;
    private int timeL = 1;

    /**
     * Static so getContext works without a reference to this object. It is null until onCreate
     * assigns it, and setContext can later replace it with any context.
     */
    private static Context mContext;

    /**
     * Public fields with no accessors, read and written directly by other classes. Each starts at
     * 0.
     */
    public double dur_hrs_ne = 0;
    public double dur_hrs_ed = 0;
    public double dur_hrs_nt = 0;
    public double dur_hrs_td = 0;
    public double dur_hrs_te = 0;
    /**
     * dswitch, hour and drate form two parallel sets, 1 and 2, each with its own getter and
     * setter. Set 1 defaults to 0, 8.00 and 0.2; set 2 defaults to 0, 8.00 and 0.5.
     */
    private int dswitch1 = 0;
    private int dswitch2 = 0;
    private double hour1 = 8.00;
    private double hour2 = 8.00;

    private double drate1 = 0.2;
    private double drate2 = 0.5;
    /**
     * doublePayd and ovdip are public and have no accessors here, so direct writes are the only
     * way they change.
     */
    public int doublePayd = 0;

    /**
     * Same shape as the set above: switches default to 0, hours to 40.00, and rates to 0.2 and
     * 0.5. They are reached through getWswitch1, getwHour1, getWrate1 and their 2 variants, whose
     * capitalisation is not uniform.
     */
    private int wSwitch1 = 0;
    private int wSwitch2 = 0;
    private double wHour1 = 40.00;
    private double wHour2 = 40.00;

    private double wRate1 = 0.2;
    private double wRate2 = 0.5;
    public int ovdip = 0;
    /**
     * Date and time values in numbered groups (no suffix, 2, 5, 6). The int parts default to 0 and
     * the strings to null, so a read before any setter call gives 0 and null rather than a current
     * date.
     */
    private int timeP_year;
    private int timeP_month;
    private int timeP_day;
    private int timeP_h;
    private int timeP_min;
    private String timeP_time;
    private String timeP_date;
    private int timeP_year2;
    private int timeP_month2;
    private int timeP_day2;
    private int timeP_h2;
    private int timeP_min2;
    private String timeP_time2;
    private String timeP_date2;
    /**
     * Read and written through getSelect/setSelect and getExSelect/setExSelect, whose names drop
     * the En/Ex suffix.
     */
    private boolean selectedEn = false;
    private boolean selectedEx = false;
    private int timeP_year5;
    private int timeP_month5;
    private int timeP_day5;
    private String timeP_date5;
    private int timeP_year6;
    private int timeP_month6;
    private int timeP_day6;
    private String timeP_date6;

    /**
     * Both are null until setPe1_mDate or setPe4_mDate stores a value.
     */
    private Date pe1_mdate;
    private Date pe4_mdate;
    /**
     * Start as empty strings, not null, unlike the timeP and clockEdit strings.
     */
    private String jiesuanText = "";
    private String jiesuanDate = "";
    /**
     * One flag per screen-like name, all false at start, each with its own getter and setter.
     * Several accessor names differ from their field, such as setJObDetailActivity,
     * getTempalteDetaileActivity and getNewTempalteActivity.
     */
    private boolean isMainActivity = false;
    private boolean isExActivity = false;
    private boolean isNewjobActivity = false;
    private boolean isJobDetailActivity = false;
    private boolean newEntryActivity = false;
    private boolean EntryDetailActivity = false;
    private boolean newTemplateAc = false;
    private boolean templateDetail = false;
    private boolean newEntryTemActivity = false;
    private boolean isWeekly = false;
    private String sortDate = "";
    /**
     * Written by set12_24timeFormat and read by getIs12_24tf. It defaults to 0.
     */
    private int is12_24tf = 0;


    private boolean isLogin = false;
    private boolean isOvStatus = false;
    private boolean isNeedUpdate = false;
    public boolean isSwitchJob = false;
    /**
     * Package-private like positionL, so classes in this package can skip getDov1, getDefwPo and
     * their setters. defw is exposed as getDefwPo/setDefwPo.
     */
    int dov1 = 0;
    int dov2 = 0;
    int defw = 0;
    String defws = "";

    /**
     * Defaults to 148. currencyString starts empty and is stored on its own, so nothing here keeps
     * it in step with this position.
     */
    private int currencyPo = 148;

    private String currencyString = "";
    private int tfPo = 0;
    String tfStr = "";

    /**
     * These are doubles despite the getOv1Str/getOv2Str accessor names. Their defaults of 0.2 and
     * 0.5 equal those of drate1 and drate2.
     */
    double ov1 = 0.2;
    double ov2 = 0.5;

    /**
     * Static and public, so each activity other code adds stays referenced until that code removes
     * it. exit() finishes them but leaves the list as it is.
     */
    public static ArrayList<Activity> activityList = new ArrayList<>();
    private int badge = 0;
    private int timer = 0;
    /**
     * Public with no accessors; other classes write it directly.
     */
    public int single_clock = 0;

    public int hrs_zhidu = 0;

    /**
     * These are floats, while hour1 and wHour1, with the same 8.00 and 40.00 defaults, are
     * doubles. Mixing them in arithmetic widens the float to double.
     */
    private float daytotalTime = 8.00f;
    private float weektotalTime = 40.00f;

    /**
     * The two positions start at -1, while the models and both scale maxima start at 0.
     * money_scaleMax is a double read by getScaleMax; time_scaleMax is a float read by
     * getTimeScaleMax.
     */
    private int moneyTuPo = -1;
    private int timeTuPo = -1;
    private int moneyTuModel = 0;
    private double money_scaleMax = 0;
    private float time_scaleMax = 0;

    private int single_job = 0;
    private int timeTuModel = 0;

    /**
     * Both are assigned in onCreate and not used elsewhere in this class. They stay null on the
     * object that getInstance returns, because the system never calls onCreate on that object.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    /**
     * exit() resets isSync to false; otherwise it changes only through setSync.
     */
    private boolean isSync = false;
    private boolean isChangeBt = false;
    private int BtPosition = 0;

    /**
     * The first of four groups of long stamps, all 0 at start. This group and the 2 group go
     * through accessors; the ntem_ and td_ groups are public fields written directly.
     */
    private long btEndDefaultStamp = 0;
    private long btStartDefaultStamp = 0;
    private long btSmallStamp = 0;
    private long btBigStamp = 0;


    private long btEndDefaultStamp2 = 0;
    private long btStartDefaultStamp2 = 0;
    private long btSmallStamp2 = 0;
    private long btBigStamp2 = 0;

    /**
     * Public stamps with no accessors, so any class holding this object can change them at any
     * time.
     */
    public long ntem_btEndDefaultStamp = 0;
    public long ntem_btStartDefaultStamp = 0;
    public long ntem_btSmallStamp = 0;
    public long ntem_btBigStamp = 0;

    public long td_btEndDefaultStamp = 0;
    public long td_btStartDefaultStamp = 0;
    public long td_btSmallStamp = 0;
    public long td_btBigStamp = 0;

    /**
     * Same shape as the timeP groups. The date is read back through getCLockEdit_date, spelled
     * with a capital L.
     */
    private int clockEdit_year;
    private int clockEdit_month;
    private int clockEdit_day;
    private int clockEdit_h;
    private int clockEdit_min;
    private String clockEdit_time;
    private String clockEdit_date;
    /**
     * Store-only values with accessors setCiBtEndDefaultStamp and getCiBtStartDefaultStamp and
     * their pairs. needClockInGroup starts false.
     */
    private long ci_btEndDefaultStamp = 0;
    private long ci_btStartDefaultStamp = 0;
    private boolean needClockInGroup = false;

    private String login_text;
    private String login_time;
    /**
     * The setter stores the list it is given and the getter returns that same list, so a change
     * made through either reference is seen by every holder.
     */
    private List<Entrys> csvEntryList = new ArrayList<>();

    /**
     * clickCount goes through getClickCount/setClickcount, and time_clickCount through
     * getTimeClickCount/setTimeClickcount.
     */
    private int clickCount = 0;
    private int time_clickCount = 0;

    private int temStart_h;
    private int temStart_min;
    private String temStart_time;
    private int temEnd_h;
    private int temEnd_min;
    private String temEnd_time;
    /**
     * Public and also behind accessors, so direct writes and setIsCrossDay/setCrossDay reach the
     * same field. isCrossDay is an int, not a boolean, despite its prefix.
     */
    public int isCrossDay;
    public int crossDay;

    /**
     * Assigned only by cancelFirebaseCache, so it is null before the first call.
     */
    private FirebaseFirestore db;


    /**
     * Holder class. The JVM initialises it the first time getInstance reads instance, so exactly
     * one object is built, and only when first needed, even if several threads call at once.
     */
    public static class inner {
        /**
         * Built with new, so this is a separate object from the Application the system creates and
         * calls attachBaseContext and onCreate on. Values stored through getInstance are not
         * visible on that object, except the static mContext and activityList.
         */
        public static final MyApplication instance = new MyApplication();
    }

    /**
     * Returns the same holder object on every call.
     */
    public static MyApplication getInstance() {
        return inner.instance;
    }

    /**
     * Key names published for other classes. Each value equals its constant name, except
     * defaultJobId, which holds "quickJobId", and clockinjobid, which holds "currentJobId".
     */
    public static final String LAST_CLOCK = "LAST_CLOCK";

    public static final String ovclickidtemp = "ovclickidtemp";
    public static final String ovclickid = "ovclickid";
    public static final String ovclickids = "ovclickids";
    public static final  String  defaultJobId = "quickJobId";
    public static final String clockinjobid = "currentJobId";

    @Override
    public void onCreate() {
        super.onCreate();
        // Logs at error level in every build type.
        Log.e("myapplication1", "onCreate");

        // Stored statically first so that any code reached later can get a context through
        // getContext.
        mContext = getApplicationContext();
        // Opens the private-mode file "timeRound" and keeps one editor for the life of this
        // object. Puts made through it take effect only after commit or apply.
        preferences = getSharedPreferences("timeRound", MODE_PRIVATE);
        editor = preferences.edit();

        // Logs whether the build is debuggable. The null check keeps the flag test from
        // dereferencing a missing ApplicationInfo.
        Log.e("TAG", "debug版本:" + (getApplicationInfo() != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        // Collection is enabled when FLAG_DEBUGGABLE is clear, and also when ApplicationInfo is
        // null. Example: in a debug build, flags & FLAG_DEBUGGABLE is nonzero, so the argument is
        // false and no crash reports are collected.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(getApplicationInfo() == null || (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0);

        // The completion listener is empty, so nothing here waits for or reacts to the ads SDK
        // finishing its start-up.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }


    /**
     * Runs before onCreate, while the base context is first being attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, so classes
        // outside the primary dex can load by the time onCreate runs.
        MultiDex.install(this);
        Log.e("MyApplication", "attachBaseContext");
    }

    /**
     * WorkManager (MainActivity's location worker) is set up on first use with the default
     * settings when no startup provider has set it up before.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // A default builder sets no custom worker factory, executor or logging level, so
        // WorkManager runs with its built-in settings.
        return new Configuration.Builder().build();
    }

    /**
     * Each call fetches the shared Firestore instance, turns off its local persistence, stores it
     * in db and returns it. Firestore accepts settings only before the instance is first used, so
     * this must run before any read or write through that instance.
     */
    public FirebaseFirestore cancelFirebaseCache() {
        db = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build();
        db.setFirestoreSettings(settings);
        return db;
    }

    /**
     * Finishes every non-null activity in activityList, cancels ThreadManager work, then clears
     * the sync flag. The list keeps its entries, so a later call visits the same objects again.
     */
    public void exit() {
        for (int i = 0; i < activityList.size(); i++) {
            // Skips null slots so that one cleared entry does not stop the remaining activities
            // from being finished.
            if (null != activityList.get(i)) {
                activityList.get(i).finish();
            }
        }
        ThreadManager.getInstance().cancel();
        // Clearing the flag here means a getSync read after exit returns false whatever was set
        // before.
        setSync(false);
        Log.e("myapplication", "myapp_exit");
    }

    /**
     * Returns null until onCreate has run, unless setContext stored something earlier.
     */
    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public int getSingle_job() {
        return single_job;
    }

    public void setSingle_job(int single_job) {
        this.single_job = single_job;
    }

    /**
     * Declared between accessors. homeKeyPsc and isHomePress, which is declared below its own
     * accessors, both start false.
     */
    private boolean homeKeyPsc = false;

    public void setHomeKeyPsc(boolean homeKeyPsc) {
        this.homeKeyPsc = homeKeyPsc;
    }

    public boolean getHomeKeyPsc() {
        return homeKeyPsc;
    }

    public void setHomePress(boolean isHomePress) {
        this.isHomePress = isHomePress;
    }

    public boolean getHomePress() {
        return isHomePress;
    }

    private boolean isHomePress = false;

    /**
     * The accessor names do not follow the fields: TimeRL maps to positionL and TimeRR to
     * positionR.
     */
    public int getTimeRLPo() {
        return positionL;
    }

    public void setTimeRLPo(int positionL) {
        this.positionL = positionL;

    }

    public int getTimeRRPo() {
        return positionR;
    }

    public void setTimeRRPo(int positionR) {
        this.positionR = positionR;
    }

    public int getpositionPps() {
        return positionPps;
    }

    public void setpositionPps(int positionPps) {
        this.positionPps = positionPps;
    }

    /**
     * Returns the live list, so a caller that adds or removes entries changes the one shared by
     * all screens.
     */
    public List<Long> getPeStatus() {
        return this.peStatus;
    }

    public void setPeStatus(List<Long> peStatus) {
        this.peStatus = peStatus;
    }

    public int getpositionPe() {
        return positionPe;
    }

    public void setpositionPe(int positionPe) {
        this.positionPe = positionPe;

    }

    public int getpositionEsL() {
        return positionEsL;
    }

    public void setpositionEsL(int positionEsL) {
        this.positionEsL = positionEsL;
    }

    public int getpositionEsR() {
        return positionEsR;
    }

    public void setpositionEsR(int positionEsR) {

        this.positionEsR = positionEsR;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus) {
        this.clickStatus = clickStatus;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {

        this.timeType = timeType;
    }

    public int getTimeL() {
        return timeL;
    }

    public void setTimeL(int timeL) {

        this.timeL = timeL;
    }

    public int getDswitch1() {
        return dswitch1;
    }

    public void setDswitch1(int dswitch1) {

        this.dswitch1 = dswitch1;
    }

    public int getDswitch2() {
        return dswitch2;
    }

    public void setDswitch2(int dswitch2) {

        this.dswitch2 = dswitch2;
    }

    /**
     * hour1 and hour2 accept any double; nothing here checks the range or the order between them.
     */
    public double getHour1() {
        return hour1;
    }

    public void setHour1( double hour1 ) {

        this.hour1 = hour1;
    }

    public double getHour2() {
        return hour2;
    }

    public void setHour2( double hour2 ) {

        this.hour2 = hour2;
    }

    public double getDrate1() {
        return drate1;
    }

    public void setDrate1( double drate1 ) {

        this.drate1 = drate1;
    }

    public double getDrate2() {
        return drate2;
    }

    public void setDrate2( double drate2 ) {

        this.drate2 = drate2;
    }

    public int getWswitch1() {
        return wSwitch1;
    }

    public void setWswitch1(int wSwitch1) {

        this.wSwitch1 = wSwitch1;
    }

    public int getWswitch2() {
        return wSwitch2;
    }

    public void setWswitch2(int wSwitch2) {

        this.wSwitch2 = wSwitch2;
    }

    public double getwHour1() {
        return wHour1;
    }

    public void setwHour1(double wHour1) {
        this.wHour1 = wHour1;
    }

    public double getwHour2() {
        return wHour2;
    }

    public void setwHour2(double wHour2) {
        this.wHour2 = wHour2;
    }

    public double getWrate1() {
        return wRate1;
    }

    public void setWrate1( double wRate1 ) {

        this.wRate1 = wRate1;
    }

    public double getWrate2() {
        return wRate2;
    }

    public void setWrate2(double wRate2) {
        this.wRate2 = wRate2;
    }

    /**
     * The timeP setters store each part on its own, so the ints and the string forms can disagree
     * unless callers set them together.
     */
    public int getTimeP_year() {
        return timeP_year;
    }

    public void setTimeP_year(int timeP_year) {
        this.timeP_year = timeP_year;
    }

    public int getTimeP_month() {

        return timeP_month;
    }

    public void setTimeP_month(int timeP_month) {
        this.timeP_month = timeP_month;
    }

    public int getTimeP_day() {
        return timeP_day;
    }

    public void setTimeP_day(int timeP_day) {
        this.timeP_day = timeP_day;
    }

    public int getTimeP_h() {
        return timeP_h;
    }

    public void setTimeP_h(int timeP_h) {
        this.timeP_h = timeP_h;
    }

    public int getTimeP_min() {
        return timeP_min;
    }

    public void setTimeP_min(int timeP_min) {
        this.timeP_min = timeP_min;
    }

    public String getTimeP_time() {
        return timeP_time;
    }

    public void setTimeP_time(String timeP_time) {
        this.timeP_time = timeP_time;
    }

    public String getTimeP_date() {
        return timeP_date;
    }

    public void setTimeP_date(String timeP_date) {
        this.timeP_date = timeP_date;
    }

    public int getTimeP_year2() {
        return timeP_year2;
    }

    public void setTimeP_year2(int timeP_year2) {
        this.timeP_year2 = timeP_year2;
    }

    public int getTimeP_month2() {
        return timeP_month2;
    }

    public void setTimeP_month2(int timeP_month2) {
        this.timeP_month2 = timeP_month2;
    }

    public int getTimeP_day2() {
        return timeP_day2;
    }

    public void setTimeP_day2(int timeP_day2) {
        this.timeP_day2 = timeP_day2;
    }

    public int getTimeP_h2() {
        return timeP_h2;
    }

    public void setTimeP_h2(int timeP_h2) {
        this.timeP_h2 = timeP_h2;
    }

    public int getTimeP_min2() {
        return timeP_min2;
    }

    public void setTimeP_min2(int timeP_min2) {
        this.timeP_min2 = timeP_min2;
    }

    public String getTimeP_time2() {
        return timeP_time2;
    }

    public void setTimeP_time2(String timeP_time2) {
        this.timeP_time2 = timeP_time2;
    }

    public String getTimeP_date2() {
        return timeP_date2;
    }

    public void setTimeP_date2(String timeP_date2) {
        this.timeP_date2 = timeP_date2;
    }

    /**
     * getSelect reads selectedEn.
     */
    public boolean getSelect() {
        return selectedEn;
    }

    public void setSelect(boolean selected) {
        this.selectedEn = selected;
    }

    public boolean getExSelect() {
        return selectedEx;
    }

    public void setExSelect(boolean selected) {
        this.selectedEx = selected;
    }

    public int getTimeP_year5() {
        return timeP_year5;
    }

    public void setTimeP_year5(int timeP_year5) {
        this.timeP_year5 = timeP_year5;
    }

    public int getTimeP_month5() {
        return timeP_month5;
    }

    public void setTimeP_month5(int timeP_month5) {
        this.timeP_month5 = timeP_month5;
    }

    public int getTimeP_day5() {
        return timeP_day5;
    }

    public void setTimeP_day5(int timeP_day5) {
        this.timeP_day5 = timeP_day5;
    }

    public String getTimeP_date5() {
        return timeP_date5;
    }

    public void setTimeP_date5(String timeP_date5) {
        this.timeP_date5 = timeP_date5;
    }

    /**
     * The accessors spell Date with a capital D while the field is pe1_mdate. Both getters return
     * the stored reference itself.
     */
    public Date getPe1_mDate() {
        return pe1_mdate;
    }

    public void setPe1_mDate(Date pe1_mdate1) {
        this.pe1_mdate = pe1_mdate1;
    }

    public int getTimeP_year6() {
        return timeP_year6;
    }

    public void setTimeP_year6(int timeP_year6) {
        this.timeP_year6 = timeP_year6;
    }

    public int getTimeP_month6() {
        return timeP_month6;
    }

    public void setTimeP_month6(int timeP_month6) {
        this.timeP_month6 = timeP_month6;
    }

    public int getTimeP_day6() {
        return timeP_day6;
    }

    public void setTimeP_day6(int timeP_day6) {
        this.timeP_day6 = timeP_day6;
    }

    public String getTimeP_date6() {
        return timeP_date6;
    }

    public void setTimeP_date6(String timeP_date6) {
        this.timeP_date6 = timeP_date6;
    }

    public Date getPe4_mDate() {
        return pe4_mdate;
    }

    public void setPe4_mDate( Date pe4_mdate1 ) {
        this.pe4_mdate = pe4_mdate1;
    }

    public String getJiesuanText() {
        return jiesuanText;
    }

    public void setJiesuanText( String jiesuanText ) {
        this.jiesuanText = jiesuanText;
    }

    public String getJiesuanDate() {
        return jiesuanDate;
    }

    public void setJiesuanDate( String jiesuanDate ) {
        this.jiesuanDate = jiesuanDate;
    }

    /**
     * Each screen flag stays set until a caller resets it; nothing here clears them when a screen
     * closes.
     */
    public boolean getMainActivity() {
        return isMainActivity;
    }

    public void setMainActivity(boolean isMainActivity) {
        this.isMainActivity = isMainActivity;
    }

    public boolean getExActivity() {
        return isExActivity;
    }

    public void setExActivity( boolean isExActivity ) {
        this.isExActivity = isExActivity;
    }

    public boolean getNewJobActivity() {
        return isNewjobActivity;
    }

    public void setNewJobActivity( boolean isNewjobActivity ) {
        this.isNewjobActivity = isNewjobActivity;
    }

    public boolean getJobDetailActivity() {
        return isJobDetailActivity;
    }

    public void setJObDetailActivity(boolean isJobDetailActivity) {
        this.isJobDetailActivity = isJobDetailActivity;
    }

    public boolean getIsWeekly() {
        return isWeekly;
    }

    public void setIsWeekly(boolean isWeekly) {
        this.isWeekly = isWeekly;
    }

    public boolean getNewEntryActivity() {
        return newEntryActivity;
    }

    public void setNewEntryActivity(boolean newEntryActivity) {
        this.newEntryActivity = newEntryActivity;
    }

    public boolean getNewEntryTemActivity() {
        return newEntryTemActivity;
    }

    public void setNewEntryTemActivity(boolean newEntryTemActivity) {
        this.newEntryTemActivity = newEntryTemActivity;
    }


    public boolean getTempalteDetaileActivity() {
        return templateDetail;
    }

    public void setTemplateDetailActivity(boolean templateDetail) {
        this.templateDetail = templateDetail;
    }

    public boolean getNewTempalteActivity() {
        return newTemplateAc;
    }

    public void setNewTemplateActivity(boolean newTemplateAc) {
        this.newTemplateAc = newTemplateAc;
    }


    public boolean getEntryDetailActivity() {
        return EntryDetailActivity;
    }

    public void setEntryDetailActivity(boolean entryDetailActivity) {
        this.EntryDetailActivity = entryDetailActivity;
    }

    public int getDov1() {
        return dov1;
    }

    public void setDov1(int dov1) {
        this.dov1 = dov1;
    }

    public int getDov2() {
        return dov2;
    }

    public void setDov2(int dov2) {
        this.dov2 = dov2;
    }

    public int getDefwPo() {
        return defw;
    }

    public void setDefwPo(int defw) {
        this.defw = defw;
    }

    public String getDefws() {
        return defws;
    }

    public void setDefws(String defws) {
        this.defws = defws;
    }


    /**
     * No range check is made, so any int can be stored, including one outside currencyStrings.
     */
    public int getCurrencyPo() {
        return currencyPo;
    }

    public void setCurrencyPo(int currencyPo) {
        this.currencyPo = currencyPo;
    }

    public String getCurrencyString() {
        return currencyString;
    }

    public void setCurrencyString(String currencyString) {
        this.currencyString = currencyString;
    }

    public int getTfPo() {
        return tfPo;
    }

    public void setTfPo(int tfPo) {
        this.tfPo = tfPo;
    }


    public String getTfStr() {
        return tfStr;
    }

    public void setTfStr(String tfStr) {
        this.tfStr = tfStr;
    }

    /**
     * Returns the double ov1; "Str" in the name does not mean a string.
     */
    public double getOv1Str() {
        return ov1;
    }

    public void setOv1Str(double ov1) {
        this.ov1 = ov1;
    }


    public double getOv2Str() {
        return ov2;
    }

    public void setOv2Str(double ov2) {
        this.ov2 = ov2;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    /**
     * getTimeR and setTimeR reach the field named timer.
     */
    public int getTimeR() {
        return timer;
    }

    public void setTimeR(int timer) {
        this.timer = timer;
    }

    public int getMoneyTuPo() {
        return moneyTuPo;
    }

    public void setMoneyTuPo(int moneyTuPo) {
        this.moneyTuPo = moneyTuPo;
    }

    public int getTimeTuPo() {
        return timeTuPo;
    }

    public void setTimeTuPo(int timeTuPo) {
        this.timeTuPo = timeTuPo;
    }

    public int getMoneyTuModel() {
        return moneyTuModel;
    }

    public void setMoneyTuModel(int moneyTuModel) {
        this.moneyTuModel = moneyTuModel;
    }

    /**
     * Returns money_scaleMax only; the time scale has its own accessor.
     */
    public double getScaleMax() {
        return money_scaleMax;
    }

    public void setScaleMax(double money_scaleMax) {
        this.money_scaleMax = money_scaleMax;
    }

    public float getTimeScaleMax() {
        return time_scaleMax;
    }

    public void setTimeScaleMax(float time_scaleMax) {
        this.time_scaleMax = time_scaleMax;
    }

    public int getTimeTuModel() {
        return timeTuModel;
    }

    public void setTimeTuModel(int timeTuModel) {
        this.timeTuModel = timeTuModel;
    }

    public void setSortDate(String sortDate) {
        this.sortDate = sortDate;
    }

    public String getSortDate() {
        return this.sortDate;
    }

    /**
     * The setter and getter names differ for the same field is12_24tf.
     */
    public void set12_24timeFormat(int is12_24tf) {
        this.is12_24tf = is12_24tf;
    }

    public int getIs12_24tf() {
        return is12_24tf;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getLogin() {
        return isLogin;
    }

    public String getLoginText() {
        return login_text;
    }

    public void setLoginText(String login_text) {
        this.login_text = login_text;
    }

    public String getLoginTime() {
        return login_time;
    }

    public void setLoginTime(String login_time) {
        this.login_time = login_time;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    public boolean getSync() {
        return isSync;
    }

    public void setChangeBt(boolean isChangeBt) {
        this.isChangeBt = isChangeBt;
    }

    public boolean getChangeBt() {
        return isChangeBt;
    }


    public void setBtPosition(int BtPosition) {
        this.BtPosition = BtPosition;
    }

    public int getBtPosition() {
        return BtPosition;
    }

    /**
     * The first group's setters store values without relating them, so nothing here checks that
     * small is at most big or that start is at most end.
     */
    public void setBtEndDefaultStamp(long btEndDefaultStamp) {
        this.btEndDefaultStamp = btEndDefaultStamp;
    }

    public long getBtEndDefaultStamp() {
        return this.btEndDefaultStamp;
    }

    public void setBtStartDefaultStamp(long btStartDefaultStamp) {
        this.btStartDefaultStamp = btStartDefaultStamp;
    }

    public long getBtStartDefaultStamp() {
        return this.btStartDefaultStamp;
    }

    public void setBtSmallStamp(long btSmallStamp) {
        this.btSmallStamp = btSmallStamp;
    }

    public long getBtSmallStamp() {
        return this.btSmallStamp;
    }


    public void setBtBigStamp(long btBigStamp) {
        this.btBigStamp = btBigStamp;
    }

    public long getBtBigStamp() {
        return this.btBigStamp;
    }


    /**
     * These setters take parameters named after the first group's fields but write the 2 fields.
     */
    public void setBtEndDefaultStamp2(long btEndDefaultStamp) {
        this.btEndDefaultStamp2 = btEndDefaultStamp;
    }

    public long getBtEndDefaultStamp2() {
        return this.btEndDefaultStamp2;
    }

    public void setBtStartDefaultStamp2(long btStartDefaultStamp) {
        this.btStartDefaultStamp2 = btStartDefaultStamp;
    }

    public long getBtStartDefaultStamp2() {
        return this.btStartDefaultStamp2;
    }

    public void setBtSmallStamp2(long btSmallStamp) {
        this.btSmallStamp2 = btSmallStamp;
    }

    public long getBtSmallStamp2() {
        return this.btSmallStamp2;
    }


    public void setBtBigStamp2(long btBigStamp) {
        this.btBigStamp2 = btBigStamp;
    }

    public long getBtBigStamp2() {
        return this.btBigStamp2;
    }


    public int getClockEdit_year() {
        return clockEdit_year;
    }

    public void setClockEdit_year(int clockEdit_year) {
        this.clockEdit_year = clockEdit_year;
    }

    public int getClockEdit_month() {
        return clockEdit_month;
    }

    public void setClockEdit_month(int clockEdit_month) {
        this.clockEdit_month = clockEdit_month;
    }

    public int getClockEdit_day() {
        return clockEdit_day;
    }

    public void setClockEdit_day(int clockEdit_day) {
        this.clockEdit_day = clockEdit_day;
    }

    public int getClockEdit_h() {
        return clockEdit_h;
    }

    public void setClockEdit_h(int clockEdit_h) {
        this.clockEdit_h = clockEdit_h;
    }

    public int getClockEdit_min() {
        return clockEdit_min;
    }

    public void setClockEdit_min(int clockEdit_min) {
        this.clockEdit_min = clockEdit_min;
    }


    public String getClockEdit_time() {
        return clockEdit_time;
    }

    public void setClockEdit_time(String clockEdit_time) {
        this.clockEdit_time = clockEdit_time;
    }

    /**
     * The getter name is spelled with a capital L, unlike its setter setClockEdit_date.
     */
    public String getCLockEdit_date() {
        return clockEdit_date;
    }

    public void setClockEdit_date(String clockEdit_date) {
        this.clockEdit_date = clockEdit_date;
    }

    public void setCiBtEndDefaultStamp(long btEndDefaultStamp) {
        this.ci_btEndDefaultStamp = btEndDefaultStamp;
    }

    public long getCiBtEndDefaultStamp() {
        return this.ci_btEndDefaultStamp;
    }

    public void setCiBtStartDefaultStamp(long btStartDefaultStamp) {
        this.ci_btStartDefaultStamp = btStartDefaultStamp;
    }

    public long getCiBtStartDefaultStamp() {
        return this.ci_btStartDefaultStamp;
    }

    public void setNeedClockInGroup(boolean isNeed) {
        this.needClockInGroup = isNeed;
    }

    public boolean getNeedClockInGroup() {
        return this.needClockInGroup;
    }

    /**
     * Follows the same shared-reference rule as peStatus: the setter keeps the caller's list and
     * the getter returns it.
     */
    public void setCSVList(List<Entrys> entryList) {
        this.csvEntryList = entryList;
    }

    public List<Entrys> getCSVList() {
        return this.csvEntryList;
    }

    /**
     * Float accessors with defaults of 8.00f and 40.00f.
     */
    public float getdayTotalTime() {
        return daytotalTime;
    }

    public void setdayTotalTime(float daytotalTime) {
        this.daytotalTime = daytotalTime;
    }

    public float getweekTotalTime() {
        return weektotalTime;
    }

    public void setweekTotalTime(float weektotalTime) {
        this.weektotalTime = weektotalTime;
    }

    public int getClickCount() {
        return clickCount;
    }

    /**
     * The setter name uses a lowercase c, while the getter is getClickCount.
     */
    public void setClickcount(int clickCount) {
        this.clickCount = clickCount;
    }


    public int getTimeClickCount() {
        return time_clickCount;
    }

    /**
     * The parameter is named clickCount but writes time_clickCount.
     */
    public void setTimeClickcount(int clickCount) {
        this.time_clickCount = clickCount;
    }


    public boolean getIsOvStatus() {
        return isOvStatus;
    }

    public void setIsOvStatus(boolean isOvStatus) {
        this.isOvStatus = isOvStatus;
    }


    /**
     * isNeedUpdate starts false and changes only through this setter.
     */
    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean getNeedUpdate() {
        return this.isNeedUpdate;
    }

    /**
     * The template start and end values default to 0 and null. Any relation between start and end
     * is left to callers.
     */
    public int getTemStart_h() {
        return temStart_h;
    }

    public void setTemStart_h(int temStart_h) {
        this.temStart_h = temStart_h;
    }

    public int getTemStart_min() {
        return temStart_min;
    }

    public void setTemStart_min(int temStart_min) {
        this.temStart_min = temStart_min;
    }

    public String getTemStart_time() {
        return temStart_time;
    }

    public void setTemStart_time(String temStart_time) {
        this.temStart_time = temStart_time;
    }

    public int getTemEnd_h() {
        return temEnd_h;
    }

    public void setTemEnd_h(int temEnd_h) {
        this.temEnd_h = temEnd_h;
    }

    public int getTemEnd_min() {
        return temEnd_min;
    }

    public void setTemEnd_min(int temEnd_min) {
        this.temEnd_min = temEnd_min;
    }

    public String getTemEnd_time() {
        return temEnd_time;
    }

    public void setTemEnd_time(String temEnd_time) {
        this.temEnd_time = temEnd_time;
    }

    public int getIsCrossDay() {
        return isCrossDay;
    }

    public void setIsCrossDay(int isCrossDay) {
        this.isCrossDay = isCrossDay;
    }

    public int getCrossDay() {
        return crossDay;
    }

    public void setCrossDay(int crossDay) {
        this.crossDay = crossDay;
    }
    /******************************************gps电子围栏*********************************************************************/
    public boolean isOpenClickOut = false;
    /**
     * Public fields below the section banner, read and written directly with no accessors.
     */
    public boolean isOtherOpen = false;

    public boolean clockInUpCO = false;
    public boolean clockInUpOV = false;
    public boolean clockInUpJB = false;

    /**
     * placeName starts empty, arrive and leave at 0, the coordinates at 0.0 and rangeAwareness at
     * 0.5f.
     */
    public String placeName = "";
    public int arrive = 0;
    public int leave = 0;
    public double latitude = 0;
    public double longitude = 0;
    public float rangeAwareness = 0.5f;
    public String jobChoodeId = "";
    public boolean cusDialogOpen = false;
    public boolean fromMapActivity = false;
    public boolean showDetailCLock = false;
    public int temCount = 0;

    /**
     * Separate from latitude and longitude above; both pairs start at zero and are not kept in
     * step here.
     */
    public double curlatitude = 0.00;
    public double curlongtitude = 0.00;
    public boolean needShouqi = false;
    public boolean newyonghu = false;
    public boolean openAskEn = false;
    public boolean openOvClockIn = false;
    public boolean needShowMoreBottom = false;

    /**
     * Three independent lists, each starting empty. They are null only if a caller assigns null.
     */
    public List<Entrys> mEntryLis = new ArrayList<>();
    public List<Entrys> mExEntryLis = new ArrayList<>();
    public List<Entrys> detailLis = new ArrayList<>();

    public boolean haveLocPermis = false;


    public boolean multiSelActivity = false;

    /**
     * Both counters start at 0.
     */
    public int preferToLocalEf = 0;
    public int preferToLocaljL = 0;

    /**
     * One flag per weekday name, all false at start.
     */
    public boolean click_sun = false;
    public boolean click_mon = false;
    public boolean click_tue = false;
    public boolean click_wed = false;
    public boolean click_thu = false;
    public boolean click_fri = false;
    public boolean click_sat = false;


    /**
     * atTime starts at 0; canRemind and isMulSelStatus start false.
     */
    public long atTime = 0;

    public boolean canRemind = false;


    public boolean isMulSelStatus = false;

    /**
     * Starts empty. mfilterJobCount further down is a separate JobLocal list.
     */
    public List<JobLocal> mCJonList = new ArrayList<>();

    public boolean fromClockNow = false;

    public boolean isChongTu = false;

    /**
     * Two String lists, both starting empty.
     */
    public List<String> topList = new ArrayList<>();
    public List<String> normalList = new ArrayList<>();
    /**
     * Default labels in English. The money labels contain a literal "$" whatever currencyString
     * holds.
     */
    public String titlef = "Title";
    public boolean isjSorts = true;
    public String jobnames = "Job Name";
    public String clockints = "Clock in time";
    public String clockouts = "Clock out time";
    public String durtations = "Duration(h)";
    public String breakss = "Break";
    public String hourlyRates = "Hourly rate($/h)";
    public String dailyotts = "Daily overtime($)";
    public String earningss = "Earnings($)";
    public String notesd = "Notes";


    /**
     * Of the three range flags only last_7_seleces starts true. Setting one does not clear the
     * others.
     */
    public boolean last_7_seleces = true;
    public boolean last_30_seleces = false;
    public boolean last_mon_seleces = false;
    public boolean fromEntryList = false;
    public long fromT = 0;
    public long toT = 0;
    public int allPageCount = 0;

    /**
     * fromOV, fromJobList and nofilterJob start false.
     */
    public boolean fromOV = false;
    public boolean fromJobList = false;
    public List<JobLocal> mfilterJobCount = new ArrayList<>();
    public boolean nofilterJob = false;

    /**
     * The filter set starts with all_select_filter true and the three range flags false.
     * fromT_filter and toT_filter start at 0 and note_filter is empty.
     */
    public boolean last_7_seleces_filter = false;
    public boolean last_30_seleces_filter = false;
    public boolean last_mon_seleces_filter = false;
    public boolean all_select_filter = true;
    public long fromT_filter = 0;
    public long toT_filter = 0;
    public String note_filter = "";

    public boolean isFilterStatus = false;

    public boolean fastClick = false;

    /**
     * black_theme holds its own name as a string; light_dark defaults to 0.
     */
    public String black_theme = "black_theme";
    public int light_dark = 0;

    public int entryTemDailog = 0;

    /**
     * Symbol table addressed by position. The same symbol appears at several positions ("$" many
     * times), so a symbol cannot be mapped back to one index. Some entries carry a trailing space,
     * such as "$ ", "₡ " and "₩ ", so text comparisons must match exactly.
     */
    public String currencyStrings[] = {"Lek", "Kz", "$", "դր.", "Afl.", "$", "AZN", "$", "৳", "$", "BYR", "$ ", "$", "Nu.", "Bs", "KM", "P", "R$", "£", "$", "лв.", "FBu", "BHD",
            "BDT", "BND", "$", "$", "$", "CFA", "FCFA", "F", "$", "￥", "$", "CF", "F", "₡ ", "Kn", "$MN", "Kč", "kr", "$", "$", "$", "$", "kr", "$", "€", "EGP", "£", "FJ$",
            "D", "GEL", "GH¢", "£", "Q", "FG", "$", "GRD", "G", "L", "$", "Ft", "kr", "Rs", "Rp", "₪", "IRR", "$", "￥", "〒", "KSh", "KGS", "KWD", "د.ك", "₭", "Ls", "L", "L$", "Lt", "LYD",
            "MOP", "MDen", "MGA", "MK", "RM", "MRf", "R", "UM", "$", "MDL", "₮", "MTn", "K", "MVR", "MMK", "MAD", "N$", "रू.", "ƒ", "NT$", "$", "₦", "C$", "₩", "kr",
            "PKR", "B/.", "K", "Gs", "S/.", "₱", "zł", "£", "PHP", "RON", "руб.", "RF", "£", "Db", "RSD", "SR", "Le", "$", "SI$", "$", "₩ ", "R", "SL Rs", "SDG",
            "$", "L", "kr", "CHF", "LKR", "SAR", "ريال", "TJS", "TSh", "฿", "T$", "TT$", "TL", "AED", "USh", "rpH.", "COU", "$U", "$", "US$", "so‘m", "Vt", "Bs.", "₫",
            "WS$", "ZK"};
}
