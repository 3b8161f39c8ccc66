/*
 * Shows a bottom-anchored picker that lists every job row in the local "job" table whose deleted
 * column is "0" and lets the user tick jobs one by one or all at once. After onViewCreated,
 * getJobList reads the rows on a ThreadManager worker and posts them to mhandler, which fills
 * jobList, pre-ticks jobs already held in myApplication.mCJonList and feeds the adapter. jobList,
 * its per-item select flags and count are the shared selection state, changed by item taps, the
 * select-all row and the handler. Closing by the X, a tap outside the panel or the back key plays
 * a slide-out animation, then hands the ticked jobs to PdfActivity.updateJob and dismisses. While
 * the dialog is shown, the activity's status bar and its pdf_transparent backdrop are switched for
 * the dialog and restored on the way out.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.PdfSjAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择兼职dialog
public class SelectJobDialogFragment extends DialogFragment implements View.OnClickListener {



    /**
     * Message codes for mhandler: updateList carries the freshly loaded job list in msg.obj, and
     * duodianm clears the duodianC flag.
     */
    private static final int updateList = 4456;
    private static final int duodianm = 5468;
    private View mDecorView;
    private View mView;
    /**
     * Set when a close starts and cleared in onAnimationEnd, so repeated taps or back presses
     * during the 100 ms slide-out start only one close animation.
     */
    private boolean isClick = false;
    private PdfActivity pdfActivity;
    private Animation mOutSlide;
    private Animation mIntoSlide;
    MyApplication myApplication = MyApplication.getInstance();
    private View bg_transparent;



    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private LinearLayoutManager linearLayoutManager;
    private PdfSjAdapter mAdapter;
    /**
     * Rows loaded from the database; each item's select flag is the selection state. It is
     * refilled only by mhandler on the thread that created the handler, never by the worker.
     */
    private List<JobLocal> jobList=new ArrayList<>();
    /**
     * Rebuilt from jobList when the close animation ends and passed to PdfActivity.updateJob.
     */
    private List<JobLocal> selectList=new ArrayList<>();
    private SQLiteDatabase database;
    private DBManager manager;
    private TextView sj_all;
    private LinearLayout sj_all_layout;
    private TextView sj_text;
    private RelativeLayout mClear;
    private LinearLayout mParent;
    private RecyclerView mRv;
    /**
     * Number of jobList items whose select flag is true; the item tap and handler recount it by
     * scanning, and select-all sets it directly.
     */
    private int count=0;
    private boolean duodianC=false;
    private MyRunnable runnable;
    private TextView pdf_sj_nojob;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("BreakTime2Dialog", "onCreateView");
        mView = inflater.inflate(R.layout.select_job_layout, container, false);
        // light_dark picks the layout: 1 light, 2 dark, 0 follows the system night mode. With 0
        // and UI_MODE_NIGHT_YES the dark layout is used; any other value keeps the light layout
        // inflated just above.
        if (myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.select_job_layout, container, false);
        }else if (myApplication.light_dark==2){
            mView = inflater.inflate(R.layout.select_job_layout_dark, container, false);
        }else if (myApplication.light_dark==0){
            int uiMode = getResources().getConfiguration().uiMode;
            if ((uiMode& Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_NO){
                mView = inflater.inflate(R.layout.select_job_layout, container, false);

            }else if ((uiMode&Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES){

                mView = inflater.inflate(R.layout.select_job_layout_dark, container, false);
            }
        }

        // Needs getDialog() to be non-null, which holds here because DialogFragment builds its
        // dialog before inflating the content view.
        initDialogView();

        return mView;
    }

    //初始化dialog显示效果
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Fully transparent window background so only the inflated layout's own drawing shows.
            mDecorView.setBackground(new ColorDrawable(0x00000000));
        }

        //设置基本效果在下方
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom at full width with no dim; the activity's
        // bg_transparent view stands in for the dim while the dialog is shown.
        params.gravity = Gravity.BOTTOM;//底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;// 去背景遮盖
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData sets pdfActivity, which initList needs to build the layout
        // manager and adapter, and getJobList's worker loads nothing while pdfActivity is null.
        // touchOutShowDialog needs mDecorView from initDialogView.
        initView();
        initData();
        initList();
        getJobList();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again on each start so the root view's key listener keeps receiving
        // the back key.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        // bg_transparent lives in PdfActivity's layout, not in mView; it is shown here and hidden
        // both in onStop and when the close animation ends.
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();

    }

    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        // Cancelling the animations and clearing the out-slide listener keeps onAnimationEnd from
        // running updateJob and dismiss on a destroyed fragment.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        // With pdfActivity null, a worker that has not started its null check yet skips the load,
        // and onAnimationEnd skips updateJob.
        pdfActivity=null;
        super.onDestroy();

    }



    private void initView() {

        sj_all = (TextView) mView.findViewById(R.id.sj_all);

        sj_all_layout = (LinearLayout) mView.findViewById(R.id.sj_all_layout);

        sj_text = (TextView) mView.findViewById(R.id.sj_text);
        mClear = (RelativeLayout) mView.findViewById(R.id.pdf_sj_x);
        mParent = (LinearLayout) mView.findViewById(R.id.pdf_sj_parent);
        bg_transparent = getActivity().findViewById(R.id.pdf_transparent);
        mRv = (RecyclerView) mView.findViewById(R.id.pdf_sj_rv);
        pdf_sj_nojob = (TextView) mView.findViewById(R.id.pdf_sj_nojob);


    }

    private void initData() {
        // The host must be a PdfActivity; any other activity makes this cast throw
        // ClassCastException.
        pdfActivity =  (PdfActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    private void initListener() {
        // A clickable panel consumes touches inside it, so only touches outside it reach the decor
        // view's listener that closes the dialog.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        sj_all_layout.setOnClickListener(this);

    }

    private void initList() {


        linearLayoutManager=new LinearLayoutManager(pdfActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; mhandler fills its jobBeans once the worker posts the loaded
        // list.
        mAdapter=new PdfSjAdapter(pdfActivity);
        mRv.setAdapter(mAdapter);
        initEvent();



    }



    //获取jobList
    private void getJobList() {
        // Loading runs off the main thread; the result comes back only through the updateList
        // message.
        runnable = new MyRunnable();
        ThreadManager.getInstance().exeute(runnable);

    }


    private class MyRunnable implements Runnable {
        /**
         * This runs on a ThreadManager worker. The jobs are loaded into a local list here, and
         * jobList is refilled from it on the handler's thread when the updateList message arrives.
         */
        @Override
        public void run() {
            Log.e("sjRunnable","MyRunnable");
            if (pdfActivity != null) {
                manager = DBManager.getIntance(pdfActivity);
                database = manager.openDb();
                List<JobLocal> loaded = new ArrayList<>();
                // Selects all columns of rows whose deleted column equals "0", in the table's
                // default order.
                Cursor cursor = database.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
                try {
                    // The loop runs getCount() times; an empty result skips it, and an empty list
                    // is still posted.
                    cursor.moveToFirst();
                    for (int k = 0; k < cursor.getCount(); k++) {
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
                        // The pe column holds a JSON array of longs; null or an empty string gives
                        // an empty list.
                        String sqPE = cursor.getString(cursor.getColumnIndex("pe"));
                        jobLocal.pe = new ArrayList<>();
                        if (jobLocal.pe != null) {
                            jobLocal.pe.clear();
                        }
                        jobLocal.pe.addAll(getSqPe(sqPE));
                        String sqloc = cursor.getString(cursor.getColumnIndex("location"));
                        jobLocal.location = getSqLoc(sqloc);
                        Map<String,Object> map = getSqLoc(sqloc);
                        // The values are read back through toString(), so a number or a numeric
                        // string both parse. A missing key counts as 0, which is treated as no
                        // location below.
                        double latitude = map.get("latitude") != null ? Double.valueOf(map.get("latitude").toString()) : 0;
                        double longitude = map.get("longitude") != null ? Double.valueOf(map.get("longitude").toString()) : 0;
                        // Distance from the app's current coordinates to the job, in whatever unit
                        // UIUtils.DistanceOfTwoPoints returns.
                        double dd = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, latitude, longitude);
                        Log.e("sjRunnable","dd= "+myApplication.curlatitude);
                        Log.e("sjRunnable","dd2= "+myApplication.curlongtitude);
                        // Only when both coordinates are exactly 0 does the job get the fixed
                        // distance 12966652; otherwise the distance is truncated to an int, e.g.
                        // 1523.8 becomes 1523.
                        if (latitude==0&&longitude==0){
                            jobLocal.distance=12966652;

                        }else {
                            jobLocal.distance=(int)dd;
                        }
                        jobLocal.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                        jobLocal.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
                        jobLocal.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
                        jobLocal.select=false;
                        loaded.add(jobLocal);

                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    // Any exception, including bad JSON in pe or location, ends the loop; rows
                    // read before it are still posted, and the cursor is closed in finally.
                    Log.e("sjRunnable_e", Log.getStackTraceString(e));
                } finally {
                    cursor.close();

                }
                // The database is closed only after the cursor, once every row has been copied
                // into plain objects.
                manager.CloseDb(database);
                // Hands the list to the main thread; the loaded items are the objects jobList and
                // the adapter will share.
                mhandler.obtainMessage(updateList, loaded).sendToTarget();
                Log.e("sjRunnable","jobList.size= "+loaded.size());

            }
        }


    }


    //解析pe
    private List<Long> getSqPe(String s) {
        // Parses a JSON array such as "[3,7]" into Longs with Gson; a malformed string throws into
        // the caller's catch.
        List<Long> list=new ArrayList<>();
        if (s!=null&&!s.equals("")&&!s.isEmpty()){
            list.addAll(GsonUtils.getInstance().fromJson(s, new TypeToken<ArrayList<Long>>() {}.getType()));
        }
        return list;

    }

    //解析loc
    private Map<String,Object> getSqLoc(String s) {
        // For null or empty input the map is empty, so every get() returns null and the caller
        // falls back to 0.
        Map<String,Object> map=new HashMap<>();
        if (s!=null&&!s.equals("")&&!s.isEmpty()){
            map= GsonUtils.getInstance().fromJson(s, new TypeToken<Map<String, Object>>() {}.getType());
        }
        return map;
    }



    private void initEvent() {
        mAdapter.setOnItemClick(new PdfSjAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()){
                        default:
                            // pos indexes jobList; the adapter's jobBeans holds the same JobLocal
                            // objects, so flipping the flag here also changes the row the adapter
                            // draws.
                            if (!jobList.get(pos).select){
                                jobList.get(pos).select=true;
                            }else {
                                jobList.get(pos).select=false;
                            }
                            // Recounting from scratch keeps count equal to the flags. With 3 jobs
                            // and 2 ticked, tapping the third gives count 3, which equals the
                            // size, so the label becomes "Deselect all".
                            count=0;
                            for (int i=0;i<jobList.size();i++){
                                if (jobList.get(i).select){
                                    count++;
                                }
                            }

                            sj_text.setText(count+" selected");
                            if (count==jobList.size()){
                                sj_all.setText("Deselect all");
                            }else {
                                sj_all.setText("Select all");
                            }

                            // Only the tapped row is rebound; the header texts were already set
                            // above.
                            mAdapter.notifyItemChanged(pos);
                           break;
                    }
            }
        });

    }


    //初始动画
    private void initIntAnimation(){
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the view up from one full height below its place to its place over 100 ms;
        // fillAfter keeps it at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);

    }


    //关闭动画
    private void dimissDialog2() {
        // A close already in progress ignores further requests until onAnimationEnd resets
        // isClick.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();

    }

    private void initOutAnimation(){

        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Mirror of the open slide: from its place down by its own full height, so the panel
        // leaves through the bottom edge.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1);//这里是动画关闭的地方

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
                isClick = false;
                if (pdfActivity!=null){
                    // selectList is cleared and refilled in place, so updateJob receives the same
                    // list instance on each close.
                    if (selectList!=null){
                        selectList.clear();
                    }else {
                        selectList=new ArrayList<>();
                    }
                    for (int i=0;i<jobList.size();i++){
                        if (jobList.get(i).select){
                            selectList.add(jobList.get(i));
                        }
                    }
                    pdfActivity.updateJob(selectList);
                }

                // The status bar and backdrop are restored before dismiss(); onStop does the same
                // again, and the steps give the same result when repeated.
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    //监听点击外部消失dialog
    private void touchOutShowDialog() {
        // Touches outside the panel reach the decor view; any ACTION_UP starts the close, and
        // returning true consumes every event that gets here.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();

                }
                return true;
            }
        });
    }

    private void getFocus() {

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the back key's ACTION_UP while the dialog is showing; everything
                // else returns false, so normal key handling goes on.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 监听到返回按钮点击事件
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
     * Status bar while the dialog is shown, chosen by the int stored under
     * myApplication.black_theme (default 0): 1 uses na_color, 2 uses black1 without immersion, 0
     * follows the system night mode the same way.
     */
    private void initBlack2() {
        int b= preferences.getInt(myApplication.black_theme,0);
        if (b==1){
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));
        }else if (b==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if (b==0){
            int uiMode = getResources().getConfiguration().uiMode;
            if ((uiMode&Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_NO){
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));

            }else if ((uiMode&Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_YES){
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * Puts the activity's status bar back once the dialog goes away: in light mode (1, or 0 with
     * night mode off) it re-adds the translucent flag on KitKat and later and re-enables
     * immersion; dark mode keeps black1.
     */
    private void initBlack() {
        int b= preferences.getInt(myApplication.black_theme,0);
        if (b==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);

        }else if (b==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if (b==0){
            int uiMode = getResources().getConfiguration().uiMode;
            if ((uiMode&Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_NO){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(),true);

            }else if ((uiMode&Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_YES){
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
            }
        }
    }





    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pdf_sj_x:
                dimissDialog2();
                break;
            case R.id.sj_all_layout:
                //相等数量
                Log.e("selct_log","count= "+count);
                Log.e("selct_log","count2= "+jobList.size());
                // A full, non-empty selection is cleared; any other state ticks everything. With 4
                // jobs all ticked, all become unticked and the text shows "0 selected". An empty
                // list takes the second branch and shows "0 selected" with "Deselect all".
                if (count==jobList.size()&&count>0){
                    count=0;
                    for (int k=0;k<jobList.size();k++){
                        jobList.get(k).select=false;
                    }
                    sj_text.setText("0 selected");
                    sj_all.setText("Select all");
                } else {
                    count=jobList.size();
                    for (int k=0;k<jobList.size();k++){
                        jobList.get(k).select=true;
                    }
                    sj_text.setText(count+" selected");
                    sj_all.setText("Deselect all");
                }

                // Every flag may have changed, so the whole list is rebound.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case duodianm:
                    // Drops any further queued messages with the same code before handling this
                    // one.
                    removeMessages(duodianm);
                    duodianC=false;
                    break;
                case updateList:
                    removeMessages(updateList);
                    // Loaded items arrive unticked; ticks come only from the mCJonList match
                    // below, and the counters and labels are then rebuilt from those flags.
                    jobList.clear();
                    jobList.addAll((List<JobLocal>) msg.obj);
                    if (jobList.size()>0){
                        sj_all.setVisibility(View.VISIBLE);
                        pdf_sj_nojob.setVisibility(View.GONE);
                        mRv.setVisibility(View.VISIBLE);
                        // Only jobs whose jobId matches a saved entry are flagged.
                        for (int i=0;i<myApplication.mCJonList.size();i++){
                            for (int v=0;v<jobList.size();v++){
                                if (jobList.get(v).jobId.equals(myApplication.mCJonList.get(i).jobId)){
                                    jobList.get(v).select=true;
                                }
                            }
                        }
                        count=0;
                        for (int j=0;j<jobList.size();j++){
                            if (jobList.get(j).select){
                                count++;
                            }
                        }
                        if (count==jobList.size()){
                            sj_all.setText("Deselect all");
                        }else {
                            sj_all.setText("Select all");
                        }


                        sj_text.setText(count+" selected");

                        // The adapter's list gets the same objects as jobList, so later flag
                        // changes on jobList show in the adapter without copying.
                        if (mAdapter.jobBeans!=null){
                            mAdapter.jobBeans.clear();
                        }else {
                            mAdapter.jobBeans=new ArrayList<>();
                        }
                        mAdapter.jobBeans.addAll(jobList);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // With no jobs, the select-all control and the list are hidden and the
                        // no-job text is shown instead.
                        sj_all.setVisibility(View.GONE);
                        pdf_sj_nojob.setVisibility(View.VISIBLE);
                        mRv.setVisibility(View.GONE);
                    }

                    break;
                default:
            }
        }
    };
}
