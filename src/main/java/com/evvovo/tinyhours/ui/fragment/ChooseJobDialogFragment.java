/*
 * Shows a bottom-sliding dialog that lists the stored jobs whose deleted column is 0, lets the
 * user mark one, and hands that job's details back to the screen that opened it. onResume opens
 * the database and runs LocalJobRunnable on a worker thread, which turns rows into JobLocal
 * objects and posts a message to mhandler. On the main thread getDataSuccess sorts the jobs, moves
 * the recent job to the top and restores the saved choice from shared preferences. Taps copy the
 * chosen job's fields into this fragment. Every close path runs the slide-out animation, whose end
 * callback delivers those fields to the host activity, restores the status bar and dismisses.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.ChooseJobAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.HorizonJobResponse;
import com.evvovo.tinyhours.ui.activity.EntryDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryActivity;
import com.evvovo.tinyhours.ui.activity.NewEntryTemActivity;
import com.evvovo.tinyhours.ui.activity.NewTemplateActivity;
import com.evvovo.tinyhours.ui.activity.TempDetailActivity;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.TimeHorisonComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseJobDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Message code that mhandler turns into a getDataSuccess call once the worker thread has
     * filled myjoblisNodel.
     */
    private static final int getDataSuc=0x2332;
    /**
     * Message code whose case only clears duodianC.
     */
    private static final int duodianm=0x1061A;
    private View mView;
    private FrameLayout mParent;
    private RelativeLayout mClear ;
    private RecyclerView mRecycleView;
    private ChooseJobAdapter mChooseJobAdapter;
    private TimeHorisonComparator mComparator;

    private Animation mIntoSlide;
    private Animation mOutSlide;
    private View mDecorView;
    /**
     * Set while the slide-out animation runs, so repeated close requests inside those 100 ms start
     * no second animation and no second delivery to the host.
     */
    private boolean isClick=false;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private String jobName = "";
    private double rateValue=0.0;
    private  int type=0;
    private  int left=0;
    private int right =0;

    /**
     * Values of the chosen job's pe column, parsed from JSON into longs and passed to the host
     * screens that take them.
     */
    private List<Long> pe = new ArrayList<>();
    /**
     * Id of the chosen job. An empty string here and in jobName tells the host that no job is
     * chosen.
     */
    private String localjobid="";
    private String newJobId = "";
    private String recentJobId = "";
    private LocalJobRunnable localJobRunnable;
    private String etlicalId = "";
    MyApplication myApplication = MyApplication.getInstance();
    private NewEntryActivity newEntryActivity;
    private EntryDetailActivity entryDetailActivity;
    private NewTemplateActivity newTemplateActivity;
    private TempDetailActivity tempDetailActivity;
    private NewEntryTemActivity newEntryTemActivity;
    private LinearLayoutManager linearLayoutManager;

    private View bg_transparent;
    private View bg_trans;
    private View tem_bg_trans;
    private View temdetail_bg_trans;
    private View createTem_trans;

    /**
     * Backing list of mChooseJobAdapter (passed in initList), so it is cleared and refilled in
     * place and never reassigned. A new list would not reach the adapter.
     */
    private List<HorizonJobResponse> HorizonResponses = new ArrayList<>();
    /**
     * Scratch lists used only while getDataSuccess moves the recent job to the front.
     */
    private List<HorizonJobResponse> HorizonResponses2 = new ArrayList<>();
    private List<HorizonJobResponse> HorizonResponses3 = new ArrayList<>();
    /**
     * Written by LocalJobRunnable on a worker thread and read by getDataSuccess on the main thread
     * after the getDataSuc message arrives.
     */
    private List<JobLocal> myjoblisNodel = new ArrayList<>();

    private DBManager manager;
    private SQLiteDatabase db;

    /**
     * Fields copied from the chosen job, on a tap or on restore, and passed unchanged to the host
     * in onAnimationEnd. Deselecting leaves them at their last values.
     */
    private  int  d_switch1;
    private  double  h1;
    private  double  rate11;
    private  int  d_switch2;
    private  double  h2;
    private  double  rate22;

    private  int  pps;

    private  int  w_switch1;
    private  double  wh1;
    private  double  wrate11;
    private  int  w_switch2;
    private  double  wh2;
    private  double  wrate22;
    private boolean isRunning;
    private File jobfile;
    private boolean duodianC =false;

/**
 * A Handler built without a Looper binds to the looper of the thread that creates the fragment, so
 * getDataSuccess runs on that thread and may touch the adapter and the views.
 */
private Handler mhandler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
            switch (msg.what) {
                case getDataSuc:
                    getDataSuccess(myjoblisNodel);
                    break;
                case duodianm:
                    removeMessages(duodianm);
                    duodianC=false;
                    break;


            }
    }
};



    /**
     * Picks the layout from light_dark. Value 1 gives the light layout and 2 the dark one. Value 0
     * follows the system night mode. The first inflate stays in use when no branch matches, for
     * example when light_dark is 0 and the night mode is undefined.
     */
    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog","onCreateView");
        mView = inflater.inflate(R.layout.choose_job_dialog,container,false);

        if(myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.choose_job_dialog,container,false);
        }else if(myApplication.light_dark ==2){
            mView = inflater.inflate(R.layout.choose_job_dialog_dark,container,false);
        }else if(myApplication.light_dark==0){
            int uiMode =getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if(uiMode==Configuration.UI_MODE_NIGHT_NO){
                mView = inflater.inflate(R.layout.choose_job_dialog,container,false);
            }else if(uiMode==Configuration.UI_MODE_NIGHT_YES){
                mView = inflater.inflate(R.layout.choose_job_dialog_dark,container,false);
            }
        }

        isRunning =true;
        // Must run here, before onViewCreated, because touchOutShowDialog uses the mDecorView set
        // inside it.
        initDialogView();
        return mView;



    }
    /**
     * Turns the dialog window into a full-width sheet at the bottom. ColorDrawable(0) is fully
     * transparent and dimAmount 0 leaves the screen behind undimmed. It needs getDialog() to be
     * non-null, which holds only while the fragment is shown as a dialog.
     */
    public void initDialogView(){
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.dimAmount= 0;
        mDecorView.setPadding(0,0,0,0);
        dialogWindow.setAttributes(lp);

    }
    /**
     * The order matters. initViewAndData finds mClear and mParent before initListener uses them,
     * and getFocus needs the view that onCreateView returned.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initViewAndData();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }
    /**
     * Each cast assumes that the matching flag in MyApplication agrees with the real host
     * activity. A flag set for another screen would throw ClassCastException here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("lolo","onActivityCreated");
        mComparator = new TimeHorisonComparator();
        if(myApplication.getNewEntryActivity()){
            newEntryActivity = (NewEntryActivity) getActivity();
        }
        if(myApplication.getEntryDetailActivity()){
            entryDetailActivity = (EntryDetailActivity) getActivity();
        }
        if(myApplication.getNewTempalteActivity()){
            newTemplateActivity =(NewTemplateActivity ) getActivity();
        }
        if(myApplication.getTempalteDetaileActivity()){
            tempDetailActivity = (TempDetailActivity) getActivity();
        }
        if(myApplication.getNewEntryTemActivity()){
            newEntryTemActivity =(NewEntryTemActivity) getActivity();
        }
        // Job.txt sits in the app-specific external files directory under TinyHours.
        jobfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Job.txt");
    }


    /**
     * Parses a JSON array of numbers into longs; "[3,5]" gives [3, 5]. Null or empty text gives an
     * empty list. Malformed text throws, and the catch in LocalJobRunnable then stops reading
     * further rows.
     */
    private List<Long> getSqPe(String dbPe) {
        List<Long> pes = new ArrayList<>();
        if (dbPe != null && !dbPe.equals("")&&!dbPe.isEmpty()) {
            Gson gson = GsonUtils.getInstance();
            List<Long> p = gson.fromJson(dbPe, new TypeToken<ArrayList<Long>>(){}.getType());
            pes.addAll(p);
        }
        return pes;
    }
    /**
     * jobName and localjobid are reset so that a selection comes only from the etlocalid restore
     * in getDataSuccess. A new database handle is opened on each resume and LocalJobRunnable
     * closes it when the read ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        isRunning =true;
        jobName="";
        localjobid="";

        manager = DBManager.getIntance(getActivity());
        db = manager.openDb();
        localJobRunnable = new LocalJobRunnable();
        ThreadManager.getInstance().exeute(localJobRunnable);
    }
    /**
     * Parses a JSON object into a map. Blank text gives an empty map. Because the target type is
     * Map<String, Object>, Gson reads JSON numbers as Double.
     */
    private Map<String, Object> getSqLoc(String dbLoc) {
        Map<String, Object> locationq = new HashMap<String, Object>();
        if (dbLoc != null && !dbLoc.equals("")&&!dbLoc.isEmpty()) {
            Gson gson = GsonUtils.getInstance();
             locationq = gson.fromJson(dbLoc, new TypeToken<Map<String, Object>>(){}.getType());
        }
        return locationq;
    }

    /**
     * Runs on the main thread after the worker read. It sorts with TimeHorisonComparator, builds
     * one HorizonJobResponse per job into the adapter's list, moves the recentJobId job to the
     * front, then marks the etlocalid job as chosen. notifyDataSetChanged at the end refreshes the
     * list.
     */
    private void getDataSuccess(List <JobLocal> jobLocals) {
        // "timeRound" preference set in initViewAndData; "" when no recent job is stored.
        recentJobId = preferences.getString("recentJobId","");
        if (HorizonResponses != null) {
            HorizonResponses.clear();
        }
        if (HorizonResponses2 != null) {
            HorizonResponses2.clear();
        }
        if (HorizonResponses3 != null) {
            HorizonResponses3.clear();
        }

        // Sorts the list that was passed in. Indexes i below therefore refer to the sorted order
        // in both jobLocals and HorizonResponses.
        Collections.sort(jobLocals,mComparator);
        // 本地请求成功 数据结构转化为HorizonJobResponse
        for (int i = 0; i < jobLocals.size(); i++) {
            HorizonJobResponse e = new HorizonJobResponse();
            e.setItemType(HorizonJobResponse.item_type_nomal);
            e.jobId = jobLocals.get(i).jobId;
            e.jname =jobLocals.get(i).jobName;
            e.jmoney = jobLocals.get(i).rate;
            e.type = jobLocals.get(i).type;
            e.left = jobLocals.get(i).left;
            e.right = jobLocals.get(i).right;

            e.d_switch1 =        jobLocals.get(i).d_switch1;
            e.h1 =        jobLocals.get(i).h1;
            e.rate11 =       jobLocals.get(i).rate11;
            e.d_switch2 =       jobLocals.get(i).d_switch2;
            e.h2 =       jobLocals.get(i).h2;
            e.rate22 =      jobLocals.get(i).rate22;

            e.w_switch1 =     jobLocals.get(i).w_switch1;
            e.wh1 =       jobLocals.get(i).wh1;
            e.wrate11 =       jobLocals.get(i).wrate11;
            e.w_switch2 =       jobLocals.get(i).w_switch2;
            e.wh2 =       jobLocals.get(i).wh2;
            e.wrate22 =        jobLocals.get(i).wrate22;

            e.pps =        jobLocals.get(i).pps;

            e.location = jobLocals.get(i).location;
            e.distance = jobLocals.get(i).distance;
            e.pe = new ArrayList<>();
            // pe gets its own list here, so changes to it do not alter the JobLocal's list.
            e.pe.addAll(jobLocals.get(i).pe);

            HorizonResponses.add(e);


        }
        // Moves the recent job to the front and keeps the rest in sorted order. With sorted ids
        // [A, B, C] and recent B at i = 1: HorizonResponses2 = [B], removal leaves [A, C],
        // HorizonResponses3 = [A, C], and the list becomes [B, A, C]. The recent item is also
        // marked selected.
        for (int i = 0; i < jobLocals.size(); i++){
            if(recentJobId.equals(jobLocals.get(i).jobId)){
                HorizonJobResponse recent =new HorizonJobResponse();
                recent =HorizonResponses.get(i);
                recent.setSelected(true);
                HorizonResponses2.add(recent);
                //移除指定索引点的元素
                 HorizonResponses.remove(i);
                 HorizonResponses3.addAll(HorizonResponses);
                  HorizonResponses.clear();
                   HorizonResponses.addAll(HorizonResponses2);
                   HorizonResponses.addAll(HorizonResponses3);
            }

        }
        // etlocalid names the job to show as chosen. When it is set, the matching row's fields are
        // loaded as if tapped, its position is saved and the list scrolls to it.
        etlicalId = preferences.getString("etlocalid", "");
        if(etlicalId.length()!=0){
            for (int j = 0; j < HorizonResponses.size(); j++) {
                if(etlicalId.equals(HorizonResponses.get(j).jobId)){
                    Log.e("onJobListSuccess", "etlicalId2 = " + etlicalId);
                    Log.e("onJobListSuccess","etlicalId2 i = " + j);
                    HorizonResponses.get(j).setSelected(true);
                    jobName = HorizonResponses.get(j).jname;
                    type = HorizonResponses.get(j).type;
                    left = HorizonResponses.get(j).left;
                    right= HorizonResponses.get(j).right;
                    rateValue = HorizonResponses.get(j).jmoney;
                    localjobid=etlicalId;

                    d_switch1 = HorizonResponses.get(j).d_switch1;
                    h1 =        HorizonResponses.get(j).h1;
                    rate11 =        HorizonResponses.get(j).rate11;
                    d_switch2 =       HorizonResponses.get(j).d_switch2;
                    h2 =       HorizonResponses.get(j).h2;
                    rate22 =        HorizonResponses.get(j).rate22;

                    w_switch1 =     HorizonResponses.get(j).w_switch1;
                    wh1 =       HorizonResponses.get(j).wh1;
                    wrate11 =         HorizonResponses.get(j).wrate11;
                    w_switch2 =         HorizonResponses.get(j).w_switch2;
                    wh2 =       HorizonResponses.get(j).wh2;
                    wrate22 =          HorizonResponses.get(j).wrate22;

                    pps =        HorizonResponses.get(j).pps;

                    if(pe != null){
                        pe.clear();
                    }else{
                        pe = new ArrayList<>();
                    }
                    pe.addAll(HorizonResponses.get(j).pe);

                    // commit writes synchronously, so the saved position is on disk before the
                    // list redraws.
                    editor.putInt("ChooseJobRVPo",j);
                    editor.putBoolean("chooseSelected",true);
                    editor.commit();
                    mRecycleView.scrollToPosition(j);


                }
            }
        }
        else{
            // With no saved choice, every row is unmarked, including the recent job marked at the
            // front above, and nothing is sent back as chosen.
            for (int i = 0; i < HorizonResponses.size(); i++) {
                HorizonResponses.get(i).setSelected(false);
                jobName ="";
                localjobid="";
            }
        }
        mChooseJobAdapter.notifyDataSetChanged();

    }
    /**
     * Drops the activity references so the fragment keeps none of them after it detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        newEntryActivity =null;
        entryDetailActivity =null;
        newTemplateActivity =null;
        tempDetailActivity =null;
        newEntryTemActivity =null;
    }

    /**
     * Shows the host's overlay view while the sheet is up. Only the view that belongs to the
     * current host is touched, because the others may not exist in that layout. initBlack2 sets
     * the status bar to match.
     */
    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("timeRounddialog","onStart");
        if(myApplication.getNewEntryActivity()){
            bg_transparent.setVisibility(View.VISIBLE);
        }
        if( myApplication.getEntryDetailActivity()){
            bg_trans.setVisibility(View.VISIBLE);
        }
        if(myApplication.getNewTempalteActivity()){
            tem_bg_trans.setVisibility(View.VISIBLE);
        }
        if(myApplication.getTempalteDetaileActivity()){
            temdetail_bg_trans.setVisibility(View.VISIBLE);
        }
        if(myApplication.getNewEntryTemActivity()){
            createTem_trans.setVisibility(View.VISIBLE);
        }
        initBlack2();
    }

    /**
     * Hides the overlay and restores the host's status bar, the same cleanup onAnimationEnd does,
     * for the case where the dialog pauses without the close animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRunning =false;

        initBlack();
        if(myApplication.getNewEntryActivity()){
            bg_transparent.setVisibility(View.GONE);
        }
        if( myApplication.getEntryDetailActivity()){
            bg_trans.setVisibility(View.GONE);
        }
        if(myApplication.getNewTempalteActivity()){
            tem_bg_trans.setVisibility(View.GONE);
        }
        if(myApplication.getTempalteDetaileActivity()){
            temdetail_bg_trans.setVisibility(View.GONE);
        }
        if(myApplication.getNewEntryTemActivity()){
            createTem_trans.setVisibility(View.GONE);
        }

    }

    /**
     * Clearing the listener stops a cancelled slide-out from firing onAnimationEnd, which would
     * call host methods and dismiss() on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        isRunning=false;
        if(mIntoSlide!=null){
            mIntoSlide.cancel();
        }
        if(mOutSlide!=null){
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }

        super.onDestroy();

    }

    private void initViewAndData(){
        // Reads and writes the "timeRound" preferences that hold recentJobId, etlocalid,
        // ChooseJobRVPo and chooseSelected.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mClear = mView.findViewById(R.id.choose_job_x);
        mParent = mView.findViewById(R.id.choose_job_parent);
        // These views are looked up in the host activity's layout, not the dialog's. findViewById
        // returns null for ids that layout lacks, which is why every use is guarded by the host
        // flag.
        bg_transparent= getActivity().findViewById(R.id.new_e_trans_bg);
        bg_trans= getActivity().findViewById(R.id.et_trans_bg);
        tem_bg_trans= getActivity().findViewById(R.id.tem_trans_bg);
        temdetail_bg_trans= getActivity().findViewById(R.id.temdetail_trans_bg);
        createTem_trans= getActivity().findViewById(R.id.new_e_trans_bg2);
        mRecycleView = mView.findViewById(R.id.cj_horison_scroll);
        initList();
    }

    private void initList(){
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // The adapter holds HorizonResponses itself, so later changes to that list followed by
        // notifyDataSetChanged are what update the rows.
        mChooseJobAdapter = new ChooseJobAdapter(getActivity(),HorizonResponses);
        mRecycleView.setAdapter(mChooseJobAdapter);
        initEvent();

    }
   /**
    * Tapping an unmarked row copies its fields, marks it and saves chooseSelected true. Tapping a
    * marked row clears jobName, localjobid and rateValue and saves false. In both cases
    * ChooseJobRVPo gets the position, for example 2 for the third row. Only the tapped item's flag
    * changes here.
    */
   private void initEvent(){
        mChooseJobAdapter.setOnItemClick(new ChooseJobAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Acts only on rows whose item type is item_type_nomal. Other item types ignore
                // taps.
                if(HorizonResponses.get(position).getItemType() == HorizonJobResponse.item_type_nomal){
                    if(!HorizonResponses.get(position).getSelected()){
                        jobName=HorizonResponses.get(position).getJname();
                        type =   HorizonResponses.get(position).type;
                        left = HorizonResponses.get(position).left;
                        right= HorizonResponses.get(position).right;
                        rateValue = HorizonResponses.get(position).getJmoney();
                        localjobid=HorizonResponses.get(position).getJobId();

                        d_switch1 = HorizonResponses.get(position).d_switch1;
                        h1 =        HorizonResponses.get(position).h1;
                        rate11 =        HorizonResponses.get(position).rate11;
                        d_switch2 =       HorizonResponses.get(position).d_switch2;
                        h2 =       HorizonResponses.get(position).h2;
                        rate22 =        HorizonResponses.get(position).rate22;

                        w_switch1 =     HorizonResponses.get(position).w_switch1;
                        wh1 =       HorizonResponses.get(position).wh1;
                        wrate11 =         HorizonResponses.get(position).wrate11;
                        w_switch2 =         HorizonResponses.get(position).w_switch2;
                        wh2 =       HorizonResponses.get(position).wh2;
                        wrate22 =          HorizonResponses.get(position).wrate22;

                        pps =        HorizonResponses.get(position).pps;

                        if(pe != null){
                            pe.clear();
                        }else{
                            pe = new ArrayList<>();
                        }
                        pe.addAll(HorizonResponses.get(position).pe);




                        editor.putInt("ChooseJobRVPo",position);
                        HorizonResponses.get(position).setSelected(true);
                        editor.putBoolean("chooseSelected",true);


                    }else{
                        if(HorizonResponses.get(position).getSelected()){
                            jobName="";
                            localjobid="";
                            rateValue = 0.0;
                            editor.putInt("ChooseJobRVPo",position);
                            HorizonResponses.get(position).setSelected(false);
                            editor.putBoolean("chooseSelected",false);
                        }
                    }
                    // One commit covers both branches, so the position and the flag are written
                    // together.
                    editor.commit();
                    mChooseJobAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    /**
     * A clickable mParent consumes touches inside the sheet, so they do not reach the decor view's
     * listener, where an ACTION_UP would close the dialog.
     */
    public void initListener(){
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
    }

    private void initIntAnimation(){
        if(mIntoSlide!=null){
            mIntoSlide.cancel();
        }
        // Slides the content up from one full own height below to its place over 100 ms.
        // Fill-after keeps it at the end position.
        mIntoSlide= new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0f,
                TranslateAnimation.RELATIVE_TO_SELF,0f, TranslateAnimation.RELATIVE_TO_SELF,1f,
                TranslateAnimation.RELATIVE_TO_SELF,0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);

    }
    /**
     * Shared close path for the X button, a touch outside and the back key. The isClick guard
     * makes a second call during the animation do nothing.
     */
    public void dimissDialog2(){
        if(isClick){
            return;
        }
        isClick = true;
        initOutAnimation();
    }
    private void initOutAnimation(){
        if(mOutSlide!=null){
            mOutSlide.cancel();
        }
        // The reverse of mIntoSlide: it moves the content down by its own height. Fill-after keeps
        // it off-screen until dismiss() removes it.
        mOutSlide= new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0f,
                TranslateAnimation.RELATIVE_TO_SELF,0f, TranslateAnimation.RELATIVE_TO_SELF,0f,
                TranslateAnimation.RELATIVE_TO_SELF,1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached in the same main-thread turn as startAnimation, before any
        // frame runs, so onAnimationEnd is not missed.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                if(myApplication.getNewEntryActivity()){
                    newEntryActivity.updateJobName(jobName,localjobid,rateValue,type,left,right,
                            d_switch1,h1,rate11,d_switch2,h2,rate22,
                            w_switch1,wh1,wrate11,w_switch2,wh2,wrate22,
                            pps,
                            pe);
                }

                if(myApplication.getEntryDetailActivity()){
                    entryDetailActivity.updateEtJobName(jobName,localjobid,rateValue,type,left,right,
                            d_switch1,h1,rate11,d_switch2,h2,rate22,
                            w_switch1,wh1,wrate11,w_switch2,wh2,wrate22,
                            pps,
                            pe);
                }
                if(myApplication.getNewTempalteActivity()){
                    newTemplateActivity.updateJobName( jobName,localjobid,rateValue);
                }
                if(myApplication.getTempalteDetaileActivity()){
                    tempDetailActivity.updateTemdetailJobName( jobName,localjobid,rateValue);
                }
                if(myApplication.getNewEntryTemActivity()){
                    newEntryTemActivity.updateNETJobName(jobName,localjobid,rateValue,type,left,right,
                            d_switch1,h1,rate11,d_switch2,h2,rate22,
                            w_switch1,wh1,wrate11,w_switch2,wh2,wrate22,pps,pe);
                }

                initBlack();
                if(myApplication.getNewEntryActivity()){
                    bg_transparent.setVisibility(View.GONE);
                }
                if( myApplication.getEntryDetailActivity()){
                    bg_trans.setVisibility(View.GONE);
                }
                if(myApplication.getNewTempalteActivity()){
                    tem_bg_trans.setVisibility(View.GONE);
                }
                if(myApplication.getTempalteDetaileActivity()){
                    temdetail_bg_trans.setVisibility(View.GONE);
                }
                if(myApplication.getNewEntryTemActivity()){
                    createTem_trans.setVisibility(View.GONE);
                }

                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Any touch the content does not consume reaches the decor view, and lifting the finger closes
     * the dialog. Returning true consumes every such event, so the window does nothing further
     * with it.
     */
    public void touchOutShowDialog(){
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    dimissDialog2();

                }
                return true;
            }
        });


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_job_x:
                dimissDialog2();
                break;
            default:break;
        }

    }
    /**
     * Focus must be on the fragment's view for its key listener to receive the back key. It is
     * requested again in onStart.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release. Returning true for back while the dialog shows stops
                // the default cancel from closing it without the animation and delivery. Other
                // keys return false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            dimissDialog2();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Runs on a ThreadManager worker. It reads every job row whose deleted column is 0, fills
     * myjoblisNodel, closes the cursor and the database, then posts getDataSuc to the main thread.
     */
    private class LocalJobRunnable implements Runnable{
        @Override
        public void run() {
            // Cleared first, so a second resume does not add every row again.
            if( myjoblisNodel !=null){
                myjoblisNodel.clear();
            }
            // The selection argument is the string "0" because query binds its arguments as text.
            Cursor cursor = db.query("job",null,"deleted=?",new String[]{"0"},null, null,null);
            try {
                // An exception on any row ends the whole loop. Rows added before it stay in the
                // list and the message is still sent.
                while(cursor.moveToNext()){
                    JobLocal t = new JobLocal();
                    t.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
                    t.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
                    t.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    t.type = cursor.getInt(cursor.getColumnIndex("type"));
                    t.left = cursor.getInt(cursor.getColumnIndex("left"));
                    t.right = cursor.getInt(cursor.getColumnIndex("right"));

                    t.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
                    t.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
                    t.rate11 = cursor.getDouble(cursor.getColumnIndex("rate11"));
                    t.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
                    t.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
                    t.rate22 = cursor.getDouble(cursor.getColumnIndex("rate22"));

                    t.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
                    t.wh1 = cursor.getDouble(cursor.getColumnIndex("wh1"));
                    t.wrate11 = cursor.getDouble(cursor.getColumnIndex("wrate11"));
                    t.w_switch2 =cursor.getInt( cursor.getColumnIndex("w_switch2"));
                    t.wh2 = cursor.getDouble(cursor.getColumnIndex("wh2"));
                    t.wrate22 = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                    // The location text is parsed twice. The second map supplies the coordinates.
                    // Either value can be a number or a string, since toString feeds
                    // Double.valueOf; a Double 51.5 reads back as 51.5.
                    String dbloc = cursor.getString(cursor.getColumnIndex("location"));
                    t.location = getSqLoc(dbloc);
                    Map<String, Object> locationq = getSqLoc(dbloc);
                    double laJ = Double.valueOf(locationq.get("latitude").toString());
                    double lnJ = Double.valueOf(locationq.get("longitude").toString());
                    double distanceLocal = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude,myApplication.curlongtitude, laJ, lnJ);
                    // jobs without a location are given a fixed large distance
                    if (laJ == 0.0 && lnJ == 0.0) {
                        t.distance = 12966652;
                    } else {
                        // The cast drops any fraction, so 1234.9 becomes 1234.
                        t.distance = (int) distanceLocal;
                    }
                    t.pps = cursor.getInt(cursor.getColumnIndex("pps"));
                    // pe holds JSON text; see getSqPe for how blank and malformed values end.
                    String dbpe = cursor.getString(cursor.getColumnIndex("pe"));
                    t.pe = new ArrayList<>();
                    if(t.pe!=null){
                        t.pe.clear();
                    }
                    t.pe.addAll(getSqPe(dbpe));

                    t.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    t.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                    t.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                    myjoblisNodel.add(t);
                }
            }catch (Exception e){
                Log.e("choosejob_e", Log.getStackTraceString(e));
            }finally {
                // The cursor is closed in finally, so it closes on both success and error before
                // the database is closed.
                cursor.close();

            }
            manager.CloseDb(db);
            // Sent even when the read failed, so the list still refreshes with whatever rows were
            // read.
            mhandler.sendEmptyMessage(getDataSuc);
        }
    }

    /**
     * Sets the host's status bar back for when the sheet is gone. black_theme 1, and 0 in day
     * mode, add the translucent flag and call setImmersiveStatusBar with true. Value 2, and 0 in
     * night mode, call it with false and color the bar black1. Other values change nothing.
     */
    private void initBlack(){
        int black_theme =preferences.getInt(myApplication.black_theme,0);
        if(black_theme==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 透明状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if(black_theme ==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if (black_theme ==0){
            int uiMode =getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if(uiMode==Configuration.UI_MODE_NIGHT_NO){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 透明状态栏
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
            }else if(uiMode==Configuration.UI_MODE_NIGHT_YES){
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
            }
        }
    }
    /**
     * Status bar while the sheet is shown. Value 1, and 0 in day mode, get na_color. Value 2, and
     * 0 in night mode, get the same black1 setup as initBlack. Other values change nothing.
     */
    private void initBlack2(){
        int black_theme =preferences.getInt(myApplication.black_theme,0);
        if(black_theme==1){
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
        }else if(black_theme ==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if (black_theme ==0){
            int uiMode =getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if(uiMode==Configuration.UI_MODE_NIGHT_NO){
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
            }else if(uiMode==Configuration.UI_MODE_NIGHT_YES){
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
            }

        }

    }
}
