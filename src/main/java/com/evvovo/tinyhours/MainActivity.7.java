package com.evvovo.tinyhours;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.ui.activity.ImportantActivity;
import com.evvovo.tinyhours.ui.customView.OneButtonDialog;
import com.evvovo.tinyhours.ui.customView.TipButton;
import com.evvovo.tinyhours.ui.fragment.BtEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInJobDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockOutDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockRunningDialogFragment;
import com.evvovo.tinyhours.ui.fragment.EntriesFragment;
import com.evvovo.tinyhours.ui.fragment.JobListFragment;
import com.evvovo.tinyhours.ui.fragment.MoreFragment;
import com.evvovo.tinyhours.ui.fragment.MultiTimeDialogFragment2;
import com.evvovo.tinyhours.ui.fragment.OverViewFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragmentNew;
import com.evvovo.tinyhours.ui.fragment.csvDialogFragment;
import com.evvovo.tinyhours.ui.fragment.newMultiSelectFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.RateStarUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.ThreadManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView,
TemplateListView {

    /**
     * Time of the last rating prompt in seconds, shared by all instances.
     */
    public static long lastRateStarTime;


    @BindView(R.id.entries)
    RadioButton    mBtnEntries;      //Entries页面 的按钮
    @BindView(R.id.overview)
    RadioButton    mBtnOverview;
    @BindView(R.id.overview_new)
    RadioButton    mBtnOverviewNew;
    @BindView(R.id.more)
    TipButton       mBtnMore;
    @BindView(R.id.jobsLis)
    RadioButton     mBtnJobs;
    @BindView(R.id.fg_radiogroup)
    RadioGroup     radiogroup;        //底部点击时的RadioGroup


    /**
     * The page currently shown. switchFragment hides it on the next switch, so it must be set
     * before the first switch.
     */
    private Fragment  mFragment;               //临时变量，当前显示的分组页面
    private EntriesFragment   mEntriesFragment  ;
    private OverViewFragment  mOverViewFragment ;
    private JobListFragment    mJobLisFragment;
    private MoreFragment          mMoreFragment;
    private OverViewFragmentNew mOverViewFragmentNew;
    /**
     * Filled in lazily by the dialog helpers on first use.
     */
    private FragmentManager mFragmentManager;

    private SharedPreferences mpreferences;
    private SharedPreferences.Editor    meditor;
    private DelPreferencePresenter      delpreferencePresenter;
    private Context       mcontext;
    private BtEndAtDialogFragment btEndAtDialogFragment;
    private MultiTimeDialogFragment2 multiTimeDialogFragment2;
    private csvDialogFragment csvDialogFragment;
    private newMultiSelectFragment newMultiSelectFragment;
    private ClockInDialogFragment clockInDialogFragment;
    private ClockInJobDialogFragment clockInJobDialogFragment;
    private ClockOutDialogFragment clockOutDialogFragment;
    private ClockRunningDialogFragment mClockRunningDialogFragment;
    private OneButtonDialog oneButtonDialog;
    private StopClockInRunnable2      stopClockInRunnable2;
    private CleanRunnable2            cleanRunnable2;
    private LocalPreference           myPrefer = new LocalPreference();
    private String      userIds="";
    public  MyApplication     myApplication = MyApplication.getInstance();
    private String      multiPath="";


    public void setEndBtAtPicDialog(){
        // Lazily fills in whichever of the manager and dialog is still null. After this block both
        // are non-null, and the same dialog instance is reused on every call.
        if(mFragmentManager==null&&btEndAtDialogFragment==null){
            mFragmentManager=getSupportFragmentManager();
            btEndAtDialogFragment=new BtEndAtDialogFragment();
        }else if(mFragmentManager==null&&btEndAtDialogFragment!=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&&btEndAtDialogFragment==null){
            btEndAtDialogFragment=new BtEndAtDialogFragment();
        }
        // show() must only run while this instance is not attached. The single instance is reused,
        // so a second tap before dismissal does nothing instead of throwing.
        if (!btEndAtDialogFragment.isAdded()){
            // A destroyed manager cannot run the show transaction, so the request is silently
            // dropped.
            if(mFragmentManager.isDestroyed()){
                return;
            }
            // show() commits a transaction, which throws IllegalStateException after the state has
            // been saved. The failure is only logged and the dialog is simply not shown.
            try {
                btEndAtDialogFragment.show(mFragmentManager,"BtEndAtDialogFragment");
            }catch (Exception e){
                Log.e("ovfrag","error= "+Log.getStackTraceString(e));
            }

        }
    }

    public void setMul2Dialog(){
        if(mFragmentManager==null&&multiTimeDialogFragment2==null){
            mFragmentManager=getSupportFragmentManager();
            multiTimeDialogFragment2=new MultiTimeDialogFragment2();
        }else if(mFragmentManager==null&&multiTimeDialogFragment2 !=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&&multiTimeDialogFragment2 ==null){
            multiTimeDialogFragment2 = new MultiTimeDialogFragment2();
        }
        if (!multiTimeDialogFragment2.isAdded()){
            if(mFragmentManager.isDestroyed()){
                return;
            }
            try {
                multiTimeDialogFragment2.show(mFragmentManager,"multiTimeDialogFragment2");
            }catch (Exception e){
                Log.e("ovfrag","error= "+Log.getStackTraceString(e));
            }

        }
    }


    public void setUpCSVDialog(){
        if(mFragmentManager==null&&csvDialogFragment==null){
            mFragmentManager=getSupportFragmentManager();
            csvDialogFragment=new csvDialogFragment();
        }else if(mFragmentManager==null&& csvDialogFragment !=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&& csvDialogFragment ==null){
            csvDialogFragment = new csvDialogFragment();
        }
        if (!csvDialogFragment.isAdded()){
            if(mFragmentManager.isDestroyed()){
                return;
            }
            try {
                csvDialogFragment.show(mFragmentManager,"csvDialogFragment");
            }catch (Exception e){
                Log.e("ovfrag","error= "+Log.getStackTraceString(e));
            }
        }
    }


    public void initnewMultiSelectDialog(){
        if(mFragmentManager==null&&newMultiSelectFragment==null){
            mFragmentManager=getSupportFragmentManager();
            newMultiSelectFragment=new newMultiSelectFragment();
        }else if(mFragmentManager==null&&newMultiSelectFragment !=null){
            mFragmentManager=getSupportFragmentManager();
        }else if(mFragmentManager!=null&&newMultiSelectFragment ==null){
            newMultiSelectFragment = new newMultiSelectFragment();
        }
        if (!newMultiSelectFragment.isAdded()){
            if(mFragmentManager.isDestroyed()){
                return;
            }
            try {
                // Queues a removal of this same instance before show() adds it again, so an add
                // that was committed but not yet executed cannot make show() fail with the
                // fragment already added.
                mFragmentManager.beginTransaction().remove(newMultiSelectFragment).commit(); //防止重复add
                newMultiSelectFragment.show(mFragmentManager, "MultiSelectDialogFragment");
            }catch (Exception e){
                Log.e("TAG","error= "+ e.toString());
            }
        }
    }

    public void initNewMultiSelectDialog(){
        // Refreshes the dialog's data if it is already showing, otherwise creates and shows it
        // through initnewMultiSelectDialog.
        if (newMultiSelectFragment!=null&&newMultiSelectFragment.isAdded()){
            newMultiSelectFragment.updateData();
        }else {
            initnewMultiSelectDialog();
        }
    }


    public void closeNewMulSelect(){
        if (newMultiSelectFragment!=null&&newMultiSelectFragment.isAdded()){
            newMultiSelectFragment.dimissDialog();
        }
    }


    public void closeClockIn(){
        if (clockInDialogFragment != null && clockInDialogFragment.isAdded()) {
            clockInDialogFragment.dimissDialog();
        }
        if (clockInJobDialogFragment !=null&&clockInJobDialogFragment.isAdded()){
            clockInJobDialogFragment.dimissDialog();
        }
    }


    public void jiance(){
        // Closes the clock-out and running-clock dialogs unless OverViewFragmentNew is the page
        // shown.
        if (mFragment instanceof OverViewFragmentNew){

        }else {
            closeClockout();
        }
    }


    public void closeClockout(){
        if (clockOutDialogFragment != null && clockOutDialogFragment.isAdded()) {
            clockOutDialogFragment.dimissDialog();
        }
        if (mClockRunningDialogFragment !=null&& mClockRunningDialogFragment.isAdded()){
            mClockRunningDialogFragment.dimissDialog();
        }
    }


    /**
     * mOverViewFragment must be non-null. Only isAdded is checked, and the call is skipped while
     * the page is not attached.
     */
    public void movedown(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.moveCardViewDown();
        }
    }




    /**
     * Both overview fragments must be non-null. Each is told about the clock-in only while it is
     * attached.
     */
    public void startClockIn(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.startClock();
        }
        if (mOverViewFragmentNew.isAdded()){
            mOverViewFragmentNew.updateClockbutton();
        }
    }


    /**
     * mOverViewFragment and mEntriesFragment must be non-null here.
     */
    public void stopClockIn(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.stopClock();
        }
        if (mEntriesFragment.isAdded()){
            mEntriesFragment.stopClock();
        }
    }


    public void SignOutClear(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.SignOutClear();
        }
    }


    public void cancelClockIn(){
        if (mOverViewFragment.isAdded()){
            mOverViewFragment.cancelClock();
        }
    }

    public void updateData(){
        if (mOverViewFragmentNew.isAdded()){
            // Posts MainRefresh before the direct refresh, and only while OverViewFragmentNew is
            // attached.
            EventBus.getDefault().post(new MainRefresh(true));
            mOverViewFragmentNew.updateData();
        }
    }




    public void startFilterDate(){
        // All filter calls go to the Entries page only while it exists and is attached, and are
        // dropped otherwise.
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.startFilterDate();
        }
    }






    public void startFilterJob(List<JobLocal> jbId){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.startFilterJob(jbId);
        }
    }


    public void startFilterViewJ(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.endFilterJob();
        }
    }

    public void startFilterViewD(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.endFilterDate();
        }
    }

    public void updateFilterD(String start,String end){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.updateFilterD(start,end);
        }
    }


    public void updateFilterDA(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.updateFilterDA();
        }
    }


    public void updateFilterEntry(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.updateFilterEntry();
        }
    }

    public void endFilterView(){
        if(mEntriesFragment!=null&&mEntriesFragment.isAdded()){
            mEntriesFragment.endFilterView();
        }
    }


    // RadioGroup 单击的方法
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Each case checks its own button and unchecks the others by hand before switching
            // pages.
            switch (checkedId) {
                case R.id.overview:
                    myApplication.fastClick = false;
                    mBtnOverview.setChecked(true);
                    mBtnOverviewNew.setChecked(false);
                    mBtnEntries.setChecked(false);
                    mBtnMore.setChecked(false);
                    mBtnJobs.setChecked(false);
                    Log.e("isOpenClickOut", "isOpenClickOut= "+myApplication.isOpenClickOut);
                    switchFragment(mOverViewFragment);
                    // The rating prompt runs at most once per raised flag. The flag is cleared
                    // here and the time is stored in whole seconds, e.g. 1234567890123 ms / 1000 =
                    // 1234567890 s, dropping the 123 ms.
                    if (((Boolean) SPUtils.get(MainActivity.this,"RateStarShow",false))) {
                        RateStarUtils.judgeStar(this);
                        lastRateStarTime =  Calendar.getInstance().getTimeInMillis() / 1000;
                        SPUtils.put(MainActivity.this, "RateStar", lastRateStarTime);
                        SPUtils.put(MainActivity.this,"RateStarShow",false);
                    }

                    break;
                case R.id.overview_new:
                    myApplication.fastClick = false;
                    mBtnOverview.setChecked(false);
                    mBtnOverviewNew.setChecked(true);
                    mBtnEntries.setChecked(false);
                    mBtnMore.setChecked(false);
                    mBtnJobs.setChecked(false);
                    Log.e("isOpenClickOut", "isOpenClickOut= "+myApplication.isOpenClickOut);
                    switchFragment(mOverViewFragmentNew);
                    mOverViewFragmentNew.loadAD();
                    if (((Boolean) SPUtils.get(MainActivity.this, "RateStarShow"
                            , false))) {
                        RateStarUtils.judgeStar(this);
                        lastRateStarTime =  Calendar.getInstance().getTimeInMillis() / 1000;
                        SPUtils.put(MainActivity.this, "RateStar", lastRateStarTime);
                        SPUtils.put(MainActivity.this,"RateStarShow",false);
                    }
                    break;
				case R.id.entries:
                    // fastClick is true for Entries, Jobs and More and false for both overview
                    // tabs.
                    myApplication.fastClick = true;
                    // Leaving the overview tabs closes any open clock-in and clock-out dialogs
                    // first.
                    closeClockIn();
                    closeClockout();
                    mBtnOverview.setChecked(false);
                    mBtnEntries.setChecked(true);
                    mBtnMore.setChecked(false);
                    mBtnJobs.setChecked(false);
                    switchFragment(mEntriesFragment);
                    myPrefer = getLocalPreferData();
                    Log.e("maina","isPopedImportantNoticeVC= "+myPrefer.isPopedImportantNoticeVC);
                    // Opens the notice screen every time Entries is selected while
                    // isPopedImportantNoticeVC stays 0.
                    if (myPrefer.isPopedImportantNoticeVC == 0){
                        startActivity(new Intent(this, ImportantActivity.class));
                    }

                    break;
                case R.id.jobsLis:
                    myApplication.fastClick = true;
                    closeClockIn();
                    closeClockout();
                    mBtnOverview.setChecked(false);
                    mBtnEntries.setChecked(false);
                    mBtnJobs.setChecked(true);
                    mBtnMore.setChecked(false);
                    switchFragment(mJobLisFragment);
                    break;
                case R.id.more:
                    myApplication.fastClick = true;
                    closeClockIn();
                    closeClockout();
                    mBtnOverview.setChecked(false);
                    mBtnEntries.setChecked(false);
                    mBtnMore.setChecked(true);
                    mBtnJobs.setChecked(false);
                    switchFragment(mMoreFragment);
                    // commit() in switchFragment runs later, so on the first selection of More the
                    // fragment may not be added yet and the ad load is skipped.
                    if (mMoreFragment.isAdded()){
                        mMoreFragment.loadAD();
                    }
                    break;
                default:
                    break;
            }

    }

    /**
     * 切换Fragment的方法
     */
    private void switchFragment(Fragment fragment) {
            // Hides the current page and adds or shows the new one, so every page is added once
            // and keeps its state across tab switches. mFragment must already be non-null here,
            // because hide() is given it. Picking the page already shown commits nothing.
            if (mFragment != fragment) {     //判断之前的不等于现在传过来的就执行
                if (!fragment.isAdded()) {   //判断现在传过来的是否已经被添加到FragmentManager上
                    getSupportFragmentManager().beginTransaction()
                            .hide(mFragment)		//隐藏 之前显示的Fragment
                            .add(R.id.fg_contain, fragment)      //添加到主界面
                            .commit();

                } else {
                    getSupportFragmentManager().beginTransaction()
                            .hide(mFragment)    //隐藏之前的fragment
                            .show(fragment)     //显示我们的fragment
                            .commit();
                }

                // Must track the page just shown, because the next switch hides whatever this
                // field holds.
                mFragment = fragment;

            }
    }

    /**
     * Opens the jobs page and hides the bottom bar. switchFragmentOV is what makes it visible
     * again.
     */
    public void switchFragmentJb(){
        closeClockout();
        mBtnOverview.setChecked(false);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(false);
        mBtnJobs.setChecked(true);
        switchFragment(mJobLisFragment);
        radiogroup.setVisibility(View.GONE);
    }

    public void switchFragmentOV(){
        myApplication.fastClick = false;
        // Marks that the overview was reached from the job list. The bottom bar hidden by
        // switchFragmentJb is restored.
        myApplication.fromJobList = true;
        mBtnOverview.setChecked(true);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(false);
        mBtnJobs.setChecked(false);
        switchFragment(mOverViewFragment);
        radiogroup.setVisibility(View.VISIBLE);
    }


    private void gotoMoreFragment(){
        mBtnOverview.setChecked(false);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(true);
        mBtnJobs.setChecked(false);
        switchFragment(mMoreFragment);
    }


    public void gotoOVFragment(){
        mBtnOverview.setChecked(true);
        mBtnEntries.setChecked(false);
        mBtnMore.setChecked(false);
        mBtnJobs.setChecked(false);
        switchFragment(mOverViewFragment);
    }

    public void gotoOVFragmentNew(){
        mBtnOverviewNew.setChecked(true);
        mBtnEntries.setChecked(false);
            mBtnMore.setChecked(false);
        mBtnJobs.setChecked(false);
        switchFragment(mOverViewFragmentNew);
    }

    private void firstAuth() {
        userIds = mpreferences.getString("userId", "");
        // Requests the preference only for a non-empty stored userId and an existing presenter.
        // Otherwise no deletion check happens.
        if(userIds!=null&&userIds.length()!=0) {
            if (delpreferencePresenter!=null) {
                delpreferencePresenter.getPrefer(userIds);
            }
        }
    }

    @Override
    public void onGetPreferSucessDel(List<Preference> preferenceList, boolean isSysn) {
        boolean isNetworkOn;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        isNetworkOn = ni != null && ni.isConnectedOrConnecting();//是否有网络
        // When isSysn is true the result is ignored.
        if (isSysn){

        }else {
            // Acts only when a network is connected or connecting and the list is non-empty. Only
            // the first entry's deleted flag decides the outcome.
            if (isNetworkOn == true&& preferenceList.size() > 0) {
                // With deleted == 1 the stored email is cleared and local data is removed; any
                // other value starts a sync.
                if (preferenceList.get(0).deleted == 1) {
                    meditor.putString("userEmail", "");
                    // commit() writes synchronously, so the cleared email is stored before the
                    // local cleanup starts.
                    meditor.commit();
                    del_local();
                } else {
                    SyncData();
                }
            }
        }
    }

    @Override
    public void onGetPreferFailDel(String errorMsg) {
        Log.e("delete_user", "onGetPreferFailDel= "+ errorMsg);
    }


    public void del_local(){
        // Does nothing when mcontext is null.
        if (mcontext !=null){
            queryjob(mpreferences.getLong("syncTime",0L));
            multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            List<File> files = CacheUtils.getFilesAll(multiPath);

            // A null file list counts as zero files. Any file in the multi clock-in directory
            // selects the stop runnable, otherwise the clean runnable runs. Either one runs on the
            // ThreadManager, not on the UI thread.
            if ((files!=null?files.size():0) >0){
                stopClockInRunnable2 = new StopClockInRunnable2();
                ThreadManager.getInstance().exeute(stopClockInRunnable2);
            }else {
                cleanRunnable2 = new CleanRunnable2();
                ThreadManager.getInstance().exeute(cleanRunnable2);
            }

        }

    }


    private void showOneBtnDialog() {
                oneButtonDialog = new OneButtonDialog(this);
                oneButtonDialog.setYesOnclickListener("OK", new OneButtonDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        gotoOVFragmentNew();
                        oneButtonDialog.dismiss();
                    }
                });
                oneButtonDialog.show();
        // The dim amount is set after show(), and only takes effect through setAttributes at the
        // end.
        WindowManager.LayoutParams windowp=oneButtonDialog.getWindow().getAttributes();
        // Theme 1 gives a 0.2 dim and 2 gives 0.6. Theme 0 follows the system night mode, and any
        // other value keeps the window's default dim. The value read is also copied into
        // myApplication.light_dark.
        int current_theme= preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark=current_theme;
        if(current_theme==1)
        {
            windowp.dimAmount=0.2f;
        }else if(current_theme==2)
        {
                windowp.dimAmount=0.6f;
        }else if(current_theme==0)
        {
            // 跟随系统的夜间模式设置背景暗度
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // The masked uiMode may also be UI_MODE_NIGHT_UNDEFINED, which matches neither case
            // and keeps the default dim.
            switch (currentNightMode) {
                case  Configuration.UI_MODE_NIGHT_NO: //  0x10 亮
                     windowp.dimAmount=0.2f;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:  // 0x20 暗
                     windowp.dimAmount=0.6f;
                     break;
            }
        }
        oneButtonDialog.getWindow().setAttributes(windowp);
    }
}
